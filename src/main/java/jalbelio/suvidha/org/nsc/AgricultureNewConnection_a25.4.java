package jalbelio.suvidha.org.nsc;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.data.User;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

/**
 * Form screen for an agriculture new connection. Each validate method checks its fields in a fixed
 * order, stops at the first failure, shows one error and returns false. Values that pass are
 * copied into newConnection as the checks go, so a failed run can leave earlier fields already
 * stored.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    TextView textView_error_applicantName, textView_error_applicantgender,
            textView_error_khataNo, textView_error_khesraNo, textView_error_fatherHusbandName, textView_error_newConnectionPurpose,
            textView_errorSelectArea, textView_error_division, textView_error_subDivision, textView_error_section,
            textView_error_installationAddress;
    LinearLayout linearLayout_error_selectArea;


   EditText editText_applicantName, editText_khataNo, editText_khasraNo, editText_fatherHusbandName,
             editText_street_installationAddress, editText_enterLoad,
            editText_city_installationAddress,editText_pincode_installationAddress, editText_buildingNo_installationAddress,
            editText_addressLine1_installationAddress, editText_addressLine2_installationAddress,
            editText_addressLine3_installationAddress, editText_email;
    Spinner spinner_selectNewConnectionPurpose;



    User loginUser = null;
    NewConnectionApplicant newConnection = null;
    List<String> validPurposeList = null;

    Tariff selectedTariff = null;




    /**
     * Checks division, sub-division and section in that order, so only the first missing one is
     * flagged. The section must then match the logged-in user's location, and the rural/urban flag
     * must be non-blank. Needs newConnection and loginUser to be set.
     */
    public boolean checkNextSelectOfficeValidity() {
        if (newConnection.getDivisionId() == null || newConnection.getDivisionId().length() == 0) {
            textView_error_division.setVisibility(View.VISIBLE);
            return false;
        } else if (newConnection.getSubDivisionId() == null || newConnection.getSubDivisionId().length() == 0) {
            textView_error_subDivision.setVisibility(View.VISIBLE);
            return false;
        } else if (newConnection.getSectionId() == null || newConnection.getSectionId().length() == 0) {
            textView_error_section.setVisibility(View.VISIBLE);
            return false;
        } else if (!newConnection.getSectionId().equals(loginUser.getLocId())) {
            visibleView(new View[]{linearLayout_error_selectArea});
            textView_errorSelectArea.setText("Selected Section "+newConnection.getSectionName()+" is different from Section "+loginUser.getLocName()+" of JEE Supply logged in. "+
                    "JEE Supply can not apply for Agriculture Connection for areas not in their Section.");
            return false;
        }  else if (newConnection.getRuralUrban() == null || newConnection.getRuralUrban().trim().length() == 0) {
            visibleView(new View[]{linearLayout_error_selectArea});
            textView_errorSelectArea.setText("Data not received for Panchayat selected. Error Code:" + newConnection.getPanchayatCode()
                    + ":R_U_Error.\n" +
                    "Please Click Back button of mobile and go back to previous screen. Under 'Select Panchayat', select 'Select Panchayat', " +
                    "the very first option in the drop down, then, select your desired Panchayat, Village again.\n" +
                    "If error persists, go to nearest Discom Division/SubDivision Office and show this error.");

            return false;
        }
        return true;
    }



    /**
     * Integer load check against the tariff bounds for the connection's phase. A null or empty s
     * returns false with no alert. Only phase "1" and "3" are checked, and any other phase returns
     * true. A blank minimum means the load must be at least 1, and a blank maximum means there is
     * no upper limit. Bounds are inclusive: with min "5" and max "10", 5 and 10 pass while 4 and
     * 11 fail. Tariff bounds are parsed as int here.
     */
    public boolean checkRangeValidityIntegerLoad(String s) {
        if (s == null||s.length()==0)
            return false;
        int loadEntered = Integer.parseInt(s);
        // Phase is compared as the strings "1" and "3".
        if (newConnection.getPhase().equals("1")) {
            if (selectedTariff.getPhase1MinLoad() == null || selectedTariff.getPhase1MinLoad().length() <= 0) {
                if (loadEntered <= 0) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Minimum Load must be 1");
                    return false;
                }

            } else {
                if (loadEntered < Integer.parseInt(selectedTariff.getPhase1MinLoad())) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Please enter valid Load value in range " + loadRange(selectedTariff));
                    return false;
                }

            }
            if (selectedTariff.getPhase1MaxLoad() != null && selectedTariff.getPhase1MaxLoad().length() > 0) {
                if (loadEntered > Integer.parseInt(selectedTariff.getPhase1MaxLoad())) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Please enter valid Load value in range " + loadRange(selectedTariff));
                    return false;
                }
            }

        } else if (newConnection.getPhase().equals("3")) {
            if (selectedTariff.getPhase3MinLoad() == null || selectedTariff.getPhase3MinLoad().length() <= 0) {
                if (loadEntered <= 0) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Minimum Load must be 1");
                    return false;
                }

            } else {
                if (loadEntered < Integer.parseInt(selectedTariff.getPhase3MinLoad())) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Please enter valid Load value in range " + loadRange(selectedTariff));
                    return false;
                }

            }
            if (selectedTariff.getPhase3MaxLoad() != null && selectedTariff.getPhase3MaxLoad().length() > 0) {
                if (loadEntered > Integer.parseInt(selectedTariff.getPhase3MaxLoad())) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Please enter valid Load value in range " + loadRange(selectedTariff));
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Same rules as the integer check, but the values and bounds are parsed as doubles. With no
     * minimum set, any value above 0.0 passes, such as 0.5.
     */
    public boolean checkRangeValidityDecimalLoad(String s) {
        if (s == null||s.length()==0)
            return false;
        double loadEntered = Double.parseDouble(s);
        if (newConnection.getPhase().equals("1")) {
            if (selectedTariff.getPhase1MinLoad() == null || selectedTariff.getPhase1MinLoad().length() <= 0) {
                if (loadEntered <= 0.0) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Minimum Load must be greater than 0.0");
                    return false;
                }

            } else {
                if (loadEntered < Double.parseDouble(selectedTariff.getPhase1MinLoad())) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Please enter valid Load value in range " + loadRange(selectedTariff));
                    return false;
                }

            }
            if (selectedTariff.getPhase1MaxLoad() != null && selectedTariff.getPhase1MaxLoad().length() > 0) {
                if (loadEntered > Double.parseDouble(selectedTariff.getPhase1MaxLoad())) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Please enter valid Load value in range " + loadRange(selectedTariff));
                    return false;
                }

            }
        } else if (newConnection.getPhase().equals("3")) {
            if (selectedTariff.getPhase3MinLoad() == null || selectedTariff.getPhase3MinLoad().length() <= 0) {
                if (loadEntered <= 0.0) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Minimum Load must be greater than 0.0");
                    return false;
                }

            } else {
                if (loadEntered < Double.parseDouble(selectedTariff.getPhase3MinLoad())) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Please enter valid Load value in range " + loadRange(selectedTariff));
                    return false;
                }
            }
            if (selectedTariff.getPhase3MaxLoad() != null && selectedTariff.getPhase3MaxLoad().length() > 0) {
                if (loadEntered > Double.parseDouble(selectedTariff.getPhase3MaxLoad())) {
                    Utils.generalAlert(this, "Out of Range Load entered",
                            "Please enter valid Load value in range " + loadRange(selectedTariff));
                    return false;
                }
            }
        }
        // Normalise ".5" style input to "0.5"
        if (loadEntered < 1.0 && newConnection.getLoad().startsWith(".")) {
            newConnection.setLoad("0" + newConnection.getLoad());
            editText_enterLoad.setText("0" + editText_enterLoad.getText());
        }
        return true;
    }

    /**
     * The field text is stored as the load before the range check, so newConnection holds it even
     * when the check fails. Range checking here uses integer parsing.
     */
    public boolean validateLoadEntered() {
        if (editText_enterLoad.getText() == null || editText_enterLoad.getText().toString().length() == 0) {
            Utils.generalAlert(this, "No Load entered",
                    "Please enter valid Load value in range " + loadRange(selectedTariff));
            return false;
        }
        newConnection.setLoad(editText_enterLoad.getText().toString());
        if (!checkRangeValidityIntegerLoad(newConnection.getLoad()))
            return false;
        return true;
    }




    /**
     * Checks more than the name: it also checks gender, purpose, khata no, khesra no and
     * father/husband name, in that order. The applicant and father/husband names are stored
     * untrimmed. Khata and khesra numbers are stored trimmed.
     */
    public boolean validateName() {
        // The blank test uses the untrimmed length. The special-character check then works on the
        // trimmed text.
        if (editText_applicantName.getText() == null || editText_applicantName.getText().toString().length() == 0) {
            textView_error_applicantName.setVisibility(View.VISIBLE);
            textView_error_applicantName.setText("Applicant Name can not be left blank.");
            return false;
        } else {

            if (Utils.checkSpecialCharactersNewConnectionFormForName(editText_applicantName.getText().toString().trim())) {
                textView_error_applicantName.setVisibility(View.VISIBLE);
                textView_error_applicantName.setText("Special character(s) found in Applicant Name. " +
                        getResources().getString(R.string.specialCharactersNotAllowed3));
                return false;
            }
            newConnection.setName(editText_applicantName.getText().toString());
        }
        // Gender is not read from a field in this method. Only null or empty counts as missing.
        if (newConnection.getGender() == null || newConnection.getGender().length() == 0) {
            textView_error_applicantgender.setVisibility(View.VISIBLE);
            return false;
        }
        // A purpose must be chosen only when the list has entries and is not the two-item form
        // whose second entry is "No Purpose Required". Position 0 is taken as the unselected
        // placeholder. For example, ["Select", "Irrigation", "Other"] at position 0 fails, while
        // ["Select", "No Purpose Required"] skips the check. A one-item list passes the outer test
        // but not the size >= 2 test, so it is skipped too.
        if (validPurposeList != null && validPurposeList.size() > 0 && (validPurposeList.size() != 2 || !validPurposeList.get(1).equals("No Purpose Required"))) {
            if (validPurposeList.size() >= 2 && !validPurposeList.get(1).equals("No Purpose Required")
                    && spinner_selectNewConnectionPurpose.getSelectedItemPosition() == 0) {
                textView_error_newConnectionPurpose.setVisibility(View.VISIBLE);
                return false;
            }
        }

        if (editText_khataNo.getText() == null || editText_khataNo.getText().toString().trim().length() == 0) {
            textView_error_khataNo.setVisibility(View.VISIBLE);
            textView_error_khataNo.setText("Khata No can not be left blank.");
            return false;
        } else {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_khataNo.getText().toString().trim())) {
                textView_error_khataNo.setVisibility(View.VISIBLE);
                textView_error_khataNo.setText("Special character(s) found in Khata No. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setKhataNo(editText_khataNo.getText().toString().trim());
        }

        if (editText_khasraNo.getText() == null || editText_khasraNo.getText().toString().trim().length() == 0) {
            textView_error_khesraNo.setVisibility(View.VISIBLE);
            textView_error_khesraNo.setText("Khesra No can not be left blank.");

            return false;
        } else {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_khasraNo.getText().toString().trim())) {
                textView_error_khesraNo.setVisibility(View.VISIBLE);
                textView_error_khesraNo.setText("Special character(s) found in Khesra No. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setKhesraNo(editText_khasraNo.getText().toString().trim());
        }

        if (editText_fatherHusbandName.getText() == null || editText_fatherHusbandName.getText().toString().length() == 0) {
            textView_error_fatherHusbandName.setVisibility(View.VISIBLE);
            textView_error_fatherHusbandName.setText("Father's/Husband's Name can not be left blank.");
            return false;
        } else {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_fatherHusbandName.getText().toString().trim())) {
                textView_error_fatherHusbandName.setVisibility(View.VISIBLE);
                textView_error_fatherHusbandName.setText("Special character(s) found in Father's/Husband's Name. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setFather_husbandName(editText_fatherHusbandName.getText().toString());
        }
        return true;
    }

    public boolean validateInstallationAddress(){
        if (editText_buildingNo_installationAddress.getText() == null || editText_buildingNo_installationAddress.getText().toString().length() == 0) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Building No/House No can not be left blank.");
            return false;
        } else {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_buildingNo_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Building No/House No. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setHouseBuildingNoInstallationAddress(editText_buildingNo_installationAddress.getText().toString());
        }


        if (editText_street_installationAddress.getText() == null || editText_street_installationAddress.getText().toString().length() == 0) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Street can not be left blank. Please enter Street to continue.");
            return false;
        } else {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_street_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Street. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setStreetInstallationAddress(editText_street_installationAddress.getText().toString());
        }


        // Optional lines are stored only when non-empty, so a cleared field leaves any earlier
        // stored value in place.
        if (editText_addressLine1_installationAddress.getText() != null && editText_addressLine1_installationAddress.getText().toString().length() > 0) {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine1_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 1. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine1InstallationAddress(editText_addressLine1_installationAddress.getText().toString());
        }

        if (editText_addressLine2_installationAddress.getText() != null && editText_addressLine2_installationAddress.getText().toString().length() > 0) {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine2_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 2. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine2InstallationAddress(editText_addressLine2_installationAddress.getText().toString());
        }

        if (editText_addressLine3_installationAddress.getText() != null && editText_addressLine3_installationAddress.getText().toString().length() > 0) {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine3_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 3. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine3InstallationAddress(editText_addressLine3_installationAddress.getText().toString());
        }


        if (editText_city_installationAddress.getText() == null || editText_city_installationAddress.getText().toString().length() == 0) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("City can not be left blank. Please enter City to continue.");
            return false;
        } else {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_city_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in City. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setCityDistrictInstallationAddress(editText_city_installationAddress.getText().toString());
        }

        if (editText_pincode_installationAddress.getText() == null || editText_pincode_installationAddress.getText().toString().length() == 0) {
            textView_error_installationAddress.setVisibility(View.VISIBLE);
            textView_error_installationAddress.setText("Pincode can not be left blank. Please enter Pincode to continue.");
            return false;
        }

        else {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_pincode_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Pincode. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            // Exactly six characters are required, counted on the untrimmed text.
            if (editText_pincode_installationAddress.getText().toString().length() != 6) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Enter a valid 6 digit Pincode");
                return false;
            }
            newConnection.setPincodeInstallationAddress(editText_pincode_installationAddress.getText().toString());
        }

        // Installation address is stored as "$"-separated parts
        StringBuilder installationAddressSb = new StringBuilder();
        if (newConnection.getHouseBuildingNoInstallationAddress() != null && newConnection.getHouseBuildingNoInstallationAddress().length() > 0) {
            installationAddressSb.append(newConnection.getHouseBuildingNoInstallationAddress());

        }
        if (newConnection.getStreetInstallationAddress() != null && newConnection.getStreetInstallationAddress().length() > 0) {
            installationAddressSb.append("$" + newConnection.getStreetInstallationAddress());

        } else
            installationAddressSb.append("$");
        if (newConnection.getAddressLine1InstallationAddress() != null && newConnection.getAddressLine1InstallationAddress().length() > 0) {
            installationAddressSb.append("$" + newConnection.getAddressLine1InstallationAddress());

        } else
            installationAddressSb.append("$");
        if (newConnection.getAddressLine2InstallationAddress() != null && newConnection.getAddressLine2InstallationAddress().length() > 0) {
            installationAddressSb.append("$" + newConnection.getAddressLine2InstallationAddress());

        } else
            installationAddressSb.append("$");
        if (newConnection.getAddressLine3InstallationAddress() != null && newConnection.getAddressLine3InstallationAddress().length() > 0) {
            installationAddressSb.append("$" + newConnection.getAddressLine3InstallationAddress());

        } else
            installationAddressSb.append("$");
        if (newConnection.getCityDistrictInstallationAddress() != null && newConnection.getCityDistrictInstallationAddress().length() > 0) {
            installationAddressSb.append("$" + newConnection.getCityDistrictInstallationAddress());

        } else
            installationAddressSb.append("$");
        if (newConnection.getPincodeInstallationAddress() != null && newConnection.getPincodeInstallationAddress().length() > 0) {
            installationAddressSb.append("$" + newConnection.getPincodeInstallationAddress());

        }
        newConnection.setInstallationAddress(installationAddressSb.toString());

        // Email is required for Industrial HT, or for Industrial LT with a load of 60 or more. The
        // && short-circuits, so the load is parsed as an int only for LT. Connection type and
        // sub-type must be non-null here.
        if (newConnection.getConnectionType().equals("Industrial")
                && (newConnection.getSelectConnectionSubType().equals("HT") || (newConnection.getSelectConnectionSubType().equals("LT")
                    && Integer.parseInt(newConnection.getLoad()) > 59))) {
            if (editText_email.getText() == null || editText_email.getText().toString().length() == 0) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Email Address can not be blank. " +
                        "Please enter a valid Email Address to continue.");
                return false;
            }
        }

        // Any non-empty email must pass Utils.isValidEmail, whether or not it is required.
        if(editText_email.getText() != null && editText_email.getText().toString().length() > 0){
            if (!Utils.isValidEmail(editText_email.getText().toString())){
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Invalid Email Address entered. " +
                        "Please enter a valid Email Address to continue.");
                return false;
            }
        }

        // The email is stored even when empty, replacing any earlier value with "".
        newConnection.setEmail(editText_email.getText().toString());

        return true;
    }
}
