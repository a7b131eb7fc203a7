/*
 * Runs a bill-on-demand screen with three actions: looking up the status of a request by reference
 * number, sending a consumer id to fetch that consumer's details, and downloading a guidelines
 * document once storage permissions are held. onClick dispatches by card id, and each action first
 * checks connectivity. The prefix and length of the consumer id decide which of two background
 * tasks fetches the details, and both write the result into the shared field billOnDemandConsumer.
 * On a SUCCESS message, the task's basicValidations runs validationsCategoryWise and the
 * per-reading checks in turn, and only if all pass does customAlert offer a Proceed button that
 * opens GenerateBillOnDemand with the consumer attached. Every dialog is stored in
 * alertDialogAllMessages, and its buttons dismiss whichever dialog that field holds at click time.
 */
package jalbelio.suvidha.org.BillOnDemand;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jalbelio.suvidha.org.Process.Process_BillOnDemand;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.asyncTask.DownloadGuidelinesBillOnDemandAsync;
import jalbelio.suvidha.org.data.BillOnDemandConsumer;
import jalbelio.suvidha.org.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BillOnDemandHome extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code passed to requestPermissions for the storage permissions and matched again in
     * onRequestPermissionsResult.
     */
    public  static  final int GET_ALL_PERMISION_CODE = 100;

    /**
     * Clickable cards; onCreate registers this activity as the click listener of each, and onClick
     * tells them apart by view id.
     */
    CardView
            cardView_odbghelp,
            cardView_downloadGuidelines,
            cardView_generateBillProceed,
            cardView_getRequestStatus;

    /**
     * Consumer id input for a new bill request, and reference number input for a status lookup.
     */
    EditText
            editText_enterConId,
            editText_enterReferenceNo;

    /**
     * Last dialog built by any helper here; each helper overwrites it, and the OK, Cancel and
     * Proceed handlers dismiss whatever it points to when tapped.
     */
    AlertDialog
            alertDialogAllMessages;

    /**
     * Trimmed consumer id, set only after Utils.checkConIdValidity accepts it;
     * validationsCategoryWise reads it, so it must be set before that runs.
     */
    String
            conIdEntered = null;
    /**
     * Filled by doInBackground of either consumer-details task and null until one returns; the
     * validation helpers and customAlert all dereference it, so they may only run after a non-null
     * result.
     */
    BillOnDemandConsumer
            billOnDemandConsumer = null;

    /**
     * Arguments handed to DownloadGuidelinesBillOnDemandAsync; onCreate sets them, with the URL
     * taken from a string resource.
     */
    String
            downloadBillUrl = null,
            folderNameToSave = null,
            downloadFileName = null,
            levelOneDirectoryName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views and registers the click listener, then fixes the download parameters so
        // they are ready before any card can be tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_on_demand_home_a14);

        cardView_odbghelp = findViewById(R.id.a14_cardView_odbghelp);
        cardView_downloadGuidelines = findViewById(R.id.a14_cardView_downloadGuidelines);
        cardView_generateBillProceed = findViewById(R.id.a14_cardView_generateBillProceed);
        cardView_getRequestStatus = findViewById(R.id.a14_cardView_getRequestStatus);

        editText_enterReferenceNo = findViewById(R.id.a14_editText_enterReferenceNo);
        editText_enterConId = findViewById(R.id.a14_editText_enterConId);

        cardView_downloadGuidelines.setOnClickListener(this);
        cardView_generateBillProceed.setOnClickListener(this);
        cardView_getRequestStatus.setOnClickListener(this);
        cardView_odbghelp.setOnClickListener(this);

        levelOneDirectoryName = "Suvidha";
        downloadBillUrl = getResources().getString(R.string.guidelinesBod);
        folderNameToSave = "OtherDocs";
        downloadFileName = "Guidelines_Consumer_Self_Bill_Generate_en";

    }

    @Override
    public void onClick(View view) {

        // Each branch checks Utils.isOnline first; when offline it only shows
        // Utils.noInternetAlert and starts nothing.
        switch (view.getId()){

//            ---------------------------------------------
            case R.id.a14_cardView_getRequestStatus:
                if(Utils.isOnline(this)){

                    // validateReferenceNo shows its own alert on failure, so no further handling
                    // is needed here; the task receives the untrimmed text.
                    if(validateReferenceNo()) {
                        RequestStatusRefNoAsync requestStatusRefNoAsync =
                                new RequestStatusRefNoAsync(BillOnDemandHome.this, editText_enterReferenceNo.getText().toString());
                        requestStatusRefNoAsync.execute();
                    }

                }else{
                    Utils.noInternetAlert(this);
                }
                break;

//            -------------------------------------------------------------------

            case R.id.a14_cardView_generateBillProceed:
                if(Utils.isOnline(this)){
                    // Null and empty checks on the input; whitespace-only text trims to length 0
                    // and counts as blank.
                    if(editText_enterConId != null && editText_enterConId.getText() != null && editText_enterConId.getText().toString() != null &&
                            editText_enterConId.getText().toString().trim().length() != 0){
                        if(Utils.checkConIdValidity(editText_enterConId.getText().toString().trim()) ){
                            // Routing by prefix and length: "210000000" (9 digits, starts with 2)
                            // goes to NON_RAPDRP; "100000000" (9 digits, starts with 1) goes to
                            // RAPDRP, because the NON_RAPDRP rule for 1 needs at least 10 digits;
                            // "400000000" goes to RAPDRP. An id matching neither rule starts no
                            // task and shows no alert.
                            conIdEntered = editText_enterConId.getText().toString().trim();

//                            Do Consumer Id specific validations before sending it to server
                            if((conIdEntered.startsWith("2") && conIdEntered.length() >= 9 && conIdEntered.length() <= 12) ||
                                    (conIdEntered.startsWith("1") && conIdEntered.length() >= 10 && conIdEntered.length() <= 12)){

//                              NON_RAPDRP
                                SendConsumerIdForBillRequestNONRAPDRPAsync sendConsumerIdNONRAPDRPAsync = new SendConsumerIdForBillRequestNONRAPDRPAsync(BillOnDemandHome.this, conIdEntered);
                                // The task fetches in the background and stores the result in
                                // billOnDemandConsumer; validation continues in its onPostExecute.
                                sendConsumerIdNONRAPDRPAsync.execute();

                            }else if((conIdEntered.startsWith("4") && conIdEntered.length() == 9) ||
                                    (conIdEntered.startsWith("1") && conIdEntered.length() == 9)){

//                              RAPDRP
                                SendConsumerIdForBillRequestRAPDRPAsync sendConsumerIdRAPDRPAsync = new SendConsumerIdForBillRequestRAPDRPAsync(BillOnDemandHome.this, conIdEntered);
                                // Same flow as the NON_RAPDRP branch, using the RAPDRP fetch on
                                // Process_BillOnDemand.
                                sendConsumerIdRAPDRPAsync.execute();

                            }
                        }else{
                            Utils.generalAlert(this, "Invalid Consumer Id", "Please enter valid Consumer Id.");
                        }
                    }else{
                        Utils.generalAlert(this, "No Consumer Id Entered", "Consumer Id can not be left blank");
                    }
                }else{
                    Utils.noInternetAlert(this);
                }
                break;

//            ---------------------------------------------
            case R.id.a14_cardView_downloadGuidelines:
                if(Utils.isOnline(this)){
                }else{
                    Utils.noInternetAlert(this);
                }
                break;

//            -------------------------------------------------------------------
            case R.id.a14_cardView_odbghelp:
                // The guidelines download needs both storage read and write permissions; when both
                // are already held it starts at once with the parameters set in onCreate.
                if(Utils.isOnline(this)) {
                    if (ContextCompat.checkSelfPermission(BillOnDemandHome.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(BillOnDemandHome.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        DownloadGuidelinesBillOnDemandAsync downloadGuidelinesBillOnDemandAsync = new DownloadGuidelinesBillOnDemandAsync(BillOnDemandHome.this,
                                downloadBillUrl, levelOneDirectoryName, folderNameToSave, downloadFileName);
                        downloadGuidelinesBillOnDemandAsync.execute();
                    } else {

                        // Both permissions are requested together under one code.
                        // onRequestPermissionsResult starts no download when they are granted, so
                        // the card must be tapped again afterwards.
                        String[] strings = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};

                        // On every API level, and whether or not a rationale is suggested, the
                        // same two permissions are requested under GET_ALL_PERMISION_CODE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                    shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                ActivityCompat.requestPermissions(BillOnDemandHome.this, strings, BillOnDemandHome.GET_ALL_PERMISION_CODE);
                            } else {
                                ActivityCompat.requestPermissions(BillOnDemandHome.this, strings, BillOnDemandHome.GET_ALL_PERMISION_CODE);
                            }
                        } else {

                            ActivityCompat.requestPermissions(BillOnDemandHome.this, strings, BillOnDemandHome.GET_ALL_PERMISION_CODE);
                        }

                    }

                }
                else{
                    Utils.noInternetAlert(this);
                }
                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the storage request code, logs the raw results and then decides from the current
        // permission state, showing the storage_permission_aler layout if either permission is
        // still missing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {

            case BillOnDemandHome.GET_ALL_PERMISION_CODE: {


                // Logs how many results arrived and then each value, under the tag shown.
                Log.v("LoginActivity", "***************************grantResults****" + grantResults.length);


                for (int z : grantResults) {

                    Log.v("LoginActivity", "*************************grant Results value " + z);
                }


                // Queries the live permission state rather than grantResults, so an empty results
                // array still leads to a decision.
                if (ContextCompat.checkSelfPermission(BillOnDemandHome.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(BillOnDemandHome.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED) {
                    //granted Now  do nothing

                } else {


                    // The dialog is stored in alertDialogAllMessages so that its OK handler can
                    // dismiss it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = View.inflate(this, R.layout.storage_permission_aler, null);
                    builder.setView(view);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialogAllMessages.dismiss();
                        }
                    });

                    alertDialogAllMessages = builder.create();
                    alertDialogAllMessages.show();


                }


                return;
            }

        }
    }

    /**
     * Returns true only when the reference number passes the length, date and consumer id checks;
     * each failure shows one alert and returns false.
     */
    public boolean validateReferenceNo(){
        boolean validated = true;
        // A blank field goes to the "No Reference No Entered" alert in the final else.
        if(editText_enterReferenceNo.getText() != null && editText_enterReferenceNo.getText().toString() != null && editText_enterReferenceNo.getText().toString().length() != 0){

//        Reference No validations: consumer id followed by the request date (ddMMyyyy)
            if(editText_enterReferenceNo.getText().toString().length() >= 17 && editText_enterReferenceNo.getText().toString().length() <= 20){
                // The length range follows from the layout: 9 id characters plus 8 date digits
                // give 17, and 12 plus 8 give 20.
                String refNoToValidate = editText_enterReferenceNo.getText().toString();

                // The last 8 characters are taken as the date and the rest as the id; for an
                // 18-character reference, the first 10 characters are the id.
                String conIdValued = refNoToValidate.substring(0, refNoToValidate.length() - 8);
                String dateValued = refNoToValidate.substring(refNoToValidate.length() - 8);

                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                sdf.setLenient(false);
                Date parsed = null;

                try {
                    // Parsing is strict, so an out-of-range day or month throws instead of
                    // rolling over. Such text ends up in the catch, as does text it cannot read
                    // at all.
                    parsed = sdf.parse(dateValued);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Utils.generalAlert(BillOnDemandHome.this, "Invalid Reference No", "Invalid Reference No" +
                            " entered. Please enter correct Reference No.");
                    return false;
                }

                // cal now holds the parsed date at midnight in the default time zone.
                Calendar cal = Calendar.getInstance();
                cal.setTime(parsed);

//                 The request date must not lie after today
                Calendar calJALBELIO=Calendar.getInstance();
                calJALBELIO.set(Calendar.HOUR, 0);
                calJALBELIO.set(Calendar.MINUTE, 0);
                calJALBELIO.set(Calendar.SECOND, 0);
                calJALBELIO.set(Calendar.MILLISECOND, 0);


                // calJALBELIO is the current date with its time fields set to zero, and the parsed
                // date is at midnight. Any reference date later than calJALBELIO is rejected.
                if(calJALBELIO.compareTo(cal) < 0){
                    Utils.generalAlert(BillOnDemandHome.this, "Invalid Reference No", "Invalid Reference No" +
                            " entered. Please enter correct Reference No.");
                    return false;

                }else if(!Utils.checkConIdValidity(conIdValued)) {
                    Utils.generalAlert(BillOnDemandHome.this, "Invalid Reference No", "Invalid Reference No" +
                            " entered. Please enter correct Reference No.");
                    return false;

                }

            }else {
                // Length outside 17 to 20, e.g. a bare 12-digit consumer id with no date.
                Utils.generalAlert(this, "Invalid Reference No", "Invalid Reference No" +
                        " entered. Please enter correct Reference No.");
                validated = false;
            }

        }else {
            Utils.generalAlert(this, "No Reference No Entered", "Reference No can not be left blank");
            validated = false;
        }
        // Still true only when no branch cleared it; the date and id failures return false early
        // instead.
        return validated;
    }

    /**
     * Builds a help dialog from the dialog_odbg_readings_help_d15 layout on the given context; OK
     * dismisses it through the shared dialog field.
     */
    public void showOdbgHelpDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewCustomLayout = View.inflate(context, R.layout.dialog_odbg_readings_help_d15, null);
        builder.setView(viewCustomLayout);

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
     * Repeats onClick's prefix and length routing on conIdEntered to choose the tariff checks for
     * the fetched consumer; an id matching neither rule returns false. Requires conIdEntered and
     * billOnDemandConsumer to be non-null.
     */
    public boolean validationsCategoryWise(){
        boolean validated = true;
        if((conIdEntered.startsWith("2") && conIdEntered.length() >= 9 && conIdEntered.length() <= 12) ||
                (conIdEntered.startsWith("1") && conIdEntered.length() >= 10 && conIdEntered.length() <= 12)){

//            NON-RAPDRP
            if(validationsCategoryWiseNONRAPDRP() != true){
                validated = false;
            }else{
                validated = true;
            }

        }else if((conIdEntered.startsWith("4") && conIdEntered.length() == 9) ||
                (conIdEntered.startsWith("1") && conIdEntered.length() == 9)){
//            RAPDRP
            if(validationsCategoryWiseRAPDRP() != true){
                validated = false;
            }else{
                validated = true;
            }
        }else{
            validated = false;
        }

        return validated;
    }

    /**
     * The first group of nine tariffs needs a present, non-negative KWH reading and a present,
     * positive contract demand. The second group of four needs the demand plus a present,
     * non-negative KVAH reading. Any other tariff passes with no reading checks.
     */
    public boolean validationsCategoryWiseNONRAPDRP(){
        boolean validated = true;

        // The || chains short-circuit left to right, so only the first failing check runs and
        // alerts. For example, an empty KWH makes isEmptyKWH alert and return true, and
        // validateKwh is never called.
        if((billOnDemandConsumer.getTariffId().equals("DS2D") ||
                billOnDemandConsumer.getTariffId().equals("DS3D") ||
                billOnDemandConsumer.getTariffId().equals("NDS2D") ||
                billOnDemandConsumer.getTariffId().equals("HGN") ||
                billOnDemandConsumer.getTariffId().equals("IAS1") ||
                billOnDemandConsumer.getTariffId().equals("KJ") ||
                billOnDemandConsumer.getTariffId().equals("SS1D") ||
                billOnDemandConsumer.getTariffId().equals("DS1D") ||
                billOnDemandConsumer.getTariffId().equals("NDS1D"))

                && (
                isEmptyKWH() == true ||
                        validateKwh() != true ||
                        isEmptyCurrentDemand() == true ||
                        validateCurrentDemand() != true)){
            validated = false;
        }else if(
                (billOnDemandConsumer.getTariffId().equals("PWWD") ||
                        billOnDemandConsumer.getTariffId().equals("IAS2D") ||
                        billOnDemandConsumer.getTariffId().equals("LTIS1D") ||
                        billOnDemandConsumer.getTariffId().equals("LTIS2D"))

                        && (isEmptyCurrentDemand() == true ||
                        validateCurrentDemand() != true ||
                        isEmptyKVAH() == true ||
                        validateKvah() != true)){

            validated = false;
        }else{

            validated = true;
        }

        return validated;
    }

    /**
     * Because && binds tighter than ||, the condition is the KWH checks OR-ed with each tariff
     * group paired with its own checks. KWH is checked first for every tariff, so a tariff in no
     * group needs only a valid KWH. For "PUBWW" with a valid KWH, the demand and KVAH must also be
     * present and valid.
     */
    public boolean validationsCategoryWiseRAPDRP(){
        boolean validated = true;
        if(isEmptyKWH() == true || validateKwh() != true ||
                (billOnDemandConsumer.getTariffId().equals("DS-IID") ||
                        billOnDemandConsumer.getTariffId().equals("DS-III(D)")) &&
                        (isEmptyCurrentDemand() == true || validateCurrentDemand() != true) ||
                (billOnDemandConsumer.getTariffId().equals("NDS-IID(A)") ||
                        billOnDemandConsumer.getTariffId().equals("NDS-IID(B)")) &&
                        (isEmptyCurrentDemand() == true || validateCurrentDemand() != true) ||
                (billOnDemandConsumer.getTariffId().equals("HGN") ||
                        billOnDemandConsumer.getTariffId().equals("SS-I") ||
                        billOnDemandConsumer.getTariffId().equals("IAS-IM")) &&
                        (isEmptyKWH() == true || validateKwh() != true) ||
                (billOnDemandConsumer.getTariffId().equals("PUBWW") ||
                        billOnDemandConsumer.getTariffId().equals("IAS-IIM") ||
                        billOnDemandConsumer.getTariffId().equals("LTIS-ID") ||
                        billOnDemandConsumer.getTariffId().equals("LTIS-IID")) &&
                        (isEmptyCurrentDemand() == true || validateCurrentDemand() != true || isEmptyKVAH() == true || validateKvah() != true)||
                (billOnDemandConsumer.getTariffId().equals("KJ_BPL_MTR")) &&
                        (isEmptyCurrentDemand() == true || validateCurrentDemand() != true)){

            validated = false;
        }
        return validated;
    }

    /**
     * Parses the last KWH reading with new Integer, which throws on null, empty or decimal text
     * such as "12.5"; that is reported as an invalid reading. A negative value fails and zero
     * passes.
     */
    public boolean validateKwh(){
        boolean validated = true;
        Integer priviousReadingKWH = 0;
        try {
            priviousReadingKWH = new Integer(billOnDemandConsumer.getLastReadKWH()).intValue();
        } catch(Exception e){
            e.printStackTrace();
            Utils.generalAlert(BillOnDemandHome.this, "Invalid reading KWH received", "We have received" +
                    " invalid previous reading KWH. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            return false;
        }
        if(priviousReadingKWH < 0){
            Utils.generalAlert(BillOnDemandHome.this, "Invalid Reading KWH received", "Reading KWH received is less than 0. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            validated = false;
        }else{
            validated = true;
        }
        return validated;
    }

    /**
     * Same rule as validateKwh applied to the last KVAH reading: it must be a whole number,
     * negative fails and zero passes.
     */
    public boolean validateKvah(){
        boolean validated = true;
        Integer priviousReadingKvah = 0;
        try {
            priviousReadingKvah = new Integer(billOnDemandConsumer.getLastReadKVaH()).intValue();
        } catch(Exception e){
            e.printStackTrace();
            Utils.generalAlert(BillOnDemandHome.this, "Invalid reading KVAH received", "We have received" +
                    " invalid previous reading KVAH. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            return false;
        }
        if(priviousReadingKvah < 0){
            Utils.generalAlert(BillOnDemandHome.this, "Invalid Reading KVAH Entered",
                    "Reading KVAH received is less than 0. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            validated = false;
        }else{
            validated = true;
        }
        return validated;
    }

    /**
     * Parses the contract demand as a Double and requires it to be strictly above zero, so "0" and
     * "0.0" fail here while a zero reading would pass validateKwh; "5" or "2.5" passes.
     */
    public boolean validateCurrentDemand(){
        boolean validated = true;
        Double monthlyMaxDemandDB = 0.0;
        try {
            monthlyMaxDemandDB = new Double(billOnDemandConsumer.getContractDemand());
        } catch(Exception e){
            e.printStackTrace();
            Utils.generalAlert(BillOnDemandHome.this, "Invalid Max Demand received", "We have received" +
                    " invalid previous Max Demand. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            return false;
        }
        if(monthlyMaxDemandDB <= 0.0){
            Utils.generalAlert(BillOnDemandHome.this, "Invalid Max Demand received", "Max Demand KW received must be greater than 0.0." +
                    " Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            validated = false;
        }else{
            validated = true;
        }
        return validated;
    }

    /**
     * Treats a null or zero-length reading as empty, alerts and returns true; whitespace-only text
     * counts as present and is then rejected when validateKwh parses it.
     */
    public boolean isEmptyKWH(){
        boolean isEmpty = false;
        if(billOnDemandConsumer.getLastReadKWH() == null || billOnDemandConsumer.getLastReadKWH().length() == 0){
            Utils.generalAlert(BillOnDemandHome.this, "Invalid data returned", "No last read KWH returned " +
                    "from server. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            isEmpty =  true;
        }else {
            isEmpty = false;
        }
        return isEmpty;
    }

    /**
     * Counterpart of isEmptyKWH for the KVAH reading, with the same null and zero-length rule.
     */
    public boolean isEmptyKVAH(){
        boolean isEmpty = false;
        if(billOnDemandConsumer.getLastReadKVaH() == null || billOnDemandConsumer.getLastReadKVaH().length() == 0){
            Utils.generalAlert(BillOnDemandHome.this, "Error : Invalid data returned", "No last read KVAH " +
                    "returned from server. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            isEmpty = true;
        }else{
            isEmpty =  false;
        }
        return isEmpty;
    }

    /**
     * Uses the length of toString(), so any non-null value with non-empty text counts as present
     * and is left for validateCurrentDemand to parse.
     */
    public boolean isEmptyCurrentDemand(){
        boolean isEmpty = false;
        if(billOnDemandConsumer.getContractDemand() == null || billOnDemandConsumer.getContractDemand().toString().length() == 0){
            Utils.generalAlert(BillOnDemandHome.this, "Error : Max Demand", "Max Demand is returned" +
                    " invalid. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
            isEmpty = true;
        }else {
            isEmpty = false;
        }

        return isEmpty;
    }

    /**
     * Cancellable dialog showing plain text; the tasks use it for server messages, status results
     * and the generic error.
     */
    public void alertDialogShow(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

    /**
     * Non-cancellable confirmation, so the user has to choose Cancel or Proceed. Proceed opens
     * GenerateBillOnDemand with billOnDemandConsumer under the extra key
     * "BILL_ON_DEMAND_CONSUMER".
     */
    public void customAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        View viewCustomLayout = View.inflate(context, R.layout.custom_alert_d15, null);
        builder.setView(viewCustomLayout);

        TextView text_title = viewCustomLayout.findViewById(R.id.d15_title);
        TextView text_message1 = viewCustomLayout.findViewById(R.id.d15_message1);
        TextView text_message2 = viewCustomLayout.findViewById(R.id.d15_message2);
        TextView text_message3 = viewCustomLayout.findViewById(R.id.d15_message3);

        Button button_no = viewCustomLayout.findViewById(R.id.d15_button1);
        Button button_ok = viewCustomLayout.findViewById(R.id.d15_button2);

        text_title.setText("Validations Completed");
        text_message1.setText("We are ready for your Bill generation. You must be ready with the readings as shown in meter.");
        text_message2.setText("Do you want to proceed?");
        // substring(6) shows the number from its seventh character on; a 10-digit number shows as
        // XXXXXX followed by its last four digits. The tasks call this only after basicValidations
        // has checked the mobile number with Utils.isValidMobile.
        text_message3.setText("By clicking Proceed button, OTP validation will initiate by sending an OTP to your Mobile No XXXXXX"
                + billOnDemandConsumer.getMobileNo().substring(6) + " registered with us.");

        text_message1.setVisibility(View.VISIBLE);
        text_message2.setVisibility(View.VISIBLE);
        text_message3.setVisibility(View.VISIBLE);

        button_no.setText("Cancel");
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogAllMessages.dismiss();
            }
        });

        button_ok.setText("Proceed");
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation is dismissed before the next activity starts.
                alertDialogAllMessages.dismiss();
                Intent i = new Intent(BillOnDemandHome.this, GenerateBillOnDemand.class);
                i.putExtra("BILL_ON_DEMAND_CONSUMER", billOnDemandConsumer);
                startActivity(i);
            }
        });


        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Fetches the status text for a reference number through Process_BillOnDemand off the UI
     * thread and shows it in a message dialog.
     */
    public class RequestStatusRefNoAsync extends AsyncTask<Void, Void, Void>{

        Activity
                activityContext;
        ProgressDialog
                progressDialog;
        Process_BillOnDemand
                process;

        String
            refNo = null,
            sendResult = null;

        /**
         * Process_BillOnDemand is built here, on the calling thread, with the given activity as
         * its context.
         */
        public RequestStatusRefNoAsync(Activity a, String refNo){
            activityContext = a;
            process = new Process_BillOnDemand(activityContext);
            this.refNo = refNo;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancellable progress dialog blocks the screen until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Status");
            progressDialog.setMessage("A moment while we fetch required data ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on the background thread; sendResult is read in onPostExecute, which AsyncTask
            // runs on the UI thread after this returns.
            sendResult = process.getReqestStatusBillOnDemand(refNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismisses the progress dialog only while it is showing.
            if(progressDialog.isShowing() == true){
                progressDialog.dismiss();
            }

            // A null result gets the generic error text; any non-null text, including an error
            // from the server, is shown as it is.
            if(sendResult != null){
                alertDialogShow(sendResult);
            }else{
                alertDialogShow("Error: We are facing issue accessing your data. Please try after sometime.");
            }
        }

        /**
         * Checks the mobile number in billOnDemandConsumer, the field the consumer-details tasks
         * fill, and alerts with that number included when Utils.isValidMobile rejects it.
         */
        public boolean basicValidations(){
            boolean validated = true;
            if(!Utils.isValidMobile(billOnDemandConsumer.getMobileNo())){
                validated = false;
                Utils.generalAlert(activityContext, "Invalid Mobile No", "Mobile No registered " +
                        billOnDemandConsumer.getMobileNo() + " is invalid. Kindly go to your Local Division/SubDivision office to register a valid Mobile No.");
            }else{

                validated = true;
            }
            return validated;
        }
    }

    /**
     * Fetches NON_RAPDRP consumer details for an id, then runs the field and tariff checks and, if
     * they pass, shows the Proceed confirmation.
     */
    public class SendConsumerIdForBillRequestNONRAPDRPAsync extends AsyncTask<Void, Void, Void>{

        Activity
                activityContext;
        ProgressDialog
                progressDialog;
        Process_BillOnDemand
                process;

        String
            conId = null;

        public SendConsumerIdForBillRequestNONRAPDRPAsync(Activity a, String conId){
            activityContext = a;
            // The constructor binds the activity and id; the fetch itself runs later in
            // doInBackground.
            process = new Process_BillOnDemand(activityContext);
            this.conId = conId;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Consumer Details");
            progressDialog.setMessage("A moment while we validate required data ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Writes straight to the outer field, replacing any consumer from an earlier request,
            // even with null.
            billOnDemandConsumer = process.getConsumerDetailsForBillOnDemandNONRAPDRP(conId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing() == true){
                progressDialog.dismiss();
            }

            if(billOnDemandConsumer != null){
                // Only a message starting with "SUCCESS" continues. Any other message from the
                // server is shown as it is. A null result shows a generic error.
                if(!billOnDemandConsumer.getMessage().startsWith("SUCCESS")){
                    alertDialogShow(billOnDemandConsumer.getMessage());
                }else{

                    // basicValidations shows its own alert on failure, so nothing more is done
                    // here.
                    if(basicValidations() != true){

                    }else{
                        customAlert(BillOnDemandHome.this);
                    }
                }
            }else{
                alertDialogShow("Error: We are facing issue accessing your data. Please try after sometime.");
            }
        }

        /**
         * Checks in a fixed order: mobile number, then last read date, then
         * validationsCategoryWise. Each failure stops the later steps, so only one alert is shown.
         */
        public boolean basicValidations(){
            boolean validated = true;
            if(!Utils.isValidMobile(billOnDemandConsumer.getMobileNo())){
                validated = false;
                Utils.generalAlert(activityContext, "Invalid Mobile No", "Mobile No registered is invalid. Kindly go to your Local Division/SubDivision office to register a valid Mobile No.");
            }else{
                if(billOnDemandConsumer.getLastReadDate() == null || billOnDemandConsumer.getLastReadDate().length() <= 0){
                    validated = false;
                    Utils.generalAlert(activityContext, "Invalid Previous Reading Details", "We have" +
                            " received invalid previous Meter Read details. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");

                }else {
                    if(validationsCategoryWise() != true){
                        validated = false;
                    }else{

                        validated = true;
                    }
                }
            }
            return validated;
        }
    }

    /**
     * Same flow as the NON_RAPDRP task, but fetching with getConsumerDetailsForBillOnDemandRAPDRP.
     */
    public class SendConsumerIdForBillRequestRAPDRPAsync extends AsyncTask<Void, Void, Void>{

        Activity
                activityContext;
        ProgressDialog
                progressDialog;
        Process_BillOnDemand
                process;

        String
                conId = null;

        public SendConsumerIdForBillRequestRAPDRPAsync(Activity a, String conId){
            activityContext = a;
            process = new Process_BillOnDemand(activityContext);
            this.conId = conId;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Consumer Details");
            progressDialog.setMessage("A moment while we validate required data ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Replaces billOnDemandConsumer with this result, which may be null.
            billOnDemandConsumer = process.getConsumerDetailsForBillOnDemandRAPDRP(conId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing() == true){
                progressDialog.dismiss();
            }

            if(billOnDemandConsumer != null){
                // Any message not starting with "SUCCESS" is shown as it is, and the checks are
                // skipped.
                if(!billOnDemandConsumer.getMessage().startsWith("SUCCESS")){
                    alertDialogShow(billOnDemandConsumer.getMessage());
                }else{

                    // A failed check has already shown its alert, so nothing more is done here.
                    if(basicValidations() != true){

                    }else{
                        customAlert(BillOnDemandHome.this);
                    }
                }
            }else{
                // As in the NON_RAPDRP task, a null result here shows a generic error.
                alertDialogShow("Error: We are facing issue accessing your data. Please try after sometime.");
            }
        }

        /**
         * Same order as the NON_RAPDRP version; validationsCategoryWise routes to the RAPDRP
         * tariff checks by the id's prefix and length.
         */
        public boolean basicValidations(){
            boolean validated = true;
            if(!Utils.isValidMobile(billOnDemandConsumer.getMobileNo())){
                validated = false;
                Utils.generalAlert(activityContext, "Invalid Mobile No", "Mobile No registered is invalid. Kindly go to your Local Division/SubDivision office to register a valid Mobile No.");
            }else{
                if(billOnDemandConsumer.getLastReadDate() == null || billOnDemandConsumer.getLastReadDate().length() <= 0){
                    validated = false;
                    Utils.generalAlert(activityContext, "Invalid Previous Reading Details", "We have" +
                            " received invalid previous Meter Read details. Kindly try again after sometime, if problem persists contact your local SubDivision/Division office.");
                }else{
                    if(validationsCategoryWise() != true){
                        validated = false;
                    }else{
                        validated = true;
                    }
                }
            }
            return validated;
        }
    }

}
