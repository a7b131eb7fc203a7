package jalbelio.suvidha.org.nsc;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

/**
 * Activity for a step-by-step new connection form. Each step is a LinearLayout, and moving between
 * steps hides one and shows the next. The order is areas, office, connection type, sub-type or
 * tariff, load, name, then installation address. Firm-type industrial applications add permanent
 * and present address steps before the finalize step; all others go straight to finalize.
 */
public class NewConnectionEntryForm_a20 extends AppCompatActivity implements View.OnClickListener {


    TextView textView_proprietary, textView_partnership, textView_company;
    Spinner spinner_selectDistrict, spinner_selectGender;
    TextView textView_error_farmerId, textView_orAgriculture;
    EditText editText_mobNo, editText_enterOtp, editText_applicantName, editText_fatherHusbandName, editText_farmerId;
    LinearLayout linearLayout_selectAreas, linearLayout_selectOffice, linearLayout_selectConnectionType, linearLayout_industrialConnectionSelection,
            linearLayout_connectionSubCategories, linearLayout_enterLoad, linearLayout_name, linearLayout_installationAddress;
    LinearLayout linearLayout_enterDistrictMobile, linearLayout_verifyOtp, linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, linearLayout_khataNo, linearLayout_khesraNo, linearLayout_farmerId, linearLayout_typeOfOwnershipIndustrial, linearLayout_nameOfFirm, linearLayout_descriptionOfFirm, linearLayout_newConnectionPurpose;
    LinearLayout linearLayout_finalizeApplication, linearLayout_permanentAddress, linearLayout_presentAddress;
    LinearLayout linearLayout_uploadFailed, linearLayout_submissionFailure;
    CardView cardView_next_enterName, cardView_proceedWithoutFarmerId;
    CardView cardView_propreitry, cardView_partnership, cardView_company;
    CheckBox checkBox_presentAddressSameAsInstallationAddress, checkBox_presentAddressSameAsPermanentAddress, checkBox_permanentAddressSameAsInstallationAddress;

    /**
     * onClick reads this without a null check, so it must be assigned before any click arrives.
     */
    NewConnectionApplicant newConnection = null;
    List<String> genderNameList = null;
    /**
     * Holds the trimmed farmer id read by the validation task, which is built with only this
     * activity.
     */
    public String farmerId = null;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a20_cardView_next_selectAreas:
                if (checkNextSelectAreasValidity()) {
                    goneView(new View[]{linearLayout_selectAreas});
                    visibleView(new View[]{linearLayout_selectOffice});
                }
                break;
            case R.id.a20_cardView_next_selectOffice:
                if (checkNextSelectOfficeValidity()) {
                    // The area type depends only on the first character of the division id, so
                    // that id must be non-empty here. For example, an id starting with "4" gives
                    // NONRAPDRP, and one starting with a letter gives RAPDRP. The tariff requests
                    // below send this area type, so this step must come before any connection type
                    // is chosen.
                    if (Character.isDigit(newConnection.getDivisionId().charAt(0))) {
                        newConnection.setAreaType("NONRAPDRP");
                    } else newConnection.setAreaType("RAPDRP");
                    goneView(new View[]{linearLayout_selectOffice});
                    visibleView(new View[]{linearLayout_selectConnectionType});
                }

