/*
 * Walks an applicant for a new connection through finding their request, verifying an OTP, and
 * uploading proof photos and PDF documents to a SOAP service. onCreate chooses between two
 * starting points. One begins at request-number entry, where GetStatusAsync, then RequestOtpAsync,
 * then VerifyOtpAsync lead to the status panel. The other applies when an applicant arrives in the
 * intent: it jumps to the document list and runs FinalSubmissionAsync. Every step shares the
 * newConnection record and the photoInProcess key. A capture passes through cameraForImage,
 * onActivityResult, processImage, Base64 on newConnection, SendImageAsync or UpdateImageAsync
 * chosen by status, and processImageUpload; its OK dialog reruns FinalSubmissionAsync while
 * INCOMPLETE, and that reply marks pending cards red.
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The activity is its own View.OnClickListener, so every card and button registered in onCreate
 * reaches the single onClick switch, keyed by view id.
 */
public class UploadNscDocuments_a22 extends AppCompatActivity implements View.OnClickListener {

    /**
     * These six camera request codes double as indexes into photoAddress, which has seven slots,
     * so slot 0 is never written. A new capture code must stay below 7, or the array must grow
     * with it.
     */
    private static final int REQUEST_IMAGE_CAPTURE1 = 1;
    private static final int REQUEST_IMAGE_CAPTURE2 = 2;
    private static final int REQUEST_IMAGE_CAPTURE3 = 3;
    private static final int REQUEST_IMAGE_CAPTURE4 = 4;
    private static final int REQUEST_IMAGE_CAPTURE5 = 5;
    private static final int REQUEST_IMAGE_CAPTURE6 = 6;
    /**
     * These are the PDF picker request codes. The value 7 is taken by
     * REQUEST_ID_MULTIPLE_PERMISSIONS, so they start at 8. onActivityResult routes all four of
     * them to getFileName.
     */
    private static final int REQUEST_SELECT_SELF_OWNERSHIP_DOC = 8;
    private static final int REQUEST_SELECT_ARTICLE_OF_ASSOCIATION_DOC = 9;
    private static final int REQUEST_SELECT_POWER_OF_ATTORNEY_DOC = 10;
    private static final int REQUEST_SELECT_OWNERSHIP_DOC = 11;
    /**
     * This permission request code is shared by the initial request in onCreate, the check in
     * onRequestPermissionsResult and the re-request made from its dialog.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 7;
    /**
     * These are intent extra keys. When IS_OTP_VERIFICATION_REQUIRED is absent it reads as true,
     * so a bare launch starts at request-number entry; NEW_CONNECTION_APPLICANT is read only when
     * that flag is false.
     */
    public static final String NEW_CONNECTION_APPLICANT = "NEW_CONNECTION_APPLICANT";
    public static final String IS_OTP_VERIFICATION_REQUIRED = "IS_OTP_VERIFIED";


    /**
     * This is the applicant record that every step reads and writes: request number, current
     * status, OTP, mobile number, document codes and every Base64 payload. GetStatusAsync replaces
     * it outright with the server's lookup result. The upload tasks keep the reference they saw
     * when they were constructed.
     */
    NewConnectionApplicant newConnection;
    /**
     * The value comes from the intent in onCreate and decides which panel is shown first, and
     * whether FinalSubmissionAsync starts immediately.
     */
    private boolean isOtpVerificationRequired;


    /**
     * These code lists parallel the spinner entries position by position, so the selected position
     * picks the code. Position 0 is rejected by the photo card handlers rather than here.
     */
    List<String> idProofCodeList;
    List<String> addressProofCodeList;

    //Linear Layout Components and widgets

    LinearLayout linearLayout_title;
    LinearLayout linearLayout_enterRequestNo;
    LinearLayout linearLayout_verifyOtp;
    LinearLayout linearLayout_applicationStatus;
    LinearLayout linearLayout_status_remarks;
    LinearLayout linearLayout_documentsListUpload;
    LinearLayout linearLayout_selectImage;
    LinearLayout linearLayout_imageCaptured;
    LinearLayout linearLayout_selfOwnershipDocument;
    LinearLayout linearLayout_powerOfAttorneyDocument;
    LinearLayout linearLayout_articleOfAssociationDocument;

    //Text Views
    TextView textView_title;
    TextView textView_verifyOtp_requestNo;
    TextView textView_remarks;
    TextView textView_customRemarks1;
    TextView textView_customRemarks2;
    TextView textView_uploadDocuments_verifyOtp_requestNo;

    //Edit Text
    EditText editText_enterRequestNo;
    EditText editText_enterOtp;

    //Card Views
    CardView cardView_validateSendOtp;
    CardView cardView_verifyOtp;
    CardView cardView_uploadDocuments_applicationStatus;
    CardView cardView_applicantPhoto;
    CardView cardView_idProofPhoto;
    CardView cardView_ownershipDocumentFrontPagePhoto;
    CardView cardView_ownershipDocumentLastPagePhoto;
    CardView cardView_addressProofFrontPagePhoto;
    CardView cardView_addressProofBackPagePhoto;
    CardView cardView_select_selfOwnershipDocument;
    CardView cardView_upload_selfOwnershipDocument;
    CardView cardView_select_powerOfAttorneyDocument;
    CardView cardView_upload_powerOfAttorneyDocument;
    CardView cardView_select_articleOfAssociationDocument;
    CardView cardView_upload_articleOfAssociationDocument;
    CardView cardView_camera;
    CardView cardView_deleteImage;
    CardView cardView_uploadImage;
    CardView cardView_select_ownershipDocument;
    CardView cardView_upload_OwnershipDocument;

    //Spinners

    Spinner spinner_idProof;
    Spinner spinner_addressProof;

    //Buttons
    Button button_resendOtp;
    Button button_changeRequestNo;

    //Text View

    TextView textView_applicantPhoto;
    TextView textView_idProofPhoto;
    TextView textView_ownershipDocumentLastPagePhoto;
    TextView textView_ownershipDocumentFrontPagePhoto;
    TextView textView_addressProofLastPagePhoto;
    TextView textView_addressProofFrontPagePhoto;
    TextView textView_select_selfOwnershipDocument;
    TextView textView_upload_selfOwnershipDocument;
    TextView textView_select_powerOfAttorneyDocument;
    TextView textView_upload_powerOfAttorneyDocument;
    TextView textView_select_articleOfAssociationDocument;
    TextView textView_upload_articleOfAssociationDocument;
    TextView textView_applicationStatus_requestNo;
    TextView textView_name_selfOwnershipDocument;
    TextView textView_name_powerOfAttorneyDocument;
    TextView textView_name_articleOfAssociationDocument;
    TextView textView_name_ownershipDocument;
    TextView textView_select_OwnershipDocument;
    TextView textView_upload_OwnershipDocument;

    /**
     * These panels hold the outcome of a final submission. The success panel is shown by
     * FinalSubmissionAsync when an INCOMPLETE application succeeds; the failure panel is closed by
     * the back-to-documents card.
     */
    LinearLayout linearLayout_submissionSuccess;
    LinearLayout linearLayout_submissionFailure;

    TextView textView_submissionSuccess_requestNo;

    CardView cardView_close_submissionSuccess;
    CardView cardView_backToDocumentsUploadPage;
    CardView cardView_submitApplicationTryAgain;
    TextView textView_uploadDocuments;

    String applicantPhoto=null;
    String ownershipPhoto1=null;
    String ownershipPhoto2=null;
    String idProofPhoto=null;
    String addressProofPhoto1=null;
    String addressProofPhoto2=null;
    String selfOwnershipDocument=null;
    String powerOfAttorneyDocument=null;
    String articleOfAssociationDocument=null;


    /**
     * This list holds the permissions still not granted. Entries are removed as grants arrive, and
     * whatever remains is re-requested from the denial dialog.
     */
    List<String> permissionsList=new CopyOnWriteArrayList<>();
    AlertDialog alertDialogExit;
    AlertDialog permissionsAlertDialog;
    AlertDialog alertDialogAllMessages;
    AlertDialog alertDialogSubmitPhoto;

    /**
     * This timer counts down the resend-OTP cooldown. It is replaced on each successful send and
     * cancelled in onDestroy.
     */
    CountDownTimer countDownTimer=null;
    /**
     * This array holds the absolute file path of each camera capture, indexed by its request code
     * (1 to 6). cameraForImage writes the path before launching the camera, and processImage
     * decodes from it afterwards.
     */
    String[] photoAddress=new String[7];

    /**
     * This array and uploadAttempts each have seven slots. Both are handed to newConnection in
     * onCreate along with photoAddress.
     */
    Boolean[] uploaded=new Boolean[]{null,null,null,null,null,null,null};


    int[] uploadAttempts=new int[]{0,0,0,0,0,0,0};

    /**
     * This is the key of the image being captured: PHOTO, IDPROOF, OWNER_PROOF1, OWNER_PROOF2,
     * ADDRESS_PROOF1 or ADDRESS_PROOF2. Each photo card sets it before showing
     * linearLayout_selectImage. That means the camera, delete and upload cards inside that panel
     * see the key of the card that opened it.
     */
    String photoInProcess=null;
    AlertDialog alertBasicDetailsSubmit;
    AlertDialog alertDialogBasicDetailsSubmit;
    AlertDialog viewPhotoDialog;

    String otpResult=null;

    /**
     * The first successful OTP send sets sendOtpReq, and any later successful send sets
     * resendOtpReq instead.
     */
    boolean sendOtpReq=false;
    boolean resendOtpReq=false;

    /**
     * These hold the display name of each accepted PDF, or null. Each upload card refuses to send
     * while its name is null, and getFileName resets the name to null when a pick is rejected for
     * type or size.
     */
    String selfOwnershipDocName=null;
    String poaDocName=null;
    String aoaDocName=null;
    String ownerShipDoc=null;

