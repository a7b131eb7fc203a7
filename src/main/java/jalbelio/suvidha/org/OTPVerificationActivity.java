/*
 * Guides a consumer through identifying their electricity connection and proving access to its
 * registered mobile by OTP, then opens the screen for the requested service. The service code from
 * the launching intent picks the title now and the destination screen after verification. Get
 * details validates the consumer id, classes it as RAPDRP or NONRAPDRP by prefix and length, and
 * runs the matching fetch task, which fills consumer or consumer_rapdrp and reveals the send
 * panel. The send and verify tasks read areaType to choose which of those two objects to use, and
 * verify sends the request number that a successful send stored.
 */
package jalbelio.suvidha.org;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.data.Consumer_Rapdrp;
import jalbelio.suvidha.org.disconnection.Disconnection;
import jalbelio.suvidha.org.gogreen.GoGreen;
import jalbelio.suvidha.org.rooftop.Rooftop;
import jalbelio.suvidha.org.updateServices.AddressCorrection;
import jalbelio.suvidha.org.updateServices.CategoryChange;
import jalbelio.suvidha.org.updateServices.LoadChange;
import jalbelio.suvidha.org.updateServices.UpdateContact;
import jalbelio.suvidha.org.util.Utils;

/**
 * Acts as its own click listener; onClick tells the four cards registered in onCreate apart by
 * view id.
 */
