package jalbelio.suvidha.org.nsc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

/**
 * New connection entry activity. Validates the permanent and present address fields and
 * looks up area codes by area name and area type.
 */
public class NewConnectionEntryForm_a20 extends AppCompatActivity
        implements View.OnClickListener {

    EditText editText_addressLine1_permanentAddress;
    EditText editText_addressLine1_presentAddress;
    EditText editText_addressLine2_permanentAddress;
    EditText editText_addressLine2_presentAddress;
    EditText editText_addressLine3_permanentAddress;
    EditText editText_addressLine3_presentAddress;
    EditText editText_buildingNo_permanentAddress;
    EditText editText_buildingNo_presentAddress;
    EditText editText_city_permanentAddress;
    EditText editText_city_presentAddress;
    EditText editText_pincode_permanentAddress;
    EditText editText_pincode_presentAddress;
    EditText editText_street_permanentAddress;
    EditText editText_street_presentAddress;
    /**
     * Each validate method shows its first failure here. Neither method hides this view again when
     * validation passes.
     */
    TextView textView_error_permanentAddress;
    TextView textView_error_presentAddress;

    /**
     * These lists back getCodeByNameForAreas, one list per area type. Null or empty lists make
     * every lookup for that type return null.
     */
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    /**
     * Receives each field that passes validation and the two '$'-joined addresses. Both validate
     * methods dereference it without a null check.
     */
    NewConnectionApplicant newConnection = null;

    public boolean validatePermanentAddress() {
        // The blank check measures the untrimmed text, so a field of only spaces passes it. The
        // special character check runs on the trimmed text, but the untrimmed text is what gets
        // stored.
        if (editText_buildingNo_permanentAddress.getText() != null && editText_buildingNo_permanentAddress.getText().toString().length() != 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_buildingNo_permanentAddress.getText().toString().trim()))) {
                newConnection.setHouseBuildingNoPermanentAddress(editText_buildingNo_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Building No/House No. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            textView_error_permanentAddress.setVisibility(View.VISIBLE);
            textView_error_permanentAddress.setText("Building No/House No can not be left blank.");
            return false;
        }

        if (editText_street_permanentAddress.getText() != null && editText_street_permanentAddress.getText().toString().length() != 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_street_permanentAddress.getText().toString().trim()))) {
                newConnection.setStreetPermanentAddress(editText_street_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Street. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            textView_error_permanentAddress.setVisibility(View.VISIBLE);
            textView_error_permanentAddress.setText("Street can not be left blank. Please enter Street to continue.");
            return false;
        }

        // Unlike the required fields, an empty optional line is skipped silently with no error.
        if (editText_addressLine1_permanentAddress.getText() != null && editText_addressLine1_permanentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine1_permanentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine1PermanentAddress(editText_addressLine1_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Address Line 1. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        }

        if (editText_addressLine2_permanentAddress.getText() != null && editText_addressLine2_permanentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine2_permanentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine2PermanentAddress(editText_addressLine2_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Address Line 2. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        }

        if (editText_addressLine3_permanentAddress.getText() != null && editText_addressLine3_permanentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine3_permanentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine3PermanentAddress(editText_addressLine3_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Address Line 3. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        }

        if (editText_city_permanentAddress.getText() != null && editText_city_permanentAddress.getText().toString().length() != 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_city_permanentAddress.getText().toString().trim()))) {
                newConnection.setCityDistrictPermanentAddress(editText_city_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in City. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            textView_error_permanentAddress.setVisibility(View.VISIBLE);
            textView_error_permanentAddress.setText("City can not be left blank. Please enter City to continue.");
            return false;
        }

        if (editText_pincode_permanentAddress.getText() != null && editText_pincode_permanentAddress.getText().toString().length() != 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_pincode_permanentAddress.getText().toString().trim()))) {
                // The length check counts the untrimmed text. It runs only after the special
                // character check has passed, so a pincode is stored only when it is exactly 6
                // characters long. Digits are not checked here.
                if (editText_pincode_permanentAddress.getText().toString().length() != 6) {
                    textView_error_permanentAddress.setVisibility(View.VISIBLE);
                    textView_error_permanentAddress.setText("Enter a valid 6 digit Pincode");
                    return false;
                }
                newConnection.setPincodePermanentAddress(editText_pincode_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Pincode. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            textView_error_permanentAddress.setVisibility(View.VISIBLE);
            textView_error_permanentAddress.setText("Pincode can not be left blank. Please enter Pincode to continue.");
            return false;
        }

        // Joins the address parts with '$' separators
        StringBuilder stringBuilder = new StringBuilder();
        if (newConnection.getHouseBuildingNoPermanentAddress() != null && newConnection.getHouseBuildingNoPermanentAddress().length() > 0) {
            stringBuilder.append(newConnection.getHouseBuildingNoPermanentAddress());
        }
        if (newConnection.getStreetPermanentAddress() != null && newConnection.getStreetPermanentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getStreetPermanentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getAddressLine1PermanentAddress() != null && newConnection.getAddressLine1PermanentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getAddressLine1PermanentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getAddressLine2PermanentAddress() != null && newConnection.getAddressLine2PermanentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getAddressLine2PermanentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getAddressLine3PermanentAddress() != null && newConnection.getAddressLine3PermanentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getAddressLine3PermanentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getCityDistrictPermanentAddress() != null && newConnection.getCityDistrictPermanentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getCityDistrictPermanentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getPincodePermanentAddress() != null && newConnection.getPincodePermanentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getPincodePermanentAddress());
        }

        newConnection.setPermanentAddress(stringBuilder.toString());

        return true;
    }

    /**
     * Mirrors validatePermanentAddress field for field, using the present address inputs and
     * setters and textView_error_presentAddress. Both methods must be kept in step so the two
     * joined addresses share the same part order and separators. newConnection must be non-null
     * before this is called.
     */
    public boolean validatePresentAddress() {
        if (editText_buildingNo_presentAddress.getText() != null && editText_buildingNo_presentAddress.getText().toString().length() != 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_buildingNo_presentAddress.getText().toString().trim()))) {
                newConnection.setHouseBuildingNoPresentAddress(editText_buildingNo_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in Building No/House No. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            textView_error_presentAddress.setVisibility(View.VISIBLE);
            textView_error_presentAddress.setText("Building No/House No can not be left blank.");
            return false;
        }

        if (editText_street_presentAddress.getText() != null && editText_street_presentAddress.getText().toString().length() != 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_street_presentAddress.getText().toString().trim()))) {
                newConnection.setStreetPresentAddress(editText_street_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in Street. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            textView_error_presentAddress.setVisibility(View.VISIBLE);
            textView_error_presentAddress.setText("Street can not be left blank. Please enter Street to continue.");
            return false;
        }

        if (editText_addressLine1_presentAddress.getText() != null && editText_addressLine1_presentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine1_presentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine1PresentAddress(editText_addressLine1_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in Address Line 1. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        }

        if (editText_addressLine2_presentAddress.getText() != null && editText_addressLine2_presentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine2_presentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine2PresentAddress(editText_addressLine2_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in Address Line 2. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        }

        if (editText_addressLine3_presentAddress.getText() != null && editText_addressLine3_presentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine3_presentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine3PresentAddress(editText_addressLine3_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in Address Line 3. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        }

        if (editText_city_presentAddress.getText() != null && editText_city_presentAddress.getText().toString().length() != 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_city_presentAddress.getText().toString().trim()))) {
                newConnection.setCityDistrictPresentAddress(editText_city_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in City. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            textView_error_presentAddress.setVisibility(View.VISIBLE);
            textView_error_presentAddress.setText("City can not be left blank. Please enter City to continue.");
            return false;
        }

        if (editText_pincode_presentAddress.getText() != null && editText_pincode_presentAddress.getText().toString().length() != 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_pincode_presentAddress.getText().toString().trim()))) {
                // As with the permanent pincode, only the untrimmed length of exactly 6 is
                // enforced after the special character check.
                if (editText_pincode_presentAddress.getText().toString().length() != 6) {
                    textView_error_presentAddress.setVisibility(View.VISIBLE);
                    textView_error_presentAddress.setText("Enter a valid 6 digit Pincode");
                    return false;
                }
                newConnection.setPincodePresentAddress(editText_pincode_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in Pincode. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            textView_error_presentAddress.setVisibility(View.VISIBLE);
            textView_error_presentAddress.setText("Pincode can not be left blank. Please enter Pincode to continue.");
            return false;
        }

        // Joins the address parts with '$' separators
        StringBuilder stringBuilder = new StringBuilder();
        if (newConnection.getHouseBuildingNoPresentAddress() != null && newConnection.getHouseBuildingNoPresentAddress().length() > 0) {
            stringBuilder.append(newConnection.getHouseBuildingNoPresentAddress());
        }
        if (newConnection.getStreetPresentAddress() != null && newConnection.getStreetPresentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getStreetPresentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getAddressLine1PresentAddress() != null && newConnection.getAddressLine1PresentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getAddressLine1PresentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getAddressLine2PresentAddress() != null && newConnection.getAddressLine2PresentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getAddressLine2PresentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getAddressLine3PresentAddress() != null && newConnection.getAddressLine3PresentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getAddressLine3PresentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getCityDistrictPresentAddress() != null && newConnection.getCityDistrictPresentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getCityDistrictPresentAddress());
        } else {
            stringBuilder.append("$");
        }
        if (newConnection.getPincodePresentAddress() != null && newConnection.getPincodePresentAddress().length() > 0) {
            stringBuilder.append("$" + newConnection.getPincodePresentAddress());
        }

        newConnection.setPresentAddress(stringBuilder.toString());

        return true;
    }

    /**
     * Returns the code of the first entry in the list for areaType whose name equals name exactly,
     * case and spaces included. It returns null when the list is null or empty, when name is null
     * or empty, when nothing matches, or when areaType is not one of the seven cases. A null
     * areaType throws NullPointerException from the String switch.
     */
    public String getCodeByNameForAreas(String name, String areaType) {

        String code = null;
        switch (areaType) {
            case "DISTRICT":
                // The list is checked before the name, so a missing list returns null without
                // looking at name.
                if (allDistrictList != null && allDistrictList.size() != 0) {
                    if (name == null || name.length() == 0) {
                        return null;
                    }
                    // Duplicate names resolve to whichever entry comes first in list order,
                    // because the loop breaks on the first match.
                    for (District tempDistrict : allDistrictList) {
                        if (tempDistrict.getDistrictName().equals(name)) {
                            // Only the district code is trimmed. Codes for the other six area
                            // types are returned exactly as stored.
                            code = tempDistrict.getDistrictCode().trim();
                            break;
                        }
                    }
                }
                break;

            case "DIVISION":
                if (allDivisionList != null && allDivisionList.size() != 0) {
                    if (name == null || name.length() == 0) {
                        return null;
                    }
                    for (Division tempDivision : allDivisionList) {
                        if (tempDivision.getDivisionName().equals(name)) {
                            code = tempDivision.getDivisionCode();
                            break;
                        }
                    }
                }
                break;

            case "SUBDIVISION":
                if (allSubDivisionList != null && allSubDivisionList.size() != 0) {
                    if (name == null || name.length() == 0) {
                        return null;
                    }
                    for (SubDivision tempSubDivision : allSubDivisionList) {
                        if (tempSubDivision.getSubDivisionName().equals(name)) {
                            code = tempSubDivision.getSubDivisionCode();
                            break;
                        }
                    }
                }
                break;

            case "SECTION":
                if (allSectionList != null && allSectionList.size() != 0) {
                    if (name == null || name.length() == 0) {
                        return null;
                    }
                    for (Section tempSection : allSectionList) {
                        if (tempSection.getSectionName().equals(name)) {
                            code = tempSection.getSectionCode();
                            break;
                        }
                    }
                }
                break;

            case "BLOCK":
                if (allBlockList != null && allBlockList.size() != 0) {
                    if (name == null || name.length() == 0) {
                        return null;
                    }
                    for (Block tempBlock : allBlockList) {
                        if (tempBlock.getBlockName().equals(name)) {
                            code = tempBlock.getBlockCode();
                            break;
                        }
                    }
                }
                break;

            case "PANCHAYAT":
                if (allPanchayatList != null && allPanchayatList.size() != 0) {
                    if (name == null || name.length() == 0) {
                        return null;
                    }
                    for (Panchayat tempPanchayat : allPanchayatList) {
                        if (tempPanchayat.getPanchayatName().equals(name)) {
                            code = tempPanchayat.getPanchayatCode();
                            break;
                        }
                    }
                }
                break;

            case "VILLAGE":
                if (allVillageList != null && allVillageList.size() != 0) {
                    if (name == null || name.length() == 0) {
                        return null;
                    }
                    for (Village tempVillage : allVillageList) {
                        if (tempVillage.getVillageName().equals(name)) {
                            code = tempVillage.getVillageCode();
                            break;
                        }
                    }
                }
                break;
        }

        return code;
    }
}