                break;
            case R.id.a20_cardView_selectConnectionType_domestic:
                // The reset runs before the new type is stored, and it runs even when the device
                // is offline. A retry tap therefore starts from a cleared state again.
                resetFieldsOnConnectionTypeChange();
                newConnection.setConnectionType("Domestic");
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                // Domestic, commercial, agriculture, Har Ghar Nal and public water works go
                // straight to the tariff lookup. Industrial first asks for HT or LT.
                new GetTariffList(this, newConnection.getAreaType()).execute();//with async task to get the tariff
                break;
            case R.id.a20_cardView_selectConnectionType_industrial:
                resetFieldsOnConnectionTypeChange();
                newConnection.setConnectionType("Industrial");
                visibleView(new View[]{linearLayout_industrialConnectionSelection});
                goneView(new View[]{linearLayout_selectConnectionType});
                break;
            case R.id.a20_cardView_selectConnectionType_commercial:
                resetFieldsOnConnectionTypeChange();
                newConnection.setConnectionType("Commercial");
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                new GetTariffList(this, newConnection.getAreaType()).execute();
                break;
            case R.id.a20_cardView_selectConnectionType_agriculure:
                resetFieldsOnConnectionTypeChange();
                newConnection.setConnectionType("Agriculture");
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                new GetTariffList(this, newConnection.getAreaType()).execute();
                break;
            case R.id.a20_cardView_selectConnectionType_hgn:
                resetFieldsOnConnectionTypeChange();
                newConnection.setConnectionType("Har Ghar Nal");
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                new GetTariffList(this, newConnection.getAreaType()).execute();
                break;
            case R.id.a20_cardView_selectConnectionType_pww:
                resetFieldsOnConnectionTypeChange();
                newConnection.setConnectionType("Public Water Works");
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                new GetTariffList(this, newConnection.getAreaType()).execute();
                break;
            case R.id.a20_cardView_highTensionIndustrial:
                // The sub-type is stored before the online check, so the choice is kept when the
                // device is offline.
                newConnection.setSelectConnectionSubType("HT");
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                new GetTariffList(this, newConnection.getAreaType()).execute();
                break;
            case R.id.a20_cardView_lowTensionIndustrial:
                newConnection.setSelectConnectionSubType("LT");
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                new GetTariffList(this, newConnection.getAreaType()).execute();
                break;

            case R.id.a20_cardView_next_enterLoad:
                if (!validateLoadEntered()) return;
                goneView(new View[]{linearLayout_enterLoad});
                visibleView(new View[]{linearLayout_name,linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, cardView_next_enterName});
                // All optional sections are hidden first, so sections from an earlier connection
                // type never stay visible. Only the ones for the current type are shown again.
                goneView(new View[]{linearLayout_typeOfOwnershipIndustrial, linearLayout_nameOfFirm, linearLayout_descriptionOfFirm, linearLayout_khataNo, linearLayout_khesraNo, linearLayout_farmerId});
                // The firm details are shown for any HT industrial connection, and for an LT one
                // only above 59. For example, LT with load "60" shows them, while "59" does not.
                // parseInt needs the load to be a whole-number string. The same condition appears
                // at the installation address step and the finalize back button, and all three
                // must match or the forward and back routes diverge.
                if (newConnection.getConnectionType().equals("Industrial") && (newConnection.getSelectConnectionSubType().equals("HT") || (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59))) {
                    visibleView(new View[]{linearLayout_typeOfOwnershipIndustrial, linearLayout_nameOfFirm, linearLayout_descriptionOfFirm, linearLayout_fatherHusbandName});
                } else if (newConnection.getConnectionType().equals("Domestic")) {
                    visibleView(new View[]{linearLayout_fatherHusbandName});
                } else if (newConnection.getConnectionType().equals("Agriculture")) {
                    visibleView(new View[]{linearLayout_farmerId, cardView_proceedWithoutFarmerId, textView_orAgriculture});
                    // For agriculture, the name fields stay hidden and read-only until the user
                    // checks a farmer id or chooses to continue without one.
                    goneView(new View[]{linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, cardView_next_enterName, linearLayout_newConnectionPurpose});
                    disableEditText(editText_applicantName);
                    disableEditText(editText_fatherHusbandName);
                }
                // The gender list is fetched only when it has not been loaded; one entry or fewer
                // counts as not loaded.
                if (genderNameList == null || genderNameList.size() <= 1) {
                    new GetGenderAsync(this).execute();
                }
                break;

