/*
 * Shows a smart-meter screen where a user enters a consumer id, looks up that consumer, sees the
 * meter balance and connection state, fetches the last payment receipt, and starts a recharge.
 * Each network call runs in its own AsyncTask inner class, and each writes its results into the
 * activity's fields and views on the UI thread in onPostExecute. The consumer lookup comes first:
 * it fills the shared consumer field and then starts one of two balance tasks, depending on the
 * meter vendor text. The recharge and receipt cards are only shown after a lookup returns a
 * consumer with a name. The leading digit and length of the id choose both the lookup source and
 * the receipt endpoint.
 */
package jalbelio.suvidha.org.smartmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.Process.Process_SmartMeterServices;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.data.PrepaidMeterBalanceDetails;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.AppConstant;
import jalbelio.suvidha.org.util.LocalizationUtils;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService_UpdateServices;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every click on the three cards goes through the activity's own onClick, so the activity itself
 * is the listener for all of them.
 */
public class SmartMeterHomePage extends AppCompatActivity implements View.OnClickListener
{
    LinearLayout linearLayout_title,linearLayout_details,linearLayout_smartMeterRecharge,linearLayout_lastPaymentReceiptDetails;
    CardView cardView_getConsumerDetails,cardView_smartMeterRecharge,cardView_getLastReceiptDetails;
    EditText editText_enterConId,editText_amountToRecharge;
    TextView textView_title,textView_consumerName,textView_meterNo,textView_balance,textView_connectionStatus,textView_connectionReason,textView_lastPaymentAmount,textView_lastPaymentDate,textView_lastPaymentReceipt;
    /**
     * Lookup helper used only for ids that go down the RAPDRP path; it converts that record type
     * into the common Consumer type.
     */
    Process_Update_Services process_update_services = null;
    Process_SmartMeterServices process_smartMeterServices = null;
    /**
     * The consumer found by the latest lookup, shared by every task and by the recharge click.
     * GetConsumerByConId sets it to null before each lookup, so a failed lookup never leaves the
     * previous person's data in place.
     */
    Consumer consumer = null;
    /**
     * Holds the most recently created general alert; the OK handlers dismiss whatever dialog this
     * field points to when they run.
     */
    AlertDialog alertDialogAllMessages,alertDialogExit;
    AlertDialog caQueryDialog;
    /**
     * Receipt URL that GetReceiptDetailsAsync builds in onPreExecute and reads in doInBackground,
     * so those two steps talk through this field and not through task parameters.
     */
    String downloadReceiptUrl;
    ProgressBar progressBar_lastPaymentProgressBar;
    /**
     * Written by GetPrepaidMeterBalanceDetails on its background thread and read in its
     * onPostExecute; nothing else in this class reads it.
     */
    PrepaidMeterBalanceDetails prepaidMeterBalanceDetails = null;
    AlertDialog alertSubmitFinalData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_meter_home_page_a26);
        // Draws the layout behind the status bar with dark status-bar icons, so the title row has
        // to be pushed down by hand further below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int heightOfStatusBar = 0;
        // From API 28 on, content may also extend into the display cutout area; older versions
        // keep the default cutout behaviour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Looks up the platform's status-bar height resource by name. If no such resource exists
        // the id is 0, the height stays 0, and the title gets only the fixed 10 px offset.
        int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0)
            heightOfStatusBar = getResources().getDimensionPixelSize(resourceId);

        linearLayout_title = (LinearLayout) findViewById(R.id.a26_linearLayout_title);
        LinearLayout.LayoutParams layoutParams_toolBarLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins here are raw pixels, not dp. For example, a 63 px status bar gives a 73 px top
        // margin, with 20 px on the bottom, left and right.
        layoutParams_toolBarLayout.topMargin = ((heightOfStatusBar + 10));
        layoutParams_toolBarLayout.bottomMargin = ((20));
        layoutParams_toolBarLayout.leftMargin = ((20));
        layoutParams_toolBarLayout.rightMargin = ((20));
        linearLayout_title.setLayoutParams(layoutParams_toolBarLayout);

        textView_title = findViewById(R.id.a26_textView_title);
        linearLayout_details = findViewById(R.id.a26_linearLayout_details);
        linearLayout_smartMeterRecharge = findViewById(R.id.a26_linearLayout_smartMeterRecharge);
        linearLayout_lastPaymentReceiptDetails = findViewById(R.id.a26_linearLayout_lastPaymentReceiptDetails);
        cardView_getConsumerDetails = findViewById(R.id.a26_cardView_getConsumerDetails);
        cardView_smartMeterRecharge = findViewById(R.id.a26_cardView_smartMeterRecharge);
        cardView_getLastReceiptDetails = findViewById(R.id.a26_cardView_getLastReceiptDetails);
        editText_enterConId  = findViewById(R.id.a26_editText_enterConId);
        editText_amountToRecharge  = findViewById(R.id.a26_editText_amountToRecharge);
        textView_balance  = findViewById(R.id.a26_textView_balance);
        textView_connectionStatus  = findViewById(R.id.a26_textView_connectionStatus);
        textView_consumerName  = findViewById(R.id.a26_textView_consumerName);
        textView_meterNo  = findViewById(R.id.a26_textView_meterNo);

        textView_connectionReason  = findViewById(R.id.a26_textView_connectionReason);
        textView_lastPaymentAmount  = findViewById(R.id.a26_textView_lastPaymentAmount);
        textView_lastPaymentReceipt  = findViewById(R.id.a26_textView_lastPaymentReceipt);
        textView_lastPaymentDate  = findViewById(R.id.a26_textView_lastPaymentDate);
        progressBar_lastPaymentProgressBar = findViewById(R.id.a26_progressBar_lastPaymentProgressBar);
        // Service helper for the smart-meter balance and connection call.
        // GetSmartMeterBalanceAndConnectionStatus uses it from its background thread.
        process_smartMeterServices = new Process_SmartMeterServices(SmartMeterHomePage.this);

        process_update_services = new Process_Update_Services(this);
        // The details panel stays hidden until the first lookup finishes; onPostExecute of
        // GetConsumerByConId always makes it visible.
        linearLayout_details.setVisibility(View.GONE);

        cardView_getConsumerDetails.setOnClickListener(this);
        cardView_smartMeterRecharge.setOnClickListener(this);
        cardView_getLastReceiptDetails.setOnClickListener(this);

        // The receipt panel stays hidden until a receipt fetch completes. Each new lookup hides it
        // again.
        linearLayout_lastPaymentReceiptDetails.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        // Card ids are matched with a switch. Any other view id falls through to the empty default
        // case.
        switch (v.getId())
        {
            case R.id.a26_cardView_getConsumerDetails:
            {
                // Checks run in order: non-empty, then the validity check in Utils, then
                // connectivity. Each failure shows its own alert and starts no task.
                if (editText_enterConId.getText() != null && editText_enterConId.getText().toString().length() > 0)
                {
                    if (Utils.checkConIdValidity(editText_enterConId.getText().toString()))
                    {
                        if (Utils.isOnline(SmartMeterHomePage.this))
                        {
                            String CA_Number = editText_enterConId.getText().toString();
                            GetConsumerByConId getConsumerByConId = new GetConsumerByConId(this, CA_Number);
                            getConsumerByConId.execute();
                            // The old receipt panel is hidden right away, while the new lookup is
                            // still running, so a receipt from the previous consumer is not shown
                            // next to the new one.
                            linearLayout_lastPaymentReceiptDetails.setVisibility(View.GONE);
                        }
                        else
                            Utils.noInternetAlert(this);
                    }
                    else
                        Utils.generalAlert(SmartMeterHomePage.this,"Invalid Consumer Id!","Kindly enter a valid Consumer Id.");
                }
                else
                    Utils.generalAlert(SmartMeterHomePage.this,"Blank Consumer Id!","Consumer Id can not be left blank.");
                break;
            }

            case R.id.a26_cardView_getLastReceiptDetails:
            {
                // Relies on consumer being set. This card only becomes visible once a lookup has
                // returned a consumer with a non-empty name.
                if (Utils.isOnline(this))
                    new GetReceiptDetailsAsync(this,consumer.getConId()).execute();
                else
                    Utils.noInternetAlert(this);
                break;
            }

            case R.id.a26_cardView_smartMeterRecharge:
            {
                // A blank or whitespace-only amount does nothing at all: no alert is shown and the
                // details panel stays as it is.
                if (editText_amountToRecharge.getText()!=null && editText_amountToRecharge.getText().toString().trim().length()>0)
                {
                    linearLayout_details.setVisibility(View.GONE);
                    int dues;
                    // Non-numeric or too-large input becomes 0 and ends at the alert below. For
                    // example, "abc" or "99999999999" (beyond int range) both give dues = 0. "-50"
                    // parses, but fails the dues > 0 test.
                    try
                    {
                        dues = Integer.parseInt(editText_amountToRecharge.getText().toString().trim());
                    }
                    catch (NumberFormatException e)
                    {
                        dues = 0;
                    }
                    if(dues>0)
                    {
                        Intent intent = new Intent(SmartMeterHomePage.this, SmartMeterRecharge.class);
                        // Picks the COMP_NAME extra with the same prefix and length rules used for
                        // the lookup. For example, "2" with 9 to 12 digits gets the first name,
                        // "4" with exactly 9 digits gets the second, and "1" gets the first name
                        // at 9 digits or the second at 10 to 12. Any other id sends no COMP_NAME
                        // extra.
                        if(consumer.getConId().startsWith("2") && consumer.getConId().length()>=9 && consumer.getConId().length()<=12)
                            intent.putExtra("COMP_NAME", "SBPDCL");
                        else if(consumer.getConId().startsWith("4") && consumer.getConId().length()==9)
                            intent.putExtra("COMP_NAME", "NBPDCL");
                        else if(consumer.getConId().startsWith("1"))
                        {
                            if(consumer.getConId().length() == 9)
                                intent.putExtra("COMP_NAME", "SBPDCL");
                            else if(consumer.getConId().length() >= 10 && consumer.getConId().length() <= 12)
                                intent.putExtra("COMP_NAME", "NBPDCL");
                        }
                        intent.putExtra("caNo", consumer.getConId());
                        intent.putExtra("caName", consumer.getName());
                        intent.putExtra("emailid", consumer.getEmail());
                        // The mobile number is passed only when it is exactly 10 characters after
                        // trimming; otherwise an empty string goes through, so the key is always
                        // present.
                        if(consumer.getMobileNo() != null && consumer.getMobileNo().trim().length()==10)
                            intent.putExtra("Mobno", consumer.getMobileNo().trim());
                        else
                            intent.putExtra("Mobno", "");
                        // The parsed integer is sent back as text. Input with leading zeros, such
                        // as "0150", therefore arrives as "150".
                        intent.putExtra("pay_amt", Integer.toString(dues));

                        Log.v("SmartMeterRechaarge","***************Pay Going to SmartMeterRechargeActivity");
                        startActivity(intent);
                        // Finishing here removes this screen from the back stack, so going back
                        // from the recharge screen does not return to this lookup.
                        SmartMeterHomePage.this.finish();
                    }
                    else
                        Utils.generalAlert(SmartMeterHomePage.this,"Invalid Recharge amount!","Recharge amount must be greater than 0.");
                }
                break;
            }

            default:break;
        }
    }

    /**
     * Fetches the last payment receipt for one consumer id and fills the three receipt text views,
     * using the inline progress bar instead of a dialog.
     */
    class GetReceiptDetailsAsync extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        Activity activityContext;
        Process_Nsc processNsc = null;
        ContactData contactDataReceipt = null;
        String caNo;
        /**
         * Each task builds its own Process_Nsc from the given activity. caNo picks the endpoint in
         * onPreExecute.
         */
        public GetReceiptDetailsAsync(Activity activityContext, String caNo)
        {
            this.activityContext = activityContext;
            this.processNsc = new Process_Nsc(activityContext); this.caNo = caNo;
        }

        @Override
        protected void onPreExecute()
        {
            progressBar_lastPaymentProgressBar.setVisibility(View.VISIBLE);
            // The card is disabled while the fetch runs, so repeated taps cannot start overlapping
            // receipt tasks; onPostExecute enables it again.
            cardView_getLastReceiptDetails.setEnabled(false);
            // Routes to one of two receipt hosts with the same prefix and length rules as the
            // lookup. For example, "410000000" (starts with 4, 9 digits) uses the second host, and
            // a 9-digit id starting with 1 uses the first.
            if(caNo.startsWith("2") && caNo.length()>=9 && caNo.length()<=12)
            {
                downloadReceiptUrl = "https://utility-south.example/WSMobileApp/GetPrintReceipt.asmx/getPrintReceipt?CAnumber="+ caNo;
                Log.v("SmartMeterHomePage","**************Receipt SouthBihar Non RAPDRP || "+ caNo);
            }
            else if(caNo.startsWith("4") && caNo.length()==9)
            {
                downloadReceiptUrl = "https://utility-north.example/WSMobileApp/GetPrintReceipt.asmx/getPrintReceipt?CAnumber="+ caNo;
                Log.v("SmartMeterHomePage","**************Receipt North Bihar RAPDRP || "+ caNo);
            }
            else if(caNo.startsWith("1"))
            {
                if(caNo.length() == 9)
                {
                    downloadReceiptUrl = "https://utility-south.example/WSMobileApp/GetPrintReceipt.asmx/getPrintReceipt?CAnumber="+ caNo;
                    Log.v("SmartMeterHomePage","**************Receipt South Bihar  RAPDRP || "+ caNo);
                }
                else if(caNo.length() >= 10 && caNo.length() <= 12)
                {
                    downloadReceiptUrl = "https://utility-north.example/WSMobileApp/GetPrintReceipt.asmx/getPrintReceipt?CAnumber="+ caNo;
                    Log.v("SmartMeterHomePage","**************Receipt North Bihar Non RAPDRP || "+ caNo);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // Any exception from the receipt call is only printed. contactDataReceipt then
                // stays null, and onPostExecute shows "NA" in all three fields.
                contactDataReceipt = processNsc.getConsumerLastPaymentReceipt(downloadReceiptUrl);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            progressBar_lastPaymentProgressBar.setVisibility(View.GONE);
            // The panel becomes visible whether the fetch worked or not, so the user always sees
            // either values or "NA".
            linearLayout_lastPaymentReceiptDetails.setVisibility(View.VISIBLE);
            cardView_getLastReceiptDetails.setEnabled(true);

            // A receipt counts as found only when it has a non-empty receipt number; a record
            // without one is handled like a failed fetch.
            if (contactDataReceipt != null && (contactDataReceipt.getRecp_receiptNo() !=null && contactDataReceipt.getRecp_receiptNo().length() != 0))
            {
                // Each field is set only when it is non-empty and not the literal text "null". A
                // field that fails this keeps its earlier text, which is "NA" after a successful
                // consumer lookup.
                if (contactDataReceipt.getPay_amt() !=null && contactDataReceipt.getPay_amt().length()>0 && !contactDataReceipt.getPay_amt().equals("null"))
                    textView_lastPaymentAmount.setText(contactDataReceipt.getPay_amt());
                if (contactDataReceipt.getRecp_currDate() !=null && contactDataReceipt.getRecp_currDate().length()>0 && !contactDataReceipt.getRecp_currDate().equals("null"))
                    textView_lastPaymentDate.setText(contactDataReceipt.getRecp_currDate());
                if (contactDataReceipt.getRecp_receiptNo() !=null && contactDataReceipt.getRecp_receiptNo().length()>0 && !contactDataReceipt.getRecp_receiptNo().equals("null"))
                    textView_lastPaymentReceipt.setText(contactDataReceipt.getRecp_receiptNo());
            }
            else
            {
                textView_lastPaymentAmount.setText("NA");
                textView_lastPaymentDate.setText("NA");
                textView_lastPaymentReceipt.setText("NA");
            }
        }
    }

    /**
     * Looks up a consumer by id from one of two sources, builds the shared consumer, updates the
     * details panel, and then starts the balance lookup that fits the meter vendor.
     */
    public class GetConsumerByConId extends AsyncTask<Void, Void, Void>
    {
        Context mcontext;
        ProgressDialog progressDialog;
        String CA_Number;
        String responsedata = null;

        /**
         * mcontext is used only to build the progress dialog; results go straight into the outer
         * activity's fields.
         */
        public GetConsumerByConId(Context context, String consumerID)
        {
            mcontext = context;
            CA_Number = consumerID;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(mcontext);
            // The dialog cannot be cancelled, so the user cannot start another lookup until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            consumer = null;
            progressDialog.setTitle("Validating Consumer ID..");
            progressDialog.setMessage("A moment while we validate ..");
            progressDialog.show();
            System.out.println("this is in onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                System.out.println("CA_Number....." + CA_Number);

                // For ids that start with 2 and have 9 to 12 digits, or that start with 1 and have
                // 10 to 12 digits, this keeps raw JSON text and parses it later. For 9-digit ids
                // that start with 4 or 1, it builds consumer directly here. Any other shape, such
                // as a 10-digit id starting with 4, fetches nothing, and consumer stays null.
                if(CA_Number.startsWith("2") && CA_Number.length()>=9 && CA_Number.length()<=12)
                    responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                else if(CA_Number.startsWith("4") && CA_Number.length()==9)
                    consumer = process_update_services.convertConsumer_RapdrptoConsumer(process_update_services.getRapdrpConsumerDetails(CA_Number));
                else if(CA_Number.startsWith("1"))
                {
                    if(CA_Number.length() == 9)
                        consumer = process_update_services.convertConsumer_RapdrptoConsumer(process_update_services.getRapdrpConsumerDetails(CA_Number));
                    else if(CA_Number.length() >= 10 && CA_Number.length() <= 12)
                        responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                }
            }
            catch (Exception e)
            {
                // On failure both consumer and responsedata stay null, so onPostExecute falls
                // through to the "not fetched" branch.
                System.out.println("exception message........" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();

            // For these two id shapes consumer was already set in doInBackground, so there is no
            // JSON to parse.
            if((CA_Number.startsWith("4") && CA_Number.length()==9) || (CA_Number.startsWith("1") && CA_Number.length()==9))
            {
                //do nothing
            }
            else if (responsedata != null)
            {
                //convert responsedata to consumer data
                try
                {
                    JSONTokener tokener = new JSONTokener(responsedata);
                    Object jsonObj = tokener.nextValue();

                    // Only a top-level array is parsed. An object or any other value leaves
                    // consumer null.
                    if (jsonObj instanceof JSONArray) {
                        // The text is parsed a second time as an array; the tokener above served
                        // only to check the top-level type.
                        JSONArray jsonArray = new JSONArray(responsedata);
                        consumer = new Consumer();
                        // Every array element writes into the same Consumer, so when there are
                        // several elements the last element's values are the ones that remain. An
                        // empty array leaves a Consumer with no name, which counts as not found
                        // below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            // getString throws JSONException when a key is missing, so one absent
                            // field ends the parse in the catch below. Fields set before it remain
                            // on consumer.
                            consumer.setConId(c.getString("CON_ID"));
                            consumer.setName(c.getString("CFNAME"));
                            consumer.setAddress(c.getString("ADDRESS"));
                            consumer.setMobileNo(c.getString("TELE_NO1"));
                            consumer.setDivisionName(c.getString("DIV_NAME"));
                            consumer.setSubDivisionName(c.getString("SUB_DIV_NAME"));
                            consumer.setSectionName(c.getString("SEC_NAME"));

                            consumer.setTariffId(c.getString("TARIFF_ID"));
                            consumer.setPhase(c.getString("PHASE"));
                            consumer.setMeterNo(c.getString("METER_NO"));
                            consumer.setSubDivisionId(c.getString("SUB_DIV_ID"));

                            consumer.setSectionId(c.getString("SECTION_ID"));
                            consumer.setDivisionId(c.getString("DIV_ID"));
                            consumer.setLoad(c.getString("SANC_LOAD"));
                            consumer.setContractDemand(c.getString("CONTRACT_DEMAND"));
                            consumer.setLoadUnit(c.getString("LOAD_UNIT"));
                            consumer.setEmail(c.getString("EMAIL"));
                            consumer.setGoGreenStatus(c.getString("GO_GREEN"));
                            consumer.setStatus(c.getString("STATUS"));

                            consumer.setPr_unpr(c.getString("PR_UNPR"));
                            consumer.setMeterType(c.getString("METER_TYPE"));
                            consumer.setMeterOwner(c.getString("MET_OWNER"));
                            consumer.setMeterType1(c.getString("METER_TYPE1"));

                            consumer.setRuralUrban(c.getString("RURAL_URBAN"));
                            consumer.setWef(c.getString("WEF"));
                            consumer.setInstallNo(c.getString("ACT_NO"));
                            consumer.setSmartMeterVendor(c.getString("SMART_METER_VENDOR"));

                            // Tags the record with the area type for this path; only this branch
                            // sets it.
                            consumer.setAreaType("NONRAPDRP");   //NONRAPDRP

                            // Tariff prefixes choose the demand type and which value overwrites
                            // load. For example, "DS1" gives CD with CONTRACT_DEMAND, "HTS" gives
                            // CS with CONTRACT_DEMAND, "SS" gives SL and "IAS" gives CL, both with
                            // SANC_LOAD. "NDS" needs its own test because it does not start with
                            // "DS". A tariff matching none of these keeps the SANC_LOAD set
                            // earlier and gets no demand type.
                            if (consumer.getTariffId().startsWith("DS") || consumer.getTariffId().startsWith("NDS") || consumer.getTariffId().startsWith("LTIS") || consumer.getTariffId().startsWith("PUBWW")) {
                                consumer.setDemandType("CD"); //CD
                                consumer.setLoad(c.getString("CONTRACT_DEMAND"));
                            }
                            else if (consumer.getTariffId().startsWith("HTS")) {
                                consumer.setDemandType("CS");
                                consumer.setLoad(c.getString("CONTRACT_DEMAND"));
                            }
                            else if (consumer.getTariffId().startsWith("SS") || consumer.getTariffId().startsWith("KJ")) {
                                consumer.setDemandType("SL");  //SL
                                consumer.setLoad(c.getString("SANC_LOAD"));
                            }
                            else if (consumer.getTariffId().startsWith("IAS") || consumer.getTariffId().startsWith("HGN")) {
                                consumer.setDemandType("CL");
                                consumer.setLoad(c.getString("SANC_LOAD"));
                            }

                            // CONS_TYPE is read in its own try, so a missing key here only prints
                            // a trace and leaves the rest of the record intact.
                            try {
                                if (c.getString("CONS_TYPE") != null) {
                                    String consumerType = c.getString("CONS_TYPE");
                                    if (consumerType != null)
                                        consumer.setConsumerType(consumerType);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // A consumer only counts as found when it has a non-empty name; otherwise the recharge
            // section and the receipt card are hidden and the previous consumer's meter details
            // cleared. The details panel is shown in both cases.
            if (consumer != null &&  consumer.getName() !=null && consumer.getName().length()!=0)
            {
                linearLayout_lastPaymentReceiptDetails.setVisibility(View.GONE);
                textView_lastPaymentAmount.setText("NA");
                textView_lastPaymentDate.setText("NA");
                textView_lastPaymentReceipt.setText("NA");
                // The id the user typed overwrites whatever id the service returned, so receipt
                // routing, balance lookup and recharge all use the entered id.
                consumer.setConId(CA_Number);
                textView_consumerName.setText(consumer.getName());
                linearLayout_smartMeterRecharge.setVisibility(View.VISIBLE);
                cardView_getLastReceiptDetails.setVisibility(View.VISIBLE);
            }
            else
            {
                textView_consumerName.setText(getResources().getString(R.string.condDataNotFetch));
                linearLayout_smartMeterRecharge.setVisibility(View.GONE);
                cardView_getLastReceiptDetails.setVisibility(View.GONE);
                textView_connectionStatus.setText(getResources().getString(R.string.dataNotAvailable));
                textView_meterNo.setText(getResources().getString(R.string.dataNotAvailable));
                textView_balance.setText(getResources().getString(R.string.dataNotAvailable));
            }
            // The details panel is shown after both branches, so a failed lookup still shows its
            // "not available" texts.
            linearLayout_details.setVisibility(View.VISIBLE);

            // no consumer was fetched, so there is no balance to look up
            if (consumer == null)
                return;

            // Vendor text containing either of the two checked markers, or a missing or empty
            // vendor, uses the smart-meter balance call. Any other vendor uses the prepaid balance
            // call with its dialog shown. This runs whenever consumer is non-null, even if it had
            // no name.
            if(consumer.getSmartMeterVendor() != null && consumer.getSmartMeterVendor().length()>0)
            {
                if (consumer.getSmartMeterVendor().contains("EDF") || consumer.getSmartMeterVendor().contains("GENUS"))
                {
                    String CA_Number = consumer.getConId();
                    GetSmartMeterBalanceAndConnectionStatus getSmartMeterBalanceAndConnectionStatus = new GetSmartMeterBalanceAndConnectionStatus(SmartMeterHomePage.this,CA_Number);
                    getSmartMeterBalanceAndConnectionStatus.execute();
                }
                else
                {
                    GetPrepaidMeterBalanceDetails getPrepaidMeterBalanceDetails = new GetPrepaidMeterBalanceDetails(SmartMeterHomePage.this, true);
                    getPrepaidMeterBalanceDetails.execute();
                }
            }
            else
            {
                String CA_Number = consumer.getConId();
                GetSmartMeterBalanceAndConnectionStatus getSmartMeterBalanceAndConnectionStatus = new GetSmartMeterBalanceAndConnectionStatus(SmartMeterHomePage.this, CA_Number);
                getSmartMeterBalanceAndConnectionStatus.execute();
            }
        }
    }

    /**
     * Fetches prepaid meter balance, meter number and connection status for the current consumer
     * and shows them, with an optional progress dialog and error alert.
     */
    class GetPrepaidMeterBalanceDetails extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;
        Activity activityContext;
        Process_Nsc processNsc = null;
        boolean toShowProgressDialog;
        public GetPrepaidMeterBalanceDetails(Activity activityContext, boolean toShowProgressDialog)
        {
            this.activityContext = activityContext;
            // When the flag is false, no dialog is created and no error alert is shown, so the
            // task runs silently.
            this.toShowProgressDialog = toShowProgressDialog;
            this.processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute()
        {
            if(toShowProgressDialog)
            {
                progressDialog = new ProgressDialog(activityContext);
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Fetching Prepaid details ");
                progressDialog.setMessage("A moment while we fetch your details ..");
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Reads consumer at run time rather than taking an id in the constructor, so it needs
            // consumer to still be set when the background work starts.
            prepaidMeterBalanceDetails = this.processNsc.getPrepaidMeterBalanceData(consumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // The flag is checked first, so progressDialog, which is null when no dialog was
            // requested, is never dereferenced.
            if(toShowProgressDialog && progressDialog.isShowing())
                progressDialog.dismiss();

            // Only a result code of exactly 1 counts as success; null details, a null code or any
            // other code all take the error branch.
            if (prepaidMeterBalanceDetails !=null && prepaidMeterBalanceDetails.getResultCode() !=null && prepaidMeterBalanceDetails.getResultCode() == 1)
            {
                if (prepaidMeterBalanceDetails.getMeterBalance() != null)
                {
                    String balance = String.valueOf(prepaidMeterBalanceDetails.getMeterBalance());
                    textView_balance.setText(balance);
                }
                else
                    textView_balance.setText(getResources().getString(R.string.dataNotAvailable));

                if (prepaidMeterBalanceDetails.getMeterNumber() != null && prepaidMeterBalanceDetails.getMeterNumber().length()>0 && !prepaidMeterBalanceDetails.getMeterNumber().trim().equals("null"))
                {
                    String meterNo = (prepaidMeterBalanceDetails.getMeterNumber().trim());
                    textView_meterNo.setText(meterNo);
                }
                else
                    textView_meterNo.setText(getResources().getString(R.string.dataNotAvailable));

                if (prepaidMeterBalanceDetails.getConnectionStatus() != null)
                {
                    int connectionStatus = prepaidMeterBalanceDetails.getConnectionStatus();
                    textView_connectionReason.setVisibility(View.GONE);
                    // Status 0 is shown as connected in green and 1 as disconnected in red. Any
                    // other value is shown as its number in a neutral colour; for example, a
                    // status of 2 appears as "2".
                    if (connectionStatus == 0)
                    {
                        textView_connectionStatus.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_connectionStatus.setText(getResources().getString(R.string.connectedReason));
                        textView_connectionReason.setTextColor(getResources().getColor(R.color.dark_green_1));
                        textView_connectionReason.setText(getResources().getString(R.string.connectedReason));
                    }
                    else if (connectionStatus == 1)
                    {
                        textView_connectionStatus.setTextColor(getResources().getColor(R.color.original_red));
                        textView_connectionStatus.setText(getResources().getString(R.string.disconnectionReason));
                        textView_connectionReason.setTextColor(getResources().getColor(R.color.original_red));
                        textView_connectionReason.setText(getResources().getString(R.string.disconnectionReason));
                    }
                    else
                    {
                        textView_connectionStatus.setTextColor(getResources().getColor(R.color.newColor4));
                        textView_connectionStatus.setText(String.valueOf(connectionStatus));
                        textView_connectionReason.setVisibility(View.GONE);
                    }
                }
                else
                {
                    textView_connectionStatus.setTextColor(getResources().getColor(R.color.newColor4));
                    textView_connectionStatus.setText(getResources().getString(R.string.dataNotAvailable));
                    textView_connectionReason.setVisibility(View.GONE);
                }
            }
            else
            {
                textView_connectionStatus.setText(getResources().getString(R.string.dataNotAvailable));
                textView_meterNo.setText(getResources().getString(R.string.dataNotAvailable));
                textView_balance.setText(getResources().getString(R.string.dataNotAvailable));
                textView_connectionReason.setVisibility(View.GONE);

                // The alert passes false, so pressing OK only closes the dialog and the activity
                // stays open.
                if(toShowProgressDialog)
                    generalAlert(SmartMeterHomePage.this,"Error","Unable to fetch Prepaid details for this Consumer. Kindly try after some time.",false);
            }
        }
    }

    /**
     * Fetches balance, meter number and connection status as one JSON object from the smart-meter
     * service and shows them in the details panel.
     */
    public class GetSmartMeterBalanceAndConnectionStatus extends AsyncTask<Void, Void, Void>
    {
        Context mcontext;
        ProgressDialog progressDialog;
        String CA_Number;
        String responsedata = null;

        public GetSmartMeterBalanceAndConnectionStatus(Context context, String consumerID)
        {
            mcontext = context;
            CA_Number = consumerID;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(mcontext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Balance...");
            progressDialog.setMessage("A moment while we get balance ..");
            progressDialog.show();
            System.out.println("this is in onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                System.out.println("CA_Number....." + CA_Number);
                // Exceptions are only printed, which leaves responsedata null, and onPostExecute
                // then shows "not available" for all three fields.
                responsedata = process_smartMeterServices.getSmartMeterBalanceAndConnectionStatus(CA_Number);
            }
            catch (Exception e)
            {
                System.out.println("exception message........" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();

            // A null or empty response resets balance, meter number and status to "not available".
            if (responsedata != null && responsedata.length()>0)
            {
                try
                {
                    JSONTokener tokener = new JSONTokener(responsedata);
                    Object jsonObj = tokener.nextValue();

                    // A response that is valid JSON but not an object, such as an array, changes
                    // no views, so the three fields keep whatever they showed before.
                    if (jsonObj instanceof JSONObject)
                    {
                        JSONObject jsonObject = new JSONObject(responsedata);

                        // Every key is read with getString, which throws when the key is absent. A
                        // response without "status", for example, jumps to the catch and resets
                        // all three fields, even though no field read from it is shown.
                        if (jsonObject.getString("status") != null && jsonObject.getString("status").length() > 0 && !jsonObject.getString("status").trim().equals("null"))
                        {
                            String status = jsonObject.getString("status");
                        }

                        // Balance is shown only when it is non-blank after trimming and not the
                        // text "null"; otherwise "not available" is shown.
                        if (jsonObject.getString("Balance") != null && jsonObject.getString("Balance").trim().length() > 0 && !jsonObject.getString("Balance").trim().equals("null"))
                        {
                            String balance = (jsonObject.getString("Balance"));
                            textView_balance.setText(balance);
                        }
                        else
                            textView_balance.setText(getResources().getString(R.string.dataNotAvailable));

                        if (jsonObject.getString("Consumer_number") != null && jsonObject.getString("Consumer_number").length() > 0 && !jsonObject.getString("Consumer_number").trim().equals("null"))
                        {
                            String caNo = (jsonObject.getString("Consumer_number"));
                        }

                        if (jsonObject.getString("responseDateTime") != null && jsonObject.getString("responseDateTime").length() > 0 && !jsonObject.getString("responseDateTime").trim().equals("null"))
                        {
                            String responseDateTime = jsonObject.getString("responseDateTime");
                        }

                        if (jsonObject.getString("MeterNumber") != null && jsonObject.getString("MeterNumber").length() > 0 && !jsonObject.getString("MeterNumber").trim().equals("null"))
                        {
                            String meterNo = (jsonObject.getString("MeterNumber"));
                            textView_meterNo.setText(meterNo);
                        }
                        else
                            textView_meterNo.setText(getResources().getString(R.string.dataNotAvailable));

                        if (jsonObject.getString("ConnectionStatus") != null && jsonObject.getString("ConnectionStatus").length() > 0 && !jsonObject.getString("ConnectionStatus").trim().equals("null"))
                        {
                            String connectionStatus = (jsonObject.getString("ConnectionStatus"));
                            textView_connectionReason.setVisibility(View.GONE);
                            // Only an exact "Y" or "N" maps to connected or disconnected. Any
                            // other text, such as "y" or "PENDING", is shown as-is in the neutral
                            // colour.
                            if (connectionStatus.equals("Y"))
                            {
                                textView_connectionStatus.setTextColor(getResources().getColor(R.color.dark_green_1));
                                textView_connectionStatus.setText(getResources().getString(R.string.connectedReason));
                                textView_connectionReason.setTextColor(getResources().getColor(R.color.dark_green_1));
                                textView_connectionReason.setText(getResources().getString(R.string.connectedReason));
                            }
                            else if (connectionStatus.equals("N"))
                            {
                                textView_connectionStatus.setTextColor(getResources().getColor(R.color.original_red));
                                textView_connectionStatus.setText(getResources().getString(R.string.disconnectionReason));
                                textView_connectionReason.setTextColor(getResources().getColor(R.color.original_red));
                                textView_connectionReason.setText(getResources().getString(R.string.disconnectionReason));
                            }
                            else
                            {
                                textView_connectionStatus.setTextColor(getResources().getColor(R.color.newColor4));
                                textView_connectionStatus.setText(connectionStatus);
                                textView_connectionReason.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            textView_connectionStatus.setTextColor(getResources().getColor(R.color.newColor4));
                            textView_connectionStatus.setText(getResources().getString(R.string.dataNotAvailable));
                            textView_connectionReason.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Parse errors and missing keys end here. All three fields are reset, even
                    // ones that were already filled earlier in the try.
                    e.printStackTrace();
                    textView_connectionStatus.setText(getResources().getString(R.string.dataNotAvailable));
                    textView_meterNo.setText(getResources().getString(R.string.dataNotAvailable));
                    textView_balance.setText(getResources().getString(R.string.dataNotAvailable));
                    textView_connectionReason.setVisibility(View.GONE);
                }
            }
            else
            {
                textView_connectionStatus.setText(getResources().getString(R.string.dataNotAvailable));
                textView_meterNo.setText(getResources().getString(R.string.dataNotAvailable));
                textView_balance.setText(getResources().getString(R.string.dataNotAvailable));
                textView_connectionReason.setVisibility(View.GONE);
            }
        }
    }

    /************************************************************************ GENERAL ALERT ****************************************************************************/

    public void generalAlert(Context context, String header, String msg1)
    {
        // Shows a cancellable dialog from the shared general_dialog layout with a header and one
        // message line. Pressing OK closes it through the shared alert field.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout;
        layout = View.inflate(context, R.layout.general_dialog, null);
        builder.setView(layout);

        final TextView txt_header = (TextView) layout.findViewById(R.id.gen_title);
        final TextView txt_msg1 = (TextView) layout.findViewById(R.id.gen_msg1);

        txt_header.setText(header);
        txt_msg1.setText(msg1);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Dismisses the dialog held in the field when OK is pressed, not the
                        // dialog argument. That field is replaced by each newer alert.
                        alertDialogAllMessages.dismiss();
                    }
                });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Same dialog as the three-argument form, but it cannot be dismissed outside the button. When
     * overEvent is true, pressing OK also finishes the activity.
     */
    public void generalAlert(Context context, String header, String msg1, Boolean overEvent)
    {
        // Creating alert Dialog with title
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout;
        layout = View.inflate(context, R.layout.general_dialog, null);
        builder.setCancelable(false);
        builder.setView(layout);

        final TextView txt_header = (TextView) layout.findViewById(R.id.gen_title);
        final TextView txt_msg1 = (TextView) layout.findViewById(R.id.gen_msg1);

        txt_header.setText(header);
        txt_msg1.setText(msg1);
        // The flag is copied into a final local so the anonymous click listener can read it.
        final Boolean pOverEvent = overEvent;
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        alertDialogAllMessages.dismiss();
                        // finish() runs after the dismiss, so the dialog is closed before the
                        // activity starts to go away.
                        if (pOverEvent)
                            finish();
                    }
                });

        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /******************************************************************** ATTACH BASE CONTEXT OVERIDE METHOD *************************************************************************/

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Runs before onCreate and swaps in a base context with the chosen locale, so every
        // resource string on this screen loads in that language.
        Myhelper myhelper = new Myhelper(newBase);
        String language = myhelper.getAppLanguagePreference();
        Locale locale;
        // A stored, non-empty language is also written to AppConstant.APP_LANGUAGE for the rest of
        // the app. With no stored preference the locale is "hi", and the global value is left
        // unchanged.
        if (language != null && language.length()!= 0)
        {
            AppConstant.APP_LANGUAGE = language;
            locale = new Locale(AppConstant.APP_LANGUAGE);
        }
        else
            locale = new Locale("hi");
        // The wrapped context has to be passed to super here; setting the locale later would leave
        // resources already loaded in the old language.
        super.attachBaseContext(LocalizationUtils.updateLocale(newBase, locale));
    }
}
