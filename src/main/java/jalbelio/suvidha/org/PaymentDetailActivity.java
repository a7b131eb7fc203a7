/*
 * Shows one consumer's bill from the launching intent's extras, lets the user edit the amount,
 * mobile number and email, and hands a checked payment request to PaymentShowCAActivity. onCreate
 * fills the views and picks a company logo from the consumer number. The pay button's listener
 * validates the input, checks connectivity and opens a confirmation dialog. Only that dialog's OK
 * button starts the payment screen, passing the rounded amount, the contact details, the consumer
 * number and a company code chosen by the same prefix and length rules as the logo, then finishes
 * this activity. onResume blocks use with a non-cancelable dialog whenever Utils reports a screen
 * sharing app.
 */
package jalbelio.suvidha.org;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.ConnectionDetector;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;

public class PaymentDetailActivity extends AppCompatActivity {

    ImageButton btn_menu;
    String bill_no, bill_date, name_add, bill_amt, due_date, div;
    Button btn_pay, btn_cancel;
    Myhelper helper;
    Context context;
    String pay_email;
    AlertDialog alertDialog;
    ArrayList<ContactData> arr_paymnet_list;
    public static String responsedata;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    EditText ed_mob, ed_email, ed_bill_amt;
    TextView tv_bill_no, tv_bill_date, tv_cust_code, tv_name_add, tv_due_date, tv_div, tv_div_data;
    int pos;
    String email, mobno, pay_mobno, pay_mode, bill_id, cust_code, pay_amt, pay_modeID;
    String Mob_no, Email_id;
    int amt = 0;
    ImageView companyLogo;

    ProgressDialog fbDialog;

