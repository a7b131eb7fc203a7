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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.User;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Agriculture new connection form. Each step is a panel inside one layout. Area spinners cascade
 * district, block, panchayat, village, then division, sub-division and section. Each cascade level
 * keeps a previous/current position pair, so re-selecting the same item reuses the list already
 * held instead of fetching again.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    LinearLayout linearLayout_title, linearLayout_discomLogin, linearLayout_enterMobile, linearLayout_verifyOtp, linearLayout_selectAreas,
            linearLayout_khataNo, linearLayout_khesraNo, linearLayout_connectionSubCategories, linearLayout_enterLoad,
            linearLayout_name, linearLayout_installationAddress, linearLayout_submissionSuccess, linearLayout_submissionFailure, linearLayout_selectDistrict,
            linearLayout_fatherHusbandName, linearLayout_farmerId, linearLayout_guidelines, linearLayout_uploadFailed, linearLayout_error_selectArea,
            linearLayout_newConnectionPurpose, linearLayout_selectOffice, linearLayout_finalizeApplication;
    CardView cardView_sendOtp, cardView_verifyOtp, cardView_next_selectAreas, cardView_login, cardView_next_enterLoad,
            cardView_next_enterName, cardView_submitBasicDetails, cardView_backToFinalizeApplication, cardView_submitBasicDetailsTryAgain,
            cardView_uploadDocuments, cardView_guidelinesProceed, cardView_validateFarmerId, cardView_proceedWithoutFarmerId,
            cardView_viewForm_finalizeApplication, cardView_next_enterInstallationAddress, cardView_next_selectOffice, cardView_viewForm_enterAddress;
    Spinner spinner_selectDistrict, spinner_selectBlock, spinner_selectPanchayat, spinner_selectVillage, spinner_selectDivision, spinner_selectSubDivision, spinner_selectSection,
            spinner_selectGender, spinner_selectModeOfApplication, spinner_selectNewConnectionPurpose;
    EditText editText_mobNo, editText_enterOtp, editText_username, editText_password, editText_applicantName, editText_fatherHusbandName,
            editText_buildingNo_installationAddress, editText_street_installationAddress, editText_addressLine1_installationAddress,
            editText_addressLine2_installationAddress, editText_addressLine3_installationAddress,
            editText_city_installationAddress, editText_pincode_installationAddress, editText_email,
            editText_khataNo, editText_khasraNo, editText_farmerId, editText_enterLoad;
    RecyclerView recyclerView_PhaseAndLoadRange;
    TextView textView_district, textView_selectDivision, textView_selectSubDivision, textView_selectSection, textView_applicantName,
            textView_fatherHusbandName, textView_requestNo, textView_errorDescFinalizeApplication, textView_errorSelectArea,
            textView_selectedTariffId, textView_selectedTariffType, textView_selectedLine, textView_selectedPhase, textView_selectedLoadRange,
            textView_selectedLoadUnit, textView_mobileNo,
            textView_error_enterMobileNo, textView_error_farmerId, textView_error_fatherHusbandName, textView_error_installationAddress,
            textView_error_applicantName, textView_error_selectDistrict, textView_error_block, textView_error_panchayat, textView_error_village,
            textView_error_division, textView_error_subDivision, textView_error_section, textView_error_khesraNo, textView_error_khataNo,
            textView_error_applicantgender, textView_error_login, textView_error_modeOfApplication,textView_error_newConnectionPurpose;
    Button button_resendOtp, button_changeMobileNo, button_backToSelectArea, button_backToSelectConnectionType_sourceConnectionSubCategories,
            button_backToSelectPhaseAndLoadRange, button_viewForm_enterName,
            button_viewForm_selectTariffPhaseLoadRange, button_viewForm_enterLoad, button_backToEnterLoad,
            button_backToEnterName, button_backToPermanentAddress_finalizeApplication;
    /**
     * Replaced with a fresh User in onCreate.
     */
    User loginUser = null;
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agriculturenew_connection_a25);

        // Lets the layout draw behind the status bar and asks for dark status bar icons. The title
        // margin below makes room for the bar.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // A transparent bar lets the activity background show behind the status bar icons.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The cutout mode field exists only from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 28)
        {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Stays 0 if the platform dimension is not found, leaving the title with only the fixed 10
        // px gap.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        linearLayout_title = (LinearLayout)findViewById(R.id.a25_linearLayout_title);
        LinearLayout.LayoutParams upperLayoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins here are raw pixels, not dp. Example: a 63 px status bar gives a 73 px top
        // margin.
        upperLayoutParams.topMargin = statusBarHeight+10;
        upperLayoutParams.bottomMargin = 20;
        upperLayoutParams.leftMargin = 20;
        upperLayoutParams.rightMargin = 20;
        linearLayout_title.setLayoutParams(upperLayoutParams);

        //Initialize object of NewConnectionApplicant class and set current status
        newConnection = new NewConnectionApplicant();
       newConnection.setCurrentStatus("INCOMPLETE");

       //connection type is Agriculture
        newConnection.setConnectionType("Agriculture");
        //Initialize object of User class
        loginUser = new User();
        //Initialize lists
        allDistrictList = new ArrayList<District>();
        // The area lists start empty, not null, before any fetch fills them.
        allBlockList = new ArrayList<Block>();
        allPanchayatList = new ArrayList<>();
        allVillageList = new ArrayList<>();
        allDivisionList = new ArrayList<>();
        allSubDivisionList = new ArrayList<>();
        allSectionList = new ArrayList<>();

        linearLayout_discomLogin = (LinearLayout)findViewById(R.id.a25_linearLayout_discomLogin);

        linearLayout_enterMobile = (LinearLayout)findViewById(R.id.a25_linearLayout_enterMobile);
        linearLayout_verifyOtp = (LinearLayout)findViewById(R.id.a25_linearLayout_verifyOtp);
        linearLayout_selectAreas = (LinearLayout)findViewById(R.id.a25_linearLayout_selectAreas);


        spinner_selectDistrict = (Spinner)findViewById(R.id.a25_spinner_selectDistrict);

        editText_mobNo   = (EditText)findViewById(R.id.a25_editText_enterMobileNo);
        cardView_sendOtp =  (CardView)findViewById(R.id.a25_cardView_sendOtp);


        spinner_selectBlock = (Spinner)findViewById(R.id.a25_spinner_selectBlock);
        spinner_selectPanchayat = (Spinner)findViewById(R.id.a25_spinner_selectPanchayat);
        spinner_selectVillage = (Spinner)findViewById(R.id.a25_spinner_selectVillage);


        textView_district                = (TextView)findViewById(R.id.a25_textView_district);
        textView_mobileNo                = (TextView)findViewById(R.id.a25_textView_mobileNo);
        textView_error_enterMobileNo     = (TextView)findViewById(R.id.a25_textView_error_enterMobileNo);
        textView_error_selectDistrict = (TextView)findViewById(R.id.a25_textView_error_selectDistrict);


        editText_enterOtp         = (EditText)findViewById(R.id.a25_editText_enterOtp);
        cardView_verifyOtp        = (CardView)findViewById(R.id.a25_cardView_verifyOtp);
        button_resendOtp          = (Button)findViewById(R.id.a25_button_resendOtp);
        button_changeMobileNo     = (Button)findViewById(R.id.a25_button_changeMobileNo);





        spinner_selectBlock              = (Spinner)findViewById(R.id.a25_spinner_selectBlock);
        spinner_selectPanchayat          = (Spinner)findViewById(R.id.a25_spinner_selectPanchayat);
        spinner_selectVillage            = (Spinner)findViewById(R.id.a25_spinner_selectVillage);
        spinner_selectGender             = (Spinner)findViewById(R.id.a25_spinner_selectGender);
        spinner_selectModeOfApplication = (Spinner) findViewById(R.id.a25_spinner_selectModeOfApplication);

        textView_error_applicantgender     = (TextView)findViewById(R.id.a25_textView_error_applicantgender);
        textView_selectDivision          = (TextView)findViewById(R.id.a25_textView_selectDivision);
        textView_selectSubDivision       = (TextView)findViewById(R.id.a25_textView_selectSubDivision);
        textView_selectSection           = (TextView)findViewById(R.id.a25_textView_selectSection);


        cardView_next_selectAreas        = (CardView)findViewById(R.id.a25_cardView_next_selectAreas);




        //Login Details
        editText_username                = (EditText)findViewById(R.id.a25_editText_username);
        editText_password                = (EditText)findViewById(R.id.a25_editText_password);
        textView_error_login             = (TextView)findViewById(R.id.a25_textView_error_login);

        cardView_login                   = (CardView)findViewById(R.id.a25_cardView_login);

        button_backToSelectArea          = (Button)findViewById(R.id.a25_button_backToSelectArea);




        linearLayout_khataNo             = (LinearLayout)findViewById(R.id.a25_linearLayout_khataNo);
        linearLayout_khesraNo            = (LinearLayout)findViewById(R.id.a25_linearLayout_khesraNo);

        linearLayout_connectionSubCategories    = (LinearLayout)findViewById(R.id.a25_linearLayout_connectionSubCategories);
        linearLayout_enterLoad           = (LinearLayout)findViewById(R.id.a25_linearLayout_enterLoad);
        linearLayout_name                = (LinearLayout)findViewById(R.id.a25_linearLayout_name);
        linearLayout_installationAddress = (LinearLayout)findViewById(R.id.a25_linearLayout_installedAddress);




        button_backToSelectConnectionType_sourceConnectionSubCategories     = (Button)findViewById(R.id.a25_button_backToenterMobileNo_sourceConnectionSubCategories);


        recyclerView_PhaseAndLoadRange = (RecyclerView)findViewById(R.id.a25_recyclerView_PhaseAndLoadRange);
        button_backToSelectPhaseAndLoadRange = (Button)findViewById(R.id.a25_button_backToSelectPhaseAndLoadRange);




        textView_selectedTariffId   = (TextView)findViewById(R.id.a25_textView_selectedTariffId);
        textView_selectedTariffType = (TextView)findViewById(R.id.a25_textView_selectedTariffType);
        textView_selectedLine       = (TextView)findViewById(R.id.a25_textView_selectedLine);
        textView_selectedPhase      = (TextView)findViewById(R.id.a25_textView_selectedPhase);
        textView_selectedLoadRange  = (TextView)findViewById(R.id.a25_textView_selectedLoadRange);
        textView_selectedLoadUnit   = (TextView)findViewById(R.id.a25_textView_selectedLoadUnit);
        editText_enterLoad          = (EditText)findViewById(R.id.a25_editText_enterLoad);

        cardView_next_enterLoad         = (CardView)findViewById(R.id.a25_cardView_next_enterLoad);


        button_viewForm_enterName                = (Button)findViewById(R.id.a25_button_viewForm_enterName);
        cardView_login = (CardView)findViewById(R.id.a25_cardView_login);
        button_viewForm_selectTariffPhaseLoadRange   = (Button)findViewById(R.id.a25_button_viewForm_selectTariffPhaseLoadRange);
        button_viewForm_enterLoad                = (Button)findViewById(R.id.a25_button_viewForm_enterLoad);
        cardView_viewForm_enterAddress                = (CardView)findViewById(R.id.a25_cardView_viewForm_enterAddress);


        textView_error_block = (TextView)findViewById(R.id.a25_textView_error_block);
        textView_error_panchayat = (TextView)findViewById(R.id.a25_textView_error_panchayat);
        textView_error_village = (TextView)findViewById(R.id.a25_textView_error_village);
        textView_error_division = (TextView)findViewById(R.id.a25_textView_error_division);
        textView_error_subDivision = (TextView)findViewById(R.id.a25_textView_error_subDivision);
        textView_error_section = (TextView)findViewById(R.id.a25_textView_error_section);



        button_backToEnterLoad  = (Button)findViewById(R.id.a25_button_backToEnterLoad);

        textView_applicantName        = (TextView)findViewById(R.id.a25_textView_applicantName);

        editText_applicantName           = (EditText)findViewById(R.id.a25_editText_applicantName);
        linearLayout_fatherHusbandName = (LinearLayout)findViewById(R.id.a25_linearLayout_fatherHusbandName);
        textView_fatherHusbandName     = (TextView)findViewById(R.id.a25_textView_fatherHusbandName);
        editText_fatherHusbandName        = (EditText)findViewById(R.id.a25_editText_fatherHusbandName);

        cardView_next_enterName        = (CardView)findViewById(R.id.a25_cardView_next_enterName);


        button_backToEnterName   = (Button)findViewById(R.id.a25_button_backToEnterName);


        editText_buildingNo_installationAddress          = (EditText)findViewById(R.id.a25_editText_buildingNo_installationAddress);
        editText_street_installationAddress              = (EditText)findViewById(R.id.a25_editText_street_installationAddress);
        editText_addressLine1_installationAddress        = (EditText)findViewById(R.id.a25_editText_addressLine1_installationAddress);
        editText_addressLine2_installationAddress        = (EditText)findViewById(R.id.a25_editText_addressLine2_installationAddress);
        editText_addressLine3_installationAddress        = (EditText)findViewById(R.id.a25_editText_addressLine3_installationAddress);
        editText_city_installationAddress                = (EditText)findViewById(R.id.a25_editText_city_installationAddress);
        editText_pincode_installationAddress             = (EditText)findViewById(R.id.a25_editText_pincode_installationAddress);
        editText_email                                   = (EditText)findViewById(R.id.a25_editText_email_installationAddress);
        cardView_submitBasicDetails                      = (CardView)findViewById(R.id.a25_cardView_submitBasicDetails);
        linearLayout_submissionSuccess                   = (LinearLayout)findViewById(R.id.a25_linearLayout_submissionSuccess);
        linearLayout_submissionFailure                   = (LinearLayout)findViewById(R.id.a25_linearLayout_submissionFailure);
        cardView_backToFinalizeApplication               = (CardView)findViewById(R.id.a25_cardView_backToFinalizeApplication);
        cardView_submitBasicDetailsTryAgain              = (CardView)findViewById(R.id.a25_cardView_submitBasicDetailsTryAgain);
        cardView_uploadDocuments                         = (CardView)findViewById(R.id.a25_cardView_uploadDocuments);
        textView_requestNo                               = (TextView)findViewById(R.id.a25_textView_requestNo);

        linearLayout_selectDistrict                      = (LinearLayout)findViewById(R.id.a25_linearLayout_selectDistrict);
        linearLayout_selectOffice                        = (LinearLayout)findViewById(R.id.a25_linearLayout_selectOffice);
        cardView_next_selectOffice                       = (CardView)findViewById(R.id.a25_cardView_next_selectOffice);
        textView_error_applicantName                     = (TextView)findViewById(R.id.a25_textView_error_applicantName);
        textView_error_fatherHusbandName                 = (TextView)findViewById(R.id.a25_textView_error_fatherHusbandName);

        textView_error_installationAddress               = (TextView)findViewById(R.id.a25_textView_error_installationAddress);

        cardView_guidelinesProceed                       = (CardView)findViewById(R.id.a25_cardView_guidelinesProceed);
        linearLayout_guidelines                       = (LinearLayout)findViewById(R.id.a25_linearLayout_guidelines);

       linearLayout_farmerId                           = (LinearLayout)findViewById(R.id.a25_linearLayout_farmerId);
       editText_farmerId                               = (EditText)findViewById(R.id.a25_editText_farmerId);

        cardView_validateFarmerId                       = (CardView)findViewById(R.id.a25_cardView_validateFarmerId);
        cardView_proceedWithoutFarmerId                 = (CardView)findViewById(R.id.a25_cardView_proceedWithoutFarmerId);
        button_backToPermanentAddress_finalizeApplication   = (Button)findViewById(R.id.a25_button_back_finalizeApplication);
        cardView_viewForm_finalizeApplication           = (CardView)findViewById(R.id.a25_cardView_viewForm_finalizeApplication);
        cardView_next_enterInstallationAddress          = (CardView)findViewById(R.id.a25_cardView_next_enterInstallationAddress);
        linearLayout_finalizeApplication                = (LinearLayout)findViewById(R.id.a25_linearLayout_finalizeApplication);
        editText_khataNo                                = (EditText)findViewById(R.id.a25_editText_khataNo);
        editText_khasraNo                               = (EditText)findViewById(R.id.a25_editText_khesraNo);
        textView_error_khesraNo                         = (TextView)findViewById(R.id.a25_textView_error_khesraNo);
        textView_error_khataNo                          = (TextView)findViewById(R.id.a25_textView_error_khataNo);
        linearLayout_uploadFailed                       = (LinearLayout)findViewById(R.id.a25_linearLayout_uploadFailed);
        textView_errorDescFinalizeApplication           = (TextView)findViewById(R.id.a25_textView_errorDescFinalizeApplication);
        linearLayout_error_selectArea                   = (LinearLayout)findViewById(R.id.a25_linearLayout_error_selectArea);
        textView_errorSelectArea                        = (TextView)findViewById(R.id.a25_textView_errorSelectArea);
        textView_error_modeOfApplication = (TextView)findViewById(R.id.a25_textView_error_modeOfApplication);
        textView_error_farmerId                         = (TextView)findViewById(R.id.a25_textView_error_farmerId);
        linearLayout_newConnectionPurpose = (LinearLayout)findViewById(R.id.a25_linearLayout_newConnectionPurpose);
        spinner_selectNewConnectionPurpose  = (Spinner)findViewById(R.id.a25_spinner_selectNewConnectionPurpose);
        textView_error_newConnectionPurpose = (TextView)findViewById(R.id.a25_textView_error_newConnectionPurpose);
        textView_error_newConnectionPurpose.setVisibility(View.INVISIBLE);

        textView_error_applicantgender.setVisibility(View.INVISIBLE);




        //Spinnerlisteners
        spinner_selectGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is the placeholder row. Choosing it clears the stored gender and shows the
                // error again.
                if(i!=0) {
                    textView_error_applicantgender.setVisibility(View.INVISIBLE);
                    // Matched by description text, not by row index, starting at entry 1, so entry
                    // 0 is never matched. The first match wins. If none matches, the gender keeps
                    // its earlier value.
                    for (int j = 1; j < gendersList.size(); j++) {
                        if (gendersList.get(j).getGenderDescription().equals(spinner_selectGender.getSelectedItem().toString())) {
                            newConnection.setGender(gendersList.get(j).getGenderId());
                            break;
                        }
                    }
                }
                else{
                    textView_error_applicantgender.setVisibility(View.VISIBLE);
                    newConnection.setGender(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectModeOfApplication.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,  View view, int i, long l) {
                int position = i;
                if(position==0){
                    textView_error_modeOfApplication.setVisibility(View.VISIBLE);
                    newConnection.setModeOfApplication(null);
                }
                else {
                    textView_error_modeOfApplication.setVisibility(View.INVISIBLE);
                    // The displayed text itself is stored, not an id.
                    newConnection.setModeOfApplication(spinner_selectModeOfApplication.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectNewConnectionPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int position = i;
                if (position == 0){
                    textView_error_newConnectionPurpose.setVisibility(View.VISIBLE);
                    newConnection.setNscPurpose(null);
                }
                else {
                    textView_error_newConnectionPurpose.setVisibility(View.INVISIBLE);
                    // As with mode of application, the displayed text itself is stored. Row 0
                    // stores null and shows the error.
                    newConnection.setNscPurpose(spinner_selectNewConnectionPurpose.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,  View view, int i, long l) {
                // The district error is hidden on any selection, including the placeholder row.
                textView_error_selectDistrict.setVisibility(View.INVISIBLE);
                // Stored before the branches so the comparison below sees this selection. Row 0 is
                // the placeholder row.
                currentDistrictSelectedPosition = i;
                if(i==0)
                {

                    newConnection.setDistrictName(null);
                    newConnection.setDistrictCode(null);



                    // With no district there is no valid parent below it, so the lower spinners
                    // are reset starting at block.
                    resetAreaSpinners("BLOCK");

                }
                else if(previousDistrictSelectedPosition==currentDistrictSelectedPosition)
                {
                    // Same district as before: the blocks already held for it are reused and only
                    // the adapter is rebuilt, with no network call.
                    setAreaSpinnerAdapter("BLOCK");

                }
                else
                {
                    // A new district: name and code go into the record first, then blocks are
                    // fetched for that district code.
                    String parentAreaCode = null;
                    newConnection.setDistrictName(spinner_selectDistrict.getSelectedItem().toString());
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
                    if(Utils.isOnline(AgricultureNewConnection_a25.this))
                    {
                        parentAreaCode = getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT");
                        new GetBlockAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                    }
                    else
                    {
                        // Offline, the spinner is moved back to the previous district. That change
                        // fires this listener again with the old position. It then takes the
                        // cached-list branch above, or the reset branch when that position is 0.
                        spinner_selectDistrict.setSelection(previousDistrictSelectedPosition);
                        Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_selectBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,  View view, int i, long l) {
                // Same pattern as district: row 0 resets, a repeat reuses cached data, a new item
                // fetches panchayats.
                currentBlockSelectedPosition = i;
                if(i==0)
                {

                    newConnection.setBlockName(null);
                    newConnection.setBlockCode(null);

                    // Clearing the block leaves panchayat and the levels below without a parent,
                    // so they are reset.
                    resetAreaSpinners("PANCHAYAT");
                }

                else if(previousBlockSelectedPosition==currentBlockSelectedPosition)
                {
                    // Same block again: no network call is made.
                    textView_error_block.setVisibility(View.INVISIBLE);
                    setAreaSpinnerAdapter("PANCHAYAT");
                }

                else
                {
                    String parentAreaCode = null;
                    textView_error_block.setVisibility(View.INVISIBLE);
                    newConnection.setBlockName(spinner_selectBlock.getSelectedItem().toString());
                    newConnection.setBlockCode(getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK"));
                    if(Utils.isOnline(AgricultureNewConnection_a25.this))
                    {
                        parentAreaCode = getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK");
                        new GetPanchayatAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                    }
                    else
                    {
                        // Offline, the spinner returns to the previous block, which re-enters this
                        // listener with the old position.
                        spinner_selectBlock.setSelection(previousBlockSelectedPosition);
                        Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,  View view, int i, long l) {
                // Same pattern again, one level down, for panchayat.
                currentPanchayatSelectedPosition = i;
                if(i==0)
                {

                    newConnection.setPanchayatName(null);
                    newConnection.setPanchayatCode(null);

                    // Clearing the panchayat resets the village spinner and the levels below it.
                    resetAreaSpinners("VILLAGE");
                }

                else if(previousPanchayatSelectedPosition==currentPanchayatSelectedPosition)
                {
                    textView_error_panchayat.setVisibility(View.INVISIBLE);
                    setAreaSpinnerAdapter("PANCHAYAT");
                }

                else
                {
                    String parentAreaCode = null;
                    textView_error_panchayat.setVisibility(View.INVISIBLE);
                    newConnection.setPanchayatName(spinner_selectPanchayat.getSelectedItem().toString());
                    newConnection.setPanchayatCode(getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT"));

                    if(Utils.isOnline(AgricultureNewConnection_a25.this))
                    {
                        // Both requests start only when online. Villages are fetched for the
                        // panchayat code.
                        new GetRuralUrban(AgricultureNewConnection_a25.this).execute();
                        parentAreaCode = getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT");

                        new GetVillageAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                    }
                    else
                    {
                        // Offline, the spinner returns to the previous panchayat, which re-enters
                        // this listener with the old position.
                        spinner_selectPanchayat.setSelection(previousPanchayatSelectedPosition);
                        Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int position = i;
                // Unlike the levels above, the village handler keeps its own last position and
                // records it only after an online pass. Offline, the spinner keeps the new item
                // and the position is not recorded, so picking the same village again later
                // retries the lookup.
                if (previousVillageSelectedPosition != position) {
                    newConnection.setVillageName(spinner_selectVillage.getSelectedItem().toString());
                    if (Utils.isOnline(AgricultureNewConnection_a25.this)) {
                        textView_error_village.setVisibility(View.INVISIBLE);
                        newConnection.setVillageCode(getCodeByNameForAreas(spinner_selectVillage.getSelectedItem().toString(), "VILLAGE"));

                        // Any office chosen for an earlier village is dropped before the new
                        // lookup, so division, sub-division and section are always filled for the
                        // current village.
                        newConnection.setDivisionId(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);

                        // Lower spinners are reset even when the placeholder row is picked, so no
                        // office choice survives a village change.
                        resetAreaSpinners("DIVISION");

                        previousVillageSelectedPosition = position;
                        // Row 0 is the placeholder row. The office lookup runs only for a real
                        // village.
                        if (position != 0) {
                            new GetDivisionSubDivisionSectionAsync(AgricultureNewConnection_a25.this).execute();
                        }
                    } else {
                        Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_selectDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // With this flag set, divisions come from the village lookup and no per-division
                // list is kept. Row 0 therefore clears all three office ids and rewinds both child
                // spinners to row 0 instead of resetting their lists.
                if(isBlockPanchayatVillageMappingDivisionEnabled){
                    int position = i;
                    if(position==0)
                    {
                        newConnection.setDivisionId(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);
                        spinner_selectSubDivision.setSelection(0);
                        spinner_selectSection.setSelection(0);

                    }
                    else
                    {
                        textView_error_division.setVisibility(View.INVISIBLE);
                        newConnection.setDivisionName(spinner_selectDivision.getSelectedItem().toString());
                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));
                        // When sub-divisions are also mapped from the village, they are already
                        // loaded and nothing is fetched here. Otherwise sub-divisions are
                        // requested for the chosen division code.
                        if(!isBlockPanchayatVillageMappingSubDivisionEnabled)
                        {
                            if(Utils.isOnline(AgricultureNewConnection_a25.this))
                            {
                                String parentAreaCode = null;

                                parentAreaCode = getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION");
                                new GetSubDivisionAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                            }
                            else
                            {
                                Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                            }
                        }
                    }
                }
                else {
                    // Without the mapping, division follows the same previous/current pattern as
                    // district. Row 0 resets the lower spinners. An unchanged position rebuilds
                    // the sub-division adapter from the cached list. A new position fetches
                    // online, or snaps back to the previous position when offline.
                    currentDivisionSelectedPosition = i;
                    if (i == 0) {
                        resetAreaSpinners("SUBDIVISION");
                    } else if (previousDivisionSelectedPosition == currentDivisionSelectedPosition) {
                        // The id is written again here because this path skips the full branch
                        // below.
                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));
                        setAreaSpinnerAdapter("SUBDIVISION");
                    } else {
                        newConnection.setDivisionName(spinner_selectDivision.getSelectedItem().toString());
                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));
                        if (Utils.isOnline(AgricultureNewConnection_a25.this)) {
                            String parentAreaCode = null;
                            parentAreaCode = getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION");
                            new GetSubDivisionAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                        } else {
                            spinner_selectDivision.setSelection(previousDivisionSelectedPosition);
                            Utils.noInternetAlert(AgricultureNewConnection_a25.this);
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // With the mapping flag set, sections are looked up by the whole area chain, not
                // by sub-division alone.
                if(isBlockPanchayatVillageMappingSubDivisionEnabled){
                    int position = i;
                    if(position==0)
                    {
                        newConnection.setSubDivisionName(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);
                        spinner_selectSection.setSelection(0);
                    }
                    else
                    {
                        textView_error_subDivision.setVisibility(View.INVISIBLE);
                        newConnection.setSubDivisionName(spinner_selectSubDivision.getSelectedItem().toString());
                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));
                        List<String> codeList = new ArrayList<>();

                        // These codes are read back from the record, so the block, panchayat and
                        // village spinners must already have stored them. Any that is still null
                        // is passed to the task as it is.
                        String blockCode = newConnection.getBlockCode();
                        String panchayatCode = newConnection.getPanchayatCode();
                        String villageCode = newConnection.getVillageCode();
                        String subDivisionCode = newConnection.getSubDivisionId();
                        GetSectionByPanchayatBlockVillageSubDivisionAsync getSectionByPanchayatBlockVillageSubDivisionAsync =
                                new GetSectionByPanchayatBlockVillageSubDivisionAsync(AgricultureNewConnection_a25.this,blockCode,panchayatCode,
                                        villageCode,subDivisionCode);
                        getSectionByPanchayatBlockVillageSubDivisionAsync.execute();
                    }
                }else {
                    // Same previous/current pattern as division. Row 0 resets the section spinner.
                    // A repeat rebuilds it from the cached list. A new item fetches sections for
                    // this sub-division code.
                    currentSubDivisionSelectedPosition = i;
                    if (i == 0) {

                        resetAreaSpinners("SECTION");
                    } else if (previousSubDivisionSelectedPosition == currentSubDivisionSelectedPosition) {
                        setAreaSpinnerAdapter("SECTION");
                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));
                    } else {
                        newConnection.setSubDivisionName(spinner_selectSubDivision.getSelectedItem().toString());

                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));

                        if (Utils.isOnline(AgricultureNewConnection_a25.this)) {
                            String parentAreaCode = null;

                            parentAreaCode = getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION");
                            new GetSectionAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                        } else {
                            // Offline, the spinner returns to the previous sub-division, which
                            // re-enters this listener with the old position.
                            spinner_selectSubDivision.setSelection(previousSubDivisionSelectedPosition);
                            Utils.noInternetAlert(AgricultureNewConnection_a25.this);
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int position = i;
                // Section is the last level, so nothing below it needs resetting. Row 0 only
                // clears the stored name and id.
                if(position==0)
                {

                    newConnection.setSectionName(null);
                    newConnection.setSectionId(null);

                }
                else
                {
                    textView_error_section.setVisibility(View.INVISIBLE);
                    newConnection.setSectionName(spinner_selectSection.getSelectedItem().toString());
                    newConnection.setSectionId(getCodeByNameForAreas(spinner_selectSection.getSelectedItem().toString(), "SECTION"));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        editText_mobNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the error as soon as the user starts editing the number.
                textView_error_enterMobileNo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_applicantName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textView_error_applicantName.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_fatherHusbandName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textView_error_fatherHusbandName.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_buildingNo_installationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The watched address fields share one error label, so editing any of them hides
                // it.
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_street_installationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_city_installationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });editText_pincode_installationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textView_error_installationAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_khataNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Khata and khesra numbers each have their own error label.
                textView_error_khataNo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_khasraNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textView_error_khesraNo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText_farmerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the farmer id error as soon as the id is edited.
                textView_error_farmerId.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

      // Genders are fetched once at start. Both errors are shown up front because nothing has been
      // chosen yet.
      new GetGenderAsync(this).execute();
        textView_error_applicantgender.setVisibility(View.VISIBLE);
        textView_error_modeOfApplication.setVisibility(View.VISIBLE);
        // Hidden at start, before any submission has been made.
        cardView_submitBasicDetailsTryAgain.setVisibility(View.GONE);

        // Every step button and card shares this activity as its one click listener.
        cardView_sendOtp.setOnClickListener(this);
        cardView_verifyOtp.setOnClickListener(this);
        button_resendOtp.setOnClickListener(this);
        button_changeMobileNo.setOnClickListener(this);
        cardView_next_selectAreas.setOnClickListener(this);
        button_backToSelectArea.setOnClickListener(this);
        button_backToSelectConnectionType_sourceConnectionSubCategories.setOnClickListener(this);
        cardView_next_enterLoad.setOnClickListener(this);
        button_backToSelectPhaseAndLoadRange.setOnClickListener(this);
        button_viewForm_enterName.setOnClickListener(this);
        button_viewForm_selectTariffPhaseLoadRange.setOnClickListener(this);
        button_viewForm_enterLoad.setOnClickListener(this);
        cardView_viewForm_enterAddress.setOnClickListener(this);
        cardView_next_enterName.setOnClickListener(this);
        button_backToEnterName .setOnClickListener(this);
        button_backToEnterLoad.setOnClickListener(this);
        cardView_submitBasicDetails.setOnClickListener(this);
        cardView_backToFinalizeApplication.setOnClickListener(this);
        cardView_submitBasicDetailsTryAgain.setOnClickListener(this);
        cardView_uploadDocuments.setOnClickListener(this);
        cardView_next_selectOffice.setOnClickListener(this);
        button_backToPermanentAddress_finalizeApplication.setOnClickListener(this);
        cardView_viewForm_finalizeApplication.setOnClickListener(this);
        cardView_login.setOnClickListener(this);
        cardView_next_enterInstallationAddress.setOnClickListener(this);
        cardView_guidelinesProceed.setOnClickListener(this);
        cardView_validateFarmerId.setOnClickListener(this);
        cardView_proceedWithoutFarmerId.setOnClickListener(this);
    }

}
