/*
 * Runs the app's new connection screens under Robolectric against a SuvidhaServer whose data holds
 * one application per stage, then checks both the views and the JSON the server stored. Each test
 * reaches a screen from the launcher, a menu card or a direct build, usually through a request
 * number and OTP, and acts on it. The helpers share one pattern: poll through Host.waitFor until
 * Host.ready and a condition hold, then act, so no tap lands while the app is busy. Screen changes
 * go through next, which drops permission-request intents before Host.next takes over. Camera and
 * picker results are produced here by writing a JPEG or PDF and delivering it as the activity
 * result.
 */
package jalbelio.suvidha.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import jalbelio.suvidha.org.nsc.EditNewConnectionEntryForm;
import jalbelio.suvidha.org.nsc.HTProcessActivity_a23;
import jalbelio.suvidha.org.nsc.NSC_Payment_a25;
import jalbelio.suvidha.org.nsc.NewConnection;
import jalbelio.suvidha.org.nsc.NewConnectionFormFilled_a21;
import jalbelio.suvidha.org.nsc.OTPVerificationStatusCheck_a24;
import jalbelio.suvidha.org.nsc.UploadNscDocuments_a22;
import jalbelio.suvidha.org.requeststatus.NewConnectionEditForm;
import jalbelio.suvidha.org.requeststatus.RequestHomePage;
import stubserver.SuvidhaServer;

/**
 * A new connection application after it is filed, on the stand-in's applications
 * (stubs/server/data.json, nsc.applications, in the shape the applying jobs leave them).
 */