    AtomicBoolean uploadingProcessStarted=new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_nsc_documents_a22);

        // The layout is drawn edge to edge under a transparent status bar. For this reason the
        // title layout below gets a top margin equal to the status bar height.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);

        // On Android P and later the window also extends into display cutouts on the short edges,
        // which keeps the edge-to-edge layout consistent on notched screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        // The status bar height is read from the platform dimen resource and stays 0 if that
        // resource is not found. For example, a 63 px bar gives the title a 73 px top margin,
        // while a missing resource gives 10 px.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        linearLayout_title= (LinearLayout) findViewById(R.id.a22_linearLayout_title);
        LinearLayout.LayoutParams editParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.topMargin=statusBarHeight + 10;
        editParams.bottomMargin=20;
        editParams.leftMargin=20;
        editParams.rightMargin=20;
        linearLayout_title.setLayoutParams(editParams);

        // When the extra is false, the applicant must have been put into the intent as a
        // Serializable under NEW_CONNECTION_APPLICANT. Otherwise a blank record is created here
        // and later filled by GetStatusAsync.
        Intent intent = getIntent();
        isOtpVerificationRequired = intent.getBooleanExtra(IS_OTP_VERIFICATION_REQUIRED, true);
        if (!isOtpVerificationRequired) {
            newConnection = (NewConnectionApplicant) intent.getSerializableExtra(NEW_CONNECTION_APPLICANT);
        } else {
            newConnection = new NewConnectionApplicant();
        }
        linearLayout_enterRequestNo = (LinearLayout) findViewById(R.id.a22_linearLayout_enterRequestNo);
        linearLayout_verifyOtp = (LinearLayout) findViewById(R.id.a22_linearLayout_verifyOtp);
        linearLayout_applicationStatus = (LinearLayout) findViewById(R.id.a22_linearLayout_applicationStatus);
        linearLayout_status_remarks = (LinearLayout) findViewById(R.id.a22_linearLayout_status_remarks);
        linearLayout_documentsListUpload = (LinearLayout) findViewById(R.id.a22_linearLayout_documentsListUpload);
        linearLayout_selectImage = (LinearLayout) findViewById(R.id.a22_linearLayout_selectImage);
        linearLayout_imageCaptured = (LinearLayout) findViewById(R.id.a22_linearLayout_imageCaptured);
        linearLayout_selfOwnershipDocument = (LinearLayout) findViewById(R.id.a22_linearLayout_selfOwnershipDocument);
        linearLayout_powerOfAttorneyDocument = (LinearLayout) findViewById(R.id.a22_linearLayout_powerOfAttorneyDocument);
        linearLayout_articleOfAssociationDocument = (LinearLayout) findViewById(R.id.a22_linearLayout_articleOfAssociationDocument);
        textView_title = (TextView) findViewById(R.id.a22_textView_title);
        textView_verifyOtp_requestNo = (TextView) findViewById(R.id.a22_textView_verifyOtp_requestNo);
        textView_remarks = (TextView) findViewById(R.id.a22_textView_remarks);
        textView_customRemarks1 = (TextView) findViewById(R.id.a22_textView_customRemarks1);
        textView_customRemarks2 = (TextView) findViewById(R.id.a22_textView_customRemarks2);
        textView_uploadDocuments_verifyOtp_requestNo = (TextView) findViewById(R.id.a22_textView_uploadDocuments_verifyOtp_requestNo);
        editText_enterRequestNo = (EditText) findViewById(R.id.a22_editText_enterRequestNo);
        editText_enterOtp = (EditText) findViewById(R.id.a22_editText_enterOtp);
        cardView_validateSendOtp = (CardView) findViewById(R.id.a22_cardView_validateSendOtp);
        cardView_verifyOtp = (CardView) findViewById(R.id.a22_cardView_verifyOtp);
        cardView_uploadDocuments_applicationStatus = (CardView) findViewById(R.id.a22_cardView_uploadDocuments_applicationStatus);
        cardView_applicantPhoto = (CardView) findViewById(R.id.a22_cardView_applicantPhoto);
        cardView_idProofPhoto = (CardView) findViewById(R.id.a22_cardView_idProofPhoto);
        cardView_ownershipDocumentFrontPagePhoto = (CardView) findViewById(R.id.a22_cardView_ownershipDocumentFrontPagePhoto);
        cardView_ownershipDocumentLastPagePhoto = (CardView) findViewById(R.id.a22_cardView_ownershipDocumentLastPagePhoto);
        cardView_addressProofFrontPagePhoto = (CardView) findViewById(R.id.a22_cardView_addressProofFrontPagePhoto);
        cardView_addressProofBackPagePhoto = (CardView) findViewById(R.id.a22_cardView_addressProofBackPagePhoto);
        cardView_select_selfOwnershipDocument = (CardView) findViewById(R.id.a22_cardView_select_selfOwnershipDocument);
        cardView_select_ownershipDocument = (CardView) findViewById(R.id.a22_cardView_select_ownershipDocument);
        cardView_upload_selfOwnershipDocument = (CardView) findViewById(R.id.a22_cardView_upload_selfOwnershipDocument);
        cardView_select_powerOfAttorneyDocument = (CardView) findViewById(R.id.a22_cardView_select_powerOfAttorneyDocument);
        cardView_upload_powerOfAttorneyDocument = (CardView) findViewById(R.id.a22_cardView_upload_powerOfAttorneyDocument);
        cardView_select_articleOfAssociationDocument = (CardView) findViewById(R.id.a22_cardView_select_articleOfAssociationDocument);
        cardView_upload_articleOfAssociationDocument = (CardView) findViewById(R.id.a22_cardView_upload_articleOfAssociationDocument);
        cardView_camera = (CardView) findViewById(R.id.a22_cardView_camera);
        cardView_deleteImage = (CardView) findViewById(R.id.a22_cardView_deleteImage);
        cardView_uploadImage = (CardView) findViewById(R.id.a22_cardView_uploadImage);
        button_resendOtp = (Button) findViewById(R.id.a22_button_resendOtp);
        button_changeRequestNo = (Button) findViewById(R.id.a22_button_changeRequestNo);
        spinner_idProof = (Spinner) findViewById(R.id.a22_spinner_idProof);
        spinner_addressProof = (Spinner) findViewById(R.id.a22_spinner_addressProof);
        textView_applicantPhoto = (TextView) findViewById(R.id.a22_textView_applicantPhoto);
        textView_idProofPhoto = (TextView) findViewById(R.id.a22_textView_idProofPhoto);
        textView_ownershipDocumentLastPagePhoto = (TextView) findViewById(R.id.a22_textView_ownershipDocumentLastPagePhoto);
        textView_ownershipDocumentFrontPagePhoto = (TextView) findViewById(R.id.a22_textView_ownershipDocumentFrontPagePhoto);
        textView_addressProofLastPagePhoto = (TextView) findViewById(R.id.a22_textView_addressProofLastPagePhoto);
        textView_addressProofFrontPagePhoto = (TextView) findViewById(R.id.a22_textView_addressProofFrontPagePhoto);
        textView_select_selfOwnershipDocument = (TextView) findViewById(R.id.a22_textView_select_selfOwnershipDocument);
        textView_upload_selfOwnershipDocument = (TextView) findViewById(R.id.a22_textView_upload_selfOwnershipDocument);
        textView_select_powerOfAttorneyDocument = (TextView) findViewById(R.id.a22_textView_select_powerOfAttorneyDocument);
        textView_upload_powerOfAttorneyDocument = (TextView) findViewById(R.id.a22_textView_upload_powerOfAttorneyDocument);
        textView_select_articleOfAssociationDocument = (TextView) findViewById(R.id.a22_textView_select_articleOfAssociationDocument);
        textView_upload_articleOfAssociationDocument = (TextView) findViewById(R.id.a22_textView_upload_articleOfAssociationDocument);
        textView_applicationStatus_requestNo = (TextView) findViewById(R.id.a22_textView_applicationStatus_requestNo);
        textView_name_selfOwnershipDocument = (TextView) findViewById(R.id.a22_textView_name_selfOwnershipDocument);
        textView_name_powerOfAttorneyDocument = (TextView) findViewById(R.id.a22_textView_name_powerOfAttorneyDocument);
        textView_name_articleOfAssociationDocument = (TextView) findViewById(R.id.a22_textView_name_articleOfAssociationDocument);
        textView_name_ownershipDocument = (TextView) findViewById(R.id.a22_textView_name_ownershipDocument);
        textView_select_OwnershipDocument = (TextView) findViewById(R.id.a22_textView_select_OwnershipDocument);
        textView_upload_OwnershipDocument = (TextView) findViewById(R.id.a22_textView_upload_OwnershipDocument);
        cardView_upload_OwnershipDocument = (CardView) findViewById(R.id.a22_cardView_upload_OwnershipDocument);

        linearLayout_submissionSuccess = (LinearLayout) findViewById(R.id.a22_linearLayout_submissionSuccess);
        linearLayout_submissionFailure = (LinearLayout) findViewById(R.id.a22_linearLayout_submissionFailure);

        textView_submissionSuccess_requestNo = (TextView) findViewById(R.id.a22_textView_submissionSuccess_requestNo);

        cardView_close_submissionSuccess = (CardView) findViewById(R.id.a22_cardView_close_submissionSuccess);
        cardView_backToDocumentsUploadPage = (CardView) findViewById(R.id.a22_cardView_backToDocumentsUploadPage);
        cardView_submitApplicationTryAgain = (CardView) findViewById(R.id.a22_cardView_submitApplicationTryAgain);

        textView_uploadDocuments = (TextView) findViewById(R.id.a22_textView_uploadDocuments);

        // Every secondary panel starts hidden, so only the request-entry panel or the document
        // list is visible when the branch below runs.
        goneView(new View[]{linearLayout_imageCaptured, linearLayout_verifyOtp, linearLayout_applicationStatus,
                linearLayout_status_remarks, linearLayout_selectImage, linearLayout_powerOfAttorneyDocument,
                linearLayout_articleOfAssociationDocument, linearLayout_selfOwnershipDocument});

        // The OTP path begins at request-number entry. The direct path skips straight to the
        // document list, because the applicant record is already known.
        if (isOtpVerificationRequired) {
            linearLayout_enterRequestNo.setVisibility(View.VISIBLE);
            linearLayout_documentsListUpload.setVisibility(View.GONE);
        } else {
            linearLayout_enterRequestNo.setVisibility(View.GONE);
            linearLayout_documentsListUpload.setVisibility(View.VISIBLE);
            // setViewsOnNewConnectionApplicant reads the connection type, subtype, load and
            // ownership type. The applicant passed in the intent must carry them, or this call
            // throws before any button is wired.
            setViewsOnNewConnectionApplicant();

            // Running the final submission right away asks the server for the documents still
            // pending. Its reply then colours the cards, so the user sees what is missing before
            // uploading anything.
            new UploadNscDocuments_a22.FinalSubmissionAsync(UploadNscDocuments_a22.this).execute();
        }

        // These arrays are attached to whichever record was chosen above. When GetStatusAsync
        // later replaces newConnection, these setters are not repeated on the new record.
        newConnection.setUploadAttempts(uploadAttempts);
        newConnection.setImageUploaded(uploaded);
        newConnection.setPhotoAddress(photoAddress);

        // Both code arrays come from resources and must have the same order and length as the
        // spinner entries, since selection position n reads element n.
        String[] idProofList = getResources().getStringArray(R.array.Id_Proof_Docs_List_Id);

        String[] addressProofList = getResources().getStringArray(R.array.Address_Proof_Docs_List_Id);

        idProofCodeList = new ArrayList<>(Arrays.asList(idProofList));
        addressProofCodeList = new ArrayList<>(Arrays.asList(addressProofList));

        // Each selection stores the matching code on newConnection. A selection at position 0 also
        // stores a code, so code-dependent uploads rely on the card handlers rejecting position 0
        // first.
        spinner_addressProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The stored address-proof code is later passed as docId for both the front and
                // back address uploads.
                newConnection.setAddressProofCode(addressProofCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_idProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The stored ID-proof code is later passed as docId for the ID-proof upload.
                newConnection.setIdProofCode(idProofCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Every clickable view is routed to this activity's onClick. A new button needs its
        // listener added here as well as a case in the switch.
        button_resendOtp.setOnClickListener(this);
        button_changeRequestNo.setOnClickListener(this);
        cardView_validateSendOtp.setOnClickListener(this);
        cardView_verifyOtp.setOnClickListener(this);
        cardView_uploadDocuments_applicationStatus.setOnClickListener(this);
        cardView_applicantPhoto.setOnClickListener(this);
        cardView_idProofPhoto.setOnClickListener(this);
        cardView_ownershipDocumentFrontPagePhoto.setOnClickListener(this);
        cardView_ownershipDocumentLastPagePhoto.setOnClickListener(this);
        cardView_addressProofFrontPagePhoto.setOnClickListener(this);
        cardView_addressProofBackPagePhoto.setOnClickListener(this);
        cardView_select_selfOwnershipDocument.setOnClickListener(this);
        cardView_upload_selfOwnershipDocument.setOnClickListener(this);
        cardView_select_powerOfAttorneyDocument.setOnClickListener(this);
        cardView_upload_powerOfAttorneyDocument.setOnClickListener(this);
        cardView_select_articleOfAssociationDocument.setOnClickListener(this);
        cardView_upload_articleOfAssociationDocument.setOnClickListener(this);
        cardView_camera.setOnClickListener(this);
        cardView_deleteImage.setOnClickListener(this);
        cardView_uploadImage.setOnClickListener(this);
        cardView_close_submissionSuccess.setOnClickListener(this);
        cardView_backToDocumentsUploadPage.setOnClickListener(this);
        cardView_submitApplicationTryAgain.setOnClickListener(this);
        cardView_select_ownershipDocument.setOnClickListener(this);
        cardView_upload_OwnershipDocument.setOnClickListener(this);

        // Missing permissions are gathered here: the camera permission is checked on every
        // version. On API 33 and later READ_MEDIA_IMAGES takes the place of the read and write
        // storage permissions, which are requested only on older versions.
        if (ContextCompat.checkSelfPermission(UploadNscDocuments_a22.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.CAMERA);

        int writePermission = ContextCompat.checkSelfPermission(UploadNscDocuments_a22.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(UploadNscDocuments_a22.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(UploadNscDocuments_a22.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        // A request is made only when something is missing. The outcome arrives in
        // onRequestPermissionsResult with the same request code.
        if (permissionsList != null && permissionsList.size() > 0) {
            String[] permissionsArr = permissionsList.toArray(new String[permissionsList.size()]);
            ActivityCompat.requestPermissions(UploadNscDocuments_a22.this, permissionsArr, REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the cooldown stops onTick from updating the resend button after the activity
        // has been torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // All clicks are dispatched on the view id. Each photo card sets photoInProcess and swaps
        // the document list for the capture panel, while upload cards choose SendImageAsync or
        // UpdateImageAsync according to the current status.
        switch (view.getId()) {
            // The applicant photo card needs no prior selection. It sets the key, retitles the
            // screen, shows the capture panel and opens the camera at once.
            case R.id.a22_cardView_applicantPhoto:
                photoInProcess = "PHOTO";
                textView_title.setText("Applicant Photo");
                goneView(new View[]{linearLayout_documentsListUpload});
                visibleView(new View[]{linearLayout_selectImage});
                cameraForImage();
                break;

            // Retaking reuses the current photoInProcess, so the new file overwrites the path slot
            // and, after capture, the encoded image of the same document.
            case R.id.a22_cardView_camera:
                cameraForImage();
                break;

            // Only a captured and encoded image is sent; if the slot is empty, the click does
            // nothing. While status is INCOMPLETE, SendImageAsync saves through uploadImageNsc.
            // Any other status goes through UpdateImageAsync.
            case R.id.a22_cardView_uploadImage:

                switch (photoInProcess) {
                    case "PHOTO":
                        if (newConnection.getApplicantPhoto() != null && newConnection.getApplicantPhoto().length() > 0) {
                            // The current status must already be set, either by RequestOtpAsync
                            // from the server reply or on the applicant passed in the intent. A
                            // null status would throw on this call.
                            if (newConnection.getCurrentStatus().equalsIgnoreCase("INCOMPLETE"))
                                new SendImageAsync(UploadNscDocuments_a22.this, photoInProcess, null).execute();
                            else
                                new UpdateImageAsync(UploadNscDocuments_a22.this, photoInProcess, null).execute();
                        }
                        break;

                    // ID and address proofs pass the selected spinner code as docId. The other
                    // photos pass null, which uploadImageNsc sends as an empty string.
                    case "IDPROOF":
                        if (newConnection.getIdProofPhoto() != null && newConnection.getIdProofPhoto().length() > 0) {
                            if (newConnection.getCurrentStatus().equalsIgnoreCase("INCOMPLETE"))
                                new SendImageAsync(UploadNscDocuments_a22.this, photoInProcess, newConnection.getIdProofCode()).execute();
                            else
                                new UpdateImageAsync(UploadNscDocuments_a22.this, photoInProcess, newConnection.getIdProofCode()).execute();

                        }
                        break;

                    case "OWNER_PROOF1":
                        if (newConnection.getOwnershipProofPhoto1() != null && newConnection.getOwnershipProofPhoto1().length() > 0) {
                            if (newConnection.getCurrentStatus().equalsIgnoreCase("INCOMPLETE"))
                                new SendImageAsync(UploadNscDocuments_a22.this, photoInProcess, null).execute();
                            else
                                new UpdateImageAsync(UploadNscDocuments_a22.this, photoInProcess, null).execute();
                        }
                        break;

                    case "OWNER_PROOF2":
                        if (newConnection.getOwnershipProofPhoto2() != null && newConnection.getOwnershipProofPhoto2().length() > 0) {
                            if (newConnection.getCurrentStatus().equalsIgnoreCase("INCOMPLETE"))
                                new SendImageAsync(UploadNscDocuments_a22.this, photoInProcess, null).execute();
                            else
                                new UpdateImageAsync(UploadNscDocuments_a22.this, photoInProcess, null).execute();
                        }
                        break;

                    case "ADDRESS_PROOF1":
                        if (newConnection.getAddressProofPhoto1() != null && newConnection.getAddressProofPhoto1().length() > 0) {
                            if (newConnection.getCurrentStatus().equalsIgnoreCase("INCOMPLETE"))
                                new SendImageAsync(UploadNscDocuments_a22.this, photoInProcess, newConnection.getAddressProofCode()).execute();
                            else
                                new UpdateImageAsync(UploadNscDocuments_a22.this, photoInProcess, newConnection.getAddressProofCode()).execute();
                        }
                        break;

                    case "ADDRESS_PROOF2":
                        if (newConnection.getAddressProofPhoto2() != null && newConnection.getAddressProofPhoto2().length() > 0) {
                            if (newConnection.getCurrentStatus().equalsIgnoreCase("INCOMPLETE"))
                                new SendImageAsync(UploadNscDocuments_a22.this, photoInProcess, newConnection.getAddressProofCode()).execute();
                            else
                                new UpdateImageAsync(UploadNscDocuments_a22.this, photoInProcess, newConnection.getAddressProofCode()).execute();
                        }
                        break;
                }
                break;

            // The OTP is sent for verification only when the field is non-empty; verifyOtpValidity
            // shows the alert otherwise.
            case R.id.a22_cardView_verifyOtp:
                if (verifyOtpValidity()) {
                    new UploadNscDocuments_a22.VerifyOtpAsync(UploadNscDocuments_a22.this).execute();
                }
                break;

            // Deleting clears the preview and sets the current document's encoded image to null.
            // After that, the upload card skips it, and ordering checks such as
            // front-before-last-page see it as missing again.
            case R.id.a22_cardView_deleteImage:

                linearLayout_imageCaptured
                        .setBackground(getResources().getDrawable(android.R.color.transparent));

                switch (photoInProcess) {
                    case "PHOTO":
                        if (newConnection.getApplicantPhoto() != null && newConnection.getApplicantPhoto().length() > 0) {
                            newConnection.setApplicantPhoto(null);
                        }
                        break;

                    case "IDPROOF":
                        if (newConnection.getIdProofPhoto() != null && newConnection.getIdProofPhoto().length() > 0) {
                            newConnection.setIdProofPhoto(null);
                        }
                        break;

                    case "OWNER_PROOF1":
                        if (newConnection.getOwnershipProofPhoto1() != null && newConnection.getOwnershipProofPhoto1().length() > 0) {
                            newConnection.setOwnershipProofPhoto1(null);
                        }
                        break;

                    case "OWNER_PROOF2":
                        if (newConnection.getOwnershipProofPhoto2() != null && newConnection.getOwnershipProofPhoto2().length() > 0) {
                            newConnection.setOwnershipProofPhoto2(null);
                        }
                        break;

                    case "ADDRESS_PROOF1":
                        if (newConnection.getAddressProofPhoto1() != null && newConnection.getAddressProofPhoto1().length() > 0) {
                            newConnection.setAddressProofPhoto1(null);
                        }
                        break;

                    case "ADDRESS_PROOF2":
                        if (newConnection.getAddressProofPhoto2() != null && newConnection.getAddressProofPhoto2().length() > 0) {
                            newConnection.setAddressProofPhoto2(null);
                        }
                        break;
                }
                break;

            // A resend uses the request number already stored on newConnection, so it always
            // targets the request validated last, whatever the entry field now holds.
            case R.id.a22_button_resendOtp:
                if (Utils.isOnline(UploadNscDocuments_a22.this))
                    new UploadNscDocuments_a22.RequestOtpAsync(UploadNscDocuments_a22.this, newConnection.getRequestNo()).execute();
                else
                    Utils.noInternetAlert(UploadNscDocuments_a22.this);
                break;

            // Changing the request number only swaps panels back. The old record stays in
            // newConnection until a different number is validated.
            case R.id.a22_button_changeRequestNo:
                visibleView(new View[]{linearLayout_enterRequestNo});
                goneView(new View[]{linearLayout_verifyOtp});
                break;

            // If the typed number matches the record already loaded, the server lookup is skipped
            // and the OTP panel is reopened. A new number clears the OTP field and is stored
            // before GetStatusAsync runs. On success, GetStatusAsync chains RequestOtpAsync
            // itself.
            case R.id.a22_cardView_validateSendOtp:

                if (checkOtpSentValidity()) {

                    // The comparison trims the typed text, so "123456 " matches a stored "123456"
                    // and reuses the loaded record.
                    if (newConnection != null && newConnection.getRequestNo() != null && newConnection.getRequestNo().length() > 0 &&
                            editText_enterRequestNo.getText().toString().trim().equals(newConnection.getRequestNo())) {
                        visibleView(new View[]{linearLayout_verifyOtp});
                        goneView(new View[]{linearLayout_enterRequestNo});
                    } else {
                        editText_enterOtp.setText("");
                        newConnection.setRequestNo(editText_enterRequestNo.getText().toString().trim());
                        if (Utils.isOnline(UploadNscDocuments_a22.this)) {
                            new UploadNscDocuments_a22.GetStatusAsync(UploadNscDocuments_a22.this, newConnection.getRequestNo()).execute();
                        } else
                            Utils.noInternetAlert(UploadNscDocuments_a22.this);
                    }
                }
                break;

            // Spinner position 0 is treated as the unselected placeholder, so an ID proof photo
            // can only be taken after a real document type is picked.
            case R.id.a22_cardView_idProofPhoto:
                if (spinner_idProof.getSelectedItemPosition() == 0) {
                    Utils.generalAlert(UploadNscDocuments_a22.this, "No Id Proof Selected",
                            "Please select the Id proof from the list!");
                } else {
                    photoInProcess = "IDPROOF";
                    textView_title.setText("Id Proof Photo");
                    goneView(new View[]{linearLayout_documentsListUpload});
                    visibleView(new View[]{linearLayout_selectImage});
                    cameraForImage();
                }
                break;

            // The ownership front page has no precondition. The last-page card below depends on
            // this one while the status is INCOMPLETE.
            case R.id.a22_cardView_ownershipDocumentFrontPagePhoto:
                photoInProcess = "OWNER_PROOF1";
                textView_title.setText("Land Ownership Front Page Photo");
                goneView(new View[]{linearLayout_documentsListUpload});
                visibleView(new View[]{linearLayout_selectImage});
                cameraForImage();
                break;

            case R.id.a22_cardView_ownershipDocumentLastPagePhoto:

                // While INCOMPLETE, the last page is allowed only after a front page has been
                // captured (a non-empty encoded image). In any other status either page can be
                // redone alone. The same slot is filled by the ownership PDF picker, so a picked
                // PDF also satisfies this check.
                if (newConnection.getCurrentStatus().equals("INCOMPLETE") && (newConnection.getOwnershipProofPhoto1() == null || newConnection.getOwnershipProofPhoto1().length() == 0)) {
                    Utils.generalAlert(UploadNscDocuments_a22.this, "Ownership Proof Upload Error!",
                            "Please upload Ownership Photo Front Page first before uploading Last Page!");
                } else {
                    photoInProcess = "OWNER_PROOF2";
                    textView_title.setText("Land Ownership Last Page Photo");
                    goneView(new View[]{linearLayout_documentsListUpload});
                    visibleView(new View[]{linearLayout_selectImage});
                    cameraForImage();
                }
                break;

            case R.id.a22_cardView_addressProofFrontPagePhoto:
                // The address front page needs a selected address-proof type, because that code
                // becomes the upload's docId.
                if (spinner_addressProof.getSelectedItemPosition() == 0) {
                    Utils.generalAlert(UploadNscDocuments_a22.this, "No Address Proof Selected",
                            "Please select the Address proof from the list!");
                } else {
                    photoInProcess = "ADDRESS_PROOF1";
                    textView_title.setText("Address Proof Front Page Photo");
                    goneView(new View[]{linearLayout_documentsListUpload});
                    visibleView(new View[]{linearLayout_selectImage});
                    cameraForImage();
                }
                break;

            case R.id.a22_cardView_addressProofBackPagePhoto:
                // The type check runs first, then the INCOMPLETE front-page-first rule, so a
                // missing type is reported even if the front page is also missing.
                if (spinner_addressProof.getSelectedItemPosition() == 0) {
                    Utils.generalAlert(UploadNscDocuments_a22.this, "No Address Proof Selected",
                            "Please select the Address proof from the list!");
                } else if (newConnection.getCurrentStatus().equals("INCOMPLETE") && (newConnection.getAddressProofPhoto1() == null || newConnection.getAddressProofPhoto1().length() == 0)) {
                    Utils.generalAlert(UploadNscDocuments_a22.this, "Address Proof Upload Error!",
                            "Please upload Address Proof Photo Front Page first before uploading Last Page!");
                } else {
                    photoInProcess = "ADDRESS_PROOF2";
                    textView_title.setText("Address Proof Last Page Photo");
                    goneView(new View[]{linearLayout_documentsListUpload});
                    visibleView(new View[]{linearLayout_selectImage});
                    cameraForImage();
                }
                break;

            // The PDF cards open the system content picker filtered to PDFs. The result comes back
            // through onActivityResult to getFileName under the request code that names the
            // document.
            case R.id.a22_cardView_select_selfOwnershipDocument:
                Intent intentForSelfOwnershipDocument = new Intent();
                intentForSelfOwnershipDocument.setAction(Intent.ACTION_GET_CONTENT);
                intentForSelfOwnershipDocument.setType("application/pdf");
                startActivityForResult(intentForSelfOwnershipDocument, REQUEST_SELECT_SELF_OWNERSHIP_DOC);

                break;

            case R.id.a22_cardView_select_ownershipDocument:
                Intent intentForOwnershipDocument = new Intent();
                intentForOwnershipDocument.setAction(Intent.ACTION_GET_CONTENT);
                intentForOwnershipDocument.setType("application/pdf");
                startActivityForResult(intentForOwnershipDocument, REQUEST_SELECT_OWNERSHIP_DOC);
                break;

            case R.id.a22_cardView_select_powerOfAttorneyDocument:
                Intent intentForPowerOfAttorneyDocument = new Intent();
                intentForPowerOfAttorneyDocument.setAction(Intent.ACTION_GET_CONTENT);
                intentForPowerOfAttorneyDocument.setType("application/pdf");
                startActivityForResult(intentForPowerOfAttorneyDocument, REQUEST_SELECT_POWER_OF_ATTORNEY_DOC);

                break;

            case R.id.a22_cardView_select_articleOfAssociationDocument:
                Intent intentForArticleOfAssociation = new Intent();
                intentForArticleOfAssociation.setAction(Intent.ACTION_GET_CONTENT);
                intentForArticleOfAssociation.setType("application/pdf");
                startActivityForResult(intentForArticleOfAssociation, REQUEST_SELECT_ARTICLE_OF_ASSOCIATION_DOC);
                break;

            // A PDF upload needs a connection and an accepted file name. The flag OWNER_PROOF_SOD
            // tells uploadImageNsc to send the self-ownership document bytes.
            case R.id.a22_cardView_upload_selfOwnershipDocument:
                if (Utils.isOnline(UploadNscDocuments_a22.this)) {
                    if (selfOwnershipDocName != null && selfOwnershipDocName.length() != 0) {
                        if (newConnection.getCurrentStatus().equals("INCOMPLETE")) {
                            new SendImageAsync(UploadNscDocuments_a22.this, "OWNER_PROOF_SOD", null).execute();
                        } else {
                            new UpdateImageAsync(UploadNscDocuments_a22.this, "OWNER_PROOF_SOD", null).execute();
                        }
                    } else {
                        Utils.generalAlert(UploadNscDocuments_a22.this, "No Document selected!",
                                "Please select some PDF document from this to upload.");
                    }
                } else {
                    Utils.noInternetAlert(UploadNscDocuments_a22.this);
                }
                break;

            // The power-of-attorney upload follows the same rules as the other PDFs, with flag
            // OWNER_PROOF_POA selecting its stored bytes.
            case R.id.a22_cardView_upload_powerOfAttorneyDocument:
                if (Utils.isOnline(UploadNscDocuments_a22.this)) {
                    if (poaDocName != null && poaDocName.length() != 0) {
                        if (newConnection.getCurrentStatus().equals("INCOMPLETE")) {
                            new SendImageAsync(UploadNscDocuments_a22.this, "OWNER_PROOF_POA", null).execute();
                        } else {
                            new UpdateImageAsync(UploadNscDocuments_a22.this, "OWNER_PROOF_POA", null).execute();
                        }
                    } else {
                        Utils.generalAlert(UploadNscDocuments_a22.this, "No Document selected!",
                                "Please select some PDF document from this to upload.");
                    }
                } else {
                    Utils.noInternetAlert(UploadNscDocuments_a22.this);
                }
                break;

            // The article-of-association upload follows the same rules, with flag OWNER_PROOF_AOA
            // selecting its stored bytes.
            case R.id.a22_cardView_upload_articleOfAssociationDocument:
                if (Utils.isOnline(UploadNscDocuments_a22.this)) {
                    if (aoaDocName != null && aoaDocName.length() != 0) {
                        if (newConnection.getCurrentStatus().equals("INCOMPLETE")) {
                            new SendImageAsync(UploadNscDocuments_a22.this, "OWNER_PROOF_AOA", null).execute();
                        } else {
                            new UpdateImageAsync(UploadNscDocuments_a22.this, "OWNER_PROOF_AOA", null).execute();
                        }
                    } else {
                        Utils.generalAlert(UploadNscDocuments_a22.this, "No Document selected!",
                                "Please select some PDF document from this to upload.");
                    }
                } else {
                    Utils.noInternetAlert(UploadNscDocuments_a22.this);
                }
                break;

            // The ownership PDF is stored in the same ownershipProofPhoto1 slot as the ownership
            // front-page photo. Whichever was set last is what OWNER_PROOF_PFD sends.
            case R.id.a22_cardView_upload_OwnershipDocument:
                if (Utils.isOnline(UploadNscDocuments_a22.this)) {
                    if (ownerShipDoc != null && ownerShipDoc.length() != 0) {
                        if (newConnection.getCurrentStatus().equals("INCOMPLETE")) {
                            new SendImageAsync(UploadNscDocuments_a22.this, "OWNER_PROOF_PFD", null).execute();
                        } else {
                            new UpdateImageAsync(UploadNscDocuments_a22.this, "OWNER_PROOF_PFD", null).execute();
                        }
                    } else {
                        Utils.generalAlert(UploadNscDocuments_a22.this, "No Document selected!",
                                "Please select some PDF document from this to upload.");
                    }
                } else {
                    Utils.noInternetAlert(UploadNscDocuments_a22.this);
                }
                break;

            // The status card and the try-again card share one action: hide the status panel and
            // rerun the final submission, whose reply decides which panel shows next.
            case R.id.a22_cardView_uploadDocuments_applicationStatus:
            case R.id.a22_cardView_submitApplicationTryAgain:
                if (Utils.isOnline(UploadNscDocuments_a22.this)) {
                    linearLayout_applicationStatus.setVisibility(View.GONE);
                    new UploadNscDocuments_a22.FinalSubmissionAsync(UploadNscDocuments_a22.this).execute();
                } else {
                    Utils.noInternetAlert(UploadNscDocuments_a22.this);
                }
                break;

            // Closing after a successful submission ends the activity outright, with no exit
            // confirmation.
            case R.id.a22_cardView_close_submissionSuccess:
                finish();
                break;

            // Leaving the failure panel returns to the document list so missing items can be
            // uploaded again.
            case R.id.a22_cardView_backToDocumentsUploadPage:
                goneView(new View[]{linearLayout_submissionFailure});
                visibleView(new View[]{linearLayout_documentsListUpload});
                break;
        }
    }

    /**
     * The camera is launched for the document named by photoInProcess. Each key maps to a file
     * name and a request code (1 to 6). A file is created through Utils from the request number
     * and file name, and its path is recorded in photoAddress at that code. The code passes the
     * file's URI as EXTRA_OUTPUT, so the full image lands in the file rather than in the result
     * intent.
     */
    public void cameraForImage() {
        // Devices without any camera get a toast, and the capture panel stays open with nothing
        // captured.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            int requestCode = 0;

            // This checks that some app can handle the capture intent, so startActivityForResult
            // is not called without a receiver.
            if (intent.resolveActivity(getPackageManager()) != null) {
                String fileName = null;

                switch (photoInProcess) {
                    case "PHOTO":
                        fileName="Applicant_Photo";
                        requestCode = REQUEST_IMAGE_CAPTURE1;
                        break;
                    case "OWNER_PROOF1":
                        fileName="Ownership_Proof_1";
                        requestCode = REQUEST_IMAGE_CAPTURE2;
                        break;
                    case "OWNER_PROOF2":
                        fileName="Ownership_Proof_2";
                        requestCode = REQUEST_IMAGE_CAPTURE3;
                        break;

                    case "IDPROOF":
                        fileName="Id_Proof";
                        requestCode = REQUEST_IMAGE_CAPTURE4;

                        break;
                    case "ADDRESS_PROOF1":
                        fileName="Address_Proof_1";
                        requestCode = REQUEST_IMAGE_CAPTURE5;
                        break;
                    case "ADDRESS_PROOF2":
                        fileName="Address_Proof_2";
                        requestCode = REQUEST_IMAGE_CAPTURE6;

                        break;
                }

                // Utils.createPhotoFile can return null, and that case only shows a toast without
                // launching the camera.
                File photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), fileName, UploadNscDocuments_a22.this);
                if (photoFile != null) {
                    String picturePath = photoFile.getAbsolutePath();
                    Uri photoURI = Utils.getFileUri(UploadNscDocuments_a22.this, photoFile);
                    // The path must be stored before the camera starts, because onActivityResult
                    // locates the file only through photoAddress[requestCode].
                    photoAddress[requestCode] = picturePath;
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, requestCode);
                } else {
                    Toast.makeText(UploadNscDocuments_a22.this, "We have not found any Photo path" +
                            "for this pic!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UploadNscDocuments_a22.this, "Package Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(UploadNscDocuments_a22.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only emptiness is checked. The text is not trimmed, so a field of spaces passes through to
     * the server.
     */
    public boolean verifyOtpValidity() {
        boolean ans = true;
        if (editText_enterOtp.getText() == null || editText_enterOtp.getText().toString().length() == 0) {
            Utils.generalAlert(UploadNscDocuments_a22.this, "OTP Blank",
                    "OTP can not be left blank.");
            return false;
        }
        return ans;
    }

    /**
     * A request number must be non-blank and at least six characters after trimming. For example,
     * "12345" is rejected, while " 123456 " passes as "123456".
     */
    public boolean checkOtpSentValidity() {
        boolean ans = true;
        if (editText_enterRequestNo.getText() == null || editText_enterRequestNo.getText().toString().trim().length() == 0) {
            Utils.generalAlert(UploadNscDocuments_a22.this, "Request No Blank",
                    "Request No can not be left blank.");
            return false;
        } else {
            if (editText_enterRequestNo.getText().toString().trim().length() < 6) {
                Utils.generalAlert(UploadNscDocuments_a22.this, "Invalid Request no!",
                        "Kindly enter a valid request no to continue.");
                return false;
            }
        }
        return ans;
    }

    /**
     * The capture is decoded in two passes. The first pass reads only the dimensions, the second
     * decodes a subsampled bitmap. The result is compressed to JPEG at quality 50 for upload, and
     * the same bitmap fills the preview, scaled to screen width. If decoding fails, the null
     * bitmap throws, and the caller's catch shows a retake alert.
     */
    public byte[] processImage(int reqCode) {

        byte[] profileImage;
        // The preview panel is made visible first, so the user sees the image that will be
        // uploaded.
        linearLayout_imageCaptured.setVisibility(View.VISIBLE);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int height = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;
        float density = displaymetrics.density;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels, which avoids loading a full-size camera photo into memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoAddress[reqCode], options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // Preview is scaled to the screen width, keeping the aspect ratio
        double widthRatio = width / actualWidth;
        // The subsample factor is chosen by Utils.calculateInSampleSize for a 1024×768 target. A
        // factor of 2 decodes half the width and height, so a 4000×3000 capture becomes 2000×1500.
        options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);


        Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
        // The flag must be cleared, or the second decodeFile would again return no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoAddress[reqCode], options);
        stream = new ByteArrayOutputStream();

        // Quality 50 keeps the Base64 payload sent to the service small. The bytes from this
        // stream are the upload, not the original file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        Log.v("UpdateContact", "*******************inSize****" + bitmap.getByteCount());
        // The preview is sized as widthRatio × actual size. For example, a 4000×3000 photo on a
        // 1080 px wide screen gives a ratio of 0.27 and a 1080×810 preview.
        LinearLayout.LayoutParams linLayParam = new LinearLayout.LayoutParams((int) (widthRatio * actualWidth),
                (int) (widthRatio * actualHeight));
        linLayParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout_imageCaptured.setLayoutParams(linLayParam);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        linearLayout_imageCaptured.setBackground(bitmapDrawable);
        profileImage = stream.toByteArray();
        return profileImage;
    }

    /**
     * Each camera code decodes its own file and Base64-encodes the bytes; Base64.DEFAULT inserts
     * line breaks in the output. The encoded string goes into the matching slot on newConnection.
     * A cancelled capture leaves the previous image in place, and a processing failure shows an
     * alert asking for a retake.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 6 pair with the applicant photo, ownership front, ownership last, ID proof,
        // address front and address back, the same order cameraForImage assigns.
        if (requestCode == REQUEST_IMAGE_CAPTURE1) {
            if (resultCode == RESULT_OK) {
                String encodedPhoto;
                try {
                    encodedPhoto = Base64.encodeToString(processImage(REQUEST_IMAGE_CAPTURE1), Base64.DEFAULT);
                    applicantPhoto=encodedPhoto;
                    newConnection.setApplicantPhoto(encodedPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertDialogShow("Failed!", "Unable to process the captured photo. Please capture it again.");
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE2) {
            if (resultCode == RESULT_OK) {
                String encodedPhoto;
                try {
                    encodedPhoto = Base64.encodeToString(processImage(REQUEST_IMAGE_CAPTURE2), Base64.DEFAULT);
                    ownershipPhoto1 =encodedPhoto;
                    newConnection.setOwnershipProofPhoto1(encodedPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertDialogShow("Failed!", "Unable to process the captured photo. Please capture it again.");
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE3) {
            if (resultCode == RESULT_OK) {
                String encodedPhoto;
                try {
                    encodedPhoto = Base64.encodeToString(processImage(REQUEST_IMAGE_CAPTURE3), Base64.DEFAULT);
                    ownershipPhoto2 =encodedPhoto;
                    newConnection.setOwnershipProofPhoto2(encodedPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertDialogShow("Failed!", "Unable to process the captured photo. Please capture it again.");
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE4) {
            if (resultCode == RESULT_OK) {
                String encodedPhoto;
                try {
                    encodedPhoto = Base64.encodeToString(processImage(REQUEST_IMAGE_CAPTURE4), Base64.DEFAULT);
                    idProofPhoto =encodedPhoto;
                    newConnection.setIdProofPhoto(encodedPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertDialogShow("Failed!", "Unable to process the captured photo. Please capture it again.");
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE5) {
            if (resultCode == RESULT_OK) {
                String encodedPhoto;
                try {
                    encodedPhoto = Base64.encodeToString(processImage(REQUEST_IMAGE_CAPTURE5), Base64.DEFAULT);
                    addressProofPhoto1 =encodedPhoto;
                    newConnection.setAddressProofPhoto1(encodedPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertDialogShow("Failed!", "Unable to process the captured photo. Please capture it again.");
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE6) {
            if (resultCode == RESULT_OK) {
                String encodedPhoto;
                try {
                    encodedPhoto = Base64.encodeToString(processImage(REQUEST_IMAGE_CAPTURE6), Base64.DEFAULT);
                    addressProofPhoto2 =encodedPhoto;
                    newConnection.setAddressProofPhoto2(encodedPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertDialogShow("Failed!", "Unable to process the captured photo. Please capture it again.");
                }
            }
        } else if (requestCode == REQUEST_SELECT_SELF_OWNERSHIP_DOC || requestCode == REQUEST_SELECT_POWER_OF_ATTORNEY_DOC ||
                requestCode == REQUEST_SELECT_ARTICLE_OF_ASSOCIATION_DOC || requestCode == REQUEST_SELECT_OWNERSHIP_DOC) {

            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                String path = getFileName(UploadNscDocuments_a22.this, uri, requestCode);
            }
        }
    }

    /**
     * Returns the display name of an accepted PDF, or null. The MIME type must be application/pdf,
     * and the provider must report both name and size. The size must not exceed 10485760 bytes. An
     * accepted file is read fully into memory, Base64-encoded onto newConnection, and its select
     * card turns green while its upload card turns red.
     */
    public String getFileName(@NonNull Context context, Uri uri, int reqCode) {
        String fileName = null;
        // A null URI or context returns null without touching any view.
        if (uri == null || context == null) {
            return fileName;
        } else {
            String mimeType = getContentResolver().getType(uri);
            // A non-PDF pick clears only that document's name and label. Any bytes stored earlier
            // stay on newConnection, but the upload card will not send while the name is null.
            if (!mimeType.equals("application/pdf")) {
                Utils.generalAlert(UploadNscDocuments_a22.this, "Not a pdf file format",
                        "The file selected is not of .pdf format. Only pdf files are allowed to upload.");
                switch (reqCode) {
                    case REQUEST_SELECT_SELF_OWNERSHIP_DOC:
                        textView_name_selfOwnershipDocument.setText("No Document selected");
                        selfOwnershipDocName = null;
                        break;
                    case REQUEST_SELECT_POWER_OF_ATTORNEY_DOC:
                        textView_name_powerOfAttorneyDocument.setText("No Document selected");
                        poaDocName = null;
                        break;
                    case REQUEST_SELECT_ARTICLE_OF_ASSOCIATION_DOC:
                        textView_name_articleOfAssociationDocument.setText("No Document selected");
                        aoaDocName = null;
                        break;

                    case REQUEST_SELECT_OWNERSHIP_DOC:
                        textView_name_ownershipDocument.setText("No Document selected");
                        ownerShipDoc = null;
                        break;
                }
                return fileName;
            } else {
                Cursor cursor = context.getContentResolver()
                        .query(uri, null, null, null, null);
                if (cursor != null) {
                    // If the provider lacks either column, nothing is read or changed and null is
                    // returned, although the cursor is still closed.
                    int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int FileSizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();
                    if (displayNameIndex >= 0 && FileSizeIndex >= 0) {
                        String name = cursor.getString(displayNameIndex);
                        String size = Long.toString(cursor.getLong(FileSizeIndex));
                        Log.d("", "File Name : " + name);
                        Log.d("", "File Size : " + size);
                        // The limit of 10485760 bytes is 10 × 1024 × 1024. A file of 10,485,760
                        // bytes is accepted, while one of 10,485,761 takes the rejection branch.
                        Long fileSize = cursor.getLong(FileSizeIndex);

                        // Only documents of up to 10 MB are accepted
                        if (fileSize <= 10485760) {
                            // Try-with-resources closes both streams even if reading throws. The
                            // bytes are read straight from inputStream, not through the reader.
                            try (InputStream inputStream = getContentResolver().openInputStream(uri);
                                 BufferedReader r = new BufferedReader(new InputStreamReader(inputStream))) {
                                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                                int bufferSize = 1024;
                                byte[] buffer = new byte[bufferSize];

                                int len = 0;
                                // The file is copied in 1 KB chunks until read returns -1, so the
                                // whole document ends up in byteBuffer before encoding.
                                while ((len = inputStream.read(buffer)) != -1) {
                                    byteBuffer.write(buffer, 0, len);
                                }


                                // The views and field for each document are chosen by its request
                                // code. The select card goes green and the upload card red,
                                // because the file is chosen but not yet sent.
                                switch (reqCode) {
                                    case REQUEST_SELECT_SELF_OWNERSHIP_DOC:

                                        setCardViewColorAndTextDrawableByStatus(cardView_select_selfOwnershipDocument, textView_select_selfOwnershipDocument, "Completed");
                                        setCardViewColorAndTextDrawableByStatus(cardView_upload_selfOwnershipDocument, textView_upload_selfOwnershipDocument, "Pending");

                                        textView_name_selfOwnershipDocument.setText(cursor.getString(displayNameIndex));
                                        selfOwnershipDocName = cursor.getString(displayNameIndex);
                                        String encodedSelfOwnershipDocument = Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);
                                        newConnection.setSelfOwnershipDocument(encodedSelfOwnershipDocument);
                                        Utils.generalAlert(UploadNscDocuments_a22.this, "Upload Document", "Self Ownership Document " + cursor.getString(displayNameIndex) + " has been selected. Now, Click 'Upload' button under Self Ownership Document to upload the selected document.");
                                        break;

                                    case REQUEST_SELECT_POWER_OF_ATTORNEY_DOC:
                                        setCardViewColorAndTextDrawableByStatus(cardView_select_powerOfAttorneyDocument, textView_select_powerOfAttorneyDocument, "Completed");
                                        setCardViewColorAndTextDrawableByStatus(cardView_upload_powerOfAttorneyDocument, textView_upload_powerOfAttorneyDocument, "Pending");

                                        poaDocName = cursor.getString(displayNameIndex);
                                        textView_name_powerOfAttorneyDocument.setText(cursor.getString(displayNameIndex));
                                        String encodedPowerOfAttorneyDoc = Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);
                                        newConnection.setPowerOfAttorneyDocument(encodedPowerOfAttorneyDoc);
                                        Utils.generalAlert(UploadNscDocuments_a22.this, "Upload Document", "Power Of Attorney Document " + cursor.getString(displayNameIndex) + " has been selected. Now, Click 'Upload' button under Power Of Attorney Document to upload the selected document.");
                                        break;

                                    case REQUEST_SELECT_ARTICLE_OF_ASSOCIATION_DOC:
                                        setCardViewColorAndTextDrawableByStatus(cardView_select_articleOfAssociationDocument, textView_select_articleOfAssociationDocument, "Completed");
                                        setCardViewColorAndTextDrawableByStatus(cardView_upload_articleOfAssociationDocument, textView_upload_articleOfAssociationDocument, "Pending");

                                        textView_name_articleOfAssociationDocument.setText(cursor.getString(displayNameIndex));
                                        aoaDocName = cursor.getString(displayNameIndex);
                                        String encodedArticleOfAssociationDocument = Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);
                                        newConnection.setArticleOfAssociationDocument(encodedArticleOfAssociationDocument);
                                        Utils.generalAlert(UploadNscDocuments_a22.this, "Upload Document", "Article of Association Document " + cursor.getString(displayNameIndex) + " has been selected. Now, Click 'Upload' button under Article of Association Document to upload the selected document.");
                                        break;

                                    // The ownership PDF is written into the ownershipProofPhoto1
                                    // slot, replacing any captured front-page photo.
                                    // OWNER_PROOF_PFD later reads that same slot.
                                    case REQUEST_SELECT_OWNERSHIP_DOC:
                                        setCardViewColorAndTextDrawableByStatus(cardView_select_ownershipDocument, textView_select_OwnershipDocument, "Completed");
                                        setCardViewColorAndTextDrawableByStatus(cardView_upload_OwnershipDocument, textView_upload_OwnershipDocument, "Pending");

                                        textView_name_ownershipDocument.setText(cursor.getString(displayNameIndex));
                                        ownerShipDoc = cursor.getString(displayNameIndex);
                                        String owner_pfd = Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);
                                        newConnection.setOwnershipProofPhoto1(owner_pfd);
                                        Utils.generalAlert(UploadNscDocuments_a22.this, "Upload Document", "Ownership Document " + cursor.getString(displayNameIndex) + " has been selected. Now, Click 'Upload' button under Ownership Document to upload the selected document.");
                                        break;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                            // This runs after the read whether or not it threw, so the display
                            // name is returned in both cases.
                            fileName = cursor.getString(displayNameIndex);
                        } else {
                            // An oversize file clears only that document's name and label, then
                            // explains the 10 MB limit.
                            switch (reqCode) {
                                case REQUEST_SELECT_SELF_OWNERSHIP_DOC:
                                    textView_name_selfOwnershipDocument.setText("No Document selected");
                                    selfOwnershipDocName = null;
                                    break;
                                case REQUEST_SELECT_POWER_OF_ATTORNEY_DOC:
                                    textView_name_powerOfAttorneyDocument.setText("No Document selected");
                                    poaDocName = null;
                                    break;
                                case REQUEST_SELECT_ARTICLE_OF_ASSOCIATION_DOC:
                                    textView_name_articleOfAssociationDocument.setText("No Document selected");
                                    aoaDocName = null;
                                    break;

                                case REQUEST_SELECT_OWNERSHIP_DOC:
                                    textView_name_ownershipDocument.setText("No Document Selected");
                                    ownerShipDoc = null;
                                    break;
                            }
                            Utils.generalAlert(UploadNscDocuments_a22.this, "File size too large", "The size of the file selected is greater than 10 MB. Please select a file with size 10 MB or less.");
                        }
                    }
                    // The cursor is closed on every path that opened one.
                    cursor.close();
                }
            }
        }
        return fileName;
    }

    /**
     * Granted permissions are removed from permissionsList by name. If any remain, a
     * non-cancelable dialog offers either to ask again for exactly those or to close the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionsList.remove(permissions[i]);
                    }
                }
                if (permissionsList != null && permissionsList.size() > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UploadNscDocuments_a22.this);
                    alertDialogBuilder.setMessage("Enable all requested permissionsList to proceed.");
                    alertDialogBuilder.setTitle("Required Permissions Denied!");
                    // The dialog cannot be dismissed by tapping outside, so the user must choose
                    // between retrying and leaving.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionsAlertDialog.dismiss();

                            // Only the permissions still denied are requested again, and the
                            // result returns to this same method.
                            ActivityCompat.requestPermissions(UploadNscDocuments_a22.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                    });

                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionsAlertDialog.dismiss();
                            finish();
                        }
                    });

                    permissionsAlertDialog = alertDialogBuilder.create();
                    permissionsAlertDialog.show();
                }
            }
        }
    }

    /**
     * Takes the '$'-split reply of FinalSubmissionAsync. Server codes differ from the local keys:
     * for example ID_PROOF versus IDPROOF, and OWNER_PROOF_FRONT, ADD_PROOF_BACK. Each known code
     * turns its card red. The self-ownership, power-of-attorney and article-of-association codes
     * also reveal their section; unknown codes are ignored.
     */
    public void applicationStatusShow(String[] pendingDocs) {

        for (String i : pendingDocs) {
            // Empty pieces, such as the one before a leading '$' or between "$$", are skipped.
            if (i != null && i.length() != 0) {
                switch (i) {
                    case "PHOTO":
                        setCardViewColorAndTextDrawableByStatus(cardView_applicantPhoto, textView_applicantPhoto, "Pending");
                        break;
                    case "ID_PROOF":
                        setCardViewColorAndTextDrawableByStatus(cardView_idProofPhoto, textView_idProofPhoto, "Pending");
                        break;
                    case "OWNER_PROOF_SOD":
                        setCardViewColorAndTextDrawableByStatus(cardView_select_selfOwnershipDocument,
                                textView_select_selfOwnershipDocument, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_upload_selfOwnershipDocument,
                                textView_upload_selfOwnershipDocument, "Pending");
                        linearLayout_selfOwnershipDocument.setVisibility(View.VISIBLE);
                        break;
                    case "OWNER_PROOF_POA":
                        setCardViewColorAndTextDrawableByStatus(cardView_select_powerOfAttorneyDocument,
                                textView_select_powerOfAttorneyDocument, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_upload_powerOfAttorneyDocument,
                                textView_upload_powerOfAttorneyDocument, "Pending");
                        linearLayout_powerOfAttorneyDocument.setVisibility(View.VISIBLE);
                        break;
                    case "OWNER_PROOF_AOA":
                        setCardViewColorAndTextDrawableByStatus(cardView_select_articleOfAssociationDocument,
                                textView_select_articleOfAssociationDocument, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_upload_articleOfAssociationDocument,
                                textView_upload_articleOfAssociationDocument, "Pending");
                        linearLayout_articleOfAssociationDocument.setVisibility(View.VISIBLE);
                        break;
                    case "OWNER_PROOF":
                        setCardViewColorAndTextDrawableByStatus(cardView_select_ownershipDocument,
                                textView_select_OwnershipDocument, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_upload_OwnershipDocument,
                                textView_upload_OwnershipDocument, "Pending");
                        break;
                    case "OWNER_PROOF_FRONT":
                        setCardViewColorAndTextDrawableByStatus(cardView_ownershipDocumentFrontPagePhoto, textView_ownershipDocumentFrontPagePhoto, "Pending");
                        break;
                    case "OWNER_PROOF_BACK":
                        setCardViewColorAndTextDrawableByStatus(cardView_ownershipDocumentLastPagePhoto, textView_ownershipDocumentLastPagePhoto, "Pending");
                        break;
                    case "ADD_PROOF_FRONT":
                        setCardViewColorAndTextDrawableByStatus(cardView_addressProofFrontPagePhoto, textView_addressProofFrontPagePhoto, "Pending");
                        break;
                    case "ADD_PROOF_BACK":
                        setCardViewColorAndTextDrawableByStatus(cardView_addressProofBackPagePhoto, textView_addressProofLastPagePhoto, "Pending");
                        break;
                }

                // This runs once per non-empty code. Repeating it is harmless, because it only
                // shows sections and rewrites the request number labels.
                setViewsOnNewConnectionApplicant();
            }
        }

    }

    /**
     * Maps a status to a card background colour and a trailing icon: Completed is green with a
     * check, Pending is red with a cross, and Update uses a camera icon. Matching is
     * case-sensitive, and any other string leaves both views unchanged.
     */
    public void setCardViewColorAndTextDrawableByStatus(CardView cardView, TextView textView, String status) {
        if (status.equals("Completed")) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.light_green_4));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
        } else if (status.equals("Pending")) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.light_red_2));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
        } else if (status.equals("Update")) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.newColor3));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_camera_3), null);
        }
    }

    /**
     * The extra PDF sections appear only for Industrial connections whose subtype is HT, or LT
     * with a load above 59. A Proprietary owner gets the self-ownership section, while Company and
     * Partnership get power of attorney and article of association. Sections are only ever shown
     * here, never hidden. The request number is then copied into the four labels that display it.
     */
    public void setViewsOnNewConnectionApplicant() {

        // The load is parsed only when the subtype is LT, because of short-circuiting. It must
        // then be an integer string: "60" qualifies, "59" does not, and a non-numeric value throws
        // NumberFormatException.
        if (newConnection.getConnectionType().equals("Industrial")
                && newConnection.getSelectConnectionSubType() != null &&
                (newConnection.getSelectConnectionSubType().equals("HT") || (newConnection.getSelectConnectionSubType().equals("LT") &&
                        Integer.parseInt(newConnection.getLoad()) > 59))) {

            if (newConnection.getOwnershipType().equals("Proprietary")) {
                visibleView(new View[]{linearLayout_selfOwnershipDocument});
            } else if (newConnection.getOwnershipType().equals("Company")) {
                visibleView(new View[]{linearLayout_powerOfAttorneyDocument, linearLayout_articleOfAssociationDocument});
            } else if (newConnection.getOwnershipType().equals("Partnership")) {
                visibleView(new View[]{linearLayout_powerOfAttorneyDocument, linearLayout_articleOfAssociationDocument});
            }
        }

        textView_verifyOtp_requestNo.setText(newConnection.getRequestNo());
        textView_applicationStatus_requestNo.setText(newConnection.getRequestNo());
        textView_uploadDocuments_verifyOtp_requestNo.setText(newConnection.getRequestNo());
        textView_submissionSuccess_requestNo.setText(newConnection.getRequestNo());
    }

    /**
     * Asks the server to send an OTP for the request. On success it stores the OTP and status,
     * writes status remarks, shows the masked mobile number and starts a 120-second resend
     * cooldown. On failure it only updates the remarks from the status in the reply.
     */
    public class RequestOtpAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        String requestNo = null;
        String sendResult = null;
        Activity activityContext;

        public RequestOtpAsync(Activity activityContext, String requestNo) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.requestNo = requestNo;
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
            // Runs off the main thread. A null result means the call produced no reply and leads
            // to the generic failure alert.
            sendResult = processNsc.sendOtpToVerifyNscApplicant(requestNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (sendResult != null) {
                if (sendResult.startsWith("SUCCESS")) {
                    // A success reply is split on ':'. For example, "SUCCESS:123456:INCOMPLETE"
                    // stores OTP "123456" and status "INCOMPLETE", both trimmed.
                    String otpResult = sendResult.split(":")[1].trim();
                    newConnection.setOtp(otpResult);
                    newConnection.setCurrentStatus(sendResult.split(":")[2].trim());

                    try {
                        String status = newConnection.getCurrentStatus();
                        // Each of INCOMPLETE, AFJ, AS and JDR keeps the upload card, with its
                        // label set to Upload or Update Documents. JDR also fills
                        // textView_customRemarks2 with a second message. Any other status hides
                        // the upload card and reports the option closed.
                        switch (status) {
                            case "INCOMPLETE":
                                visibleView(new View[]{textView_customRemarks1});
                                textView_remarks.setText("Incomplete");
                                textView_customRemarks1.setVisibility(View.VISIBLE);
                                textView_customRemarks1.setText("Documents Pending for Upload.");
                                textView_uploadDocuments.setText("Upload Documents");
                                break;

                            case "AFJ":
                                textView_remarks.setText("Application has been forwarded to Local Office.");
                                textView_customRemarks1.setVisibility(View.VISIBLE);
                                textView_customRemarks1.setText("Documents uploaded at the time of Application can be uploaded by clicking 'Update Documents' below");
                                textView_uploadDocuments.setText("Update Documents");
                                break;

                            case "AS":
                                textView_remarks.setText("Application Submitted successfully.");
                                textView_customRemarks1.setVisibility(View.VISIBLE);
                                textView_customRemarks1.setText("Documents uploaded at the time of Application can be uploaded by clicking 'Update Documents' below");
                                textView_uploadDocuments.setText("Update Documents");
                                break;

                            case "JDR":
                                visibleView(new View[]{textView_customRemarks1, textView_customRemarks2});
                                textView_remarks.setText("Document Put on hold by Local Office.");
                                textView_customRemarks1.setText("Your application has been put on hold due to document/information wanting. Click 'Upload/Update Documents' below to Update the required Document(s). ");
                                textView_customRemarks2.setText(" \u0906\u092a\u0915\u093e \u0906\u0935\u0947\u0926\u0928 \u0905\u092d\u0940 \u0932\u0902\u092c\u093f\u0924 \u0930\u0916\u093e \u0917\u092f\u093e \u0939\u0948 \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0906\u0935\u0936\u094d\u092f\u0915 \u091c\u093e\u0928\u0915\u093e\u0930\u0940/\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c \u0906\u092a\u0915\u0947 \u0926\u094d\u0935\u0930\u093e \u0928\u0939\u0940\u0902 \u0926\u093f\u092f\u093e \u0917\u092f\u093e \u0939\u0948\u0964 \u0906\u0935\u0936\u094d\u092f\u0915 \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c (\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c\u094b\u0902) \u0915\u094b \u0905\u0926\u094d\u092f\u0924\u0928 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0928\u0940\u091a\u0947 '\u0905\u092a\u0932\u094b\u0921/\u0905\u092a\u0921\u0947\u091f \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c' \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902\u0964 ");
                                textView_uploadDocuments.setText("Update Documents");
                                break;

                            default:
                                goneView(new View[]{cardView_uploadDocuments_applicationStatus, textView_customRemarks1, textView_customRemarks2});
                                textView_remarks.setText("Upload Documents option for Request No " + newConnection.getRequestNo() + " has been closed.");
                        }
                    } catch (Exception e) {
                        // A null status makes the switch throw. The exception is caught here, so
                        // the cooldown and success alert below still run.
                        e.printStackTrace();
                    }
                    // The resend button is greyed and disabled until the cooldown's onFinish
                    // re-enables it.
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                    // Only the last four digits of the mobile number are shown
                    String redactedMobile1 = "XXXXXX" + newConnection.getMobileNo().substring(6);
                    // GetStatusAsync proceeds only with a 10-character mobile number, so
                    // substring(6) keeps exactly four characters. For example, "0123456789" is
                    // shown as "XXXXXX6789".
                    alertDialogShow("SUCCESS!", "OTP Sent Successfully to Mobile No " + redactedMobile1);

                    // This only records whether the send was the first or a later one; the
                    // cooldown below is the same either way.
                    if (!sendOtpReq) {
                        sendOtpReq = true;
                    } else {
                        resendOtpReq = true;
                    }

                    // Calling onFinish after cancel resets the old button state before the new
                    // timer disables it again. That way two timers never drive the label at once.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));

                    // The timer runs 120000 ms with 1000 ms ticks, so the label counts down whole
                    // seconds. Integer division turns 119500 ms into "119 secs".
                    countDownTimer = new CountDownTimer(120000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText(getResources().getString(R.string.otpSendingMessage7) + " " + millisUntilFinished / 1000 + " secs");
                        }

                        // When the cooldown ends, the button is re-enabled and restored to the
                        // "Resend OTP" label and colour.
                        @Override
                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.newColor4));

                        }

                    };
                    countDownTimer.start();

                } else if (sendResult.startsWith("FAIL")) {
                    String requestStatus = sendResult.split(":")[2];

                    // The statuses match the success branch. The INCOMPLETE text is merged into
                    // one remark line, and the upload card label is left as it was.
                    switch (requestStatus) {
                        case "INCOMPLETE":
                            textView_remarks.setText("Incomplete : Documents Pending for Upload.");
                            break;
                        case "AFJ":
                            textView_remarks.setText("Application has been forwarded to Local Office.");
                            break;
                        case "AS":
                            textView_remarks.setText("Application Submitted successfully.");
                            break;
                        case "JDR":
                            visibleView(new View[]{textView_customRemarks1, textView_customRemarks2});
                            textView_remarks.setText("Document Put on hold by Local Office.");
                            textView_customRemarks1.setText("Your application has been put on hold due to document/information wanting. Click 'Upload/Update Documents' below to Update the required Document(s). ");
                            textView_customRemarks2.setText(" \u0906\u092a\u0915\u093e \u0906\u0935\u0947\u0926\u0928 \u0905\u092d\u0940 \u0932\u0902\u092c\u093f\u0924 \u0930\u0916\u093e \u0917\u092f\u093e \u0939\u0948 \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0906\u0935\u0936\u094d\u092f\u0915 \u091c\u093e\u0928\u0915\u093e\u0930\u0940/\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c \u0906\u092a\u0915\u0947 \u0926\u094d\u0935\u0930\u093e \u0928\u0939\u0940\u0902 \u0926\u093f\u092f\u093e \u0917\u092f\u093e \u0939\u0948\u0964 \u0906\u0935\u0936\u094d\u092f\u0915 \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c (\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c\u094b\u0902) \u0915\u094b \u0905\u0926\u094d\u092f\u0924\u0928 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0928\u0940\u091a\u0947 '\u0905\u092a\u0932\u094b\u0921/\u0905\u092a\u0921\u0947\u091f \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c' \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902\u0964 ");
                            break;
                        default:
                            goneView(new View[]{cardView_uploadDocuments_applicationStatus, textView_customRemarks1, textView_customRemarks2});
                            textView_remarks.setText("Upload Documents option for Request No " + newConnection.getRequestNo() + " has been closed.");
                    }
                }
            } else {
                // A null reply from the send call ends here, and the user can retry with the
                // resend button.
                alertDialogShow("Failed!", "We are facing problem in sending Otp. Please try after some time.");
            }
        }
    }


    /**
     * Checks the typed OTP with the server. Only the exact reply "SUCCESS" opens the status panel;
     * anything else, including null, shows a failure alert and keeps the OTP panel open.
     */
    public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Process_Update_Services process_update_services = null;
        String verifyOtp = null;
        Activity activityContext;

        public VerifyOtpAsync(Activity activityContext) {
            this.activityContext = activityContext;
            process_update_services = new Process_Update_Services(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Verifying Otp");
            progressDialog.setMessage("A moment while we verify Otp ..");
            progressDialog.show();
        }

        /**
         * The typed OTP is sent as-is, without trimming, together with the stored request number.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // The server checks the OTP sent for the request number.
            verifyOtp = new Process_Nsc(activityContext).verifyOtp(newConnection.getRequestNo(), editText_enterOtp.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // A constant-first equals keeps a null reply on the failure branch instead of
            // throwing.
            if ("SUCCESS".equals(verifyOtp)) {
                // The upload card stays visible only for the four statuses that RequestOtpAsync
                // labels for upload; any other status hides it.
                if (!newConnection.getCurrentStatus().equals("INCOMPLETE") && !newConnection.getCurrentStatus().equals("AS") && !newConnection.getCurrentStatus().equals("AFJ") && !newConnection.getCurrentStatus().equals("JDR")) {
                    goneView(new View[]{cardView_uploadDocuments_applicationStatus});
                }
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_applicationStatus});
            } else {
                Utils.generalAlert(UploadNscDocuments_a22.this, "Failed!", "OTP validation failed. Kindly enter valid OTP and try again.");
            }

        }
    }

    /**
     * Looks up the typed request number on the server and replaces newConnection with the result.
     * The lookup counts as valid only when a record comes back with a mobile number of exactly 10
     * characters. A valid result chains RequestOtpAsync, so a new request number leads straight to
     * an OTP send.
     */
    public class GetStatusAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String requestNo;

        public GetStatusAsync(Activity activityContext, String requestNo) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.requestNo = requestNo;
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
            // newConnection is reassigned on the background thread. Tasks built earlier still hold
            // the previous record.
            newConnection = processNsc.getNscApplicantRequestStatus(requestNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (newConnection == null || newConnection.getMobileNo() == null || newConnection.getMobileNo().length() != 10) {
                // A null result is swapped for an empty record, so later clicks that read
                // newConnection do not meet null.
                if (newConnection == null)
                    newConnection = new NewConnectionApplicant();

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activityContext);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Invalid Request");
                alertBuilder.setMessage("We are unable to validate your Request No. Kindly enter correct request" +
                        " no or try again after sometime");
                alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = alertBuilder.create();
                alertDialogAllMessages.show();
            } else {
                // The typed number is written onto the returned record, so the OTP, upload and
                // submission calls that follow all use it.
                newConnection.setRequestNo(requestNo);
                setViewsOnNewConnectionApplicant();
                visibleView(new View[]{linearLayout_verifyOtp});
                goneView(new View[]{linearLayout_enterRequestNo});

                String requestNo = newConnection.getRequestNo();
                new RequestOtpAsync(UploadNscDocuments_a22.this, requestNo).execute();
            }
        }
    }

    /**
     * Asks the server to finalise the request and interprets the reply. SUCCESS shows the success
     * panel for an INCOMPLETE application and the document list otherwise. FAIL marks every card
     * red. Any other text is a '$'-separated list of pending codes. A null reply changes nothing
     * beyond closing the progress dialog.
     */
    public class FinalSubmissionAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activityContext;
        Process_Nsc processNsc = null;
        String sendResult = null;
        String verifyOtp = null;
        int finalSubmissionAttempts = 0;
        String picFlag, docId;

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
            // Only the request number is sent. The documents themselves must already have been
            // uploaded one by one.
            sendResult = processNsc.finalNSCSubmission(newConnection.getRequestNo());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************" + sendResult + "*************");
            if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    // For an application still INCOMPLETE, success completes it, so the document
                    // list is replaced by the success panel. Otherwise the list stays available
                    // for further updates.
                    if (newConnection.getCurrentStatus().equals("INCOMPLETE")) {
                        visibleView(new View[]{linearLayout_submissionSuccess});
                        goneView(new View[]{linearLayout_documentsListUpload});
                    } else {
                        visibleView(new View[]{linearLayout_documentsListUpload});
                    }
                } else {
                    // Any non-success reply moves from the status panel to the document list
                    // before the cards are coloured.
                    goneView(new View[]{linearLayout_applicationStatus});
                    visibleView(new View[]{linearLayout_documentsListUpload});
                    // A bare FAIL gives no detail, so every document card, including the PDF
                    // select and upload pairs, is turned red.
                    if (sendResult.equals("FAIL")) {
                        setCardViewColorAndTextDrawableByStatus(cardView_applicantPhoto, textView_applicantPhoto, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_idProofPhoto, textView_idProofPhoto, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_ownershipDocumentFrontPagePhoto, textView_ownershipDocumentFrontPagePhoto, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_ownershipDocumentLastPagePhoto, textView_ownershipDocumentLastPagePhoto, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_addressProofFrontPagePhoto, textView_addressProofFrontPagePhoto, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_addressProofBackPagePhoto, textView_addressProofLastPagePhoto, "Pending");

                        setCardViewColorAndTextDrawableByStatus(cardView_select_selfOwnershipDocument, textView_select_selfOwnershipDocument, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_upload_selfOwnershipDocument, textView_upload_selfOwnershipDocument, "Pending");

                        setCardViewColorAndTextDrawableByStatus(cardView_select_powerOfAttorneyDocument, textView_select_powerOfAttorneyDocument, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_upload_powerOfAttorneyDocument, textView_upload_powerOfAttorneyDocument, "Pending");

                        setCardViewColorAndTextDrawableByStatus(cardView_select_articleOfAssociationDocument, textView_select_articleOfAssociationDocument, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_upload_articleOfAssociationDocument, textView_upload_articleOfAssociationDocument, "Pending");

                        setCardViewColorAndTextDrawableByStatus(cardView_select_ownershipDocument, textView_select_OwnershipDocument, "Pending");
                        setCardViewColorAndTextDrawableByStatus(cardView_upload_OwnershipDocument, textView_upload_OwnershipDocument, "Pending");
                    } else {
                        // The server lists the pending documents separated by '$'
                        String[] finalStatus = sendResult.split("\\$");
                        // For example, "PHOTO$OWNER_PROOF_FRONT" becomes ["PHOTO",
                        // "OWNER_PROOF_FRONT"]. The '$' is escaped because split takes a regular
                        // expression, where '$' would match the end of input.
                        applicationStatusShow(finalStatus);
                    }
                }
            }
        }
    }

    /**
     * Uploads one document while the application is INCOMPLETE, through uploadImageNsc. The
     * progress dialog is created in the constructor, which runs on the main thread at the click.
     * The result goes to processImageUpload, which colours the card and may trigger the final
     * submission.
     */
    public class SendImageAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activityContext;
        Process_Nsc processNsc = null;
        String sendResult = null;
        String verifyOtp = null;
        NewConnectionApplicant newConnectionAsync = null;
        Boolean isInternetNotAvailable = true;
        int picNumber = 0;
        String resultUpload = null;
        String picFlag, docId;

        public SendImageAsync(Activity activityContext, String picFlag, String docId) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.picFlag = picFlag;
            this.docId = docId;
            // The task keeps the record that was current at construction. A later replacement of
            // newConnection does not change what this task uploads.
            newConnectionAsync = newConnection;
            progressDialog = new ProgressDialog(this.activityContext);
            progressDialog.setTitle("Uploading!");
            progressDialog.setMessage("Please wait while image is uploading....");
        }

        @Override
        protected void onPreExecute() {
            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************");
            progressDialog.show();
            // The mapping from flag to number follows the camera request codes for the six photos,
            // and continues from 7 to 10 for the four PDF flags.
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
                case "OWNER_PROOF_SOD":
                    picNumber = 7;
                    break;
                case "OWNER_PROOF_POA":
                    picNumber = 8;
                    break;
                case "OWNER_PROOF_AOA":
                    picNumber = 9;
                    break;
                case "OWNER_PROOF_PFD":
                    picNumber = 10;
                    break;

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // uploadImageNsc returns null on any exception, which processImageUpload reports as a
            // failed upload.
            resultUpload = uploadImageNsc(newConnectionAsync, picFlag, docId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();
            processImageUpload(resultUpload, newConnectionAsync, picFlag);
        }
    }

    /**
     * Re-uploads a document for an application past INCOMPLETE, through
     * Process_Nsc.updateNscApplication with the same flag and docId. The result is handled by
     * processImageUpload exactly as for SendImageAsync.
     */
    public class UpdateImageAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activityContext;
        Process_Nsc processNsc = null;
        String sendResult = null;
        String verifyOtp = null;
        NewConnectionApplicant newConnectionAsync = null;
        Boolean isInternetNotAvailable = true;
        int picNumber = 0;
        String resultUpload = null;
        String picFlag, docId;

        public UpdateImageAsync(Activity activityContext, String picFlag, String docId) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.docId = docId;
            this.picFlag = picFlag;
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
                case "OWNER_PROOF_SOD":
                    picNumber = 7;
                    break;
                case "OWNER_PROOF_POA":
                    picNumber = 8;
                    break;
                case "OWNER_PROOF_AOA":
                    picNumber = 9;
                    break;

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The server-side update is delegated entirely to Process_Nsc. The flag and docId are
            // passed unchanged from the click handler.
            resultUpload = processNsc.updateNscApplication(newConnectionAsync, picFlag, docId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            processImageUpload(resultUpload, newConnectionAsync, picFlag);
        }

    }

    /**
     * Any non-null reply that does not start with "FAIL" counts as success. Success turns the
     * document's card green, or both select and upload cards for a PDF, then shows the dialog
     * whose OK can rerun the final submission. On failure the captured image is kept, so the same
     * upload can be retried.
     */
    public void processImageUpload(String resultUpload, NewConnectionApplicant newConnection, String picFlag) {
        if (resultUpload != null && (!resultUpload.startsWith("FAIL"))) {
            switch (picFlag) {
                case "PHOTO":
                    setCardViewColorAndTextDrawableByStatus(cardView_applicantPhoto, textView_applicantPhoto, "Completed");
                    break;
                case "OWNER_PROOF1":
                    setCardViewColorAndTextDrawableByStatus(cardView_ownershipDocumentFrontPagePhoto,
                            textView_ownershipDocumentFrontPagePhoto, "Completed");
                    break;
                case "OWNER_PROOF2":
                    setCardViewColorAndTextDrawableByStatus(cardView_ownershipDocumentLastPagePhoto,
                            textView_ownershipDocumentLastPagePhoto, "Completed");
                    break;
                case "IDPROOF":
                    setCardViewColorAndTextDrawableByStatus(cardView_idProofPhoto, textView_idProofPhoto, "Completed");
                    break;
                case "ADDRESS_PROOF1":
                    setCardViewColorAndTextDrawableByStatus(cardView_addressProofFrontPagePhoto,
                            textView_addressProofFrontPagePhoto, "Completed");
                    break;
                case "ADDRESS_PROOF2":
                    setCardViewColorAndTextDrawableByStatus(cardView_addressProofBackPagePhoto,
                            textView_addressProofLastPagePhoto, "Completed");
                    break;
                // PDF flags turn both the select and upload cards green, undoing the
                // select-Completed and upload-Pending state that getFileName set.
                case "OWNER_PROOF_SOD":
                    setCardViewColorAndTextDrawableByStatus(cardView_select_selfOwnershipDocument,
                            textView_select_selfOwnershipDocument, "Completed");

                    setCardViewColorAndTextDrawableByStatus(cardView_upload_selfOwnershipDocument,
                            textView_upload_selfOwnershipDocument, "Completed");
                    break;
                case "OWNER_PROOF_POA":
                    setCardViewColorAndTextDrawableByStatus(cardView_select_powerOfAttorneyDocument,
                            textView_select_powerOfAttorneyDocument, "Completed");
                    setCardViewColorAndTextDrawableByStatus(cardView_upload_powerOfAttorneyDocument,
                            textView_upload_powerOfAttorneyDocument, "Completed");
                    break;
                case "OWNER_PROOF_AOA":
                    setCardViewColorAndTextDrawableByStatus(cardView_select_articleOfAssociationDocument,
                            textView_select_articleOfAssociationDocument, "Completed");
                    setCardViewColorAndTextDrawableByStatus(cardView_upload_articleOfAssociationDocument,
                            textView_upload_articleOfAssociationDocument, "Completed");
                    break;
                case "OWNER_PROOF_PFD":
                    setCardViewColorAndTextDrawableByStatus(cardView_select_ownershipDocument,
                            textView_select_OwnershipDocument, "Completed");
                    setCardViewColorAndTextDrawableByStatus(cardView_upload_OwnershipDocument,
                            textView_upload_OwnershipDocument, "Completed");
                    break;

            }
            uploadSuccessAlertDialogShow("Success!", "Document Uploaded successfully.");
        } else {
            alertDialogShow("Failed!", "Document upload failed. Please try again.");
        }
    }

    /**
     * Sends one document to the SaveSuvidhaNSCImage SOAP method and returns the reply as text, or
     * null on any exception. The local key is translated to the server's flag: OWNER_PROOF1,
     * OWNER_PROOF2 and OWNER_PROOF_PFD all become OWNER_PROOF, the address pages become ADD_PROOF,
     * and IDPROOF becomes ID_PROOF. Second pages travel in base64PHOTO_back with an empty front.
     * It runs on a background thread and touches no views.
     */
    public String uploadImageNsc(NewConnectionApplicant applicant, String picFlag, String docId) {
        String result = null;
        try {
            SoapObject request = new SoapObject("http://service.example/", "SaveSuvidhaNSCImage");
            // The WebService helper adds the username and password as request parameters, and the
            // next step also attaches an auth header. Both come from WebService.
            WebService.addWebserviceParametersUsernamePassword(request);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding a .NET web service expects for the parameters
            // added below.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Element header = WebService.buildAuthHeaderGeneralWebServices();

            envelope.headerOut = new Element[]{header};
            // The applicant class is registered with the envelope under its simple name, so ksoap2
            // can map that type if it appears in the exchange.
            envelope.addMapping("http://service.example/", NewConnectionApplicant.NEW_CONNECTION_APPLICANT_CLASS.getSimpleName(), NewConnectionApplicant.NEW_CONNECTION_APPLICANT_CLASS);
            // The transport times out after 60000 ms. A timeout throws and is caught below, giving
            // a null result.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://service.example/WebService/Service.asmx?WSDL/", 60000);

            // The request number and the PDF payloads are read from the activity's newConnection,
            // and the photo payloads from the applicant argument. These are the same object unless
            // newConnection was replaced after the task started.
            request.addProperty("ReqNo", newConnection.getRequestNo());
            // A null docId is sent as an empty string, as for the applicant photo and ownership
            // pages.
            request.addProperty("DocId", (docId == null) ? "" : docId);
            // Flags are matched ignoring case. The PHOTO flag is forwarded unchanged, while the
            // others are translated.
            if (picFlag.equalsIgnoreCase("PHOTO")) {
                Log.v("NewConnection", "***********Application Photo  is not null uploaded = false***********");
                request.addProperty("base64PHOTO_front", applicant.getApplicantPhoto());
                request.addProperty("base64PHOTO_back", "");
                request.addProperty("PicFlag", picFlag);
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                Log.v("NewConnection", "***********Ownership Photo 1  is not null uploaded = false***********");
                request.addProperty("base64PHOTO_front", applicant.getOwnershipProofPhoto1());
                request.addProperty("base64PHOTO_back", "");
                request.addProperty("PicFlag", "OWNER_PROOF");
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                Log.v("NewConnection", "***********Ownership Photo 2  is not null uploaded = false***********");
                request.addProperty("base64PHOTO_front", "");
                request.addProperty("base64PHOTO_back", applicant.getOwnershipProofPhoto2());
                request.addProperty("PicFlag", "OWNER_PROOF");
            } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                Log.v("NewConnection", "***********Id Proof  is not null uploaded = false***********");
                request.addProperty("base64PHOTO_front", applicant.getIdProofPhoto());
                request.addProperty("base64PHOTO_back", "");
                request.addProperty("PicFlag", "ID_PROOF");
            } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                Log.v("NewConnection", "***********Address Proof 1 is not null uploaded = false***********");
                request.addProperty("base64PHOTO_front", applicant.getAddressProofPhoto1());
                request.addProperty("base64PHOTO_back", "");
                request.addProperty("PicFlag", "ADD_PROOF");
            } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                Log.v("NewConnection", "***********Address Proof 2 is not null uploaded = false***********");
                request.addProperty("base64PHOTO_front", "");
                request.addProperty("base64PHOTO_back", applicant.getAddressProofPhoto2());
                request.addProperty("PicFlag", "ADD_PROOF");
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF_SOD")) {
                request.addProperty("base64PHOTO_front", newConnection.getSelfOwnershipDocument());
                request.addProperty("base64PHOTO_back", "");
                request.addProperty("PicFlag", "OWNER_PROOF_SOD");
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF_POA")) {
                request.addProperty("base64PHOTO_front", newConnection.getPowerOfAttorneyDocument());
                request.addProperty("base64PHOTO_back", "");
                request.addProperty("PicFlag", "OWNER_PROOF_POA");
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF_AOA")) {
                request.addProperty("base64PHOTO_front", newConnection.getArticleOfAssociationDocument());
                request.addProperty("base64PHOTO_back", "");
                request.addProperty("PicFlag", "OWNER_PROOF_AOA");
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF_PFD")) {
                request.addProperty("base64PHOTO_front", newConnection.getOwnershipProofPhoto1());
                request.addProperty("base64PHOTO_back", "");
                request.addProperty("PicFlag", "OWNER_PROOF");
            }
            androidHttpTransport.call("http://service.example/SaveSuvidhaNSCImage", envelope);
            // The reply is expected as a primitive. Any other response type throws
            // ClassCastException, which the catch turns into a null result.
            SoapPrimitive resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
            result = resultRequestSOAP.toString();
        } catch (Exception e) {
            System.out.println("******************************Image Webservice Exception");
            e.printStackTrace();
        }
        Log.v("NewConnSendImage", "************The result of uploading image ***  " + result);
        return result;
    }


    /**
     * Shows a non-cancelable message with one OK button. The dialog is kept in
     * alertDialogAllMessages, the field its OK handler dismisses, and every other message dialog
     * in this activity reuses that field.
     */
    public void alertDialogShow(String title, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(UploadNscDocuments_a22.this);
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

    /**
     * The OK button leaves the capture panel, resets the preview, restores the title and returns
     * to the document list. While the application is INCOMPLETE, OK also reruns the final
     * submission. Its reply either completes the application or lists what is still pending.
     */
    public void uploadSuccessAlertDialogShow(String title, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(UploadNscDocuments_a22.this);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
                goneView(new View[]{linearLayout_selectImage});
                visibleView(new View[]{linearLayout_documentsListUpload});
                linearLayout_imageCaptured.setBackground(getResources().getDrawable(R.color.white_vista_color));
                textView_title.setText("Upload Documents");

                // The status is read at the moment OK is tapped, so an application already past
                // INCOMPLETE is not resubmitted after an update.
                if (newConnection.getCurrentStatus().equals("INCOMPLETE")) {
                    new FinalSubmissionAsync(UploadNscDocuments_a22.this).execute();
                }
            }

        });

        alertDialogAllMessages = alertBuilder.create();

        alertDialogAllMessages.show();
    }

    /**
     * A null or empty array is ignored. Every element must be non-null, or setVisibility throws.
     */
    public void visibleView(View[] views) {
        if (views != null && views.length != 0) {
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the given views while keeping their layout space; a null or empty array is ignored.
     */
    public void invisibleView(View[] views) {
        if (views != null && views.length != 0) {
            for (View view : views) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Removes the given views from layout entirely; a null or empty array is ignored.
     */
    public void goneView(View[] views) {
        if (views != null && views.length != 0) {
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back from the capture panel returns to the document list without leaving the activity.
     * Anywhere else it asks before finishing, because captured and picked documents are held only
     * in memory.
     */
    @Override
    public void onBackPressed() {
        if (linearLayout_selectImage.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_selectImage});
            // The preview background is reset here too, so the next capture does not briefly show
            // the previous image.
            linearLayout_imageCaptured.setBackground(getResources().getDrawable(R.color.white_vista_color));
            visibleView(new View[]{linearLayout_documentsListUpload});
        } else {
            // The confirmation dialog can be cancelled by touch or back, unlike the message
            // dialogs. OK finishes the activity and Cancel only closes the dialog.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(UploadNscDocuments_a22.this);
            alertBuilder.setTitle("Exit!");
            alertBuilder.setMessage("Are you sure you want to Exit. All progress made will be lost!");
            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialogAllMessages.dismiss();
                    finish();
                }
            });
            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialogAllMessages.dismiss();
                }
            });
            alertDialogAllMessages = alertBuilder.create();
            alertDialogAllMessages.show();
        }
    }
}
