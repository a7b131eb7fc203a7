package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

public class NewConnectionEntryForm_a20 extends AppCompatActivity implements View.OnClickListener {

    boolean sendOtpReq = false, resendOtpReq = false;
    Spinner spinner_selectDistrict;
    TextView textView_district, textView_mobileNo, textView_requestNo, textView_errorDescFinalizeApplication;
    Button button_resendOtp;
    LinearLayout linearLayout_enterDistrictMobile, linearLayout_verifyOtp, linearLayout_selectAreas, linearLayout_finalizeApplication, linearLayout_submissionSuccess, linearLayout_uploadFailed, linearLayout_selectConnectionType, linearLayout_connectionSubCategories, linearLayout_industrialConnectionSelection;

    String requestNo = null;
    NewConnectionApplicant newConnection = null;
    RecyclerView recyclerView_PhaseAndLoadRange;
    TariffListAdapter tariffListAdapter = null;
    List<Tariff> tariffList = null, phaseWiseTariffList = null;
    RecyclerView.LayoutManager layoutManager;
    List<String> genderNameList = null;
    CountDownTimer countDownTimer = null;

    /**
     * Sends an OTP for the mobile number and district, then moves from the number entry step to
     * the OTP step and starts the resend countdown.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;
        String mobNo = null, districtCode = null, sendResult = null;

        public SendOtpAsync(Activity context, String mobNo, String districtCode) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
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
        protected Void doInBackground(Void... params) {

            sendResult = processNsc.sendOtp(mobNo, districtCode);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Server errors arrive as "FAIL: <reason>". Index 6 skips "FAIL: " including its
            // space, so "FAIL: Invalid mobile" shows "Invalid mobile".
            if ((sendResult != null) && (sendResult.contains("FAIL:"))) {
                String errorDesc = sendResult.substring(6);
                // Clearing the mobile number on any failure keeps an unconfirmed number off the
                // application.
                newConnection.setMobileNo(null);
                Utils.generalAlert(NewConnectionEntryForm_a20.this, "FAILED", errorDesc);
            } else if (sendResult != null) {
                // A bare "FAIL" with no colon goes to the generic error. Any other non-null reply
                // is taken as the new request number.
                if (!sendResult.equals("FAIL")) {
                    requestNo = sendResult;
                    alertDialogShow("OTP Sent Successfully to Mobile No " + mobNo);
                    // The first success marks that an OTP was sent. Every later success counts as
                    // a resend.
                    if (!sendOtpReq) {
                        sendOtpReq = true;
                    } else {
                        resendOtpReq = true;
                    }
                    // Cancelling stops the ticks, and calling onFinish puts the resend button back
                    // in its idle state. The button is disabled again just below, before the new
                    // timer starts.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                    newConnection.setRequestNo(requestNo);
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                    goneView(new View[]{linearLayout_enterDistrictMobile});
                    visibleView(new View[]{linearLayout_verifyOtp});
                    textView_district.setText(spinner_selectDistrict.getSelectedItem().toString());
                    textView_mobileNo.setText(newConnection.getMobileNo());
                    // Resend is allowed again after two minutes
                    countDownTimer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // The remaining milliseconds are shown as whole seconds, so 119500 ms
                            // shows "119 secs".
                            button_resendOtp.setText(getResources().getString(R.string.otpSendingMessage7) + " " + (l / 1000) + " secs");
                        }

                        @Override
                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.newColor4));
                        }
                    }.start();
                } else {
                    newConnection.setMobileNo(null);
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }

            } else {
                newConnection.setMobileNo(null);
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");

            }

        }
    }

    /**
     * Verifies the entered OTP and, on success, moves on to area selection.
     */
    public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;
        String verifyOtp = null;

