/*
 * Collects a new connection application in eight steps held in screenSequence: district and mobile
 * number with an OTP, then the applicant's basic details with district, block, panchayat and
 * village lookups plus optional division, sub-division and section, then six camera photos, then a
 * final submission. Each network call runs in an inner AsyncTask that calls Process_Nsc or a SOAP
 * service in the background and then updates the shared fields and spinners on the UI thread.
 * Photos are captured to files, shrunk and Base64-encoded in onActivityResult, staged into the
 * NewConnection model when Next is pressed, and sent by one long-lived SendImageAsync that keeps
 * rereading the per-slot upload state. The basic details must be saved before any photo step
 * opens; this sets the request number and the first upload flag. A REQUEST_NO intent extra instead
 * loads a saved application and opens directly at the first photo step.
 */
package jalbelio.suvidha.org.requeststatus;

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
import android.view.LayoutInflater;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.NewConnection;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService;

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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Acts as the click listener for the twelve take-photo and delete-photo cards, while the other
 * buttons and spinners get anonymous listeners in onCreate. Its inner AsyncTask classes are
 * non-static, so they read and write this activity's fields directly: the location lists, the
 * previous and current spinner positions, requestNo, newConnection and the per-slot upload arrays.
 * The step logic, the lookup tasks and the upload task therefore all work from the same state, and
 * changes to one field can affect several of them.
 */
