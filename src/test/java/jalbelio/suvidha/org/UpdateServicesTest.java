/*
 * Runs the update services against SuvidhaServer, each opened from a card on a launcher built
 * fresh in setUp. A flow looks up a consumer (lookUp, or agreeAndLookUp when terms come first) and
 * opens a service request by sending the OTP (sendOtp). It then types the OTP fetched through otp
 * and confirms through submit, and finally reads the fields that request holds. photo answers the
 * camera with a small JPEG, and consumer edits a consumer's record in the server's data in place.
 * Because request numbers are read back by position, the requests have to be opened in the order
 * the test creates them.
 */
package jalbelio.suvidha.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jalbelio.suvidha.org.disconnection.Disconnection;
import jalbelio.suvidha.org.gogreen.GoGreen;
import jalbelio.suvidha.org.rooftop.Rooftop;
import jalbelio.suvidha.org.updateServices.AddressCorrection;
import jalbelio.suvidha.org.updateServices.CategoryChange;
import jalbelio.suvidha.org.updateServices.LoadChange;
import jalbelio.suvidha.org.updateServices.UpdateContact;
import stubserver.SuvidhaServer;

/** The update services, each from its launcher card. */
@RunWith(ApacheHttpRunner.class)
public class UpdateServicesTest {
    private SuvidhaServer server;
    /**
     * Built after the server is reached, because starting the launcher sends its version check.
     */
    private StartPage_a1 launcher;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        launcher = Robolectric.buildActivity(StartPage_a1.class).setup().get();
    }

    /** The registered mobile is replaced after an OTP sent to it. */
    @Test
    public void updateContactChangesTheRegisteredMobile() throws Exception {
        UpdateContact screen = open(R.id.a1_cardView_updateContact, UpdateContact.class);
        // Each lookUp names the layout that must become visible, which differs by service and by
        // the kind of consumer.
        lookUp(screen, R.id.a3_editText_caNo, "212345678", R.id.a3_button_getConsumerDetails, R.id.a3_linearLayout_updateSelection);
        click(screen, R.id.a3_linearLayout_updateMobile);
        JSONObject request = sendOtp(screen, R.id.a3_button_sendOtpUpdateEmailMobile);
        type(screen, R.id.a3_editText_otp, otp(request));
        type(screen, R.id.a3_editText_newMobileNoUpdateMobile, "9000011111");
        submit(screen, R.id.a3_button_update, request);

        assertEquals("1", request.getString("SERVICE_ID"));
        assertEquals("9876543210", request.getString("PRE_VALUE"));
        assertEquals("9000011111", request.getString("UPD_VALUE"));
    }

    /** A consumer with no mobile: the new number gets the OTP and an ID proof photo goes along. */
    @Test
    public void updateContactRegistersANewMobileWithItsIdProof() throws Exception {
        UpdateContact screen = open(R.id.a1_cardView_updateContact, UpdateContact.class);
        // 298765432 has no registered mobile, so the no-mobile branch shows instead of the update
        // choice.
        lookUp(screen, R.id.a3_editText_caNo, "298765432", R.id.a3_button_getConsumerDetails, R.id.a3_linearLayout_noMobile);
        click(screen, R.id.a3_linearLayout_serviceSelection_registerNewMobile);
        type(screen, R.id.a3_editText_registerNewMobileNo, "9000022222");
        JSONObject request = sendOtp(screen, R.id.a3_button_sendOtpRegisterNewMobileNo);
        // The OTP request carries the newly typed number, not a stored one.
        assertEquals("9000022222", request.getString("MOBILE"));
        type(screen, R.id.a3_editText_otpRegisterNewMobile, otp(request));
        ((Spinner) screen.findViewById(R.id.a3_spinner_idProof)).setSelection(1);
        photo(screen, R.id.a3_cardView_takePhoto1);
        submit(screen, R.id.a3_button_update, request);

        assertEquals("27", request.getString("SERVICE_ID"));
        assertEquals("9000022222", request.getString("UPD_VALUE"));
        assertFalse(request.getString("base64PHOTO_1").isEmpty());
    }

    /** A RAPDRP consumer: the fetched address goes as the old value, the edited one as the new. */
    @Test
    public void addressCorrectionSendsOldAndNewAddressWithTwoPhotos() throws Exception {
        AddressCorrection screen = open(R.id.a1_cardView_addressCorrection, AddressCorrection.class);
        lookUp(screen, R.id.a4_editText_caNo, "412345678", R.id.a4_button_getConsumerDetails, R.id.a4_linearLayout_sendOtp);
        assertEquals("House 21", text(screen, R.id.a4_textView_address_rapdrp_building));
        JSONObject request = sendOtp(screen, R.id.a4_button_sendOtp);
        type(screen, R.id.a4_editText_otp, otp(request));
        type(screen, R.id.a4_editText_address_rapdrp_building, "House 42");
        ((Spinner) screen.findViewById(R.id.a4_spinner_idProof)).setSelection(1);
        photo(screen, R.id.a4_cardView_takePhoto1);
        photo(screen, R.id.a4_cardView_takePhoto2);
        submit(screen, R.id.a4_button_update, request);

        assertEquals("6", request.getString("SERVICE_ID"));
        // The old address is comma-separated and the new one $-separated: House 21 becomes House
        // 42 while Boring Road is kept.
        assertTrue(request.getString("PRE_VALUE").startsWith("House 21,"));
        assertTrue(request.getString("UPD_VALUE").startsWith("House 42$Boring Road$"));
        assertFalse(request.getString("base64PHOTO_2").isEmpty());
    }

    /** The tariff's limits are shown, a load outside them is refused, one inside is sent. */
    @Test
    public void loadChangeIsValidatedAgainstTheTariffLimitsAndSubmitted() throws Exception {
        LoadChange screen = open(R.id.a1_cardView_loadChange, LoadChange.class);
        lookUp(screen, R.id.a5_editText_caNo, "212345678", R.id.a5_button_getConsumerDetails, R.id.a5_linearLayout_serviceSelection);
        click(screen, R.id.a5_linearLayout_increaseLoad);
        // The Increase Load choice first shows a dialog that has to be accepted before the ranges
        // load.
        clickIn(Host.dialogWithText("Increase Load"), R.id.d14_button_ok);
        Host.waitFor("the load ranges", () -> text(screen, R.id.a5_textView_loadRangePhase3).equals("5 - 49"));
        assertEquals("1 - 7", text(screen, R.id.a5_textView_loadRangePhase1));
        JSONObject request = sendOtp(screen, R.id.a5_button_sendOtp);
        type(screen, R.id.a5_editText_otp, otp(request));

        // Refused in three steps: "." is not a number, 9 lies above the 1 to 7 range for this
        // phase and keeps the update button hidden, and 5 passes.
        type(screen, R.id.a5_editText_newLoad, ".");
        click(screen, R.id.a5_cardView_validateLoad);
        waitForDialog("Kindly enter a valid Load value.");
        validateLoad(screen, "9");
        waitForDialog("Allowed load on this phase: 1 to 7 KW");
        assertEquals(View.GONE, screen.findViewById(R.id.a5_button_update).getVisibility());
        validateLoad(screen, "5");
        waitForDialog("Validation Successful.");
        submit(screen, R.id.a5_button_update, request);

        assertEquals("3", request.getString("SERVICE_ID"));
        assertEquals("2", request.getString("PRE_VALUE"));
        // The new load is sent $-separated, with 5 and its unit.
        assertEquals("CD$5$KW", request.getString("UPD_VALUE"));
        assertEquals("N", request.getString("FLAG_PHASE_CHNG"));
    }

    /** The launcher's tariff card, its guidelines, lookup and OTP, then the tariff list with the consumer's own marked. */
    @Test
    public void tariffChangeShowsTheTariffsAfterOtp() throws Exception {
        CategoryChange screen = categoryChange("212345678");
        assertEquals("DS-II", text(screen, R.id.a17_textView_existingTariff));
        RecyclerView tariffs = screen.findViewById(R.id.a17_recyclerView_tariffList);
        Host.waitFor("the tariff list", () -> tariffs.getAdapter() != null);
        // A RecyclerView creates its rows only after layout, so the window is laid out before
        // counting them.
        layOut(screen);
        assertEquals(4, tariffs.getChildCount());
        View first = tariffs.getChildAt(0);
        assertEquals("DS-II", ((TextView) first.findViewById(R.id.r1_textView_tariffId)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.r1_textView_existingTariff).getVisibility());
        assertEquals(View.GONE, tariffs.getChildAt(1).findViewById(R.id.r1_textView_existingTariff).getVisibility());
    }

    /** For a RAPDRP consumer: its record reaches CategoryChange. */
    @Test
    public void tariffChangeTakesARapdrpConsumer() throws Exception {
        CategoryChange screen = categoryChange("412345678");
        assertEquals("DS-II", text(screen, R.id.a17_textView_existingTariff));
    }

    @Test
    public void disconnectionIsRequestedAfterOtp() throws Exception {
        Disconnection screen = open(R.id.a1_cardView_disconnection, Disconnection.class);
        agreeAndLookUp(screen, R.id.a7_checkBox_agreeTermsAndConditions, R.id.a7_button_agreeTermsAndConditions,
                R.id.a7_editText_caNo, "212345678", R.id.a7_button_getConsumerDetails, R.id.a7_linearLayout_sendOtp);
        JSONObject request = sendOtp(screen, R.id.a7_button_sendOtp);
        type(screen, R.id.a7_editText_otp, otp(request));
        click(screen, R.id.a7_checkBox_agree2);
        submit(screen, R.id.a7_button_update, request);
        assertEquals("8", request.getString("SERVICE_ID"));
    }

    /** Both paths: the tagging service for a consumer id (one with a short e-mail name), the billing system's BAPI for a RAPDRP one. */
    @Test
    public void goGreenTagsBothKindsOfConsumer() throws Exception {
        // The first consumer gets a short e-mail name before the loop, changed in the server's
        // data itself.
        consumer("212345678").put("EMAIL_ID1", "ab@mail.example");
        // Each id reopens Go Green from the launcher; the first goes through GoGreenTagging and
        // the second through the BAPI, each called exactly once.
        for (String conId : new String[]{"212345678", "412345678"}) {
            GoGreen screen = open(R.id.a1_cardView_gogreen, GoGreen.class);
            agreeAndLookUp(screen, R.id.a6_checkBox_agreeTermsAndConditions, R.id.a6_button_agreeTermsAndConditions,
                    R.id.a6_editText_caNo, conId, R.id.a6_button_getConsumerDetails, R.id.a6_linearLayout_sendOtp);
            JSONObject request = sendOtp(screen, R.id.a6_button_sendOtp);
            type(screen, R.id.a6_editText_otp, otp(request));
            click(screen, R.id.a6_checkBox_agree2);
            submit(screen, R.id.a6_button_update, request);
            assertEquals("Y", consumer(conId).getString("GO_GREEN"));
        }
        assertEquals(1, Host.served("GoGreenTagging"));
        assertEquals(1, Host.served("ZBAPI_CS_GOGREEN_INSTALL_FACT"));
    }

    /** The in-app request and the scheme dialog's link to the application site. */
    @Test
    public void rooftopIsRequestedAndTheSchemeLinkOpens() throws Exception {
        // The scheme dialog the launcher showed on start is still open, and its Apply button
        // starts the browser.
        clickIn(Host.dialogWithText(launcher.getString(R.string.apply)), R.id.dialogue_button_apply);
        Intent browser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(launcher.getString(R.string.solarRooftopApplicationUrl_New), browser.getDataString());

        Rooftop screen = open(R.id.a1_cardView_rooftop, Rooftop.class);
        lookUp(screen, R.id.a8_editText_caNo, "212345678", R.id.a8_button_getConsumerDetails, R.id.a8_linearLayout_sendOtp);
        // Answering no gives N as the old value and Y as the new one.
        click(screen, R.id.a8_radioButton_no);
        JSONObject request = sendOtp(screen, R.id.a8_button_sendOtp);
        type(screen, R.id.a8_editText_otp, otp(request));
        submit(screen, R.id.a8_button_update, request);

        assertEquals("9", request.getString("SERVICE_ID"));
        assertEquals("N", request.getString("PRE_VALUE"));
        assertEquals("Y", request.getString("UPD_VALUE"));
    }

    /** A wrong OTP or a blank address is refused and nothing is submitted; an unknown consumer of either kind gets its alert; Go Green only once. */
    @Test
    public void wrongOtpUnknownConsumerAndSecondGoGreenAreRefused() throws Exception {
        Disconnection screen = open(R.id.a1_cardView_disconnection, Disconnection.class);
        agreeAndLookUp(screen, R.id.a7_checkBox_agreeTermsAndConditions, R.id.a7_button_agreeTermsAndConditions,
                R.id.a7_editText_caNo, "212345678", R.id.a7_button_getConsumerDetails, R.id.a7_linearLayout_sendOtp);
        JSONObject request = sendOtp(screen, R.id.a7_button_sendOtp);
        // The chosen OTP always differs from the one sent: 222222 if that was 111111, otherwise
        // 111111.
        type(screen, R.id.a7_editText_otp, otp(request).equals("111111") ? "222222" : "111111");
        click(screen, R.id.a7_checkBox_agree2);
        click(screen, R.id.a7_button_update);
        // The mismatch is reported only after the confirmation, and the request never gains
        // SUBMITTED.
        ok("Your form will now be submitted");
        waitForDialog("OTP entered does not match");
        assertFalse(request.has("SUBMITTED"));

        AddressCorrection address = open(R.id.a1_cardView_addressCorrection, AddressCorrection.class);
        lookUp(address, R.id.a4_editText_caNo, "412345678", R.id.a4_button_getConsumerDetails, R.id.a4_linearLayout_sendOtp);
        JSONObject addressRequest = sendOtp(address, R.id.a4_button_sendOtp);
        type(address, R.id.a4_editText_otp, otp(addressRequest));
        // All eight address fields are blanked, so nothing is left to send.
        for (int field : new int[]{R.id.a4_editText_address_rapdrp_building, R.id.a4_editText_address_rapdrp_street,
                R.id.a4_editText_address_rapdrp_addressLine1, R.id.a4_editText_address_rapdrp_addressLine2, R.id.a4_editText_address_rapdrp_addressLine3,
                R.id.a4_editText_address_rapdrp_district, R.id.a4_editText_address_rapdrp_city, R.id.a4_editText_address_rapdrp_pincode}) {
            type(address, field, "");
        }
        click(address, R.id.a4_button_update);
        waitForDialog("Address is blank");
        assertFalse(addressRequest.has("SUBMITTED"));

        LoadChange load = open(R.id.a1_cardView_loadChange, LoadChange.class);
        // One unknown id of each kind, reusing the same screen.
        for (String conId : new String[]{"212345679", "412345699"}) {
            type(load, R.id.a5_editText_caNo, conId);
            click(load, R.id.a5_button_getConsumerDetails);
            // Dismissed so the next wait cannot match the previous id's alert.
            waitForDialog("Consumer Not Found").dismiss();
        }

        // Marked as already opted in, so the lookup shows the already-opted layout and no OTP
        // section.
        consumer("212345678").put("GO_GREEN", "Y");
        GoGreen goGreen = open(R.id.a1_cardView_gogreen, GoGreen.class);
        agreeAndLookUp(goGreen, R.id.a6_checkBox_agreeTermsAndConditions, R.id.a6_button_agreeTermsAndConditions,
                R.id.a6_editText_caNo, "212345678", R.id.a6_button_getConsumerDetails, R.id.a6_linearLayout_goGreenAlreadyOpted);
        assertEquals(View.GONE, goGreen.findViewById(R.id.a6_linearLayout_sendOtp).getVisibility());
    }

    // --- shared steps

    private <T extends Activity> T open(int card, Class<T> screen) {
        // Cards are taps on the same launcher, so Host.next reads what that launcher started last.
        launcher.findViewById(card).performClick();
        return Host.next(launcher, screen);
    }

    private CategoryChange categoryChange(String conId) throws Exception {
        CategoryChange guidelines = open(R.id.a1_cardView_tariffChange, CategoryChange.class);
        // The launcher's tariff card opens CategoryChange with its guidelines. Proceed leads to
        // OTPVerificationActivity, which after verification finishes and starts a CategoryChange
        // holding the consumer.
        assertEquals(View.VISIBLE, guidelines.findViewById(R.id.a17_linearLayout_guidelines).getVisibility());
        click(guidelines, R.id.a17_button_proceedForOtpVerification);
        OTPVerificationActivity otpScreen = Host.next(guidelines, OTPVerificationActivity.class);
        lookUp(otpScreen, R.id.a18_editText_enterConId, conId, R.id.a18_cardView_getDetails, R.id.a18_linearLayout_sendOtp);
        JSONObject request = sendOtp(otpScreen, R.id.a18_cardView_sendOtp);
        // The request is opened by the OTP step already, so its service is checked here.
        assertEquals("11", request.getString("SERVICE_ID"));
        type(otpScreen, R.id.a18_editText_enterOtp, otp(request));
        click(otpScreen, R.id.a18_cardView_verifyOtp);
        // The verification screen closing is the signal that it has started the next screen.
        Host.waitFor("the verification", otpScreen::isFinishing);
        CategoryChange screen = Host.next(otpScreen, CategoryChange.class);
        assertEquals(conId, text(screen, R.id.a17_textView_caNo));
        return screen;
    }

    private void lookUp(Activity screen, int field, String conId, int button, int shown) throws Exception {
        type(screen, field, conId);
        click(screen, button);
        Host.waitFor("the consumer's details", () -> screen.findViewById(shown).getVisibility() == View.VISIBLE);
    }

    private void agreeAndLookUp(Activity screen, int terms, int next, int field, String conId, int button, int shown) throws Exception {
        click(screen, terms);
        click(screen, next);
        lookUp(screen, field, conId, button, shown);
    }

    /** Sends the OTP and returns the request the stand-in opened for it. */
    private JSONObject sendOtp(Activity screen, int button) throws Exception {
        // Request numbers are handed out consecutively from 5001, so the new request is at 5001
        // plus the count before. Example: with one request already open, the new one is 5002.
        int before = server.state().serviceRequests.size();
        click(screen, button);
        Host.waitFor("the OTP", () -> server.state().serviceRequests.size() > before);
        // Also waits for the send button to disappear, so the screen has dealt with the reply
        // before the OTP is typed.
        Host.waitFor("the OTP to be taken", () -> !screen.findViewById(button).isShown());
        return server.state().serviceRequests.get(String.valueOf(5001 + before));
    }

    private static String otp(JSONObject request) throws Exception {
        // The OTP is the last one the server sent for this request number.
        return Host.lastOtp(request.getString("SR_NO"));
    }

    /** Update, confirm, and wait for the request number to be shown and the request kept. */
    private void submit(Activity screen, int button, JSONObject request) throws Exception {
        click(screen, button);
        ok("Your form will now be submitted");
        // The success dialog quotes the request number, and the tests then read the fields the
        // submission recorded on the request.
        waitForDialog(request.getString("SR_NO") + ". Please save it for future reference.");
    }

    private void validateLoad(LoadChange screen, String load) {
        type(screen, R.id.a5_editText_newLoad, load);
        click(screen, R.id.a5_cardView_validateLoad);
        // Each validation raises a dialog with the current load, whose OK button has to be pressed
        // before the result shows.
        clickIn(Host.dialogWithText("Current"), R.id.d12_button_oK);
    }

    /** Answers the camera intent with a small JPEG written where the app asked. */
    private void photo(Activity screen, int card) throws Exception {
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        // The device is given a camera and an activity answering ACTION_IMAGE_CAPTURE, so the
        // app's capture intent resolves.
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        packages.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Host.forgetFileProviderRoots();
        click(screen, card);
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // The app passes the URI it wants the picture written to.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // content://<provider>/external_files/<path under the app's external files folder>
        File file = new File(screen.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data, so the app reads the picture from the file it named.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /**
     * Returns the consumer's own object inside the server's data, so put calls on it change what
     * the server answers; an absent id fails with the id as the message.
     */
    private JSONObject consumer(String conId) throws Exception {
        org.json.JSONArray consumers = server.state().data.getJSONArray("consumers");
        for (int i = 0; i < consumers.length(); i++) {
            if (consumers.getJSONObject(i).getString("CON_ID").equals(conId)) {
                return consumers.getJSONObject(i);
            }
        }
        throw new AssertionError(conId);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        // Drains the main looper so the work a click posts runs before the next step; clickIn does
        // not.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    private static void clickIn(Dialog dialog, int view) {
        assertNotNull(dialog);
        dialog.findViewById(view).performClick();
    }

    /**
     * Returns the matched dialog so callers can dismiss it or press its buttons.
     */
    private static Dialog waitForDialog(String text) throws InterruptedException {
        Host.waitFor("\"" + text + "\"", () -> Host.dialogWithText(text) != null);
        return Host.dialogWithText(text);
    }

    private static void ok(String text) throws InterruptedException {
        ((AlertDialog) waitForDialog(text)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void layOut(Activity screen) {
        // Fixed 1080 by 2200 measure and layout, the same size the launcher picture uses.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
    }
}
