/*
 * Collects a smart meter recharge amount, mobile number and email for one consumer account and
 * passes them on to PaymentShowCAActivity. onCreate sets up an edge-to-edge window, fills the form
 * from the launching intent's extras and wires up the pay and cancel buttons. Pressing pay checks
 * the amount, then the mobile number, then the email, and stops at the first failure with an error
 * on that field. Only after all three pass does it check connectivity and show a confirmation
 * dialog that forwards the rounded amount. onResume blocks use with an exit-only dialog whenever
 * Utils.isScreenSharingAppInstalled returns true.
 */
package jalbelio.suvidha.org.smartmeter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.ConsumerListActivity;
import jalbelio.suvidha.org.PaymentShowCAActivity;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.ConnectionDetector;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;

public class SmartMeterRecharge extends AppCompatActivity {
    ImageButton btn_menu;
    AlertDialog alertDialog;
    Boolean isInternetPresent = false;
    public static String responsedata;
    String mobno,Mob_no;
    String email,Email_id;
    String bill_id,caNo;
    String bill_no,caName;
    String bill_amt;
    String due_date,caAdd;
    public String caFlag = "False";
    int amt = 0;
    ConnectionDetector cd;
    String name_add,div,cust_code;
    TextView textView_title;
    LinearLayout linearLayout_title;
    String companyName;
    ArrayList<ContactData> arr_paymnet_list;

    TextView tv_cust_code,tv_name_add,tv_due_date;

    EditText ed_bill_amt,ed_email,ed_mob;
    String pay_amt,pay_mobno,pay_email,pay_mode,pay_modeID,bill_date,conAdd,conName;
    Button btn_pay;
    Button btn_cancel;
    Context context;
    int pos;

    Myhelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_meter_recharge_a27);
        // These flags let the layout draw under the status bar, which is why the title row is
        // pushed down by the status bar height below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Looks up the platform's own status bar height resource. If it is not found, the id is 0
        // and the height stays 0, so the title gets only the extra 10. For example, a 63 px status
        // bar gives a top margin of 73 px.
        int resourceId = getResources().getIdentifier("status_bar_height","dimen","android");
        int height = 0;
        if(resourceId > 0)
            height = getResources().getDimensionPixelSize(resourceId);
        height += 10;
        linearLayout_title = (LinearLayout)findViewById(R.id.a27_linearLayout_title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 20 side margins and the 10 added above are not
        // scaled by screen density.
        params.setMargins(20,height,20,20);
        linearLayout_title.setLayoutParams(params);
        textView_title = (TextView)findViewById(R.id.a27_textView_title);

        pos=ConsumerListActivity.row_id;

        helper=new Myhelper(this);
        context=this;

        tv_cust_code=(TextView)findViewById(R.id.a27_requestNo);
        tv_name_add=(TextView)findViewById(R.id.a27_applicantName);
        tv_due_date=(TextView)findViewById(R.id.a27_dueDate);

        ed_bill_amt=(EditText)findViewById(R.id.a27_amountPayable);
        ed_mob=(EditText)findViewById(R.id.a27_ed_mobno_data);
        ed_email=(EditText)findViewById(R.id.a27_ed_email_data);

        btn_pay=(Button)findViewById(R.id.a27_btn_pay);
        btn_cancel = (Button)findViewById(R.id.a27_btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays on the back stack under the home
                // page.
                startActivity(new Intent(getApplicationContext(),SmartMeterHomePage.class));
            }
        });

        // Without extras every field below stays null and the views keep their layout text. caNo
        // and companyName are then forwarded as null on payment.
        Bundle extras = getIntent().getExtras();
        // The incoming keys are "caNo", "Mobno", "emailid", "pay_amt" and "COMP_NAME". The
        // outgoing intent at payment uses "ca_no" and "mobno" instead.
        if(extras != null) {
            caNo = extras.getString("caNo");
            caName = extras.getString("caName");
            Email_id = extras.getString("emailid");
            Mob_no = extras.getString("Mobno");
            bill_amt=extras.getString("pay_amt");
            companyName=extras.getString("COMP_NAME");
            ed_mob.setText(Mob_no);
            ed_email.setText(Email_id);
            tv_cust_code.setText(caNo);
            tv_name_add.setText(caName);
            ed_bill_amt.setText(bill_amt);

        }

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_mobno = ed_mob.getText().toString().trim();
                pay_email = ed_email.getText().toString().trim();
                pay_amt   = ed_bill_amt.getText().toString().trim();
                if(pay_email == null || pay_email.length()==0)
                    pay_email = "";
                if(pay_amt == null || pay_amt.length()<=0)
                    pay_amt = "";
                // A blank amount skips all the other checks and falls to the "Please enter amount"
                // branch at the end of this if.
                if(pay_amt.length()>0 && !pay_amt.equalsIgnoreCase("")){
                // The amount must parse as a number that rounds to more than zero. Unparseable
                // values and values that round to zero or below are rejected here.
                double parsedAmt;
                try {
                    parsedAmt = Double.parseDouble(pay_amt);
                } catch (NumberFormatException e) {
                    parsedAmt = 0;
                }
                // For example, "0.4" rounds to 0 and is rejected, "0.5" rounds to 1 and passes,
                // and "abc" becomes 0 through the catch and is rejected.
                if(Math.round(parsedAmt)<=0){
                    //bill_amt <= 0
                    ed_bill_amt.setError(Html.fromHtml("<font color='red'>Please enter amount greater than 0</font>"));
                    ed_bill_amt.setHint("Please enter amount greater than 0");
                    ed_bill_amt.setHintTextColor(getResources().getColor(R.color.red));
                    return;
                }
                else{
                    // Only the length and the first character are checked. For example,
                    // "9876543210" passes, while "5876543210" and the nine-character "987654321"
                    // are rejected.
                    if(pay_mobno.length() != 10 || !(pay_mobno.startsWith("6") || pay_mobno.startsWith("7") || pay_mobno.startsWith("8") ||pay_mobno.startsWith("9")) ){
                        //if Mobno != 10 or start with digit other than 6-9
                        ed_mob.setError(Html.fromHtml("<font color='red'>Please Enter a valid 10 Digit Mobile Number</font>"));
                        ed_mob.setHint("Please Enter 10 Digit Mobile Number");
                        ed_mob.setHintTextColor(getResources().getColor(R.color.red));
                        return;

                    }
                    else{
                        //if E-mail not a valid email id
                        if(!Utils.isValidEmail(pay_email)){
                            ed_email.setError(Html.fromHtml("<font color='red'>Invalid Email</font>"));
                            ed_email.setHint("Please enter valid email id");
                            ed_email.setHintTextColor(getResources().getColor(R.color.red));
                            return;
                        }
                    }
                }
                }
                else{
                    //amount blank
                    ed_bill_amt.setError(Html.fromHtml("<font color='red'>Please enter amount</font>"));
                    ed_bill_amt.setHint("Please enter amount");
                    ed_bill_amt.setHintTextColor(getResources().getColor(R.color.red));
                    return;

                }
                //if no internet
                if(!Utils.isOnline(SmartMeterRecharge.this)){
                    Utils.noInternetAlert(SmartMeterRecharge.this);

                }
                else{
                    // Parsing again cannot throw here, because the same text already parsed to a
                    // value that rounds above zero. The whole rounded number is what goes forward,
                    // so "149.6" is sent as "150".
                    final int valAmt = (int) Math.round(Double.parseDouble(pay_amt));
                    AlertDialog.Builder builder = new AlertDialog.Builder(SmartMeterRecharge.this);
                    // The dialog body comes from the redirect_message layout. The builder adds
                    // only the OK and Cancel buttons.
                    View view = View.inflate(SmartMeterRecharge.this,R.layout.redirect_message,null);
                    builder.setView(view);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // alertDialog is assigned at builder.create() before the dialog is
                            // shown, so it is set by the time either button can be pressed.
                            alertDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(),PaymentShowCAActivity.class);
                            intent.putExtra("pay_amt","" + valAmt);
                            // The mobile number and email are read again from the fields at
                            // confirmation time rather than taken from the checked pay_mobno and
                            // pay_email copies.
                            intent.putExtra("mobno",ed_mob.getText().toString());
                            intent.putExtra("emailid",ed_email.getText().toString());
                            intent.putExtra("ca_no",caNo);
                            intent.putExtra("COMP_NAME",companyName);

                            startActivity(intent);
                            // Finishing means pressing back from the payment screen does not
                            // return to this form.
                            finish();

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();

                        }
                    });
                    // The dialog is kept in a field so the button listeners above can dismiss it.
                    alertDialog = builder.create();
                    alertDialog.show();


                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the check repeats each time, not
        // just at launch.
        if (Utils.isScreenSharingAppInstalled(this)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Security Alert!!!");
            builder.setMessage("This app is restricted when a screen sharing app is installed.\n\nPlease uninstall screen sharing apps like AnyDesk, TeamViewer etc to continue using SUVIDHA.");
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // The dialog cannot be dismissed by back or by an outside tap, so Exit, which finishes
            // this activity, is the only way out.
            builder.setCancelable(false);
            builder.show();
        }
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SmartMeterRecharge.this.finish();
    }

}