    String conName, conAdd;
    String caNo, caName, caBillMonth, caAdd, caDueDate, caPreviousAmount, caPreviousDate;
    public String caFlag = "False";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bill_detail);

        pos = ConsumerListActivity.row_id;
        helper = new Myhelper(this);

        context = this;

        tv_bill_no = (TextView) findViewById(R.id.tv_billno_data);
        tv_bill_date = (TextView) findViewById(R.id.tv_billdate_data);
        tv_cust_code = (TextView) findViewById(R.id.tv_costcode_data);
        tv_name_add = (TextView) findViewById(R.id.tv_pdetail_data);
        tv_due_date = (TextView) findViewById(R.id.tv_duedate_data);
        ed_bill_amt = (EditText) findViewById(R.id.ed_billamt_data);
        ed_mob = (EditText) findViewById(R.id.ed_mobno_data);
        ed_email = (EditText) findViewById(R.id.ed_email_data);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);


        companyLogo = (ImageView) findViewById(R.id.bill_detail_discom_logo);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens HomePage without finishing, so this screen stays on the back stack beneath
                // it.
                Intent in = new Intent(getApplicationContext(), HomePage.class);
                startActivity(in);
            }
        });

        // Without extras no view is filled, no logo is set and caNo stays null, so the views keep
        // their layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            caNo = extras.getString("caNo");
            caName = extras.getString("caName");
            caBillMonth = extras.getString("caBillMonth");
            caAdd = extras.getString("caAddress");
            caDueDate = extras.getString("caDueDate");

            // The due date is trimmed and cut to its first ten characters, so the extra must hold
            // at least ten characters after trimming or substring throws
            // StringIndexOutOfBoundsException. The shortened value is shown as both the bill date
            // and the due date.
            caDueDate = caDueDate.trim();
            caDueDate=caDueDate.substring(0, 10);
            caPreviousAmount = extras.getString("caPreviousAmount");
            caPreviousDate = extras.getString("caPreviousDate");

            Email_id = extras.getString("emailid");
            Mob_no = extras.getString("Mobno");
            bill_amt = extras.getString("pay_amt");

            // Mobile and email are prefilled but stay editable; the pay handler reads the fields
            // again, so the user's edits are what get sent.
            ed_mob.setText(Mob_no);
            ed_email.setText(Email_id);
            tv_bill_date.setText(caDueDate);
            tv_due_date.setText(caDueDate);
            tv_cust_code.setText(caNo);
            tv_name_add.setText(caName);
            ed_bill_amt.setText(bill_amt);

            tv_bill_no.setText(caBillMonth);

            // The consumer number prefix and length decide the distribution company
            if (caNo.startsWith("2")) {
                // Prefix 2 or 4 decides on the first character alone, whatever the length.
                companyLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.sbpdcl));
            } else if (caNo.startsWith("4")) {
                companyLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.nbpdcl));
            } else if (caNo.startsWith("1")) {
                // For numbers starting with 1 the length decides: 9 characters selects the sbpdcl
                // drawable, 10 to 12 the nbpdcl drawable, and any other length, such as 8 or 13,
                // leaves the logo unset.
                if (caNo.length() == 9) {
                    companyLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.sbpdcl));
                } else if (caNo.length() >= 10 && caNo.length() <= 12) {
                    companyLogo.setBackground(ContextCompat.getDrawable(this, R.drawable.nbpdcl));
                }
            }
        }

        // Checks run in a fixed order: amount, then mobile, then email, then connectivity. Any
        // failed check returns before the dialog is built.
        btn_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay_mobno = ed_mob.getText().toString().trim();
                pay_email = ed_email.getText().toString().trim();
                pay_amt = ed_bill_amt.getText().toString().trim();

                // Empty email and amount become the empty string; the amount check below then
                // rejects an empty amount with the "Please enter amount" error.
                if ((pay_email != null) && pay_email.length() != 0) {
                } else {
                    pay_email = "";
                }
                if ((pay_amt != null) && (pay_amt.length() > 0)) {
                } else {
                    pay_amt = "";
                }
                if ((pay_amt.length() > 0) && !(pay_amt.equalsIgnoreCase(""))) {
                    // The amount may carry decimals but must round to more than zero, so "0",
                    // "0.00" and "0.4" are all rejected.
                    double amtValue;
                    try {
                        // Text that is not a number, such as "abc" or "12..5", falls back to 0 and
                        // gets the same greater-than-zero error as a real zero.
                        amtValue = Double.parseDouble(pay_amt);
                    } catch (NumberFormatException e) {
                        amtValue = 0;
                    }
                    // Math.round rounds half up, so "0.5" becomes 1 and passes, while "0.49"
                    // becomes 0 and fails.
                    if (Math.round(amtValue) <= 0) {
                        ed_bill_amt.setError(Html.fromHtml("<font color='red'>Please enter amount greater than 0</font>"));
                        ed_bill_amt.setHint("Please enter amount greater than 0");
                        ed_bill_amt.setHintTextColor(getResources().getColor(R.color.red));
                        return;
                    } else {
                        // The mobile number is checked only after the amount passes, and the email
                        // only after the mobile passes, so each click flags at most one field.
                        // Only the length of 10 and a first character from 6 to 9 are checked.
                        if (pay_mobno.length() == 10) {
                            if ((pay_mobno.startsWith("6")) || (pay_mobno.startsWith("7")) || (pay_mobno.startsWith("8")) || (pay_mobno.startsWith("9"))) {
                                // Email format is judged entirely by Utils.isValidEmail, including
                                // the empty string set above.
                                if (Utils.isValidEmail(pay_email)) {
                                } else {
                                    ed_email.setError(Html.fromHtml("<font color='red'>Invalid Email</font>"));
                                    ed_email.setHint("Please enter valid email id");
                                    ed_email.setHintTextColor(getResources().getColor(R.color.red));
                                    return;
                                }
                            } else {
                                ed_mob.setError(Html.fromHtml("<font color='red'>Please Enter a valid 10 Digit Mobile Number</font>"));
                                ed_mob.setHint("Please Enter 10 Digit Mobile Number");
                                ed_mob.setHintTextColor(getResources().getColor(R.color.red));
                                return;
                            }

                        } else {
                            // Any length other than 10, including an empty field, gets the same
                            // error text as a bad first digit.
                            ed_mob.setError(Html.fromHtml("<font color='red'>Please Enter a valid 10 Digit Mobile Number</font>"));
                            ed_mob.setHint("Please Enter 10 Digit Mobile Number");
                            ed_mob.setHintTextColor(getResources().getColor(R.color.red));
                            return;
                        }
                    }
                } else {
                    ed_bill_amt.setError(Html.fromHtml("<font color='red'>Please enter amount</font>"));
                    ed_bill_amt.setHint("Please enter amount");
                    ed_bill_amt.setHintTextColor(getResources().getColor(R.color.red));
                    return;
                }

                // Connectivity is checked only after every field is valid, so an offline user
                // still sees field errors first.
                if(!Utils.isOnline(PaymentDetailActivity.this)){
                    Utils.noInternetAlert(PaymentDetailActivity.this);
                    return;
                }

                // Reparsing cannot throw here, because unparsable text was already rejected. The
                // amount is rounded to a whole number for the payment screen: "499.5" is sent as
                // 500 and "100.49" as 100. The OK handler captures this final local, not the amt
                // field.
                final int amt = (int) Math.round(Double.parseDouble(pay_amt));

                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentDetailActivity.this);

                builder.setView(View.inflate(PaymentDetailActivity.this, R.layout.redirect_message, null));

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // alertDialog is assigned before show below, so it is set by the time
                        // either button is pressed; each valid click replaces it with a new
                        // dialog.
                        alertDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), PaymentShowCAActivity.class);
                        intent.putExtra("pay_amt", "" + amt);
                        // Mobile and email are sent as the current untrimmed field text; the
                        // payment screen trims each extra when it arrives.
                        intent.putExtra("mobno", ed_mob.getText().toString());
                        intent.putExtra("emailid", ed_email.getText().toString());
                        intent.putExtra("ca_no", caNo);
                        // These rules repeat the logo rules, and if caNo matches none of them no
                        // COMP_NAME extra is added. Changing one copy without the other would make
                        // the logo and the payment company disagree.
                        if (caNo.startsWith("2")) {
                            intent.putExtra("COMP_NAME", "SBPDCL");
                        } else if (caNo.startsWith("4")) {
                            intent.putExtra("COMP_NAME", "NBPDCL");
                        } else if (caNo.startsWith("1")) {
                            if (caNo.length() == 9) {
                                intent.putExtra("COMP_NAME", "SBPDCL");
                            } else if (caNo.length() >= 10 && caNo.length() <= 12) {
                                intent.putExtra("COMP_NAME", "NBPDCL");
                            }
                        }
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so leaving the payment
                        // screen does not return to it.
                        finish();

                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the form keeps its values for another
                        // attempt.
                        alertDialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The check repeats on every resume, so an app installed while this screen was in the
        // background is caught on return. The dialog cannot be dismissed by back or an outside
        // touch, and Exit finishes only this activity.
        if (Utils.isScreenSharingAppInstalled(this)){

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Security Alert!!!");
            builder.setMessage("This app is restricted when a screen sharing app is installed.\n\nPlease uninstall screen sharing apps like AnyDesk, TeamViewer etc to continue using SUVIDHA.");
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.setCancelable(false);
            builder.show();

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }




}
