package jalbelio.suvidha.org.nsc;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

/**
 * Validation for the new connection entry form. Each check stops at the first failing field, shows
 * its message and returns false. Values that passed before that point have already been written
 * into newConnection. newConnection and selectedTariff must be set before any method here is
 * called.
 */
public class NewConnectionEntryForm_a20 extends AppCompatActivity implements View.OnClickListener {

    EditText editText_applicantName, editText_enterLoad, editText_descriptionOfFirm,
            editText_nameOfFirm, editText_fatherHusbandName, editText_khataNo, editText_khesraNo,
            editText_buildingNo_installationAddress, editText_street_installationAddress,
            editText_city_installationAddress, editText_pincode_installationAddress,
            editText_addressLine1_installationAddress, editText_addressLine2_installationAddress,
            editText_addressLine3_installationAddress, editText_email;
    Spinner spinner_selectNewConnectionPurpose;
    TextView textView_error_applicantName, textView_error_applicantgender,
            textView_error_installationAddress, textView_error_newConnectionPurpose;

    TextView textView_error_nameOfBusinessFirm, textView_error_descriptionOfBusinessFirm,
            textView_error_fatherHusbandName, textView_error_khataNo,
            textView_error_khasraNo;

    NewConnectionApplicant newConnection = null;
    List<String> validPurposeList = null;
    Tariff selectedTariff = null;

