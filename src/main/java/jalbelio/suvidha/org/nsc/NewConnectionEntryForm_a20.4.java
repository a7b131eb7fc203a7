package jalbelio.suvidha.org.nsc;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

public class NewConnectionEntryForm_a20 extends AppCompatActivity implements View.OnClickListener{


    EditText editText_enterOtp, editText_applicantName,editText_descriptionOfFirm,editText_nameOfFirm, editText_fatherHusbandName;
    EditText editText_khataNo, editText_enterLoad, editText_khesraNo,editText_mobNo;

    EditText editText_buildingNo_presentAddress,editText_street_presentAddress,editText_addressLine1_presentAddress,editText_addressLine2_presentAddress,editText_addressLine3_presentAddress,editText_city_presentAddress,editText_pincode_presentAddress;
    EditText editText_buildingNo_permanentAddress,editText_street_permanentAddress,editText_addressLine1_permanentAddress,editText_addressLine2_permanentAddress,editText_addressLine3_permanentAddress,editText_city_permanentAddress,editText_pincode_permanentAddress;
    EditText editText_buildingNo_installationAddress,editText_street_installationAddress,editText_addressLine1_installationAddress,editText_addressLine2_installationAddress,editText_addressLine3_installationAddress,editText_city_installationAddress,editText_pincode_installationAddress;

    EditText editText_farmerId;

    Spinner spinner_selectGender,spinner_selectDistrict,spinner_selectBlock,spinner_selectPanchayat,spinner_selectVillage;

    TextView textView_proprietary, textView_partnership, textView_company;
    LinearLayout linearLayout_error_selectArea;
    TextView textView_error_enterMobileNo,textView_error_selectDistrict
            ,textView_error_block,textView_error_village,textView_error_panchayat
            ,textView_error_section,textView_error_division,textView_error_subDivision,textView_errorSelectArea;


    CardView cardView_propreitry, cardView_partnership, cardView_company;
    /**
     * Null or empty means no block data has been received for the chosen district.
     * checkOtpSentValidity blocks on this.
     */
    List<Block> allBlockList = null;
    AlertDialog alertDialogBasicDetailsSubmit;
    NewConnectionApplicant newConnection = null;
    Tariff selectedTariff = null;

