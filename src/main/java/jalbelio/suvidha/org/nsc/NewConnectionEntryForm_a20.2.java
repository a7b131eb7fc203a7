package jalbelio.suvidha.org.nsc;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;

/**
 * Single-screen, multi-step form for a new connection. Each step is a panel in the same layout,
 * and one NewConnectionApplicant collects every value. Area spinners cascade from district through
 * block, panchayat and village to division, subdivision and section. Each level clears the levels
 * below it when it changes.
 */
public class NewConnectionEntryForm_a20 extends AppCompatActivity implements View.OnClickListener{

    LinearLayout linearLayout_enterDistrictMobile, linearLayout_selectAreas, linearLayout_selectConnectionType,linearLayout_industrialConnectionSelection,linearLayout_connectionSubCategories;
    LinearLayout linearLayout_enterLoad;
    LinearLayout linearLayout_name;
    LinearLayout linearLayout_installationAddress;
    LinearLayout linearLayout_permanentAddress;
    LinearLayout linearLayout_finalizeApplication;
    LinearLayout linearLayout_selectDistrict;

    LinearLayout linearLayout_presentAddress;

    EditText editText_mobNo, editText_enterOtp;

    Button button_changeDistrictMobileNo, button_resendOtp;
    Button button_backToSelectConnectionType_sourceIndustrial,button_backToSelectConnectionType_sourceConnectionSubCategories;

    CardView cardView_sendOtp, cardView_verifyOtp;
    CardView cardView_next_selectAreas, cardView_next_enterLoad, cardView_next_enterName, cardView_next_permanentAddress, cardView_next_presentAddress, cardView_submitBasicDetails;
    CardView cardView_next_enterInstallationAddress;
    CardView cardView_selectConnectionType_domestic, cardView_selectConnectionType_commercial, cardView_selectConnectionType_industrial, cardView_selectConnectionType_hgn, cardView_selectConnectionType_pww, cardView_selectConnectionType_agriculture;
    CardView cardView_lowTensionIndustrial,cardView_highTensionIndustrial;
    Button button_backToSelectArea, button_backToSelectPhaseAndLoadRange, button_backToEnterLoad,button_backToEnterName,button_backToInstallationAddress_permanentAddress, button_backToPermanentAddress_presentAddress, button_backToPermanentAddress_finalizeApplication;
    Button button_viewForm_enterName, button_viewForm_connectionType, button_viewForm_connectionSubType, button_viewForm_selectTariffPhaseLoadRange, button_viewForm_enterLoad;
    CardView cardView_submitBasicDetailsTryAgain;
    CardView cardView_uploadDocuments;
    CardView cardView_next_selectOffice;
    CardView cardView_viewForm_enterAddress;
    CardView cardView_viewForm_enterAddress_permanentAddress, cardView_viewForm_enterAddress_presentAddress;
    CardView cardView_viewForm_finalizeApplication;
    CardView cardView_propreitry, cardView_partnership, cardView_company;

    EditText editText_applicantName, editText_fatherHusbandName;
    EditText editText_buildingNo_installationAddress, editText_street_installationAddress, editText_addressLine1_installationAddress, editText_addressLine2_installationAddress, editText_addressLine3_installationAddress, editText_city_installationAddress, editText_pincode_installationAddress, editText_email;
    EditText editText_buildingNo_permanentAddress, editText_street_permanentAddress, editText_addressLine1_permanentAddress, editText_addressLine2_permanentAddress, editText_addressLine3_permanentAddress, editText_city_permanentAddress, editText_pincode_permanentAddress;
    EditText editText_buildingNo_presentAddress, editText_street_presentAddress, editText_addressLine1_presentAddress, editText_addressLine2_presentAddress, editText_addressLine3_presentAddress, editText_city_presentAddress, editText_pincode_presentAddress;

    CheckBox checkBox_permanentAddressSameAsInstallationAddress;

    CheckBox checkBox_presentAddressSameAsInstallationAddress, checkBox_presentAddressSameAsPermanentAddress;
    EditText editText_nameOfFirm, editText_descriptionOfFirm;
    EditText editText_enterLoad;

    EditText editText_farmerId;

    LinearLayout linearLayout_error_selectArea;

    LinearLayout linearLayout_newConnectionPurpose;

    LinearLayout linearLayout_farmerId, linearLayout_khesraNo, linearLayout_khataNo;
    EditText editText_khesraNo, editText_khataNo;
    LinearLayout linearLayout_applicantGender,linearLayout_applicantName;

    CardView cardView_validateFarmerId, cardView_proceedWithoutFarmerId,cardView_backToFinalizeApplication;