@RunWith(ApacheHttpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NscProcessTest {
    /**
     * Keys of entries under nsc.applications, one per stage. Tests read and change these entries
     * through application(), and several tests move a status (to AS, WCA, PA, ATC), so each test
     * relies on the entry as the server currently holds it.
     */
    private static final String INCOMPLETE = "2280000101", SUBMITTED = "2280000102", WORK_ORDER = "2280000103",
            ESTIMATE = "2280000104", RELEASED = "2280000105", PAYMENT = "2280000106";
    /**
     * Fetched again before every test; its state().data is the JSON the assertions read after the
     * app has talked to it.
     */
    private SuvidhaServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.forgetFileProviderRoots();
    }

    /**
     * Returns the object held inside the server's data rather than a copy, so changing it changes
     * what the server answers, as the estimate test does. org.json throws JSONException when the
     * key is absent.
     */
    private JSONObject application(String requestNo) throws Exception {
        return server.state().data.getJSONObject("nsc").getJSONObject("applications").getJSONObject(requestNo);
    }

    /** The screen a card of the new connection menu opens. */
    private static <T extends Activity> T fromMenu(int card, Class<T> screen) throws Exception {
        // setup() drives the launcher through create, start and resume before its card is tapped,
        // and the menu is taken from whatever that tap started.
        StartPage_a1 launcher = Robolectric.buildActivity(StartPage_a1.class).setup().get();
        launcher.findViewById(R.id.a1_cardView_nsc).performClick();
        NewConnection menu = next(launcher, NewConnection.class);
        click(menu, card);
        return next(menu, screen);
    }

    /** The screen the given one started, past the permission requests the screens make. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // The predicate removes permission requests from the queue and returns false, so the next
        // poll peeks at the intent behind them. Any other intent ends the wait and stays queued
        // for Host.next.
        Host.waitFor(screen.getSimpleName(), () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return intent != null;
        });
        // The intent the wait left queued is the one Host.next turns into the requested screen
        // class.
        return Host.next(from, screen);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view, which the user must be able to see, once no progress dialog is up. */
    private static void click(Activity activity, int id) throws Exception {
        Host.waitFor("the app to be ready", Host::ready);
        View view = activity.findViewById(id);
        // isShown needs the view and every ancestor to be visible, so tapping a card in a
        // collapsed panel fails here instead of firing a listener the user could never reach. The
        // message carries the resource entry name.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not shown", view.isShown());
        view.performClick();
    }

    private static void waitVisible(Activity activity, int id) throws Exception {
        // Checks only the view's own visibility flag, unlike the ancestor check click makes.
        Host.waitFor("view " + activity.getResources().getResourceEntryName(id),
                () -> Host.ready() && activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    private static void waitText(Activity activity, int id, String text) throws Exception {
        // Uses a prefix match so variable tails still match, such as the file name after "File
        // downloaded to Downloads/" followed by the request number.
        Host.waitFor(text, () -> Host.ready() && text(activity, id).startsWith(text));
    }

    /** Presses the button of the alert dialog showing the text. */
    private static void answer(String text, int button) throws Exception {
        Host.waitFor(text, () -> Host.ready() && Host.dialogWithText(text) != null);
        ((AlertDialog) Host.dialogWithText(text)).getButton(button).performClick();
        // Idles the main looper so the button's listener, and anything it posts, runs before the
        // test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view, in the last shown dialog that holds it. */
    private static View dialogView(int id) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals. The
        // loop keeps overwriting it, so among several showing dialogs the last match wins.
        View[] found = new View[1];
        Host.waitFor("a dialog with " + id, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog.findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The request number and the OTP the stand-in sent to the applicant, which the stand-in checks. */
    private static void requestAndOtp(Activity screen, int requestField, int send, int otpField, int verify, String requestNo,
                                      int otpPanel) throws Exception {
        // Used by every OTP screen. The ids differ per screen, but the sequence is always number,
        // send, OTP panel, confirmation dialog, OTP, verify.
        type(screen, requestField, requestNo);
        click(screen, send);
        waitVisible(screen, otpPanel);
        answer("OTP Sent Successfully", DialogInterface.BUTTON_POSITIVE);
        // Host.lastOtp gives the code the server generated for this request, so the test types the
        // real OTP rather than a fixed one.
        type(screen, otpField, Host.lastOtp(requestNo));
        // Counting verifyOtp calls before and after the tap proves that exactly one verification
        // reached the server, so the OTP was checked remotely and not only on the device.
        int checked = Host.served("verifyOtp");
        click(screen, verify);
        Host.waitFor("the OTP check", Host::ready);
        assertEquals(checked + 1, Host.served("verifyOtp"));
    }

    /** The status check from the menu, through the OTP, showing the application's status. */
    private static OTPVerificationStatusCheck_a24 statusCheck(String requestNo) throws Exception {
        // Opens the menu's request-status card. The status panel must become visible before the
        // caller may use the returned screen.
        OTPVerificationStatusCheck_a24 check = fromMenu(R.id.a13_cardView_requestStatus, OTPVerificationStatusCheck_a24.class);
        requestAndOtp(check, R.id.a24_editText_enterRequestNo, R.id.a24_cardView_validateSendOtp, R.id.a24_editText_enterOtp,
                R.id.a24_cardView_verifyOtp, requestNo, R.id.a24_linearLayout_verifyOtp);
        waitVisible(check, R.id.a24_linearLayout_applicationStatus);
        return check;
    }

    /** The next screen for the application's status, from the status check. */
    private static HTProcessActivity_a23 process(String requestNo) throws Exception {
        OTPVerificationStatusCheck_a24 check = statusCheck(requestNo);
        click(check, R.id.a24_cardView_proceed_applicationStatus);
        return next(check, HTProcessActivity_a23.class);
    }

    /** Lets the screen find a camera, as on a phone. */
    private static void camera(Activity screen) {
        // hasSystemFeature and resolveActivity both fail in a bare Robolectric package manager.
        // The feature flag and a registered capture activity let the screen believe a camera
        // exists.
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // The filter needs CATEGORY_DEFAULT because implicit intents are resolved with that
        // category added.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
    }

    /** The file behind one of the app's FileProvider addresses (res/xml/file_paths.xml). */
    private static File file(Activity screen, Uri uri) {
        // A limit of 3 keeps slashes inside the file name. For example, "/external/a/b.jpg" splits
        // into "", "external" and "a/b.jpg", giving the root name and the relative path. Any root
        // other than "external" is treated as the app's external files directory.
        String[] path = uri.getPath().split("/", 3);
        return new File(path[1].equals("external") ? Environment.getExternalStorageDirectory() : screen.getExternalFilesDir(null), path[2]);
    }

    /** Answers the camera the screen started with a small JPEG in the file it asked for. */
    private static void photograph(Activity screen) throws Exception {
        // Removes the pending for-result intent from the queue, and the action check makes sure it
        // is the capture request rather than some other launch.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (OutputStream out = new FileOutputStream(file(screen, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            // An 80 by 60 blank bitmap written as JPEG at quality 90 into the file named by
            // EXTRA_OUTPUT, which is where the screen will look for the photo.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the screen must read the photo from the output
        // file it chose, as with a real camera given EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Answers the document picker the screen started with a PDF. */
    private static void choosePdf(Activity screen) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File pdf = new File(Environment.getExternalStorageDirectory(), "certificate.pdf");
        // The bytes are only a PDF header and trailer, enough for code that checks the file's
        // start.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        // getUriForFile throws IllegalArgumentException unless the app's provider paths cover the
        // external storage root, so this also checks that configuration.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(screen, "jalbelio.suvidha.org.fileprovider", pdf)));
    }

    private static File download(String name) {
        // The public Downloads directory, where the screens are expected to save released
        // documents.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private static boolean pending(Activity screen, int card) {
        // Compares the card's default background colour with the app's light red resource. A card
        // in any other colour, including the done green, counts as not pending.
        return ((CardView) screen.findViewById(card)).getCardBackgroundColor().getDefaultColor()
                == screen.getResources().getColor(R.color.light_red_2);
    }

    private static boolean done(Activity screen, int card) {
        // The same comparison against light green. A card in neither colour is neither done nor
        // pending.
        return ((CardView) screen.findViewById(card)).getCardBackgroundColor().getDefaultColor()
                == screen.getResources().getColor(R.color.light_green_4);
    }

    /** The texts of the list's rows, laid out as on a phone. */
    private static String rows(RecyclerView list, int textId) {
        // RecyclerView creates its child rows only during layout, so the list is measured and laid
        // out by hand at a phone-like width. Rows that fall beyond 4000 px would not be created
        // and would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(textId);
            // A row whose text view is hidden adds nothing, and each shown row adds its text plus
            // "|", which is why every expected string ends in "|".
            rows.append(row.isShown() ? ((TextView) row).getText() + "|" : "");
        }
        return rows.toString();
    }

    /** No stages before the OTP, a wrong OTP refused; status, next step, stages, two released documents, then on to the next screen. */
    @Test
    public void statusCheckShowsStatusStagesDocumentsAndLeadsOn() throws Exception {
        // Starts from the work-order application and covers the whole status screen, one panel at
        // a time.
        OTPVerificationStatusCheck_a24 check = fromMenu(R.id.a13_cardView_requestStatus, OTPVerificationStatusCheck_a24.class);
        type(check, R.id.a24_editText_enterRequestNo, WORK_ORDER);
        click(check, R.id.a24_cardView_validateSendOtp);
        waitVisible(check, R.id.a24_linearLayout_verifyOtp);
        // The dialog shows the full confirmation with a masked mobile number, and the stages panel
        // must still be hidden before the OTP.
        answer("OTP Sent Successfully to Mobile No XXXXXX0103", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, check.findViewById(R.id.a24_linearLayout_applicationStages).getVisibility());
        // A wrong OTP must bring up the failure dialog and leave the status panel hidden.
        type(check, R.id.a24_editText_enterOtp, "000000");
        click(check, R.id.a24_cardView_verifyOtp);
        answer("OTP validation failed", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, check.findViewById(R.id.a24_linearLayout_applicationStatus).getVisibility());
        type(check, R.id.a24_editText_enterOtp, Host.lastOtp(WORK_ORDER));
        click(check, R.id.a24_cardView_verifyOtp);
        waitVisible(check, R.id.a24_linearLayout_applicationStatus);
        assertEquals("Work Order generated", text(check, R.id.a24_textView_remarks));
        assertEquals("Upload Documents", text(check, R.id.a24_textView_nextStep));

        // The progress list shows every stage row by name, in the order the app lays them out.
        click(check, R.id.a24_button_viewApplicationProgress);
        waitVisible(check, R.id.a24_linearLayout_applicationStages);
        assertEquals("Application submitted|Forwarded to the local office|Documents verified|Dues verified|"
                        + "Technical feasibility verified|Payment received|Work order generated|Work completion documents received|"
                        + "Meter installed|Connection released|",
                rows(check.findViewById(R.id.a24_recyclerView_applicationStages), R.id.i1_textView_name));
        click(check, R.id.a24_cardView_applicationStages_close);

        // Two documents download under names that begin with the request number. The agreement's
        // bytes are read back to prove a PDF was saved, and the third document must fail with a
        // dialog.
        click(check, R.id.a24_button_viewDownloadDocuments);
        click(check, R.id.a24_cardView_download_workOrder);
        waitText(check, R.id.a24_textView_dowloadFilePathWorkOrder, "File downloaded to Downloads/" + WORK_ORDER);
        click(check, R.id.a24_cardView_download_agreement);
        waitText(check, R.id.a24_textView_dowloadFilePathAgreement, "File downloaded to Downloads/" + WORK_ORDER);
        String agreement = text(check, R.id.a24_textView_dowloadFilePathAgreement).substring("File downloaded to Downloads/".length());
        assertTrue(new String(Files.readAllBytes(download(agreement).toPath())).startsWith("%PDF"));
        click(check, R.id.a24_cardView_download_loadSanctionLetter);
        answer("We are unable to download Document", DialogInterface.BUTTON_POSITIVE);

        // After back, the proceed card must be shown again, or click's isShown assertion fails.
        check.onBackPressed();
        click(check, R.id.a24_cardView_proceed_applicationStatus);
        HTProcessActivity_a23 process = next(check, HTProcessActivity_a23.class);
        // For a work-order status, the next screen opens on the work-completion section for the
        // same request.
        assertEquals(View.VISIBLE, process.findViewById(R.id.a23_linearLayout_wca_wcd).getVisibility());
        assertEquals(WORK_ORDER, text(process, R.id.a23_textView_wca_wcd_requestNo));
    }

    /** The menu's "view form" card: the form of the application the status check fetched. */
    @Test
    public void viewFormCardShowsTheApplicationAfterTheOtp() throws Exception {
        // The view-form card uses the same OTP screen, but after verification it moves on to the
        // filled form instead of showing a status.
        OTPVerificationStatusCheck_a24 check = fromMenu(R.id.a13_cardView_viewForm, OTPVerificationStatusCheck_a24.class);
        requestAndOtp(check, R.id.a24_editText_enterRequestNo, R.id.a24_cardView_validateSendOtp, R.id.a24_editText_enterOtp,
                R.id.a24_cardView_verifyOtp, INCOMPLETE, R.id.a24_linearLayout_verifyOtp);
        NewConnectionFormFilled_a21 form = next(check, NewConnectionFormFilled_a21.class);
        assertEquals(INCOMPLETE, text(form, R.id.a21_textView_requestNo));
        assertEquals("Sita Devi", text(form, R.id.a21_textView_name));
        assertEquals("Phulwari East", text(form, R.id.a21_textView_section));
        assertEquals("INCOMPLETE", text(form, R.id.a21_textView_status));
    }

    /** From the menu: the pending documents marked, uploaded one by one, the list refreshed, then submitted. */
    @Test
    public void pendingDocumentsAreUploadedAndTheApplicationSubmitted() throws Exception {
        // The incomplete application marks only its missing documents as pending in red, while the
        // ones already held are not.
        UploadNscDocuments_a22 upload = fromMenu(R.id.a13_cardView_NSCUploadPendingDocuments, UploadNscDocuments_a22.class);
        requestAndOtp(upload, R.id.a22_editText_enterRequestNo, R.id.a22_cardView_validateSendOtp, R.id.a22_editText_enterOtp,
                R.id.a22_cardView_verifyOtp, INCOMPLETE, R.id.a22_linearLayout_verifyOtp);
        waitVisible(upload, R.id.a22_linearLayout_applicationStatus);
        assertEquals("Incomplete", text(upload, R.id.a22_textView_remarks));
        click(upload, R.id.a22_cardView_uploadDocuments_applicationStatus);
        waitVisible(upload, R.id.a22_linearLayout_documentsListUpload);
        assertTrue(pending(upload, R.id.a22_cardView_applicantPhoto) && pending(upload, R.id.a22_cardView_ownershipDocumentFrontPagePhoto));
        assertTrue(!pending(upload, R.id.a22_cardView_idProofPhoto) && !pending(upload, R.id.a22_cardView_addressProofBackPagePhoto));

        // The camera must be registered before the first photo tap, since that is when the screen
        // looks for a capture app.
        camera(upload);
        click(upload, R.id.a22_cardView_applicantPhoto);
        photograph(upload);
        click(upload, R.id.a22_cardView_uploadImage);
        answer("Document Uploaded successfully.", DialogInterface.BUTTON_POSITIVE);
        waitVisible(upload, R.id.a22_linearLayout_documentsListUpload);
        // After each upload the list is fetched again, so the uploaded card turns green while the
        // other stays pending.
        assertTrue(done(upload, R.id.a22_cardView_applicantPhoto) && pending(upload, R.id.a22_cardView_ownershipDocumentFrontPagePhoto));

        click(upload, R.id.a22_cardView_ownershipDocumentFrontPagePhoto);
        photograph(upload);
        click(upload, R.id.a22_cardView_uploadImage);
        answer("Document Uploaded successfully.", DialogInterface.BUTTON_POSITIVE);
        // Uploading the last pending document brings up the success panel without a separate
        // submit tap, and the server records status AS and the new owner-proof front page.
        waitVisible(upload, R.id.a22_linearLayout_submissionSuccess);
        assertEquals(INCOMPLETE, text(upload, R.id.a22_textView_submissionSuccess_requestNo));
        assertEquals(View.GONE, upload.findViewById(R.id.a22_linearLayout_submissionFailure).getVisibility());
        assertEquals("AS", application(INCOMPLETE).getString("STATUS"));
        assertTrue(application(INCOMPLETE).getJSONObject("documents").getJSONObject("OWNER_PROOF").has("FRONT"));
    }

    /** From the status screen: a submitted application's id proof is replaced. */
    @Test
    public void submittedApplicationsIdProofIsReplacedFromTheStatusCheck() throws Exception {
        // The stored front image is kept so the test can prove it was replaced rather than left
        // alone.
        String before = application(SUBMITTED).getJSONObject("documents").getJSONObject("ID_PROOF").getString("FRONT");
        OTPVerificationStatusCheck_a24 check = statusCheck(SUBMITTED);
        assertEquals("Application Submitted successfully.", text(check, R.id.a24_textView_remarks));
        click(check, R.id.a24_cardView_proceed_applicationStatus);
        UploadNscDocuments_a22 upload = next(check, UploadNscDocuments_a22.class);
        waitVisible(upload, R.id.a22_linearLayout_documentsListUpload);
        // The DocId asserted afterwards follows from the proof type picked in this spinner.
        Host.pick(upload, R.id.a22_spinner_idProof, "PAN card");
        camera(upload);
        click(upload, R.id.a22_cardView_idProofPhoto);
        photograph(upload);
        click(upload, R.id.a22_cardView_uploadImage);
        answer("Document Uploaded successfully.", DialogInterface.BUTTON_POSITIVE);
        assertTrue(done(upload, R.id.a22_cardView_idProofPhoto));
        JSONObject idProof = application(SUBMITTED).getJSONObject("documents").getJSONObject("ID_PROOF");
        assertEquals("3", idProof.getString("DocId"));
        assertNotEquals(before, idProof.getString("FRONT"));
        // Replacing a document leaves the application's status unchanged.
        assertEquals("AS", application(SUBMITTED).getString("STATUS"));
    }

    /** Work order given: the three photos and the completion certificate, each marking what is still due. */
    @Test
    public void workCompletionDocumentsAreUploaded() throws Exception {
        // Reached through the status check, for an application whose work order has been issued.
        HTProcessActivity_a23 process = process(WORK_ORDER);
        camera(process);
        int[] photos = {R.id.a23_cardView_wca_wcd_workCompletionPhoto1, R.id.a23_cardView_wca_wcd_workCompletionPhoto2,
                R.id.a23_cardView_wca_wcd_workCompletionPhoto3};
        for (int photo : photos) {
            click(process, photo);
            photograph(process);
            click(process, R.id.a23_cardView_uploadImage);
            answer("Document Uploaded successfully.", DialogInterface.BUTTON_POSITIVE);
            // After each photo, only that card turns done, while the certificate card stays
            // pending until the PDF is uploaded.
            assertTrue(done(process, photo) && pending(process, R.id.a23_cardView_upload_wca_wcd_workCompletionCertificate));
        }
        click(process, R.id.a23_cardView_select_wca_wcd_workCompletionCertificate);
        choosePdf(process);
        // Choosing the file only shows a confirmation; the upload needs its own tap on the
        // certificate card.
        answer("has been selected", DialogInterface.BUTTON_POSITIVE);
        click(process, R.id.a23_cardView_upload_wca_wcd_workCompletionCertificate);
        answer("Document Uploaded successfully.", DialogInterface.BUTTON_POSITIVE);
        Host.waitFor("the closing message",
                () -> Host.dialogWithText("All documents uploaded successfully for request no. " + WORK_ORDER) != null);
        // The closing message is a custom dialog, and its action button finishes the screen.
        dialogView(R.id.buttonAction).performClick();
        assertTrue(process.isFinishing());
        assertEquals("WCA", application(WORK_ORDER).getString("STATUS"));
        // The work entry holds four items: the three photos and the certificate.
        assertEquals(4, application(WORK_ORDER).getJSONObject("work").length());
    }

    /** Estimate given (on Retry, when not ready at first): its breakup, the applicant doing the work pays it less the material. */
    @Test
    public void estimateIsShownAndTheApplicantChosenForTheWork() throws Exception {
        // not made yet when the screen opens: Retry fetches it again
        Object estimate = application(ESTIMATE).remove("estimate");
        // Opening the screen with the estimate removed makes the first fetch fail. It is put back
        // before Retry, so the second fetch succeeds.
        HTProcessActivity_a23 process = process(ESTIMATE);
        application(ESTIMATE).put("estimate", estimate);
        // On this dialog the negative button is the one that fetches the estimate again.
        answer("We are unable to download Estimate", DialogInterface.BUTTON_NEGATIVE);
        waitText(process, R.id.a23_textView_amountToPay, "146300");
        // The adapter holds five items but only four names show, because rows() skips any row
        // whose name is hidden.
        assertEquals(5, ((RecyclerView) process.findViewById(R.id.a23_recycleView_estimateBreakup)).getAdapter().getItemCount());
        assertEquals("Application Fee|Labour Cost Metering Unit|Supervision Fee|Security Fee|",
                rows(process.findViewById(R.id.a23_recycleView_estimateBreakup), R.id.r2_textView_itemName));
        assertEquals("DISCOM \nPayable Amount Rs. 441300.00", text(process, R.id.a23_radioButton_infraRelatedWorkDiscom));
        // the chosen one (the applicant, checked by the app) stands out from the other
        assertTrue(shade(process, R.id.a23_radioButton_infraRelatedWorkApplicant) < shade(process, R.id.a23_radioButton_infraRelatedWorkDiscom) - 0.2f);
        // The confirmation records INFRA_BY and moves the status to PA on the server, then shows
        // the chosen party and the amount on the pay button.
        click(process, R.id.a23_button_confirmWorkDoneApplicantOrDiscom);
        waitVisible(process, R.id.a23_linearLayout_selectedWorkChoiceAndPayment);
        assertEquals("Meena Sharma", text(process, R.id.a23_textView_workDone_selectedChoice));
        assertEquals("Pay Rs.146300", text(process, R.id.a23_button_estimatePayment));
        assertEquals("APPLICANT", application(ESTIMATE).getString("INFRA_BY"));
        assertEquals("PA", application(ESTIMATE).getString("STATUS"));
    }

    /**
     * Reads the top-left pixel of the view's background bitmap as a luminance from 0 to 1. It
     * throws ClassCastException if the background is not a BitmapDrawable.
     */
    private static float shade(Activity activity, int id) {
        return Color.luminance(((BitmapDrawable) activity.findViewById(id).getBackground()).getBitmap().getPixel(0, 0));
    }

    /** Documents released: acceptance waits for all three downloads, then is recorded. */
    @Test
    public void releasedDocumentsAreDownloadedAndAccepted() throws Exception {
        Host.downloadsOnExternalStorage();
        HTProcessActivity_a23 process = process(RELEASED);
        assertEquals(View.VISIBLE, process.findViewById(R.id.a23_linearLayout_acceptanceOfTerms).getVisibility());
        // Accepting before any download must be refused with a dialog naming the three documents.
        click(process, R.id.a23_cardView_acceptTermsAndConditionsOfSLDFRLSL);
        answer("Feasibility Report, Single Line Diagram, Load Sanction Letter to continue.", DialogInterface.BUTTON_POSITIVE);
        int[][] downloads = {{R.id.a23_cardView_download_feasibilityReport, R.id.a23_textView_feasibilityReport_downloadStatus},
                {R.id.a23_cardView_download_sld, R.id.a23_textView_sld_downloadStatus},
                {R.id.a23_cardView_download_loadSanctionLetter, R.id.a23_textView_loadSanctionLetter_downloadStatus}};
        for (int[] download : downloads) {
            click(process, download[0]);
            waitText(process, download[1], "Download Complete");
            // Each completed download starts an ACTION_VIEW intent. Taking it from the queue here
            // keeps later checks on started activities clean.
            assertEquals(Intent.ACTION_VIEW, shadowOf(process).getNextStartedActivity().getAction());
        }
        // The saved name is the request number, today's date as day, month and two-digit year,
        // then "_LSL.pdf", built the same way here to find the file.
        assertTrue(download(RELEASED + "_" + new java.text.SimpleDateFormat("ddMMyy").format(new java.util.Date()) + "_LSL.pdf").exists());
        // Once all three documents are downloaded, the same tap records acceptance (status ATC)
        // and shows the success panel.
        click(process, R.id.a23_cardView_acceptTermsAndConditionsOfSLDFRLSL);
        waitVisible(process, R.id.a23_linearLayout_submissionSuccess);
        assertEquals("Acceptance of Terms & Conditions successful.", text(process, R.id.a23_textView_submissionRemarks));
        assertEquals("ATC", application(RELEASED).getString("STATUS"));
    }

    /** The demand note paid through the payment page (an amount "." refused); the gateway answers unpaid. */
    @Test
    public void demandNoteIsPaidOnThePaymentPageAndEndsUnpaid() throws Exception {
        HTProcessActivity_a23 process = process(PAYMENT);
        // The amount is loaded asynchronously, so the test waits for the button's text before
        // tapping it.
        waitText(process, R.id.a23_button_paymentNonIndustrial, "Pay Rs.4460");
        click(process, R.id.a23_button_paymentNonIndustrial);
        NSC_Payment_a25 payment = next(process, NSC_Payment_a25.class);
        assertEquals(PAYMENT, text(payment, R.id.a25_requestNo));
        assertEquals("Ravi Ranjan", text(payment, R.id.a25_applicantName));
        assertEquals("4460.00", text(payment, R.id.a25_amountPayable));
        assertEquals("31/08/2025", text(payment, R.id.a25_dueDate));
        // An amount of "." must be refused with an error on the field instead of leaving the
        // screen.
        type(payment, R.id.a25_amountPayable, ".");
        click(payment, R.id.a25_btn_pay);
        assertEquals("Please enter amount greater than 0", ((EditText) payment.findViewById(R.id.a25_amountPayable)).getError().toString());
        type(payment, R.id.a25_amountPayable, "4460.00");
        click(payment, R.id.a25_btn_pay);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaymentShowCAActivity page = next(payment, PaymentShowCAActivity.class);
        WebView web = page.findViewById(R.id.webView1);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded address carries the request number, the amount without decimals, the
        // URL-encoded email and the mobile number.
        assertEquals("https://south-discom.example/frmMobilePayment.aspx?CANumber=" + PAYMENT
                + "&Amount=4460&Email=ravi%40mail.example&Mobile=9876500106", url);
        // Follows the gateway's redirects by hand. Each Location is handed to the page's
        // WebViewClient as a WebView would, until a response carries no Location.
        for (String next; (next = redirect(url)) != null; url = next) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        }
        // The gateway ends unpaid, so the app shows the failed-transaction dialog and billing
        // records the first transaction as UNPAID for this request.
        assertNotNull(Host.dialogWithText("Your last transaction has failed"));
        JSONObject transaction = server.state().data.getJSONObject("billing").getJSONArray("transactions").getJSONObject(0);
        assertEquals(PAYMENT, transaction.getString("CANUMBER"));
        assertEquals("UNPAID", transaction.getString("STATUS"));
    }

    /** Where the page sends the browser on to, or null. */
    private static String redirect(String url) throws Exception {
        // openConnection sends nothing until a header is read. Turning off redirect following
        // makes a 3xx come back with its Location header intact, and getHeaderField returns null
        // when there is none.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        String next = page.getHeaderField("Location");
        page.disconnect();
        return next;
    }

    /** Request number, OTP, the applicant photo replaced; the status shown. */
    @Test
    public void editedApplicationGetsItsNewPhoto() throws Exception {
        // The old applicant photo is read before the edit so the upload can be shown to have
        // replaced it.
        String before = application(SUBMITTED).getJSONObject("documents").getJSONObject("PHOTO").getString("FRONT");
        EditNewConnectionEntryForm edit = fromMenu(R.id.a13_cardView_editApplication, EditNewConnectionEntryForm.class);
        // On the edit screen, the panel that appears after sending the OTP is the resend-OTP
        // layout.
        requestAndOtp(edit, R.id.a12_editText_requestNo, R.id.a12_cardView_sendOtp, R.id.a12_editText_otp,
                R.id.a12_button_validateotp, SUBMITTED, R.id.a12_linearLayout_resendotp);
        waitVisible(edit, R.id.a12_linearLayout_fieldSelection);
        assertEquals("Application Submitted", text(edit, R.id.a12_textView_status));
        Host.pick(edit, R.id.a12_spinner_fieldToEdit, "Applicant Photo");
        camera(edit);
        click(edit, R.id.a12_cardView_takePhoto1);
        photograph(edit);
        click(edit, R.id.a12_cardView_submitApplicantPhoto);
        // Submitting the photo asks for confirmation in a dialog, and the upload status text then
        // changes to "Upload Complete".
        dialogView(R.id.d1_button_submit).performClick();
        waitText(edit, R.id.a12_textView_uploadStatusApplicantPhoto, "Upload Complete");
        assertNotEquals(before, application(SUBMITTED).getJSONObject("documents").getJSONObject("PHOTO").getString("FRONT"));
    }

    /** The request status, then "complete application": its six photos and the final submission. */
    @Test
    public void requestStatusLeadsToTheCompletedApplication() throws Exception {
        // Built directly, without the menu, and looked up by request number alone, without an OTP.
        RequestHomePage home = Robolectric.buildActivity(RequestHomePage.class).setup().get();
        type(home, R.id.a9_editText_enterRequestNo, INCOMPLETE);
        click(home, R.id.a9_button_getStatus);
        waitVisible(home, R.id.a9_linearLayout_getNewConnectionStatus);
        assertEquals("Application Incomplete", text(home, R.id.a9_textView_nsc_status));
        assertEquals("Sita Devi", text(home, R.id.a9_textView_nsc_name));
        assertEquals("9876500101", text(home, R.id.a9_textView_nsc_mobileNo));
        assertEquals("Danapur", text(home, R.id.a9_textView_nsc_divisionName));
        click(home, R.id.a9_button_completeApplication);

        NewConnectionEditForm form = next(home, NewConnectionEditForm.class);
        waitVisible(form, R.id.a10_linearLayout_container_photo1);
        assertEquals(INCOMPLETE, text(form, R.id.a10_textView_requestNo));
        camera(form);
        Host.pick(form, R.id.a10_spinner_idProof, "Passport");
        Host.pick(form, R.id.a10_spinner_addressProof, "Ration card");
        int[] photos = {R.id.a10_cardView_takePhoto1, R.id.a10_cardView_takePhoto2, R.id.a10_cardView_takePhoto3,
                R.id.a10_cardView_takePhoto4, R.id.a10_cardView_takePhoto5, R.id.a10_cardView_takePhoto6};
        // Each of the six photos is taken, then Next is tapped and the dialog's submit confirms
        // that step before the next card is shown.
        for (int photo : photos) {
            click(form, photo);
            photograph(form);
            click(form, R.id.a10_button_next);
            dialogView(R.id.d1_button_submit).performClick();
        }
        waitVisible(form, R.id.a10_linearLayout_finalSubmission);
        ((CheckBox) form.findViewById(R.id.a10_checkBox_finalAgreement)).setChecked(true);
        click(form, R.id.a10_cardView_preview_submit);
        dialogView(R.id.d4_button_submit).performClick();
        Host.waitFor("the submission", () -> Host.dialogWithText("has been submitted successfully") != null);
        assertEquals("AS", application(INCOMPLETE).getString("STATUS"));
        // Passport was picked for the id proof, and the server stores the DocId the app sends for
        // that choice.
        assertEquals("4", application(INCOMPLETE).getJSONObject("documents").getJSONObject("ID_PROOF").getString("DocId"));
    }

    /**
     * NewConnectionEditForm with no request number (started by the host, as the manifest declares
     * it) takes a new application: a mobile already applied for is refused, and a panchayat put back
     * (its new one can't be fetched offline) keeps its villages.
     */
    @Test
    public void newApplicationRefusesAnAppliedMobileAndKeepsThePanchayatsVillages() throws Exception {
        // Built with no intent extras, so the screen has no request number and opens a blank new
        // application.
        NewConnectionEditForm form = Robolectric.buildActivity(NewConnectionEditForm.class).setup().get();
        Host.pick(form, R.id.a10_spinner_selectDist1, "Patna");
        // More than one entry means at least one block was fetched beyond the first spinner entry.
        Host.waitFor("blocks", () -> Host.ready() && ((Spinner) form.findViewById(R.id.a10_spinner_block)).getCount() > 1);
        type(form, R.id.a10_editText_mobNo, "9876500102");
        click(form, R.id.a10_cardView_sendOtp);
        answer("We are facing problem in sending Otp", DialogInterface.BUTTON_POSITIVE);
        // A mobile that already has an application gets the sending-OTP error, and the details
        // section stays hidden.
        assertEquals(View.GONE, form.findViewById(R.id.a10_linearLayout_detailsFill).getVisibility());

        type(form, R.id.a10_editText_mobNo, "9876509999");
        click(form, R.id.a10_cardView_sendOtp);
        answer("OTP Sent Successfully to Mobile No 9876509999", DialogInterface.BUTTON_POSITIVE);
        Host.pick(form, R.id.a10_spinner_block, "Phulwari");
        Host.pick(form, R.id.a10_spinner_panchayat, "Kurkuri");
        Spinner villages = form.findViewById(R.id.a10_spinner_village);
        // Waits until the villages fetched for Kurkuri include Parsa.
        Host.waitFor("villages", () -> Host.position(villages, "Parsa") > 0);
        // Clearing the active network makes the next panchayat change fail to load. The spinner
        // must then go back to Kurkuri and keep its villages.
        shadowOf(form.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Host.pick(form, R.id.a10_spinner_panchayat, "Khagaul");
        assertEquals("Kurkuri", ((Spinner) form.findViewById(R.id.a10_spinner_panchayat)).getSelectedItem());
        assertTrue(Host.position(villages, "Parsa") > 0);
    }

    /** An unknown request number is refused by the status check; a paid-for stage closes editing. */
    @Test
    public void unknownRequestsAndClosedApplicationsAreRefused() throws Exception {
        OTPVerificationStatusCheck_a24 check = fromMenu(R.id.a13_cardView_requestStatus, OTPVerificationStatusCheck_a24.class);
        // A request number with no entry in the server's data must be refused before any OTP panel
        // appears.
        type(check, R.id.a24_editText_enterRequestNo, "2281999999");
        click(check, R.id.a24_cardView_validateSendOtp);
        answer("We are unable to validate your Request No", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, check.findViewById(R.id.a24_linearLayout_verifyOtp).getVisibility());

        // The payment-stage application has editing closed, so send-OTP is refused, no panel opens
        // and no OTP is ever generated for it.
        EditNewConnectionEntryForm edit = fromMenu(R.id.a13_cardView_editApplication, EditNewConnectionEntryForm.class);
        type(edit, R.id.a12_editText_requestNo, PAYMENT);
        click(edit, R.id.a12_cardView_sendOtp);
        answer("option for Request No " + PAYMENT + " has been closed.", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, edit.findViewById(R.id.a12_linearLayout_resendotp).getVisibility());
        assertEquals(null, Host.lastOtp(PAYMENT));
    }
}