            case R.id.a20_cardView_sendOtp:
                if (!checkOtpSentValidity()) return;
                // If the mobile number and district code match what was stored, no new OTP is sent
                // and the verify step opens again. The district is compared by the code looked up
                // from the spinner name, not by the name itself.
                if(newConnection.getMobileNo()!=null && newConnection.getMobileNo().length()>0 && newConnection.getDistrictCode()!=null && newConnection.getDistrictCode().length()>0 &&(newConnection.getMobileNo().equals(editText_mobNo.getText().toString()) && newConnection.getDistrictCode().equals(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT")))){
                  //no change made on mob number or district
                    goneView(new View[]{linearLayout_enterDistrictMobile});
                    visibleView(new View[]{linearLayout_verifyOtp});
                }else{
                    editText_enterOtp.setText("");//to remove the previous entered
                    // The number and district are stored before sending, so a later tap with the
                    // same values skips the send.
                    newConnection.setMobileNo(editText_mobNo.getText().toString());
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
                    //call async task to send otp
                    if (!Utils.isOnline(this)) {
                        Utils.noInternetAlert(this);
                        return;
                    }
                    new SendOtpAsync(this, newConnection.getMobileNo(), newConnection.getDistrictCode()).execute();
                }


                break;
            case R.id.a20_button_changeDistrictMobileNo:
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_enterDistrictMobile});
                break;
            case R.id.a20_button_resendOtp:
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                // A resend uses the stored number and district, not the current contents of the
                // edit field.
                new SendOtpAsync(this, newConnection.getMobileNo(), newConnection.getDistrictCode()).execute();
                break;
            case R.id.a20_cardView_verifyOtp:
                if (!verifyOtpValidity()) return;
                //verify otp ....if verified then allow proceeding
                //call async task to verify otp
                newConnection.setOtp(editText_enterOtp.getText().toString());
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                new VerifyOtpAsync(this, newConnection.getMobileNo(), newConnection.getDistrictCode()).execute();
                break;
            case R.id.a20_button_backToSelectArea:
                visibleView(new View[]{linearLayout_selectAreas});
                goneView(new View[]{linearLayout_selectOffice});
                break;
            case R.id.a20_button_backToSelectOffice:
                visibleView(new View[]{linearLayout_selectOffice});
                goneView(new View[]{linearLayout_selectConnectionType});
                break;
            case R.id.a20_button_backToSelectConnectionType_sourceIndustrial:
                visibleView(new View[]{linearLayout_selectConnectionType});
                goneView(new View[]{linearLayout_industrialConnectionSelection});
                break;
            case R.id.a20_button_backToSelectConnectionType_sourceConnectionSubCategories:
                goneView(new View[]{linearLayout_connectionSubCategories});
                visibleView(new View[]{linearLayout_selectConnectionType});
                break;
            case R.id.a20_button_backToSelectPhaseAndLoadRange:
                goneView(new View[]{linearLayout_enterLoad});
                visibleView(new View[]{linearLayout_connectionSubCategories});
                break;
            case R.id.a20_cardView_next_enterInstallationAddress:
                if (!validateInstallationAddress()) return;
                if (newConnection.getConnectionType().equals("Industrial") && (newConnection.getSelectConnectionSubType().equals("HT") || (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59))) {
                    goneView(new View[]{linearLayout_installationAddress});
                    visibleView(new View[]{linearLayout_permanentAddress});
                } else {
                    goneView(new View[]{linearLayout_installationAddress});
                    visibleView(new View[]{linearLayout_finalizeApplication});
                }
                break;
            case R.id.a20_button_backToEnterLoad:
                goneView(new View[]{linearLayout_name});
                visibleView(new View[]{linearLayout_enterLoad});
                break;
            case R.id.a20_cardView_next_enterName:
                if (!validateName()) return;
                goneView(new View[]{linearLayout_name});
                visibleView(new View[]{linearLayout_installationAddress});

                break;
            case R.id.a20_button_backToEnterName:
                goneView(new View[]{linearLayout_installationAddress});
                visibleView(new View[]{linearLayout_name});
                break;
            case R.id.a20_cardView_uploadDocuments:
                Intent intent = new Intent(this, UploadNscDocuments_a22.class);
                // The upload screen is told the OTP is not verified. The form is finished, so
                // pressing back does not return to it.
                intent.putExtra("IS_OTP_VERIFIED", false);
                intent.putExtra("NEW_CONNECTION_APPLICANT", newConnection);
                startActivity(intent);
                finish();

