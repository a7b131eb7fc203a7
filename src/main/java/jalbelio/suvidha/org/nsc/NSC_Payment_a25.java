/*
 * Collects and checks the details for a new service connection payment, then hands them to the
 * payment screen. onCreate fills the form from intent extras: request number, name, due date,
 * amount, mobile and email. The Pay button checks the edited amount, mobile and email in that
 * order and stops at the first failure. When online, it asks for confirmation in a dialog; on OK
 * it starts PaymentShowCAActivity with the rounded amount, mobile, email, request number and
 * company name, then finishes. On each resume, a non-cancellable dialog blocks use whenever Utils
 * reports a screen sharing app installed.
 */
package jalbelio.suvidha.org.nsc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.ConsumerListActivity;
import jalbelio.suvidha.org.HomePage;
import jalbelio.suvidha.org.PaymentShowCAActivity;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.ConnectionDetector;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;

public class NSC_Payment_a25 extends AppCompatActivity {
    TextView textView_title;
    LinearLayout linearLayout_title;
    String caNo, caName, Email_id, Mob_no, bill_amt;
    EditText ed_bill_amt, ed_mob, ed_email;
    ImageButton btn_menu;
    Myhelper helper;
    Context context;
    Button btn_pay, btn_cancel;
    TextView tv_name_add, tv_cust_code, tv_due_date;
    ArrayList<ContactData> arr_paymnet_list;
    int pos;
    String caAdd, conName, conAdd;
    String pay_mobno, pay_email, pay_amt;
    String cust_code, bill_id, bill_date, due_date, div, bill_no, name_add;
    public static String responsedata;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    int amt=0;
    String email, mobno, pay_mode, pay_modeID;
    String companyName;
    /**
     * Holds the confirmation dialog so that its button listeners, which are built before the
     * dialog exists, can dismiss it. It is assigned before show(), so it is set by the time a
     * button is tapped.
     */
    AlertDialog alertDialog;
    public String  caFlag ="False";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsc_payment_a25);

        // Content draws under the transparent status bar, which is why the title margin below adds
        // the status bar height.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // title
        linearLayout_title = findViewById(R.id.a25_linearLayout_title);
        LinearLayout.LayoutParams linearLayout_title_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are pixels: for a 63 px status bar, the title sits 73 px from the top.
        linearLayout_title_layoutParams.topMargin = statusBarHeight + 10;
        linearLayout_title_layoutParams.bottomMargin = 20;
        linearLayout_title_layoutParams.leftMargin = 20;
        linearLayout_title_layoutParams.rightMargin = 20;
        linearLayout_title.setLayoutParams(linearLayout_title_layoutParams);

        textView_title = findViewById(R.id.a25_textView_title);
        pos = ConsumerListActivity.row_id;
        helper = new Myhelper(this);
        context = this;
        tv_cust_code = (TextView) findViewById(R.id.a25_requestNo);
        tv_name_add = (TextView) findViewById(R.id.a25_applicantName);
        tv_due_date = (TextView) findViewById(R.id.a25_dueDate);
        ed_bill_amt = (EditText) findViewById(R.id.a25_amountPayable);
        ed_mob = (EditText) findViewById(R.id.a25_ed_mobno_data);
        ed_email = (EditText) findViewById(R.id.a25_ed_email_data);
        btn_pay = (Button) findViewById(R.id.a25_btn_pay);
        btn_cancel = (Button)findViewById(R.id.a25_btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home page without finishing, so this screen remains below it in the
                // back stack.
                Intent in = new Intent(getApplicationContext(), HomePage.class);
                startActivity(in);
            }
        });

        Bundle bundle = getIntent().getExtras();

        // Without extras every field stays null and the form opens empty, leaving the Pay checks
        // to catch the blank amount and mobile.
        if (bundle != null) {
            caNo = bundle.getString("caNo");
            caName = bundle.getString("caName");
            Email_id = bundle.getString("emailid");
            Mob_no = bundle.getString("Mobno");
            // The amount arrives as a string under the key pay_amt and is shown unparsed. It is
            // only parsed when Pay is pressed.
            bill_amt = bundle.getString("pay_amt");
            companyName = bundle.getString("COMP_NAME");

            ed_mob.setText(Mob_no);
            ed_email.setText(Email_id);
            tv_cust_code.setText(caNo);
            tv_name_add.setText(caName);
            tv_due_date.setText(bundle.getString("caDueDate"));
            ed_bill_amt.setText(bill_amt);

        }

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pay_mobno = ed_mob.getText().toString().trim();
                pay_email = ed_email.getText().toString().trim();
                pay_amt = ed_bill_amt.getText().toString().trim();
                if (pay_email == null || pay_email.length() == 0) {
                    pay_email = "";
                }
                if (pay_amt == null || pay_amt.length() <= 0) {
                    pay_amt = "";
                }
                // Each failed check marks its field, turns its hint red and returns, so only the
                // first invalid field is flagged per tap.
                if (pay_amt.length() <= 0 || pay_amt.equalsIgnoreCase("")) {
                    ed_bill_amt.setError(Html.fromHtml("<font color='red'>Please enter amount</font>"));
                    ed_bill_amt.setHint("Please enter amount");
                    ed_bill_amt.setHintTextColor(getResources().getColor(R.color.red));
                    return;
                } else if (parseAmount(pay_amt) <= 0) {
                    ed_bill_amt.setError(Html.fromHtml("<font color='red'>Please enter amount greater than 0</font>"));
                    ed_bill_amt.setHint("Please enter amount greater than 0");
                    ed_bill_amt.setHintTextColor(getResources().getColor(R.color.red));
                    return;
                } else if (pay_mobno.length() != 10 || (!pay_mobno.startsWith("6") && !pay_mobno.startsWith("7") && !pay_mobno.startsWith("8") && !pay_mobno.startsWith("9"))) {
                    ed_mob.setError(Html.fromHtml("<font color='red'>Please Enter a valid 10 Digit Mobile Number</font>"));
                    ed_mob.setHint("Please Enter 10 Digit Mobile Number");
                    ed_mob.setHintTextColor(getResources().getColor(R.color.red));
                    return;

                } else if (!Utils.isValidEmail(pay_email)) {
                    ed_email.setError(Html.fromHtml("<font color='red'>Invalid Email</font>"));
                    ed_email.setHint("Please enter valid email id");
                    ed_email.setHintTextColor(getResources().getColor(R.color.red));
                    return;
                }

                // Offline, only an alert is shown; no dialog opens and no navigation happens.
                if (!Utils.isOnline(NSC_Payment_a25.this)) {
                    Utils.noInternetAlert(NSC_Payment_a25.this);
                } else {
                    // Parsing cannot throw here because parseAmount already parsed the same text
                    // above. Rounding to whole units turns "150.6" into 151, which is sent as the
                    // string "151".
                    int amt = (int) Math.round(Double.parseDouble(pay_amt));

                    AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(NSC_Payment_a25.this);
                    View view1 = View.inflate(NSC_Payment_a25.this, R.layout.redirect_message, null);
                    confirmationDialog.setView(view1);

                    confirmationDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), PaymentShowCAActivity.class);
                            intent.putExtra("pay_amt", "" + amt);
                            intent.putExtra("mobno", ed_mob.getText().toString());
                            intent.putExtra("emailid", ed_email.getText().toString());
                            intent.putExtra("ca_no", caNo);
                            intent.putExtra("COMP_NAME",companyName);
                            startActivity(intent);
                            // Finishing means Back from the payment screen does not return to this
                            // form.
                            finish();
                        }
                    });
                    confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog = confirmationDialog.create();
                    alertDialog.show();

                }

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the check repeats each time the user comes back to this
        // screen, not just at launch.
        if (Utils.isScreenSharingAppInstalled(NSC_Payment_a25.this)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NSC_Payment_a25.this);
            builder.setTitle("Security Alert!!!");
            builder.setMessage("This app is restricted when a screen sharing app is installed.\n\nPlease uninstall screen sharing apps like AnyDesk, TeamViewer etc to continue using SUVIDHA.");
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Not cancellable, so Back or an outside tap cannot dismiss it; the only way out is
            // Exit, which finishes this activity.
            builder.setCancelable(false);
            builder.show();
        }
    }
    /**
     * Returns the parsed value, or 0 for text that does not parse, so the caller treats bad input
     * like a zero amount.
     */
    private static double parseAmount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