public class OTPVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the service code; when it is absent the screen falls back to "11".
     */
    public static final String SERVICE_CODE = "SERVICE_CODE";

    TextView textView_title,
            textView_otpVerificationTitle,
            textView_caNo,
            textView_registeredMobileNo,
            textView_sendOtp,
            textView_otpEnableTime,
            textView_resendOtp;

    /**
     * Panels for the screen's stages: id entry, no-mobile notice, send, verify and consumer
     * details. The tasks below switch them between VISIBLE and GONE.
     */
    LinearLayout linearLayout_enterConId,
            linearLayout_noMobile,
            linearLayout_sendOtp,
            linearLayout_verifyOtp,
            linearLayout_consumerDetails;

    CardView cardView_getDetails,
            cardView_sendOtp,
            cardView_resendOtp,
            cardView_verify;

    EditText editText_enterConId,
            editText_enterOtp;

    /**
     * Filled by GetConsumerByConIdNonRapdrp and used only when areaType is NONRAPDRP. Its service
     * code, OTP and request number are set step by step, and the whole object is handed to the
     * next screen.
     */
    Consumer consumer = null;
    /**
     * RAPDRP counterpart of consumer, filled by GetConsumerByConIdRapdrp and used only when
     * areaType is RAPDRP.
     */
    Consumer_Rapdrp consumer_rapdrp = null;
    /**
     * Either "RAPDRP" or "NONRAPDRP", set in onClick just before a fetch task starts. Every later
     * step branches on it, and it stays null until a valid id is submitted.
     */
    String areaType = null;
    /**
     * Holds the resend cooldown, so a new send can cancel the old one and onDestroy can stop it.
     */
    CountDownTimer countDownTimer = null;
    /**
     * alertDialogAllMessages points at the most recent dialog built by generalAlert, whose OK
     * handler dismisses it through this field.
     */
    AlertDialog alertDialogAllMessages, caQueryDialog, alertDialogExit, alertSubmitFinalData;
    /**
     * Service code read from the intent in onCreate. It is stamped onto the fetched consumer and
     * switched on again after verification.
     */
    String serviceCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification_a18);
        // Lays the content out behind the status and navigation bars, keeps them stable and
        // sticky-immersive, and asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        // Transparent, so the layout drawn under the status bar shows through.
        window.setStatusBarColor(Color.TRANSPARENT);
        // Display cutout mode exists from API 28; short-edges lets the content extend into a
        // cutout on the short edges.
        if(Build.VERSION.SDK_INT >= 28){
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        textView_title = findViewById(R.id.a18_textView_title);

        serviceCode = getIntent().getStringExtra(SERVICE_CODE);
        if (serviceCode == null) {
            // A launch without SERVICE_CODE therefore shows the tariff change title and, after
            // verification, opens CategoryChange.
            serviceCode = "11";
        }
        // Only the title depends on the code here; a code not listed, such as "7", leaves the
        // title unchanged. VerifyOtpAsync switches on the same codes to choose the next screen.
        switch (serviceCode) {
            case "1":
            case "2":
            case "27":
                textView_title.setText(getResources().getString(R.string.updateEmailMobile));
                break;

            case "6":
                textView_title.setText(getResources().getString(R.string.addressCorrection));
                break;

            case "11":
                textView_title.setText(getResources().getString(R.string.tariffChange));
                break;

            case "3":
            case "10":
                textView_title.setText(getResources().getString(R.string.loadChange));
                break;

            case "4":
                textView_title.setText("OWNERSHIP_TRANSFER");
                break;

            case "5":
                textView_title.setText(getResources().getString(R.string.goGreen));
                break;

            case "8":
                textView_title.setText(getResources().getString(R.string.disconnection));
                break;

            case "9":
                textView_title.setText(getResources().getString(R.string.roofTopSolar));
                break;
        }
        textView_otpVerificationTitle = findViewById(R.id.a18_textView_otpVerificationTitle);
        linearLayout_enterConId = findViewById(R.id.a18_linearLayout_enterConId);
        linearLayout_noMobile = findViewById(R.id.a18_linearLayout_noMobile);
        linearLayout_sendOtp = findViewById(R.id.a18_linearLayout_sendOtp);
        linearLayout_verifyOtp = findViewById(R.id.a18_linearLayout_verifyOtp);
        linearLayout_consumerDetails = findViewById(R.id.a18_linearLayout_consumerDetails);
        cardView_getDetails = findViewById(R.id.a18_cardView_getDetails);
        editText_enterConId = findViewById(R.id.a18_editText_enterConId);
        textView_caNo = findViewById(R.id.a18_textView_caNo);
        textView_registeredMobileNo = findViewById(R.id.a18_textView_registeredMobileNo);
        textView_sendOtp = findViewById(R.id.a18_textView_sendOtp);
        textView_otpEnableTime = findViewById(R.id.a18_textView_otpEnableTime);
        textView_resendOtp = findViewById(R.id.a18_textView_resendOtp);
        cardView_sendOtp = findViewById(R.id.a18_cardView_sendOtp);
        editText_enterOtp = findViewById(R.id.a18_editText_enterOtp);
        cardView_resendOtp = findViewById(R.id.a18_cardView_resendOtp);
        cardView_verify = findViewById(R.id.a18_cardView_verifyOtp);
        // All four cards route to onClick below.
        cardView_getDetails.setOnClickListener(this);
        cardView_sendOtp.setOnClickListener(this);
        cardView_resendOtp.setOnClickListener(this);
        cardView_verify.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the cooldown timer from calling back into the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Get details: an empty field and an id that fails checkConIdValidity each raise their
            // own alert before any network check.
            case R.id.a18_cardView_getDetails:
                String consumerId;
                if (editText_enterConId.getText() == null || editText_enterConId.getText().toString().length() <= 0) {
                    Utils.generalAlert(this, "Blank Consumer Id!", "Consumer Id can not be left blank.");
                } else {
                    if (checkConIdValidity(editText_enterConId.getText().toString())) {
                        if (Utils.isOnline(OTPVerificationActivity.this)) {
                            consumerId = null;
                            if(editText_enterConId.getText() != null && editText_enterConId.getText().toString() != null && editText_enterConId.getText().toString().length() > 0){
                                consumerId = editText_enterConId.getText().toString();
                            }
                            // The routing repeats the tests in checkConIdValidity, so every id
                            // that passed reaches exactly one fetch task. For example, "412345678"
                            // (prefix 4, 9 chars) goes to RAPDRP, "1234567890" (prefix 1, 10
                            // chars) to NONRAPDRP, and "123456789" (prefix 1, 9 chars) to RAPDRP.
                            if (consumerId.startsWith("2") && consumerId.length() >= 9 && consumerId.length() <= 12) {
                                // areaType is set before the task runs because the send and verify
                                // steps that follow branch on it.
                                areaType = "NONRAPDRP";
                                new GetConsumerByConIdNonRapdrp(OTPVerificationActivity.this, consumerId).execute();
                            } else if(consumerId.startsWith("4") && consumerId.length() == 9){
                                areaType = "RAPDRP";
                                new GetConsumerByConIdRapdrp(OTPVerificationActivity.this, consumerId).execute();
                            } else{
                                if(consumerId.startsWith("1")){
                                    if(consumerId.length() == 9){
                                        areaType = "RAPDRP";
                                        new GetConsumerByConIdRapdrp(OTPVerificationActivity.this, consumerId).execute();
                                    } else if(consumerId.length() >= 10 && consumerId.length() <= 12){
                                        areaType = "NONRAPDRP";
                                        new GetConsumerByConIdNonRapdrp(OTPVerificationActivity.this, consumerId).execute();
                                    }
                                }
                            }
                        } else {
                            Utils.noInternetAlert(OTPVerificationActivity.this);
                        }
                    } else {
                        Utils.generalAlert(this, "Invalid Consumer Id!", "Kindly enter a valid Consumer Id.");
                    }
                }
                break;

            // Send and resend share one path: both request a fresh OTP for the mobile number and
            // service code held by the consumer object that areaType selects.
            case R.id.a18_cardView_sendOtp:
            case R.id.a18_cardView_resendOtp:
                if (Utils.isOnline(this)) {
                    // linearLayout_sendOtp is made visible only by a successful fetch, which has
                    // already set areaType and the matching consumer object.
                    if(areaType.equals("NONRAPDRP")){
                        new SendOtpAsync(OTPVerificationActivity.this, consumer.getMobileNo(), consumer.getServiceCode()).execute();
                    } else if(areaType.equals("RAPDRP")){
                        new SendOtpAsync(OTPVerificationActivity.this, consumer_rapdrp.getMOBILE_NUMBER(), consumer_rapdrp.getSERVICE_CODE()).execute();
                    }
                } else {
                    Utils.noInternetAlert(this);
                }
                break;

            case R.id.a18_cardView_verifyOtp:
                // checkOtpValidity shows its own alert on failure. On success it stores the OTP on
                // the consumer object, which VerifyOtpAsync then reads.
                if (checkOtpValidity()) {
                    if (Utils.isOnline(OTPVerificationActivity.this)) {
                        new VerifyOtpAsync(OTPVerificationActivity.this).execute();
                    } else {
                        Utils.noInternetAlert(OTPVerificationActivity.this);
                    }
                }
                break;
        }
    }

    /**
     * Accepts the four patterns onClick routes: prefix 2 with 9 to 12 chars, prefix 4 with exactly
     * 9, prefix 1 with exactly 9, or prefix 1 with 10 to 12. Only prefix and length are tested, so
     * "41234567890" (prefix 4, 11 chars) is rejected.
     */
    public boolean checkConIdValidity(String conId) {
        if(conId.startsWith("2") && conId.length() >= 9 && conId.length() <= 12
                || conId.startsWith("4") && conId.length() == 9
                || conId.startsWith("1") && conId.length() == 9
                || conId.startsWith("1") && conId.length() >= 10 && conId.length() <= 12){

            return true;
        }
        return false;
    }

    /**
     * Returns true only when the trimmed entry has exactly 6 characters. For example, " 123456 "
     * becomes "123456" and passes, while "12345" gets the invalid alert and a blank entry gets its
     * own alert. On success it also writes the trimmed OTP into whichever consumer object areaType
     * selects.
     */
    public boolean checkOtpValidity() {
        if (editText_enterOtp.getText() == null || editText_enterOtp.getText().toString().trim().length() == 0) {
            Utils.generalAlert(this, "OTP!", "OTP can not be left blank.");
        } else if (editText_enterOtp.getText().toString().trim().length() != 6) {
            Utils.generalAlert(this, "OTP!", "OTP looks invalid. Kindly fill correct OTP!");
        } else {
            if(areaType.equals("NONRAPDRP")){
                consumer.setOtp(editText_enterOtp.getText().toString().trim());
            } else if(areaType.equals("RAPDRP")){
                consumer_rapdrp.setOTP(editText_enterOtp.getText().toString().trim());
            }
            return true;
        }
        return false;
    }

    // creating general dialog
    public void generalAlert(Context context, String title, String msg, Boolean value) {
        // Shows a non-cancelable dialog using the general_dialog layout. When value is true, OK
        // also finishes the activity, which is how the lookup errors below close this screen.
        final Boolean finish = value;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View alertView = View.inflate(context, R.layout.general_dialog, null);
        builder.setCancelable(false);
        builder.setView(alertView);

        TextView gen_title = alertView.findViewById(R.id.gen_title);
        TextView gen_msg1 = alertView.findViewById(R.id.gen_msg1);

        gen_title.setText(title);
        gen_msg1.setText(msg);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which refers to the most recent dialog built by
                // this method.
                alertDialogAllMessages.dismiss();
                if(finish){
                    finish();
                }

            }
        });

        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }



    /**
     * Makes each view visible. A null or empty array does nothing, but the elements themselves
     * must not be null.
     */
    public void showView(View[] view_array) {

        if(view_array != null && view_array.length != 0){
            for(View view: view_array){
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same contract as showView but sets GONE, so hidden views take no layout space.
     */
    public void hideView(View[] view_array) {
        if(view_array != null && view_array.length != 0){
            for(View view: view_array){
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads NONRAPDRP consumer details off the UI thread into the activity's consumer field, then
     * moves the screen to the send stage or shows an error alert. Being an inner class, it reads
     * and writes the activity's fields directly.
     */
    public class GetConsumerByConIdNonRapdrp extends AsyncTask<Void, Void, Void>{
        Process_Update_Services process;
        String CA_Number;
        Context mcontext;
        ProgressDialog progressDialog;
        String responsedata = null;

        public GetConsumerByConIdNonRapdrp(Context context, String conId) {
            mcontext = context;
            CA_Number = conId;
            // The service helper and the progress dialog are both built from the context passed
            // in, which onClick supplies as the activity.
            process = new Process_Update_Services(mcontext);
            progressDialog = new ProgressDialog(mcontext);
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the user cannot act on the form until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
            System.out.println("this is in onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println("CA_Number....." + CA_Number);
                // Same prefix and length test as in onClick, so an id routed here always matches
                // one branch; any other id would leave consumer untouched.
                if (CA_Number.startsWith("2") && CA_Number.length() >= 9 && CA_Number.length() <= 12) {
                    consumer = process.getNonRapdrpConsumerDetails(CA_Number);
                } else if (CA_Number.startsWith("1") && CA_Number.length() >= 10 && CA_Number.length() <= 12) {
                    consumer = process.getNonRapdrpConsumerDetails(CA_Number);
                }
            } catch (Exception e) {
                System.out.println("exception message........" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            // Checks run in the order name, phase, section, tariff, and only the first gap is
            // reported. A missing consumer or name uses the Utils alert, which leaves the screen
            // open for another id. The other three use generalAlert with true, so OK closes the
            // activity.
            if (consumer == null || consumer.getName() == null || consumer.getName().length() == 0) {
                Utils.generalAlert(mcontext, "Consumer Not Found", "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
            }
            else if (consumer.getPhase() == null || consumer.getPhase().length() == 0  || consumer.getPhase().trim().length() == 0) {
                generalAlert(OTPVerificationActivity.this, "Error! Phase not fetched", "We are unable to fetch your connection phase. Please try after sometime. If problem persists, contact your Division office. हम आपका कनेक्शन फेज प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);
            } else if (consumer.getSectionId() == null || consumer.getSectionId().length() == 0 || consumer.getSectionId().trim().length() == 0) {
                generalAlert(OTPVerificationActivity.this, "Error! Section not fetched", "We are unable to fetch your section. Please try after sometime. If problem persists, contact your Division office. हम आपका सेक्शन प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);

            } else if (consumer.getTariffId() == null || consumer.getTariffId().length() == 0 || consumer.getTariffId().trim().length() == 0) {
                generalAlert(OTPVerificationActivity.this, "Error! Tariff not fetched", "We are unable to fetch your connection Tariff. Please try after sometime. If problem persists, contact your Division office. हम आपका कनेक्शन टैरिफ़ प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);
            } else {
                // Success: the id entry is swapped for the details panel, and the screen's service
                // code is copied onto the consumer because SendOtpAsync takes its service code
                // from there.
                linearLayout_enterConId.setVisibility(View.GONE);
                consumer.setServiceCode(serviceCode);
                linearLayout_consumerDetails.setVisibility(View.VISIBLE);
                textView_caNo.setText(consumer.getConId());
                textView_otpVerificationTitle.setVisibility(View.VISIBLE);

                // A number that is null, empty or rejected by Utils.isValidMobile blocks the OTP
                // step. The no-mobile panel replaces the send panel and the stored number is
                // blanked to an empty string.
                if (consumer.getMobileNo() == null || consumer.getMobileNo().length() == 0 || !Utils.isValidMobile(consumer.getMobileNo())) {
                    linearLayout_noMobile.setVisibility(View.VISIBLE);
                    linearLayout_sendOtp.setVisibility(View.GONE);
                    consumer.setMobileNo("");
                } else {
                    // Masks all but the tail: for "9876543210", substring(7) is "210", shown as
                    // "XXXXXXX210".
                    textView_registeredMobileNo.setText("XXXXXXX" + consumer.getMobileNo().substring(7));
                    showView(new View[]{linearLayout_sendOtp});
                    // The verify panel stays hidden until an OTP has actually been sent.
                    hideView(new View[]{linearLayout_verifyOtp});
                }
            }
        }
    }

    /**
     * RAPDRP counterpart of the task above, filling consumer_rapdrp from getRapdrpConsumerDetails.
     * Its checks and screen changes mirror the NONRAPDRP path using the RAPDRP field names.
     */
    public class GetConsumerByConIdRapdrp extends AsyncTask<Void, Void, Void>{
        Process_Update_Services process;
        String CA_Number;
        Context mcontext;
        ProgressDialog progressDialog;
        String responsedata = null;

        public GetConsumerByConIdRapdrp(Context context, String conId) {
            mcontext = context;
            CA_Number = conId;
            process = new Process_Update_Services(mcontext);
            progressDialog = new ProgressDialog(mcontext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
            System.out.println("this is in onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println("CA_Number....." + CA_Number);
                // Only 9-character ids with prefix 4 or 1 are looked up, matching the routing in
                // onClick.
                if (CA_Number.startsWith("4") && CA_Number.length() == 9) {
                    consumer_rapdrp = process.getRapdrpConsumerDetails(CA_Number);
                } else if (CA_Number.startsWith("1") && CA_Number.length() == 9) {
                    consumer_rapdrp = process.getRapdrpConsumerDetails(CA_Number);
                }
            } catch (Exception e) {
                System.out.println("exception message........" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            // Unlike the NONRAPDRP path there is no name check: a non-null object goes straight to
            // the phase, section and category checks, and a missing CONSUM_CAT is reported as a
            // tariff error.
            if (consumer_rapdrp == null) {
                Utils.generalAlert(mcontext, "Consumer Not Found", "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
            } else if (consumer_rapdrp.getPHASE() == null || consumer_rapdrp.getPHASE().length() == 0 || consumer_rapdrp.getPHASE().trim().length() == 0) {
                generalAlert(OTPVerificationActivity.this, "Error! Phase not fetched", "We are unable to fetch your connection phase. Please try after sometime. If problem persists, contact your Division office. हम आपका कनेक्शन फेज प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);
            } else if (consumer_rapdrp.getSECTION_ID() == null || consumer_rapdrp.getSECTION_ID().length() == 0 || consumer_rapdrp.getSECTION_ID().trim().length() == 0) {
                generalAlert(OTPVerificationActivity.this, "Error! Section not fetched", "We are unable to fetch your section. Please try after sometime. If problem persists, contact your Division office. हम आपका सेक्शन प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);
            } else if (consumer_rapdrp.getCONSUM_CAT() == null || consumer_rapdrp.getCONSUM_CAT().length() == 0 || consumer_rapdrp.getCONSUM_CAT().trim().length() == 0) {
                generalAlert(OTPVerificationActivity.this, "Error! Tariff not fetched", "We are unable to fetch your connection Tariff. Please try after sometime. If problem persists, contact your Division office. हम आपका कनेक्शन टैरिफ़ प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);
            } else {
                linearLayout_enterConId.setVisibility(View.GONE);
                // The entered number is written into CON_ID, so the send task and the next screen
                // see the id the user typed.
                consumer_rapdrp.setCON_ID(CA_Number);
                consumer_rapdrp.setSERVICE_CODE(serviceCode);
                linearLayout_consumerDetails.setVisibility(View.VISIBLE);
                textView_caNo.setText(consumer_rapdrp.getCON_ID());
                textView_otpVerificationTitle.setVisibility(View.VISIBLE);

                // Same mobile rule and masking as the NONRAPDRP path, with the two branches in
                // reverse order.
                if (consumer_rapdrp.getMOBILE_NUMBER() != null && consumer_rapdrp.getMOBILE_NUMBER().length() != 0 && Utils.isValidMobile(consumer_rapdrp.getMOBILE_NUMBER())) {
                    textView_registeredMobileNo.setText("XXXXXXX" + consumer_rapdrp.getMOBILE_NUMBER().substring(7));
                    showView(new View[]{linearLayout_sendOtp});
                    hideView(new View[]{linearLayout_verifyOtp});
                } else {
                    linearLayout_noMobile.setVisibility(View.VISIBLE);
                    linearLayout_sendOtp.setVisibility(View.GONE);
                    consumer_rapdrp.setMOBILE_NUMBER("");
                }
            }
        }
    }

    /**
     * Requests an OTP for the active consumer and, on success, stores the returned request number
     * and starts a 120 second lock on resend. Its own serviceCode field shadows the activity's and
     * holds the value passed in from the consumer object.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        Process_Update_Services process;
        Activity activityContext;
        ProgressDialog progressDialog;
        String sendResult = null, mobNo = null, serviceCode = null;

        public SendOtpAsync(Activity mcontext, String mob, String ser_code) {
            activityContext = mcontext;
            process = new Process_Update_Services(activityContext);
            progressDialog = new ProgressDialog(activityContext);
            mobNo = mob;
            serviceCode = ser_code;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp to you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Section id and consumer id also come from the object areaType selects, so the
            // request matches the fetched connection.
            if(areaType.equals("NONRAPDRP")){
                sendResult = process.sendOtp(mobNo, serviceCode, consumer.getSectionId(), consumer.getConId());
            } else if(areaType.equals("RAPDRP")){
                sendResult = process.sendOtp(mobNo, serviceCode, consumer_rapdrp.getSECTION_ID(), consumer_rapdrp.getCON_ID());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Three outcomes: null gives a plain error that keeps the screen open, "FAIL" or an
            // "ERROR" prefix is treated as a refusal, and any other text is taken as the request
            // number.
            if (sendResult == null) {
                generalAlert(activityContext, "Error", "We are facing problem in sending Otp. Please try after some time while we fix it.", false);
            } else if (sendResult.equals("FAIL") || sendResult.startsWith("ERROR")) {
                // error responses are "ERROR:<title>:<message>"
                if (sendResult.startsWith("ERROR")) {
                    // For example, "ERROR:No mobile:Number not registered" splits into "ERROR",
                    // "No mobile" and "Number not registered", so index 1 is the title and index 2
                    // the message.
                    String[] error_array = sendResult.split(":");
                    Utils.generalAlert(activityContext, error_array[1], error_array[2]);
                    // Returns so the generic error below is not shown on top of the server's
                    // message.
                    return;
                }
                generalAlert(activityContext, "Error", "We are facing problem in sending Otp. Please try after some time while we fix it.", false);
            } else {
                if(areaType.equals("NONRAPDRP")){
                    // The request number is what VerifyOtpAsync later sends together with the OTP.
                    consumer.setRequestNo(sendResult);
                } else if(areaType.equals("RAPDRP")){
                    consumer_rapdrp.setREQUEST_NO(sendResult);
                }
                // Resend stays disabled and greyed while the countdown runs. The send card and
                // panel are removed, the verify panel appears, and a green check marks the send
                // step done.
                cardView_resendOtp.setEnabled(false);
                textView_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                textView_otpEnableTime.setVisibility(View.VISIBLE);
                linearLayout_verifyOtp.setVisibility(View.VISIBLE);
                linearLayout_sendOtp.setVisibility(View.GONE);
                cardView_sendOtp.setVisibility(View.GONE);
                textView_sendOtp.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check_green), null);

                // Cancelling the previous timer keeps two countdowns from updating the label and
                // re-enabling resend at different times.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks once a second for 120000 ms, and onTick shows whole seconds left; for
                // example, 119500 ms remaining displays 119 secs.
                countDownTimer = new CountDownTimer(120_000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        textView_otpEnableTime.setText(getResources().getString(R.string.otpSendingMessage7) + " " + (millisUntilFinished / 1000) + " secs");
                    }

                    @Override
                    public void onFinish() {
                        // After two minutes resend is enabled and recoloured, and the countdown
                        // text is hidden while keeping its space.
                        cardView_resendOtp.setEnabled(true);
                        textView_otpEnableTime.setVisibility(View.INVISIBLE);
                        textView_resendOtp.setTextColor(getResources().getColor(R.color.newColor2));
                    }
                }.start();
            }
        }
    }

    /**
     * Sends the stored request number and OTP for checking and, on "SUCCESS", opens the screen for
     * the service code with the verified consumer object.
     */
    public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {
        String verifyOtp = null;
        Process_Update_Services process_update_services = null;
        ProgressDialog progressDialog;
        Activity activityContext;

        public VerifyOtpAsync(Activity mcontext) {
            activityContext = mcontext;
            process_update_services = new Process_Update_Services(activityContext);
            progressDialog = new ProgressDialog(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Verifying Otp");
            progressDialog.setMessage("A moment while we verify Otp ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both values were set earlier: the request number by SendOtpAsync and the OTP by
            // checkOtpValidity.
            if(areaType.equals("NONRAPDRP")){
                verifyOtp = process_update_services.verifyOtp(consumer.getRequestNo(), consumer.getOtp());
            } else if(areaType.equals("RAPDRP")){
                verifyOtp = process_update_services.verifyOtp(consumer_rapdrp.getREQUEST_NO(), consumer_rapdrp.getOTP());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only the exact text "SUCCESS" counts. Any other non-empty reply means a wrong OTP,
            // and a null or empty reply means the call itself failed.
            if (verifyOtp != null && verifyOtp.length() > 0 && verifyOtp.equals("SUCCESS")) {
                // Hides the verify panel and its title before leaving, so returning to this screen
                // shows neither.
                hideView(new View[]{linearLayout_verifyOtp, textView_otpVerificationTitle});
                if (serviceCode != null) {
                    // Each case passes AREA_TYPE plus the matching consumer object under
                    // CONSUMER_RAPDRP or CONSUMER, so the next screen knows which extra to read.
                    switch (serviceCode) {
                        case "1":
                        case "2":
                        case "27":
                            Intent intent = new Intent(OTPVerificationActivity.this, UpdateContact.class);
                            intent.putExtra("AREA_TYPE", areaType);
                            if(areaType.equals("RAPDRP")){
                                intent.putExtra("CONSUMER_RAPDRP", consumer_rapdrp);
                            } else if(areaType.equals("NONRAPDRP")){
                                intent.putExtra("CONSUMER", consumer);
                            }
                            startActivity(intent);
                            break;

                        case "6":
                            Intent intent1 = new Intent(OTPVerificationActivity.this, AddressCorrection.class);
                            intent1.putExtra("AREA_TYPE", areaType);
                            if(areaType.equals("RAPDRP")){
                                intent1.putExtra("CONSUMER_RAPDRP", consumer_rapdrp);
                            } else if(areaType.equals("NONRAPDRP")){
                                intent1.putExtra("CONSUMER", consumer);
                            }
                            startActivity(intent1);
                            break;

                        case "11":
                            Intent intent2 = new Intent(OTPVerificationActivity.this, CategoryChange.class);
                            intent2.putExtra("AREA_TYPE", areaType);
                            // Only the tariff change screen is told that OTP verification took
                            // place, passed as the string "true".
                            intent2.putExtra("OTP_VERIFICATION", Boolean.TRUE.toString());
                            if(areaType.equals("RAPDRP")){
                                intent2.putExtra("CONSUMER_RAPDRP", consumer_rapdrp);
                            } else if(areaType.equals("NONRAPDRP")){
                                intent2.putExtra("CONSUMER", consumer);
                            }
                            startActivity(intent2);
                            // Only this case finishes the activity, so going back from the tariff
                            // change screen does not return here; the other destinations leave
                            // this activity on the back stack.
                            finish();
                            break;

                        case "3":
                        case "10":
                            Intent intent5 = new Intent(OTPVerificationActivity.this, LoadChange.class);
                            intent5.putExtra("AREA_TYPE", areaType);
                            if(areaType.equals("RAPDRP")){
                                intent5.putExtra("CONSUMER_RAPDRP", consumer_rapdrp);
                            } else if(areaType.equals("NONRAPDRP")){
                                intent5.putExtra("CONSUMER", consumer);
                            }
                            startActivity(intent5);
                            break;

                        case "4":
                            // Code 4 opens no screen; it only sets the title again.
                            textView_title.setText("OWNERSHIP_TRANSFER");
                            break;

                        case "5":
                            Intent intent6 = new Intent(OTPVerificationActivity.this, GoGreen.class);
                            intent6.putExtra("AREA_TYPE", areaType);
                            if(areaType.equals("RAPDRP")){
                                intent6.putExtra("CONSUMER_RAPDRP", consumer_rapdrp);
                            } else if(areaType.equals("NONRAPDRP")){
                                intent6.putExtra("CONSUMER", consumer);
                            }
                            startActivity(intent6);
                            break;

                        case "8":
                            Intent intent7 = new Intent(OTPVerificationActivity.this, Disconnection.class);
                            intent7.putExtra("AREA_TYPE", areaType);
                            if(areaType.equals("RAPDRP")){
                                intent7.putExtra("CONSUMER_RAPDRP", consumer_rapdrp);
                            } else if(areaType.equals("NONRAPDRP")){
                                intent7.putExtra("CONSUMER", consumer);
                            }
                            startActivity(intent7);
                            break;

                        case "9":
                            Intent intent8 = new Intent(OTPVerificationActivity.this, Rooftop.class);
                            intent8.putExtra("AREA_TYPE", areaType);
                            if(areaType.equals("RAPDRP")){
                                intent8.putExtra("CONSUMER_RAPDRP", consumer_rapdrp);
                            } else if(areaType.equals("NONRAPDRP")){
                                intent8.putExtra("CONSUMER", consumer);
                            }
                            startActivity(intent8);
                            break;
                    }
                }
            } else if (verifyOtp != null && verifyOtp.length() > 0 && !verifyOtp.equals("SUCCESS")) {
                Utils.generalAlert(OTPVerificationActivity.this, "Invalid Otp", "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
            } else if (verifyOtp == null || verifyOtp.length() == 0) {
                Utils.generalAlert(OTPVerificationActivity.this, "OTP Verification failed", "Some unexpected error occured while submitting your form. Please try again.");
            }
        }
    }
}