    /**
     * Clears everything tied to the connection type: all three addresses, khata/khesra, applicant
     * details, load, gender, farmer id and ownership. Each field is cleared in both the view and
     * newConnection, so the two stay in step.
     */
    public void resetFieldsOnConnectionTypeChange(){
        resetEntriesPermanentAddressOnUnCheck();
        resetEntriesPresentAddressOnUnCheck();
        resetEntriesInstallationAddress();
        resetEntriesKhataKhasra();

        // newConnection starts as null, so this and the other reset and copy methods need it
        // assigned before they are called.
        newConnection.setName(null);
        editText_applicantName.setText("");
        newConnection.setDescriptionOfFirm(null);
        editText_descriptionOfFirm.setText("");
        newConnection.setNameOfFirm(null);
        editText_nameOfFirm.setText("");
        newConnection.setFather_husbandName(null);
        editText_fatherHusbandName.setText("");
        newConnection.setLoad(null);
        editText_enterLoad.setText("");
        // Load unit is cleared only in the model. No widget is reset for it here.
        newConnection.setLoadUnit(null);
        newConnection.setGender(null);
        // Position 0 is what the validity checks treat as "nothing selected".
        spinner_selectGender.setSelection(0);

        editText_farmerId.setText("");
        newConnection.setFarmerId(null);

        //Enabling Edit Texts if they are disabled
        enableEditText(editText_applicantName);
        enableEditText(editText_fatherHusbandName);

        //updating card background to appear as blank/clear
        if(newConnection.getOwnershipType()!=null && newConnection.getOwnershipType().length() >0){
            // Only the card that matches the current ownership value is reverted. The match is
            // exact and case-sensitive, so any other value leaves every card as it is.
            if(newConnection.getOwnershipType().equals("Proprietary")){
                cardView_propreitry.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                textView_proprietary.setTextColor(getResources().getColor(R.color.black));
            }else{
                if(newConnection.getOwnershipType().equals("Partnership")){
                    cardView_partnership.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                    textView_partnership.setTextColor(getResources().getColor(R.color.black));
                }else{
                    if(newConnection.getOwnershipType().equals("Company")){
                        cardView_company.setCardBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                        textView_company.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
        }
        // This must stay after the card colour reset above, because the card to revert is chosen
        // from this value.
        newConnection.setOwnershipType(null);

        newConnection.setSelectConnectionSubType(null);


    }
    /**
     * Copies the installation address into the permanent fields and the model, including the
     * combined installation address. It is a copy at the moment of the call, so later edits to the
     * installation address are not carried over.
     */
    public void copyInstalledAddressToPermanentAddressOnCheck(){
        //Performing copy of installation address to permanent
        editText_buildingNo_permanentAddress.setText(newConnection.getHouseBuildingNoInstallationAddress());
        editText_street_permanentAddress.setText(newConnection.getStreetInstallationAddress());
        editText_addressLine1_permanentAddress.setText(newConnection.getAddressLine1InstallationAddress());
        editText_addressLine2_permanentAddress.setText(newConnection.getAddressLine2InstallationAddress());
        editText_addressLine3_permanentAddress.setText(newConnection.getAddressLine3InstallationAddress());
        editText_city_permanentAddress.setText(newConnection.getCityDistrictInstallationAddress());
        editText_pincode_permanentAddress.setText(newConnection.getPincodeInstallationAddress());

        newConnection.setPermanentAddress(newConnection.getInstallationAddress());
        newConnection.setHouseBuildingNoPermanentAddress(newConnection.getHouseBuildingNoInstallationAddress());
        newConnection.setStreetPermanentAddress(newConnection.getStreetInstallationAddress());
        newConnection.setAddressLine1PermanentAddress(newConnection.getAddressLine1InstallationAddress());
        newConnection.setAddressLine2PermanentAddress(newConnection.getAddressLine2InstallationAddress());
        newConnection.setAddressLine3PermanentAddress(newConnection.getAddressLine3InstallationAddress());
        newConnection.setCityDistrictPermanentAddress(newConnection.getCityDistrictInstallationAddress());
        newConnection.setPincodePermanentAddress(newConnection.getPincodeInstallationAddress());
    }
    public void copyInstalledAddressToPresentAddressOnCheck(){
        //Performing copy of installation address to present
        editText_buildingNo_presentAddress.setText(newConnection.getHouseBuildingNoInstallationAddress());
        editText_street_presentAddress.setText(newConnection.getStreetInstallationAddress());
        editText_addressLine1_presentAddress.setText(newConnection.getAddressLine1InstallationAddress());
        editText_addressLine2_presentAddress.setText(newConnection.getAddressLine2InstallationAddress());
        editText_addressLine3_presentAddress.setText(newConnection.getAddressLine3InstallationAddress());
        editText_city_presentAddress.setText(newConnection.getCityDistrictInstallationAddress());
        editText_pincode_presentAddress.setText(newConnection.getPincodeInstallationAddress());

        newConnection.setPresentAddress(newConnection.getInstallationAddress());
        newConnection.setHouseBuildingNoPresentAddress(newConnection.getHouseBuildingNoInstallationAddress());
        newConnection.setStreetPresentAddress(newConnection.getStreetInstallationAddress());
        newConnection.setAddressLine1PresentAddress(newConnection.getAddressLine1InstallationAddress());
        newConnection.setAddressLine2PresentAddress(newConnection.getAddressLine2InstallationAddress());
        newConnection.setAddressLine3PresentAddress(newConnection.getAddressLine3InstallationAddress());
        newConnection.setCityDistrictPresentAddress(newConnection.getCityDistrictInstallationAddress());
        newConnection.setPincodePresentAddress(newConnection.getPincodeInstallationAddress());
    }
    /**
     * If permanent was itself copied from installation, present ends up with those same
     * installation values.
     */
    public void copyPermanentAddressToPresentAddressOnCheck(){
        //Performing copy of permanent address to present
        editText_buildingNo_presentAddress.setText(newConnection.getHouseBuildingNoPermanentAddress());
        editText_street_presentAddress.setText(newConnection.getStreetPermanentAddress());
        editText_addressLine1_presentAddress.setText(newConnection.getAddressLine1PermanentAddress());
        editText_addressLine2_presentAddress.setText(newConnection.getAddressLine2PermanentAddress());
        editText_addressLine3_presentAddress.setText(newConnection.getAddressLine3PermanentAddress());
        editText_city_presentAddress.setText(newConnection.getCityDistrictPermanentAddress());
        editText_pincode_presentAddress.setText(newConnection.getPincodePermanentAddress());

        newConnection.setPresentAddress(newConnection.getPermanentAddress());
        newConnection.setHouseBuildingNoPresentAddress(newConnection.getHouseBuildingNoPermanentAddress());
        newConnection.setStreetPresentAddress(newConnection.getStreetPermanentAddress());
        newConnection.setAddressLine1PresentAddress(newConnection.getAddressLine1PermanentAddress());
        newConnection.setAddressLine2PresentAddress(newConnection.getAddressLine2PermanentAddress());
        newConnection.setAddressLine3PresentAddress(newConnection.getAddressLine3PermanentAddress());
        newConnection.setCityDistrictPresentAddress(newConnection.getCityDistrictPermanentAddress());
        newConnection.setPincodePresentAddress(newConnection.getPincodePermanentAddress());
    }
    /**
     * Blank is stored as null in the model, but as an empty string in the views.
     */
    public void resetEntriesPermanentAddressOnUnCheck(){
        //Setting all permanent addresses to blank + null
        //ALSO SHOWING THAT NO DATA IS PRESENT
        editText_buildingNo_permanentAddress.setText("");
        editText_street_permanentAddress.setText("");
        editText_addressLine1_permanentAddress.setText("");
        editText_addressLine2_permanentAddress.setText("");
        editText_addressLine3_permanentAddress.setText("");
        editText_city_permanentAddress.setText("");
        editText_pincode_permanentAddress.setText("");

        newConnection.setPermanentAddress(null);

        newConnection.setHouseBuildingNoPermanentAddress(null);
        newConnection.setStreetPermanentAddress(null);
        newConnection.setAddressLine1PermanentAddress(null);
        newConnection.setAddressLine2PermanentAddress(null);
        newConnection.setAddressLine3PermanentAddress(null);
        newConnection.setCityDistrictPermanentAddress(null);
        newConnection.setPincodePermanentAddress(null);

    }
    public void resetEntriesPresentAddressOnUnCheck(){
        //Setting all present addresses to blank + null
        //ALSO SHOWING THAT NO DATA IS PRESENT
        editText_buildingNo_presentAddress.setText("");
        editText_street_presentAddress.setText("");
        editText_addressLine1_presentAddress.setText("");
        editText_addressLine2_presentAddress.setText("");
        editText_addressLine3_presentAddress.setText("");
        editText_city_presentAddress.setText("");
        editText_pincode_presentAddress.setText("");

        newConnection.setPresentAddress(null);

        newConnection.setHouseBuildingNoPresentAddress(null);
        newConnection.setStreetPresentAddress(null);
        newConnection.setAddressLine1PresentAddress(null);
        newConnection.setAddressLine2PresentAddress(null);
        newConnection.setAddressLine3PresentAddress(null);
        newConnection.setCityDistrictPresentAddress(null);
        newConnection.setPincodePresentAddress(null);

    }
    public void resetEntriesInstallationAddress(){
        //Setting all installation addresses to blank + null
        //ALSO SHOWING THAT NO DATA IS PRESENT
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
    public void resetEntriesKhataKhasra(){
        //Resetting khata and khesra numbers
        editText_khesraNo.setText("");
        editText_khataNo.setText("");
        newConnection.setKhesraNo(null);
        newConnection.setKhataNo(null);
    }
    public void submitFormBasicDetailsDialogBox(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context,R.layout.dialog_details_confirmation_d2, null);

        builder.setView(view);
        // With cancel disabled, the dialog can only be closed by the submit or cancel button.
        builder.setCancelable(false);
        Button button_submit = view.findViewById(R.id.d2_button_submit);
        Button button_cancel = view.findViewById(R.id.d2_button_cancel);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then the form is sent with the current
                // newConnection.
                alertDialogBasicDetailsSubmit.dismiss();
                //code if submit pressed
                new SendFormAsync(NewConnectionEntryForm_a20.this, newConnection).execute();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Code if cancel pressed.
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });
        // The dialog is stored in the field before show(). Both button listeners read that field
        // when clicked to dismiss the dialog.
        alertDialogBasicDetailsSubmit = builder.create();
        alertDialogBasicDetailsSubmit.show();

    }
    /**
     * The checks run in order: district, fetched block data, blank mobile, then valid mobile. The
     * first failure returns, so only one message shows at a time. Error views are made visible
     * here but never hidden.
     */
    public boolean checkOtpSentValidity(){
        if(spinner_selectDistrict.getSelectedItemPosition() ==0){
            textView_error_selectDistrict.setVisibility(View.VISIBLE);
            textView_error_selectDistrict.setText("Please select a district to continue.");
            return false;
        }
        // An empty or null block list means the district's data was not received, so a dialog is
        // shown instead of an inline error.
        if(allBlockList==null || allBlockList.size()==0){
            Utils.generalAlert(this, "Required Data not fetched!", "We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
            return false;
        }
        // Blank is checked first so it gets its own message before the format check.
        if(editText_mobNo.getText()==null || editText_mobNo.getText().toString().length()==0) {
            textView_error_enterMobileNo.setVisibility(View.VISIBLE);
            textView_error_enterMobileNo.setText("Mobile No can not be left blank.");
            return false;
        }
        if(!Utils.isValidMobile(editText_mobNo.getText().toString())){
            textView_error_enterMobileNo.setVisibility(View.VISIBLE);
            textView_error_enterMobileNo.setText("Enter a valid 10 digit Mobile No.");
            return false;
        }
        return true;
    }
    public boolean verifyOtpValidity(){
        // Only emptiness is checked. Spaces count as entered text, and there is no length or
        // format check.
        if(editText_enterOtp!=null && editText_enterOtp.getText()!=null && editText_enterOtp.getText().toString().length()!=0)
        return true;
        else{
            Utils.generalAlert(this, "OTP is blank","OTP can not be left blank. Please enter OTP received.");
            return false;
        }
    }
    /**
     * Each spinner uses position 0 as "not selected". Block, then panchayat, then village are
     * checked, stopping at the first one missing.
     */
    public boolean checkNextSelectAreasValidity(){
        if(spinner_selectBlock.getSelectedItemPosition()==0){
            textView_error_block.setVisibility(View.VISIBLE);
            return false;
        }
        if(spinner_selectPanchayat.getSelectedItemPosition()==0){
            textView_error_panchayat.setVisibility(View.VISIBLE);
            return false;
        }
        if(spinner_selectVillage.getSelectedItemPosition()==0){
            textView_error_village.setVisibility(View.VISIBLE);
            return false;
        }
        // This returns true even when rural/urban is still unknown. The fetch runs in the
        // background and checkNextSelectOfficeValidity checks the result later. When offline,
        // nothing is fetched, so that later check shows the error.
        if(newConnection.getRuralUrban()==null || newConnection.getRuralUrban().trim().length()==0){
            //fetching rural/urban in the background when it is not known yet
            if(Utils.isOnline(NewConnectionEntryForm_a20.this))
            new GetRuralUrban(NewConnectionEntryForm_a20.this).execute();
        }
        return true;
    }
    /**
     * Division, subdivision and section are checked in that order, and the first one missing stops
     * the check.
     */
    public boolean checkNextSelectOfficeValidity(){
        if(newConnection.getDivisionId()==null || newConnection.getDivisionId().length()==0){
            textView_error_division.setVisibility(View.VISIBLE);
            return false;
        }
        else{
            if(newConnection.getSubDivisionId()==null || newConnection.getSubDivisionId().length()==0){
                textView_error_subDivision.setVisibility(View.VISIBLE);
                return false;
            }
            else{
                if(newConnection.getSectionId()==null || newConnection.getSectionId().length()==0){
                    textView_error_section.setVisibility(View.VISIBLE);
                    return false;
                }
                else{
                    // Rural/urban is checked again here because the fetch started during area
                    // selection may have failed or not yet finished. The error text includes the
                    // panchayat code.
                    if(newConnection.getRuralUrban()==null || newConnection.getRuralUrban().trim().length()==0){
                        visibleView(new View[]{linearLayout_error_selectArea});
                        textView_errorSelectArea.setText("Data not received for Panchayat selected. Error Code:"+newConnection.getPanchayatCode()+":R_U_Error.\nPlease Click Back button of mobile and go back to previous screen. Under 'Select Panchayat', select 'Select Panchayat', the very first option in the drop down, then, select your desired Panchayat, Village again.\nIf error persists, go to nearest Discom Division/SubDivision Office and show this error.");
                        return false;
                    }
                }
            }
        }
        return true;
    }
    public boolean validateLoadEntered(){
        if((editText_enterLoad.getText()==null || editText_enterLoad.getText().toString().length()==0)){
            // The range shown comes from the selected tariff, which may still be null at this
            // point.
            Utils.generalAlert(NewConnectionEntryForm_a20.this, "No Load entered", "Please enter valid Load value in range "+loadRange(selectedTariff));
            return false;
        }else{
            // The load is stored in the model before the range check runs, so the model keeps the
            // entered value even when this method returns false.
            newConnection.setLoad(editText_enterLoad.getText().toString());
            //these tariffs accept decimal loads, the rest only whole numbers
            if(newConnection.getTariffId().equals("NDS-IID(A)") || newConnection.getTariffId().equals("KJ_BPL_MTR")||(newConnection.getTariffId().equals("SS-II")&& newConnection.getPhase().equals("1"))||(newConnection.getTariffId().equals("SS-I")&& newConnection.getPhase().equals("1"))){
                if(!checkRangeValidityDecimalLoad(newConnection.getLoad()))return false;
            }else
            if(!checkRangeValidityIntegerLoad(newConnection.getLoad()))return false;
        }
        return true;
    }


}
