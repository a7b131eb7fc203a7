/*
 * Runs the Go Green opt-in flow for one electricity consumer: accept terms, enter a consumer id,
 * fetch the consumer's details, receive an OTP on the registered mobile, then submit the opt-in.
 * onClick checks the id's prefix and length, and GetConsumerByConId then fetches the record in the
 * background and decides which panel to reveal. SendOtpAsync stores the returned request number on
 * the shared consumer field and starts a two-minute resend countdown. On update, checkValidity
 * stores the OTP and the opt-in flag, and VerifyOtpAsync checks the OTP before chaining into
 * SendFormAsync, which submits according to the consumer's area type. The steps must run in that
 * order, because each task reads values that an earlier one wrote into the consumer field.
 */
package jalbelio.suvidha.org.gogreen;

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
 * A single onClick handles every button, because each button registers this activity as its
 * listener and the switch picks the action by view id.
 */
public class GoGreen extends AppCompatActivity implements View.OnClickListener {

    public static final String AREA_TYPE = "AREA_TYPE";
    public static final String CONSUMER_RAPDRP = "CONSUMER_RAPDRP";
    public static final String CONSUMER = "CONSUMER";

    //Declarations
    boolean sendOtpReq = false;
    /**
     * Stays false after the first successful OTP send, which only sets sendOtpReq; it becomes true
     * on the second and each later successful send.
     */
    boolean resendOtpReq = false;
    /**
     * Shared record that every background task reads and writes. onCreate creates it, the RAPDRP
     * fetch replaces it outright, JSON parsing fills it, and the OTP and submit tasks read the
     * section id, request number, OTP and area type from it.
     */
    Consumer consumer = null;

    Button button_fetchConDetails;
    boolean wrongRegisteredMobileNo = false;
    /**
     * Set to true by GetConsumerByConId each time it shows the no-mobile/no-email panel instead of
     * the send-OTP panel.
     */
    boolean mobileNoNotFound = false;
    Button button_caNoHelp;
    Button button_resendOtp;
    Button button_sendOtp;
    /**
     * Kept in a field so the help dialog's Close listener can reach it.
     */
    AlertDialog caQueryDialog;
    Button button_updateIncorrectMobileNo;
    Button button_noEmailMobile;
    Button button_next;
    CheckBox checkBox_agree1;
    CheckBox checkBox_agree2;
    LinearLayout linearLayout_goGreenAlreadyOpted;

    EditText editText_conId;
    EditText editText_otp;

    LinearLayout linearLayout_mobNoNotFound;
    LinearLayout linearLayout_sendOtp;
    LinearLayout linearLayout_resendOtp;
    LinearLayout linearLayout_conEntry;
    LinearLayout linearLayout_submit;

