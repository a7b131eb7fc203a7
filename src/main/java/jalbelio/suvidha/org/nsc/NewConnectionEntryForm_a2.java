package jalbelio.suvidha.org.nsc;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_IMAGE_CAPTURE1 = 1;
    private static final int REQUEST_IMAGE_CAPTURE2 = 2;
    private static final int REQUEST_IMAGE_CAPTURE3 = 3;
    private static final int REQUEST_IMAGE_CAPTURE4 = 4;
    private static final int REQUEST_IMAGE_CAPTURE5 = 5;
    /**
     * The value 7 is used here because 6 is taken by REQUEST_ID_MULTIPLE_PERMISSIONS, so every
     * request code in this class stays distinct. Changing this to 6 would make a camera result and
     * a permission result indistinguishable.
     */
    private static final int REQUEST_IMAGE_CAPTURE6 = 7;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x6;


    List<String> idProofCodeList;
    ArrayAdapter<String> districtAdapter, blockAdapter, panchayatAdapter, villageAdapter, divisionAdapter, subDivisionAdapter, sectionAdapter;

    LinearLayout linearLayout_heading, linearLayout_navigation, linearLayout_progressDetails, linearLayout_detailsFill, linearLayout_discomAreas,
            linearLayout_containerPhoto1, linearLayout_containerPhoto2, linearLayout_containerPhoto3, linearLayout_containerPhoto4, linearLayout_containerPhoto5,
            linearLayout_containerPhoto6, linearLayout_districtMobile, linearLayout_requestNo, linearLayout_applicantPhoto, linearLayout_ownershipPhoto1,
            linearLayout_ownershipPhoto2, linearLayout_idProofPhoto, linearLayout_addressPhoto1, linearLayout_addressPhoto2, linearLayout_finalSubmission, linearLayout_agricultureInputs,
            linearLayout_resendOtp;
    Spinner spinner_district, spinner_block, spinner_panchayat, spinner_village, spinner_division, spinner_subDivision, spinner_section, spinner_idProof, spinner_addressProof, spinner_conn_type;
    TextView textView_districtName, textView_divisionName, textView_subDivisionName, textView_sectionName, textView_mobNo, textView_requestNo, textView_basicDetails, textView_loadUnit_kw, textView_loadUnit_hp, textView_loadUnit_kva,
            textView_phase_1, textView_phase_3;
    EditText editText_mobNo, editText_otp, editText_houseNo, editText_street, editText_city, editText_pincode, editText_name, editText_fathersName, editText_khataNo, editText_khesraNo, editText_addressLine1, editText_addressLine2, editText_addressLine3, editText_email, editText_address, editText_load;
    CardView cardView_sendOtp, cardView_uploadPhoto1, cardView_uploadPhoto2, cardView_uploadPhoto3, cardView_uploadPhoto4, cardView_uploadPhoto5, cardView_uploadPhoto6,
            cardView_takePhoto1, cardView_takePhoto2, cardView_takePhoto3, cardView_takePhoto4, cardView_takePhoto5, cardView_takePhoto6, cardView_deletePhoto1, cardView_deletePhoto2, cardView_deletePhoto3, cardView_deletePhoto4, cardView_deletePhoto5, cardView_deletePhoto6, cardView_previewSubmit;
    ImageView imageView_photo1, imageView_photo2, imageView_photo3, imageView_photo4, imageView_photo5, imageView_photo6;
    Button button_next, button_back, button_resendOtp, button_changeMobNo;
    CheckBox checkBox_agreeBasicDetailsConditions, checkBox_finalAgreement;
    AlertDialog permissionsAlertDialog, alertDialogBasicDetailsSubmit, alertDialogExit, viewPhotoDialog, alertDialogAllMessages, alertDialogSubmitPhoto, alertBasicDetailsSubmit;
    TextView textView_uploadStatus_applicantPhoto, textView_uploadStatus_ownershipPhoto1, textView_uploadStatus_ownershipPhoto2, textView_uploadStatus_idProofPhoto, textView_uploadStatus_addressProofPhoto1, textView_uploadStatus_addressProofPhoto2, textView_applicantPhoto, textView_ownershipPhoto1, textView_ownershipPhoto2, textView_idProof, textView_addressProof1, textView_addressProof2, textView_finalSubmit;

    // the district/block/panchayat/village etc. object lists
    List<District> allDistrictList = null;
    /**
     * Each of these lists stays null until it is filled, so readers must check for null before
     * use.
     */
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    // the district/block/panchayat/village etc. name lists
    List<String> districtNameList, blockNameList, panchayatNameList, villageNameList, divisionNameList, subDivisionNameList, sectionNameList;
    List<String> addressProofCodeList;

    // to track the item chosen previously in spinners
    int previousDistrictSelectedPosition = -1;
    int previousBlockSelectedPosition = -1;
    int previousPanchayatSelectedPosition = -1;
    int previousVillageSelectedPosition = -1;
    int previousDivisionSelectedPosition = -1;
    int previousSubDivisionSelectedPosition = -1;
    int previousSectionSelectedPosition = -1;

    // to track the current item selected in spinners
    int currentDistrictSelectedPosition = -1;
    int currentBlockSelectedPosition = -1;
    int currentPanchayatSelectedPosition = -1;
    int currentVillageSelectedPosition = -1;
    int currentDivisionSelectedPosition = -1;
    int currentSubDivisionSelectedPosition = -1;
    int currentSectionSelectedPosition = -1;

    /**
     * The form starts on screen 1.
     */
    int screenSequence = 1;
    String applicantPhoto = null, ownershipPhoto1 = null, ownershipPhoto2 = null, idProofPhoto = null, addressProofPhoto1 = null, addressProofPhoto2 = null;
    String requestNo = null;

    boolean sendOtpReq = false, resendOtpReq = false;

    // whether the Block-Panchayat-Village mapping is enabled at each level
    boolean isBlockPanchayatVillageMappingDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSubDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSectionEnabled = false;

    // the new connection data entered so far
    jalbelio.suvidha.org.data.NewConnection newConnection = null;

    /**
     * A copy-on-write list can be iterated while entries are removed without a
     * ConcurrentModificationException.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<>(); // to store the permissions needed to be granted and are pending


    /**
     * photoAddress, uploaded and uploadAttempts are parallel arrays of the same length, 7. Any
     * index used on one must be valid for all three, so resize them together.
     */
    String[] photoAddress = new String[7];
    /**
     * Boxed Boolean gives three states per slot: null, true and false. A primitive boolean array
     * would lose the null state.
     */
    Boolean[] uploaded = new Boolean[]{null, null, null, null, null, null, null};
    int[] uploadAttempts = new int[]{0, 0, 0, 0, 0, 0, 0};
    /**
     * Being atomic lets the started flag be read and set in one step. This stops two callers from
     * both starting an upload run.
     */
    AtomicBoolean uploadingProcessStarted = new AtomicBoolean(false);
    /**
     * Upload progress starts at index 0.
     */
    int currentUploadngIndex = 0;

    private String AGRICULTURE = null;
    private String DOMESTIC = null;
}