public class NewConnectionEditForm extends AppCompatActivity implements View.OnClickListener {
    /**
     * Key of the intent extra that carries an existing request number. When onCreate finds a value
     * under it, GetFormAsync fetches that application, and the form opens at the applicant photo
     * step instead of at the OTP step.
     */
    public static final String REQUEST_NO = "REQUEST_NO";
    /**
     * Request code passed to ActivityCompat.requestPermissions, both in onCreate and again from
     * the denied-permissions dialog. onRequestPermissionsResult only reacts to results that carry
     * this code.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 6;
    /**
     * Request codes for the six camera captures. onActivityResult matches each code to its photo
     * slot, its photoAddress index, its preview layout and the field that receives the Base64
     * text.
     */
    private static final int REQUEST_IMAGE_CAPTURE1 = 1;
    private static final int REQUEST_IMAGE_CAPTURE2 = 2;
    private static final int REQUEST_IMAGE_CAPTURE3 = 3;
    private static final int REQUEST_IMAGE_CAPTURE4 = 4;
    private static final int REQUEST_IMAGE_CAPTURE5 = 5;
    /**
     * Photo slot 6 uses the value 7 so that it does not share a number with
     * REQUEST_ID_MULTIPLE_PERMISSIONS, which is 6.
     */
    private static final int REQUEST_IMAGE_CAPTURE6 = 7;
    public static final String REMARKS_INTENT = "REMARKS";
    CheckBox checkBox_agreeBasicDetailsConditions, checkBox_finalAgreement;
    CardView cardView_sendOtp, cardView_previewSubmit, cardView_takePhoto1, cardView_deletePhoto1, cardView_takePhoto2, cardView_deletePhoto2, cardView_takePhoto3, cardView_deletePhoto3, cardView_takePhoto4, cardView_deletePhoto4, cardView_takePhoto5, cardView_deletePhoto5, cardView_takePhoto6, cardView_deletePhoto6;
    LinearLayout linearLayout_detailsFill, linearLayout_resendOtp, linearLayout_districtMobile, linearLayout_applicantPhoto, linearLayout_ownershipPhoto1, linearLayout_ownershipPhoto2, linearLayout_idProofPhoto, linearLayout_addressPhoto1, linearLayout_addressPhoto2, linearLayout_containerPhoto1, linearLayout_containerPhoto2, linearLayout_containerPhoto3, linearLayout_containerPhoto4, linearLayout_containerPhoto5, linearLayout_containerPhoto6, linearLayout_heading, linearLayout_progressDetails, linearLayout_requestNo, linearLayout_navigation, linearLayout_finalSubmission, linearLayout_agricultureInputs;
    ImageView imageView_photo1, imageView_photo2, imageView_photo3, imageView_photo4, imageView_photo5, imageView_photo6;
    Button button_changeMobNo, button_resendOtp, button_back, button_next;
    AlertDialog alertDialogAllMessages, permissionsAlertDialog, alertDialogExit, alertDialogBasicDetailsSubmit, viewPhotoDialog, alertDialogSubmitPhoto, alertSubmitFinalData;
    EditText editText_name, editText_email, editText_fathersName, editText_address, editText_houseNo, editText_street, editText_city, editText_pincode, editText_khataNo, editText_khesraNo, editText_mobNo, editText_otp, editText_addressLine1, editText_addressLine2, editText_addressLine3;
    Spinner spinner_division, spinner_subDivision, spinner_section, spinner_idProof, spinner_addressProof, spinner_district, spinner_block, spinner_panchayat, spinner_village, spinner_conn_type;
    TextView textView_districtName, textView_mobNo, textView_requestNo, textView_basicDetails, textView_applicantPhoto, textView_ownershipPhoto1, textView_ownershipPhoto2, textView_idProof, textView_addressProof1, textView_addressProof2, textView_finalSubmit;
    /**
     * Location records read back from Process_Nsc's local store after each successful download.
     * They stay null until their first download and are replaced as a whole on each later one.
     * submitBasicDetails, checkOtpSentValidity and the name-to-code lookups read them.
     */
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;
    /**
     * Spinner labels built from the record lists above, with a "Select …" placeholder at index 0.
     * Spinner position p therefore refers to record p - 1 of the matching list: position 3 in the
     * block spinner, for example, is allBlockList.get(2).
     */
    List<String> districtNameList = null;
    List<String> blockNameList = null;
    List<String> panchayatNameList = null;
    List<String> villageNameList = null;
    List<String> divisionNameList = null;
    List<String> subDivisionNameList = null;
    List<String> sectionNameList = null;
    /**
     * Document codes loaded from resource arrays and indexed by the proof spinners' positions. The
     * spinner listeners store the code found at the selected position into newConnection, so the
     * spinner entries and these arrays must keep the same order and length.
     */
    List<String> idProofCodeList;
    List<String> addressProofCodeList;
    /**
     * Adapters are built anew each time a list is reset or filled. A spinner's contents are
     * replaced by setting a new adapter, not by editing the current one.
     */
    ArrayAdapter<String> districtAdapter, blockAdapter, panchayatAdapter, villageAdapter, newConnectionAdapter, divisionAdapter, subDivisionAdapter, sectionAdapter;
    /**
     * A previous position is moved to the current one only after the child list for it downloads
     * successfully. Reselecting that same position then reuses the cached names without a network
     * call. A failed or offline pick reverts the spinner to the previous position. -1 means
     * no child list is loaded.
     */
    int previousDistrictSelectedPosition = -1, previousBlockSelectedPosition = -1, previousPanchayatSelectedPosition = -1, previousDivisionSelectedPosition = -1, previousSubDivisionSelectedPosition = -1;
    /**
     * Position chosen most recently at each level, written as soon as the spinner reports the
     * selection and before any download starts. Only a successful child download copies it into
     * the matching previous field, so a pick that fails leaves the previous position in place for
     * the revert.
     */
    int currentDistrictSelectedPosition = -1, currentBlockSelectedPosition = -1, currentPanchayatSelectedPosition = -1, currentDivisionSelectedPosition = -1, currentSubDivisionSelectedPosition = -1;
    /**
     * screenSequence picks the visible step: 1 is OTP and basic details, 2 to 7 are photo slots 1
     * to 6, and 8 is final submission. Next and Back change it and then call
     * showHideLinearLayoutMainScreen. currentUploadngIndex records the slot handed over when the
     * first upload task starts.
     */
    int screenSequence = 1, currentUploadngIndex;
    /**
     * Base64 JPEG text of the latest capture for each slot, set in onActivityResult. A value here
     * only becomes part of the application when Next stages it into newConnection. The delete
     * cards clear both this field and the copy on the model.
     */
    String applicantPhoto = null, ownershipPhoto1 = null, ownershipPhoto2 = null, idProofPhoto = null, addressProofPhoto1 = null, addressProofPhoto2 = null;
    /**
     * The first successful OTP send sets sendOtpReq; every later successful send sets
     * resendOtpReq.
     */
    boolean sendOtpReq = false, resendOtpReq = false;
    /**
     * The resend countdown started by the latest successful OTP send, kept in a field so that
     * onDestroy can cancel it.
     */
    CountDownTimer timer = null;
    /**
     * Request number: either the text returned by a successful OTP send or the REQUEST_NO extra.
     * submitBasicDetails copies it onto the model, and the photo steps display it.
     */
    String requestNo = null;
    /**
     * The application being built. onCreate hands it this activity's upload arrays, and
     * GetFormAsync replaces it with the fetched record and hands that record the same arrays.
     * SendFormAsync receives it as a parameter; SendImageAsync and FinalSubmissionAsync read it
     * through this field.
     */
    NewConnection newConnection = null;
    /**
     * Permissions not yet granted. onCreate adds the missing ones, and onRequestPermissionsResult
     * removes those the user grants. A list that is still not empty after a result keeps the user
     * behind a dialog that either asks again or closes the activity.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<String>();
    /**
     * Capture file paths indexed by photo slot 1 to 6; index 0 is not written in this class. The
     * take-photo handler stores a path before it launches the camera, and onActivityResult decodes
     * the photo from that path.
     */
    String photoAddress[] = new String[7];
    /**
     * Per-slot upload state: index 0 stands for the basic details and 1 to 6 for the photos. null
     * means nothing staged, false means staged and waiting, and true means the server answered
     * SUCCESS. Final submission needs no null anywhere; the upload loop retries false entries and
     * keeps waiting on null ones.
     */
    Boolean[] uploaded = new Boolean[]{null, null, null, null, null, null, null};
    /**
     * Number of upload calls tried for each slot. SendImageAsync adds one just before each SOAP
     * call it makes.
     */
    int[] uploadAttempts = new int[]{0, 0, 0, 0, 0, 0, 0};
    Boolean[] screens = new Boolean[]{false, false, false, false, false, false, false};
    /**
     * True once an upload task has started. savePhotoDetailsDialogBox only launches SendImageAsync
     * while this is false, so photos staged later are left to the task that is already looping.
     */
    AtomicBoolean uploadingProcessStarted = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_connection_edit_form_a10);
        super.onCreate(savedInstanceState);
        checkBox_agreeBasicDetailsConditions = (CheckBox) findViewById(R.id.a10_checkBox_agreeBasicDetailsConditions);
        checkBox_finalAgreement = (CheckBox) findViewById(R.id.a10_checkBox_finalAgreement);
        cardView_sendOtp = (CardView) findViewById(R.id.a10_cardView_sendOtp);
        cardView_previewSubmit = (CardView) findViewById(R.id.a10_cardView_preview_submit);
        cardView_takePhoto1 = (CardView) findViewById(R.id.a10_cardView_takePhoto1);
        cardView_deletePhoto1 = (CardView) findViewById(R.id.a10_cardView_deletePhoto1);
        cardView_takePhoto2 = (CardView) findViewById(R.id.a10_cardView_takePhoto2);
        cardView_deletePhoto2 = (CardView) findViewById(R.id.a10_cardView_deletePhoto2);
        cardView_takePhoto3 = (CardView) findViewById(R.id.a10_cardView_takePhoto3);
        cardView_deletePhoto3 = (CardView) findViewById(R.id.a10_cardView_deletePhoto3);
        cardView_takePhoto4 = (CardView) findViewById(R.id.a10_cardView_takePhoto4);
        cardView_deletePhoto4 = (CardView) findViewById(R.id.a10_cardView_deletePhoto4);
        cardView_takePhoto5 = (CardView) findViewById(R.id.a10_cardView_takePhoto5);
        cardView_deletePhoto5 = (CardView) findViewById(R.id.a10_cardView_deletePhoto5);
        cardView_takePhoto6 = (CardView) findViewById(R.id.a10_cardView_takePhoto6);
        cardView_deletePhoto6 = (CardView) findViewById(R.id.a10_cardView_deletePhoto6);
        linearLayout_detailsFill = (LinearLayout) findViewById(R.id.a10_linearLayout_detailsFill);
        linearLayout_resendOtp = (LinearLayout) findViewById(R.id.a10_linearLayout_resendotp);
        linearLayout_districtMobile = (LinearLayout) findViewById(R.id.a10_linearLayout_getDistrictMobile);
        linearLayout_applicantPhoto = (LinearLayout) findViewById(R.id.a10_linearLayout_photo1);
        linearLayout_ownershipPhoto1 = (LinearLayout) findViewById(R.id.a10_linearLayout_photo2);
        linearLayout_ownershipPhoto2 = (LinearLayout) findViewById(R.id.a10_linearLayout_photo3);
        linearLayout_idProofPhoto = (LinearLayout) findViewById(R.id.a10_linearLayout_photo4);
        linearLayout_addressPhoto1 = (LinearLayout) findViewById(R.id.a10_linearLayout_photo5);
        linearLayout_addressPhoto2 = (LinearLayout) findViewById(R.id.a10_linearLayout_photo6);
        linearLayout_containerPhoto1 = (LinearLayout) findViewById(R.id.a10_linearLayout_container_photo1);
        linearLayout_containerPhoto2 = (LinearLayout) findViewById(R.id.a10_linearLayout_container_photo2);
        linearLayout_containerPhoto3 = (LinearLayout) findViewById(R.id.a10_linearLayout_container_photo3);
        linearLayout_containerPhoto4 = (LinearLayout) findViewById(R.id.a10_linearLayout_container_photo4);
        linearLayout_containerPhoto5 = (LinearLayout) findViewById(R.id.a10_linearLayout_container_photo5);
        linearLayout_containerPhoto6 = (LinearLayout) findViewById(R.id.a10_linearLayout_container_photo6);
        linearLayout_heading = (LinearLayout) findViewById(R.id.a10_linearLayout_heading);
        linearLayout_progressDetails = (LinearLayout) findViewById(R.id.a10_linearLayout_progressDetails);
        linearLayout_requestNo = (LinearLayout) findViewById(R.id.a10_linearLayout_request);
        linearLayout_navigation = (LinearLayout) findViewById(R.id.a10_linearLayout_navigation);
        linearLayout_finalSubmission = (LinearLayout) findViewById(R.id.a10_linearLayout_finalSubmission);
        linearLayout_agricultureInputs = (LinearLayout) findViewById(R.id.a10_linearLayout_AgricultureInputs);
        imageView_photo1 = (ImageView) findViewById(R.id.a10_imageView_photo1);
        imageView_photo2 = (ImageView) findViewById(R.id.a10_imageView_photo2);
        imageView_photo3 = (ImageView) findViewById(R.id.a10_imageView_photo3);
        imageView_photo4 = (ImageView) findViewById(R.id.a10_imageView_photo4);
        imageView_photo5 = (ImageView) findViewById(R.id.a10_imageView_photo5);
        imageView_photo6 = (ImageView) findViewById(R.id.a10_imageView_photo6);
        button_changeMobNo = (Button) findViewById(R.id.a10_button_changeMobDist);
        button_resendOtp = (Button) findViewById(R.id.a10_button_resendOtp);
        button_back = (Button) findViewById(R.id.a10_button_back);
        button_next = (Button) findViewById(R.id.a10_button_next);
        editText_otp = (EditText) findViewById(R.id.a10_editText_otp);
        editText_address = (EditText) findViewById(R.id.a10_editText_address);
        editText_email = (EditText) findViewById(R.id.a10_editText_email);
        editText_name = (EditText) findViewById(R.id.a10_editText_name);
        editText_fathersName = (EditText) findViewById(R.id.a10_editText_father_name);
        editText_mobNo = (EditText) findViewById(R.id.a10_editText_mobNo);
        editText_houseNo = (EditText) findViewById(R.id.a10_editText_houseNo);
        editText_street = (EditText) findViewById(R.id.a10_editText_street);
        editText_addressLine1 = (EditText) findViewById(R.id.a10_editText_addressLine1);
        editText_addressLine2 = (EditText) findViewById(R.id.a10_editText_addressLine2);
        editText_addressLine3 = (EditText) findViewById(R.id.a10_editText_addressLine3);
        editText_city = (EditText) findViewById(R.id.a10_editText_city);
        editText_pincode = (EditText) findViewById(R.id.a10_editText_pincode);
        editText_khataNo = (EditText) findViewById(R.id.a10_editText_khataNo);
        editText_khesraNo = (EditText) findViewById(R.id.a10_editText_khesraNo);
        spinner_district = (Spinner) findViewById(R.id.a10_spinner_selectDist1);
        spinner_block = (Spinner) findViewById(R.id.a10_spinner_block);
        spinner_panchayat = (Spinner) findViewById(R.id.a10_spinner_panchayat);
        spinner_village = (Spinner) findViewById(R.id.a10_spinner_village);
        spinner_division = (Spinner) findViewById(R.id.a10_spinner_division);
        spinner_subDivision = (Spinner) findViewById(R.id.a10_spinner_subDivision);
        spinner_section = (Spinner) findViewById(R.id.a10_spinner_section);
        spinner_conn_type = (Spinner) findViewById(R.id.a10_spinner_conn_type);
        spinner_addressProof = (Spinner) findViewById(R.id.a10_spinner_addressProof);
        spinner_idProof = (Spinner) findViewById(R.id.a10_spinner_idProof);
        // The Back and Next bar stays hidden until an OTP is sent or a saved application loads.
        // Without it no step can be left before a request number exists.
        linearLayout_navigation.setVisibility(View.GONE);
        textView_districtName = (TextView) findViewById(R.id.a10_textView_district);
        textView_mobNo = (TextView) findViewById(R.id.a10_textView_mobNo);
        textView_requestNo = (TextView) findViewById(R.id.a10_textView_requestNo);
        textView_basicDetails = (TextView) findViewById(R.id.a10_textView_basicDetails);
        textView_applicantPhoto = (TextView) findViewById(R.id.a10_textView_applicantPhoto);
        textView_ownershipPhoto1 = (TextView) findViewById(R.id.a10_textView_ownershipPhoto1);
        textView_ownershipPhoto2 = (TextView) findViewById(R.id.a10_textView_ownershipPhoto2);
        textView_idProof = (TextView) findViewById(R.id.a10_textView_idProof);
        textView_addressProof1 = (TextView) findViewById(R.id.a10_textView_addressProofPhoto1);
        textView_addressProof2 = (TextView) findViewById(R.id.a10_textView_addressProofPhoto2);
        textView_finalSubmit = (TextView) findViewById(R.id.a10_textView_finalSubmission);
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
        // The new model is handed this activity's upload-state, attempt and path arrays so that it
        // starts with the same per-slot state the step logic uses.
        newConnection = new NewConnection();
        newConnection.setUploadAttempts(uploadAttempts);
        newConnection.setImageUploaded(uploaded);
        newConnection.setPhotoAddress(photoAddress);
        // The code arrays are copied into lists here, before the spinner listeners that index them
        // are attached further down.
        String[] idProofCode = getResources().getStringArray(R.array.Id_Proof_Docs_List_Id);
        String[] addressProofCode = getResources().getStringArray(R.array.Address_Proof_Docs_List_Id);
        idProofCodeList = new ArrayList<>(Arrays.asList(idProofCode));
        addressProofCodeList = new ArrayList<>(Arrays.asList(addressProofCode));
        // Khata and khesra inputs start hidden; the connection-type listener shows them only while
        // position 1 is selected.
        linearLayout_agricultureInputs.setVisibility(View.GONE);
        cardView_sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An OTP is only sent after checkOtpSentValidity passes, which needs a district, a
                // loaded block list and a valid mobile number. The district code is found from the
                // selected name, so the district list must already be downloaded.
                if (checkOtpSentValidity() == true) {
                    if (Utils.isOnline(NewConnectionEditForm.this)) {
                        String mobNo = editText_mobNo.getText().toString();
                        // The placeholder name would give a null code here, but the validity check
                        // has already rejected position 0.
                        String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                        new SendOtpAsync(NewConnectionEditForm.this, mobNo, districtCode).execute();
                    } else {
                        Utils.noInternetAlert(NewConnectionEditForm.this);
                    }
                }
            }
        });
        cardView_previewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box is checked first; without it nothing else is tested.
                if (checkBox_finalAgreement.isChecked() == false) {
                    Utils.generalAlert(NewConnectionEditForm.this, "", "Click on Checkbox to final submission.");
                } else {
                    // The labelled loop stops at the first null it finds. Index 0 counts as well,
                    // so the basic details must be saved and all six photos staged, the second
                    // ownership and second address photos included. Entries still false, meaning
                    // photos waiting to upload, are accepted, so final submission can start while
                    // SendImageAsync is still sending.
                    Boolean[] imageUploaded = newConnection.getImageUploaded();
                    boolean allDone = true;
                    loop_check:
                    for (Boolean check : imageUploaded) {
                        if (check == null) {
                            allDone = false;
                            break loop_check;
                        }
                    }
                    if (allDone == false) {
                        Utils.generalAlert(NewConnectionEditForm.this, "All Proofs not given", "Please submit all required images to finally submit your application. Click OK then 'BACK' button below to check.");
                    } else {
                        if (Utils.isOnline(NewConnectionEditForm.this)) {
                            // The confirmation dialog opens only when online; FinalSubmissionAsync
                            // starts from that dialog's Submit button.
                            saveFinalSubmissionDialogBox(NewConnectionEditForm.this);
                        } else {
                            Utils.noInternetAlert(NewConnectionEditForm.this);
                        }
                    }
                }
            }
        });
        button_changeMobNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the district and mobile panel and unlocks both inputs so that a new
                // OTP can be requested for a different number or district.
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_districtMobile.setVisibility(View.VISIBLE);
                spinner_district.setEnabled(true);
                editText_mobNo.setEnabled(true);
                // Clearing the OTP keeps a code sent for the old number from being submitted with
                // the new one.
                editText_otp.setText("");
            }
        });
        button_resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend calls no validity check, because the district and mobile inputs were
                // locked after the last successful send and still hold the values checked then.
                // The resend button is only enabled again when the countdown finishes.
                if (Utils.isOnline(NewConnectionEditForm.this)) {
                    String mobNo = editText_mobNo.getText().toString();
                    String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                    new SendOtpAsync(NewConnectionEditForm.this, mobNo, districtCode).execute();
                } else {
                    Utils.noInternetAlert(NewConnectionEditForm.this);
                }
            }
        });
        spinner_addressProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the code at the same index as the chosen entry; position 0 stores
                // whatever code is first in the array, and the address-proof camera card refuses
                // to open while position 0 is selected.
                newConnection.setAddressProofCode(addressProofCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_idProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping for the ID proof: the code at the selected index is stored, and the
                // ID camera card refuses to open while position 0 is selected.
                newConnection.setIdProofCode(idProofCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        newConnectionAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.connection_type));
        newConnectionAdapter.setDropDownViewResource(R.layout.textview_10);
        spinner_conn_type.setAdapter(newConnectionAdapter);
        spinner_conn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 of connection_type is the one that needs khata and khesra numbers.
                // checkBasicDetailsSubmissionValidity and submitBasicDetails test the same
                // position.
                if (position == 1) {
                    linearLayout_agricultureInputs.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_agricultureInputs.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is copied to the summary label before any check, so the label
                // changes even when the download later fails and the spinner is moved back.
                textView_districtName.setText(parent.getSelectedItem().toString());
                currentDistrictSelectedPosition = position;
                // Position 0 is the placeholder; the block chain is cleared without any network
                // call.
                if (position == 0) {
                    resetBlockSpinner();
                } else {
                    // Same district as the last successful download: blockNameList is refilled
                    // from its stored blocks and the adapter rebuilt, with no network call.
                    if (previousDistrictSelectedPosition == position) {
                        // No need to reset Adapter blocks - simply set adapter
                        fillBlockNameList();
                        setBlockSpinnerAdapter();
                    } else {
                        if (Utils.isOnline(NewConnectionEditForm.this)) {
                            // A new district starts two downloads at once, one for its blocks and
                            // one for its divisions. Only GetBlockAsync marks the district as
                            // loaded, so a failed division download alone does not cause a fresh
                            // block download when the same district is picked again.
                            String disCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                            new GetBlockAsync(NewConnectionEditForm.this, disCode).execute();
                            String divisionDistrictCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                            new GetDivisionAsync(NewConnectionEditForm.this, divisionDistrictCode).execute();
                        } else {
                            // Offline, the spinner goes back to the last district whose blocks
                            // loaded, or to the placeholder when none has: Math.max turns -1 into
                            // 0. When the position changes, setSelection makes this listener run
                            // again, and position 0 takes the reset branch.
                            spinner_district.setSelection(Math.max(previousDistrictSelectedPosition, 0));
                            Utils.noInternetAlert(NewConnectionEditForm.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Block choices follow the district pattern: the placeholder clears panchayats and
                // villages, the block whose panchayats are already loaded reuses
                // panchayatNameList, and any other block downloads its panchayats.
                currentBlockSelectedPosition = position;
                if (position == 0) {
                    resetPanchayatSpinner();
                } else {
                    // Reuses panchayatNameList as it stands. The reuse is only valid because
                    // resetPanchayatSpinner sets previousBlockSelectedPosition to -1 whenever that
                    // list is cleared.
                    if (previousBlockSelectedPosition == position) {
                        // No need to reset Adapter blocks - simply set adapter
                        setPanchayatSpinnerAdapter();
                    } else {
                        if (Utils.isOnline(NewConnectionEditForm.this)) {
                            String bCode = getBlockCodeByBlockName(spinner_block.getSelectedItem().toString());
                            new GetPanchayatAsync(NewConnectionEditForm.this, bCode).execute();
                        } else {
                            // Offline, the block spinner returns to the last block whose
                            // panchayats loaded, or to the placeholder when none has.
                            spinner_block.setSelection(Math.max(previousBlockSelectedPosition, 0));
                            Utils.noInternetAlert(NewConnectionEditForm.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_panchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Panchayat choices work the same way one level down: a new panchayat downloads
                // its villages, the loaded one reuses villageNameList, and an offline pick
                // reverts.
                currentPanchayatSelectedPosition = position;
                if (position == 0) {
                    resetVillageSpinner();
                } else {
                    if (previousPanchayatSelectedPosition == position) {
                        // No need to reset Adapter Village - simply set adapter
                        setVillageSpinnerAdapter();
                    } else {
                        if (Utils.isOnline(NewConnectionEditForm.this)) {
                            String pCode = getPanchayatCodeByPanchayatName(spinner_panchayat.getSelectedItem().toString());
                            new GetVillageAsync(NewConnectionEditForm.this, pCode).execute();
                        } else {
                            spinner_panchayat.setSelection(Math.max(previousPanchayatSelectedPosition, 0));
                            Utils.noInternetAlert(NewConnectionEditForm.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Village and section choices are read straight from their spinners in submitBasicDetails,
        // so these two listeners have nothing to do.
        spinner_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Division choices mirror the block chain for sub-divisions and sections. These three
        // levels are optional for saving; submitBasicDetails skips any spinner still on its
        // placeholder.
        spinner_division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentDivisionSelectedPosition = position;
                if (position == 0) {
                    resetSubDivisionSpinner();
                } else {
                    if (previousDivisionSelectedPosition == position) {
                        // No need to reset Adapter Division - simply set adapter
                        setSubDivisionSpinnerAdapter();
                    } else {
                        if (Utils.isOnline(NewConnectionEditForm.this)) {
                            String dCode = getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString());
                            new GetSubDivisionAsync(NewConnectionEditForm.this, dCode).execute();
                        } else {
                            spinner_division.setSelection(Math.max(previousDivisionSelectedPosition, 0));
                            Utils.noInternetAlert(NewConnectionEditForm.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sub-division choices download the sections of a new sub-division, reuse the loaded ones
        // on reselect and revert when offline.
        spinner_subDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentSubDivisionSelectedPosition = position;
                if (position == 0) {
                    resetSectionSpinner();
                } else {
                    if (previousSubDivisionSelectedPosition == position) {
                        // No need to reset Adapter SubDivision - simply set adapter
                        setSectionSpinnerAdapter();
                    } else {
                        if (Utils.isOnline(NewConnectionEditForm.this)) {
                            String sCode = getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString());
                            new GetSectionAsync(NewConnectionEditForm.this, sCode).execute();
                        } else {
                            spinner_subDivision.setSelection(Math.max(previousSubDivisionSelectedPosition, 0));
                            Utils.noInternetAlert(NewConnectionEditForm.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case handles the step being left. Step 1 saves the basic details; steps 2
                // to 7 may stage the photo taken on that step; step 8 has no case because Next is
                // hidden there.
                switch (screenSequence) {
                    case 1:
                        // Step 1 cannot be left until the terms box is ticked.
                        if (checkBox_agreeBasicDetailsConditions.isChecked() == false) {
                            Utils.generalAlert(NewConnectionEditForm.this, "Terms & Conditions not Agreed", "You must agree to Terms & Conditions to proceed.");
                        } else {
                            // uploaded[0] stays null until the form is saved or a saved
                            // application is loaded. After that, Next on step 1 simply moves on
                            // and never saves the details a second time.
                            if (uploaded[0] == null) {
                                submitBasicDetails();
                            } else {
                                screenSequence++;
                                showHideLinearLayoutMainScreen();
                            }
                        }
                        break;
                    case 2:
                        // The step is raised before the staging dialog opens, so the dialog's
                        // Submit can draw the next step at once and its Cancel has to step back. A
                        // slot already staged on the model, or one with no capture at all, just
                        // moves on; a slot left uncaptured stays null and later blocks final
                        // submission.
                        screenSequence++;
                        if (applicantPhoto != null && newConnection.getApplicantPhoto() == null) {
                            savePhotoDetailsDialogBox(NewConnectionEditForm.this, "PHOTO", null);
                        } else {
                            showHideLinearLayoutMainScreen();
                        }
                        break;
                    case 3:
                        screenSequence++;
                        if (ownershipPhoto1 != null && newConnection.getOwnershipProofPhoto1() == null) {
                            savePhotoDetailsDialogBox(NewConnectionEditForm.this, "OWNER_PROOF1", null);
                        } else {
                            showHideLinearLayoutMainScreen();
                        }
                        break;
                    case 4:
                        screenSequence++;
                        if (ownershipPhoto2 != null && newConnection.getOwnershipProofPhoto2() == null) {
                            savePhotoDetailsDialogBox(NewConnectionEditForm.this, "OWNER_PROOF2", null);
                        } else {
                            showHideLinearLayoutMainScreen();
                        }
                        break;
                    case 5:
                        screenSequence++;
                        // The ID and address steps pass the chosen proof code as DOC_ID.
                        // SendImageAsync only logs that value and sends the code stored on
                        // newConnection.
                        if (idProofPhoto != null && newConnection.getIdProofPhoto() == null) {
                            savePhotoDetailsDialogBox(NewConnectionEditForm.this, "IDPROOF", newConnection.getIdProofCode());
                        } else {
                            showHideLinearLayoutMainScreen();
                        }
                        break;
                    case 6:
                        screenSequence++;
                        if (addressProofPhoto1 != null && newConnection.getAddressProofPhoto1() == null) {
                            savePhotoDetailsDialogBox(NewConnectionEditForm.this, "ADDRESS_PROOF1", newConnection.getAddressProofCode());
                        } else {
                            showHideLinearLayoutMainScreen();
                        }
                        break;
                    case 7:
                        screenSequence++;
                        if (addressProofPhoto2 != null && newConnection.getAddressProofPhoto2() == null) {
                            savePhotoDetailsDialogBox(NewConnectionEditForm.this, "ADDRESS_PROOF2", newConnection.getAddressProofCode());
                        } else {
                            showHideLinearLayoutMainScreen();
                        }
                        break;
                }
            }
        });
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only lowers screenSequence and redraws the step. Staged photos, upload
                // state and saved details stay as they are.
                switch (screenSequence) {
                    case 2:
                        // Step 1 has no Back, so leaving step 2 hides the button;
                        // showHideLinearLayoutMainScreen shows it again whenever step 2 is drawn.
                        button_back.setVisibility(View.GONE);
                        screenSequence--;
                        showHideLinearLayoutMainScreen();
                        break;
                    case 3:
                        screenSequence--;
                        showHideLinearLayoutMainScreen();
                        break;
                    case 4:
                        screenSequence--;
                        showHideLinearLayoutMainScreen();
                        break;
                    case 5:
                        screenSequence--;
                        showHideLinearLayoutMainScreen();
                        break;
                    case 6:
                        screenSequence--;
                        showHideLinearLayoutMainScreen();
                        break;
                    case 7:
                        screenSequence--;
                        showHideLinearLayoutMainScreen();
                        break;
                    case 8:
                        screenSequence--;
                        showHideLinearLayoutMainScreen();
                        break;
                }
            }
        });
        // Needed Permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.CAMERA);
        }
        // The storage checks are read on every version but used only below Android 13; from
        // Android 13 READ_MEDIA_IMAGES is requested instead. Together with the camera check above
        // they fill permissionsList before one combined request.
        int grantPermissionWriteSd = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Read SD card
        int grantPermissionReadSd = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check for READ_MEDIA_IMAGES permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            // For devices running Android 12L or below
            // Write SD
            if (grantPermissionWriteSd != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Read SD card
            if (grantPermissionReadSd != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // One request covers every missing permission; the answer arrives in
        // onRequestPermissionsResult under REQUEST_ID_MULTIPLE_PERMISSIONS.
        if (permissionsList != null && permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(NewConnectionEditForm.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
        // Step 1 is drawn before any download finishes. GetDistrictAsync then fills the district
        // spinner, and a failed district download closes the activity once its alert is
        // acknowledged.
        showHideLinearLayoutMainScreen();
        new GetDistrictAsync(NewConnectionEditForm.this).execute();
        // From the request status screen: the application's saved form leads to its photos
        requestNo = getIntent().getStringExtra(REQUEST_NO);
        // Both tasks use execute(), the serial executor, so the saved form's background download
        // only starts after the district list's background download has finished.
        if (requestNo != null) {
            new GetFormAsync(NewConnectionEditForm.this, requestNo).execute();
        }
    }

    /**
     * Confirms the final submission. The dialog is kept in alertDialogBasicDetailsSubmit, the same
     * field the basic-details confirmation and the final result dialogs use, and both buttons
     * dismiss through that field.
     */
    public void saveFinalSubmissionDialogBox(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.final_submission_d4, null);
        builder.setView(view);
        builder.setCancelable(false);
        Button button_submit, button_cancel;
        button_submit = (Button) view.findViewById(R.id.d4_button_submit);
        button_cancel = (Button) view.findViewById(R.id.d4_button_cancel);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final step's icon turns yellow while the submission runs.
                // FinalSubmissionAsync turns every icon green only when the server answers
                // SUCCESS.
                textView_finalSubmit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                alertDialogBasicDetailsSubmit.dismiss();
                // This task runs on the serial executor, while SendImageAsync runs on the thread
                // pool, so the final call is not queued behind the long upload loop.
                new FinalSubmissionAsync(NewConnectionEditForm.this).execute();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the agreement box and the upload state are left
                // as they are.
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });
        alertDialogBasicDetailsSubmit = builder.create();
        alertDialogBasicDetailsSubmit.show();
    }

    /**
     * Copies the validated inputs into newConnection and opens the confirmation dialog; network
     * work only starts from that dialog's Submit. Nothing is copied or sent when validation fails
     * or the device is offline.
     */
    public void submitBasicDetails() {
        if (checkBasicDetailsSubmissionValidity() == true) {
            if (Utils.isOnline(NewConnectionEditForm.this)) {
                if (newConnection == null) {
                    newConnection = new NewConnection();
                }
                // The OTP travels with the model; SendFormAsync verifies it against the request
                // number before the form is sent.
                newConnection.setOtp(editText_otp.getText().toString());
                // Parsed as a long. checkOtpSentValidity accepted this number before the OTP was
                // sent, and the field has been locked since then.
                newConnection.setMobileNo(Long.parseLong(editText_mobNo.getText().toString()));
                newConnection.setName(editText_name.getText().toString());
                // An empty father's or husband's name is stored as an empty string. Email, by
                // contrast, is only set when something was typed.
                if (editText_fathersName.getText() != null && editText_fathersName.getText().toString().trim().length() > 0) {
                    newConnection.setFather_husbandName(editText_fathersName.getText().toString().trim());
                } else {
                    newConnection.setFather_husbandName("");
                }
                // Pins the request number from the OTP reply onto the model; the OTP check, the
                // image uploads and the final submission all read it from there.
                newConnection.setRequestNo(requestNo);
                if (editText_email.getText() != null && editText_email.getText().toString().trim().length() > 0) {
                    newConnection.setEmail(editText_email.getText().toString().trim());
                }
                newConnection.setConnectionType(spinner_conn_type.getSelectedItem().toString());
                // Khata and khesra are kept only for connection type position 1. For any other
                // type they are sent as empty strings, even if the hidden inputs still hold text.
                if (spinner_conn_type.getSelectedItemPosition() == 1) {
                    // Agriculture
                    newConnection.setKhataNo(editText_khataNo.getText().toString().trim());
                    newConnection.setKhesraNo(editText_khesraNo.getText().toString().trim());
                } else {
                    newConnection.setKhataNo("");
                    newConnection.setKhesraNo("");
                }
                newConnection.setAddress(editText_houseNo.getText().toString().trim() + "$" + editText_street.getText().toString().trim() + "$" + editText_addressLine1.getText().toString().trim() + "$" + editText_addressLine2.getText().toString().trim() + "$" + editText_addressLine3.getText().toString().trim() + "$" + editText_city.getText().toString().trim() + "$" + editText_pincode.getText().toString().trim());
                // Spinner positions are moved down by one to skip the placeholder; district
                // position 3, for example, reads allDistrictList.get(2). These codes are held as
                // text in the records and parsed to long here, while the division, sub-division
                // and section codes below stay as text.
                newConnection.setDistrictCode(Long.parseLong(allDistrictList.get(spinner_district.getSelectedItemPosition() - 1).getDistrictCode()));
                newConnection.setBlockCode(Long.parseLong(allBlockList.get(spinner_block.getSelectedItemPosition() - 1).getBlockCode()));
                newConnection.setPanchayatCode(Long.parseLong(allPanchayatList.get(spinner_panchayat.getSelectedItemPosition() - 1).getPanchayatCode()));
                newConnection.setVillageCode(Long.parseLong(allVillageList.get(spinner_village.getSelectedItemPosition() - 1).getVillageCode()));
                // Division, sub-division and section are optional; each is set only when its
                // spinner is past the placeholder.
                if (spinner_division.getSelectedItemPosition() != 0) {
                    newConnection.setDivisionId(allDivisionList.get(spinner_division.getSelectedItemPosition() - 1).getDivisionCode());
                }
                if (spinner_subDivision.getSelectedItemPosition() != 0) {
                    newConnection.setSubDivisionId(allSubDivisionList.get(spinner_subDivision.getSelectedItemPosition() - 1).getSubDivisionCode());
                }
                if (spinner_section.getSelectedItemPosition() != 0) {
                    newConnection.setSectionId(allSectionList.get(spinner_section.getSelectedItemPosition() - 1).getSectionCode());
                }
                // The confirmation dialog shows the choice to send; until Submit is pressed the
                // model is filled but nothing has left the device.
                saveBasicDetailsDialogBox(NewConnectionEditForm.this);
            } else {
                Utils.noInternetAlert(NewConnectionEditForm.this);
            }
        }
    }

    /**
     * Asks the user to confirm the basic details. Submit starts SendFormAsync with the model
     * filled by submitBasicDetails; Cancel leaves every input editable and sends nothing.
     */
    public void saveBasicDetailsDialogBox(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_details_confirmation_d2, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        Button button_submit, button_cancel;
        button_submit = (Button) dialogView.findViewById(R.id.d2_button_submit);
        button_cancel = (Button) dialogView.findViewById(R.id.d2_button_cancel);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBasicDetailsSubmit.dismiss();
                // The task gets the model object itself and verifies the OTP before it sends
                // anything.
                new SendFormAsync(NewConnectionEditForm.this, newConnection).execute();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });
        alertDialogBasicDetailsSubmit = builder.create();
        alertDialogBasicDetailsSubmit.show();
    }

    /**
     * Confirms staging the photo named by picFlag. Submit copies the captured Base64 text into
     * newConnection, marks the slot false (waiting), hides the slot's camera and delete cards so
     * the staged photo cannot be replaced, and makes sure an upload task is running. Cancel undoes
     * the step advance that Next made before opening the dialog.
     */
    public void savePhotoDetailsDialogBox(Context context, String picFlag, String DOC_ID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_photosave_confirmation_d1, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        LinearLayout linearLayout_internetAlert = (LinearLayout) dialogView.findViewById(R.id.d1_linearLayout_no_internet_alert);
        // Staging is allowed offline; the dialog only shows a warning, and the upload task keeps
        // retrying until the network answers.
        if (Utils.isOnline(NewConnectionEditForm.this) == false && linearLayout_internetAlert != null) {
            linearLayout_internetAlert.setVisibility(View.VISIBLE);
        }
        Button button_submit, button_cancel;
        button_submit = (Button) dialogView.findViewById(R.id.d1_button_submit);
        button_cancel = (Button) dialogView.findViewById(R.id.d1_button_cancel);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picFlag maps to one slot: PHOTO 1, OWNER_PROOF1 2, OWNER_PROOF2 3, IDPROOF
                // 4, ADDRESS_PROOF1 5 and ADDRESS_PROOF2 6. These match the upload-state indexes
                // that SendImageAsync walks.
                int uploadingIndex = 0;
                if (picFlag.equalsIgnoreCase("PHOTO")) {
                    newConnection.getImageUploaded()[1] = false;
                    newConnection.setApplicantPhoto(applicantPhoto);
                    cardView_takePhoto1.setVisibility(View.GONE);
                    cardView_deletePhoto1.setVisibility(View.GONE);
                    newConnection.getImageUploaded()[1] = false;
                    uploadingIndex = 1;
                    // The half-complete icon marks a staged photo waiting to upload; the final
                    // submission turns it green.
                    textView_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                }
                if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                    newConnection.setOwnershipProofPhoto1(ownershipPhoto1);
                    cardView_takePhoto2.setVisibility(View.GONE);
                    cardView_deletePhoto2.setVisibility(View.GONE);
                    newConnection.getImageUploaded()[2] = false;
                    uploadingIndex = 2;
                    textView_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                }
                if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                    newConnection.setOwnershipProofPhoto2(ownershipPhoto2);
                    cardView_takePhoto3.setVisibility(View.GONE);
                    cardView_deletePhoto3.setVisibility(View.GONE);
                    newConnection.getImageUploaded()[3] = false;
                    uploadingIndex = 3;
                    textView_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                }
                if (picFlag.equalsIgnoreCase("IDPROOF")) {
                    // Locking the ID proof spinner keeps the code sent with the upload in line
                    // with the document photographed.
                    spinner_idProof.setEnabled(false);
                    newConnection.setIdProofPhoto(idProofPhoto);
                    cardView_takePhoto4.setVisibility(View.GONE);
                    cardView_deletePhoto4.setVisibility(View.GONE);
                    newConnection.getImageUploaded()[4] = false;
                    uploadingIndex = 4;
                    textView_idProof.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                }
                if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                    // The address proof spinner is locked the same way, and both address photos
                    // are sent with the code chosen here.
                    spinner_addressProof.setEnabled(false);
                    newConnection.setAddressProofPhoto1(addressProofPhoto1);
                    cardView_takePhoto5.setVisibility(View.GONE);
                    cardView_deletePhoto5.setVisibility(View.GONE);
                    newConnection.getImageUploaded()[5] = false;
                    uploadingIndex = 5;
                    textView_addressProof1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                }
                if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                    newConnection.setAddressProofPhoto2(addressProofPhoto2);
                    cardView_takePhoto6.setVisibility(View.GONE);
                    cardView_deletePhoto6.setVisibility(View.GONE);
                    newConnection.getImageUploaded()[6] = false;
                    uploadingIndex = 6;
                    textView_addressProof2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                }
                alertDialogSubmitPhoto.dismiss();
                // Only the first staging starts a task. A task that is already running rereads the
                // upload state on every pass, so a slot set to false here is picked up on its next
                // loop.
                if (uploadingProcessStarted.get() == false) {
                    // Uploading not started yet
                    // Start uploading
                    Log.v("NewConnection", "************Entering image uploading process *******************");
                    currentUploadngIndex = uploadingIndex;
                    // The thread-pool executor lets this long-running loop, with its ten-second
                    // waits, run beside the lookup and submission tasks that use the serial
                    // execute().
                    new SendImageAsync(NewConnectionEditForm.this, picFlag, DOC_ID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // Redraws with the step that Next already raised, so the next photo slot appears.
                showHideLinearLayoutMainScreen();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next raised screenSequence before opening this dialog; lowering it keeps the
                // user on the photo they chose not to stage.
                screenSequence--;
                alertDialogSubmitPhoto.dismiss();
            }
        });
        alertDialogSubmitPhoto = builder.create();
        alertDialogSubmitPhoto.show();
    }

    /**
     * Shows the panels of one step only. allHide first clears every step panel, and each case
     * turns on what its step needs; the final step hides the Next button. Values outside 1 to 8
     * change nothing.
     */
    public void showHideLinearLayoutMainScreen() {
        switch (screenSequence) {
            case 1:
                allHide();
                linearLayout_heading.setVisibility(View.VISIBLE);
                linearLayout_districtMobile.setVisibility(View.VISIBLE);
                // Once the basic details are saved or loaded, step 1 shows the filled details
                // instead of the district and mobile panel.
                if (uploaded[0] != null && uploaded[0] == true) {
                    linearLayout_detailsFill.setVisibility(View.VISIBLE);
                    linearLayout_districtMobile.setVisibility(View.GONE);
                }
                break;
            case 2:
                allHide();
                linearLayout_requestNo.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                // Back appears from step 2 onward; the Back handler hides it again on the way back
                // to step 1.
                button_back.setVisibility(View.VISIBLE);
                break;
            case 3:
                allHide();
                linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                break;
            case 4:
                allHide();
                linearLayout_containerPhoto3.setVisibility(View.VISIBLE);
                break;
            case 5:
                allHide();
                linearLayout_containerPhoto4.setVisibility(View.VISIBLE);
                break;
            case 6:
                allHide();
                linearLayout_containerPhoto5.setVisibility(View.VISIBLE);
                // Steps 6 and 7 show Next again, because step 8 hides it and Back from step 8
                // passes through step 7. Steps 3 to 5 leave Next as they find it.
                button_next.setVisibility(View.VISIBLE);
                break;
            case 7:
                allHide();
                linearLayout_containerPhoto6.setVisibility(View.VISIBLE);
                button_next.setVisibility(View.VISIBLE);
                break;
            case 8:
                allHide();
                linearLayout_finalSubmission.setVisibility(View.VISIBLE);
                // Step 8 has no Next; the preview-and-submit card is the only way forward from
                // here.
                button_next.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Leaves the heading, request number, navigation, back and Next buttons alone. Those keep
     * whatever state the last step gave them.
     */
    public void allHide() {
        linearLayout_districtMobile.setVisibility(View.GONE);
        linearLayout_detailsFill.setVisibility(View.GONE);
        linearLayout_containerPhoto1.setVisibility(View.GONE);
        linearLayout_containerPhoto2.setVisibility(View.GONE);
        linearLayout_containerPhoto3.setVisibility(View.GONE);
        linearLayout_containerPhoto4.setVisibility(View.GONE);
        linearLayout_containerPhoto5.setVisibility(View.GONE);
        linearLayout_containerPhoto6.setVisibility(View.GONE);
        linearLayout_finalSubmission.setVisibility(View.GONE);
    }

    /**
     * Checks in order that a district is chosen, its block list is loaded, a mobile number is
     * present and that number is valid, showing an alert for the first failure only.
     */
    public boolean checkOtpSentValidity() {
        boolean validity = true;
        if (spinner_district.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEditForm.this, "No District Selected", "Please select a district to continue.");
            validity = false;
        } else {
            // A district whose block download failed is rejected here, so an OTP is never
            // requested before the location lists for the form exist.
            if (allBlockList == null || allBlockList.size() == 0) {
                Utils.generalAlert(NewConnectionEditForm.this, "Required Data not fetched!", "We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
                validity = false;
            } else {
                if (editText_mobNo.getText() == null || editText_mobNo.getText().toString().length() == 0) {
                    Utils.generalAlert(NewConnectionEditForm.this, "Mobile No Blank", "Mobile No can not be left blank.");
                    validity = false;
                } else {
                    // The number's format is judged by Utils.isValidMobile; a blank number was
                    // already caught above.
                    if (Utils.isValidMobile(editText_mobNo.getText().toString()) == false) {
                        Utils.generalAlert(NewConnectionEditForm.this, "Invalid Mobile No", "Enter a valid Mobile No.");
                        validity = false;
                    }
                }
            }
        }
        return validity;
    }

    /**
     * Validates the step 1 form top to bottom and stops at the first failing rule, with one alert
     * for it. Rules that depend on the connection type use its spinner position: 1 needs father's
     * or husband's name plus khata and khesra, 2 needs the father's or husband's name, and every
     * type except 1 needs a house number.
     */
    public boolean checkBasicDetailsSubmissionValidity() {
        boolean validity = true;
        if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEditForm.this, "OTP!", "OTP can not be left blank.");
            validity = false;
        } else if (editText_otp.getText().toString().trim().length() != 6) {
            Utils.generalAlert(NewConnectionEditForm.this, "OTP!", "OTP looks invalid. Kindly fill correct OTP!");
            validity = false;
        } else if (spinner_conn_type.getSelectedItemPosition() == 0) {
            Utils.generalAlert(NewConnectionEditForm.this, "Connection Type not selected!", "Please select connection type.");
            validity = false;
        } else if (editText_name.getText() == null || editText_name.getText().toString().trim().length() == 0) {
            Utils.generalAlert(NewConnectionEditForm.this, "Consumer Name is blank", "Name can not be left blank.");
            validity = false;
        } else {
            // The father's or husband's name may be left empty for types beyond position 2.
            if ((editText_fathersName.getText() == null || editText_fathersName.getText().toString().trim().length() == 0) && (spinner_conn_type.getSelectedItemPosition() == 1 || spinner_conn_type.getSelectedItemPosition() == 2)) {
                Utils.generalAlert(NewConnectionEditForm.this, "Father's/ Husband's Name is blank", "Father's/ Husband's can not be left blank if Connection Type is Agriculture or Domestic.");
                validity = false;
            } else {
                if (spinner_conn_type.getSelectedItemPosition() == 1) {
                    if (editText_khataNo.getText() == null || editText_khataNo.getText().toString().trim().length() == 0) {
                        Utils.generalAlert(NewConnectionEditForm.this, "खाता संख्या", "खाता संख्या can not be left blank if Connection Type is Agriculture.");
                        validity = false;
                    } else if (editText_khesraNo.getText() == null || editText_khesraNo.getText().toString().trim().length() == 0) {
                        Utils.generalAlert(NewConnectionEditForm.this, "खेसरा संख्या", "खेसरा संख्या can not be left blank if Connection Type is Agriculture.");
                        validity = false;
                    }
                }
                // The address and location checks only run once the type-specific checks have
                // passed.
                if (validity == true) {
                    if ((editText_houseNo.getText() == null || editText_houseNo.getText().toString().trim().length() == 0) && spinner_conn_type.getSelectedItemPosition() != 1) {
                        Utils.generalAlert(NewConnectionEditForm.this, "House / Bulding No is blank", "House / Bulding No can not be left blank.");
                        validity = false;
                    } else {
                        if (editText_street.getText() == null || editText_street.getText().toString().trim().length() == 0) {
                            Utils.generalAlert(NewConnectionEditForm.this, "Street is blank", "Street can not be left blank.");
                            validity = false;
                        } else {
                            if (editText_city.getText() == null || editText_city.getText().toString().trim().length() == 0) {
                                Utils.generalAlert(NewConnectionEditForm.this, "City is blank", "City can not be left blank.");
                                validity = false;
                            } else {
                                if (editText_pincode.getText() == null || editText_pincode.getText().toString().trim().length() == 0) {
                                    Utils.generalAlert(NewConnectionEditForm.this, "PinCode is blank", "PinCode can not be left blank.");
                                    validity = false;
                                } else {
                                    // The pincode is checked by length only: "12345" fails and any
                                    // six characters pass.
                                    if (editText_pincode.getText().toString().trim().length() != 6) {
                                        Utils.generalAlert(NewConnectionEditForm.this, "Invalid PinCode", "Kindly fill a valid PinCode. It must be a 6 digit number.");
                                        validity = false;
                                    } else {
                                        // Email is optional; a value that is not blank must pass
                                        // Utils.isValidEmail.
                                        if (editText_email.getText() != null && editText_email.getText().toString().trim().length() > 0 && Utils.isValidEmail(editText_email.getText().toString().trim()) == false) {
                                            Utils.generalAlert(NewConnectionEditForm.this, "Invalid Email", "Kindly fill a valid Email.");
                                            validity = false;
                                        } else {
                                            // Block, panchayat and village must be past the
                                            // placeholder, so the index-minus-one lookups in
                                            // submitBasicDetails never read position 0.
                                            if (spinner_block.getSelectedItemPosition() == 0) {
                                                Utils.generalAlert(NewConnectionEditForm.this, "Block not selected!", "Please select Block.");
                                                validity = false;
                                            } else {
                                                if (spinner_panchayat.getSelectedItemPosition() == 0) {
                                                    Utils.generalAlert(NewConnectionEditForm.this, "Panchayat not selected!", "Please select Panchayat.");
                                                    validity = false;
                                                } else {
                                                    if (spinner_village.getSelectedItemPosition() == 0) {
                                                        Utils.generalAlert(NewConnectionEditForm.this, "Village not selected!", "Please select Village.");
                                                        validity = false;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return validity;
    }

    /**
     * Checks the required photos on newConnection in the order applicant, first ownership, ID and
     * first address proof, alerting on the first one missing. The second ownership and second
     * address photos are not part of this check.
     */
    public boolean checkFinalSubmissionValidity() {
        boolean validity = true;
        if (newConnection.getApplicantPhoto() == null || newConnection.getApplicantPhoto().length() == 0) {
            Utils.generalAlert(NewConnectionEditForm.this, "Applicant Photo not taken!", "Please take Applicant Photo.");
            validity = false;
        } else if (newConnection.getOwnershipProofPhoto1() == null || newConnection.getOwnershipProofPhoto1().length() == 0) {
            Utils.generalAlert(NewConnectionEditForm.this, "Resedential Ownership Photo not taken!", "Please take atleast one Resedential Ownership Photo.");
            validity = false;
        } else if (newConnection.getIdProofPhoto() == null || newConnection.getIdProofPhoto().length() == 0) {
            Utils.generalAlert(NewConnectionEditForm.this, "Identity Proof Photo not taken!", "Please take Identity Proof Photo.");
            validity = false;
        } else if (newConnection.getAddressProofPhoto1() == null || newConnection.getAddressProofPhoto1().length() == 0) {
            Utils.generalAlert(NewConnectionEditForm.this, "Address Proof Photo not taken!", "Please take Address Proof Photo.");
            validity = false;
        }
        return validity;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops its ticks from writing to the resend button after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        // Lets the upload task stop once nothing staged is left to send.
        if (newConnection != null) {
            newConnection.setActivityFinished(true);
        }
        super.onDestroy();
    }

    /**
     * Handles the twelve photo cards. A delete card clears a capture that has not been staged; a
     * take card opens the camera into a new file, after the prerequisite some slots need.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a10_cardView_deletePhoto2:
                // Deleting clears both the captured text and the copy on newConnection and hides
                // the preview; with no capture it does nothing. Once a slot is staged its delete
                // card is hidden, so a staged photo cannot be removed this way.
                if (ownershipPhoto1 == null || ownershipPhoto1.length() == 0) {
                } else {
                    ownershipPhoto1 = null;
                    newConnection.setOwnershipProofPhoto1(null);
                    linearLayout_ownershipPhoto1.setVisibility(View.GONE);
                }
                break;
            case R.id.a10_cardView_deletePhoto3:
                if (ownershipPhoto2 == null || ownershipPhoto2.length() == 0) {
                } else {
                    ownershipPhoto2 = null;
                    newConnection.setOwnershipProofPhoto2(null);
                    linearLayout_ownershipPhoto2.setVisibility(View.GONE);
                }
                break;
            case R.id.a10_cardView_deletePhoto4:
                if (idProofPhoto == null || idProofPhoto.length() == 0) {
                } else {
                    idProofPhoto = null;
                    newConnection.setIdProofPhoto(null);
                    linearLayout_idProofPhoto.setVisibility(View.GONE);
                }
                break;
            case R.id.a10_cardView_deletePhoto5:
                if (addressProofPhoto1 == null || addressProofPhoto1.length() == 0) {
                } else {
                    addressProofPhoto1 = null;
                    newConnection.setAddressProofPhoto1(null);
                    linearLayout_addressPhoto1.setVisibility(View.GONE);
                }
                break;
            case R.id.a10_cardView_deletePhoto6:
                if (addressProofPhoto2 == null || addressProofPhoto2.length() == 0) {
                } else {
                    addressProofPhoto2 = null;
                    newConnection.setAddressProofPhoto2(null);
                    linearLayout_addressPhoto2.setVisibility(View.GONE);
                }
                break;
            // The applicant photo's delete card follows the same rule as the others.
            case R.id.a10_cardView_deletePhoto1:
                if (applicantPhoto == null || applicantPhoto.length() == 0) {
                } else {
                    applicantPhoto = null;
                    newConnection.setApplicantPhoto(null);
                    linearLayout_applicantPhoto.setVisibility(View.GONE);
                }
                break;
            // The camera only opens when the device reports a camera and some app handles
            // ACTION_IMAGE_CAPTURE; with no such app the click does nothing.
            case R.id.a10_cardView_takePhoto1:
                // Check whether device has a camera or not.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    // Capture Photo by android camera.
                    Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //Capture Photo using default Camera
                    if (captureImageIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        // The model's request number is passed along with a label for the slot. A
                        // null result means no file was made, and the camera is not started.
                        photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Applicant_Photo");
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            String currentPhotoPath = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(NewConnectionEditForm.this, photoFile);
                            // The path is saved before the camera opens, because onActivityResult
                            // only receives the result code and has to decode the photo from this
                            // file.
                            photoAddress[1] = currentPhotoPath;
                            // Send Photo file uri to start camera activity
                            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Starting an Activity to Hear a Result using Camera.
                            startActivityForResult(captureImageIntent, REQUEST_IMAGE_CAPTURE1);
                        } else {
                            Toast.makeText(NewConnectionEditForm.this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(NewConnectionEditForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a10_cardView_takePhoto2:
                // Check whether device has a camera or not.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    // Capture Photo by android camera.
                    Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //Capture Photo using default Camera
                    if (captureImageIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Ownership_Proof_1");
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            String currentPhotoPath = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(NewConnectionEditForm.this, photoFile);
                            photoAddress[2] = currentPhotoPath;
                            // Send Photo file uri to start camera activity
                            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Starting an Activity to Hear a Result using Camera.
                            startActivityForResult(captureImageIntent, REQUEST_IMAGE_CAPTURE2);
                        } else {
                            Toast.makeText(NewConnectionEditForm.this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(NewConnectionEditForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a10_cardView_takePhoto3:
                // The second ownership photo needs the first one already staged on newConnection,
                // not just captured; it is later sent as the back image under the same proof flag.
                if (newConnection.getOwnershipProofPhoto1() == null || newConnection.getOwnershipProofPhoto1().length() == 0) {
                    Utils.generalAlert(NewConnectionEditForm.this, "No Ownership Proof 1st Photo found", "You must first take the image for Ownership Proof in Previous Screen. Click OK then Press Back button below to go to previous screen.");
                } else {
                    // Check whether device has a camera or not.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        // Capture Photo by android camera.
                        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //Capture Photo using default Camera
                        if (captureImageIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Ownership_Proof_2");
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                String currentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(NewConnectionEditForm.this, photoFile);
                                photoAddress[3] = currentPhotoPath;
                                // Send Photo file uri to start camera activity
                                captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // Starting an Activity to Hear a Result using Camera.
                                startActivityForResult(captureImageIntent, REQUEST_IMAGE_CAPTURE3);
                            } else {
                                Toast.makeText(NewConnectionEditForm.this, "We have not found any Photo path for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(NewConnectionEditForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.a10_cardView_takePhoto4:
                // The ID photo needs a proof type chosen first, since that type's code goes out
                // with the upload.
                if (spinner_idProof.getSelectedItemPosition() == 0) {
                    Utils.generalAlert(NewConnectionEditForm.this, "No Id Proof Selected", "Please select the Id proof from the list!");
                } else {
                    // Check whether device has a camera or not.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        // Capture Photo by android camera.
                        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //Capture Photo using default Camera
                        if (captureImageIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Id_Proof");
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                String currentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(NewConnectionEditForm.this, photoFile);
                                photoAddress[4] = currentPhotoPath;
                                // Send Photo file uri to start camera activity
                                captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // Starting an Activity to Hear a Result using Camera.
                                startActivityForResult(captureImageIntent, REQUEST_IMAGE_CAPTURE4);
                            } else {
                                Toast.makeText(NewConnectionEditForm.this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(NewConnectionEditForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.a10_cardView_takePhoto5:
                // The first address photo likewise needs an address proof type chosen first.
                if (spinner_addressProof.getSelectedItemPosition() == 0) {
                    Utils.generalAlert(NewConnectionEditForm.this, "No Address Proof Selected", "Please select the Address proof from the list!");
                } else {
                    // Check whether device has a camera or not.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        // Capture Photo by android camera.
                        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //Capture Photo using default Camera
                        if (captureImageIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Address_Proof_1");
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                String currentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(NewConnectionEditForm.this, photoFile);
                                photoAddress[5] = currentPhotoPath;
                                // Send Photo file uri to start camera activity
                                captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // Starting an Activity to Hear a Result using Camera.
                                startActivityForResult(captureImageIntent, REQUEST_IMAGE_CAPTURE5);
                            } else {
                                Toast.makeText(NewConnectionEditForm.this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(NewConnectionEditForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.a10_cardView_takePhoto6:
                // Same rule as the second ownership photo: the first address photo must be staged
                // before the second can be taken.
                if (newConnection.getAddressProofPhoto1() == null || newConnection.getAddressProofPhoto1().length() == 0) {
                    Utils.generalAlert(NewConnectionEditForm.this, "No Address Proof 1st Photo Clicked", "You must first take the image for Address Proof in Previous Screen. Click OK then Press Back button below to go to previous screen.");
                } else {
                    // Check whether device has a camera or not.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        // Capture Photo by android camera.
                        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //Capture Photo using default Camera
                        if (captureImageIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Address_Proof_2");
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                String currentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(NewConnectionEditForm.this, photoFile);
                                photoAddress[6] = currentPhotoPath;
                                // Send Photo file uri to start camera activity
                                captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // Starting an Activity to Hear a Result using Camera.
                                startActivityForResult(captureImageIntent, REQUEST_IMAGE_CAPTURE6);
                            } else {
                                Toast.makeText(NewConnectionEditForm.this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(NewConnectionEditForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Decodes image bytes into a bitmap and shows it in a dialog that cannot be cancelled by
     * tapping outside. photo must not be null, since its length is read.
     */
    public void alertDialogShowPhoto(byte[] photo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
        LayoutInflater inflater = (LayoutInflater) NewConnectionEditForm.this.getSystemService(NewConnectionEditForm.this.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.photo_dialog_d1, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.d1_imageView_photo);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        builder.create();
        builder.show();
    }

    /**
     * Linear search by exact, case-sensitive name that returns the first match's code with
     * surrounding spaces trimmed. Returns null when the list is not loaded, the name is empty or
     * nothing matches, which includes the "Select District" placeholder.
     */
    public String getDistrictCodeByDistrictName(String nameToSearch) {
        String districtCode = null;
        if (allDistrictList != null && allDistrictList.size() != 0) {
            if (nameToSearch != null && nameToSearch.length() != 0) {
                for (District district : allDistrictList) {
                    if (district.getDistrictName().equals(nameToSearch) == true) {
                        districtCode = district.getDistrictCode().trim();
                        break;
                    }
                }
            }
        }
        return districtCode;
    }

    /**
     * Rebuilds the district labels from allDistrictList with the placeholder first. With no
     * districts loaded it leaves the old labels untouched.
     */
    public void fillDistrictNameList() {
        if (allDistrictList != null && allDistrictList.size() != 0) {
            if (districtNameList != null && districtNameList.size() > 0) {
                // Emptying the old list before replacing it also empties the adapter still built
                // on it, so that adapter shows no stale names.
                districtNameList.removeAll(districtNameList);
            }
            districtNameList = new ArrayList<String>();
            // The placeholder at index 0 is what makes spinner position p match record p - 1.
            districtNameList.add("Select District");
            for (District district : allDistrictList) {
                districtNameList.add(district.getDistrictName());
            }
        }
    }

    public void setDistrictSpinnerAdapter() {
        // The district spinner's closed view uses textview_20dp, while every other level uses the
        // platform dropdown row.
        districtAdapter = new ArrayAdapter<String>(this, R.layout.textview_20dp, districtNameList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_district.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();
    }

    /**
     * Same exact-match search as the district lookup, but the code comes back untrimmed; null
     * means no match.
     */
    public String getBlockCodeByBlockName(String nameToSearch) {
        String blockCode = null;
        if (allBlockList != null && allBlockList.size() != 0) {
            if (nameToSearch != null && nameToSearch.length() != 0) {
                for (Block block : allBlockList) {
                    if (block.getBlockName().equals(nameToSearch) == true) {
                        blockCode = block.getBlockCode();
                        break;
                    }
                }
            }
        }
        return blockCode;
    }

    /**
     * Rebuilds block labels from allBlockList, placeholder first; the district listener also calls
     * it to restore the labels of an already loaded district without downloading.
     */
    public void fillBlockNameList() {
        if (allBlockList != null && allBlockList.size() != 0) {
            if (blockNameList != null && blockNameList.size() > 0) {
                blockNameList.removeAll(blockNameList);
            }
            blockNameList = new ArrayList<String>();
            blockNameList.add("Select Block");
            for (Block block : allBlockList) {
                blockNameList.add(block.getBlockName());
            }
        }
    }

    /**
     * Installs a new adapter over blockNameList, which replaces the spinner's whole contents.
     */
    public void setBlockSpinnerAdapter() {
        blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, blockNameList);
        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_block.setAdapter(blockAdapter);
        blockAdapter.notifyDataSetChanged();
    }

    /**
     * Exact-match search over allPanchayatList; null for an unloaded list, an empty name or no
     * match.
     */
    public String getPanchayatCodeByPanchayatName(String nameToSearch) {
        String panchayatCode = null;
        if (allPanchayatList != null && allPanchayatList.size() != 0) {
            if (nameToSearch != null && nameToSearch.length() != 0) {
                for (Panchayat panchayat : allPanchayatList) {
                    if (panchayat.getPanchayatName().equals(nameToSearch) == true) {
                        panchayatCode = panchayat.getPanchayatCode();
                        break;
                    }
                }
            }
        }
        return panchayatCode;
    }

    /**
     * Rebuilds panchayat labels, placeholder first; an empty or unloaded list leaves the labels as
     * they were.
     */
    public void fillPanchayatNameList() {
        if (allPanchayatList != null && allPanchayatList.size() != 0) {
            if (panchayatNameList != null && panchayatNameList.size() > 0) {
                panchayatNameList.removeAll(panchayatNameList);
            }
            panchayatNameList = new ArrayList<String>();
            panchayatNameList.add("Select Panchayat");
            for (Panchayat panchayat : allPanchayatList) {
                panchayatNameList.add(panchayat.getPanchayatName());
            }
        }
    }

    /**
     * Installs a new adapter over panchayatNameList; the block listener uses this alone to show a
     * loaded block's panchayats again.
     */
    public void setPanchayatSpinnerAdapter() {
        panchayatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, panchayatNameList);
        panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_panchayat.setAdapter(panchayatAdapter);
        panchayatAdapter.notifyDataSetChanged();
    }

    /**
     * Exact-match search over allVillageList with the same null results as the other lookups.
     */
    public String getVillageCodeByVillageName(String nameToSearch) {
        String villageCode = null;
        if (allVillageList != null && allVillageList.size() != 0) {
            if (nameToSearch != null && nameToSearch.length() != 0) {
                for (Village village : allVillageList) {
                    if (village.getVillageName().equals(nameToSearch) == true) {
                        villageCode = village.getVillageCode();
                        break;
                    }
                }
            }
        }
        return villageCode;
    }

    /**
     * Rebuilds village labels, placeholder first, only when village records are loaded.
     */
    public void fillVillageNameList() {
        if (allVillageList != null && allVillageList.size() != 0) {
            if (villageNameList != null && villageNameList.size() > 0) {
                villageNameList.removeAll(villageNameList);
            }
            villageNameList = new ArrayList<String>();
            villageNameList.add("Select Village");
            for (Village village : allVillageList) {
                villageNameList.add(village.getVillageName());
            }
        }
    }

    /**
     * Installs a new adapter over villageNameList.
     */
    public void setVillageSpinnerAdapter() {
        villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, villageNameList);
        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_village.setAdapter(villageAdapter);
        villageAdapter.notifyDataSetChanged();
    }

    /**
     * Exact-match search over allDivisionList; the division listener uses it to find the code for
     * the sub-division download.
     */
    public String getDivisionCodeByDivisionName(String nameToSearch) {
        String divisionCode = null;
        if (allDivisionList != null && allDivisionList.size() != 0) {
            if (nameToSearch != null && nameToSearch.length() != 0) {
                for (Division division : allDivisionList) {
                    if (division.getDivisionName().equals(nameToSearch) == true) {
                        divisionCode = division.getDivisionCode();
                        break;
                    }
                }
            }
        }
        return divisionCode;
    }

    /**
     * Rebuilds division labels, placeholder first, only when division records are loaded.
     */
    public void fillDivisionNameList() {
        if (allDivisionList != null && allDivisionList.size() != 0) {
            if (divisionNameList != null && divisionNameList.size() > 0) {
                divisionNameList.removeAll(divisionNameList);
            }
            divisionNameList = new ArrayList<String>();
            divisionNameList.add("Select Division");
            for (Division division : allDivisionList) {
                divisionNameList.add(division.getDivisionName());
            }
        }
    }

    /**
     * Installs a new adapter over divisionNameList.
     */
    public void setDivisionSpinnerAdapter() {
        divisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, divisionNameList);
        divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(divisionAdapter);
        divisionAdapter.notifyDataSetChanged();
    }

    /**
     * Exact-match search over allSubDivisionList, used for the section download.
     */
    public String getSubDivisionCodeBySubDivisionName(String nameToSearch) {
        String subDivisionCode = null;
        if (allSubDivisionList != null && allSubDivisionList.size() != 0) {
            if (nameToSearch != null && nameToSearch.length() != 0) {
                for (SubDivision subDivision : allSubDivisionList) {
                    if (subDivision.getSubDivisionName().equals(nameToSearch) == true) {
                        subDivisionCode = subDivision.getSubDivisionCode();
                        break;
                    }
                }
            }
        }
        return subDivisionCode;
    }

    /**
     * Rebuilds sub-division labels, placeholder first, only when records are loaded.
     */
    public void fillSubDivisionNameList() {
        if (allSubDivisionList != null && allSubDivisionList.size() != 0) {
            if (subDivisionNameList != null && subDivisionNameList.size() > 0) {
                subDivisionNameList.removeAll(subDivisionNameList);
            }
            subDivisionNameList = new ArrayList<String>();
            subDivisionNameList.add("Select SubDivision");
            for (SubDivision subDivision : allSubDivisionList) {
                subDivisionNameList.add(subDivision.getSubDivisionName());
            }
        }
    }

    /**
     * Installs a new adapter over subDivisionNameList.
     */
    public void setSubDivisionSpinnerAdapter() {
        subDivisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, subDivisionNameList);
        subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subDivision.setAdapter(subDivisionAdapter);
        subDivisionAdapter.notifyDataSetChanged();
    }

    /**
     * Exact-match search over allSectionList with the same null results as the other lookups.
     */
    public String getSectionCodeBySectionName(String nameToSearch) {
        String sectionCode = null;
        if (allSectionList != null && allSectionList.size() != 0) {
            if (nameToSearch != null && nameToSearch.length() != 0) {
                for (Section section : allSectionList) {
                    if (section.getSectionName().equals(nameToSearch) == true) {
                        sectionCode = section.getSectionCode();
                        break;
                    }
                }
            }
        }
        return sectionCode;
    }

    /**
     * Rebuilds section labels, placeholder first, only when section records are loaded.
     */
    public void fillSectionNameList() {
        if (allSectionList != null && allSectionList.size() != 0) {
            if (sectionNameList != null && sectionNameList.size() > 0) {
                sectionNameList.removeAll(sectionNameList);
            }
            sectionNameList = new ArrayList<String>();
            sectionNameList.add("Select Section");
            for (Section section : allSectionList) {
                sectionNameList.add(section.getSectionName());
            }
        }
    }

    /**
     * Installs a new adapter over sectionNameList.
     */
    public void setSectionSpinnerAdapter() {
        sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sectionNameList);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_section.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the district spinner down to its placeholder and then clears both child chains,
     * blocks and divisions, together with everything below them.
     */
    public void resetDistrictSpinner() {
        if (districtNameList != null && districtNameList.size() > 0) {
            districtNameList.removeAll(districtNameList);
        }
        districtNameList = new ArrayList<String>();
        districtNameList.add("Select District");
        districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, districtNameList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_district.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();
        resetBlockSpinner();
        resetDivisionSpinner();
    }

    /**
     * Clears blocks to the placeholder and then panchayats and villages.
     * previousDistrictSelectedPosition is left alone, so picking a loaded district again can still
     * refill the blocks from allBlockList.
     */
    public void resetBlockSpinner() {
        if (blockNameList != null && blockNameList.size() > 0) {
            blockNameList.removeAll(blockNameList);
        }
        blockNameList = new ArrayList<String>();
        blockNameList.add("Select Block");
        blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, blockNameList);
        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_block.setAdapter(blockAdapter);
        blockAdapter.notifyDataSetChanged();
        resetPanchayatSpinner();
    }

    public void resetPanchayatSpinner() {
        if (panchayatNameList != null && panchayatNameList.size() > 0) {
            panchayatNameList.removeAll(panchayatNameList);
        }
        panchayatNameList = new ArrayList<String>();
        panchayatNameList.add("Select Panchayat");
        panchayatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, panchayatNameList);
        panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_panchayat.setAdapter(panchayatAdapter);
        panchayatAdapter.notifyDataSetChanged();
        // With the panchayats cleared, no block counts as loaded any more, so the next block pick
        // downloads again.
        previousBlockSelectedPosition = -1;
        resetVillageSpinner();
    }

    public void resetVillageSpinner() {
        if (villageNameList != null && villageNameList.size() > 0) {
            villageNameList.removeAll(villageNameList);
        }
        villageNameList = new ArrayList<String>();
        villageNameList.add("Select Village");
        villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, villageNameList);
        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_village.setAdapter(villageAdapter);
        villageAdapter.notifyDataSetChanged();
        // Likewise, empty villages mean no panchayat counts as loaded.
        previousPanchayatSelectedPosition = -1;
    }

    /**
     * Clears divisions to the placeholder and then the sub-divisions and sections below them.
     */
    public void resetDivisionSpinner() {
        if (divisionNameList != null && divisionNameList.size() > 0) {
            divisionNameList.removeAll(divisionNameList);
        }
        divisionNameList = new ArrayList<String>();
        divisionNameList.add("Select Division");
        divisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, divisionNameList);
        divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(divisionAdapter);
        divisionAdapter.notifyDataSetChanged();
        resetSubDivisionSpinner();
    }

    public void resetSubDivisionSpinner() {
        if (subDivisionNameList != null && subDivisionNameList.size() > 0) {
            subDivisionNameList.removeAll(subDivisionNameList);
        }
        subDivisionNameList = new ArrayList<String>();
        subDivisionNameList.add("Select SubDivision");
        subDivisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, subDivisionNameList);
        subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subDivision.setAdapter(subDivisionAdapter);
        subDivisionAdapter.notifyDataSetChanged();
        // With sub-divisions cleared, no division counts as loaded.
        previousDivisionSelectedPosition = -1;
        resetSectionSpinner();
    }

    public void resetSectionSpinner() {
        if (sectionNameList != null && sectionNameList.size() > 0) {
            sectionNameList.removeAll(sectionNameList);
        }
        sectionNameList = new ArrayList<String>();
        sectionNameList.add("Select Section");
        sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sectionNameList);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_section.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
        // With sections cleared, no sub-division counts as loaded.
        previousSubDivisionSelectedPosition = -1;
    }

    /**
     * Turns each successful camera capture into a preview and Base64 text for its slot. A
     * cancelled capture changes nothing; a decoding error is printed and leaves the slot's text as
     * it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE1) {
            if (resultCode == RESULT_OK) {
                try {
                    // The preview is made visible before decoding, so after an error it stays
                    // visible with its earlier background.
                    linearLayout_applicantPhoto.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int height = metrics.heightPixels;
                    float widthf = metrics.widthPixels;
                    float density = metrics.density;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only reads the image size into options, so the full photo
                    // is not loaded just to measure it.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap2 = BitmapFactory.decodeFile(photoAddress[1], options);
                    int photoWidth = options.outWidth;
                    int photoHeight = options.outHeight;
                    // The preview is scaled to the screen width: a 1080-pixel screen and a 4000 x
                    // 3000 photo give a ratio of 0.27 and a 1080 x 810 layout. The ratio uses the
                    // full photo size read before sampling.
                    double ratio = widthf / photoWidth;
                    // Utils.calculateInSampleSize picks the sampling factor for a 1024 x 768
                    // target, so the second decode loads a reduced bitmap.
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bitmap2 = BitmapFactory.decodeFile(photoAddress[1], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 90; these bytes, not the original file, become
                    // the text that is uploaded.
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ratio * (double) photoWidth), (int) (ratio * (double) photoHeight));
                    linearLayout_applicantPhoto.setLayoutParams(params);
                    linearLayout_applicantPhoto.setBackground(new BitmapDrawable(bitmap2));
                    // Base64.DEFAULT breaks the text into lines; staging copies exactly this text
                    // into newConnection.
                    applicantPhoto = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE2) {
            // Slot 2 repeats the slot 1 steps with the first ownership proof's path, preview and
            // field.
            if (resultCode == RESULT_OK) {
                try {
                    linearLayout_ownershipPhoto1.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int height = metrics.heightPixels;
                    float widthf = metrics.widthPixels;
                    float density = metrics.density;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap2 = BitmapFactory.decodeFile(photoAddress[2], options);
                    int photoWidth = options.outWidth;
                    int photoHeight = options.outHeight;
                    double ratio = widthf / photoWidth;
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bitmap2 = BitmapFactory.decodeFile(photoAddress[2], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ratio * (double) photoWidth), (int) (ratio * (double) photoHeight));
                    linearLayout_ownershipPhoto1.setLayoutParams(params);
                    linearLayout_ownershipPhoto1.setBackground(new BitmapDrawable(bitmap2));
                    ownershipPhoto1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE3) {
            // Slot 3 repeats the same steps for the second ownership photo.
            if (resultCode == RESULT_OK) {
                try {
                    linearLayout_ownershipPhoto2.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int height = metrics.heightPixels;
                    float widthf = metrics.widthPixels;
                    float density = metrics.density;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap2 = BitmapFactory.decodeFile(photoAddress[3], options);
                    int photoWidth = options.outWidth;
                    int photoHeight = options.outHeight;
                    double ratio = widthf / photoWidth;
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bitmap2 = BitmapFactory.decodeFile(photoAddress[3], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ratio * (double) photoWidth), (int) (ratio * (double) photoHeight));
                    linearLayout_ownershipPhoto2.setLayoutParams(params);
                    linearLayout_ownershipPhoto2.setBackground(new BitmapDrawable(bitmap2));
                    ownershipPhoto2 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE4) {
            // Slot 4 repeats the same steps for the ID proof photo.
            if (resultCode == RESULT_OK) {
                try {
                    linearLayout_idProofPhoto.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int height = metrics.heightPixels;
                    float widthf = metrics.widthPixels;
                    float density = metrics.density;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap2 = BitmapFactory.decodeFile(photoAddress[4], options);
                    int photoWidth = options.outWidth;
                    int photoHeight = options.outHeight;
                    double ratio = widthf / photoWidth;
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bitmap2 = BitmapFactory.decodeFile(photoAddress[4], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ratio * (double) photoWidth), (int) (ratio * (double) photoHeight));
                    linearLayout_idProofPhoto.setLayoutParams(params);
                    linearLayout_idProofPhoto.setBackground(new BitmapDrawable(bitmap2));
                    idProofPhoto = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE5) {
            // Slot 5 repeats the same steps for the first address proof photo.
            if (resultCode == RESULT_OK) {
                try {
                    linearLayout_addressPhoto1.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int height = metrics.heightPixels;
                    float widthf = metrics.widthPixels;
                    float density = metrics.density;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap2 = BitmapFactory.decodeFile(photoAddress[5], options);
                    int photoWidth = options.outWidth;
                    int photoHeight = options.outHeight;
                    double ratio = widthf / photoWidth;
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bitmap2 = BitmapFactory.decodeFile(photoAddress[5], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ratio * (double) photoWidth), (int) (ratio * (double) photoHeight));
                    linearLayout_addressPhoto1.setLayoutParams(params);
                    linearLayout_addressPhoto1.setBackground(new BitmapDrawable(bitmap2));
                    addressProofPhoto1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE6) {
            // Slot 6 repeats the same steps for the second address proof photo, under request code
            // 7.
            if (resultCode == RESULT_OK) {
                try {
                    linearLayout_addressPhoto2.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int height = metrics.heightPixels;
                    float widthf = metrics.widthPixels;
                    float density = metrics.density;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap2 = BitmapFactory.decodeFile(photoAddress[6], options);
                    int photoWidth = options.outWidth;
                    int photoHeight = options.outHeight;
                    double ratio = widthf / photoWidth;
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bitmap2 = BitmapFactory.decodeFile(photoAddress[6], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ratio * (double) photoWidth), (int) (ratio * (double) photoHeight));
                    linearLayout_addressPhoto2.setLayoutParams(params);
                    linearLayout_addressPhoto2.setBackground(new BitmapDrawable(bitmap2));
                    addressProofPhoto2 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles only the combined permission request. Granted permissions leave permissionsList; if
     * any remain, a dialog that cannot be cancelled either asks again for the remaining ones or
     * closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Drop the permissions the user has granted
                for (int i = 0; i < grantResults.length; i++) {
                    // Granted entries are removed by name; a permission denied again stays in the
                    // list and is asked for again.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionsList.remove(permissions[i]);
                    }
                }
                if (permissionsList != null && permissionsList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
                    builder.setMessage("Enable all requested permissionsList to proceed.");
                    builder.setTitle("Required Permissions Denied!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionsAlertDialog.dismiss();
                            // Asks again only for the permissions still in the list; the answer
                            // comes back to this same method.
                            ActivityCompat.requestPermissions(NewConnectionEditForm.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionsAlertDialog.dismiss();
                            // Declining closes the activity, since the camera and photo steps
                            // cannot work without these permissions.
                            finish();
                        }
                    });
                    permissionsAlertDialog = builder.create();
                    permissionsAlertDialog.show();
                }
                break;
            }
        }
    }

    /**
     * Downloads the blocks of one district through Process_Nsc, then loads them from its local
     * store into allBlockList and rebuilds the block spinner. Success marks the district as
     * loaded; failure shows an alert and moves the district spinner back.
     */
    public class GetBlockAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<Block> blocks = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String districtCode;
        Activity activityContext;

        public GetBlockAsync(Activity activityContext, String districtCode) {
            this.activityContext = activityContext;
            // Each task builds its own Process_Nsc from the activity; tasks share only the
            // activity's fields and the store behind Process_Nsc.
            processNsc = new Process_Nsc(this.activityContext);
            this.districtCode = districtCode;
        }

        @Override
        protected void onPreExecute() {
            // A progress dialog that cannot be cancelled covers the form until onPostExecute
            // dismisses it, so the user cannot start another pick meanwhile.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Up to four retries, five calls in all: tries 0 to 3 pass the loop test, and at 4 the
            // loop stops. A count of zero or less counts as a failure.
            int total = processNsc.downloadBlockList(districtCode);
            int tries = 0;
            while (total <= 0 && tries <= 3) {
                tries++;
                total = processNsc.downloadBlockList(districtCode);
            }
            countDownloaded = total;
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The returned count decides success, but the spinner is filled from the store; an
            // empty store leaves the old spinner and previous position unchanged.
            if (countDownloaded > 0) {
                allBlockList = processNsc.getBlockListFromDB();
                if (allBlockList != null && allBlockList.size() > 0) {
                    // Resetting first clears the earlier district's panchayat and village choices
                    // before the new blocks appear.
                    resetBlockSpinner();
                    fillBlockNameList();
                    setBlockSpinnerAdapter();
                    // Only now does the district count as loaded, which enables the reuse branch
                    // in the district listener.
                    previousDistrictSelectedPosition = currentDistrictSelectedPosition;
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
                builder.setTitle("Data Download Error!");
                builder.setCancelable(false);
                builder.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = builder.create();
                alertDialogAllMessages.show();
                // Reverts to the last loaded district or to the placeholder; with no earlier
                // district this lands on position 0 and clears the block chain.
                spinner_district.setSelection(Math.max(previousDistrictSelectedPosition, 0));
            }
        }
    }

    /**
     * Asks the server for an OTP for the mobile number and district code. A reply that does not
     * start with "FAIL" is taken as the new request number; it locks district and mobile, opens
     * the details panel and starts a two-minute resend countdown.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        String mobNo = null, districtCode = null;
        String sendResult = null;
        Activity activityContext;

        public SendOtpAsync(Activity activityContext, String mobNo, String districtCode) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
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
        protected Void doInBackground(Void... voids) {
            // sendOtp runs off the UI thread; its result is only read in onPostExecute.
            sendResult = processNsc.sendOtp(mobNo, districtCode);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null answer and "FAIL" or "FAIL: <reason>" all show the same error and leave the
            // first panel open.
            if (sendResult != null) {
                if (sendResult.startsWith("FAIL") == false) {
                    // The reply text itself becomes requestNo; submitBasicDetails later puts it on
                    // the form, and the photo steps display it.
                    requestNo = sendResult;
                    // The resend button stays disabled and greyed until the countdown's onFinish
                    // restores it.
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                    alertDialogShow("OTP Sent Successfully to Mobile No " + mobNo);
                    if (sendOtpReq == false) {
                        sendOtpReq = true;
                    } else {
                        resendOtpReq = true;
                    }
                    linearLayout_detailsFill.setVisibility(View.VISIBLE);
                    // A countdown of 120000 ms ticking every 1000 ms, so the label counts down in
                    // whole seconds from about 120; when it ends the button is enabled again in
                    // red.
                    timer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText("Resend OTP (" + (millisUntilFinished / 1000) + ")");
                        }

                        @Override
                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                            button_resendOtp.setBackgroundColor(getResources().getColor(R.color.red1));
                        }
                    };
                    timer.start();
                    textView_mobNo.setText(mobNo);
                    linearLayout_districtMobile.setVisibility(View.GONE);
                    linearLayout_navigation.setVisibility(View.VISIBLE);
                    // District and mobile are locked to the values the OTP was sent for until the
                    // change button unlocks them.
                    spinner_district.setEnabled(false);
                    editText_mobNo.setEnabled(false);
                } else {
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }
            } else {
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }

    /**
     * Downloads the district list once when the screen opens. No other choice is possible without
     * districts, so failure closes the activity after the alert.
     */
    public class GetDistrictAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<District> districts = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        Activity activityContext;

        public GetDistrictAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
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
            int total = processNsc.downloadDistrictList();
            int tries = 0;
            // tries <= 1 allows two retries, three calls at most; every lookup task except the
            // block download uses this same limit.
            while (total <= 0 && tries <= 1) {
                tries++;
                total = processNsc.downloadDistrictList();
            }
            countDownloaded = total;
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                // The district spinner is rebuilt only when the store returns records.
                allDistrictList = processNsc.getdDistrictListFromDB();
                if (allDistrictList != null && allDistrictList.size() > 0) {
                    fillDistrictNameList();
                    setDistrictSpinnerAdapter();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
                builder.setTitle("Data Download Error!");
                builder.setCancelable(false);
                builder.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                        // OK both dismisses the alert and closes the form.
                        finish();
                    }
                });
                alertDialogAllMessages = builder.create();
                alertDialogAllMessages.show();
            }
        }
    }

    /**
     * Downloads the panchayats of one block with up to three calls, fills the panchayat spinner
     * and marks the block as loaded; on failure it alerts and reverts the block spinner.
     */
    public class GetPanchayatAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String blockCode = null;
        Activity activityContext;

        public GetPanchayatAsync(Activity activityContext, String blockCode) {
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
        protected Void doInBackground(Void... voids) {
            int total = processNsc.downloadPanchayatList(blockCode);
            int tries = 0;
            while (total <= 0 && tries <= 1) {
                tries++;
                total = processNsc.downloadPanchayatList(blockCode);
            }
            countDownloaded = total;
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                allPanchayatList = processNsc.getPanchayatListFromDB();
                if (allPanchayatList != null && allPanchayatList.size() > 0) {
                    // The reset clears stale villages and sets previousBlockSelectedPosition to
                    // -1; the assignment below must come after it, or the -1 would overwrite the
                    // loaded block.
                    resetPanchayatSpinner();
                    fillPanchayatNameList();
                    setPanchayatSpinnerAdapter();
                    previousBlockSelectedPosition = currentBlockSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Block from the list, if you do not get this error again, select back your Block and continue if you do not get this message again.");
                // Reverts to the last loaded block or to the placeholder.
                spinner_block.setSelection(Math.max(previousBlockSelectedPosition, 0));
            }
        }
    }

    /**
     * Downloads the villages of one panchayat with up to three calls, fills the village spinner
     * and marks the panchayat as loaded; failure alerts and reverts.
     */
    public class GetVillageAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String panchayatCode = null;
        Activity activityContext;

        public GetVillageAsync(Activity activityContext, String panchayatCode) {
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
        protected Void doInBackground(Void... voids) {
            int total = processNsc.downloadVillageList(panchayatCode);
            int tries = 0;
            while (total <= 0 && tries <= 1) {
                tries++;
                total = processNsc.downloadVillageList(panchayatCode);
            }
            countDownloaded = total;
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                allVillageList = processNsc.getVillageListFromDB();
                if (allVillageList != null && allVillageList.size() > 0) {
                    // resetVillageSpinner sets previousPanchayatSelectedPosition to -1, which is
                    // why the assignment comes after it.
                    resetVillageSpinner();
                    fillVillageNameList();
                    setVillageSpinnerAdapter();
                    previousPanchayatSelectedPosition = currentPanchayatSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Panchayat from the list, if you do not get this error again, select back your Panchayat and continue if you do not get this message again.");
                // Reverts to the last loaded panchayat or to the placeholder.
                spinner_panchayat.setSelection(Math.max(previousPanchayatSelectedPosition, 0));
            }
        }
    }

    /**
     * Downloads the divisions of the district chosen, started alongside GetBlockAsync. It marks
     * nothing as loaded and does not move the district spinner on failure. The division chain is
     * optional for saving.
     */
    public class GetDivisionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String districtCode = null;
        Activity activityContext;

        public GetDivisionAsync(Activity activityContext, String districtCode) {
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
        protected Void doInBackground(Void... voids) {
            int total = processNsc.downloadDivisionList(districtCode);
            int tries = 0;
            while (total <= 0 && tries <= 1) {
                tries++;
                total = processNsc.downloadDivisionList(districtCode);
            }
            countDownloaded = total;
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                allDivisionList = processNsc.getDivisionListFromDB();
                if (allDivisionList != null && allDivisionList.size() > 0) {
                    // resetDivisionSpinner also clears sub-divisions and sections and forgets
                    // which division was loaded.
                    resetDivisionSpinner();
                    fillDivisionNameList();
                    setDivisionSpinnerAdapter();
                }
            } else {
                // Only an alert; the district stays selected and its blocks can still load.
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    /**
     * Downloads the sub-divisions of one division with up to three calls and marks the division as
     * loaded; failure alerts and reverts the division spinner.
     */
    public class GetSubDivisionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String divisionCode = null;
        Activity activityContext;

        public GetSubDivisionAsync(Activity activityContext, String divisionCode) {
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
        protected Void doInBackground(Void... voids) {
            int total = processNsc.downloadSubDivisionList(divisionCode);
            int tries = 0;
            while (total <= 0 && tries <= 1) {
                tries++;
                total = processNsc.downloadSubDivisionList(divisionCode);
            }
            countDownloaded = total;
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                allSubDivisionList = processNsc.getSubDivisionListFromDB();
                if (allSubDivisionList != null && allSubDivisionList.size() > 0) {
                    resetSubDivisionSpinner();
                    fillSubDivisionNameList();
                    setSubDivisionSpinnerAdapter();
                    // Set after the reset, which would otherwise wipe it back to -1.
                    previousDivisionSelectedPosition = currentDivisionSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                // Reverts to the last loaded division or to the placeholder.
                spinner_division.setSelection(Math.max(previousDivisionSelectedPosition, 0));
            }
        }
    }

    /**
     * Downloads the sections of one sub-division with up to three calls and marks the sub-division
     * as loaded; failure alerts and reverts.
     */
    public class GetSectionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String subDivisionCode = null;
        Activity activityContext;

        public GetSectionAsync(Activity activityContext, String subDivisionCode) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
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
        protected Void doInBackground(Void... voids) {
            // Here each call writes straight into countDownloaded; the limit is the same three
            // calls.
            countDownloaded = processNsc.downloadSectionList(subDivisionCode);
            int tries = 0;
            while (countDownloaded <= 0 && tries <= 1) {
                tries++;
                countDownloaded = processNsc.downloadSectionList(subDivisionCode);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                allSectionList = processNsc.getSectionListFromDB();
                if (allSectionList != null && allSectionList.size() > 0) {
                    resetSectionSpinner();
                    fillSectionNameList();
                    setSectionSpinnerAdapter();
                    // Set after the reset, which would otherwise set it back to -1.
                    previousSubDivisionSelectedPosition = currentSubDivisionSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                // Reverts to the last loaded sub-division or to the placeholder.
                spinner_subDivision.setSelection(Math.max(previousSubDivisionSelectedPosition, 0));
            }
        }
    }

    /**
     * Verifies the OTP for the request number and, only when that reply is exactly "SUCCESS",
     * sends the filled form. onPostExecute tells apart a failed verification call, a wrong OTP and
     * a failed send; only a successful send locks step 1 and opens the first photo step.
     */
    public class SendFormAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * This field hides the activity's newConnection inside the task and holds the object
         * passed to the constructor.
         */
        NewConnection newConnection;
        Process_Nsc processNsc = null;
        String sendResult = null;
        String verifyOtp = null;
        Activity activityContext;

        public SendFormAsync(Activity activityContext, NewConnection newConnection) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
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
            // verifyOtp may come back null or empty; onPostExecute treats that separately from a
            // wrong code.
            verifyOtp = processNsc.verifyOtp(newConnection.getRequestNo(), newConnection.getOtp());
            if (verifyOtp != null && verifyOtp.length() > 0) {
                if (verifyOtp.equals("SUCCESS")) {
                    sendResult = processNsc.sendForm(newConnection);
                }
                return null;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On a wrong OTP the form stays on step 1, so the code can be corrected and Next
            // pressed again.
            if (verifyOtp != null && verifyOtp.length() > 0) {
                if (!verifyOtp.equals("SUCCESS")) {
                    Utils.generalAlert(NewConnectionEditForm.this, "Invalid Otp", "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
                    return;
                }
            } else {
                // A verification call that gave nothing back gets a general error; the form stays
                // on step 1.
                Utils.generalAlert(NewConnectionEditForm.this, "OTP Verification failed", "Some unexpected error occured while submitting your form. Please try again.");
                return;
            }
            if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    // Locks the details, moves to step 2 and sets uploaded[0], which makes Next
                    // skip saving if the user returns to step 1.
                    freezeBasicDetails();
                    screenSequence++;
                    uploaded[0] = true;
                    showHideLinearLayoutMainScreen();
                    // requestNo is the value from the OTP reply, the same one that was sent with
                    // the form.
                    textView_requestNo.setText(requestNo);
                    textView_basicDetails.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    Utils.generalAlert(NewConnectionEditForm.this, "SUCCESS", "Your basic details have been saved successfully. Your Request no is" + requestNo + ". \n Your form is not completed yet. Complete the form by taking Images of Applicant, Ownsership, Id, Address Proofs, in next Screens, from Camera of this Mobile, otherwise the form will not be processed. \n Please save your Request No for future reference");
                } else {
                    // The OTP was accepted but the form was not saved; step 1 stays open so Next
                    // can try again.
                    alertDialogShow("We are facing problem in submitting your form. Please try again after some time.");
                }
            } else {
                alertDialogShow("We are facing problem in submitting your form. Please try again after some time.");
            }
        }
    }

    private File createPhotoFile(String fileName) {
        String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String imageFileName = timeStamp + "activity_update_contact_a3" + fileName;
        File folder = new File(Environment.getExternalStorageDirectory() + "/Suvidha/NSC_Application");
        if (!folder.exists()) {
            folder.mkdirs();
            Log.e("NewConnection", "Directory Created.");
        }
        File file = new File(folder, imageFileName + ".jpg");
        try {
            if (!file.exists()) {
                File.createTempFile(imageFileName, ".jpg", folder);
                Log.e("NewConn", "File Created");
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Back asks for confirmation first. Confirming finishes the activity, and onDestroy then marks
     * the model as finished.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
        builder.setCancelable(false);
        builder.setTitle("Confirm Exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
            }
        });
        alertDialogExit = builder.create();
        alertDialogExit.show();
    }

    /**
     * Disables the step 1 inputs once the server has accepted them, so they cannot be edited
     * afterwards. District and mobile were already locked when the OTP was sent.
     */
    public void freezeBasicDetails() {
        linearLayout_resendOtp.setVisibility(View.GONE);
        editText_name.setEnabled(false);
        editText_email.setEnabled(false);
        editText_houseNo.setEnabled(false);
        editText_street.setEnabled(false);
        editText_addressLine1.setEnabled(false);
        editText_addressLine2.setEnabled(false);
        editText_addressLine3.setEnabled(false);
        editText_city.setEnabled(false);
        editText_pincode.setEnabled(false);
        editText_khesraNo.setEnabled(false);
        editText_khataNo.setEnabled(false);
        spinner_conn_type.setEnabled(false);
        spinner_block.setEnabled(false);
        spinner_panchayat.setEnabled(false);
        spinner_village.setEnabled(false);
        checkBox_agreeBasicDetailsConditions.setEnabled(false);
    }

    /**
     * Shows a message with a single OK button and no title. Each call replaces
     * alertDialogAllMessages, and OK dismisses through that field.
     */
    public void alertDialogShow(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Loads a saved application by request number for the resume path. A record with a non-empty
     * name counts as found: the form jumps to step 2 with the basic details marked as saved.
     * Otherwise an alert closes the activity.
     */
    public class GetFormAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String newConnectionRequestNo;
        Process_Nsc processNsc = null;
        Activity activityContext;

        public GetFormAsync(Activity activityContext, String newConnectionRequestNo) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.newConnectionRequestNo = newConnectionRequestNo;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Getting Details");
            progressDialog.setMessage("A moment while we fetch application from our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The fetched record replaces the activity's newConnection, or sets it to null when
            // nothing came back.
            newConnection = processNsc.getNscRequestStatus(newConnectionRequestNo);
            if (newConnection != null) {
                newConnection.setRequestNo(newConnectionRequestNo);
                // The fetched record gets the activity's upload arrays, so staging and uploading
                // work from the same slot state as for a new application.
                newConnection.setUploadAttempts(uploadAttempts);
                newConnection.setImageUploaded(uploaded);
                newConnection.setPhotoAddress(photoAddress);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (newConnection != null && newConnection.getName() != null && newConnection.getName().length() > 0) {
                // From step 1 one increment lands on step 2, the applicant photo; uploaded[0] is
                // set so Next will not try to save the details again.
                screenSequence++;
                uploaded[0] = true;
                showHideLinearLayoutMainScreen();
                linearLayout_navigation.setVisibility(View.VISIBLE);
                // requestNo here is the REQUEST_NO extra that onCreate read.
                textView_requestNo.setText(requestNo);
                textView_basicDetails.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setCancelable(false);
                // A missing record or one with an empty name ends here; OK closes the form.
                builder.setMessage("We are facing problem in fetching your application at this time. Please try again after some time.");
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
     * Uploads staged photos through the SaveSuvidhaNSCImage SOAP method. One instance loops over
     * slots 1 to 6, sending each one marked false, until every slot is true, or until nothing is
     * waiting and the activity is finished. It has no UI and its onPostExecute does nothing.
     */
    public class SendImageAsync extends AsyncTask<Void, Void, Void> {
        String sendResult = null;
        String verifyOtp = null;
        String picFlag;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String docId;

        public SendImageAsync(Activity activityContext, String picFlag, String docId) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.picFlag = picFlag;
            this.docId = docId;
        }

        @Override
        protected void onPreExecute() {
            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************");
            // onPreExecute runs on the UI thread inside executeOnExecutor(). The flag is therefore
            // already set when savePhotoDetailsDialogBox returns, and a photo staged straight
            // afterwards sees it and does not start a second task.
            uploadingProcessStarted.set(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // totalFails counts passes that ended with a slot still unsent. It is never reset, so
            // after ten such passes every later failed pass is followed by a ten-second wait.
            int totalFails = 0;
            boolean imagesLeft = true;
            // Start uploding the images set by set in multiple attempts
            boolean repeate;
            do {
                // Log the current upload status of every image
                NewConnection newConnectionTemp = newConnection;
                for (int imageCount = 1; imageCount < newConnectionTemp.getImageUploaded().length; imageCount++) {
                    Log.v("NewConnection", "***********Photo  " + imageCount + " Status " + newConnectionTemp.getImageUploaded()[imageCount] + "***********");
                }
                // Each slot gets its own request, envelope and transport; slots that are null or
                // true are passed over without a call.
                for (int imageCount = 1; imageCount < newConnectionTemp.getImageUploaded().length; imageCount++) {
                    // Upload the pending image through the web service
                    try {
                        // The action, method name and namespace together name the image-saving
                        // operation of the SOAP service at url_1.
                        String SOAP_ACTION = "http://jalbelio.co.in/SaveSuvidhaNSCImage";
                        String METHOD_NAME = "SaveSuvidhaNSCImage";
                        String NAMESPACE = "http://jalbelio.co.in/";
                        String url_1 = "https://suvidha.example/WebService/SuvidhaWebService.asmx?WSDL/";
                        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                        //Add Webservice Parameters
                        WebService.addWebserviceParametersUsernamePassword(request);
                        //SOAP Document Creation
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        // dotNet = true makes ksoap2 encode the envelope in the style .NET web
                        // services expect.
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);
                        // A single header element built by WebService goes with every call.
                        envelope.headerOut = new Element[1];
                        envelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
                        // Maps the NewConnection type name in this namespace to its class for
                        // ksoap2's serialization.
                        envelope.addMapping(NAMESPACE, NewConnection.NEW_CONN_CLASS.getSimpleName(), NewConnection.NEW_CONN_CLASS);
                        //Create HTTP call object
                        HttpTransportSE androidHttpTransport = new HttpTransportSE(url_1);
                        // ReqNo goes first on every request; DocId, the two photo fields and
                        // PicFlag follow per slot.
                        request.addProperty("ReqNo", newConnection.getRequestNo());
                        // Only a slot marked false, staged but not yet accepted, is sent.
                        if (imageCount == 1 && newConnectionTemp.getImageUploaded()[1] != null && newConnectionTemp.getImageUploaded()[1] == false) {
                            // Application Photo
                            if (newConnectionTemp.getApplicantPhoto() != null && newConnectionTemp.getApplicantPhoto().length() != 0) {
                                if (newConnectionTemp.getApplicantPhoto() != null && newConnectionTemp.getApplicantPhoto().length() > 0) {
                                    Log.v("NewConnection", "***********Application Photo  is not null uploaded = false***********");
                                    // The attempt is counted before the call, so a call that
                                    // throws still adds one.
                                    newConnectionTemp.getUploadAttempts()[imageCount]++;
                                    request.addProperty("DocId", "");
                                    request.addProperty("base64PHOTO_front", newConnectionTemp.getApplicantPhoto());
                                    request.addProperty("base64PHOTO_back", "");
                                    request.addProperty("PicFlag", "PHOTO");
                                    // A failing call throws into the catch below and leaves the
                                    // slot false for the next pass.
                                    androidHttpTransport.call(SOAP_ACTION, envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    sendResult = response.toString();
                                    // Any reply other than SUCCESS, in whatever letter case,
                                    // leaves the slot false, and it is sent again on a later pass.
                                    if (sendResult.equalsIgnoreCase("SUCCESS")) {
                                        newConnectionTemp.getImageUploaded()[imageCount] = true;
                                    }
                                } else {
                                    Log.v("NewConnection", "***********Application Photo  some other issue uploaded = false***********");
                                }
                            } else {
                                Log.v("NewConnection", "***********Application Photo  is null uploaded = false***********");
                                // A slot marked false with no photo text on the model goes back to
                                // null, so the loop waits for it to be staged again instead of
                                // retrying an empty upload.
                                newConnectionTemp.getImageUploaded()[1] = null;
                            }
                        } else if (imageCount == 2 && newConnectionTemp.getImageUploaded()[2] != null && newConnectionTemp.getImageUploaded()[2] == false) {
                            // Ownership Proof Photo 1
                            if (newConnectionTemp.getOwnershipProofPhoto1() != null && newConnectionTemp.getOwnershipProofPhoto1().length() != 0) {
                                // Slot 2 sends the first ownership photo in the front field with
                                // PicFlag OWNER_PROOF and an empty DocId.
                                if (newConnectionTemp.getOwnershipProofPhoto1() != null && newConnectionTemp.getOwnershipProofPhoto1().length() > 0) {
                                    Log.v("NewConnection", "***********Ownership Photo 1  is not null uploaded = false***********");
                                    newConnectionTemp.getUploadAttempts()[imageCount]++;
                                    request.addProperty("DocId", "");
                                    request.addProperty("base64PHOTO_front", newConnectionTemp.getOwnershipProofPhoto1());
                                    request.addProperty("base64PHOTO_back", "");
                                    request.addProperty("PicFlag", "OWNER_PROOF");
                                    androidHttpTransport.call(SOAP_ACTION, envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    sendResult = response.toString();
                                    if (sendResult.equalsIgnoreCase("SUCCESS")) {
                                        newConnectionTemp.getImageUploaded()[imageCount] = true;
                                    }
                                } else {
                                    Log.v("NewConnection", "***********Ownership Photo 1  some other issue uploaded = false***********");
                                }
                            } else {
                                Log.v("NewConnection", "***********Ownership Photo 1 is null uploaded = false***********");
                                newConnectionTemp.getImageUploaded()[2] = null;
                            }
                        } else if (imageCount == 3 && newConnectionTemp.getImageUploaded()[3] != null && newConnectionTemp.getImageUploaded()[3] == false) {
                            // Ownership Proof Photo 2
                            if (newConnectionTemp.getOwnershipProofPhoto2() != null && newConnectionTemp.getOwnershipProofPhoto2().length() != 0) {
                                // Slot 3 shares OWNER_PROOF with slot 2 but puts its photo in the
                                // back field and leaves the front empty.
                                if (newConnectionTemp.getOwnershipProofPhoto2() != null && newConnectionTemp.getOwnershipProofPhoto2().length() > 0) {
                                    Log.v("NewConnection", "***********Ownership Photo 2  is not null uploaded = false***********");
                                    newConnectionTemp.getUploadAttempts()[imageCount]++;
                                    request.addProperty("DocId", "");
                                    request.addProperty("base64PHOTO_front", "");
                                    request.addProperty("base64PHOTO_back", newConnectionTemp.getOwnershipProofPhoto2());
                                    request.addProperty("PicFlag", "OWNER_PROOF");
                                    androidHttpTransport.call(SOAP_ACTION, envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    sendResult = response.toString();
                                    if (sendResult.equalsIgnoreCase("SUCCESS")) {
                                        newConnectionTemp.getImageUploaded()[imageCount] = true;
                                    }
                                } else {
                                    Log.v("NewConnection", "***********Ownership Photo 2  some other issue uploaded = false***********");
                                }
                            } else {
                                Log.v("NewConnection", "***********Ownership Photo 2 is null uploaded = false***********");
                                newConnectionTemp.getImageUploaded()[3] = null;
                            }
                        } else if (imageCount == 4 && newConnectionTemp.getImageUploaded()[4] != null && newConnectionTemp.getImageUploaded()[4] == false) {
                            // New Connection Id Proof
                            if (newConnectionTemp.getIdProofPhoto() != null && newConnectionTemp.getIdProofPhoto().length() != 0) {
                                if (newConnectionTemp.getIdProofPhoto() != null && newConnectionTemp.getIdProofPhoto().length() > 0) {
                                    Log.v("NewConnection", "***********Id Proof  is not null uploaded = false***********");
                                    // Slot 4 sends the ID proof code from newConnection as DocId,
                                    // not the DOC_ID handed to this task.
                                    String idProofCode = newConnectionTemp.getIdProofCode();
                                    newConnectionTemp.getUploadAttempts()[imageCount]++;
                                    request.addProperty("DocId", idProofCode);
                                    request.addProperty("base64PHOTO_front", newConnectionTemp.getIdProofPhoto());
                                    request.addProperty("base64PHOTO_back", "");
                                    request.addProperty("PicFlag", "ID_PROOF");
                                    androidHttpTransport.call(SOAP_ACTION, envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    sendResult = response.toString();
                                    if (sendResult.equalsIgnoreCase("SUCCESS")) {
                                        newConnectionTemp.getImageUploaded()[imageCount] = true;
                                    }
                                } else {
                                    Log.v("NewConnection", "***********Id Proof  some other issue uploaded = false***********");
                                }
                            } else {
                                Log.v("NewConnection", "***********Id Proof is null uploaded = false***********");
                                newConnectionTemp.getImageUploaded()[4] = null;
                            }
                        } else if (imageCount == 5 && newConnectionTemp.getImageUploaded()[5] != null && newConnectionTemp.getImageUploaded()[5] == false) {
                            // New Connection Address Proof 1
                            if (newConnectionTemp.getAddressProofPhoto1() != null && newConnectionTemp.getAddressProofPhoto1().length() != 0) {
                                if (newConnectionTemp.getAddressProofPhoto1() != null && newConnectionTemp.getAddressProofPhoto1().length() > 0) {
                                    Log.v("NewConnection", "***********Address Proof 1 is not null uploaded = false***********");
                                    // Slot 5 sends the address proof code with the first address
                                    // photo in the front field.
                                    String addressProofCode = newConnectionTemp.getAddressProofCode();
                                    newConnectionTemp.getUploadAttempts()[imageCount]++;
                                    request.addProperty("DocId", addressProofCode);
                                    request.addProperty("base64PHOTO_front", newConnectionTemp.getAddressProofPhoto1());
                                    request.addProperty("base64PHOTO_back", "");
                                    request.addProperty("PicFlag", "ADD_PROOF");
                                    androidHttpTransport.call(SOAP_ACTION, envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    sendResult = response.toString();
                                    if (sendResult.equalsIgnoreCase("SUCCESS")) {
                                        newConnectionTemp.getImageUploaded()[imageCount] = true;
                                    }
                                } else {
                                    Log.v("NewConnection", "***********Address Proof 1 some other issue uploaded = false***********");
                                }
                            } else {
                                Log.v("NewConnection", "***********Address Proof 1 is null uploaded = false***********");
                                newConnectionTemp.getImageUploaded()[5] = null;
                            }
                        } else if (imageCount == 6 && newConnectionTemp.getImageUploaded()[6] != null && newConnectionTemp.getImageUploaded()[6] == false) {
                            // New Connection Address Proof 2
                            if (newConnectionTemp.getAddressProofPhoto2() != null && newConnectionTemp.getAddressProofPhoto2().length() != 0) {
                                if (newConnectionTemp.getAddressProofPhoto2() != null && newConnectionTemp.getAddressProofPhoto2().length() > 0) {
                                    Log.v("NewConnection", "***********Address Proof 2 is not null uploaded = false***********");
                                    // Slot 6 sends the same address proof code with its photo in
                                    // the back field.
                                    String addressProofCode = newConnectionTemp.getAddressProofCode();
                                    newConnectionTemp.getUploadAttempts()[imageCount]++;
                                    request.addProperty("DocId", addressProofCode);
                                    request.addProperty("base64PHOTO_front", "");
                                    request.addProperty("base64PHOTO_back", newConnectionTemp.getAddressProofPhoto2());
                                    request.addProperty("PicFlag", "ADD_PROOF");
                                    androidHttpTransport.call(SOAP_ACTION, envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    sendResult = response.toString();
                                    if (sendResult.equalsIgnoreCase("SUCCESS")) {
                                        newConnectionTemp.getImageUploaded()[imageCount] = true;
                                    }
                                } else {
                                    Log.v("NewConnection", "***********Address Proof 2 some other issue uploaded = false***********");
                                }
                            } else {
                                Log.v("NewConnection", "***********Address Proof 2 is null uploaded = false***********");
                                newConnectionTemp.getImageUploaded()[6] = null;
                            }
                        }
                    } catch (Exception ex) {
                        // An exception on one slot is printed and the loop moves on to the next
                        // slot; nothing is marked, so the slot stays false.
                        System.out.println("******************************Image Webservice Exception");
                        ex.printStackTrace();
                    }
                }
                // After each pass the slot states decide what happens next. A false slot always
                // repeats the pass; the checks below only choose whether to wait first.
                boolean hasNull = false;
                boolean hasFalse = false;
                // Ten quick retries are allowed before waits begin.
                int failLimit = 10;
                repeate = false;
                // Index 0, the basic details, is left out of this scan as it was left out of the
                // upload loop.
                for (int i = 1; i < newConnectionTemp.getImageUploaded().length; i++) {
                    if (newConnectionTemp.getImageUploaded()[i] == null) {
                        hasNull = true;
                    } else if (newConnectionTemp.getImageUploaded()[i] == false) {
                        hasFalse = true;
                        repeate = true;
                    }
                }
                // Worked case: slots 1 to 3 true, 4 false, 5 and 6 null. The first ten passes
                // repeat straight away and raise totalFails to 10; each pass after that is
                // followed by a ten-second wait. Null slots do not end the loop while any slot is
                // false.
                if (hasFalse == true && totalFails >= failLimit) {
                    // Undone images are there & retries >= limit
                    totalFails++;
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (hasFalse == true && totalFails < failLimit) {
                    // Under the limit, a failed pass is repeated with no pause.
                    totalFails++;
                } else if (hasNull == true && newConnectionTemp.getActivityFinished() == false) {
                    // No slot waiting and some not yet staged: while the activity lives, the task
                    // checks again every ten seconds, so photos staged later are sent by this same
                    // task.
                    Log.v("NewConnection", "******************Uploading null Activity not finished**********");
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    repeate = true;
                } else if (hasNull == true && newConnectionTemp.getActivityFinished() == true) {
                    // With the activity finished and a slot never staged, nothing more can arrive,
                    // so the task ends.
                    Log.v("NewConnection", "******************Uploading null Activity Finished**********");
                    return null;
                }
            } while (repeate == true);
            // Reached only when no slot is false or null, that is, when all six photos have been
            // accepted.
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
        }
    }

    /**
     * Asks the server to finalise the request up to six times, five seconds apart, then reports
     * the outcome. An exact SUCCESS turns every step icon green; a null or any other reply shows a
     * notice that the submission is taking time. Either dialog's OK closes the activity.
     */
    public class FinalSubmissionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        String sendResult = null;
        String verifyOtp = null;
        String picFlag;
        String docId;
        int finalSubmissionAttempts = 0;
        Activity activityContext;

        public FinalSubmissionAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Six attempts with a five-second wait after each failure, the last included, keep the
            // progress dialog up for at least thirty seconds when nothing succeeds.
            int attempts = 6;
            for (int i = 0; i < attempts; i++) {
                sendResult = processNsc.finalNSCSubmission(newConnection.getRequestNo());
                if (sendResult == null || sendResult.equalsIgnoreCase("SUCCESS") == false) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (sendResult.equalsIgnoreCase("SUCCESS")) {
                    // The first SUCCESS ends the loop at once; sendResult keeps the last reply for
                    // onPostExecute.
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************" + sendResult + "*************");
            // Only an exact "SUCCESS" reaches the green-icon branch; everything else gets the
            // delay notice.
            if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    // All six photo icons and the final icon turn green together.
                    textView_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    textView_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    textView_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    textView_idProof.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    textView_addressProof1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    textView_addressProof2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    textView_finalSubmit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
                    LayoutInflater inflater = (LayoutInflater) NewConnectionEditForm.this.getSystemService(NewConnectionEditForm.this.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.general_dialog, null);
                    builder.setView(view);
                    builder.setCancelable(false);
                    TextView txt_title, txt_message1;
                    txt_title = (TextView) view.findViewById(R.id.gen_title);
                    txt_message1 = (TextView) view.findViewById(R.id.gen_msg1);
                    txt_title.setText("SUCCESS");
                    txt_message1.setText("Your application with Request No " + newConnection.getRequestNo() + " has been submitted successfully. Thank you for your interest in joining Northwind Power family");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK closes the form after a successful submission.
                            alertDialogBasicDetailsSubmit.dismiss();
                            finish();
                        }
                    });
                    alertDialogBasicDetailsSubmit = builder.create();
                    alertDialogBasicDetailsSubmit.show();
                } else {
                    // A reply other than exact SUCCESS gets the same notice as no reply. The
                    // activity closes after OK; onDestroy then marks the model finished, and the
                    // upload loop keeps retrying any slot still false.
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
                    LayoutInflater inflater = (LayoutInflater) NewConnectionEditForm.this.getSystemService(NewConnectionEditForm.this.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.general_dialog, null);
                    builder.setView(view);
                    builder.setCancelable(false);
                    TextView txt_title, txt_message1;
                    txt_title = (TextView) view.findViewById(R.id.gen_title);
                    txt_message1 = (TextView) view.findViewById(R.id.gen_msg1);
                    txt_title.setText("Request Taking time");
                    txt_message1.setText("Your application submission is taking time. We will continue to upload your application in the background. You will be contacted by our team for any process related queries based on request no " + newConnection.getRequestNo());
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialogBasicDetailsSubmit.dismiss();
                            finish();
                        }
                    });
                    alertDialogBasicDetailsSubmit = builder.create();
                    alertDialogBasicDetailsSubmit.show();
                }
            } else {
                // No reply at all after six attempts shows the same notice, and OK closes the
                // form.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEditForm.this);
                LayoutInflater inflater = (LayoutInflater) NewConnectionEditForm.this.getSystemService(NewConnectionEditForm.this.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.general_dialog, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView txt_title, txt_message1;
                txt_title = (TextView) view.findViewById(R.id.gen_title);
                txt_message1 = (TextView) view.findViewById(R.id.gen_msg1);
                txt_title.setText("Request Taking time");
                txt_message1.setText("Your application submission is taking time. We will continue to upload your application in the background. You will be contacted by our team for any process related queries based on request no " + newConnection.getRequestNo());
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogBasicDetailsSubmit.dismiss();
                        finish();
                    }
                });
                alertDialogBasicDetailsSubmit = builder.create();
                alertDialogBasicDetailsSubmit.show();
            }
        }
    }
}
