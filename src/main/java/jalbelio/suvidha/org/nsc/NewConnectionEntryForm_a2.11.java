package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;

/**
 * Second step of the new connection form: a district and mobile number get an OTP, and the
 * location spinners fill in cascade (district to block to panchayat to village, and division to
 * sub-division to section), each level downloaded when its parent changes.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener{
    AlertDialog alertDialogAllMessages;
    Spinner spinner_district, spinner_block, spinner_panchayat, spinner_division, spinner_subDivision;
    EditText editText_mobNo;
    TextView textView_mobNo;
    Button button_resendOtp;
    LinearLayout linearLayout_detailsFill, linearLayout_districtMobile, linearLayout_navigation;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    /**
     * The previous positions hold the last selection whose child list loaded. A failed download
     * sets the spinner back to them. -1 means nothing has loaded yet.
     */
    int previousDistrictSelectedPosition = -1;
    int previousBlockSelectedPosition = -1;
    int previousPanchayatSelectedPosition = -1;
    int previousDivisionSelectedPosition = -1;
    int previousSubDivisionSelectedPosition = -1;

    int currentDistrictSelectedPosition = -1;
    int currentBlockSelectedPosition = -1;
    int currentPanchayatSelectedPosition = -1;
    int currentDivisionSelectedPosition = -1;
    int currentSubDivisionSelectedPosition = -1;

    /**
     * The first successful OTP send sets sendOtpReq. Every later success sets resendOtpReq
     * instead.
     */
    boolean sendOtpReq = false;
    boolean resendOtpReq = false;
    /**
     * Non-null only after the server returns a result other than a failure for sendOtp.
     */
    String requestNo = null;

    /**
     * Downloads the blocks of one district. When that works, it refills the block spinner and
     * records the district as the accepted selection.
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
            // The dialog cannot be cancelled, so the user cannot change selections while a
            // download is running.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // up to five download attempts
            int iterationCount = 0;
            // The loop stops at the first positive count. Only the count from the last attempt
            // reaches onPostExecute.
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
            // A positive count with an empty or null list from the DB does nothing: no alert, no
            // revert, and the previous position stays as it was.
            if(countDownloaded > 0){
                allBlockList = processNsc.getBlockListFromDB();
                if(allBlockList != null && allBlockList.size() > 0) {
                    resetBlockSpinner();
                    fillBlockNameList();
                    setBlockSpinnerAdapter();
                    // Set only after the adapter is in place, so a later failure reverts to a
                    // district whose blocks were shown.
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
                        // This reads the shared field when the button is clicked, so it dismisses
                        // whichever dialog was stored there last.
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = alertDialogBuilder.create();
                alertDialogAllMessages.show();
                // Selects the last district whose blocks loaded. That selection change can start
                // another download.
                spinner_district.setSelection(previousDistrictSelectedPosition);
            }
        }

    }

    /**
     * Downloads the villages of one panchayat. On success it records the panchayat as the accepted
     * selection.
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
            // Three attempts: the break fires once iterationCount reaches 3, even if every count
            // was zero or negative.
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
                    // Panchayat is the parent level here, so its position is the one recorded, not
                    // a village position.
                    previousPanchayatSelectedPosition = currentPanchayatSelectedPosition;
                }
            }
            else{
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Panchayat from the list, if you do not get this error again, select back your Panchayat and continue if you do not get this message again.");
                spinner_panchayat.setSelection(previousPanchayatSelectedPosition);
            }
        }
    }

    /**
     * Downloads the panchayats of one block. On success it records the block as the accepted
     * selection.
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
                    previousBlockSelectedPosition = currentBlockSelectedPosition;
                }
            }
            else{
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Block from the list, if you do not get this error again, select back your Block and continue if you do not get this message again.");
                spinner_block.setSelection(previousBlockSelectedPosition);
            }
        }
    }

    /**
     * Downloads the divisions of one district. Unlike the other tasks, it records no previous
     * position and resets no spinner on failure.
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
                if(allDivisionList != null && allDivisionList.size() > 0) {
                    resetDivisionSpinner();
                    fillDivisionNameList();
                    setDivisionSpinnerAdapter();
                }
            }
            else{
                // Only an alert is shown. The district selection is left unchanged.
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    /**
     * Downloads the sub-divisions of one division. On success it records the division as the
     * accepted selection.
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
                spinner_division.setSelection(previousDivisionSelectedPosition);
            }
        }
    }

    /**
     * Downloads the sections of one sub-division. On success it records the sub-division as the
     * accepted selection.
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
                spinner_subDivision.setSelection(previousSubDivisionSelectedPosition);
            }
        }
    }

    /**
     * Asks the server to send an OTP for the mobile number and district. A plain success result is
     * kept as the request number.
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
                // The check uses contains, but substring(6) assumes "FAIL:" sits at the start and
                // is followed by one separator character. For example, "FAIL: Invalid number"
                // shows "Invalid number". A result shorter than 6 characters that still contains
                // "FAIL:" makes substring throw.
                if(sendResult.contains("FAIL:")){
                    failMessage = sendResult.substring(6);
                    Utils.generalAlert(NewConnectionEntryForm_a2.this, "FAILED", failMessage);
                }
                else if(!sendResult.equals("FAIL")){
                    requestNo = sendResult;
                    // Resend stays disabled until the countdown below finishes.
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor((R.color.grey2)));
                    button_resendOtp.setBackgroundColor(getResources().getColor((R.color.lightgreybackground)));
                    alertDialogShow("OTP Sent Successfully to Mobile No " + mobNo);
                    if(!sendOtpReq) sendOtpReq = true;
                    else resendOtpReq = true;

                    linearLayout_detailsFill.setVisibility(View.VISIBLE);


                    // 120000 ms with a 1000 ms tick gives a two-minute lockout. The label shows
                    // whole seconds left, truncated, for example 119500 ms shows 119.
                    new CountDownTimer(120000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText("Resend OTP (" + String.valueOf(millisUntilFinished / 1000) + ")");
                        }

                        // The button re-enables only here, so a resend within two minutes of a
                        // send is not possible from this button.
                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor((R.color.white)));
                            button_resendOtp.setBackgroundColor(getResources().getColor((R.color.red1)));
                        }
                    }.start();

                    // Once an OTP is issued, the district and mobile inputs are hidden and
                    // disabled, because the request number was issued for that mobile number and
                    // district.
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
