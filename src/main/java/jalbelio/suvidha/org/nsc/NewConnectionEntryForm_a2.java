/*
 * Runs a step-by-step application form for a new connection. The user picks a district and mobile
 * number, receives an OTP, and fills in basic details with a cascading location and office picker.
 * The user then captures and uploads six photos and finally submits the request. Activity fields
 * hold the shared state: the cached location lists, the spinner positions, the newConnection
 * record and the per-slot upload arrays. The inner AsyncTask classes read and write these fields
 * from onPreExecute and onPostExecute on the main thread. Spinner choices start downloads that
 * refill the next spinner down, while SendOtpAsync, SendFormAsync, SendImageAsync and
 * FinalSubmissionAsync move the request forward.
 */
package jalbelio.suvidha.org.nsc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements View.OnClickListener so that the single onClick switch below serves every take-photo,
 * delete-photo, upload, phase and load-unit view that onCreate registers with this. The send,
 * preview-submit, next, back, resend and change-mobile buttons use their own anonymous listeners
 * instead.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_IMAGE_CAPTURE1 = 1;
    private static final int REQUEST_IMAGE_CAPTURE2 = 2;
    private static final int REQUEST_IMAGE_CAPTURE3 = 3;
    private static final int REQUEST_IMAGE_CAPTURE4 = 4;
    private static final int REQUEST_IMAGE_CAPTURE5 = 5;
    private static final int REQUEST_IMAGE_CAPTURE6 = 7;
    /**
     * Request code for the combined runtime permission request made in onCreate and repeated from
     * the denial dialog. onRequestPermissionsResult acts only when the code it receives equals
     * this value.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x6;

    /**
     * Camera request codes, one per photo slot. onClick starts the camera with the code for a
     * slot, and onActivityResult uses the same code to choose which photoAddress entry to decode,
     * which preview to fill and which Base64 field to set. The codes match the slot numbers except
     * for the last slot: address proof page 2 is slot 6 but uses request code 7.
     */
    private static final int CONSUMER_CAMERA_REQUEST = 1;
    private static final int OWNER_CAMERA_REQUEST = 2;
    private static final int OWNER_CAMERA_REQUEST2 = 3;
    private static final int ID_PROOF_CAMERA_REQUEST = 4;
    private static final int ADDRESS_PROOF_CAMERA_REQUEST1 = 5;
    private static final int ADDRESS_PROOF_CAMERA_REQUEST2 = 7;


    /**
     * Document codes for the ID proof spinner, read from a string array in onCreate. The spinner
     * listener indexes this list by the selected position, placeholder included, so the array
     * needs one entry per spinner row, in the same order as the rows.
     */
    List<String> idProofCodeList;
    /**
     * Adapters are rebuilt rather than updated. Every fill, set or reset call creates a new
     * adapter over the current name list and installs it on its spinner.
     */
    ArrayAdapter<String> districtAdapter, blockAdapter, panchayatAdapter, villageAdapter, divisionAdapter, subDivisionAdapter, sectionAdapter;

    LinearLayout linearLayout_heading, linearLayout_navigation, linearLayout_progressDetails, linearLayout_detailsFill, linearLayout_discomAreas,
            linearLayout_containerPhoto1, linearLayout_containerPhoto2, linearLayout_containerPhoto3, linearLayout_containerPhoto4, linearLayout_containerPhoto5,
            linearLayout_containerPhoto6, linearLayout_districtMobile, linearLayout_requestNo, linearLayout_applicantPhoto, linearLayout_ownershipPhoto1,
            linearLayout_ownershipPhoto2, linearLayout_idProofPhoto, linearLayout_addressPhoto1, linearLayout_addressPhoto2, linearLayout_finalSubmission, linearLayout_agricultureInputs,
            linearLayout_resendOtp;
    /**
     * The location and office spinners show a placeholder at position 0, so position p names entry
     * p - 1 of the matching allXList. spinner_conn_type, spinner_idProof and spinner_addressProof
     * also treat position 0 as no choice.
     */
    Spinner spinner_district, spinner_block, spinner_panchayat, spinner_village, spinner_division, spinner_subDivision, spinner_section, spinner_idProof, spinner_addressProof, spinner_conn_type;
    TextView textView_districtName, textView_divisionName, textView_subDivisionName, textView_sectionName, textView_mobNo, textView_requestNo, textView_basicDetails, textView_loadUnit_kw, textView_loadUnit_hp, textView_loadUnit_kva,
            textView_phase_1, textView_phase_3;
    EditText editText_mobNo, editText_otp, editText_houseNo, editText_street, editText_city, editText_pincode, editText_name, editText_fathersName, editText_khataNo, editText_khesraNo, editText_addressLine1, editText_addressLine2, editText_addressLine3, editText_email, editText_address, editText_load;
    CardView cardView_sendOtp, cardView_uploadPhoto1, cardView_uploadPhoto2, cardView_uploadPhoto3, cardView_uploadPhoto4, cardView_uploadPhoto5, cardView_uploadPhoto6,
            cardView_takePhoto1, cardView_takePhoto2, cardView_takePhoto3, cardView_takePhoto4, cardView_takePhoto5, cardView_takePhoto6, cardView_deletePhoto1, cardView_deletePhoto2, cardView_deletePhoto3, cardView_deletePhoto4, cardView_deletePhoto5, cardView_deletePhoto6, cardView_previewSubmit;
    ImageView imageView_photo1, imageView_photo2, imageView_photo3, imageView_photo4, imageView_photo5, imageView_photo6;
    Button button_next, button_back, button_resendOtp, button_changeMobNo;
    CheckBox checkBox_agreeBasicDetailsConditions, checkBox_finalAgreement;
    /**
     * Dialogs are kept in fields so that their own buttons can dismiss them.
     * alertDialogBasicDetailsSubmit is reused by the basic-details, final-submission,
     * upload-complete and result dialogs. alertDialogAllMessages is reused by alertDialogShow and
     * by two download error dialogs. Each button dismisses whatever dialog its field holds at the
     * moment of the click.
     */
    AlertDialog permissionsAlertDialog, alertDialogBasicDetailsSubmit, alertDialogExit, viewPhotoDialog, alertDialogAllMessages, alertDialogSubmitPhoto, alertBasicDetailsSubmit;
    TextView textView_uploadStatus_applicantPhoto, textView_uploadStatus_ownershipPhoto1, textView_uploadStatus_ownershipPhoto2, textView_uploadStatus_idProofPhoto, textView_uploadStatus_addressProofPhoto1, textView_uploadStatus_addressProofPhoto2, textView_applicantPhoto, textView_ownershipPhoto1, textView_ownershipPhoto2, textView_idProof, textView_addressProof1, textView_addressProof2, textView_finalSubmit;

    // the district/block/panchayat/village etc. object lists
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    // the district/block/panchayat/village etc. name lists
    List<String> districtNameList, blockNameList, panchayatNameList, villageNameList, divisionNameList, subDivisionNameList, sectionNameList;
    /**
     * Document codes for the address proof spinner, indexed by spinner position in the same way as
     * idProofCodeList.
     */
    List<String> addressProofCodeList;

    // to track the item chosen previously in spinners
    /**
     * The previous positions hold the last selection whose child list loaded. A failed download
     * sets the spinner back to them. -1 means no child list is loaded.
     */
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
     * Screen number, from 1 to 8. Next moves forward only from screens 1 to 7, and Back moves back
     * only from screens 2 to 8. showHideLinearLayoutMainScreen reads this value, so change it
     * before calling that method.
     */
    int screenSequence = 1;
    /**
     * Base64 JPEG text of each captured photo, set by onActivityResult and cleared by the delete
     * buttons. The save dialog copies one of these strings into newConnection. A photo counts as
     * confirmed once the record holds it.
     */
    String applicantPhoto = null, ownershipPhoto1 = null, ownershipPhoto2 = null, idProofPhoto = null, addressProofPhoto1 = null, addressProofPhoto2 = null;
    /**
     * Reply of the latest successful OTP send. submitBasicDetails copies it into the record, and
     * the success dialog of SendFormAsync displays it.
     */
    String requestNo = null;

    /**
     * sendOtpReq becomes true after the first successful OTP send, and resendOtpReq after any
     * later one. SendOtpAsync is the only code that writes either flag.
     */
    boolean sendOtpReq = false, resendOtpReq = false;
    /**
     * Timer for the two-minute resend lockout, started by SendOtpAsync after a successful send.
     * onDestroy cancels it so that its callbacks stop touching the resend button once the activity
     * is gone.
     */
    CountDownTimer countDownTimer = null;

    // whether the Block-Panchayat-Village mapping is enabled at each level
    boolean isBlockPanchayatVillageMappingDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSubDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSectionEnabled = false;

    // the new connection data entered so far
    jalbelio.suvidha.org.data.NewConnection newConnection = null;

    /**
     * Permissions still pending. onCreate adds each permission not yet granted, and
     * onRequestPermissionsResult removes each one the user grants, so an empty list means every
     * needed permission is held.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<>(); // to store the permissions needed to be granted and are pending


    /**
     * photoAddress, uploaded and uploadAttempts are parallel arrays of the same length, 7. Any
     * index used on one must be valid for all three, so resize them together.
     */
    //photoAddress array is fixed size array which holds the address of captured photo
    //position 1--> Applicant Photo
    //position 2--> Ownership Proof Photo-1
    //position 3--> Ownership Proof Photo-2
    //position 4--> Id Proof Photo
    //position 5--> Address Proof Photo-1
    //Position 6--> Address Proof Photo-2
    String[] photoAddress = new String[7];
    /**
     * Per-slot upload state, using slots 1 to 6 as in photoAddress. Index 0 is set to true once
     * SendFormAsync has stored the basic details. null means the photo was never confirmed for
     * upload, false means confirmed but not yet accepted, and true means the server answered
     * SUCCESS. The Next button reads index 0 to tell whether basic details still need submitting.
     */
    Boolean[] uploaded = new Boolean[]{null, null, null, null, null, null, null};
    /**
     * Number of upload tries per slot. SendImageAsync adds one after every completed try, whether
     * or not it succeeded. checkValidUpload refuses a slot once it has 10 tries, and nextUploading
     * stops treating a failed slot as pending once it has 5.
     */
    int[] uploadAttempts = new int[]{0, 0, 0, 0, 0, 0, 0};
    /**
     * Guards the automatic upload in the photo save dialog, which starts SendImageAsync only while
     * this flag is false. SendImageAutoTestAsync sets it to true.
     */
    AtomicBoolean uploadingProcessStarted = new AtomicBoolean(false);
    /**
     * Slot number of the upload started most recently. The save dialog sets it before starting
     * SendImageAsync, and nextUploading scans only the slots after it.
     */
    int currentUploadngIndex = 0;

    /**
     * Display texts of the agriculture and domestic connection types, loaded from string resources
     * in onCreate. The connection-type rules compare spinner_conn_type's selected text against
     * these values, so the spinner rows must use exactly the same strings.
     */
    private String AGRICULTURE = null;
    private String DOMESTIC = null;

    /**
     * Finds every view, wires the listeners, builds the empty newConnection record, asks for
     * missing permissions and draws screen 1. The district download runs in the background while
     * this method continues, and its result fills spinner_district later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_entry_form_a2);
        // The task is started before the views are found. This works because onPostExecute, which
        // touches spinner_district, runs on the main thread only after onCreate has returned.
        new GetDistrictAsync(this).execute();

        checkBox_agreeBasicDetailsConditions = findViewById(R.id.a2_checkBox_agreeBasicDetailsConditions);
        checkBox_finalAgreement = findViewById(R.id.a2_checkBox_finalAgreement);

        cardView_sendOtp = findViewById(R.id.a2_cardView_sendOtp);
        cardView_previewSubmit = findViewById(R.id.a2_cardView_preview_submit);
        cardView_takePhoto1 = findViewById(R.id.a2_cardView_takePhoto1);
        cardView_deletePhoto1 = findViewById(R.id.a2_cardView_deletePhoto1);
        cardView_takePhoto2 = findViewById(R.id.a2_cardView_takePhoto2);
        cardView_deletePhoto2 = findViewById(R.id.a2_cardView_deletePhoto2);
        cardView_takePhoto3 = findViewById(R.id.a2_cardView_takePhoto3);
        cardView_deletePhoto3 = findViewById(R.id.a2_cardView_deletePhoto3);
        cardView_takePhoto4 = findViewById(R.id.a2_cardView_takePhoto4);
        cardView_deletePhoto4 = findViewById(R.id.a2_cardView_deletePhoto4);
        cardView_takePhoto5 = findViewById(R.id.a2_cardView_takePhoto5);
        cardView_deletePhoto5 = findViewById(R.id.a2_cardView_deletePhoto5);
        cardView_takePhoto6 = findViewById(R.id.a2_cardView_takePhoto6);
        cardView_deletePhoto6 = findViewById(R.id.a2_cardView_deletePhoto6);
        cardView_uploadPhoto1 = findViewById(R.id.a2_cardView_submitApplicantPhoto);
        cardView_uploadPhoto2 = findViewById(R.id.a2_cardView_submitOwnershipPhoto1);
        cardView_uploadPhoto3 = findViewById(R.id.a2_cardView_submitOwnershipPhoto2);
        cardView_uploadPhoto4 = findViewById(R.id.a2_cardView_idProofPhoto);
        cardView_uploadPhoto5 = findViewById(R.id.a2_cardView_addressProofPhoto1);
        cardView_uploadPhoto6 = findViewById(R.id.a2_cardView_addressProofPhoto2);

        linearLayout_detailsFill = findViewById(R.id.a2_linearLayout_detailsFill);
        linearLayout_resendOtp = findViewById(R.id.a2_linearLayout_resendotp);
        linearLayout_districtMobile = findViewById(R.id.a2_linearLayout_getDistrictMobile);
        linearLayout_applicantPhoto = findViewById(R.id.a2_linearLayout_photo1);
        linearLayout_ownershipPhoto1 = findViewById(R.id.a2_linearLayout_photo2);
        linearLayout_ownershipPhoto2 = findViewById(R.id.a2_linearLayout_photo3);
        linearLayout_idProofPhoto = findViewById(R.id.a2_linearLayout_photo4);
        linearLayout_addressPhoto1 = findViewById(R.id.a2_linearLayout_photo5);
        linearLayout_addressPhoto2 = findViewById(R.id.a2_linearLayout_photo6);
        linearLayout_containerPhoto1 = findViewById(R.id.a2_linearLayout_container_photo1);
        linearLayout_containerPhoto2 = findViewById(R.id.a2_linearLayout_container_photo2);
        linearLayout_containerPhoto3 = findViewById(R.id.a2_linearLayout_container_photo3);
        linearLayout_containerPhoto4 = findViewById(R.id.a2_linearLayout_container_photo4);
        linearLayout_containerPhoto5 = findViewById(R.id.a2_linearLayout_container_photo5);
        linearLayout_containerPhoto6 = findViewById(R.id.a2_linearLayout_container_photo6);
        linearLayout_heading = findViewById(R.id.a2_linearLayout_heading);
        linearLayout_progressDetails = findViewById(R.id.a2_linearLayout_progressDetails);
        linearLayout_requestNo = findViewById(R.id.a2_linearLayout_request);
        linearLayout_navigation = findViewById(R.id.a2_linearLayout_navigation);
        linearLayout_finalSubmission = findViewById(R.id.a2_linearLayout_finalSubmission);
        linearLayout_agricultureInputs = findViewById(R.id.a2_linearLayout_AgricultureInputs);
        linearLayout_discomAreas = findViewById(R.id.a2_linearLayout_discomAreas);

        imageView_photo1 = findViewById(R.id.a2_imageView_photo1);
        imageView_photo2 = findViewById(R.id.a2_imageView_photo2);
        imageView_photo3 = findViewById(R.id.a2_imageView_photo3);
        imageView_photo4 = findViewById(R.id.a2_imageView_photo4);
        imageView_photo5 = findViewById(R.id.a2_imageView_photo5);
        imageView_photo6 = findViewById(R.id.a2_imageView_photo6);

        button_changeMobNo = findViewById(R.id.a2_button_changeMobDist);
        button_resendOtp = findViewById(R.id.a2_button_resendOtp);
        button_back = findViewById(R.id.a2_button_back);
        button_next = findViewById(R.id.a2_button_next);

        editText_otp = findViewById(R.id.a2_editText_otp);
        editText_address = findViewById(R.id.a2_editText_address);
        editText_email = findViewById(R.id.a2_editText_email);
        editText_name = findViewById(R.id.a2_editText_name);
        editText_fathersName = findViewById(R.id.a2_editText_father_name);
        editText_mobNo = findViewById(R.id.a2_editText_mobNo);
        editText_houseNo = findViewById(R.id.a2_editText_houseNo);
        editText_street = findViewById(R.id.a2_editText_street);
        editText_addressLine1 = findViewById(R.id.a2_editText_addressLine1);
        editText_addressLine2 = findViewById(R.id.a2_editText_addressLine2);
        editText_addressLine3 = findViewById(R.id.a2_editText_addressLine3);
        editText_city = findViewById(R.id.a2_editText_city);
        editText_pincode = findViewById(R.id.a2_editText_pincode);
        editText_khataNo = findViewById(R.id.a2_editText_khataNo);
        editText_khesraNo = findViewById(R.id.a2_editText_khesraNo);
        editText_load = findViewById(R.id.a2_editText_load);

        spinner_district = findViewById(R.id.a2_spinner_selectDist1);
        spinner_block = findViewById(R.id.a2_spinner_block);
        spinner_panchayat = findViewById(R.id.a2_spinner_panchayat);
        spinner_village = findViewById(R.id.a2_spinner_village);
        spinner_division = findViewById(R.id.a2_spinner_division);
        spinner_subDivision = findViewById(R.id.a2_spinner_subDivision);
        spinner_section = findViewById(R.id.a2_spinner_section);
        spinner_conn_type = findViewById(R.id.a2_spinner_conn_type);
        spinner_addressProof = findViewById(R.id.a2_spinner_addressProof);
        spinner_idProof = findViewById(R.id.a2_spinner_idProof);

        // Back and Next stay hidden until SendOtpAsync succeeds and shows the navigation row.
        linearLayout_navigation.setVisibility(View.GONE);

        textView_districtName = findViewById(R.id.a2_textView_district);
        textView_mobNo = findViewById(R.id.a2_textView_mobNo);
        textView_requestNo = findViewById(R.id.a2_textView_requestNo);
        textView_basicDetails = findViewById(R.id.a2_textView_basicDetails);
        textView_applicantPhoto = findViewById(R.id.a2_textView_applicantPhoto);
        textView_ownershipPhoto1 = findViewById(R.id.a2_textView_ownershipPhoto1);
        textView_ownershipPhoto2 = findViewById(R.id.a2_textView_ownershipPhoto2);
        textView_idProof = findViewById(R.id.a2_textView_idProof);
        textView_addressProof1 = findViewById(R.id.a2_textView_addressProofPhoto1);
        textView_addressProof2 = findViewById(R.id.a2_textView_addressProofPhoto2);
        textView_finalSubmit = findViewById(R.id.a2_textView_finalSubmission);
        textView_loadUnit_kw = findViewById(R.id.a2_textView_loadUnit_kw);
        textView_loadUnit_hp = findViewById(R.id.a2_textView_loadUnit_hp);
        textView_loadUnit_kva = findViewById(R.id.a2_textView_loadUnit_kva);
        textView_phase_1 = findViewById(R.id.a2_textView_1Phase);
        textView_phase_3 = findViewById(R.id.a2_textView_3Phase);
        textView_uploadStatus_applicantPhoto = findViewById(R.id.a2_textView_uploadStatusApplicantPhoto);
        textView_uploadStatus_ownershipPhoto1 = findViewById(R.id.a2_textView_uploadStatusOwnershipProof1);
        textView_uploadStatus_ownershipPhoto2 = findViewById(R.id.a2_textView_uploadStatusOwnershipProof2);
        textView_uploadStatus_idProofPhoto = findViewById(R.id.a2_textView_uploadStatusIdProof);
        textView_uploadStatus_addressProofPhoto1 = findViewById(R.id.a2_textView_uploadStatusAddressProof1);
        textView_uploadStatus_addressProofPhoto2 = findViewById(R.id.a2_textView_uploadStatusAddressProof2);

        textView_divisionName = findViewById(R.id.a2_textView_divisionName);
        textView_subDivisionName = findViewById(R.id.a2_textView_subDivisionName);
        textView_sectionName = findViewById(R.id.a2_textView_sectionName);

        cardView_takePhoto1.setOnClickListener(this);
        cardView_takePhoto2.setOnClickListener(this);
        cardView_takePhoto3.setOnClickListener(this);
        cardView_takePhoto4.setOnClickListener(this);
        cardView_takePhoto5.setOnClickListener(this);
        cardView_takePhoto6.setOnClickListener(this);

        cardView_deletePhoto1.setOnClickListener(this);
        cardView_deletePhoto2.setOnClickListener(this);
        cardView_deletePhoto3.setOnClickListener(this);
        cardView_deletePhoto4.setOnClickListener(this);
        cardView_deletePhoto5.setOnClickListener(this);
        cardView_deletePhoto6.setOnClickListener(this);

        textView_phase_1.setOnClickListener(this);
        textView_phase_3.setOnClickListener(this);
        textView_loadUnit_kw.setOnClickListener(this);
        textView_loadUnit_hp.setOnClickListener(this);
        textView_loadUnit_kva.setOnClickListener(this);

        cardView_uploadPhoto1.setOnClickListener(this);
        cardView_uploadPhoto2.setOnClickListener(this);
        cardView_uploadPhoto3.setOnClickListener(this);
        cardView_uploadPhoto4.setOnClickListener(this);
        cardView_uploadPhoto5.setOnClickListener(this);
        cardView_uploadPhoto6.setOnClickListener(this);

        // The office area is shown again only when a real village is picked, which also starts the
        // office lookup.
        linearLayout_discomAreas.setVisibility(View.GONE);
        // Installs placeholder-only adapters on all seven location and office spinners before any
        // data arrives, so each spinner has a selected placeholder row from the start.
        resetDistrictSpinner();

        AGRICULTURE = getResources().getString(R.string.agriculture);
        DOMESTIC = getResources().getString(R.string.domestic);

        // One record collects every value the form sends. It is given the three per-slot arrays so
        // that SendImageAsync can update the counts through getUploadAttempts and
        // getImageUploaded.
        newConnection = new jalbelio.suvidha.org.data.NewConnection();
        newConnection.setUploadAttempts(uploadAttempts);
        newConnection.setImageUploaded(uploaded);

        newConnection.setPhotoAddress(photoAddress);

        // Both code arrays are copied into lists. The proof spinners' listeners pick codes from
        // these lists by position.
        final String[] id_Proof_Code_List = getResources().getStringArray(R.array.Id_Proof_Docs_List_Id);
        final String[] address_Proof_Code_List = getResources().getStringArray(R.array.Address_Proof_Docs_List_Id);
        idProofCodeList = new ArrayList<>(Arrays.asList(id_Proof_Code_List));
        addressProofCodeList = new ArrayList<>(Arrays.asList(address_Proof_Code_List));

        // The khata and khesra inputs appear only while the connection type is agriculture.
        linearLayout_agricultureInputs.setVisibility(View.GONE);

        // Sends the OTP only after checkOtpSentValidity passes and the device is online. The
        // district code is found by looking up the selected district's name in allDistrictList.
        cardView_sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOtpSentValidity()) {
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                        String mobile = editText_mobNo.getText().toString();
                        String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                        new SendOtpAsync(NewConnectionEntryForm_a2.this, mobile, districtCode).execute();
                    } else Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                }
            }
        });

        cardView_previewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final submission needs two things: the agreement box is ticked, and every entry
                // in the image upload array is TRUE.
                if (!checkBox_finalAgreement.isChecked()) {
                    Utils.generalAlert(NewConnectionEntryForm_a2.this, "", "Click on Checkbox to final submission.");
                    return;
                }
                // With the arrays given in onCreate, index 0 is the basic-details flag and indexes
                // 1 to 6 are the photos. Every photo slot must therefore be TRUE here, both second
                // pages included, unlike checkFinalSubmissionValidity, which needs only four
                // photos.
                Boolean[] imagesUploaded = newConnection.getImageUploaded();
                boolean allPhotoUploaded = true;
                // A null or FALSE entry counts as missing here. Only TRUE passes this check.
                for (Boolean photoUploaded : imagesUploaded)
                    if (photoUploaded == null || !photoUploaded) {
                        allPhotoUploaded = false;
                        break;
                    }
                if (!allPhotoUploaded) {
                    Utils.generalAlert(NewConnectionEntryForm_a2.this, "All Proofs not given", "Please submit all required images to finally submit your application. Click OK then 'BACK' button below to check.");
                    return;
                }
                // The confirmation dialog starts FinalSubmissionAsync only when the user presses
                // its submit button.
                if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                    saveFinalSubmissionDialogBox(NewConnectionEntryForm_a2.this);
                } else Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
            }
        });

        // Returns to the district and mobile entry, unlocks both fields and clears the OTP so that
        // a new OTP can be requested. Details already typed stay in their fields.
        button_changeMobNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_districtMobile.setVisibility(View.VISIBLE);
                spinner_district.setEnabled(true);
                editText_mobNo.setEnabled(true);
                editText_otp.setText("");
            }
        });

        // Skips checkOtpSentValidity and reuses the locked district and mobile values. On success
        // the same SendOtpAsync replaces requestNo with the new reply and restarts the lockout
        // timer.
        button_resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                    String mobile = editText_mobNo.getText().toString();
                    String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                    new SendOtpAsync(NewConnectionEntryForm_a2.this, mobile, districtCode).execute();
                } else Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
            }
        });

        // Every selection, placeholder included, stores the code at that position. The stored code
        // is later sent as the DocId of both address proof photos.
        spinner_addressProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                newConnection.setAddressProofCode(addressProofCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same pattern as the address proof spinner. The stored code becomes the DocId of the ID
        // proof photo.
        spinner_idProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                newConnection.setIdProofCode(idProofCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Position 0 is the placeholder and changes nothing. Any real choice shows or hides the
        // agriculture inputs, clears the load unit and draws all three unit buttons as unselected,
        // so the user must pick a unit again for the new type.
        spinner_conn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) return;
                if (adapterView.getSelectedItem().toString().equals(AGRICULTURE)) {
                    linearLayout_agricultureInputs.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_agricultureInputs.setVisibility(View.GONE);
                }
                hideLoadUnits();
                newConnection.setLoadUnit("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Drives the first level of the location cascade and the district-wide office list.
        // Position 0 clears blocks and everything below. Reselecting the district whose blocks are
        // already loaded just rebuilds the block spinner from allBlockList. Any other district
        // downloads its blocks and divisions.
        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Copies the chosen district name into the summary text that is shown after the
                // OTP is sent.
                textView_districtName.setText(adapterView.getSelectedItem().toString());
                currentDistrictSelectedPosition = position;
                if (position == 0) resetBlockSpinner();
                else if (previousDistrictSelectedPosition == position) {
                    fillBlockNameList();
                    setBlockSpinnerAdapter();
                }
                else {
                    // Starts two independent downloads. Blocks feed the village cascade, and
                    // divisions feed the office spinners until a village with a mapping replaces
                    // them.
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                        String distCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                        new GetBlockAsync(NewConnectionEntryForm_a2.this, distCode).execute();
                        String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                        new GetDivisionAsync(NewConnectionEntryForm_a2.this, districtCode).execute();
                    } else {
                        // When offline, the spinner goes back to the district whose blocks are
                        // loaded, or to the placeholder when previousDistrictSelectedPosition is
                        // -1, because Math.max turns -1 into 0. That row then lands in the reset
                        // or reuse branch rather than in a download.
                        spinner_district.setSelection(Math.max(previousDistrictSelectedPosition, 0));
                        Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Second level of the cascade, with the same reset, reuse and download branches as the
        // district listener. The reuse branch installs panchayatNameList as it was last filled.
        spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                currentBlockSelectedPosition = position;
                if (position == 0) resetPanchayatSpinner();
                else if (previousBlockSelectedPosition == position) setPanchayatSpinnerAdapter();
                else {
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                        String blockCode = getBlockCodeByBlockName(spinner_block.getSelectedItem().toString());
                        new GetPanchayatAsync(NewConnectionEntryForm_a2.this, blockCode).execute();
                    } else {
                        // Offline fallback to the last block whose panchayats loaded, or to the
                        // placeholder when previousBlockSelectedPosition is -1.
                        spinner_block.setSelection(Math.max(previousBlockSelectedPosition, 0));
                        Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Third level of the cascade. A new panchayat downloads its villages, the same panchayat
        // reuses villageNameList, and the placeholder clears the village spinner.
        spinner_panchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                currentPanchayatSelectedPosition = position;
                if(position == 0)
                    resetVillageSpinner();
                else if(previousPanchayatSelectedPosition == position)
                    setVillageSpinnerAdapter();
                else {
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                        String panchayatCode = getPanchayatCodeByPanchayatName(spinner_panchayat.getSelectedItem().toString());
                        new GetVillageAsync(NewConnectionEntryForm_a2.this, panchayatCode).execute();
                    } else {
                        spinner_panchayat.setSelection(Math.max(previousPanchayatSelectedPosition, 0));
                        Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // A village change always drops the stored division, sub-division and section codes first,
        // so an earlier office choice cannot carry over to a new location. A real village then
        // looks up the offices mapped to it. When offline, the listener hides the office area and
        // returns to the placeholder.
        spinner_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                newConnection.setDivisionId(null);
                newConnection.setSubDivisionId(null);
                newConnection.setSectionId(null);
                if (position == 0)
                    linearLayout_discomAreas.setVisibility(View.GONE);
                else {
                    linearLayout_discomAreas.setVisibility(View.VISIBLE);
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this))
                        new GetDivisionSubDivisionSectionAsync(NewConnectionEntryForm_a2.this).execute();
                    else {
                        linearLayout_discomAreas.setVisibility(View.GONE);
                        spinner_village.setSelection(0);
                        Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Works in two modes set by the office lookup. When divisions come from the village
        // mapping, the choice is recorded, followed by a sub-division download if sub-divisions
        // are not mapped. Otherwise the listener follows the same reset, reuse and download
        // cascade as the location spinners and records the code before the download starts.
        spinner_division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (isBlockPanchayatVillageMappingDivisionEnabled) {
                    if (position == 0)
                        newConnection.setDivisionId(null);
                    else {
                        newConnection.setDivisionId(getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString()));
                        // When sub-divisions are mapped too, their spinner was filled by the
                        // lookup and no download is needed.
                        if (!isBlockPanchayatVillageMappingSubDivisionEnabled) {
                            if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                                String divisionCode = getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString());
                                new GetSubDivisionAsync(NewConnectionEntryForm_a2.this, divisionCode).execute();
                            } else {
                                Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                            }
                        }
                    }
                } else {
                    // In district-wide mode, position tracking lets a failed sub-division download
                    // fall back to the last division that loaded.
                    currentDivisionSelectedPosition = position;
                    if (position == 0)
                        resetSubDivisionSpinner();
                    else if (previousDivisionSelectedPosition == position) {
                        newConnection.setDivisionId(getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString()));
                        setSubDivisionSpinnerAdapter();
                    } else {
                        newConnection.setDivisionId(getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString()));
                        if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                            String divisionCode = getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString());
                            new GetSubDivisionAsync(NewConnectionEntryForm_a2.this, divisionCode).execute();
                        } else {
                            spinner_division.setSelection(Math.max(previousDivisionSelectedPosition, 0));
                            Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // When sub-divisions come from the village mapping, only the code is recorded. Otherwise
        // the listener runs the reset, reuse and download cascade for sections, recording the
        // sub-division code before going online.
        spinner_subDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (isBlockPanchayatVillageMappingSubDivisionEnabled) {
                    if (position == 0)
                        newConnection.setSubDivisionId(null);
                    else
                        newConnection.setSubDivisionId(getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString()));
                } else {
                    currentSubDivisionSelectedPosition = position;
                    if (position == 0)
                        resetSectionSpinner();
                    else if (previousSubDivisionSelectedPosition == position) {
                        setSectionSpinnerAdapter();
                        newConnection.setSubDivisionId(getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString()));
                    } else {
                        newConnection.setSubDivisionId(getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString()));
                        if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                            String subdivisionCode = getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString());
                            new GetSectionAsync(NewConnectionEntryForm_a2.this, subdivisionCode).execute();
                        } else {
                            spinner_subDivision.setSelection(Math.max(previousSubDivisionSelectedPosition, 0));
                            Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0)
                    newConnection.setSectionId(null);
                newConnection.setSectionId(getSectionCodeBySectionName(spinner_section.getSelectedItem().toString()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Moves forward through the screens. On screen 1, Next submits basic details the first
        // time and only navigates after that. On screens 3 to 7, Next advances the screen number,
        // but if the photo captured on the step being left has not yet been confirmed, the save
        // dialog opens instead of the redraw.
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (screenSequence) {
                    case 1:
                        if (!checkBox_agreeBasicDetailsConditions.isChecked()) {
                            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Terms & Conditions not Agreed", "You must agree to Terms & Conditions to proceed.");
                            return;
                        }
                        // uploaded[0] stays null until SendFormAsync succeeds. submitBasicDetails
                        // only validates and asks for confirmation, and the screen advances later
                        // from SendFormAsync.
                        if (uploaded[0] == null) submitBasicDetails();
                        else {
                            screenSequence++;
                            showHideLinearLayoutMainScreen();
                        }
                        break;
                    case 2:
                        screenSequence++;
                        showHideLinearLayoutMainScreen();
                        break;
                    // screenSequence is raised before either branch runs, so the step counts as
                    // passed whether or not the save dialog opens.
                    case 3:
                        screenSequence++;
                        // ownershipPhoto1 holds a captured photo, and getOwnershipProofPhoto1
                        // stays null until the save dialog copies that photo across. The dialog
                        // therefore opens at most once per capture.
                        if (ownershipPhoto1 != null && newConnection.getOwnershipProofPhoto1() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "OWNER_PROOF1", null);
                        else showHideLinearLayoutMainScreen();
                        break;
                    case 4:
                        screenSequence++;
                        if (ownershipPhoto2 != null && newConnection.getOwnershipProofPhoto2() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "OWNER_PROOF2", null);
                        else showHideLinearLayoutMainScreen();
                        break;
                    // The ID proof and address proof steps pass the selected document code, which
                    // becomes the upload's DocId.
                    case 5:
                        screenSequence++;
                        if (idProofPhoto != null && newConnection.getIdProofPhoto() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "IDPROOF", newConnection.getIdProofCode());
                        else showHideLinearLayoutMainScreen();
                        break;
                    case 6:
                        screenSequence++;
                        if (addressProofPhoto1 != null && newConnection.getAddressProofPhoto1() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "ADDRESS_PROOF1", newConnection.getAddressProofCode());
                        else showHideLinearLayoutMainScreen();
                        break;
                    case 7:
                        screenSequence++;
                        if (addressProofPhoto2 != null && newConnection.getAddressProofPhoto2() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "ADDRESS_PROOF2", newConnection.getAddressProofCode());
                        else showHideLinearLayoutMainScreen();
                        break;
                }
            }
        });

        // Steps back one screen from any screen between 2 and 8. Screen 1 has no case because Back
        // is hidden there. Leaving screen 2 hides Back immediately, and
        // showHideLinearLayoutMainScreen hides it again when it draws screen 1.
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (screenSequence){
                    case 2: button_back.setVisibility(View.GONE); screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 3: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 4: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 5: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 6: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 7: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 8: screenSequence--; showHideLinearLayoutMainScreen(); break;
                }
            }
        });

        // Builds the list of permissions still missing. The camera permission is checked on every
        // version. From API 33 (TIRAMISU) the media image read permission is checked; before that,
        // external storage read and write are checked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.CAMERA);

        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else{
            if (writePermission != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (readPermission != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // A single request covers all missing permissions, and onRequestPermissionsResult handles
        // the answer.
        if (permissionsList != null && !permissionsList.isEmpty())
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);

        // screenSequence starts at 1, so this call draws the district and mobile step.
        showHideLinearLayoutMainScreen();
    }

    /**
     * Draws the three load units unselected. They stay on screen, so the unit for the new
     * connection type can be picked.
     */
    public void hideLoadUnits(){
        textView_loadUnit_hp.setBackground(getResources().getDrawable(R.color.lightgreybackground));
        textView_loadUnit_hp.setTextColor(getResources().getColor(R.color.brown1));
        textView_loadUnit_kw.setBackground(getResources().getDrawable(R.color.lightgreybackground));
        textView_loadUnit_kw.setTextColor(getResources().getColor(R.color.brown1));
        textView_loadUnit_kva.setBackground(getResources().getDrawable(R.color.lightgreybackground));
        textView_loadUnit_kva.setTextColor(getResources().getColor(R.color.brown1));
    }

    /**
     * Final confirmation dialog. Submit marks the final step as in progress with the half-complete
     * icon and starts FinalSubmissionAsync, while Cancel just closes the dialog. The dialog is
     * stored in alertDialogBasicDetailsSubmit, which both buttons dismiss, so no other dialog may
     * be placed in that field while this one is open.
     */
    public void saveFinalSubmissionDialogBox(Context con){
        AlertDialog.Builder adb2 = new AlertDialog.Builder(con);
        View rowView = View.inflate(con, R.layout.final_submission_d4, null);
        adb2.setView(rowView);

        // The dialog is not cancelable, so only Submit or Cancel can close it.
        adb2.setCancelable(false);

        Button buttonSubmit = (Button) rowView.findViewById(R.id.d4_button_submit);
        Button buttonCancel = (Button) rowView.findViewById(R.id.d4_button_cancel);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView_finalSubmit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                alertDialogBasicDetailsSubmit.dismiss();

                //FINAL SUBMISSION API
                new FinalSubmissionAsync(NewConnectionEntryForm_a2.this).execute();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });

        alertDialogBasicDetailsSubmit = adb2.create();
        alertDialogBasicDetailsSubmit.show();

    }

    /**
     * Copies the basic details into newConnection after validation and shows the confirmation
     * dialog. Nothing is sent until the user confirms there. The connectivity check runs after
     * validation, so an offline user still sees field errors first.
     */
    public void submitBasicDetails(){
        if(checkBasicDetailsSubmissionValidity()){
            if(Utils.isOnline(this)) {
                if (newConnection == null)
                    newConnection = new jalbelio.suvidha.org.data.NewConnection();

                newConnection.setOtp(editText_otp.getText().toString());
                // The mobile number is stored as a long parsed from the mobile field, which
                // checkOtpSentValidity checked with Utils.isValidMobile before the OTP was sent.
                newConnection.setMobileNo(Long.parseLong(editText_mobNo.getText().toString()));
                newConnection.setName(editText_name.getText().toString());
                // A blank father's or husband's name is stored as an empty string. Validation has
                // already required this name for agriculture and domestic connections.
                if(editText_fathersName.getText() != null && editText_fathersName.getText().toString().trim().length() > 0)
                    newConnection.setFather_husbandName(editText_fathersName.getText().toString().trim());
                else
                    newConnection.setFather_husbandName("");
                // requestNo is the reply SendOtpAsync received for the latest successful OTP send.
                // SendFormAsync pairs the OTP with this value when it verifies the OTP.
                newConnection.setRequestNo(requestNo);

                // Email is set only when it is not blank, so any earlier value stays in the record
                // when the field is left empty.
                if ((editText_email.getText()) != null && (editText_email.getText().toString().trim()).length() > 0)
                    newConnection.setEmail(editText_email.getText().toString().trim());

                newConnection.setConnectionType(spinner_conn_type.getSelectedItem().toString());


                // Khata and khesra numbers are kept only for agriculture. Any other type stores
                // empty strings, which clears values left from an earlier agriculture choice.
                if(spinner_conn_type.getSelectedItem().toString().equals(AGRICULTURE)) {
                    newConnection.setKhataNo(editText_khataNo.getText().toString().trim());
                    newConnection.setKhesraNo(editText_khesraNo.getText().toString().trim());
                }
                else{
                    newConnection.setKhataNo("");
                    newConnection.setKhesraNo("");
                }

                // Address parts are joined with '$'
                newConnection.setAddress(editText_houseNo.getText().toString().trim() + "$" + editText_street.getText().toString().trim() + "$"
                        + editText_addressLine1.getText().toString().trim() + "$" + editText_addressLine2.getText().toString().trim() + "$"
                        + editText_addressLine3.getText().toString().trim() + "$" + editText_city.getText().toString().trim() + "$" + editText_pincode.getText().toString().trim());

                // Double quotes become spaces in the '$'-joined address. For example, house 12,
                // street Lake Rd, three empty lines, city Town and pin 123456 give 12$Lake
                // Rd$$$$Town$123456, so all six separators are present even when fields are empty.
                String addr = newConnection.getAddress().replace("\"", " ");
                newConnection.setAddress(addr);

                // Codes come from the cached lists at position minus one, because position 0 of
                // each spinner is the placeholder. Validation has already made sure the block,
                // panchayat and village positions are not 0.
                newConnection.setDistrictCode(Long.parseLong(allDistrictList.get(spinner_district.getSelectedItemPosition()-1).getDistrictCode()));
                newConnection.setBlockCode(Long.parseLong(allBlockList.get(spinner_block.getSelectedItemPosition()-1).getBlockCode()));
                newConnection.setPanchayatCode(Long.parseLong(allPanchayatList.get(spinner_panchayat.getSelectedItemPosition()-1).getPanchayatCode()));
                newConnection.setVillageCode(Long.parseLong(allVillageList.get(spinner_village.getSelectedItemPosition()-1).getVillageCode()));
                // Office codes are taken from the cached lists only when a real row is selected.
                // At position 0 the code the spinner listener stored is kept.
                if(spinner_division.getSelectedItemPosition() != 0)
                    newConnection.setDivisionId(allDivisionList.get(spinner_division.getSelectedItemPosition() - 1).getDivisionCode());
                if(spinner_subDivision.getSelectedItemPosition() != 0)
                    newConnection.setSubDivisionId(allSubDivisionList.get(spinner_subDivision.getSelectedItemPosition() - 1).getSubDivisionCode());
                if(spinner_section.getSelectedItemPosition() != 0)
                    newConnection.setSectionId(allSectionList.get(spinner_section.getSelectedItemPosition() - 1).getSectionCode());

                saveBasicDetailsDialogBox(this);
            }
            else
                Utils.noInternetAlert(this);
        }
    }

    /**
     * Basic-details confirmation dialog, held in alertDialogBasicDetailsSubmit. Submit starts
     * SendFormAsync with the filled record. Cancel leaves everything as it is, so the user can
     * edit the fields and press Next again.
     */
    public void saveBasicDetailsDialogBox(Context con){
        AlertDialog.Builder adb2 = new AlertDialog.Builder(con);
        View rowView = View.inflate(con, R.layout.dialog_details_confirmation_d2, null);
        adb2.setView(rowView);

        adb2.setCancelable(false);

        Button buttonSubmit = (Button) rowView.findViewById(R.id.d2_button_submit);
        Button buttonCancel = (Button) rowView.findViewById(R.id.d2_button_cancel);


        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBasicDetailsSubmit.dismiss();
                // The task receives the same newConnection object, so any change made to the
                // record before the task reads it is sent as well.
                new SendFormAsync(NewConnectionEntryForm_a2.this, newConnection).execute();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });

        alertDialogBasicDetailsSubmit = adb2.create();
        alertDialogBasicDetailsSubmit.show();
    }

    /**
     * Confirms that a captured photo should be sent. On Submit, the photo string is copied into
     * newConnection, the slot's take and delete buttons are hidden, its status entry is set to
     * false (pending) and the step icon turns half complete. The upload then starts if
     * uploadingProcessStarted is false. picFlag names the slot, and docId is the document code or
     * null for photos that need none.
     */
    public void savePhotoDetailsDialogBox(Context con, String picFlag, final String docId){

        // Offline users get the no-internet alert and no dialog, so nothing is marked pending.
        if(!Utils.isOnline(this))
            Utils.noInternetAlert(con);
        else {
            AlertDialog.Builder adb2 = new AlertDialog.Builder(con);
            View rowView = View.inflate(con, R.layout.dialog_photosave_confirmation_d1, null);
            adb2.setView(rowView);

            LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.d1_linearLayout_no_internet_alert);
            if(!Utils.isOnline(this)){
                linearLayout.setVisibility(View.VISIBLE);
            }

            Button buttonSubmit = (Button) rowView.findViewById(R.id.d1_button_submit);
            Button buttonCancel = (Button) rowView.findViewById(R.id.d1_button_cancel);

            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ind = 0;
                    // Each branch ties one flag to one slot number: PHOTO 1, OWNER_PROOF1 2,
                    // OWNER_PROOF2 3, IDPROOF 4, ADDRESS_PROOF1 5 and ADDRESS_PROOF2 6.
                    // SendImageAsync and nextUploading use the same numbering. For an unrecognised
                    // flag, ind stays 0.
                    if (picFlag.equalsIgnoreCase("PHOTO")) {
                        newConnection.setApplicantPhoto(applicantPhoto);
                        cardView_takePhoto1.setVisibility(View.GONE);
                        cardView_deletePhoto1.setVisibility(View.GONE);
                        // Setting false before the upload is what makes checkValidUpload accept
                        // this slot, because that check refuses a null entry.
                        newConnection.getImageUploaded()[1] = false;
                        ind = 1;
                        textView_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        newConnection.setOwnershipProofPhoto1(ownershipPhoto1);
                        cardView_takePhoto2.setVisibility(View.GONE);
                        cardView_deletePhoto2.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[2] = false;
                        ind = 2;
                        textView_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                        newConnection.setOwnershipProofPhoto2(ownershipPhoto2);
                        cardView_takePhoto3.setVisibility(View.GONE);
                        cardView_deletePhoto3.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[3] = false;
                        ind = 3;
                        textView_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                        // The proof type is locked once its photo is confirmed, because the photo
                        // is uploaded with that type's code. SendImageAsync unlocks the spinner if
                        // the upload fails.
                        spinner_idProof.setEnabled(false);
                        newConnection.setIdProofPhoto(idProofPhoto);
                        cardView_takePhoto4.setVisibility(View.GONE);
                        cardView_deletePhoto4.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[4] = false;
                        ind = 4;
                        textView_idProof.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        // Both address proof pages share one type code. SendImageAsync unlocks
                        // this spinner after a failed page 1 only when page 2 is not already
                        // uploaded.
                        spinner_addressProof.setEnabled(false);
                        newConnection.setAddressProofPhoto1(addressProofPhoto1);
                        cardView_takePhoto5.setVisibility(View.GONE);
                        cardView_deletePhoto5.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[5] = false;
                        ind = 5;
                        textView_addressProof1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                        newConnection.setAddressProofPhoto2(addressProofPhoto2);
                        cardView_takePhoto6.setVisibility(View.GONE);
                        cardView_deletePhoto6.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[6] = false;
                        ind = 6;
                        textView_addressProof2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                    }

                    // The dialog is closed before the upload starts, so the upload's progress
                    // dialog is the only one showing.
                    alertDialogSubmitPhoto.dismiss();
                    if (!uploadingProcessStarted.get()) {
                        Log.v("NewConnection", "************Entering image uploading process *******************");
                        // Records the slot being uploaded so that nextUploading can continue with
                        // the slots after it.
                        currentUploadngIndex = ind;
                        new SendImageAsync(NewConnectionEntryForm_a2.this, picFlag, docId).execute();
                    }
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogSubmitPhoto.dismiss();
                }
            });

            alertDialogSubmitPhoto = adb2.create();
            alertDialogSubmitPhoto.show();
        }
    }

    /* Shows the layouts belonging to the current step of the form */
    public void showHideLinearLayoutMainScreen() {
        // Screen 1 is the district and mobile step, or the locked basic details once uploaded[0]
        // is true. Screen 2 lists all six photo steps together with the final submission. Screens
        // 3 to 7 show one photo step each, from ownership page 1 to address proof page 2. Screen 8
        // shows only the final submission. Any other value changes nothing.
        switch (screenSequence) {
            case 1:
                linearLayout_heading.setVisibility(View.VISIBLE);
                linearLayout_requestNo.setVisibility(View.GONE);
                linearLayout_districtMobile.setVisibility(View.VISIBLE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                // After basic details are saved, screen 1 shows them instead of the district and
                // mobile step, and Next leads back to the documents.
                if (uploaded[0] != null && uploaded[0]) {
                    linearLayout_detailsFill.setVisibility(View.VISIBLE);
                    linearLayout_districtMobile.setVisibility(View.GONE);
                    button_next.setText("Upload Documents");
                } else {
                    button_next.setText("Save & Continue");
                }
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                button_back.setVisibility(View.GONE);
                button_next.setVisibility(View.VISIBLE);
                break;
            // Screen 2 hides Next, so the photo steps are used through each container's own
            // buttons. Back is relabelled to return to the saved basic details.
            case 2:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_requestNo.setVisibility(View.VISIBLE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto3.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto4.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto5.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto6.setVisibility(View.VISIBLE);
                linearLayout_finalSubmission.setVisibility(View.VISIBLE);
                button_back.setVisibility(View.VISIBLE);
                button_back.setText("View Basic Details");
                button_next.setVisibility(View.GONE);
                break;
            // Screens 3 to 5 leave the Back and Next visibility as the previous screen set it.
            case 3:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                break;
            case 4:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                break;
            case 5:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                break;
            case 6:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                button_next.setVisibility(View.VISIBLE);
                break;
            case 7:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.VISIBLE);
                linearLayout_finalSubmission.setVisibility(View.GONE);
                button_next.setVisibility(View.VISIBLE);
                break;
            // On the final step only the submission area remains, and Next is hidden because there
            // is no screen after 8.
            case 8:
                linearLayout_districtMobile.setVisibility(View.GONE);
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);
                linearLayout_finalSubmission.setVisibility(View.VISIBLE);
                button_next.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs before an OTP is sent. It requires a district, a non-empty block list showing that the
     * district's download succeeded, and a mobile number that Utils.isValidMobile accepts. The
     * first failing rule shows its alert and returns false.
     */
    public boolean checkOtpSentValidity() {
        if (spinner_district.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "No District Selected", "Please select a district to continue.");
            return false;
        }

        if (allBlockList == null || allBlockList.size() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Required Data not fetched!", "We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
            return false;
        }

        if (editText_mobNo.getText() == null || editText_mobNo.getText().toString().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Mobile No Blank", "Mobile No can not be left blank.");
            return false;
        }

        if (!Utils.isValidMobile(editText_mobNo.getText().toString())) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Invalid Mobile No", "Enter a valid Mobile No.");
            return false;
        }

        return true;
    }

    /**
     * Checks the basic-details step in a fixed order and stops at the first failure with an alert.
     * Besides checking, it stores the load in newConnection, so a run that fails after the load
     * check still leaves the typed load in the record.
     */
    public boolean checkBasicDetailsSubmissionValidity() {
        if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "OTP!", "OTP can not be left blank.");
            return false;
        }

        // Only the trimmed length is checked, so any six characters pass. The server's OTP check
        // in SendFormAsync decides whether they match.
        if (editText_otp.getText().toString().trim().length() != 6) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "OTP!", "OTP looks invalid. Kindly fill correct OTP!");
            return false;
        }

        if (spinner_conn_type.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Connection Type not selected!", "Please select connection type.");
            return false;
        }

        if (editText_name.getText() == null || editText_name.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Consumer Name is blank", "Name can not be left blank.");
            return false;
        }

        // The father's or husband's name is required only for the agriculture and domestic types,
        // which are recognised by their display texts.
        if ((editText_fathersName.getText() == null || editText_fathersName.getText().toString().trim().length() == 0) && (spinner_conn_type.getSelectedItem().toString().equals(AGRICULTURE) || spinner_conn_type.getSelectedItem().toString().equals(DOMESTIC))) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Father's/ Husband's Name is blank", "Father's/ Husband's can not be left blank if Connection Type is Agriculture or Domestic.");
            return false;
        }

        if (spinner_conn_type.getSelectedItem().toString().equals(AGRICULTURE)) {
            if (editText_khataNo.getText() == null || editText_khataNo.getText().toString().trim().length() == 0) {
                Utils.generalAlert(NewConnectionEntryForm_a2.this, "खाता संख्या", "खाता संख्या can not be left blank if Connection Type is Agriculture.");
                return false;
            }

            if (editText_khesraNo.getText() == null || editText_khesraNo.getText().toString().trim().length() == 0) {
                Utils.generalAlert(NewConnectionEntryForm_a2.this, "खेसरा संख्या", "खेसरा संख्या can not be left blank if Connection Type is Agriculture.");
                return false;
            }
        }

        // The house number may be blank only for agriculture. Street, city and pin code are
        // required for every type.
        if ((editText_houseNo.getText() == null || editText_houseNo.getText().toString().trim().length() == 0) && !spinner_conn_type.getSelectedItem().toString().equals(AGRICULTURE)) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "House / Bulding No is blank", "House / Bulding No can not be left blank.");
            return false;
        }

        if (editText_street.getText() == null || editText_street.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Street is blank", "Street can not be left blank.");
            return false;
        }

        if (editText_city.getText() == null || editText_city.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "City is blank", "City can not be left blank.");
            return false;
        }

        if (editText_pincode.getText() == null || editText_pincode.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "PinCode is blank", "PinCode can not be left blank.");
            return false;
        }

        // Only the length is checked here: six characters after trimming.
        if (editText_pincode.getText().toString().trim().length() != 6) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Invalid PinCode", "Kindly fill a valid PinCode. It must be a 6 digit number.");
            return false;
        }

        // An empty email passes. A non-empty email must satisfy Utils.isValidEmail.
        if (editText_email.getText() == null || editText_email.getText().toString().trim().length() <= 0 || Utils.isValidEmail(editText_email.getText().toString().trim())) {
        } else {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Invalid Email", "Kindly fill a valid Email.");
            return false;
        }

        if (spinner_block.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Block not selected!", "Please select Block.");
            return false;
        }

        if (spinner_panchayat.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Panchayat not selected!", "Please select Panchayat.");
            return false;
        }

        if (spinner_village.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Village not selected!", "Please select Village.");
            return false;
        }

        // Office choices are read from newConnection, where the office spinner listeners store
        // them, rather than from spinner positions. The village listener clears them, so a new
        // village forces new office choices.
        if (newConnection.getDivisionId() == null || newConnection.getDivisionId().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Division not selected!", "Please select Division.");
            return false;
        }
        if (newConnection.getSubDivisionId() == null || newConnection.getSubDivisionId().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "SubDivision not selected!", "Please select SubDivision.");
            return false;
        }
        if (newConnection.getSectionId() == null || newConnection.getSectionId().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Section not selected!", "Please select Section.");
            return false;
        }

        // The load text is required but is not parsed here. It is stored trimmed.
        if (editText_load.getText() == null || editText_load.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Load not mentioned!", "Please enter Load.");
            return false;
        } else {
            if (editText_load.getText() != null && editText_load.getText().toString().trim().length() > 0)
                newConnection.setLoad(editText_load.getText().toString().trim());
            newConnection.setLoad(newConnection.getLoad());
        }

        // The phase is set only by tapping the 1-phase or 3-phase view.
        if (newConnection.getPhase() == null || newConnection.getPhase().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Phase not selected!", "Please select Phase.");
            return false;
        }

        return true;
    }

    /**
     * Requires the applicant photo, ownership page 1, ID proof and address proof page 1 to be held
     * in newConnection. The two second pages are optional for this check.
     */
    public boolean checkFinalSubmissionValidity() {
        if (newConnection.getApplicantPhoto() == null || newConnection.getApplicantPhoto().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Applicant Photo not taken!", "Please take Applicant Photo.");
            return false;
        }
        if (newConnection.getOwnershipProofPhoto1() == null || newConnection.getOwnershipProofPhoto1().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Resedential Ownership Photo not taken!", "Please take atleast one Resedential Ownership Photo.");
            return false;
        }
        if (newConnection.getIdProofPhoto() == null || newConnection.getIdProofPhoto().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Identity Proof Photo not taken!", "Please take Identity Proof Photo.");
            return false;
        }
        if (newConnection.getAddressProofPhoto1() == null || newConnection.getAddressProofPhoto1().length() == 0) {
            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Address Proof Photo not taken!", "Please take Address Proof Photo.");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Routes clicks from the views registered in onCreate. Upload buttons open the save dialog,
     * take-photo buttons start the camera for a slot, delete buttons drop a photo not yet
     * confirmed, and the phase and load-unit views store a value and highlight the chosen option.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The address proof pages and the ID proof send the selected document code as their
            // DocId.
            case R.id.a2_cardView_addressProofPhoto1:
                savePhotoDetailsDialogBox(this,"ADDRESS_PROOF1",
                        newConnection.getAddressProofCode());
                break;

            case R.id.a2_cardView_addressProofPhoto2:
                savePhotoDetailsDialogBox(this,"ADDRESS_PROOF2",
                        newConnection.getAddressProofCode());
                break;

            case R.id.a2_cardView_idProofPhoto:
                savePhotoDetailsDialogBox(this,"IDPROOF",newConnection.getIdProofCode());
                break;

            case R.id.a2_cardView_submitApplicantPhoto:
                //No document id is needed for the applicant photo
                savePhotoDetailsDialogBox(this,"PHOTO",null);
                break;
            case R.id.a2_cardView_submitOwnershipPhoto1:
                //No document id is needed for the ownership proof photo
                savePhotoDetailsDialogBox(this,"OWNER_PROOF1",null);
                break;
            case R.id.a2_cardView_submitOwnershipPhoto2:
                //No document id is needed for the ownership proof photo
                savePhotoDetailsDialogBox(this,"OWNER_PROOF2",null);
                break;

            //                  TAKE PHOTO BUTTON CLICK EVENTS
            case R.id.a2_cardView_takePhoto1://Applicant Photo-1
                //take photo
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    // Each take-photo case follows the same steps. It checks that a camera exists
                    // and that an app answers the capture intent, then creates the file through
                    // Utils.createPhotoFile, named with the request number and a slot label. It
                    // records the path in photoAddress and passes the file's URI as EXTRA_OUTPUT
                    // so the camera writes the full image there.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no app answers the capture intent, nothing happens and no message is
                    // shown.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile= Utils.createPhotoFile(newConnection.getRequestNo(),"Applicant_Photo");
                        if (photoFile != null) {
                            String mCurrentPhotoPath = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(this,photoFile);
                            // The slot 1 path is saved before launching, because onActivityResult
                            // decodes the image from photoAddress[1] rather than from the returned
                            // intent.
                            photoAddress[1]=mCurrentPhotoPath;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, CONSUMER_CAMERA_REQUEST);
                        }else{
                            Toast.makeText(this, "We have not found any Photo path"
                                    + "for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a2_cardView_takePhoto2://Ownership-Proof Photo-1
                //take photo
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile=Utils.createPhotoFile(newConnection.getRequestNo(),
                                "Ownership_Proof_1");
                        if (photoFile != null) {
                            String mCurrentPhotoPath = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(this,photoFile);
                            photoAddress[2]=mCurrentPhotoPath;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, OWNER_CAMERA_REQUEST);
                        }else{
                            Toast.makeText(this, "We have not found any Photo path"
                                    + "for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            // Ownership page 2 may be taken only after page 1 is held in newConnection and its
            // status entry is TRUE, that is, accepted by the server.
            case R.id.a2_cardView_takePhoto3://Ownership-Proof Photo-2
                //take photo
                if(newConnection.getOwnershipProofPhoto1()!=null &&
                        newConnection.getOwnershipProofPhoto1().length()!=0 &&
                        newConnection.getImageUploaded()[2]!=null &&
                        newConnection.getImageUploaded()[2]) {
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File photoFile= Utils.createPhotoFile(newConnection.getRequestNo(),
                                    "Ownership_Proof_2");
                            if (photoFile != null) {
                                String mCurrentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(this,photoFile);
                                photoAddress[3]=mCurrentPhotoPath;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, OWNER_CAMERA_REQUEST2);
                            }else{
                                Toast.makeText(this, "We have not found any Photo path"
                                        + " for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.generalAlert(this,"Upload Ownership Proof First Page","Upload Ownership Proof "+
                            "First Page before proceeding Ownership Last Page.");
                }
                break;

            // A proof type must be chosen first, because its code is sent with the photo and the
            // spinner is locked once the photo is confirmed.
            case R.id.a2_cardView_takePhoto4://Id-Proof
                //IF Id proof is not been selected , alert that Id proof is not been selected
                if(this.spinner_idProof.getSelectedItemPosition()!=0) {
                    //take photo
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File photoFile = Utils.createPhotoFile(newConnection.getRequestNo(),
                                    "Id_Proof");
                            if (photoFile != null) {
                                String mCurrentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(this,photoFile);
                                photoAddress[4] = mCurrentPhotoPath;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, ID_PROOF_CAMERA_REQUEST);
                            } else {
                                Toast.makeText(this, "We have not found any Photo path"
                                        + " for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.generalAlert(this,"No Id Proof Selected","Please select the Id proof "+
                            "from the list!");
                }
                break;
            // Same rule as the ID proof: the address proof type must be chosen before page 1 is
            // taken.
            case R.id.a2_cardView_takePhoto5://Address-Proof Photo-1
                //IF Address proof is not been selected , alert that Address proof is not been selected
                if(this.spinner_addressProof.getSelectedItemPosition()!=0) {
                    //take photo
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File photoFile= Utils.createPhotoFile(newConnection.
                                    getRequestNo(),"Address_Proof_1");
                            if (photoFile != null) {
                                String mCurrentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(this,photoFile);
                                photoAddress[5] = mCurrentPhotoPath;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, ADDRESS_PROOF_CAMERA_REQUEST1);
                            } else {
                                Toast.makeText(this, "We have not found any Photo path"
                                        + " for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.generalAlert(this,"No Address Proof Selected","Please select the Address "+
                            "proof from the list!");
                }
                break;
            // Address proof page 2 needs page 1 held and accepted by the server, like the
            // ownership second page.
            case R.id.a2_cardView_takePhoto6://Address-Proof Photo-2
                //take photo
                if(newConnection.getAddressProofPhoto1()!=null &&
                    newConnection.getAddressProofPhoto1().length()!=0 &&
                    newConnection.getImageUploaded()[5]!=null &&
                    newConnection.getImageUploaded()[5]) {
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File photoFile= Utils.createPhotoFile(newConnection.
                                    getRequestNo(),"Address_Proof_2");
                            if (photoFile != null) {
                                String mCurrentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(this,photoFile);
                                photoAddress[6] = mCurrentPhotoPath;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, ADDRESS_PROOF_CAMERA_REQUEST2);
                            } else {
                                Toast.makeText(this, "We have not found any Photo path"
                                        + " for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.generalAlert(this,"Upload Address Proof 1st Photo","Upload "+
                            "image for Address Proof 1st Photo before this photo.");
                }
                break;
            //                  DELETE PHOTO BUTTON CLICK EVENTS
            case R.id.a2_cardView_deletePhoto1:
                // Each delete case acts only when a photo is held. It clears both the activity
                // field and the record and hides the preview and its upload button. The file on
                // disk, photoAddress and the upload status are left unchanged. Delete buttons are
                // hidden once a photo is confirmed and shown again after a failed upload.
                if(applicantPhoto!=null && applicantPhoto.length()!=0) {
                    cardView_uploadPhoto1.setVisibility(View.GONE);
                    applicantPhoto=null;
                    newConnection.setApplicantPhoto(null);

                    //LINEAR LAYOUT APPLICANT PHOTO HIDDEN
                    linearLayout_applicantPhoto.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto2:
                if(this.ownershipPhoto1!=null && this.ownershipPhoto1.length()!=0) {
                    cardView_uploadPhoto2.setVisibility(View.GONE);
                    ownershipPhoto1 = null;
                    newConnection.setOwnershipProofPhoto1(null);

                    //LINEAR LAYOUT OWNERSHIP PROOF PHOTO-1 HIDDEN
                    linearLayout_ownershipPhoto1.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto3:
                if(this.ownershipPhoto2!=null && this.ownershipPhoto2.length()!=0) {
                    cardView_uploadPhoto3.setVisibility(View.GONE);
                    ownershipPhoto2 = null;
                    newConnection.setOwnershipProofPhoto2(null);

                    //LINEAR LAYOUT OWNERSHIP PROOF PHOTO-2 HIDDEN
                    linearLayout_ownershipPhoto2.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto4:
                if(this.idProofPhoto!=null && this.idProofPhoto.length()!=0) {
                    idProofPhoto=null;
                    cardView_uploadPhoto4.setVisibility(View.GONE);
                    newConnection.setIdProofPhoto(null);

                    //LINEAR LAYOUT IdProof Photo HIDDEN
                    linearLayout_idProofPhoto.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto5:
                if(addressProofPhoto1!=null && addressProofPhoto1.length()!=0) {
                    addressProofPhoto1=null;
                    cardView_uploadPhoto5.setVisibility(View.GONE);
                    newConnection.setAddressProofPhoto1(null);

                    //LINEAR LAYOUT AddressProof Photo-1 HIDDEN
                    linearLayout_addressPhoto1.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto6:
                if(addressProofPhoto2!=null && addressProofPhoto2.length()!=0) {
                    addressProofPhoto2=null;
                    cardView_uploadPhoto6.setVisibility(View.GONE);
                    newConnection.setAddressProofPhoto2(null);

                    //LINEAR LAYOUT AddressProof Photo-2 HIDDEN
                    linearLayout_addressPhoto2.setVisibility(View.GONE);
                }
                break;
            //                  1-PHASE AND 3-PHASE BUTTON CLICK EVENT
            case R.id.a2_textView_1Phase:
                //1-Phase
                newConnection.setPhase("1");
                // The phase is stored as "1" or "3". The tapped view is drawn brown with light
                // text and the other view grey, so only the tapped one looks selected.
                textView_phase_1.setBackground(getResources().getDrawable(R.color.brown1));
                textView_phase_1.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_phase_3.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_phase_3.setTextColor(getResources().getColor(R.color.brown1));
                break;
            case R.id.a2_textView_3Phase:
                //3-Phase
                newConnection.setPhase("3");
                textView_phase_3.setBackground(getResources().getDrawable(R.color.brown1));
                textView_phase_3.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_phase_1.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_phase_1.setTextColor(getResources().getColor(R.color.brown1));
                break;
            //                  KW/KVA/HP BUTTON CLICK EVENT
            case R.id.a2_textView_loadUnit_kw:
                //KW
                newConnection.setLoadUnit("KW");
                // The load unit is stored as KW, KVA or HP with the same highlight scheme.
                // hideLoadUnits undoes the highlight when the connection type changes.
                textView_loadUnit_kw.setBackground(getResources().getDrawable(R.color.brown1));
                textView_loadUnit_kw.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_loadUnit_hp.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_hp.setTextColor(getResources().getColor(R.color.brown1));

                textView_loadUnit_kva.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_kva.setTextColor(getResources().getColor(R.color.brown1));
                break;
            case R.id.a2_textView_loadUnit_kva:
                //KVA
                newConnection.setLoadUnit("KVA");
                textView_loadUnit_kva.setBackground(getResources().getDrawable(R.color.brown1));
                textView_loadUnit_kva.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_loadUnit_hp.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_hp.setTextColor(getResources().getColor(R.color.brown1));

                textView_loadUnit_kw.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_kw.setTextColor(getResources().getColor(R.color.brown1));
                break;
            case R.id.a2_textView_loadUnit_hp:
                //HP
                newConnection.setLoadUnit("HP");
                textView_loadUnit_hp.setBackground(getResources().getDrawable(R.color.brown1));
                textView_loadUnit_hp.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_loadUnit_kw.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_kw.setTextColor(getResources().getColor(R.color.brown1));

                textView_loadUnit_kva.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_kva.setTextColor(getResources().getColor(R.color.brown1));
                break;

        }
    }

    /**
     * Shows a photo from encoded image bytes in a non-cancelable dialog. BitmapFactory returns
     * null for bytes it cannot decode, which leaves the image view empty.
     */
    public void alertDialogShowPhoto(byte [] context)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View mView =View.inflate(this,R.layout.photo_dialog_d1,null);
        builder.setView(mView);
        builder.setCancelable(false);
        ImageView imageView=(ImageView)mView.findViewById(R.id.d1_imageView_photo);
        Bitmap bmp = BitmapFactory.decodeByteArray(context, 0, context.length);
        imageView.setImageBitmap(bmp);
        builder.create();
        builder.show();
    }

    /**
     * Linear search by exact name; when names repeat, the first match wins. Returns null when the
     * list is not loaded, the name is empty, or nothing matches, which includes the placeholder
     * text. Only the district code is trimmed.
     */
    public String getDistrictCodeByDistrictName(String districtName){
        if(allDistrictList!=null&&allDistrictList.size()!=0){
            if(districtName!=null&&districtName.length()!=0) {
                for (District district : allDistrictList) {
                    if (district.getDistrictName().equals(districtName)) {
                        return district.getDistrictCode().trim();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the names with the placeholder at index 0 followed by the districts in list order,
     * so spinner position p names allDistrictList.get(p - 1). Does nothing when the district list
     * is missing or empty, which keeps the old names.
     */
    public void fillDistrictNameList(){
        if(allDistrictList!=null&& allDistrictList.size()!=0) {
            // Clearing the old list first also empties any adapter still built on it before a new
            // list replaces it.
            if (districtNameList != null && districtNameList.size() > 0)
                districtNameList.removeAll(districtNameList);
            districtNameList = new ArrayList<>();
            districtNameList.add("Select District");
            for (District model : allDistrictList) {
                districtNameList.add(model.getDistrictName());
            }
        }
    }

    /**
     * Installs the current districtNameList on the spinner. The closed spinner uses the app's
     * textview_20dp layout, while every other spinner uses the platform dropdown row for both
     * views.
     */
    public void setDistrictSpinnerAdapter(){
        districtAdapter = new ArrayAdapter<String>(this, R.layout.textview_20dp, districtNameList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_district.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();
    }

    /**
     * Same lookup rules as the district version, except that the block code is returned without
     * trimming.
     */
    public String getBlockCodeByBlockName(String blockName){
        if(allBlockList!=null&&allBlockList.size()!=0){
            if(blockName!=null&&blockName.length()!=0) {
                for (Block block : allBlockList) {
                    if (block.getBlockName().equals(blockName)) {
                        return block.getBlockCode();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same structure as fillDistrictNameList: the placeholder at 0, then the blocks in
     * allBlockList order.
     */
    public void fillBlockNameList(){
        if(allBlockList!=null&& allBlockList.size()!=0) {
            if (blockNameList != null && blockNameList.size() > 0)
                blockNameList.removeAll(blockNameList);
            blockNameList = new ArrayList<>();
            blockNameList.add("Select Block");
            for (Block model : allBlockList) {
                blockNameList.add(model.getBlockName());
            }
        }
    }

    /**
     * Replacing the adapter puts the block spinner back on its first row, the placeholder, until
     * the user chooses again.
     */
    public void setBlockSpinnerAdapter(){
        blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                blockNameList);
        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_block.setAdapter(blockAdapter);
        blockAdapter.notifyDataSetChanged();
    }

    /**
     * Panchayat lookup with the same rules: first exact match, or null for an empty list, an empty
     * name or no match.
     */
    public String getPanchayatCodeByPanchayatName(String panchayatName){
        if(allPanchayatList!=null&&allPanchayatList.size()!=0){
            if(panchayatName!=null&&panchayatName.length()!=0) {
                for (Panchayat panchayat : allPanchayatList) {
                    if (panchayat.getPanchayatName().equals(panchayatName)) {
                        return panchayat.getPanchayatCode();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Placeholder at 0, then the panchayats in allPanchayatList order, so position p names entry p
     * - 1.
     */
    public void fillPanchayatNameList(){
        if(allPanchayatList!=null&& allPanchayatList.size()!=0) {
            if (panchayatNameList != null && panchayatNameList.size() > 0)
                panchayatNameList.removeAll(panchayatNameList);
            panchayatNameList = new ArrayList<>();
            panchayatNameList.add("Select Panchayat");
            for (Panchayat model : allPanchayatList) {
                panchayatNameList.add(model.getPanchayatName());
            }
        }
    }

    public void setPanchayatSpinnerAdapter(){
        panchayatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                panchayatNameList);
        panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_panchayat.setAdapter(panchayatAdapter);
        panchayatAdapter.notifyDataSetChanged();
    }

    /**
     * Used by the office lookup to turn the selected village name into its code, with the same
     * null rules as the other lookups.
     */
    public String getVillageCodeByVillageName(String villageName){
        if(allVillageList!=null&&allVillageList.size()!=0){
            if(villageName!=null&&villageName.length()!=0) {
                for (Village village : allVillageList) {
                    if (village.getVillageName().equals(villageName)) {
                        return village.getVillageCode();
                    }
                }
            }
        }
        return null;
    }

    public void fillVillageNameList(){
        if(allVillageList!=null&& allVillageList.size()!=0) {
            if (villageNameList != null && villageNameList.size() > 0)
                villageNameList.removeAll(villageNameList);
            villageNameList = new ArrayList<>();
            villageNameList.add("Select Village");
            for (Village model : allVillageList) {
                villageNameList.add(model.getVillageName());
            }
        }
    }

    public void setVillageSpinnerAdapter() {
        villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, villageNameList);
        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_village.setAdapter(villageAdapter);
        villageAdapter.notifyDataSetChanged();
    }


    /**
     * Returns early with null for an empty list or name. Otherwise it returns the code of the
     * first division with that exact name, or null.
     */
    public String getDivisionCodeByDivisionName(String divisionName){

        if(allDivisionList==null || allDivisionList.size()==0 || divisionName==null || divisionName.length()==0 ){
            return null;
        }

        for(Division division: allDivisionList){
            if(division.getDivisionName().equals(divisionName)){
                return division.getDivisionCode();
            }
        }
        return null;
    }


    /**
     * Same as the other fill methods: placeholder at 0 and divisions in list order. The cached
     * list may hold either the district-wide divisions or the ones mapped to a village.
     */
    public void fillDivisionNameList() {

        if(allDivisionList==null || allDivisionList.size()==0){
            return;
        }

        if(divisionNameList!=null && divisionNameList.size()>0){
            divisionNameList.removeAll(divisionNameList);
        }
        divisionNameList = new ArrayList<>();
        divisionNameList.add("Select Division");
        for(Division division: allDivisionList){
            divisionNameList.add(division.getDivisionName());
        }
    }

    public void setDivisionSpinnerAdapter() {
        divisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, divisionNameList);
        divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(divisionAdapter);
        divisionAdapter.notifyDataSetChanged();
    }

    public String getSubDivisionCodeBySubDivisionName(String subDivisionName){

        if(allSubDivisionList==null || allSubDivisionList.size()==0 || subDivisionName==null || subDivisionName.length()==0 ){
            return null;
        }

        for(SubDivision division: allSubDivisionList){
            if(division.getSubDivisionName().equals(subDivisionName)){
                return division.getSubDivisionCode();
            }
        }
        return null;
    }


    public void fillSubDivisionNameList() {

        if(allSubDivisionList==null || allSubDivisionList.size()==0){
            return;
        }

        if(subDivisionNameList!=null && subDivisionNameList.size()>0){
            subDivisionNameList.removeAll(subDivisionNameList);
        }
        subDivisionNameList = new ArrayList<>();
        subDivisionNameList.add("Select SubDivision");
        for(SubDivision division: allSubDivisionList){
            subDivisionNameList.add(division.getSubDivisionName());
        }
    }

    public void setSubDivisionSpinnerAdapter() {
        subDivisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, subDivisionNameList);
        subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subDivision.setAdapter(subDivisionAdapter);
        subDivisionAdapter.notifyDataSetChanged();
    }

    public String getSectionCodeBySectionName(String sectionName){

        if(allSectionList==null || allSectionList.size()==0 || sectionName==null || sectionName.length()==0 ){
            return null;
        }

        for(Section section: allSectionList){
            if(section.getSectionName().equals(sectionName)){
                return section.getSectionCode();
            }
        }
        return null;
    }


    public void fillSectionNameList() {

        if(allSectionList==null || allSectionList.size()==0){
            return;
        }

        if(sectionNameList!=null && sectionNameList.size()>0){
            sectionNameList.removeAll(sectionNameList);
        }
        sectionNameList = new ArrayList<>();
        sectionNameList.add("Select Section");
        for(Section section: allSectionList){
            sectionNameList.add(section.getSectionName());
        }
    }

    public void setSectionSpinnerAdapter() {
        sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sectionNameList);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_section.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
    }



    /**
     * Puts placeholder-only lists on the district spinner and, through resetBlockSpinner and
     * resetDivisionSpinner, on every spinner below it in both cascades.
     */
    public void resetDistrictSpinner() {

        if(districtNameList!=null && districtNameList.size()>0){
            districtNameList.removeAll(districtNameList);
        }

        districtNameList = new ArrayList<>();
        districtNameList.add("Select District");
        districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, districtNameList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_district.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();

        // setting other two to their defaults state also

        resetBlockSpinner();

        resetDivisionSpinner();
    }

    /**
     * Clears blocks and, through resetPanchayatSpinner, panchayats and villages. allBlockList
     * keeps its entries, so the district listener can refill the spinner from it.
     */
    public void resetBlockSpinner() {

        if(blockNameList!=null && blockNameList.size()>0){
            blockNameList.removeAll(blockNameList);
        }

        blockNameList = new ArrayList<>();
        blockNameList.add("Select Block");
        blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, blockNameList);
        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_block.setAdapter(blockAdapter);
        blockAdapter.notifyDataSetChanged();

        resetPanchayatSpinner();
    }

    public void resetPanchayatSpinner() {

        if(panchayatNameList!=null && panchayatNameList.size()>0){
            panchayatNameList.removeAll(panchayatNameList);
        }

        panchayatNameList = new ArrayList<>();
        panchayatNameList.add("Select Panchayat");
        panchayatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, panchayatNameList);
        panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_panchayat.setAdapter(panchayatAdapter);
        panchayatAdapter.notifyDataSetChanged();
        // The block's panchayats are gone, so no block counts as loaded, and choosing any block
        // again starts a download.
        previousBlockSelectedPosition = -1;

        resetVillageSpinner();
    }

    public void resetVillageSpinner() {

        if(villageNameList!=null && villageNameList.size()>0){
            villageNameList.removeAll(villageNameList);
        }

        villageNameList = new ArrayList<>();
        villageNameList.add("Select Village");
        villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, villageNameList);
        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_village.setAdapter(villageAdapter);
        villageAdapter.notifyDataSetChanged();
        // Same rule at the panchayat level: villages are cleared, so the next panchayat choice
        // downloads again.
        previousPanchayatSelectedPosition = -1;
    }

    /**
     * Clears divisions and, through resetSubDivisionSpinner, sub-divisions and sections. It leaves
     * the district's loaded position alone, because blocks are not affected.
     */
    public void resetDivisionSpinner() {

        if(divisionNameList!=null && divisionNameList.size()>0){
            divisionNameList.removeAll(divisionNameList);
        }

        divisionNameList = new ArrayList<>();
        divisionNameList.add("Select Division");
        divisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, divisionNameList);
        divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(divisionAdapter);
        divisionAdapter.notifyDataSetChanged();

        resetSubDivisionSpinner();
    }

    public void resetSubDivisionSpinner() {

        if(subDivisionNameList!=null && subDivisionNameList.size()>0){
            subDivisionNameList.removeAll(subDivisionNameList);
        }

        subDivisionNameList = new ArrayList<>();
        subDivisionNameList.add("Select SubDivision");
        subDivisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, subDivisionNameList);
        subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subDivision.setAdapter(subDivisionAdapter);
        subDivisionAdapter.notifyDataSetChanged();
        // After this reset, no division has loaded sub-divisions.
        previousDivisionSelectedPosition = -1;

        resetSectionSpinner();

    }

    public void resetSectionSpinner() {

        if(sectionNameList!=null && sectionNameList.size()>0){
            sectionNameList.removeAll(sectionNameList);
        }

        sectionNameList = new ArrayList<>();
        sectionNameList.add("Select Section");
        sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sectionNameList);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_section.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
        // After this reset, no sub-division has loaded sections.
        previousSubDivisionSelectedPosition = -1;

    }



    /**
     * Turns a camera result into a preview and a Base64 JPEG string for the slot that matches the
     * request code. Each branch decodes the file at photoAddress, shows it in a 300 by 300 box and
     * reveals the slot's upload button. A cancelled capture does nothing. Any exception is printed
     * and leaves the slot's previous photo string unchanged.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode == CONSUMER_CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {

                    linearLayout_applicantPhoto.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size into options without allocating
                    // pixels, so the sample size can be chosen before the full decode.
                    options.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[1], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    // Utils.calculateInSampleSize picks the sample size from the measured size for
                    // a 1024 by 768 target. A sample size of 2 keeps every second pixel in each
                    // direction, which uses a quarter of the memory.
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    // The second pass decodes the sampled bitmap using the same options, now with
                    // inJustDecodeBounds off.
                    Bitmap bm1 = BitmapFactory.decodeFile(photoAddress[1], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The bitmap is re-encoded as JPEG at quality 90. These bytes, not the camera
                    // file, are what gets uploaded.
                    bm1.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_applicantPhoto.setLayoutParams(params);
                    linearLayout_applicantPhoto.setBackground(new BitmapDrawable(bm1));
                    // The Base64 text of the compressed JPEG becomes the slot's photo string,
                    // which waits for the save dialog to copy it into newConnection.
                    applicantPhoto = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto1.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (requestCode == OWNER_CAMERA_REQUEST) {
            // Ownership page 1 follows the same steps, reading photoAddress[2] and setting
            // ownershipPhoto1.
            if (resultCode == RESULT_OK) {
                try {

                    linearLayout_ownershipPhoto1.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[2], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm2 = BitmapFactory.decodeFile(photoAddress[2], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm2.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_ownershipPhoto1.setLayoutParams(params);
                    linearLayout_ownershipPhoto1.setBackground(new BitmapDrawable(bm2));
                    ownershipPhoto1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto2.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (requestCode == OWNER_CAMERA_REQUEST2) {
            // Ownership page 2 follows the same steps, reading photoAddress[3] and setting
            // ownershipPhoto2.
            if (resultCode == RESULT_OK) {
                try {

                    linearLayout_ownershipPhoto2.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[3], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm3 = BitmapFactory.decodeFile(photoAddress[3], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm3.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_ownershipPhoto2.setLayoutParams(params);
                    linearLayout_ownershipPhoto2.setBackground(new BitmapDrawable(bm3));
                    ownershipPhoto2 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto3.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (requestCode == ID_PROOF_CAMERA_REQUEST) {
            // The ID proof follows the same steps, reading photoAddress[4] and setting
            // idProofPhoto.
            if (resultCode == RESULT_OK) {
                try {

                    linearLayout_idProofPhoto.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[4], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm4 = BitmapFactory.decodeFile(photoAddress[4], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm4.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_idProofPhoto.setLayoutParams(params);
                    linearLayout_idProofPhoto.setBackground(new BitmapDrawable(bm4));
                    idProofPhoto = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto4.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        else if (requestCode == ADDRESS_PROOF_CAMERA_REQUEST1) {
            // Address proof page 1 follows the same steps, reading photoAddress[5] and setting
            // addressProofPhoto1.
            if (resultCode == RESULT_OK) {

                try {

                    linearLayout_addressPhoto1.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[5], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm5 = BitmapFactory.decodeFile(photoAddress[5], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm5.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_addressPhoto1.setLayoutParams(params);
                    linearLayout_addressPhoto1.setBackground(new BitmapDrawable(bm5));
                    addressProofPhoto1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto5.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        else if (requestCode == ADDRESS_PROOF_CAMERA_REQUEST2) {
            // Address proof page 2 arrives under request code 7 but reads slot 6, photoAddress[6],
            // and sets addressProofPhoto2.
            if (resultCode == RESULT_OK) {

                try {

                    linearLayout_addressPhoto2.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[6], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm6 = BitmapFactory.decodeFile(photoAddress[6], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm6.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_addressPhoto2.setLayoutParams(params);
                    linearLayout_addressPhoto2.setBackground(new BitmapDrawable(bm6));
                    addressProofPhoto2 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto6.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Handles the answer to the combined permission request. Granted permissions are removed from
     * permissionsList. If any remain, a non-cancelable dialog either asks again for just those or
     * closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS){
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                // grantResults lines up with permissions by index, so each granted result removes
                // the permission at the same index.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionsList.remove(permissions[i]);
                }
            }
            if(permissionsList!=null && permissionsList.size()>0){
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                builder.setMessage("Enable all requested permissionsList to proceed.");
                builder.setTitle("Required Permissions Denied!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        permissionsAlertDialog.dismiss();
                        // Asks again only for what is still missing. The answer comes back to this
                        // method, so the dialog can repeat until every permission is granted or
                        // the user leaves.
                        ActivityCompat.requestPermissions(NewConnectionEntryForm_a2.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
     * Returns true when every photo slot from 1 to 6 is TRUE. Index 0, the basic-details flag, is
     * not checked. The first null or false entry ends the loop early.
     */
    public boolean isApplicationComplete(){
        boolean completed = true;
        for(int i= 1; i<newConnection.getImageUploaded().length; i++){
            if(newConnection.getImageUploaded()[i] == null || !newConnection.getImageUploaded()[i]){
                completed = false;
                break;
            }
        }
        return completed;
    }

    public void nextUploading(){
        boolean allDone = true;
        for(int i = 0; i< uploaded.length; i++){
            // A slot counts as finished when it is TRUE, or when it is FALSE after 5 or more
            // attempts. A null entry counts as unfinished.
            if(uploaded[i] == null || (!uploaded[i] && uploadAttempts[i] < 5)){
                allDone = false;
                break;
            }
        }
        if(!allDone){
            String docId = "";
            String docFlag = null;
            // start an upload for every pending image after the current index
            for(int i = currentUploadngIndex+1; i< uploaded.length; i++){
                // Picks only slots that were confirmed in the save dialog (entry not null), are
                // not yet accepted and have fewer than 5 attempts, starting after
                // currentUploadngIndex.
                if(uploaded[i]!=null && !uploaded[i] && uploadAttempts[i] < 5){
                    // The slot-to-flag mapping matches the save dialog. Photos 1 to 3 send an
                    // empty DocId, while the ID and address proofs send their selected document
                    // codes.
                    if(i == 1){ docId = ""; docFlag = "PHOTO";}
                    if(i == 2){ docId = ""; docFlag = "OWNER_PROOF1";}
                    if(i == 3){ docId = ""; docFlag = "OWNER_PROOF2";}
                    if(i == 4){ docId = newConnection.getIdProofCode(); docFlag = "IDPROOF"; }
                    if(i == 5){ docId = newConnection.getAddressProofCode(); docFlag = "ADDRESS_PROOF1"; }
                    if(i == 6){ docId = newConnection.getAddressProofCode(); docFlag = "ADDRESS_PROOF2"; }
                    currentUploadngIndex = i;
                    new SendImageAsync(this, docFlag, docId);
                }
            }
            currentUploadngIndex = 0;
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            nextUploading();
        }
    }

    /**
     * Disables editing of the basic details part of the form.
     */
    public void freezeBasicDetails(){
        // Locks the basic details once the server has stored them. The resend OTP row disappears,
        // and the name, email, address, type, location, office, load, phase and agreement inputs
        // are disabled. District and mobile were already locked by SendOtpAsync.
        linearLayout_resendOtp.setVisibility(View.GONE);
        editText_name.setEnabled(false);
        editText_email.setEnabled(false);
        editText_houseNo.setEnabled(false);
        editText_street.setEnabled(false);
        editText_addressLine1.setEnabled(false);
        editText_addressLine2.setEnabled(false);
        editText_addressLine3.setEnabled(false);

        editText_city.setEnabled(false);
        editText_load.setEnabled(false);
        editText_pincode.setEnabled(false);
        editText_khesraNo.setEnabled(false);
        editText_khataNo.setEnabled(false);

        spinner_conn_type.setEnabled(false);

        spinner_block.setEnabled(false);
        spinner_panchayat.setEnabled(false);
        spinner_village.setEnabled(false);
        spinner_division.setEnabled(false);
        spinner_subDivision.setEnabled(false);
        spinner_section.setEnabled(false);

        textView_phase_1.setEnabled(false);
        textView_phase_3.setEnabled(false);

        checkBox_agreeBasicDetailsConditions.setEnabled(false);
    }

    /**
     * This method is for showing a message in an AlertDialog with an OK button.
     * @param mssg : String : Message String
     */
    public void alertDialogShow(String mssg){
        AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
        builder.setCancelable(false);
        builder.setMessage(mssg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismisses whatever dialog alertDialogAllMessages holds; the district and block
                // download error dialogs also use this field.
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }


    /**
     * This method makes the file name and creates the directory and returns the object of
     * the file to which the image will be stored, or null if that file already exists or
     * could not be created.
     *
     * @return File : newImageFile
     */
    private File createPhotoFile(String additionInfo) {
        String imageFileName;
        // File names are the capture time, formatted as day, month, year, hour, minute and second
        // joined by underscores, followed by a fixed text and additionInfo.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        Date date = new Date();
        String date_format = dateFormat.format(date);
        imageFileName = date_format + "activity_update_contact_a3" + additionInfo;
        // The storage folder sits under the external storage root and is created, with any missing
        // parents, on first use.
        File storageFolder = new File(Environment.getExternalStorageDirectory() + "/Suvidha/NSC_Application");
        if (!storageFolder.exists()) {
            storageFolder.mkdirs();
            Log.e("NewConnection", "Directory Created.");
        }
        File newImageFile = new File(storageFolder, imageFileName + ".jpg");
        try {
            if (!newImageFile.exists()) {
                File.createTempFile(imageFileName, ".jpg", storageFolder);
                Log.e("NewConn", "File Created");
                return newImageFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Until submitBasicDetails copies a request number into the record, a plain exit
        // confirmation is shown. After that, the dialog also shows the request number. Both
        // dialogs are held in alertDialogExit, which their buttons dismiss.
        if(newConnection.getRequestNo()==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm Exit");
            builder.setMessage("Are you sure you want to exit?");
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogExit.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogExit.dismiss();
                }
            });
            alertDialogExit = builder.create();
            alertDialogExit.show();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View customDialog = View.inflate(NewConnectionEntryForm_a2.this, R.layout.dialog_application_exit_d10,null);
            builder.setView(customDialog);
            builder.setCancelable(false);
            TextView textView_requestNo = customDialog.findViewById(R.id.d10_textView_requestNo);
            CardView close = customDialog.findViewById(R.id.d10_cardView_close);
            CardView exit = customDialog.findViewById(R.id.d10_cardView_exit);
            textView_requestNo.setText(newConnection.getRequestNo());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogExit.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogExit.dismiss();
                    finish();
                }
            });
            alertDialogExit = builder.create();
            alertDialogExit.show();
        }
    }

    /**
     * Uploads one image of the application to the server through the SaveSuvidhaNSCImage
     * web service. The flag selects which image is sent.
     *
     * @return String : the server's response, or null on failure
     */
    public String uploadImageNsc(jalbelio.suvidha.org.data.NewConnection newConn, String flag, String docId){
        String uploadOutput = null;
        // Builds one SOAP 1.1 call to SaveSuvidhaNSCImage. Every known flag sends ReqNo, DocId,
        // base64PHOTO_front, base64PHOTO_back and PicFlag, and second pages go in base64PHOTO_back
        // with an empty front. Any exception, including a timeout or a reply that is not a
        // primitive, returns null, which SendImageAsync counts as a failed try.
        try {
            SoapObject soapObject = new SoapObject("http://jalbelio.co.in/", "SaveSuvidhaNSCImage");
            // Adds the username and password parameters that WebService supplies before any upload
            // field.
            WebService.addWebserviceParametersUsernamePassword(soapObject);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the call in the form that ASP.NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            envelope.addMapping("http://jalbelio.co.in/",
                    jalbelio.suvidha.org.data.NewConnection.NEW_CONN_CLASS.getSimpleName(),
                    jalbelio.suvidha.org.data.NewConnection.NEW_CONN_CLASS);
            // The authentication header from WebService goes into the SOAP header rather than the
            // body.
            Element[] header = new Element[1];
            header[0] = WebService.buildAuthHeaderGeneralWebServices();
            envelope.headerOut = header;
            // Calls time out after 60000 ms, that is, one minute.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://suvidha.example/WebService/SuvidhaWebService.asmx?WSDL/", 60000);

            // ReqNo is read from the activity's newConnection, while the photos come from newConn.
            // SendImageAsync passes the same record as newConn, so both values come from the same
            // request.
            soapObject.addProperty("ReqNo", newConnection.getRequestNo());
            // PicFlag maps PHOTO to PHOTO, OWNER_PROOF1 and OWNER_PROOF2 to OWNER_PROOF, IDPROOF
            // to ID_PROOF, and both address pages to ADD_PROOF. Whether the image is sent as front
            // or back tells the two pages apart. An unknown flag adds none of these fields, so the
            // call goes out with ReqNo alone.
            if(flag.equalsIgnoreCase("PHOTO")) {
                Log.v("NewConnection", "***********Application Photo  is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", newConn.getApplicantPhoto());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("PicFlag", flag);
            }
            else if(flag.equalsIgnoreCase("OWNER_PROOF1")) {
                Log.v("NewConnection", "***********Ownership Photo 1  is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", newConn.getOwnershipProofPhoto1());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("PicFlag", "OWNER_PROOF");
            }
            else if(flag.equalsIgnoreCase("OWNER_PROOF2")) {
                Log.v("NewConnection", "***********Ownership Photo 2  is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", "");
                soapObject.addProperty("base64PHOTO_back", newConn.getOwnershipProofPhoto2());
                soapObject.addProperty("PicFlag", "OWNER_PROOF");
            }
            else if(flag.equalsIgnoreCase("IDPROOF")) {
                Log.v("NewConnection", "***********Id Proof  is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", newConn.getIdProofPhoto());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("PicFlag", "ID_PROOF");
            }
            else if(flag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                Log.v("NewConnection", "***********Address Proof 1 is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", newConn.getAddressProofPhoto1());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("PicFlag", "ADD_PROOF");
            }
            else if(flag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                Log.v("NewConnection", "***********Address Proof 2 is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", "");
                soapObject.addProperty("base64PHOTO_back", newConn.getAddressProofPhoto2());
                soapObject.addProperty("PicFlag", "ADD_PROOF");
            }
            // The call blocks until the server answers or the timeout passes, so this method must
            // run off the main thread, as it does inside doInBackground.
            androidHttpTransport.call("http://jalbelio.co.in/SaveSuvidhaNSCImage", envelope);
            SoapPrimitive sa;
            // The reply is expected to be a single primitive value such as SUCCESS. Its text is
            // returned unchanged.
            sa = (SoapPrimitive) envelope.getResponse();
            uploadOutput = sa.toString();
        } catch (Exception e) {
            System.out.println("******************************Image Webservice Exception");
            e.printStackTrace();
            uploadOutput = null;
        }
        Log.v("NewConnSendImage", "************The result of uploading image ***  " + uploadOutput);
        return uploadOutput;
    }

    /**
     * Loads the district list when the activity opens, behind a non-cancelable progress dialog.
     * Process_Nsc downloads the districts and reports a count. On success the list is read back
     * and fills spinner_district; on failure an error dialog's OK button closes the activity.
     */
    public class GetDistrictAsync extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        List<District> districts = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        Activity activityContext;

        public GetDistrictAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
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
        protected Void doInBackground(Void... voids) {
            // Tries up to three downloads. count becomes 1 and then 2 after the first two
            // failures, and the third failure stops the loop because count is then above 1. A
            // positive count stops the loop at once.
            int count = 0;
            while(true){
                countDownloaded = processNsc.downloadDistrictList();
                if(countDownloaded>0){
                    break;
                }
                else if(count>1){
                    break;
                }
                else{
                    count++;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(countDownloaded>0){
                // After a successful download, the list shown is read through
                // getdDistrictListFromDB rather than taken from the download call.
                allDistrictList = processNsc.getdDistrictListFromDB();
                if(allDistrictList!=null && allDistrictList.size()>0){
                    fillDistrictNameList();
                    setDistrictSpinnerAdapter();
                }
            }
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                builder.setTitle("Data Download Error!");
                builder.setCancelable(false);
                builder.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                        finish();
                    }
                });
                alertDialogAllMessages = builder.create();
                alertDialogAllMessages.show();
            }
        }
    }

    /**
     * Uploads a single photo of the application, then updates the matching status views
     * and offers the final submission once the application is complete.
     */
    public class SendImageAsync extends AsyncTask<Void, Void, Void> {
        Process_Nsc processNsc = null;
        String sendResult = null;
        String verifyOtp = null;
        jalbelio.suvidha.org.data.NewConnection newConnectionAsync = null;
        Boolean isInternetNotAvailable = true;
        int picNumber = 0;
        String resultUpload = null;
        Activity activityContext;
        java.lang.String picFlag = null;
        java.lang.String docId = null;

        ProgressDialog progressDialog;

        public SendImageAsync(Activity context, java.lang.String picFlag, java.lang.String docId) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            this.picFlag = picFlag;
            this.docId = docId;
            // Keeps the activity's record from construction time. Status and attempt updates go
            // through its getImageUploaded and getUploadAttempts arrays.
            newConnectionAsync = newConnection;
            // The progress dialog is built here but shown only in onPreExecute. Unlike the
            // download dialogs, it is not made non-cancelable.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setTitle("Uploading!");
            progressDialog.setMessage("Please wait while image is uploading....");
        }

        @Override
        protected void onPreExecute() {
            Log.v("SendImageNSC", "************************"+picFlag+"*******"+docId+"******************");

            progressDialog.show();

            // picNumber is the slot number used to index the status arrays and to pick the status
            // views. An unknown flag leaves it at 0.
            switch (picFlag) {
                case "PHOTO":
                    picNumber = 1;
                    break;
                case "OWNER_PROOF1":
                    picNumber = 2;
                    break;
                case "OWNER_PROOF2":
                    picNumber = 3;
                    break;
                case "IDPROOF":
                    picNumber = 4;
                    break;
                case "ADDRESS_PROOF1":
                    picNumber = 5;
                    break;
                case "ADDRESS_PROOF2":
                    picNumber = 6;
                    break;
            }


        }

        @Override
        protected Void doInBackground(Void... params) {
            // Offline and invalid requests return marker strings instead of calling the server.
            // onPostExecute shows an alert for them and changes no counts.
            if(!Utils.isOnline(activityContext)) {
                isInternetNotAvailable = true;
                resultUpload = "NO_INTERNET";
                return null;
            }

            if(!checkValidUpload()) {
                resultUpload = "INVALID_REQUEST";
                return null;
            }

            // A null result from uploadImageNsc means the call itself failed.
            resultUpload = uploadImageNsc(newConnectionAsync, picFlag, docId);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(progressDialog.isShowing()) progressDialog.dismiss();

            // A null result counts as a failed try: the slot stays FALSE and its attempt count
            // rises by one.
            if(resultUpload == null) {
                newConnectionAsync.getImageUploaded()[picNumber] = false;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            }

            else if(resultUpload != null && !resultUpload.equalsIgnoreCase("SUCCESS")) {
                // The two marker strings return early, so the status text and buttons stay
                // unchanged and the completeness check is skipped.
                if(resultUpload.equals("INVALID_REQUEST")) {
                    Utils.generalAlert(activityContext, "Request Failed", "A validation check failed while uploading the image!");
                    return;
                }
                else if(resultUpload.equals("NO_INTERNET")) {
                    Utils.noInternetAlert(activityContext);
                    return;
                }
                // Any other reply that is not SUCCESS, ignoring case, also counts as a failed try.
                newConnectionAsync.getImageUploaded()[picNumber] = false;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            }

            else if(resultUpload != null && resultUpload.equalsIgnoreCase("SUCCESS")) {
                // SUCCESS, ignoring case, marks the slot as uploaded, and the attempt still
                // counts.
                newConnectionAsync.getImageUploaded()[picNumber] = true;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            }

            // Updates the status line of the slot. Success shows a green tick and hides the upload
            // button. Failure shows a red cross and brings back the take and delete buttons so the
            // user can retake or resend the photo.
            switch (picNumber) {
                case 1 :
                    textView_uploadStatus_applicantPhoto.setVisibility(View.VISIBLE);
                    if(newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_applicantPhoto.setText("Upload Complete");
                        textView_uploadStatus_applicantPhoto.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto1.setVisibility(View.GONE);
                    }
                    else {
                        textView_uploadStatus_applicantPhoto.setText("Upload Failed");
                        textView_uploadStatus_applicantPhoto.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                        cardView_takePhoto1.setVisibility(View.VISIBLE);
                        cardView_deletePhoto1.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2 :
                    textView_uploadStatus_ownershipPhoto1.setVisibility(View.VISIBLE);
                    if(newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_ownershipPhoto1.setText("Upload Complete");
                        textView_uploadStatus_ownershipPhoto1.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto2.setVisibility(View.GONE);
                    }
                    else {
                        textView_uploadStatus_ownershipPhoto1.setText("Upload Failed");
                        textView_uploadStatus_ownershipPhoto1.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                        cardView_takePhoto2.setVisibility(View.VISIBLE);
                        cardView_deletePhoto2.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3 :
                    textView_uploadStatus_ownershipPhoto2.setVisibility(View.VISIBLE);
                    if(newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_ownershipPhoto2.setText("Upload Complete");
                        textView_uploadStatus_ownershipPhoto2.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto3.setVisibility(View.GONE);
                    }
                    else {
                        textView_uploadStatus_ownershipPhoto2.setText("Upload Failed");
                        textView_uploadStatus_ownershipPhoto2.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                        cardView_takePhoto3.setVisibility(View.VISIBLE);
                        cardView_deletePhoto3.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4 :
                    textView_uploadStatus_idProofPhoto.setVisibility(View.VISIBLE);
                    if(newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_idProofPhoto.setText("Upload Complete");
                        textView_uploadStatus_idProofPhoto.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_idProofPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto4.setVisibility(View.GONE);
                    }
                    else {
                        textView_uploadStatus_idProofPhoto.setText("Upload Failed");
                        textView_uploadStatus_idProofPhoto.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_idProofPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                        cardView_takePhoto4.setVisibility(View.VISIBLE);
                        cardView_deletePhoto4.setVisibility(View.VISIBLE);
                        // A failed ID proof unlocks its type spinner so that a different document
                        // can be chosen.
                        spinner_idProof.setEnabled(true);
                    }
                    break;

                case 5 :
                    textView_uploadStatus_addressProofPhoto1.setVisibility(View.VISIBLE);
                    if(newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_addressProofPhoto1.setText("Upload Complete");
                        textView_uploadStatus_addressProofPhoto1.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_addressProofPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto5.setVisibility(View.GONE);
                    }
                    else {
                        textView_uploadStatus_addressProofPhoto1.setText("Upload Failed");
                        textView_uploadStatus_addressProofPhoto1.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_addressProofPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                        cardView_takePhoto5.setVisibility(View.VISIBLE);
                        cardView_deletePhoto5.setVisibility(View.VISIBLE);
                        // The address proof type stays locked while page 2 is already uploaded,
                        // because both pages were sent with the same type code.
                        if(newConnectionAsync.getImageUploaded()[6] == null || !newConnectionAsync.getImageUploaded()[6])
                            spinner_addressProof.setEnabled(true);
                    }
                    break;

                case 6 :
                    textView_uploadStatus_addressProofPhoto2.setVisibility(View.VISIBLE);
                    if(newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_addressProofPhoto2.setText("Upload Complete");
                        textView_uploadStatus_addressProofPhoto2.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_addressProofPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto6.setVisibility(View.GONE);
                    }
                    else {
                        textView_uploadStatus_addressProofPhoto2.setText("Upload Failed");
                        textView_uploadStatus_addressProofPhoto2.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_addressProofPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                        cardView_takePhoto6.setVisibility(View.VISIBLE);
                        cardView_deletePhoto6.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // Once the application is complete, show the dialog that allows the final submission
            if(isApplicationComplete()) {
                // Once all six photos are TRUE, the final submission is offered right away, and
                // the dialog's button starts FinalSubmissionAsync. This dialog also uses
                // alertDialogBasicDetailsSubmit.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                View view = View.inflate(NewConnectionEntryForm_a2.this, R.layout.nsc_app_submission_d9, null);
                builder.setView(view);
                builder.setCancelable(false);

                Button button = view.findViewById(R.id.d9_button_submit);
                // Updates the activity's request number line, with the prefix, before the dialog
                // shows.
                textView_requestNo.setText("Request No : "+newConnection.getRequestNo());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogBasicDetailsSubmit.dismiss();
                        new FinalSubmissionAsync(activityContext).execute();
                    }
                });

                alertDialogBasicDetailsSubmit = builder.create();
                alertDialogBasicDetailsSubmit.show();

            }
        }

        // An upload is valid only for an image not yet uploaded, whose file is present
        // and whose attempts are still below the limit.
        public boolean checkValidUpload() {
            // Each case applies the same three rules to its slot. The status entry must be exactly
            // FALSE, so null (never confirmed) and TRUE (already uploaded) are refused. The photo
            // string must not be empty, and fewer than 10 attempts may have been made. For
            // example, a slot with 10 failed tries is refused even though it is FALSE.
            switch (picNumber) {
                case 1:
                    if(newConnectionAsync.getImageUploaded()[picNumber] == null || (newConnectionAsync.getImageUploaded()[picNumber] != null && newConnectionAsync.getImageUploaded()[picNumber])) return false;
                    if(newConnectionAsync.getApplicantPhoto() == null || newConnectionAsync.getApplicantPhoto().length() == 0) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Applicant Photo is NULL*****");
                        return false;
                    }
                    if(newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Applicant Photo is Max Upload Attempts reached*****");
                        return false;
                    }
                    break;

                case 2:
                    if(newConnectionAsync.getImageUploaded()[picNumber] == null || (newConnectionAsync.getImageUploaded()[picNumber] != null && newConnectionAsync.getImageUploaded()[picNumber])) return false;
                    if(newConnectionAsync.getOwnershipProofPhoto1() == null || newConnectionAsync.getOwnershipProofPhoto1().length() == 0) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo1 is NULL*****");
                        return false;
                    }
                    if(newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo1 is Max Upload Attempts reached*****");
                        return false;
                    }
                    break;

                case 3:
                    if(newConnectionAsync.getImageUploaded()[picNumber] == null || (newConnectionAsync.getImageUploaded()[picNumber] != null && newConnectionAsync.getImageUploaded()[picNumber])) return false;
                    if(newConnectionAsync.getOwnershipProofPhoto2() == null || newConnectionAsync.getOwnershipProofPhoto2().length() == 0) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo2 is NULL*****");
                        return false;
                    }
                    if(newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo2 is Max Upload Attempts reached*****");
                        return false;
                    }
                    break;

                case 4:
                    if(newConnectionAsync.getImageUploaded()[picNumber] == null || (newConnectionAsync.getImageUploaded()[picNumber] != null && newConnectionAsync.getImageUploaded()[picNumber])) return false;
                    if(newConnectionAsync.getIdProofPhoto() == null || newConnectionAsync.getIdProofPhoto().length() == 0) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Id Proof Photo is NULL*****");
                        return false;
                    }
                    if(newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Id Proof is Max Upload Attempts reached*****");
                        return false;
                    }
                    break;

                case 5:
                    if(newConnectionAsync.getImageUploaded()[picNumber] == null || (newConnectionAsync.getImageUploaded()[picNumber] != null && newConnectionAsync.getImageUploaded()[picNumber])) return false;
                    if(newConnectionAsync.getAddressProofPhoto1() == null || newConnectionAsync.getAddressProofPhoto1().length() == 0) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo1 is NULL*****");
                        return false;
                    }
                    if(newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo1 is Max Upload Attempts reached*****");
                        return false;
                    }
                    break;

                case 6:
                    if(newConnectionAsync.getImageUploaded()[picNumber] == null || (newConnectionAsync.getImageUploaded()[picNumber] != null && newConnectionAsync.getImageUploaded()[picNumber])) return false;
                    if(newConnectionAsync.getAddressProofPhoto2() == null || newConnectionAsync.getAddressProofPhoto2().length() == 0) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo2 is NULL*****");
                        return false;
                    }
                    if(newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo2 is Max Upload Attempts reached*****");
                        return false;
                    }
                    break;
            }
            return true;
        }
    }

    /** Fetches Division, Sub-Division and Section for the selected block/panchayat/village. */
    public class GetDivisionSubDivisionSectionAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        /**
         * Raw rows from Process_Nsc. Each String[] holds the code at index 0 and the name at index
         * 1.
         */
        List<String []> divisionList = new ArrayList<>();
        List<String []> subDivisionList = new ArrayList<>();
        List<String []> sectionList = new ArrayList<>();
        boolean isSectionFetched = false;
        boolean isSubDivisionFetched = false;
        boolean isDivisionFetched = false;
        String blockCode = null;
        String panchayatCode = null;
        String villageCode = null;

        public GetDivisionSubDivisionSectionAsync(Activity context){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("A moment while we fetch details of nearest office..");
            progressDialog.show();

            // Codes are looked up here on the main thread, before the background work, because
            // doInBackground does not read the spinners.
            blockCode = getBlockCodeByBlockName( spinner_block.getSelectedItem().toString());
            panchayatCode = getPanchayatCodeByPanchayatName( spinner_panchayat.getSelectedItem().toString());
            villageCode = getVillageCodeByVillageName( spinner_village.getSelectedItem().toString());

            // The flags are cleared before the lookup so that a village without mappings does not
            // keep the previous village's mode.
            isBlockPanchayatVillageMappingSubDivisionEnabled = false;
            isBlockPanchayatVillageMappingDivisionEnabled = false;
            isBlockPanchayatVillageMappingSectionEnabled = false;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Levels are looked up top down, and each only when the level above returned rows. The
            // flags can therefore be true only in this order: division alone; division and
            // sub-division; or all three.
            divisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "DIVISION",null);
            if (divisionList != null && divisionList.size() > 0) {
                isBlockPanchayatVillageMappingDivisionEnabled = true;

                // sub-division
                subDivisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "SUBDIVISION", null);
                if (subDivisionList != null && subDivisionList.size() > 0) {
                    isBlockPanchayatVillageMappingSubDivisionEnabled = true;

                    // section
                    sectionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "SECTION", null);
                    if (sectionList != null && sectionList.size() > 0) {
                        isBlockPanchayatVillageMappingSectionEnabled = true;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // After the lookup the office levels are always shown as spinners, in place of the
            // name labels.
            textView_divisionName.setVisibility(View.GONE);
            textView_subDivisionName.setVisibility(View.GONE);
            textView_sectionName.setVisibility(View.GONE);
            spinner_division.setVisibility(View.VISIBLE);
            spinner_subDivision.setVisibility(View.VISIBLE);
            spinner_section.setVisibility(View.VISIBLE);


            // Mapped divisions replace the district-wide division list. The reset clears the
            // division, sub-division and section spinners, and the division names are then filled
            // from the mapping.
            if (isBlockPanchayatVillageMappingDivisionEnabled) {
                // Division
                allDivisionList = new ArrayList<Division>();
                Division division;
                for (String [] entry : divisionList) {
                    division = new Division();
                    division.setDivisionName(entry[1]);
                    division.setDivisionCode(entry[0]);
                    // Each mapped division is tagged with the code of the selected district.
                    division.setDistrictCode(getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString()));
                    allDivisionList.add(division);
                }
                // resetDivisionSpinner also resets the levels below it, which is why sub-divisions
                // and sections are rebuilt afterwards, each only when mapped.
                resetDivisionSpinner();
                fillDivisionNameList();
                setDivisionSpinnerAdapter();

                if (isBlockPanchayatVillageMappingSubDivisionEnabled) {
                    // sub-Division
                    allSubDivisionList = new ArrayList<SubDivision>();
                    SubDivision subDivision;
                    for (String [] entry : subDivisionList) {
                        subDivision = new SubDivision();
                        subDivision.setSubDivisionName(entry[1]);
                        subDivision.setSubDivisionCode(entry[0]);
                        allSubDivisionList.add(subDivision);
                    }
                    resetSubDivisionSpinner();
                    fillSubDivisionNameList();
                    setSubDivisionSpinnerAdapter();

                    if (isBlockPanchayatVillageMappingSectionEnabled) {
                        // section
                        allSectionList = new ArrayList<Section>();
                        Section section;
                        for (String[] entry : sectionList) {
                            section = new Section();
                            section.setSectionName(entry[1]);
                            section.setSectionCode(entry[0]);
                            allSectionList.add(section);
                        }
                        resetSectionSpinner();
                        fillSectionNameList();
                        setSectionSpinnerAdapter();
                    }

                }

            } else {
                // The village has no mapping, so the district-wide divisions are downloaded
                // instead. The listeners work in download mode because the flags stay false.
                String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                new GetDivisionAsync(NewConnectionEntryForm_a2.this, districtCode).execute();

            }
        }
    }

    /** Submits the completed application and shows the final result dialog. */
    public class FinalSubmissionAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        String sendResult = null;
        String verifyOtp = null;
        String docId;
        String picFlag;
        int finalSubmissionAttempts = 0;

        public FinalSubmissionAsync(Activity context){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
            Log.v("SendImageNSC", "************************"+picFlag+"*******"+docId+"******************");
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Tries the final submission up to six times and stops at the first SUCCESS, ignoring
            // case. Each failure waits 5000 ms, so six failures spend about 30 seconds sleeping in
            // the background.
            for (int i=0; i<6; i++) {
                sendResult = processNsc.finalNSCSubmission(newConnection.getRequestNo());
                if (sendResult!=null && sendResult.equalsIgnoreCase("SUCCESS")) {
                    break;
                } else {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Log.v("SendImageNSC", "************************"+picFlag+"*******"+docId+"******************"+sendResult+"*************");

            // Only an exact SUCCESS shows the completion dialog. Any other reply, or no reply,
            // shows the same delay message. Every dialog button in this method closes the
            // activity.
            if (sendResult!=null) {
                if (sendResult.equals("SUCCESS")) {
                // show dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                View view = View.inflate(NewConnectionEntryForm_a2.this, R.layout.dialog_nsc_application_submit_complete_d8, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView textView_requestNo;
                Button button_documentsUpload;
                textView_requestNo = (TextView) view.findViewById(R.id.d8_textView_requestNo);
                button_documentsUpload = (Button) view.findViewById(R.id.d8_button_documentsUpload);

                // The completion dialog shows the request number with its prefix.
                textView_requestNo.setText("Request No : " + newConnection.getRequestNo());
                button_documentsUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogBasicDetailsSubmit.dismiss();
                        finish();
                    }
                });

                alertDialogBasicDetailsSubmit = builder.create();
                alertDialogBasicDetailsSubmit.show();
            } else {
                // show result is not success .. present user with failure case
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                View view = View.inflate(NewConnectionEntryForm_a2.this, R.layout.general_dialog, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView textView_title;
                TextView textView_msg1;
                textView_title = (TextView) view.findViewById(R.id.gen_title);
                textView_msg1 = (TextView) view.findViewById(R.id.gen_msg1);
                textView_title.setText("Request Taking time");
                textView_msg1.setText("Your application submission is taking time. Check you internet connectivity and try again later");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialogBasicDetailsSubmit.dismiss();
                        finish();
                    }
                });

                alertDialogBasicDetailsSubmit = builder.create();
                alertDialogBasicDetailsSubmit.show();
            }

            } else {
                // show result is not success .. present user with failure case
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                View view = View.inflate(NewConnectionEntryForm_a2.this, R.layout.general_dialog, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView textView_title;
                TextView textView_msg1;
                textView_title = (TextView) view.findViewById(R.id.gen_title);
                textView_msg1 = (TextView) view.findViewById(R.id.gen_msg1);
                textView_title.setText("Request Taking time");
                textView_msg1.setText("Your application submission is taking time. Check you internet connectivity and try again later");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialogBasicDetailsSubmit.dismiss();
                        finish();
                    }
                });

                alertDialogBasicDetailsSubmit = builder.create();
                alertDialogBasicDetailsSubmit.show();
            }

        }
    }

    /**
     * Uploads every JPEG in the folder named after the request number under the external storage
     * root and deletes files whose names end in _uploaded.jpg. A SUCCESS reply moves the step icon
     * from half complete to done, and each try counts in uploadAttempts. picFlag and docId are not
     * constructor arguments, and onPreExecute reads picFlag, so it must be set before execute.
     */
    public class SendImageAutoTestAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        String picFlag, docId; //--Values - PHOTO, OWNER_PROOF1, OWNER_PROOF2, IDPROOF, ADDRESS_PROOF1, ADDRESS_PROOF2
        Process_Nsc processNsc = null;
        String sendResult = null, verifyOtp = null;

        public SendImageAutoTestAsync(Activity activityContext) {
            this.activityContext = activityContext;
        }

        protected void onPreExecute() {

            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************");

            // Marks the automatic upload as started, which stops the save dialog from starting
            // SendImageAsync from then on.
            uploadingProcessStarted.set(true);
            // The slot chosen by picFlag is set to FALSE (pending), and its step icon turns half
            // complete before the background work starts.
            if (picFlag.equalsIgnoreCase("PHOTO")) {

                uploaded[1] = false;
                textView_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {

                uploaded[2] = false;
                textView_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {

                uploaded[3] = false;
                textView_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("IDPROOF")) {

                uploaded[4] = false;
                textView_idProof.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {

                uploaded[5] = false;
                textView_addressProof1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {

                uploaded[6] = false;
                textView_addressProof2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            jalbelio.suvidha.org.data.NewConnection newConn = newConnection;

            // Lists the folder named after the request number. File names decide whether each
            // entry is deleted or uploaded.
            File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Suvidha" + File.separator + newConn.getRequestNo());
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // Files already marked _uploaded are removed. Other .jpg files are re-encoded and
                // sent.
                if (f.getAbsolutePath().endsWith("_uploaded.jpg")) {
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!f.getAbsolutePath().endsWith("_uploaded.jpg") && f.getAbsolutePath().endsWith(".jpg")) {
                    String path = f.getAbsolutePath();
                    ByteArrayOutputStream baos;
                    Bitmap bitmap;
                    String encodedImage;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                    int inWidth = options.outWidth;
                    int inHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);

                    // smallest scale that brings the width under 1024
                    int scale = 1;
                    // Finds the smallest integer scale that brings the width below 1024, replacing
                    // the Utils value set above. For a 3000 pixel wide image, 3000/1 and 3000/2 =
                    // 1500 are both 1024 or more, while 3000/3 = 1000 is not, so the scale is 3.
                    while (inWidth / scale >= 1024) {
                        scale++;
                    }
                    options.inSampleSize = scale;
                    Log.v("LoadChange", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                    baos = new ByteArrayOutputStream();
                    // Uses JPEG quality 100 here, against 90 in onActivityResult.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();
                    encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

                    String NAMESPACE = "http://utility.example/";
                    String URL = "https://portal.utility.example/WebService/SuvidhaWebService.asmx?WSDL/";
                    String METHOD_NAME = "SaveSuvidhaNSCImage";
                    String SOAP_ACTION = "http://utility.example/SaveSuvidhaNSCImage";
                    SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);
                    WebService.addWebserviceParametersUsernamePassword(soapRequest);
                    if (path.endsWith("Applicant_Photo.jpg")) {
                    } else if (path.endsWith("Ownership_Proof_1.jpg")) {
                    } else if (path.endsWith("Ownership_Proof_2.jpg")) {
                    } else if (path.endsWith("Id_Proof.jpg")) {
                    } else if (path.endsWith("Address_Proof_1.jpg")) {
                    } else if (path.endsWith("Address_Proof_2.jpg")) {
                    }

                    soapRequest.addProperty("ReqNo", newConnection.getRequestNo());
                    // A null docId becomes an empty string before it is added to the request.
                    if (docId==null){ docId="";}
                    soapRequest.addProperty("DocId", docId);

                    if (picFlag.equalsIgnoreCase("PHOTO")) {
                        soapRequest.addProperty("base64PHOTO_front", newConnection.getApplicantPhoto());
                        soapRequest.addProperty("base64PHOTO_back", "");
                        soapRequest.addProperty("PicFlag", picFlag);

                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        soapRequest.addProperty("base64PHOTO_front", newConnection.getOwnershipProofPhoto1());
                        soapRequest.addProperty("base64PHOTO_back", "");
                        soapRequest.addProperty("PicFlag", "OWNER_PROOF");

                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {

                        soapRequest.addProperty("base64PHOTO_front", "");
                        soapRequest.addProperty("base64PHOTO_back", newConnection.getOwnershipProofPhoto2());
                        soapRequest.addProperty("PicFlag", "OWNER_PROOF");

                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {

                        soapRequest.addProperty("base64PHOTO_front", newConnection.getOwnershipProofPhoto1());
                        soapRequest.addProperty("base64PHOTO_back", "");
                        soapRequest.addProperty("PicFlag", "ID_PROOF");

                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        soapRequest.addProperty("base64PHOTO_front", newConnection.getAddressProofPhoto1());
                        soapRequest.addProperty("base64PHOTO_back", "");
                        soapRequest.addProperty("PicFlag", "ADD_PROOF");

                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {

                        soapRequest.addProperty("base64PHOTO_front", "");
                        soapRequest.addProperty("base64PHOTO_back", newConnection.getAddressProofPhoto2());
                        soapRequest.addProperty("PicFlag", "ADD_PROOF");
                    }

                    try {
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(soapRequest);
                        // Same envelope setup as uploadImageNsc, but the transport keeps its
                        // default timeout.
                        envelope.headerOut = new Element[1];
                        envelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
                        envelope.addMapping(NAMESPACE, jalbelio.suvidha.org.data.NewConnection.NEW_CONN_CLASS.getSimpleName(), jalbelio.suvidha.org.data.NewConnection.NEW_CONN_CLASS);
                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.call(SOAP_ACTION, envelope);
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                        // sendResult keeps the reply of the last file whose call returned, and
                        // onPostExecute judges the whole task by that one value.
                        if (response != null) {
                            sendResult = response.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************" + sendResult + "*************");
            // SUCCESS sets the slot TRUE and shows a green tick. Any other reply, or none, only
            // counts a try and leaves the slot FALSE.
            if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    if (picFlag.equalsIgnoreCase("PHOTO")) {
                        uploaded[1] = true;
                        uploadAttempts[1]++;
                        textView_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        uploaded[2] = true;
                        uploadAttempts[2]++;
                        textView_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                        uploaded[3]= true;
                        uploadAttempts[3]++;
                        textView_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                        uploaded[4]= true;
                        uploadAttempts[4]++;
                        textView_idProof.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        uploaded[5]= true;
                        uploadAttempts[5]++;
                        textView_addressProof1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                        uploaded[6]= true;
                        uploadAttempts[6]++;
                        textView_addressProof2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    }
                } else {
                    if (picFlag.equalsIgnoreCase("PHOTO")) {

                        uploadAttempts[1]++;
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        uploadAttempts[2]++;
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                        uploadAttempts[3]++;
                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                        uploadAttempts[4]++;
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        uploadAttempts[5]++;
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                        uploadAttempts[6]++;
                    }
                }
            } else {
                if (picFlag.equalsIgnoreCase("PHOTO")) {
                    uploadAttempts[1]++;
                } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                    uploadAttempts[2]++;
                } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                    uploadAttempts[3]++;
                } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                    uploadAttempts[4]++;
                } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                    uploadAttempts[5]++;
                } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                    uploadAttempts[6]++;
                }
            }
        }
    }

    // *********************************  Send Form ***********************************************
    public class SendFormAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Verifies the OTP and, only if that passes, sends the basic details. On success it locks
         * the form, sets uploaded[0] and moves to screen 2.
         */
        Activity activityContext;
        Process_Nsc processNsc = null;
        String sendResult = null, verifyOtp = null;
        ProgressDialog progressDialog;
        /**
         * The record passed in. Inside this class it shadows the activity's newConnection field.
         */
        jalbelio.suvidha.org.data.NewConnection newConnection;

        public SendFormAsync(Activity activityContext, jalbelio.suvidha.org.data.NewConnection newConnection) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.newConnection = newConnection;
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The form is sent only after the server answers SUCCESS for the OTP, checked together
            // with the record's request number.
            verifyOtp = processNsc.verifyOtp(newConnection.getRequestNo(), newConnection.getOtp());
            if (verifyOtp != null && verifyOtp.length() > 0 && verifyOtp.equals("SUCCESS")) {
                sendResult = processNsc.sendForm(newConnection);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Results are judged in order. A non-empty OTP reply other than SUCCESS means a wrong
            // OTP. An empty or missing OTP reply means the check itself failed. Otherwise the form
            // reply decides.
            if (verifyOtp != null && verifyOtp.length() > 0 && !verifyOtp.equals("SUCCESS")) {

                Utils.generalAlert(NewConnectionEntryForm_a2.this, "Invalid Otp", "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");

            } else if (verifyOtp == null || verifyOtp.length() == 0) {

                Utils.generalAlert(NewConnectionEntryForm_a2.this, "OTP Verification failed", "Some unexpected error occured while submitting your form. Please try again.");

            } else if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    freezeBasicDetails();
                    // screenSequence is raised and uploaded[0] is set before the redraw, because
                    // showHideLinearLayoutMainScreen reads both values.
                    screenSequence++;
                    uploaded[0]= true;
                    showHideLinearLayoutMainScreen();
                    // Shows the request number without a prefix on the main form, while the
                    // success dialog below shows it with a prefix.
                    textView_requestNo.setText(requestNo);
                    textView_basicDetails.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activityContext);
                    builder.setCancelable(false);
                    View viewInflate = View.inflate(activityContext, R.layout.dialog_nsc_basicdetails_submitted_success_d7, null);
                    builder.setView(viewInflate);
                    TextView textView_requestNo = (TextView) viewInflate.findViewById(R.id.d7_textView_requestNo);
                    Button button_documentsUpload = (Button) viewInflate.findViewById(R.id.d7_button_documentsUpload);
                    textView_requestNo.setText("Request No : " + NewConnectionEntryForm_a2.this.requestNo);
                    button_documentsUpload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's button only closes it, because the form is already on
                            // screen 2.
                            alertBasicDetailsSubmit.dismiss();
                        }
                    });
                    alertBasicDetailsSubmit = builder.create();
                    alertBasicDetailsSubmit.show();

                } else {
                    alertDialogShow("We are facing problem in submitting your form. Please try again after some time.");
                }
            } else {
                alertDialogShow("We are facing problem in submitting your form. Please try again after some time.");

            }
        }
    }

    /**
     * Downloads the blocks of one district. On success the block spinner is rebuilt and the
     * district position is recorded as loaded. On failure an alert shows and the district spinner
     * returns to the last loaded district or to the placeholder.
     */
    public class GetBlockAsync extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        String districtCode;
        Activity activityContext;
        List<Block> blocks = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;

        public GetBlockAsync(Activity context, String districtCd){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            districtCode = districtCd;
        }

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // up to five download attempts
            int iterationCount = 0;
            do {
                countDownloaded = processNsc.downloadBlockList(districtCode);
                iterationCount = iterationCount + 1;
                if(iterationCount > 4) break;
            } while(countDownloaded <=0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(countDownloaded > 0){
                allBlockList = processNsc.getBlockListFromDB();
                if(allBlockList != null && allBlockList.size() > 0) {
                    // The reset first clears the panchayats and villages of the previous district,
                    // so no old lower levels stay selectable.
                    resetBlockSpinner();
                    fillBlockNameList();
                    setBlockSpinnerAdapter();
                    // Recording the district as loaded lets a later reselection reuse allBlockList
                    // without a download.
                    previousDistrictSelectedPosition = currentDistrictSelectedPosition;
                }
            }
            else{
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                alertDialogBuilder.setTitle("Data Download Error!");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = alertDialogBuilder.create();
                alertDialogAllMessages.show();
                // Falls back to the last district whose blocks loaded, or to the placeholder when
                // none has.
                spinner_district.setSelection(Math.max(previousDistrictSelectedPosition, 0));
            }
        }

    }

    /**
     * Downloads the villages of one panchayat, with up to three tries, and rebuilds the village
     * spinner from the list read back afterwards.
     */
    public class GetVillageAsync extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        String panchayatCode;
        Activity activityContext;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;

        public GetVillageAsync(Activity context, String panchayatCd){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            panchayatCode = panchayatCd;
        }

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // up to three download attempts
            int iterationCount = 0;
            do {
                countDownloaded = processNsc.downloadVillageList(panchayatCode);
                iterationCount = iterationCount + 1;
                if(iterationCount > 2) break;
            } while(countDownloaded <=0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(countDownloaded > 0){
                allVillageList = processNsc.getVillageListFromDB();
                if(allVillageList != null && allVillageList.size() > 0) {
                    resetVillageSpinner();
                    fillVillageNameList();
                    setVillageSpinnerAdapter();
                    // Recording the panchayat as loaded lets the panchayat listener reuse
                    // villageNameList when the same row is chosen again.
                    previousPanchayatSelectedPosition = currentPanchayatSelectedPosition;
                }
            }
            else{
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Panchayat from the list, if you do not get this error again, select back your Panchayat and continue if you do not get this message again.");
                // On failure the panchayat spinner goes back to the last panchayat whose villages
                // loaded, or to the placeholder.
                spinner_panchayat.setSelection(Math.max(previousPanchayatSelectedPosition, 0));
            }
        }
    }

    /**
     * Downloads the panchayats of one block, with up to three tries, and rebuilds the panchayat
     * spinner, which also clears the villages.
     */
    public class GetPanchayatAsync extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        String blockCode;
        Activity activityContext;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;

        public GetPanchayatAsync(Activity context, String blockCd){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            blockCode = blockCd;
        }

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // up to three download attempts
            int iterationCount = 0;
            do {
                countDownloaded = processNsc.downloadPanchayatList(blockCode);
                iterationCount = iterationCount + 1;
                if(iterationCount > 2) break;
            } while(countDownloaded <=0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(countDownloaded > 0){
                allPanchayatList = processNsc.getPanchayatListFromDB();
                if(allPanchayatList != null && allPanchayatList.size() > 0) {
                    resetPanchayatSpinner();
                    fillPanchayatNameList();
                    setPanchayatSpinnerAdapter();
                    // Recording the block as loaded lets the block listener reuse
                    // panchayatNameList when the same row is chosen again.
                    previousBlockSelectedPosition = currentBlockSelectedPosition;
                }
            }
            else{
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Block from the list, if you do not get this error again, select back your Block and continue if you do not get this message again.");
                // On failure the block spinner goes back to the last block whose panchayats
                // loaded, or to the placeholder.
                spinner_block.setSelection(Math.max(previousBlockSelectedPosition, 0));
            }
        }
    }

    /**
     * Downloads the district-wide divisions, used when a district is chosen or when the village
     * has no office mapping. This level tracks no position, and a failure only shows an alert.
     */
    public class GetDivisionAsync extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        String districtCode;
        Activity activityContext;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;

        public GetDivisionAsync(Activity context, String districtCd){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            districtCode = districtCd;
        }

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // up to three download attempts
            int iterationCount = 0;
            do {
                countDownloaded = processNsc.downloadDivisionList(districtCode);
                iterationCount = iterationCount + 1;
                if(iterationCount > 2) break;
            } while(countDownloaded <=0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(countDownloaded > 0){
                allDivisionList = processNsc.getDivisionListFromDB();
                // The reset also clears sub-divisions and sections, so any office choices below
                // the division level must be made again.
                if(allDivisionList != null && allDivisionList.size() > 0) {
                    resetDivisionSpinner();
                    fillDivisionNameList();
                    setDivisionSpinnerAdapter();
                }
            }
            else{
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    /**
     * Downloads the sub-divisions of one division and records that division as loaded, so the same
     * choice can reuse the list later.
     */
    public class GetSubDivisionAsync extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        String divisionCode;
        Activity activityContext;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;

        public GetSubDivisionAsync(Activity context, String divisionCd){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            divisionCode = divisionCd;
        }

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // up to three download attempts
            int iterationCount = 0;
            do {
                countDownloaded = processNsc.downloadSubDivisionList(divisionCode);
                iterationCount = iterationCount + 1;
                if(iterationCount > 2) break;
            } while(countDownloaded <=0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(countDownloaded > 0){
                allSubDivisionList = processNsc.getSubDivisionListFromDB();
                if(allSubDivisionList != null && allSubDivisionList.size() > 0) {
                    resetSubDivisionSpinner();
                    fillSubDivisionNameList();
                    setSubDivisionSpinnerAdapter();
                    previousDivisionSelectedPosition = currentDivisionSelectedPosition;
                }
            }
            else{
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                // On failure the division spinner goes back to the last division whose
                // sub-divisions loaded, or to the placeholder.
                spinner_division.setSelection(Math.max(previousDivisionSelectedPosition, 0));
            }
        }
    }

    /**
     * Downloads the sections of one sub-division and records that sub-division as loaded, so the
     * same choice can reuse the list later.
     */
    public class GetSectionAsync extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        String subDivisionCode;
        Activity activityContext;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;

        public GetSectionAsync(Activity context, String subDivisionCd){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            subDivisionCode = subDivisionCd;
        }

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // up to three download attempts
            int iterationCount = 0;
            do {
                countDownloaded = processNsc.downloadSectionList(subDivisionCode);
                iterationCount = iterationCount + 1;
                if(iterationCount > 2) break;
            } while(countDownloaded <=0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(countDownloaded > 0){
                allSectionList = processNsc.getSectionListFromDB();
                if(allSectionList != null && allSectionList.size() > 0) {
                    resetSectionSpinner();
                    fillSectionNameList();
                    setSectionSpinnerAdapter();
                    previousSubDivisionSelectedPosition = currentSubDivisionSelectedPosition;
                }
            }
            else{
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                // On failure the sub-division spinner goes back to the last sub-division whose
                // sections loaded, or to the placeholder.
                spinner_subDivision.setSelection(Math.max(previousSubDivisionSelectedPosition, 0));
            }
        }
    }

    /**
     * Asks the server to send an OTP for a mobile number and district. A reply containing FAIL:
     * shows the server's message, and a reply of exactly FAIL, or no reply, shows a generic error.
     * Any other reply is taken as the request number and opens the details step.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        Activity activityContext;
        Process_Nsc processNsc = null;
        String mobNo = null;
        String districtCode = null;
        String sendResult = null;

        public SendOtpAsync(Activity context, String mNo, String districtCd){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            mobNo = mNo;
            districtCode = districtCd;
        }

        @Override
        protected void onPreExecute(){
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
        protected void onPostExecute(Void result){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            String failMessage = "";
            if(sendResult != null) {
                if(sendResult.contains("FAIL:")){
                    // Drops the first six characters of the reply, so a reply of 'FAIL: some text'
                    // shows 'some text' in the alert.
                    failMessage = sendResult.substring(6);
                    Utils.generalAlert(NewConnectionEntryForm_a2.this, "FAILED", failMessage);
                }
                else if(!sendResult.equals("FAIL")){
                    // The reply becomes requestNo, which submitBasicDetails copies into the record
                    // and SendFormAsync uses to verify the OTP.
                    requestNo = sendResult;
                    // Resend stays disabled and greyed until the timer below finishes.
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor((R.color.grey2)));
                    button_resendOtp.setBackgroundColor(getResources().getColor((R.color.lightgreybackground)));
                    alertDialogShow("OTP Sent Successfully to Mobile No " + mobNo);
                    if(!sendOtpReq) sendOtpReq = true;
                    else resendOtpReq = true;

                    linearLayout_detailsFill.setVisibility(View.VISIBLE);


                    // Counts down 120000 ms in 1000 ms ticks. The button text shows whole seconds
                    // left, from about 120 down, and onFinish re-enables the button and recolours
                    // it.
                    countDownTimer = new CountDownTimer(120000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText("Resend OTP (" + String.valueOf(millisUntilFinished / 1000) + ")");
                        }

                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor((R.color.white)));
                            button_resendOtp.setBackgroundColor(getResources().getColor((R.color.red1)));
                        }
                    }.start();

                    // Locks district and mobile so the OTP stays tied to them; the change-mobile
                    // button unlocks them again.
                    textView_mobNo.setText(mobNo);
                    linearLayout_districtMobile.setVisibility(View.GONE);
                    linearLayout_navigation.setVisibility(View.VISIBLE);
                    spinner_district.setEnabled(false);
                    editText_mobNo.setEnabled(false);
                }
                else{
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }
            }
            else{
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }
}