                break;
            case R.id.a20_cardView_backToFinalizeApplication:
                goneView(new View[]{linearLayout_submissionFailure});
                visibleView(new View[]{linearLayout_finalizeApplication});
                break;
            case R.id.a20_cardView_submitBasicDetails:
                // The address is checked again before submitting, because this button can be
                // reached without passing the address step's own check.
                if (!validateInstallationAddress()) return;
                goneView(new View[]{linearLayout_uploadFailed});
                submitFormBasicDetailsDialogBox(NewConnectionEntryForm_a20.this);
                break;
            case R.id.a20_cardView_submitBasicDetailsTryAgain:
                if (Utils.isOnline(this)) {
                    // A retry sends the whole application again, not only the part that failed.
                    new SendFormAsync(this, newConnection).execute();
                } else Utils.noInternetAlert(this);
                break;
            case R.id.a20_button_viewForm_enterName:
            case R.id.a20_cardView_viewForm_enterAddress:
            case R.id.a20_cardView_viewForm_enterAddress_permanentAddress:
            case R.id.a20_button_viewForm_enterLoad:
            case R.id.a20_button_viewForm_connectionType:
            case R.id.a20_button_viewForm_connectionSubType:
            case R.id.a20_button_viewForm_selectTariffPhaseLoadRange:
            case R.id.a20_cardView_viewForm_finalizeApplication:
                // Every preview button shares one handler. Only the two address steps validate
                // before opening the preview, and the others open it with whatever has been
                // entered so far. This activity stays open, so pressing back returns to the
                // current step.
                if (v.getId() == R.id.a20_cardView_viewForm_enterAddress) {
                    if (!validateInstallationAddress()) return;
                }
                if (v.getId() == R.id.a20_cardView_viewForm_enterAddress_permanentAddress) {
                    if (!validatePermanentAddress()) return;
                }

                Intent intent1 = new Intent(this, NewConnectionFormFilled_a21.class);
                intent1.putExtra("NEW_CONNECTION_APPLICATION_FORM", newConnection);
                startActivity(intent1);
                break;
            case R.id.a20_button_backToPermanentAddress_presentAddress:
                goneView(new View[]{linearLayout_presentAddress});
                visibleView(new View[]{linearLayout_permanentAddress});
                break;
            case R.id.a20_cardView_next_permanentAddress:
                if (!validatePermanentAddress()) return;
                goneView(new View[]{linearLayout_permanentAddress});
                visibleView(new View[]{linearLayout_presentAddress});
                break;
            case R.id.a20_button_backToInstallationAddress_permanentAddress:
                goneView(new View[]{linearLayout_permanentAddress});
                visibleView(new View[]{linearLayout_installationAddress});
                break;
            case R.id.a20_button_back_finalizeApplication:
                // This must mirror the forward route at the installation address step. Firm-type
                // industrial applications go back to the permanent address step, and all others go
                // back to the installation address step.
                if (newConnection.getConnectionType().equals("Industrial") && (newConnection.getSelectConnectionSubType().equals("HT") || (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59))) {
                    goneView(new View[]{linearLayout_finalizeApplication});
                    visibleView(new View[]{linearLayout_permanentAddress});
                } else {
                    goneView(new View[]{linearLayout_finalizeApplication});
                    visibleView(new View[]{linearLayout_installationAddress});
                }
                break;
            case R.id.a20_cardView_next_presentAddress:
                //perform check
                if (!validatePresentAddress()) return;
                goneView(new View[]{linearLayout_presentAddress});
                visibleView(new View[]{linearLayout_finalizeApplication});
                break;
            case R.id.a20_checkBox_permanentAddressSameAsInstallationAddress:
                // Unchecking the box leaves the copied values in place.
                if (checkBox_permanentAddressSameAsInstallationAddress.isChecked())
                    copyInstalledAddressToPermanentAddressOnCheck();
                break;
            case R.id.a20_checkBox_presentAddressSameAsInstallationAddress:
                if (checkBox_presentAddressSameAsInstallationAddress.isChecked()) {
                    // The two present-address boxes exclude each other, so checking one clears the
                    // other before copying.
                    checkBox_presentAddressSameAsPermanentAddress.setChecked(false);
                    copyInstalledAddressToPresentAddressOnCheck();
                }
                break;
            case R.id.a20_checkBox_presentAddressSameAsPermanentAddress:
                if (checkBox_presentAddressSameAsPermanentAddress.isChecked()) {
                    checkBox_presentAddressSameAsInstallationAddress.setChecked(false);
                    copyPermanentAddressToPresentAddressOnCheck();
                }
                break;
            case R.id.a20_cardView_propreitry:
                // The selected ownership card uses newColor4 with white text, and the other two
                // use grey with black text. All three cards are recoloured on every tap, so
                // exactly one looks selected.
                newConnection.setOwnershipType("Proprietary");
                cardView_propreitry.setCardBackgroundColor(getResources().getColor(R.color.newColor4));
                cardView_partnership.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                cardView_company.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                textView_proprietary.setTextColor(getResources().getColor(R.color.white));
                textView_partnership.setTextColor(getResources().getColor(R.color.black));
                textView_company.setTextColor(getResources().getColor(R.color.black));
                break;


