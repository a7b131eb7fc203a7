/*
 * Lets an applicant look up a new-connection request by its number and confirm it with a one-time
 * password sent to the registered mobile. It then shows the request's current status, its stage
 * history and downloadable PDF documents. Control runs as a chain of AsyncTasks: a validated
 * request number starts GetStatusAsync, whose success starts RequestOtpAsync, which in turn
 * quietly starts GetStatusList. A later tap on verify starts VerifyOtpAsync, which fills the
 * status panel through one of three setStatus methods picked by connection type and load. The
 * applicant record newConnection, the fetched statusList and currentStatusObject are fields shared
 * by these tasks and the click handler, so each step relies on earlier ones having filled them.
 * Panels are swapped with visibleView and goneView, and the proceed button hands the record to an
 * upload or process screen depending on the status code.
 */
package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Status;
import jalbelio.suvidha.org.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds every panel of the screen in one layout and shows one at a time: request entry, OTP entry,
 * status summary, stages list or the HT document list. The inner AsyncTask classes are non-static,
 * so they read and write the activity's fields directly. Each shows its own non-cancelable
 * progress dialog while its network call runs.
 */
public class OTPVerificationStatusCheck_a24 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Panel containers toggled by visibleView and goneView. onCreate starts with only the
     * request-entry panel visible, and onBackPressed moves from the stages or documents panel back
     * to the status panel.
     */
    LinearLayout linearLayout_enterRequestNo, linearLayout_verifyOtp, linearLayout_applicationStatus;
    LinearLayout linearLayout_status_remarks, linearLayout_downloadTFRSLDLSL, linearLayout_applicationStages;
    LinearLayout linearLayout_title, linearLayout_htDocuments;
    TextView textView_title, textView_verifyOtp_requestNo, textView_remarks, textView_nextStep, textView_applicationStatus_requestNo;
    TextView textView_dowloadFilePathTFR, textView_dowloadFilePathSLD, textView_dowloadFilePathLSL;
    TextView textView_dowloadFilePathEstimate, textView_dowloadFilePathWorkOrder, textView_dowloadFilePathAgreement;
    TextView textView_customRemarks1, textView_customRemarks2,
            textView_nextStepGuide;

    EditText editText_enterRequestNo, editText_enterOtp;

    CardView cardView_verifyOtp, cardView_validateSendOtp, cardView_proceed_applicationStatus;
    CardView cardView_applicationStages_close;
    CardView cardView_download_feasibilityReport, cardView_download_sld, cardView_download_loadSanctionLetter,
            cardView_download_workOrder, cardView_download_estimateReport, cardView_download_agreement;

    Button button_resendOtp, button_changeRequestNo, button_viewApplicationProgress, button_viewDownloadDocuments;
    AlertDialog alertDialogAllMessages;

    RecyclerView recyclerView_applicationStages;
    RecyclerView.LayoutManager layoutManager;

    /**
     * File paths kept for opening a document after it is saved. saveDocument fills only these
     * three (TFR, SLD, LSL), which is why openFile can open only those types.
     */
    String downloadFilePathSLD = null, downloadFilePathTFR = null, downloadFilePathLSL = null;
    /**
     * Names of saved files, one per document type, written by saveDocument and shown in the "File
     * downloaded to Downloads/" labels after a successful download.
     */
    String downloadFileNameToShowSLD = null, downloadFileNameToShowTFR = null, downloadFileNameToShowLSL = null,
            downloadFileNameToShowEstimate = null, downloadFileNameToShowWorkOrder = null,
            downloadFileNameToShowAgreement = null;

    /**
     * The applicant record the whole flow works on. It starts empty and is replaced by
     * GetStatusAsync when the server returns a record whose trimmed mobile number has ten
     * characters. It is reset to an empty record when validation fails. Every later task reads the
     * request number, subtype, load and status from it.
     */
    NewConnectionApplicant newConnection = null;
    /**
     * Resend cooldown timer, kept as a field so a new OTP send can cancel the running one and
     * onDestroy can stop it.
     */
    CountDownTimer countDownTimer = null;
    /**
     * otpReason is built from the fields after the third in the OTP send response and is appended
     * to the JDR remarks in each setStatus method.
     */
    String otpResult = null, otpReason = null;

    /**
     * Status entry for the applicant's current code, assembled by GetStatusList from the matching
     * statusList item. setStatusStagesList and the adapter compare every stage's order against it.
     */
    Status currentStatusObject = null;

    /**
     * Status catalogue for the HT or LT process, filled in the background by GetStatusList. The
     * default branches of the setStatus methods read it to find a description for codes they do
     * not list.
     */
    List<Status> statusList = null;

    StatusListAdapter statusListAdapter = null;

    /**
     * Set on successful OTP sends: the first success sets sendOtpReq, and each later one sets
     * resendOtpReq.
     */
    boolean sendOtpReq = false, resendOtpReq = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification_statuscheck_a24);

        // Lays content behind the status bar with light status icons. Together with the
        // transparent colour set below, this means the title bar needs the manual top margin
        // computed next so it does not sit under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Display-cutout mode exists only from Android P onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Looks up the platform's status_bar_height dimension by name. If it is not found the id
        // is 0 and height stays 0. Example: a 63 px status bar gives the title a top margin of 73
        // px, since LayoutParams margins are in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }

        linearLayout_title = findViewById(R.id.a24_linearLayout_title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = height + 10;
        layoutParams.bottomMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        linearLayout_title.setLayoutParams(layoutParams);

        linearLayout_enterRequestNo = findViewById(R.id.a24_linearLayout_enterRequestNo);
        linearLayout_verifyOtp = findViewById(R.id.a24_linearLayout_verifyOtp);
        linearLayout_applicationStatus = findViewById(R.id.a24_linearLayout_applicationStatus);
        linearLayout_status_remarks = findViewById(R.id.a24_linearLayout_nextStep);
        linearLayout_downloadTFRSLDLSL = findViewById(R.id.a24_linearLayout_downloadTFRSLDLSL);

        textView_title = findViewById(R.id.a24_textView_title);
        textView_verifyOtp_requestNo = findViewById(R.id.a24_textView_verifyOtp_requestNo);
        textView_remarks = findViewById(R.id.a24_textView_remarks);
        textView_customRemarks1 = findViewById(R.id.a24_textView_customRemarks1);
        textView_customRemarks2 = findViewById(R.id.a24_textView_customRemarks2);
        textView_nextStep = findViewById(R.id.a24_textView_nextStep);
        textView_nextStepGuide = findViewById(R.id.a24_textView_nextStepGuide);
        textView_applicationStatus_requestNo = findViewById(R.id.a24_textView_applicationStatus_requestNo);

        textView_dowloadFilePathLSL = findViewById(R.id.a24_textView_dowloadFilePathLSL);
        textView_dowloadFilePathEstimate = findViewById(R.id.a24_textView_dowloadFilePathEstimate);
        textView_dowloadFilePathTFR = findViewById(R.id.a24_textView_dowloadFilePathTFR);
        textView_dowloadFilePathSLD = findViewById(R.id.a24_textView_dowloadFilePathSLD);
        textView_dowloadFilePathWorkOrder = findViewById(R.id.a24_textView_dowloadFilePathWorkOrder);
        textView_dowloadFilePathAgreement = findViewById(R.id.a24_textView_dowloadFilePathAgreement);

        editText_enterRequestNo = findViewById(R.id.a24_editText_enterRequestNo);
        editText_enterOtp = findViewById(R.id.a24_editText_enterOtp);

        cardView_validateSendOtp = findViewById(R.id.a24_cardView_validateSendOtp);
        cardView_verifyOtp = findViewById(R.id.a24_cardView_verifyOtp);
        cardView_proceed_applicationStatus = findViewById(R.id.a24_cardView_proceed_applicationStatus);

        button_resendOtp = findViewById(R.id.a24_button_resendOtp);
        button_changeRequestNo = findViewById(R.id.a24_button_changeRequestNo);
        button_viewApplicationProgress = findViewById(R.id.a24_button_viewApplicationProgress);
        button_viewDownloadDocuments = findViewById(R.id.a24_button_viewDownloadDocuments);

        cardView_download_feasibilityReport = findViewById(R.id.a24_cardView_download_feasibilityReport);
        cardView_download_sld = findViewById(R.id.a24_cardView_download_sld);
        cardView_download_workOrder = findViewById(R.id.a24_cardView_download_workOrder);
        cardView_download_estimateReport = findViewById(R.id.a24_cardView_download_estimateReport);
        cardView_download_loadSanctionLetter = findViewById(R.id.a24_cardView_download_loadSanctionLetter);
        cardView_applicationStages_close = findViewById(R.id.a24_cardView_applicationStages_close);
        cardView_download_agreement = findViewById(R.id.a24_cardView_download_agreement);

        recyclerView_applicationStages = findViewById(R.id.a24_recyclerView_applicationStages);
        linearLayout_applicationStages = findViewById(R.id.a24_linearLayout_applicationStages);
        linearLayout_htDocuments = findViewById(R.id.a24_linearLayout_htDocuments);

        // Because the record starts empty, the request-number shortcut in onClick cannot match
        // until GetStatusAsync has loaded a real applicant.
        newConnection = new NewConnectionApplicant();

        // In the initial state only request entry is shown; the OTP, status and document panels
        // stay gone until the tasks reveal them.
        goneView(new View[]{linearLayout_verifyOtp, linearLayout_applicationStatus, linearLayout_htDocuments});
        visibleView(new View[]{linearLayout_enterRequestNo});

        // Every clickable control routes to the single onClick switch below, keyed by view id.
        cardView_download_feasibilityReport.setOnClickListener(this);
        cardView_download_sld.setOnClickListener(this);
        cardView_download_workOrder.setOnClickListener(this);
        cardView_download_estimateReport.setOnClickListener(this);
        cardView_download_loadSanctionLetter.setOnClickListener(this);
        button_resendOtp.setOnClickListener(this);
        button_changeRequestNo.setOnClickListener(this);
        cardView_validateSendOtp.setOnClickListener(this);
        cardView_verifyOtp.setOnClickListener(this);
        cardView_proceed_applicationStatus.setOnClickListener(this);
        button_viewApplicationProgress.setOnClickListener(this);
        cardView_applicationStages_close.setOnClickListener(this);
        button_viewDownloadDocuments.setOnClickListener(this);
        cardView_download_agreement.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // Stops the resend countdown so its ticks do not keep touching the button after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Dispatches every tap by view id. Network actions check Utils.isOnline first and show the
        // no-internet alert instead of starting a task.
        switch (view.getId()) {
            // Goes back to request entry without clearing newConnection. Submitting the same
            // number again therefore reuses the loaded record and skips the network lookup.
            case R.id.a24_button_changeRequestNo:

                visibleView(new View[]{linearLayout_enterRequestNo});
                goneView(new View[]{linearLayout_verifyOtp});
                break;


            // Resends to the request number already held in newConnection. The button stays
            // disabled during the two-minute countdown started by RequestOtpAsync.
            case R.id.a24_button_resendOtp:

                if (Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                    new RequestOtpAsync(OTPVerificationStatusCheck_a24.this, newConnection.getRequestNo()).execute();
                } else {
                    Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                }
                break;


            // Fetches the status catalogue with showStages left true, so on success the stages
            // list panel replaces the status panel.
            case R.id.a24_button_viewApplicationProgress:

                if (Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                    new GetStatusList(OTPVerificationStatusCheck_a24.this).execute();
                } else {
                    Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                }
                break;


            case R.id.a24_button_viewDownloadDocuments:

                // Swaps the status panel for the HT documents panel; the back key returns to the
                // status panel.
                visibleView(new View[]{linearLayout_htDocuments});
                goneView(new View[]{linearLayout_applicationStatus});
                break;


            // Chooses the routing by connection type, subtype and load. getConnectionType must be
            // non-null, and on the load paths getLoad must be numeric, since equals is called on
            // the first and Double.parseDouble on the second. Example: subtype "LT" with load "60"
            // goes to the industrial routing, while "LT" with load "59" goes to the non-industrial
            // one.
            case R.id.a24_cardView_proceed_applicationStatus:

                if (newConnection.getConnectionType().equals("Industrial")) {

                    if (newConnection.getSelectConnectionSubType() != null
                            && newConnection.getSelectConnectionSubType().trim().length() > 0) {

                        if (newConnection.getSelectConnectionSubType().equals("HT")) {

                            onClickIndustrialConsumer();
                        } else if (newConnection.getSelectConnectionSubType().equals("LT")
                                && Double.parseDouble(newConnection.getLoad()) > 59) {

                            onClickIndustrialConsumer();
                        } else {

                            onClickNonIndustrialConsumer();
                        }
                    } else if (newConnection.getSelectConnectionSubType() == null
                            && Double.parseDouble(newConnection.getLoad()) > 59) {

                        // A null subtype falls back to load alone, so load "75" routes as
                        // industrial. A subtype that is only spaces fails both tests above and
                        // goes to the non-industrial routing whatever its load.
                        onClickIndustrialConsumer();
                    } else {

                        onClickNonIndustrialConsumer();
                    }


                } else {

                    onClickNonIndustrialConsumer();
                }
                break;


            // Validates the typed number, then either reuses the loaded record or starts the
            // lookup chain.
            case R.id.a24_cardView_validateSendOtp:

                if (checkOtpSentValidity()) {

                    // Shortcut: if a record with a mobile number is already loaded for exactly
                    // this trimmed request number, the OTP panel is shown again without a new
                    // lookup or OTP send.
                    if (newConnection != null
                            && newConnection.getMobileNo() != null
                            && newConnection.getMobileNo().length() > 0
                            && editText_enterRequestNo.getText().toString().trim().equals(newConnection.getRequestNo())) {

                        visibleView(new View[]{linearLayout_verifyOtp});
                        goneView(new View[]{linearLayout_enterRequestNo});

                    } else {

                        // For a new number, clears any old OTP entry and stores the trimmed number
                        // in the current record. GetStatusAsync receives it as an argument and
                        // writes it onto the record it loads.
                        editText_enterOtp.setText("");
                        newConnection.setRequestNo(editText_enterRequestNo.getText().toString().trim());

                        if (Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                            new GetStatusAsync(OTPVerificationStatusCheck_a24.this, newConnection.getRequestNo()).execute();
                        } else {
                            Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                        }
                    }
                }
                break;


            case R.id.a24_cardView_verifyOtp:

                // Only a non-empty OTP reaches VerifyOtpAsync; the server decides whether it
                // matches.
                if (verifyOtpValidity()) {

                    VerifyOtpAsync verifyOtpAsync = new VerifyOtpAsync(OTPVerificationStatusCheck_a24.this);
                    verifyOtpAsync.execute();
                }
                break;


            case R.id.a24_cardView_applicationStages_close:

                // Closes the stages list. The status panel it returns to keeps the texts set at
                // verification.
                visibleView(new View[]{linearLayout_applicationStatus});
                goneView(new View[]{linearLayout_applicationStages});
                break;


            // Each download card passes a document-type code to DownloadNSCDocumentAsync. The same
            // code selects the file-name suffix in saveDocument and the label updated after
            // saving. Returning when offline has the same effect as break, since nothing follows
            // the switch.
            case R.id.a24_cardView_download_feasibilityReport:

                if (!Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                    Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                    return;
                }
                DownloadNSCDocumentAsync downloadNSCDocumentAsync = new DownloadNSCDocumentAsync(OTPVerificationStatusCheck_a24.this, "TFR");
                downloadNSCDocumentAsync.execute();
                break;


            case R.id.a24_cardView_download_sld:

                if (!Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                    Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                    return;
                }
                downloadNSCDocumentAsync = new DownloadNSCDocumentAsync(OTPVerificationStatusCheck_a24.this, "SLD");
                downloadNSCDocumentAsync.execute();
                break;


            case R.id.a24_cardView_download_workOrder:

                if (!Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                    Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                    return;
                }
                downloadNSCDocumentAsync = new DownloadNSCDocumentAsync(OTPVerificationStatusCheck_a24.this, "WO");
                downloadNSCDocumentAsync.execute();
                break;


            case R.id.a24_cardView_download_loadSanctionLetter:

                if (!Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                    Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                    return;
                }
                downloadNSCDocumentAsync = new DownloadNSCDocumentAsync(OTPVerificationStatusCheck_a24.this, "LSL");
                downloadNSCDocumentAsync.execute();
                break;


            case R.id.a24_cardView_download_agreement:

                if (!Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                    Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                    return;
                }
                downloadNSCDocumentAsync = new DownloadNSCDocumentAsync(OTPVerificationStatusCheck_a24.this, "HA");
                downloadNSCDocumentAsync.execute();
                break;


            case R.id.a24_cardView_download_estimateReport:

                if (!Utils.isOnline(OTPVerificationStatusCheck_a24.this)) {
                    Utils.noInternetAlert(OTPVerificationStatusCheck_a24.this);
                    return;
                }
                downloadNSCDocumentAsync = new DownloadNSCDocumentAsync(OTPVerificationStatusCheck_a24.this, "WE");
                downloadNSCDocumentAsync.execute();
                break;
        }
    }


    /**
     * Routes an industrial applicant by status code and finishes this activity on every branch.
     * INCOMPLETE, AS, AFJ and JDR open the upload screen with IS_OTP_VERIFIED false, and OR_ATC,
     * FLS, EGC, PA and WOG open the process screen. Every other code, including ATC and the listed
     * PC and J codes, just closes. A null status makes the String switch throw
     * NullPointerException, so the status must be set first.
     */
    public void onClickIndustrialConsumer() {

        Intent intent = null;
        switch (newConnection.getCurrentStatus()) {

            case "INCOMPLETE":
            case "AS":
            case "AFJ":
            case "JDR":

                intent = new Intent(OTPVerificationStatusCheck_a24.this, UploadNscDocuments_a22.class);
                intent.putExtra("IS_OTP_VERIFIED", false);
                intent.putExtra("NEW_CONNECTION_APPLICANT", newConnection);
                startActivity(intent);
                finish();
                break;


            case "OR_ATC":
            case "FLS":
            case "EGC":
            case "PA":
            case "WOG":

                intent = new Intent(OTPVerificationStatusCheck_a24.this, HTProcessActivity_a23.class);
                intent.putExtra("NEW_CONNECTION_APPLICANT", newConnection);
                startActivity(intent);
                finish();
                break;


            case "ATC":

                finish();
                break;


            case "PC":
            case "JIV":
            case "JIR":
            case "JPV":
            case "JPR":
            case "JDV":

                finish();
                break;


            default:
                finish();
                break;
        }
    }


    /**
     * Routes by status code exactly as onClickIndustrialConsumer does, passing the same extras to
     * the same two screens and finishing in every case.
     */
    public void onClickIndustrialHTDownloads() {

        Intent intent = null;
        switch (newConnection.getCurrentStatus()) {

            case "INCOMPLETE":
            case "AS":
            case "AFJ":
            case "JDR":

                intent = new Intent(OTPVerificationStatusCheck_a24.this, UploadNscDocuments_a22.class);
                intent.putExtra("IS_OTP_VERIFIED", false);
                intent.putExtra("NEW_CONNECTION_APPLICANT", newConnection);
                startActivity(intent);
                finish();
                break;


            case "OR_ATC":
            case "FLS":
            case "EGC":
            case "PA":
            case "WOG":

                intent = new Intent(OTPVerificationStatusCheck_a24.this, HTProcessActivity_a23.class);
                intent.putExtra("NEW_CONNECTION_APPLICANT", newConnection);
                startActivity(intent);
                finish();
                break;


            case "ATC":

                finish();
                break;


            case "PC":
            case "JIV":
            case "JIR":
            case "JPV":
            case "JPR":
            case "JDV":

                finish();
                break;


            default:
                finish();
                break;
        }
    }


    /**
     * Non-industrial routing. The upload group opens the upload screen, PA opens the process
     * screen and then shares the finish below, and every other code only finishes. As in the
     * industrial routing, a null status throws before any branch is taken.
     */
    public void onClickNonIndustrialConsumer() {

        Intent intent = null;
        switch (newConnection.getCurrentStatus()) {

            case "INCOMPLETE":
            case "AS":
            case "AFJ":
            case "JDR":

                intent = new Intent(OTPVerificationStatusCheck_a24.this, UploadNscDocuments_a22.class);
                intent.putExtra("IS_OTP_VERIFIED", false);
                intent.putExtra("NEW_CONNECTION_APPLICANT", newConnection);
                startActivity(intent);
                finish();
                break;


            case "PA":

                intent = new Intent(OTPVerificationStatusCheck_a24.this, HTProcessActivity_a23.class);
                intent.putExtra("NEW_CONNECTION_APPLICANT", newConnection);
                startActivity(intent);
                // falls through to finish()

            case "JIV":
            case "JIR":
            case "JPV":
            case "JPR":
            case "JDV":

                finish();
                break;


            default:
                finish();
                break;
        }
    }


    /**
     * Rejects only empty text. The value is not trimmed, so an entry of spaces is passed on and
     * left to the server to reject.
     */
    public boolean verifyOtpValidity() {

        if (editText_enterOtp.getText() == null || editText_enterOtp.getText().toString().length() == 0) {

            Utils.generalAlert(OTPVerificationStatusCheck_a24.this,
                    "OTP Blank",
                    "OTP can not be left blank.");
            return false;
        }
        return true;
    }


    /**
     * The trimmed request number must be at least six characters. Example: "12345" shows the
     * invalid-number alert, while " 123456 " passes as "123456".
     */
    public boolean checkOtpSentValidity() {

        if (editText_enterRequestNo.getText() == null || editText_enterRequestNo.getText().toString().trim().length() == 0) {

            Utils.generalAlert(OTPVerificationStatusCheck_a24.this,
                    "Request No Blank",
                    "Request No can not be left blank.");
            return false;

        } else if (editText_enterRequestNo.getText().toString().trim().length() < 6) {

            Utils.generalAlert(OTPVerificationStatusCheck_a24.this,
                    "Invalid Request no!",
                    "Kindly enter a valid request no to continue.");
            return false;
        }
        return true;
    }


    /**
     * Asks the server to send an OTP for a request number. On success it moves the screen to OTP
     * entry, prefetches the status catalogue and starts the two-minute resend cooldown. It runs
     * after GetStatusAsync has loaded the applicant, and again from the resend button.
     */
    public class RequestOtpAsync extends AsyncTask<Void, Void, Void> {

        Process_Nsc processNsc = null;
        String requestNo = null, sendResult = null;
        Activity activityContext;
        ProgressDialog progressDialog;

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

            // An "HT" subtype is sent as the literal "HT"; any other subtype, including null or
            // empty, is passed on as it stands.
            if (newConnection.getSelectConnectionSubType() != null
                    && newConnection.getSelectConnectionSubType().length() > 0
                    && newConnection.getSelectConnectionSubType().equals("HT")) {
                sendResult = processNsc.sendOtpToVerifyNscApplicantNew(requestNo, "HT");
            } else {
                sendResult = processNsc.sendOtpToVerifyNscApplicantNew(requestNo, newConnection.getSelectConnectionSubType());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Any response that does not start with "SUCCESS", including null, shows the failure
            // alert and leaves the panels unchanged.
            if (sendResult != null && sendResult.startsWith("SUCCESS")) {

                if (sendResult.startsWith("SUCCESS")) {

                    // Result is colon separated: SUCCESS:<otp>:<status>:<reason parts...>
                    String otp = sendResult.split(":")[1].trim();
                    newConnection.setOtp(otp);
                    // Example: "SUCCESS:4321:AS:Doc:pending" stores OTP "4321" above. The status
                    // "AS" is applied only when the record has no current status yet, so a status
                    // already loaded by GetStatusAsync is kept.
                    if (newConnection.getCurrentStatus() == null || newConnection.getCurrentStatus().length() == 0) {
                        newConnection.setCurrentStatus(sendResult.split(":")[2].trim());
                    }

                    // Joins every field from index 3 on with no separator, dropping the colons.
                    // Example: "SUCCESS:4321:AS:Doc:pending" gives "Docpending". A response with
                    // three or fewer fields gives an empty reason.
                    otpReason = "";
                    for (int i = 0; i < sendResult.split(":").length; i++) {
                        if (i < 3) {
                            continue;
                        } else {
                            otpReason += sendResult.split(":")[i].trim();
                        }
                    }

                    // Clears the old catalogue and fetches a fresh one with showStages false. The
                    // fetch only fills statusList and currentStatusObject for the setStatus
                    // methods and the stages list, without opening the stages panel.
                    statusList = null;
                    GetStatusList getStatusList = new GetStatusList(activityContext);
                    getStatusList.showStages = false;
                    getStatusList.execute();

                    visibleView(new View[]{linearLayout_verifyOtp});
                    goneView(new View[]{linearLayout_enterRequestNo});
                    textView_title.setText("Verify OTP");
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));

                    // Masks all but the characters after the sixth. GetStatusAsync has already
                    // required a ten-character number, so for "1234567890" the alert shows
                    // "XXXXXX7890".
                    final String mobileNo = "XXXXXX" + newConnection.getMobileNo().substring(6);

                    alertDialogShow("SUCCESS!", "OTP Sent Successfully to Mobile No " + mobileNo);
                    if (!sendOtpReq) {
                        sendOtpReq = true;
                    } else {
                        resendOtpReq = true;
                    }

                    // Cancelling the previous timer stops its ticks, and calling its onFinish
                    // directly restores the button's label and colour. The two lines after this
                    // block disable the button again for the new cooldown.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));

                    // Two-minute cooldown that ticks once a second. The label counts down in whole
                    // seconds, e.g. 119 secs then 118 secs, and onFinish re-enables the button for
                    // a resend.
                    countDownTimer = new CountDownTimer(120000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText(getResources().getString(R.string.otpSendingMessage7) + " " + millisUntilFinished / 1000 + " secs");
                        }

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
                }
            } else {
                alertDialogShow("Failed!", "We are facing problem in sending Otp. Please try after some time.");
            }
        }
    }


    /**
     * Sends the typed OTP with the request number to the server. On a "SUCCESS" reply it either
     * opens the filled form, when started with VIEW_FORM true, or shows the status panel filled by
     * one of the setStatus methods.
     */
    public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {

        Process_Update_Services process_update_services = null;
        Activity activityContext;
        ProgressDialog progressDialog;
        String verifyOtp = null;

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

        @Override
        protected Void doInBackground(Void... voids) {
            // The server checks the OTP sent for the request number.
            verifyOtp = new Process_Nsc(activityContext).verifyOtp(newConnection.getRequestNo(), editText_enterOtp.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The constant is compared first, so a null reply from a failed call counts as a
            // failure instead of throwing.
            if ("SUCCESS".equals(verifyOtp)) {

                // With VIEW_FORM true in the launching intent, a verified applicant goes straight
                // to the filled form screen and this activity closes; the status panel is never
                // shown.
                if (getIntent().getBooleanExtra("VIEW_FORM", false)) {
                    Intent intent = new Intent(OTPVerificationStatusCheck_a24.this, NewConnectionFormFilled_a21.class);
                    intent.putExtra(NewConnectionFormFilled_a21.NEW_CONNECTION_APPLICATION_FORM, newConnection);
                    startActivity(intent);
                    finish();
                    return;
                }
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_applicationStatus});
                textView_title.setText("Check Status & Proceed");

                // Picks the status text set. For Industrial, an "HT" subtype or a load above 59
                // uses the industrial texts, a load above 19 up to 59 uses setStatusLoad20To59,
                // and a load up to 19 uses setStatusLoadUpTo19. Other types use only the two load
                // bands. Example: load "19.5" falls in the 20-to-59 set and "19" in the up-to-19
                // set. A non-industrial load above 59 matches no branch, so the texts keep their
                // layout values.
                if (newConnection.getConnectionType().equals("Industrial")) {

                    if (newConnection.getSelectConnectionSubType() != null
                            && newConnection.getSelectConnectionSubType().equals("HT")) {
                        setStatusIndustial();
                    } else if (Double.parseDouble(newConnection.getLoad()) > 59) {
                        setStatusIndustial();
                    } else if (Double.parseDouble(newConnection.getLoad()) > 19
                            && Double.parseDouble(newConnection.getLoad()) <= 59) {
                        setStatusLoad20To59();
                    } else if (Double.parseDouble(newConnection.getLoad()) <= 19) {
                        setStatusLoadUpTo19();
                    }
                } else {
                    if (Double.parseDouble(newConnection.getLoad()) > 19
                            && Double.parseDouble(newConnection.getLoad()) <= 59) {
                        setStatusLoad20To59();
                    } else if (Double.parseDouble(newConnection.getLoad()) <= 19) {
                        setStatusLoadUpTo19();
                    }
                }

            } else {
                Utils.generalAlert(OTPVerificationStatusCheck_a24.this,
                        "Failed!", "OTP validation failed. Kindly enter valid OTP and try again.");
            }
        }
    }


    /**
     * Fills the status panel for HT or high-load industrial applicants from the current status
     * code. It sets a remark, the next-step label and a guide line, showing or hiding the custom
     * remarks as each case needs. The try around the switch catches any exception, such as the
     * NullPointerException a null code raises, prints it and leaves the panel as it was.
     */
    public void setStatusIndustial() {
        try {

            switch (newConnection.getCurrentStatus()) {

                case "INCOMPLETE":

                    visibleView(new View[]{textView_customRemarks1});
                    textView_remarks.setText("Incomplete : Documents Pending for Upload.");
                    textView_nextStepGuide.setText("Applicant is required to Upload necessary Documents to complete Application submission and further New Connection Process to start.");
                    textView_nextStep.setText("Upload Documents");
                    break;


                case "AS":

                    textView_remarks.setText("Application Submitted successfully.");
                    textView_nextStepGuide.setText("Your application is about to be forwarded to our Discom Office local to area where New Connection is desired. Kindly check your application status regularly for updates. ");
                    textView_nextStep.setText("Update Documents");
                    break;


                case "AFJ":

                    textView_remarks.setText("Your application has been forwarded to Local Office.");
                    textView_nextStep.setText("Update Documents");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                case "JDR":

                    visibleView(new View[]{textView_customRemarks1, textView_customRemarks2});
                    // otpReason comes from the OTP send response, so the hold reason shown here is
                    // the one the server sent with the OTP. It is empty when the response had no
                    // fields past the third.
                    textView_remarks.setText("Document Put on hold by Local Office. " + otpReason);
                    textView_customRemarks1.setText("Your application has been put on hold due to document/information wanting. Click 'Upload/Update Documents' below to Update the required Document(s). ");
                    textView_customRemarks2.setText(" \u0906\u092a\u0915\u093e \u0906\u0935\u0947\u0926\u0928 \u0905\u092d\u0940 \u0932\u0902\u092c\u093f\u0924 \u0930\u0916\u093e \u0917\u092f\u093e \u0939\u0948 \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0906\u0935\u0936\u094d\u092f\u0915 \u091c\u093e\u0928\u0915\u093e\u0930\u0940/\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c \u0906\u092a\u0915\u0947 \u0926\u094d\u0935\u0930\u093e \u0928\u0939\u0940\u0902 \u0926\u093f\u092f\u093e \u0917\u092f\u093e \u0939\u0948\u0964 \u0906\u0935\u0936\u094d\u092f\u0915 \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c (\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c\u094b\u0902) \u0915\u094b \u0905\u0926\u094d\u092f\u0924\u0928 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0928\u0940\u091a\u0947 '\u0905\u092a\u0932\u094b\u0921/\u0905\u092a\u0921\u0947\u091f \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c' \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902\u0964 ");
                    textView_nextStep.setText("Update Documents");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                case "OR_ATC":
                case "FLS":

                    textView_remarks.setText("Feasibility Report, Single Line Diagram(SLD) and Load Sanction Letter released.");
                    textView_nextStep.setText("Proceed");
                    textView_nextStepGuide.setText("Click Proceed to Download, View the documents and Accept the documents as directed in next page.");
                    break;


                case "ATC":

                    textView_remarks.setText("Feasibility Report, Single Line Diagram(SLD) and Load Sanction Letter accepted by Applicant.");
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setText("Estimate for the work to be done will now be prepared and uploaded by respective Competent authority at Discom.");
                    break;


                case "EGC":

                    textView_remarks.setText("Estimate for the work done is now available.");
                    textView_nextStep.setText("View & Pay");
                    textView_nextStepGuide.setText("Applicant can now view the Estimate prepared and Pay the estimated amount.");
                    break;


                case "PA":

                    textView_remarks.setText("Payment for Estimate and other charges pending");
                    textView_nextStep.setText("View & Pay");
                    textView_nextStepGuide.setText("Payment for amount payable is pending. Applicant must pay required amount.");
                    break;


                case "PC":

                    textView_remarks.setText("Payment for Estimate generated Received.");
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setText("Work order will now be generated and uploaded by respective Competent authority at Discom.");
                    break;


                case "WOG":

                    textView_remarks.setText("Work Order generated");
                    textView_nextStep.setText("Upload Documents");
                    textView_nextStepGuide.setText("Applicant will now be required to Upload required Documents after work completion.");
                    break;


                case "WCA":
                case "WCD":

                    textView_remarks.setText("Documents required after work completion Uploaded Successfully");
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setText("Documents uploaded will now be verified by Competent authority at Discom.");
                    break;


                case "JIV":

                    textView_remarks.setText("Infrastructure Verification Step completed.");
                    textView_customRemarks1.setText("Now Feasibility Report, Single Line Diagram(SLD) and Load Sanction Letter will be released. Once released, applicant will be able to download and view the documents.");
                    visibleView(new View[]{textView_customRemarks1});
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                case "JDV":

                    visibleView(new View[]{textView_customRemarks1, textView_customRemarks2});
                    textView_remarks.setText("Document Verification Done");
                    textView_customRemarks1.setText("Document Verification Process completed for the Consumer.");
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                // Unlisted codes first get a generic contact message. That message is overwritten
                // by the catalogue description when statusList, fetched by the silent
                // GetStatusList after the OTP send, holds an entry with the same name. If that
                // fetch has not finished or has failed, the generic text stays.
                default:

                    textView_remarks.setText("Contact Discom Office for current status of Application.");
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setVisibility(View.GONE);

                    if (statusList != null && statusList.size() > 0) {
                        for (Status status : statusList) {
                            if (status.getStatusName().equals(newConnection.getCurrentStatus())) {
                                textView_remarks.setText(status.getStatusDescription());
                                textView_nextStep.setText("Close");
                                textView_nextStepGuide.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Status texts for loads up to 19, with fewer listed codes than the industrial set; here PA
     * speaks of NSC charges and JIV says the meter is next. Exceptions, including one from a null
     * status code, are caught and printed.
     */
    public void setStatusLoadUpTo19() {
        try {

            switch (newConnection.getCurrentStatus()) {

                case "INCOMPLETE":

                    visibleView(new View[]{textView_customRemarks1});
                    textView_remarks.setText("Incomplete : Documents Pending for Upload.");
                    textView_nextStepGuide.setText("Applicant is required to Upload necessary Documents to complete Application submission and further New Connection Process to start.");
                    textView_nextStep.setText("Upload Documents");
                    break;


                case "AS":

                    textView_remarks.setText("Application Submitted successfully.");
                    textView_nextStepGuide.setText("Your application is about to be forwarded to our Discom Office local to area where New Connection is desired. Kindly check your application status regularly for updates. ");
                    textView_nextStep.setText("Update Documents");
                    break;


                case "AFJ":

                    textView_remarks.setText("Your application has been forwarded to Local Office.");
                    textView_nextStep.setText("Update Documents");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                case "JDR":

                    visibleView(new View[]{textView_customRemarks1, textView_customRemarks2});
                    textView_remarks.setText("Document Put on hold by Local Office. " + otpReason);
                    textView_customRemarks1.setText("Your application has been put on hold due to document/information wanting. Click 'Upload/Update Documents' below to Update the required Document(s). ");
                    textView_customRemarks2.setText(" \u0906\u092a\u0915\u093e \u0906\u0935\u0947\u0926\u0928 \u0905\u092d\u0940 \u0932\u0902\u092c\u093f\u0924 \u0930\u0916\u093e \u0917\u092f\u093e \u0939\u0948 \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0906\u0935\u0936\u094d\u092f\u0915 \u091c\u093e\u0928\u0915\u093e\u0930\u0940/\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c \u0906\u092a\u0915\u0947 \u0926\u094d\u0935\u0930\u093e \u0928\u0939\u0940\u0902 \u0926\u093f\u092f\u093e \u0917\u092f\u093e \u0939\u0948\u0964 \u0906\u0935\u0936\u094d\u092f\u0915 \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c (\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c\u094b\u0902) \u0915\u094b \u0905\u0926\u094d\u092f\u0924\u0928 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0928\u0940\u091a\u0947 '\u0905\u092a\u0932\u094b\u0921/\u0905\u092a\u0921\u0947\u091f \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c' \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902\u0964 ");
                    textView_nextStep.setText("Update Documents");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                case "PA":

                    textView_remarks.setText("NSC Charges calculated and freezed by Discom. Payment pending");
                    textView_nextStep.setText("View & Pay");
                    textView_nextStepGuide.setText("Payment for amount payable is pending. Applicant must pay required NSC Charges.");
                    break;


                case "JIV":

                    textView_remarks.setText("Infrastructure Verification Step completed.");
                    textView_customRemarks1.setText("Meter will now be installed at premises.");
                    visibleView(new View[]{textView_customRemarks1});
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                default:

                    // The fallback text names the raw status code and is then replaced by the
                    // catalogue description when a statusList entry with that name exists. The
                    // first match ends the search.
                    textView_remarks.setText("Unable to fetch the description of your Application Status Code " + newConnection.getCurrentStatus());
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setVisibility(View.GONE);

                    if (statusList != null && statusList.size() > 0) {
                        for (Status status : statusList) {
                            if (status.getStatusName().equals(newConnection.getCurrentStatus())) {
                                textView_remarks.setText(status.getStatusDescription());
                                textView_nextStep.setText("Close");
                                textView_nextStepGuide.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same status codes and texts as the up-to-19 method, differing only in the JIV
     * follow-up line, which says charges will be calculated next.
     */
    public void setStatusLoad20To59() {
        try {

            switch (newConnection.getCurrentStatus()) {

                case "INCOMPLETE":

                    visibleView(new View[]{textView_customRemarks1});
                    textView_remarks.setText("Incomplete : Documents Pending for Upload.");
                    textView_nextStepGuide.setText("Applicant is required to Upload necessary Documents to complete Application submission and further New Connection Process to start.");
                    textView_nextStep.setText("Upload Documents");
                    break;


                case "AS":

                    textView_remarks.setText("Application Submitted successfully.");
                    textView_nextStepGuide.setText("Your application is about to be forwarded to our Discom Office local to area where New Connection is desired. Kindly check your application status regularly for updates. ");
                    textView_nextStep.setText("Update Documents");
                    break;


                case "AFJ":

                    textView_remarks.setText("Your application has been forwarded to Local Office.");
                    textView_nextStep.setText("Update Documents");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                case "JDR":

                    visibleView(new View[]{textView_customRemarks1, textView_customRemarks2});
                    textView_remarks.setText("Document Put on hold by Local Office. " + otpReason);
                    textView_customRemarks1.setText("Your application has been put on hold due to document/information wanting. Click 'Upload/Update Documents' below to Update the required Document(s). ");
                    textView_customRemarks2.setText(" \u0906\u092a\u0915\u093e \u0906\u0935\u0947\u0926\u0928 \u0905\u092d\u0940 \u0932\u0902\u092c\u093f\u0924 \u0930\u0916\u093e \u0917\u092f\u093e \u0939\u0948 \u0915\u094d\u092f\u094b\u0902\u0915\u093f \u0906\u0935\u0936\u094d\u092f\u0915 \u091c\u093e\u0928\u0915\u093e\u0930\u0940/\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c \u0906\u092a\u0915\u0947 \u0926\u094d\u0935\u0930\u093e \u0928\u0939\u0940\u0902 \u0926\u093f\u092f\u093e \u0917\u092f\u093e \u0939\u0948\u0964 \u0906\u0935\u0936\u094d\u092f\u0915 \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c (\u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c\u094b\u0902) \u0915\u094b \u0905\u0926\u094d\u092f\u0924\u0928 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0928\u0940\u091a\u0947 '\u0905\u092a\u0932\u094b\u0921/\u0905\u092a\u0921\u0947\u091f \u0926\u0938\u094d\u0924\u093e\u0935\u0947\u091c\u093c' \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0947\u0902\u0964 ");
                    textView_nextStep.setText("Update Documents");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                case "PA":

                    textView_remarks.setText("NSC Charges calculated and freezed by Discom. Payment pending");
                    textView_nextStep.setText("View & Pay");
                    textView_nextStepGuide.setText("Payment for amount payable is pending. Applicant must pay required NSC Charges.");
                    break;


                case "JIV":

                    textView_remarks.setText("Infrastructure Verification Step completed.");
                    textView_customRemarks1.setText("NSC Charges will now be calculated and freezed by Discom.");
                    visibleView(new View[]{textView_customRemarks1});
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setVisibility(View.GONE);
                    break;


                default:

                    textView_remarks.setText("Unable to fetch the description of your Application Status Code " + newConnection.getCurrentStatus());
                    textView_nextStep.setText("Close");
                    textView_nextStepGuide.setVisibility(View.GONE);

                    if (statusList != null && statusList.size() > 0) {
                        for (Status status : statusList) {
                            if (status.getStatusName().equals(newConnection.getCurrentStatus())) {
                                textView_remarks.setText(status.getStatusDescription());
                                textView_nextStep.setText("Close");
                                textView_nextStepGuide.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the status catalogue for the applicant's process category, then builds
     * currentStatusObject from the entry matching the current status code. With showStages true,
     * as from the progress button, it opens the stages list. RequestOtpAsync runs it with
     * showStages false only to prefill data.
     */
    public class GetStatusList extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        Process_Update_Services process;
        ProgressDialog progressDialog;
        /**
         * Must be set before execute, because onPostExecute reads it on the UI thread after the
         * fetch.
         */
        boolean showStages = true;

        public GetStatusList(Activity activityContext) {
            this.activityContext = activityContext;
            process = new Process_Update_Services(this.activityContext);
            progressDialog = new ProgressDialog(this.activityContext);
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Status");
            progressDialog.setMessage("A moment while we fetch current status for you...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only an "HT" subtype requests the HT catalogue; every other subtype, including null,
            // gets the LT one.
            if (newConnection.getSelectConnectionSubType() != null && newConnection.getSelectConnectionSubType().equals("HT")) {
                statusList = process.getStatusList("HT", newConnection.getNscProcessCategory());
            } else {
                statusList = process.getStatusList("LT", newConnection.getNscProcessCategory());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On an empty or missing catalogue the alert is shown and currentStatusObject keeps
            // its previous value, so the stages list is not rebuilt.
            if (statusList == null || statusList.size() == 0) {
                Utils.generalAlert(activityContext, "Process Error", "Sorry, we could not download complete list of Status at the moment. Please try again.");
                return;
            }

            // Starts from the bare status name and copies type, category, order and description
            // from the first catalogue entry with the same name. If none matches, only the name is
            // set.
            currentStatusObject = new jalbelio.suvidha.org.data.Status();
            currentStatusObject.setStatusName(newConnection.getCurrentStatus());

            for (jalbelio.suvidha.org.data.Status status : statusList) {
                if (status.getStatusName().equals(currentStatusObject.getStatusName())) {
                    currentStatusObject.setStatusType(status.getStatusType());
                    currentStatusObject.setStatusCategory(status.getStatusCategory());
                    currentStatusObject.setStatusOrder(status.getStatusOrder());
                    currentStatusObject.setStatusDescription(status.getStatusDescription());
                    break;
                }
            }

            if (showStages) {
                setStatusStagesList();
            }
        }
    }


    /**
     * Builds the stage list shown in the recycler view from statusList and currentStatusObject, so
     * GetStatusList must have succeeded first.
     */
    public void setStatusStagesList() {
        List<Status> statusList_forRecyclerView = new ArrayList<>();

        for (Status status : statusList) {
            // The combined test holds only when the order equals the current order. At that order,
            // only the entry named like the current status is kept. At any other order, an entry
            // is kept only if its type is "VERIFIED". Example: current JDR at order 3, with AS (1,
            // VERIFIED), JDR (3), JDV (3, VERIFIED) and PA (5, not VERIFIED), keeps AS and JDR.
            if (status.getStatusOrder() >= currentStatusObject.getStatusOrder()
                    && status.getStatusOrder() <= currentStatusObject.getStatusOrder()) {
                if (status.getStatusOrder() == currentStatusObject.getStatusOrder()) {
                    if (status.getStatusName().equals(currentStatusObject.getStatusName())) {
                        statusList_forRecyclerView.add(status);
                    }
                } else if (status.getStatusOrder() > currentStatusObject.getStatusOrder()) {
                    if (status.getStatusType().equals("VERIFIED")) {
                        statusList_forRecyclerView.add(status);
                    }
                }
            } else {
                if (status.getStatusType().equals("VERIFIED")) {
                    statusList_forRecyclerView.add(status);
                }
            }
        }

        // Sort stages by ascending status order
        if (statusList_forRecyclerView.size() > 0) {

            // Orders stages ascending by statusOrder, so orders 5, 1, 3 become 1, 3, 5. Equal
            // orders compare as 0, and Collections.sort is stable, so they keep their catalogue
            // order.
            Collections.sort(statusList_forRecyclerView, new Comparator<Status>() {
                @Override
                public int compare(Status status1, Status status2) {

                    return status1.getStatusOrder() - status2.getStatusOrder();
                }
            });
        }

        // A new adapter and layout manager are set on each call, so reopening the stages panel
        // always shows the list built from the latest catalogue.
        statusListAdapter = new StatusListAdapter(statusList_forRecyclerView);
        recyclerView_applicationStages.setAdapter(statusListAdapter);
        layoutManager = new LinearLayoutManager(OTPVerificationStatusCheck_a24.this);
        recyclerView_applicationStages.setLayoutManager(layoutManager);

        visibleView(new View[]{linearLayout_applicationStages});
        goneView(new View[]{linearLayout_applicationStatus});
    }


    /**
     * Shows each stage with a marker chosen by comparing its order with currentStatusObject.
     */
    public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.ListViewHolder> {

        List<Status> statusArrayList = new ArrayList<>();

        public StatusListAdapter(List<Status> statusList) {
            this.statusArrayList = statusList;
        }

        @NonNull
        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.status_item_i1, parent, false);

            // The holder wraps the card inside the inflated item layout, and onBindViewHolder
            // looks up the text and icon views through that card.
            CardView cardView_container = view.findViewById(R.id.i1_cardView_container);
            ListViewHolder listViewHolder = new ListViewHolder(cardView_container);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

            CardView cardView = holder.cardView;
            Status status = statusArrayList.get(position);

            TextView textView_name = cardView.findViewById(R.id.i1_textView_name);
            ImageView imageView_symbol_status = cardView.findViewById(R.id.i1_imageView_symbol);
            // The icon is made visible first, because a recycled row may still carry the GONE set
            // for a later stage.
            imageView_symbol_status.setVisibility(View.VISIBLE);

            // Earlier stages get a green check. The current stage gets a green check if VERIFIED
            // and a red cross otherwise. Later stages show only their description with the icon
            // hidden.
            if (status.getStatusOrder() < currentStatusObject.getStatusOrder()) {

                textView_name.setText(status.getStatusDescription());
                textView_name.setTextColor(getResources().getColor(R.color.black));
                imageView_symbol_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));

            } else if (status.getStatusOrder() == currentStatusObject.getStatusOrder()) {

                if (status.getStatusName().equals(currentStatusObject.getStatusName())) {

                    if (status.getStatusType().equals("VERIFIED")) {

                        textView_name.setText(status.getStatusDescription());
                        textView_name.setTextColor(getResources().getColor(R.color.black));
                        imageView_symbol_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
                    } else {

                        textView_name.setText(status.getStatusDescription());
                        textView_name.setTextColor(getResources().getColor(R.color.black));
                        imageView_symbol_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_red));
                    }
                }
            } else if (status.getStatusOrder() > currentStatusObject.getStatusOrder()) {

                textView_name.setText(status.getStatusDescription());
                imageView_symbol_status.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return statusArrayList.size();
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;

            public ListViewHolder(CardView cardView) {
                super(cardView);
                this.cardView = cardView;
            }
        }
    }


    /**
     * Looks up the applicant record for the typed request number. When the record carries a
     * ten-character mobile number, it becomes the current record and RequestOtpAsync is chained.
     * Otherwise the record is reset and an alert is shown.
     */
    public class GetStatusAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        Process_Nsc processNsc = null;
        String requestNo;
        ProgressDialog progressDialog;
        NewConnectionApplicant newConnectionApplicant = null;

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

            // Runs off the UI thread. newConnection is replaced here only for a valid record, and
            // onPostExecute repeats the same check to decide which path to take.
            newConnectionApplicant = processNsc.getNscApplicantRequestStatus(requestNo);

            if (newConnectionApplicant != null) {
                if (newConnectionApplicant.getMobileNo() != null && newConnectionApplicant.getMobileNo().trim().length() == 10) {
                    newConnection = newConnectionApplicant;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (newConnectionApplicant == null
                    || newConnectionApplicant.getMobileNo() == null
                    || newConnectionApplicant.getMobileNo().trim().length() != 10) {

                // Discards any earlier record so the request-number shortcut in onClick cannot
                // reuse old data after a failed lookup.
                newConnection = new NewConnectionApplicant();
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setCancelable(false);
                builder.setTitle("Invalid Request");
                builder.setMessage("We are unable to validate your Request No. Kindly enter correct request no or try again after sometime");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = builder.create();
                alertDialogAllMessages.show();

            } else {

                // Stamps the typed number on the loaded record and shows it on both the OTP and
                // status panels before asking for the OTP.
                newConnection.setRequestNo(requestNo);
                textView_applicationStatus_requestNo.setText(newConnection.getRequestNo());
                textView_verifyOtp_requestNo.setText(newConnection.getRequestNo());

                String requestNo = newConnection.getRequestNo();
                RequestOtpAsync requestOtpAsync = new RequestOtpAsync(OTPVerificationStatusCheck_a24.this, requestNo);
                requestOtpAsync.execute();
            }
        }
    }


    /**
     * Downloads one document for the current request, keyed by a type code, and saves it as a PDF.
     * For the types with a stored path, it then opens the file. Any exception during the download
     * leaves the result null, which leads to the retry dialog.
     */
    public class DownloadNSCDocumentAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        Process_Nsc process;
        String downloadedDocument = null, docType = null;
        ProgressDialog progressDialog;

        public DownloadNSCDocumentAsync(Activity activityContext, String docType) {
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
        protected Void doInBackground(Void... voids) {

            try {
                downloadedDocument = process.downloadDocument(newConnection.getRequestNo(), docType);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null or empty reply offers Retry, which starts a fresh task for the same type
            // code.
            if (downloadedDocument == null || downloadedDocument.length() == 0) {
                generalAlertDownloadDocumentRetry(OTPVerificationStatusCheck_a24.this, "Error!", "We are unable to download Document, press 'Retry' attempt download again", docType);
            } else {
                // saveDocument fills the downloadFileNameToShow field read by the label below, so
                // it must run before the switch. A failed save shows nothing.
                boolean isSaved = saveDocument(downloadedDocument, docType, null);

                if (isSaved) {
                    switch (docType) {
                        case "TFR":
                            textView_dowloadFilePathTFR.setText("File downloaded to Downloads/" + downloadFileNameToShowTFR);
                            break;

                        case "SLD":
                            textView_dowloadFilePathSLD.setText("File downloaded to Downloads/" + downloadFileNameToShowSLD);
                            break;

                        case "WO":
                            textView_dowloadFilePathWorkOrder.setText("File downloaded to Downloads/" + downloadFileNameToShowWorkOrder);
                            break;

                        case "WE":
                            textView_dowloadFilePathEstimate.setText("File downloaded to Downloads/" + downloadFileNameToShowEstimate);
                            break;

                        case "LSL":
                            textView_dowloadFilePathLSL.setText("File downloaded to Downloads/" + downloadFileNameToShowLSL);
                            break;

                        case "HA":
                            textView_dowloadFilePathAgreement.setText("File downloaded to Downloads/" + downloadFileNameToShowAgreement);
                            break;
                    }

                    openFile(docType);
                }
            }
        }
    }


    /**
     * Error dialog for a document download: Retry dismisses it and starts a new
     * DownloadNSCDocumentAsync for the same type, while Cancel only dismisses. It is stored in
     * alertDialogAllMessages so the button handlers can dismiss it.
     */
    public void generalAlertDownloadDocumentRetry(Context context, String title, String message, String docType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                new DownloadNSCDocumentAsync(OTPVerificationStatusCheck_a24.this, docType).execute();
            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }


    /**
     * Same dialog pattern for a failed catalogue fetch. Retry starts GetStatusList with showStages
     * true, so a successful fetch opens the stages list.
     */
    public void generalAlertStatusDownloadRetry(Context context, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                new GetStatusList(OTPVerificationStatusCheck_a24.this).execute();
            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }


    /**
     * Decodes the Base64 text into bytes and writes them to a PDF named from the request number,
     * today's ddMMyy stamp and a per-type suffix; request "123456" with TFR gives
     * "123456_<ddMMyy>_FR.pdf". Returns true only when the whole write finishes. Any exception,
     * including malformed Base64 rejected by Base64.decode, is printed and yields false.
     */
    public boolean saveDocument(String document, String docType, File dir) {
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

                case "WO":
                    downloadFileName = newConnection.getRequestNo() + "_" + new SimpleDateFormat("ddMMyy").format(new Date()) + "_Order.pdf";
                    downloadFileNameToShowWorkOrder = downloadFileName;
                    break;

                case "WE":
                    downloadFileName = newConnection.getRequestNo() + "_" + new SimpleDateFormat("ddMMyy").format(new Date()) + "_Estimate.pdf";
                    downloadFileNameToShowEstimate = downloadFileName;
                    break;

                case "LSL":
                    downloadFileName = newConnection.getRequestNo() + "_" + new SimpleDateFormat("ddMMyy").format(new Date()) + "_LSL.pdf";
                    downloadFileNameToShowLSL = downloadFileName;
                    break;

                case "HA":
                    downloadFileName = newConnection.getRequestNo() + "_" + new SimpleDateFormat("ddMMyy").format(new Date()) + "_Agreement.pdf";
                    downloadFileNameToShowAgreement = downloadFileName;
                    break;
            }

            // Utils.createPdfFile decides the location; only TFR, SLD and LSL record its path for
            // openFile.
            File file = Utils.createPdfFile(downloadFileName);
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
            }

            // try-with-resources closes the output stream even when decoding or writing throws.
            // The copy runs in 1024-byte chunks, so 2500 decoded bytes are written as 1024, 1024
            // and 452.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] pdfAsBytes = Base64.decode(document.getBytes(), Base64.DEFAULT);
                InputStream targetStream = new ByteArrayInputStream(pdfAsBytes);

                byte[] buffer = new byte[1024];
                int byteCount = 0;

                while ((byteCount = targetStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteCount);
                }

                targetStream.close();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Opens a saved PDF in an external viewer, using the path recorded by saveDocument for the
     * same type code.
     */
    public void openFile(String docType) {

        String filePath = null;
        switch (docType) {

            case "TFR":
                filePath = downloadFilePathTFR;
                break;
            case "SLD":
                filePath = downloadFilePathSLD;
                break;
            case "LSL":
                filePath = downloadFilePathLSL;
                break;
        }

        // Only TFR, SLD and LSL keep a stored path
        if (filePath == null) {
            return;
        }

        File file = new File(filePath);
        // Checks the file still exists at the stored path before opening it; if not, the user sees
        // a short toast.
        if (!file.exists()) {
            Log.e("HTProcessActivity", "File does not exist");
            Toast.makeText(OTPVerificationStatusCheck_a24.this, "File does not exist", Toast.LENGTH_SHORT).show();
            return;
        }

        // Utils.getFileUri builds the Uri, and the read-permission flag lets the receiving viewer
        // read it. ActivityNotFoundException, thrown when no app handles PDFs, is caught, so the
        // tap then does nothing.
        Uri uri = Utils.getFileUri(OTPVerificationStatusCheck_a24.this, file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.setDataAndType(uri, "application/pdf");

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-cancelable message dialog with a single OK. It is kept in the shared
     * alertDialogAllMessages field, and OK dismisses whatever that field holds at the time. That
     * is this dialog as long as no other is created while it is open.
     */
    public void alertDialogShow(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(OTPVerificationStatusCheck_a24.this);
        builder.setCancelable(false);
        builder.setTitle(title);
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
     * Shows every view in the array; a null or empty array does nothing. invisibleView and
     * goneView below follow the same rule, differing only in whether the hidden view keeps its
     * space (INVISIBLE) or not (GONE).
     */
    public void visibleView(View[] views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }


    public void invisibleView(View[] views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }


    public void goneView(View[] views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Back steps out of the stages list or the document panel to the status panel; from any other
     * panel it closes the activity.
     */
    @Override
    public void onBackPressed() {

        if (linearLayout_applicationStages.getVisibility() == View.VISIBLE) {

            goneView(new View[]{linearLayout_applicationStages});
            visibleView(new View[]{linearLayout_applicationStatus});
        } else if (linearLayout_htDocuments.getVisibility() == View.VISIBLE) {

            goneView(new View[]{linearLayout_htDocuments});
            visibleView(new View[]{linearLayout_applicationStatus});
        } else {

            finish();
        }
    }
}
