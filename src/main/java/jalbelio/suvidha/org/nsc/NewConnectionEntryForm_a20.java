package jalbelio.suvidha.org.nsc;
import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import jalbelio.suvidha.org.data.Village;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Because the activity implements View.OnClickListener, it can be registered as the click handler
 * for its own views, and one onClick method then receives every such click.
 */
public class NewConnectionEntryForm_a20 extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Each key's value is the same text as its name. Renaming a constant leaves the string alone,
     * but editing the string changes every comparison or lookup that uses it.
     */
    private static final String DISTRICT = "DISTRICT";
    private static final String BLOCK = "BLOCK";
    private static final String PANCHAYAT = "PANCHAYAT";
    private static final String VILLAGE = "VILLAGE";
    private static final String DIVISION = "DIVISION";
    private static final String SUBDIVISION = "SUBDIVISION";
    private static final String SECTION = "SECTION";

    /**
     * This is public and final so a permission result can be matched against the same request
     * code. AppCompat activities only accept request codes that fit in the low 16 bits, so any
     * replacement value must stay within 0 to 65535.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 6;
    String requestNo;

    NewConnectionApplicant newConnection;
    /**
     * These lists are null, not empty, until they are assigned. Code that reads them before
     * loading must check for null, because calling size() or get() on them would throw.
     */
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    /**
     * The name lists also start out null rather than empty, so an adapter built from one of them
     * before assignment would have no data to show.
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
     */
    int previousDistrictSelectedPosition = -1;
    int previousBlockSelectedPosition = -1;
    int previousPanchayatSelectedPosition = -1;
    int previousVillageSelectedPosition = -1;

    int previousDivisionSelectedPosition = -1;
    int previousSubDivisionSelectedPosition = -1;
    int previousSectionSelectedPosition = -1;

    /**
     * The current positions use the same -1 sentinel. Any code that indexes a list with one of
     * these must first check that it is not -1.
     */
    int currentDistrictSelectedPosition = -1;
    int currentBlockSelectedPosition = -1;
    int currentPanchayatSelectedPosition = -1;
    int currentVillageSelectedPosition = -1;

    int currentDivisionSelectedPosition = -1;
    int currentSubDivisionSelectedPosition = -1;
    int currentSectionSelectedPosition = -1;

    /**
     * Both OTP flags start false, so until one is set neither request is treated as pending.
     */
    boolean sendOtpReq = false;
    boolean resendOtpReq = false;
    /**
     * The three mapping flags default to false, so each level stays off until it is explicitly
     * set.
     */
    boolean isBlockPanchayatVillageMappingDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSubDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSectionEnabled = false;

    ArrayAdapter<String> districtAdapter;
    ArrayAdapter<String> blockAdapter;
    ArrayAdapter<String> panchayatAdapter;
    ArrayAdapter<String> villageAdapter;
    ArrayAdapter<String> divisionAdapter;
    ArrayAdapter<String> subDivisionAdapter;
    ArrayAdapter<String> sectionAdapter;
    ArrayAdapter<String> genderAdapter;
    ArrayAdapter<String> validPurposeAdapter;

    RecyclerView recyclerView_PhaseAndLoadRange;
    /**
     * Declaring this as the base RecyclerView.LayoutManager type lets any layout manager
     * implementation be assigned here.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter is null until it is constructed, so calls such as notifyDataSetChanged() need a
     * null check before then.
     */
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
     * A CopyOnWriteArrayList lets entries be removed while the list is being iterated without a
     * ConcurrentModificationException, because each iteration walks a snapshot. Every add or
     * remove copies the whole backing array, which is only cheap while the list stays small.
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
    List<Tariff> tariffList = null;
    List<Tariff> phaseWiseTariffList = null;

    List<Gender> gendersList = null;
    List<String> genderNameList = null;
    List<String> validPurposeList = null;
    /**
     * This starts null. Code that reads tariff details from it must allow for no value having been
     * assigned yet.
     */
    Tariff selectedTariff = null;
    /**
     * This starts false, meaning no such request is treated as running until the flag is set.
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
     * This stays null until a timer is created. Any cancel or restart must check for null first.
     */
    CountDownTimer countDownTimer = null;
    LinearLayout linearLayout_submissionFailure;
    LinearLayout linearLayout_uploadFailed;
    LinearLayout linearLayout_typeOfOwnershipIndustrial;

    AlertDialog alertDialogExit;

    AlertDialog alertDialogSubmitPhoto;
    AlertDialog viewPhotoDialog;
    LinearLayout linearLayout_connectionSubCategories;
    LinearLayout linearLayout_selectedLine;
    AlertDialog permissionsAlertDialog;
    /**
     * The field is public, so other classes can read or overwrite it directly. It starts null, and
     * every reader has to handle the case where no id has been stored yet.
     */
    public String farmerId = null;
}