            case R.id.a20_cardView_partnership:
                newConnection.setOwnershipType("Partnership");
                cardView_propreitry.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                cardView_partnership.setCardBackgroundColor(getResources().getColor(R.color.newColor4));
                cardView_company.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                textView_proprietary.setTextColor(getResources().getColor(R.color.black));
                textView_partnership.setTextColor(getResources().getColor(R.color.white));
                textView_company.setTextColor(getResources().getColor(R.color.black));
                break;

            case R.id.a20_cardView_company:
                newConnection.setOwnershipType("Company");
                cardView_propreitry.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                cardView_partnership.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                cardView_company.setCardBackgroundColor(getResources().getColor(R.color.newColor4));
                textView_proprietary.setTextColor(getResources().getColor(R.color.black));
                textView_partnership.setTextColor(getResources().getColor(R.color.black));
                textView_company.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.a20_cardView_proceedWithoutFarmerId:
                // Continuing without a farmer id clears any farmer data already filled in and
                // unlocks the name fields. It also shows the khata and khesra fields, which the
                // farmer-id route keeps hidden.
                resetAgricultureFarmerData();
                enableEditText(editText_fatherHusbandName);
                enableEditText(editText_applicantName);
                goneView(new View[]{linearLayout_farmerId});
                visibleView(new View[]{linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, linearLayout_khataNo, linearLayout_khesraNo, cardView_next_enterName});
                checkAndSetConnectionPurposeAgri();
                break;
            case R.id.a20_cardView_validateFarmerId:
                // An empty or whitespace-only farmer id shows the error and sends no request.
                if (editText_farmerId.getText() == null || editText_farmerId.getText().toString().trim().length() <= 0) {
                    textView_error_farmerId.setVisibility(View.VISIBLE);
                    return;
                }
                if (Utils.isOnline(this)) {
                    // The id is trimmed and stored on the activity before the task starts.
                    farmerId = editText_farmerId.getText().toString().trim();
                    new AsyncValidateFarmerId(this).execute();
                } else Utils.noInternetAlert(this);
                break;
        }
    }
    /**
     * Clears the farmer-linked name, father or husband name, gender and farmer id, in both the
     * model and the views. The gender spinner goes back to its first item.
     */
    public void resetAgricultureFarmerData(){
        resetEntriesKhataKhasra();
        newConnection.setName(null);
        editText_applicantName.setText("");
        newConnection.setFather_husbandName(null);
        editText_fatherHusbandName.setText("");
        newConnection.setGender(null);
        spinner_selectGender.setSelection(0);
        newConnection.setGender(null);
        newConnection.setFarmerId(null);
    }

}
