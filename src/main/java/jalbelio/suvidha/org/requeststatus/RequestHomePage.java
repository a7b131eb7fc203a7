/*
 * Activity that looks up a new-connection request by its request number and shows how far the
 * application has progressed. A Get Status click validates the typed number, clears the previous
 * result with resetAll, and starts GetStatusAsync, which fetches a NewConnection through
 * Process_Nsc on a background thread. Back on the UI thread, onPostExecute marks the passed stages
 * with setStatus and fills the detail fields with populateStatusFields, or shows a failure dialog.
 * The activity and its inner task share the view fields, requestNo, and the dialog fields, and
 * onDestroy cancels any task still held in getStatusAsync. The Complete Application button hands
 * requestNo and remarks on to NewConnectionEditForm and closes this screen.
 */
package jalbelio.suvidha.org.requeststatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnection;
import jalbelio.suvidha.org.util.Utils;

/**
 * Both buttons register this activity as their listener, so every click is routed through the
 * single onClick below.
 */
public class RequestHomePage extends AppCompatActivity implements View.OnClickListener {

    Button button_completeApplication, button_getStatus;
    LinearLayout linearLayout_getStatus;
    LinearLayout linearLayout_khataKhesra;
    TextView textView_khataNo, textView_khesraNo;
    EditText editText_requestNo;
    /**
     * requestNo is assigned only in onClick, after the typed number passes validation, so it stays
     * null until a Get Status click gets that far.
     */
    String requestNo, remarks;
    /**
     * One view per processing stage, from submission to billing; setStatus ticks them and resetAll
     * crosses them.
     */
    TextView textView_nsc_applicationSubmitted, textView_nsc_applicationVerifiedCRU, textView_nsc_documentVerifiedLocalOffice, textView_nsc_duesVerification, textView_nsc_technicalFeasibility, textView_nsc_meterInstalled, textView_nsc_meterApproved, textView_nsc_addedToBilling;
    TextView textView_nsc_requestNo, textView_nsc_applicationStatus, textView_nsc_remarks, textView_nsc_applicantName, textView_nsc_address, textView_nsc_mobileNo, textView_nsc_ackNo, textView_nsc_fathersName, textView_nsc_divisionName, textView_nsc_sectionName, textView_nsc_subDivisionName, textView_nsc_connType;
    AlertDialog alertDialogAllMessages;
    /**
     * Holds the most recently started lookup so that onDestroy can cancel it and close its
     * progress dialog.
     */
    GetStatusAsync getStatusAsync;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_home_page_a9);

        button_completeApplication = findViewById(R.id.a9_button_completeApplication);
        button_getStatus = findViewById(R.id.a9_button_getStatus);
        linearLayout_getStatus = findViewById(R.id.a9_linearLayout_getNewConnectionStatus);
        linearLayout_khataKhesra = findViewById(R.id.a9_linearLayout_khataKhesra);
        textView_khataNo = findViewById(R.id.a9_textView_khataNo);
        textView_khesraNo = findViewById(R.id.a9_textView_khesraNo);

        editText_requestNo = findViewById(R.id.a9_editText_enterRequestNo);

        textView_nsc_applicationSubmitted = findViewById(R.id.a9_textView_nsc_applicationSubmitted);
        textView_nsc_applicationVerifiedCRU = findViewById(R.id.a9_textView_nsc_applicationVerified);
        textView_nsc_documentVerifiedLocalOffice = findViewById(R.id.a9_textView_nsc_verifiedByLocalOffice);
        textView_nsc_duesVerification = findViewById(R.id.a9_textView_nsc_duesVerification);
        textView_nsc_technicalFeasibility = findViewById(R.id.a9_textView_nsc_technicalFeasibility);
        textView_nsc_meterInstalled = findViewById(R.id.a9_textView_nsc_meterInstalled);
        textView_nsc_meterApproved = findViewById(R.id.a9_textView_nsc_meterVerified);
        textView_nsc_addedToBilling = findViewById(R.id.a9_textView_nsc_addedToBilling);

        textView_nsc_applicationStatus = findViewById(R.id.a9_textView_nsc_status);
        textView_nsc_remarks = findViewById(R.id.a9_textView_nsc_reason);
        textView_nsc_applicantName = findViewById(R.id.a9_textView_nsc_name);
        textView_nsc_address = findViewById(R.id.a9_textView_nsc_address);
        textView_nsc_mobileNo = findViewById(R.id.a9_textView_nsc_mobileNo);
        textView_nsc_ackNo = findViewById(R.id.a9_textView_nsc_ackNo);
        textView_nsc_fathersName = findViewById(R.id.a9_textView_nsc_fathersName);
        textView_nsc_divisionName = findViewById(R.id.a9_textView_nsc_divisionName);
        textView_nsc_sectionName = findViewById(R.id.a9_textView_nsc_sectionName);
        textView_nsc_subDivisionName = findViewById(R.id.a9_textView_nsc_subdivisionName);
        textView_nsc_connType = findViewById(R.id.a9_textView_nsc_connType);
        textView_nsc_requestNo = findViewById(R.id.a9_textView_requestNo);

        // The results panel and the khata/khesra row stay hidden until a lookup succeeds, and the
        // khata/khesra row is shown only for Agriculture connections.
        linearLayout_getStatus.setVisibility(View.GONE);
        linearLayout_khataKhesra.setVisibility(View.GONE);

        button_getStatus.setOnClickListener(this);
        button_completeApplication.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the background fetch, and a cancelled AsyncTask does not run
        // onPostExecute, so its progress dialog has to be closed here.
        if (getStatusAsync != null) {
            getStatusAsync.cancel(true);
            if (getStatusAsync.progressDialog != null && getStatusAsync.progressDialog.isShowing()) {
                getStatusAsync.progressDialog.dismiss();
            }
            getStatusAsync = null;
        }
        super.onDestroy();
    }

    /**
     * Only ever sets green ticks and never clears one, so it relies on resetAll having crossed
     * every stage first. Example: "JIV" enters at technical feasibility and falls through to mark
     * five of the eight stages, leaving meter installed, meter approved and billing crossed. A
     * rejection code enters one stage earlier than its matching pass code: "JDR" ticks only the
     * submitted and CRU stages, so document verification stays crossed. Codes not listed, such as
     * "INCOMPLETE", tick nothing. A null code would throw here, which onPostExecute rules out
     * beforehand.
     */
    public void setStatus(String currentStatus) {
        // Cases fall through on purpose: every stage up to the current one is marked as passed
        switch (currentStatus) {

            case "C":
                textView_nsc_addedToBilling.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
            case "JMV":
                textView_nsc_meterApproved.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
            case "MIV":
                textView_nsc_meterInstalled.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
            case "JIV":
                textView_nsc_technicalFeasibility.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
            case "JIR":
            case "JPV":
                textView_nsc_duesVerification.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
            case "JPR":
            case "JDV":
                textView_nsc_documentVerifiedLocalOffice.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
            case "AFJ":
            case "JDR":
                textView_nsc_applicationVerifiedCRU.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
            case "AS":
                textView_nsc_applicationSubmitted.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);

        }
    }

    /**
     * Returns the screen to its empty state (every stage crossed, every detail "NA", khata row
     * hidden) so that nothing from an earlier lookup remains when a new one shows only partial
     * ticks.
     */
    public void resetAll() {
        textView_nsc_addedToBilling.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_cross_red), null, null);
        textView_nsc_meterApproved.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_cross_red), null, null);
        textView_nsc_meterInstalled.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_cross_red), null, null);
        textView_nsc_technicalFeasibility.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_cross_red), null, null);
        textView_nsc_duesVerification.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_cross_red), null, null);
        textView_nsc_documentVerifiedLocalOffice.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_cross_red), null, null);
        textView_nsc_applicationVerifiedCRU.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_cross_red), null, null);
        textView_nsc_applicationSubmitted.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_cross_red), null, null);

        textView_nsc_applicationStatus.setText("NA");
        textView_nsc_remarks.setText("NA");
        textView_nsc_applicantName.setText("NA");
        textView_nsc_address.setText("NA");
        textView_nsc_mobileNo.setText("NA");
        textView_nsc_ackNo.setText("NA");
        textView_nsc_fathersName.setText("NA");
        textView_nsc_divisionName.setText("NA");
        textView_nsc_sectionName.setText("NA");
        textView_nsc_subDivisionName.setText("NA");
        textView_nsc_connType.setText("NA");
        textView_khataNo.setText("NA");
        textView_khesraNo.setText("NA");
        linearLayout_khataKhesra.setVisibility(View.GONE);

    }

    /**
     * Maps the status code to readable text and copies the record's details into the views. A
     * status code not listed here leaves the "NA" set by resetAll in place.
     */
    public void populateStatusFields(NewConnection nc) {

        switch (nc.getCurrentStatus()) {
            case "INCOMPLETE":
                textView_nsc_applicationStatus.setText("Application Incomplete");
                break;
            case "AS":
                textView_nsc_applicationStatus.setText("Application Submitted");
                break;
            case "AFJ":
                textView_nsc_applicationStatus.setText("Application forwarded to Local Supply Office");
                break;
            case "JDV":
                textView_nsc_applicationStatus.setText("Document Verification Passed");
                break;
            case "JPV":
                textView_nsc_applicationStatus.setText("Dues Verification Passed");
                break;
            case "JIV":
                textView_nsc_applicationStatus.setText("Technical Feasibility Passed");
                break;
            case "MIV":
                textView_nsc_applicationStatus.setText("Meter Installed");
                break;
            case "JMV":
                textView_nsc_applicationStatus.setText("Installed Meter Verified by JE");
                break;
            case "JDR":
                textView_nsc_applicationStatus.setText("Document Verification Failed");
                break;
            case "JPR":
                textView_nsc_applicationStatus.setText("Dues Verification Failed");
                break;
            case "JIR":
                textView_nsc_applicationStatus.setText("Technical Feasibility Failed");
                break;
            case "C":
                textView_nsc_applicationStatus.setText("Completed");
                break;
        }

        textView_nsc_remarks.setText(nc.getRemarks());
        textView_nsc_applicantName.setText(nc.getName());
        textView_nsc_address.setText(nc.getAddress());
        textView_nsc_mobileNo.setText(Long.toString(nc.getMobileNo()));
        textView_nsc_ackNo.setText(nc.getAckNo());
        textView_nsc_fathersName.setText(nc.getFather_husbandName());
        textView_nsc_divisionName.setText(nc.getDivisionName());
        textView_nsc_sectionName.setText(nc.getSectionName());
        textView_nsc_connType.setText(nc.getConnectionType());
        textView_nsc_requestNo.setText(nc.getRequestNo());
        textView_nsc_subDivisionName.setText(nc.getSubDivisionName());

        // The comparison ignores case. For any other connection type the khata/khesra row keeps
        // the hidden state set by resetAll.
        if (nc.getConnectionType().equalsIgnoreCase("Agriculture")) {
            linearLayout_khataKhesra.setVisibility(View.VISIBLE);
            textView_khataNo.setText(nc.getKhataNo());
            textView_khesraNo.setText(nc.getKhesraNo());
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // finish() takes this screen off the back stack, so leaving the edit form does not
            // return here.
            case R.id.a9_button_completeApplication:
                Intent intent = new Intent(RequestHomePage.this, NewConnectionEditForm.class);
                intent.putExtra("REMARKS", remarks);
                intent.putExtra("REQUEST_NO", requestNo);
                startActivity(intent);
                finish();
                break;

            case R.id.a9_button_getStatus:
                // The number must be non-blank and at least six characters after trimming. For
                // example, "  12345 " trims to five characters and gets the invalid-number alert,
                // with no lookup started.
                if (editText_requestNo.getText() == null || editText_requestNo.getText().toString().trim().length() == 0) {
                    Utils.generalAlert(RequestHomePage.this, "Request no Blank!", "Request no can not be left blank. Kindly fill a valid request no to continue.");
                    return;
                } else if (editText_requestNo.getText().toString().trim().length() < 6) {
                    Utils.generalAlert(RequestHomePage.this, "Invalid Request no!", "Kindly enter a valid request no to continue.");
                    return;
                }
                // The value is stored as typed, including any surrounding spaces; only the checks
                // above use the trimmed text.
                requestNo = editText_requestNo.getText().toString();
                // Cleared before the network check, so an offline attempt also leaves the display
                // reset.
                resetAll();
                // When offline, no task is created and getStatusAsync keeps its previous
                // reference.
                if (Utils.isOnline(this)) {
                    getStatusAsync = new GetStatusAsync(this, requestNo);
                    getStatusAsync.execute();
                } else
                    Utils.noInternetAlert(this);
                break;
        }
    }

    /**
     * Non-static inner class, so its callbacks can call the activity's methods and write its
     * fields directly.
     */
    public class GetStatusAsync extends AsyncTask<Void, Void, Void> {

        Process_Nsc processNsc = null;
        NewConnection newConnection = null;
        ProgressDialog progressDialog;
        Activity activityContext;
        String requestNo;

        public GetStatusAsync(Activity ctxt, String requestNo) {
            this.activityContext = ctxt;
            // The Process_Nsc instance is built in the constructor, on the calling thread, before
            // execute starts the background work.
            processNsc = new Process_Nsc(this.activityContext);
            this.requestNo = requestNo;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            // Not cancelable, so the user cannot interact with the form while the lookup runs. It
            // is dismissed in onPostExecute, or in onDestroy if the screen goes away first.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Getting Status");
            progressDialog.setMessage("A moment while we fetch application status...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread, so the result is only stored in a field here; the views are
            // touched later in onPostExecute.
            newConnection = processNsc.getNscRequestStatus(requestNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Both the record and its status code must be present. A null status would make the
            // switch statements in setStatus and populateStatusFields throw, so that case goes to
            // the failure dialog instead.
            if (newConnection != null && newConnection.getCurrentStatus() != null) {
                linearLayout_getStatus.setVisibility(View.VISIBLE);
                // populateStatusFields shows the request number from the record, so the number
                // that was queried is copied onto it first.
                newConnection.setRequestNo(requestNo);
                setStatus(newConnection.getCurrentStatus());
                // For "JDR" the remarks are replaced with English guidance followed by Hindi
                // guidance, with the server's remarks appended after each, so they appear twice.
                // This has to come before populateStatusFields, which reads the remarks.
                if (newConnection.getCurrentStatus().equalsIgnoreCase("JDR")) {
                    newConnection.setRemarks("Your application has been put on hold due to document/information wanting. Please goto 'Edit New Connection Application' under New Connection Services in Suvidha App only with your request number and enter required information after OTP validation. " + newConnection.getRemarks() + " आपका आवेदन अभी लंबित रखा गया है क्योंकि आवश्यक जानकारी/दस्तावेज आपके द्वरा नहीं दिया गया है। कृपया अपने रिक्वेस्ट नंबर के साथ सुविधा ऐप में ही 'नए विद्युत् सम्बंधित आवेदन में बदलाव करे / अपना आवेदन पूरा करें' के विकल्प में जाएँ एवं ओटीपी सत्यापन के बाद आवश्यक जानकारी दर्ज करें। " + newConnection.getRemarks());
                }
                populateStatusFields(newConnection);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setCancelable(false);
                builder.setMessage("We are facing problem in fetching status of your application at this time. Please try again after some time.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Closes the dialog through the activity field, which holds the dialog
                        // created just below by the time the button can be pressed.
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = builder.create();
                alertDialogAllMessages.show();
            }
        }
    }
}