    TextView textView_caNo;
    TextView textView_noMobile;
    TextView textView_address;
    TextView textView_registeredEmail;
    TextView textView_registeredMobileNo;
    TextView textView_noEmail;
    TextView textView_name;
    LinearLayout linearLayout_conDetails;
    Button button_update;
    Button button_goGreenAlreadyOptedExit;
    /**
     * At most one countdown is kept here; SendOtpAsync cancels the old one before starting a new
     * one, and onDestroy cancels whatever is left.
     */
    CountDownTimer countDownTimer = null;
    /**
     * These dialog fields exist so each dialog's own button listener can dismiss it.
     * alertSubmitFinalData is reused by three different dialogs, so it only ever refers to the
     * most recently created one.
     */
    AlertDialog alertDialogAgreeCheckBox1NotSelected;
    AlertDialog alertDialogExit;
    AlertDialog alertDialogAllMessages;
    AlertDialog alertSubmitFinalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_green_a6);

        button_fetchConDetails = (Button) findViewById(R.id.a6_button_getConsumerDetails);
        button_fetchConDetails.setOnClickListener(this);

        button_caNoHelp = (Button) findViewById(R.id.a6_button_caHelp);
        button_caNoHelp.setOnClickListener(this);

        button_resendOtp = (Button) findViewById(R.id.a6_button_resendOtp);
        button_resendOtp.setOnClickListener(this);

        button_sendOtp = (Button) findViewById(R.id.a6_button_sendOtp);
        button_sendOtp.setOnClickListener(this);

        button_update=(Button)findViewById(R.id.a6_button_update);
        button_update.setOnClickListener(this);

        button_updateIncorrectMobileNo = (Button) findViewById(R.id.a6_button_updateIncorrectMobile);
        button_updateIncorrectMobileNo.setOnClickListener(this);

        button_noEmailMobile = (Button) findViewById(R.id.a6_button_noValidMobileEmail);
        button_noEmailMobile.setOnClickListener(this);

        button_next = (Button) findViewById(R.id.a6_button_agreeTermsAndConditions);
        button_next.setOnClickListener(this);

        button_goGreenAlreadyOptedExit = (Button) findViewById(R.id.a6_button_goGreenAlreadyOptedExit);
        button_goGreenAlreadyOptedExit.setOnClickListener(this);

        checkBox_agree1 = (CheckBox) findViewById(R.id.a6_checkBox_agreeTermsAndConditions);
        checkBox_agree2 = (CheckBox) findViewById(R.id.a6_checkBox_agree2);

        editText_conId = (EditText) findViewById(R.id.a6_editText_caNo);
        editText_otp = (EditText) findViewById(R.id.a6_editText_otp);

        textView_caNo = (TextView) findViewById(R.id.a6_textView_ca_no);
        textView_name = (TextView) findViewById(R.id.a6_textView_con_name);
        textView_address = (TextView) findViewById(R.id.a6_textView_address_nonrapdrp);
        textView_registeredMobileNo = (TextView) findViewById(R.id.a6_textView_registeredMobileNo);
        textView_noEmail = (TextView) findViewById(R.id.a6_textView_noEmail);
        textView_noMobile = (TextView) findViewById(R.id.a6_textView_noMobile);
        textView_registeredEmail = (TextView) findViewById(R.id.a6_textView_registeredEmailId);

        linearLayout_conDetails = (LinearLayout)findViewById(R.id.a6_linearLayout_consumerDetails);
        linearLayout_mobNoNotFound = (LinearLayout) findViewById(R.id.a6_linearLayout_noMobile);
        linearLayout_sendOtp = (LinearLayout) findViewById(R.id.a6_linearLayout_sendOtp);
        linearLayout_resendOtp = (LinearLayout) findViewById(R.id.a6_linearLayout_resendotp);
        linearLayout_conEntry = (LinearLayout) findViewById(R.id.a6_linearLayout_caNo);
        linearLayout_submit = (LinearLayout)findViewById(R.id.a6_linearLayout_submit);
        linearLayout_goGreenAlreadyOpted = (LinearLayout)findViewById(R.id.a6_linearLayout_goGreenAlreadyOpted);

        // Every panel listed here starts hidden. The consumer-id entry row is revealed only after
        // the first terms checkbox is accepted, and the other panels appear according to the fetch
        // and OTP results.
        linearLayout_conEntry.setVisibility(View.GONE);
        linearLayout_conDetails.setVisibility(View.GONE);
        linearLayout_mobNoNotFound.setVisibility(View.GONE);
        linearLayout_sendOtp.setVisibility(View.GONE);
        linearLayout_resendOtp.setVisibility(View.GONE);
        linearLayout_submit.setVisibility(View.GONE);
        linearLayout_goGreenAlreadyOpted.setVisibility(View.GONE);

        // A fresh consumer gets service code "5" so that the null check in the send-OTP branch
        // passes before any fetch has run.
        consumer = new Consumer();
        consumer.setServiceCode("5");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Shows a help dialog that inflates dialog_bill_image to show the user where to find
            // the consumer id.
            case R.id.a6_button_caHelp:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                View dialogView = View.inflate(this, R.layout.dialog_bill_image, null);
                alertDialog.setView(dialogView);
                alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        caQueryDialog.dismiss();
                    }
                });
                caQueryDialog = alertDialog.create();
                alertDialog.show();
                break;
            // Resends to the mobile number already stored on consumer. The button stays disabled
            // while the countdown runs, so this branch is reachable only after the timer's
            // onFinish re-enables it.
            case R.id.a6_button_resendOtp:
                if(Utils.isOnline(GoGreen.this))
                {
                    new SendOtpAsync(this, consumer.getMobileNo(),consumer.getServiceCode()).execute();
                }
                else
                {
                    Utils.noInternetAlert(GoGreen.this);
                }
                break;
            case R.id.a6_button_getConsumerDetails:
                // Checks run in order: a blank id first, then the prefix/length rule in
                // checkConIdValidity, then connectivity. Only an id that passes all three starts
                // the background fetch.
                if (editText_conId.getText() != null && editText_conId.getText().toString().length() > 0) {
                    if (checkConIdValidity(editText_conId.getText().toString())) {
                        if (Utils.isOnline(GoGreen.this)) {
                            new GetConsumerByConId(GoGreen.this,editText_conId.getText().toString()).execute();
                        } else {
                            Utils.noInternetAlert(GoGreen.this);
                        }
                    } else {
                        Utils.generalAlert(this, "Invalid Consumer Id!", "Kindly enter a valid Consumer Id.");
                        return;
                    }
                } else {
                    Utils.generalAlert(this, "Blank Consumer Id!", "Consumer Id can not be left blank.");
                }
                break;
            // The first checkbox gates the id entry row. Once it is accepted, the Next button is
            // hidden and the checkbox is disabled, so the agreement cannot be withdrawn after the
            // id row appears.
            case R.id.a6_button_agreeTermsAndConditions:
                if (checkBox_agree1.isChecked()) {
                    button_next.setVisibility(View.GONE);
                    checkBox_agree1.setEnabled(false);
                    linearLayout_conEntry.setVisibility(View.VISIBLE);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoGreen.this);
                    builder.setCancelable(false);
                    builder.setTitle("Terms & Conditions not agreed");
                    builder.setMessage("You must agree to Terms & Conditions by selecting CheckBox.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialogAgreeCheckBox1NotSelected.dismiss();
                        }
                    });
                    alertDialogAgreeCheckBox1NotSelected = builder.create();
                    alertDialogAgreeCheckBox1NotSelected.show();

                }
                break;
            // Exit button on the already-opted panel; it closes the activity without any dialog.
            case R.id.a6_button_goGreenAlreadyOptedExit:
                GoGreen.this.finish();
                break;
            // Redirects to UpdateContact with the consumer's id under the "CON_ID" extra. The
            // activity then finishes itself, so pressing back from UpdateContact does not return
            // to this half-finished flow.
            case R.id.a6_button_noValidMobileEmail:
                AlertDialog.Builder builder = new AlertDialog.Builder(GoGreen.this);
                builder.setCancelable(false);
                builder.setTitle("Redirection Alert!");
                builder.setMessage("Your will now be redirected to Update Contact Window. Select relevant Update Service (Mobile or Email) and follow Steps.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertSubmitFinalData.dismiss();
                        Intent intent = new Intent(GoGreen.this,UpdateContact.class);
                        intent.putExtra("CON_ID",consumer.getConId());
                        startActivity(intent);
                        GoGreen.this.finish();
                    }
                });
                alertSubmitFinalData = builder.create();
                alertSubmitFinalData.show();
                break;
            case R.id.a6_button_sendOtp:
                // Refuses to send an OTP when the consumer carries no service code. A consumer
                // object returned by the RAPDRP fetch gets code "5" only when the valid
                // mobile-and-email branch of GetConsumerByConId runs.
                if(consumer.getServiceCode()==null)
                {
                    Utils.generalAlert(GoGreen.this,"No Service Selected","Kindly select Update Mobile or Update Email from above.");
                    return;
                }
                if(Utils.isOnline(GoGreen.this))
                {
                    new SendOtpAsync(this, consumer.getMobileNo(),consumer.getServiceCode()).execute();
                }
                else
                {
                    Utils.noInternetAlert(GoGreen.this);
                }

                break;
            // Submission has three gates: checkValidity, which also writes the OTP and the Go
            // Green flag into consumer; connectivity; and a confirm dialog. OK then starts
            // VerifyOtpAsync, which starts SendFormAsync only when the OTP checks out.
            case R.id.a6_button_update:
                if(checkValidity())
                {
                    if(Utils.isOnline(GoGreen.this))
                    {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setCancelable(false);
                        builder1.setMessage("Your form will now be submitted. You can press CANCEL button if you want to edit else press OK to proceed further with submission");
                        builder1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertSubmitFinalData.dismiss();
                                new VerifyOtpAsync(GoGreen.this).execute();
                            }
                        });
                        builder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertSubmitFinalData.dismiss();
                            }
                        });
                        alertSubmitFinalData = builder1.create();
                        alertSubmitFinalData.show();
                    }
                    else
                    {
                        Utils.noInternetAlert(GoGreen.this);
                    }
                }

                break;
            // Same redirect to UpdateContact as the no-valid-mobile/email button, reached from the
            // incorrect-mobile button.
            case R.id.a6_button_updateIncorrectMobile:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(GoGreen.this);
                builder1.setCancelable(false);
                builder1.setTitle("Redirection Alert!");
                builder1.setMessage("Your will now be redirected to Update Contact Window. Select relevant Update Service (Mobile or Email) and follow Steps.");
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertSubmitFinalData.dismiss();
                        Intent intent = new Intent(GoGreen.this,UpdateContact.class);
                        intent.putExtra("CON_ID",consumer.getConId());
                        startActivity(intent);
                        GoGreen.this.finish();
                    }
                });
                alertSubmitFinalData = builder1.create();
                alertSubmitFinalData.show();
                break;
        }
    }

    /**
     * Fetches consumer details for the entered id. The id's prefix and length pick one of two
     * sources: the non-RAPDRP call returns a raw JSON string that onPostExecute parses on the main
     * thread, while the RAPDRP call returns a Consumer that directly replaces the shared consumer
     * field.
     */
    public class GetConsumerByConId extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String responsedata = null;
        Context mcontext;
        String CA_Number;

        public GetConsumerByConId(Context context, String Ca_No) {

            mcontext = context;
            CA_Number = Ca_No;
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
                // Routing examples: "212345678" (prefix 2, 9 digits) and "1234567890" (prefix 1,
                // 10 digits) go to the non-RAPDRP call, while "412345678" and "123456789" (9
                // digits) go to the RAPDRP call. An id matching no branch leaves responsedata null
                // and consumer unchanged, and checkConIdValidity in onClick keeps such ids from
                // getting here.
                if ((CA_Number.startsWith("2") && CA_Number.length() >= 9 && CA_Number.length() <= 12))
                {
                    //Non Rapdrp Area
                    responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);

                } else if (CA_Number.startsWith("4") && CA_Number.length() == 9)
                {
                    //Rapdrp Area
                    consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
                } else if(CA_Number.startsWith("1")){
                    if(CA_Number.length()==9)
                    {
                        //Rapdrp Area
                        consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
                    }
                    else if(CA_Number.length()>=10 && CA_Number.length()<=12)
                    {
                        //Non Rapdrp Area
                        responsedata=WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                    }
                }

            } catch (Exception e) {
                // Any exception from either call is only printed, which leaves responsedata null
                // or consumer as it was. onPostExecute then reports the consumer as not found
                // unless consumer already held a name.
                System.out.println("exception message........" + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            // Only non-Rapdrp consumers come back as JSON that still needs parsing
            if (!((CA_Number.startsWith("4") && CA_Number.length()==9) || (CA_Number.startsWith("1") && CA_Number.length()==9))) {
                if (responsedata != null) {
                    try {
                        // Parsing happens only when the top-level value is a JSON array. An
                        // object, a bare string or malformed text skips the block or lands in the
                        // JSONException catch, leaving consumer unfilled.
                        if (new JSONTokener(responsedata).nextValue() instanceof JSONArray) {
                            // The field is null here only if an earlier RAPDRP fetch returned
                            // null. A new Consumer made here does not carry the default service
                            // code "5".
                            if (consumer == null)
                                consumer = new Consumer();
                            JSONArray jsonArray = new JSONArray(responsedata);

                            // Every array element writes into the same consumer, so with several
                            // records the values of the last one win. Each field sits in its own
                            // try, so a missing key skips only that field, because getString
                            // throws on a missing key.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                try {
                                    consumer.setConId(obj.getString("CON_ID"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setName(obj.getString("CFNAME"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setAddress(obj.getString("ADDRESS"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setMobileNo(obj.getString("TELE_NO1"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setDivisionName(obj.getString("DIV_NAME"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setSubDivisionName(obj.getString("SUB_DIV_NAME"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setSectionName(obj.getString("SEC_NAME"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setTariffId(obj.getString("TARIFF_ID"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setPhase(obj.getString("PHASE"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setMeterNo(obj.getString("METER_NO"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setSubDivisionId(obj.getString("SUB_DIV_ID"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setSectionId(obj.getString("SECTION_ID"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setDivisionId(obj.getString("DIV_ID"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setSanctionedLoad(obj.getString("SANC_LOAD"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setContractDemand(obj.getString("CONTRACT_DEMAND"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    consumer.setEmail(obj.getString("EMAIL_ID1"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                consumer.setAreaType("NONRAPDRP");
                                // GO_GREEN is read outside any inner try. If the key is missing,
                                // the outer JSONException catch ends the loop, but the fields and
                                // area type already set on consumer stay in place.
                                consumer.setGoGreenStatus(obj.getString("GO_GREEN"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A fetch counts as successful only when consumer has a non-empty name; a null
            // consumer or an empty name falls through to the Consumer Not Found alert.
            if(consumer!=null && consumer.getName()!=null && consumer.getName().length()!=0)
            {
                // The entered id is written back over any CON_ID from the response, so later OTP
                // and submit calls use exactly what the user typed.
                consumer.setConId(CA_Number);
                textView_caNo.setText(consumer.getConId());
                textView_name.setText(consumer.getName());
                textView_address.setText(consumer.getAddress());
                linearLayout_conEntry.setVisibility(View.GONE);
                linearLayout_conDetails.setVisibility(View.VISIBLE);

                // A status of "Y" shows only the already-opted panel with its exit button, and no
                // OTP path is offered. Any other status, or none, goes on to the contact checks.
                if(consumer.getGoGreenStatus()!=null && consumer.getGoGreenStatus().equals("Y"))
                {
                    linearLayout_goGreenAlreadyOpted.setVisibility(View.VISIBLE);
                }
                else {
                    // Reaching the send-OTP panel needs a non-empty, valid mobile and a non-empty,
                    // valid email. Every other case shows the no-mobile panel, with the no-mobile
                    // text when the mobile is missing or invalid and the no-email text when the
                    // email is. In every such case the mobile number is blanked, so no OTP can go
                    // to it.
                    if (consumer.getMobileNo() != null && consumer.getMobileNo().length() != 0) {
                        if (!Utils.isValidMobile(consumer.getMobileNo())) {
                            linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                            textView_noMobile.setVisibility(View.VISIBLE);
                            textView_noEmail.setVisibility(View.GONE);
                            consumer.setMobileNo("");
                            mobileNoNotFound = true;
                        } else {
                            if (consumer.getEmail() != null && consumer.getEmail().length() != 0) {
                                if (Utils.isValidEmail(consumer.getEmail())) {
                                    // Masks all but the digits from index 6 on; for example
                                    // "9876543210" becomes "XXXXXX3210".
                                    textView_registeredMobileNo.setText("XXXXXX" + consumer.getMobileNo().substring(6));
                                    String emailId = consumer.getEmail();
                                    int index = emailId.lastIndexOf("@");
                                    String maskedEmailId = "XXX...XXXX" + emailId.substring(Math.max(index - 3, 0));
                                    textView_registeredEmail.setText(maskedEmailId);
                                    linearLayout_sendOtp.setVisibility(View.VISIBLE);
                                    // Sets the service code again because a RAPDRP fetch replaces
                                    // consumer with an object that may not carry the "5" set in
                                    // onCreate.
                                    consumer.setServiceCode("5");
                                } else {
                                    linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                                    textView_noMobile.setVisibility(View.GONE);
                                    textView_noEmail.setVisibility(View.VISIBLE);
                                    consumer.setMobileNo("");
                                    mobileNoNotFound = true;
                                }
                            } else {
                                linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                                textView_noMobile.setVisibility(View.GONE);
                                textView_noEmail.setVisibility(View.VISIBLE);
                                consumer.setMobileNo("");
                                mobileNoNotFound = true;
                            }
                        }
                    } else {
                        linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                        textView_noMobile.setVisibility(View.VISIBLE);
                        textView_noEmail.setVisibility(View.GONE);
                        consumer.setMobileNo("");
                        mobileNoNotFound = true;
                    }
                }
            }
            else
            {
                Utils.generalAlert(mcontext, "Consumer Not Found", "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
            }
        }
    }

    /**
     * Accepts the same ids that doInBackground can route: prefix 2 with 9–12 characters, prefix 4
     * with exactly 9, and prefix 1 with 9–12. For example "41234567890" (prefix 4, 11 characters)
     * and "312345678" are rejected. Only the prefix and length are checked, not whether the rest
     * are digits.
     */
    public boolean checkConIdValidity(String conId) {
        if ((conId.startsWith("2") && conId.length() >= 9 && conId.length() <= 12) || ((conId.startsWith("4") && conId.length() == 9) || (conId.startsWith("1") && conId.length() == 9)) || (conId.startsWith("1") && conId.length() >= 10 && conId.length() <= 12)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests an OTP for the given mobile and service code. The section id and consumer id are
     * read from the shared consumer at run time, so a successful fetch must come first.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        ProgressDialog progressDialog;
        String mobNo = null;
        String conId = null;
        String areaType = null;
        String serviceCode = null;
        Process_Update_Services process;
        String sendResult = null;

        public SendOtpAsync(Activity activityContext, String mobNo, String serviceCode) {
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
        protected Void doInBackground(Void... voids) {
            // Runs on the background thread; the whole result string is handed to onPostExecute
            // through sendResult.
            sendResult = process.sendOtp(mobNo, serviceCode, consumer.getSectionId(), consumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null result or exactly "FAIL" shows a generic failure alert. A result starting
            // with "ERROR" is split on ':' into a title and a message, so it needs at least two
            // colons; for example "ERROR:E1:Bad request" gives the title "E1" and the message "Bad
            // request". Any other string is taken as the request number.
            if (sendResult != null) {
                if (sendResult.equals("FAIL") || sendResult.startsWith("ERROR")) {
                    if (sendResult.startsWith("ERROR")) {
                        String[] errorArray = sendResult.split(":");
                        String errorCode = errorArray[1];
                        String errorMsg = errorArray[2];
                        Utils.generalAlert(activityContext, errorCode, errorMsg);
                    } else {
                        alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                    }
                } else {
                    // The request number stored here is what VerifyOtpAsync later sends with the
                    // OTP, so verification is only meaningful after a successful send.
                    consumer.setRequestNo(sendResult);
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                    // substring(7) of a ten-digit number shows its last three digits; for example
                    // "9876543210" is shown as "xxxxxxx210".
                    alertDialogShow("OTP Sent Successfully to Mobile No xxxxxxx" + mobNo.substring(7));
                    if (!sendOtpReq) {
                        sendOtpReq = true;
                    } else {
                        resendOtpReq = true;
                    }
                    // The previous countdown is cancelled first so that two timers never update
                    // the same button after a resend.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Runs for 120000 ms with a tick every 1000 ms. Each tick shows the whole
                    // seconds left on the resend button, and onFinish re-enables the button and
                    // restores its label and colours.
                    countDownTimer = new CountDownTimer(120000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText("Resend OTP (" + millisUntilFinished / 1000 + ")");
                        }

                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                            button_resendOtp.setBackgroundColor(getResources().getColor(R.color.dark_green));
                        }
                    }.start();

                    // After a successful send, the send row is swapped for the resend row, and the
                    // OTP entry and submit panel is revealed.
                    linearLayout_resendOtp.setVisibility(View.VISIBLE);
                    linearLayout_sendOtp.setVisibility(View.GONE);
                    linearLayout_submit.setVisibility(View.VISIBLE);
                }
            } else {
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }

    /**
     * Validates the form and writes into consumer as a side effect. A trimmed OTP of exactly six
     * characters is stored even if the agreement check then fails, and "Y" is set as the Go Green
     * status only when the second checkbox is ticked. It returns true only when both checks pass.
     */
    public boolean checkValidity() {
        if (editText_otp.getText() != null && editText_otp.getText().toString().trim().length() != 0) {
            // Only the length is checked, so six non-digit characters also pass here, and the
            // server-side verification decides whether they match.
            if (editText_otp.getText().toString().trim().length() == 6) {
                consumer.setOtp(editText_otp.getText().toString().trim());
            } else {
                Utils.generalAlert(this, "OTP!", "OTP is invalid. Kindly fill correct OTP!");
                return false;
            }
        } else {
            Utils.generalAlert(this, "OTP!", "OTP can not be left blank.");
            return false;
        }

        if (checkBox_agree2.isChecked()) {
            consumer.setGoGreenStatus("Y");
        } else {
            Utils.generalAlert(this, "Agree to Participation", "You must agree to participation in Go Green with Terms &amp; Consitions.");
            return false;
        }
        return true;
    }

    /**
     * Submits the opt-in after OTP verification. The consumer's area type picks the RAPDRP or
     * non-RAPDRP call, matched without regard to case; any other area type leaves sendResult null.
     */
    public class SendFormAsync extends AsyncTask<Void,Void,Void>
    {
        Activity activityContext;
        Process_Update_Services process_update_services=null;
        ProgressDialog progressDialog;
        String sendResult=null;
        String oldValue=null;
        String newValue=null;

        public SendFormAsync(Activity activityContext)
        {
            this.activityContext=activityContext;
            process_update_services=new Process_Update_Services(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if(consumer.getAreaType().equalsIgnoreCase("RAPDRP"))
            {
                sendResult = process_update_services.updateGoGreenRapdrp(consumer);
            }
            else if(consumer.getAreaType().equalsIgnoreCase("NONRAPDRP"))
            {
                sendResult=process_update_services.updateGoGreenNonRapdrp(consumer);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The two area types report success in different formats. The non-RAPDRP reply must
            // start with "Success", while the RAPDRP reply must start with "S:" and end with
            // "Success".
            if(consumer.getAreaType().equalsIgnoreCase("NONRAPDRP")) {
                if (sendResult != null) {
                    if (sendResult.startsWith("Success")) {
                        alertDialogShowSuccess("SUCCESS", "Your application has been saved successfully. Your Request no is" + consumer.getRequestNo() + ". Please save it for future reference.");
                    } else {
                        alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
                    }
                } else {
                    alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
                }
            }
            else if(consumer.getAreaType().equalsIgnoreCase("RAPDRP"))
            {
                if(sendResult!=null)
                {
                    if(sendResult.startsWith("S:") && sendResult.endsWith("Success"))
                    {
                        alertDialogShowSuccess("SUCCESS","Your application has been saved successfully. Your Request no is"+ consumer.getRequestNo()+". Please save it for future reference.");
                    }
                    else if(sendResult.startsWith("N:"))
                    {
                        if(sendResult.contains("Go Green Flag already exists"))
                        {
                            alertDialogShowSuccess("Status","Consumer "+consumer.getConId()+" has already applied for Go Green Services.");
                        }
                    }
                    else
                    {
                        alertDialogShow("We are facing problem in processing your request. Please try again after some time.");
                    }
                }
                else
                {
                    alertDialogShow("We are facing problem in processing your request. Please try again after some time.");
                }
            }
        }
    }

    /**
     * Verifies the OTP against the request number from the last successful send. Only an exact
     * "SUCCESS" reply starts SendFormAsync, so the form is never submitted without a verified OTP.
     */
    public class VerifyOtpAsync extends AsyncTask<Void,Void,Void>
    {
        Activity activityContext;
        Process_Update_Services process_update_services=null;
        ProgressDialog progressDialog;
        String verifyOtp=null;

        public VerifyOtpAsync(Activity activityContext)
        {
            this.activityContext=activityContext;
            process_update_services=new Process_Update_Services(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Verifying Otp");
            progressDialog.setMessage("A moment while we verify Otp ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            verifyOtp=process_update_services.verifyOtp(consumer.getRequestNo(),consumer.getOtp());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if(verifyOtp!=null && verifyOtp.length()>0 && verifyOtp.equals("SUCCESS"))
            {
                //Otp verified, now send the form
                new SendFormAsync(activityContext).execute();
            }
            else if(verifyOtp!=null && verifyOtp.length()>0 && !verifyOtp.equals("SUCCESS"))
            {
                // Any other non-empty reply counts as a wrong OTP. The user stays on the form and
                // can correct the OTP or wait for the resend countdown.
                Utils.generalAlert(GoGreen.this,"Invalid Otp","OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
            }
            else if(verifyOtp!=null && verifyOtp.length()==0)
            {
                //Empty response: nothing is shown
            }
            else
            {
                // A null reply, for example when the verification call itself failed, gets a
                // generic failure alert instead of the wrong-OTP message.
                Utils.generalAlert(GoGreen.this,"OTP Verification failed","Some unexpected error occured while submitting your form. Please try again.");
            }
        }
    }

    /**
     * Shows a cancellable message dialog for failures and notices. Each call replaces
     * alertDialogAllMessages, so its OK button dismisses the latest such dialog.
     */
    public void alertDialogShow(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(msg);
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
     * Used for final outcomes only, namely success and already-applied. Its OK button dismisses
     * the dialog and finishes the activity, ending the flow.
     */
    public void alertDialogShowSuccess(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.general_dialog, null);
        builder.setView(view);
        TextView textView_title = (TextView) view.findViewById(R.id.gen_title);
        TextView textView_msg = (TextView) view.findViewById(R.id.gen_msg1);
        textView_title.setText(title);
        textView_msg.setText(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                GoGreen.this.finish();
            }
        });

        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Cancelling the countdown here keeps later ticks from updating the resend button after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Back does not leave directly. It shows a non-cancellable confirm dialog, and only its Ok
     * button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GoGreen.this);
        builder.setCancelable(false);
        builder.setTitle("Confirm Exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
                GoGreen.this.finish();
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
}
