/*
 * Drives an Android screen where an applicant reopens an existing new-connection request, proves
 * ownership with an OTP, and retakes and uploads any of six document photos. The typed request
 * number goes to GetStatusAsync, whose fetched record replaces newConnection and chains into
 * RequestOtpAsync. VerifyOtpAsync then opens the field picker, and for an INCOMPLETE application
 * it runs FinalSubmissionAsync to list the documents still pending. Each photo travels from the
 * camera's file through onActivityResult, where it is downscaled and re-encoded as Base64 JPEG,
 * then a confirmation dialog, then SendImageAsync or UpdateImageAsync. Slots 1 to 6 (applicant
 * photo, ownership proof front and back, id proof, address proof front and back) index the same
 * positions in photoAddress, the uploaded flags and the attempt counters.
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
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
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
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnection;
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

public class EditNewConnectionEntryForm extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult for the six captures, one per slot.
     * onActivityResult matches the returned code to choose which file path, preview and Base64
     * field to fill. The sixth capture uses 7, so every constant here, including the permission
     * code 6, has a distinct value.
     */
    private static final int REQUEST_IMAGE_CAPTURE1 = 1;
    private static final int REQUEST_IMAGE_CAPTURE2 = 2;
    private static final int REQUEST_IMAGE_CAPTURE3 = 3;
    private static final int REQUEST_IMAGE_CAPTURE4 = 4;
    private static final int REQUEST_IMAGE_CAPTURE5 = 5;
    private static final int REQUEST_IMAGE_CAPTURE6 = 7;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to handle the answer
     * for the camera and storage permissions gathered in onCreate.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 6;

    /**
     * Each photo slot has a take, a delete and an upload card. The upload card appears only after
     * a successful capture and hides again after a successful upload or a delete.
     */
    CardView cardView_sendOtp, cardView_takePhoto1, cardView_deletePhoto1, cardView_takePhoto2, cardView_deletePhoto2;
    CardView cardView_takePhoto3, cardView_deletePhoto3, cardView_takePhoto4, cardView_deletePhoto4, cardView_takePhoto5, cardView_uploadPhoto6;
    CardView cardView_takePhoto6, cardView_deletePhoto6, cardView_deletePhoto5, cardView_uploadPhoto1, cardView_uploadPhoto2, cardView_uploadPhoto3, cardView_uploadPhoto4, cardView_uploadPhoto5;
    Button button_resendOtp, button_validateOtp;

    /**
     * Base64 JPEG strings of the last successfully decoded capture for each slot. They mirror what
     * is pushed into newConnection, and the delete buttons test them to decide whether there is
     * anything to clear.
     */
    String applicantPhoto = null;
    String ownershipPhoto1 = null, ownershipPhoto2 = null, idProofPhoto = null, addressProofPhoto1 = null, addressProofPhoto2 = null;
    EditText editText_requestNo, editText_otp;
    /**
     * Layouts named photo1..photo6 show the captured image as a background preview. Layouts named
     * container_photo1..6 wrap each whole slot and are toggled by the field picker spinner.
     */
    LinearLayout linearLayout_resendOtp, linearLayout_getRequestNo, linearLayout_requestNo, linearLayout_applicantPhoto, linearLayout_ownershipPhoto1, linearLayout_idProofPhoto, linearLayout_fieldSelection, linearLayout_applicationStatus;
    LinearLayout linearLayout_ownershipPhoto2, linearLayout_addressPhoto1, linearLayout_fieldsStatus, linearLayout_addressPhoto2, linearLayout_containerPhoto1, linearLayout_containerPhoto2, linearLayout_containerPhoto3, linearLayout_containerPhoto4, linearLayout_containerPhoto5, linearLayout_containerPhoto6;

    ImageView imageView_photo1, imageView_photo2, imageView_photo3, imageView_photo4, imageView_photo5, imageView_photo6;

    /**
     * After a successful OTP send, sendOtpReq is set on the first success and resendOtpReq on any
     * later one.
     */
    boolean sendOtpReq = false, resendOtpReq = false;
    /**
     * Holds the resend cooldown timer created by RequestOtpAsync after each successful send.
     * onDestroy cancels the timer stored here.
     */
    CountDownTimer countDownTimer = null;
    String requestNo = null;

    /**
     * Record for the request being edited. onCreate builds a blank one, and GetStatusAsync swaps
     * in the server's record once the request number validates. Every getter called after that
     * reads the fetched object, not the one built in onCreate.
     */
    NewConnection newConnection = null;
    /**
     * Starts with the permissions still missing in onCreate. onRequestPermissionsResult removes
     * each granted one, so whatever remains is exactly what gets requested again.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<>();
    /**
     * Dialogs are kept in fields so their click listeners can dismiss them. A listener reads the
     * field at click time, so it dismisses whichever dialog was stored there most recently.
     */
    AlertDialog permissionsAlertDialog, alertBasicDetailsSubmit, alertDialogSubmitPhoto, alertDialogAllMessages, viewPhotoDialog, alertDialogBasicDetailsSubmit, alertDialogExit;

    /**
     * Seven entries per array, so slot numbers 1 to 6 index them directly. photoAddress holds the
     * absolute path the camera is asked to write. Each uploaded flag has three states: null before
     * the user confirms an upload, false once confirmed or after a failed attempt, and true after
     * a SUCCESS reply. uploadAttempts counts finished upload calls per slot. These are the arrays
     * handed to the NewConnection built in onCreate.
     */
    String[] photoAddress = new String[7];
    Boolean uploaded[] = {null, null, null, null, null, null, null};
    int uploadAttempts[] = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Document codes loaded from resource arrays and looked up by spinner position. Each list must
     * keep its codes in the same order as its spinner's entries, or the wrong code is sent as
     * docId.
     */
    List<String> idProofCodeList;
    List<String> addressProofCodeList;
    String otpResult = null;

    /**
     * Upload status labels sit next to each slot's buttons. The allFields labels form the
     * Completed/Pending summary that FinalSubmissionAsync fills in.
     */
    TextView textView_finalSubmit, textView_remarks, textView_requestNo,
            textView_uploadStatus_applicantPhoto, textView_uploadStatus_ownershipPhoto1, textView_uploadStatus_ownershipPhoto2;
    TextView textView_uploadStatus_idProofPhoto, textView_uploadStatus_addressProofPhoto1, textView_uploadStatus_addressProofPhoto2;
    TextView textView_allFields_applicantPhotoStatus, textView_allFields_ownershipPhoto1, textView_allFields_ownershipPhoto2;
    TextView textView_allFields_idProof, textView_allFields_addressProof1, textView_allFields_addressProof2, textView_applicationStatus, textView_customRemarks1, textView_customRemarks2;

    Spinner spinner_addressProof, spinner_idProof, spinner_selectFieldToEdit;

    /**
     * Read before starting an upload from the confirmation dialog. While it is set, confirming a
     * photo stores it on the record but starts no upload task.
     */
    AtomicBoolean uploadingProcessStarted = new AtomicBoolean(false);
    /**
     * Slot number of the upload last started from the confirmation dialog.
     */
    int currentUploadngIndex = 0;


    /**
     * Binds all views and hides every section except the request-number entry. It then attaches
     * the per-slot arrays to a blank record, wires the OTP buttons and the three spinners, and
     * finally requests any missing camera and storage permissions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_new_connection_entry_form_a12);

        cardView_sendOtp = findViewById(R.id.a12_cardView_sendOtp);
        cardView_takePhoto1 = findViewById(R.id.a12_cardView_takePhoto1);
        cardView_deletePhoto1 = findViewById(R.id.a12_cardView_deletePhoto1);
        cardView_takePhoto2 = findViewById(R.id.a12_cardView_takePhoto2);
        cardView_deletePhoto2 = findViewById(R.id.a12_cardView_deletePhoto2);
        cardView_takePhoto3 = findViewById(R.id.a12_cardView_takePhoto3);
        cardView_deletePhoto3 = findViewById(R.id.a12_cardView_deletePhoto3);
        cardView_takePhoto4 = findViewById(R.id.a12_cardView_takePhoto4);
        cardView_deletePhoto4 = findViewById(R.id.a12_cardView_deletePhoto4);
        cardView_takePhoto5 = findViewById(R.id.a12_cardView_takePhoto5);
        cardView_deletePhoto5 = findViewById(R.id.a12_cardView_deletePhoto5);
        cardView_takePhoto6 = findViewById(R.id.a12_cardView_takePhoto6);
        cardView_deletePhoto6 = findViewById(R.id.a12_cardView_deletePhoto6);
        cardView_uploadPhoto1 = findViewById(R.id.a12_cardView_submitApplicantPhoto);
        cardView_uploadPhoto2 = findViewById(R.id.a12_cardView_submitOwnershipPhoto1);
        cardView_uploadPhoto3 = findViewById(R.id.a12_cardView_submitOwnershipPhoto2);
        cardView_uploadPhoto4 = findViewById(R.id.a12_cardView_idProofPhoto);
        cardView_uploadPhoto5 = findViewById(R.id.a12_cardView_addressProofPhoto1);
        cardView_uploadPhoto6 = findViewById(R.id.a12_cardView_addressProofPhoto2);

        linearLayout_requestNo = findViewById(R.id.a12_linearLayout_requestNo);
        linearLayout_resendOtp = findViewById(R.id.a12_linearLayout_resendotp);
        linearLayout_getRequestNo = findViewById(R.id.a12_linearLayout_getRequestNo);
        linearLayout_applicantPhoto = findViewById(R.id.a12_linearLayout_photo1);
        linearLayout_ownershipPhoto1 = findViewById(R.id.a12_linearLayout_photo2);
        linearLayout_ownershipPhoto2 = findViewById(R.id.a12_linearLayout_photo3);
        linearLayout_idProofPhoto = findViewById(R.id.a12_linearLayout_photo4);
        linearLayout_addressPhoto1 = findViewById(R.id.a12_linearLayout_photo5);
        linearLayout_addressPhoto2 = findViewById(R.id.a12_linearLayout_photo6);

        linearLayout_containerPhoto1 = findViewById(R.id.a12_linearLayout_container_photo1);
        linearLayout_containerPhoto2 = findViewById(R.id.a12_linearLayout_container_photo2);
        linearLayout_containerPhoto3 = findViewById(R.id.a12_linearLayout_container_photo3);
        linearLayout_containerPhoto4 = findViewById(R.id.a12_linearLayout_container_photo4);
        linearLayout_containerPhoto5 = findViewById(R.id.a12_linearLayout_container_photo5);
        linearLayout_containerPhoto6 = findViewById(R.id.a12_linearLayout_container_photo6);

        linearLayout_fieldSelection = findViewById(R.id.a12_linearLayout_fieldSelection);

        imageView_photo1 = findViewById(R.id.a12_imageView_photo1);
        imageView_photo2 = findViewById(R.id.a12_imageView_photo2);
        imageView_photo3 = findViewById(R.id.a12_imageView_photo3);
        imageView_photo4 = findViewById(R.id.a12_imageView_photo4);
        imageView_photo5 = findViewById(R.id.a12_imageView_photo5);
        imageView_photo6 = findViewById(R.id.a12_imageView_photo6);

        button_resendOtp = findViewById(R.id.a12_button_resendOtp);
        button_validateOtp = findViewById(R.id.a12_button_validateotp);

        editText_requestNo = findViewById(R.id.a12_editText_requestNo);
        editText_otp = findViewById(R.id.a12_editText_otp);

        spinner_addressProof = findViewById(R.id.a12_spinner_addressProof);
        spinner_idProof = findViewById(R.id.a12_spinner_idProof);

        spinner_selectFieldToEdit = findViewById(R.id.a12_spinner_fieldToEdit);

        textView_requestNo = findViewById(R.id.a12_textView_requestNo);
        textView_uploadStatus_applicantPhoto = findViewById(R.id.a12_textView_uploadStatusApplicantPhoto);
        textView_uploadStatus_ownershipPhoto1 = findViewById(R.id.a12_textView_uploadStatusOwnershipProof1);
        textView_uploadStatus_ownershipPhoto2 = findViewById(R.id.a12_textView_uploadStatusOwnershipProof2);
        textView_uploadStatus_idProofPhoto = findViewById(R.id.a12_textView_uploadStatusIdProof);
        textView_uploadStatus_addressProofPhoto1 = findViewById(R.id.a12_textView_uploadStatusAddressProof1);
        textView_uploadStatus_addressProofPhoto2 = findViewById(R.id.a12_textView_uploadStatusAddressProof2);

        textView_allFields_applicantPhotoStatus = findViewById(R.id.a12_textView_applicantPhoto_uploadStatus);
        textView_allFields_ownershipPhoto1 = findViewById(R.id.a12_textView_ownershipPhoto1_uploadStatus);
        textView_allFields_ownershipPhoto2 = findViewById(R.id.a12_textView_ownershipPhoto2_uploadStatus);
        textView_allFields_idProof = findViewById(R.id.a12_textView_idProofPhoto_uploadStatus);
        textView_allFields_addressProof1 = findViewById(R.id.a12_textView_addressProofPhoto1_uploadStatus);
        textView_allFields_addressProof2 = findViewById(R.id.a12_textView_addressProofPhoto2_uploadStatus);

        textView_applicationStatus = findViewById(R.id.a12_textView_status);
        textView_remarks = findViewById(R.id.a12_textView_remarks);
        textView_customRemarks1 = findViewById(R.id.a12_textView_customRemarks1);
        textView_customRemarks2 = findViewById(R.id.a12_textView_customRemarks2);

        linearLayout_fieldsStatus = findViewById(R.id.a12_linearLayout_fieldsStatus);
        linearLayout_applicationStatus = findViewById(R.id.a12_linearLayout_applicationStatus);

        // All eighteen photo cards share this activity as their listener, so onClick tells them
        // apart by view id.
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
        cardView_uploadPhoto1.setOnClickListener(this);
        cardView_uploadPhoto2.setOnClickListener(this);
        cardView_uploadPhoto3.setOnClickListener(this);
        cardView_uploadPhoto4.setOnClickListener(this);
        cardView_uploadPhoto5.setOnClickListener(this);
        cardView_uploadPhoto6.setOnClickListener(this);

        // Only the request-number block starts visible. The request-number display, OTP block,
        // field picker and status sections appear step by step as the request validates, the OTP
        // is sent and then verified.
        linearLayout_containerPhoto1.setVisibility(View.GONE);
        linearLayout_containerPhoto2.setVisibility(View.GONE);
        linearLayout_containerPhoto3.setVisibility(View.GONE);
        linearLayout_containerPhoto4.setVisibility(View.GONE);
        linearLayout_containerPhoto5.setVisibility(View.GONE);
        linearLayout_containerPhoto6.setVisibility(View.GONE);
        linearLayout_resendOtp.setVisibility(View.GONE);
        linearLayout_requestNo.setVisibility(View.GONE);
        linearLayout_fieldSelection.setVisibility(View.GONE);
        linearLayout_fieldsStatus.setVisibility(View.GONE);
        linearLayout_applicationStatus.setVisibility(View.GONE);
        linearLayout_getRequestNo.setVisibility(View.VISIBLE);

        // The three arrays are attached to the record so the upload tasks can read and update the
        // same slots through newConnection's getters.
        newConnection = new NewConnection();
        newConnection.setUploadAttempts(uploadAttempts);
        newConnection.setImageUploaded(uploaded);
        newConnection.setPhotoAddress(photoAddress);

        // The code arrays are copied into ArrayLists and then read only by spinner position.
        String[] idProof = getResources().getStringArray(R.array.Id_Proof_Docs_List_Id);
        String[] addressProof = getResources().getStringArray(R.array.Address_Proof_Docs_List_Id);

        idProofCodeList = new ArrayList<>(Arrays.asList(idProof));
        addressProofCodeList = new ArrayList<>(Arrays.asList(addressProof));

        // First step of the flow. It validates the typed request number and stores it on the
        // record. When the device is online it asks the server for the request's status, and
        // GetStatusAsync moves on to the OTP send only if the record it gets back is acceptable.
        cardView_sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOtpSentValidity()) {
                    newConnection.setRequestNo(editText_requestNo.getText().toString());
                    if (Utils.isOnline(EditNewConnectionEntryForm.this)) {
                        String requestNo = newConnection.getRequestNo();
                        new GetStatusAsync(EditNewConnectionEntryForm.this, requestNo).execute();
                    } else
                        Utils.noInternetAlert(EditNewConnectionEntryForm.this);
                }
            }
        });

        // Resend goes straight to the OTP request with the typed number and does not fetch the
        // status again. RequestOtpAsync keeps this button disabled during its 120-second cooldown.
        button_resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(EditNewConnectionEntryForm.this)) {
                    String requestNo = editText_requestNo.getText().toString();
                    new RequestOtpAsync(EditNewConnectionEntryForm.this, requestNo).execute();
                } else {
                    Utils.noInternetAlert(EditNewConnectionEntryForm.this);
                }
            }
        });

        // Only checks that something was typed. Whether the code is correct is decided by the
        // server inside VerifyOtpAsync.
        button_validateOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyOtpValidity())
                    new VerifyOtpAsync(EditNewConnectionEntryForm.this).execute();
            }
        });

        // Position i indexes the code list directly, so spinner entry i and code i must
        // correspond. Position 0 also stores its code, but the take-photo handlers refuse to
        // capture while position 0 is selected.
        spinner_addressProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                newConnection.setAddressProofCode(addressProofCodeList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same position-to-code mapping as the address proof spinner, using the id proof code
        // list.
        spinner_idProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                newConnection.setIdProofCode(idProofCodeList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 is ignored, which also covers the callback Android fires for the spinner's
        // initial selection when it is first laid out.
        spinner_selectFieldToEdit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0)
                    return;

                // All six containers are hidden first so only the chosen field's slots remain.
                // Labels are matched by exact text, so an entry whose label matches none of these
                // strings shows nothing. For example, "Land Ownership Proof" shows containers 2
                // and 3, the front and back pages of the ownership proof.
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                linearLayout_containerPhoto3.setVisibility(View.GONE);
                linearLayout_containerPhoto4.setVisibility(View.GONE);
                linearLayout_containerPhoto5.setVisibility(View.GONE);
                linearLayout_containerPhoto6.setVisibility(View.GONE);

                if (adapterView.getSelectedItem().toString().equals("Applicant Photo"))
                    linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                else if (adapterView.getSelectedItem().toString().equals("Land Ownership Proof")) {
                    linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                    linearLayout_containerPhoto3.setVisibility(View.VISIBLE);
                } else if (adapterView.getSelectedItem().toString().equals("Id Proof"))
                    linearLayout_containerPhoto4.setVisibility(View.VISIBLE);
                else if (adapterView.getSelectedItem().toString().equals("Address Proof")) {
                    linearLayout_containerPhoto5.setVisibility(View.VISIBLE);
                    linearLayout_containerPhoto6.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Camera Permission
        if (ContextCompat.checkSelfPermission(EditNewConnectionEntryForm.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Only permissions not yet granted are added, so a fully granted device reaches no
            // request call.
            permissionsList.add(Manifest.permission.CAMERA);
        }

        int writeExternalStoragePermissionStatus, readExternalStoragePermissionStatus;
        writeExternalStoragePermissionStatus = ContextCompat.checkSelfPermission(EditNewConnectionEntryForm.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        readExternalStoragePermissionStatus = ContextCompat.checkSelfPermission(EditNewConnectionEntryForm.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // From API 33 image access is asked for as READ_MEDIA_IMAGES, written as a string literal.
        // Earlier versions ask for the external storage read and write permissions instead.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(EditNewConnectionEntryForm.this, "android.permission.READ_MEDIA_IMAGES")
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add("android.permission.READ_MEDIA_IMAGES");
            }
        } else {
            if (writeExternalStoragePermissionStatus != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readExternalStoragePermissionStatus != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // The answer arrives in onRequestPermissionsResult under REQUEST_ID_MULTIPLE_PERMISSIONS.
        // That handler re-asks or closes the screen if anything is still missing.
        if (permissionsList != null && permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(EditNewConnectionEntryForm.this,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }


    /**
     * Shows a non-cancelable confirmation. Submit closes it and starts FinalSubmissionAsync, and
     * Cancel only closes it. The dialog is stored in alertDialogBasicDetailsSubmit, the same field
     * FinalSubmissionAsync later reuses for its success dialog.
     */
    public void saveFinalSubmissionDialogBox(Context context) {
        AlertDialog.Builder alertDialogBuilder_Profile = new AlertDialog.Builder(context);
        View promptsView_Profile = View.inflate(context, R.layout.final_submission_d4, null);
        alertDialogBuilder_Profile.setView(promptsView_Profile);
        alertDialogBuilder_Profile.setCancelable(false);

        Button button_SaveProfileData = promptsView_Profile.findViewById(R.id.d4_button_submit);
        Button button_BackProfileData = promptsView_Profile.findViewById(R.id.d4_button_cancel);

        button_SaveProfileData.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                textView_finalSubmit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                alertDialogBasicDetailsSubmit.dismiss();
                new FinalSubmissionAsync(EditNewConnectionEntryForm.this).execute();
            }

        });

        button_BackProfileData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });

        alertDialogBasicDetailsSubmit = alertDialogBuilder_Profile.create();
        alertDialogBasicDetailsSubmit.show();
    }

    /**
     * Asks the user to confirm uploading one slot. picFlag names the slot (PHOTO, OWNER_PROOF1,
     * OWNER_PROOF2, IDPROOF, ADDRESS_PROOF1 or ADDRESS_PROOF2). docId carries the selected
     * document code for id and address proofs and is null for the others. When offline, only the
     * no-internet alert appears.
     */
    public void savePhotoDetailsDialogBox(Context context, final String picFlag, final String docId) {
        if (!Utils.isOnline(EditNewConnectionEntryForm.this)) {
            Utils.noInternetAlert(context);
        } else {
            AlertDialog.Builder alertDialogBuilder_Profile = new AlertDialog.Builder(context);
            final View promptsView_Profile = View.inflate(context, R.layout.dialog_photosave_confirmation_d1, null);
            alertDialogBuilder_Profile.setView(promptsView_Profile);

            LinearLayout linearLayout_no_internet_alert = findViewById(R.id.d1_linearLayout_no_internet_alert);

            if (!Utils.isOnline(EditNewConnectionEntryForm.this)) {
                linearLayout_no_internet_alert.setVisibility(View.VISIBLE);
            }

            Button button_SaveProfileData = promptsView_Profile.findViewById(R.id.d1_button_submit);
            Button button_BackProfileData = promptsView_Profile.findViewById(R.id.d1_button_cancel);

            button_SaveProfileData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, the captured Base64 is copied into the record and the take and
                    // delete buttons are hidden so the slot cannot change during the upload. The
                    // slot's uploaded flag is set to false, the exact state checkValidUpload
                    // requires before it lets an upload run. For example, OWNER_PROOF1 sets slot
                    // 2.
                    int index = 0;
                    if (picFlag.equalsIgnoreCase("PHOTO")) {
                        newConnection.setApplicantPhoto(applicantPhoto);
                        cardView_takePhoto1.setVisibility(View.GONE);
                        cardView_deletePhoto1.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[1] = false;
                        index = 1;
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        newConnection.setOwnershipProofPhoto1(ownershipPhoto1);
                        cardView_takePhoto2.setVisibility(View.GONE);
                        cardView_deletePhoto2.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[2] = false;
                        index = 2;
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                        newConnection.setOwnershipProofPhoto2(ownershipPhoto2);
                        cardView_takePhoto3.setVisibility(View.GONE);
                        cardView_deletePhoto3.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[3] = false;
                        index = 3;
                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                        // Locking the spinner keeps the document code sent as docId in step with
                        // the photo being uploaded. Both upload tasks unlock it again when the
                        // upload fails.
                        spinner_idProof.setEnabled(false);
                        newConnection.setIdProofPhoto(idProofPhoto);
                        cardView_takePhoto4.setVisibility(View.GONE);
                        cardView_deletePhoto4.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[4] = false;
                        index = 4;
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        // Locks the address proof type while page one uploads. The address proof
                        // code is passed as docId for both pages.
                        spinner_addressProof.setEnabled(false);
                        newConnection.setAddressProofPhoto1(addressProofPhoto1);
                        cardView_takePhoto5.setVisibility(View.GONE);
                        cardView_deletePhoto5.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[5] = false;
                        index = 5;
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                        newConnection.setAddressProofPhoto2(addressProofPhoto2);
                        cardView_takePhoto6.setVisibility(View.GONE);
                        cardView_deletePhoto6.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[6] = false;
                        index = 6;
                    }
                    alertDialogSubmitPhoto.dismiss();
                    // The application status decides which server call is made. INCOMPLETE uses
                    // SendImageAsync, which is the SOAP image upload followed by a
                    // final-submission check. Any other status uses UpdateImageAsync through
                    // Process_Nsc. The status must be set by this point, normally by
                    // RequestOtpAsync from the OTP reply.
                    if (!uploadingProcessStarted.get()) {
                        Log.v("NewConnection", "************Entering image uploading process *******************");
                        currentUploadngIndex = index;
                        if (newConnection.getCurrentStatus().equalsIgnoreCase("INCOMPLETE"))
                            new SendImageAsync(EditNewConnectionEntryForm.this, picFlag, docId).execute();
                        else
                            new UpdateImageAsync(EditNewConnectionEntryForm.this, picFlag, docId).execute();
                    }
                }
            });

            button_BackProfileData.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    alertDialogSubmitPhoto.dismiss();
                }
            });

            alertDialogSubmitPhoto = alertDialogBuilder_Profile.create();
            alertDialogSubmitPhoto.show();
        }
    }

    /**
     * Stops the resend countdown stored in countDownTimer so its ticks no longer touch the button
     * after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Handles all eighteen photo cards. Upload cards open the confirmation dialog for their slot,
     * take cards launch the camera into a new file for one slot, and delete cards clear one slot's
     * captured image.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.a12_cardView_submitApplicantPhoto:
                savePhotoDetailsDialogBox(EditNewConnectionEntryForm.this, "PHOTO", null);
                break;
            case R.id.a12_cardView_submitOwnershipPhoto1:
                savePhotoDetailsDialogBox(EditNewConnectionEntryForm.this, "OWNER_PROOF1", null);
                break;
            case R.id.a12_cardView_submitOwnershipPhoto2:
                savePhotoDetailsDialogBox(EditNewConnectionEntryForm.this, "OWNER_PROOF2", null);
                break;
            case R.id.a12_cardView_idProofPhoto:
                // The document type chosen in the matching spinner travels as docId. Both address
                // proof pages send the same address proof code.
                savePhotoDetailsDialogBox(EditNewConnectionEntryForm.this, "IDPROOF", newConnection.getIdProofCode());
                break;
            case R.id.a12_cardView_addressProofPhoto1:
                savePhotoDetailsDialogBox(EditNewConnectionEntryForm.this, "ADDRESS_PROOF1", newConnection.getAddressProofCode());
                break;
            case R.id.a12_cardView_addressProofPhoto2:
                savePhotoDetailsDialogBox(EditNewConnectionEntryForm.this, "ADDRESS_PROOF2", newConnection.getAddressProofCode());
                break;
            // The camera app writes the full-size image to the file passed as EXTRA_OUTPUT. The
            // path is therefore saved in photoAddress[1] before launching, because
            // onActivityResult reads the image back from that path. If no app can handle the
            // capture intent, nothing happens and no message is shown.
            case R.id.a12_cardView_takePhoto1:
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        // The file is named from the current request number and the slot label. A
                        // null result means no file could be created, and only a toast follows.
                        photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Applicant_Photo");
                        if (photoFile != null) {
                            String address = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(EditNewConnectionEntryForm.this, photoFile);
                            photoAddress[1] = address;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE1);
                        } else {
                            Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a12_cardView_deletePhoto1:
                // Delete acts only when a captured image exists. It clears the field and the
                // record and hides the preview and upload card, but leaves the slot's uploaded
                // flag and attempt count unchanged.
                if (applicantPhoto == null || applicantPhoto.length() == 0) {
                    return;
                } else {
                    cardView_uploadPhoto1.setVisibility(View.GONE);
                    applicantPhoto = null;
                    newConnection.setApplicantPhoto(null);
                    linearLayout_applicantPhoto.setVisibility(View.GONE);
                }
                break;
            // Same capture steps as slot 1, for the ownership proof front page, with its path
            // stored in photoAddress[2].
            case R.id.a12_cardView_takePhoto2:
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Ownership_Proof_1");
                        if (photoFile != null) {
                            String address = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(EditNewConnectionEntryForm.this, photoFile);
                            photoAddress[2] = address;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE2);
                        } else {
                            Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a12_cardView_deletePhoto2:
                if (ownershipPhoto1 == null || ownershipPhoto1.length() == 0) {
                    return;
                } else {
                    cardView_uploadPhoto2.setVisibility(View.GONE);
                    ownershipPhoto1 = null;
                    newConnection.setOwnershipProofPhoto1(null);
                    linearLayout_ownershipPhoto1.setVisibility(View.GONE);
                }
                break;
            case R.id.a12_cardView_takePhoto3:
                // The back page can be taken only after the front page is uploaded. The record
                // must hold an ownership front image and slot 2's flag must be true. A null flag
                // (never confirmed) and a false flag (pending or failed) both stop here with an
                // alert.
                if (newConnection.getOwnershipProofPhoto1() == null || newConnection.getOwnershipProofPhoto1().length() == 0 || (newConnection.getImageUploaded()[2] == null || newConnection.getImageUploaded()[2] == false)) {
                    Utils.generalAlert(EditNewConnectionEntryForm.this, "Upload Ownership Proof First Page", "Upload Ownership Proof First Page before proceeding Ownership Last Page.");
                    return;
                }
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Ownership_Proof_2");
                        if (photoFile != null) {
                            String address = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(EditNewConnectionEntryForm.this, photoFile);
                            photoAddress[3] = address;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE3);
                        } else {
                            Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any Photo path for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a12_cardView_deletePhoto3:
                if (ownershipPhoto2 == null || ownershipPhoto2.length() == 0) {
                    return;
                } else {
                    cardView_uploadPhoto3.setVisibility(View.GONE);
                    ownershipPhoto2 = null;
                    newConnection.setOwnershipProofPhoto2(null);
                    linearLayout_ownershipPhoto2.setVisibility(View.GONE);
                }
                break;
            case R.id.a12_cardView_takePhoto4:
                // Position 0 of the id proof spinner counts as no selection, so an id photo is
                // never taken without a chosen document type.
                if (spinner_idProof.getSelectedItemPosition() == 0) {
                    Utils.generalAlert(EditNewConnectionEntryForm.this, "No Id Proof Selected", "Please select the Id proof from the list!");
                    return;
                }
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Id_Proof");
                        if (photoFile != null) {
                            String address = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(EditNewConnectionEntryForm.this, photoFile);
                            photoAddress[4] = address;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE4);
                        } else {
                            Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a12_cardView_deletePhoto4:
                if (idProofPhoto == null || idProofPhoto.length() == 0) {
                    return;
                } else {
                    idProofPhoto = null;
                    cardView_uploadPhoto4.setVisibility(View.GONE);
                    newConnection.setIdProofPhoto(null);
                    linearLayout_idProofPhoto.setVisibility(View.GONE);
                }
                break;
            case R.id.a12_cardView_takePhoto5:
                // Like the id proof, address page one needs a document type other than position 0
                // before the camera opens.
                if (spinner_addressProof.getSelectedItemPosition() == 0) {
                    Utils.generalAlert(EditNewConnectionEntryForm.this, "No Address Proof Selected", "Please select the Address proof from the list!");
                    return;
                }
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Address_Proof_1");
                        if (photoFile != null) {
                            String address = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(EditNewConnectionEntryForm.this, photoFile);
                            photoAddress[5] = address;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE5);
                        } else {
                            Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a12_cardView_deletePhoto5:
                if (addressProofPhoto1 == null || addressProofPhoto1.length() == 0) {
                    return;
                } else {
                    addressProofPhoto1 = null;
                    cardView_uploadPhoto5.setVisibility(View.GONE);
                    newConnection.setAddressProofPhoto1(null);
                    linearLayout_addressPhoto1.setVisibility(View.GONE);
                }
                break;
            case R.id.a12_cardView_takePhoto6:
                // Same ordering rule as the ownership proof: slot 6 needs slot 5 captured and its
                // flag true before the back page can be taken.
                if (newConnection.getAddressProofPhoto1() == null || newConnection.getAddressProofPhoto1().length() == 0 || newConnection.getImageUploaded()[5] == null || newConnection.getImageUploaded()[5] == false) {
                    Utils.generalAlert(EditNewConnectionEntryForm.this, "Upload Address Proof 1st Photo", "Upload image for Address Proof 1st Photo before this photo.");
                    return;
                }
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), "Address_Proof_2");
                        if (photoFile != null) {
                            String address = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(EditNewConnectionEntryForm.this, photoFile);
                            photoAddress[6] = address;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE6);
                        } else {
                            Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(EditNewConnectionEntryForm.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a12_cardView_deletePhoto6:
                if (addressProofPhoto2 == null || addressProofPhoto2.length() == 0) {
                    return;
                } else {
                    addressProofPhoto2 = null;
                    cardView_uploadPhoto6.setVisibility(View.GONE);
                    newConnection.setAddressProofPhoto2(null);
                    linearLayout_addressPhoto2.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Returns false and shows an alert when the OTP box is empty. Any non-empty text passes.
     */
    public boolean verifyOtpValidity() {
        if (editText_otp.getText() == null || editText_otp.getText().toString().length() == 0) {
            Utils.generalAlert(EditNewConnectionEntryForm.this, "OTP Blank", "OTP can not be left blank.");
            return false;
        }
        return true;
    }

    /**
     * Rejects an empty request number first, then one whose trimmed length is under 6. For
     * example, "12345" fails the second test and "123456" passes. Three spaces pass the first test
     * but trim to length 0 and fail the second.
     */
    public boolean checkOtpSentValidity() {
        if (editText_requestNo.getText() == null || editText_requestNo.getText().toString().length() == 0) {
            Utils.generalAlert(EditNewConnectionEntryForm.this, "Request No Blank", "Request No can not be left blank.");
            return false;
        } else if (editText_requestNo.getText().toString().trim().length() < 6) {
            Utils.generalAlert(EditNewConnectionEntryForm.this, "Invalid Request no!", "Kindly enter a valid request no to continue.");
            return false;
        }
        return true;
    }

    /**
     * For each capture code with RESULT_OK (-1), decodes the file at photoAddress[n] and shows it
     * as a 300×300 pixel preview. It stores a Base64 JPEG of the downscaled image in the slot's
     * field and on the record. A cancelled capture changes nothing, so any earlier image for that
     * slot stays in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE_CAPTURE1) {
            if (resultCode == -1) {
                try {

                    // The preview is shown before decoding. The catch hides it again only when the
                    // slot has no earlier image, so a failed retake keeps the previous capture
                    // visible and uploadable.
                    linearLayout_applicantPhoto.setVisibility(View.VISIBLE);

                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    final int height = metrics.heightPixels;

                    int width = metrics.widthPixels;

                    float dpi = metrics.density;

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the dimensions and allocates no pixels. The
                    // results in options.outWidth and outHeight are passed to
                    // Utils.calculateInSampleSize with a 1024×768 target.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress[1], options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;

                    // Calculate inSampleSize
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);


                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    // If the file cannot be decoded, this returns null. The compress call below
                    // then throws, and the catch shows the retake toast.
                    Bitmap bmp = BitmapFactory.decodeFile(photoAddress[1], options);


                    // Re-encoding at JPEG quality 90 means the upload carries the downscaled
                    // image, not the camera's original file.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                    // LinearLayout.LayoutParams takes pixels, so the preview is 300×300 physical
                    // pixels whatever the screen density.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_applicantPhoto.setLayoutParams(layoutParams);
                    linearLayout_applicantPhoto.setBackground(new BitmapDrawable(bmp));

                    // Base64.DEFAULT wraps the output into lines. This string is what the upload
                    // request sends as the photo.
                    applicantPhoto = Base64
                            .encodeToString(byteArrayOutputStream.toByteArray(),
                                    Base64.DEFAULT);
                    newConnection.setApplicantPhoto(applicantPhoto);
                    // The upload card appears only after a successful decode. Uploading still
                    // needs the user's tap and confirmation in savePhotoDetailsDialogBox.
                    cardView_uploadPhoto1.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    e.printStackTrace();
                    if (applicantPhoto == null || applicantPhoto.length() == 0)
                        linearLayout_applicantPhoto.setVisibility(View.GONE);
                    Toast.makeText(EditNewConnectionEntryForm.this, "Unable to read the captured photo. Please take the photo again.", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE2) {
            if (resultCode == -1) {
                try {
                    // Same two-pass decode, recompress and Base64 steps as slot 1, for the
                    // ownership proof front page read from photoAddress[2]. The result feeds the
                    // OWNER_PROOF1 upload.
                    linearLayout_ownershipPhoto1.setVisibility(View.VISIBLE);

                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    final int height = metrics.heightPixels;

                    int width = metrics.widthPixels;

                    float dpi = metrics.density;

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress[2], options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;

                    // Calculate inSampleSize
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);

                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap bmp = BitmapFactory.decodeFile(photoAddress[2], options);


                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_ownershipPhoto1.setLayoutParams(layoutParams);
                    linearLayout_ownershipPhoto1.setBackground(new BitmapDrawable(bmp));

                    ownershipPhoto1 = Base64
                            .encodeToString(byteArrayOutputStream.toByteArray(),
                                    Base64.DEFAULT);
                    cardView_uploadPhoto2.setVisibility(View.VISIBLE);
                    newConnection.setOwnershipProofPhoto1(ownershipPhoto1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ownershipPhoto1 == null || ownershipPhoto1.length() == 0)
                        linearLayout_ownershipPhoto1.setVisibility(View.GONE);
                    Toast.makeText(EditNewConnectionEntryForm.this, "Unable to read the captured photo. Please take the photo again.", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE3) {
            if (resultCode == -1) {
                try {
                    // Slot 3, the ownership proof back page, read from photoAddress[3]. Its upload
                    // is later sent in the back-image field.
                    linearLayout_ownershipPhoto2.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    final int height = metrics.heightPixels;

                    int width = metrics.widthPixels;

                    float dpi = metrics.density;

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress[3], options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;

                    // Calculate inSampleSize
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);

                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap bmp = BitmapFactory.decodeFile(photoAddress[3], options);


                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_ownershipPhoto2.setLayoutParams(layoutParams);
                    linearLayout_ownershipPhoto2.setBackground(new BitmapDrawable(bmp));

                    ownershipPhoto2 = Base64
                            .encodeToString(byteArrayOutputStream.toByteArray(),
                                    Base64.DEFAULT);
                    cardView_uploadPhoto3.setVisibility(View.VISIBLE);
                    newConnection.setOwnershipProofPhoto2(ownershipPhoto2);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ownershipPhoto2 == null || ownershipPhoto2.length() == 0)
                        linearLayout_ownershipPhoto2.setVisibility(View.GONE);
                    Toast.makeText(EditNewConnectionEntryForm.this, "Unable to read the captured photo. Please take the photo again.", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE4) {
            if (resultCode == -1) {
                try {

                    // Slot 4, the id proof, read from photoAddress[4]. The type chosen in the id
                    // proof spinner goes with it as docId.
                    linearLayout_idProofPhoto.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    final int height = metrics.heightPixels;

                    int width = metrics.widthPixels;

                    float dpi = metrics.density;

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();


                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress[4], options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;

                    // Calculate inSampleSize
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);

                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap bmp = BitmapFactory.decodeFile(photoAddress[4], options);


                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_idProofPhoto.setLayoutParams(layoutParams);
                    linearLayout_idProofPhoto.setBackground(new BitmapDrawable(bmp));

                    idProofPhoto = Base64
                            .encodeToString(byteArrayOutputStream.toByteArray(),
                                    Base64.DEFAULT);
                    cardView_uploadPhoto4.setVisibility(View.VISIBLE);
                    newConnection.setIdProofPhoto(idProofPhoto);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (idProofPhoto == null || idProofPhoto.length() == 0)
                        linearLayout_idProofPhoto.setVisibility(View.GONE);
                    Toast.makeText(EditNewConnectionEntryForm.this, "Unable to read the captured photo. Please take the photo again.", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE5) {
            if (resultCode == -1) {
                try {
                    // Slot 5, the address proof front page, read from photoAddress[5]. Slot 6 can
                    // only be captured after this one is uploaded.
                    linearLayout_addressPhoto1.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    final int height = metrics.heightPixels;

                    int width = metrics.widthPixels;

                    float dpi = metrics.density;

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress[5], options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;

                    // Calculate inSampleSize
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);

                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap bmp = BitmapFactory.decodeFile(photoAddress[5], options);


                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_addressPhoto1.setLayoutParams(layoutParams);
                    linearLayout_addressPhoto1.setBackground(new BitmapDrawable(bmp));

                    addressProofPhoto1 = Base64
                            .encodeToString(byteArrayOutputStream.toByteArray(),
                                    Base64.DEFAULT);
                    cardView_uploadPhoto5.setVisibility(View.VISIBLE);
                    newConnection.setAddressProofPhoto1(addressProofPhoto1);


                } catch (Exception e) {
                    e.printStackTrace();
                    if (addressProofPhoto1 == null || addressProofPhoto1.length() == 0)
                        linearLayout_addressPhoto1.setVisibility(View.GONE);
                    Toast.makeText(EditNewConnectionEntryForm.this, "Unable to read the captured photo. Please take the photo again.", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE6) {
            if (resultCode == -1) {
                try {
                    // Slot 6, the address proof back page, read from photoAddress[6]. It is sent
                    // in the back-image field with the same address proof code.
                    linearLayout_addressPhoto2.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    final int height = metrics.heightPixels;

                    int width = metrics.widthPixels;

                    float dpi = metrics.density;

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress[6], options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;

                    // Calculate inSampleSize
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);

                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap bmp = BitmapFactory.decodeFile(photoAddress[6], options);


                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_addressPhoto2.setLayoutParams(layoutParams);
                    linearLayout_addressPhoto2.setBackground(new BitmapDrawable(bmp));

                    addressProofPhoto2 = Base64
                            .encodeToString(byteArrayOutputStream.toByteArray(),
                                    Base64.DEFAULT);
                    cardView_uploadPhoto6.setVisibility(View.VISIBLE);
                    newConnection.setAddressProofPhoto2(addressProofPhoto2);


                } catch (Exception e) {
                    e.printStackTrace();
                    if (addressProofPhoto2 == null || addressProofPhoto2.length() == 0)
                        linearLayout_addressPhoto2.setVisibility(View.GONE);
                    Toast.makeText(EditNewConnectionEntryForm.this, "Unable to read the captured photo. Please take the photo again.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Removes every granted permission from permissionsList. If any remain, a non-cancelable
     * dialog either asks again for exactly those (Ok) or closes the screen (No). For example, with
     * the camera granted and storage denied, only the storage permissions are requested again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionsList.remove(permissions[i]);
                    }
                }
                if (permissionsList != null && permissionsList.size() > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditNewConnectionEntryForm.this);
                    alertDialogBuilder.setMessage("Enable all requested permissionsList to proceed.");
                    alertDialogBuilder.setTitle("Required Permissions Denied!");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    permissionsAlertDialog.dismiss();

                                    ActivityCompat.requestPermissions(EditNewConnectionEntryForm.this,
                                            permissionsList.toArray(new String[permissionsList.size()]),
                                            REQUEST_ID_MULTIPLE_PERMISSIONS);

                                }
                            });

                    alertDialogBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    permissionsAlertDialog.dismiss();
                                    finish();
                                }
                            });
                    permissionsAlertDialog = alertDialogBuilder.create();
                    permissionsAlertDialog.show();
                }
                return;
            }

        }
    }

    /**
     * Fetches the request's stored record through Process_Nsc on a worker thread, behind a
     * non-cancelable progress dialog. It decides whether the OTP step may begin.
     */
    public class GetStatusAsync extends AsyncTask<Void, Void, Void> {
        Process_Nsc processNsc = null;
        Activity activityContext;
        ProgressDialog progressDialog;
        String requestNo;
        NewConnection fetched = null;

        public GetStatusAsync(Activity activityContext, String requestNo1) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            requestNo = requestNo1;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Validating Request");
            progressDialog.setMessage("Please wait while we validate your Request No...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only fetched is written on the worker thread. All screen changes wait for
            // onPostExecute on the UI thread.
            fetched = processNsc.getNscRequestStatus(requestNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The request counts as valid only when a record came back with a positive mobile
            // number of exactly 10 digits. The mask in RequestOtpAsync keeps the digits from index
            // 6 onward. For example, 1234567890 passes, while 123456789 has 9 digits and is
            // rejected.
            if (fetched == null || fetched.getMobileNo() <= 0 || Long.toString(fetched.getMobileNo()).trim().length() != 10) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activityContext);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Invalid Request");
                alertBuilder.setMessage("We are unable to validate your Request No. Kindly enter correct request no or try again after sometime");
                alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = alertBuilder.create();
                alertDialogAllMessages.show();
            } else {
                // The fetched record replaces the one built in onCreate, so the request number is
                // set on it again. The OTP request then uses the number still in the text box.
                newConnection = fetched;
                newConnection.setRequestNo(requestNo);
                textView_requestNo.setText(newConnection.getRequestNo());
                linearLayout_requestNo.setVisibility(View.VISIBLE);

                String requestNo = editText_requestNo.getText().toString();
                new RequestOtpAsync(EditNewConnectionEntryForm.this, requestNo).execute();
            }

        }
    }

    /**
     * Asks the server to send an OTP for the request and parses its colon-separated reply. On
     * success it sets up the OTP entry block and the resend cooldown.
     */
    public class RequestOtpAsync extends AsyncTask<Void, Void, Void> {
        Process_Nsc processNsc = null;
        Activity activityContext;
        ProgressDialog progressDialog;
        String requestNo = null;
        String sendResult = null;

        public RequestOtpAsync(Activity activityContext, String requestNo1) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            requestNo = requestNo1;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("Please wait while we send Otp..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendResult = processNsc.sendOtpToVerifyNscApplicant(requestNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // A reply starting with SUCCESS is read as SUCCESS:otp:status:remarks. For example,
            // "SUCCESS:4821:AS:ok" stores otp 4821, status AS and remarks ok. A reply without a
            // remarks field throws inside the try below and is only logged.
            if (sendResult != null) {
                if (sendResult.startsWith("SUCCESS")) {
                    String otp = sendResult.split(":")[1].trim();
                    newConnection.setOtp(otp);
                    newConnection.setCurrentStatus(sendResult.split(":")[2].trim());

                    try {
                        // For status JDR, the server remarks are cleared and the fixed English and
                        // Hindi notices replace the remarks view. Any other status keeps the
                        // server's fourth field as remarks.
                        if (newConnection.getCurrentStatus().equalsIgnoreCase("JDR")) {
                            newConnection.setRemarks("");
                            textView_remarks.setVisibility(View.GONE);
                            textView_customRemarks1.setVisibility(View.VISIBLE);
                            textView_customRemarks2.setVisibility(View.VISIBLE);
                            textView_customRemarks1.setText("Your application has been put on hold due to document/information wanting. Please goto 'Edit New Connection Application' under New Connection Services in Suvidha App only with your request number and enter required information after OTP validation. ");
                            textView_customRemarks2.setText(" आपका आवेदन अभी लंबित रखा गया है क्योंकि आवश्यक जानकारी/दस्तावेज आपके द्वारा नहीं दिया गया है। कृपया अपने रिक्वेस्ट नंबर के साथ सुविधा ऐप में ही 'नए विद्युत् सम्बंधित आवेदन में बदलाव करे / अपना आवेदन पूरा करें' के विकल्प में जाएँ एवं ओटीपी सत्यापन के बाद आवश्यक जानकारी दर्ज करें। ");
                        } else {
                            newConnection.setRemarks(sendResult.split(":")[3].trim());
                            textView_remarks.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Resend stays disabled and greyed until the countdown below finishes.
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));


                    // Masks all but the digits from index 6 onward of the stored mobile number.
                    // For example, 1234567890 becomes XXXXXX7890.
                    String mobileNoStar = "XXXXXX" + Long.toString(newConnection.getMobileNo()).substring(6);
                    alertDialogShow("SUCCESS!", "OTP Sent Successfully to Mobile No " + mobileNoStar);

                    if (sendOtpReq == false)
                        sendOtpReq = true;
                    else
                        resendOtpReq = true;

                    // Swaps the entry box for the read-only request number and shows the OTP input
                    // with its resend button.
                    linearLayout_getRequestNo.setVisibility(View.GONE);
                    linearLayout_requestNo.setVisibility(View.VISIBLE);
                    linearLayout_resendOtp.setVisibility(View.VISIBLE);

                    // Runs 120000 ms with a tick every 1000 ms, so the button label counts down in
                    // whole seconds. It then becomes enabled again with its normal colors.
                    countDownTimer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText("Resend OTP (" + millisUntilFinished / 1000 + ")");
                        }

                        @Override
                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                            button_resendOtp.setBackgroundColor(getResources().getColor(R.color.brown1));
                        }
                    }.start();
                } else if (sendResult.startsWith("FAIL")) {
                    switch (sendResult.split(":")[2]) {
                        case "INCOMPLETE":
                        case "JDR":
                        case "AS":
                        case "AFJ":
                            break;
                        default:
                            alertDialogShow("", "Edit Application/Upload Documents option for Request No " + newConnection.getRequestNo() + " has been closed.");
                    }
                }

            } else
                alertDialogShow("Failed!", "We are facing problem in sending Otp. Please try after some time.");
        }
    }

    /**
     * Sends the typed OTP with the record's request number. Only an exact "SUCCESS" counts, and
     * putting the constant first also treats a null reply as failure.
     */
    public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        String verifyOtp = null;
        ProgressDialog progressDialog;

        Process_Update_Services processUpdateServices = null;

        public VerifyOtpAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processUpdateServices = new Process_Update_Services(this.activityContext);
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
            // The server checks the OTP sent for the request number.
            verifyOtp = new Process_Nsc(activityContext).verifyOtp(newConnection.getRequestNo(), editText_otp.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the OTP block is replaced by the field picker, and the status sets the
            // status heading. INCOMPLETE is compared case-sensitively, while the other statuses
            // ignore case.
            if ("SUCCESS".equals(verifyOtp)) {
                linearLayout_resendOtp.setVisibility(View.GONE);
                linearLayout_fieldSelection.setVisibility(View.VISIBLE);

                if (newConnection.getCurrentStatus().equals("INCOMPLETE")) {
                    linearLayout_applicationStatus.setVisibility(View.VISIBLE);
                    textView_remarks.setVisibility(View.GONE);
                    // -100 keeps the current text color, and the null drawables clear any icon.
                    // For INCOMPLETE, FinalSubmissionAsync runs at once so the per-document
                    // pending list is shown.
                    setTextViews(textView_applicationStatus, "Incomplete", -100, null, null, null, null);
                    new FinalSubmissionAsync(EditNewConnectionEntryForm.this).execute();
                } else if (newConnection.getCurrentStatus().equalsIgnoreCase("JDR")) {
                    linearLayout_applicationStatus.setVisibility(View.VISIBLE);
                    setTextViews(textView_applicationStatus, "Document Rejected by Local Office", -100, null, null, null, null);
                    // For JDR, the server remarks are shown only when present. RequestOtpAsync has
                    // already cleared them, so the remarks view is hidden in that case.
                    if (newConnection.getRemarks() != null && newConnection.getRemarks().length() > 0)
                        setTextViews(textView_remarks, newConnection.getRemarks(), -100, null, null, null, null);
                    else
                        textView_remarks.setVisibility(View.GONE);
                } else if (newConnection.getCurrentStatus().equalsIgnoreCase("AS")) {
                    linearLayout_applicationStatus.setVisibility(View.VISIBLE);
                    textView_remarks.setVisibility(View.GONE);
                    setTextViews(textView_applicationStatus, "Application Submitted", -100, null, null, null, null);
                } else if (newConnection.getCurrentStatus().equalsIgnoreCase("AFJ")) {
                    linearLayout_applicationStatus.setVisibility(View.VISIBLE);
                    textView_remarks.setVisibility(View.GONE);
                    setTextViews(textView_applicationStatus, "Application Forwarded to Local Office", -100, null, null, null, null);
                }
            } else
                Utils.generalAlert(EditNewConnectionEntryForm.this, "Failed!", "OTP validation failed. Kindly enter valid OTP and try again.");

        }
    }


    /**
     * Uploads one slot through Process_Nsc.updateNscApplication for applications past INCOMPLETE.
     * Its result handling and screen updates match SendImageAsync, except that no final-submission
     * check follows.
     */
    public class UpdateImageAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String picFlag = null;
        String docId = null;
        String sendResult = null;
        String verifyOtp = null;
        NewConnection newConnectionAsync = null;
        Boolean isInternetNotAvailable = true;
        int picNumber = 0;

        String resultUpload = null;

        public UpdateImageAsync(Activity activityContext1, String pF, String dsID) {
            this.activityContext = activityContext1;
            processNsc = new Process_Nsc(this.activityContext);
            picFlag = pF;
            docId = dsID;
            // The record is captured when the task is built. Upload state is read and written
            // through this reference even if the activity's newConnection field changes later.
            newConnectionAsync = newConnection;
            progressDialog = new ProgressDialog(this.activityContext);
            progressDialog.setTitle("Uploading!");
            progressDialog.setMessage("Please wait while image is uploading....");
        }

        @Override
        protected void onPreExecute() {


            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************");

            progressDialog.show();
            // Maps picFlag to slot numbers 1 to 6. An unknown flag leaves picNumber at 0, and for
            // slot 0 checkValidUpload returns true.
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
        protected Void doInBackground(Void... voids) {
            // Offline and failed validation are turned into marker strings so that onPostExecute,
            // back on the UI thread, can show the right alert.
            if (!Utils.isOnline(activityContext)) {
                isInternetNotAvailable = true;
                resultUpload = "NO_INTERNET";
                return null;
            } else if (!checkValidUpload()) {
                resultUpload = "INVALID_REQUEST";
                return null;
            }
            // The whole record is passed along with the flag and document code. The result string
            // is compared against SUCCESS and the two marker values.
            resultUpload = processNsc.updateNscApplication(newConnectionAsync, picFlag, docId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null reply (call failed) or any reply other than SUCCESS marks the slot false and
            // counts an attempt. SUCCESS marks it true and also counts an attempt. INVALID_REQUEST
            // and NO_INTERNET show an alert and return without counting or touching the slot's
            // views or buttons.
            if (resultUpload == null) {
                newConnectionAsync.getImageUploaded()[picNumber] = false;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            } else if (resultUpload != null && !resultUpload.equalsIgnoreCase("SUCCESS")) {

                if (resultUpload.equals("INVALID_REQUEST")) {
                    Utils.generalAlert(activityContext, "Request Failed", "A validation check failed while uploading the image!");
                    return;
                } else if (resultUpload.equals("NO_INTERNET")) {
                    Utils.noInternetAlert(activityContext);
                    return;
                } else {
                    newConnectionAsync.getImageUploaded()[picNumber] = false;
                    newConnectionAsync.getUploadAttempts()[picNumber]++;
                }
            } else if (resultUpload != null && resultUpload.equalsIgnoreCase("SUCCESS")) {
                newConnectionAsync.getImageUploaded()[picNumber] = true;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            }
            // A failed slot gets its take and delete buttons back so the user can retake and
            // retry. A successful slot loses its upload card.
            switch (picNumber) {
                case 1:
                    textView_uploadStatus_applicantPhoto.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_applicantPhoto.setText("Upload Complete");
                        textView_uploadStatus_applicantPhoto.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto1.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_applicantPhoto.setText("Upload Failed");
                        textView_uploadStatus_applicantPhoto.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto1.setVisibility(View.VISIBLE);
                        cardView_deletePhoto1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    textView_uploadStatus_ownershipPhoto1.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_ownershipPhoto1.setText("Upload Complete");
                        textView_uploadStatus_ownershipPhoto1.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto2.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_ownershipPhoto1.setText("Upload Failed");
                        textView_uploadStatus_ownershipPhoto1.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto2.setVisibility(View.VISIBLE);
                        cardView_deletePhoto2.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3:
                    textView_uploadStatus_ownershipPhoto2.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_ownershipPhoto2.setText("Upload Complete");
                        textView_uploadStatus_ownershipPhoto2.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto3.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_ownershipPhoto2.setText("Upload Failed");
                        textView_uploadStatus_ownershipPhoto2.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto3.setVisibility(View.VISIBLE);
                        cardView_deletePhoto3.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4:
                    textView_uploadStatus_idProofPhoto.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_idProofPhoto.setText("Upload Complete");
                        textView_uploadStatus_idProofPhoto.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_idProofPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto4.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_idProofPhoto.setText("Upload Failed");
                        textView_uploadStatus_idProofPhoto.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_idProofPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto4.setVisibility(View.VISIBLE);
                        cardView_deletePhoto4.setVisibility(View.VISIBLE);
                        // After a failed id proof upload, the type spinner unlocks so a different
                        // type can be chosen along with the retake.
                        spinner_idProof.setEnabled(true);
                    }
                    break;
                case 5:
                    textView_uploadStatus_addressProofPhoto1.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_addressProofPhoto1.setText("Upload Complete");
                        textView_uploadStatus_addressProofPhoto1.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_addressProofPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto5.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_addressProofPhoto1.setText("Upload Failed");
                        textView_uploadStatus_addressProofPhoto1.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_addressProofPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto5.setVisibility(View.VISIBLE);
                        cardView_deletePhoto5.setVisibility(View.VISIBLE);
                        // The address proof type unlocks only while slot 6's flag is not true, so
                        // the type stays fixed once the back page has been accepted.
                        if (newConnectionAsync.getImageUploaded()[6] == null || newConnectionAsync.getImageUploaded()[6] == false) {
                            spinner_addressProof.setEnabled(true);
                        }
                    }
                    break;
                case 6:
                    textView_uploadStatus_addressProofPhoto2.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_addressProofPhoto2.setText("Upload Complete");
                        textView_uploadStatus_addressProofPhoto2.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_addressProofPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto6.setVisibility(View.GONE);


                    } else {
                        textView_uploadStatus_addressProofPhoto2.setText("Upload Failed");
                        textView_uploadStatus_addressProofPhoto2.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_addressProofPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto6.setVisibility(View.VISIBLE);
                        cardView_deletePhoto6.setVisibility(View.VISIBLE);
                    }
            }
        }

        /**
         * Allows an upload only when the slot's flag is exactly false, the record holds a
         * non-empty image for the slot, and fewer than 10 attempts are recorded. A null flag fails
         * the first test. For example, after ten counted attempts the next call returns false and
         * the task reports INVALID_REQUEST.
         */
        public boolean checkValidUpload() {
            switch (picNumber) {
                case 1:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getApplicantPhoto() == null || newConnectionAsync.getApplicantPhoto().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Applicant Photo is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Applicant Photo is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 2:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getOwnershipProofPhoto1() == null || newConnectionAsync.getOwnershipProofPhoto1().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo1 is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo1 is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 3:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getOwnershipProofPhoto2() == null || newConnectionAsync.getOwnershipProofPhoto2().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo2 is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo2 is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 4:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getIdProofPhoto() == null || newConnectionAsync.getIdProofPhoto().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Id Proof Photo is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Id Proof is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 5:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getAddressProofPhoto1() == null || newConnectionAsync.getAddressProofPhoto1().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo1 is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo1 is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 6:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getAddressProofPhoto2() == null || newConnectionAsync.getAddressProofPhoto2().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo2 is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo2 is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                default:
                    return true;
            }
        }
    }


    /**
     * Same lifecycle and result rules as UpdateImageAsync, but the image is posted with
     * uploadImageNsc. After each counted outcome, FinalSubmissionAsync refreshes the
     * pending-documents summary.
     */
    public class SendImageAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String picFlag = null;
        String docId = null;
        String sendResult = null;
        String verifyOtp = null;
        NewConnection newConnectionAsync = null;
        Boolean isInternetNotAvailable = true;
        int picNumber = 0;

        String resultUpload = null;

        public SendImageAsync(Activity activityContext1, String pF, String dsID) {
            this.activityContext = activityContext1;
            processNsc = new Process_Nsc(this.activityContext);
            picFlag = pF;
            docId = dsID;
            // Captures the record at construction. uploadImageNsc still takes the request number
            // from the activity's own field.
            newConnectionAsync = newConnection;
            progressDialog = new ProgressDialog(this.activityContext);
            progressDialog.setTitle("Uploading!");
            progressDialog.setMessage("Please wait while image is uploading....");
        }

        @Override
        protected void onPreExecute() {


            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************");

            progressDialog.show();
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
        protected Void doInBackground(Void... voids) {
            if (!Utils.isOnline(activityContext)) {
                isInternetNotAvailable = true;
                resultUpload = "NO_INTERNET";
                return null;
            } else if (!checkValidUpload()) {
                resultUpload = "INVALID_REQUEST";
                return null;
            }
            // The SOAP call runs here on the task's worker thread. Any exception inside it comes
            // back as null and is treated as a failed attempt.
            resultUpload = uploadImageNsc(newConnectionAsync, picFlag, docId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null reply, like any reply other than SUCCESS, marks the slot false and counts an
            // attempt.
            if (resultUpload == null) {
                newConnectionAsync.getImageUploaded()[picNumber] = false;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            } else if (resultUpload != null && !resultUpload.equalsIgnoreCase("SUCCESS")) {

                if (resultUpload.equals("INVALID_REQUEST")) {
                    Utils.generalAlert(activityContext, "Request Failed", "A validation check failed while uploading the image!");
                    return;
                } else if (resultUpload.equals("NO_INTERNET")) {
                    Utils.noInternetAlert(activityContext);
                    return;
                } else {
                    newConnectionAsync.getImageUploaded()[picNumber] = false;
                    newConnectionAsync.getUploadAttempts()[picNumber]++;
                }
            } else if (resultUpload != null && resultUpload.equalsIgnoreCase("SUCCESS")) {
                newConnectionAsync.getImageUploaded()[picNumber] = true;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            }
            switch (picNumber) {
                case 1:
                    textView_uploadStatus_applicantPhoto.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_applicantPhoto.setText("Upload Complete");
                        textView_uploadStatus_applicantPhoto.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto1.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_applicantPhoto.setText("Upload Failed");
                        textView_uploadStatus_applicantPhoto.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto1.setVisibility(View.VISIBLE);
                        cardView_deletePhoto1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    textView_uploadStatus_ownershipPhoto1.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_ownershipPhoto1.setText("Upload Complete");
                        textView_uploadStatus_ownershipPhoto1.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto2.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_ownershipPhoto1.setText("Upload Failed");
                        textView_uploadStatus_ownershipPhoto1.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto2.setVisibility(View.VISIBLE);
                        cardView_deletePhoto2.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3:
                    textView_uploadStatus_ownershipPhoto2.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_ownershipPhoto2.setText("Upload Complete");
                        textView_uploadStatus_ownershipPhoto2.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto3.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_ownershipPhoto2.setText("Upload Failed");
                        textView_uploadStatus_ownershipPhoto2.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto3.setVisibility(View.VISIBLE);
                        cardView_deletePhoto3.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4:
                    textView_uploadStatus_idProofPhoto.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_idProofPhoto.setText("Upload Complete");
                        textView_uploadStatus_idProofPhoto.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_idProofPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto4.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_idProofPhoto.setText("Upload Failed");
                        textView_uploadStatus_idProofPhoto.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_idProofPhoto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto4.setVisibility(View.VISIBLE);
                        cardView_deletePhoto4.setVisibility(View.VISIBLE);
                        spinner_idProof.setEnabled(true);
                    }
                    break;
                case 5:
                    textView_uploadStatus_addressProofPhoto1.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_addressProofPhoto1.setText("Upload Complete");
                        textView_uploadStatus_addressProofPhoto1.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_addressProofPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto5.setVisibility(View.GONE);
                    } else {
                        textView_uploadStatus_addressProofPhoto1.setText("Upload Failed");
                        textView_uploadStatus_addressProofPhoto1.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_addressProofPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto5.setVisibility(View.VISIBLE);
                        cardView_deletePhoto5.setVisibility(View.VISIBLE);
                        // Same rule as in UpdateImageAsync: the address proof type unlocks only
                        // while the back page's flag is not true.
                        if (newConnectionAsync.getImageUploaded()[6] == null || newConnectionAsync.getImageUploaded()[6] == false) {
                            spinner_addressProof.setEnabled(true);
                        }
                    }
                    break;
                case 6:
                    textView_uploadStatus_addressProofPhoto2.setVisibility(View.VISIBLE);
                    if (newConnectionAsync.getImageUploaded()[picNumber]) {
                        textView_uploadStatus_addressProofPhoto2.setText("Upload Complete");
                        textView_uploadStatus_addressProofPhoto2.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_uploadStatus_addressProofPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
                        cardView_uploadPhoto6.setVisibility(View.GONE);


                    } else {
                        textView_uploadStatus_addressProofPhoto2.setText("Upload Failed");
                        textView_uploadStatus_addressProofPhoto2.setTextColor(getResources().getColor(R.color.original_red));
                        textView_uploadStatus_addressProofPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);

                        cardView_takePhoto6.setVisibility(View.VISIBLE);
                        cardView_deletePhoto6.setVisibility(View.VISIBLE);
                    }
            }
            // Reached after a success and after counted failures. The INVALID_REQUEST and
            // NO_INTERNET branches return earlier and skip this call.
            new FinalSubmissionAsync(activityContext).execute();
        }

        /**
         * Same rules as UpdateImageAsync.checkValidUpload: the flag must be exactly false, the
         * slot's image must be non-empty, and fewer than 10 attempts must be recorded.
         */
        public boolean checkValidUpload() {
            switch (picNumber) {
                case 1:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getApplicantPhoto() == null || newConnectionAsync.getApplicantPhoto().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Applicant Photo is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Applicant Photo is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 2:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getOwnershipProofPhoto1() == null || newConnectionAsync.getOwnershipProofPhoto1().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo1 is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo1 is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 3:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getOwnershipProofPhoto2() == null || newConnectionAsync.getOwnershipProofPhoto2().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo2 is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Ownership Photo2 is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 4:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getIdProofPhoto() == null || newConnectionAsync.getIdProofPhoto().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Id Proof Photo is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Id Proof is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 5:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getAddressProofPhoto1() == null || newConnectionAsync.getAddressProofPhoto1().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo1 is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo1 is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                case 6:
                    if (newConnectionAsync.getImageUploaded()[picNumber] != null && (newConnectionAsync.getImageUploaded()[picNumber] == null || newConnectionAsync.getImageUploaded()[picNumber] == false)) {
                        if (newConnectionAsync.getAddressProofPhoto2() == null || newConnectionAsync.getAddressProofPhoto2().length() == 0) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo2 is NULL*****");
                            return false;
                        } else if (newConnectionAsync.getUploadAttempts()[picNumber] >= 10) {
                            Log.v("NewConnEntryForm", "**********Upload Image Async Address Proof Photo2 is Max Upload Attempts reached*****");
                            return false;
                        }
                    } else
                        return false;
                    return true;

                default:
                    return true;
            }
        }
    }

    /**
     * Asks the server to finalise the request and reads its reply. SUCCESS shows the completion
     * dialog, FAIL marks all six documents pending, and anything else is read as a list of pending
     * documents. A null reply only closes the progress dialog.
     */
    public class FinalSubmissionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String picFlag = null;
        String docId = null;
        String sendResult = null;
        String verifyOtp = null;
        int finalSubmissionAttempts = 0;


        public FinalSubmissionAsync(Activity activityContext1) {
            this.activityContext = activityContext1;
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
            // Uses the request number from the activity's current record.
            sendResult = processNsc.finalNSCSubmission(newConnection.getRequestNo());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************" + sendResult + "*************");
            if (sendResult != null) {
                // The success dialog's only button closes it and ends the activity. It is stored
                // in alertDialogBasicDetailsSubmit, replacing any confirmation dialog held there.
                if (sendResult.equals("SUCCESS")) {

                    AlertDialog.Builder alertDialogBuilder_Profile = new AlertDialog.Builder(EditNewConnectionEntryForm.this);
                    View promptsView_Profile = View.inflate(EditNewConnectionEntryForm.this, R.layout.dialog_nsc_application_submit_complete_d8, null);
                    alertDialogBuilder_Profile.setView(promptsView_Profile);
                    alertDialogBuilder_Profile.setCancelable(false);

                    TextView view_requestNo = promptsView_Profile.findViewById(R.id.d8_textView_requestNo);
                    Button button_documentsUpload = promptsView_Profile.findViewById(R.id.d8_button_documentsUpload);

                    view_requestNo.setText("Request No : " + newConnection.getRequestNo());

                    button_documentsUpload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogBasicDetailsSubmit.dismiss();
                            finish();
                        }
                    });

                    alertDialogBasicDetailsSubmit = alertDialogBuilder_Profile.create();
                    alertDialogBasicDetailsSubmit.show();
                } else if (sendResult.equals("FAIL")) {
                    // FAIL marks every one of the six rows pending without needing a list from the
                    // server.
                    linearLayout_fieldsStatus.setVisibility(View.VISIBLE);
                    setTextViews(textView_allFields_applicantPhotoStatus, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                    setTextViews(textView_allFields_ownershipPhoto1, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                    setTextViews(textView_allFields_ownershipPhoto2, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                    setTextViews(textView_allFields_idProof, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                    setTextViews(textView_allFields_addressProof1, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                    setTextViews(textView_allFields_addressProof2, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
                } else {
                    linearLayout_fieldsStatus.setVisibility(View.VISIBLE);
                    // Server returns the still pending documents separated by '$'
                    String[] sendResultData = sendResult.split("\\$");
                    // Resets all six rows to Completed, then flips the listed ones to Pending.
                    applicationStatusShow(sendResultData);

                }
            }
        }
    }

    /**
     * Builds and sends one SaveSuvidhaNSCImage SOAP call and returns the response as a string. Any
     * exception, such as a timeout, returns null instead, which SendImageAsync counts as a failed
     * attempt.
     */
    public String uploadImageNsc(NewConnection newConnection, String picFlag, String docId) {
        String resultSoapObject = null;
        try {
            SoapObject Request = new SoapObject("http://namespace.example/", "SaveSuvidhaNSCImage");
            // Credentials go in as request properties plus an auth element in the SOAP header,
            // both built by WebService. dotNet set to true selects ksoap2's .NET-compatible
            // encoding, and the mapping registers NewConnection under the service namespace.
            WebService.addWebserviceParametersUsernamePassword(Request);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            envelope.addMapping("http://namespace.example/", NewConnection.NEW_CONN_CLASS.getSimpleName(), NewConnection.NEW_CONN_CLASS);
            envelope.headerOut = new Element[]{
                    WebService.buildAuthHeaderGeneralWebServices()
            };

            // Calls taking longer than the 60000 ms timeout throw and end in a null result.
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://service.example/WebService/SuvidhaWebService.asmx?WSDL/", 60000);
            // ReqNo comes from the activity's record through EditNewConnectionEntryForm.this, not
            // from the parameter, which shadows the field.
            Request.addProperty("ReqNo", EditNewConnectionEntryForm.this.newConnection.getRequestNo());


            // Each flag fills DocId, a front and a back Base64 field, and a server PicFlag. The
            // two pages of one document share a PicFlag and differ by field: OWNER_PROOF1 fills
            // the front and OWNER_PROOF2 the back, both sent as OWNER_PROOF. The address pages
            // work the same way as ADD_PROOF. An unknown flag sends only ReqNo.
            if (picFlag.equalsIgnoreCase("PHOTO")) {
                Log.v("NewConnection", "***********Application Photo  is not null uploaded = false***********");
                Request.addProperty("DocId", docId);
                Request.addProperty("base64PHOTO_front", newConnection.getApplicantPhoto());
                Request.addProperty("base64PHOTO_back", "");
                Request.addProperty("PicFlag", picFlag);

            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                Log.v("NewConnection", "***********Ownership Photo 1  is not null uploaded = false***********");
                Request.addProperty("DocId", docId);
                Request.addProperty("base64PHOTO_front", newConnection.getOwnershipProofPhoto1());
                Request.addProperty("base64PHOTO_back", "");
                Request.addProperty("PicFlag", "OWNER_PROOF");
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                Log.v("NewConnection", "***********Ownership Photo 2  is not null uploaded = false***********");
                Request.addProperty("DocId", docId);
                Request.addProperty("base64PHOTO_front", "");
                Request.addProperty("base64PHOTO_back", newConnection.getOwnershipProofPhoto2());
                Request.addProperty("PicFlag", "OWNER_PROOF");
            } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                Log.v("NewConnection", "***********Id Proof  is not null uploaded = false***********");
                Request.addProperty("DocId", docId);
                Request.addProperty("base64PHOTO_front", newConnection.getIdProofPhoto());
                Request.addProperty("base64PHOTO_back", "");
                Request.addProperty("PicFlag", "ID_PROOF");
            } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                Log.v("NewConnection", "***********Address Proof 1 is not null uploaded = false***********");
                Request.addProperty("DocId", docId);
                Request.addProperty("base64PHOTO_front", newConnection.getAddressProofPhoto1());
                Request.addProperty("base64PHOTO_back", "");
                Request.addProperty("PicFlag", "ADD_PROOF");
            } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                Log.v("NewConnection", "***********Address Proof 2 is not null uploaded = false***********");
                Request.addProperty("DocId", docId);
                Request.addProperty("base64PHOTO_front", "");
                Request.addProperty("base64PHOTO_back", newConnection.getAddressProofPhoto2());
                Request.addProperty("PicFlag", "ADD_PROOF");
            }

            httpTransportSE.call("http://namespace.example/SaveSuvidhaNSCImage", envelope);
            // The response is cast to SoapPrimitive. A structured response throws
            // ClassCastException here and also yields null.
            resultSoapObject = ((SoapPrimitive) envelope.getResponse()).toString();
        } catch (Exception e) {
            System.out.println("******************************Image Webservice Exception");
            e.printStackTrace();
            resultSoapObject = null;
        }
        Log.v("NewConnSendImage", "************The result of uploading image ***  " + resultSoapObject);
        return resultSoapObject;
    }

    /**
     * Resets all six summary rows to Completed, then marks each known token Pending and ignores
     * unknown tokens. For example, "PHOTO$ID_PROOF" leaves the applicant photo and id proof
     * Pending and the other four Completed. Empty tokens, such as the leading one from "$PHOTO",
     * are skipped.
     */
    public void applicationStatusShow(String[] sendResultData) {
        allStatusUploaded();
        for (String str : sendResultData) {
            if (str == null || str.length() == 0)
                continue;
            if (str.equals("PHOTO")) {
                setTextViews(textView_allFields_applicantPhotoStatus, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
            }
            if (str.equals("OWNER_PROOF_FRONT")) {
                setTextViews(textView_allFields_ownershipPhoto1, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
            }
            if (str.equals("OWNER_PROOF_BACK")) {
                setTextViews(textView_allFields_ownershipPhoto2, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
            }
            if (str.equals("ID_PROOF")) {
                setTextViews(textView_allFields_idProof, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
            }
            if (str.equals("ADD_PROOF_FRONT")) {
                setTextViews(textView_allFields_addressProof1, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
            }
            if (str.equals("ADD_PROOF_BACK")) {
                setTextViews(textView_allFields_addressProof2, "Pending", getResources().getColor(R.color.original_red), null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
            }
        }
    }

    /**
     * Marks all six summary rows Completed in green with a check icon. It runs first so the
     * pending list only has to override the documents it names.
     */
    public void allStatusUploaded() {
        setTextViews(textView_allFields_applicantPhotoStatus, "Completed", getResources().getColor(R.color.dark_green_1), null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
        setTextViews(textView_allFields_ownershipPhoto1, "Completed", getResources().getColor(R.color.dark_green_1), null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
        setTextViews(textView_allFields_ownershipPhoto2, "Completed", getResources().getColor(R.color.dark_green_1), null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
        setTextViews(textView_allFields_idProof, "Completed", getResources().getColor(R.color.dark_green_1), null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
        setTextViews(textView_allFields_addressProof1, "Completed", getResources().getColor(R.color.dark_green_1), null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
        setTextViews(textView_allFields_addressProof2, "Completed", getResources().getColor(R.color.dark_green_1), null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
    }

    // A color of -100 keeps the text view's current color
    public void setTextViews(TextView tViews, String textViewText, int color, Drawable leftView, Drawable topView, Drawable rightView, Drawable bottomView) {
        // The four drawables replace all compound drawables on the view, so passing null for all
        // four clears any earlier icon.
        tViews.setText(textViewText);
        if (color != -100)
            tViews.setTextColor(color);
        tViews.setCompoundDrawablesWithIntrinsicBounds(leftView, topView, rightView, bottomView);
    }


    /**
     * Shows a non-cancelable message dialog stored in alertDialogAllMessages, the same field
     * GetStatusAsync uses. OK dismisses whatever that field holds at click time.
     */
    public void alertDialogShow(String title, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(EditNewConnectionEntryForm.this);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertBuilder.create();
        alertDialogAllMessages.show();
    }

    private File createPhotoFile(String code) {
        File imageFile;

        String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String customName = timeStamp + "activity_update_contact_a3" + code;

        File location = new File(Environment.getExternalStorageDirectory() + "/Suvidha/NSC_Application");

        if (!location.exists()) {
            location.mkdirs();
            Log.e("NewConnection", "Directory Created.");
        }

        imageFile = new File(location, customName + ".jpg");
        try {
            if (!imageFile.exists()) {
                File.createTempFile(customName, ".jpg", location);
                Log.e("NewConn", "File Created");
                return imageFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Back never finishes the screen directly, and the superclass handler is not called. It opens
     * a confirmation instead, and only Ok calls finish.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditNewConnectionEntryForm.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Confirm Exit");
        alertDialogBuilder.setMessage("Are you sure you want to exit?");
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
            }
        });

        alertDialogExit = alertDialogBuilder.create();
        alertDialogExit.show();
    }
}
