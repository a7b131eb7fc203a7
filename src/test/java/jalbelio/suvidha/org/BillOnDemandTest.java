/*
 * Drives the bill-on-demand screens from StartPage_a1 against the SuvidhaServer that Host returns,
 * and checks both what the screens show and what the server's state records. open() launches the
 * start page and follows its on-demand card to BillOnDemandHome. Each test then types into that
 * screen, clicks its cards and waits through Host for dialogs or started activities, since those
 * appear only after the click has returned. photo() answers the app's camera intents with a real
 * JPEG, so the readings flow can run end to end, and meter() reads back the consumer's
 * billOnDemand record afterwards.
 */
package jalbelio.suvidha.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;


import jalbelio.suvidha.org.BillOnDemand.BillOnDemandHome;
import jalbelio.suvidha.org.BillOnDemand.GenerateBillOnDemand;
import stubserver.SuvidhaServer;

/** A bill from one's own meter reading, its status, the guidelines PDF. */
@RunWith(ApacheHttpRunner.class)
public class BillOnDemandTest {
    private SuvidhaServer server;

    /**
     * As on a device, the public Downloads folder lies in the external storage (FileProvider's
     * external-path), and FileProvider reads its roots afresh: it keeps them in a static cache,
     * which would point into an earlier test's folders.
     */
    @Before
    public void setUp() throws Exception {
        // The handle is kept so meter() can read the server's state after the app has made its
        // calls.
        server = Host.server();
        Host.downloadsOnExternalStorage();
    }

