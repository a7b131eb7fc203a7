/*
 * Shows one consumer's electricity bill summary for the CA number passed in the CON_ID intent
 * extra, and offers paying it or downloading the bill and the last receipt as PDFs. onCreate
 * builds the receipt URL from the CA prefix and length, then starts GetBillDetailsAsync. When that
 * task succeeds it starts GetReceiptDetailsAsync and calls initialize, which fills the screen,
 * picks the payable amount by comparing today with the due date, and builds the bill URL. Both
 * tasks share the outer contactData field, and the download buttons rely on URLs, folders and file
 * names that these steps have already stored.
 */
package jalbelio.suvidha.org;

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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.asyncTask.DownloadCompleteBillAsync;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.ConnectionDetector;
import jalbelio.suvidha.org.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BillSummaryActivity extends AppCompatActivity {
    /**
     * Most of these strings are copied from contactData in initialize; the URL, folder and
     * file-name fields are set by the CA prefix and length branches in onCreate and initialize,
     * and a CA matching no branch leaves them null.
     */
    String caAddress, caNo, caName, mobno, email, caAmtBeforeDueDate, caAmountUptoDuedate_plus10Days,
            caAmountAfterDuedate_plus10Days, caBillMonth, caDueDate,
            caLastPayDate, caPreviousAmount, caPreviousDate, currentdate, currentdate1,
            con_id, pay_amt, con_name, con_add, downloadBillUrl, downloadReceiptUrl, folderNameToSaveForBill = null, folderNameToSaveForReceipt = null, downloadFileName=null;
    int paidAmt;
    ImageView companyLogo;
    public static String responsedata;
    Myhelper helper;

    Context context;
    TextView billView_textView_bill_downloadFilename, tv_conId, tv_conName, tv_billmonth, tv_dueDate_data, tv_amt,textView_lastPayment,textView_paymantDate,textView_receiptNo;
    Button btn_receipt, btn_billdetail, btn_pay;
    LinearLayout linearLayout_lastPaymentDetails;

    /**
     * The activity's currdate field is assigned only in initialize; onCreate declares a local Date
     * with the same name.
     */
    Date currdate = null, duedate = null, uptodate = null;
    /**
     * formatter parses both today's string and the server due date, so caDueDate must arrive as
     * yyyy-MM-dd for the amount selection to work.
     */
    DateFormat formatter, formatter1;
    TextView billView_textView_receipt_downloadFilename;

    Boolean isInternetPresent = false;
    /**
     * Every permission request here uses this one code, and onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    public static final int GET_ALL_PERMISION_CODE = 100;
    ContactData contactData = null;
    /**
     * One dialog reference is shared by the error dialog and both permission dialogs; each OK
     * listener dismisses whatever dialog this field holds when it is clicked.
     */
    AlertDialog alertDialogAllMessages;
    /**
     * These three instants are set in initialize and decide which of the three amounts is shown as
     * payable.
     */
    Calendar cal_curr = null, cal_duedate = null, cal_upto10days = null;
    /**
     * Intent extra key under which the caller supplies the CA number.
     */
    public static final String CON_ID = "CON_ID";
    /**
     * Sent unchanged to PaymentDetailActivity as the CA_FLAG extra.
     */
    String caFlag = "False";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.billview_detail);
        context = this;

        tv_conId = findViewById(R.id.tv_conid_data);
        tv_conName = findViewById(R.id.tv_conname_data);
        tv_billmonth =  findViewById(R.id.tv_billmonth_data);
        tv_dueDate_data =  findViewById(R.id.tv_dueDate_data);
        tv_amt =  findViewById(R.id.tv_pay_amt_data);
        btn_receipt =  findViewById(R.id.btn_recep);
        btn_billdetail =  findViewById(R.id.btn_bill);
        btn_pay =  findViewById(R.id.btn_pay);
        linearLayout_lastPaymentDetails = findViewById(R.id.linearLayout_lastPaymentDetails);
        textView_lastPayment = findViewById(R.id.textView_lastPayment);
        textView_paymantDate = findViewById(R.id.textView_paymantDate);
        textView_receiptNo = findViewById(R.id.textView_receiptNo);
        billView_textView_receipt_downloadFilename = findViewById(R.id.billView_textView_receipt_downloadFilename);
        billView_textView_bill_downloadFilename = findViewById(R.id.billView_textView_bill_downloadFilename);

        Date currdate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Keeps only the calendar day, so that parsing this string back in initialize gives
        // midnight of today.
        currentdate = format.format(currdate);
        currentdate1 = new SimpleDateFormat("dd/MM/yyyy").format(currdate);

        // These start at the moment of creation and are overwritten with parsed dates in
        // initialize.
        cal_curr = Calendar.getInstance();
        cal_duedate = Calendar.getInstance();
        cal_upto10days = Calendar.getInstance();

        formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter1 = new SimpleDateFormat("dd/MM/yyyy");

        companyLogo = findViewById(R.id.billview_detail_discom_logo);

        Bundle bundle = getIntent().getExtras();
        // caNo must be non-null, because the prefix checks below and in initialize call startsWith
        // on it.
        caNo = getIntent().getStringExtra(CON_ID);

        // The last-payment panel stays hidden unless GetReceiptDetailsAsync finds a receipt
        // number.
        linearLayout_lastPaymentDetails.setVisibility(View.GONE);

        // Getting consumer details from Server via calling async
        GetBillDetailsAsync getBillDetailsAsync = new GetBillDetailsAsync(this);
        // The task runs in the background, so when the lines below run, contactData and the fields
        // filled by initialize are not yet set.
        getBillDetailsAsync.execute();

        //************************************** Generating CA Receipt Download URL ************************
        if ((caNo.startsWith("2")) && (caNo.length() >= 9) && (caNo.length() <= 12)) {//Suthern Non RAPDRP
            downloadReceiptUrl = "https://discom-south.example/WSMobileApp/GetPrintReceipt.asmx/getPrintReceipt?CAnumber=" + caNo;
            folderNameToSaveForReceipt = "SBPDCL_Receipt" + "/" + caNo;
            // initialize later overwrites downloadFileName with the bill month, and the receipt
            // button passes caLastPayDate directly, so this assignment does not set the receipt
            // name.
            downloadFileName = caLastPayDate;
            Log.v("BillReceiptCAActivity","**************"+"Receipt SouthBihar Non RAPDRP"+" || "+caNo);
        } else if ((caNo.startsWith("4")) && (caNo.length() == 9)) {//Northern RAPDRP
            downloadReceiptUrl = "https://discom-north.example/WSMobileApp/GetPrintReceipt.asmx/getPrintReceipt?CAnumber=" + caNo;
            folderNameToSaveForReceipt = "NBPDCL_Receipt" + "/" + caNo;
            downloadFileName = caLastPayDate;
            Log.v("BillReceiptCAActivity","**************"+"Receipt North Bihar RAPDRP"+" || "+caNo);
        } else if (caNo.startsWith("1")) {
            if ((caNo.length() == 9)) {//Suthern RAPDRP
                downloadReceiptUrl = "https://discom-south.example/WSMobileApp/GetPrintReceipt.asmx/getPrintReceipt?CAnumber=" + caNo;
                folderNameToSaveForReceipt = "SBPDCL_Receipt" + "/" + caNo;
                downloadFileName = caLastPayDate;
                Log.v("BillReceiptCAActivity","**************"+"Receipt South Bihar "+" RAPDRP || "+caNo);
            } else if ((caNo.length() >= 10) && (caNo.length() <= 12)) {//Northern Non RAPDRP
                downloadReceiptUrl = "https://discom-north.example/WSMobileApp/GetPrintReceipt.asmx/getPrintReceipt?CAnumber=" + caNo;
                folderNameToSaveForReceipt = "NBPDCL_Receipt" + "/" + caNo;
                downloadFileName = caLastPayDate;
                Log.v("BillReceiptCAActivity","**************"+"Receipt North Bihar Non RAPDRP"+" || "+caNo);
            }
        }

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When Utils.isOnline reports no connection, only the no-internet alert is shown
                // and the payment screen is not opened.
                if(!Utils.isOnline(BillSummaryActivity.this)){
                    Utils.noInternetAlert(BillSummaryActivity.this);
                }
                else{

                    // pay_amt is taken from the text on screen, which is the rounded amount chosen
                    // in initialize for today's date.
                    Intent intent = new Intent(getApplicationContext(), PaymentDetailActivity.class);

                    intent.putExtra("CA_FLAG", caFlag);
                    intent.putExtra("caNo", caNo);
                    intent.putExtra("caName", caName);
                    intent.putExtra("caAddress", caAddress);
                    intent.putExtra("caBillMonth", caBillMonth);
                    intent.putExtra("caDueDate", caDueDate);
                    intent.putExtra("caPreviousAmount", caPreviousAmount);
                    intent.putExtra("caPreviousDate", caPreviousDate);
                    intent.putExtra("pay_amt", tv_amt.getText().toString());
                    Log.v("BillSummaryActivity",  "***************Pay "+ "Going to PaymentDetailActivity");
                    startActivity(intent);
                }
            }
        });

        btn_receipt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!Utils.isOnline(BillSummaryActivity.this)){
                    Utils.noInternetAlert(BillSummaryActivity.this);
                }
                else {
                    // From Android 13 (TIRAMISU) only READ_MEDIA_IMAGES is checked; older versions
                    // need both external-storage permissions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(BillSummaryActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                                == PackageManager.PERMISSION_GRANTED) {
                            // A second connectivity check; when ConnectionDetector reports no
                            // connection, the click does nothing more and shows no message.
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                //*************************Downloading Receipt from Web server
                                DownloadCompleteBillAsync downloadCompleteBillAsync = new DownloadCompleteBillAsync(BillSummaryActivity.this, downloadReceiptUrl, "Suvidha", folderNameToSaveForReceipt, caLastPayDate, caNo, "Receipt");
                                downloadCompleteBillAsync.execute();
                                // The label is built from the same values passed to the task. For
                                // CA "123456789" and file name X it reads 123456789_R_X.pdf.
                                billView_textView_receipt_downloadFilename.setText("Receipt will be downloaded under Downloads folder with name " + caNo + "_R_" + caLastPayDate + ".pdf");
                            }

                        } else {
                            // Asking for permission does not start the download; once it is
                            // granted, the user has to tap the button again.
                            String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES};
                            ActivityCompat.requestPermissions(BillSummaryActivity.this, permissions, GET_ALL_PERMISION_CODE);
                        }
                    }
                    else{
                        if (ContextCompat.checkSelfPermission(BillSummaryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(BillSummaryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                //*************************Downloading Receipt from Web server

                                DownloadCompleteBillAsync downloadCompleteBillAsync = new DownloadCompleteBillAsync(BillSummaryActivity.this, downloadReceiptUrl, "Suvidha", folderNameToSaveForReceipt, caLastPayDate, caNo, "Receipt");
                                downloadCompleteBillAsync.execute();
                                billView_textView_receipt_downloadFilename.setText("Receipt will be downloaded under Downloads folder with name " + caNo + "_R_" + caLastPayDate + ".pdf");
                            }

                        } else {
                            // Below Android 13 both storage permissions are requested together,
                            // whether or not a rationale is due.
                            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (shouldShowRequestPermissionRationale(
                                        Manifest.permission.READ_EXTERNAL_STORAGE)||
                                        shouldShowRequestPermissionRationale(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(BillSummaryActivity.this, permissions, GET_ALL_PERMISION_CODE);
                                } else {
                                    // This request is made when the rationale branch above did not
                                    // request.
                                    ActivityCompat.requestPermissions(BillSummaryActivity.this, permissions, GET_ALL_PERMISION_CODE);
                                }
                            } else {
                                ActivityCompat.requestPermissions(BillSummaryActivity.this, permissions, GET_ALL_PERMISION_CODE);
                            }
                        }
                    }

                }
            }
        });

        btn_billdetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!Utils.isOnline(BillSummaryActivity.this)){
                    Utils.noInternetAlert(BillSummaryActivity.this);
                }
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(BillSummaryActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                                == PackageManager.PERMISSION_GRANTED) {

                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                //*************************Downloading Bill from Web server

                                DownloadCompleteBillAsync downloadCompleteBillAsync = new DownloadCompleteBillAsync(BillSummaryActivity.this, downloadBillUrl, "Suvidha", folderNameToSaveForBill, downloadFileName, caNo, "Bill");
                                downloadCompleteBillAsync.execute();
                                billView_textView_bill_downloadFilename.setText("Bill will be downloaded under Downloads folder with name " + caNo + "_B_" + downloadFileName + ".pdf");
                            }

                        } else {
                            String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES};
                            ActivityCompat.requestPermissions(BillSummaryActivity.this, permissions, GET_ALL_PERMISION_CODE);
                        }
                    }
                    else{
                        if (ContextCompat.checkSelfPermission(BillSummaryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(BillSummaryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                //*************************Downloading Bill from Web server
                                DownloadCompleteBillAsync downloadCompleteBillAsync = new DownloadCompleteBillAsync(BillSummaryActivity.this, downloadBillUrl, "Suvidha", folderNameToSaveForBill, downloadFileName, caNo, "Bill");
                                downloadCompleteBillAsync.execute();
                                billView_textView_bill_downloadFilename.setText("Bill will be downloaded under Downloads folder with name " + caNo + "_B_" + downloadFileName + ".pdf");
                            }

                        } else {
                            // Along with storage, this request also includes location and
                            // phone-state permissions; onRequestPermissionsResult checks only the
                            // storage ones.
                            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.READ_PHONE_STATE};
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (shouldShowRequestPermissionRationale(
                                        Manifest.permission.READ_EXTERNAL_STORAGE)||
                                        shouldShowRequestPermissionRationale(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(BillSummaryActivity.this, permissions, GET_ALL_PERMISION_CODE);
                                } else {
                                    ActivityCompat.requestPermissions(BillSummaryActivity.this, permissions, GET_ALL_PERMISION_CODE);
                                }
                            } else {
                                ActivityCompat.requestPermissions(BillSummaryActivity.this, permissions, GET_ALL_PERMISION_CODE);
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The grant results are only logged; the decision below rechecks the permissions' current
        // state instead of reading grantResults.
        if (requestCode == GET_ALL_PERMISION_CODE) {
            Log.v("LoginActivity", "***************************grantResults****" + grantResults.length);
            for (int permissionValue : grantResults) {
                Log.v("LoginActivity", "*************************grant Results value " + permissionValue);
            }

            // The explanation dialog is shown only while the permission is still denied; a granted
            // permission leads to no further action here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Storage permission still denied: explain why it is needed

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = View.inflate(this, R.layout.storage_permission_aler, null);
                    builder.setView(view);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The shared field is used for dismissing, which works because it is
                            // assigned before the dialog is shown.
                            alertDialogAllMessages.dismiss();

                        }
                    });
                    alertDialogAllMessages = builder.create();
                    alertDialogAllMessages.show();
                }
            }
            else{
                // The dialog appears if either storage permission is missing, since the download
                // branches need both of them.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE
                )
                        != PackageManager.PERMISSION_GRANTED) {
                    // Storage permission still denied: explain why it is needed

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = View.inflate(this, R.layout.storage_permission_aler, null);
                    builder.setView(view);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            alertDialogAllMessages.dismiss();

                        }
                    });
                    alertDialogAllMessages = builder.create();
                    alertDialogAllMessages.show();
                }
            }
        }
    }

    /**
     * Copies the fetched bill into fields and views, picks the payable amount and builds the bill
     * download URL. It must run only after GetBillDetailsAsync has set a non-null contactData with
     * a consumer name, which is the only place it is called from.
     */
    public void initialize() {
        // The last-pay date and the previous date both come from getCA_PrevDate, so they always
        // hold the same value.
        caLastPayDate = contactData.getCA_PrevDate();
        caName = contactData.getCA_ConsumerNAme();
        caBillMonth = contactData.getCA_BillMonth();
        caDueDate = contactData.getCA_BillDueDate();
        caAddress = contactData.getCA_Address();
        caAmtBeforeDueDate = contactData.getCA_AmtBeforeDueDate();
        caAmountUptoDuedate_plus10Days = contactData.getCA_AmtUptoDueDatePlustendays();
        caAmountAfterDuedate_plus10Days = contactData.getCA_AmtAfterDueDatePlustendays();
        caPreviousAmount = contactData.getCA_PrevAmt();
        caPreviousDate = contactData.getCA_PrevDate();

        //*************************************************************  Setting proper Discom Logo from CA No.
        if ((caNo.startsWith("2"))) {
            companyLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.sbpdcl)); //DISCOM LOGO SHOWING
        } else if (caNo.startsWith("4")) {
            companyLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.nbpdcl)); //DISCOM LOGO SHOWING
        } else if (caNo.startsWith("1")) {
            if ((caNo.length() == 9)) {
                companyLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.sbpdcl)); //DISCOM LOGO SHOWING
            } else if ((caNo.length() >= 10) && (caNo.length() <= 12)) {
                companyLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.nbpdcl)); //DISCOM LOGO SHOWING
            }
        }
        // ************************** Getting Dates
        try {
            // Gives midnight of today, since currentdate holds no time of day.
            currdate = formatter.parse(currentdate);
            cal_curr.setTime(currdate);

            duedate = formatter.parse(caDueDate);
            // Moving the due date to 23:59:59 makes the whole due day count as on time when
            // compared with today's midnight.
            duedate.setHours(23);
            duedate.setSeconds(59);
            duedate.setMinutes(59);
            cal_duedate.setTime(duedate);

            uptodate = formatter.parse(caDueDate);
            uptodate.setHours(23);
            uptodate.setSeconds(59);
            uptodate.setMinutes(59);
            cal_upto10days.setTime(uptodate);
            // Adds ten calendar days to the end of the due day; Calendar rolls over month and year
            // ends by itself.
            cal_upto10days.add(Calendar.DATE, 10);

            Log.v("BillSummaryActivity", "**********" + caFlag + "||" + caNo + "||" + paidAmt + "||" + caName + "||" + caBillMonth + "||" + cal_duedate + "||"
                    + caAddress + "||" + caAmtBeforeDueDate + "||"
                    + mobno + "||" + email
                    + "||" + caAmtBeforeDueDate + "||" + caAmountUptoDuedate_plus10Days + "||" + caAmountAfterDuedate_plus10Days);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_conId.setText(caNo);
        tv_conName.setText(caName);
        tv_billmonth.setText(caBillMonth);
        try {
            // Shows the due date as day, abbreviated month name and year; if parsing fails, the
            // due-date view is left unchanged.
            tv_dueDate_data.setText(new SimpleDateFormat("dd-MMM-yyyy").format(formatter.parse(caDueDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Example with a due date on the 5th: on the 5th, midnight falls before 23:59:59, so the
        // before-due amount is shown; on the 15th, midnight is still before the 15th at 23:59:59,
        // so the up-to-ten-days amount is shown; from the 16th on, the after amount is shown.
        if (cal_curr.before(cal_duedate) || cal_duedate.equals(cal_curr)) {
            // The server amount is parsed as a double and rounded half up, so "1234.5" shows 1235
            // and "1234.49" shows 1234; a null or non-numeric amount makes parseDouble throw.
            int pay_amt = (int) Math.round(Double.parseDouble(caAmtBeforeDueDate));
            tv_amt.setText("" + pay_amt);
        } else if (cal_curr.before(cal_upto10days) || cal_curr.equals(cal_upto10days)) {
            int pay_amt = (int) Math.round(Double.parseDouble(caAmountUptoDuedate_plus10Days));
            tv_amt.setText("" + pay_amt);
        } else if (cal_curr.after(cal_upto10days)) {
            int pay_amt = (int) Math.round(Double.parseDouble(caAmountAfterDuedate_plus10Days));
            tv_amt.setText("" + pay_amt);
        }

        //********************************************************** Generting Download Bill URL

       if ((caNo.startsWith("2")) && (caNo.length() >= 9) && (caNo.length() <= 12)) {//Suthern Non RAPDRP
            downloadBillUrl = "https://discom-south.example/WSMobileApp/ViewBill.asmx/GetViewBill?strCANumber=" + caNo;
            folderNameToSaveForBill = "SBPDCL_Bill" + "/" + caNo;
            downloadFileName = caBillMonth;
            Log.v("BillReceiptCAActivity","**************"+"Receipt SouthBihar Non RAPDRP"+" || "+caNo);
        } else if ((caNo.startsWith("4")) && (caNo.length() == 9)) {//Northern RAPDRP
            downloadBillUrl = "https://discom-north.example/WSMobileApp/ViewBill.asmx/GetViewBill?strCANumber=" + caNo;
            folderNameToSaveForBill = "NBPDCL_Bill" + "/" + caNo;
            downloadFileName = caBillMonth;
            Log.v("BillReceiptCAActivity","**************"+"Receipt North Bihar RAPDRP"+" || "+caNo);
        } else if (caNo.startsWith("1")) {
            if ((caNo.length() == 9)) {//Suthern RAPDRP
                downloadBillUrl = "https://discom-south.example/WSMobileApp/ViewBill.asmx/GetViewBill?strCANumber=" + caNo;
                folderNameToSaveForBill = "SBPDCL_Bill" + "/" + caNo;
                downloadFileName = caBillMonth;
                Log.v("BillReceiptCAActivity","**************"+"Receipt South Bihar "+" RAPDRP || "+caNo);
            } else if ((caNo.length() >= 10) && (caNo.length() <= 12)) {//Northern Non RAPDRP
                downloadBillUrl = "https://discom-north.example/WSMobileApp/ViewBill.asmx/GetViewBill?strCANumber=" + caNo;
                folderNameToSaveForBill = "NBPDCL_Bill" + "/" + caNo;
                downloadFileName = caBillMonth;
                Log.v("BillReceiptCAActivity","**************"+"Receipt North Bihar Non RAPDRP"+" || "+caNo);
            }
        }
    }


    /**
     * Fetches the bill for caNo off the main thread behind a progress dialog, then either ends the
     * screen with an error or moves on to the receipt fetch and initialize.
     */
    class GetBillDetailsAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activityContext;
        Process_Nsc processNsc = null;

        public GetBillDetailsAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Bill Details");
            progressDialog.setMessage("A moment while we fetch your bill details ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread and writes the outer contactData, which is read only
            // after this in onPostExecute on the main thread.
            contactData = processNsc.getConsumerBillDetails(caNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Treated as failure: no result, either of the two known server error messages, or an
            // empty consumer name; alertDialogShow is passed true, so OK closes the screen.
            if (contactData == null ||
                    (contactData.getErrorMessage() != null &&
                            contactData.getErrorMessage().equals("Bill Record Not Found")) ||
                    ((contactData.getErrorMessage() != null &&
                            contactData.getErrorMessage().equals("Invalid CA Number.")))
                    || ((contactData.getCA_ConsumerNAme() == null || contactData.getCA_ConsumerNAme().length() == 0))) {
                // error message
                alertDialogShow("Error", "Unable to fetch Billing details for this Consumer.", true);
            } else {
                // The receipt task's onPostExecute is posted to the main thread, so it runs after
                // initialize returns and can safely add receipt fields to contactData.
                GetReceiptDetailsAsync getReceiptDetailsAsync = new GetReceiptDetailsAsync(activityContext);
                getReceiptDetailsAsync.execute();
                initialize();
            }
        }
    }

    /**
     * Fetches the last payment receipt for this CA and, if one is found, merges its amount, date
     * and number into contactData and reveals the last-payment panel.
     */
    class GetReceiptDetailsAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activityContext;
        Process_Nsc processNsc = null;
        ContactData contactDataReceipt = null;

        public GetReceiptDetailsAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
        }

        /**
         * No progress dialog is shown for this fetch; the screen is already usable while it runs.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the receipt URL built in onCreate, which may be null when the CA matched no
            // routing branch.
            contactDataReceipt = processNsc.getConsumerLastPaymentReceipt(downloadReceiptUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With no result or an empty receipt number, nothing happens and the panel stays GONE
            // as onCreate left it.
            if (contactDataReceipt == null ||
                    ((contactDataReceipt.getRecp_receiptNo() == null || contactDataReceipt.getRecp_receiptNo().length() == 0))) {
            }
            else {
                // The receipt values are stored in contactData first, and the views are filled
                // from there.
                contactData.setRecp_currDate(contactDataReceipt.getRecp_currDate());
                contactData.setPay_amt(contactDataReceipt.getPay_amt());
                contactData.setRecp_receiptNo(contactDataReceipt.getRecp_receiptNo());

                linearLayout_lastPaymentDetails.setVisibility(View.VISIBLE);
                textView_lastPayment.setText(contactData.getPay_amt());
                textView_paymantDate.setText(contactData.getRecp_currDate());
                textView_receiptNo.setText(contactData.getRecp_receiptNo());
            }
        }
    }

    /**
     * Shows a modal message whose only way out is OK; when finishActivity is true, OK also closes
     * this activity, as on a failed bill fetch.
     */
    public void alertDialogShow(String title, String message, final boolean finishActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Dismisses through the shared field, which at this point holds the dialog created
                // below unless another dialog has replaced it since.
                alertDialogAllMessages.dismiss();
                if (finishActivity)
                    finish();
            }
        });

        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

}
