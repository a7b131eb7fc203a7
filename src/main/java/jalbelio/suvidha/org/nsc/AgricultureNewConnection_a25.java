package jalbelio.suvidha.org.nsc;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Activity for the agriculture new-connection flow. Holds the views, adapters, data
 * lists, selection positions and state flags used across the screens.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Permission requests and their result callback are paired by this code, so the result check
     * must compare against this same value.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 6;

    /**
     * Each key's text is exactly its constant name. Changing a value changes every place that
     * matches on that literal.
     */
    private static final String DISTRICT = "DISTRICT";
    private static final String BLOCK = "BLOCK";
    private static final String PANCHAYAT = "PANCHAYAT";
    private static final String VILLAGE = "VILLAGE";
    private static final String DIVISION = "DIVISION";
    private static final String SUBDIVISION = "SUBDIVISION";
    private static final String SECTION = "SECTION";

    User loginUser = null;

    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Block> tempBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Panchayat> tempPanchayatList = null;
    List<Village> allVillageList = null, tempVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    List<String>
            districtNameList = null, blockNameList = null,
            panchayatNameList = null, villageNameList = null,
            divisionNameList = null, subDivisionNameList = null,
            sectionNameList = null;

    /**
     * Every position starts at -1, which lies outside any valid list index (0 upward). A value of
     * -1 therefore means nothing has been picked, and it must never be used to index a list.
     */
    int previousDistrictSelectedPosition = -1, previousBlockSelectedPosition = -1,
            previousPanchayatSelectedPosition = -1, previousVillageSelectedPosition = -1,
            previousDivisionSelectedPosition = -1, previousSubDivisionSelectedPosition = -1,
            previousSectionSelectedPosition = -1;

    /**
     * Same -1 start as the previous positions, so before any pick each previous and current pair
     * compares equal.
     */
    int currentDistrictSelectedPosition = -1, currentBlockSelectedPosition = -1,
            currentPanchayatSelectedPosition = -1, currentVillageSelectedPosition = -1,
            currentDivisionSelectedPosition = -1, currentSubDivisionSelectedPosition = -1,
            currentSectionSelectedPosition = -1;

    boolean sendOtpReq = false;
    boolean resendOtpReq = false;
    boolean isBlockPanchayatVillageMappingDivisionEnabled = false,
            isBlockPanchayatVillageMappingSubDivisionEnabled = false,
            isBlockPanchayatVillageMappingSectionEnabled = false;

    String requestNo = null;
    NewConnectionApplicant newConnection = null;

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


    EditText editText_khasraNo, editText_khataNo, editText_fathersName,
            editText_applicantName, editText_addressLine1_installationAddress,
            editText_addressLine2_installationAddress, editText_addressLine3_installationAddress,
            editText_enterLoad, editText_pincode_installationAddress, editText_street_installationAddress,
            editText_city_installationAddress, editText_buildingNo_installationAddress,
            editText_username, editText_mobNo, editText_farmerId, editText_password, editText_fatherHusbandName;

    Spinner spinner_selectDistrict, spinner_selectBlock,
            spinner_selectPanchayat, spinner_selectVillage,
            spinner_selectDivision, spinner_selectSection, spinner_selectSubDivision,
            spinner_selectNewConnectionPurpose, spinner_selectGender,
            spinner_selectModeOfApplication, spinner_idProof, spinner_addressProof;

    ArrayAdapter<String>
            districtAdapter, blockAdapter,
            panchayatAdapter, villageAdapter,
            divisionAdapter, subDivisionAdapter, sectionAdapter,
            genderAdapter, validPurposeAdapter;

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

    TextView textView_error_login, textView_error_selectDistrict,
            textView_error_farmerId, textView_error_enterMobileNo,
            textView_error_applicantName, textView_error_applicantgender,
            textView_error_modeOfApplication, textView_error_division, textView_error_section,
            textView_error_subDivision, textView_error_block, textView_error_panchayat,
            textView_error_village, textView_error_khesraNo, textView_error_khataNo,
            textView_error_installationAddress, textView_error_newConnectionPurpose,
            textView_errorSelectArea, textView_errorDescFinalizeApplication,
            textView_error_fatherHusbandName;

    AlertDialog permissionsAlertDialog, alertDialogBasicDetailsSubmit,
            alertDialogAllMessages, alertBasicDetailsSubmit,
            alertDialogSubmitPhoto, alertDialogExit, viewPhotoDialog;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Starts null, so the list adapter has to exist before anything calls through this field.
     */
    TariffListAdapter tariffListAdapter = null;

    /**
     * Copy-on-write list: each iterator walks a snapshot, so entries can be removed while looping
     * over the list without a ConcurrentModificationException. Every add or remove copies the
     * whole backing array, which suits a short list like this one.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<>();

    TextView textView_district, textView_selectDivision, textView_requestNo,
            textView_selectSection, textView_selectSubDivision, textView_applicantName,
            textView_fatherHusbandName;

    RecyclerView recyclerView_PhaseAndLoadRange;

    Button button_viewForm_selectTariffPhaseLoadRange, button_viewForm_enterLoad,
            button_viewForm_enterName, button_viewForm_enterAreas,
            button_resendOtp, button_changeMobileNo;

    List<Tariff> tariffList = null;
    List<Tariff> phaseWiseTariffList = null;
    List<Gender> gendersList = null;
    List<String> genderNameList = null;
    List<String> validPurposeList = null;

    /**
     * Starts null, so every read needs a null check until a tariff has been assigned.
     */
    Tariff selectedTariff = null;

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
     * Starts false, so no rural or urban request counts as under way until this is set.
     */
    boolean isRuralUrbanRequestUnderProcess = false;
    /**
     * Starts null, and stays null until a timer is assigned, so any cancel or restart has to check
     * for null first.
     */
    CountDownTimer countDownTimer = null;

    /**
     * This is the only public instance field here, so code outside the package can read and
     * overwrite it. It starts null.
     */
    public String farmerId = null;
}
