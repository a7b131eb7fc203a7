/*
 * Looks up a consumer's bill from a typed consumer id or CA number and passes the amount due to
 * PaymentDetailActivity. The view button checks connectivity and the shape of the number, then
 * starts GetConsumerByConId. That task picks one of two web-service calls by leading digit and
 * length, and its onPostExecute turns the reply into the shared consumer and contactData fields
 * before starting GetBillDetailsAsync. The second task overwrites contactData with the full bill,
 * picks the payable amount by comparing today with the due date, opens the payment screen and
 * finishes this one. The two tasks pass data only through these activity fields, so the second
 * needs consumer already set.
 */
package jalbelio.suvidha.org;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.AppConstant;
import jalbelio.suvidha.org.util.ConnectionDetector;
import jalbelio.suvidha.org.util.LocalizationUtils;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService_UpdateServices;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InstantPaymentActivity extends AppCompatActivity {
    Context context;
    Context context1;
    Myhelper helper;
    Myhelper helper1;
    Button btn_reset;
    Button btn_view;
    AlertDialog alertDialogAllMessages;
    Button whatsMyCaNumber;
    EditText ed_cano;
    ProgressDialog fbDialog;
    public static String responsedata;

    /**
     * Shared by the two tasks. GetConsumerByConId fills consumer and a first contactData;
     * GetBillDetailsAsync reads consumer.getConId() and replaces contactData.
     */
    ContactData contactData = null;
    String caFlag = "False";
    Consumer consumer = null;
    String caNo;
    String ca_number;
    String caName;
    String caAddress;
    String caBillMonth;
    String caDueDate;
    /**
     * Amounts arrive as strings from the bill service and are parsed with Double.parseDouble only
     * in GetBillDetailsAsync. A non-numeric value throws there, the exception is caught, and no
     * payment screen opens.
     */
    String caAmtBeforeDueDate;
    String caAmountUptoDuedate_plus10Days;
    String caAmountAfterDuedate_plus10Days;
    String caPreviousAmount;
    String caPreviousDate;
    Boolean isInternetPresent=false;
    ConnectionDetector cd;
    AlertDialog caQueryDialog;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_payment);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        toolbar= (Toolbar) findViewById(R.id.instant_toolbar);
        setSupportActionBar(toolbar);
        // These calls are safe only because setSupportActionBar ran just above; before it,
        // getSupportActionBar returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        helper = new Myhelper(InstantPaymentActivity.this);
        helper1 = new Myhelper(InstantPaymentActivity.this);

        btn_view = (Button) findViewById(R.id.instant_btn_viewdetail);
        whatsMyCaNumber = (Button)findViewById(R.id.instant_login_button_caQuery);
        ed_cano = (EditText) findViewById(R.id.instant_ed_ca_no);
        cd = new ConnectionDetector(getApplicationContext());
        // context holds the application context and context1 this activity. Dialogs need an
        // activity context, which is why the tasks are built with InstantPaymentActivity.this.
        context = getApplicationContext();
        context1 = InstantPaymentActivity.this;

        whatsMyCaNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(InstantPaymentActivity.this);
                // Inflated with a null parent because the dialog, not a view group, hosts the
                // view.
                View alertDialogView=View.inflate(InstantPaymentActivity.this,R.layout.dialog_bill_image,null);
                alertBuilder.setView(alertDialogView);
                alertBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        caQueryDialog.dismiss();
                    }
                });
                caQueryDialog = alertBuilder.create();

                alertBuilder.show();
            }
        });

        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isInternetPresent = cd.isConnectingToInternet();
                if (Utils.isOnline(InstantPaymentActivity.this)) {

                    // Trimmed so stray spaces around a pasted number do not break the length
                    // checks.
                    ca_number = ed_cano.getText().toString().trim();

                    // Check for a valid caNo
                    if (ca_number.equals("") || ca_number.length() == 0) {
                        Toast.makeText(getApplicationContext(),
                                "Please enter consumer id or CA number", Toast.LENGTH_SHORT).show();
                    }else if (ca_number.startsWith("2") && ca_number.length()>=9 && ca_number.length()<=12 ||
                            ca_number.startsWith("4") && ca_number.length()==9 ||
                            ca_number.startsWith("1") && ca_number.length()==9 ||
                            ca_number.startsWith("1") && ca_number.length()>=10 && ca_number.length()<=12){
                        // Reached only for accepted shapes: a leading 2 with 9 to 12 characters, a
                        // leading 4 with exactly 9, or a leading 1 with 9 to 12. For example,
                        // "123456789" passes, while "4123456789" (leading 4, length 10) falls to
                        // the alert below. The task repeats these tests to choose its service
                        // call.
                        new GetConsumerByConId(InstantPaymentActivity.this,ca_number).execute();
                    }else {
                        // Any other shape, for example one starting with 3, gets a non-finishing
                        // alert so the user can correct the field.
                        Utils.showAlertDialog(InstantPaymentActivity.this,"Incorrect Consumer Id or CA Number", "Enter correct ConsumerId or CA Number..", false);
                    }
                } else {
                    Utils.noInternetAlert(InstantPaymentActivity.this);
                }
             }
        });
    }

    /**
     * Runs before onCreate, so every resource this screen loads follows the
     * AppConstant.APP_LANGUAGE locale.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // call this everytime
        super.attachBaseContext(LocalizationUtils.updateLocale(base,new Locale(AppConstant.APP_LANGUAGE)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows a dialog that cannot be cancelled, so OK is the only way out. With finishActivity
     * true, OK also closes this screen; the bill task uses this after a failed fetch. The instance
     * is kept in a field so the click handler dismisses the same dialog that was shown.
     */
    public void alertDialogShow(String title, String message, final boolean finishActivity){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
                if (finishActivity){
                    InstantPaymentActivity.this.finish();
                }
            }

        });
        // create alert dialog
        alertDialogAllMessages = alertDialogBuilder.create();
        // show it
        alertDialogAllMessages.show();
    }

    /**
     * First step of the lookup. Its own responsedata field shadows the activity's static one, so
     * the JSON reply stays inside this task. Numbers of 9 characters starting with 4 or 1 go to
     * getRapdrpConsumerDetails, which returns a Consumer directly. Longer numbers starting with 2
     * or 1 go to getNonRapdrpConsumerDetails, which returns raw JSON that onPostExecute parses.
     */
    public class GetConsumerByConId extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String responsedata=null;
        Context mcontext;
        String CA_Number;

        public GetConsumerByConId(Context mcontext, String CA_Number) {
            this.mcontext=mcontext;
            this.CA_Number=CA_Number;
        }

        @Override
        protected void onPreExecute() {
            // Cleared on the UI thread before the background call, so a consumer from an earlier
            // tap cannot pass for this reply.
            consumer = null;
            progressDialog = new ProgressDialog(mcontext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
            System.out.println("this is in onPreExecute");
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                System.out.println("CA_Number....."+CA_Number);
                // Mirrors the click handler's validation. Every number that passed it matches
                // exactly one of these branches.
                if (CA_Number.startsWith("2") && CA_Number.length()>=9 && CA_Number.length()<=12){
                    responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                }else if (CA_Number.startsWith("4") && CA_Number.length()==9){
                    consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
                }else if (CA_Number.startsWith("1") ){
                    if (CA_Number.length()==9){
                        consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
                    }else if (CA_Number.length()>=10 && CA_Number.length()<=12)
                    {
                        responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                    }
                }
            } catch (Exception e) {
                // Any failure is only printed. consumer or responsedata then stays null, and
                // onPostExecute reports the consumer as not found.
                System.out.println("exception message........" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void user) {
            progressDialog.dismiss();
            // Uses the same shape test as doInBackground for the 9-character service, so it reads
            // consumer on this path and responsedata on the other.
            if (CA_Number.startsWith("4") && CA_Number.length()==9 || CA_Number.startsWith("1") && CA_Number.length()==9)
            {
                try {
                    // A missing division id is taken to mean there is no usable record. The
                    // message check that follows therefore never sees a null consumer.
                    if (consumer==null || consumer.getDivisionId()==null) {
                        Utils.generalAlert(
                                mcontext,
                                "Consumer Not Found",
                                "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!"
                        );
                        return;
                    }else if (consumer.geteMessage().contains("Invalid Consumer Account Number")){
                        Utils.generalAlert(mcontext, "Invalid Consumer Id", " Invalid Consumer Id has been entered. Kindly enter correct Consumer Id!");
                        return;
                    }else if (consumer==null || consumer.getDivisionId()==null){
                        Utils.generalAlert(mcontext, "Invalid Consumer Id", " Invalid Consumer Id has been entered. Kindly enter correct Consumer Id!");
                        return;
                    }else {
                        consumer.setConId(CA_Number);
                    }
                    // This first contactData carries only the id and name; GetBillDetailsAsync
                    // replaces it with the bill service's reply.
                    contactData = new ContactData();
                    contactData.setConID_CANO(consumer.getConId());
                    contactData.setCA_ConsumerNAme(consumer.getName());

                    // Started here, after consumer is set, because GetBillDetailsAsync reads
                    // consumer.getConId() in the background.
                    new InstantPaymentActivity.GetBillDetailsAsync(mcontext).execute();
                }
                catch (Exception e) {
                    System.out.println("exception in JsonBillDetailCAActivity of post... " + e);
                }
            }else {
                if (responsedata != null) {
                    consumer = new Consumer();
                    try {
                        // nextValue exposes the top-level JSON type. Only an array is read, so an
                        // object reply leaves consumer without a name, and the check below reports
                        // it as not found.
                        Object json = new JSONTokener(responsedata).nextValue();
                        if (json instanceof JSONArray){
                            JSONArray jArr = new JSONArray(responsedata);
                            // Each element overwrites the same consumer and contactData and starts
                            // its own GetBillDetailsAsync, so a one-entry array triggers exactly
                            // one bill fetch.
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jresponse = jArr.getJSONObject(i);
                                consumer.setConId(jresponse.getString("CON_ID"));
                                consumer.setName(jresponse.getString("CFNAME"));
                                contactData = new ContactData();
                                contactData.setConID_CANO(consumer.getConId());
                                contactData.setCA_ConsumerNAme(consumer.getName());
                                new InstantPaymentActivity.GetBillDetailsAsync(mcontext).execute();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Catches the JSON cases that started no bill task. A null reply leaves consumer null,
            // while an empty array or a non-array reply leaves its name null.
            if (consumer==null || consumer.getName()==null || consumer.getName().length()==0){
                Utils.generalAlert(
                        mcontext,
                        "Consumer Not Found",
                        "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
            }else {
                consumer.setConId(CA_Number);
            }
        }

    }

    /**
     * Second step of the lookup. It fetches the bill for consumer's id through Process_Nsc, works
     * out the payable amount, and opens PaymentDetailActivity. It must start only once consumer is
     * non-null, because the background step dereferences it.
     */
    public class GetBillDetailsAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Context activityContext;
        Process_Nsc processNsc = null;

        public GetBillDetailsAsync(Context mcontext) {
            activityContext = mcontext;
            // Process_Nsc is built on the UI thread in the constructor, so only the service call
            // runs in doInBackground.
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Bill Details");
            progressDialog.setMessage("A moment while we fetch your bill details ..");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {

            // Replaces the contactData built by GetConsumerByConId; onPostExecute treats a null
            // result as failure.
            contactData = processNsc.getConsumerBillDetails(consumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void user) {

            progressDialog.dismiss();
            try {
                // Counts as failure: no reply, either of the two known error messages, or an empty
                // consumer name. The alert then finishes this activity.
                if (contactData==null || (contactData.getErrorMessage()!=null && contactData.getErrorMessage().equals("Bill Record Not Found")) || (contactData.getErrorMessage()!=null && contactData.getErrorMessage().equals("Invalid CA Number.")) || contactData.getCA_ConsumerNAme()==null || contactData.getCA_ConsumerNAme().length()==0) {
                    alertDialogShow("Error", "Unable to fetch Billing details for this Consumer.", true);
                    return;
                }
                caName = contactData.getCA_ConsumerNAme();
                caBillMonth = contactData.getCA_BillMonth();
                caDueDate = contactData.getCA_BillDueDate();
                caAddress = contactData.getCA_Address();
                caAmtBeforeDueDate = contactData.getCA_AmtBeforeDueDate();
                caAmountUptoDuedate_plus10Days = contactData.getCA_AmtUptoDueDatePlustendays();
                caAmountAfterDuedate_plus10Days = contactData.getCA_AmtAfterDueDatePlustendays();
                caPreviousAmount = contactData.getCA_PrevAmt();
                caPreviousDate = contactData.getCA_PrevDate();
                String payAmount = null;

                Calendar date = Calendar.getInstance();
                Calendar deadline = Calendar.getInstance();
                Calendar deadline10 = Calendar.getInstance();
                Date date1 = new Date();
                // Today is formatted and parsed back so that date holds today at midnight, with
                // the time of day removed before comparing.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                String d = new SimpleDateFormat("dd/MM/yyyy").format(date1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                date.setTime(sdf.parse(today));

                // The due date must be in yyyy-MM-dd form. Any other form makes parse throw, the
                // catch below takes it, and no payment screen opens.
                Date date2 = sdf.parse(caDueDate);
                // Moved to the last second of the due day, so every moment of that day compares as
                // before the deadline.
                date2.setHours(23);
                date2.setMinutes(59);
                date2.setSeconds(59);
                deadline.setTime(date2);

                Date date3 = sdf.parse(caDueDate);
                date3.setHours(23);
                date3.setMinutes(59);
                date3.setSeconds(59);
                deadline10.setTime(date3);
                // The second deadline is ten days past the due date, also at 23:59:59. For
                // example, a due date on the 5th gives a second deadline at the end of the 15th.
                deadline10.add(Calendar.DATE, 10);

                // With the due date on the 5th: on the 5th, midnight is before 23:59:59, so the
                // before-due amount applies. On the 12th, the day falls before the end of the
                // 15th, so the up-to-ten-days amount applies. From the 16th, the after amount
                // applies. Each amount is rounded to a whole number, so "1234.5" becomes 1235.
                if (date.before(deadline) || deadline.equals(date)) {
                    // On or before the due date
                    payAmount = (int) Math.round(Double.parseDouble(caAmtBeforeDueDate)) + "";
                } else if (date.before(deadline10) || date.equals(deadline10)) {
                    payAmount = (int) Math.round(Double.parseDouble(caAmountUptoDuedate_plus10Days)) + "";
                } else if (date.after(deadline10)) {
                    payAmount = (int) Math.round(Double.parseDouble(caAmountAfterDuedate_plus10Days)) + "";
                }


                Log.v("LoginDetailActiviy", "*******************JsonBillCADetailActivity Going to consumer Details Activity ");
                Intent i2 = new Intent(getApplicationContext(), PaymentDetailActivity.class);
                i2.putExtra("CA_FLAG", "CA");

                // The typed number, not the service's id, goes out as caNo; the email and mobile
                // extras are sent empty.
                i2.putExtra("caNo", ca_number);
                i2.putExtra("caName",caName);
                i2.putExtra("caAddress", caAddress);
                i2.putExtra("caBillMonth", caBillMonth);
                i2.putExtra("caDueDate", caDueDate);
                i2.putExtra("caPreviousAmount", caPreviousAmount);
                i2.putExtra("caPreviousDate", caPreviousDate);

                i2.putExtra("emailid", "");
                i2.putExtra("Mobno", "");

                i2.putExtra("pay_amt", payAmount);

                Log.v("BillSummaryActivity", "***************Pay Going to PaymentDetailActivity");

                startActivity(i2);
                // Finishing removes the lookup form, so pressing back from the payment screen does
                // not return here.
                finish();

            }
            catch (Exception e) {
                // Date or amount parse errors end up here and are only printed. The progress
                // dialog is already dismissed, so the user stays on the form with no message.
                System.out.println("exception in JsonConnectionDetailActivity of post... " + e);

            }
        }
    }
}
