/*
 * Runs a consumer request flow on one screen in stages: agree to terms, enter a consumer id, fetch
 * that consumer's details, send an OTP to the registered mobile, then verify the OTP and submit
 * the form. The shared `consumer` object carries state between stages: the fetch task fills it,
 * the OTP task stores a request number in it, checkValidity stores the typed OTP, and the verify
 * and submit tasks read all of these. Each network step runs in an inner AsyncTask whose
 * onPostExecute reveals the next layout panel, so panels appear only in that order. When no usable
 * mobile number is found, the OTP step is skipped and the form is sent directly.
 */
package jalbelio.suvidha.org.disconnection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.updateServices.UpdateContact;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService_UpdateServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One listener handles every button, dispatching on view id. The AsyncTasks below are inner
 * (non-static) classes, so they read and replace the activity's `consumer` field and change its
 * views directly from onPostExecute.
 */
public class Disconnection extends AppCompatActivity implements View.OnClickListener {

    Button button_fetchConDetails,button_next,button_update,button_sendOtp,button_resendOtp,button_caNoHelp,button_noEmailMobile,button_updateIncorrectMobileNo,button_sendOtpNewMobileNo;
    /**
     * These dialogs are kept in fields so their own button listeners can dismiss them. Each time a
     * dialog is built, the field is reassigned, so a listener always dismisses the most recently
     * created dialog stored there.
     */
    AlertDialog alertDialogAgreeCheckBox1NotSelected,alertDialogAllMessages,alertDialogExit,alertSubmitFinalData;
    CheckBox checkBox_agree1,checkBox_agree2;
    AlertDialog caQueryDialog;
    EditText editText_conId,editText_otp;
    TextView textView_caNo,textView_name,textView_address,textView_noEmail,textView_noMobile,textView_registeredMobileNo,textView_registeredEmail;
    LinearLayout linearLayout_conEntry,linearLayout_conDetails,linearLayout_mobNoNotFound,linearLayout_sendOtp,linearLayout_resendOtp,linearLayout_submit;
    /**
     * Replaced wholesale when a RAPDRP lookup returns a new Consumer, so anything set on it before
     * the fetch can be lost.
     */
    Consumer consumer = (Consumer)null;
    /**
     * mobileNoNotFound is set by the fetch task and decides whether submit verifies an OTP first;
     * sendOtpReq and resendOtpReq record whether a first or a repeat OTP send has succeeded.
     */
    boolean sendOtpReq = false,resendOtpReq = false,wrongRegisteredMobileNo = false,mobileNoNotFound = false;
    public static final String CONSUMER="CONSUMER";
    public static final String AREA_TYPE="AREA_TYPE";
    public static final String CONSUMER_RAPDRP="CONSUMER_RAPDRP";
    /**
     * Held in a field so a new OTP send can cancel the running countdown and onDestroy can stop
     * it.
     */
    CountDownTimer countDownTimer = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnection_a7);
        button_fetchConDetails = (Button) findViewById(R.id.a7_button_getConsumerDetails);
        button_fetchConDetails.setOnClickListener(this);
        button_caNoHelp=(Button)findViewById(R.id.a7_button_caHelp);
        button_caNoHelp.setOnClickListener(this);
        button_resendOtp=(Button)findViewById(R.id.a7_button_resendOtp);
        button_resendOtp.setOnClickListener(this);
        button_sendOtp=(Button)findViewById(R.id.a7_button_sendOtp);
        button_sendOtp.setOnClickListener(this);
        button_update=(Button)findViewById(R.id.a7_button_update);
        button_update.setOnClickListener(this);
        button_updateIncorrectMobileNo=(Button)findViewById(R.id.a7_button_updateIncorrectMobile);
        button_updateIncorrectMobileNo.setOnClickListener(this);
        button_noEmailMobile=(Button)findViewById(R.id.a7_button_noValidMobileEmail);
        button_noEmailMobile.setOnClickListener(this);
        button_next=(Button)findViewById(R.id.a7_button_agreeTermsAndConditions);
        button_next.setOnClickListener(this);
        checkBox_agree1=(CheckBox)findViewById(R.id.a7_checkBox_agreeTermsAndConditions);
        checkBox_agree2=(CheckBox)findViewById(R.id.a7_checkBox_agree2);
        editText_conId=(EditText)findViewById(R.id.a7_editText_caNo);
        editText_otp=(EditText)findViewById(R.id.a7_editText_otp);
        textView_caNo = (TextView) findViewById(R.id.a7_textView_ca_no);
        textView_name=(TextView)findViewById(R.id.a7_textView_con_name);
        textView_address=(TextView)findViewById(R.id.a7_textView_address_nonrapdrp);
        textView_registeredMobileNo=(TextView)findViewById(R.id.a7_textView_registeredMobileNo);
        textView_noEmail=(TextView)findViewById(R.id.a7_textView_noEmail);
        textView_noMobile=(TextView)findViewById(R.id.a7_textView_noMobile);
        textView_registeredEmail=(TextView)findViewById(R.id.a7_textView_registeredEmailId);
        linearLayout_conDetails=(LinearLayout)findViewById(R.id.a7_linearLayout_consumerDetails);
        linearLayout_mobNoNotFound=(LinearLayout)findViewById(R.id.a7_linearLayout_noMobile);
        linearLayout_sendOtp=(LinearLayout)findViewById(R.id.a7_linearLayout_sendOtp);
        linearLayout_resendOtp=(LinearLayout)findViewById(R.id.a7_linearLayout_resendotp);
        linearLayout_conEntry=(LinearLayout)findViewById(R.id.a7_linearLayout_caNo);
        linearLayout_submit=(LinearLayout)findViewById(R.id.a7_linearLayout_submit);

        // Every stage panel starts hidden; only the terms checkbox and its button, which are not
        // touched here, are left as the layout defines them.
        linearLayout_conEntry.setVisibility(View.GONE);
        linearLayout_conDetails.setVisibility(View.GONE);
        linearLayout_mobNoNotFound.setVisibility(View.GONE);
        linearLayout_sendOtp.setVisibility(View.GONE);
        linearLayout_resendOtp.setVisibility(View.GONE);
        linearLayout_submit.setVisibility(View.GONE);

        // Service code "8" is set up front so the send-OTP null check passes; the fetch task sets
        // it again after a lookup that may replace this object.
        consumer = new Consumer();
        consumer.setServiceCode("8");

    }


    @Override
    public void onClick(View view) {
        // Several cases end with return instead of break; the effect is the same because nothing
        // follows the switch.
        switch (view.getId()){
            case R.id.a7_button_getConsumerDetails: {
                // Rejects an empty field before the format check, so checkConIdValidity never sees
                // an empty string from here.
                if(editText_conId.getText()!=null && editText_conId.getText().toString().length()>0){
                    if(checkConIdValidity(editText_conId.getText().toString())){
                        if (Utils.isOnline(this)) {
                            // The id is passed as typed; the task chooses the RAPDRP or non-RAPDRP
                            // lookup from the same prefix and length rules that checkConIdValidity
                            // applies.
                            GetConsumerByConId consumerDetails = new GetConsumerByConId(this, editText_conId.getText().toString());
                            consumerDetails.execute();
                        }
                        else
                            Utils.noInternetAlert(this);
                    }
                    else {
                        Utils.generalAlert(this,"Invalid Consumer Id!","Kindly enter a valid Consumer Id.");
                        return;
                    }
                }
                else {

                    Utils.generalAlert(this,"Blank Consumer Id!","Consumer Id can not be left blank.");

                    break;
                }
                break;
            }
            case R.id.a7_button_sendOtp:
            {
                // Guards against a consumer whose service code was never set, for example one
                // returned by a lookup before the code is applied again.
                if(consumer.getServiceCode()==null){
                    Utils.generalAlert(this,"No Service Selected","Kindly select Update Mobile or Update Email from above.");
                    return;
                }
                else if (Utils.isOnline(this)) {
                    // Sends to the mobile number taken from the fetched consumer; the task also
                    // reads the section id and consumer id from `consumer` when it runs.
                    SendOtpAsync sendOtpAsync = new SendOtpAsync(this,consumer.getMobileNo(),consumer.getServiceCode());
                    sendOtpAsync.execute();
                }
                else
                    Utils.noInternetAlert(this);
                break;
            }
            case R.id.a7_button_resendOtp:
            {
                // Resend skips the service-code check and starts the same task; on success the
                // returned request number replaces the earlier one.
                if (Utils.isOnline(this)) {
                    SendOtpAsync sendOtpAsync = new SendOtpAsync(this,consumer.getMobileNo(),consumer.getServiceCode());
                    sendOtpAsync.execute();
                }
                else
                    Utils.noInternetAlert(this);
                break;
            }
            case R.id.a7_button_caHelp: {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                // Shows the bill-image layout to help the user find their consumer id.
                View dialogView = View.inflate(this, R.layout.dialog_bill_image, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        caQueryDialog.dismiss();
                    }
                });
                caQueryDialog = dialogBuilder.create();
                dialogBuilder.show();
                break;
            }
            case R.id.a7_button_update:
            {
                // checkValidity also stores the trimmed OTP on `consumer`, which VerifyOtpAsync
                // reads later.
                if(checkValidity()){
                    if (Utils.isOnline(this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // The confirmation cannot be dismissed by tapping outside it, so the user
                        // must choose OK or CANCEL.
                        builder.setCancelable(false);
                        builder.setMessage("Your form will now be submitted. You can press CANCEL button if you want to edit else press OK to proceed further with submission");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        alertSubmitFinalData.dismiss();
                                        // With no usable mobile number no OTP was ever sent, so
                                        // the form goes straight to the server; otherwise the OTP
                                        // is verified first and VerifyOtpAsync starts
                                        // SendFormAsync only on success.
                                        if (wrongRegisteredMobileNo || mobileNoNotFound) {
                                            SendFormAsync sendFormAsync = new SendFormAsync(Disconnection.this);
                                            sendFormAsync.execute();
                                        }
                                        else {
                                            VerifyOtpAsync verifyOtpAsync = new VerifyOtpAsync(Disconnection.this);
                                            verifyOtpAsync.execute();
                                        }
                                    }
                                });
                        builder.setNegativeButton("CANCEL",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        alertSubmitFinalData.dismiss();
                                    }
                                });
                        alertSubmitFinalData = builder.create();
                        alertSubmitFinalData.show();
                    } else
                        Utils.noInternetAlert(this);
                }
                break;
            }
            case R.id.a7_button_agreeTermsAndConditions:
            {
                // The checkbox is disabled and the button hidden once accepted, so the user cannot
                // step back behind the id-entry stage.
                if(checkBox_agree1.isChecked()) {
                    button_next.setVisibility(View.GONE);
                    checkBox_agree1.setEnabled(false);
                    linearLayout_conEntry.setVisibility(View.VISIBLE);
                }

                else{
                    // Not cancelable, so the user must acknowledge the message with OK.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setCancelable(false);
                    builder1.setTitle("Terms & Conditions not agreed");
                    builder1.setMessage("You must agree to Terms & Conditions by selecting CheckBox.");
                    builder1.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    alertDialogAgreeCheckBox1NotSelected.dismiss();
                                }
                            });
                    alertDialogAgreeCheckBox1NotSelected = builder1.create();
                    alertDialogAgreeCheckBox1NotSelected.show();
                }
                break;
            }
            // Both buttons lead to the same redirect, because a missing and an incorrect mobile
            // number are both handled on the update-contact screen.
            case R.id.a7_button_noValidMobileEmail:
            case R.id.a7_button_updateIncorrectMobile:
            {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setCancelable(false);
                builder1.setTitle("Redirection Alert!");
                builder1.setMessage("Your will now be redirected to Update Contact Window. Select Update Mobile Service and follow Steps.");
                builder1.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Reuses the alertSubmitFinalData field, which holds this redirect
                                // dialog at this point.
                                alertSubmitFinalData.dismiss();
                                Intent a1 = new Intent(Disconnection.this, UpdateContact.class);
                                // Passes the consumer id on to the next screen, then finishes this
                                // activity so Back does not return to this half-completed flow.
                                a1.putExtra("CON_ID",consumer.getConId());
                                startActivity(a1);
                                finish();
                            }
                        });
                alertSubmitFinalData = builder1.create();
                alertSubmitFinalData.show();
            }
        }

    }


    /**
     * Accepts ids starting with "2" of length 9 to 12, "4" of exactly 9, or "1" of 9 to 12 (the
     * last two clauses together). Example: "412345678" (9 chars) passes, "41234567890" (11) fails,
     * "1234567890" (10) passes, and any id starting with "3" fails.
     */
    public boolean checkConIdValidity(String str){
        if((str.startsWith("2")&& str.length()>=9 && str.length()<=12)  || (str.startsWith("4")&& str.length()==9) || (str.startsWith("1")&& str.length()==9)|| (str.startsWith("1")&& str.length()>=10 && str.length()<=12)){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Requires the trimmed OTP to be exactly 6 characters; digits are not checked, so " 12345 "
     * trims to 5 and is rejected. The OTP is stored before the agreement checkbox is checked, so
     * it is saved even when this returns false for that reason.
     */
    public boolean checkValidity()
    {

        if(editText_otp.getText()==null || editText_otp.getText().toString().trim().length()==0){
            Utils.generalAlert(this,"OTP!","OTP can not be left blank.");
            return false;
        }
        else if(editText_otp.getText().toString().trim().length()!=6){
            Utils.generalAlert(this,"OTP!","OTP looks invalid. Kindly fill correct OTP!");
            return false;
        }
        else {
            consumer.setOtp(editText_otp.getText().toString().trim());
        }

        if(!checkBox_agree2.isChecked()){
            Utils.generalAlert(this,"Agreement not Checked!","You must confirm the request by selecting the checkbox above.");
            return false;
        }
        return true;
    }


    /**
     * Cancelable message dialog that leaves the activity open, so the user can retry. The OK
     * button dismisses whichever dialog is currently held in alertDialogAllMessages.
     */
    public void alertDialogShow(String message){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(true);
        builder1.setMessage(message);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialogAllMessages.dismiss();
                    }
                });
        alertDialogAllMessages = builder1.create();
        alertDialogAllMessages.show();
    }


    /**
     * Checks the typed OTP against the request number from the last successful send, and on
     * success chains to SendFormAsync.
     */
    public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {


        Activity activityContext;
        ProgressDialog progressDialog;
        Process_Update_Services process_update_services = (Process_Update_Services)null;
        String verifyOtp = null;

        public VerifyOtpAsync(Activity activity){
            activityContext = activity;
            process_update_services = new Process_Update_Services(activityContext);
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
            // Runs off the UI thread; both values come from `consumer`, so a send and
            // checkValidity must already have run.
            verifyOtp = process_update_services.verifyOtp(consumer.getRequestNo(),consumer.getOtp());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismisses the progress dialog before showing any result dialog, since that dialog
            // cannot be cancelled by the user.
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only the exact string "SUCCESS" counts as verified; the form submission then starts
            // from the UI thread.
            if(verifyOtp!=null && verifyOtp.length()>0 && verifyOtp.equals("SUCCESS")){
                SendFormAsync sendFormAsync = new SendFormAsync(activityContext);
                sendFormAsync.execute();
            }
            else if(verifyOtp!=null && verifyOtp.length()>0 && !verifyOtp.equals("SUCCESS")){
                Utils.generalAlert(Disconnection.this, "Invalid Otp","OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
            }
            else if(verifyOtp==null || verifyOtp.length()==0){
                Utils.generalAlert(Disconnection.this, "OTP Verification failed","Some unexpected error occured while submitting your form. Please try again.");
            }

        }
    }

    /**
     * Posts the whole `consumer` object, including the OTP and request number, and reports the
     * outcome to the user.
     */
    public class SendFormAsync extends AsyncTask<Void, Void, Void> {


        Activity activityContext;
        ProgressDialog progressDialog;
        Process_Update_Services process_update_services = (Process_Update_Services)null;
        String sendResult = null,oldValue = null,newValue=null;

        public SendFormAsync(Activity activity){
            activityContext = activity;
            process_update_services = new Process_Update_Services(activityContext);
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
            // The result is held in a field because doInBackground returns nothing; onPostExecute
            // reads it.
            sendResult = process_update_services.sendFormUpdateContacts(consumer);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if(sendResult!=null){

                // On "SUCCESS", the activity's own generalAlert is used, whose OK also finishes
                // the activity. Any other reply or null uses alertDialogShow, which keeps the
                // screen open.
                if(sendResult.equals("SUCCESS")) {
                    generalAlert(Disconnection.this,"SUCCESS","Your application has been saved successfully. Our team will verify your request. Once verification completes, changes will be reflected in your account. Your Request no is"+consumer.getRequestNo()+". Please save it for future reference.");
                }
                else {
                    alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
                }
            }
            else {
                alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
            }
        }
    }


    /**
     * Requests an OTP and, on success, stores the returned request number and starts a two-minute
     * lock on the resend button.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        Process_Update_Services process = (Process_Update_Services) null;
        String mobNo = null, conId = null, areaType = null,serviceCode=null;
        String sendResult = null;

        /**
         * Only the mobile number and service code come from the constructor; the section id and
         * consumer id are read from `consumer` when the task runs.
         */
        public SendOtpAsync(Activity activity, String mobileNo,String service_code) {
            activityContext = activity;
            process = new Process_Update_Services(activityContext);
            mobNo = mobileNo;
            conId = conId;
            areaType = areaType;
            serviceCode = service_code;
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
            // The service's reply is either a failure marker or the request number for this OTP.
            sendResult = process.sendOtp(mobNo,serviceCode, consumer.getSectionId(),consumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Three failure shapes are handled: null, the literal "FAIL", or any reply beginning
            // with "ERROR".
            if (sendResult == null || sendResult.equals("FAIL") || sendResult.startsWith("ERROR")) {
                if(sendResult != null && sendResult.startsWith("ERROR")){
                    // An ERROR reply is split on colons; the second and third parts become the
                    // title and message. Example: "ERROR:Blocked:Try later" gives the title
                    // "Blocked" and the message "Try later".
                    String[] arrOfStr = sendResult.split(":");
                    Utils.generalAlert(this.activityContext, arrOfStr[1], arrOfStr[2]);
                }
                else{
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }
            }
            else {
                // Any other reply is taken as the request number, which VerifyOtpAsync and the
                // success message both use later.
                consumer.setRequestNo(sendResult);
                // Resend is disabled and greyed until the countdown below finishes.
                button_resendOtp.setEnabled(false);
                button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                // Shows the number from index 7 on; for a 10-digit "9876543210" the text ends
                // "xxxxxxx210".
                alertDialogShow("OTP Sent Successfully to Mobile No xxxxxxx"+mobNo.substring(7));
                // The first successful send sets sendOtpReq; every later one sets resendOtpReq.
                if(!sendOtpReq)
                    sendOtpReq=true;
                else
                    resendOtpReq=true;

                // Cancels any earlier countdown so two timers do not both write the button label
                // or re-enable it early.
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // Runs for 120000 ms with 1000 ms ticks, so the label counts down in whole seconds
                // from about 120 to 1 before onFinish restores the button.
                countDownTimer = new CountDownTimer(120000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        button_resendOtp.setText("Resend OTP (" +(millisUntilFinished/1000)+ ")");
                    }

                    // Re-enables the button and restores its normal label and colours after the
                    // two minutes.
                    public void onFinish() {
                        button_resendOtp.setEnabled(true);
                        button_resendOtp.setVisibility(View.GONE);
                        button_resendOtp.setVisibility(View.VISIBLE);
                        button_resendOtp.setText("Resend OTP");
                        button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                        button_resendOtp.setBackgroundColor(getResources().getColor(R.color.dark_red));
                    }
                }.start();
                // Switches the send panel for the resend and submit panels, so update becomes
                // reachable only after a successful send.
                linearLayout_resendOtp.setVisibility(View.VISIBLE);
                linearLayout_sendOtp.setVisibility(View.GONE);
                linearLayout_submit.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Looks up the consumer by id. RAPDRP ids return a ready Consumer that replaces the field;
     * non-RAPDRP ids return raw JSON that is parsed on the UI thread in onPostExecute.
     */
    public class GetConsumerByConId extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String responsedata = null;
        String CA_Number;
        Context mcontext;

        public GetConsumerByConId(Context context, String canumber) {
            mcontext = context;
            this.CA_Number = canumber;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(mcontext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
            System.out.println("this is in onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                System.out.println("CA_Number....." + CA_Number);
                // These branches mirror checkConIdValidity: "2" with 9 to 12 characters, or "1"
                // with 10 to 12, go to the non-RAPDRP service; "4" or "1" with exactly 9 go to
                // RAPDRP.
                if (CA_Number.startsWith("2") && CA_Number.length()>=9 && CA_Number.length()<=12) { //NON-RAPDRP
                    responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                } else if (CA_Number.startsWith("4") && CA_Number.length()==9) { //RAPDRP
                    consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
                } else if (CA_Number.startsWith("1")){
                    if (CA_Number.length()==9) {//RAPDRP
                        consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
                    } else if (CA_Number.length()>=10 && CA_Number.length()<=12) {//NON-RAPDRP
                        responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                    }
                }
            } catch (Exception ex) {
                System.out.println("exception message........" + ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            // && binds tighter than ||, so this reads as ("4" and 9 chars) or ("1" and 9 chars),
            // the two RAPDRP cases, whose consumer was set in doInBackground.
            if(CA_Number.startsWith("4") && CA_Number.length()==9 || (CA_Number.startsWith("1")&& CA_Number.length()==9)){
                ///consumer obj already filled
            }
            else if(responsedata!=null) {
                try {
                    // Peeks at the first JSON value to check its type; a reply that is a single
                    // object or any other value is not parsed.
                    Object json = new JSONTokener(responsedata).nextValue();
                    if (json instanceof JSONArray) {
                        if (consumer == null)
                            consumer = new Consumer();
                        JSONArray jsonarray = new JSONArray(responsedata);
                        // Every array element writes to the same consumer, so when several are
                        // returned the last element's values win.
                        for (int j = 0; j < jsonarray.length(); j++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(j);

                            // Each field has its own try because getString throws when a key is
                            // missing or null; a missing key leaves only that one field as it was.
                            try {
                                consumer.setConId(jsonobject.getString("CON_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setName(jsonobject.getString("CFNAME"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setAddress(jsonobject.getString("ADDRESS"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                consumer.setMobileNo(jsonobject.getString("TELE_NO1"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setDivisionName(jsonobject.getString("DIV_NAME"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                consumer.setSubDivisionName(jsonobject.getString("SUB_DIV_NAME"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                consumer.setSectionName(jsonobject.getString("SEC_NAME"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setTariffId(jsonobject.getString("TARIFF_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setPhase(jsonobject.getString("PHASE"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setMeterNo(jsonobject.getString("METER_NO"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setSubDivisionId(jsonobject.getString("SUB_DIV_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                consumer.setSectionId(jsonobject.getString("SECTION_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setDivisionId(jsonobject.getString("DIV_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                             try {
                                consumer.setSanctionedLoad(jsonobject.getString("SANC_LOAD"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                             try {
                                consumer.setContractDemand(jsonobject.getString("CONTRACT_DEMAND"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                             try {
                                consumer.setEmail(jsonobject.getString("EMAIL_ID1"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Marks the consumer as non-RAPDRP, since only that lookup returns
                            // JSON parsed here.
                            consumer.setAreaType("NONRAPDRP");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A non-empty name is the only test for a successful lookup, whichever service
            // answered.
            if (consumer == null || consumer.getName()==null || consumer.getName().length()==0) {
                Utils.generalAlert(mcontext, "Consumer Not Found", "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
            }
            else {
                // The stored consumer id is overwritten with the id the user typed, whatever the
                // service returned.
                consumer.setConId(CA_Number);
                textView_caNo.setText(consumer.getConId());
                textView_name.setText(consumer.getName());
                textView_address.setText(consumer.getAddress());
                linearLayout_conEntry.setVisibility(View.GONE);
                linearLayout_conDetails.setVisibility(View.VISIBLE);
                // A missing or invalid mobile number shows the no-mobile panel and blanks the
                // number. The send-OTP panel stays hidden, and mobileNoNotFound makes submit skip
                // OTP verification.
                if(consumer.getMobileNo()==null || consumer.getMobileNo().length()==0){
                    linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                    textView_noMobile.setVisibility(View.VISIBLE);
                    textView_noEmail.setVisibility(View.GONE);
                    consumer.setMobileNo("");
                    mobileNoNotFound = true;
                }
                else if(!Utils.isValidMobile(consumer.getMobileNo())){
                    linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                    textView_noMobile.setVisibility(View.VISIBLE);
                    textView_noEmail.setVisibility(View.GONE);
                    consumer.setMobileNo("");
                    mobileNoNotFound = true;
                }
                else {
                    // Masks all but the characters from index 6 on; for "9876543210" this shows
                    // "XXXXXX3210".
                    textView_registeredMobileNo.setText("XXXXXX"+consumer.getMobileNo().substring(6));
                    if(consumer.getEmail()!=null && consumer.getEmail().length()>0){
                        try{
                            String email = consumer.getEmail();
                            String emailMasked = "XXX...XXXX"+email.substring(Math.max(email.lastIndexOf("@")-3, 0));
                            textView_registeredEmail.setText(emailMasked);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else {
                        textView_registeredEmail.setVisibility(View.GONE);
                    }
                    linearLayout_sendOtp.setVisibility(View.VISIBLE);
                    // The code is set again here because a RAPDRP lookup replaced the object
                    // created in onCreate.
                    consumer.setServiceCode("8");
                }
            }
        }
    }

    /**
     * Unlike alertDialogShow, OK here also finishes the activity, so it is used only for the final
     * success message. It shares the alertDialogAllMessages field with alertDialogShow.
     */
    public void generalAlert(Context context, String title, String message) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.general_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView textView_UserError1 = (TextView) dialogView.findViewById(R.id.gen_title);
        TextView textView_UserError2 = (TextView) dialogView.findViewById(R.id.gen_msg1);
        textView_UserError1.setText(title);

        textView_UserError2.setText(message);

        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
                finish();
            }
        });
        alertDialogAllMessages = dialogBuilder.create();
        alertDialogAllMessages.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onTick and onFinish do not touch views after the activity is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first, because leaving loses the entered id, the fetched
        // details and any OTP request in progress.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Confirm Exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialogExit.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialogExit.dismiss();
                    }
                });

        alertDialogExit = builder.create();
        alertDialogExit.show();
    }
}
