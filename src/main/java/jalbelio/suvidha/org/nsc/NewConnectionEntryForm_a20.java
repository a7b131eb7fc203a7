/*
 * Collects a new-connection application through panels inside one activity. The panels cover
 * district and mobile with OTP, block, panchayat and village, then the division, subdivision and
 * section office, connection type and tariff, load, names, three addresses and the final submit.
 * onClick, the spinner listeners and the AsyncTask callbacks switch panels with visibleView and
 * goneView, and onBackPressed walks the same chain backwards. Every entered value lands on the
 * single NewConnectionApplicant in newConnection, which the validators fill and the inner tasks
 * read. Area and office lists are downloaded through Process_Nsc, read back, and turned into
 * placeholder-first spinner lists.
 */
package jalbelio.suvidha.org.nsc;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.util.Utils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity is the click listener for the cards, buttons and checkboxes registered at the end
 * of onCreate, so onClick dispatches on the clicked view's id. Spinners and text fields get
 * anonymous listeners instead. The inner AsyncTask classes are non-static, so they read and write
 * this activity's fields and views directly from their callbacks.
 */
public class NewConnectionEntryForm_a20 extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * These texts equal the case labels that getCodeByNameForAreas, fillAreaNameList,
     * setAreaSpinnerAdapter and resetAreaSpinners switch on. The calls in this class pass equal
     * string literals, and a switch on a String compares with equals, so either form selects the
     * same case; renaming one side means renaming the other.
     */
    private static final String DISTRICT = "DISTRICT";
    private static final String BLOCK = "BLOCK";
    private static final String PANCHAYAT = "PANCHAYAT";
    private static final String VILLAGE = "VILLAGE";
    private static final String DIVISION = "DIVISION";
    private static final String SUBDIVISION = "SUBDIVISION";
    private static final String SECTION = "SECTION";

    /**
     * onRequestPermissionsResult acts only on results carrying this code. The re-request made from
     * its dialog reuses the same code, so a further denial lands back in the same handler.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 6;
    /**
     * Set from a successful SendOtpAsync result and copied onto newConnection there.
     * VerifyOtpAsync and the success panel read the copy on newConnection, not this field.
     */
    String requestNo;

    /**
     * Created once in onCreate with status INCOMPLETE and not reassigned anywhere in this class,
     * so the listeners, validators and tasks share this one record. It is passed to other
     * activities as an intent extra, which Intent accepts only for Parcelable or Serializable
     * values. SendFormAsync keeps its own reference to this same object.
     */
    NewConnectionApplicant newConnection;
    /**
     * Full records read from the local store after each successful download. getCodeByNameForAreas
     * searches them by name to turn a spinner's text back into a code, and fillAreaNameList copies
     * their names. Each stays null until its level's first successful download.
     */
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    /**
     * Spinner texts with a "Select ..." placeholder at index 0, built by fillAreaNameList or
     * resetAreaSpinners. Spinner position p therefore shows element p-1 of the matching full list.
     * For example, block position 3 names allBlockList.get(2), and position 0 names nothing.
     */
    List<String> districtNameList = null;
    List<String> blockNameList = null;
    List<String> panchayatNameList = null;
    List<String> villageNameList = null;
    List<String> divisionNameList = null;
    List<String> subDivisionNameList = null;
    List<String> sectionNameList = null;

    /**
     * These start at -1, the same value as AdapterView.INVALID_POSITION, so "nothing chosen yet"
     * can be told apart from the first entry at position 0. Each previous position starts equal to
     * its current one, so the two only differ once a selection has actually moved.
     * A value of -1 means no position has been recorded yet. A reset sets the level to 0, the
     * placeholder entry.
     */
    int previousDistrictSelectedPosition = -1;
    int previousBlockSelectedPosition = -1;
    int previousPanchayatSelectedPosition = -1;
    int previousVillageSelectedPosition = -1;

    int previousDivisionSelectedPosition = -1;
    int previousSubDivisionSelectedPosition = -1;
    int previousSectionSelectedPosition = -1;

    /**
     * The district, block, division and subdivision listeners write their current position on each
     * selection, before any download starts. The matching download task copies it into the
     * previous field only when its list arrives, so after a failure the spinner can be put back on
     * the last position that loaded. Example: previous block 2, user picks 4, current becomes 4;
     * if GetPanchayatAsync succeeds previous becomes 4, otherwise the spinner returns to 2.
     */
    int currentDistrictSelectedPosition = -1;
    int currentBlockSelectedPosition = -1;
    int currentPanchayatSelectedPosition = -1;
    int currentVillageSelectedPosition = -1;

    int currentDivisionSelectedPosition = -1;
    int currentSubDivisionSelectedPosition = -1;
    int currentSectionSelectedPosition = -1;

    /**
     * Written in SendOtpAsync after a successful send. The first success sets sendOtpReq, and any
     * later success sets resendOtpReq.
     */
    boolean sendOtpReq = false;
    boolean resendOtpReq = false;
    /**
     * Cleared in the onPreExecute of GetDivisionSubDivisionSectionAsync; the section flag is also
     * cleared by GetSectionByPanchayatBlockVillageSubDivisionAsync. Each flag is set true in
     * doInBackground when the village-based lookup returns rows. The division and subdivision
     * listeners branch on them. True means their lists came from that lookup. False means the
     * district-wide chain (GetDivisionAsync, GetSubDivisionAsync, GetSectionAsync) fills them.
     */
    boolean isBlockPanchayatVillageMappingDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSubDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSectionEnabled = false;

    /**
     * Adapters are replaced, not mutated. setAreaSpinnerAdapter, resetAreaSpinners and the gender
     * and purpose tasks build a new ArrayAdapter over the latest list each time, which also
     * returns the spinner to position 0.
     */
    ArrayAdapter<String> districtAdapter;
    ArrayAdapter<String> blockAdapter;
    ArrayAdapter<String> panchayatAdapter;
    ArrayAdapter<String> villageAdapter;
    ArrayAdapter<String> divisionAdapter;
    ArrayAdapter<String> subDivisionAdapter;
    ArrayAdapter<String> sectionAdapter;
    ArrayAdapter<String> genderAdapter;
    ArrayAdapter<String> validPurposeAdapter;

    /**
     * Shows phaseWiseTariffList through TariffListAdapter. Both the adapter and the layout manager
     * are created anew in GetTariffList.onPostExecute after each fetch that returns tariffs.
     */
    RecyclerView recyclerView_PhaseAndLoadRange;
    RecyclerView.LayoutManager layoutManager;
    TariffListAdapter tariffListAdapter = null;

    CardView cardView_selectConnectionType_hgn;
    CardView cardView_selectConnectionType_commercial;
    CardView cardView_selectConnectionType_domestic;
    CardView cardView_selectConnectionType_industrial;
    CardView cardView_selectConnectionType_agriculture;
    CardView cardView_selectConnectionType_pww;
    CardView cardView_highTensionIndustrial;
    CardView cardView_lowTensionIndustrial;
    CardView cardView_submitBasicDetails;
    CardView cardView_submitBasicDetailsTryAgain;
    CardView cardView_proceedWithoutFarmerId;
    CardView cardView_validateFarmerId;
    CardView cardView_sendOtp;
    CardView cardView_verifyOtp;
    /**
     * The dialogs are kept in fields because their own button handlers dismiss them through these
     * references. alertDialogAllMessages is shared by alertDialogShow,
     * generalAlertTariffDownloadRetry and the download-error dialogs, and each new dialog
     * overwrites it.
     */
    AlertDialog alertDialogBasicDetailsSubmit;
    AlertDialog alertBasicDetailsSubmit;
    AlertDialog alertDialogAllMessages;
    CardView cardView_next_enterLoad;
    CardView cardView_viewForm_enterAddress;
    CardView cardView_viewForm_enterAddress_permanentAddress;
    CardView cardView_viewForm_enterAddress_presentAddress;
    CardView cardView_viewForm_finalizeApplication;
    Button button_backToSelectConnectionType_sourceIndustrial;
    Button button_backToSelectConnectionType_sourceConnectionSubCategories;
    Button button_backToSelectPhaseAndLoadRange;
    Button button_viewForm_selectTariffPhaseLoadRange;
    Button button_viewForm_connectionSubType;
    Button button_viewForm_connectionType;
    LinearLayout linearLayout_applicantName;
    LinearLayout linearLayout_applicantGender;
    CardView cardView_backToFinalizeApplication;
    Button button_viewForm_enterName;
    Button button_backToEnterLoad;
    LinearLayout linearLayout_enterLoad;
    EditText editText_nameOfFirm;
    EditText editText_descriptionOfFirm;
    EditText editText_applicantName;
    EditText editText_fatherHusbandName;
    EditText editText_fathersName;
    EditText editText_name;
    TextView textView_applicantName;
    TextView textView_errorDescFinalizeApplication;
    LinearLayout linearLayout_descriptionOfFirm;
    TextView textView_error_farmerId;
    TextView textView_error_selectDistrict;
    EditText editText_farmerId;
    EditText editText_enterOtp;
    LinearLayout linearLayout_selectDistrict;
    Spinner spinner_selectDistrict;
    Spinner spinner_selectBlock;
    Spinner spinner_selectSection;
    Spinner spinner_selectVillage;
    Spinner spinner_selectPanchayat;
    Spinner spinner_selectSubDivision;
    Spinner spinner_selectGender;
    Spinner spinner_selectNewConnectionPurpose;
    LinearLayout linearLayout_selectConnectionType;
    LinearLayout linearLayout_selectOffice;
    LinearLayout linearLayout_newConnectionPurpose;
    LinearLayout linearLayout_selectAreas;
    LinearLayout linearLayout_farmerId;
    LinearLayout linearLayout_enterDistrictMobile;
    LinearLayout linearLayout_verifyOtp;
    LinearLayout linearLayout_name;
    LinearLayout linearLayout_fatherHusbandName;
    LinearLayout linearLayout_nameOfFirm;
    LinearLayout linearLayout_industrialConnectionSelection;
    LinearLayout linearLayout_error_selectArea;
    Button button_backToEnterName;
    Button button_backToSelectArea;
    Button button_backToPermanentAddress_presentAddress;
    Button button_viewForm_enterAreas;
    Button button_viewForm_enterLoad;
    Button button_backToInstallationAddress_permanentAddress;
    Button button_backToPermanentAddress_finalizeApplication;
    Button button_resendOtp;
    Button button_changeDistrictMobileNo;
    Spinner spinner_idProof;
    EditText editText_city_installationAddress;
    EditText editText_city_permanentAddress;
    EditText editText_city_presentAddress;
    EditText editText_buildingNo_installationAddress;
    EditText editText_buildingNo_permanentAddress;
    EditText editText_buildingNo_presentAddress;
    EditText editText_addressLine1_installationAddress;
    EditText editText_addressLine1_permanentAddress;
    EditText editText_addressLine1_presentAddress;
    EditText editText_addressLine2_installationAddress;
    EditText editText_addressLine2_permanentAddress;
    EditText editText_addressLine2_presentAddress;
    EditText editText_addressLine3_installationAddress;
    EditText editText_addressLine3_permanentAddress;
    EditText editText_addressLine3_presentAddress;
    EditText editText_address;
    EditText editText_pincode_installationAddress;
    EditText editText_pincode_permanentAddress;
    EditText editText_pincode_presentAddress;
    EditText editText_street_installationAddress;
    EditText editText_street_permanentAddress;
    EditText editText_street_presentAddress;
    TextView textView_error_permanentAddress;
    TextView textView_error_installationAddress;
    TextView textView_error_applicantName;
    TextView textView_error_fatherHusbandName;
    TextView textView_error_applicantgender;
    TextView textView_error_nameOfBusinessFirm;
    TextView textView_error_descriptionOfBusinessFirm;
    TextView textView_error_division;
    TextView textView_error_subDivision;
    TextView textView_error_section;
    TextView textView_error_block;
    TextView textView_error_panchayat;
    TextView textView_error_village;
    TextView textView_fatherHusbandName;
    TextView textView_district;
    EditText editText_khataNo;
    EditText editText_khesraNo;
    EditText editText_email;
    Spinner spinner_addressProof;
    Spinner spinner_selectDivision;
    EditText editText_mobNo;
    CardView cardView_next_presentAddress;
    CheckBox checkBox_presentAddressSameAsInstallationAddress;
    CheckBox checkBox_permanentAddressSameAsInstallationAddress;
    CheckBox checkBox_presentAddressSameAsPermanentAddress;
    CheckBox checkBox_agreeBasicDetailsConditions;
    CheckBox checkBox_finalAgreement;
    TextView textView_proprietary;
    CardView cardView_propreitry;
    TextView textView_partnership;
    CardView cardView_partnership;
    TextView textView_company;
    CardView cardView_company;
    CardView cardView_next_permanentAddress;
    CardView cardView_next_selectAreas;
    CardView cardView_next_selectOffice;
    CardView cardView_next_enterName;
    CardView cardView_next_enterInstallationAddress;
    CardView cardView_uploadDocuments;
    TextView textView_selectSection;
    TextView textView_selectSubDivision;
    TextView textView_selectDivision;
    /**
     * Holds the permissions still missing. onRequestPermissionsResult removes each one reported as
     * granted and asks again for whatever is left.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<>();
    TextView textView_mobileNo;
    TextView textView_requestNo;
    TextView textView_selectedTariffId;
    TextView textView_selectedPhase;
    TextView textView_selectedLoadRange;
    TextView textView_selectedLoadUnit;
    TextView textView_selectedLine;
    TextView textView_selectedTariffType;
    EditText editText_enterLoad;
    TextView textView_error_newConnectionPurpose;
    TextView textView_errorSelectArea;
    TextView textView_error_khasraNo;
    TextView textView_error_khataNo;
    TextView textView_error_enterMobileNo;
    TextView textView_error_presentAddress;
    TextView textView_orAgriculture;
    /**
     * tariffList holds the fetched tariffs after the rural/urban filter in
     * GetTariffList.doInBackground. phaseWiseTariffList is that list after the phase and
     * connection-type filters in onPostExecute, and it is what the recycler view shows.
     */
    List<Tariff> tariffList = null;
    List<Tariff> phaseWiseTariffList = null;

    /**
     * GetGenderAsync builds gendersList with a Gender("0", "Select Gender") placeholder at index
     * 0, so its indices line up with genderNameList and the gender spinner. The gender listener
     * searches from index 1 to skip the placeholder.
     */
    List<Gender> gendersList = null;
    List<String> genderNameList = null;
    /**
     * Emptied whenever a GetVaildPurposeAsync is constructed. It is replaced by a "Select"-first
     * list when the fetched purposes need a choice. validateName and
     * checkAndSetConnectionPurposeAgri read it to decide whether a purpose must be picked.
     */
    List<String> validPurposeList = null;
    /**
     * The tariff row last tapped in TariffListAdapter, and null before that. The load checks read
     * its phase-wise minimum and maximum strings, and loadRange formats them for messages.
     */
    Tariff selectedTariff = null;
    /**
     * GetRuralUrban sets this to true while its request runs and back to false in onPostExecute.
     */
    boolean isRuralUrbanRequestUnderProcess = false;
    LinearLayout linearLayout_submissionSuccess;
    LinearLayout linearLayout_khataNo;
    LinearLayout linearLayout_khesraNo;
    LinearLayout linearLayout_title;
    LinearLayout linearLayout_presentAddress;
    LinearLayout linearLayout_permanentAddress;
    LinearLayout linearLayout_installationAddress;
    LinearLayout linearLayout_finalizeApplication;
    /**
     * The resend-OTP countdown started by SendOtpAsync. A running one is cancelled before a new
     * one starts, and again in onDestroy.
     */
    CountDownTimer countDownTimer = null;
    LinearLayout linearLayout_submissionFailure;
    LinearLayout linearLayout_uploadFailed;
    LinearLayout linearLayout_typeOfOwnershipIndustrial;

    /**
     * Built by onBackPressed on the first area panel; both of its buttons dismiss it through this
     * field.
     */
    AlertDialog alertDialogExit;

    AlertDialog alertDialogSubmitPhoto;
    AlertDialog viewPhotoDialog;
    LinearLayout linearLayout_connectionSubCategories;
    LinearLayout linearLayout_selectedLine;
    AlertDialog permissionsAlertDialog;
    /**
     * The field is public, so other classes can read or overwrite it directly. It starts null, and
     * every reader has to handle the case where no id has been stored yet.
     * Holds the trimmed farmer id read by the validation task, which is built with only this
     * activity.
     */
    public String farmerId = null;

    /**
     * Sets up the edge-to-edge window, looks up the views, installs the spinner and text
     * listeners, starts the gender and district downloads, and registers the click targets. The
     * listeners are installed before any adapter exists. A spinner with no adapter reports no
     * selection, so each listener first runs after a task has set its adapter, by which point the
     * lists it reads are filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_entry_form_a20);

        // Lets the layout run under a transparent status bar with dark icons. The title block
        // below is pushed down by the bar height so it is not drawn under the bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Display cutout modes exist from API 28, hence the version guard. Short-edges mode lets
        // content extend into a cutout on the short edges of the screen.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        int statusBarHeight;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and the bar height then counts as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }

        linearLayout_title = findViewById(R.id.a20_linearLayout_title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, not dp. Example: a bar height of 72 px gives a top
        // margin of 82 px, with fixed 20 px margins on the other three sides.
        layoutParams.topMargin = statusBarHeight + 10;
        layoutParams.bottomMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        linearLayout_title.setLayoutParams(layoutParams);

        newConnection = new NewConnectionApplicant();
        // The record starts with status INCOMPLETE; no other code in this class changes the
        // status.
        newConnection.setCurrentStatus("INCOMPLETE");

        linearLayout_enterDistrictMobile = findViewById(R.id.a20_linearLayout_enterDistrictMobile);
        linearLayout_verifyOtp = findViewById(R.id.a20_linearLayout_verifyOtp);
        linearLayout_selectAreas = findViewById(R.id.a20_linearLayout_selectAreas);
        linearLayout_selectConnectionType = findViewById(R.id.a20_linearLayout_selectConnectionType);
        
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

        // Error labels are hidden with INVISIBLE rather than GONE, so they keep their space and
        // the form does not shift when one appears.
        textView_error_newConnectionPurpose.setVisibility(View.INVISIBLE);
        textView_error_applicantgender.setVisibility(View.INVISIBLE);

        // Position 0 is the placeholder, so it shows the gender error and clears the gender. Any
        // other position compares the shown text with gender descriptions from index 1 and stores
        // the id of the first match. If two genders shared a description, the first would win.
        spinner_selectGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i!=0){
                    textView_error_applicantgender.setVisibility(View.INVISIBLE);
                    for(int index = 1; index<gendersList.size(); index++){
                        if(gendersList.get(index).getGenderDescription().equals(spinner_selectGender.getSelectedItem().toString())){
                            newConnection.setGender(gendersList.get(index).getGenderId());
                            break;
                        }
                    }
                } else {
                    textView_error_applicantgender.setVisibility(View.VISIBLE);
                    newConnection.setGender(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Stores the selected purpose text itself, not an id. Position 0, which is "Select" once
        // purposes are loaded, shows the error label and clears the purpose.
        spinner_selectNewConnectionPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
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

        // Three cases. Position 0 clears the district and empties the block, panchayat and village
        // spinners. A position equal to previousDistrictSelectedPosition rebuilds the blocks
        // already held in allBlockList. Any other position stores the new district and downloads
        // its blocks. The name and code are stored before the download finishes, and GetBlockAsync
        // moves previousDistrictSelectedPosition forward only when blocks arrive.
        spinner_selectDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinner_position, long l) {
                textView_error_selectDistrict.setVisibility(View.INVISIBLE);
                // Recorded before the branch so that GetBlockAsync can promote it to the previous
                // position once blocks arrive.
                currentDistrictSelectedPosition = spinner_position;
                if(spinner_position==0){
                    //District is Not Selected
                    newConnection.setDistrictName(null);
                    // The placeholder gives no name or code, so both are cleared.
                    // resetAreaSpinners("BLOCK") then cascades to panchayat and village.
                    newConnection.setDistrictCode(null);
                    resetAreaSpinners("BLOCK");
                } else if(previousDistrictSelectedPosition==spinner_position){
                    //Nothing changed from before
                    newConnection.setDistrictName(spinner_selectDistrict.getSelectedItem().toString());
                    // getCodeByNameForAreas trims district codes, so the stored code carries no
                    // surrounding spaces.
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
                    // No download on this path. The block list in memory is rebuilt and a new
                    // adapter is set, which returns the block spinner to position 0. The block
                    // listener then clears the levels below it.
                    fillAreaNameList("BLOCK");
                    setAreaSpinnerAdapter("BLOCK");
                } else {
                    //New District Selected
                    newConnection.setDistrictName(spinner_selectDistrict.getSelectedItem().toString());
                    // The code is looked up again a few lines down for the task argument; both
                    // lookups search the same allDistrictList and give the same result.
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
                    
                    if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                        String districtCode = getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT");
                        // The download runs off the UI thread. Until it returns, the block spinner
                        // keeps the list it already had.
                        new GetBlockAsync(NewConnectionEntryForm_a20.this, districtCode).execute();
                    } else {
                        // Going back offline calls setSelection with the earlier position, which
                        // fires this listener again. If that position is non-zero it takes the
                        // "nothing changed" branch and refills the block list. If it is zero
                        // it takes the reset branch. Either way no new fetch starts.
                        spinner_selectDistrict.setSelection(Math.max(previousDistrictSelectedPosition, 0));
                        // The alert follows the rollback, so the user sees the spinner already
                        // back on the earlier district.
                        Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same three-way pattern as the district spinner, one level down. Position 0 clears the
        // block and empties panchayat and village. The previous position refills panchayats from
        // allPanchayatList. A new position downloads them through GetPanchayatAsync. The block
        // error label is hidden only when a real block is chosen.
        spinner_selectBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinner_position, long l) {
                currentBlockSelectedPosition = spinner_position;
                if(spinner_position==0){
                    //Block is Not Selected
                    newConnection.setBlockName(null);
                    // resetAreaSpinners("PANCHAYAT") also empties the village spinner through its
                    // own recursion.
                    newConnection.setBlockCode(null);
                    resetAreaSpinners("PANCHAYAT");
                } else if(previousBlockSelectedPosition == spinner_position){
                    //Nothing changed from before
                    textView_error_block.setVisibility(View.INVISIBLE);
                    newConnection.setBlockName(spinner_selectBlock.getSelectedItem().toString());
                    newConnection.setBlockCode(getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK"));
                    fillAreaNameList("PANCHAYAT");
                    setAreaSpinnerAdapter("PANCHAYAT");
                } else{
                    //New Block Selected
                    textView_error_block.setVisibility(View.INVISIBLE);

                    newConnection.setBlockName(spinner_selectBlock.getSelectedItem().toString());
                    newConnection.setBlockCode(getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK"));
                    
                    if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                        String blockCode = getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK");
                        new GetPanchayatAsync(NewConnectionEntryForm_a20.this, blockCode).execute();
                    } else {
                        // Offline, the spinner returns to the last block whose panchayats loaded.
                        // Once this spinner has entries, the reset in GetBlockAsync or the
                        // district listener has already set previousBlockSelectedPosition to 0, so
                        // the position passed here is never negative.
                        spinner_selectBlock.setSelection(previousBlockSelectedPosition);
                        Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern again, one level lower, with villages fetched by GetVillageAsync. The
        // difference is that a new panchayat also triggers a fresh rural/urban lookup, which the
        // tariff step needs.
        spinner_selectPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinner_position, long l) {
                currentPanchayatSelectedPosition = spinner_position;
                if(spinner_position==0){
                    //Panchayat is Not Selected
                    newConnection.setPanchayatName(null);
                    // Clearing the panchayat leaves the rural/urban value as it was; only the
                    // new-panchayat branch clears it.
                    newConnection.setPanchayatCode(null);
                    resetAreaSpinners("VILLAGE");
                } else if(previousPanchayatSelectedPosition == spinner_position){
                    //Nothing changed from before
                    textView_error_panchayat.setVisibility(View.INVISIBLE);
                    newConnection.setPanchayatName(spinner_selectPanchayat.getSelectedItem().toString());
                    newConnection.setPanchayatCode(getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT"));
                    // The "nothing changed" path reuses allVillageList and does not repeat the
                    // rural/urban lookup, so the value fetched for this panchayat stays in place.
                    fillAreaNameList("VILLAGE");
                    setAreaSpinnerAdapter("VILLAGE");
                } else{
                    //New Panchayat Selected
                    textView_error_panchayat.setVisibility(View.INVISIBLE);

                    newConnection.setPanchayatName(spinner_selectPanchayat.getSelectedItem().toString());
                    newConnection.setPanchayatCode(getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT"));
                    
                    if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                        // A new panchayat invalidates the stored rural/urban value, so it is
                        // cleared first. GetRuralUrban and GetVillageAsync then run side by side.
                        // GetRuralUrban reads the panchayat code from newConnection, which was set
                        // just above, so those two statements must stay in this order.
                        newConnection.setRuralUrban(null);
                        new GetRuralUrban(NewConnectionEntryForm_a20.this).execute();
                        String panchayatCode = getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT");
                        new GetVillageAsync(NewConnectionEntryForm_a20.this, panchayatCode).execute();
                    } else {
                        spinner_selectPanchayat.setSelection(previousPanchayatSelectedPosition);
                        Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Unlike the levels above, this listener keeps no current position. It updates
        // previousVillageSelectedPosition immediately, and only when online. Any accepted change,
        // including a move back to position 0, clears the office ids and empties division,
        // subdivision and section. Only a real village starts GetDivisionSubDivisionSectionAsync.
        spinner_selectVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinner_position, long l) {
                // The same position as the last one accepted online does nothing, so the office
                // lookup is not repeated.
                if(previousVillageSelectedPosition==spinner_position){
                } else {
                    // The village name is stored before the online check. The code and the office
                    // reset happen only in the online branch below.
                    newConnection.setVillageName(spinner_selectVillage.getSelectedItem().toString());

                    if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                        textView_error_village.setVisibility(View.INVISIBLE);

                        // Village codes come from allVillageList. The placeholder text matches no
                        // village, so position 0 stores a null code.
                        newConnection.setVillageCode(getCodeByNameForAreas(spinner_selectVillage.getSelectedItem().toString(), "VILLAGE"));

                        // The office ids are cleared before the lookup, so an office chosen for
                        // another village cannot survive. checkNextSelectOfficeValidity then
                        // reports the division as missing until a new one is picked.
                        newConnection.setDivisionId(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);
                        resetAreaSpinners("DIVISION");

                        // Recorded before the lookup starts, so repeating the same position is
                        // ignored even if the lookup later fails.
                        previousVillageSelectedPosition = spinner_position;

                        if(spinner_position!=0){
                            new GetDivisionSubDivisionSectionAsync(NewConnectionEntryForm_a20.this).execute();
                        }
                    } else {
                        // Offline, the previous position is left as it was, so the next selection
                        // is compared with the last village accepted online.
                        Utils.noInternetAlert(NewConnectionEntryForm_a20.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // In mapping mode the lists came from the village lookup. Position 0 clears all three
        // office ids and sends subdivision and section to their placeholders. A real division
        // stores its id and, when no subdivision mapping exists, downloads that division's
        // subdivisions. Outside mapping mode the current/previous pattern of the area spinners
        // applies, with GetSubDivisionAsync doing the download.
        spinner_selectDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinner_position, long l) {
                if(isBlockPanchayatVillageMappingDivisionEnabled){
                    if(spinner_position==0){
                        //Division is Not Selected
                        newConnection.setDivisionId(null);
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);
                        // These setSelection calls run the lower listeners at position 0 when
                        // those spinners were elsewhere, which clears the lower names and ids as
                        // well.
                        spinner_selectSubDivision.setSelection(0);
                        spinner_selectSection.setSelection(0);
                    } else {
                        textView_error_division.setVisibility(View.INVISIBLE);
                        newConnection.setDivisionName(spinner_selectDivision.getSelectedItem().toString());
                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));
                        // Without a subdivision mapping, the subdivision list has to come from the
                        // division-wide download, which needs a connection.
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
                    // currentDivisionSelectedPosition is written only in this mode.
                    // GetSubDivisionAsync promotes it to the previous position after a successful
                    // download.
                    currentDivisionSelectedPosition = spinner_position;
                    if(spinner_position==0){
                        //Division is Not Selected
                        resetAreaSpinners("SUBDIVISION");
                    } else if(previousDivisionSelectedPosition == spinner_position){
                        //Nothing changed from before
                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));

                        // Reuses allSubDivisionList without a download. The new adapter returns
                        // the subdivision spinner to its placeholder.
                        setAreaSpinnerAdapter("SUBDIVISION");
                    } else{
                        //New Division Selected
                        newConnection.setDivisionName(spinner_selectDivision.getSelectedItem().toString());

                        // The id is stored before the download, so it is already on newConnection
                        // when GetSubDivisionAsync runs.
                        newConnection.setDivisionId(getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION"));

                        if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                            String divisionCode = getCodeByNameForAreas(spinner_selectDivision.getSelectedItem().toString(), "DIVISION");
                            new GetSubDivisionAsync(NewConnectionEntryForm_a20.this, divisionCode).execute();
                        } else {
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

        // In mapping mode a real subdivision asks
        // GetSectionByPanchayatBlockVillageSubDivisionAsync for the sections mapped to the chosen
        // block, panchayat and village. That task falls back to GetSectionAsync for the whole
        // subdivision when the mapping has none. Outside mapping mode the same current/previous
        // pattern as the division spinner applies, downloading through GetSectionAsync.
        spinner_selectSubDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinner_position, long l) {
                if(isBlockPanchayatVillageMappingSubDivisionEnabled){
                    if(spinner_position==0){
                        //SubDivision is Not Selected
                        newConnection.setSubDivisionName(null);
                        // Clearing the subdivision also clears the section id, and the section
                        // spinner goes back to its placeholder.
                        newConnection.setSubDivisionId(null);
                        newConnection.setSectionId(null);
                        spinner_selectSection.setSelection(0);
                    } else{
                        //New SubDivision Selected
                        textView_error_subDivision.setVisibility(View.INVISIBLE);
                        // The name and id are stored before the section lookup, and the task takes
                        // its subdivision argument from the id stored here.
                        newConnection.setSubDivisionName(spinner_selectSubDivision.getSelectedItem().toString());

                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));

                        ArrayList<String> panchayatPreSelectedCodesList = new ArrayList<>();

                        // The block, panchayat and village codes were stored by their own
                        // listeners. The subdivision id was stored just above, so it must be
                        // written before this read.
                        String blockCode = newConnection.getBlockCode();
                        String panchayatCode = newConnection.getPanchayatCode();

                        String villageCode = newConnection.getVillageCode();
                        String subDivisionId = newConnection.getSubDivisionId();

                        //Get Sections by these Codes
                        new GetSectionByPanchayatBlockVillageSubDivisionAsync(NewConnectionEntryForm_a20.this, blockCode, panchayatCode, villageCode, subDivisionId).execute();
                    }
                } else {
                    // In this mode the position is recorded so that GetSectionAsync can promote it
                    // to previousSubDivisionSelectedPosition on success.
                    currentSubDivisionSelectedPosition = spinner_position;
                    if(spinner_position==0){
                        //SubDivision is Not Selected
                        resetAreaSpinners("SECTION");
                    } else if(previousSubDivisionSelectedPosition == spinner_position){
                        //Nothing changed from before
                        setAreaSpinnerAdapter("SECTION");

                        // The id is looked up again from allSubDivisionList, which has not
                        // changed, so it matches the one stored when this position was first
                        // chosen.
                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));

                    } else{
                        //New SubDivision Selected
                        newConnection.setSubDivisionName(spinner_selectSubDivision.getSelectedItem().toString());
                        // Stored before the download; if the download later fails, GetSectionAsync
                        // moves the spinner back and this listener restores the earlier id.
                        newConnection.setSubDivisionId(getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION"));
                        if(Utils.isOnline(NewConnectionEntryForm_a20.this)){
                            String subDivisionCode = getCodeByNameForAreas(spinner_selectSubDivision.getSelectedItem().toString(), "SUBDIVISION");
                            new GetSectionAsync(NewConnectionEntryForm_a20.this, subDivisionCode).execute();
                        } else {
                            // Offline, the spinner returns to the last subdivision whose sections
                            // loaded, and the listener runs again for that position.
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

        // The section spinner only stores or clears its own name and id. It has no lower level to
        // reset and starts no download.
        spinner_selectSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinner_position, long l) {
                if(spinner_position==0){
                    //Section is Not Selected
                    newConnection.setSectionName(null);
                    // Clearing both values makes checkNextSelectOfficeValidity report the section
                    // as missing.
                    newConnection.setSectionId(null);
                } else{
                    //New Section Selected
                    textView_error_section.setVisibility(View.INVISIBLE);
                    newConnection.setSectionName(spinner_selectSection.getSelectedItem().toString());

                    // Section codes come from allSectionList, which either section task rebuilds;
                    // the spinner text must match a name exactly.
                    newConnection.setSectionId(getCodeByNameForAreas(spinner_selectSection.getSelectedItem().toString(), "SECTION"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each field watcher hides its error label in beforeTextChanged. That callback runs for
        // typed edits and for setText calls alike, so resetting or copying text from code also
        // hides the label. The other two callbacks do nothing.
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

        // Building number, street, city, pincode and email all report into the single installation
        // error label, so typing in any of them hides that shared message. The three address lines
        // of this panel have no watcher.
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

        // The permanent-address watchers all clear one shared permanent error label, matching
        // validatePermanentAddress, which writes every permanent-address message there.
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

        // validateInstallationAddress reports email errors in the installation-address label, so
        // typing in the email field hides that label.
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

        // The present-address watchers clear the shared present error label, which
        // validatePresentAddress uses for every field of that panel.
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

        // The khesra field pairs with textView_error_khasraNo, as both are bound in onCreate, and
        // typing hides that label.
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


        // Gender and district lists load in parallel. Only the district task shows a blocking
        // dialog, and its failure closes the activity. A failed gender load is retried from the
        // enter-load step and after OTP verification.
        new GetGenderAsync(NewConnectionEntryForm_a20.this).execute();

        new GetDistrictAsync(NewConnectionEntryForm_a20.this).execute();

        textView_error_applicantgender.setVisibility(View.INVISIBLE);

        // The retry card starts hidden. Its onClick case resends the record without the
        // confirmation dialog.
        cardView_submitBasicDetailsTryAgain.setVisibility(View.GONE);

        // The checkboxes use click listeners, not checked-change listeners. The setChecked(false)
        // calls made inside onClick therefore do not call back into it.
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
        checkBox_permanentAddressSameAsInstallationAddress.setOnClickListener(this);
        button_backToPermanentAddress_presentAddress.setOnClickListener(this);
        cardView_next_presentAddress.setOnClickListener(this);
        checkBox_presentAddressSameAsInstallationAddress.setOnClickListener(this);
        checkBox_presentAddressSameAsPermanentAddress.setOnClickListener(this);
        cardView_validateFarmerId.setOnClickListener(this);
        cardView_proceedWithoutFarmerId.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case handles one step's forward, back or choice control. Forward controls run the
        // step's validator first and return early on failure, which leaves the current panel
        // visible with its error label or alert.
        switch (v.getId()) {
            case R.id.a20_cardView_next_selectAreas:
                if (checkNextSelectAreasValidity()) {
                    goneView(new View[]{linearLayout_selectAreas});
                    visibleView(new View[]{linearLayout_selectOffice});
                }
                break;
            case R.id.a20_cardView_next_selectOffice:
                if (checkNextSelectOfficeValidity()) {
                    // The area type comes from the first character of the division id: a digit
                    // gives "NONRAPDRP", anything else "RAPDRP". The validity check just above
                    // guarantees a non-empty id, so charAt(0) has a character to read.
                    // GetTariffList and GetVaildPurposeAsync send this value to the server.
                    if (Character.isDigit(newConnection.getDivisionId().charAt(0))) {
                        newConnection.setAreaType("NONRAPDRP");
                    } else newConnection.setAreaType("RAPDRP");
                    goneView(new View[]{linearLayout_selectOffice});
                    visibleView(new View[]{linearLayout_selectConnectionType});
                }

                break;
            // Each connection-type card first clears every field entered after the office step,
            // because the tariffs and the required fields depend on the type. The new type stays
            // set even when the offline check then stops the fetch.
            case R.id.a20_cardView_selectConnectionType_domestic:
                resetFieldsOnConnectionTypeChange();
                newConnection.setConnectionType("Domestic");
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                // On success, GetTariffList moves from the type panel to the tariff list. On
                // failure the type panel stays and a retry dialog appears.
                new GetTariffList(this, newConnection.getAreaType()).execute();//with async task to get the tariff
                break;
            // Industrial needs an HT or LT choice before tariffs can be fetched, so here it only
            // switches panels.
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
            // The sub-type decides the tariff query. For HT, GetTariffList asks for "RAPDRP"
            // tariffs whatever area type the office gave; for LT it uses the stored area type.
            case R.id.a20_cardView_highTensionIndustrial:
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

            // After the load passes, the name panel is rebuilt for the connection type. Industrial
            // HT, or LT with a whole-number load above 59, adds ownership, firm name and
            // description. Domestic adds father/husband name. Agriculture hides the name fields
            // until a farmer id is validated or skipped. Example: LT with load "60" shows the firm
            // fields, and "59" does not.
            case R.id.a20_cardView_next_enterLoad:
                if (!validateLoadEntered()) return;
                goneView(new View[]{linearLayout_enterLoad});
                // The common fields are shown first and every optional panel hidden, so the type
                // branches below only add what they need.
                visibleView(new View[]{linearLayout_name,linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, cardView_next_enterName});
                goneView(new View[]{linearLayout_typeOfOwnershipIndustrial, linearLayout_nameOfFirm, linearLayout_descriptionOfFirm, linearLayout_khataNo, linearLayout_khesraNo, linearLayout_farmerId});
                if (newConnection.getConnectionType().equals("Industrial") && (newConnection.getSelectConnectionSubType().equals("HT") || (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59))) {
                    visibleView(new View[]{linearLayout_typeOfOwnershipIndustrial, linearLayout_nameOfFirm, linearLayout_descriptionOfFirm, linearLayout_fatherHusbandName});
                } else if (newConnection.getConnectionType().equals("Domestic")) {
                    visibleView(new View[]{linearLayout_fatherHusbandName});
                } else if (newConnection.getConnectionType().equals("Agriculture")) {
                    visibleView(new View[]{linearLayout_farmerId, cardView_proceedWithoutFarmerId, textView_orAgriculture});
                    goneView(new View[]{linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, cardView_next_enterName, linearLayout_newConnectionPurpose});
                    // The name fields stay locked until the farmer-id or proceed-without path
                    // unlocks them. resetFieldsOnConnectionTypeChange also unlocks them when the
                    // type changes.
                    disableEditText(editText_applicantName);
                    disableEditText(editText_fatherHusbandName);
                }
                // A gender list of size 0 or 1 holds at most the placeholder, which means the
                // download at start failed, so it is requested again here.
                if (genderNameList == null || genderNameList.size() <= 1) {
                    new GetGenderAsync(this).execute();
                }
                break;

            case R.id.a20_cardView_sendOtp:
                if (!checkOtpSentValidity()) return;
                // When the stored number and district match the current field and spinner, an OTP
                // was already sent for them, so the verify panel is shown again without a new
                // request. SendOtpAsync clears the stored number when a send fails, so a failed
                // send does not take this shortcut.
                if(newConnection.getMobileNo()!=null && newConnection.getMobileNo().length()>0 && newConnection.getDistrictCode()!=null && newConnection.getDistrictCode().length()>0 &&(newConnection.getMobileNo().equals(editText_mobNo.getText().toString()) && newConnection.getDistrictCode().equals(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT")))){
                  //no change made on mob number or district
                    goneView(new View[]{linearLayout_enterDistrictMobile});
                    // Returning to the verify panel keeps the OTP field text and the running
                    // resend countdown.
                    visibleView(new View[]{linearLayout_verifyOtp});
                }else{
                    // Clears any OTP typed for an earlier request before a new one is sent.
                    editText_enterOtp.setText("");//to remove the previous entered
                    if (!Utils.isOnline(this)) {
                        Utils.noInternetAlert(this);
                        return;
                    }
                    // The number and district are stored only when online, just before sending, so
                    // a later tap with the same values skips the send.
                    newConnection.setMobileNo(editText_mobNo.getText().toString());
                    // Stored together with the number, so the comparison above sees both values
                    // from the same send.
                    newConnection.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
                    //call async task to send otp
                    new SendOtpAsync(this, newConnection.getMobileNo(), newConnection.getDistrictCode()).execute();
                }


                break;
            case R.id.a20_button_changeDistrictMobileNo:
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_enterDistrictMobile});
                break;
            // Resend uses the number and district stored at the last send, not the current field
            // text, which the verify panel does not offer for editing.
            case R.id.a20_button_resendOtp:
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                new SendOtpAsync(this, newConnection.getMobileNo(), newConnection.getDistrictCode()).execute();
                break;
            case R.id.a20_cardView_verifyOtp:
                // Only a blank OTP is rejected locally; the server decides whether the value is
                // right.
                if (!verifyOtpValidity()) return;
                //verify otp ....if verified then allow proceeding
                //call async task to verify otp
                newConnection.setOtp(editText_enterOtp.getText().toString());
                // The OTP was stored on newConnection just above, before this check, so it is
                // recorded even when the request is not sent.
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                // VerifyOtpAsync reads the request number and the OTP from newConnection in
                // doInBackground.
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
            // Only the firm path (Industrial HT, or LT above 59) goes through the permanent and
            // present address panels. Other types go from the installation address straight to
            // finalize.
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
                // validateName stores each accepted value on newConnection as it passes, so the
                // next panel can copy them.
                if (!validateName()) return;
                goneView(new View[]{linearLayout_name});
                visibleView(new View[]{linearLayout_installationAddress});

                break;
            case R.id.a20_button_backToEnterName:
                goneView(new View[]{linearLayout_installationAddress});
                visibleView(new View[]{linearLayout_name});
                break;
            // Hands the record to the document upload screen with IS_OTP_VERIFIED set to false,
            // then closes this activity, so Back from there does not return to this form.
            case R.id.a20_cardView_uploadDocuments:
                Intent intent = new Intent(this, UploadNscDocuments_a22.class);
                intent.putExtra("IS_OTP_VERIFIED", false);
                intent.putExtra("NEW_CONNECTION_APPLICANT", newConnection);
                startActivity(intent);
                finish();

                break;
            case R.id.a20_cardView_backToFinalizeApplication:
                goneView(new View[]{linearLayout_submissionFailure});
                visibleView(new View[]{linearLayout_finalizeApplication});
                break;
            // Validates the installation address again before the confirmation dialog, which
            // rebuilds the joined address and re-reads the email. A previous upload-failure panel
            // is hidden first.
            case R.id.a20_cardView_submitBasicDetails:
                if (!validateInstallationAddress()) return;
                goneView(new View[]{linearLayout_uploadFailed});
                submitFormBasicDetailsDialogBox(NewConnectionEntryForm_a20.this);
                break;
            // Sends the stored record again without the confirmation dialog and without
            // revalidating it.
            case R.id.a20_cardView_submitBasicDetailsTryAgain:
                if (Utils.isOnline(this)) {
                    new SendFormAsync(this, newConnection).execute();
                } else Utils.noInternetAlert(this);
                break;
            // All view-form controls open the filled-form summary with the current record. Only
            // the two address variants validate first, so the other controls show whatever has
            // been stored so far. This activity stays open underneath.
            case R.id.a20_button_viewForm_enterName:
            case R.id.a20_cardView_viewForm_enterAddress:
            case R.id.a20_cardView_viewForm_enterAddress_permanentAddress:
            case R.id.a20_button_viewForm_enterLoad:
            case R.id.a20_button_viewForm_connectionType:
            case R.id.a20_button_viewForm_connectionSubType:
            case R.id.a20_button_viewForm_selectTariffPhaseLoadRange:
            case R.id.a20_cardView_viewForm_finalizeApplication:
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
                // Back from finalize mirrors the forward route: the firm path returns to permanent
                // address, the rest to installation address.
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
                // The present address is the last panel of the firm path, so passing it leads to
                // finalize.
                goneView(new View[]{linearLayout_presentAddress});
                visibleView(new View[]{linearLayout_finalizeApplication});
                break;
            case R.id.a20_checkBox_permanentAddressSameAsInstallationAddress:
                // Copying reads the installation parts stored on newConnection by
                // validateInstallationAddress, not the edit texts. This panel is reached only
                // after that validation passes. Unchecking leaves the copied text in place.
                if (checkBox_permanentAddressSameAsInstallationAddress.isChecked())
                    copyInstalledAddressToPermanentAddressOnCheck();
                break;
            case R.id.a20_checkBox_presentAddressSameAsInstallationAddress:
                // The two present-address sources exclude each other: ticking one unticks the
                // other, then copies from its own source.
                if (checkBox_presentAddressSameAsInstallationAddress.isChecked()) {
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
            // The ownership cards act as a single choice. The chosen card gets the accent colour
            // with white text, and the others go grey with black text. validateName requires a
            // choice on the firm path.
            case R.id.a20_cardView_propreitry:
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
                // Clears any farmer data, unlocks the name fields, and shows the manual fields
                // plus the khata and khesra numbers, which validateName requires for Agriculture.
                resetAgricultureFarmerData();
                enableEditText(editText_fatherHusbandName);
                enableEditText(editText_applicantName);
                goneView(new View[]{linearLayout_farmerId});
                visibleView(new View[]{linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, linearLayout_khataNo, linearLayout_khesraNo, cardView_next_enterName});
                checkAndSetConnectionPurposeAgri();
                break;
            case R.id.a20_cardView_validateFarmerId:
                // Whitespace-only input counts as empty. The trimmed id goes into the farmerId
                // field for AsyncValidateFarmerId; newConnection receives it only when the
                // server's answer parses as a JSON array.
                if (editText_farmerId.getText() == null || editText_farmerId.getText().toString().trim().length() <= 0) {
                    textView_error_farmerId.setVisibility(View.VISIBLE);
                    return;
                }
                if (Utils.isOnline(this)) {
                    farmerId = editText_farmerId.getText().toString().trim();
                    new AsyncValidateFarmerId(this).execute();
                } else Utils.noInternetAlert(this);
                break;
        }
    }
    /**
     * Clears the applicant values tied to a farmer id and the khata and khesra numbers, both in
     * the views and on newConnection. Moving the gender spinner to 0 runs its listener when it was
     * elsewhere, and that listener shows the gender error label.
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

    /**
     * Clears everything entered after the office step: the three addresses, names, firm details,
     * load, gender, farmer id, ownership and sub-type. It also unlocks the name fields. Area,
     * office, rural/urban and the tariff id are kept; the tariff id is replaced when the next
     * tariff row is tapped.
     */
    public void resetFieldsOnConnectionTypeChange(){
        resetEntriesPermanentAddressOnUnCheck();
        resetEntriesPresentAddressOnUnCheck();
        resetEntriesInstallationAddress();
        resetEntriesKhataKhasra();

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
        newConnection.setLoadUnit(null);
        newConnection.setGender(null);
        spinner_selectGender.setSelection(0);

        editText_farmerId.setText("");
        newConnection.setFarmerId(null);

        //Enabling Edit Texts if they are disabled
        enableEditText(editText_applicantName);
        // The enable call runs even when the fields were never disabled, leaving them in the same
        // editable state either way.
        enableEditText(editText_fatherHusbandName);

        //updating card background to appear as blank/clear
        if(newConnection.getOwnershipType()!=null && newConnection.getOwnershipType().length() >0){
            // Only the card that was selected needs repainting, since the others are already grey;
            // the stored ownership type tells which one it is.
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
        // Cleared after the repaint, because the repaint reads the old value.
        newConnection.setOwnershipType(null);

        newConnection.setSelectConnectionSubType(null);


    }
    /**
     * Fills the permanent-address fields and the model from the stored installation values, joined
     * address string included. The joined permanent address is therefore set even before
     * validatePermanentAddress rebuilds it. The setText calls also hide the permanent error label
     * through its watchers.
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
    /**
     * Same copy into the present address, from the stored installation parts. It is reachable only
     * on the firm path, after the installation address has validated.
     */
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
     * Copies the permanent parts stored by validatePermanentAddress, or by the earlier copy from
     * installation, into the present fields and model.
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
     * Empties the permanent-address fields and model values, including the joined string. It runs
     * on a type change, so an address entered for another type is not carried into the record.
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
    /**
     * Same reset for the present address.
     */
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
    /**
     * Same reset for the installation address. The email field is not part of it.
     */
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
    /**
     * Used both on a type change and by resetAgricultureFarmerData, so land numbers typed for one
     * farmer are cleared before another is validated.
     */
    public void resetEntriesKhataKhasra(){
        //Resetting khata and khesra numbers
        editText_khesraNo.setText("");
        editText_khataNo.setText("");
        newConnection.setKhesraNo(null);
        newConnection.setKhataNo(null);
    }
    /**
     * Builds a non-cancellable confirmation dialog from dialog_details_confirmation_d2. Submit
     * dismisses it and starts SendFormAsync; Cancel only dismisses. The view is inflated afresh on
     * each call, and the dialog is kept in a field so the button handlers can dismiss it.
     */
    public void submitFormBasicDetailsDialogBox(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context,R.layout.dialog_details_confirmation_d2, null);

        builder.setView(view);
        builder.setCancelable(false);
        Button button_submit = view.findViewById(R.id.d2_button_submit);
        Button button_cancel = view.findViewById(R.id.d2_button_cancel);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        alertDialogBasicDetailsSubmit = builder.create();
        alertDialogBasicDetailsSubmit.show();

    }
    /**
     * Checks in order: a district is chosen, its block list has arrived, the mobile field is
     * non-empty, and Utils.isValidMobile accepts it. The first failure reports and returns false.
     * The block-list test keeps an OTP from being sent for a district whose blocks failed to load,
     * as the area step would then have nothing to offer.
     */
    public boolean checkOtpSentValidity(){
        if(spinner_selectDistrict.getSelectedItemPosition() ==0){
            textView_error_selectDistrict.setVisibility(View.VISIBLE);
            textView_error_selectDistrict.setText("Please select a district to continue.");
            return false;
        }
        if(allBlockList==null || allBlockList.size()==0){
            Utils.generalAlert(this, "Required Data not fetched!", "We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
            return false;
        }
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
    /**
     * Only emptiness is checked here; the server decides in VerifyOtpAsync whether the OTP is
     * correct.
     */
    public boolean verifyOtpValidity(){
        if(editText_enterOtp!=null && editText_enterOtp.getText()!=null && editText_enterOtp.getText().toString().length()!=0)
        return true;
        else{
            Utils.generalAlert(this, "OTP is blank","OTP can not be left blank. Please enter OTP received.");
            return false;
        }
    }
    /**
     * Block, panchayat and village must each be past their placeholder, and the first missing
     * level shows its own label. The method returns true even while rural/urban is still unknown;
     * the office step checks that value before the tariff step.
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
        if(newConnection.getRuralUrban()==null || newConnection.getRuralUrban().trim().length()==0){
            //fetching rural/urban in the background when it is not known yet
            if(Utils.isOnline(NewConnectionEntryForm_a20.this))
            new GetRuralUrban(NewConnectionEntryForm_a20.this).execute();
        }
        // Reaching here means all three levels are chosen; a rural/urban lookup started above
        // finishes on its own.
        return true;
    }
    /**
     * Division, subdivision and section ids must be set, checked in that order, and rural/urban
     * must be known. The last failure shows a panel whose message includes the panchayat code, so
     * the error can be traced to a panchayat.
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
    /**
     * A blank field is rejected, with the tariff's range in the message. Otherwise the text is
     * checked as a decimal for the listed tariffs and as a whole number for the rest.
     */
    public boolean validateLoadEntered(){
        if((editText_enterLoad.getText()==null || editText_enterLoad.getText().toString().length()==0)){
            Utils.generalAlert(NewConnectionEntryForm_a20.this, "No Load entered", "Please enter valid Load value in range "+loadRange(selectedTariff));
            return false;
        }else{
            // The text is stored before the range checks, so a rejected value stays on
            // newConnection until the next attempt overwrites it.
            newConnection.setLoad(editText_enterLoad.getText().toString());
            //these tariffs accept decimal loads, the rest only whole numbers
            if(newConnection.getTariffId().equals("NDS-IID(A)") || newConnection.getTariffId().equals("KJ_BPL_MTR")||(newConnection.getTariffId().equals("SS-II")&& newConnection.getPhase().equals("1"))||(newConnection.getTariffId().equals("SS-I")&& newConnection.getPhase().equals("1"))){
                if(!checkRangeValidityDecimalLoad(newConnection.getLoad()))return false;
            }else
            if(!checkRangeValidityIntegerLoad(newConnection.getLoad()))return false;
        }
        return true;
    }

    /**
     * Parses the load as an int and compares it with the selected tariff's bounds for the record's
     * phase. Both bounds are inclusive, and each is skipped when its string is empty; without a
     * minimum, 0 or less is rejected. Example: phase 1 with minimum "1" and maximum "5" accepts 1
     * to 5 and rejects 6. Phases other than "1" and "3" skip the checks and return true.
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
     * Same bounds as the integer check, parsed as doubles, and a parse failure is reported as an
     * invalid load. Without a minimum, 0.0 or less is rejected. Example: minimum "0.5" and maximum
     * "2" accept 0.5 and 2.0 and reject 2.1.
     */
    public boolean checkRangeValidityDecimalLoad(String loadValue) {
        if (loadValue == null || loadValue.length() == 0)
            return false;
        else {
            double value;
            try {
                value = Double.parseDouble(loadValue);
            } catch (NumberFormatException e) {
                Utils.generalAlert(NewConnectionEntryForm_a20.this, "Invalid Load entered", "Please enter valid Load value in range " + loadRange(selectedTariff));
                return false;
            }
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
            // A value below 1 typed with a leading dot gets a leading zero in both the record and
            // the field; for example ".75" becomes "0.75". The parsed value stays the same, and
            // setting the field text hides no error since this field has no watcher.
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
     * Validates the name panel top to bottom and stops at the first problem. The order is
     * ownership type on the firm path, applicant name, gender, purpose, firm name and description
     * on the firm path, father/husband name, then khata and khesra for Agriculture. Each accepted
     * value is written to newConnection as it passes, so a later failure leaves earlier values
     * stored.
     */
    public boolean validateName() {

        // The firm path is Industrial HT, or Industrial LT with a whole-number load above 59. The
        // same test appears in onClick, onBackPressed and validateInstallationAddress, and all
        // copies must agree for the panels to line up.
        if (newConnection.getConnectionType().equals("Industrial")) {
            if (newConnection.getSelectConnectionSubType().equals("HT") ||
                    (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59)) {
                if (newConnection.getOwnershipType() == null || newConnection.getOwnershipType().length() == 0) {
                    Utils.generalAlert(NewConnectionEntryForm_a20.this, "Ownership Type", "Please select Ownership Type to continue.");
                    return false;
                }
            }
        }

        // Emptiness is tested on the trimmed text, as is the special-character check. The name is
        // stored untrimmed.
        if (editText_applicantName.getText() == null || editText_applicantName.getText().toString().trim().length() == 0) {
            // Showing the label with new text replaces any earlier message held in it.
            textView_error_applicantName.setVisibility(View.VISIBLE);
            textView_error_applicantName.setText("Applicant Name can not be left blank.");
            return false;
        } else if (Utils.checkSpecialCharactersNewConnectionFormForName(editText_applicantName.getText().toString().trim())) {
            textView_error_applicantName.setVisibility(View.VISIBLE);
            textView_error_applicantName.setText("Special character(s) found in Applicant Name. " + getResources().getString(R.string.specialCharactersNotAllowed3));
            return false;
        }
        newConnection.setName(editText_applicantName.getText().toString());

        // The gender id comes from the spinner listener, not from the spinner, so a placeholder
        // selection leaves it null here.
        if (newConnection.getGender() == null || newConnection.getGender().length() == 0) {
            textView_error_applicantgender.setVisibility(View.VISIBLE);
            return false;
        } else if (validPurposeList != null && validPurposeList.size() > 0) {
            if (!(validPurposeList.size() == 2 && validPurposeList.get(1).equals("No Purpose Required"))) {
                if (validPurposeList.size() >= 2 && !validPurposeList.get(1).equals("No Purpose Required")) {
                    if (spinner_selectNewConnectionPurpose.getSelectedItemPosition() == 0) {
                        textView_error_newConnectionPurpose.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            }
        }
        // Firm name and description are required on the firm path and stored trimmed; the
        // emptiness test uses the untrimmed length.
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
        // The father/husband name is required for Domestic and the firm path, and stored as typed.
        // For other types it is optional, still checked for special characters when present, and
        // stored trimmed, possibly as an empty string.
        if (newConnection.getConnectionType().equals("Domestic") ||
                (newConnection.getConnectionType().equals("Industrial") &&
                        (newConnection.getSelectConnectionSubType().equals("HT") ||
                                (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59)))) {
            if (editText_fatherHusbandName.getText() == null || editText_fatherHusbandName.getText().toString().trim().length() == 0) {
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
        // Agriculture requires both land numbers. An empty field shows its label with whatever
        // text it already holds from the layout or an earlier error.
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

    /**
     * Checks building number, street, three optional lines, city and pincode in order, storing
     * each on newConnection as it passes, then joins them and checks the email. Building, street,
     * city and pincode must be non-empty and free of the characters
     * Utils.checkSpecialCharactersNewConnectionForm rejects. The pincode must also be exactly six
     * characters. Every message goes to the one installation label.
     */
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
        // Stored untrimmed; only the special-character test sees the trimmed text.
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

        // An address line left blank clears its value on newConnection, so an earlier value is
        // not used when the complete address is built.
        if (editText_addressLine1_installationAddress.getText() != null && editText_addressLine1_installationAddress.getText().toString().length() > 0) {
            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine1_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 1. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine1InstallationAddress(editText_addressLine1_installationAddress.getText().toString());
        } else {
            newConnection.setAddressLine1InstallationAddress(null);
        }
        if (editText_addressLine2_installationAddress.getText() != null && editText_addressLine2_installationAddress.getText().toString().length() > 0) {
            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine2_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 2. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
            newConnection.setAddressLine2InstallationAddress(editText_addressLine2_installationAddress.getText().toString());
        } else {
            newConnection.setAddressLine2InstallationAddress(null);
        }
        if (editText_addressLine3_installationAddress.getText() != null && editText_addressLine3_installationAddress.getText().toString().length() > 0) {
            if (Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine3_installationAddress.getText().toString().trim())) {
                textView_error_installationAddress.setVisibility(View.VISIBLE);
                textView_error_installationAddress.setText("Special character(s) found in Address Line 3. " + getResources().getString(R.string.specialCharactersNotAllowed2));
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

        // The parts are joined with '$', and an empty middle part still adds its separator so
        // field positions stay fixed. Example: building "12", street "Main", no lines, city
        // "Town", pincode "123456" give "12$Main$$$$Town$123456". The building number has no
        // leading '$', and the pincode adds nothing when empty.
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
        newConnection.setInstallationAddress(completeAddress.toString());

        // Email is required only on the firm path. Elsewhere an empty email passes, while a
        // non-empty one must satisfy Utils.isValidEmail.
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
        // The email is stored even when empty, so a cleared field also clears any earlier value on
        // the record.
        newConnection.setEmail(editText_email.getText().toString());

        return true;
    }

    /**
     * Same rules and order as the installation address, written as nested if/else, with errors
     * shown in the permanent label. Building, street, city and a six-character pincode are
     * required; the three lines are optional and cleared when blank. The method ends by rebuilding
     * the joined permanent address from the stored parts.
     */
    public boolean validatePermanentAddress() {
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

        if (editText_addressLine1_permanentAddress.getText() != null && editText_addressLine1_permanentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine1_permanentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine1PermanentAddress(editText_addressLine1_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Address Line 1. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            newConnection.setAddressLine1PermanentAddress(null);
        }

        if (editText_addressLine2_permanentAddress.getText() != null && editText_addressLine2_permanentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine2_permanentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine2PermanentAddress(editText_addressLine2_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Address Line 2. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            newConnection.setAddressLine2PermanentAddress(null);
        }

        if (editText_addressLine3_permanentAddress.getText() != null && editText_addressLine3_permanentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine3_permanentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine3PermanentAddress(editText_addressLine3_permanentAddress.getText().toString());
            } else {
                textView_error_permanentAddress.setVisibility(View.VISIBLE);
                textView_error_permanentAddress.setText("Special character(s) found in Address Line 3. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            newConnection.setAddressLine3PermanentAddress(null);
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

        // This overwrites any joined string copied from the installation address by the checkbox,
        // so the stored value follows the fields as they are now.
        newConnection.setPermanentAddress(stringBuilder.toString());

        return true;
    }

    /**
     * Same rules as the permanent address, applied to the present-address fields and reported in
     * the present label. It ends by rebuilding the joined present address.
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
        } else {
            newConnection.setAddressLine1PresentAddress(null);
        }

        if (editText_addressLine2_presentAddress.getText() != null && editText_addressLine2_presentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine2_presentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine2PresentAddress(editText_addressLine2_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in Address Line 2. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            newConnection.setAddressLine2PresentAddress(null);
        }

        if (editText_addressLine3_presentAddress.getText() != null && editText_addressLine3_presentAddress.getText().toString().length() > 0) {
            if (!(Utils.checkSpecialCharactersNewConnectionForm(editText_addressLine3_presentAddress.getText().toString().trim()))) {
                newConnection.setAddressLine3PresentAddress(editText_addressLine3_presentAddress.getText().toString());
            } else {
                textView_error_presentAddress.setVisibility(View.VISIBLE);
                textView_error_presentAddress.setText("Special character(s) found in Address Line 3. " + getResources().getString(R.string.specialCharactersNotAllowed2));
                return false;
            }
        } else {
            newConnection.setAddressLine3PresentAddress(null);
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
        // The same '$' joining, with one separator per part after the building number.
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

        // This replaces any joined string copied by either checkbox, so later edits to the fields
        // are what gets submitted.
        newConnection.setPresentAddress(stringBuilder.toString());

        return true;
    }

    /**
     * Linear search of the full list for the chosen level by exact name, returning the first
     * match's code. It returns null when the list is null or empty, when the name is empty, when
     * nothing matches (as with a "Select ..." placeholder), or when the level text is not one of
     * the seven cases.
     */
    public String getCodeByNameForAreas(String name, String areaType) {

        String code = null;
        switch (areaType) {
            case "DISTRICT":
                if (allDistrictList != null && allDistrictList.size() != 0) {
                    if (name == null || name.length() == 0) {
                        return null;
                    }
                    for (District tempDistrict : allDistrictList) {
                        if (tempDistrict.getDistrictName().equals(name)) {
                            // Only district codes are trimmed; the other levels return the code
                            // exactly as stored.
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

    /**
     * Builds a fresh name list of a placeholder plus one name per record, in list order, so
     * spinner position p names record p-1. When the full list is null or empty, the existing name
     * list is left untouched.
     */
    public void fillAreaNameList(String areaType)
    {
        switch (areaType)
        {
            case "DISTRICT":
                if (null != allDistrictList && allDistrictList.size() != 0)
                {
                    // The old list object is emptied before a new one replaces it. An adapter
                    // still holding that object sees no items until setAreaSpinnerAdapter installs
                    // a new adapter.
                    if (null != districtNameList && districtNameList.size() > 0){districtNameList.removeAll(districtNameList);}
                    districtNameList = new ArrayList<>();
                    districtNameList.add("Select District");
                    for (District d : allDistrictList)
                    {
                        districtNameList.add(d.getDistrictName());
                    }
                }
                break;
            case "BLOCK":
                if (null != allBlockList && allBlockList.size() != 0)
                {
                    if (null != blockNameList && blockNameList.size() > 0){blockNameList.removeAll(blockNameList);}
                    blockNameList = new ArrayList<>();
                    blockNameList.add("Select Block");
                    for (Block b : allBlockList)
                    {
                        blockNameList.add(b.getBlockName());
                    }
                }
                break;
            case "PANCHAYAT":
                if (null != allPanchayatList && allPanchayatList.size() != 0)
                {
                    if (null != panchayatNameList && panchayatNameList.size() > 0){panchayatNameList.removeAll(panchayatNameList);}
                    panchayatNameList = new ArrayList<>();
                    panchayatNameList.add("Select Panchayat");
                    for (Panchayat p : allPanchayatList)
                    {
                        panchayatNameList.add(p.getPanchayatName());
                    }
                }
                break;
            case "VILLAGE":
                if (null != allVillageList && allVillageList.size() != 0)
                {
                    if (null != villageNameList && villageNameList.size() > 0){villageNameList.removeAll(villageNameList);}
                    villageNameList = new ArrayList<>();
                    villageNameList.add("Select Village/Ward");
                    for (Village v : allVillageList)
                    {
                        villageNameList.add(v.getVillageName());
                    }
                }
                break;
            case "DIVISION":
                if (null != allDivisionList && allDivisionList.size() != 0)
                {
                    if (null != divisionNameList && divisionNameList.size() > 0){divisionNameList.removeAll(divisionNameList);}
                    divisionNameList = new ArrayList<>();
                    divisionNameList.add("Select Division");
                    for (Division v : allDivisionList)
                    {
                        divisionNameList.add(v.getDivisionName());
                    }
                }
                break;
            case "SUBDIVISION":
                if (null != allSubDivisionList && allSubDivisionList.size() != 0)
                {
                    if (null != subDivisionNameList && subDivisionNameList.size() > 0){subDivisionNameList.removeAll(subDivisionNameList);}
                    subDivisionNameList = new ArrayList<>();
                    subDivisionNameList.add("Select SubDivision");
                    for (SubDivision v : allSubDivisionList)
                    {
                        subDivisionNameList.add(v.getSubDivisionName());
                    }
                }
                break;
            case "SECTION":
                if (null != allSectionList && allSectionList.size() != 0)
                {
                    if (null != sectionNameList && sectionNameList.size() > 0){sectionNameList.removeAll(sectionNameList);}
                    sectionNameList = new ArrayList<>();
                    sectionNameList.add("Select Section");
                    for (Section v : allSectionList)
                    {
                        sectionNameList.add(v.getSectionName());
                    }
                }
                break;
        }
    }


    /**
     * Installs a new adapter over the current name list for the level, so it expects
     * fillAreaNameList or resetAreaSpinners to have built that list first. The district spinner
     * uses the textview_20dp row layout, and the others use the platform dropdown item for both
     * row and dropdown. Setting the adapter returns the spinner to position 0.
     */
    public void setAreaSpinnerAdapter(String areaType)
    {
        switch (areaType)
        {
            case "DISTRICT":
                districtAdapter = new ArrayAdapter<>(this,R.layout.textview_20dp,districtNameList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDistrict.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged(); break;
            case "BLOCK":
                blockAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,blockNameList);
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectBlock.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged(); break;
            case "PANCHAYAT":
                panchayatAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,panchayatNameList);
                panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectPanchayat.setAdapter(panchayatAdapter);
                panchayatAdapter.notifyDataSetChanged(); break;
            case "VILLAGE":
                villageAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,villageNameList);
                villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectVillage.setAdapter(villageAdapter);
                villageAdapter.notifyDataSetChanged(); break;
            case "DIVISION":
                divisionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,divisionNameList);
                divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDivision.setAdapter(divisionAdapter);
                divisionAdapter.notifyDataSetChanged(); break;
            case "SUBDIVISION":
                subDivisionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,subDivisionNameList);
                subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSubDivision.setAdapter(subDivisionAdapter);
                subDivisionAdapter.notifyDataSetChanged(); break;
            case "SECTION":
                sectionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,sectionNameList);
                sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSection.setAdapter(sectionAdapter);
                sectionAdapter.notifyDataSetChanged(); break;
        }
    }


    /**
     * Replaces a level's list with only its placeholder, sets its previous position to 0, and
     * resets the levels below it. DISTRICT cascades to BLOCK and DIVISION, BLOCK to PANCHAYAT and
     * VILLAGE, and DIVISION to SUBDIVISION and SECTION. It leaves the full lists and newConnection
     * alone. The download tasks call it before filling, so stale lower levels are emptied before
     * the new list appears.
     */
    public void resetAreaSpinners(String areaType)
    {
        switch (areaType)
        {
            case "DISTRICT":
                if (null != districtNameList && districtNameList.size() > 0){districtNameList.removeAll(districtNameList);}
                districtNameList = new ArrayList<>();
                districtNameList.add("Select District");
                districtAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,districtNameList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDistrict.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged();
                // Marking the previous position as 0, the placeholder, makes the next real
                // selection count as a change, so that selection triggers a download.
                previousDistrictSelectedPosition = 0;
                resetAreaSpinners("BLOCK");
                resetAreaSpinners("DIVISION");
                break;
            case "BLOCK":
                if (null != blockNameList && blockNameList.size() > 0){blockNameList.removeAll(blockNameList);}
                blockNameList = new ArrayList<>();
                blockNameList.add("Select Block");
                blockAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,blockNameList);
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectBlock.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged();
                previousBlockSelectedPosition = 0;
                resetAreaSpinners("PANCHAYAT");
                break;
            case "PANCHAYAT":
                if (null != panchayatNameList && panchayatNameList.size() > 0){panchayatNameList.removeAll(panchayatNameList);}
                panchayatNameList = new ArrayList<>();
                panchayatNameList.add("Select Panchayat");
                panchayatAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,panchayatNameList);
                panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectPanchayat.setAdapter(panchayatAdapter);
                panchayatAdapter.notifyDataSetChanged();
                previousPanchayatSelectedPosition = 0;
                resetAreaSpinners("VILLAGE");
                break;
            case "VILLAGE":
                if (null != villageNameList && villageNameList.size() > 0){villageNameList.removeAll(villageNameList);}
                villageNameList = new ArrayList<>();
                villageNameList.add("Select Village/Ward");
                villageAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,villageNameList);
                villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectVillage.setAdapter(villageAdapter);
                villageAdapter.notifyDataSetChanged();
                previousVillageSelectedPosition = 0;
                break;
            case "DIVISION":
                if (null != divisionNameList && divisionNameList.size() > 0){divisionNameList.removeAll(divisionNameList);}
                divisionNameList = new ArrayList<>();
                divisionNameList.add("Select Division");
                divisionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,divisionNameList);
                divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDivision.setAdapter(divisionAdapter);
                divisionAdapter.notifyDataSetChanged();
                // Here the lower levels are reset before this level's previous position is
                // written. The two steps touch different fields, so the order has no effect.
                resetAreaSpinners("SUBDIVISION");
                previousDivisionSelectedPosition = 0;
                break;
            case "SUBDIVISION":
                if (null != subDivisionNameList && subDivisionNameList.size() > 0){subDivisionNameList.removeAll(subDivisionNameList);}
                subDivisionNameList = new ArrayList<>();
                subDivisionNameList.add("Select SubDivision");
                subDivisionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,subDivisionNameList);
                subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSubDivision.setAdapter(subDivisionAdapter);
                subDivisionAdapter.notifyDataSetChanged();
                previousSubDivisionSelectedPosition = 0;
                resetAreaSpinners("SECTION");
                break;
            case "SECTION":
                if (null != sectionNameList && sectionNameList.size() > 0){sectionNameList.removeAll(sectionNameList);}
                sectionNameList = new ArrayList<>();
                sectionNameList.add("Select Section");
                sectionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,sectionNameList);
                sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSection.setAdapter(sectionAdapter);
                sectionAdapter.notifyDataSetChanged();
                previousSectionSelectedPosition = 0;
                break;
        }
    }

    /**
     * A non-cancellable dialog whose "Retry" (the negative button) runs GetTariffList again with
     * the record's area type, and whose "Cancel" (the positive button) only closes it. Either way
     * the user stays on the current panel until a fetch succeeds.
     */
    public void generalAlertTariffDownloadRetry(Context context, String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
                String areaType = newConnection.getAreaType();
                new GetTariffList(NewConnectionEntryForm_a20.this,areaType).execute();
            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }



    /**
     * Formats the load range for the tariff's own phase. With both bounds, min "1", max "5" and
     * unit "U" give "1 - 5 U". With only a minimum, "2" gives "2 U and above ". With only a
     * maximum, phase 1 gives " 1 - 5 U" and phase 3 gives " Upto 5 U". With neither bound, or a
     * phase other than "1" or "3", it returns null.
     */
    public String loadRange(Tariff tariff)
    {
        String load = null;

        if (tariff.getPhase().equals("1"))
        {
            boolean minLoadExist = false , maxLoadExist = false;
            if (null != tariff.getPhase1MinLoad() && tariff.getPhase1MinLoad().length() > 0){minLoadExist = true;}
            if (null != tariff.getPhase1MaxLoad() && tariff.getPhase1MaxLoad().length() > 0){maxLoadExist = true;}

            if (minLoadExist && maxLoadExist)
            {
                load = tariff.getPhase1MinLoad() + " - " +  tariff.getPhase1MaxLoad() + " " + tariff.getLoadUnit() ;
            }else if (minLoadExist && !maxLoadExist)
            {
                load = tariff.getPhase1MinLoad() + " " + tariff.getLoadUnit() + " and above " ;
            }else if (!minLoadExist && maxLoadExist)
            {
                load = " 1 - " + tariff.getPhase1MaxLoad() + " " + tariff.getLoadUnit() ;
            }
        }
        else if (tariff.getPhase().equals("3"))
        {
            boolean minLoadExist = false , maxLoadExist = false;
            if (null != tariff.getPhase3MinLoad() && tariff.getPhase3MinLoad().length() > 0){minLoadExist = true;}
            if (null != tariff.getPhase3MaxLoad() && tariff.getPhase3MaxLoad().length() > 0){maxLoadExist = true;}

            if (minLoadExist && maxLoadExist)
            {
                load = tariff.getPhase3MinLoad() + " - " +  tariff.getPhase3MaxLoad() + " " + tariff.getLoadUnit() ;
            }else if (minLoadExist && !maxLoadExist)
            {
                load = tariff.getPhase3MinLoad() + " " + tariff.getLoadUnit() + " and above " ;
            }else if (!minLoadExist && maxLoadExist)
            {
                load = " Upto " + tariff.getPhase3MaxLoad() + " " + tariff.getLoadUnit() ;
            }
        }
        return load;
    }


    /**
     * A non-cancellable message dialog with a single OK that closes it. It is stored in
     * alertDialogAllMessages, which the OK handler dismisses.
     */
    public void alertDialogShow(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Removes each permission reported as granted. If any remain, a non-cancellable dialog offers
     * "Ok", which asks again for the remainder, or "No", which closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> rejectedPermissions = new ArrayList<String>();
        if(requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS){
            for(int i=0; i<grantResults.length; i++){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    permissionsList.remove(permissions[i]);
                }
            }
            if(permissionsList != null && !permissionsList.isEmpty() && permissionsList.size() > 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a20.this);
                builder.setMessage("Enable all requested permissionsList to proceed.");
                builder.setTitle("Required Permissions Denied!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionsAlertDialog.dismiss();
                        ActivityCompat.requestPermissions(NewConnectionEntryForm_a20.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionsAlertDialog.dismiss();
                        NewConnectionEntryForm_a20.this.finish();
                    }
                });

                permissionsAlertDialog = builder.create();
                permissionsAlertDialog.show();
            }
        }
    }

    /**
     * Makes each view visible. A null or empty array does nothing.
     */
    public void visibleView(View[] views){
        if(views != null && views.length != 0){
            for(View v: views){
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides views with INVISIBLE, which keeps their layout space.
     */
    public void invisibleView(View[] views){
        if(views != null && views.length != 0){
            for(View v: views){
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides views with GONE, which removes their space, so the panel shown next takes their place.
     */
    public void goneView(View[] views){
        if(views != null && views.length != 0){
            for(View v: views){
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the panels in reverse order. The first visible panel in this list of tests wins, so
     * the order of the checks matters. Finalize goes back to present address on the firm path and
     * to installation address otherwise. On the first area panel Back asks before exiting, and any
     * panel not listed, such as the OTP panels, closes the activity directly.
     */
    @Override
    public void onBackPressed() {
        if(linearLayout_finalizeApplication.getVisibility() == View.VISIBLE){
            linearLayout_uploadFailed.setVisibility(View.GONE);
            goneView(new View[]{linearLayout_finalizeApplication});
            if( newConnection.getConnectionType().equals("Industrial") && (newConnection.getSelectConnectionSubType().equals("HT") || (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59)) ){
                visibleView(new View[]{linearLayout_presentAddress});
            }else{
                visibleView(new View[]{linearLayout_installationAddress});
            }
        }else if(linearLayout_presentAddress.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_presentAddress});
            visibleView(new View[]{linearLayout_permanentAddress});
        }else if(linearLayout_permanentAddress.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_permanentAddress});
            visibleView(new View[]{linearLayout_installationAddress});
        }else if(linearLayout_installationAddress.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_installationAddress});
            visibleView(new View[]{linearLayout_name});
        }else if(linearLayout_name.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_name});
            visibleView(new View[]{linearLayout_enterLoad});
        }else if(linearLayout_enterLoad.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_enterLoad});
            visibleView(new View[]{linearLayout_connectionSubCategories});
        }else if(linearLayout_connectionSubCategories.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_connectionSubCategories});
            visibleView(new View[]{linearLayout_selectConnectionType});
        }else if(linearLayout_industrialConnectionSelection.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_industrialConnectionSelection});
            visibleView(new View[]{linearLayout_selectConnectionType});
        }else if(linearLayout_selectConnectionType.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_selectConnectionType});
            visibleView(new View[]{linearLayout_selectOffice});
        }else if(linearLayout_selectOffice.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_selectOffice, linearLayout_error_selectArea});
            visibleView(new View[]{linearLayout_selectAreas});
        }else if(linearLayout_selectAreas.getVisibility() == View.VISIBLE){
            AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a20.this);
            builder.setTitle("Confirm Exit!");
            builder.setMessage("Are you sure you want to exit, all the progress will be lost?");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   alertDialogExit.dismiss();
                }
            });
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogExit.dismiss();
                    NewConnectionEntryForm_a20.this.finish();
                }
            });
            alertDialogExit = builder.create();
            alertDialogExit.show();
        }else{
            NewConnectionEntryForm_a20.this.finish();
        }
    }
    /**
     * The countdown is cancelled so its ticks stop updating the resend button once the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Hides the purpose panel only when the list is exactly the single entry "No Purpose
     * Required"; otherwise it shows the panel and returns the spinner to "Select". A null or empty
     * list leaves the panel as it is.
     */
    private void checkAndSetConnectionPurposeAgri() {
        if(validPurposeList != null && validPurposeList.size() > 0){
            if(validPurposeList.size() == 1 && validPurposeList.get(0).equals("No Purpose Required")){
                linearLayout_newConnectionPurpose.setVisibility(View.GONE);
            }else {
                linearLayout_newConnectionPurpose.setVisibility(View.VISIBLE);
                spinner_selectNewConnectionPurpose.setSelection(0);
            }
        }
    }


    /**
     * Removing the key listener stops typing even if focus somehow reaches the field; disabling
     * alone would leave the key listener installed.
     */
    private void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
    }

    /**
     * Reverses disableEditText. A new TextKeyListener without auto-capitalisation or auto-text is
     * installed because disabling removed the previous one.
     */
    private void enableEditText(EditText editText){
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        TextKeyListener.Capitalize cap = TextKeyListener.Capitalize.NONE;
        TextKeyListener tkl = new TextKeyListener(cap,false);
        editText.setKeyListener(tkl);
    }



    /**
     * Fetches genders without a progress dialog. On success it rebuilds gendersList and
     * genderNameList with the placeholder first and installs a new adapter, which puts the spinner
     * at the placeholder. On failure it changes nothing, and callers detect that by a list of size
     * 0 or 1.
     */
    public class GetGenderAsync extends AsyncTask<Void , Void, Void> {

        List<Gender> gendersDownloaded = null;
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;

        public GetGenderAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processNsc = new Process_Nsc(this.activityContext );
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
        protected void onPostExecute(Void aVoid) {
            // An empty or null download keeps any earlier lists, so a later retry from another
            // step can still fill them.
            if(gendersDownloaded != null && gendersDownloaded.size() > 0){
                gendersList = new ArrayList<>();
                genderNameList = new ArrayList<>();
                gendersList.add(new Gender("0", "Select Gender"));
                genderNameList.add("Select Gender");
                for(Gender g: gendersDownloaded){
                    gendersList.add(g);
                    genderNameList.add(g.getGenderDescription());
                    Log.v("GenderDownloaded", g.toString());
                }
                genderAdapter = new ArrayAdapter<String>(NewConnectionEntryForm_a20.this, R.layout.textview_20dp, genderNameList);
                genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectGender.setAdapter(genderAdapter);
                genderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Downloads districts under a non-cancellable dialog, then reads them back from the local
     * store and fills the district spinner. If no attempt reports a positive count, an alert
     * explains the problem and its OK closes the activity, since no step can proceed without
     * districts.
     */
    public class GetDistrictAsync extends AsyncTask<Void, Void, Void> {

        List<District> districts = null;
        ProgressDialog progressDialog;
        Process_Nsc processNsc=null;
        int countDownloaded = 0;
        Activity activityContext;

        public GetDistrictAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processNsc = new Process_Nsc(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog =new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Districts");
            progressDialog.setMessage("A moment while we fetch list of districts ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The do-while makes up to three attempts. The first failure leaves retryCount 0 < 2,
            // the second 1 < 2, and after the third, 2 < 2 stops the loop. A success ends the loop
            // before the counter is tested.
            int maxRetryCount = 2, retryCount = 0;
            do {
                countDownloaded =processNsc.downloadDistrictList();
            }while (countDownloaded <= 0 && retryCount++ < maxRetryCount);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // The count only says the download worked; the list itself is read from the local
            // store, and an empty read leaves the spinner without districts.
            if(countDownloaded > 0){
                allDistrictList= processNsc.getdDistrictListFromDB();
                if(allDistrictList !=null && allDistrictList.size() > 0){
                    NewConnectionEntryForm_a20.this.fillAreaNameList("DISTRICT");
                    setAreaSpinnerAdapter("DISTRICT");
                }
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a20.this);
                builder.setTitle("Data Download Error!");
                builder.setCancelable(false);
                builder.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewConnectionEntryForm_a20.this.alertDialogAllMessages.dismiss();
                        NewConnectionEntryForm_a20.this.finish();
                    }
                });
                alertDialogAllMessages = builder.create();
                alertDialogAllMessages.show();
            }
        }
    }



    /**
     * Shows one row per tariff. A tap selects that tariff for the load step, copies its id, phase,
     * unit and line onto the record, and starts the purpose fetch.
     */
    public class TariffListAdapter extends RecyclerView.Adapter<TariffListAdapter.ListViewHolder> {

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder keeps the row's r1_linearLayout_root, found inside the inflated layout;
            // onBindViewHolder looks up the text views under it.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.tariff_list_row_r1, parent, false);
            linearLayout = (LinearLayout)linearLayout.findViewById(R.id.r1_linearLayout_root);
            ListViewHolder listViewHolder = new ListViewHolder(linearLayout);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            LinearLayout linearLayout = holder.linearLayout;
            final Tariff tariff = tariffArrayList.get(position);

            TextView textView_selectTariffId = (TextView) linearLayout.findViewById(R.id.r1_textView_tariffId);
            TextView textView_selectTariffType = (TextView) linearLayout.findViewById(R.id.r1_textView_tariffType);
            TextView textView_selectPhase  = (TextView) linearLayout.findViewById(R.id.r1_textView_phase);
            TextView textView_loadRange = (TextView) linearLayout.findViewById(R.id.r1_textView_loadRange);
            LinearLayout linearLayout_rowLine = (LinearLayout) linearLayout.findViewById(R.id.r1_linearLayout_line);
            TextView textView_rowLine = (TextView) linearLayout.findViewById(R.id.r1_textView_line);

            textView_selectTariffId.setText(tariff.getTariffId());
            textView_selectTariffType.setText(tariff.getTariffName());
            textView_selectPhase.setText(tariff.getPhase());
            textView_loadRange.setText(loadRange(tariff));
            // The line row is hidden first and shown again only for Industrial HT, because a
            // recycled row may still show it from an earlier bind.
            linearLayout_rowLine.setVisibility(View.GONE);

            if(newConnection.getConnectionType().equalsIgnoreCase("Industrial") && newConnection.getSelectConnectionSubType().equalsIgnoreCase("HT")){
                linearLayout_rowLine.setVisibility(View.VISIBLE);
                textView_rowLine.setText(tariff.getLineForHT());
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a tariff moves from the tariff list to the load panel and fills
                    // the summary labels there.
                    selectedTariff = tariff;
                        goneView(new View[]{linearLayout_connectionSubCategories});
                        visibleView(new View[]{linearLayout_enterLoad});
                        textView_selectedTariffId.setText(selectedTariff.getTariffId());
                        textView_selectedTariffType.setText(selectedTariff.getTariffName());
                        textView_selectedPhase.setText(selectedTariff.getPhase());
                        textView_selectedLine.setText(selectedTariff.getLineForHT());
                        textView_selectedLoadRange.setText(loadRange(selectedTariff));
                        textView_selectedLoadUnit.setText(selectedTariff.getLoadUnit());
                        // Phase and load unit come from the tariff, so the load checks use the
                        // chosen tariff's phase.
                        newConnection.setPhase(selectedTariff.getPhase());
                        newConnection.setLoadUnit(selectedTariff.getLoadUnit());


                        newConnection.setTariffId(selectedTariff.getTariffId());
                        newConnection.sethTLine(selectedTariff.getLineForHT());
                        linearLayout_selectedLine.setVisibility(View.GONE);


                        // For "NDS-IID(A)" the load is fixed at "0.5" and the field is disabled.
                        // validateLoadEntered treats this tariff as decimal, so 0.5 passes its
                        // checks. Any other tariff clears the load so it must be typed again.
                        if(newConnection.getTariffId().equals("NDS-IID(A)")){
                            editText_enterLoad.setText("0.5");
                            editText_enterLoad.setEnabled(false);
                            newConnection.setLoad("0.5");
                        }else{
                            editText_enterLoad.setText("");
                            editText_enterLoad.setEnabled(true);
                            newConnection.setLoad(null);
                        }

                        // These tariffs get a decimal keyboard, and the others digits only. The
                        // list matches validateLoadEntered except for "NDS-IID(A)", whose field is
                        // disabled.
                        if(newConnection.getTariffId().equals("KJ_BPL_MTR") || (newConnection.getTariffId().equals("SS-II") && newConnection.getPhase().equals("1")) || (newConnection.getTariffId().equals("SS-I") && newConnection.getPhase().equals("1"))){
                            editText_enterLoad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        }else{
                            editText_enterLoad.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }


                        // The HT line row on the load panel is shown only for Industrial HT; it
                        // was hidden just above for every other choice.
                        if(newConnection.getConnectionType().equalsIgnoreCase("Industrial") && newConnection.getSelectConnectionSubType().equalsIgnoreCase("HT")){
                            linearLayout_selectedLine.setVisibility(View.VISIBLE);
                            textView_selectedLine.setText(tariff.getLineForHT());
                        }

                        // Each tariff choice refetches the valid purposes, and the task's
                        // constructor empties validPurposeList first.
                        new GetVaildPurposeAsync(NewConnectionEntryForm_a20.this).execute();
                }
            });

        }


        @Override
        public int getItemCount() {
            return tariffArrayList.size();
        }

        /**
         * Replaced by the constructor argument, so the adapter shows the caller's list rather than
         * a copy.
         */
        List<Tariff> tariffArrayList = new ArrayList<>();

        public class ListViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout;
            public ListViewHolder(LinearLayout linearLayout) {
                super(linearLayout);
                this.linearLayout = linearLayout;
            }
        }

        public TariffListAdapter(List<Tariff> tariffArrayList) {
            this.tariffArrayList = tariffArrayList;
        }
    }

    /**
     * Requests an OTP for a number and district under a non-cancellable dialog. On success it
     * stores the request number, switches to the verify panel, and starts a two-minute lock on
     * resend. On failure it clears the stored number so the next Send tap makes a new request.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;
        String mobNo = null, districtCode = null, sendResult = null;

        public SendOtpAsync(Activity context, String mobNo, String districtCode) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            this.mobNo = mobNo;
            this.districtCode = districtCode;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp to you ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            sendResult = processNsc.sendOtp(mobNo, districtCode);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A result containing "FAIL:" shows the text after its first six characters. For
            // example, "FAIL: Invalid mobile" shows "Invalid mobile". An exact "FAIL" or a null
            // result shows a general message, and any other text is taken as the request number.
            if ((sendResult != null) && (sendResult.contains("FAIL:"))) {
                String errorDesc = sendResult.substring(6);
                newConnection.setMobileNo(null);
                Utils.generalAlert(NewConnectionEntryForm_a20.this, "FAILED", errorDesc);
            } else if (sendResult != null) {
                if (!sendResult.equals("FAIL")) {
                    requestNo = sendResult;
                    alertDialogShow("OTP Sent Successfully to Mobile No " + mobNo);
                    if (!sendOtpReq) {
                        sendOtpReq = true;
                    } else {
                        resendOtpReq = true;
                    }
                    // Cancelling the old countdown and calling its onFinish re-enables the button.
                    // The lines below then disable it again for the new countdown.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                    // The request number is stored on the record, where VerifyOtpAsync and the
                    // success panel read it.
                    newConnection.setRequestNo(requestNo);
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                    goneView(new View[]{linearLayout_enterDistrictMobile});
                    visibleView(new View[]{linearLayout_verifyOtp});
                    textView_district.setText(spinner_selectDistrict.getSelectedItem().toString());
                    textView_mobileNo.setText(newConnection.getMobileNo());
                    // Resend is allowed again after two minutes
                    countDownTimer = new CountDownTimer(120000, 1000) {
                        // Shows l / 1000 whole seconds left, counting down from about 120 at one
                        // tick per second.
                        @Override
                        public void onTick(long l) {
                            button_resendOtp.setText(getResources().getString(R.string.otpSendingMessage7) + " " + (l / 1000) + " secs");
                        }

                        // Hiding and reshowing the button forces it to redraw with its new state
                        // and text.
                        @Override
                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.newColor4));
                        }
                    }.start();
                } else {
                    newConnection.setMobileNo(null);
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }

            } else {
                newConnection.setMobileNo(null);
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");

            }

        }
    }

    /**
     * Sends the stored request number and OTP for checking. Only the exact text "SUCCESS" moves on
     * to the area panel; any other non-null result means a wrong OTP, and null means no answer.
     */
    public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;
        String verifyOtp = null;

        public VerifyOtpAsync(Activity context, String requestNo, String editTextOtp) {
            activityContext = context;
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
        protected Void doInBackground(Void... params) {

            // Reads the values from newConnection in the background. They were set on the UI
            // thread before execute, and nothing changes them while the dialog blocks input.
            verifyOtp = processNsc.verifyOtp(newConnection.getRequestNo(), newConnection.getOtp());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (verifyOtp == null) {
                alertDialogShow("We are not able to receive any valid output from our servers. Please try again.");
            } else if ((verifyOtp != null) && (verifyOtp.length() > 0) && (verifyOtp.equals("SUCCESS"))) {
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_selectAreas});
                // The gender list is retried here too, so it is ready by the time the name panel
                // appears.
                if (genderNameList == null || genderNameList.size() <= 1) {
                    new GetGenderAsync(NewConnectionEntryForm_a20.this).execute();
                }

            } else {
                Utils.generalAlert(NewConnectionEntryForm_a20.this, "Invalid Otp", "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");

            }

        }
    }

    /**
     * Fetches tariffs for the record's area type, panchayat and connection type, then filters them
     * by rural/urban, phase, type and sub-type. With results it shows the tariff list; with none,
     * it offers a retry.
     */
    public class GetTariffList extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        Process_Update_Services process;
        ProgressDialog progressDialog;
        String areaType = null;

        public GetTariffList(Activity context, String areaType) {
            activityContext = context;
            this.process = new Process_Update_Services(activityContext);
            // The progress dialog is created in the constructor, so the task must be built on the
            // UI thread, as AsyncTask itself requires.
            progressDialog = new ProgressDialog(activityContext);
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
            // The sub-type is read only when the type is Industrial, so the null sub-type left by
            // a type change is not reached for other types.
            if ((newConnection.getConnectionType() != null) && (newConnection.getConnectionType().equals("Industrial")) && (newConnection.getSelectConnectionSubType().equals("HT"))) {
                tariffList = process.getTariffList("RAPDRP", newConnection.getPanchayatCode(), newConnection.getConnectionType());
                tariffList = process.getRuralUrbanWiseTariffList(tariffList, newConnection.getRuralUrban());
            } else {
                tariffList = process.getTariffList(newConnection.getAreaType(), newConnection.getPanchayatCode(), newConnection.getConnectionType());
                tariffList = process.getRuralUrbanWiseTariffList(tariffList, newConnection.getRuralUrban());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null or empty list, whether from the download or from the rural/urban filter,
            // leads to the retry dialog.
            if ((tariffList == null) || (tariffList.size() == 0)) {
                generalAlertTariffDownloadRetry(NewConnectionEntryForm_a20.this, "Error!", "We are unable to download Tariff Plans, press 'Retry' attempt download again");

            } else {

                // The phase and type filters run here, after the rural/urban filter; an empty
                // result still builds an empty list view.
                phaseWiseTariffList = process.getPhaseWiseTariffList(tariffList);
                phaseWiseTariffList = process.getTariffTypeWiseTariffList(phaseWiseTariffList, newConnection.getConnectionType(), newConnection.getSelectConnectionSubType());
                // The Industrial path is on the HT/LT panel and the others on the type panel, so
                // each hides the panel it came from.
                if (newConnection.getConnectionType() != null) {
                    if (newConnection.getConnectionType().equals("Industrial")) {
                        visibleView(new View[]{linearLayout_connectionSubCategories});
                        goneView(new View[]{linearLayout_industrialConnectionSelection});
                    } else {
                        visibleView(new View[]{linearLayout_connectionSubCategories});
                        goneView(new View[]{linearLayout_selectConnectionType});

                    }
                    tariffListAdapter = new TariffListAdapter(phaseWiseTariffList);
                    recyclerView_PhaseAndLoadRange.setAdapter(tariffListAdapter);
                    layoutManager = new LinearLayoutManager(NewConnectionEntryForm_a20.this);
                    recyclerView_PhaseAndLoadRange.setLayoutManager(layoutManager);


                }
            }

        }
    }

    /**
     * Posts the record under a non-cancellable dialog. Only the exact text "SUCCESS" shows the
     * success panel with the request number. Anything else shows the failure panel, with a message
     * for two known server texts and an empty one otherwise.
     */
    public class SendFormAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;
        String sendResult = null, verifyOtp = null;
        NewConnectionApplicant newConnection;

        public SendFormAsync(Activity context, NewConnectionApplicant newConnection) {
            activityContext = context;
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
        protected Void doInBackground(Void... params) {

            // The record is read in the background while the dialog blocks input, so no listener
            // changes it mid-send.
            sendResult = processNsc.sendForm(newConnection);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if ((sendResult != null) && (sendResult.length() > 0) && (sendResult.equals("SUCCESS"))) {
                visibleView(new View[]{linearLayout_submissionSuccess});
                goneView(new View[]{linearLayout_finalizeApplication});
                textView_requestNo.setText(newConnection.getRequestNo());

            } else {
                visibleView(new View[]{linearLayout_uploadFailed});
                textView_errorDescFinalizeApplication.setText("");
                // Matching uses contains on exact texts; the second text has a space before its
                // colon, so both must match the server's wording exactly.
                if ((sendResult != null) && (sendResult.length() > 0) && (sendResult.contains("FAIL"))) {
                    if (sendResult.contains("FAIL: Record already exists!")) {
                        textView_errorDescFinalizeApplication.setText("Kindly change the Mobile No used for applying this New Connection Application and try again.");
                    } else if (sendResult.contains("FAIL : Selected section is not mapped in RAPDRP Table!")) {
                        textView_errorDescFinalizeApplication.setText("Error Code 1:Section selected '" + newConnection.getSectionName() + "' is not mapped. Kindly contact Discom Office in your area and show the Error message.");
                    }
                }

            }

        }
    }

	/**
	 * Downloads sections for a subdivision code, reads them back from the local store and refills
	 * the section spinner. It serves both the district-wide chain and the fallback when the
	 * village mapping has no sections.
	 */
	public class GetSectionAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		int countDownloaded = 0;
		Process_Nsc processNsc = null;
		Activity activityContext;

		String subDivisionCode = null;
		public GetSectionAsync(Activity activityContext, String subDivisionCode) {
			this.activityContext = activityContext;
			processNsc = new Process_Nsc(activityContext);
			this.subDivisionCode = subDivisionCode;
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
		protected Void doInBackground(Void... arg0) {

			// Up to three download attempts
			int i = 0;
			// The break comes only after a third failure. The first failure leaves i at 1, the
			// second at 2, and the third finds 2 > 1 and stops.
			while ((countDownloaded = processNsc.downloadSectionList(subDivisionCode)) <= 0) {
				if (i++ > 1) {
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (countDownloaded > 0) {
				allSectionList = processNsc.getSectionListFromDB();
				if (allSectionList != null && allSectionList.size() > 0) {

					resetAreaSpinners("SECTION");
					fillAreaNameList("SECTION");
					setAreaSpinnerAdapter("SECTION");

					// Promoted only after the list loads, so a failure can return the subdivision
					// spinner to the last position that had sections.
					previousSubDivisionSelectedPosition = currentSubDivisionSelectedPosition;
				}
			} else {
				alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
				// Moving back fires the subdivision listener for the earlier position, which
				// rebuilds sections from the unchanged allSectionList.
				spinner_selectSubDivision.setSelection(previousSubDivisionSelectedPosition);
			}
		}
	}

	/**
	 * Asks for sections mapped to the chosen block, panchayat, village and subdivision. Rows fill
	 * the section spinner directly; no rows hands over to GetSectionAsync for the whole
	 * subdivision.
	 */
	public class GetSectionByPanchayatBlockVillageSubDivisionAsync extends AsyncTask <Void, Void, Void>{
		ProgressDialog progressDialog;
		Process_Nsc processNsc = null;
		List<String[]> sectionList = new ArrayList<>();
		boolean isSectionFetched = false;
		Activity activityContext;
		String blockCode;
		String panchayatCode;
		String villageCode;
		String subDivisionId;

		public GetSectionByPanchayatBlockVillageSubDivisionAsync(Activity activityContext, String blockCode, String panchayatCode, String villageCode, String subDivisionId){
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
			// The flag is cleared on the UI thread before the background query, so a stale true
			// from an earlier subdivision cannot skip the fallback.
			isBlockPanchayatVillageMappingSectionEnabled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {

			sectionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "SECTION", subDivisionId);
			if(sectionList != null && sectionList.size() > 0){
				isBlockPanchayatVillageMappingSectionEnabled = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(isBlockPanchayatVillageMappingSectionEnabled){

				allSectionList = new ArrayList<>();
				// Each row holds the code at index 0 and the name at index 1.
				for(String[] temp : sectionList){
					Section s = new Section();
					s.setSectionName(temp[1]);
					s.setSectionCode(temp[0]);
					allSectionList.add(s);
				}

				// Reset, fill and set must run in this order: the reset empties the spinner, the
				// fill rebuilds the names, and the set installs them.
				resetAreaSpinners("SECTION");
				fillAreaNameList("SECTION");
				setAreaSpinnerAdapter("SECTION");
			} else {
				// The subdivision id is used as the code for the subdivision-wide download.
				new GetSectionAsync(NewConnectionEntryForm_a20.this, subDivisionId).execute();
			}

		}
	}

	/**
	 * Asks which divisions, and then subdivisions, are mapped to the chosen block, panchayat and
	 * village. With divisions, both spinners are filled from the answer and the mapping flags
	 * steer the office listeners. Without them, the district-wide GetDivisionAsync fills the
	 * division spinner instead.
	 */
	public class GetDivisionSubDivisionSectionAsync extends AsyncTask<Void, Void, Void>{
		ProgressDialog progressDialog;
		Process_Nsc processNsc = null;
		List <String []> divisionList = new ArrayList<>();
		List<String[]> subDivisionList = new ArrayList<>();
		List <String[]> sectionList = new ArrayList<>();
		boolean isSectionFetched = false, isSubDivisionFetched = false;
		Activity activityContext;
		String blockCode = null, panchayatCode = null, villageCode = null;
		boolean isDivisionFetched = false;

		public GetDivisionSubDivisionSectionAsync(Activity activityContext){
			this.activityContext = activityContext;
			processNsc = new Process_Nsc(activityContext);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activityContext);
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Fetching Details");
			progressDialog.setMessage("A moment while we fetch details of nearest office..");
			progressDialog.show();

			// Codes are read from the spinners here on the UI thread, because doInBackground must
			// not touch views.
			blockCode = getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK");
			panchayatCode = getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT");
			villageCode = getCodeByNameForAreas(spinner_selectVillage.getSelectedItem().toString(), "VILLAGE");
			isBlockPanchayatVillageMappingSubDivisionEnabled = false;
			isBlockPanchayatVillageMappingDivisionEnabled = false;
			isBlockPanchayatVillageMappingSectionEnabled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Subdivisions are asked for only when divisions were found, so the subdivision flag
			// can be true only with the division flag.
			divisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "DIVISION", null);
			if(divisionList != null && divisionList.size() > 0){
				isBlockPanchayatVillageMappingDivisionEnabled = true;

				subDivisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "SUBDIVISION", null);
				if(subDivisionList != null && subDivisionList.size() > 0){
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
			// The three office spinners are made visible before their lists are filled, whichever
			// source fills them.
			spinner_selectDivision.setVisibility(View.VISIBLE);
			spinner_selectSubDivision.setVisibility(View.VISIBLE);
			spinner_selectSection.setVisibility(View.VISIBLE);

			if(isBlockPanchayatVillageMappingDivisionEnabled){

				allDivisionList = new ArrayList<>();
				for(String[] temp : divisionList){
					Division d = new Division();
					d.setDivisionName(temp[1]);
					d.setDivisionCode(temp[0]);
					// Each division is tagged with the selected district's code; the record's own
					// district code is not read here.
					d.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
					allDivisionList.add(d);
				}

				resetAreaSpinners("DIVISION");
				fillAreaNameList("DIVISION");
				setAreaSpinnerAdapter("DIVISION");

				// With a division mapping but no subdivision mapping, the subdivision list comes
				// from the division listener's GetSubDivisionAsync once a division is chosen.
				if(isBlockPanchayatVillageMappingSubDivisionEnabled){
					allSubDivisionList = new ArrayList<>();
					for(String[] temp : subDivisionList){
						SubDivision s = new SubDivision();
						s.setSubDivisionName(temp[1]);
						s.setSubDivisionCode(temp[0]);
						allSubDivisionList.add(s);
					}

					resetAreaSpinners("SUBDIVISION");
					fillAreaNameList("SUBDIVISION");
					setAreaSpinnerAdapter("SUBDIVISION");
				}

			} else {
				// The fallback takes the district from the spinner, which still shows the district
				// chosen at the start.
				String selectedDistrictCode = getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),"DISTRICT");
				new GetDivisionAsync (NewConnectionEntryForm_a20.this, selectedDistrictCode).execute();
			}

		}
	}

	/**
	 * Checks a farmer id with the server. A valid answer that parses as a JSON array fills the
	 * locked name fields from its first object and stores the id. A text containing "False" resets
	 * the farmer data and shows the server's reason. No answer resets the data and reports a
	 * communication error.
	 */
	public class AsyncValidateFarmerId extends AsyncTask<Void, Void, Void>{
		Activity activity;
		ProgressDialog progressDialog;
		Object object;
		String resultData = null;
		Process_Nsc processNsc = null;

		public AsyncValidateFarmerId(Activity activity){
			this.activity = activity;
			processNsc = new Process_Nsc(activity);
		}

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(NewConnectionEntryForm_a20.this);
			progressDialog.setTitle("Fetching Farmer Details");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// farmerId was trimmed and checked as non-empty in onClick before this task started.
			if(farmerId != null && farmerId.trim().length() > 0){
				resultData = processNsc.validateFarmerId(farmerId);
			} else {
				Utils.generalAlert(NewConnectionEntryForm_a20.this, "Error", "Please enter Farmer ID.");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if(progressDialog.isShowing()){
				progressDialog.cancel();
			}

			if(resultData != null && resultData.length() > 0 ){
				// A "False" anywhere in the text counts as invalid; any other non-empty text shows
				// the name fields before parsing.
				if(!resultData.contains("False")){

					visibleView(new View[]{linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender,
							linearLayout_khataNo, linearLayout_khesraNo, cardView_next_enterName});
					checkAndSetConnectionPurposeAgri();
					try{
						object = new JSONTokener(resultData).nextValue();
						// Only a JSON array is used, and the name fields are filled from its first
						// element. Any other JSON value leaves the fields shown but empty, with no
						// farmer id stored.
						if(object instanceof  JSONArray){
							JSONObject joResult = new JSONArray(resultData).getJSONObject(0);
							newConnection.setFarmerId(farmerId);

							goneView(new View[]{cardView_proceedWithoutFarmerId, textView_orAgriculture});
							editText_applicantName.setText(joResult.getString("Farmer_name"));
							editText_fatherHusbandName.setText(joResult.getString("Fa_Hu_Name"));
						}
					}catch (Exception e){
						e.printStackTrace();
						resetAgricultureFarmerData();
						visibleView(new View[]{cardView_proceedWithoutFarmerId});
						Utils.generalAlert(activity, "Error", "Unable to parse farmer data.");
					}

				} else {
					resetAgricultureFarmerData();
					visibleView(new View[]{cardView_proceedWithoutFarmerId});
					// The reason is the piece between the first and second colons. For example,
					// "False:Not found" shows "Not found". Text without a colon shows no alert and
					// leaves the panels as they are.
					String[] parts = resultData.split(":");
					if(parts.length > 1){
						Utils.generalAlert(NewConnectionEntryForm_a20.this, "Invalid", parts[1]);
						goneView(new View[]{linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, linearLayout_khataNo, linearLayout_khesraNo, cardView_next_enterName, linearLayout_newConnectionPurpose});
					}
				}
			} else {
				resetAgricultureFarmerData();
				visibleView(new View[]{cardView_proceedWithoutFarmerId});
				Utils.generalAlert(activity, "Error", "We are unable to communicate to server. Kindly try after some time.");
			}
		}
	}

	/**
	 * Asks whether the record's panchayat is rural or urban and stores "R" or "U". Any other
	 * answer leaves the stored value unchanged, which after a panchayat change is null, and the
	 * office step then blocks with its error panel.
	 */
	public class GetRuralUrban extends AsyncTask<Void, Void, Void> {
		Activity activityContext;
		Process_Nsc processNsc = null;
		String sendResult = null;

		public GetRuralUrban(Activity activityContext) {
			this.activityContext = activityContext;
			processNsc = new Process_Nsc(this.activityContext);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The panchayat code is read when the task runs, so it must already be on
			// newConnection before execute.
			isRuralUrbanRequestUnderProcess = true;
			sendResult = processNsc.getRuralUrban(newConnection.getPanchayatCode());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isRuralUrbanRequestUnderProcess = false;

			if (sendResult != null && sendResult.length() > 0) {
				if (sendResult.equals("R")) {
					newConnection.setRuralUrban("R");

				} else if (sendResult.equals("U")) {
					newConnection.setRuralUrban("U");
				}
			}
		}
	}

    /**
     * Downloads a district's blocks, reads them back from the local store, and refills the block
     * spinner, which also empties panchayat and village. On failure it shows an alert and puts the
     * district spinner back on the last district whose blocks loaded.
     */
    public class GetBlockAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        List<Block> blocks = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String districtCode;

        public GetBlockAsync(Activity activityContext, String districtCode)
        {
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
            int i =0;
            // retry the download a few times before giving up
            while((countDownloaded= processNsc.downloadBlockList(districtCode)) <= 0) {
                // The break comes only after a fifth failure: i counts 0, 1, 2 and 3 through the
                // first four, and 4 > 3 ends the loop.
                if(i > 3) break;
                i++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if(countDownloaded > 0) {
                allBlockList = processNsc.getBlockListFromDB();

                if(allBlockList != null && allBlockList.size() > 0) {
                    resetAreaSpinners("BLOCK");
                    fillAreaNameList("BLOCK");
                    setAreaSpinnerAdapter("BLOCK");
                    // The district position is promoted only after blocks arrive, which the
                    // district listener's "nothing changed" branch relies on.
                    previousDistrictSelectedPosition = currentDistrictSelectedPosition;
                }

            }
            else
            {
                AlertDialog.Builder b= new AlertDialog.Builder(NewConnectionEntryForm_a20.this);
                b.setTitle("Data Download Error!");
                b.setCancelable(false);
                b.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = b.create();
                alertDialogAllMessages.show();

                // Math.max turns the starting -1 into 0, so a failure on the very first district
                // choice returns to the placeholder.
                spinner_selectDistrict.setSelection(Math.max(previousDistrictSelectedPosition, 0));

            }

        }
    }

    /**
     * Downloads a block's panchayats, with up to three attempts, and refills the panchayat
     * spinner. On failure the block spinner goes back to the last block whose panchayats loaded.
     */
    public class GetPanchayatAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String blockCode;

        public GetPanchayatAsync(Activity activityContext, String blockCode)
        {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.blockCode = blockCode;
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
            while((countDownloaded= processNsc.downloadPanchayatList(blockCode)) <= 0) {
                if(i > 1) break;
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if(countDownloaded >0) {
                allPanchayatList = processNsc.getPanchayatListFromDB();

                if(allPanchayatList != null && allPanchayatList.size() > 0) {
                    resetAreaSpinners("PANCHAYAT");
                    fillAreaNameList("PANCHAYAT");
                    setAreaSpinnerAdapter("PANCHAYAT");
                    // Promoted only after the list loads, so the block listener's "nothing
                    // changed" branch uses panchayats that belong to this block.
                    previousBlockSelectedPosition = currentBlockSelectedPosition;
                }
            }

            else
            {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Block from the list, if you do not get this error again, select back your Block and continue if you do not get this message again.");
                spinner_selectBlock.setSelection(previousBlockSelectedPosition);

            }

        }
    }



    /**
     * Downloads a panchayat's villages, with up to three attempts, refills the village spinner,
     * and promotes the panchayat position. On failure the panchayat spinner is moved back.
     */
    public class GetVillageAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String panchayatCode;

        public GetVillageAsync(Activity activityContext, String panchayatCode)
        {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.panchayatCode = panchayatCode;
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
            while((countDownloaded= processNsc.downloadVillageList(panchayatCode)) <= 0) {
                if(i > 1) break;
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if(countDownloaded >0) {
                allVillageList = processNsc.getVillageListFromDB();

                if(allVillageList != null && allVillageList.size() > 0) {
                    resetAreaSpinners("VILLAGE");
                    fillAreaNameList("VILLAGE");
                    setAreaSpinnerAdapter("VILLAGE");
                    previousPanchayatSelectedPosition = currentPanchayatSelectedPosition;
                }
            }

            else
            {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Panchayat from the list, if you do not get this error again, select back your Panchayat and continue if you do not get this message again.");
                // Moving back fires the panchayat listener for the earlier position; its "nothing
                // changed" branch rebuilds villages from the unchanged allVillageList.
                spinner_selectPanchayat.setSelection(previousPanchayatSelectedPosition);

            }

        }
    }


    /**
     * District-wide fallback used when the village lookup finds no division mapping. It fills the
     * division spinner but tracks no positions, and on failure it only shows an alert.
     */
    public class GetDivisionAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String districtCode;

        public GetDivisionAsync(Activity activityContext, String districtCode)
        {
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
            // Up to three attempts, like the other area downloads, before the alert is shown.
            while((countDownloaded= processNsc.downloadDivisionList(districtCode)) <= 0) {
                if(i > 1) break;
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if(countDownloaded >0) {
                allDivisionList = processNsc.getDivisionListFromDB();

                if(allDivisionList != null && allDivisionList.size() > 0) {
                    resetAreaSpinners("DIVISION");
                    fillAreaNameList("DIVISION");
                    setAreaSpinnerAdapter("DIVISION");
                }

            }
            else
            {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }



        }
    }

    /**
     * Downloads a division's subdivisions, with up to three attempts, refills the subdivision
     * spinner, and promotes the division position. On failure the division spinner goes back to
     * the last division whose subdivisions loaded.
     */
    public class GetSubDivisionAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String divisionCode;

        public GetSubDivisionAsync(Activity activityContext, String divisionCode)
        {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.divisionCode = divisionCode;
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
            int i=0;
            while((countDownloaded= processNsc.downloadSubDivisionList(divisionCode)) <= 0) {
                if(i > 1) break;
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if(countDownloaded >0) {
                allSubDivisionList = processNsc.getSubDivisionListFromDB();

                if(allSubDivisionList != null && allSubDivisionList.size() > 0) {
                    resetAreaSpinners("SUBDIVISION");
                    fillAreaNameList("SUBDIVISION");
                    setAreaSpinnerAdapter("SUBDIVISION");
                    previousDivisionSelectedPosition = currentDivisionSelectedPosition;
                }

            }
            else
            {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                // Moving back fires the division listener for the earlier position, which rebuilds
                // subdivisions from the unchanged allSubDivisionList when that position was
                // already loaded.
                spinner_selectDivision.setSelection(previousDivisionSelectedPosition);
            }



        }
    }



    /**
     * Fetches the purposes allowed for the chosen tariff and area type. A single "No Purpose
     * Required" hides the purpose panel. Any other non-empty list gets "Select" at index 0 and
     * becomes the purpose spinner's list. A null or empty answer leaves the panel as it was and
     * the list empty.
     */
    public class GetVaildPurposeAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        List<String> validPurposeDetails = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;

        public GetVaildPurposeAsync(Activity activityContext)
        {
            this.activityContext =activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            // Emptying the list in the constructor, on the UI thread, means purposes from an
            // earlier tariff no longer count, even if this fetch fails.
            validPurposeList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.v("GenderDownloaded","************************************Fetching Genders");
            validPurposeDetails = processNsc.getValidPurposeForNSC(newConnection.getTariffId(),newConnection.getAreaType());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(validPurposeDetails != null && validPurposeDetails.size() > 0) {
                // In this case validPurposeList stays empty, so validateName asks for no purpose.
                if(validPurposeDetails.size() == 1 && validPurposeDetails.get(0).equals("No Purpose Required")) {
                    linearLayout_newConnectionPurpose.setVisibility(View.GONE);
                }
                else
                {
                    linearLayout_newConnectionPurpose.setVisibility(View.VISIBLE);
                    // The placeholder is inserted into the downloaded list itself, which then
                    // becomes validPurposeList, so index 0 of both is "Select".
                    validPurposeDetails.add(0, "Select");
                    validPurposeList = validPurposeDetails;
                    validPurposeAdapter = new ArrayAdapter<String>(NewConnectionEntryForm_a20.this,
                            R.layout.textview_20dp, validPurposeDetails);
                    validPurposeAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                    spinner_selectNewConnectionPurpose.setAdapter(validPurposeAdapter);
                    validPurposeAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
