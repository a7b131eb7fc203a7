package jalbelio.suvidha.org.nsc;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

/**
 * Multi-step new connection form. screenSequence picks which layouts are visible. Each check
 * method stops at the first failing rule, shows an alert through Utils.generalAlert and returns
 * false.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener {

    /* UI Layouts, EditTexts, Buttons, etc */
    LinearLayout linearLayout_heading,
            linearLayout_requestNo,
            linearLayout_districtMobile,
            linearLayout_detailsFill,
            linearLayout_containerPhoto1,
            linearLayout_containerPhoto2,
            linearLayout_containerPhoto3,
            linearLayout_containerPhoto4,
            linearLayout_containerPhoto5,
            linearLayout_containerPhoto6,
            linearLayout_finalSubmission;

    /**
     * In every spinner here, position 0 counts as "nothing selected". The checks reject it before
     * reading the selected item.
     */
    Spinner spinner_district, spinner_block, spinner_panchayat, spinner_village, spinner_conn_type;
    EditText editText_mobNo, editText_otp, editText_khataNo, editText_khesraNo, editText_name, editText_fathersName, editText_houseNo, editText_street, editText_city, editText_pincode, editText_email, editText_load;
    Button button_back, button_next;

    List<Block> allBlockList = null;

    /**
     * Valid steps run from 1 to 8. Any other value matches no case, so no visibility changes at
     * all.
     */
    int screenSequence = 1;

    jalbelio.suvidha.org.data.NewConnection newConnection = null;

    /**
     * The seven slots are tri-state: null means not known yet. Only slot 0 is read here, and null
     * is treated the same as false.
     */
    Boolean[] uploaded = new Boolean[]{null, null, null, null, null, null, null};

    /**
     * These are compared with the selected connection-type label. While a value is null, equals
     * never matches it, so the rules that depend on it do not fire.
     */
    private String AGRICULTURE = null, DOMESTIC = null;

    /* Shows the layouts belonging to the current step of the form */
    public void showHideLinearLayoutMainScreen() {
        // Only cases 1 and 2 set the heading, request number and back button. Cases 3 to 8 leave
        // those as the earlier step left them. Cases 3 to 5 also leave button_next unchanged.
        switch (screenSequence) {
            case 1:
                linearLayout_heading.setVisibility(View.VISIBLE);
                linearLayout_requestNo.setVisibility(View.GONE);
                linearLayout_districtMobile.setVisibility(View.VISIBLE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                // The null test must come first, because unboxing a null Boolean throws a
                // NullPointerException.
                if (uploaded[0] != null && uploaded[0]) {
                    linearLayout_detailsFill.setVisibility(View.VISIBLE);
                    linearLayout_districtMobile.setVisibility(View.GONE);
                    button_next.setText("Upload Documents");
                } else {
                    button_next.setText("Save & Continue");
                }
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                button_back.setVisibility(View.GONE);
                button_next.setVisibility(View.VISIBLE);
                break;
            case 2:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_requestNo.setVisibility(View.VISIBLE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto3.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto4.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto5.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto6.setVisibility(View.VISIBLE);
                linearLayout_finalSubmission.setVisibility(View.VISIBLE);
                button_back.setVisibility(View.VISIBLE);
                button_back.setText("View Basic Details");
                button_next.setVisibility(View.GONE);
                break;
            case 3:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                break;
            case 4:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                break;
            case 5:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                break;
            case 6:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                button_next.setVisibility(View.VISIBLE);
                break;
            case 7:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.VISIBLE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                button_next.setVisibility(View.VISIBLE);
                break;
            case 8:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.VISIBLE);
                button_next.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks run in this order: district, fetched blocks, mobile present, mobile format. Only the
     * first failure is reported.
     */
    public boolean checkOtpSentValidity() {
        if (spinner_district.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "No District Selected", "Please select a district to continue.");
            return false;
        }

        // The blocks for the chosen district must already be loaded before going further. Both
        // null and an empty list are rejected.
        if (allBlockList == null || allBlockList.size() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Required Data not fetched!", "We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
            return false;
        }

        // The blank check runs before isValidMobile so an empty field gets its own message. This
        // field is not trimmed, unlike the fields in the basic-details check.
        if (editText_mobNo.getText() == null || editText_mobNo.getText().toString().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Mobile No Blank", "Mobile No can not be left blank.");
            return false;
        }

        if (!Utils.isValidMobile(editText_mobNo.getText().toString())) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Invalid Mobile No", "Enter a valid Mobile No.");
            return false;
        }

        return true;
    }

    /**
     * newConnection must be non-null; its getters are called without a guard. This is not a pure
     * check: when the load field is filled, its trimmed text is written to newConnection, even if
     * the later phase check then fails.
     */
    public boolean checkBasicDetailsSubmissionValidity() {
        if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "OTP!", "OTP can not be left blank.");
            return false;
        }

        // Only the trimmed length is checked. For example, "123456" passes and "12345" fails. The
        // characters are not checked to be digits.
        if (editText_otp.getText().toString().trim().length() != 6) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "OTP!", "OTP looks invalid. Kindly fill correct OTP!");
            return false;
        }

        if (spinner_conn_type.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Connection Type not selected!", "Please select connection type.");
            return false;
        }

        if (editText_name.getText() == null || editText_name.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Consumer Name is blank", "Name can not be left blank.");
            return false;
        }

        // Father's/husband's name is required only for the AGRICULTURE and DOMESTIC types. Calling
        // getSelectedItem here relies on the position-0 check above having passed.
        if ((editText_fathersName.getText() == null || editText_fathersName.getText().toString().trim().length() == 0) && (spinner_conn_type.getSelectedItem().toString().equals(AGRICULTURE) || spinner_conn_type.getSelectedItem().toString().equals(DOMESTIC))) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Father's/ Husband's Name is blank", "Father's/ Husband's can not be left blank if Connection Type is Agriculture or Domestic.");
            return false;
        }

        // Both khata and khesra numbers are required only for AGRICULTURE.
        if (spinner_conn_type.getSelectedItem().toString().equals(AGRICULTURE)) {
            if (editText_khataNo.getText() == null || editText_khataNo.getText().toString().trim().length() == 0) {
                Utils.generalAlert(NewConnectionEntryForm_a2.this, "खाता संख्या", "खाता संख्या can not be left blank if Connection Type is Agriculture.");
                return false;
            }

            if (editText_khesraNo.getText() == null || editText_khesraNo.getText().toString().trim().length() == 0) {
                Utils.generalAlert(NewConnectionEntryForm_a2.this, "खेसरा संख्या", "खेसरा संख्या can not be left blank if Connection Type is Agriculture.");
                return false;
            }
        }

        // House number is required for every type except AGRICULTURE.
        if ((editText_houseNo.getText() == null || editText_houseNo.getText().toString().trim().length() == 0) && !spinner_conn_type.getSelectedItem().toString().equals(AGRICULTURE)) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "House / Bulding No is blank", "House / Bulding No can not be left blank.");
            return false;
        }

        if (editText_street.getText() == null || editText_street.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Street is blank", "Street can not be left blank.");
            return false;
        }

        if (editText_city.getText() == null || editText_city.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "City is blank", "City can not be left blank.");
            return false;
        }

        if (editText_pincode.getText() == null || editText_pincode.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "PinCode is blank", "PinCode can not be left blank.");
            return false;
        }

        // Like the OTP, the pincode rule is six characters after trimming. Content is not checked
        // here.
        if (editText_pincode.getText().toString().trim().length() != 6) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Invalid PinCode", "Kindly fill a valid PinCode. It must be a 6 digit number.");
            return false;
        }

        // Email is optional. A null or blank field passes, and only non-empty text must satisfy
        // isValidEmail. The empty branch means "valid".
        if (editText_email.getText() == null || editText_email.getText().toString().trim().length() <= 0 || Utils.isValidEmail(editText_email.getText().toString().trim())) {
        } else {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Invalid Email", "Kindly fill a valid Email.");
            return false;
        }

        if (spinner_block.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Block not selected!", "Please select Block.");
            return false;
        }

        if (spinner_panchayat.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Panchayat not selected!", "Please select Panchayat.");
            return false;
        }

        if (spinner_village.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Village not selected!", "Please select Village.");
            return false;
        }

        // Division, subdivision, section and phase are read from newConnection, not from widgets,
        // so they must be set on it before this runs. A null or empty string is treated as not
        // selected.
        if (newConnection.getDivisionId() == null || newConnection.getDivisionId().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Division not selected!", "Please select Division.");
            return false;
        }
        if (newConnection.getSubDivisionId() == null || newConnection.getSubDivisionId().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "SubDivision not selected!", "Please select SubDivision.");
            return false;
        }
        if (newConnection.getSectionId() == null || newConnection.getSectionId().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Section not selected!", "Please select Section.");
            return false;
        }

        if (editText_load.getText() == null || editText_load.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Load not mentioned!", "Please enter Load.");
            return false;
        } else {
            // This branch is the only place in this class that writes the load into newConnection.
            if (editText_load.getText() != null && editText_load.getText().toString().trim().length() > 0)
                newConnection.setLoad(editText_load.getText().toString().trim());
            newConnection.setLoad(newConnection.getLoad());
        }

        if (newConnection.getPhase() == null || newConnection.getPhase().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Phase not selected!", "Please select Phase.");
            return false;
        }

        return true;
    }

    /**
     * Needs a non-null newConnection. Four photos are required: applicant, the first ownership
     * proof, ID proof and the first address proof. Further ownership or address photos are not
     * checked here.
     */
    public boolean checkFinalSubmissionValidity() {
        if (newConnection.getApplicantPhoto() == null || newConnection.getApplicantPhoto().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Applicant Photo not taken!", "Please take Applicant Photo.");
            return false;
        }
        if (newConnection.getOwnershipProofPhoto1() == null || newConnection.getOwnershipProofPhoto1().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Resedential Ownership Photo not taken!", "Please take atleast one Resedential Ownership Photo.");
            return false;
        }
        if (newConnection.getIdProofPhoto() == null || newConnection.getIdProofPhoto().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Identity Proof Photo not taken!", "Please take Identity Proof Photo.");
            return false;
        }
        if (newConnection.getAddressProofPhoto1() == null || newConnection.getAddressProofPhoto1().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Address Proof Photo not taken!", "Please take Address Proof Photo.");
            return false;
        }
        return true;
    }
}
