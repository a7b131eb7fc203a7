/*
 * Runs one screen where a consumer applies for a solar rooftop entry. The user types a consumer
 * id, the screen fetches and shows that consumer's details, sends an OTP to the registered mobile,
 * checks the OTP and then submits the form. One Consumer object, created in onCreate, is shared by
 * every step: the fetch task fills or replaces it, the radio group and checkValidity write the
 * answer and OTP into it, the OTP task stores the request number in it, and the submit task sends
 * it whole. Each network call runs in an AsyncTask behind a progress dialog the user cannot
 * cancel.
 */
package jalbelio.suvidha.org.rooftop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Handles all seven buttons through its own onClick, so every button is registered with this
 * activity as listener in onCreate. Panels are shown and hidden to move the user from id entry to
 * details, OTP and submission.
 */
public class Rooftop  extends AppCompatActivity implements View.OnClickListener {


    // View Elements
    Button button_fetchConDetails, button_caNoHelp, button_update, button_sendOtp, button_resendOtp, button_updateIncorrectMobileNo,
            button_noEmailMobile;

    /**
     * editText_conId holds the typed consumer id, checked by checkConIdValidity before any fetch;
     * editText_otp holds the code that checkValidity requires to be exactly six characters after
     * trimming.
     */
    EditText editText_conId, editText_otp;

    TextView textView_caNo, textView_name, textView_address, textView_registeredMobileNo, textView_registeredEmail,textView_noEmail,
            textView_noMobile;

    CheckBox checkBox_agree1, checkBox_agree2;

    /**
     * These panels are the steps of the flow; onCreate hides all but the consumer-id entry, and
     * the async tasks toggle them as each step succeeds.
     */
    LinearLayout linearLayout_sendOtp, linearLayout_conDetails, linearLayout_resendOtp,linearLayout_conEntry,linearLayout_mobNoNotFound,
            linearLayout_submit;

    /**
     * Holds the latest message dialog so its OK handler can dismiss it; both alertDialogShow and
     * generalAlert overwrite this field each time they run.
     */
    AlertDialog alertDialogAllMessages;
    AlertDialog alertDialogAgreeCheckBox1NotSelected;
    /**
     * Holds the submit confirmation dialog, and is also reused for the two redirection dialogs,
     * whose OK handlers dismiss whatever this field holds at that moment.
     */
    AlertDialog alertSubmitFinalData;
    AlertDialog alertDialogExit;
    AlertDialog caQueryDialog;

    // Strings
    public static final String CONSUMER = "CONSUMER";
    /**
     * Public string constants of this class; nothing in the code here reads them.
     */
    public static final String CONSUMER_RAPDRP = "CONSUMER_RAPDRP";
    public static final String AREA_TYPE = "AREA_TYPE";

    /**
     * The yes/no answer about an existing rooftop system, recorded into the consumer's old value
     * by the listener set in onCreate.
     */
    RadioGroup radioGroup_alreadyRooftop;
    RadioButton radioButton_yes, radioButton_no;

    /**
     * Shared state for the whole flow: written on the UI thread and also replaced from the fetch
     * task's background thread on the RAPDRP path, so later steps must read it only after that
     * task's onPostExecute has run.
     */
    Consumer consumer = null;

    /**
     * sendOtpReq turns true after the first successful OTP send, and resendOtpReq after any later
     * one.
     */
    boolean sendOtpReq = false, resendOtpReq = false;
    /**
     * wrongRegisteredMobileNo and mobileNoNotFound decide on submit whether OTP verification is
     * skipped; only mobileNoNotFound is set in the code here, when the fetched mobile is missing
     * or invalid.
     */
    boolean wrongRegisteredMobileNo = false, mobileNoNotFound = false;

    /**
     * The single running resend countdown; kept as a field so a new send can cancel the old timer
     * and onDestroy can stop it.
     */
    CountDownTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        // The layout must be set before any findViewById below, or every lookup returns null and
        // the listener calls throw.
        setContentView(R.layout.activity_rooftop_a8);

        // Element Initialisation

        button_fetchConDetails = findViewById(R.id.a8_button_getConsumerDetails);
        button_fetchConDetails.setOnClickListener(this);