    /**
     * Checks a whole-number load against the tariff bounds for the applicant's phase. Both bounds
     * are inclusive, so a value equal to min or max passes. With min "1" and max "7", an entry of
     * "8" is rejected. Empty input returns false without an alert. Non-numeric text throws
     * NumberFormatException. A phase other than "1" or "3" skips all range checks and returns
     * true.
     */
    public boolean checkRangeValidityIntegerLoad(String loadValue) {
        if (loadValue == null || loadValue.length() == 0)
            return false;
        else {
            int value = Integer.parseInt(loadValue);
            if (newConnection.getPhase().equals("1")) {
                if (selectedTariff.getPhase1MinLoad() != null && selectedTariff.getPhase1MinLoad().length() > 0) {
                    if (value < Integer.parseInt(selectedTariff.getPhase1MinLoad())) {
                        Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                        return false;
                    }
                } else if (value <= 0) {
                    Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Minimum Load must be 1");
                    return false;
                }
                if (selectedTariff.getPhase1MaxLoad() != null && selectedTariff.getPhase1MaxLoad().length() > 0) {
                    if (value > Integer.parseInt(selectedTariff.getPhase1MaxLoad())) {
                        Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                        return false;
                    }
                }
            } else if (newConnection.getPhase().equals("3")) {
                if (selectedTariff.getPhase3MinLoad() != null && selectedTariff.getPhase3MinLoad().length() > 0) {
                    if (value < Integer.parseInt(selectedTariff.getPhase3MinLoad())) {
                        Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                        return false;
                    }
                } else if (value <= 0) {
                    Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Minimum Load must be 1");
                    return false;
                }
                if (selectedTariff.getPhase3MaxLoad() != null && selectedTariff.getPhase3MaxLoad().length() > 0) {
                    if (value > Integer.parseInt(selectedTariff.getPhase3MaxLoad())) {
                        Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Decimal form of the integer load check. The tariff bounds are parsed as doubles, so "0.5" as
     * a minimum is honoured. When the tariff gives no minimum, any value above 0.0 passes the
     * lower check.
     */
    public boolean checkRangeValidityDecimalLoad(String loadValue) {
        if (loadValue == null || loadValue.length() == 0)
            return false;
        else {
            double value = Double.parseDouble(loadValue);
            if (newConnection.getPhase().equals("1")) {
                if (selectedTariff.getPhase1MinLoad() != null && selectedTariff.getPhase1MinLoad().length() > 0) {
                    if (value < Double.parseDouble(selectedTariff.getPhase1MinLoad())) {
                        Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                        return false;
                    }
                } else if (value <= 0.0) {
                    Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Minimum Load must be greater than 0.0");
                    return false;
                }
                if (selectedTariff.getPhase1MaxLoad() != null && selectedTariff.getPhase1MaxLoad().length() > 0) {
                    if (value > Double.parseDouble(selectedTariff.getPhase1MaxLoad())) {
                        Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                        return false;
                    }
                }
            } else if (newConnection.getPhase().equals("3")) {
                if (selectedTariff.getPhase3MinLoad() != null && selectedTariff.getPhase3MinLoad().length() > 0) {
                    if (value < Double.parseDouble(selectedTariff.getPhase3MinLoad())) {
                        Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                        return false;
                    }
                } else if (value <= 0.0) {
                    Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Minimum Load must be greater than 0.0");
                    return false;
                }
                if (selectedTariff.getPhase3MaxLoad() != null && selectedTariff.getPhase3MaxLoad().length() > 0) {
                    if (value > Double.parseDouble(selectedTariff.getPhase3MaxLoad())) {
                        Utils.generalAlert(NewConnectionEntryForm_a20.this, "Out of Range Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                        return false;
                    }
                }
            }
            // A load below 1 typed with a leading dot gets a "0" prefix in both the stored load
            // and the field, so ".5" becomes "0.5". This reads the load already stored in
            // newConnection, not loadValue, so that load must be set before this call.
            if (value < 1) {
                if (newConnection.getLoad().startsWith(".")) {
                    newConnection.setLoad("0" + newConnection.getLoad());
                    editText_enterLoad.setText("0" + editText_enterLoad.getText());
                }
            }
            return true;
        }
    }

    /**
     * Validation order is: ownership type, applicant name, gender, purpose, firm details,
     * father/husband name, khata and khesra. Reordering changes which error the user sees first.
     */
    public boolean validateName() {

        if (newConnection.getConnectionType().equals("Industrial")) {
            // Ownership type is needed for HT, or for LT with a load above 59, so 60 and up. For
            // HT the load is never parsed. For LT the stored load must be whole-number text, or
            // Integer.parseInt throws.
            if (newConnection.getSelectConnectionSubType().equals("HT") ||
                    (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59)) {
                if (newConnection.getOwnershipType() == null || newConnection.getOwnershipType().length() == 0) {
                    Utils.generalAlert(NewConnectionEntryForm_a20.this, "Ownership Type", "Please select Ownership Type to continue.");
                    return false;
                }
            }
        }

        // Emptiness is tested on the untrimmed text, while the special-character check uses the
        // trimmed text. The name is stored untrimmed.
        if (editText_applicantName.getText() == null || editText_applicantName.getText().toString().length() == 0) {
            textView_error_applicantName.setVisibility(View.VISIBLE);
            textView_error_applicantName.setText("Applicant Name can not be left blank.");
            return false;
        } else if (Utils.checkSpecialCharactersNewConnectionFormForName(editText_applicantName.getText().toString().trim())) {
            textView_error_applicantName.setVisibility(View.VISIBLE);
            textView_error_applicantName.setText("Special character(s) found in Applicant Name. " + getResources().getString(R.string.specialCharactersNotAllowed3));
            return false;
        }
        newConnection.setName(editText_applicantName.getText().toString());

        // A missing gender only shows its error view. The view's text is left as it is.
        if (newConnection.getGender() == null || newConnection.getGender().length() == 0) {
            textView_error_applicantgender.setVisibility(View.VISIBLE);
            return false;
        } else if (validPurposeList != null && validPurposeList.size() > 0) {
            // A purpose is required only when the list has at least two entries and the second is
            // not "No Purpose Required". In that case spinner position 0 counts as no selection. A
            // list of one entry, or an empty or null list, needs no purpose.
            if (!(validPurposeList.size() == 2 && validPurposeList.get(1).equals("No Purpose Required"))) {
                if (validPurposeList.size() >= 2 && !validPurposeList.get(1).equals("No Purpose Required")) {
                    if (spinner_selectNewConnectionPurpose.getSelectedItemPosition() == 0) {
                        textView_error_newConnectionPurpose.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            }
        }
        // Firm name and firm description are required under the same HT or large-LT rule as
        // ownership type. Both are stored trimmed.
        if (newConnection.getConnectionType().equals("Industrial")) {
            if (newConnection.getSelectConnectionSubType().equals("HT") ||
                    (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59)) {
                if (editText_nameOfFirm.getText() == null || editText_nameOfFirm.getText().toString().length() == 0) {
                    textView_error_nameOfBusinessFirm.setVisibility(View.VISIBLE);
                    textView_error_nameOfBusinessFirm.setText("Name of Business firm/Industry can not be left blank.");
                    return false;
                } else if (Utils.checkSpecialCharactersNewConnectionForm(editText_nameOfFirm.getText().toString().trim())) {
                    textView_error_nameOfBusinessFirm.setVisibility(View.VISIBLE);
                    textView_error_nameOfBusinessFirm.setText("Special character(s) found in Name of Business firm/Industry. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                    return false;
                }
                newConnection.setNameOfFirm(editText_nameOfFirm.getText().toString().trim());
                if (editText_descriptionOfFirm.getText() == null || editText_descriptionOfFirm.getText().toString().length() == 0) {
                    textView_error_descriptionOfBusinessFirm.setVisibility(View.VISIBLE);
                    textView_error_descriptionOfBusinessFirm.setText("Type of Business firm/Industry can not be left blank.");
                    return false;
                } else if (Utils.checkSpecialCharactersNewConnectionForm(editText_descriptionOfFirm.getText().toString().trim())) {
                    textView_error_descriptionOfBusinessFirm.setVisibility(View.VISIBLE);
                    textView_error_descriptionOfBusinessFirm.setText("Special character(s) found in Type of Business firm/Industry. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                    return false;
                }
                newConnection.setDescriptionOfFirm(editText_descriptionOfFirm.getText().toString().trim());
            }
        }
        // Father's/husband's name is required for Domestic and for the large-industrial case.
        if (newConnection.getConnectionType().equals("Domestic") ||
                (newConnection.getConnectionType().equals("Industrial") &&
                        (newConnection.getSelectConnectionSubType().equals("HT") ||
                                (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59)))) {
            if (editText_fatherHusbandName.getText() == null || editText_fatherHusbandName.getText().toString().length() == 0) {
                textView_error_fatherHusbandName.setVisibility(View.VISIBLE);
                textView_error_fatherHusbandName.setText("Father's/Husband's Name can not be left blank.");
                return false;
            } else if (Utils.checkSpecialCharactersNewConnectionForm(editText_fatherHusbandName.getText().toString().trim())) {
                textView_error_fatherHusbandName.setVisibility(View.VISIBLE);
                textView_error_fatherHusbandName.setText("Special character(s) found in Father's/Husband's Name. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setFather_husbandName(editText_fatherHusbandName.getText().toString());
        } else {
            if (editText_fatherHusbandName.getText() != null && editText_fatherHusbandName.getText().toString().trim().length() > 0) {
                if (Utils.checkSpecialCharactersNewConnectionForm(editText_fatherHusbandName.getText().toString().trim())) {
                    textView_error_fatherHusbandName.setVisibility(View.VISIBLE);
                    textView_error_fatherHusbandName.setText("Special character(s) found in Father's/Husband's Name. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                    return false;
                }
            }
            newConnection.setFather_husbandName(editText_fatherHusbandName.getText().toString().trim());
        }
        // Agriculture needs both khata and khesra numbers. A blank value only shows the error
        // view, without setting its text. Both values are stored only after both pass.
        if (newConnection.getConnectionType().equals("Agriculture")) {
            if (editText_khataNo.getText() == null || editText_khataNo.getText().toString().trim().length() == 0) {
                textView_error_khataNo.setVisibility(View.VISIBLE);
                return false;
            } else if (Utils.checkSpecialCharactersNewConnectionForm(editText_khataNo.getText().toString().trim())) {
                textView_error_khataNo.setVisibility(View.VISIBLE);
                textView_error_khataNo.setText("Special character(s) found in Khata No. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            if (editText_khesraNo.getText() == null || editText_khesraNo.getText().toString().trim().length() == 0) {
                textView_error_khasraNo.setVisibility(View.VISIBLE);
                return false;
            } else if (Utils.checkSpecialCharactersNewConnectionForm(editText_khesraNo.getText().toString().trim())) {
                textView_error_khasraNo.setVisibility(View.VISIBLE);
                textView_error_khasraNo.setText("Special character(s) found in Khesra No. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setKhataNo(editText_khataNo.getText().toString().trim());
            newConnection.setKhesraNo(editText_khesraNo.getText().toString().trim());
        }
        return true;
    }

    public boolean validateInstallationAddress() {

        if (editText_buildingNo_installationAddress.getText() == null || editText_buildingNo_installationAddress.getText().toString().length() == 0) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Building No/House No can not be left blank.");
            return false;
        }
        if (Utils.checkSpecialCharactersNewConnectionForm(editText_buildingNo_installationAddress.getText().toString().trim())) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Special character(s) found in Building No/House No. " + getResources().getString(R.string.specialCharactersNotAllowed2));
            return false;
        }
        newConnection.setHouseBuildingNoInstallationAddress(editText_buildingNo_installationAddress.getText().toString());
        if (editText_street_installationAddress.getText() == null || editText_street_installationAddress.getText().toString().length() == 0) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Street can not be left blank. Please enter Street to continue.");
            return false;
        } else if (Utils.checkSpecialCharactersNewConnectionForm(editText_street_installationAddress.getText().toString().trim())) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Special character(s) found in Street. " + getResources().getString(R.string.specialCharactersNotAllowed2));
            return false;
        }
        newConnection.setStreetInstallationAddress(editText_street_installationAddress.getText().toString());

        // An address line left blank does not call its setter. newConnection keeps any value set
        // by an earlier call, and that value is used when the complete address is built.
        if (editText_addressLine1_installationAddress.getText() != null && editText_addressLine1_installationAddress.getText().toString().length() > 0) {
            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine1_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 1. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine1InstallationAddress(editText_addressLine1_installationAddress.getText().toString());
        }
        if (editText_addressLine2_installationAddress.getText() != null && editText_addressLine2_installationAddress.getText().toString().length() > 0) {
            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine2_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 2. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine2InstallationAddress(editText_addressLine2_installationAddress.getText().toString());
        }
        if (editText_addressLine3_installationAddress.getText() != null && editText_addressLine3_installationAddress.getText().toString().length() > 0) {
            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine3_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 3. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine3InstallationAddress(editText_addressLine3_installationAddress.getText().toString());
        }
        if (editText_city_installationAddress.getText() == null || editText_city_installationAddress.getText().toString().length() == 0) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("City can not be left blank. Please enter City to continue.");
            return false;
        } else if (Utils.checkSpecialCharactersNewConnectionForm(editText_city_installationAddress.getText().toString().trim())) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Special character(s) found in City. " + getResources().getString(R.string.specialCharactersNotAllowed2));
            return false;
        }
        newConnection.setCityDistrictInstallationAddress(editText_city_installationAddress.getText().toString());

        if (editText_pincode_installationAddress.getText() == null || editText_pincode_installationAddress.getText().toString().length() == 0) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Pincode can not be left blank. Please enter Pincode to continue.");
            return false;
        } else if (Utils.checkSpecialCharactersNewConnectionForm(editText_pincode_installationAddress.getText().toString().trim())) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Special character(s) found in Pincode. " + getResources().getString(R.string.specialCharactersNotAllowed2));
            return false;
        } else if (editText_pincode_installationAddress.getText().toString().length() != 6) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Enter a valid 6 digit Pincode");
            return false;
        }
        newConnection.setPincodeInstallationAddress(editText_pincode_installationAddress.getText().toString());

        StringBuilder completeAddress = new StringBuilder();

        if (newConnection.getHouseBuildingNoInstallationAddress() != null && newConnection.getHouseBuildingNoInstallationAddress().length() > 0) {
            completeAddress.append(newConnection.getHouseBuildingNoInstallationAddress());
        }
        if (newConnection.getStreetInstallationAddress() != null && newConnection.getStreetInstallationAddress().length() > 0) {
            completeAddress.append("$" + newConnection.getStreetInstallationAddress());
        } else {
            completeAddress.append("$");
        }
        if (newConnection.getAddressLine1InstallationAddress() != null && newConnection.getAddressLine1InstallationAddress().length() > 0) {
            completeAddress.append("$" + newConnection.getAddressLine1InstallationAddress());
        } else {
            completeAddress.append("$");
        }
        if (newConnection.getAddressLine2InstallationAddress() != null && newConnection.getAddressLine2InstallationAddress().length() > 0) {
            completeAddress.append("$" + newConnection.getAddressLine2InstallationAddress());
        } else {
            completeAddress.append("$");
        }
        if (newConnection.getAddressLine3InstallationAddress() != null && newConnection.getAddressLine3InstallationAddress().length() > 0) {
            completeAddress.append("$" + newConnection.getAddressLine3InstallationAddress());
        } else {
            completeAddress.append("$");
        }
        if (newConnection.getCityDistrictInstallationAddress() != null && newConnection.getCityDistrictInstallationAddress().length() > 0) {
            completeAddress.append("$" + newConnection.getCityDistrictInstallationAddress());
        } else {
            completeAddress.append("$");
        }
        if (newConnection.getPincodeInstallationAddress() != null && newConnection.getPincodeInstallationAddress().length() > 0) {
            completeAddress.append("$" + newConnection.getPincodeInstallationAddress());
        }
        // The joined string replaces any earlier installation address on newConnection.
        newConnection.setInstallationAddress(completeAddress.toString());

        // Email is mandatory for HT and for LT with a load above 59. For other connections it is
        // optional, but a non-empty value must pass Utils.isValidEmail.
        if (newConnection.getConnectionType().equals("Industrial")) {
            if (newConnection.getSelectConnectionSubType().equals("HT") ||
                    (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59)) {
                if (editText_email.getText() == null || editText_email.getText().toString().length() == 0) {
                    textView_error_installationAddress.setVisibility(View.VISIBLE);
                    textView_error_installationAddress.setText("Email Address can not be blank. Please enter a valid Email Address to continue.");
                    return false;
                }
            }
        }
        if (editText_email.getText() != null) {
            if (editText_email.getText().toString().length() > 0) {
                if (!Utils.isValidEmail(editText_email.getText().toString())) {
                    textView_error_installationAddress.setVisibility(View.VISIBLE);
                    textView_error_installationAddress.setText("Invalid Email Address entered. Please enter a valid Email Address to continue.");
                    return false;
                }
            }
        }
        // The email is stored even when empty, replacing any earlier value.
        newConnection.setEmail(editText_email.getText().toString());

        return true;
    }

}
