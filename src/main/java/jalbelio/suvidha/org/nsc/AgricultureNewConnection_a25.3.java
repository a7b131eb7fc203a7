package jalbelio.suvidha.org.nsc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.User;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

/**
 * Drives a one-screen-at-a-time application flow: each step is a LinearLayout, and every button
 * hides the current step and shows the next or previous one. The applicant model newConnection
 * collects values as the user moves forward.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    User loginUser=null;
    List<Block> allBlockList=null;
    NewConnectionApplicant newConnection=null;
    public String farmerId=null;

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.a25_cardView_guidelinesProceed:

                goneView(new View[]{linearLayout_guidelines});
                visibleView(new View[]{linearLayout_discomLogin});
                break;

            case R.id.a25_cardView_login:
                if (!checkValidityLogin())
                    return;

                // Check if Internet is Active
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                Authenticate authenticate=new Authenticate(this);
                // The (Void) cast makes the varargs call pass an array holding one null element
                // instead of a null array.
                authenticate.execute((Void)null);

                break;

            case R.id.a25_cardView_next_selectAreas:
                if (checkNextSelectAreasValidity()){
                    goneView(new View[]{linearLayout_selectAreas});
                    visibleView(new View[]{linearLayout_selectOffice});
                }
                break;

            case R.id.a25_cardView_next_selectOffice:
                // The division id must be non-empty by this point, because charAt(0) below throws
                // StringIndexOutOfBoundsException on an empty string.
                if (checkNextSelectOfficeValidity()){


                    // Confirm the Area Type if it is Non RAPDRP or RAPDRP
                    // Condition is if it begins with digit it will be non RAPDRP and
                    // if it begin with Text/alphabets it will be RAPDRP, applicable for Div & Sub Div Id
                    if (Character.isDigit(newConnection.getDivisionId().charAt(0)))
                        newConnection.setAreaType("NONRAPDRP");
                    else
                        newConnection.setAreaType("RAPDRP");


                    goneView(new View[]{linearLayout_selectOffice,linearLayout_error_selectArea});
                    visibleView(new View[]{linearLayout_enterMobile});
                }
                break;

            case R.id.a25_cardView_sendOtp:

                if (!checkOtpSentValidity())
                    return;

                // This check means that if OTP has been already sent to the provided mobile number and district (user did not changed it)
                // and user again clicks on the send OTP button than we will take user to verify OTP layout
                if (newConnection.getMobileNo() != null && newConnection.getMobileNo().length() > 0 && newConnection.getDistrictCode() != null && newConnection.getDistrictCode().length() > 0
                        && newConnection.getMobileNo().equals(editText_mobNo.getText().toString())
                        && newConnection.getDistrictCode().equals(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),"DISTRICT"))
                ) {

                    // No new OTP is requested here, so pressing Send again with unchanged details
                    // does not trigger another SMS.
                    goneView(new View[]{linearLayout_enterMobile});
                    visibleView(new View[]{linearLayout_verifyOtp});
                    return;
                }
                else{
                    // This branch runs only when the mobile number or district differs from the
                    // stored pair. The old OTP entry is cleared, and the new pair is stored before
                    // the send, so resend and verify use the same values.
                    editText_enterOtp.setText("");

                    // Store the details entered by user from the layout
                    newConnection.setMobileNo(editText_mobNo.getText().toString());
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),"DISTRICT"));
                }

                // Check if Internet is Active
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }

                // The task gets the stored model values, not the live inputs, so both match what
                // the verify step will use.
                SendOtpAsync sendOtpAsync=new SendOtpAsync(this,newConnection.getMobileNo(),newConnection.getDistrictCode());
                sendOtpAsync.execute((Void)null);
                break;

            case R.id.a25_cardView_verifyOtp:
                if (verifyOtpValidity()){

                    // Store the user provided otp for verification
                    newConnection.setOtp(editText_enterOtp.getText().toString());

                    // Check if Internet is Active
                    if (!Utils.isOnline(this)) {
                        Utils.noInternetAlert(this);
                        return;
                    }

                    // The mobile number and district come from the pair stored when the OTP was
                    // sent. Edits made in the inputs since then are ignored.
                    VerifyOtpAsync verifyOtpAsync=new VerifyOtpAsync(this,newConnection.getMobileNo(),newConnection.getDistrictCode());
                    verifyOtpAsync.execute((Void)null);
                }
                break;

            case R.id.a25_cardView_proceedWithoutFarmerId:
                proceedWithoutFarmerIdAlertBox(this);
                break;

            case R.id.a25_cardView_validateFarmerId:
                if (editText_farmerId.getText() != null && editText_farmerId.getText().toString().trim().length() > 0) {

                    // Check if Internet is Active
                    if (!Utils.isOnline(this)) {
                        Utils.noInternetAlert(this);
                        return;
                    }

                    // The id is trimmed and kept on the activity before the task starts. The task
                    // is given only the activity.
                    farmerId = editText_farmerId.getText().toString().trim();
                    AsyncValidateFarmerId asyncValidateFarmerId = new AsyncValidateFarmerId(this);
                    asyncValidateFarmerId.execute((Void) null);
                }else
                    textView_error_farmerId.setVisibility(View.VISIBLE);
                break;

            case R.id.a25_cardView_next_enterName:
                if (!validateName())
                    return;

                goneView(new View[]{linearLayout_name});
                visibleView(new View[]{linearLayout_installationAddress});
                break;

            case R.id.a25_cardView_next_enterLoad:
                if (!validateLoadEntered())
                    return;

                goneView(new View[]{linearLayout_enterLoad});
                visibleView(new View[]{linearLayout_farmerId});
                break;

            case R.id.a25_cardView_next_enterInstallationAddress:
                if (!validateInstallationAddress())
                    return;

                goneView(new View[]{linearLayout_installationAddress});
                visibleView(new View[]{linearLayout_finalizeApplication});
                break;

            case R.id.a25_cardView_submitBasicDetails:
                // The address is checked again here because submission can be reached without
                // passing the address step's own check.
                if (!validateInstallationAddress()){
                    return;
                }

                // loginUser is set only by a successful checkValidityLogin. Reaching this without
                // the login step would throw a NullPointerException.
                newConnection.setDescriptionOfFirm(loginUser.getUserId());

                // Any earlier upload-failure notice is hidden before a new submission attempt.
                goneView(new View[]{linearLayout_uploadFailed});
                submitFormBasicDetailsDialogBox(this);
                break;

            case R.id.a25_button_backToSelectArea:
                visibleView(new View[]{linearLayout_selectAreas});
                goneView(new View[]{linearLayout_selectOffice});
                break;

            case R.id.a25_button_backToenterMobileNo_sourceConnectionSubCategories:
                goneView(new View[]{linearLayout_connectionSubCategories});
                visibleView(new View[]{linearLayout_enterMobile});
                break;

            case R.id.a25_button_backToSelectPhaseAndLoadRange:
                goneView(new View[]{linearLayout_enterLoad});
                visibleView(new View[]{linearLayout_connectionSubCategories});
                break;

            case R.id.a25_button_backToEnterLoad:
                goneView(new View[]{linearLayout_name});
                visibleView(new View[]{linearLayout_enterLoad});
                break;

            case R.id.a25_button_backToEnterName:
                goneView(new View[]{linearLayout_installationAddress});
                visibleView(new View[]{linearLayout_name});
                break;

            case R.id.a25_button_back_finalizeApplication:
                goneView(new View[]{linearLayout_finalizeApplication});
                visibleView(new View[]{linearLayout_installationAddress});
                break;

            case R.id.a25_button_changeMobileNo:
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_enterMobile});
                break;

            case R.id.a25_button_resendOtp:
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }

                // A resend uses the mobile and district stored at the last Send OTP, not whatever
                // is now typed in the inputs.
                SendOtpAsync sendOtpAsyncResend=new SendOtpAsync(this,
                        newConnection.getMobileNo(),newConnection.getDistrictCode());
                sendOtpAsyncResend.execute((Void)null);
                break;

            case R.id.a25_cardView_submitBasicDetailsTryAgain:
                // Check if Internet is Active
                if (Utils.isOnline(this))
                {
                    // A retry resubmits the same model directly, without the confirmation dialog
                    // used by the first submit.
                    SendFormAsync sendFormAsync = new SendFormAsync(this, newConnection);
                    sendFormAsync.execute((Void) null);
                } else {
                    Utils.noInternetAlert(this);
                }
                break;

            case R.id.a25_cardView_backToFinalizeApplication:
                goneView(new View[]{linearLayout_submissionFailure});
                visibleView(new View[]{linearLayout_finalizeApplication});
                break;

            case R.id.a25_cardView_uploadDocuments:
                Intent intent1=new Intent(this,UploadNscDocuments_a22.class);
                intent1.putExtra("IS_OTP_VERIFIED",false);
                intent1.putExtra("NEW_CONNECTION_APPLICANT",newConnection);
                startActivity(intent1);
                // The activity finishes after handing the model to the upload screen, so Back does
                // not return to this flow.
                finish();
                break;

            case R.id.a25_button_viewForm_enterName:
                Intent intent11=new Intent(this,NewConnectionFormFilled_a21.class);
                intent11.putExtra("NEW_CONNECTION_APPLICATION_FORM",newConnection);
                startActivity(intent11);
                break;

            case R.id.a25_cardView_viewForm_enterAddress:

                if (!validateInstallationAddress()){
                    return;
                }

                Intent intent12=new Intent(this,NewConnectionFormFilled_a21.class);
                intent12.putExtra("NEW_CONNECTION_APPLICATION_FORM",newConnection);
                startActivity(intent12);
                break;

            case R.id.a25_button_viewForm_enterLoad:
                Intent intent13=new Intent(this,NewConnectionFormFilled_a21.class);
                intent13.putExtra("NEW_CONNECTION_APPLICATION_FORM",newConnection);
                startActivity(intent13);
                break;

            case R.id.a25_button_viewForm_selectTariffPhaseLoadRange:
                Intent intent14=new Intent(this,NewConnectionFormFilled_a21.class);
                intent14.putExtra("NEW_CONNECTION_APPLICATION_FORM",newConnection);
                startActivity(intent14);
                break;

            case R.id.a25_cardView_viewForm_finalizeApplication:
                Intent intent15=new Intent(this,NewConnectionFormFilled_a21.class);
                intent15.putExtra("NEW_CONNECTION_APPLICATION_FORM",newConnection);
                startActivity(intent15);
                break;
        }
    }

    public boolean checkNextSelectAreasValidity(){
        // Position 0 of each spinner counts as "nothing selected". The checks run from district to
        // village, and only the first missing level shows its error.
        if (spinner_selectDistrict.getSelectedItemPosition() == 0){
            textView_error_selectDistrict.setVisibility(View.VISIBLE);
            return false;
        }else if (spinner_selectBlock.getSelectedItemPosition()==0){
            textView_error_block.setVisibility(View.VISIBLE);
            return false;
        }else if (spinner_selectPanchayat.getSelectedItemPosition()==0){
            textView_error_panchayat.setVisibility(View.VISIBLE);
            return false;
        }else if (spinner_selectVillage.getSelectedItemPosition()==0){
            textView_error_village.setVisibility(View.VISIBLE);
            return false;
        }


        // The rural/urban lookup runs only while the value is unknown and the device is online. It
        // runs asynchronously, so this method returns true before any result arrives. When
        // offline, the lookup is skipped without any message.
        if ((newConnection.getRuralUrban()==null || newConnection.getRuralUrban().trim().length()==0) && Utils.isOnline(this)) {
            GetRuralUrban getRuralUrban = new GetRuralUrban(this);
            getRuralUrban.execute((Void) null);
        }

        return true;
    }

    public boolean checkOtpSentValidity(){

        if (spinner_selectDistrict.getSelectedItemPosition() == 0){
            textView_error_selectDistrict.setVisibility(View.VISIBLE);
            textView_error_selectDistrict.setText("Please select a district to continue.");
            return false;
        }else if (allBlockList==null || allBlockList.size()==0){

            Utils.generalAlert(this,"Required Data not fetched!","We are facing problems in fetching required data. Kindly check your internet connectivity and try again."
                +" \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");

            return false;
        }else if (editText_mobNo.getText()==null || editText_mobNo.getText().toString().length()==0){
            textView_error_enterMobileNo.setVisibility(View.VISIBLE);
            textView_error_enterMobileNo.setText("Mobile No can not be left blank.");
            return false;
        }else if (!Utils.isValidMobile(editText_mobNo.getText().toString())){
            textView_error_enterMobileNo.setVisibility(View.VISIBLE);
            textView_error_enterMobileNo.setText("Enter a valid 10 digit Mobile No.");
            return false;
        }

        return true;
    }

    public boolean verifyOtpValidity(){

        // The null check on the view itself lets this run even if the OTP input was never bound.
        if (editText_enterOtp == null || editText_enterOtp.getText()==null || editText_enterOtp.getText().toString().length()==0){
            Utils.generalAlert(this,"OTP is blank","OTP can not be left blank. Please enter OTP received.");
            return false;
        }

        return true;
    }

    /**
     * Beyond validating, this builds a new loginUser on every successful call. The trimmed
     * credentials and the fixed role "DISCOM" replace any earlier user.
     */
    public boolean checkValidityLogin() {
        if (editText_username.getText()==null || editText_username.getText().toString().trim().length()==0){
         Utils.generalAlert(this,"Username is blank","Username cannot be blank. Kindly enter username.");
         return false;
        }
        else if (editText_password.getText()==null || editText_password.getText().toString().trim().length()==0){
            Utils.generalAlert(this,"Password is blank","Password cannot be blank. Kindly enter Password.");
            return false;
        }

        loginUser=new User();
        loginUser.setUserId(editText_username.getText().toString().trim());
        loginUser.setPassword(editText_password.getText().toString().trim());
        loginUser.setUserRole("DISCOM");


        return true;
    }

    /**
     * Clears applicant, load and connection-type entries in both the model and the inputs, so
     * values from the previous connection type cannot be carried into a new submission.
     */
    public void resetFieldsOnConnectionTypeChange(){
        resetEntriesInstallationAddress();

        newConnection.setName(null);
        editText_applicantName.setText("");
        newConnection.setDescriptionOfFirm(null);
        editText_khasraNo.setText("");

        newConnection.setNameOfFirm(null);
        editText_khataNo.setText("");

        newConnection.setFather_husbandName(null);
        editText_fatherHusbandName.setText("");

        newConnection.setLoad(null);
        editText_enterLoad.setText("");

        newConnection.setLoadUnit(null);
        newConnection.setOwnershipType(null);
        newConnection.setSelectConnectionSubType(null);
    }

    /**
     * Both the inputs and the model are cleared, so a later visit to the address step starts empty
     * and nothing stale is submitted.
     */
    public void resetEntriesInstallationAddress(){
        editText_buildingNo_installationAddress.setText("");
        editText_street_installationAddress.setText("");
        editText_addressLine1_installationAddress.setText("");
        editText_addressLine2_installationAddress.setText("");
        editText_addressLine3_installationAddress.setText("");
        editText_city_installationAddress.setText("");
        editText_pincode_installationAddress.setText("");

        newConnection.setInstallationAddress(null);
        newConnection.setHouseBuildingNoInstallationAddress(null);
        newConnection.setStreetInstallationAddress(null);
        newConnection.setAddressLine1InstallationAddress(null);
        newConnection.setAddressLine2InstallationAddress(null);
        newConnection.setAddressLine3InstallationAddress(null);
        newConnection.setCityDistrictInstallationAddress(null);
        newConnection.setPincodeInstallationAddress(null);
    }

    // Alert Dialog boxes

    AlertDialog alertDialogBasicDetailsSubmit;
    /**
     * The dialog cannot be cancelled, so only its two buttons close it. The listeners dismiss
     * through the field, which is assigned before show(), so it always refers to this dialog when
     * a button can be pressed.
     */
    public void submitFormBasicDetailsDialogBox(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View viewDialog=View.inflate(context, R.layout.dialog_details_confirmation_d2,null);
        dialogBuilder.setView(viewDialog);
        dialogBuilder.setCancelable(false);

        Button buttonYes = (Button) viewDialog.findViewById(R.id.d2_button_submit);
        Button buttonNo = (Button) viewDialog.findViewById(R.id.d2_button_cancel);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the task starts, so the confirmation cannot be pressed twice
                // for the same submission.
                alertDialogBasicDetailsSubmit.dismiss();

                SendFormAsync sendFormAsync=new SendFormAsync(AgricultureNewConnection_a25.this,newConnection);
                sendFormAsync.execute((Void)null);
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });

        alertDialogBasicDetailsSubmit = dialogBuilder.create();
        alertDialogBasicDetailsSubmit.show();
    }

    /**
     * This dialog field is shared by checkAndProceedFarmerIdDialogBox and
     * proceedWithoutFarmerIdAlertBox. Each call overwrites it, and the button listeners dismiss
     * whichever dialog was created last.
     */
    AlertDialog alertDialogAllMessages;
    public void checkAndProceedFarmerIdDialogBox(Context context,String farmerId,String farmerName,String fatherName) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View viewDialog=View.inflate(context, R.layout.dialog_farmer_details_confirmation_18,null);
        dialogBuilder.setView(viewDialog);
        dialogBuilder.setCancelable(false);

        Button buttonYes = (Button) viewDialog.findViewById(R.id.d18_button_submit);
        Button buttonNo = (Button) viewDialog.findViewById(R.id.d18_button_cancel);

        TextView textView_farmerId=(TextView)viewDialog.findViewById(R.id.d18_textView_farmerId);
        TextView textView_farmerName=(TextView)viewDialog.findViewById(R.id.d18_textView_farmerName);
        TextView textView_fatherGuardianName=(TextView)viewDialog.findViewById(R.id.d18_textView_fatherName);

        // Missing name or father name stops this method before the dialog is created. A general
        // alert is shown instead, and alertDialogAllMessages keeps its previous value.
        if (farmerName==null || farmerName.trim().length()==0 || fatherName==null || fatherName.trim().length()==0){
            Utils.generalAlert(context,"Farmer Details Not Found","We are not getting farmer details.Please check and try later. ");
            return;
        }

        textView_farmerId.setText(farmerId);
        textView_farmerName.setText(farmerName);
        textView_fatherGuardianName.setText(fatherName);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogAllMessages.dismiss();
                // Only the user's confirmation moves the flow from the farmer id step to the name
                // step.
                visibleView(new View[]{linearLayout_name});
                goneView(new View[]{linearLayout_farmerId});
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogAllMessages.dismiss();
            }
        });

        alertDialogAllMessages = dialogBuilder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Reuses the farmer confirmation layout, showing its "without farmer details" section and
     * hiding the details section.
     */
    public void proceedWithoutFarmerIdAlertBox(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View viewDialog=View.inflate(context, R.layout.dialog_farmer_details_confirmation_18,null);
        dialogBuilder.setView(viewDialog);
        dialogBuilder.setCancelable(false);

        Button buttonYes = (Button) viewDialog.findViewById(R.id.d18_button_submit);
        Button buttonNo = (Button) viewDialog.findViewById(R.id.d18_button_cancel);

        LinearLayout linearLayout_farmerDetails=(LinearLayout)viewDialog.findViewById(R.id.d18_linearLayout_farmerDetails);
        LinearLayout linearLayout_withoutFarmerDetails=(LinearLayout)viewDialog.findViewById(R.id.d18_linearLayout_withoutFarmerDetails);
        linearLayout_withoutFarmerDetails.setVisibility(View.VISIBLE);
        linearLayout_farmerDetails.setVisibility(View.GONE);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogAllMessages.dismiss();
                // With no farmer id, the name inputs are made editable and all farmer-derived
                // values are cleared before the name step is shown.
                enableEditText(editText_applicantName);
                enableEditText(editText_fatherHusbandName);
                resetAgricultureFarmerData();
                goneView(new View[]{linearLayout_farmerId});
                visibleView(new View[]{linearLayout_name});

            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogAllMessages.dismiss();
            }
        });

        alertDialogAllMessages = dialogBuilder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Clears the farmer id and the values tied to it (khasra, khata, name, father/husband name,
     * gender) in both the model and the inputs. Gender goes back to spinner position 0, the
     * "nothing selected" slot.
     */
    public void resetAgricultureFarmerData(){
        farmerId=null;

        newConnection.setFarmerId(null);
        editText_khasraNo.setText("");
        editText_khataNo.setText("");

        newConnection.setKhesraNo(null);
        newConnection.setKhataNo(null);

        newConnection.setName(null);
        editText_applicantName.setText("");

        newConnection.setFather_husbandName(null);
        editText_fatherHusbandName.setText("");

        newConnection.setGender(null);
        spinner_selectGender.setSelection(0);
        newConnection.setGender(null);

        newConnection.setFarmerId(null);
        editText_farmerId.setText("");

    }

    EditText editText_username,editText_password,editText_enterLoad,editText_farmerId,editText_khasraNo,editText_khataNo,
            editText_applicantName,editText_fatherHusbandName,editText_enterOtp,editText_mobNo,
            editText_buildingNo_installationAddress,editText_street_installationAddress,editText_addressLine1_installationAddress,
            editText_addressLine2_installationAddress,editText_addressLine3_installationAddress,editText_city_installationAddress,
            editText_pincode_installationAddress;

    Spinner spinner_selectPanchayat,spinner_selectGender,spinner_selectDistrict,
            spinner_selectVillage,spinner_selectBlock;

    TextView textView_error_enterMobileNo,textView_error_selectDistrict,textView_error_panchayat,
            textView_error_block,textView_error_village,textView_error_farmerId;

    LinearLayout linearLayout_discomLogin,linearLayout_error_selectArea,linearLayout_enterMobile,linearLayout_connectionSubCategories,
            linearLayout_uploadFailed,linearLayout_finalizeApplication,linearLayout_installationAddress,linearLayout_enterLoad,
            linearLayout_selectAreas,linearLayout_guidelines,linearLayout_farmerId,linearLayout_name,
            linearLayout_selectOffice,linearLayout_verifyOtp,linearLayout_submissionFailure;
}