        button_caNoHelp = findViewById(R.id.a8_button_caHelp);
        button_caNoHelp.setOnClickListener(this);

        button_resendOtp  = findViewById(R.id.a8_button_resendOtp);
        button_resendOtp.setOnClickListener(this);

        button_sendOtp  = findViewById(R.id.a8_button_sendOtp);
        button_sendOtp.setOnClickListener(this);

        button_update  = findViewById(R.id.a8_button_update);
        button_update.setOnClickListener(this);

        button_updateIncorrectMobileNo = findViewById(R.id.a8_button_updateIncorrectMobile);
        button_updateIncorrectMobileNo.setOnClickListener(this);

        button_noEmailMobile = findViewById(R.id.a8_button_noValidMobileEmail);
        button_noEmailMobile.setOnClickListener(this);

        checkBox_agree2 = findViewById(R.id.a8_checkBox_agree2);

        // EditText
        editText_conId = findViewById(R.id.a8_editText_caNo);
        editText_otp  = findViewById(R.id.a8_editText_otp);

        //TextView
        textView_caNo = findViewById(R.id.a8_textView_ca_no);
        textView_name = findViewById(R.id.a8_textView_con_name);
        textView_address = findViewById(R.id.a8_textView_address_nonrapdrp);
        textView_registeredMobileNo = findViewById(R.id.a8_textView_registeredMobileNo);
        textView_noMobile = findViewById(R.id.a8_textView_noMobile);
        textView_registeredEmail = findViewById(R.id.a8_textView_registeredEmailId);

        // Linear Layout
        linearLayout_conDetails = findViewById(R.id.a8_linearLayout_consumerDetails);
        linearLayout_mobNoNotFound = findViewById(R.id.a8_linearLayout_noMobile);
        linearLayout_sendOtp = findViewById(R.id.a8_linearLayout_sendOtp);
        linearLayout_resendOtp = findViewById(R.id.a8_linearLayout_resendotp);
        linearLayout_conEntry = findViewById(R.id.a8_linearLayout_caNo);
        linearLayout_submit = findViewById(R.id.a8_linearLayout_submit);

        // RadioButton & RadioGroup
        radioGroup_alreadyRooftop = findViewById(R.id.a8_radioGroup_isAlreadySolar);
        radioButton_yes = findViewById(R.id.a8_radioButton_yes);
        radioButton_no  = findViewById(R.id.a8_radioButton_no);

        // Start with only the consumer-id entry visible; the fetch task reveals the details and
        // OTP panels once a consumer is found.
        linearLayout_conDetails.setVisibility(View.GONE);
        linearLayout_mobNoNotFound.setVisibility(View.GONE);
        linearLayout_sendOtp.setVisibility(View.GONE);
        linearLayout_resendOtp.setVisibility(View.GONE);
        linearLayout_submit.setVisibility(View.GONE);

        // A consumer exists from the start with service code "9", so the send-OTP null check and
        // the getters used by other buttons work before any fetch.
        consumer = new Consumer();
        consumer.setServiceCode("9");