    private static BillOnDemandHome open() {
        StartPage_a1 launcher = Robolectric.buildActivity(StartPage_a1.class).setup().get();
        // Runs what the start page posted to the main looper during setup, so that work is settled
        // before the card is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the launcher's queue of started activities, so Host.next takes the screen the
        // card starts and nothing queued before it.
        shadowOf(launcher).clearNextStartedActivities();
        launcher.findViewById(R.id.a1_cardView_onDemandBill).performClick();
        return Host.next(launcher, BillOnDemandHome.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The consumer's bill on demand record in the stand-in. */
    private JSONObject meter(String conId) throws Exception {
        // Looks the consumer up by CON_ID. The loop has no bound, so an id missing from the array
        // ends in the exception getJSONObject throws past the last index, not in a null.
        JSONArray consumers = server.state().data.getJSONArray("consumers");
        for (int i = 0; ; i++) {
            if (consumers.getJSONObject(i).getString("CON_ID").equals(conId)) {
                return consumers.getJSONObject(i).getJSONObject("billOnDemand");
            }
        }
    }

    /** Takes a photo with the camera card: a small JPEG written where the app asked. */
    private static void photo(GenerateBillOnDemand screen, int card, String tag) throws Exception {
        // Clicking the card can start more than one activity. The loop takes started intents,
        // latest first, until it reaches the camera's ACTION_IMAGE_CAPTURE, and the others are
        // discarded.
        screen.findViewById(card).performClick();
        Intent capture;
        do {
            capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        // FileOutputStream creates no folders, so the consumer's folder under the external
        // Pictures directory must already exist by the time the card has been clicked.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "212345678/212345678_" + tag + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 bitmap compressed at quality 90 gives a small but valid JPEG that the app
            // can decode.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data Intent, so the app has to take the photo from the file it
        // named in the capture request.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Readings and photos of the other billing system's consumer; genBill makes the bill. */
    @Test
    public void billIsMadeFromOwnReadings() throws Exception {
        BillOnDemandHome home = open();
        type(home, R.id.a14_editText_enterConId, "212345678");
        home.findViewById(R.id.a14_cardView_generateBillProceed).performClick();
        // The validation answer arrives after the click, hence the wait. The dialog's d15_button2
        // leads on to GenerateBillOnDemand, which Host.next takes below.
        Host.waitFor("the confirmation", () -> Host.dialogWithText("Validations Completed") != null);
        Host.dialogWithText("Validations Completed").findViewById(R.id.d15_button2).performClick();

        PackageManager packages = home.getPackageManager();
        // A camera feature, plus an activity whose filter takes ACTION_IMAGE_CAPTURE with
        // CATEGORY_DEFAULT (the category an implicit start needs in order to resolve), let the app
        // find a camera. They are registered before Host.next builds the screen, so any check the
        // screen makes on creation already sees them.
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ComponentName camera = new ComponentName("camera.example", "camera.example.Capture");
        shadowOf(packages).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packages).addIntentFilterForActivity(camera, capture);
        GenerateBillOnDemand screen = Host.next(home, GenerateBillOnDemand.class);
        // The resend timer showing marks that an OTP has gone out. Until that OTP is validated,
        // the readings stay hidden.
        Host.waitFor("the OTP", () -> screen.findViewById(R.id.a15_textView_resendOtpTimer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.a15_linearLayout_readingsLayout).getVisibility());
        // The code typed is the one Host.lastOtp reports for this consumer, not a fixed value.
        type(screen, R.id.a15_editText_enterOtp, Host.lastOtp("212345678"));
        screen.findViewById(R.id.a15_cardView_validateOtp).performClick();
        // Right after validation the readings are shown, and nextReading then opens the kW
        // section.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.a15_linearLayout_readingsLayout).getVisibility());
        screen.findViewById(R.id.a15_cardView_nextReading).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.a15_linearLayout_container_kw).getVisibility());

        // The kWh reading and its photo come first, then the three kW fields and their photo. The
        // request's image keys, checked below, show that both photos reached the server.
        type(screen, R.id.a15_editText_kwh, "1350");
        photo(screen, R.id.a15_cardView_takePhoto_kwh, "IMG_KWH");
        type(screen, R.id.a15_editText_kw1, "1");
        type(screen, R.id.a15_editText_kw2, "2");
        type(screen, R.id.a15_editText_kw3, "5");
        photo(screen, R.id.a15_cardView_takePhoto_kw, "IMG_KW");
        ((CheckBox) screen.findViewById(R.id.a15_checkBox_confirmation)).setChecked(true);
        // The confirmation box must be ticked before submitting, and the dialog that submitting
        // raises is answered with its positive button.
        screen.findViewById(R.id.a15_cardView_submitReadings).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The bill dialog is awaited before the record is read, so by then the server has stored
        // the request.
        Host.waitFor("the bill", () -> Host.dialogWithText("150 units, amount Rs 995.00") != null);
        JSONObject meter = meter("212345678");
        // Index 1: the request this test made is expected after one entry that the record already
        // holds.
        JSONObject request = meter.getJSONArray("requests").getJSONObject(1);
        // REF_NO is the consumer id followed by today's date as ddMMyyyy, the same shape as the
        // reference the status test queries. The stored last kWh reading becomes the typed 1350.
        assertEquals("212345678" + new SimpleDateFormat("ddMMyyyy").format(new Date()), request.getString("REF_NO"));
        assertEquals("BILL GENERATED", request.getString("STATUS"));
        assertTrue(request.has("IMG_IMPORT_READ_KWH") && request.has("IMG_MAX_DEMAND_KW"));
        assertEquals("1350", meter.getString("LAST_RDNG_KWH"));
    }

    /** The status of an earlier request, by its reference number. */
    @Test
    public void requestStatusByReferenceNo() throws Exception {
        BillOnDemandHome home = open();
        // The reference is the consumer id followed by an eight-digit ddMMyyyy date. The expected
        // dialog joins status, units, amount and due date in one line.
        type(home, R.id.a14_editText_enterReferenceNo, "21234567805012025");
        home.findViewById(R.id.a14_cardView_getRequestStatus).performClick();
        Host.waitFor("the status", () -> Host.dialogWithText(
                "Reference No 21234567805012025: BILL GENERATED, 150 units, amount Rs 995.00, due on 20-01-2025.") != null);
    }

    /** The guidelines PDF is downloaded and handed to a PDF viewer. */
    @Test
    public void guidelinesPdfOpensInAViewer() throws Exception {
        BillOnDemandHome home = open();
        // Storage permissions are granted before the click, so the download does not stop on a
        // permission check.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.a14_cardView_odbghelp).performClick();
        // The viewer intent is peeked, not taken, so getNextStartedActivity below still returns
        // it.
        Host.waitFor("the viewer", () -> shadowOf(home).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Guidelines_Consumer_Self_Bill_Generate_en.pdf");
        // ISO-8859-1 maps each byte to one char, so the file's first four bytes compare directly
        // with the %PDF header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    /** Unknown ids in either billing system get the server's message; a future reference no is refused. */
    @Test
    public void unknownIdsAndFutureReferenceRefused() throws Exception {
        BillOnDemandHome home = open();
        // 498765432 gets the RAPDRP refusal, whose text carries an ERROR: prefix; 298765431 gets
        // the other system's.
        type(home, R.id.a14_editText_enterConId, "498765432");
        home.findViewById(R.id.a14_cardView_generateBillProceed).performClick();
        Host.waitFor("the RAPDRP refusal", () -> Host.dialogWithText("ERROR:Consumer Id not found for Bill on Demand") != null);
        // A shorter text finds the same dialog here, so matching goes by part of the text. Left
        // showing, this dialog would already satisfy the next wait, since its text contains that
        // wait's text.
        Host.dialogWithText("ERROR:Consumer Id").dismiss();

        type(home, R.id.a14_editText_enterConId, "298765431");
        home.findViewById(R.id.a14_cardView_generateBillProceed).performClick();
        Host.waitFor("the refusal", () -> Host.dialogWithText("Consumer Id not found for Bill on Demand") != null);

        // Today plus 2 * 86400000 ms, which is two days, gives a reference dated in the future.
        type(home, R.id.a14_editText_enterReferenceNo, "212345678" + new SimpleDateFormat("ddMMyyyy")
                .format(new Date(System.currentTimeMillis() + 2 * 86400000L)));
        home.findViewById(R.id.a14_cardView_getRequestStatus).performClick();
        // There is no wait: the refusal is shown at once, and a GetBillOnDemandStatus count of
        // zero shows the request never reached the server.
        assertNotNull(Host.dialogWithText("Please enter correct Reference No."));
        assertEquals(0, Host.served("GetBillOnDemandStatus"));
    }
}