        public VerifyOtpAsync(Activity context, String requestNo, String editTextOtp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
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
        protected Void doInBackground(Void... params) {

            // The OTP is checked against the request number stored when sending succeeded, so a
            // resend changes which request is verified.
            verifyOtp = processNsc.verifyOtp(newConnection.getRequestNo(), newConnection.getOtp());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (verifyOtp == null) {
                alertDialogShow("We are not able to receive any valid output from our servers. Please try again.");
            } else if ((verifyOtp != null) && (verifyOtp.length() > 0) && (verifyOtp.equals("SUCCESS"))) {
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_selectAreas});
                // Genders are fetched only when the list is missing or holds at most one entry, so
                // a single entry counts as not loaded.
                if (genderNameList == null || genderNameList.size() <= 1) {
                    new GetGenderAsync(NewConnectionEntryForm_a20.this).execute();
                }

            } else {
                Utils.generalAlert(NewConnectionEntryForm_a20.this, "Invalid Otp", "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");

            }

        }
    }

    /**
     * Downloads tariffs for the applicant's area and connection, then filters them and shows them
     * by phase and load range.
     */
    public class GetTariffList extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        Process_Update_Services process;
        ProgressDialog progressDialog;
        String areaType = null;

        public GetTariffList(Activity context, String areaType) {
            activityContext = context;
            this.process = new Process_Update_Services(activityContext);
            progressDialog = new ProgressDialog(activityContext);
            this.areaType = areaType;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Tariff List");
            progressDialog.setMessage("A moment while we fetch Tariff List for you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // HT industrial tariffs are always looked up under "RAPDRP" rather than the
            // applicant's area type. For Industrial, the sub type must be non-null here.
            if ((newConnection.getConnectionType() != null) && (newConnection.getConnectionType().equals("Industrial")) && (newConnection.getSelectConnectionSubType().equals("HT"))) {
                tariffList = process.getTariffList("RAPDRP", newConnection.getPanchayatCode(), newConnection.getConnectionType());
                tariffList = process.getRuralUrbanWiseTariffList(tariffList, newConnection.getRuralUrban());
            } else {
                tariffList = process.getTariffList(newConnection.getAreaType(), newConnection.getPanchayatCode(), newConnection.getConnectionType());
                tariffList = process.getRuralUrbanWiseTariffList(tariffList, newConnection.getRuralUrban());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null or empty result offers a retry instead of showing an empty list.
            if ((tariffList == null) || (tariffList.size() == 0)) {
                generalAlertTariffDownloadRetry(NewConnectionEntryForm_a20.this, "Error!", "We are unable to download Tariff Plans, press 'Retry' attempt download again");

            } else {

                // The list is narrowed by phase first, then by tariff type for the chosen
                // connection and sub type.
                phaseWiseTariffList = process.getPhaseWiseTariffList(tariffList);
                phaseWiseTariffList = process.getTariffTypeWiseTariffList(phaseWiseTariffList, newConnection.getConnectionType(), newConnection.getSelectConnectionSubType());
                // With no connection type, neither the panels nor the list adapter change.
                if (newConnection.getConnectionType() != null) {
                    if (newConnection.getConnectionType().equals("Industrial")) {
                        visibleView(new View[]{linearLayout_connectionSubCategories});
                        goneView(new View[]{linearLayout_industrialConnectionSelection});
                    } else {
                        visibleView(new View[]{linearLayout_connectionSubCategories});
                        goneView(new View[]{linearLayout_selectConnectionType});

                    }
                    // A new adapter and layout manager are attached on every fetch, replacing any
                    // earlier list.
                    tariffListAdapter = new TariffListAdapter(phaseWiseTariffList);
                    recyclerView_PhaseAndLoadRange.setAdapter(tariffListAdapter);
                    layoutManager = new LinearLayoutManager(NewConnectionEntryForm_a20.this);
                    recyclerView_PhaseAndLoadRange.setLayoutManager(layoutManager);


                }
            }

        }
    }

    /**
     * Submits the finished application and shows either the request number or a failure message.
     */
    public class SendFormAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;
        String sendResult = null, verifyOtp = null;
        /**
         * This copy is passed in and shadows the activity's field, so the form sent is the one
         * given to the constructor.
         */
        NewConnectionApplicant newConnection;

        public SendFormAsync(Activity context, NewConnectionApplicant newConnection) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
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
        protected Void doInBackground(Void... params) {

            sendResult = processNsc.sendForm(newConnection);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only an exact "SUCCESS" counts as submitted. Everything else shows the upload failed
            // panel.
            if ((sendResult != null) && (sendResult.length() > 0) && (sendResult.equals("SUCCESS"))) {
                visibleView(new View[]{linearLayout_submissionSuccess});
                goneView(new View[]{linearLayout_finalizeApplication});
                textView_requestNo.setText(newConnection.getRequestNo());

            } else {
                visibleView(new View[]{linearLayout_uploadFailed});
                // Clearing the text first stops an earlier message from lingering. FAIL replies
                // that match neither text below leave it blank.
                textView_errorDescFinalizeApplication.setText("");
                if ((sendResult != null) && (sendResult.length() > 0) && (sendResult.contains("FAIL"))) {
                    if (sendResult.contains("FAIL: Record already exists!")) {
                        textView_errorDescFinalizeApplication.setText("Kindly change the Mobile No used for applying this New Connection Application and try again.");
                    } else if (sendResult.contains("FAIL : Selected section is not mapped in RAPDRP Table!")) {
                        textView_errorDescFinalizeApplication.setText("Error Code 1:Section selected '" + newConnection.getSectionName() + "' is not mapped. Kindly contact Discom Office in your area and show the Error message.");
                    }
                }

            }

        }
    }

}