        // Storing the choice as "Y" or "N" in the old value is what checkValidity later requires
        // before submission is allowed.
        radioGroup_alreadyRooftop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId)
                {
                    case R.id.a8_radioButton_yes:
                        consumer.setOldValue("Y");
                        break;
                    case R.id.a8_radioButton_no:
                        consumer.setOldValue("N");
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id; each case either shows a dialog or starts one async
        // task, and validation failures return early with an alert.
        switch (view.getId())
        {
            case R.id.a8_button_getConsumerDetails:
                // Blank input and a bad prefix or length each get their own alert, and the fetch
                // runs only when the device is online.
                if(editText_conId.getText() != null && editText_conId.getText().toString().length() > 0)
                {
                   boolean validCaNo = checkConIdValidity(editText_conId.getText().toString());

                   if(validCaNo) {
                       if (Utils.isOnline(Rooftop.this)) {
                           new GetConsumerByConId(Rooftop.this,editText_conId.getText().toString()).execute();
                       } else {
                           Utils.noInternetAlert(Rooftop.this);
                       }
                   } else {
                        Utils.generalAlert(Rooftop.this,"Invalid Consumer Id!", "Kindly enter a valid Consumer Id.");
                        return;
                   }
                } else {
                    Utils.generalAlert(Rooftop.this,"Blank Consumer Id!", "Consumer Id can not be left blank.");
                    return;
                }
                break;

            case R.id.a8_button_caHelp:
                // Shows a dialog built from the bill image layout, which the user closes with the
                // Close button.
                Builder queryDialog = new Builder(Rooftop.this);
                View dialogListView = View.inflate(Rooftop.this, R.layout.dialog_bill_image, null);
                queryDialog.setView(dialogListView);
                queryDialog.setPositiveButton("Close", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        caQueryDialog.dismiss();
                    }
                });

                caQueryDialog = queryDialog.create();
                queryDialog.show();

                break;

            case R.id.a8_button_resendOtp:
            {
                // Resending reuses the mobile number and service code already stored on the
                // consumer by the fetch task.
                if(Utils.isOnline(Rooftop.this))
                    new SendOtpAsync(Rooftop.this,consumer.getMobileNo(),consumer.getServiceCode()).execute();
                else
                    Utils.noInternetAlert(Rooftop.this);

                break;
            }

            case R.id.a8_button_sendOtp:
            {
                // The service code is set to "9" in onCreate and again after a successful fetch,
                // so this alert shows only if a replaced consumer arrived without one.
                if(consumer.getServiceCode() == null) {
                    Utils.generalAlert(Rooftop.this,"No Service Selected", "Kindly select Update Mobile or Update Email from above.");
                    return;
                } else {
                    if(Utils.isOnline(Rooftop.this))
                        new SendOtpAsync(Rooftop.this,consumer.getMobileNo(),consumer.getServiceCode()).execute();
                    else
                        Utils.noInternetAlert(Rooftop.this);
                }
                break;
            }

            case R.id.a8_button_update:
            {
                // checkValidity also copies the OTP into the consumer, so it must run before any
                // task that reads the OTP.
                boolean check = checkValidity();

                if(check)
                {
                    // Marks the new value as "Y" on every submission attempt, whatever the radio
                    // answer was.
                    consumer.setNewValue("Y");
                    if(Utils.isOnline(Rooftop.this))
                    {
                        Builder alertSubmitFinalDataBuilder = new Builder(Rooftop.this);
                        alertSubmitFinalDataBuilder.setCancelable(false);
                        alertSubmitFinalDataBuilder.setMessage("Your form will now be submitted. You can press CANCEL button if you want to edit else press OK to proceed further with submission");
                        alertSubmitFinalDataBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertSubmitFinalData.dismiss();

                                // With a missing or wrong mobile no OTP could be sent, so the form
                                // goes straight to submission; otherwise the OTP is verified first
                                // and that task chains to submission on success.
                                if (wrongRegisteredMobileNo || mobileNoNotFound)
                                    new SendFormAsync(Rooftop.this).execute();
                                else
                                    new VerifyOtpAsync(Rooftop.this).execute();
                            }
                        });
                        alertSubmitFinalDataBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertSubmitFinalData.dismiss();
                            }
                        });
                        alertSubmitFinalData = alertSubmitFinalDataBuilder.create();
                        alertSubmitFinalData.show();
                    } else {
                        Utils.noInternetAlert(Rooftop.this);
                    }
                }

                break;
            }
            case R.id.a8_button_updateIncorrectMobile:
            {
                // Both redirection buttons open the same dialog: on OK the consumer id is passed
                // to UpdateContact as CON_ID and this screen finishes, so the rooftop flow starts
                // over after the mobile is updated.
                Builder builder = new Builder(Rooftop.this);
                builder.setCancelable(false);
                builder.setTitle("Redirection Alert!");
                builder.setMessage("Your will now be redirected to Update Contact Window. Select Update Mobile Service and follow Steps.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses the dialog stored below in alertSubmitFinalData, which is this
                        // one because it is assigned before it is shown.
                        alertSubmitFinalData.dismiss();

                        Intent intent = new Intent(Rooftop.this, UpdateContact.class);
                        intent.putExtra("CON_ID",Rooftop.this.consumer.getConId());
                        startActivity(intent);
                        finish();
                    }
                });

                alertSubmitFinalData = builder.create();
                alertSubmitFinalData.show();

                break;
            }

            case R.id.a8_button_noValidMobileEmail:
            {
                Builder redirectDialogBuilder = new Builder(Rooftop.this);
                redirectDialogBuilder.setCancelable(false);
                redirectDialogBuilder.setTitle("Redirection Alert!");
                redirectDialogBuilder.setMessage("Your will now be redirected to Update Contact Window. Select Update Mobile Service and follow Steps.");
                redirectDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertSubmitFinalData.dismiss();

                        Intent intent = new Intent(Rooftop.this, UpdateContact.class);
                        intent.putExtra("CON_ID",Rooftop.this.consumer.getConId());
                        startActivity(intent);
                        finish();
                    }
                });

                alertSubmitFinalData = redirectDialogBuilder.create();
                alertSubmitFinalData.show();

                break;
            }
        }
    }

    // Validation Check
    public boolean checkConIdValidity(String conId){

        // Consumer ID validity..................
        if ((conId.startsWith("2") && conId.length() >= 9 && conId.length() <= 12) ||
                (conId.startsWith("4") && conId.length() == 9) ||
                (conId.startsWith("1") && conId.length() == 9) ||
                (conId.startsWith("1") && (conId.length() >= 10 && conId.length() <= 12))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in order and stop at the first failure with its own alert: blank OTP, OTP not six
     * characters long, then no yes/no answer. A valid OTP is saved on the consumer even if the
     * answer check fails afterwards.
     */
    public boolean checkValidity()
    {
        boolean check = false;

        if(editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0)
        {
            Utils.generalAlert(Rooftop.this,"OTP!","OTP can not be left blank.");
            return check;
        } else if(editText_otp.getText().toString().trim().length() != 6) {
            Utils.generalAlert(Rooftop.this,"OTP!","OTP looks invalid. Kindly fill correct OTP!");
            return check;
        } else {
            consumer.setOtp(editText_otp.getText().toString().trim());
        }
        if(consumer.getOldValue() == null || consumer.getOldValue().trim().length() == 0)
        {
            Utils.generalAlert(Rooftop.this,"Current Status of Solar Rooftop!", "Kindly select 'Yes' if you have preinstalled Solar Rooftop or 'No' if not.");
            return check;
        }

        check = true;

        return check;
    }

    /**
     * Async Task Get Consumer Details by Id
     */

    public class GetConsumerByConId extends AsyncTask<Void,Void,Void>
    {
        ProgressDialog progressDialog;
        Context mcontext;
        /**
         * Only the non-RAPDRP path fills responsedata, with raw JSON text; the RAPDRP path returns
         * a Consumer object directly.
         */
        String responsedata = null;
        String CA_Number;

        public GetConsumerByConId(Context context, String conId)
        {
            this.mcontext = context;
            this.CA_Number = conId;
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
        protected Void doInBackground(Void... params) {

            try
            {
                System.out.println("CA_Number....." + CA_Number);

                // "2" ids of 9 to 12 characters and "1" ids of 10 to 12 use the non-RAPDRP JSON
                // service; "4" and "1" ids of exactly 9 use the RAPDRP service. For example
                // "123456789" goes to RAPDRP and "1234567890" to non-RAPDRP.
                if ((CA_Number.startsWith("2") && CA_Number.length() >= 9 && CA_Number.length() <= 12)) {

                    responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);

                } else if ((CA_Number.startsWith("4") && CA_Number.length() == 9)) {

                    // Replaces the shared consumer wholesale from this background thread, dropping
                    // any answer or service code set earlier; onPostExecute restores the service
                    // code if the fetch succeeds.
                    consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);

                } else if (CA_Number.startsWith("1")) {

                    if (CA_Number.length() == 9) {

                        consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);

                    } else if (CA_Number.length() >= 10 && CA_Number.length() <= 12) {

                        responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                    }
                }
            }catch(Exception e){
                // A failed call is only printed here; responsedata stays null or the consumer
                // stays as it was, so onPostExecute falls through to the not-found alert unless a
                // name is already present.
                System.out.println("exception message........"+e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            // Parsing is skipped for the two 9-character RAPDRP cases, because those already
            // produced a Consumer in doInBackground.
            if(!(CA_Number.startsWith("4") && CA_Number.length() == 9) &&  !(CA_Number.startsWith("1") && CA_Number.length() == 9)) {

                if((responsedata != null))
                {
                    try
                    {
                        // The tokenizer peeks at the first value, so a response that is a JSON
                        // object or plain string is ignored silently and leads to the not-found
                        // alert.
                        if (new JSONTokener(responsedata).nextValue() instanceof JSONArray) {

                            JSONArray jsonArray = new JSONArray(responsedata);

                            // Each element overwrites the same consumer fields, so when the array
                            // holds several records the last one wins.
                            for(int i=0; i<jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                consumer.setConId(jsonObject.getString("CON_ID"));
                                consumer.setName(jsonObject.getString("CFNAME"));
                                consumer.setAddress(jsonObject.getString("ADDRESS"));
                                consumer.setMobileNo(jsonObject.getString("TELE_NO1"));
                                consumer.setDivisionName(jsonObject.getString("DIV_NAME"));
                                consumer.setSubDivisionName(jsonObject.getString("SUB_DIV_NAME"));
                                consumer.setSectionName(jsonObject.getString("SEC_NAME"));
                                consumer.setTariffId(jsonObject.getString("TARIFF_ID"));
                                consumer.setPhase(jsonObject.getString("PHASE"));
                                consumer.setMeterNo(jsonObject.getString("METER_NO"));
                                consumer.setSubDivisionId(jsonObject.getString("SUB_DIV_ID"));
                                consumer.setSectionId(jsonObject.getString("SECTION_ID"));
                                consumer.setDivisionId(jsonObject.getString("DIV_ID"));
                                consumer.setLoad(jsonObject.getString("LOAD"));
                                // The non-RAPDRP response carries no email field, so a fixed email
                                // string is stored and the area type is marked NONRAPDRP.
                                consumer.setEmail("consumer@mail.example");
                                consumer.setAreaType("NONRAPDRP");
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A non-empty name is the sign of a successful fetch, whichever service filled the
            // consumer.
            if(consumer != null && (consumer.getName() != null && consumer.getName().length() != 0)) {

                    // The stored id is set to the id the user typed, whatever the service returned
                    // for it.
                    consumer.setConId(CA_Number);
                    textView_caNo.setText(consumer.getConId());
                    textView_name.setText(consumer.getName());
                    textView_address.setText(consumer.getAddress());

                    // Hides the id entry so a second fetch cannot be started once details are
                    // shown.
                    linearLayout_conEntry.setVisibility(View.GONE);
                    linearLayout_conDetails.setVisibility(View.VISIBLE);

                    // A missing mobile shows the no-mobile panel and blanks the number; setting
                    // mobileNoNotFound makes the later submit skip OTP verification.
                    if (consumer.getMobileNo() == null || consumer.getMobileNo().length() == 0) {

                        linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                        textView_noMobile.setVisibility(View.VISIBLE);
                        // textView_noEmail is never bound to a view in this screen
                        if (textView_noEmail != null)
                            textView_noEmail.setVisibility(View.GONE);
                        consumer.setMobileNo("");
                        mobileNoNotFound = true;

                    } else {

                        // A number that fails Utils.isValidMobile is handled the same way as a
                        // missing one.
                        if (!Utils.isValidMobile(consumer.getMobileNo())) {
                            linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                            textView_noMobile.setVisibility(View.VISIBLE);
                            if (textView_noEmail != null)
                                textView_noEmail.setVisibility(View.GONE);
                            consumer.setMobileNo("");
                            mobileNoNotFound = true;
                        } else {

                            // Masks all but the digits from index 6 on; for a ten-digit number the
                            // last four digits stay visible.
                            textView_registeredMobileNo.setText("XXXXXX" + consumer.getMobileNo().substring(6));

                            if(consumer.getEmail() != null && consumer.getEmail().length() > 0)
                            {
                                try
                                {
                                    String email = consumer.getEmail();
                                    // Keeps the text from three characters before the last '@'.
                                    // With '@' at index 6 it keeps from index 3 on; Math.max keeps
                                    // the start at 0 when '@' is near the front or absent (index
                                    // -1 gives -4, so the whole string is kept).
                                    String emailText = "XXX...XXXX" + email.substring(Math.max(email.lastIndexOf("@") - 3, 0));
                                    textView_registeredEmail.setText(emailText);
                                }catch (Exception e){e.printStackTrace();}

                            } else {
                                textView_registeredEmail.setVisibility(View.GONE);
                            }
                            // Only a valid mobile reveals the send-OTP panel, and the service code
                            // is set again because the RAPDRP path may have replaced the consumer.
                            linearLayout_sendOtp.setVisibility(View.VISIBLE);
                            consumer.setServiceCode("9");
                        }
                    }
                } else {
                    // The RAPDRP service can leave the consumer null, so a fresh one with service
                    // code "9" is made to keep later button clicks from calling methods on null.
                    if (consumer == null) {
                        consumer = new Consumer();
                        consumer.setServiceCode("9");
                    }
                    Utils.generalAlert(mcontext, "Consumer Not Found", "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
                }
        }
        // End point to fetch Consumer by Con Id.................................
    }


    // Otp Auth...............................................................

    /** Alert Dialog Show */
    public void alertDialogShow(String message)
    {
        Builder builder = new Builder(Rooftop.this);
        builder.setCancelable(true);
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

    /** General Alert */
    public void generalAlert(Context context, String title, String message)
    {
        Builder builder2 = new Builder(context);
        View dialogListView = View.inflate(context, R.layout.general_dialog, null);
        builder2.setView(dialogListView);

        TextView textView_genTitle = dialogListView.findViewById(R.id.gen_title);
        TextView textView_genMsg1 = dialogListView.findViewById(R.id.gen_msg1);

        textView_genTitle.setText(title);
        textView_genMsg1.setText(message);

        builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                alertDialogAllMessages.dismiss();
                finish();
            }
        });

        alertDialogAllMessages = builder2.create();
        alertDialogAllMessages.show();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the resend countdown so its ticks do not keep updating the button after the
        // activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /** On Back button pressed */
    @Override
    public void onBackPressed()
    {
        Builder builder = new Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Confirm Exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
            }
        });

        alertDialogExit = builder.create();
        alertDialogExit.show();
    }

    /** Async Task: Sending Otp */
    public class SendOtpAsync extends AsyncTask<Void,Void,Void>
    {
        String mobNo = null, conId = null, areaType = null, serviceCode = null, sendResult = null;

        Process_Update_Services process;
        ProgressDialog progressDialog;
        Activity activityContext;

        public SendOtpAsync(Activity activityContext,String mobNo, String serviceCode)
        {
            this.activityContext = activityContext;
            process = new Process_Update_Services(activityContext);
            this.mobNo = mobNo;
            this.conId = conId;
            this.areaType = areaType;
            this.serviceCode = serviceCode;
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
        protected Void doInBackground(Void... voids)
        {
            // Besides the mobile and service code passed in, the call reads the section id and
            // consumer id from the shared consumer, so a fetch must have succeeded first.
            sendResult = process.sendOtp(mobNo,serviceCode,consumer.getSectionId(),consumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if (sendResult != null)
            {
                // "FAIL" gets a generic alert, while a result starting with "ERROR" carries its
                // own title and message; any other non-null result counts as success.
                if (sendResult.equals("FAIL") || sendResult.startsWith("ERROR"))
                {
                    if(sendResult.startsWith("ERROR"))
                    {
                        // Split on ':' the second and third parts become the alert's title and
                        // message; for example "ERROR:Title:Message" shows title "Title" and
                        // message "Message".
                        String[] splitData = sendResult.split(":");
                        Utils.generalAlert(activityContext,splitData[1],splitData[2]);
                    }
                    else
                        alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }
                else
                {
                    // The success result is kept as the request number: VerifyOtpAsync sends it
                    // with the OTP, and the success alert shows it to the user.
                    consumer.setRequestNo(sendResult);

                    // Resend is disabled and greyed until the countdown's onFinish turns it back
                    // on.
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));

                    // This message masks the first seven characters, so a ten-digit number shows
                    // its last three digits here, while the details panel shows the last four.
                    alertDialogShow("OTP Sent Successfully to Mobile No xxxxxxx" + mobNo.substring(7));

                    if (!sendOtpReq)
                    {
                        sendOtpReq = true;
                    }
                    else
                        resendOtpReq = true;

                    // Cancelling any earlier timer leaves only one countdown writing to the resend
                    // button after a resend.
                    if(countDownTimer != null)
                        countDownTimer.cancel();

                    countDownTimer  = null;

                    // Runs for 120000 ms with a tick each 1000 ms, and each tick writes the whole
                    // seconds left, so the label counts down from "Resend OTP (119)" or so to 0.
                    countDownTimer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText("Resend OTP ("+ millisUntilFinished / 1000 + ")");
                        }

                        @Override
                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                            button_resendOtp.setBackgroundColor(getResources().getColor(R.color.red1));
                        }
                    }.start();

                    // After a successful send the send panel gives way to the resend and submit
                    // panels, which lets the user enter the OTP and submit.
                    linearLayout_resendOtp.setVisibility(View.VISIBLE);
                    linearLayout_sendOtp.setVisibility(View.GONE);
                    linearLayout_submit.setVisibility(View.VISIBLE);
                }
            } else {
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }


    // Sending Form to API................

    /** Async Task: Verifying Otp */
    public class VerifyOtpAsync extends AsyncTask<Void,Void,Void> {

        Process_Update_Services process_update_services = null;
        ProgressDialog progressDialog;
        String verifyOtp = null;
        Activity activityContext;

        public VerifyOtpAsync(Activity activityContext)
        {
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

            // Both values come from the shared consumer: the request number set by SendOtpAsync
            // and the OTP saved by checkValidity.
            verifyOtp = process_update_services.verifyOtp(consumer.getRequestNo(),consumer.getOtp());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            // Only the exact string "SUCCESS" submits the form; any other non-empty reply is taken
            // as a wrong OTP, and a null or empty reply as a failed verification.
            if(verifyOtp!= null && verifyOtp.length() > 0 && verifyOtp.equals("SUCCESS"))
            {
                new SendFormAsync(activityContext).execute();
            } else if(verifyOtp!= null && verifyOtp.length() > 0 && !verifyOtp.equals("SUCCESS"))
            {
                Utils.generalAlert(Rooftop.this, "Invalid Otp", "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
            }
            else if(verifyOtp == null || verifyOtp.length() == 0)
            {
                Utils.generalAlert(Rooftop.this, "OTP Verification failed", "Some unexpected error occured while submitting your form. Please try again.");
            }
        }
    }

    /** Async Task: Sending form */
    public class SendFormAsync extends AsyncTask<Void,Void,Void>
    {
        Process_Update_Services process_update_services = null;
        ProgressDialog progressDialog;
        String sendResult = null,oldValue = null, newValue = null;

        Activity activityContext;

        public SendFormAsync(Activity activityContext)
        {
            this.activityContext = activityContext;
            process_update_services = new Process_Update_Services(this.activityContext);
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

            // The consumer sent here carries every field gathered earlier: fetched details, the
            // yes/no old value, the "Y" new value, the OTP and the request number.
            sendResult = process_update_services.sendFormUpdateContacts(consumer);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            // A null result and any reply other than "SUCCESS" both get the same retry message,
            // and the screen stays open so the user can submit again.
            if(sendResult != null )
            {
                if(sendResult.equals("SUCCESS"))
                {
                    // Uses this activity's own generalAlert, whose OK finishes the screen, so the
                    // flow ends only after a successful submission.
                    generalAlert(Rooftop.this,
                        "SUCCESS","Your application has been saved successfully. Our team will verify your request. Once verification completes, changes will be reflected in your account. Your Request no is "+consumer.getRequestNo()+". Please save it for future reference.");
                } else {
                    alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
                }
            } else {
                alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
            }
        }
    }
}
