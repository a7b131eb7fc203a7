package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.util.Utils;

/**
 * The activity owns the cards, status views and spinners that SendImageAsync updates when each
 * upload finishes.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener{
    AlertDialog alertBasicDetailsSubmit;
    AlertDialog alertDialogBasicDetailsSubmit;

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

        /**
         * picFlag chooses the image slot and docId is passed unchanged to uploadImageNsc. The
         * progress dialog is built here but only shown in onPreExecute.
         */
        public SendImageAsync(Activity context, java.lang.String picFlag, java.lang.String docId) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            this.picFlag = picFlag;
            this.docId = docId;
            // The task keeps the NewConnection the activity held when the task was built.
            // Assigning a new object to newConnection afterwards does not reach a task that
            // already exists.
            newConnectionAsync = newConnection;
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setTitle("Uploading!");
            progressDialog.setMessage("Please wait while image is uploading....");
        }

        @Override
        protected void onPreExecute() {
            Log.v("SendImageNSC", "************************"+picFlag+"*******"+docId+"******************");

            progressDialog.show();

            // picFlag must not be null, since a switch on a null String throws
            // NullPointerException. Each flag maps to index 1 to 6 of the imageUploaded and
            // uploadAttempts arrays, so those arrays need at least seven entries. These flags
            // never use index 0.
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
            // Connectivity is checked before validation, so an offline device always reports
            // NO_INTERNET, even when the request would also be invalid.
            if(!Utils.isOnline(activityContext)) {
                isInternetNotAvailable = true;
                resultUpload = "NO_INTERNET";
                return null;
            }

            if(!checkValidUpload()) {
                resultUpload = "INVALID_REQUEST";
                return null;
            }

            resultUpload = uploadImageNsc(newConnectionAsync, picFlag, docId);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog is dismissed before any early return, so it never stays on
            // screen after the task ends.
            if(progressDialog.isShowing()) progressDialog.dismiss();

            // A null result from uploadImageNsc counts as a failed attempt, like any reply other
            // than SUCCESS. SUCCESS is compared ignoring case, while the two local codes must
            // match exactly.
            if(resultUpload == null) {
                newConnectionAsync.getImageUploaded()[picNumber] = false;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            }

            else if(resultUpload != null && !resultUpload.equalsIgnoreCase("SUCCESS")) {
                // The two local codes return before the attempt counter moves, so an offline or
                // rejected request never uses up one of the ten attempts. They also skip the
                // status views and the completion check below.
                if(resultUpload.equals("INVALID_REQUEST")) {
                    Utils.generalAlert(activityContext, "Request Failed", "A validation check failed while uploading the image!");
                    return;
                }
                else if(resultUpload.equals("NO_INTERNET")) {
                    Utils.noInternetAlert(activityContext);
                    return;
                }
                newConnectionAsync.getImageUploaded()[picNumber] = false;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            }

            else if(resultUpload != null && resultUpload.equalsIgnoreCase("SUCCESS")) {
                // Success also advances the counter, so it counts every server attempt, not only
                // failures. For example, two failures and then a success leave it at 3.
                newConnectionAsync.getImageUploaded()[picNumber] = true;
                newConnectionAsync.getUploadAttempts()[picNumber]++;
            }

            // Every outcome that reaches this point makes the image's status view visible. Success
            // hides the upload card. Failure shows the take and delete cards again, so the image
            // can be retaken or removed.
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
                        // A failed ID proof upload unlocks the ID proof type spinner again.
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
                        // Slot 6 is tested for null before it is unboxed, since negating a null
                        // Boolean would throw. The address proof spinner is re-enabled only while
                        // the second address proof is not marked uploaded, so once page two is
                        // accepted a failed page one leaves the proof type locked.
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
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                View view = View.inflate(NewConnectionEntryForm_a2.this, R.layout.nsc_app_submission_d9, null);
                builder.setView(view);
                builder.setCancelable(false);

                Button button = view.findViewById(R.id.d9_button_submit);
                // The request number is written to the activity's textView_requestNo, not to a
                // view inside the inflated submission layout.
                textView_requestNo.setText("Request No : "+newConnection.getRequestNo());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertBasicDetailsSubmit.dismiss();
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
            // picNumber is set in onPreExecute, which runs on the UI thread before doInBackground,
            // so it is ready here. A flag outside the six known values leaves it at 0, no case
            // matches, and the method returns true.
            switch (picNumber) {
                case 1:
                    // Only an explicit false lets the upload go ahead; both null and true reject
                    // it. A slot therefore has to be set to false before its first upload, and an
                    // image already marked uploaded is never sent again.
                    if(newConnectionAsync.getImageUploaded()[picNumber] == null || (newConnectionAsync.getImageUploaded()[picNumber] != null && newConnectionAsync.getImageUploaded()[picNumber])) return false;
                    if(newConnectionAsync.getApplicantPhoto() == null || newConnectionAsync.getApplicantPhoto().length() == 0) {
                        Log.v("NewConnEntryForm", "**********Upload Image Async Applicant Photo is NULL*****");
                        return false;
                    }
                    // Counter values 0 to 9 pass and 10 is refused, so one image gets at most ten
                    // server attempts. After that every request for it ends as INVALID_REQUEST.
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
    /**
     * Each card's numeric suffix matches picNumber: 1 is the applicant photo, 2 and 3 the
     * ownership proofs, 4 the ID proof, and 5 and 6 the address proofs.
     */
    CardView cardView_takePhoto1;
    CardView cardView_takePhoto2;
    CardView cardView_takePhoto3;
    CardView cardView_takePhoto4;
    CardView cardView_takePhoto5;
    CardView cardView_takePhoto6;

    CardView cardView_uploadPhoto1;
    CardView cardView_uploadPhoto2;
    CardView cardView_uploadPhoto3;
    CardView cardView_uploadPhoto4;
    CardView cardView_uploadPhoto5;
    CardView cardView_uploadPhoto6;

    CardView cardView_deletePhoto1;
    CardView cardView_deletePhoto2;
    CardView cardView_deletePhoto3;
    CardView cardView_deletePhoto4;
    CardView cardView_deletePhoto5;
    CardView cardView_deletePhoto6;

    /**
     * These status views follow the same order as the card suffixes, picNumber 1 to 6.
     */
    TextView textView_uploadStatus_applicantPhoto;
    TextView textView_uploadStatus_ownershipPhoto1;
    TextView textView_uploadStatus_ownershipPhoto2;
    TextView textView_uploadStatus_idProofPhoto;
    TextView textView_uploadStatus_addressProofPhoto1;
    TextView textView_uploadStatus_addressProofPhoto2;

    TextView textView_requestNo;
    Spinner spinner_idProof;
    Spinner spinner_addressProof;

    /**
     * This must be non-null before a SendImageAsync is created, because the task keeps this
     * reference and dereferences it in checkValidUpload and onPostExecute.
     */
    jalbelio.suvidha.org.data.NewConnection newConnection = null;

}
