/*
 * Drives the billing and payment screens from StartPage_a1 and HomePage against the SuvidhaServer
 * from Host. It checks shown text, dialogs, rows saved through Myhelper, PDFs written to Downloads
 * and the transactions in the server's state. consumerList() leads to ConsumerListActivity; add()
 * and openSaved() reach a BillSummaryActivity, and filled() waits there until the screen shows a
 * name or the billing failure. pay() turns a PaymentDetailActivity into the payment screen, after
 * which browse() follows the gateway's redirects through the app's WebViewClient. started() and
 * waitForStart() poll for the next activity because those starts come after the click returns, and
 * allowDownloads() runs before any summary whose download buttons are clicked.
 */
package jalbelio.suvidha.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.helper.Myhelper;
import stubserver.SuvidhaServer;

/**
 * Add a consumer, its bill summary, the bill and receipt PDFs, paying, instant payment.
 * Native graphics as in StartPage_a1Test: the same sandbox, so the same running stand-in.
 */
@RunWith(ApacheHttpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillsAndPaymentsTest {
    /**
     * Kept for consumer() and the transaction checks, which read server.state().data after the
     * app's calls.
     */
    private SuvidhaServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    private HomePage home() {
        StartPage_a1 launcher = Robolectric.buildActivity(StartPage_a1.class).setup().get();
        launcher.findViewById(R.id.a1_cardView_viewBillReceiptPay).performClick();
        HomePage home = Host.next(launcher, HomePage.class);
        // Empties HomePage's queue of started activities, so later peeks and Host.next see only
        // what the test's own clicks start.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private ConsumerListActivity consumerList() {
        HomePage home = home();
        home.findViewById(R.id.start_cardView_viewBillReceiptPay).performClick();
        return Host.next(home, ConsumerListActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to start the intent (the latest one started) that passes the test. */
    private static Intent waitForStart(Activity from, Predicate<Intent> wanted) throws InterruptedException {
        Host.waitFor("a start", () -> {
            // Peeks without taking, so the matching intent stays queued for Host.next or the
            // caller. The poll repeats until the latest start passes the predicate.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && wanted.test(next);
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) throws InterruptedException {
        // Only explicit intents carry a component. The null check makes an implicit start, such as
        // a PDF viewer, fail the predicate instead of throwing.
        waitForStart(from, intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()));
        return Host.next(from, type);
    }

    /** Types the id into the list's box and looks it up; the bill summary it opens, once filled. */
    private static BillSummaryActivity add(ConsumerListActivity list, String id) throws InterruptedException {
        ((EditText) list.findViewById(R.id.editText_enterConId_billView)).setText(id);
        list.findViewById(R.id.cardView_viewBilling).performClick();
        // The summary is started only once the lookup answers, so it is awaited before filled()
        // waits for its content.
        return filled(started(list, BillSummaryActivity.class));
    }

    private static BillSummaryActivity filled(BillSummaryActivity summary) throws InterruptedException {
        // Either a consumer name or the billing-failure dialog ends the wait. Callers tell the two
        // outcomes apart themselves, as missingBillOrReceiptIsReported does with the dialog.
        Host.waitFor("the bill", () -> text(summary, R.id.tv_conname_data).length() > 0
                || Host.dialogWithText("Unable to fetch Billing details") != null);
        return summary;
    }

    /** The bill summary of a consumer already saved on the phone, opened from the list. */
    private BillSummaryActivity openSaved(String id) throws Exception {
        // The row is written through Myhelper before the list is opened, so the list shows it. Its
        // name, Saved, is not what the summary displays; for 212345678 the summary shows Ramesh
        // Kumar from the server's answer.
        ContactData saved = new ContactData();
        saved.setConID_CANO(id);
        saved.setCA_ConsumerNAme("Saved");
        new Myhelper(RuntimeEnvironment.getApplication()).insertCAUserDetail(saved);
        ConsumerListActivity list = consumerList();
        ((ListView) list.findViewById(R.id.list_added_consumer)).performItemClick(null, 0, 0);
        return filled(Host.next(list, BillSummaryActivity.class));
    }

    private JSONObject consumer(String id) throws Exception {
        JSONArray consumers = server.state().data.getJSONArray("consumers");
        // A linear scan by CON_ID; a missing id fails with an AssertionError that names it.
        for (int i = 0; i < consumers.length(); i++) {
            if (consumers.getJSONObject(i).getString("CON_ID").equals(id)) {
                return consumers.getJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    /** Fills the payment form, confirms, and returns the payment screen that opens. */
    private static PaymentShowCAActivity pay(PaymentDetailActivity detail, String mobile, String email) {
        ((EditText) detail.findViewById(R.id.ed_mobno_data)).setText(mobile);
        ((EditText) detail.findViewById(R.id.ed_email_data)).setText(email);
        detail.findViewById(R.id.btn_pay).performClick();
        // Answers the confirmation raised by btn_pay. Idling the main looper then runs any work
        // posted on confirming before Host.next looks for the payment screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Host.next(detail, PaymentShowCAActivity.class);
    }

    /** Follows the page's redirects as the WebView would, each through the app's WebViewClient. */
    private static void browse(WebView web) throws Exception {
        // Starts at the URL the app last loaded into the WebView. Nothing is rendered; only the
        // redirect chain is walked.
        String url = shadowOf(web).getLastLoadedUrl();
        while (true) {
            // the JDK's HTTP server refuses a raw '|' in a query, which a browser sends as it is
            HttpURLConnection page = (HttpURLConnection) new URL(url.replace("|", "%7C")).openConnection();
            // The connection does not follow redirects, so each Location header is seen and can be
            // passed to the app. getHeaderField is what sends the request.
            page.setInstanceFollowRedirects(false);
            String next = page.getHeaderField("Location");
            page.disconnect();
            // A response without a Location header ends the chain: it is the last page reached.
            if (next == null) {
                return;
            }
            // Each hop goes to the app's WebViewClient, as a navigation in the WebView would. Its
            // boolean answer is not consulted, so the loop fetches every Location either way.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
            url = next;
        }
    }

    /**
     * Grants the storage permission the download buttons ask for; puts Robolectric's external
     * storage root above its Downloads folder, as on a phone, and empties FileProvider's static
     * cache of roots, which would still hold an earlier test's folders.
     */
    private static void allowDownloads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Host.downloadsOnExternalStorage();
    }

    private static File download(String name) {
        // The public Downloads folder, which allowDownloads places under the external storage
        // root.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private static String pdfText(File pdf) throws Exception {
        // Extracts the text of page 1 only, through iText's PdfTextExtractor.
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
    }

    /** A non-RAPDRP id (GetConsumerDtls) and a RAPDRP one (ZBAPI_CS_GET_CADETAILS). */
    @Test
    public void addingAConsumerSavesItAndOpensItsBill() throws Exception {
        // One list adds both ids, so afterwards its adapter should hold two rows.
        ConsumerListActivity list = consumerList();
        assertEquals("Ramesh Kumar", text(add(list, "212345678"), R.id.tv_conname_data));
        assertEquals("Anil Sharma", text(add(list, "412345678"), R.id.tv_conname_data));

        assertEquals(2, ((ListView) list.findViewById(R.id.list_added_consumer)).getAdapter().getCount());
        List<String> saved = new ArrayList<>();
        for (ContactData row : new Myhelper(list).getCAUserDetail()) {
            saved.add(row.getConID_CANO() + " " + row.getCA_ConsumerNAme());
        }
        // The rows come back in the order they were added. The RAPDRP consumer is stored as Mr
        // Anil Sharma while its summary shows Anil Sharma, so the two asserts pin different texts.
        assertEquals(List.of("212345678 Ramesh Kumar", "412345678 Mr Anil Sharma"), saved);
    }

    @Test
    public void wrongAndUnknownIdsGetTheirAlertsAndAreNotSaved() throws Exception {
        ConsumerListActivity list = consumerList();
        EditText id = list.findViewById(R.id.editText_enterConId_billView);
        // The first alert is asserted at once, without a wait. The next two ids each reach the
        // server, so their alerts are awaited.
        id.setText("312345678");
        list.findViewById(R.id.cardView_viewBilling).performClick();
        assertNotNull(Host.dialogWithText("Incorrect Consumer Id or CA Number"));

        id.setText("299999999");
        list.findViewById(R.id.cardView_viewBilling).performClick();
        Host.waitFor("the not-found alert", () -> Host.dialogWithText("Consumer Not Found") != null);

        id.setText("499999999");
        list.findViewById(R.id.cardView_viewBilling).performClick();
        Host.waitFor("the invalid-id alert", () -> Host.dialogWithText("Invalid Consumer Id") != null);
        // A refused id leaves no saved row and starts no summary.
        assertTrue(new Myhelper(list).getCAUserDetail().isEmpty());
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    /** The latest bill, its amount for the day (here 3 days late: the 10-day tier), the last payment. */
    @Test
    public void savedConsumerOpensItsBillAndLastPayment() throws Exception {
        JSONObject bill = consumer("212345678").getJSONArray("bills").getJSONObject(1);
        // The due date is set before the summary opens, because the bill is fetched then; three
        // days past the due date selects the amount the summary shows.
        bill.put("DueDate", LocalDate.now().minusDays(3).toString());
        BillSummaryActivity summary = openSaved("212345678");

        assertEquals("Ramesh Kumar", text(summary, R.id.tv_conname_data));
        assertEquals("NOV-2026", text(summary, R.id.tv_billmonth_data));
        assertEquals("1253", text(summary, R.id.tv_pay_amt_data));
        // The last payment fills in after the bill, so it needs its own wait; filled() only
        // covered the name.
        Host.waitFor("the last payment", () -> summary.findViewById(R.id.linearLayout_lastPaymentDetails).getVisibility() == View.VISIBLE);
        assertEquals("980.00", text(summary, R.id.textView_lastPayment));
        assertEquals("2026-11-18", text(summary, R.id.textView_paymantDate));
        assertEquals("R2611180042", text(summary, R.id.textView_receiptNo));
    }

    /** A consumer without bills is turned away; one without payments has no receipt to download. */
    @Test
    public void missingBillOrReceiptIsReported() throws Exception {
        // 298765432 has no bills, so filled() returns on the failure dialog.
        add(consumerList(), "298765432");
        assertNotNull(Host.dialogWithText("Unable to fetch Billing details"));

        // allowDownloads runs before the summary opens, as in the download tests; 412345678 has no
        // payments.
        allowDownloads();
        BillSummaryActivity noPayment = openSaved("412345678");
        noPayment.findViewById(R.id.btn_recep).performClick();
        Host.waitFor("the no-receipt alert", () -> Host.dialogWithText("Receipt Not Available") != null);
        // For a consumer with no payment, the last-payment block stays hidden.
        assertEquals(View.GONE, noPayment.findViewById(R.id.linearLayout_lastPaymentDetails).getVisibility());
    }

    /** GetViewBill's PDF is saved in Downloads and handed to a PDF viewer. */
    @Test
    public void billDownloadsAsAPdf() throws Exception {
        allowDownloads();
        BillSummaryActivity summary = openSaved("212345678");
        summary.findViewById(R.id.btn_bill).performClick();
        // The file is read only after the viewer intent is seen. Its name joins the id, B and the
        // bill month shown on the summary, giving 212345678_B_NOV-2026.pdf.
        waitForStart(summary, intent -> "application/pdf".equals(intent.getType()));
        assertTrue(pdfText(download("212345678_B_NOV-2026.pdf")).contains("Bill No: B2611212345678"));
        // The label ends with a space followed by the file name.
        assertTrue(text(summary, R.id.billView_textView_bill_downloadFilename).endsWith(" 212345678_B_NOV-2026.pdf"));
    }

    /** The last payment's JSON made into a receipt PDF with iText. */
    @Test
    public void lastReceiptDownloadsAsAPdf() throws Exception {
        allowDownloads();
        BillSummaryActivity summary = openSaved("212345678");
        summary.findViewById(R.id.btn_recep).performClick();
        waitForStart(summary, intent -> "application/pdf".equals(intent.getType()));
        // The receipt file name joins the id, R and the last payment's date, the same value
        // textView_paymantDate showed.
        String receipt = pdfText(download("212345678_R_2026-11-18.pdf"));
        assertTrue(text(summary, R.id.billView_textView_receipt_downloadFilename).endsWith(" 212345678_R_2026-11-18.pdf"));
        // The receipt text is the assertion message, so a failure prints what iText extracted.
        assertTrue(receipt, receipt.contains("Online Payment Receipt") && receipt.contains("R2611180042")
                && receipt.contains("Ramesh Kumar") && receipt.contains("2026-11-20")
                && receipt.contains("Consolidated Amount") && receipt.contains("980.00"));
    }

    /** The payment page, then the gateway (it always answers unpaid) and its failure page. */
    @Test
    public void payingABillEndsOnTheFailurePage() throws Exception {
        BillSummaryActivity summary = openSaved("212345678");
        // The amount is read from the summary, so the later checks follow whatever figure the
        // summary showed.
        String amount = text(summary, R.id.tv_pay_amt_data);
        summary.findViewById(R.id.btn_pay).performClick();
        PaymentDetailActivity detail = Host.next(summary, PaymentDetailActivity.class);
        // The payment form is prefilled with the summary's amount.
        assertEquals(amount, text(detail, R.id.ed_billamt_data));

        PaymentShowCAActivity payment = pay(detail, "9876543210", "ramesh@mail.example");
        WebView web = payment.findViewById(R.id.webView1);
        // The page URL carries CANumber, Amount, Email and Mobile, with the e-mail's @
        // percent-encoded as %40.
        assertEquals("https://south-discom.example/frmMobilePayment.aspx?CANumber=212345678&Amount=" + amount
                + "&Email=ramesh%40mail.example&Mobile=9876543210", shadowOf(web).getLastLoadedUrl());
        browse(web);
        // Asserted with no wait once browse() returns, after the redirects have passed through the
        // app's client.
        assertNotNull(Host.dialogWithText("Your last transaction has failed"));
        // The server recorded the attempt as its first transaction: unpaid, for the same amount.
        JSONObject transaction = server.state().data.getJSONObject("billing").getJSONArray("transactions").getJSONObject(0);
        assertEquals("UNPAID", transaction.getString("STATUS"));
        assertEquals(amount, transaction.getString("AMOUNT"));
    }

    /** The payment portal screen (declared, started by the host): the gateway answers unpaid, back to the consumers. */
    @Test
    public void portalPaymentEndsUnpaidOnTheConsumerList() throws Exception {
        // The extras are those the screen reads. billid takes the place of a CA number, as
        // CANUMBER in the recorded transaction shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebViewActivity.class).putExtra("billid", "B2611212345678")
                .putExtra("pay_amt", "500").putExtra("mobno", "9876543210").putExtra("emailid", "ramesh@mail.example");
        ShowWebViewActivity portal = Robolectric.buildActivity(ShowWebViewActivity.class, intent).setup().get();
        browse(portal.findViewById(R.id.webView1));
        // After the redirects the portal finishes itself and has started the consumer list, which
        // Host.next takes.
        assertTrue(portal.isFinishing());
        Host.next(portal, ConsumerListActivity.class);
        JSONObject transaction = server.state().data.getJSONObject("billing").getJSONArray("transactions").getJSONObject(0);
        assertEquals("B2611212345678 500 9876543210 UNPAID", transaction.getString("CANUMBER") + " " + transaction.getString("AMOUNT")
                + " " + transaction.getString("MOBILE") + " " + transaction.getString("STATUS"));
    }

    /** A zero, unreadable or rounding-to-zero amount, a mobile not of 10 digits from 6-9, a bad e-mail: each is marked, nothing leaves. */
    @Test
    public void paymentDetailsAreChecked() throws Exception {
        BillSummaryActivity summary = openSaved("212345678");
        summary.findViewById(R.id.btn_pay).performClick();
        PaymentDetailActivity detail = Host.next(summary, PaymentDetailActivity.class);
        // fields[i] is the box expected to carry the error for forms[i]. The amount box covers 0,
        // . and 0.4; the mobile box covers 5876543210, which starts with 5, and 98765, which has
        // five digits; the e-mail box covers a@mail.
        int[] fields = {R.id.ed_billamt_data, R.id.ed_billamt_data, R.id.ed_billamt_data, R.id.ed_mobno_data, R.id.ed_mobno_data, R.id.ed_email_data};
        String[][] forms = {{"0", "9876543210", "a@mail.example"}, {".", "9876543210", "a@mail.example"},
                {"0.4", "9876543210", "a@mail.example"}, {"500", "5876543210", "a@mail.example"},
                {"500", "98765", "a@mail.example"}, {"500", "9876543210", "a@mail"}};
        for (int i = 0; i < forms.length; i++) {
            ((EditText) detail.findViewById(R.id.ed_billamt_data)).setText(forms[i][0]);
            ((EditText) detail.findViewById(R.id.ed_mobno_data)).setText(forms[i][1]);
            ((EditText) detail.findViewById(R.id.ed_email_data)).setText(forms[i][2]);
            // The number of shown dialogs is compared before and after the click; an unchanged
            // count proves no confirmation dialog opened.
            int shown = ShadowDialog.getShownDialogs().size();
            detail.findViewById(R.id.btn_pay).performClick();
            // The message names the form, so a failure shows which case went unmarked. The error
            // is cleared after each case, so the next case cannot pass on a leftover error.
            assertNotNull(forms[i][0] + " " + forms[i][1] + " " + forms[i][2], ((EditText) detail.findViewById(fields[i])).getError());
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
            ((EditText) detail.findViewById(fields[i])).setError(null);
        }
    }

    /** Looked up without saving, straight to the payment form and the payment page. */
    @Test
    public void instantPaymentOpensThePaymentPage() throws Exception {
        HomePage home = home();
        // The lookup's answer starts the payment form, hence started() rather than Host.next
        // alone.
        home.findViewById(R.id.start_cardView_instantPayment).performClick();
        InstantPaymentActivity instant = Host.next(home, InstantPaymentActivity.class);
        ((EditText) instant.findViewById(R.id.instant_ed_ca_no)).setText("412345678");
        instant.findViewById(R.id.instant_btn_viewdetail).performClick();
        PaymentDetailActivity detail = started(instant, PaymentDetailActivity.class);
        // tv_pdetail_data shows the consumer's name from the lookup.
        assertEquals("Anil Sharma", text(detail, R.id.tv_pdetail_data));

        String amount = text(detail, R.id.ed_billamt_data);
        WebView web = pay(detail, "9123456780", "anil@mail.example").findViewById(R.id.webView1);
        // This consumer's payment page lies on a different host from 212345678's, with the same
        // query fields.
        assertEquals("https://north-discom.example/frmMobilePayment.aspx?CANumber=412345678&Amount=" + amount
                + "&Email=anil%40mail.example&Mobile=9123456780", shadowOf(web).getLastLoadedUrl());
        // Nothing was added to the phone's saved consumers.
        assertTrue(new Myhelper(instant).getCAUserDetail().isEmpty());
    }
}
