package jalbelio.suvidha.org.nsc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.EstimateHT;
import jalbelio.suvidha.org.data.Item;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * The activity is its own click and checked-change listener, so onClick dispatches on view id and
 * onCheckedChanged on radio button id for the views wired in onCreate.
 */
public class HTProcessActivity_a23 extends AppCompatActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request code shared by the first permission request in onCreate and each re-request from the
     * denial dialog, so onRequestPermissionsResult handles both rounds through the same case.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x07;
    /**
     * Intent extra key under which the launching screen puts a serialized NewConnectionApplicant;
     * the extra must be present, since initializeBasedOnCurrentStatus switches on its status
     * straight after onCreate reads it.
     */
    public static final String NEW_CONNECTION_APPLICANT = "NEW_CONNECTION_APPLICANT";

    /**
     * Replaced with a fresh LinearLayoutManager each time the estimate list is given a new
     * adapter.
     */
    RecyclerView.LayoutManager layoutManager;

    /**
     * Download status and file path labels are rewritten in DownloadNSCDocumentAsync.onPostExecute
     * after a successful save, and the wca_wcd labels track the photo and PDF upload rows.
     */
    TextView textView_title,
            textView_feasibilityReport_downloadStatus,
            textView_loadSanctionLetter_downloadStatus,
            textView_sld_downloadStatus,
            textView_name_wca_wcd_workCompletionCertificate,
            textView_name_wca_wcd_doublePoleStructure,
            textView_name_wca_wcd_nocElectricalInspector,
            textView_workDone_selectedChoice,
            textView_amountToPay,
            textView_submissionRemarks,
            textView_submissionSuccess_requestNo,
            textView_wca_wcd_requestNo,
            textView_wca_wcd_workCompletionPhoto1,
            textView_wca_wcd_workCompletionPhoto2,
            textView_wca_wcd_workCompletionPhoto3,
            textView_select_wca_wcd_workCompletionCertificate,
            textView_select_wca_wcd_doublePoleStructure,
            textView_select_wca_wcd_nocElectricalInspector,
            textView_upload_wca_wcd_workCompletionCertificate,
            textView_upload_wca_wcd_nocElectricalInspector,
            textView_dowloadFilePathSLD,
            textView_dowloadFilePathLSL,
            textView_dowloadFilePathTFR,
            textView_dowloadFilePathEstimate,
            textView_verifyOtp_requestNo;
    /**
     * Switched to a green check icon once the matching document has been downloaded and saved.
     */
    ImageView imageView_feasibilityReport,
            imageView_loadSanctionLetter,
            imageView_sld;
    /**
     * The select and upload cards double as status flags: setCardViewColorAndTextDrawableByStatus
     * paints them, and checkAllDocumentsUploaded reads their background color back to decide
     * whether all required documents are uploaded.
     */
    CardView cardView_download_feasibilityReport,
            cardView_close_submissionSuccess,
            cardView_download_loadSanctionLetter,
            cardView_download_sld,
            cardView_acceptTermsAndConditionsOfSLDFRLSL,
            cardView_wca_wcd_workCompletionPhoto1,
            cardView_wca_wcd_workCompletionPhoto2,
            cardView_wca_wcd_workCompletionPhoto3,
            cardView_select_wca_wcd_workCompletionCertificate,
            cardView_upload_wca_wcd_workCompletionCertificate,
            cardView_select_wca_wcd_doublePoleStructure,
            cardView_select_wca_wcd_nocElectricalInspector,
            cardView_upload_wca_wcd_nocElectricalInspector,
            cardView_camera,
            cardView_deleteImage,
            cardView_uploadImage;
    /**
     * Sections shown or hidden by status in initializeBasedOnCurrentStatus, and swapped as the
     * user moves between the document list (linearLayout_wca_wcd) and the photo preview
     * (linearLayout_selectImage).
     */
    LinearLayout linearLayout_title,
            linearLayout_acceptanceOfTerms,
            linearLayout_payment,
            linearLayout_workSelection,
            linearLayout_selectedWorkChoiceAndPayment,
            linearLayout_estimateBreakup,
            linearLayout_paymentNonIndustrial,
            linearLayout_submissionSuccess,
            linearLayout_submissionFailure,
            linearLayout_wca_wcd,
            linearLayout_wca_wcd_workCompletionCertificate,
            linearLayout_wca_wcd_doublePoleStructure,
            linearLayout_wca_wcd_nocElectricalInspector,
            linearLayout_selectImage,
            linearLayout_imageCaptured,
            linearLayout_loadSanctionLetter;
    /**
     * Choosing one of these two buttons records APPLICANT or DISCOM on newConnection through
     * onCheckedChanged.
     */
    RadioGroup radioGroup_infraRelatedWork;
    RadioButton radioButton_infraRelatedWorkDiscom,
            radioButton_infraRelatedWorkApplicant;
    /**
     * The confirm button sends the infra choice, the two payment buttons hand off to
     * NSC_Payment_a25, and the breakup button downloads the WE document.
     */
    Button button_confirmWorkDoneApplicantOrDiscom,
            button_estimatePayment,
            button_downloadEstimateBreakup,
            button_paymentNonIndustrial;
    RecyclerView recycleView_estimateBreakup;
    /**
     * Taken from the Intent in onCreate; besides the request data it carries the Base64 payloads
     * of captured photos and selected PDFs until an upload sends them.
     */
    NewConnectionApplicant newConnection;
    /**
     * Its item count is read by the three-argument retry dialog to tell whether an estimate
     * breakup is already on screen.
     */
    EstimateHTItemListAdapter estimateHTItemListAdapter;

    /**
     * Request codes for startActivityForResult; the photo codes 1, 2, 3 and 10 also index
     * photoAddress, so they must stay below its length of 11.
     */
    private static final int WORK_COMPLETION_PHOTO_HT1 = 1;
    private static final int WORK_COMPLETION_PHOTO_HT2 = 2;
    private static final int WORK_COMPLETION_PHOTO_HT3 = 3;
    /**
     * PDF picker request codes; getFileName switches on them to choose which card, label and
     * applicant field receive the selected file.
     */
    private static final int REQUEST_SELECT_WORK_COMPLETION_CERTIFICATE = 8;
    private static final int REQUEST_SELECT_NOC_ELECTRICAL_INSPECTOR = 9;
    private static final int DOUBLE_POLE_STRUCTURE_PHOTO = 10;
    /**
     * Key of the document being captured or picked, for example WORK_COMP_PHOTO_2; cameraForImage
     * maps it to a request code and the delete and upload cards switch on it, so it must be set
     * before either card is pressed.
     */
    String photoInProcess = null;
    /**
     * Hold the last Base64 strings set in onActivityResult; the upload itself reads the copies
     * stored on newConnection.
     */
    String workCompletionPhotoHT1 = null;
    String workCompletionPhotoHT2 = null;
    String workCompletionPhotoHT3 = null;
    String doublePoleStructurePhoto = null;
    /**
     * Starts with the permissions missing at launch; granted entries are removed when results
     * arrive, and whatever remains is requested again from the denial dialog.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<>();
    /**
     * Button handlers dismiss their dialog through these fields, so each field is assigned from
     * create() before show(); alertDialogAllMessages is reused by several builders and holds only
     * the latest one.
     */
    AlertDialog alertDialogAllMessages,
            alertDialogExit,
            permissionsAlertDialog,
            alertDialogSuccess;
    /**
     * Absolute paths of captured photo files indexed by photo request code (1, 2, 3 or 10);
     * cameraForImage writes the slot before launching the camera and processImage reads the same
     * slot after the result returns.
     */
    String[] photoAddress = new String[11];

    /**
     * Written on a background thread by GetEstimateAsync or GetDemandNoteDetailsAsync and read by
     * the radio, confirm and pay handlers, which dereference it and so rely on one of those tasks
     * having finished.
     */
    EstimateHT estimateHT = null;
    /**
     * Set by saveDocument once the file is created and read by openFile; there is no path field
     * for the WE estimate, so that document is saved without being opened.
     */
    String downloadFilePathSLD     = null;
    String downloadFilePathTFR     = null;
    String downloadFilePathLSL     = null;
    /**
     * File names shown in the path labels after a download, in the form
     * requestNo_ddMMyy_suffix.pdf.
     */
    String downloadFileNameToShowSLD = null;
    String downloadFileNameToShowTFR = null;
    String downloadFileNameToShowLSL = null;
    String downloadFileNameToShowEstimate = null;
    /**
     * Set only when a download and its save both succeed; the acceptance card refuses to proceed
     * until the flags required for the connection type are true.
     */
    boolean isTFDocDownloaded = false;
    boolean isSLDDocDownloaded = false;
    boolean isLSLDocDownloaded = false;
    /**
     * Payable amount shared by the confirm and pay handlers and the PA display methods: AMOUNT
     * minus MATERIAL_TOT for APPLICANT, the full AMOUNT for DISCOM and non-industrial payments.
     */
    Double estimateAmountToPay = 0.0;

    /**
     * Builds the screen, binds the views and listeners, requests missing permissions and lets
     * initializeBasedOnCurrentStatus pick the panels; the permission request does not block, so
     * the status setup and any network task it starts run before the user answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htprocess_a23);
        // apply the translucent status bar and navigation bar
        View decorView = getWindow().getDecorView();
        // These flags let content draw under the status bar, which is why the title row gets a top
        // margin based on the status bar height below.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A transparent status bar shows the screen's own background behind the system icons.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Check if the build is post Pie, and add layout_in display cutout...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above the window may also extend into a display cutout on the short
            // edges.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Define Stauts Bar Height properties
        int statusBarHeight = 0;
        // Looks up the platform status bar height dimension by name; if the lookup returns 0 the
        // height stays 0 and the title margin is just 10 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // At this point, we can safely use the resourceId variable
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        linearLayout_title = findViewById(R.id.a23_linearLayout_title);
        LinearLayout.LayoutParams linearLayout_titleElevationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: a 63 px status bar gives a 73 px top margin, keeping the title below the bar
        // that the content now draws under.
        linearLayout_titleElevationParams.topMargin = statusBarHeight + 10;
        linearLayout_titleElevationParams.bottomMargin = 20;
        linearLayout_titleElevationParams.leftMargin = 20;
        linearLayout_titleElevationParams.rightMargin = 20;
        linearLayout_title.setLayoutParams(linearLayout_titleElevationParams);

        textView_title = findViewById(R.id.a23_textView_title);

        newConnection = new NewConnectionApplicant();
        // The empty instance created above is replaced at once by the one from the Intent; without
        // the extra, newConnection becomes null.
        newConnection = (NewConnectionApplicant) getIntent().getSerializableExtra(NEW_CONNECTION_APPLICANT);

        linearLayout_acceptanceOfTerms = findViewById(R.id.a23_linearLayout_acceptanceOfTerms);
        linearLayout_payment           = findViewById(R.id.a23_linearLayout_payment);
        cardView_download_feasibilityReport = findViewById(R.id.a23_cardView_download_feasibilityReport);
        cardView_download_sld = findViewById(R.id.a23_cardView_download_sld);
        cardView_download_loadSanctionLetter = findViewById(R.id.a23_cardView_download_loadSanctionLetter);;
        textView_loadSanctionLetter_downloadStatus = findViewById(R.id.a23_textView_loadSanctionLetter_downloadStatus);
        textView_sld_downloadStatus = findViewById(R.id.a23_textView_sld_downloadStatus);
        textView_feasibilityReport_downloadStatus = findViewById(R.id.a23_textView_feasibilityReport_downloadStatus);
        textView_workDone_selectedChoice           = findViewById(R.id.a23_textView_workDone_selectedChoice);
        textView_amountToPay = findViewById(R.id.a23_textView_amountToPay);
        textView_submissionRemarks = findViewById(R.id.a23_textView_submissionRemarks);
        imageView_sld = findViewById(R.id.a23_imageView_sld);
        imageView_feasibilityReport = findViewById(R.id.a23_imageView_feasibilityReport);
        imageView_loadSanctionLetter = findViewById(R.id.a23_imageView_loadSanctionLetter);
        radioGroup_infraRelatedWork                      = findViewById(R.id.a23_radioGroup_infraRelatedWork);
        radioButton_infraRelatedWorkApplicant            = findViewById(R.id.a23_radioButton_infraRelatedWorkApplicant);
        radioButton_infraRelatedWorkDiscom               = findViewById(R.id.a23_radioButton_infraRelatedWorkDiscom);
        button_confirmWorkDoneApplicantOrDiscom = findViewById(R.id.a23_button_confirmWorkDoneApplicantOrDiscom);
        button_estimatePayment             = findViewById(R.id.a23_button_estimatePayment);
        button_downloadEstimateBreakup     = findViewById(R.id.a23_button_downloadEstimateBreakup);
        recycleView_estimateBreakup        = findViewById(R.id.a23_recycleView_estimateBreakup);
        linearLayout_submissionSuccess     = findViewById(R.id.a23_linearLayout_submissionSuccess);
        linearLayout_submissionFailure     = findViewById(R.id.a23_linearLayout_submissionFailure);
        linearLayout_estimateBreakup       = findViewById(R.id.a23_linearLayout_estimateBreakup);
        textView_submissionSuccess_requestNo = findViewById(R.id.a23_textView_submissionSuccess_requestNo);
        textView_dowloadFilePathEstimate = findViewById(R.id.a23_textView_dowloadFilePathEstimate);
        cardView_close_submissionSuccess = findViewById(R.id.a23_cardView_close_submissionSuccess);
        textView_dowloadFilePathLSL = findViewById(R.id.a23_textView_dowloadFilePathLSL);
        textView_dowloadFilePathTFR = findViewById(R.id.a23_textView_dowloadFilePathTFR);
        textView_dowloadFilePathSLD = findViewById(R.id.a23_textView_dowloadFilePathSLD);
        cardView_acceptTermsAndConditionsOfSLDFRLSL = findViewById(R.id.a23_cardView_acceptTermsAndConditionsOfSLDFRLSL);
        linearLayout_selectImage = findViewById(R.id.a23_linearLayout_selectImage);
        linearLayout_imageCaptured = findViewById(R.id.a23_linearLayout_imageCaptured);
        linearLayout_wca_wcd = findViewById(R.id.a23_linearLayout_wca_wcd);
        linearLayout_wca_wcd_workCompletionCertificate = findViewById(R.id.a23_linearLayout_wca_wcd_workCompletionCertificate);
        linearLayout_wca_wcd_doublePoleStructure = findViewById(R.id.a23_linearLayout_wca_wcd_doublePoleStructure);
        linearLayout_wca_wcd_nocElectricalInspector = findViewById(R.id.a23_linearLayout_wca_wcd_nocElectricalInspector);
        cardView_wca_wcd_workCompletionPhoto1        = findViewById(R.id.a23_cardView_wca_wcd_workCompletionPhoto1);
        cardView_wca_wcd_workCompletionPhoto2        = findViewById(R.id.a23_cardView_wca_wcd_workCompletionPhoto2);
        cardView_wca_wcd_workCompletionPhoto3        = findViewById(R.id.a23_cardView_wca_wcd_workCompletionPhoto3);
        cardView_select_wca_wcd_workCompletionCertificate = findViewById(R.id.a23_cardView_select_wca_wcd_workCompletionCertificate);
        cardView_upload_wca_wcd_workCompletionCertificate = findViewById(R.id.a23_cardView_upload_wca_wcd_workCompletionCertificate);
        cardView_select_wca_wcd_doublePoleStructure = findViewById(R.id.a23_cardView_select_wca_wcd_doublePoleStructure);
        cardView_select_wca_wcd_nocElectricalInspector  = findViewById(R.id.a23_cardView_select_wca_wcd_nocElectricalInspector);
        cardView_upload_wca_wcd_nocElectricalInspector  = findViewById(R.id.a23_cardView_upload_wca_wcd_nocElectricalInspector);

        textView_upload_wca_wcd_workCompletionCertificate = findViewById(R.id.a23_textView_upload_wca_wcd_workCompletionCertificate);
        textView_name_wca_wcd_workCompletionCertificate = findViewById(R.id.a23_textView_name_wca_wcd_workCompletionCertificate);
        textView_select_wca_wcd_doublePoleStructure = findViewById(R.id.a23_textView_select_wca_wcd_doublePoleStructure);
        textView_select_wca_wcd_nocElectricalInspector  = findViewById(R.id.a23_textView_select_wca_wcd_nocElectricalInspector);
        textView_upload_wca_wcd_nocElectricalInspector  = findViewById(R.id.a23_textView_upload_wca_wcd_nocElectricalInspector);
        textView_select_wca_wcd_workCompletionCertificate = findViewById(R.id.a23_textView_select_wca_wcd_workCompletionCertificate);
        textView_wca_wcd_requestNo                  = findViewById(R.id.a23_textView_wca_wcd_requestNo);
        textView_wca_wcd_workCompletionPhoto1       = findViewById(R.id.a23_textView_wca_wcd_workCompletionPhotoHT1);
        textView_wca_wcd_workCompletionPhoto2       = findViewById(R.id.a23_textView_wca_wcd_workCompletionPhotoHT2);
        textView_wca_wcd_workCompletionPhoto3       = findViewById(R.id.a23_textView_wca_wcd_workCompletionPhotoHT3);
        textView_name_wca_wcd_nocElectricalInspector = findViewById(R.id.a23_textView_name_wca_wcd_nocElectricalInspector);
        cardView_camera = findViewById(R.id.a23_cardView_camera);
        cardView_deleteImage = findViewById(R.id.a23_cardView_deleteImage);
        cardView_uploadImage = findViewById(R.id.a23_cardView_uploadImage);
        linearLayout_selectedWorkChoiceAndPayment = findViewById(R.id.a23_linearLayout_selectedWorkChoiceAndPayment);
        linearLayout_workSelection = findViewById(R.id.a23_linearLayout_workSelection);
        linearLayout_paymentNonIndustrial = findViewById(R.id.a23_linearLayout_paymentNonIndustrial);
        button_paymentNonIndustrial = findViewById(R.id.a23_button_paymentNonIndustrial);
        linearLayout_loadSanctionLetter = findViewById(R.id.a23_linearLayout_loadSanctionLetter);

        // Each of these views routes to this activity's onClick, which dispatches on view id.
        cardView_download_feasibilityReport.setOnClickListener(this);
        cardView_download_sld.setOnClickListener(this);
        cardView_download_loadSanctionLetter.setOnClickListener(this);
        textView_loadSanctionLetter_downloadStatus.setOnClickListener(this);
        button_confirmWorkDoneApplicantOrDiscom.setOnClickListener(this);
        button_estimatePayment.setOnClickListener(this);
        button_downloadEstimateBreakup.setOnClickListener(this);
        cardView_close_submissionSuccess.setOnClickListener(this);
        cardView_acceptTermsAndConditionsOfSLDFRLSL.setOnClickListener(this);
        // The radio group reports selection changes to onCheckedChanged, both from taps and from
        // setChecked calls in the estimate tasks.
        radioGroup_infraRelatedWork.setOnCheckedChangeListener(this);
        cardView_wca_wcd_workCompletionPhoto1.setOnClickListener(this);
        cardView_wca_wcd_workCompletionPhoto2.setOnClickListener(this);
        cardView_wca_wcd_workCompletionPhoto3.setOnClickListener(this);
        cardView_select_wca_wcd_workCompletionCertificate.setOnClickListener(this);
        cardView_upload_wca_wcd_workCompletionCertificate.setOnClickListener(this);
        cardView_select_wca_wcd_doublePoleStructure.setOnClickListener(this);
        cardView_select_wca_wcd_nocElectricalInspector.setOnClickListener(this);
        cardView_upload_wca_wcd_nocElectricalInspector.setOnClickListener(this);
        cardView_camera.setOnClickListener(this);
        cardView_deleteImage.setOnClickListener(this);
        cardView_uploadImage.setOnClickListener(this);
        button_paymentNonIndustrial.setOnClickListener(this);

        // Ask for permissions
        // Below function adds all required permissions in the array which are denied previously
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.CAMERA);
        // Both storage checks run on every version, but their results are used only below API 33;
        // from API 33 on, READ_MEDIA_IMAGES is checked instead, besides the camera.
        int permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionWriteStorage1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            if (permissionWriteStorage != PermissionChecker.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionWriteStorage1 != PermissionChecker.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Requesting permissions if needed
        if (permissionsList != null && permissionsList.size() > 0)
            // Then ask for permissions
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);

        // Runs straight after the permission request is sent, without waiting for its result.
        initializeBasedOnCurrentStatus();
    }

    /**
     * Hides the acceptance, payment and result panels, then shows the panel for the current
     * status; a status matching no case leaves them hidden. PA and EGC also start a network task
     * that fills estimateHT.
     */
    public void initializeBasedOnCurrentStatus() {
        // Define layouts
        goneView(new View[]{linearLayout_acceptanceOfTerms,
                linearLayout_payment,
                linearLayout_submissionSuccess,
                linearLayout_submissionFailure});
        // Define Services based on current status
        switch (newConnection.getCurrentStatus()) {
            // Upload panel for completion documents; for LT sub-type the electrical inspector NOC
            // section is hidden, matching the LT rule in checkAllDocumentsUploaded, which leaves
            // out the NOC card.
            case "WOG":
                textView_wca_wcd_requestNo.setText(newConnection.getRequestNo());
                linearLayout_wca_wcd.setVisibility(View.VISIBLE);
                textView_title.setText("Upload Documents");
                // equals is called on the sub-type here, so it must be non-null in this status.
                if (newConnection.getSelectConnectionSubType().equals("LT")) {
                    linearLayout_wca_wcd_nocElectricalInspector.setVisibility(View.GONE);
                }
                break;
            // The APPLICANT or DISCOM choice is already made, so GetDemandNoteDetailsAsync reads
            // it back from the server's WORK_EXECUTING_AUTHORITY and routes to the matching
            // payment display.
            case "PA":
                linearLayout_payment.setVisibility(View.VISIBLE);
                // Hide Infra related work option selection since we already have the information
                linearLayout_workSelection.setVisibility(View.GONE);
                linearLayout_selectedWorkChoiceAndPayment.setVisibility(View.VISIBLE);
                textView_title.setText("Payment");
                new HTProcessActivity_a23.GetDemandNoteDetailsAsync(this).execute();
                break;
            // The user still has to choose who does the infra work; GetEstimateAsync loads the
            // breakup and then pre-checks the applicant radio button, which runs onCheckedChanged.
            case "EGC":
                linearLayout_payment.setVisibility(View.VISIBLE);
                textView_title.setText("Finalize & Pay");
                // Show Infra related work option selection
                linearLayout_workSelection.setVisibility(View.VISIBLE);
                linearLayout_selectedWorkChoiceAndPayment.setVisibility(View.GONE);
                new HTProcessActivity_a23.GetEstimateAsync(this).execute();
                break;
            // OR_ATC and FLS share the acceptance panel and its download rows.
            case "OR_ATC":
            case "FLS":
                // Show the Load Sanction Letter download only if it is HT Industrial
                if (newConnection.getConnectionType().equals("Industrial") && (newConnection.getSelectConnectionSubType() != null && newConnection.getSelectConnectionSubType().equals("HT"))) {
                    linearLayout_loadSanctionLetter.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_loadSanctionLetter.setVisibility(View.GONE);
                }
                linearLayout_acceptanceOfTerms.setVisibility(View.VISIBLE);
                textView_title.setText("Acceptance");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three document cards each start a download with their own type code, TFR, SLD or
            // LSL, after the connectivity check.
            case R.id.a23_cardView_download_feasibilityReport:
                if(!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                } else {
                    new HTProcessActivity_a23.DownloadNSCDocumentAsync(this, "TFR").execute();
                }
                break;
            case R.id.a23_cardView_download_sld:
                if(!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                } else {
                    new HTProcessActivity_a23.DownloadNSCDocumentAsync(this, "SLD").execute();
                }
                break;
            case R.id.a23_cardView_download_loadSanctionLetter:
                if(!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                } else {
                    new HTProcessActivity_a23.DownloadNSCDocumentAsync(this, "LSL").execute();
                }
                break;
            // Builds a comma-separated list of required documents not yet saved. Example: nothing
            // downloaded on an Industrial HT request gives Feasibility Report, Single Line
            // Diagram, Load Sanction Letter; once all required ones are saved the list stays null
            // and acceptance is sent with status ATC and empty docName and remarks.
            case R.id.a23_cardView_acceptTermsAndConditionsOfSLDFRLSL:
                // Give error if both the type of documents are not downloaded
                String documentNameNotDownloaded = null;
                if (!isTFDocDownloaded)
                    documentNameNotDownloaded = "Feasibility Report";
                if (!isSLDDocDownloaded)
                    documentNameNotDownloaded = documentNameNotDownloaded != null ? documentNameNotDownloaded + ", " + "Single Line Diagram" : "Single Line Diagram";

                if (newConnection.getConnectionType().equals("Industrial")) {
                    if (newConnection.getSelectConnectionSubType() != null && newConnection.getSelectConnectionSubType().equals("HT")) {
                        // Check if the LSL has been downloaded yet
                        if (!isLSLDocDownloaded) {
                            documentNameNotDownloaded = documentNameNotDownloaded != null ? documentNameNotDownloaded + ", " + "Load Sanction Letter" : "Load Sanction Letter";
                        }
                    }
                }
                // The length test is a second guard; the list is either null or a non-empty name
                // list.
                if (documentNameNotDownloaded != null && documentNameNotDownloaded.length() > 0)
                    Utils.generalAlert(this, "Documents not downloaded", "Applicant must download and view following documents : " + documentNameNotDownloaded + " to continue.");
                else {
                    if (!Utils.isOnline(this)) {
                        Utils.noInternetAlert(this);
                    }
                    else {
                        new HTProcessActivity_a23.SaveAcceptanceStatusAsync(this, "ATC", "", "").execute();
                    }
                }

                break;
            // A choice must exist first; it comes from onCheckedChanged or from the server value
            // set by the estimate tasks.
            case R.id.a23_button_confirmWorkDoneApplicantOrDiscom:
                if (newConnection.getInfraRelatedWorkDoneBy() == null || newConnection.getInfraRelatedWorkDoneBy().trim().length() == 0) {
                    Utils.generalAlert(this, "Infra work selection Error!", "Please select who will do Infra related work.");
                } else {
                    if(!Utils.isOnline(this))
                        Utils.noInternetAlert(this);
                    else {
                        // Specify if it's APPLICANT or DISCOM, based on that it will update the status of further processes
                        if (newConnection.getInfraRelatedWorkDoneBy().equals("APPLICANT")) {
                            // Reset so a blank or unparsable estimate does not leave an amount
                            // from an earlier calculation.
                            estimateAmountToPay = 0.0;
                            try {
                                if (estimateHT.getMATERIAL_TOT() != null && estimateHT.getMATERIAL_TOT().trim().length() > 0) {
                                    // The applicant pays the estimate minus the material total.
                                    // For example, AMOUNT "150000" and MATERIAL_TOT "90000" send
                                    // "60000.0", as produced by Double.toString. If MATERIAL_TOT
                                    // is blank or a value fails to parse, no request is sent and
                                    // the user is shown an alert.
                                    estimateAmountToPay = Double.parseDouble(estimateHT.getAMOUNT()) - Double.parseDouble(estimateHT.getMATERIAL_TOT());
                                    new HTProcessActivity_a23.InfraRelatedWorkDoneByAsync(this, newConnection.getRequestNo(), newConnection.getInfraRelatedWorkDoneBy(), Double.toString(estimateAmountToPay)).execute();
                                } else {
                                    Utils.generalAlert(this, "Estimate Error!", "Unable to calculate the payable amount. Please try again later.");
                                }
                            } catch (Exception e ) {
                                e.printStackTrace();
                                Utils.generalAlert(this, "Estimate Error!", "Unable to calculate the payable amount. Please try again later.");
                            }
                        }
                        else if (newConnection.getInfraRelatedWorkDoneBy().equals("DISCOM")) {
                            // DISCOM sends the AMOUNT string as received, without parsing or
                            // rounding it.
                            new HTProcessActivity_a23.InfraRelatedWorkDoneByAsync(this, newConnection.getRequestNo(), newConnection.getInfraRelatedWorkDoneBy(), estimateHT.getAMOUNT()).execute();
                        }
                    }

                }

                break;
            // Hands payment details to NSC_Payment_a25 and closes this screen; the due date falls
            // back to today's date in dd/MM/yyyy when the estimate has none.
            case R.id.a23_button_estimatePayment:
                // Prepare Intent
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date currDate = new Date();
                String currentDate = sdf.format(currDate);
                String dueDate = (estimateHT.getDUE_DATE() != null ? estimateHT.getDUE_DATE() : currentDate);
                Intent intentNSCPayment = new Intent(getApplicationContext(), NSC_Payment_a25.class);
                intentNSCPayment.putExtra("COMP_NAME", newConnection.getCompanyName());
                intentNSCPayment.putExtra("caNo", newConnection.getRequestNo());
                intentNSCPayment.putExtra("caName", newConnection.getName());
                intentNSCPayment.putExtra("caDueDate", dueDate);
                intentNSCPayment.putExtra("emailid", newConnection.getEmail());
                intentNSCPayment.putExtra("Mobno", newConnection.getMobileNo());
                // For APPLICANT the amount is recomputed and rounded to a whole number. Example:
                // 150000 minus 90000.5 is 59999.5, which Math.round turns into 60000. If parsing
                // fails, the earlier value of estimateAmountToPay is sent. DISCOM passes AMOUNT as
                // received, and any other choice adds no pay_amt extra.
                if (newConnection.getInfraRelatedWorkDoneBy().equals("APPLICANT")) {
                    try {
                        if (estimateHT.getMATERIAL_TOT() != null && estimateHT.getMATERIAL_TOT().trim().length() > 0)
                            estimateAmountToPay = Double.parseDouble(estimateHT.getAMOUNT()) - Double.parseDouble(estimateHT.getMATERIAL_TOT());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intentNSCPayment.putExtra("pay_amt", Long.toString(Math.round(estimateAmountToPay)));
                } else if (newConnection.getInfraRelatedWorkDoneBy().equals("DISCOM")) {
                    intentNSCPayment.putExtra("pay_amt", estimateHT.getAMOUNT());
                }
                Log.v("BillSummaryActivity", "***************Pay Going to PaymentDetailActivity");
                // Open the activity
                startActivity(intentNSCPayment);
                // finish removes this screen from the back stack, so leaving the payment screen
                // does not return here.
                finish();
                break;
            // Downloads the estimate breakup document with type code WE; it is saved and labelled
            // but has no stored path for openFile.
            case R.id.a23_button_downloadEstimateBreakup:
                if(!Utils.isOnline(this))
                    Utils.noInternetAlert(this);
                else
                    new HTProcessActivity_a23.DownloadNSCDocumentAsync(this, "WE").execute();
                break;
            case R.id.a23_cardView_close_submissionSuccess:
                finish();
                break;
            // Each photo card records which slot is being filled, swaps the document list for the
            // preview panel and opens the camera at once; the image comes back through
            // onActivityResult.
            case R.id.a23_cardView_wca_wcd_workCompletionPhoto1:
                photoInProcess = "WORK_COMP_PHOTO_1";
                textView_title.setText("Work Completion Photo1");
                goneView(new View[]{linearLayout_wca_wcd});
                visibleView(new View[]{linearLayout_selectImage});
                cameraForImage(); // capture image
                break;
            case R.id.a23_cardView_wca_wcd_workCompletionPhoto2:
                photoInProcess = "WORK_COMP_PHOTO_2";
                textView_title.setText("Work Completion Photo2");
                goneView(new View[]{linearLayout_wca_wcd});
                visibleView(new View[]{linearLayout_selectImage});
                cameraForImage(); // capture image
                break;
            case R.id.a23_cardView_wca_wcd_workCompletionPhoto3:
                photoInProcess = "WORK_COMP_PHOTO_3";
                textView_title.setText("Work Completion Photo3");
                goneView(new View[]{linearLayout_wca_wcd});
                visibleView(new View[]{linearLayout_selectImage});
                cameraForImage(); // capture image
                break;
            // Opens a system picker limited to PDFs; the chosen file is checked and encoded in
            // getFileName, and only the separate upload card sends it.
            case R.id.a23_cardView_select_wca_wcd_workCompletionCertificate:
                photoInProcess = "WORK_COMP_CRFT";
                // select a pdf document
                Intent intentWorkCompletionCertificateFiles = new Intent();
                intentWorkCompletionCertificateFiles.setAction(Intent.ACTION_GET_CONTENT);
                intentWorkCompletionCertificateFiles.setType("application/pdf");
                startActivityForResult(intentWorkCompletionCertificateFiles, REQUEST_SELECT_WORK_COMPLETION_CERTIFICATE);
                break;

            // Sends the certificate Base64 last stored on newConnection by getFileName.
            case R.id.a23_cardView_upload_wca_wcd_workCompletionCertificate:
                if (!Utils.isOnline(this))
                    Utils.noInternetAlert(this);
                else
                    new HTProcessActivity_a23.SendImageAsync(this, "WORK_COMP_CRFT", null).execute();
                break;
            // The double pole structure is captured as a photo like the completion photos and
            // uploaded from the preview panel's upload card.
            case R.id.a23_cardView_select_wca_wcd_doublePoleStructure:
                photoInProcess = "DOUBLE_POLE_STRC";
                textView_title.setText("Double PoleStructure Photo");
                goneView(new View[]{linearLayout_wca_wcd});
                visibleView(new View[]{linearLayout_selectImage});
                cameraForImage(); // capture image
                break;
            // Same flow as the certificate picker, but the result lands in the NOC fields through
            // REQUEST_SELECT_NOC_ELECTRICAL_INSPECTOR.
            case R.id.a23_cardView_select_wca_wcd_nocElectricalInspector:
                photoInProcess = "EI_NOC";
                // select a pdf document
                Intent intentNocElectricalInspectorFiles = new Intent();
                intentNocElectricalInspectorFiles.setAction(Intent.ACTION_GET_CONTENT);
                intentNocElectricalInspectorFiles.setType("application/pdf");
                startActivityForResult(intentNocElectricalInspectorFiles, REQUEST_SELECT_NOC_ELECTRICAL_INSPECTOR);
                break;
            case R.id.a23_cardView_upload_wca_wcd_nocElectricalInspector:
                if (!Utils.isOnline(this))
                    Utils.noInternetAlert(this);
                else
                    new HTProcessActivity_a23.SendImageAsync(this, "EI_NOC", null).execute();
                break;
            // Retakes the photo for the current photoInProcess slot, creating a new file and
            // overwriting that slot in photoAddress.
            case R.id.a23_cardView_camera:
                // capture image
                cameraForImage();
                break;
            // Clears the preview and drops the stored Base64 for the current photo slot, so the
            // upload card then does nothing for it; the PDF keys have no case here.
            case R.id.a23_cardView_deleteImage:
                linearLayout_imageCaptured.setBackground(getResources().getDrawable(android.R.color.transparent));
                switch (photoInProcess) {
                    case "WORK_COMP_PHOTO_1":
                        if (newConnection.getWorkCompletionPhotoHT1() != null && newConnection.getWorkCompletionPhotoHT1().length() > 0 )
                            newConnection.setWorkCompletionPhotoHT1(null);
                        break;
                    case "WORK_COMP_PHOTO_2":
                        if (newConnection.getWorkCompletionPhotoHT2() != null && newConnection.getWorkCompletionPhotoHT2().length() > 0 )
                            newConnection.setWorkCompletionPhotoHT2(null);
                        break;
                    case "WORK_COMP_PHOTO_3":
                        if (newConnection.getWorkCompletionPhotoHT3() != null && newConnection.getWorkCompletionPhotoHT3().length() > 0 )
                            newConnection.setWorkCompletionPhotoHT3(null);
                        break;
                    case "DOUBLE_POLE_STRC":
                        if (newConnection.getDoublePoleStructureDocument() != null && newConnection.getDoublePoleStructureDocument().length() > 0 )
                            newConnection.setDoublePoleStructureDocument(null);
                        break;
                }
                break;
            // Starts an upload only when the current slot holds a Base64 string; with none, the
            // press is ignored without any message. No connectivity check is made on this path.
            case R.id.a23_cardView_uploadImage:
                switch (photoInProcess) {
                    case "WORK_COMP_PHOTO_1":
                        if (newConnection.getWorkCompletionPhotoHT1() != null && newConnection.getWorkCompletionPhotoHT1().length() > 0 ) {
                            new SendImageAsync(this, photoInProcess, null).execute();
                        }
                        break;
                    case "WORK_COMP_PHOTO_2":
                        if (newConnection.getWorkCompletionPhotoHT2() != null && newConnection.getWorkCompletionPhotoHT2().length() > 0 ) {
                            new SendImageAsync(this, photoInProcess, null).execute();
                        }
                        break;
                    case "WORK_COMP_PHOTO_3":
                        if (newConnection.getWorkCompletionPhotoHT3() != null && newConnection.getWorkCompletionPhotoHT3().length() > 0 ) {
                            new SendImageAsync(this, photoInProcess, null).execute();
                        }
                        break;
                    case "DOUBLE_POLE_STRC":
                        if (newConnection.getDoublePoleStructureDocument() != null && newConnection.getDoublePoleStructureDocument().length() > 0 ) {
                            new SendImageAsync(this, photoInProcess, null).execute();
                        }
                        break;
                }
                break;
            // Non-industrial payment sends the full AMOUNT with no material deduction; this button
            // is shown by processNonIndustrialonStatusPA.
            case R.id.a23_button_paymentNonIndustrial:
                // Prepare Intent
                SimpleDateFormat sdfNonindustrial = new SimpleDateFormat("dd/MM/yyyy");
                Date currDateNonindustrial = new Date();
                String currentDateNonindustrial = sdfNonindustrial.format(currDateNonindustrial);
                String dueDateNonindustrial = (estimateHT.getDUE_DATE() != null ? estimateHT.getDUE_DATE() : currentDateNonindustrial);
                Intent intentNSCPaymentNonindustrial = new Intent(getApplicationContext(), NSC_Payment_a25.class);
                intentNSCPaymentNonindustrial.putExtra("COMP_NAME", newConnection.getCompanyName());
                intentNSCPaymentNonindustrial.putExtra("caNo", newConnection.getRequestNo());
                intentNSCPaymentNonindustrial.putExtra("caName", newConnection.getName());
                intentNSCPaymentNonindustrial.putExtra("caDueDate", dueDateNonindustrial);
                intentNSCPaymentNonindustrial.putExtra("emailid", newConnection.getEmail());
                intentNSCPaymentNonindustrial.putExtra("Mobno", newConnection.getMobileNo());
                intentNSCPaymentNonindustrial.putExtra("pay_amt", estimateHT.getAMOUNT());
                Log.v("BillSummaryActivity", "***************Pay Going to PaymentDetailActivity");
                // Open the activity
                startActivity(intentNSCPaymentNonindustrial);
                finish();
                break;
        }
    }

    /**
     * Creates a file for the current slot through Utils.createPhotoFile, records its path and asks
     * a camera app to write the full-size image there through EXTRA_OUTPUT, so onActivityResult
     * reads the file rather than a bitmap in the result Intent.
     */
    public void cameraForImage() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // start camera intent
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if(intent.resolveActivity(getPackageManager()) != null) {
                int photoNumber = 0;
                String documentTypeToCapture = null;
                // photoNumber takes the photo request constants, since onActivityResult switches
                // on them. Any other photoInProcess leaves photoNumber 0 and a null document type.
                switch (photoInProcess) {
                    case "WORK_COMP_PHOTO_1":
                        photoNumber = WORK_COMPLETION_PHOTO_HT1;
                        documentTypeToCapture = "WorkCompletionCertificate1";
                        break;
                    case "WORK_COMP_PHOTO_2":
                        photoNumber = WORK_COMPLETION_PHOTO_HT2;
                        documentTypeToCapture = "WorkCompletionCertificate2";
                        break;
                    case "WORK_COMP_PHOTO_3":
                        photoNumber = WORK_COMPLETION_PHOTO_HT3;
                        documentTypeToCapture = "WorkCompletionCertificate3";
                        break;
                    case "DOUBLE_POLE_STRC":
                        photoNumber = DOUBLE_POLE_STRUCTURE_PHOTO;
                        documentTypeToCapture = "DoublePoleStructure";
                        break;
                }
                // Create file where the photo should go
                File photoFile = Utils.createPhotoFile(newConnection.getRequestNo(), documentTypeToCapture, HTProcessActivity_a23.this);
                if (photoFile != null) {
                    // Must be written before the launch, because processImage reads this slot when
                    // the result arrives.
                    photoAddress[photoNumber] = photoFile.getAbsolutePath();
                    // The file is handed to the camera app as a Uri from Utils.getFileUri rather
                    // than a raw path.
                    Uri photoURI = Utils.getFileUri(HTProcessActivity_a23.this, photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, photoNumber);
                }
                else {
                    Toast.makeText(this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(this, "Package Error", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(HTProcessActivity_a23.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
            return ;
        }
    }

    /**
     * Decodes the captured file at reduced size, shows it as the preview background and returns it
     * as JPEG at quality 50 for Base64 upload. If the file is missing or unreadable, the second
     * decode returns null and compress throws; onActivityResult catches this, keeps the
     * previous photo and alerts the user.
     */
    public byte[] processImage(int photoNumber) {
        linearLayout_imageCaptured.setVisibility(View.VISIBLE);
        //Get screen width and height
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenHeight   = displaymetrics.heightPixels;
        float screenWidth  = displaymetrics.widthPixels;
        float density      = displaymetrics.density;
        // create ByteArrayOutputStream to compress
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //Image resize
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, so no pixels are loaded and
        // bitmap is null here.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile( photoAddress[photoNumber], options );

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // The preview is scaled to screen width. A 1080 px screen and a 4000 by 3000 image give
        // scaleFactor 0.27 and a 1080 by 810 preview. The sizes come from the full file, not from
        // the sampled bitmap.
        double scaleFactor = ((screenWidth/imageWidth));
        // Utils.calculateInSampleSize picks the sampling for a 1024 by 768 target from the bounds
        // just read.
        options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
        Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
        options.inJustDecodeBounds = false;
        // The second pass loads the sampled pixels; this bitmap is both compressed for upload and
        // shown as the preview.
        bitmap = BitmapFactory.decodeFile( photoAddress[photoNumber], options);
        // Compress Bitmap to ByteArrayOutputStream baos, which will further get converted into String (Base64)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (imageWidth * scaleFactor), (int) (imageHeight * scaleFactor));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout_imageCaptured.setLayoutParams(layoutParams);
        // The sampled bitmap is stretched to the computed preview size as the panel's background.
        linearLayout_imageCaptured.setBackground(new BitmapDrawable(bitmap));
        // Returning ByteArrayOutputStream in bytes, which will be further converted to Base64 string
        return baos.toByteArray();
    }

    /**
     * Runs both on a user tap and when an estimate task checks the applicant button in EGC. Each
     * branch records the choice on newConnection, restyles both buttons, rebuilds the estimate
     * list so the adapter can hide or show the Material Charge row, and updates the amount labels.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        switch(radioButtonId) {
            case R.id.a23_radioButton_infraRelatedWorkApplicant:
                linearLayout_estimateBreakup.setVisibility(View.VISIBLE);
                newConnection.setInfraRelatedWorkDoneBy("APPLICANT");
                radioButton_infraRelatedWorkDiscom.setBackground(getResources().getDrawable(R.drawable.background41));
                radioButton_infraRelatedWorkApplicant.setBackground(getResources().getDrawable(R.drawable.background35));
                radioButton_infraRelatedWorkApplicant.setTypeface(null, Typeface.BOLD);

                radioButton_infraRelatedWorkDiscom.setTypeface(null, Typeface.NORMAL);
                textView_workDone_selectedChoice.setText(newConnection.getName());
                Process_Nsc processNsc = new Process_Nsc(this);
                // A new adapter is built rather than refreshing the old one, so onBindViewHolder
                // runs again against the new infraRelatedWorkDoneBy value.
                List<Item> estimateItemList = processNsc.getItemListFromEstimateHT(estimateHT);
                estimateHTItemListAdapter = new EstimateHTItemListAdapter(estimateItemList);
                recycleView_estimateBreakup.setAdapter(estimateHTItemListAdapter);
                layoutManager = new LinearLayoutManager(this);
                recycleView_estimateBreakup.setLayoutManager(layoutManager);
                // Example: AMOUNT 150000 and MATERIAL_TOT 90000 show Pay Rs.60000. A blank
                // MATERIAL_TOT or a parse failure leaves 0, so the button reads Pay Rs.0. The
                // shared estimateAmountToPay is not touched here.
                double amountToPay = 0.0;
                try {
                    if (estimateHT.getMATERIAL_TOT() != null && estimateHT.getMATERIAL_TOT().trim().length() > 0) {
                        double total = Double.parseDouble(estimateHT.getAMOUNT());
                        amountToPay = Double.parseDouble(estimateHT.getMATERIAL_TOT());
                        amountToPay = total - amountToPay;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                button_estimatePayment.setText("Pay Rs." + Math.round(amountToPay));
                button_confirmWorkDoneApplicantOrDiscom.setText("Confirm " + newConnection.getName() + " & Submit");
                textView_amountToPay.setText("" + Math.round(amountToPay));
                break;
            case R.id.a23_radioButton_infraRelatedWorkDiscom:
                linearLayout_estimateBreakup.setVisibility(View.VISIBLE);
                radioButton_infraRelatedWorkDiscom.setBackground(getResources().getDrawable(R.drawable.background35));
                radioButton_infraRelatedWorkApplicant.setBackground(getResources().getDrawable(R.drawable.background41));
                radioButton_infraRelatedWorkApplicant.setTypeface(null, Typeface.NORMAL);
                radioButton_infraRelatedWorkDiscom.setTypeface(null, Typeface.BOLD);
                newConnection.setInfraRelatedWorkDoneBy("DISCOM");
                textView_workDone_selectedChoice.setText("Discom");
                Process_Nsc processNscDiscom = new Process_Nsc(this);
                List<Item> estimateItemListDiscom = processNscDiscom.getItemListFromEstimateHT(estimateHT);
                estimateHTItemListAdapter = new EstimateHTItemListAdapter(estimateItemListDiscom);
                recycleView_estimateBreakup.setAdapter(estimateHTItemListAdapter);
                layoutManager = new LinearLayoutManager(this);
                recycleView_estimateBreakup.setLayoutManager(layoutManager);
                // DISCOM shows the raw AMOUNT string, so any decimals sent by the server appear
                // unrounded.
                button_estimatePayment.setText("Pay Rs." + estimateHT.getAMOUNT());
                button_confirmWorkDoneApplicantOrDiscom.setText("Confirm Discom & Submit");
                textView_amountToPay.setText(estimateHT.getAMOUNT());
                break;
        }
    }

    /**
     * Photo results are decoded from the file the camera wrote, encoded to Base64 and stored on
     * newConnection; PDF results go through getFileName. A canceled capture or pick changes
     * nothing, so an earlier photo or file stays stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case WORK_COMPLETION_PHOTO_HT1:
                if (resultCode == RESULT_OK) {
                    try {
                        byte[] array = processImage(WORK_COMPLETION_PHOTO_HT1);
                        workCompletionPhotoHT1 = Base64.encodeToString(array, Base64.DEFAULT);
                        newConnection.setWorkCompletionPhotoHT1(workCompletionPhotoHT1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.generalAlert(this, "Failed!", "Unable to process the captured photo. Please capture it again.");
                    }
                }
                break;
            case WORK_COMPLETION_PHOTO_HT2:
                if (resultCode == RESULT_OK) {
                    try {
                        byte[] array = processImage(WORK_COMPLETION_PHOTO_HT2);
                        workCompletionPhotoHT2 = Base64.encodeToString(array, Base64.DEFAULT);
                        newConnection.setWorkCompletionPhotoHT2(workCompletionPhotoHT2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.generalAlert(this, "Failed!", "Unable to process the captured photo. Please capture it again.");
                    }
                }
                break;
            case WORK_COMPLETION_PHOTO_HT3:
                if (resultCode == RESULT_OK) {
                    try {
                        byte[] array = processImage(WORK_COMPLETION_PHOTO_HT3);
                        workCompletionPhotoHT3 = Base64.encodeToString(array, Base64.DEFAULT);
                        newConnection.setWorkCompletionPhotoHT3(workCompletionPhotoHT3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.generalAlert(this, "Failed!", "Unable to process the captured photo. Please capture it again.");
                    }
                }
                break;
            case DOUBLE_POLE_STRUCTURE_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        byte[] array = processImage(DOUBLE_POLE_STRUCTURE_PHOTO);
                        doublePoleStructurePhoto = Base64.encodeToString(array, Base64.DEFAULT);
                        newConnection.setDoublePoleStructureDocument(doublePoleStructurePhoto);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.generalAlert(this, "Failed!", "Unable to process the captured photo. Please capture it again.");
                    }
                }
                break;
            case REQUEST_SELECT_WORK_COMPLETION_CERTIFICATE:
                if (resultCode == RESULT_OK) {
                    // The picked document's Uri; getFileName does the validation, encoding and
                    // view updates itself.
                    Uri uri = data.getData();
                    getFileName(this, uri, requestCode);
                }
                break;
            case REQUEST_SELECT_NOC_ELECTRICAL_INSPECTOR:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    getFileName(this, uri, requestCode);
                }
                break;
        }
    }

    /**
     * Validates the picked document and, if it passes, reads it fully into memory, stores its
     * Base64 on newConnection and marks the select card done and the upload card pending. Checks
     * run in order: MIME type application/pdf, a cursor with both display name and size columns,
     * then a size of at most 5242880 bytes. Returns the display name only when the size check
     * passed, otherwise null.
     */
    public String getFileName(Context context, Uri uri, int requestCode) {
        String result = null;
        Cursor cursor = null;
        if (uri != null && context != null) {
            // The MIME type comes from the content resolver, not from the file name.
            if (getContentResolver().getType(uri).equals("application/pdf")) {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    int index_display_name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    int index_file_size    = cursor.getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();
                    // If either column is missing nothing happens, with no alert and no state
                    // change. Example: a 5242880-byte file is accepted, while one of 5242881 bytes
                    // is rejected with the size alert.
                    if (index_display_name >= 0 && index_file_size >= 0) {
                        Log.d("", "File Name : " + cursor.getString(index_display_name));
                        Log.d("", "File Size : " + Long.toString(cursor.getLong(index_file_size)));
                        // Only files up to 5MB are accepted
                        if (cursor.getLong(index_file_size) <= 5242880L) {
                            // Convert File to Byte Array
                            InputStream inputStream = null;
                            try {
                                inputStream = getContentResolver().openInputStream(uri);
                                String fileString = null;
                                // Only the raw stream in is read; the BufferedReader wraps the
                                // same stream, and try-with-resources closes both.
                                try (InputStream in = inputStream; BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                                    byte[] buf = new byte[1024];
                                    int n;
                                    // Copies in 1 KB chunks until read returns -1, so the whole
                                    // file is in out before it is encoded.
                                    while (-1 != (n = in.read(buf)))
                                        out.write(buf, 0, n);
                                    // The request code picks which applicant field and views
                                    // receive the file; Base64.DEFAULT wraps the encoded text with
                                    // line breaks every 76 characters.
                                    switch (requestCode) {
                                        case REQUEST_SELECT_WORK_COMPLETION_CERTIFICATE:
                                            setCardViewColorAndTextDrawableByStatus(cardView_select_wca_wcd_workCompletionCertificate, textView_select_wca_wcd_workCompletionCertificate, "Completed");
                                            setCardViewColorAndTextDrawableByStatus(cardView_upload_wca_wcd_workCompletionCertificate, textView_upload_wca_wcd_workCompletionCertificate, "Pending");
                                            textView_name_wca_wcd_workCompletionCertificate.setText(cursor.getString(index_display_name));
                                            fileString = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                                            newConnection.setWorkCompletionCertificate(fileString);
                                            Utils.generalAlert(this, "Upload Document",
                                                    "Self Ownership Document " + cursor.getString(index_display_name) + " has been selected. Now, Click 'Upload' button under " +
                                                            "Self Ownership Document to upload the selected document.");
                                            break;
                                        case REQUEST_SELECT_NOC_ELECTRICAL_INSPECTOR:
                                            setCardViewColorAndTextDrawableByStatus(cardView_select_wca_wcd_nocElectricalInspector, textView_select_wca_wcd_nocElectricalInspector, "Completed");
                                            setCardViewColorAndTextDrawableByStatus(cardView_upload_wca_wcd_nocElectricalInspector, textView_upload_wca_wcd_nocElectricalInspector, "Pending");
                                            textView_name_wca_wcd_nocElectricalInspector.setText(cursor.getString(index_display_name));
                                            fileString = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                                            newConnection.setNocElectricalInspector(fileString);
                                            Utils.generalAlert(this, "Upload Document", "NOC by Electrical Inspector Document " + cursor.getString(index_display_name) + " has been selected. Now, Click 'Upload' button under " +
                                                    "NOC by Electrical Inspector Document to upload the selected document.");
                                            break;
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                // An I/O failure is only printed; cards and stored data stay as
                                // they were, but result still becomes the display name below.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            result = cursor.getString(index_display_name);
                        }
                        else {
                            // Oversized file: only the name label is reset, and any Base64 stored
                            // earlier for that document stays on newConnection.
                            switch (requestCode) {
                                case REQUEST_SELECT_WORK_COMPLETION_CERTIFICATE:
                                    textView_name_wca_wcd_workCompletionCertificate.setText("No Document selected");
                                    break;
                                case REQUEST_SELECT_NOC_ELECTRICAL_INSPECTOR:
                                    textView_name_wca_wcd_nocElectricalInspector.setText("No Document selected");
                                    break;
                                case DOUBLE_POLE_STRUCTURE_PHOTO:
                                    textView_name_wca_wcd_doublePoleStructure.setText("No Document selected");
                                    break;
                            }
                            Utils.generalAlert(this, "File size too large", "The size of the file selected is greater than 5MB. Please select a file with size 5MB or less.");
                        }
                    }
                }
            }
            else {
                // A non-PDF type gets an alert and a reset name label; no cursor is opened on this
                // path.
                Utils.generalAlert(this, "Not a pdf file format", "The file selected is not of .pdf format. Only pdf files are allowed to upload.");
                switch (requestCode) {
                    case REQUEST_SELECT_WORK_COMPLETION_CERTIFICATE:
                        textView_name_wca_wcd_workCompletionCertificate.setText("No Document selected");
                        break;
                    case REQUEST_SELECT_NOC_ELECTRICAL_INSPECTOR:
                        textView_name_wca_wcd_nocElectricalInspector.setText("No Document selected");
                        break;
                }
            }
        }
        // Closed once here for each branch that queried the provider.
        if (cursor != null)
            cursor.close();
        return result;
    }

    /**
     * Removes each granted permission from permissionsList; if any remain, shows a non-cancelable
     * dialog whose Ok re-requests exactly those and whose No closes the activity. Each Ok round
     * brings control back here with the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissionsToRequest     = new ArrayList<>();
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // Loop through permissionsList to remove the permissionsList which are already granted
                for (int i = 0; i < grantResults.length; i++) {
                    // permissions and grantResults are parallel arrays, so index i names the
                    // permission whose result is grantResults[i]; a canceled request returns empty
                    // arrays, removes nothing and shows the dialog again.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        permissionsList.remove(permissions[i]);
                }
                // Display message to enable permissionsList
                if(permissionsList != null && permissionsList.size() > 0)  { //Dont ask for Permissions, specify that it is mandatory and App cannot work with it
                    // This part should show a message box which specifies that the App cannot work
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    // The dialog has no dismiss path other than its two buttons, since
                    // setCancelable(false) blocks back and outside taps.
                    alertBuilder.setMessage("Enable all requested permissionsList to proceed.");
                    alertBuilder.setTitle("Required Permissions Denied!");
                    alertBuilder.setCancelable(false);
                    alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field holds this dialog because it is assigned from create()
                            // before show().
                            permissionsAlertDialog.dismiss();
                            // Ask for permission all over again
                            ActivityCompat.requestPermissions( HTProcessActivity_a23.this,
                                    permissionsList.toArray(new String[permissionsList.size()]),
                                    REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                    });
                    alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionsAlertDialog.dismiss();
                            finish();
                        }
                    });
                    permissionsAlertDialog = alertBuilder.create();
                    permissionsAlertDialog.show();
                }
                break;
        }
    }

    /**
     * Paints a card and its label icon for Completed, Pending or Update; any other status leaves
     * both unchanged. The Completed color light_green_4 is the value checkAllDocumentsUploaded
     * compares against, so a change here must be matched there.
     */
    public void setCardViewColorAndTextDrawableByStatus(CardView cardView, TextView textView, String status) {
        if (status.equals("Completed")) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.light_green_4));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);
        }
        else if (status.equals("Pending")) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.light_red_2));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross_red), null);
        } else if (status.equals("Update")) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.newColor3));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_camera_3), null);
        }
    }

    /**
     * Uploads one document for picFlag on a background thread through uploadImageNsc and passes
     * the server's reply to processImageUpload on the UI thread.
     */
    public class SendImageAsync extends AsyncTask<Void, Void, Void>
    {
        Process_Nsc   processNsc  = null;
        String sendResult = null;
        String verifyOtp  = null;
        NewConnectionApplicant newConnectionAsync = null;
        Boolean isInternetNotAvailable = true;
        ProgressDialog progressDialog;
        Activity activityContext;
        String picFlag;
        String resultUpload = null;
        int    picNumber = 0;
        String docId;

        public SendImageAsync(Activity activityContext, String picFlag, String docId) {
            this.activityContext      = activityContext;
            processNsc  = new Process_Nsc(this.activityContext);
            this.picFlag = picFlag;
            this.docId   = docId;
            // Same reference as newConnection, not a copy, so data stored before doInBackground
            // runs is what gets uploaded.
            newConnectionAsync = newConnection;
            // The dialog is built here but shown in onPreExecute, which runs on the UI thread
            // before doInBackground starts.
            progressDialog = new ProgressDialog(this.activityContext);
            progressDialog.setTitle("Uploading!");
            progressDialog.setMessage("Please wait while image is uploading....");
        }

        @Override
        protected void onPreExecute() {
            Log.v("SendImageNSC", "************************" + this.picFlag + "*******" + this.docId + "******************");
            progressDialog.show();
            switch (this.picFlag) {
                case "WORK_COMP_PHOTO":
                    picNumber = 1;
                    break;
                case "WORK_COMP_CRFT":
                    picNumber = 2;
                    break;
                case "DOUBLE_POLE_STRC":
                    picNumber = 3;
                    break;
                case "EI_NOC":
                    picNumber = 4;
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, so uploadImageNsc must not touch views; a null result means
            // the SOAP call threw.
            resultUpload = uploadImageNsc(newConnectionAsync, picFlag, docId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss dialog if it is open
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            // Interprets the reply and updates the cards back on the UI thread, after the progress
            // dialog is gone.
            processImageUpload(resultUpload, newConnectionAsync, picFlag);
        }
    }

    // Once we get the result from upload, we will process the result to set the status of image uploaded
    public void processImageUpload(String resultUpload, NewConnectionApplicant newConnectionAsync, String picFlag) {
        // A null result (the SOAP call threw) or one starting with "FAIL" shows an error alert and
        // leaves every card as it was.
        if (resultUpload != null && !resultUpload.startsWith("FAIL")) {
            // Update received document status
            updatePendingDocumentDisplay(resultUpload);
            // Mark the uploaded document as completed
            switch (picFlag) {
                // Runs after the pending list is applied, so the card just uploaded ends green
                // even if the reply still lists it. Photo flags mark only their own card; PDF
                // flags mark both the select and the upload card.
                case "WORK_COMP_PHOTO_1":
                    setCardViewColorAndTextDrawableByStatus(cardView_wca_wcd_workCompletionPhoto1, textView_wca_wcd_workCompletionPhoto1, "Completed");
                    break;
                case "WORK_COMP_PHOTO_2":
                    setCardViewColorAndTextDrawableByStatus(cardView_wca_wcd_workCompletionPhoto2, textView_wca_wcd_workCompletionPhoto2, "Completed");
                    break;
                case "WORK_COMP_PHOTO_3":
                    setCardViewColorAndTextDrawableByStatus(cardView_wca_wcd_workCompletionPhoto3, textView_wca_wcd_workCompletionPhoto3, "Completed");
                    break;
                case "DOUBLE_POLE_STRC":
                    setCardViewColorAndTextDrawableByStatus(cardView_select_wca_wcd_doublePoleStructure, textView_select_wca_wcd_doublePoleStructure, "Completed");
                    break;
                case "WORK_COMP_CRFT":
                    setCardViewColorAndTextDrawableByStatus(cardView_select_wca_wcd_workCompletionCertificate, textView_select_wca_wcd_workCompletionCertificate, "Completed");
                    setCardViewColorAndTextDrawableByStatus(cardView_upload_wca_wcd_workCompletionCertificate, textView_upload_wca_wcd_workCompletionCertificate, "Completed");
                    break;
                case "EI_NOC":
                    setCardViewColorAndTextDrawableByStatus(cardView_select_wca_wcd_nocElectricalInspector, textView_select_wca_wcd_nocElectricalInspector, "Completed");
                    setCardViewColorAndTextDrawableByStatus(cardView_upload_wca_wcd_nocElectricalInspector, textView_upload_wca_wcd_nocElectricalInspector, "Completed");
                    break;
            }
            // The OK button of this dialog returns to the document list and then runs
            // checkAllDocumentsUploaded, so the completeness check happens only after a successful
            // upload.
            uploadSuccessAlertDialogShow("Success!", "Document Uploaded successfully.");
        } else {
            Utils.generalAlert(this, "Upload Failed!", "Document could not be uploaded. Please try again.");
        }
    }

    /**
     * Reads the reply as a dollar-separated list of document keys still missing and turns each
     * listed card red. Example: WORK_COMP_PHOTO_2$$EI_NOC splits into WORK_COMP_PHOTO_2, an empty
     * token that is skipped, and EI_NOC, marking the second photo card and the NOC upload card
     * pending. A reply without a dollar sign changes nothing.
     */
    public void updatePendingDocumentDisplay(String resultUpload) {
        if (resultUpload.contains("$")) {
            // The dollar sign is escaped because split takes a regular expression, in which a bare
            // $ means end of input.
            String[] documentsNamePendingSplit = resultUpload.split("\\$");
            if (documentsNamePendingSplit.length > 0) {
                for (String docName:documentsNamePendingSplit) {
                    // Tokens are matched exactly as split returns them, so a key with surrounding
                    // spaces matches no case.
                    if (docName != null && docName.trim().length() != 0) {
                        // Mark the documents reported by the server as pending
                        switch (docName) {
                            case "WORK_COMP_PHOTO_1":
                                setCardViewColorAndTextDrawableByStatus(cardView_wca_wcd_workCompletionPhoto1, textView_wca_wcd_workCompletionPhoto1, "Pending");
                                break;
                            case "WORK_COMP_PHOTO_2":
                                setCardViewColorAndTextDrawableByStatus(cardView_wca_wcd_workCompletionPhoto2, textView_wca_wcd_workCompletionPhoto2, "Pending");
                                break;
                            case "WORK_COMP_PHOTO_3":
                                setCardViewColorAndTextDrawableByStatus(cardView_wca_wcd_workCompletionPhoto3, textView_wca_wcd_workCompletionPhoto3, "Pending");
                                break;
                            case "DOUBLE_POLE_STRC":
                                setCardViewColorAndTextDrawableByStatus(cardView_select_wca_wcd_doublePoleStructure, textView_select_wca_wcd_doublePoleStructure, "Pending");
                                break;
                            case "WORK_COMP_CRFT":
                                // For the PDFs the select card turns red only if no file is stored
                                // locally, while the upload card turns red either way; a picked
                                // but unsent file thus keeps a green select card next to a red
                                // upload card.
                                if (newConnection.getWorkCompletionCertificate() == null || newConnection.getWorkCompletionCertificate().trim().length() == 0)
                                    setCardViewColorAndTextDrawableByStatus(cardView_select_wca_wcd_workCompletionCertificate, textView_select_wca_wcd_workCompletionCertificate, "Pending");
                                setCardViewColorAndTextDrawableByStatus(cardView_upload_wca_wcd_workCompletionCertificate, textView_upload_wca_wcd_workCompletionCertificate, "Pending");
                                break;
                            case "EI_NOC":
                                if (newConnection.getNocElectricalInspector() == null || newConnection.getNocElectricalInspector().trim().length() == 0)
                                    setCardViewColorAndTextDrawableByStatus(cardView_select_wca_wcd_nocElectricalInspector, textView_select_wca_wcd_nocElectricalInspector, "Pending");
                                setCardViewColorAndTextDrawableByStatus(cardView_upload_wca_wcd_nocElectricalInspector, textView_upload_wca_wcd_nocElectricalInspector, "Pending");
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-cancelable, so the return to the list and the completeness check run only through OK.
     */
    public void uploadSuccessAlertDialogShow(String complete, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(complete);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                goneView(new View[]{linearLayout_selectImage});
                visibleView(new View[]{linearLayout_wca_wcd});
                // Resets the preview background so the next capture starts from a blank panel.
                linearLayout_imageCaptured.setBackground(getResources().getDrawable(R.color.white_vista_color));
                textView_title.setText("Upload Documents");
                // Check if all documents have been uploaded
                checkAllDocumentsUploaded();
            }
        } );
        alertDialogAllMessages = alertBuilder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Uses card background colors as the record of what is uploaded: each compared card must be
     * light_green_4, which setCardViewColorAndTextDrawableByStatus sets for Completed. For LT
     * sub-type the three photo cards and the certificate upload card suffice; otherwise the NOC
     * upload card must be green too. When the rule holds, a non-cancelable success dialog appears
     * whose button finishes the activity.
     */
    private void checkAllDocumentsUploaded() {
        int lightGreen = getResources().getColor(R.color.light_green_4);
        // getDefaultColor reads the default of the card's color state list, which is what
        // setCardBackgroundColor(int) sets.
        int pho1 = cardView_wca_wcd_workCompletionPhoto1.getCardBackgroundColor().getDefaultColor();
        int pho2 = cardView_wca_wcd_workCompletionPhoto2.getCardBackgroundColor().getDefaultColor();
        int pho3 = cardView_wca_wcd_workCompletionPhoto3.getCardBackgroundColor().getDefaultColor();
        int completionCertificate = cardView_upload_wca_wcd_workCompletionCertificate.getCardBackgroundColor().getDefaultColor();
        int nocElecInsp = cardView_upload_wca_wcd_nocElectricalInspector.getCardBackgroundColor().getDefaultColor();

        // The sub-type's length is read, so it must be non-null; an empty sub-type skips the check
        // and no dialog appears.
        if (newConnection != null && newConnection.getSelectConnectionSubType().length() > 0) {
            if (newConnection.getSelectConnectionSubType().equals("LT") && pho1 == lightGreen && pho2 == lightGreen
                    && pho3 == lightGreen && completionCertificate == lightGreen) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.dialog_alert_success, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView textView = view.findViewById(R.id.textMessage);
                textView.setText("All documents uploaded successfully for request no. " + newConnection.getRequestNo() + ".");
                View button = view.findViewById(R.id.buttonAction);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogSuccess.dismiss();
                        finish();
                    }
                });
                alertDialogSuccess = builder.create();
                // hide alert dialog shadow
                alertDialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialogSuccess.show();
            } else if (pho1 == lightGreen && pho2 == lightGreen
                    && pho3 == lightGreen && completionCertificate == lightGreen && nocElecInsp == lightGreen) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.dialog_alert_success, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView textView = view.findViewById(R.id.textMessage);
                textView.setText("All documents uploaded successfully for request no. " + newConnection.getRequestNo() + ".");
                View button = view.findViewById(R.id.buttonAction);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogSuccess.dismiss();
                        finish();
                    }
                });
                alertDialogSuccess = builder.create();
                // hide alert dialog shadow
                alertDialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialogSuccess.show();
            }
        }
    }

    /**
     * Builds and sends one SaveSuvidhaNSCImage SOAP request and returns the reply as a string, or
     * null if anything throws. The three photos share PicFlag WORK_COMP_PHOTO and are told apart
     * by which of base64PHOTO_front, base64PHOTO_back or base64PHOTO_last carries data; the PDFs
     * and the double pole photo send their own flag with data in base64PHOTO_front.
     */
    public String uploadImageNsc(NewConnectionApplicant newConnectionApplicant, String str, String docId) {
        // The SOAP action is the target namespace followed by the method name.
        final String METHOD_NAME_REG1 = "SaveSuvidhaNSCImage";
        final String SOAP_ACTION_REG1 = "http://jalbelio.co.in/" + METHOD_NAME_REG1 +"";
        final String targetNameSpace = "http://jalbelio.co.in/";
        final String uRL = "https://services.example/WebService/SuvidhaWebService.asmx?WSDL/";
        String result = null;
        try
        {
            // Initialize Soap Object and Envelop, attach headers, add mapping
            SoapObject soapObject = new SoapObject(targetNameSpace, METHOD_NAME_REG1);
            // WebService adds its parameters to the body first, and the header element it builds
            // is attached below as the only outgoing header.
            WebService.addWebserviceParametersUsernamePassword(soapObject);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Set for a .NET-style service, so ksoap2 encodes the request in the form such
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            Element unp=WebService.buildAuthHeaderGeneralWebServices();
            Element[] unpr=new Element[1];
            unpr[0]=unp;
            envelope.headerOut=unpr;
            // Registers the NewConnectionApplicant class under its simple name in the target
            // namespace so ksoap2 can map that type; the properties added here are plain strings.
            envelope.addMapping(targetNameSpace, NewConnectionApplicant.NEW_CONNECTION_APPLICANT_CLASS.getSimpleName(), NewConnectionApplicant.NEW_CONNECTION_APPLICANT_CLASS);
            // Timeout of 60000 ms, that is 60 seconds; a timeout surfaces as an exception and so
            // as a null result.
            final HttpTransportSE httpTansport = new HttpTransportSE(uRL, 60000);
            //  PARAMETERS
            soapObject.addProperty("ReqNo", newConnection.getRequestNo());
            soapObject.addProperty("DocId", (docId == null ? "" : docId));
            // The flag is compared ignoring case; a flag matching no branch still makes the call
            // with only ReqNo and DocId.
            if (str.equalsIgnoreCase("WORK_COMP_PHOTO_1")) {
                Log.v("NewConnection", "***********Application Photo  is not null uploaded = false***********");
                soapObject.addProperty("base64PHOTO_front", newConnectionApplicant.getWorkCompletionPhotoHT1());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("base64PHOTO_last", "");
                soapObject.addProperty("PicFlag", "WORK_COMP_PHOTO");
            }
            else if (str.equalsIgnoreCase("WORK_COMP_PHOTO_2")) {
                Log.v("NewConnection", "***********Application Photo  is not null uploaded = false***********");
                soapObject.addProperty("base64PHOTO_front", "");
                soapObject.addProperty("base64PHOTO_back", newConnectionApplicant.getWorkCompletionPhotoHT2());
                soapObject.addProperty("base64PHOTO_last", "");
                soapObject.addProperty("PicFlag", "WORK_COMP_PHOTO");
            } else if (str.equalsIgnoreCase("WORK_COMP_PHOTO_3")) {
                Log.v("NewConnection", "***********Application Photo  is not null uploaded = false***********");
                soapObject.addProperty("base64PHOTO_front", "");
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("base64PHOTO_last", newConnectionApplicant.getWorkCompletionPhotoHT3());
                soapObject.addProperty("PicFlag", "WORK_COMP_PHOTO");
            } else if (str.equalsIgnoreCase("WORK_COMP_CRFT")) {
                soapObject.addProperty("base64PHOTO_front", newConnection.getWorkCompletionCertificate());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("base64PHOTO_last", "");
                soapObject.addProperty("PicFlag", str);
            } else if (str.equalsIgnoreCase("DOUBLE_POLE_STRC")) {
                soapObject.addProperty("base64PHOTO_front", newConnection.getDoublePoleStructureDocument());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("base64PHOTO_last", "");
                soapObject.addProperty("PicFlag", str);
            } else if (str.equalsIgnoreCase("EI_NOC")) {
                soapObject.addProperty("base64PHOTO_front", newConnection.getNocElectricalInspector());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("base64PHOTO_last", "");
                soapObject.addProperty("PicFlag", str);
            }
            httpTansport.call(SOAP_ACTION_REG1, envelope);
            // The reply must be a SoapPrimitive; a fault or a reply of another type throws and the
            // catch turns it into null.
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            result = response.toString();
        } catch (Exception e) {
            result = null;
            System.out.println("******************************Image Webservice Exception");
            e.printStackTrace();
        }
        Log.v("NewConnSendImage", "************The result of uploading image ***  " + result);
        return result;
    }

    /**
     * Shows the stored choice and amount for PA status. APPLICANT uses the estimateAmountToPay
     * already computed in GetDemandNoteDetailsAsync; DISCOM replaces it with the parsed AMOUNT. A
     * value other than these two leaves the labels untouched.
     */
    public void processIndustrialonStatusPA() {
        if (newConnection.getInfraRelatedWorkDoneBy().trim().equals("APPLICANT")) {
            textView_workDone_selectedChoice.setText(newConnection.getName());
            button_estimatePayment.setText("Pay Rs." + Math.round(estimateAmountToPay));
            textView_amountToPay.setText("" + Math.round(estimateAmountToPay));
        } else if (newConnection.getInfraRelatedWorkDoneBy().trim().equals("DISCOM")) {
            textView_workDone_selectedChoice.setText("Discom");
            // Example: AMOUNT 120000.6 parses to 120000.6 and is shown as Pay Rs.120001 after
            // rounding.
            estimateAmountToPay = Double.parseDouble(estimateHT.getAMOUNT());
            button_estimatePayment.setText("Pay Rs." + Math.round(estimateAmountToPay));
            textView_amountToPay.setText("" + Math.round(estimateAmountToPay));
        }
    }

    /**
     * Replaces the choice and industrial payment panels with the single non-industrial button,
     * which pays the full AMOUNT; the label shows it rounded, for example 45999.5 as 46000.
     */
    public void processNonIndustrialonStatusPA() {
        // Hide Infra related work option selection since we already have the information
        goneView(new View[]{linearLayout_workSelection, linearLayout_selectedWorkChoiceAndPayment});
        // Set Non Industrial Payment
        visibleView(new View[]{linearLayout_paymentNonIndustrial});
        estimateAmountToPay = Double.parseDouble(estimateHT.getAMOUNT());
        button_paymentNonIndustrial.setText("Pay Rs." + Math.round(estimateAmountToPay));
        textView_amountToPay.setText("" + Math.round(estimateAmountToPay));
    }

    /**
     * Loads the demand note for PA status through Process_Nsc.saveDemandNoteDetailsHT, fills the
     * list, takes the infra choice from the server and routes to the industrial or non-industrial
     * payment display. A null estimate or an empty item list opens the retry dialog.
     */
    public class GetDemandNoteDetailsAsync extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        Process_Nsc process;
        Activity activityContext;
        List<Item> itemList = null;
        public GetDemandNoteDetailsAsync(Activity activityContext)
        {
            this.activityContext = activityContext;
            process        = new Process_Nsc(this.activityContext);
            progressDialog       = new ProgressDialog(this.activityContext);
        }
        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Estimate..");
            progressDialog.setMessage("A moment while we fetch Estimate breakup ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Writes the activity field estimateHT from the background thread; onPostExecute reads
            // it after doInBackground returns.
            estimateHT = process.saveDemandNoteDetailsHT(newConnection.getRequestNo());
            if (estimateHT != null)
                itemList = process.getItemListFromEstimateHT(estimateHT);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The item list is built only for a non-null estimate, so this test also covers a
            // failed fetch.
            if (itemList != null && itemList.size() != 0) {
                estimateHTItemListAdapter     = new EstimateHTItemListAdapter(itemList);
                recycleView_estimateBreakup.setAdapter(estimateHTItemListAdapter);
                layoutManager = new LinearLayoutManager(HTProcessActivity_a23.this);
                recycleView_estimateBreakup.setLayoutManager(layoutManager);
                // Put the value of the infra related work done by selected by the user based on network (server response) and not local data
                newConnection.setInfraRelatedWorkDoneBy(estimateHT.getWORK_EXECUTING_AUTHORITY());
                try {
                    if (estimateHT.getMATERIAL_TOT() != null && estimateHT.getMATERIAL_TOT().trim().length() > 0) {
                        estimateAmountToPay = Double.parseDouble(estimateHT.getAMOUNT()) - Double.parseDouble(estimateHT.getMATERIAL_TOT());
                        // Update in the next part where we ask for payment selection (applicant or discom), radio applicant, and other layouts
                        radioButton_infraRelatedWorkApplicant.setText(newConnection.getName() + "\nPayable Amount Rs. " + Math.round(estimateAmountToPay));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                radioButton_infraRelatedWorkDiscom.setText("DISCOM \nPayable Amount Rs. " + estimateHT.getAMOUNT());
                // In EGC the applicant button is pre-checked, which runs onCheckedChanged and
                // records APPLICANT on newConnection.
                if (newConnection.getCurrentStatus().equals("EGC")) {
                    radioButton_infraRelatedWorkApplicant.setChecked(true);
                } else if (newConnection.getCurrentStatus().equals("PA")) {
                    // Check if Connection Type is Industrial or Non Industrial
                    if (newConnection.getConnectionType().equals("Industrial")) {
                        // Check is HT or LT
                        if (newConnection.getSelectConnectionSubType() != null && newConnection.getSelectConnectionSubType().trim().length() > 0) {
                            // Routing for PA: Industrial HT uses the applicant-or-discom display;
                            // Industrial LT uses it only when the load exceeds 59, otherwise the
                            // non-industrial display, as do any other or blank sub-type and any
                            // non-Industrial type. Example: Industrial LT with load 75 uses
                            // processIndustrialonStatusPA, with load 40
                            // processNonIndustrialonStatusPA.
                            if (newConnection.getSelectConnectionSubType().equals("HT")) {
                                // Industrial HT Payment Applicant or Discom
                                processIndustrialonStatusPA();
                            } else if (newConnection.getSelectConnectionSubType().equals("LT")) {
                                // Check if its Industrial More than Load
                                if (Double.parseDouble(newConnection.getLoad()) > 59) {
                                    processIndustrialonStatusPA();
                                } else
                                    processNonIndustrialonStatusPA();
                            } else {
                                processNonIndustrialonStatusPA();
                            }
                        } else {
                            // Sub type is blank, so we will assign Non Industrial Payment
                            processNonIndustrialonStatusPA();
                        }
                    } else {
                        // Non Industrial Payment
                        processNonIndustrialonStatusPA();
                    }
                }
            } else {
                // Retry from here reloads the demand note again when the status is PA.
                generalAlertDownloadRetry(HTProcessActivity_a23.this, "Error!", "We are unable to download Estimate, press 'Retry' attempt download again");
            }
        }
    }

    /**
     * Loads the estimate breakup through Process_Nsc.saveNscHTPaymentBreakup for EGC and for
     * retries outside PA. It fills the list and both radio labels and takes the infra choice from
     * the server; in EGC it then pre-checks the applicant button, which rebuilds the list and
     * amounts through onCheckedChanged.
     */
    public class GetEstimateAsync extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        Process_Nsc process;
        Activity activityContext;
        List<Item> itemList = null;
        public GetEstimateAsync(Activity activityContext)
        {
            this.activityContext = activityContext;
            process        = new Process_Nsc(this.activityContext);
            progressDialog       = new ProgressDialog(this.activityContext);
        }
        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Estimate..");
            progressDialog.setMessage("A moment while we fetch Estimate breakup ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Same shared-field write as the demand note task, from the background thread.
            estimateHT = process.saveNscHTPaymentBreakup(newConnection.getRequestNo());
            if (estimateHT != null)
                itemList = process.getItemListFromEstimateHT(estimateHT);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (itemList != null && itemList.size() != 0) {
                estimateHTItemListAdapter     = new EstimateHTItemListAdapter(itemList);
                recycleView_estimateBreakup.setAdapter(estimateHTItemListAdapter);
                layoutManager = new LinearLayoutManager(HTProcessActivity_a23.this);
                recycleView_estimateBreakup.setLayoutManager(layoutManager);
                // Put the value of the infra related work done by selected by the user based on network (server response) and not local data
                newConnection.setInfraRelatedWorkDoneBy(estimateHT.getWORK_EXECUTING_AUTHORITY());
                try {
                    if (estimateHT.getMATERIAL_TOT() != null && estimateHT.getMATERIAL_TOT().trim().length() > 0) {
                        estimateAmountToPay = Double.parseDouble(estimateHT.getAMOUNT()) - Double.parseDouble(estimateHT.getMATERIAL_TOT());
                        radioButton_infraRelatedWorkApplicant.setText(newConnection.getName() + "\nPayable Amount Rs. " + Math.round(estimateAmountToPay));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                radioButton_infraRelatedWorkDiscom.setText("DISCOM \nPayable Amount Rs. " + estimateHT.getAMOUNT());

                // setChecked fires the group's listener even when called from code, so the
                // applicant branch of onCheckedChanged runs here and replaces the server's choice
                // on screen and on newConnection.
                if (newConnection.getCurrentStatus().equals("EGC")) {
                    radioButton_infraRelatedWorkApplicant.setChecked(true);
                } else if (newConnection.getCurrentStatus().equals("PA")) {
                    // In PA only the choice label is set here; the pay amounts are not updated by
                    // this task.
                    if (newConnection.getInfraRelatedWorkDoneBy().trim().equals("APPLICANT")) {
                        textView_workDone_selectedChoice.setText(newConnection.getName());
                    } else if (newConnection.getInfraRelatedWorkDoneBy().trim().equals("DISCOM")) {
                        textView_workDone_selectedChoice.setText("Discom");
                    }
                }
            } else {
                generalAlertDownloadRetry(HTProcessActivity_a23.this, "Error!", "We are unable to download Estimate, press 'Retry' attempt download again");
            }
        }
    }

    /**
     * Sends the chosen authority and amount through Process_Nsc.sendWhoWillDoInfraRelatedWork. A
     * reply starting with SUCCESS hides the choice panel and shows the chosen party with the pay
     * button; anything else, including an exception that leaves the result null, opens the
     * three-argument retry dialog, whose Retry presses the confirm button again when the estimate
     * list has items.
     */
    public class InfraRelatedWorkDoneByAsync extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        Process_Nsc process;
        Activity activityContext;
        String infraWorkDoneAuthoritySelectionResult = null;
        String reqNo = null;
        String workAuthority = null;
        String amount = null;
        public InfraRelatedWorkDoneByAsync(Activity activityContext, String reqNo, String workAuthority, String amount)
        {
            this.activityContext = activityContext;
            process = new Process_Nsc(this.activityContext);
            progressDialog = new ProgressDialog(this.activityContext);
            this.reqNo = reqNo;
            this.workAuthority = workAuthority;
            this.amount = amount;
        }
        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Data..");
            progressDialog.setMessage("A moment while we send the data ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception is printed and leaves the result null, which onPostExecute treats
                // as a failure.
                infraWorkDoneAuthoritySelectionResult = process.sendWhoWillDoInfraRelatedWork(reqNo, workAuthority, amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The prefix test is case-sensitive, so only replies beginning with SUCCESS in
            // capitals count.
            if (infraWorkDoneAuthoritySelectionResult != null && infraWorkDoneAuthoritySelectionResult.trim().length() > 0 && infraWorkDoneAuthoritySelectionResult.startsWith("SUCCESS")) {
                goneView(new View[]{linearLayout_workSelection});
                visibleView(new View[]{linearLayout_selectedWorkChoiceAndPayment});
                // The label follows the choice the confirm handler sent, and the pay button in the
                // panel now shown reads the same value.
                if (newConnection.getInfraRelatedWorkDoneBy().equals("DISCOM"))
                    textView_workDone_selectedChoice.setText("Discom");
                else if (newConnection.getInfraRelatedWorkDoneBy().equals("APPLICANT"))
                    textView_workDone_selectedChoice.setText(newConnection.getName());
            } else {
                generalAlertDownloadRetry(HTProcessActivity_a23.this, "Error!", "We are unable to process the request, press 'Retry' attempt download again");
            }
        }
    }

    /**
     * Downloads one document as Base64 for a type code (TFR, SLD, LSL or WE), saves it through
     * saveDocument, marks its row as downloaded and opens it. The flags that gate acceptance are
     * set only when both the download and the save succeed; a null or empty reply opens a retry
     * dialog for the same type, and a failed save shows nothing.
     */
    public class DownloadNSCDocumentAsync extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        Process_Nsc process;
        Activity activityContext;
        String docType;
        String downloadedDocument = null;
        public DownloadNSCDocumentAsync(Activity activityContext, String docType)
        {
            this.activityContext = activityContext;
            this.docType = docType;
            process = new Process_Nsc(this.activityContext);
            progressDialog = new ProgressDialog(this.activityContext);
        }
        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Document..");
            progressDialog.setMessage("A moment while we download the document ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception is printed and leaves downloadedDocument null, which leads to the
                // retry dialog.
                downloadedDocument = process.downloadDocument(newConnection.getRequestNo(), docType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (downloadedDocument != null && downloadedDocument.length() != 0) {
                // saveDocument also sets the file name and path fields read below and by openFile,
                // so it must run before the labels are updated and the file is opened.
                if (saveDocument(downloadedDocument, docType, null)) {
                    switch (docType) {
                        case "LSL":
                            isLSLDocDownloaded = true;
                            textView_loadSanctionLetter_downloadStatus.setText("Download Complete");
                            textView_loadSanctionLetter_downloadStatus.setTextColor(getResources().getColor(R.color.dark_green_1));
                            imageView_loadSanctionLetter.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
                            textView_dowloadFilePathLSL.setText("File downloaded to Downloads/" + downloadFileNameToShowLSL);
                            break;
                        case "TFR":
                            isTFDocDownloaded = true;
                            textView_feasibilityReport_downloadStatus.setText("Download Complete");
                            textView_feasibilityReport_downloadStatus.setTextColor(getResources().getColor(R.color.dark_green_1));
                            imageView_feasibilityReport.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
                            textView_dowloadFilePathTFR.setText("File downloaded to Downloads/" + downloadFileNameToShowTFR);
                            break;
                        case "SLD":
                            isSLDDocDownloaded = true;
                            textView_sld_downloadStatus.setText("Download Complete");
                            textView_sld_downloadStatus.setTextColor(getResources().getColor(R.color.dark_green_1));
                            imageView_sld.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
                            textView_dowloadFilePathSLD.setText("File downloaded to Downloads/" + downloadFileNameToShowSLD);
                            break;
                        // The estimate case sets no downloaded flag, and openFile finds no stored
                        // path for WE, so nothing is opened.
                        case "WE":
                            textView_dowloadFilePathEstimate.setVisibility(View.VISIBLE);
                            textView_dowloadFilePathEstimate.setText("File downloaded to Downloads/" + downloadFileNameToShowEstimate);
                    }
                    openFile(docType);
                }
            } else {
                generalAlertDownloadDocumentRetry(HTProcessActivity_a23.this, "Error!", "We are unable to download Document, press 'Retry' attempt download again", docType);
            }
        }
    }
    /**
     * Names the file requestNo_ddMMyy_suffix.pdf, creates it through Utils.createPdfFile, records
     * its path and display name, then decodes the Base64 and writes the bytes. Example: request R1
     * with type SLD gives R1_ followed by today's day, month and two-digit year, then _SLD.pdf.
     * Any exception returns false, and the name fields may already hold the new name.
     */
    public boolean saveDocument(String documentBase64, String docType, File documentFile) {
        try {
            String downloadFileName = null;
            switch (docType) {
                case "TFR":
                    downloadFileName = newConnection.getRequestNo() + "_" + new SimpleDateFormat("ddMMyy").format(new Date()) + "_FR.pdf";
                    downloadFileNameToShowTFR = downloadFileName;
                    break;
                case "SLD":
                    downloadFileName = newConnection.getRequestNo() + "_" + new SimpleDateFormat("ddMMyy").format(new Date()) + "_SLD.pdf";
                    downloadFileNameToShowSLD = downloadFileName;
                    break;
                case "LSL":
                    downloadFileName = newConnection.getRequestNo() + "_" + new SimpleDateFormat("ddMMyy").format(new Date()) + "_LSL.pdf";
                    downloadFileNameToShowLSL = downloadFileName;
                    break;
                case "WE":
                    downloadFileName = newConnection.getRequestNo() + "_" + new SimpleDateFormat("ddMMyy").format(new Date()) + "_Estimate.pdf";
                    downloadFileNameToShowEstimate = downloadFileName;
                    break;
            }
            // The path fields below are set from this file before any bytes are written, so a
            // later write failure still leaves the new path stored.
            File file = Utils.createPdfFile(downloadFileName);
            // file path of the file created int he download folder
            switch (docType) {
                case "TFR":
                    downloadFilePathTFR = file.getPath();
                    break;
                case "SLD":
                    downloadFilePathSLD = file.getPath();
                    break;
                case "LSL":
                    downloadFilePathLSL = file.getPath();
                    break;
                case "WE":
                    // Do nothing now
                    break;
            }
            // try-with-resources closes the output stream even if decoding or writing throws; the
            // outer catch then returns false.
            try (FileOutputStream fileOutPutStream = new FileOutputStream(file)) {
                byte[] fileBytes = android.util.Base64.decode(documentBase64.getBytes(), android.util.Base64.DEFAULT);
                InputStream inputStream = new ByteArrayInputStream(fileBytes);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    fileOutPutStream.write(buffer, 0, read);
                }
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Opens a saved PDF in an app that handles ACTION_VIEW for application/pdf, granting read
     * access to the Uri from Utils.getFileUri. WE and unknown types have no stored path and return
     * at once, a missing file shows a toast, and if no viewer is installed the exception is
     * printed and nothing is shown.
     */
    public void openFile(String docType) {
        String filePath = null;
        switch (docType) {
            case "LSL":
                filePath = downloadFilePathLSL;
                break;
            case "SLD":
                filePath = downloadFilePathSLD;
                break;
            case "TFR":
                filePath = downloadFilePathTFR;
                break;
        }
        // No stored path for this document type
        if (filePath == null) {
            // Returning here also covers a type whose download has not been saved yet in this
            // session.
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e("HTProcessActivity", "File does not exist");
            Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = Utils.getFileUri(this, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_GRANT_READ_URI_PERMISSION lets the viewer app read the content Uri without holding
        // storage permission itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one card per estimate Item with price, CGST, SGST and subtotal, reading newConnection
     * at bind time to hide the Material Charge card when the applicant does the work. Because that
     * visibility depends on state outside the list, the list is rebuilt with a new adapter
     * whenever the choice changes.
     */
    public class EstimateHTItemListAdapter extends RecyclerView.Adapter<EstimateHTItemListAdapter.ListViewHolder> {
        List<Item> itemArrayList;
        public EstimateHTItemListAdapter(List<Item> itemArrayList) {
            this.itemArrayList = new ArrayList<>();
            this.itemArrayList = itemArrayList;
        }
        @Override
        public EstimateHTItemListAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View layoutView = layoutInflater.inflate(R.layout.pricing_r2, parent, false); //Layout created from xml file
            CardView estimateHTItem = layoutView.findViewById(R.id.r2_cardView_item_price);  //Card we gonna use as item card
            ListViewHolder listViewHolder = new EstimateHTItemListAdapter.ListViewHolder(estimateHTItem);
            return listViewHolder;
        }
        @Override
        public void onBindViewHolder(EstimateHTItemListAdapter.ListViewHolder holder, int position) {
            CardView estimateHTItem = holder.cardView;
            Item item = itemArrayList.get(position);
            // Reset to visible first because a recycled card may have been hidden for a Material
            // Charge item.
            estimateHTItem.setVisibility(View.VISIBLE);
            // Hide the Material Charge when the applicant does the infra related work
            if (newConnection.getInfraRelatedWorkDoneBy() != null && newConnection.getInfraRelatedWorkDoneBy().trim().length() > 0) {
                if (newConnection.getInfraRelatedWorkDoneBy().equals("APPLICANT")) {
                    // Matched on the exact item name Material Charge; the hidden card takes no
                    // space in the list.
                    if (item.getItemName().equals("Material Charge"))
                        estimateHTItem.setVisibility(View.GONE);
                }
            }
            TextView textView_itemName = estimateHTItem.findViewById(R.id.r2_textView_itemName);
            TextView textView_price    = estimateHTItem.findViewById(R.id.r2_textView_price);
            TextView textView_cgst     = estimateHTItem.findViewById(R.id.r2_textView_cgst);
            TextView textView_SGST     = estimateHTItem.findViewById(R.id.r2_textView_sgst);
            TextView textView_subTotal = estimateHTItem.findViewById(R.id.r2_textView_subTotal);
            LinearLayout linearLayout_cgst = estimateHTItem.findViewById(R.id.r2_linearLayout_cgst);
            LinearLayout linearLayout_sgst = estimateHTItem.findViewById(R.id.r2_linearLayout_sgst);
            TextView textView_plus_SGST = estimateHTItem.findViewById(R.id.r2_textView_plus_SGST);
            TextView textView_plus_cgst = estimateHTItem.findViewById(R.id.r2_textView_plus_cgst);
            // Hide the layouts where values are 0
            if (item.getCgst() == 0) {
                linearLayout_cgst.setVisibility(View.GONE);
                textView_plus_cgst.setVisibility(View.GONE);
            } else {
                linearLayout_cgst.setVisibility(View.VISIBLE);
                textView_plus_cgst.setVisibility(View.VISIBLE);
            }
            if (item.getSgst() == 0) {
                linearLayout_sgst.setVisibility(View.GONE);
                textView_plus_SGST.setVisibility(View.GONE);
            } else {
                linearLayout_sgst.setVisibility(View.VISIBLE);
                textView_plus_SGST.setVisibility(View.VISIBLE);
            }
            textView_itemName.setText(item.getItemName());
            // Double.toString prints 1500 as 1500.0 and switches to exponent form from ten
            // million, so 12000000 prints as 1.2E7.
            textView_price.setText(Double.toString(item.getItemPrice()));
            textView_cgst.setText(Double.toString(item.getCgst()));
            textView_SGST.setText(Double.toString(item.getSgst()));
            textView_subTotal.setText(Double.toString(item.getSubTotal()));
        }
        @Override
        public int getItemCount() {
            return itemArrayList.size();
        }
        /**
         * The card found in pricing_r2 is passed as the item view, and onBindViewHolder looks up
         * its child labels on each bind.
         */
        public class ListViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            public ListViewHolder(CardView cardView) {
                super(cardView);
                this.cardView = cardView;
            }
        }
    }

    /**
     * Sends the acceptance status with document name and remarks through
     * Process_Nsc.saveNscHTAcceptanceTermsAndConditions. A reply starting with SUCCESS swaps the
     * acceptance panel for the success panel; otherwise the six-argument retry dialog resends the
     * same status, docName and remarks.
     */
    public class SaveAcceptanceStatusAsync extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        Process_Nsc process;
        Activity activityContext;
        String status;
        String docName;
        String remarks;
        String acceptanceResult = null;
        public SaveAcceptanceStatusAsync(Activity activityContext, String status, String docName, String remarks)
        {
            this.activityContext = activityContext;
            this.status = status;
            this.docName = docName;
            this.remarks = remarks;
            process = new Process_Nsc(this.activityContext);
            progressDialog = new ProgressDialog(this.activityContext);
        }
        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Acceptance..");
            progressDialog.setMessage("Sending your acceptance confirmation ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception is printed and leaves the result null, which onPostExecute treats
                // as a failure.
                acceptanceResult = process.saveNscHTAcceptanceTermsAndConditions(newConnection.getRequestNo(), status, docName, remarks);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The prefix test is case-sensitive, as in the infra choice task.
            if (acceptanceResult != null && acceptanceResult.trim().length() > 0 && acceptanceResult.startsWith("SUCCESS")) {
                goneView(new View[]{linearLayout_acceptanceOfTerms});
                visibleView(new View[]{linearLayout_submissionSuccess});
                // Status ATC gets the acceptance message; any other status text gets the
                // concern-registered message.
                if (status != null && status.equals("ATC"))
                    textView_submissionRemarks.setText("Acceptance of Terms & Conditions successful.");
                else
                    textView_submissionRemarks.setText("Your concern has been registered successful.");
                textView_submissionSuccess_requestNo.setText(newConnection.getRequestNo());
                textView_title.setText("");
            } else {
                generalAlertDownloadRetry(HTProcessActivity_a23.this, "Error!", "We are unable to process the request, press 'Retry' attempt download again", status, docName, remarks);
            }
        }
    }

    /**
     * Overload used for acceptance: Retry starts a new SaveAcceptanceStatusAsync with the same
     * arguments, Cancel just closes, and back or outside taps cannot dismiss the dialog.
     */
    public void generalAlertDownloadRetry(Context context, String title, String msg, String status, String docName, String remarks) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(msg);
        alertBuilder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field holds this dialog because it is assigned from create() before show().
                alertDialogAllMessages.dismiss();
                new HTProcessActivity_a23.SaveAcceptanceStatusAsync(HTProcessActivity_a23.this, status, docName, remarks).execute();
            }
        });
        alertBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        } );
        alertDialogAllMessages = alertBuilder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Retry reloads the demand note in PA status, resends the infra choice once an estimate
     * breakup is shown, and otherwise re-runs GetEstimateAsync.
     */
    public void generalAlertDownloadRetry(Context context, String title, String msg) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(msg);
        alertBuilder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                // PA is tested first, so a failed payment-status load reloads the demand note even
                // when an estimate list is already shown.
                if (newConnection.getCurrentStatus().equals("PA"))
                    new HTProcessActivity_a23.GetDemandNoteDetailsAsync(HTProcessActivity_a23.this).execute();
                else if (estimateHTItemListAdapter != null && estimateHTItemListAdapter.getItemCount() > 0)
                    button_confirmWorkDoneApplicantOrDiscom.performClick();
                else
                    new HTProcessActivity_a23.GetEstimateAsync(HTProcessActivity_a23.this).execute();
            }
        });
        alertBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        } );
        alertDialogAllMessages = alertBuilder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Retry repeats the download for the same document type; Cancel leaves the row in its
     * not-downloaded state.
     */
    public void generalAlertDownloadDocumentRetry(Context context, String title, String msg, String docType) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(msg);
        alertBuilder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                // A fresh task is created because an AsyncTask instance can be executed only once.
                new HTProcessActivity_a23.DownloadNSCDocumentAsync(HTProcessActivity_a23.this, docType).execute();
            }
        });
        alertBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        } );
        alertDialogAllMessages = alertBuilder.create();
        alertDialogAllMessages.show();
    }

    // Layout Visibiliy methods
    public void visibleView(View[] views) {
        // A null or empty array does nothing; otherwise each element is made visible in order.
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public void invisibleView(View[] views) {
        // INVISIBLE hides the views but keeps their space in the layout, unlike GONE in goneView.
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void goneView(View[] views) {
        // GONE removes the views from layout, so the surrounding sections close up around them.
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ATC, OR_ATC, FLS, EGC and PA ask for confirmation before leaving. In WOG, back from the photo screen
     * returns to the document list, and back from the list asks first. For any other status the
     * press is consumed without leaving, since super is never called.
     */
    @Override
    public void onBackPressed() {
        if (newConnection.getCurrentStatus().equals("ATC") || newConnection.getCurrentStatus().equals("OR_ATC") || newConnection.getCurrentStatus().equals("FLS") || newConnection.getCurrentStatus().equals("EGC") || newConnection.getCurrentStatus().equals("PA")) {
            alertDialogOnlyExit();
        } else if (newConnection.getCurrentStatus().equals("WOG")) {
            // Back from the preview returns to the list without clearing the captured photo, whose
            // Base64 stays stored on newConnection.
            if (linearLayout_selectImage.getVisibility() == View.VISIBLE) {
                visibleView(new View[]{linearLayout_wca_wcd});
                goneView(new View[]{linearLayout_selectImage});
            } else if (linearLayout_wca_wcd.getVisibility() == View.VISIBLE) {
                // If neither panel is visible in WOG, back does nothing.
                alertDialogOnlyExit();
            }
        }
    }

    /**
     * Unlike the retry and upload dialogs this one stays cancelable, so back or an outside tap
     * simply closes it and keeps the user on the screen.
     */
    public void alertDialogOnlyExit() {
        // Show the message and whether to exit or not
        AlertDialog.Builder exitAlertBuilder = new AlertDialog.Builder(this);
        exitAlertBuilder.setTitle("Confirm Exit!");
        exitAlertBuilder.setMessage("Are you sure you want to exit?");
        exitAlertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
            }
        } );
        exitAlertBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
                finish();
            }
        } );
        // The field is assigned before show() so both buttons dismiss this instance.
        alertDialogExit = exitAlertBuilder.create();
        alertDialogExit.show();
    }
}