    LinearLayout linearLayout_descriptionOfFirm, linearLayout_nameOfFirm, linearLayout_fatherHusbandName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_entry_form_a20);

        // With LAYOUT_FULLSCREEN and LAYOUT_STABLE the content is drawn under the status bar.
        // LIGHT_STATUS_BAR switches the status bar icons to dark so they stay readable on the
        // light, transparent bar set below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // layoutInDisplayCutoutMode and its SHORT_EDGES value only exist from API 28. On older
        // devices this step is skipped and the system default cutout handling applies.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        int statusBarHeight;
        // The platform status_bar_height dimen is looked up by name. getIdentifier returns 0 when
        // it is not found, and the height then falls back to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }

        linearLayout_title = findViewById(R.id.a20_linearLayout_title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Because content is drawn under the status bar, the title is pushed down by the bar
        // height plus 10. Margins here are raw pixels, as getDimensionPixelSize returns pixels.
        // For example, a 63 px status bar gives a top margin of 73 px.
        layoutParams.topMargin = statusBarHeight + 10;
        layoutParams.bottomMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        linearLayout_title.setLayoutParams(layoutParams);

        // Each creation of the activity starts a new applicant with status INCOMPLETE. Every step
        // of the form writes into this one object.
        newConnection = new NewConnectionApplicant();
        newConnection.setCurrentStatus("INCOMPLETE");

        linearLayout_enterDistrictMobile = findViewById(R.id.a20_linearLayout_enterDistrictMobile);
        linearLayout_verifyOtp = findViewById(R.id.a20_linearLayout_verifyOtp);
        linearLayout_selectAreas = findViewById(R.id.a20_linearLayout_selectAreas);
        linearLayout_selectConnectionType = findViewById(R.id.a20_linearLayout_selectConnectionType);
        
        // Area spinners are bound here, before their listeners are attached further down.
        spinner_selectDistrict = findViewById(R.id.a20_spinner_selectDistrict);
        editText_mobNo = findViewById(R.id.a20_editText_enterMobileNo);
        cardView_sendOtp = findViewById(R.id.a20_cardView_sendOtp);

        spinner_selectBlock = findViewById(R.id.a20_spinner_selectBlock);
        spinner_selectPanchayat = findViewById(R.id.a20_spinner_selectPanchayat);
        spinner_selectVillage = findViewById(R.id.a20_spinner_selectVillage);

        spinner_selectDivision = findViewById(R.id.a20_spinner_selectDivision);
        spinner_selectSubDivision = findViewById(R.id.a20_spinner_selectSubDivision);
        spinner_selectSection = findViewById(R.id.a20_spinner_selectSection);

        textView_district = findViewById(R.id.a20_textView_district);
        textView_mobileNo = findViewById(R.id.a20_textView_mobileNo);
        textView_error_enterMobileNo = findViewById(R.id.a20_textView_error_enterMobileNo);
        textView_error_selectDistrict = findViewById(R.id.a20_textView_error_selectDistrict);

        editText_enterOtp = findViewById(R.id.a20_editText_enterOtp);
        cardView_verifyOtp = findViewById(R.id.a20_cardView_verifyOtp);
        button_resendOtp = findViewById(R.id.a20_button_resendOtp);
        button_changeDistrictMobileNo = findViewById(R.id.a20_button_changeDistrictMobileNo);

        spinner_selectBlock = findViewById(R.id.a20_spinner_selectBlock);
        spinner_selectPanchayat = findViewById(R.id.a20_spinner_selectPanchayat);
        spinner_selectVillage = findViewById(R.id.a20_spinner_selectVillage);
        spinner_selectGender = findViewById(R.id.a20_spinner_selectGender);
        textView_error_applicantgender = findViewById(R.id.a20_textView_error_applicantgender);

        textView_selectDivision = findViewById(R.id.a20_textView_selectDivision);
        textView_selectSubDivision = findViewById(R.id.a20_textView_selectSubDivision);
        textView_selectSection = findViewById(R.id.a20_textView_selectSection);

        // Next on the area step. Its click is handled in onClick like the other step buttons.
        cardView_next_selectAreas = findViewById(R.id.a20_cardView_next_selectAreas);

        button_backToSelectArea = findViewById(R.id.a20_button_backToSelectArea);
        
        cardView_selectConnectionType_domestic = findViewById(R.id.a20_cardView_selectConnectionType_domestic);
        cardView_selectConnectionType_commercial = findViewById(R.id.a20_cardView_selectConnectionType_commercial);
        cardView_selectConnectionType_industrial = findViewById(R.id.a20_cardView_selectConnectionType_industrial);
        cardView_selectConnectionType_hgn = findViewById(R.id.a20_cardView_selectConnectionType_hgn);
        cardView_selectConnectionType_pww = findViewById(R.id.a20_cardView_selectConnectionType_pww);
        cardView_selectConnectionType_agriculture = findViewById(R.id.a20_cardView_selectConnectionType_agriculure);
        linearLayout_industrialConnectionSelection = findViewById(R.id.a20_linearLayout_industrialConnectionSelection);
        linearLayout_connectionSubCategories = findViewById(R.id.a20_linearLayout_connectionSubCategories);

        linearLayout_enterLoad = findViewById(R.id.a20_linearLayout_enterLoad);
        linearLayout_name = findViewById(R.id.a20_linearLayout_name);
        linearLayout_installationAddress = findViewById(R.id.a20_linearLayout_installedAddress);
        button_backToSelectConnectionType_sourceIndustrial = findViewById(R.id.a20_button_backToSelectConnectionType_sourceIndustrial);
        cardView_lowTensionIndustrial = findViewById(R.id.a20_cardView_lowTensionIndustrial);
        cardView_highTensionIndustrial = findViewById(R.id.a20_cardView_highTensionIndustrial);
        button_backToSelectConnectionType_sourceConnectionSubCategories = findViewById(R.id.a20_button_backToSelectConnectionType_sourceConnectionSubCategories);

        recyclerView_PhaseAndLoadRange = findViewById(R.id.a20_recyclerView_PhaseAndLoadRange);
        button_backToSelectPhaseAndLoadRange = findViewById(R.id.a20_button_backToSelectPhaseAndLoadRange);
        textView_selectedTariffId = findViewById(R.id.a20_textView_selectedTariffId);
        textView_selectedTariffType = findViewById(R.id.a20_textView_selectedTariffType);
        textView_selectedLine = findViewById(R.id.a20_textView_selectedLine);
        textView_selectedPhase = findViewById(R.id.a20_textView_selectedPhase);
        textView_selectedLoadRange = findViewById(R.id.a20_textView_selectedLoadRange);
        textView_selectedLoadUnit = findViewById(R.id.a20_textView_selectedLoadUnit);
        editText_enterLoad = findViewById(R.id.a20_editText_enterLoad);
        cardView_next_enterLoad = findViewById(R.id.a20_cardView_next_enterLoad);
        linearLayout_selectedLine = findViewById(R.id.a20_linearLayout_selectedLine);

        button_viewForm_enterName = findViewById(R.id.a20_button_viewForm_enterName);
        button_viewForm_connectionType = findViewById(R.id.a20_button_viewForm_connectionType);
        button_viewForm_connectionSubType = findViewById(R.id.a20_button_viewForm_connectionSubType);
        button_viewForm_selectTariffPhaseLoadRange = findViewById(R.id.a20_button_viewForm_selectTariffPhaseLoadRange);
        button_viewForm_enterLoad = findViewById(R.id.a20_button_viewForm_enterLoad);
        cardView_viewForm_enterAddress = findViewById(R.id.a20_cardView_viewForm_enterAddress);

        cardView_propreitry = findViewById(R.id.a20_cardView_propreitry);
        cardView_partnership = findViewById(R.id.a20_cardView_partnership);
        cardView_company = findViewById(R.id.a20_cardView_company);

        textView_proprietary = findViewById(R.id.a20_textView_proprietary);
        textView_partnership = findViewById(R.id.a20_textView_partnership);
        textView_company = findViewById(R.id.a20_textView_company);

        textView_error_block = findViewById(R.id.a20_textView_error_block);
        textView_error_panchayat = findViewById(R.id.a20_textView_error_panchayat);
        textView_error_village = findViewById(R.id.a20_textView_error_village);

        textView_error_division = findViewById(R.id.a20_textView_error_division);
        textView_error_subDivision = findViewById(R.id.a20_textView_error_subDivision);
        textView_error_section = findViewById(R.id.a20_textView_error_section);

        linearLayout_typeOfOwnershipIndustrial = findViewById(R.id.a20_linearLayout_typeOfOwnershipIndustrial);

        button_backToEnterLoad = findViewById(R.id.a20_button_backToEnterLoad);

        textView_applicantName = findViewById(R.id.a20_textView_applicantName);
        editText_applicantName = findViewById(R.id.a20_editText_applicantName);
        linearLayout_fatherHusbandName = findViewById(R.id.a20_linearLayout_fatherHusbandName);
        textView_fatherHusbandName = findViewById(R.id.a20_textView_fatherHusbandName);
        editText_fatherHusbandName = findViewById(R.id.a20_editText_fatherHusbandName);
        cardView_next_enterName = findViewById(R.id.a20_cardView_next_enterName);
        button_backToEnterName = findViewById(R.id.a20_button_backToEnterName);

        editText_buildingNo_installationAddress = findViewById(R.id.a20_editText_buildingNo_installationAddress);
        editText_street_installationAddress = findViewById(R.id.a20_editText_street_installationAddress);
        editText_addressLine1_installationAddress = findViewById(R.id.a20_editText_addressLine1_installationAddress);
        editText_addressLine2_installationAddress = findViewById(R.id.a20_editText_addressLine2_installationAddress);
        editText_addressLine3_installationAddress = findViewById(R.id.a20_editText_addressLine3_installationAddress);

        editText_city_installationAddress = findViewById(R.id.a20_editText_city_installationAddress);
        editText_pincode_installationAddress = findViewById(R.id.a20_editText_pincode_installationAddress);
        editText_email = findViewById(R.id.a20_editText_email_installationAddress);

        cardView_submitBasicDetails = findViewById(R.id.a20_cardView_submitBasicDetails);

        linearLayout_submissionSuccess = findViewById(R.id.a20_linearLayout_submissionSuccess);
        linearLayout_submissionFailure = findViewById(R.id.a20_linearLayout_submissionFailure);
        cardView_backToFinalizeApplication = findViewById(R.id.a20_cardView_backToFinalizeApplication);
        cardView_submitBasicDetailsTryAgain = findViewById(R.id.a20_cardView_submitBasicDetailsTryAgain);
        cardView_uploadDocuments = findViewById(R.id.a20_cardView_uploadDocuments);

        textView_requestNo = findViewById(R.id.a20_textView_requestNo);

        linearLayout_selectDistrict = findViewById(R.id.a20_linearLayout_selectDistrict);
        linearLayout_selectOffice = findViewById(R.id.a20_linearLayout_selectOffice);
        cardView_next_selectOffice = findViewById(R.id.a20_cardView_next_selectOffice);

        textView_error_applicantName = findViewById(R.id.a20_textView_error_applicantName);
        textView_error_fatherHusbandName = findViewById(R.id.a20_textView_error_fatherHusbandName);
        textView_error_installationAddress = findViewById(R.id.a20_textView_error_installationAddress);
        
        linearLayout_permanentAddress = findViewById(R.id.a20_linearLayout_permanentAddress);
        button_backToInstallationAddress_permanentAddress = findViewById(R.id.a20_button_backToInstallationAddress_permanentAddress);
        cardView_viewForm_enterAddress_permanentAddress = findViewById(R.id.a20_cardView_viewForm_enterAddress_permanentAddress);

        checkBox_permanentAddressSameAsInstallationAddress = findViewById(R.id.a20_checkBox_permanentAddressSameAsInstallationAddress);
        
        editText_buildingNo_permanentAddress = findViewById(R.id.a20_editText_buildingNo_permanentAddress);
        editText_street_permanentAddress = findViewById(R.id.a20_editText_street_permanentAddress);
        editText_addressLine1_permanentAddress = findViewById(R.id.a20_editText_addressLine1_permanentAddress);
        editText_addressLine2_permanentAddress = findViewById(R.id.a20_editText_addressLine2_permanentAddress);
        editText_addressLine3_permanentAddress = findViewById(R.id.a20_editText_addressLine3_permanentAddress);

        editText_city_permanentAddress = findViewById(R.id.a20_editText_city_permanentAddress);
        editText_pincode_permanentAddress = findViewById(R.id.a20_editText_pincode_permanentAddress);
        cardView_next_permanentAddress = findViewById(R.id.a20_cardView_next_permanentAddress);
        textView_error_permanentAddress = findViewById(R.id.a20_textView_error_permanentAddress);

        button_backToPermanentAddress_finalizeApplication = findViewById(R.id.a20_button_back_finalizeApplication);
        cardView_viewForm_finalizeApplication = findViewById(R.id.a20_cardView_viewForm_finalizeApplication);

        cardView_next_enterInstallationAddress = findViewById(R.id.a20_cardView_next_enterInstallationAddress);
        linearLayout_finalizeApplication = findViewById(R.id.a20_linearLayout_finalizeApplication);

        linearLayout_nameOfFirm = findViewById(R.id.a20_linearLayout_nameOfFirm);
        linearLayout_descriptionOfFirm = findViewById(R.id.a20_linearLayout_descriptionOfFirm);

        editText_nameOfFirm = findViewById(R.id.a20_editText_nameOfFirm);
        editText_descriptionOfFirm = findViewById(R.id.a20_editText_descriptionOfFirm);
        
        textView_error_descriptionOfBusinessFirm = findViewById(R.id.a20_textView_error_descriptionOfBusinessFirm);
        textView_error_nameOfBusinessFirm = findViewById(R.id.a20_textView_error_nameOfBusinessFirm);

        linearLayout_uploadFailed = findViewById(R.id.a20_linearLayout_uploadFailed);

        linearLayout_presentAddress = findViewById(R.id.a20_linearLayout_presentAddress);
        button_backToPermanentAddress_presentAddress = findViewById(R.id.a20_button_backToPermanentAddress_presentAddress);
        cardView_viewForm_enterAddress_presentAddress = findViewById(R.id.a20_cardView_viewForm_enterAddress_presentAddress);

        checkBox_presentAddressSameAsPermanentAddress = findViewById(R.id.a20_checkBox_presentAddressSameAsPermanentAddress);
        checkBox_presentAddressSameAsInstallationAddress = findViewById(R.id.a20_checkBox_presentAddressSameAsInstallationAddress);
        
        editText_buildingNo_presentAddress = findViewById(R.id.a20_editText_buildingNo_presentAddress);
        editText_street_presentAddress = findViewById(R.id.a20_editText_street_presentAddress);
        editText_addressLine1_presentAddress = findViewById(R.id.a20_editText_addressLine1_presentAddress);
        editText_addressLine2_presentAddress = findViewById(R.id.a20_editText_addressLine2_presentAddress);
        editText_addressLine3_presentAddress = findViewById(R.id.a20_editText_addressLine3_presentAddress);

        editText_city_presentAddress = findViewById(R.id.a20_editText_city_presentAddress);
        editText_pincode_presentAddress = findViewById(R.id.a20_editText_pincode_presentAddress);
        cardView_next_presentAddress = findViewById(R.id.a20_cardView_next_presentAddress);

        textView_error_presentAddress = findViewById(R.id.a20_textView_error_presentAddress);
        textView_errorDescFinalizeApplication = findViewById(R.id.a20_textView_errorDescFinalizeApplication);

        linearLayout_error_selectArea = findViewById(R.id.a20_linearLayout_error_selectArea);
        textView_errorSelectArea = findViewById(R.id.a20_textView_errorSelectArea);

        linearLayout_newConnectionPurpose = findViewById(R.id.a20_linearLayout_newConnectionPurpose);
        spinner_selectNewConnectionPurpose = findViewById(R.id.a20_spinner_selectNewConnectionPurpose);
        textView_error_newConnectionPurpose = findViewById(R.id.a20_textView_error_newConnectionPurpose);

        linearLayout_farmerId = findViewById(R.id.a20_linearLayout_farmerId);

        linearLayout_khesraNo = findViewById(R.id.a20_linearLayout_khesraNo);
        linearLayout_khataNo = findViewById(R.id.a20_linearLayout_khataNo);

        editText_farmerId = findViewById(R.id.a20_editText_farmerId);
        textView_error_farmerId = findViewById(R.id.a20_textView_error_farmerId);

        cardView_validateFarmerId = findViewById(R.id.a20_cardView_validateFarmerId);
        cardView_proceedWithoutFarmerId = findViewById(R.id.a20_cardView_proceedWithoutFarmerId);

        textView_error_khataNo = findViewById(R.id.a20_textView_error_khataNo);
        textView_error_khasraNo = findViewById(R.id.a20_textView_error_khesraNo);

        editText_khataNo = findViewById(R.id.a20_editText_khataNo);
        editText_khesraNo = findViewById(R.id.a20_editText_khesraNo);

        linearLayout_applicantGender = findViewById(R.id.a20_linearLayout_applicantGender);
        linearLayout_applicantName = findViewById(R.id.a20_linearLayout_applicantName);

        textView_orAgriculture = findViewById(R.id.a20_textView_orAgriculture);

        // INVISIBLE, not GONE, keeps the space of the error labels, so showing an error later does
        // not shift the form.
        textView_error_newConnectionPurpose.setVisibility(View.INVISIBLE);
        textView_error_applicantgender.setVisibility(View.INVISIBLE);

        spinner_selectGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i!=0){
                    textView_error_applicantgender.setVisibility(View.INVISIBLE);
                    // Index 0 of gendersList is skipped to match spinner position 0, which is the
                    // placeholder. The match is by description text, not by position. If no
                    // description matches, gender keeps whatever value it held before.
                    for(int index = 1; index<gendersList.size(); index++){
                        if(gendersList.get(index).getGenderDescription().equals(spinner_selectGender.getSelectedItem().toString())){
                            newConnection.setGender(gendersList.get(index).getGenderId());
                            break;
                        }
                    }
                } else {
                    // With the placeholder chosen, gender is cleared to null and the error is
                    // shown straight away.
                    textView_error_applicantgender.setVisibility(View.VISIBLE);
                    newConnection.setGender(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectNewConnectionPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder. Any other choice stores the displayed purpose
                // text itself, not a code, as the purpose.
                if(i == 0){
                    textView_error_newConnectionPurpose.setVisibility(View.VISIBLE);
                    newConnection.setNscPurpose(null);
                } else {
                    textView_error_newConnectionPurpose.setVisibility(View.INVISIBLE);
                    newConnection.setNscPurpose(spinner_selectNewConnectionPurpose.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinner_position, long l) {
                // The district error is hidden on every selection, including the placeholder.
                textView_error_selectDistrict.setVisibility(View.INVISIBLE);
                // The current position is recorded before branching, so it also holds 0 when the
                // placeholder is picked. This listener never updates
                // previousDistrictSelectedPosition.
                currentDistrictSelectedPosition = spinner_position;
                if(spinner_position==0){
                    //District is Not Selected
                    newConnection.setDistrictName(null);
                    newConnection.setDistrictCode(null);
                    // Position 0 is the placeholder. Clearing the district also resets every
                    // spinner below it, starting at block, so no block, panchayat or village from
                    // the old district stays selected.
                    resetAreaSpinners("BLOCK");
                } else if(previousDistrictSelectedPosition==spinner_position){
                    //Nothing changed from before
                    setAreaSpinnerAdapter("BLOCK");
                } else {
                    //New District Selected
                    newConnection.setDistrictName(spinner_selectDistrict.getSelectedItem().toString());
                    // The district code is looked up from the displayed name. The spinner text
                    // must match the loaded district entries for a code to be found.
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
                    
                    if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                        String districtCode = getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT");
                        new GetBlockAsync(NewConnectionEntryForm_a20.this, districtCode).execute();
                    } else {
                        // Going back offline calls setSelection with the earlier position, which
                        // fires this listener again. If that position is non-zero it takes the
                        // "nothing changed" branch and just rebinds the block list. If it is zero
                        // it takes the reset branch. Either way no new fetch starts.
                        spinner_selectDistrict.setSelection(previousDistrictSelectedPosition);
                        Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_selectBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinner_position, long l) {
                currentBlockSelectedPosition = spinner_position;
                // Block follows the same pattern as district. 0 clears block and resets from
                // panchayat down, the same position rebinds the panchayat list, and a new position
                // stores the block and fetches panchayats.
                if(spinner_position==0){
                    //Block is Not Selected
                    newConnection.setBlockName(null);
                    newConnection.setBlockCode(null);
                    resetAreaSpinners("PANCHAYAT");
                } else if(previousBlockSelectedPosition == spinner_position){
                    //Nothing changed from before
                    textView_error_block.setVisibility(View.INVISIBLE);
                    setAreaSpinnerAdapter("PANCHAYAT");
                } else{
                    //New Block Selected
                    textView_error_block.setVisibility(View.INVISIBLE);

                    newConnection.setBlockName(spinner_selectBlock.getSelectedItem().toString());
                    // The block code is looked up from the displayed block name.
                    newConnection.setBlockCode(getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK"));
                    
                    if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                        String blockCode = getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK");
                        new GetPanchayatAsync(NewConnectionEntryForm_a20.this, blockCode).execute();
                    } else {
                        // Offline, the block spinner goes back to the previous position. That
                        // fires this listener again and lands in the rebind or reset branch, so no
                        // request starts.
                        spinner_selectBlock.setSelection(previousBlockSelectedPosition);
                        Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_selectPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinner_position, long l) {
                currentPanchayatSelectedPosition = spinner_position;
                // Panchayat follows the same pattern. 0 clears panchayat and resets from village
                // down.
                if(spinner_position==0){
                    //Panchayat is Not Selected
                    newConnection.setPanchayatName(null);
                    newConnection.setPanchayatCode(null);
                    resetAreaSpinners("VILLAGE");
                } else if(previousPanchayatSelectedPosition == spinner_position){
                    //Nothing changed from before
                    textView_error_panchayat.setVisibility(View.INVISIBLE);
                    setAreaSpinnerAdapter("PANCHAYAT");
                } else{
                    //New Panchayat Selected
                    textView_error_panchayat.setVisibility(View.INVISIBLE);

                    newConnection.setPanchayatName(spinner_selectPanchayat.getSelectedItem().toString());
                    newConnection.setPanchayatCode(getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT"));
                    
                    if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                        // A new panchayat starts two requests: the rural/urban lookup and the
                        // village list for the panchayat code.
                        new GetRuralUrban(NewConnectionEntryForm_a20.this).execute();
                        String panchayatCode = getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT");
                        new GetVillageAsync(NewConnectionEntryForm_a20.this, panchayatCode).execute();
                    } else {
                        // Offline, the panchayat spinner goes back to the previous position, which
                        // re-enters this listener without a fetch.
                        spinner_selectPanchayat.setSelection(previousPanchayatSelectedPosition);
                        Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_selectVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinner_position, long l) {
                // The village listener has no placeholder branch. Position 0 goes through the
                // change path like any other entry.
                if(previousVillageSelectedPosition==spinner_position){
                } else {
                    newConnection.setVillageName(spinner_selectVillage.getSelectedItem().toString());

                    if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                        textView_error_village.setVisibility(View.INVISIBLE);

                        newConnection.setVillageCode(getCodeByNameForAreas(spinner_selectVillage.getSelectedItem().toString(), "VILLAGE"));

                        // Any change of village clears division, subdivision and section, because
                        // those are chosen from the office list for that village.
                        // resetAreaSpinners("DIVISION") then resets the office spinners to match.
                        newConnection.setDivisionId(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);
                        resetAreaSpinners("DIVISION");

                        // The previous village position is only advanced when online. Offline, the
                        // spinner keeps the new entry but the position is not stored, so picking
                        // that entry again later is still treated as a change.
                        previousVillageSelectedPosition = spinner_position;

                        // For the placeholder village the office chain is cleared but no office
                        // list is fetched.
                        if(spinner_position!=0){
                            new GetDivisionSubDivisionSectionAsync(NewConnectionEntryForm_a20.this).execute();
                        }
                    } else {
                        Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinner_position, long l) {
                // Division works in two modes. With block/panchayat/village mapping enabled, the
                // division list comes from the village mapping, so positions are not compared.
                // Without it, division follows the same previous/current pattern as district and
                // block.
                if(isBlockPanchayatVillageMappingDivisionEnabled){
                    if(spinner_position==0){
                        //Division is Not Selected
                        newConnection.setDivisionId(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);
                        // setSelection(0) only fires the child listeners if the child was not
                        // already at 0. The ids are cleared here directly so they are null in both
                        // cases.
                        spinner_selectSubDivision.setSelection(0);
                        spinner_selectSection.setSelection(0);
                    } else {
                        textView_error_division.setVisibility(View.INVISIBLE);
                        newConnection.setDivisionName(spinner_selectDivision.getSelectedItem().toString());
                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));
                        // In mapped mode, subdivisions are fetched by division code only when
                        // subdivision itself is not driven by the mapping. Otherwise the
                        // subdivision spinner is left to its own mapped list.
                        if(!isBlockPanchayatVillageMappingSubDivisionEnabled){
                            //If Subdivision feild is disabled
                            if (Utils.isOnline(NewConnectionEntryForm_a20.this)) {
                                String divisionCode = getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION");
                                new GetSubDivisionAsync(NewConnectionEntryForm_a20.this, divisionCode).execute();
                            } else {
                            Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                            }
                        }
                    }
                } else {
                    // currentDivisionSelectedPosition is only recorded in the unmapped mode.
                    currentDivisionSelectedPosition = spinner_position;
                    if(spinner_position==0){
                        //Division is Not Selected
                        resetAreaSpinners("SUBDIVISION");
                    } else if(previousDivisionSelectedPosition == spinner_position){
                        //Nothing changed from before
                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));

                        setAreaSpinnerAdapter("SUBDIVISION");
                    } else{
                        //New Division Selected
                        newConnection.setDivisionName(spinner_selectDivision.getSelectedItem().toString());

                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));

                        if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                            String divisionCode = getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION");
                            new GetSubDivisionAsync(NewConnectionEntryForm_a20.this, divisionCode).execute();
                        } else {
                            // Offline, the division spinner goes back to the previous position,
                            // and that selection re-enters this listener.
                            spinner_selectDivision.setSelection(previousDivisionSelectedPosition);
                            Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectSubDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinner_position, long l) {
                // In mapped mode, sections are fetched with the block, panchayat and village codes
                // and the subdivision id already stored on newConnection. So those earlier
                // spinners must have been set before this point, or their stored values are passed
                // as they are.
                if(isBlockPanchayatVillageMappingSubDivisionEnabled){
                    if(spinner_position==0){
                        //SubDivision is Not Selected
                        newConnection.setSubDivisionName(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);
                        spinner_selectSection.setSelection(0);
                    } else{
                        //New SubDivision Selected
                        textView_error_subDivision.setVisibility(View.INVISIBLE);
                        newConnection.setSubDivisionName(spinner_selectSubDivision.getSelectedItem().toString());

                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));

                        ArrayList<String> panchayatPreSelectedCodesList = new ArrayList<>();

                        String blockCode = newConnection.getBlockCode();
                        String panchayatCode = newConnection.getPanchayatCode();

                        String villageCode = newConnection.getVillageCode();
                        String subDivisionId = newConnection.getSubDivisionId();

                        //Get Sections by these Codes
                        new GetSectionByPanchayatBlockVillageSubDivisionAsync(NewConnectionEntryForm_a20.this, blockCode, panchayatCode, villageCode, subDivisionId).execute();
                    }
                } else {
                    // The unmapped subdivision mode mirrors the division cascade: 0 resets
                    // section, the same position rebinds, and a new position fetches sections by
                    // subdivision code.
                    currentSubDivisionSelectedPosition = spinner_position;
                    if(spinner_position==0){
                        //SubDivision is Not Selected
                        resetAreaSpinners("SECTION");
                    } else if(previousSubDivisionSelectedPosition == spinner_position){
                        //Nothing changed from before
                        setAreaSpinnerAdapter("SECTION");

                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));

                    } else{
                        //New SubDivision Selected
                        newConnection.setSubDivisionName(spinner_selectSubDivision.getSelectedItem().toString());
                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));
                        if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                            String subDivisionCode = getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION");
                            new GetSectionAsync(NewConnectionEntryForm_a20.this, subDivisionCode).execute();
                        } else {
                            // Offline, the subdivision goes back to the previous position, which
                            // fires this listener again with that position.
                            spinner_selectSubDivision.setSelection(previousSubDivisionSelectedPosition);
                            Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinner_position, long l) {
                // Section is the last level of the chain. It only stores name and id and starts no
                // request.
                if(spinner_position==0){
                    //Section is Not Selected
                    newConnection.setSectionName(null);
                    newConnection.setSectionId(null);
                } else{
                    //New Section Selected
                    textView_error_section.setVisibility(View.INVISIBLE);
                    newConnection.setSectionName(spinner_selectSection.getSelectedItem().toString());

                    newConnection.setSectionId(getCodeByNameForAreas(spinner_selectSection.getSelectedItem().toString(), "SECTION"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each watcher hides its field's error label as soon as the text starts to change.
        // beforeTextChanged also runs when text is set from code.
        editText_mobNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_enterMobileNo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_farmerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_farmerId.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_applicantName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_applicantName.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_fatherHusbandName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_fatherHusbandName.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Building no., street, city, pincode and email all clear the same installation-address
        // error label.
        editText_buildingNo_installationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_street_installationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_city_installationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_pincode_installationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // All permanent-address fields share one error label, so editing any of them hides it.
        editText_buildingNo_permanentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_permanentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_street_permanentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_permanentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_addressLine1_permanentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_permanentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_addressLine2_permanentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_permanentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_addressLine3_permanentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_permanentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_city_permanentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_permanentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_pincode_permanentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_permanentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_nameOfFirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_nameOfBusinessFirm.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_descriptionOfFirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_descriptionOfBusinessFirm.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // All present-address fields share one error label, so editing any of them hides it.
        editText_buildingNo_presentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_presentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_street_presentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_presentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_addressLine1_presentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_presentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_addressLine2_presentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_presentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_addressLine3_presentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_presentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_city_presentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_presentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_pincode_presentAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_presentAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The khesra field clears the label held in textView_error_khasraNo, which is bound to the
        // khesra error view.
        editText_khesraNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_khasraNo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_khataNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textView_error_khataNo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Gender and district lists are both requested when the activity is created. The spinners
        // can only offer real entries once these have filled them.
        new GetGenderAsync(NewConnectionEntryForm_a20.this).execute();

        new GetDistrictAsync(NewConnectionEntryForm_a20.this).execute();

        textView_error_applicantgender.setVisibility(View.INVISIBLE);

        // The retry card starts hidden. It does not appear until code shows it again.
        cardView_submitBasicDetailsTryAgain.setVisibility(View.GONE);

        // Every view registered below is handled by this activity's own onClick. A view added here
        // needs matching handling there.
        cardView_sendOtp.setOnClickListener(this);
        cardView_verifyOtp.setOnClickListener(this);
        button_resendOtp.setOnClickListener(this);
        button_changeDistrictMobileNo.setOnClickListener(this);
        cardView_next_selectAreas.setOnClickListener(this);
        cardView_selectConnectionType_domestic.setOnClickListener(this);
        cardView_selectConnectionType_commercial.setOnClickListener(this);
        cardView_selectConnectionType_industrial.setOnClickListener(this);
        cardView_selectConnectionType_hgn.setOnClickListener(this);
        cardView_selectConnectionType_pww.setOnClickListener(this);
        cardView_selectConnectionType_agriculture.setOnClickListener(this);
        button_backToSelectArea.setOnClickListener(this);
        button_backToSelectConnectionType_sourceIndustrial.setOnClickListener(this);
        cardView_lowTensionIndustrial.setOnClickListener(this);
        cardView_highTensionIndustrial.setOnClickListener(this);
        button_backToSelectConnectionType_sourceConnectionSubCategories.setOnClickListener(this);
        cardView_next_enterLoad.setOnClickListener(this);
        button_backToSelectPhaseAndLoadRange.setOnClickListener(this);
        button_viewForm_enterName.setOnClickListener(this);
        button_viewForm_connectionType.setOnClickListener(this);
        button_viewForm_connectionSubType.setOnClickListener(this);
        button_viewForm_selectTariffPhaseLoadRange.setOnClickListener(this);
        button_viewForm_enterLoad.setOnClickListener(this);
        cardView_viewForm_enterAddress.setOnClickListener(this);
        cardView_propreitry.setOnClickListener(this);
        cardView_partnership.setOnClickListener(this);
        cardView_company.setOnClickListener(this);
        cardView_next_enterName.setOnClickListener(this);
        button_backToEnterName.setOnClickListener(this);
        button_backToEnterLoad.setOnClickListener(this);
        cardView_submitBasicDetails.setOnClickListener(this);
        cardView_backToFinalizeApplication.setOnClickListener(this);
        cardView_submitBasicDetailsTryAgain.setOnClickListener(this);
        cardView_uploadDocuments.setOnClickListener(this);
        cardView_next_selectOffice.setOnClickListener(this);
        button_backToPermanentAddress_finalizeApplication.setOnClickListener(this);
        cardView_viewForm_finalizeApplication.setOnClickListener(this);
        button_backToInstallationAddress_permanentAddress.setOnClickListener(this);
        cardView_next_permanentAddress.setOnClickListener(this);
        cardView_next_enterInstallationAddress.setOnClickListener(this);
        // The address checkboxes use click listeners, so only user taps reach onClick. Calling
        // setChecked from code does not trigger them.
        checkBox_permanentAddressSameAsInstallationAddress.setOnClickListener(this);
        button_backToPermanentAddress_presentAddress.setOnClickListener(this);
        cardView_next_presentAddress.setOnClickListener(this);
        checkBox_presentAddressSameAsInstallationAddress.setOnClickListener(this);
        checkBox_presentAddressSameAsPermanentAddress.setOnClickListener(this);
        cardView_validateFarmerId.setOnClickListener(this);
        cardView_proceedWithoutFarmerId.setOnClickListener(this);
    }

}
