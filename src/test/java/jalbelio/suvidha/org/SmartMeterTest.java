/*
 * Covers the smart meter screen reached from the launcher card: a consumer lookup fills the
 * balance, name, meter number and connection status, and further cards fetch the last payment or
 * lead on to the recharge form and then the payment web page. Each test opens the screen through
 * open and fills it through lookUp, which polls until the expected balance text appears, because
 * the lookup answers asynchronously. The tests read the server's default data and change none of
 * it.
 */
package jalbelio.suvidha.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import jalbelio.suvidha.org.smartmeter.SmartMeterHomePage;
import jalbelio.suvidha.org.smartmeter.SmartMeterRecharge;

/** The smart meter's balance, connection and last payment; its recharge. */
@RunWith(ApacheHttpRunner.class)
public class SmartMeterTest {

    @Before
    public void setUp() throws Exception {
        // Only Host.server() is called; no field keeps the server, because these tests edit
        // nothing in its data.
        Host.server();
    }

    private static SmartMeterHomePage open() {
        StartPage_a1 launcher = Robolectric.buildActivity(StartPage_a1.class).setup().get();
        // Runs the launcher's queued start-up work, then clears its started activities so
        // Host.next sees the one the card starts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).clearNextStartedActivities();
        launcher.findViewById(R.id.a1_cardView_smartMeterServices).performClick();
        return Host.next(launcher, SmartMeterHomePage.class);
    }

    /** Looks the consumer up and waits until the balance shows. */
    private static void lookUp(SmartMeterHomePage home, String caNo, String balance) throws Exception {
        ((EditText) home.findViewById(R.id.a26_editText_enterConId)).setText(caNo);
        home.findViewById(R.id.a26_cardView_getConsumerDetails).performClick();
        // The balance field is the one polled: for an unknown id it holds the dataNotAvailable
        // text instead of a number.
        Host.waitFor("the balance " + balance, () -> balance.equals(text(home, R.id.a26_textView_balance)));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A vendor's meter (the all-vendors balance service) and the last payment. */
    @Test
    public void balanceConnectionAndLastPaymentShow() throws Exception {
        SmartMeterHomePage home = open();
        lookUp(home, "1234567890", "245.5");
        assertEquals("Sunita Devi", text(home, R.id.a26_textView_consumerName));
        assertEquals("SMT1001", text(home, R.id.a26_textView_meterNo));
        assertEquals(home.getString(R.string.connectedReason), text(home, R.id.a26_textView_connectionStatus));

        home.findViewById(R.id.a26_cardView_getLastReceiptDetails).performClick();
        Host.waitFor("the last payment", () -> "RC2501150042".equals(text(home, R.id.a26_textView_lastPaymentReceipt)));
        assertEquals("500.00", text(home, R.id.a26_textView_lastPaymentAmount));
        assertEquals("15-01-2025", text(home, R.id.a26_textView_lastPaymentDate));
        // Exactly one receipt request, so one tap fetches the last payment once.
        assertEquals(1, Host.served("getPrintReceipt"));
    }

    /** The recharge form, filled from the consumer, hands on to the discom's payment page. */
    @Test
    public void rechargeOpensThePaymentPage() throws Exception {
        SmartMeterHomePage home = open();
        lookUp(home, "1234567890", "245.5");
        ((EditText) home.findViewById(R.id.a26_editText_amountToRecharge)).setText("150");
        home.findViewById(R.id.a26_cardView_smartMeterRecharge).performClick();

        SmartMeterRecharge recharge = Host.next(home, SmartMeterRecharge.class);
        assertEquals("9812345670", text(recharge, R.id.a27_ed_mobno_data));
        EditText amount = recharge.findViewById(R.id.a27_amountPayable);
        // A lone "." is not a valid amount: the field gets an error, and no confirmation is
        // expected before the valid amount is typed.
        amount.setText(".");
        recharge.findViewById(R.id.a27_btn_pay).performClick();
        assertNotNull(amount.getError());
        amount.setText("150");
        recharge.findViewById(R.id.a27_btn_pay).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The payment activity starts from the confirm button's handler, so the main looper is
        // idled before looking for it.
        shadowOf(Looper.getMainLooper()).idle();

        PaymentShowCAActivity payment = Host.next(recharge, PaymentShowCAActivity.class);
        // The consumer's e-mail is URL-encoded in the query, so "@" appears as %40.
        assertEquals("https://north-discom.example/frmMobilePayment.aspx?CANumber=1234567890&Amount=150"
                + "&Email=sunita%40mail.example&Mobile=9812345670",
                shadowOf((WebView) payment.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /**
     * An unknown id is reported and hides the recharge; a RAPDRP consumer's meter (the smart meter
     * service) then shows disconnected, with the recharge offered again.
     */
    @Test
    public void unknownIdThenDisconnectedRapdrpMeter() throws Exception {
        SmartMeterHomePage home = open();
        // An unknown id fills the balance with dataNotAvailable and the name with
        // condDataNotFetch, and hides both the recharge and the receipt cards.
        lookUp(home, "298765431", home.getString(R.string.dataNotAvailable));
        assertEquals(home.getString(R.string.condDataNotFetch), text(home, R.id.a26_textView_consumerName));
        assertEquals(View.GONE, home.findViewById(R.id.a26_linearLayout_smartMeterRecharge).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.a26_cardView_getLastReceiptDetails).getVisibility());

        // A negative balance of -35.50 shows disconnected, and the recharge section, hidden by the
        // previous lookup, is visible again.
        lookUp(home, "412345678", "-35.50");
        assertEquals("Mr Anil  Sharma", text(home, R.id.a26_textView_consumerName));
        assertEquals(home.getString(R.string.disconnectionReason), text(home, R.id.a26_textView_connectionStatus));
        assertEquals(View.VISIBLE, home.findViewById(R.id.a26_linearLayout_smartMeterRecharge).getVisibility());
    }
}
