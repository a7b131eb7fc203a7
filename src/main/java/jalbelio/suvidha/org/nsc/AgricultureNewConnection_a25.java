/*
 * Runs a multi-step form in which a logged-in user fills one NewConnectionApplicant for an
 * Agriculture connection and submits it. Each step is a LinearLayout screen, and onClick, the
 * AsyncTask callbacks and onBackPressed move between steps by hiding one screen and showing
 * another. The path runs through login, district-to-village spinners, office selection, mobile
 * OTP, tariff pick, load, farmer id, applicant name, installation address and final submission.
 * Every step writes into the shared newConnection, and the area spinners share the master lists,
 * name lists, adapters and selection positions. Inner AsyncTasks make the server calls through
 * Process_Nsc or Process_Update_Services off the main thread and update the views in
 * onPostExecute.
 */
package jalbelio.suvidha.org.nsc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Gender;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.data.User;
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.util.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Activity for the agriculture new-connection flow. Holds the views, adapters, data
 * lists, selection positions and state flags used across the screens.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code used by ActivityCompat.requestPermissions and checked in
     * onRequestPermissionsResult. That callback ignores results that arrive with any other code.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 6;

    /**
     * Area-type keys with the same text as the case labels of getCodeByNameForAreas,
     * fillAreaNameList, setAreaSpinnerAdapter and resetAreaSpinners. Those methods are called with
     * equal string literals.
     */
    private static final String DISTRICT = "DISTRICT";
    private static final String BLOCK = "BLOCK";
    private static final String PANCHAYAT = "PANCHAYAT";
    private static final String VILLAGE = "VILLAGE";
    private static final String DIVISION = "DIVISION";
    private static final String SUBDIVISION = "SUBDIVISION";
    private static final String SECTION = "SECTION";

    /**
     * Logged-in user. checkValidityLogin replaces it with the typed id and password, and
     * Authenticate replaces it again with the name, role and location fields from the server. The
     * location id then drives GetDistrictBySectionAsync, and checkNextSelectOfficeValidity
     * requires it to equal the chosen section id.
     */
    User loginUser = null;

    /**
     * Master area lists of codes and names. The spinners show only names, so getCodeByNameForAreas
     * maps a picked name back to its code by exact match. If two entries share a name, the first
     * entry's code is used.
     */
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Block> tempBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Panchayat> tempPanchayatList = null;
    List<Village> allVillageList = null, tempVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    /**
     * Texts bound to the area spinners. fillAreaNameList and resetAreaSpinners always put a prompt
     * such as "Select Block" at index 0. Spinner position p therefore shows the entry at index p-1
     * of the matching master list, and position 0 means nothing is picked.
     */
    List<String>
            districtNameList = null, blockNameList = null,
            panchayatNameList = null, villageNameList = null,
            divisionNameList = null, subDivisionNameList = null,
            sectionNameList = null;

    /**
     * Every position starts at -1, which lies outside any valid list index (0 upward). A value of
     * -1 therefore means nothing has been picked, and it must never be used to index a list.
     * These start at -1 before any selection. resetAreaSpinners sets them to 0.
     */
    int previousDistrictSelectedPosition = -1, previousBlockSelectedPosition = -1,
            previousPanchayatSelectedPosition = -1, previousVillageSelectedPosition = -1,
            previousDivisionSelectedPosition = -1, previousSubDivisionSelectedPosition = -1,
            previousSectionSelectedPosition = -1;

    /**
     * Position the user has just picked in each spinner. A download task copies it into the
     * matching previous field only after the children arrive; for example, GetPanchayatAsync sets
     * previousBlockSelectedPosition from currentBlockSelectedPosition. A failed download moves the
     * spinner back to the previous value, and picking that same position again reuses the children
     * already loaded.
     */
    int currentDistrictSelectedPosition = -1, currentBlockSelectedPosition = -1,
            currentPanchayatSelectedPosition = -1, currentVillageSelectedPosition = -1,
            currentDivisionSelectedPosition = -1, currentSubDivisionSelectedPosition = -1,
            currentSectionSelectedPosition = -1;

    /**
     * Set by SendOtpAsync after a successful send: the first success sets sendOtpReq and every
     * later one sets resendOtpReq.
     */
    boolean sendOtpReq = false;
    boolean resendOtpReq = false;
    /**
     * True when the block, panchayat and village mapping returned rows for that level.
     * GetDivisionSubDivisionSectionAsync and GetSectionByPanchayatBlockVillageSubDivisionAsync set
     * them. The division and sub-division listeners read them to choose between the mapping-based
     * lists and the plain parent-to-child downloads.
     */
    boolean isBlockPanchayatVillageMappingDivisionEnabled = false,
            isBlockPanchayatVillageMappingSubDivisionEnabled = false,
            isBlockPanchayatVillageMappingSectionEnabled = false;

    /**
     * Text returned by a successful sendOtp call. It is copied into newConnection, where
     * VerifyOtpAsync reads it, and the success screen shows it after submission.
     */
    String requestNo = null;
    /**
     * The single record every step writes into. SendFormAsync sends it, and it is passed whole as
     * an intent extra to the preview and document upload screens, so NewConnectionApplicant must
     * be Serializable or Parcelable for putExtra to accept it.
     */
    NewConnectionApplicant newConnection = null;

    /**
     * One layout per step. Navigation changes only their visibility, and onBackPressed finds the
     * current step by testing which of them is VISIBLE.
     */
    LinearLayout linearLayout_title, linearLayout_discomLogin,
            linearLayout_selectDistrict, linearLayout_selectAreas,
            linearLayout_error_selectArea, linearLayout_connectionSubCategories,
            linearLayout_enterMobile, linearLayout_verifyOtp,
            linearLayout_name, linearLayout_guidelines,
            linearLayout_newConnectionPurpose, linearLayout_enterLoad,
            linearLayout_farmerId, linearLayout_fatherHusbandName,
            linearLayout_khesraNo, linearLayout_khataNo,
            linearLayout_installationAddress, linearLayout_finalizeApplication,
            linearLayout_selectOffice, linearLayout_submissionSuccess,
            linearLayout_submissionFailure, linearLayout_uploadFailed;


    /**
     * Inputs for the applicant steps. The validators read them and copy accepted values into
     * newConnection, so their text and the record can differ until the step's Next is pressed.
     */
    EditText editText_khasraNo, editText_khataNo, editText_fathersName,
            editText_applicantName, editText_addressLine1_installationAddress,
            editText_addressLine2_installationAddress, editText_addressLine3_installationAddress,
            editText_enterLoad, editText_pincode_installationAddress, editText_street_installationAddress,
            editText_city_installationAddress, editText_buildingNo_installationAddress,
            editText_username, editText_mobNo, editText_farmerId, editText_password, editText_fatherHusbandName;

    /**
     * Area and office spinners form two chains: district, block, panchayat, village, then
     * division, sub-division, section. The listeners set in onCreate keep each chain's lower
     * spinners consistent with the upper pick.
     */
    Spinner spinner_selectDistrict, spinner_selectBlock,
            spinner_selectPanchayat, spinner_selectVillage,
            spinner_selectDivision, spinner_selectSection, spinner_selectSubDivision,
            spinner_selectNewConnectionPurpose, spinner_selectGender,
            spinner_selectModeOfApplication, spinner_idProof, spinner_addressProof;

    /**
     * Each adapter is rebuilt whenever its list changes, not updated in place; each field holds
     * the latest adapter.
     */
    ArrayAdapter<String>
            districtAdapter, blockAdapter,
            panchayatAdapter, villageAdapter,
            divisionAdapter, subDivisionAdapter, sectionAdapter,
            genderAdapter, validPurposeAdapter;

    /**
     * These cards act as buttons, and all of them are routed to onClick.
     */
    CardView cardView_login, cardView_proceedWithoutFarmerId, cardView_next_selectAreas,
            cardView_next_selectOffice, cardView_next_enterInstallationAddress,
            cardView_next_enterName, cardView_next_enterLoad,
            cardView_uploadDocuments, cardView_validateFarmerId,
            cardView_submitBasicDetails, cardView_submitBasicDetailsTryAgain,
            cardView_backToFinalizeApplication;

    Button button_backToSelectConnectionType_sourceConnectionSubCategories,
            button_backToEnterName, button_backToEnterLoad,
            button_backToSelectArea, button_backToPermanentAddress_finalizeApplication,
            button_backToSelectPhaseAndLoadRange;

    /**
     * Error labels are hidden as the user edits or picks and shown again by the validators.
     * Several address fields share textView_error_installationAddress.
     */
    TextView textView_error_login, textView_error_selectDistrict,
            textView_error_farmerId, textView_error_enterMobileNo,
            textView_error_applicantName, textView_error_applicantgender,
            textView_error_modeOfApplication, textView_error_division, textView_error_section,
            textView_error_subDivision, textView_error_block, textView_error_panchayat,
            textView_error_village, textView_error_khesraNo, textView_error_khataNo,
            textView_error_installationAddress, textView_error_newConnectionPurpose,
            textView_errorSelectArea, textView_errorDescFinalizeApplication,
            textView_error_fatherHusbandName;

    /**
     * Last dialog created by each builder method, kept so the button listeners can dismiss it.
     * Several methods reassign alertDialogAllMessages, so it refers to the newest of those
     * dialogs.
     */
    AlertDialog permissionsAlertDialog, alertDialogBasicDetailsSubmit,
            alertDialogAllMessages, alertBasicDetailsSubmit,
            alertDialogSubmitPhoto, alertDialogExit, viewPhotoDialog;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Adapter for the tariff rows, recreated by GetTariffList after each successful fetch.
     */
    TariffListAdapter tariffListAdapter = null;

    /**
     * Permissions still to be granted. onRequestPermissionsResult removes each granted entry and
     * asks again for the rest.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<>();

    /**
     * Summary labels on later screens. For example, textView_district shows the district that was
     * picked when the OTP was sent.
     */
    TextView textView_district, textView_selectDivision, textView_requestNo,
            textView_selectSection, textView_selectSubDivision, textView_applicantName,
            textView_fatherHusbandName;

    RecyclerView recyclerView_PhaseAndLoadRange;

    Button button_viewForm_selectTariffPhaseLoadRange, button_viewForm_enterLoad,
            button_viewForm_enterName, button_viewForm_enterAreas,
            button_resendOtp, button_changeMobileNo;

    /**
     * tariffList holds the fetched tariffs after rural/urban filtering. phaseWiseTariffList is the
     * further filtered list that the RecyclerView shows.
     */
    List<Tariff> tariffList = null;
    List<Tariff> phaseWiseTariffList = null;
    /**
     * gendersList and genderNameList are built together by GetGenderAsync, each with a prompt at
     * index 0, so one spinner position indexes both lists alike.
     */
    List<Gender> gendersList = null;
    List<String> genderNameList = null;
    /**
     * Purpose choices with "Select" at index 0, set by GetVaildPurposeAsync. validateName reads
     * this list to decide whether a purpose must be chosen.
     */
    List<String> validPurposeList = null;

    /**
     * Tariff row the user tapped. loadRange and the load range checks read its phase and limits,
     * so it must be set before the load screen's Next is pressed.
     */
    Tariff selectedTariff = null;

    /**
     * Show the tapped tariff on the load screen. TariffListAdapter's row click fills them.
     */
    TextView
            textView_selectedTariffId, textView_selectedTariffType,
            textView_mobileNo, textView_selectedPhase, textView_selectedLine,
            textView_selectedLoadRange, textView_selectedLoadUnit;

    EditText editText_enterOtp, editText_name;
    CardView cardView_sendOtp, cardView_verifyOtp, cardView_guidelinesProceed,
            cardView_viewForm_enterAddress,
            cardView_viewForm_finalizeApplication;

    EditText editText_address,
            editText_email;

    /**
     * True while a GetRuralUrban request is between doInBackground and onPostExecute.
     */
    boolean isRuralUrbanRequestUnderProcess = false;
    /**
     * Resend countdown, kept so that a new OTP send and onDestroy can cancel the running one.
     */
    CountDownTimer countDownTimer = null;

    /**
     * Trimmed farmer id taken from the input just before AsyncValidateFarmerId starts. The task
     * sends this value, and resetAgricultureFarmerData clears it.
     */
    public String farmerId = null;

    /**
     * Binds all views, wires the spinner and text listeners, starts the gender download and routes
     * every button to onClick. The record and master lists are created before any listener is set,
     * because the listeners write to newConnection and read those lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agriculturenew_connection_a25);

        // Lets the layout draw under the status bar while keeping dark status icons. The title is
        // then pushed down by the status bar height measured below so the bar does not cover it.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Display cutout modes exist from API 28 onward. On those devices the content may extend
        // into a short-edge cutout.
        if (Build.VERSION.SDK_INT >= 28)
        {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        int statusBarHeight = 0;
        // Platform dimension lookup. getIdentifier returns 0 when the resource is missing;
        // statusBarHeight then stays 0 and the title's top margin is only 10 px.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The title gets new LayoutParams in code, which replace any margins set for it in the
        // XML.
        linearLayout_title = (LinearLayout)findViewById(R.id.a25_linearLayout_title);
        LinearLayout.LayoutParams upperLayoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: a 63 px status bar gives a 73 px top margin. All four margins are raw pixels,
        // not dp.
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
        // Empty but non-null lists, so getCodeByNameForAreas, populateAreas and
        // checkOtpSentValidity can read them before any download finishes.
        allBlockList = new ArrayList<Block>();
        allPanchayatList = new ArrayList<>();
        allVillageList = new ArrayList<>();
        allDivisionList = new ArrayList<>();
        allSubDivisionList = new ArrayList<>();
        allSectionList = new ArrayList<>();

        // Views are looked up once here and every later method uses these fields. findViewById
        // returns null for an id that is not in the inflated layout.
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
        spinner_selectDivision = (Spinner)findViewById(R.id.a25_spinner_selectDivision);
        spinner_selectSubDivision = (Spinner)findViewById(R.id.a25_spinner_selectSubDivision);
        spinner_selectSection = (Spinner)findViewById(R.id.a25_spinner_selectSection);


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
        // The purpose and gender error labels start hidden. The gender label is shown again near
        // the end of onCreate because no gender has been chosen yet.
        textView_error_newConnectionPurpose.setVisibility(View.INVISIBLE);

        textView_error_applicantgender.setVisibility(View.INVISIBLE);




        //Spinnerlisteners
        spinner_selectGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i!=0) {
                    textView_error_applicantgender.setVisibility(View.INVISIBLE);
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

        // Position 0 means no mode is chosen: it stores null and shows the error. Any other
        // position stores the displayed text itself.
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
                    newConnection.setModeOfApplication(spinner_selectModeOfApplication.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same rule for the purpose. Position 0, the "Select" entry that GetVaildPurposeAsync
        // adds, stores null; any other position stores the shown text.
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
                    newConnection.setNscPurpose(spinner_selectNewConnectionPurpose.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Three cases. The prompt clears the district and empties the block chain. Picking again
        // the district whose blocks are loaded rebuilds the block spinner from allBlockList. A new
        // district stores its name and code and downloads its blocks.
        spinner_selectDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,  View view, int i, long l) {
                // Any pick hides the district error, the prompt included.
                // checkNextSelectAreasValidity and checkOtpSentValidity show it again when needed.
                textView_error_selectDistrict.setVisibility(View.INVISIBLE);
                currentDistrictSelectedPosition = i;
                if(i==0)
                {

                    newConnection.setDistrictName(null);
                    newConnection.setDistrictCode(null);



                    // This reset cascades through panchayat and village; the division chain is
                    // left as it is.
                    resetAreaSpinners("BLOCK");

                }
                else if(previousDistrictSelectedPosition==currentDistrictSelectedPosition)
                {
                    // Same district as before: it is stored again and its blocks are refilled
                    // from the list held for it, with no network call.
                    newConnection.setDistrictName(spinner_selectDistrict.getSelectedItem().toString());
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
                    fillAreaNameList("BLOCK");
                    setAreaSpinnerAdapter("BLOCK");

                }
                else
                {
                    String parentAreaCode = null;
                    newConnection.setDistrictName(spinner_selectDistrict.getSelectedItem().toString());
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
                    if(Utils.isOnline(AgricultureNewConnection_a25.this))
                    {
                        parentAreaCode = getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT");
                        // GetBlockAsync downloads the blocks. Only on success does it copy the
                        // current position into previousDistrictSelectedPosition.
                        new GetBlockAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                    }
                    else
                    {
                        // Offline, the spinner goes back to the last district whose blocks loaded,
                        // which fires this listener again for that position. Math.max keeps the
                        // starting -1 away from setSelection: for example, a previous value of -1
                        // gives position 0, and the prompt then clears the district that was
                        // stored just above.
                        spinner_selectDistrict.setSelection(Math.max(previousDistrictSelectedPosition, 0));
                        Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same three cases for blocks. The prompt clears the block and resets panchayat and
        // village. The block already loaded rebuilds the panchayat spinner from allPanchayatList.
        // A new block downloads its panchayats.
        spinner_selectBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,  View view, int i, long l) {
                currentBlockSelectedPosition = i;
                if(i==0)
                {

                    newConnection.setBlockName(null);
                    newConnection.setBlockCode(null);

                    resetAreaSpinners("PANCHAYAT");
                }

                else if(previousBlockSelectedPosition==currentBlockSelectedPosition)
                {
                    textView_error_block.setVisibility(View.INVISIBLE);
                    newConnection.setBlockName(spinner_selectBlock.getSelectedItem().toString());
                    newConnection.setBlockCode(getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK"));
                    fillAreaNameList("PANCHAYAT");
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
                        // previousBlockSelectedPosition is at least 0 here, because GetBlockAsync
                        // calls resetAreaSpinners("BLOCK") before the block names are shown.
                        // Moving back fires this listener again for that position.
                        spinner_selectBlock.setSelection(previousBlockSelectedPosition);
                        Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Panchayat follows the same pattern. A new panchayat also starts the rural/urban lookup,
        // which the tariff fetch and checkNextSelectOfficeValidity depend on.
        spinner_selectPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,  View view, int i, long l) {
                currentPanchayatSelectedPosition = i;
                if(i==0)
                {

                    newConnection.setPanchayatName(null);
                    newConnection.setPanchayatCode(null);

                    resetAreaSpinners("VILLAGE");
                }

                else if(previousPanchayatSelectedPosition==currentPanchayatSelectedPosition)
                {
                    textView_error_panchayat.setVisibility(View.INVISIBLE);
                    newConnection.setPanchayatName(spinner_selectPanchayat.getSelectedItem().toString());
                    newConnection.setPanchayatCode(getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT"));
                    fillAreaNameList("VILLAGE");
                    setAreaSpinnerAdapter("VILLAGE");
                }

                else
                {
                    String parentAreaCode = null;
                    textView_error_panchayat.setVisibility(View.INVISIBLE);
                    newConnection.setPanchayatName(spinner_selectPanchayat.getSelectedItem().toString());
                    newConnection.setPanchayatCode(getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT"));

                    if(Utils.isOnline(AgricultureNewConnection_a25.this))
                    {
                        // The rural/urban value is cleared first so that no answer for the old
                        // panchayat remains. GetRuralUrban reads the panchayat code from
                        // newConnection in doInBackground, so the code must be stored above before
                        // this call. With execute(), both tasks run one after the other on
                        // AsyncTask's default serial executor.
                        newConnection.setRuralUrban(null);
                        new GetRuralUrban(AgricultureNewConnection_a25.this).execute();
                        parentAreaCode = getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT");

                        new GetVillageAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                    }
                    else
                    {
                        // If the download for this panchayat later fails, GetVillageAsync also
                        // moves the spinner back. Here the move happens at once because no
                        // download starts offline.
                        spinner_selectPanchayat.setSelection(previousPanchayatSelectedPosition);
                        Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Acts only when the position differs from previousVillageSelectedPosition.
        // resetAreaSpinners("VILLAGE") sets that field to 0, so a later report of the prompt
        // position is ignored.
        spinner_selectVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int position = i;
                if (previousVillageSelectedPosition != position) {
                    // The name is stored before the online check. Offline, the code and the office
                    // lookup are skipped and previousVillageSelectedPosition keeps its old value,
                    // so picking the same village again retries.
                    newConnection.setVillageName(spinner_selectVillage.getSelectedItem().toString());
                    if (Utils.isOnline(AgricultureNewConnection_a25.this)) {
                        textView_error_village.setVisibility(View.INVISIBLE);
                        newConnection.setVillageCode(getCodeByNameForAreas(spinner_selectVillage.getSelectedItem().toString(), "VILLAGE"));

                        // A changed village makes the office chosen for the old one invalid. All
                        // three ids are cleared and the division, sub-division and section
                        // spinners are emptied, even when the prompt was picked.
                        newConnection.setDivisionId(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);

                        resetAreaSpinners("DIVISION");

                        previousVillageSelectedPosition = position;
                        // Only a real village starts the office lookup.
                        // GetDivisionSubDivisionSectionAsync then decides whether the mapping
                        // lists or the district-wide division download fill the spinners.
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

        // Two modes. With the mapping flag set, the divisions came from the village mapping: the
        // prompt clears all three ids and moves the lower spinners to their prompts, and a real
        // division downloads its sub-divisions only when no sub-division mapping came back.
        // Without the flag, the usual prompt, same-position and new-position cases apply.
        spinner_selectDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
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
                        // When sub-divisions were also mapped, GetDivisionSubDivisionSectionAsync
                        // has already filled that spinner, so nothing is downloaded here.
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
                                // Offline in this mode, only the alert is shown and the division
                                // spinner keeps the new pick.
                                Utils.noInternetAlert(AgricultureNewConnection_a25.this);
                            }
                        }
                    }
                }
                else {
                    // In this mode the position is tracked, so GetSubDivisionAsync can accept it
                    // on success or roll back to the previous one on failure.
                    currentDivisionSelectedPosition = i;
                    if (i == 0) {
                        resetAreaSpinners("SUBDIVISION");
                    } else if (previousDivisionSelectedPosition == currentDivisionSelectedPosition) {
                        // The division whose sub-divisions are already loaded: the id is refreshed
                        // and the existing subDivisionNameList is bound again without a download.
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
                            // On a failed download, GetSubDivisionAsync moves the spinner back as
                            // well. Here the move happens at once because no download starts
                            // offline.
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

        // Mirrors the division listener one level down. In mapping mode, a real pick asks for the
        // sections that match block, panchayat, village and sub-division, all read from
        // newConnection, so the higher listeners must already have stored them. That task falls
        // back to sections of the sub-division alone when the mapping has none.
        spinner_selectSubDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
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
                    currentSubDivisionSelectedPosition = i;
                    if (i == 0) {

                        resetAreaSpinners("SECTION");
                    } else if (previousSubDivisionSelectedPosition == currentSubDivisionSelectedPosition) {
                        // Binds the existing sectionNameList again, then refreshes the
                        // sub-division id from the spinner text.
                        setAreaSpinnerAdapter("SECTION");
                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));
                    } else {
                        newConnection.setSubDivisionName(spinner_selectSubDivision.getSelectedItem().toString());

                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));

                        if (Utils.isOnline(AgricultureNewConnection_a25.this)) {
                            String parentAreaCode = null;

                            parentAreaCode = getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION");
                            // GetSectionAsync copies currentSubDivisionSelectedPosition into
                            // previousSubDivisionSelectedPosition only on success.
                            new GetSectionAsync(AgricultureNewConnection_a25.this, parentAreaCode).execute();
                        } else {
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

        // Stores the chosen section's name and id; the prompt clears both.
        // checkNextSelectOfficeValidity later requires this id to equal the logged-in user's
        // location id.
        spinner_selectSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int position = i;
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

        // beforeTextChanged runs ahead of every edit, so typing in the field hides its error label
        // at once. The same pattern repeats for each field below.
        editText_mobNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
        // The address watchers and the email watcher share one error label, so editing any of
        // these fields hides whatever address error is showing.
        editText_buildingNo_installationAddress.addTextChangedListener(new TextWatcher() {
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
                textView_error_farmerId.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

      // Genders are fetched as soon as the screen opens, and the gender spinner has no items until
      // GetGenderAsync binds its adapter. Both error labels are shown now because nothing has been
      // chosen yet.
      new GetGenderAsync(this).execute();
        textView_error_applicantgender.setVisibility(View.VISIBLE);
        textView_error_modeOfApplication.setVisibility(View.VISIBLE);
        cardView_submitBasicDetailsTryAgain.setVisibility(View.GONE);

        // Every button and card is routed to onClick(View), which dispatches on the view id.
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

    /**
     * Cancels a running resend countdown so that its onTick and onFinish stop updating this
     * activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each case either validates the current step and swaps screens, starts a network task after
     * an online check, or opens another activity. Where a case has both, validation runs before
     * the online check, so input errors show even offline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.a25_cardView_guidelinesProceed:

                // The guidelines screen leads only to the login screen.
                goneView(new View[]{linearLayout_guidelines});
                visibleView(new View[]{linearLayout_discomLogin});
                break;

            case R.id.a25_cardView_login:
                // checkValidityLogin also rebuilds loginUser from the typed credentials, and
                // Authenticate then sends them.
                if (!checkValidityLogin())
                    return;

                // Check if Internet is Active
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                Authenticate authenticate=new Authenticate(this);
                authenticate.execute((Void)null);

                break;

            case R.id.a25_cardView_next_selectAreas:
                // checkNextSelectAreasValidity may start a rural/urban lookup and still return
                // true. Its answer is checked on the office screen.
                if (checkNextSelectAreasValidity()){
                    goneView(new View[]{linearLayout_selectAreas});
                    visibleView(new View[]{linearLayout_selectOffice});
                }
                break;

            case R.id.a25_cardView_next_selectOffice:
                // The area type that Authenticate set from the location id is replaced here, based
                // on the division id. checkNextSelectOfficeValidity has already rejected a null or
                // empty division id, so charAt(0) always has a character to read.
                if (checkNextSelectOfficeValidity()){


                    // Confirm the Area Type if it is Non RAPDRP or RAPDRP
                    // Condition is if it begins with digit it will be non RAPDRP and
                    // if it begin with Text/alphabets it will be RAPDRP, applicable for Div & Sub Div Id
                    if (Character.isDigit(newConnection.getDivisionId().charAt(0)))
                        newConnection.setAreaType("NONRAPDRP");
                    else
                        newConnection.setAreaType("RAPDRP");


                    // The area error panel is hidden along with the office screen, so it is not
                    // still showing if the user comes back.
                    goneView(new View[]{linearLayout_selectOffice,linearLayout_error_selectArea});
                    visibleView(new View[]{linearLayout_enterMobile});
                }
                break;

            case R.id.a25_cardView_sendOtp:

                // checkOtpSentValidity requires a district, a loaded block list and a valid mobile
                // number.
                if (!checkOtpSentValidity())
                    return;

                // This check means that if OTP has been already sent to the provided mobile number and district (user did not changed it)
                // and user again clicks on the send OTP button than we will take user to verify OTP layout
                if (newConnection.getMobileNo() != null && newConnection.getMobileNo().length() > 0 && newConnection.getDistrictCode() != null && newConnection.getDistrictCode().length() > 0
                        && newConnection.getMobileNo().equals(editText_mobNo.getText().toString())
                        && newConnection.getDistrictCode().equals(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),"DISTRICT"))
                ) {

                    goneView(new View[]{linearLayout_enterMobile});
                    visibleView(new View[]{linearLayout_verifyOtp});
                    return;
                }
                else{
                    // This branch runs only when the mobile number or district differs from the
                    // stored pair. The old OTP entry is cleared. The new pair is stored below, only
                    // when online, before the send, so resend and verify use the same values.
                    editText_enterOtp.setText("");
                }

                // Check if Internet is Active
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }

                // Store the details entered by user from the layout
                newConnection.setMobileNo(editText_mobNo.getText().toString());
                newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),"DISTRICT"));

                // The task keeps its own copies of the mobile number and district code. Resend
                // later reuses the pair stored in newConnection without running these checks
                // again.
                SendOtpAsync sendOtpAsync=new SendOtpAsync(this,newConnection.getMobileNo(),newConnection.getDistrictCode());
                sendOtpAsync.execute((Void)null);
                break;

            case R.id.a25_cardView_verifyOtp:
                // The OTP is stored before the online check, so the typed value is kept even
                // offline. VerifyOtpAsync sends newConnection's request number and OTP, so a
                // successful send must have come first.
                if (verifyOtpValidity()){

                    // Store the user provided otp for verification
                    newConnection.setOtp(editText_enterOtp.getText().toString());

                    // Check if Internet is Active
                    if (!Utils.isOnline(this)) {
                        Utils.noInternetAlert(this);
                        return;
                    }

                    VerifyOtpAsync verifyOtpAsync=new VerifyOtpAsync(this,newConnection.getMobileNo(),newConnection.getDistrictCode());
                    verifyOtpAsync.execute((Void)null);
                }
                break;

            case R.id.a25_cardView_proceedWithoutFarmerId:
                // Only asks for confirmation. The dialog's Yes button is what clears the farmer
                // data and moves on.
                proceedWithoutFarmerIdAlertBox(this);
                break;

            case R.id.a25_cardView_validateFarmerId:
                // The id is trimmed before the blank test and before it is kept in farmerId, so a
                // field of only spaces shows the error.
                if (editText_farmerId.getText() != null && editText_farmerId.getText().toString().trim().length() > 0) {

                    // Check if Internet is Active
                    if (!Utils.isOnline(this)) {
                        Utils.noInternetAlert(this);
                        return;
                    }

                    farmerId = editText_farmerId.getText().toString().trim();
                    AsyncValidateFarmerId asyncValidateFarmerId = new AsyncValidateFarmerId(this);
                    asyncValidateFarmerId.execute((Void) null);
                }else
                    textView_error_farmerId.setVisibility(View.VISIBLE);
                break;

            case R.id.a25_cardView_next_enterName:
                // validateName stores each field as soon as that field passes and stops at the
                // first failing check.
                if (!validateName())
                    return;

                goneView(new View[]{linearLayout_name});
                visibleView(new View[]{linearLayout_installationAddress});
                break;

            case R.id.a25_cardView_next_enterLoad:
                // The load screen leads to the farmer id screen, which in turn leads to the name
                // screen.
                if (!validateLoadEntered())
                    return;

                goneView(new View[]{linearLayout_enterLoad});
                visibleView(new View[]{linearLayout_farmerId});
                break;

            case R.id.a25_cardView_next_enterInstallationAddress:
                // validateInstallationAddress also builds the combined installation address, so
                // the finalize screen sees an up-to-date record.
                if (!validateInstallationAddress())
                    return;

                goneView(new View[]{linearLayout_installationAddress});
                visibleView(new View[]{linearLayout_finalizeApplication});
                break;

            case R.id.a25_cardView_submitBasicDetails:
                // Validation runs again because the fields may have changed since Next was
                // pressed; it rebuilds the combined address and email before sending.
                if (!validateInstallationAddress()){
                    return;
                }

                // descriptionOfFirm carries the logged-in user id in the submitted record.
                newConnection.setDescriptionOfFirm(loginUser.getUserId());

                // A failure panel left from an earlier attempt is hidden before the confirmation
                // dialog appears.
                goneView(new View[]{linearLayout_uploadFailed});
                submitFormBasicDetailsDialogBox(this);
                break;

            case R.id.a25_button_backToSelectArea:
                // The back buttons only swap visibility. Nothing entered on the screen being left
                // is cleared.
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
                // The mobile number stays stored, so pressing Send again with the same number and
                // district goes straight back to OTP entry without a new send.
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_enterMobile});
                break;

            case R.id.a25_button_resendOtp:
                // Resend skips checkOtpSentValidity and sends the pair already in newConnection.
                // The button stays disabled while the countdown runs.
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }

                SendOtpAsync sendOtpAsyncResend=new SendOtpAsync(this,
                        newConnection.getMobileNo(),newConnection.getDistrictCode());
                sendOtpAsyncResend.execute((Void)null);
                break;

            case R.id.a25_cardView_submitBasicDetailsTryAgain:
                // Check if Internet is Active
                if (Utils.isOnline(this))
                {
                    // Try Again sends the same record again without the confirmation dialog.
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
                // The record goes to the document upload screen with IS_OTP_VERIFIED set to false.
                // finish() removes this screen, so Back does not return to the submitted form.
                Intent intent1=new Intent(this,UploadNscDocuments_a22.class);
                intent1.putExtra("IS_OTP_VERIFIED",false);
                intent1.putExtra("NEW_CONNECTION_APPLICANT",newConnection);
                startActivity(intent1);
                finish();
                break;

            case R.id.a25_button_viewForm_enterName:
                // The preview buttons open NewConnectionFormFilled_a21 with the record as it
                // stands. Text typed on the current screen but not yet validated is not in it.
                Intent intent11=new Intent(this,NewConnectionFormFilled_a21.class);
                intent11.putExtra("NEW_CONNECTION_APPLICATION_FORM",newConnection);
                startActivity(intent11);
                break;

            case R.id.a25_cardView_viewForm_enterAddress:

                // This preview validates first, which copies the address and email fields into the
                // record before it is shown.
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

    /**
     * Checks district, block, panchayat and village in that order and shows the first missing
     * one's error. A missing rural/urban value starts a new lookup only when online. The method
     * returns true without waiting, and checkNextSelectOfficeValidity blocks the next step if the
     * value still has not arrived.
     */
    public boolean checkNextSelectAreasValidity(){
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


        if ((newConnection.getRuralUrban()==null || newConnection.getRuralUrban().trim().length()==0) && Utils.isOnline(this)) {
            GetRuralUrban getRuralUrban = new GetRuralUrban(this);
            getRuralUrban.execute((Void) null);
        }

        return true;
    }

    /**
     * The district must be picked, and the block download for it must have filled allBlockList,
     * which shows that the district's data arrived. The mobile number must then be non-empty and
     * pass Utils.isValidMobile. The checks stop at the first failure.
     */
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

    /**
     * Only an empty OTP is rejected; its length and content are left to the server.
     */
    public boolean verifyOtpValidity(){

        if (editText_enterOtp == null || editText_enterOtp.getText()==null || editText_enterOtp.getText().toString().length()==0){
            Utils.generalAlert(this,"OTP is blank","OTP can not be left blank. Please enter OTP received.");
            return false;
        }

        return true;
    }

    /**
     * The blank tests use trimmed text. On success loginUser is rebuilt with the trimmed id and
     * password and a fixed role; Authenticate sends these and later replaces the object.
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
     * Clears applicant details both on screen and in the record: the address through
     * resetEntriesInstallationAddress, then name, father's name, load and the tariff-derived
     * fields. The khesra and khata inputs are emptied together with descriptionOfFirm and
     * nameOfFirm.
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
     * Empties the seven address inputs and sets the record's eight address fields to null, the
     * combined address included. The email input is left as it is.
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

    /**
     * Non-cancelable confirmation. Yes dismisses it and starts SendFormAsync with newConnection.
     * The listeners reach the dialog through alertDialogBasicDetailsSubmit, which create() assigns
     * before show(), so it is set before any button can be pressed.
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
     * Shows the farmer id, name and father's name returned by the server and asks the user to
     * confirm. If either name is missing, it shows only an alert and returns before any dialog is
     * built. By this point AsyncValidateFarmerId has already filled and locked the two name
     * fields.
     */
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
                // Yes moves on to the name screen, where the name fields already hold the server
                // values.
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
     * Reuses the farmer confirmation layout with its details panel hidden and the without-details
     * panel shown. Yes unlocks the two name fields, which an earlier farmer id validation may have
     * locked, and clears all farmer-linked data before moving to the name screen.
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
     * Clears the farmer id, khesra, khata, name, father's name and gender from both the inputs and
     * the record. If moving the gender spinner to 0 changes its position, its listener also sets
     * the gender to null and shows the gender error.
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

    /**
     * Checks in order that the division, sub-division and section ids are non-empty, that the
     * section id equals the logged-in user's location id, and that a rural/urban value has arrived
     * for the panchayat. A mismatch or missing value shows the area error panel with a message
     * naming the section or the panchayat code.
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
     * Parses the load as an int and checks it against the selected tariff's limits for the
     * record's phase. A missing minimum means any load of 1 or more is accepted, and a missing
     * maximum means there is no upper bound. Example: with phase "1", min "1" and max "5", 0 and 6
     * fail and 3 passes. A phase other than "1" or "3" skips all limits and returns true.
     */
    public boolean checkRangeValidityIntegerLoad(String s) {
        if (s == null||s.length()==0)
            return false;
        int loadEntered = Integer.parseInt(s);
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
     * Decimal form of the same check; here a missing minimum only requires more than 0.0. After
     * the checks, a value below 1 whose stored text starts with "." gets a leading zero in both
     * the record and the input, so ".5" becomes "0.5". That step reads newConnection.getLoad(), so
     * the caller must store the text there first.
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
     * Stores the raw text in the record before the range check, so a rejected load stays in
     * newConnection until it is corrected.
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
     * Checks name, gender, purpose, khata, khesra and father's name in that order, storing each
     * field once it passes and stopping at the first failure. The name and father's name are
     * stored as typed, while khata and khesra are stored trimmed.
     */
    public boolean validateName() {
        // The blank test uses the trimmed length. The special-character check then works on the
        // trimmed text.
        if (editText_applicantName.getText() == null || editText_applicantName.getText().toString().trim().length() == 0) {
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
        // The gender comes from the spinner listener and is not read from the view here. Null or
        // empty means the prompt is still chosen.
        if (newConnection.getGender() == null || newConnection.getGender().length() == 0) {
            textView_error_applicantgender.setVisibility(View.VISIBLE);
            return false;
        }
        // A purpose is required only when GetVaildPurposeAsync supplied real choices.
        // ["Select","Irrigation"] requires a pick other than position 0, and ["Select","No Purpose
        // Required"] skips the check. An empty list also skips it; that task leaves the list empty
        // when the server answers only "No Purpose Required".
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

        if (editText_fatherHusbandName.getText() == null || editText_fatherHusbandName.getText().toString().trim().length() == 0) {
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


        // Optional lines are stored only when non-empty; a cleared field clears the earlier
        // stored value.
        if (editText_addressLine1_installationAddress.getText() != null && editText_addressLine1_installationAddress.getText().toString().length() > 0) {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine1_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 1. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine1InstallationAddress(editText_addressLine1_installationAddress.getText().toString());
        } else {
            newConnection.setAddressLine1InstallationAddress(null);
        }

        if (editText_addressLine2_installationAddress.getText() != null && editText_addressLine2_installationAddress.getText().toString().length() > 0) {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine2_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 2. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine2InstallationAddress(editText_addressLine2_installationAddress.getText().toString());
        } else {
            newConnection.setAddressLine2InstallationAddress(null);
        }

        if (editText_addressLine3_installationAddress.getText() != null && editText_addressLine3_installationAddress.getText().toString().length() > 0) {

            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine3_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 3. " +
                        getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine3InstallationAddress(editText_addressLine3_installationAddress.getText().toString());
        } else {
            newConnection.setAddressLine3InstallationAddress(null);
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
            // Only the length is checked here, so the pincode must be exactly six characters:
            // "80001" fails and "800001" passes.
            if (editText_pincode_installationAddress.getText().toString().length() != 6) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Enter a valid 6 digit Pincode");
                return false;
            }
            newConnection.setPincodeInstallationAddress(editText_pincode_installationAddress.getText().toString());
        }

        // Installation address is stored as "$"-separated parts
        StringBuilder installationAddressSb = new StringBuilder();
        // Building, street, three lines, city and pincode always give six "$" separators, and
        // empty parts keep their slot. For example, building "12", street "Main Street", empty
        // lines, city "Town" and pincode "800001" give "12$Main Street$$$$Town$800001".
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

        // Email is mandatory only for Industrial HT, or Industrial LT with a load above 59. This
        // screen sets the type to Agriculture in onCreate, and && stops at the first false test,
        // so the sub-type and load are not read.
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

        // An entered email must pass Utils.isValidEmail. A blank one is allowed and is stored
        // below as an empty string.
        if(editText_email.getText() != null && editText_email.getText().toString().length() > 0){
            if (!Utils.isValidEmail(editText_email.getText().toString())){
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Invalid Email Address entered. " +
                        "Please enter a valid Email Address to continue.");
                return false;
            }
        }

        newConnection.setEmail(editText_email.getText().toString());

        return true;
    }

    /**
     * Finds the code for a displayed area name by scanning the master list of the given type for
     * an exact, case-sensitive name match. Returns null when the list is empty, the name is null
     * or empty, no entry matches, or the type is unknown. Only district codes are trimmed; other
     * codes are returned as stored.
     */
    public  String getCodeByNameForAreas(String areaWordOnSpinner,String areaType){
        switch (areaType){
            case "DISTRICT":
                if (allDistrictList != null && allDistrictList.size()!=0 && areaWordOnSpinner != null && areaWordOnSpinner.length()!=0){
                    for (District district : allDistrictList){
                        if (district.getDistrictName().equals(areaWordOnSpinner)){
                            return district.getDistrictCode().trim();
                        }
                    }
                }else {
                    return null;
                }
                break;
            case "BLOCK":
                if (allBlockList != null && allBlockList.size()!=0 && areaWordOnSpinner != null && areaWordOnSpinner.length()!=0 ){
                    for (Block block : allBlockList){
                        if (block.getBlockName().equals(areaWordOnSpinner)){
                            return block.getBlockCode();
                        }
                    }
                }else {
                    return null;
                }
                break;

            case "PANCHAYAT":
                if (allPanchayatList != null && allPanchayatList.size()!=0 && areaWordOnSpinner != null && areaWordOnSpinner.length()!=0 ){
                    for (Panchayat panchayat : allPanchayatList){
                        if (panchayat.getPanchayatName().equals(areaWordOnSpinner)){
                            return panchayat.getPanchayatCode();
                        }
                    }
                }else {
                    return null;
                }
                break;

            case "VILLAGE":
                if (allVillageList != null && allVillageList.size()!=0 && areaWordOnSpinner != null &&  areaWordOnSpinner.length()!=0 ){
                    for (Village village : allVillageList){
                        if (village.getVillageName().equals(areaWordOnSpinner)){
                            return village.getVillageCode();
                        }
                    }
                }else {
                    return null;
                }
                break;
            case "DIVISION":
                if (allDivisionList != null && allDivisionList.size()!=0 && areaWordOnSpinner != null &&  areaWordOnSpinner.length()!=0 ){
                    for (Division division : allDivisionList){
                        if (division.getDivisionName().equals(areaWordOnSpinner)){
                            return division.getDivisionCode();
                        }
                    }
                }else {
                    return null;
                }
                break;

            case "SUBDIVISION":
                if (allSubDivisionList != null && allSubDivisionList.size()!=0 && areaWordOnSpinner != null &&  areaWordOnSpinner.length()!=0 ){
                    for (SubDivision subDivision : allSubDivisionList){
                        if (subDivision.getSubDivisionName().equals(areaWordOnSpinner)){
                            return subDivision.getSubDivisionCode();
                        }
                    }
                }else {
                    return null;
                }
                break;
            case "SECTION":
                if (allSectionList != null && allSectionList.size()!=0 && areaWordOnSpinner != null &&  areaWordOnSpinner.length()!=0 ){
                    for (Section section : allSectionList){
                        if (section.getSectionName().equals(areaWordOnSpinner)){
                            return section.getSectionCode();
                        }
                    }
                }else {
                    return null;
                }
        }
        return null;
    }

    /**
     * Rebuilds the spinner texts for one area type from its master list: a prompt first, then
     * every name in list order. When the master list is empty, the old name list is left
     * untouched.
     */
    public void fillAreaNameList(String areaType){
        switch (areaType){
            //Code to add values to the lists
            case "DISTRICT":
                if (allDistrictList != null && allDistrictList.size() != 0){
                    // ArrayAdapter works on the List it was given, so emptying the old list also
                    // empties the adapter still bound to the spinner until a new adapter is set.
                    if (districtNameList!=null && districtNameList.size()>0) {
                        districtNameList.removeAll(districtNameList);
                    }
                    districtNameList = new ArrayList<>();
                    districtNameList.add("Select District");
                    for (District district : allDistrictList){
                        districtNameList.add(district.getDistrictName());
                    }
                }
                break;

            case "BLOCK":

                if (allBlockList != null && allBlockList.size() != 0) {
                    if (blockNameList!=null && blockNameList.size()>0) {
                        blockNameList.removeAll(blockNameList);
                    }
                    blockNameList = new ArrayList<>();
                    blockNameList.add("Select Block");

                    for (Block block : allBlockList){
                        blockNameList.add(block.getBlockName());
                    }
                }else {
                    return;
                }
                break;

            case "PANCHAYAT":

                if (allPanchayatList == null || allPanchayatList.size() == 0){
                    return;
                }

                if (panchayatNameList!=null && panchayatNameList.size()>0){
                    panchayatNameList.removeAll(panchayatNameList);
                }
                panchayatNameList = new ArrayList<>();
                panchayatNameList.add("Select Panchayat");
                for (Panchayat panchayat : allPanchayatList){
                    panchayatNameList.add(panchayat.getPanchayatName());
                }
                break;

            case "VILLAGE":

                if (allVillageList == null || allVillageList.size() == 0){
                    return;
                }

                if (villageNameList!=null && villageNameList.size()>0){
                    villageNameList.removeAll(villageNameList);
                }
                villageNameList = new ArrayList<>();
                villageNameList.add("Select Village/Ward");
                for (Village village : allVillageList){
                    villageNameList.add(village.getVillageName());
                }
                break;

            case "DIVISION":
                if (allDivisionList!=null && allDivisionList.size()!=0){
                    if (divisionNameList!=null && divisionNameList.size()>0){
                        divisionNameList.removeAll(divisionNameList);
                    }
                    divisionNameList=new ArrayList<>();
                    divisionNameList.add("Select Division");

                    for (Division division:allDivisionList){
                        divisionNameList.add(division.getDivisionName());
                    }
                }else {
                    return;
                }
                break;

            case "SUBDIVISION":
                if (allSubDivisionList!=null && allSubDivisionList.size()!=0){
                    if (subDivisionNameList!=null && subDivisionNameList.size()>0){
                        subDivisionNameList.removeAll(subDivisionNameList);
                    }
                    subDivisionNameList=new ArrayList<>();
                    subDivisionNameList.add("Select SubDivision");

                    for (SubDivision subDivision: allSubDivisionList){
                        subDivisionNameList.add(subDivision.getSubDivisionName());
                    }
                }else {
                    return;
                }
                break;

            case "SECTION":
                if (allSectionList!=null && allSectionList.size()!=0){
                    if (sectionNameList!=null && sectionNameList.size()>0){
                        sectionNameList.removeAll(sectionNameList);
                    }
                    sectionNameList=new ArrayList<>();
                    sectionNameList.add("Select Section");

                    for (Section section:allSectionList){
                        sectionNameList.add(section.getSectionName());
                    }
                }else {
                    return;
                }
        }

    }

    /**
     * Binds a new ArrayAdapter over the current name list of the given type, so fillAreaNameList
     * or resetAreaSpinners must have built that list first. District uses R.layout.textview_20dp
     * for the closed spinner; the other types use the platform dropdown item layout.
     */
    public void setAreaSpinnerAdapter(String areaType){
        switch (areaType){
            case "DISTRICT":
                districtAdapter = new ArrayAdapter<>(AgricultureNewConnection_a25.this, R.layout.textview_20dp,districtNameList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDistrict.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged();
                break;

            case "BLOCK":
                blockAdapter = new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, blockNameList);
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectBlock.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged();
                break;

            case "PANCHAYAT":
                panchayatAdapter = new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, panchayatNameList);
                panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectPanchayat.setAdapter(panchayatAdapter);
                panchayatAdapter.notifyDataSetChanged();
                break;

            case "VILLAGE":
                villageAdapter = new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, villageNameList);
                villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectVillage.setAdapter(villageAdapter);
                villageAdapter.notifyDataSetChanged();
                break;

            case "DIVISION":
                divisionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, divisionNameList);
                divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDivision.setAdapter(divisionAdapter);
                divisionAdapter.notifyDataSetChanged();
                break;

            case "SUBDIVISION":
                subDivisionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, subDivisionNameList);
                subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSubDivision.setAdapter(subDivisionAdapter);
                subDivisionAdapter.notifyDataSetChanged();
                break;

            case "SECTION":
                sectionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, sectionNameList);
                sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSection.setAdapter(sectionAdapter);
                sectionAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Empties the spinner of the given type down to its prompt and recurses into the types below
     * it. District clears block and division, block clears panchayat, panchayat clears village,
     * division clears sub-division, and sub-division clears section. For example,
     * resetAreaSpinners("DISTRICT") resets all seven spinners.
     */
    public void resetAreaSpinners(String areaType){
        switch (areaType){
            case  "DISTRICT":
                if (districtNameList!=null && districtNameList.size()>0){
                    districtNameList.removeAll(districtNameList);
                }
                districtNameList=new ArrayList<>();
                districtNameList.add("Select District");
                districtAdapter= new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,districtNameList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDistrict.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged();
                previousDistrictSelectedPosition=0;

                resetAreaSpinners("BLOCK");
                resetAreaSpinners("DIVISION");
                break;


            case "BLOCK":
                if (blockNameList!=null && blockNameList.size()>0){
                    blockNameList.removeAll(blockNameList);
                }
                blockNameList=new ArrayList<>();
                blockNameList.add("Select Block");
                blockAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,blockNameList );
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectBlock.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged();
                previousBlockSelectedPosition=0;

                resetAreaSpinners("PANCHAYAT");
                break;

            case "PANCHAYAT":
                if (panchayatNameList!=null && panchayatNameList.size()>0){
                    panchayatNameList.removeAll(panchayatNameList);
                }
                panchayatNameList=new ArrayList<>();
                panchayatNameList.add("Select Panchayat");
                panchayatAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,panchayatNameList);
                panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectPanchayat.setAdapter(panchayatAdapter);
                panchayatAdapter.notifyDataSetChanged();
                previousPanchayatSelectedPosition=0;

                resetAreaSpinners("VILLAGE");
                break;

            case "VILLAGE":
                if (villageNameList!=null && villageNameList.size()>0){
                    villageNameList.removeAll(villageNameList);
                }
                villageNameList=new ArrayList<>();
                villageNameList.add("Select Village/Ward");
                villageAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,villageNameList);
                villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectVillage.setAdapter(villageAdapter);
                villageAdapter.notifyDataSetChanged();
                previousVillageSelectedPosition=0;
                break;

            case "DIVISION":
                if (divisionNameList!=null && divisionNameList.size()>0){
                    divisionNameList.removeAll(divisionNameList);
                }
                divisionNameList=new ArrayList<>();
                divisionNameList.add("Select Division");
                divisionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,divisionNameList);
                divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDivision.setAdapter(divisionAdapter);
                divisionAdapter.notifyDataSetChanged();

                resetAreaSpinners("SUBDIVISION");
                previousDivisionSelectedPosition=0;
                break;

            case "SUBDIVISION":
                if (subDivisionNameList!=null && subDivisionNameList.size()>0){
                    subDivisionNameList.removeAll(subDivisionNameList);
                }
                subDivisionNameList=new ArrayList<>();
                subDivisionNameList.add("Select SubDivision");
                subDivisionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,subDivisionNameList);
                subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSubDivision.setAdapter(subDivisionAdapter);
                subDivisionAdapter.notifyDataSetChanged();
                previousSubDivisionSelectedPosition=0;

                try {
                    resetAreaSpinners("SECTION");
                }catch (Throwable e){
                    throw e;
                }
                break;

            case "SECTION":
                if(sectionNameList!=null && sectionNameList.size()>0){
                    sectionNameList.removeAll(sectionNameList);
                }
                sectionNameList=new ArrayList<>();
                sectionNameList.add("Select Section");
                sectionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,sectionNameList);
                sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSection.setAdapter(sectionAdapter);
                sectionAdapter.notifyDataSetChanged();
                previousSectionSelectedPosition=0;
        }
    }

    /**
     * Parses a mapping reply that may be one JSON object or an array of objects and passes each
     * object to populateAreas. JSONTokener.nextValue only detects the top-level type. A null input
     * returns at once, and malformed JSON is printed, leaving the lists with whatever was added
     * before the error.
     */
    public void getGetDistrictBlockPanchayatBySection(String object){

        if (object == null){
            return;
        }
        try {
            Object obj = new JSONTokener(object).nextValue();
            if (obj instanceof JSONArray){
                JSONArray jsonArray = new JSONArray(object);
                for (int i = 0; i < jsonArray.length(); i++) {
                    populateAreas(jsonArray.getJSONObject(i));
                }
            }else if (obj instanceof JSONObject){
                JSONObject jsonObject = new JSONObject(object);
                populateAreas(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Adds the areas of one record to the area lists, skipping entries already present
    public void populateAreas(JSONObject object) {
        // Each key is read in its own try, so a key missing from the object, for which getString
        // throws, leaves only that value null. Entries are added when not already present:
        // districts by code, blocks by code and district, panchayats by code and block, villages
        // by code and panchayat, and divisions and sub-divisions by code alone. A null master list
        // is replaced by an empty one, and this record is not added to it.
        if (object != null && object.length() != 0) {
            String districtCode = null, districtName = null, blockCode = null, blockName = null, panchayatCode = null, panchayatName = null, villageCode = null,
                    villageName = null, divCode = null, divName = null, subDivCode = null, subDivName = null;
            try {
                if (object.getString("DISTRICTCODE") != null && object.getString("DISTRICTCODE").trim().length() > 0) {
                    districtCode = object.getString("DISTRICTCODE").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("DISTRICTNAME") != null && object.getString("DISTRICTNAME").trim().length() > 0) {
                    districtName = object.getString("DISTRICTNAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("BLOCKCODE") != null && object.getString("BLOCKCODE").trim().length() > 0) {
                    blockCode = object.getString("BLOCKCODE").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("BLOCKNAME") != null && object.getString("BLOCKNAME").trim().length() > 0) {
                    blockName = object.getString("BLOCKNAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("PANCHAYATCODE") != null && object.getString("PANCHAYATCODE").trim().length() > 0) {
                    panchayatCode = object.getString("PANCHAYATCODE").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("PANCHAYATNAME") != null && object.getString("PANCHAYATNAME").trim().length() > 0) {
                    panchayatName = object.getString("PANCHAYATNAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("VILLAGECODE") != null && object.getString("VILLAGECODE").trim().length() > 0) {
                    villageCode = object.getString("VILLAGECODE").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("VILLAGENAME") != null && object.getString("VILLAGENAME").trim().length() > 0) {
                    villageName = object.getString("VILLAGENAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("DIV_ID") != null && object.getString("DIV_ID").trim().length() > 0) {
                    divCode = object.getString("DIV_ID").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("DIV_NAME") != null && object.getString("DIV_NAME").trim().length() > 0) {
                    divName = object.getString("DIV_NAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("SUB_DIV_ID") != null && object.getString("SUB_DIV_ID").trim().length() > 0) {
                    subDivCode = object.getString("SUB_DIV_ID").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("SUB_DIV_NAME") != null && object.getString("SUB_DIV_NAME").trim().length() > 0) {
                    subDivName = object.getString("SUB_DIV_NAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean alreadyAdded;
            if (allDistrictList != null) {
                alreadyAdded = false;
                for (District district : allDistrictList) {
                    if (district.getDistrictCode().equals(districtCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allDistrictList.add(new District(districtCode, districtName));
                }
            } else {
                allDistrictList = new ArrayList<>();
            }
            if (allBlockList != null) {
                alreadyAdded = false;
                for (Block block : allBlockList) {
                    if (block.getBlockCode().equals(blockCode) && block.getDistrictCode().equals(districtCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allBlockList.add(new Block(districtCode, blockCode, blockName));
                }
            } else {
                allBlockList = new ArrayList<>();
            }
            if (allPanchayatList != null) {
                alreadyAdded = false;
                for (Panchayat panchayat : allPanchayatList) {
                    if (panchayat.getPanchayatCode().equals(panchayatCode) && panchayat.getBlockCode().equals(blockCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allPanchayatList.add(new Panchayat(blockCode, panchayatCode, panchayatName));
                }
            } else {
                allPanchayatList = new ArrayList<>();
            }
            if (allVillageList != null) {
                alreadyAdded = false;
                for (Village village : allVillageList) {
                    if (village.getVillageCode().equals(villageCode) && village.getPanchayatCode().equals(panchayatCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allVillageList.add(new Village(panchayatCode, villageCode, villageName));
                }
            } else {
                allVillageList = new ArrayList<>();
            }
            if (allDivisionList != null) {
                alreadyAdded = false;
                for (Division division : allDivisionList) {
                    if (division.getDivisionCode().equals(divCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allDivisionList.add(new Division(districtCode, divCode, divName));
                }
            } else {
                allDivisionList = new ArrayList<>();
            }
            if (allSubDivisionList != null) {
                alreadyAdded = false;
                for (SubDivision subDivision : allSubDivisionList) {
                    if (subDivision.getSubDivisionCode().equals(subDivCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allSubDivisionList.add(new SubDivision(divCode, subDivCode, subDivName));
                }
            } else {
                allSubDivisionList = new ArrayList<>();
            }
        }
    }

    /**
     * Retry runs GetTariffList again with the record's area type; Cancel only closes the dialog.
     */
    public void generalAlertTariffDownloadRetry(Context context, String title, String msg1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg1);
        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
                String areaType = newConnection.getAreaType();
                new GetTariffList(AgricultureNewConnection_a25.this, areaType).execute();
            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Formats the load range for the tariff's phase. Phase "1" with min "1", max "5" and unit "HP"
     * gives "1 - 5 HP", and min "10" alone gives "10 HP and above ". Max "5" alone gives " 1 - 5
     * HP" for phase 1 and " Upto 5 HP" for phase 3. With neither limit, or with a phase other than
     * "1" or "3", it returns null.
     */
    public String loadRange(Tariff tariff) {
        String range = null;
        if (tariff.getPhase().equals("1")) {
            boolean lower = tariff.getPhase1MinLoad() != null && tariff.getPhase1MinLoad().length() > 0;
            boolean upper = tariff.getPhase1MaxLoad() != null && tariff.getPhase1MaxLoad().length() > 0;
            if (lower && upper) {
                range = tariff.getPhase1MinLoad() + " - " + tariff.getPhase1MaxLoad() + " " + tariff.getLoadUnit();
            } else if (lower && !upper) {
                range = tariff.getPhase1MinLoad() + " " + tariff.getLoadUnit() + " and above ";
            } else if (!lower && upper) {
                range = " 1 - " + tariff.getPhase1MaxLoad() + " " + tariff.getLoadUnit();
            }
        } else if (tariff.getPhase().equals("3")) {
            boolean lower = tariff.getPhase3MinLoad() != null && tariff.getPhase3MinLoad().length() > 0;
            boolean upper = tariff.getPhase3MaxLoad() != null && tariff.getPhase3MaxLoad().length() > 0;
            if (lower && upper) {
                range = tariff.getPhase3MinLoad() + " - " + tariff.getPhase3MaxLoad() + " " + tariff.getLoadUnit();
            } else if (lower && !upper) {
                range = tariff.getPhase3MinLoad() + " " + tariff.getLoadUnit() + " and above ";
            } else if (!lower && upper) {
                range = " Upto " + tariff.getPhase3MaxLoad() + " " + tariff.getLoadUnit();
            }
        }
        return range;
    }

    //Dialog Alert for All Pop Up Messages
    public void alertDialogShow(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Handles only results for REQUEST_ID_MULTIPLE_PERMISSIONS. Granted entries are removed from
     * permissionsList. If any remain, a non-cancelable dialog either asks again for exactly those
     * or closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionsList.remove(permissions[i]);
                }
            }
            if (permissionsList != null && permissionsList.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Enable all requested permissionsList to proceed.");
                builder.setTitle("Required Permissions Denied!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        permissionsAlertDialog.dismiss();
                        ActivityCompat.requestPermissions(AgricultureNewConnection_a25.this, permissionsList.toArray(
                                new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        permissionsAlertDialog.dismiss();
                        finish();
                    }
                });
                permissionsAlertDialog = builder.create();
                permissionsAlertDialog.show();
            }
        }
    }

    /**
     * GONE removes a view from the layout, while INVISIBLE keeps its space. Screens switch between
     * GONE and VISIBLE so that a hidden step takes no room. A null or empty array does nothing.
     */
    public void visibleView(View[] views) {
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public void invisibleView(View[] views) {
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void goneView(View[] views) {
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Steps back one screen from whichever step is VISIBLE, tested in this order: finalize to
     * address, address to name, name to farmer id, load to tariff list, mobile or OTP entry to
     * office selection, and office to area selection. On area selection or the tariff list it asks
     * before exiting, the farmer id screen returns to load, and any other screen simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (linearLayout_finalizeApplication.getVisibility() == View.VISIBLE) {
            // The upload failure panel is hidden too, so it is not left showing when the user
            // returns.
            linearLayout_uploadFailed.setVisibility(View.GONE);
            goneView(new View[]{linearLayout_finalizeApplication});
            visibleView(new View[]{linearLayout_installationAddress});
        } else if (linearLayout_installationAddress.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_installationAddress});
            visibleView(new View[]{linearLayout_name});
        } else if (linearLayout_name.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_name});
            visibleView(new View[]{linearLayout_farmerId});
        } else if (linearLayout_enterLoad.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_enterLoad});
            visibleView(new View[]{linearLayout_connectionSubCategories});
        } else if (linearLayout_enterMobile.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_enterMobile});
            visibleView(new View[]{linearLayout_selectOffice});
        } else if (linearLayout_verifyOtp.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_verifyOtp});
            visibleView(new View[]{linearLayout_selectOffice});
        } else if (linearLayout_selectOffice.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_selectOffice, linearLayout_error_selectArea});
            visibleView(new View[]{linearLayout_selectAreas});
        } else if (linearLayout_selectAreas.getVisibility() == View.VISIBLE || linearLayout_connectionSubCategories.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm Exit!");
            builder.setMessage("Are you sure you want to exit, all the progress will be lost?");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alertDialogExit.dismiss();
                }
            });
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alertDialogExit.dismiss();
                    finish();
                }
            });
            alertDialogExit = builder.create();
            alertDialogExit.show();
        } else if (linearLayout_farmerId.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_farmerId});
            visibleView(new View[]{linearLayout_enterLoad});
        } else {
            finish();
        }
    }

    /**
     * Retry fetches the districts again with GetDistrictBySectionAsync; Exit closes the activity.
     */
    public void generalAlertForAreaDataNotFetched(Context context, String title, String msg1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        @SuppressLint("InflateParams") View alertView = View.inflate(context, R.layout.general_dialog, null);
        builder.setView(alertView);
        TextView gen_title = alertView.findViewById(R.id.gen_title);
        TextView gen_msg1 = alertView.findViewById(R.id.gen_msg1);
        gen_title.setText(title);
        gen_msg1.setText(msg1);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
                new GetDistrictBySectionAsync(AgricultureNewConnection_a25.this).execute();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
                finish();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * With the key listener removed, typing stays blocked even if focus returns, and disabling the
     * view also blocks touch. Used when the server supplies the names.
     */
    private void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
    }

    /**
     * Undoes disableEditText. The new TextKeyListener applies no auto-capitalisation and no
     * auto-text replacement.
     */
    private void enableEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        editText.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
    }

    /**
     * Sends the OTP for a mobile number and district code captured at construction. Any response
     * containing "FAIL:" is shown without its first six characters, and exactly "FAIL" gets a
     * generic message. Any other non-null text is taken as the request number, which switches to
     * OTP entry and starts the resend countdown.
     */
    public class SendOtpAsync extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String mobNo = null;
        String districtCode = null;
        String sendResult = null;

        public SendOtpAsync(Activity activity,String mobNo,String districtCode) {
            activityContext = activity;
            processNsc = new Process_Nsc(activityContext);
            this.mobNo = mobNo;
            this.districtCode = districtCode;
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the user cannot start a second send while this one runs.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp to you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread; only the result string is kept for onPostExecute.
            sendResult = processNsc.sendOtp(mobNo,districtCode);
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (sendResult != null) {
                if (sendResult != null && sendResult.contains("FAIL:")) {
                    // For example, "FAIL: Limit reached" is shown as "Limit reached".
                    String failMessage = sendResult.substring(6);

                    Utils.generalAlert(AgricultureNewConnection_a25.this, "FAILED", failMessage);

                } else if (!sendResult.equals("FAIL")) {
                    requestNo = sendResult;

                    alertDialogShow("OTP Sent Successfully to Mobile No " + mobNo);

                    if (!sendOtpReq) {
                        sendOtpReq = true;
                    } else {
                        resendOtpReq = true;
                    }

                    // Calling onFinish by hand on the old timer runs its end actions at once; the
                    // button is then disabled again below for the new countdown.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    newConnection.setRequestNo(requestNo);

                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));

                    goneView(new View[]{linearLayout_enterMobile});
                    visibleView(new View[]{linearLayout_verifyOtp});

                    // The verify screen shows the district name from the spinner and the stored
                    // mobile number.
                    textView_district.setText(spinner_selectDistrict.getSelectedItem().toString());
                    textView_mobileNo.setText(newConnection.getMobileNo());

                    // 120000 ms in 1000 ms ticks. Each tick shows the seconds left on the button,
                    // and onFinish re-enables it as "Resend OTP".
                    countDownTimer = new CountDownTimer(120000, 1000 )
                    {
                        public void onTick(long millisUntilFinished)
                        {
                            button_resendOtp.setText(getResources().getString(R.string.otpSendingMessage7) + " " + (millisUntilFinished / 1000)+" secs");
                        }
                        public void onFinish()
                        {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.newColor4));
                        }
                    };
                    countDownTimer.start();

                } else {
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }
            }else{
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }


    /**
     * Verifies the stored OTP against the stored request number. Only exactly "SUCCESS" moves on,
     * showing the tariff screen and fetching tariffs. Null means there was no usable reply, and
     * any other text is reported as a wrong OTP.
     */
    public class VerifyOtpAsync extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String verifyOtp = null;

        public VerifyOtpAsync(Activity activity, String mobileNo, String otp) {

            activityContext = activity;
            processNsc = new Process_Nsc(activityContext);

        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Verifying Otp");
            progressDialog.setMessage("A moment while we verify Otp ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both values are read from the record in the background, so what is checked is the
            // OTP stored by the verify button and the request number from the last successful
            // send.
            verifyOtp = processNsc.verifyOtp(newConnection.getRequestNo(), newConnection.getOtp());
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {

            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            if(verifyOtp == null)
            {
                alertDialogShow("We are not able to receive any valid output from our servers. Please try again.");
            }else if(verifyOtp != null && verifyOtp.length()>0 && verifyOtp.equals("SUCCESS"))
            {
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_connectionSubCategories});

                String areaType = newConnection.getAreaType();

                new GetTariffList(AgricultureNewConnection_a25.this,areaType).execute();
            }else{
                Utils.generalAlert(AgricultureNewConnection_a25.this,"Invalid Otp","OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
            }
        }
    }

    /**
     * Sends the user id and password with an empty third argument. A reply starting with "SUCCESS"
     * supplies name, role, location id and location name, and both location fields must be
     * non-empty. The area type then comes from the location id: digits only give NONRAPDRP,
     * letters only give RAPDRP, and anything else stops with an alert. Districts for that location
     * are fetched last.
     */
    public class Authenticate extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog1;
        Activity activityContext;
        Process_Nsc processDiscom = null;
        String result = null;

        public Authenticate(Activity activity) {
            activityContext = activity;
            processDiscom = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            // Touching outside does not close this dialog, but it is not marked non-cancelable,
            // unlike the other progress dialogs here.
            dialog1 = new ProgressDialog(activityContext);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setMessage("Authenticating...");
            dialog1.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            result = processDiscom.authenticateUser(loginUser.getUserId(), loginUser.getPassword(), "");
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            if (dialog1.isShowing()) {
                dialog1.dismiss();
            }
            if (result == null) {
                Utils.generalAlert(AgricultureNewConnection_a25.this, "Application Log In Error", "We are unable to communicate with our server at this time. Kindly try again.");
            } else if (result.startsWith("SUCCESS")) {
                // Response format: SUCCESS:userName:role:locId:locName
                String[] fields = result.split(":", -1);
                // The split above uses limit -1, which keeps trailing empty fields, so
                // "SUCCESS:a:b:123:" still yields five fields with an empty location name, and the
                // check below reports it.
                loginUser = new User();
                loginUser.setUserName(fields[1].trim());
                // The id and password are re-read from the inputs rather than taken from the
                // reply.
                loginUser.setUserId(editText_username.getText().toString().trim());
                loginUser.setPassword(editText_password.getText().toString().trim());
                loginUser.setUserRole(fields[2].trim());
                loginUser.setLocId(fields[3].trim());
                loginUser.setLocName(fields[4].trim());

                if (loginUser.getLocId() == null || loginUser.getLocId().length() == 0) {
                    Utils.generalAlert(AgricultureNewConnection_a25.this, "Section Id not received", "Section Id for this user not received. Please try again or contact Discom IT Team with User Id.");
                    return;
                }

                if (loginUser.getLocName() == null || loginUser.getLocName().length() == 0) {
                    Utils.generalAlert(AgricultureNewConnection_a25.this, "Section Name not received", "Section Name for this user not received. Please try again or contact Discom IT Team with User Id.");
                    return;
                }

                // The area screen is shown here, before the area type checks below; those checks
                // can still stop the district download.
                visibleView(new View[]{linearLayout_selectAreas});
                goneView(new View[]{linearLayout_discomLogin});

                boolean isSectionNumeric = Utils.isNumberOnly(loginUser.getLocId());

                if (isSectionNumeric) {
                    newConnection.setAreaType("NONRAPDRP");
                } else {
                    boolean isSectionAlphabetical = Utils.isCharactersOnly(loginUser.getLocId());

                    if (isSectionAlphabetical) {
                        newConnection.setAreaType("RAPDRP");
                    } else {
                        Utils.generalAlert(AgricultureNewConnection_a25.this,"Invalid Section Id received", loginUser.getLocId()+" Section Id received for this user. Please try again or contact Discom IT Team with User Id.");
                        return;
                    }
                }

                new GetDistrictBySectionAsync(activityContext).execute();
            } else if (result.equalsIgnoreCase("INCORRECT CREDENTIALS")) {
                Utils.generalAlert(AgricultureNewConnection_a25.this, "Authentication Error", "Username or Password is wrong. Kindly check your credentials and try again!");
            } else {
                Utils.generalAlert(AgricultureNewConnection_a25.this, "Error", "Error has occured while authenticating. Details : " + result);
            }
        }
    }


    /**
     * RecyclerView adapter over the filtered tariffs. Each row shows id, name, phase and
     * loadRange. Tapping a row stores it as selectedTariff, copies phase, unit, tariff id and line
     * into the record, switches the load input to numbers, shows the load screen and fetches the
     * valid purposes for that tariff.
     */
    public class TariffListAdapter extends RecyclerView.Adapter<TariffListAdapter.ListViewHolder>
    {
        List<Tariff> tariffArrayList = new ArrayList<>();

        public TariffListAdapter(List<Tariff> tariffArrayList1)
        {
            // Keeps a reference to the list passed in, in place of the empty default.
            tariffArrayList = tariffArrayList1;


        }
        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            Context context = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The row is inflated with attachToRoot set to false, as RecyclerView requires, and
            // the holder wraps its r1_linearLayout_root child.
            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.tariff_list_row_r1, parent,false);

            LinearLayout holderLayout = (LinearLayout) linearLayout.findViewById(R.id.r1_linearLayout_root);

            ListViewHolder listViewHolder = new ListViewHolder(holderLayout);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ListViewHolder holder, int position) {
            LinearLayout layout = holder.linearLayout;

            // position indexes the list given to the constructor.
            final Tariff tariff = tariffArrayList.get(position);

            TextView textView_tariffId = (TextView) layout.findViewById(R.id.r1_textView_tariffId);
            TextView textView_tariffType = (TextView) layout.findViewById(R.id.r1_textView_tariffType);
            TextView textView_phase = (TextView) layout.findViewById(R.id.r1_textView_phase);
            TextView textView_loadRange = (TextView) layout.findViewById(R.id.r1_textView_loadRange);

            final LinearLayout linearLayout_line = (LinearLayout) layout.findViewById(R.id.r1_linearLayout_line);
            TextView textView_line = (TextView) layout.findViewById(R.id.r1_textView_line);

            textView_tariffId.setText(tariff.getTariffId());
            textView_tariffType.setText(tariff.getTariffName());
            textView_phase.setText(tariff.getPhase());
            textView_loadRange.setText(loadRange(tariff));

            // Reset on every bind because rows are recycled; a row last bound with the line
            // visible would otherwise keep it.
            linearLayout_line.setVisibility(View.GONE);

            // The line is only shown for industrial HT connections
            if(newConnection.getConnectionType().equalsIgnoreCase("Industrial") && newConnection.getSelectConnectionSubType().equalsIgnoreCase("HT"))
            {
                linearLayout_line.setVisibility(View.VISIBLE);
                textView_line.setText(tariff.getLineForHT());
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before the summary labels and the record are filled, since loadRange
                    // and the later load checks read it.
                    selectedTariff = tariff;
                    goneView(new View[]{linearLayout_connectionSubCategories});
                    visibleView(new View[]{linearLayout_enterLoad});

                    textView_selectedTariffId.setText(selectedTariff.getTariffId());
                    textView_selectedTariffType.setText(selectedTariff.getTariffName());
                    textView_selectedPhase.setText(selectedTariff.getPhase());
                    textView_selectedLine.setText(selectedTariff.getLineForHT());
                    textView_selectedLoadRange.setText(loadRange(selectedTariff));
                    textView_selectedLoadUnit.setText(selectedTariff.getLoadUnit());

                    newConnection.setPhase(selectedTariff.getPhase());
                    newConnection.setLoadUnit(selectedTariff.getLoadUnit());
                    newConnection.setTariffId(selectedTariff.getTariffId());
                    newConnection.sethTLine(selectedTariff.getLineForHT());

                    // Numeric input matches checkRangeValidityIntegerLoad, which parses the load
                    // with Integer.parseInt.
                    editText_enterLoad.setInputType(InputType.TYPE_CLASS_NUMBER);

                    // Purposes are fetched after the tariff id is stored, because
                    // GetVaildPurposeAsync reads that id from the record.
                    new GetVaildPurposeAsync(AgricultureNewConnection_a25.this).execute();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tariffArrayList.size();
        }

        public class ListViewHolder extends RecyclerView.ViewHolder
        {
            LinearLayout linearLayout;

            public ListViewHolder(LinearLayout linearLayout1)
            {
                super(linearLayout1);
                linearLayout = linearLayout1;
            }
        }
    }

    /**
     * Fetches genders once. A non-empty result builds gendersList and genderNameList and binds the
     * spinner; a null or empty result leaves the spinner without an adapter.
     */
    public class GetGenderAsync extends AsyncTask<Void, Void, Void> {
        List<Gender> gendersDownloaded = null;
        Activity activityContext;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;

        public GetGenderAsync(Activity activity) {
            activityContext = activity;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.v("GenderDownloaded","************************************Fetching Genders");
            gendersDownloaded = processNsc.getValidGender();
            return null;
        }

        @Override
        protected void onPostExecute(final Void voids) {
            if (gendersDownloaded != null && gendersDownloaded.size() > 0) {
                gendersList = new ArrayList<>();
                genderNameList = new ArrayList<>();
                // The placeholder at index 0 has id "0", so spinner positions and gendersList
                // indices match; the gender listener skips it.
                gendersList.add(new Gender("0", "Select Gender"));
                genderNameList.add("Select Gender");
                for (Gender gender : gendersDownloaded) {
                    gendersList.add(gender);
                    genderNameList.add(gender.getGenderDescription());
                    Log.v("GenderDownloaded",gender.toString());
                }

                genderAdapter = new ArrayAdapter<String>(AgricultureNewConnection_a25.this, R.layout.textview_20dp, genderNameList);
                genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectGender.setAdapter(genderAdapter);
                genderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks farmerId with the server. A reply containing "False" offers to proceed without a
     * farmer id. Otherwise the first object of a JSON array supplies Farmer_name and Fa_Hu_Name,
     * which fill and lock the two name inputs before the confirmation dialog. A reply that is not
     * an array does nothing, and a parse failure offers to proceed without an id.
     */
    public class AsyncValidateFarmerId extends AsyncTask<Void, Void, Void>{
        Activity activity;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;
        String resultData = null;
        Object object;

        public AsyncValidateFarmerId(Activity activity) {
            this.activity = activity;
            processNsc = new Process_Nsc(activity);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgricultureNewConnection_a25.this);
            progressDialog.setTitle("Fetching Farmer Details");
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if(farmerId!=null && farmerId.trim().length()>0){
                resultData = processNsc.validateFarmerId(farmerId);
            }
            else{
                Utils.generalAlert(AgricultureNewConnection_a25.this, "Error", "Please enter Farmer ID.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.cancel();
            }

            if(resultData!=null && resultData.length()>0){
                if(!resultData.contains("False")){
                    try {
                        object = new JSONTokener(resultData).nextValue();

                        if (object instanceof JSONArray) {
                            JSONObject jsonObject = new JSONArray(resultData).getJSONObject(0);

                            newConnection.setFarmerId(farmerId);
                            disableEditText(editText_applicantName);
                            disableEditText(editText_fatherHusbandName);
                            editText_applicantName.setText(jsonObject.getString("Farmer_name"));
                            editText_fatherHusbandName.setText(jsonObject.getString("Fa_Hu_Name"));
                            checkAndProceedFarmerIdDialogBox(AgricultureNewConnection_a25.this, farmerId, jsonObject.getString("Farmer_name"), jsonObject.getString("Fa_Hu_Name"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        visibleView(new View[]{cardView_proceedWithoutFarmerId});
                        Utils.generalAlert(activity, "Error", "Unable to parse farmer data.");
                    }
                }
                else{
                    visibleView(new View[]{cardView_proceedWithoutFarmerId});
                    // split(":") splits at every colon and only the second part is shown, so
                    // "False:Not found" shows "Not found". A reply with no colon gets no alert,
                    // only the proceed option.
                    String array[] = resultData.split(":");
                    if(array.length>1){
                        Utils.generalAlert(AgricultureNewConnection_a25.this, "Invalid", array[1]);
                    }
                }
            }
            else{
                visibleView(new View[]{cardView_proceedWithoutFarmerId});
                Utils.generalAlert(activity, "Error", "We are unable to communicate to server. " +
                        "Kindly try after some time.");
            }
        }
    }

    /**
     * Sends the whole record behind a non-cancelable progress dialog. Only exactly "SUCCESS" shows
     * the success screen with the request number. Anything else shows the upload failure panel,
     * with extra guidance for two known failure texts and an empty description otherwise.
     */
    public class SendFormAsync extends AsyncTask<Void, Void, Void>{
        Activity activityContext;
        Process_Nsc processNsc = null;
        /**
         * Holds the record passed in, which is the activity's newConnection; inside this class the
         * name refers to this field.
         */
        NewConnectionApplicant newConnection = null;
        ProgressDialog progressDialog;
        String sendResult = null;
        String verifyOtp = null;

        public SendFormAsync(Activity activityContext, NewConnectionApplicant newConnection) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
            this.newConnection = newConnection;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendResult = processNsc.sendForm(newConnection);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            if(sendResult!=null && sendResult.length()>0 && sendResult.equals("SUCCESS")){
                visibleView(new View[]{linearLayout_submissionSuccess});
                goneView(new View[]{linearLayout_finalizeApplication});
                textView_requestNo.setText(newConnection.getRequestNo());
            }
            else{
                visibleView(new View[]{linearLayout_uploadFailed});
                textView_errorDescFinalizeApplication.setText("");
                if(sendResult!=null && sendResult.length()>0 && sendResult.contains("FAIL")){
                    if(sendResult.contains("FAIL: Record already exists!")){
                        textView_errorDescFinalizeApplication.setText("Kindly change the Mobile No used for applying this New Connection Application and try again.");
                    }
                    else if(sendResult.contains("FAIL : Selected section is not mapped in RAPDRP Table!")){
                        textView_errorDescFinalizeApplication.setText("Error Code 1:Section selected '"+newConnection.getSectionName()+"' is not mapped. Kindly contact Discom Office in your area and show the Error message.");
                    }
                }
            }
        }
    }

    /**
     * Asks for the rural/urban flag of the panchayat currently stored in the record. Only "R" or
     * "U" is stored; any other reply leaves the record's value unchanged. After a panchayat change
     * that value is null, which blocks checkNextSelectOfficeValidity.
     */
    public class GetRuralUrban extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        Process_Nsc processNsc = null;
        String sendResult = null;

        public GetRuralUrban(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Set on the background thread and cleared on the main thread in onPostExecute.
            isRuralUrbanRequestUnderProcess = true;
            sendResult = processNsc.getRuralUrban(newConnection.getPanchayatCode());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isRuralUrbanRequestUnderProcess = false;
            if(sendResult!=null && sendResult.length()>0){
                if(sendResult.equals("R")){
                    newConnection.setRuralUrban("R");
                }
                else if(sendResult.equals("U")){
                    newConnection.setRuralUrban("U");
                }
            }
        }
    }

    /**
     * Fetches the valid purposes for the record's tariff id and area type.
     */
    public class GetVaildPurposeAsync extends AsyncTask<Void, Void, Void>{
        Activity activityContext;
        Process_Nsc processNsc = null;
        List<String> validPurposeDetails = null;
        ProgressDialog progressDialog;
        int countDownloaded = 0;

        public GetVaildPurposeAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
            // Emptied at construction, so validateName skips the purpose check until a result
            // arrives.
            validPurposeList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.v("GenderDownloaded", "************************************Fetching Genders");
            validPurposeDetails = processNsc.getValidPurposeForNSC(newConnection.getTariffId(),
                    newConnection.getAreaType());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(validPurposeDetails!=null && validPurposeDetails.size()>0){
                // A single "No Purpose Required" hides the purpose section and leaves
                // validPurposeList empty. Otherwise "Select" is inserted at index 0, so spinner
                // position 0 means no choice.
                if(validPurposeDetails.size()==1 && validPurposeDetails.get(0).equals("No Purpose Required")){
                    linearLayout_newConnectionPurpose.setVisibility(View.GONE);
                }
                else{
                    linearLayout_newConnectionPurpose.setVisibility(View.VISIBLE);
                    validPurposeDetails.add(0, "Select");
                    validPurposeList = validPurposeDetails;
                    validPurposeAdapter = new ArrayAdapter<String>(AgricultureNewConnection_a25.this,
                            R.layout.textview_20dp, validPurposeDetails);
                    validPurposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_selectNewConnectionPurpose.setAdapter(validPurposeAdapter);
                    validPurposeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Looks up the sections mapped to the block, panchayat, village and sub-division. Rows arrive
     * as String arrays with the code at index 0 and the name at index 1. With rows, it rebuilds
     * allSectionList and the section spinner; with none, it falls back to GetSectionAsync for the
     * sub-division id.
     */
    public class GetSectionByPanchayatBlockVillageSubDivisionAsync extends AsyncTask<Void, Void, Void>{
        Activity activityContext;
        Process_Nsc processNsc = null;
        List<String[]> sectionList = new ArrayList<>();
        ProgressDialog progressDialog;
        String subDivisionId;
        boolean isSectionFetched = false;

        String panchayatCode, blockCode, villageCode;

        public GetSectionByPanchayatBlockVillageSubDivisionAsync(Activity activityContext,
                                                String blockCode, String panchayatCode, String villageCode,
                                                String subDivisionId) {
            this.activityContext = activityContext;
            this.blockCode = blockCode;
            this.panchayatCode = panchayatCode;
            this.villageCode = villageCode;
            this.subDivisionId = subDivisionId;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("A moment while we fetch details of nearest office..");
            progressDialog.show();
            // Cleared before the request, so a result from an earlier lookup cannot decide this
            // one.
            isBlockPanchayatVillageMappingSectionEnabled = false;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sectionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode,
                    panchayatCode, villageCode, "SECTION", subDivisionId);
            if(sectionList!=null && sectionList.size()>0){
                isBlockPanchayatVillageMappingSectionEnabled = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            if(isBlockPanchayatVillageMappingSectionEnabled){
                // Replaces the whole section list, then resets, refills and rebinds the section
                // spinner in that order, so the prompt sits at index 0.
                allSectionList = new ArrayList<>();
                for(String sections [] : sectionList){
                    jalbelio.suvidha.org.data.Section section =
                            new jalbelio.suvidha.org.data.Section();
                    section.setSectionName(sections[1]);
                    section.setSectionCode(sections[0]);
                    allSectionList.add(section);
                }
                resetAreaSpinners("SECTION");
                fillAreaNameList("SECTION");
                setAreaSpinnerAdapter("SECTION");
            }
            else{
                // No block/panchayat/village mapping: fall back to sections of the sub-division
                new GetSectionAsync(AgricultureNewConnection_a25.this, subDivisionId).execute();
            }
        }
    }

    //Class to get Division-SubDivision-Section by Panchayat-Block-Village
    public class GetDivisionSubDivisionSectionAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog;

        Process_Nsc processNsc = null;

        List<String[]> divisionList = new ArrayList<String[]>();
        List<String[]> subDivisionList = new ArrayList<String[]>();
        List<String[]> sectionList = new ArrayList<String[]>();

        boolean isSectionFetched = false;
        boolean isSubDivisionFetched = false;
        boolean isDivisionFetched = false;

        String blockCode = null, panchayatCode = null, villageCode = null;

        public GetDivisionSubDivisionSectionAsync(Activity context) {
            super();
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
        }

        /**
         * Block, panchayat and village codes are resolved here on the main thread, where the
         * spinners can be read, before doInBackground uses them. All three mapping flags are
         * cleared, so the listeners use the plain downloads unless this lookup sets a flag.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("A moment while we fetch details of nearest office..");
            progressDialog.show();

            //get code for selected block, panchayat,village
            blockCode = getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(),
                    "BLOCK");
            panchayatCode = getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(),
                    "PANCHAYAT");
            villageCode = getCodeByNameForAreas(spinner_selectVillage.getSelectedItem().toString(),
                    "VILLAGE");

            isBlockPanchayatVillageMappingSectionEnabled = false;
            isBlockPanchayatVillageMappingSubDivisionEnabled = false;
            isBlockPanchayatVillageMappingDivisionEnabled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Divisions are asked for first, and sub-divisions only when divisions came back, so
            // this task never sets the sub-division flag without the division flag.
            divisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode,
                    panchayatCode, villageCode, "DIVISION", null);
            if (divisionList != null && divisionList.size() > 0) {
                isBlockPanchayatVillageMappingDivisionEnabled = true;

                subDivisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode,
                        panchayatCode, villageCode, "SUBDIVISION", null);
                if (subDivisionList != null && subDivisionList.size() > 0) {
                    isBlockPanchayatVillageMappingSubDivisionEnabled = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The three office spinners are made visible whatever the outcome.
            spinner_selectDivision.setVisibility(View.VISIBLE);
            spinner_selectSubDivision.setVisibility(View.VISIBLE);
            spinner_selectSection.setVisibility(View.VISIBLE);

            // Mapped divisions carry the code of the district currently selected. Without a
            // division mapping, the divisions of the whole district are downloaded instead.
            if (isBlockPanchayatVillageMappingDivisionEnabled) {
                allDivisionList = new ArrayList<Division>();
                for (String[] abc : divisionList) {
                    Division division = new Division();
                    division.setDivisionName(abc[1]);
                    division.setDivisionCode(abc[0]);
                    //get code for selected district
                    division.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),
                            "DISTRICT"));
                    allDivisionList.add(division);
                }
                resetAreaSpinners("DIVISION");
                fillAreaNameList("DIVISION");
                setAreaSpinnerAdapter("DIVISION");

                if (isBlockPanchayatVillageMappingSubDivisionEnabled) {
                    allSubDivisionList = new ArrayList<SubDivision>();
                    for (String[] abc : subDivisionList) {
                        SubDivision subdivision = new SubDivision();
                        subdivision.setSubDivisionName(abc[1]);
                        subdivision.setSubDivisionCode(abc[0]);
                        allSubDivisionList.add(subdivision);
                    }
                    resetAreaSpinners("SUBDIVISION");
                    fillAreaNameList("SUBDIVISION");
                    setAreaSpinnerAdapter("SUBDIVISION");
                }
            } else {
                //get code for selected district
                String districtCode = getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),
                        "DISTRICT");

                GetDivisionAsync getDivisionAsync = new GetDivisionAsync(AgricultureNewConnection_a25.this,
                        districtCode);
                getDivisionAsync.execute();
            }

        }
    }


    //Class for downloading Division List by District
    public class GetDivisionAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //district code
        String districtCode = "";

        public GetDivisionAsync(Activity context, String districtCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            districtCode = districtCodeTemp;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            //up to three download attempts
            int downloadAttempt = 0;
            // At most three calls, for downloadAttempt 0, 1 and 2. A call counts as successful
            // when it reports more than 0 rows.
            do {
                countDownloaded = processNsc.downloadDivisionList(districtCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success the list is read back with getDivisionListFromDB and the division chain
            // is rebuilt. No previous position is updated here, and nothing is rolled back on
            // failure.
            if (countDownloaded > 0) {
                allDivisionList = processNsc.getDivisionListFromDB();
                if (allDivisionList != null && allDivisionList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("DIVISION");
                    //fill Area list to show on Spinner
                    fillAreaNameList("DIVISION");
                    //Reset ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("DIVISION");
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    //Class for downloading Sub Division List by Division
    public class GetSubDivisionAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //division code
        String divisionCode = "";

        public GetSubDivisionAsync(Activity context, String divisionCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            divisionCode = divisionCodeTemp;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            //up to three download attempts
            int downloadAttempt = 0;
            do {
                // Three attempts at most, stopping at the first call that reports rows.
                countDownloaded = processNsc.downloadSubDivisionList(divisionCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success the division position becomes previousDivisionSelectedPosition, so
            // picking it again reuses these sub-divisions. On failure the division spinner moves
            // back to the last accepted position.
            if (countDownloaded > 0) {
                allSubDivisionList = processNsc.getSubDivisionListFromDB();
                if (allSubDivisionList != null && allSubDivisionList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("SUBDIVISION");
                    //fill Area list to show on Spinner
                    fillAreaNameList("SUBDIVISION");
                    //set ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("SUBDIVISION");
                    previousDivisionSelectedPosition = currentDivisionSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                //setting to previous selected position
                spinner_selectDivision.setSelection(previousDivisionSelectedPosition);
            }
        }
    }

    //Class for downloading Section List by Sub Division
    public class GetSectionAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //sub division code
        String subDivisionCode = "";

        public GetSectionAsync(Activity context, String subDivisionCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            subDivisionCode = subDivisionCodeTemp;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            //up to three download attempts
            int downloadAttempt = 0;
            do {
                // Same three-attempt loop, keyed by the sub-division code.
                countDownloaded = processNsc.downloadSectionList(subDivisionCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // previousSubDivisionSelectedPosition is updated only on success, which lets the
            // sub-division listener's same-position branch rebind these sections without a
            // download.
            if (countDownloaded > 0) {
                allSectionList = processNsc.getSectionListFromDB();
                if (allSectionList != null && allSectionList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("SECTION");
                    //fill Area list to show on Spinner
                    fillAreaNameList("SECTION");
                    //Reset ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("SECTION");
                    previousSubDivisionSelectedPosition = currentSubDivisionSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                //setting to previous selected position
                spinner_selectSubDivision.setSelection(previousSubDivisionSelectedPosition);
            }
        }
    }

    //Class for downloading village list by panchayat in background
    public class GetVillageAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //panchayat code
        String panchayatCode = "";

        public GetVillageAsync(Activity context, String panchayatCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            panchayatCode = panchayatCodeTemp;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            //up to three download attempts
            int downloadAttempt = 0;
            do {
                // Same three-attempt loop, keyed by the panchayat code.
                countDownloaded = processNsc.downloadVillageList(panchayatCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The village spinner is reset and refilled, and the panchayat position becomes the
            // accepted one. On failure the panchayat spinner moves back. Its listener's
            // same-position branch then rebuilds the villages from allVillageList, which still
            // holds the older list because it is replaced only on success.
            if (countDownloaded > 0) {
                allVillageList = processNsc.getVillageListFromDB();
                if (allVillageList != null && allVillageList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("VILLAGE");
                    //fill Area list to show on Spinner
                    fillAreaNameList("VILLAGE");
                    //Reset ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("VILLAGE");
                    //consider this set of data
                    previousPanchayatSelectedPosition = currentPanchayatSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. " +
                        "\nAlternatively, try selecting some other Panchayat from the list, if you do not get this error again, " +
                        "select back your Panchayat and continue if you do not get this message again.");
                //setting to previous selected position
                spinner_selectPanchayat.setSelection(previousPanchayatSelectedPosition);
            }
        }
    }

    //Class for downloading panchayat list Asyncronosly in background
    public class GetPanchayatAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //block code
        String blockCode = "";

        public GetPanchayatAsync(Activity context, String blockCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            blockCode = blockCodeTemp;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            //up to three download attempts
            int downloadAttempt = 0;
            do {
                // Same three-attempt loop, keyed by the block code.
                countDownloaded = processNsc.downloadPanchayatList(blockCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The panchayat chain is rebuilt and the block position becomes the accepted one. On
            // failure the block spinner moves back to the block whose panchayats are still loaded.
            if (countDownloaded > 0) {
                allPanchayatList = processNsc.getPanchayatListFromDB();
                if (allPanchayatList != null && allPanchayatList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("PANCHAYAT");
                    //fill Area list to show on Spinner
                    fillAreaNameList("PANCHAYAT");
                    //Reset ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("PANCHAYAT");
                    //consider this set of data
                    previousBlockSelectedPosition = currentBlockSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. " +
                        "\nAlternatively, try selecting some other Block from the list, if you do not get this error again, " +
                        "select back your Block and continue if you do not get this message again.");
                //setting to previous selected position
                spinner_selectBlock.setSelection(previousBlockSelectedPosition);
            }
        }
    }

    //To show progress dialog and get block for current district in background AsyncTask
    public class GetBlockAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<Block> blocks = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String districtCode = null;
        Activity activityContext = null;

        public GetBlockAsync(Activity activityContext, String districtCode) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.districtCode = districtCode;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            // countDownloaded is reassigned on every call. The loop ends at the first positive
            // count, or after the fifth failing call, because the break is reached only once i has
            // grown past 3.
            while ((countDownloaded = processNsc.downloadBlockList(districtCode)) <= 0) {
                if (i > 3) {
                    break;
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            //To check status whether 1 or more rows were downloaded  Then we will display it in spinner
            if (countDownloaded > 0) {
                allBlockList = processNsc.getBlockListFromDB();
                if (allBlockList != null && allBlockList.size() > 0) {
                    resetAreaSpinners("BLOCK");
                    fillAreaNameList("BLOCK");
                    setAreaSpinnerAdapter("BLOCK");
                    previousDistrictSelectedPosition = currentDistrictSelectedPosition;
                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AgricultureNewConnection_a25.this);
                alertDialog.setTitle("Data Download Error!");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
                // Math.max keeps the starting -1 away from setSelection, so after a failure on the
                // first district the spinner returns to the prompt.
                spinner_selectDistrict.setSelection(Math.max(previousDistrictSelectedPosition, 0));
            }//end of if else countdownloaded
        }//end of onPostExecute() method
    }//end of public class GetBlockAsync


    //To show progress dialog and get district for current section in background AsyncTask
    public class GetDistrictBySectionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<District> districts = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        Activity activityContext = null;

        public GetDistrictBySectionAsync(Activity activityContext) {

            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Districts");
            progressDialog.setMessage("A moment while we fetch list of districts ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            // At most three calls: the break comes when i is 2, after the third failure.
            while ((countDownloaded = processNsc.getDistrictByLocId(loginUser.getLocId())) <= 0) {
                if (i > 1) {
                    break;
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            //To check status whether 1 or more rows were downloaded  Then we will display it in spinner
            if (countDownloaded > 0) {
                // The districts are read back with getdDistrictListFromDB and bound; the lower
                // spinners are not touched here.
                allDistrictList = processNsc.getdDistrictListFromDB();
                if (allDistrictList != null && allDistrictList.size() > 0) {
                    fillAreaNameList("DISTRICT");
                    setAreaSpinnerAdapter("DISTRICT");
                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AgricultureNewConnection_a25.this);
                alertDialog.setTitle("Data Download Error!");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again.");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                        // OK returns to the login screen, because no district can be picked
                        // without this list.
                        visibleView(new View[]{linearLayout_discomLogin});
                        goneView(new View[]{linearLayout_selectAreas});
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            }//end of if else countdownloaded
        }//end of onPostExecute() method
    }//end of public class GetDistrictBySectionAsync


    //To show progress dialog and get block, panchayat village for current section in background AsyncTask
    public class GetAllAreasBySectionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<District> districts = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        Activity activityContext = null;
        String result = null;

        public GetAllAreasBySectionAsync(Activity activityContext) {

            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching required data");
            progressDialog.setMessage("A moment while we fetch list of data ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Fetches the full district-to-sub-division mapping for the user's location in one
            // reply.
            result = processNsc.getGetDistrictBlockPanchayatBySection(loginUser.getLocId());
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            // The mapping must contain at least one district, block, panchayat and village, and
            // exactly one division and one sub-division. The first failed check shows the
            // Retry/Exit dialog and stops. The district, division and sub-division spinners are
            // bound as their checks pass.
            if (result != null && result.length() > 0) {
                getGetDistrictBlockPanchayatBySection(result);
                //To check status whether district code received  Then we will display it in spinner
                if (allDistrictList == null || allDistrictList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "District Code not received", "We have not received District Code from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                } else {
                    fillAreaNameList("DISTRICT");
                    setAreaSpinnerAdapter("DISTRICT");
                }

                //To check status whether block code received  Then we will display it in spinner
                if (allBlockList == null || allBlockList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Block Code not received", "We have not received Block Code from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                }

                //To check status whether panchayat code received  Then we will display it in spinner
                if (allPanchayatList == null || allPanchayatList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Panchayat Code not received", "We have not received Panchayat Code from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                }

                //To check status whether village code received  Then we will display it in spinner
                if (allVillageList == null || allVillageList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Village Code not received", "We have not received Village Code from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                }

                //To check status whether division code received  Then we will display it in spinner
                if (allDivisionList == null || allDivisionList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Division Id not received", "We have not received Division Id from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                } else if (allDivisionList.size() > 1) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Multiple Division Ids received", "We have received multiple Division Ids from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team.");
                    return;
                } else {
                    fillAreaNameList("DIVISION");
                    setAreaSpinnerAdapter("DIVISION");
                }

                //To check status whether subDivision code received  Then we will display it in spinner
                if (allSubDivisionList == null || allSubDivisionList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "SubDivision Id not received", "We have not received SubDivision Id from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                } else if (allSubDivisionList.size() > 1) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Multiple SubDivision Ids received", "We have received multiple SubDivision Ids from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team.");
                    return;
                } else {
                    fillAreaNameList("SUBDIVISION");
                    setAreaSpinnerAdapter("SUBDIVISION");
                }

                // The only section is built from the single sub-division's code and the user's
                // location id and name, and is appended to allSectionList. The rural/urban lookup
                // then starts for the record's panchayat.
                allSectionList.add(new Section(allSubDivisionList.get(0).getSubDivisionCode(), loginUser.getLocId(), loginUser.getLocName()));
                fillAreaNameList("SECTION");
                setAreaSpinnerAdapter("SECTION");
                new GetRuralUrban(activityContext).execute();
            } else {
                // An empty reply shows the retry dialog only when no section name has been stored
                // yet.
                if (newConnection.getSectionName() == null || newConnection.getSectionName().length() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Data not received", "We have not received data. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                }
                return;
            }
        }//end of onPostExecute() method
    }//end of public class GetAllAreasBySectionAsync


    public class GetTariffList extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        String areaType = null;
        Process_Update_Services process;
        ProgressDialog progressDialog;

        public GetTariffList(Activity activityContext, String areaType) {
            this.activityContext = activityContext;
            process = new Process_Update_Services(this.activityContext);
            progressDialog = new ProgressDialog(this.activityContext);
            this.areaType = areaType;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Tariff List");
            progressDialog.setMessage("A moment while we fetch Tariff List for you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Tariffs are fetched for the record's area type, panchayat and connection type, then
            // narrowed by its rural/urban value. Both calls run on the background thread.
            tariffList = process.getTariffList(newConnection.getAreaType(), newConnection.getPanchayatCode(), newConnection.getConnectionType()); //call method to get tariff list
            tariffList = process.getRuralUrbanWiseTariffList(tariffList, newConnection.getRuralUrban());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // An empty list offers Retry. Otherwise the list is narrowed by phase, then by
            // connection type and sub-type, before the RecyclerView gets a new adapter and layout
            // manager.
            if (tariffList == null || tariffList.size() == 0) {
                generalAlertTariffDownloadRetry(AgricultureNewConnection_a25.this, "Error!", "We are unable to download Tariff Plans, press 'Retry' attempt download again");
            } else {
                phaseWiseTariffList = process.getPhaseWiseTariffList(tariffList);
                phaseWiseTariffList = process.getTariffTypeWiseTariffList(phaseWiseTariffList, newConnection.getConnectionType(), newConnection.getSelectConnectionSubType());
                if (newConnection.getConnectionType() != null) {
                    visibleView(new View[]{linearLayout_connectionSubCategories});
                    tariffListAdapter = new TariffListAdapter(phaseWiseTariffList);
                    recyclerView_PhaseAndLoadRange.setAdapter(tariffListAdapter);
                    layoutManager = new LinearLayoutManager(AgricultureNewConnection_a25.this);
                    recyclerView_PhaseAndLoadRange.setLayoutManager(layoutManager);
                }
            }
        }//end of onPostExecute method
    }//end of public class GetTariffList extends AsyncTask<Void,Void,Void>
}//end of public class AgricultureNewConnection_a25 extends AppCompatActivity
