/*
 * Exercises the launcher StartPage_a1 and the screens it opens. On start it shows its cards and a
 * scheme dialog, asks for permissions and compares the server's app version with its own, showing
 * an update dialog only for a newer one. Each test builds a fresh launcher through launch, after
 * setUp has reached the server the version check calls. Other tests cover the language choice,
 * which goes through AppLanguageActivity and restarts the launcher, and the call and link cards,
 * whose started intents assertStarted takes in order. The remaining test walks the contact, FAQ
 * and rebate screens. Native graphics mode lets one test draw the launcher into a real bitmap.
 */
package jalbelio.suvidha.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Arrays;

import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.Rebate_Explanation_Activity;
import stubserver.SuvidhaServer;

/** The launcher, the app language, the calls and links, the contact/FAQ/rebate screens. */
@RunWith(ApacheHttpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPage_a1Test {
    /**
     * Its appVersion entry is changed by the update tests before launch, so the launcher's version
     * check reads the new values.
     */
    private SuvidhaServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    private StartPage_a1 launch() {
        return Robolectric.buildActivity(StartPage_a1.class).setup().get();
    }

    private static boolean pmSuryaGharShown() {
        // Looks through every dialog shown so far for one that is still showing and holds the
        // scheme image.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialogue_imageView_pmSuryaGhar) != null) {
                return true;
            }
        }
        return false;
    }

    /** Leaves a picture of the launcher in target/launcher.png. */
    @Test
    public void launcherOpensWithCardsDialogPermissionsAndUpdate() throws Exception {
        // 1.1 is newer than the app, so the update dialog and its release notes appear; 1.0 in the
        // later test gives none.
        server.state().data.getJSONObject("appVersion").put("version", "1.1");
        StartPage_a1 launcher = launch();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.a1_cardView_viewBillReceiptPay).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.a1_cardView_nsc).getVisibility());
        assertTrue(pmSuryaGharShown());
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        // containsAll, because the request may ask for more than these two permissions.
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(
                Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)));

        Host.waitFor("the update dialog", () -> Host.dialogWithText("Update Available!") != null);
        assertNotNull(Host.dialogWithText("* Smart meter recharge"));
        // One version request per launch.
        assertEquals(1, Host.served("getSuvidhaAppVerDtls"));

        View screen = launcher.getWindow().getDecorView();
        // Measures and lays out the window at a fixed 1080 by 2200 so the drawing has a size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 2200);
        Bitmap picture = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Writing fails with an exception if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A reply with no release notes ("1.9::") keeps the generic update text. */
    @Test
    public void updateWithoutNotesShowsTheGenericText() throws Exception {
        // An empty notes array gives a reply with no release notes, so the generic update text is
        // expected.
        server.state().data.getJSONObject("appVersion").put("version", "1.9").put("notes", new JSONArray());
        launch();
        Host.waitFor("the update dialog", () -> Host.dialogWithText("Update Available!") != null);
        assertNotNull(Host.dialogWithText("New Version of application is available. Click 'Update'"));
    }

    @Test
    public void noUpdateDialogWhenTheAppIsCurrent() throws Exception {
        server.state().data.getJSONObject("appVersion").put("version", "1.0");
        launch();
        // The polled check cannot throw the checked exception of Host.served, so it is rethrown as
        // an AssertionError.
        Host.waitFor("the version check", () -> {
            try {
                return Host.served("getSuvidhaAppVerDtls") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // An absent dialog cannot be waited for, so the test pauses briefly and drains the main
        // looper before asserting nothing appeared.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(Host.dialogWithText("Update Available!"));
    }

    @Test
    public void screenSharingAppBlocksTheLauncher() {
        // Installing a screen-sharing app's package is what makes the launcher show its security
        // alert.
        PackageInfo anyDesk = new PackageInfo();
        anyDesk.packageName = "com.anydesk.anydeskandroid";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(anyDesk);
        launch();
        assertNotNull(Host.dialogWithText("Security Alert!!!"));
    }

    /** The choice is stored in SQLite and the launcher comes back in that language. */
    @Test
    public void languageChangeIsStoredAndApplied() {
        StartPage_a1 launcher = launch();
        // The label starts in Hindi, before any choice is stored.
        assertEquals("ऐप की भाषा", appLanguageLabel(launcher));
        StartPage_a1 english = choose(launcher, R.id.a16_cardView_language_english);
        assertEquals("en", new Myhelper(english).getAppLanguagePreference());
        assertEquals("App language", appLanguageLabel(english));
        StartPage_a1 hindi = choose(english, R.id.a16_cardView_language_hindi);
        assertEquals("hi", new Myhelper(hindi).getAppLanguagePreference());
        assertEquals("ऐप की भाषा", appLanguageLabel(hindi));
    }

    private static StartPage_a1 choose(StartPage_a1 launcher, int language) {
        // The language label opens the chooser, and picking a language starts a new launcher,
        // which is returned.
        launcher.findViewById(R.id.a1_textView_appLanguage).performClick();
        AppLanguageActivity choice = Host.next(launcher, AppLanguageActivity.class);
        choice.findViewById(language).performClick();
        return Host.next(choice, StartPage_a1.class);
    }

    private static String appLanguageLabel(StartPage_a1 launcher) {
        return ((TextView) launcher.findViewById(R.id.a1_textView_appLanguage)).getText().toString();
    }

    /** The dialer (after CALL_PHONE is granted), WhatsApp and the two web pages. */
    @Test
    public void callsAndLinksStartTheirApps() {
        StartPage_a1 launcher = launch();
        launcher.findViewById(R.id.a1_cardView_call1912).performClick();
        // Without CALL_PHONE the first tap only asks for the permission and starts nothing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Dropped so that the next started activity read is the one from the second tap.
        shadowOf(launcher).clearNextStartedActivities();
        launcher.findViewById(R.id.a1_cardView_call1912).performClick();
        // Each assertStarted takes the next started activity, so the checks must follow the order
        // of the taps.
        assertStarted(launcher, Intent.ACTION_CALL, "tel:1912");
        launcher.findViewById(R.id.a1_cardView_billOnMissedCall).performClick();
        assertStarted(launcher, Intent.ACTION_CALL, "tel:+919000000002");

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The messaging card opens its link only once that app's package is installed.
        shadowOf(launcher.getPackageManager()).installPackage(whatsApp);
        launcher.findViewById(R.id.a1_cardView_whatsapp).performClick();
        assertStarted(launcher, Intent.ACTION_VIEW, "http://api.whatsapp.com/send?phone=+919000000001");
        launcher.findViewById(R.id.a1_cardView_consumerGrievances).performClick();
        assertStarted(launcher, Intent.ACTION_VIEW, launcher.getString(R.string.consumerGrievancesUrl));
        launcher.findViewById(R.id.a1_cardView_applyNewConnectionSolarRooftop).performClick();
        assertStarted(launcher, Intent.ACTION_VIEW, launcher.getString(R.string.solarRooftopApplicationUrl_New));
    }

    private static void assertStarted(android.app.Activity from, String action, String uri) {
        // Takes and removes the oldest activity started from this activity that has not yet been
        // read.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** Contact, FAQ (its answers unfold) and the rebate explanation. */
    @Test
    public void contactFaqAndRebateScreensOpen() {
        StartPage_a1 launcher = launch();
        launcher.findViewById(R.id.a1_textView_contactUs).performClick();
        // The launcher is still usable afterwards, so its HomePage card is tapped next.
        Host.next(launcher, ContactActivity.class);

        launcher.findViewById(R.id.a1_cardView_viewBillReceiptPay).performClick();
        HomePage home = Host.next(launcher, HomePage.class);
        home.findViewById(R.id.start_cardView_faqs).performClick();
        FrequentlyAskedQuestions faq = Host.next(home, FrequentlyAskedQuestions.class);
        faq.findViewById(R.id.faq_q1).performClick();
        // Tapping a question unfolds its answer.
        assertEquals(View.VISIBLE, faq.findViewById(R.id.faq_layout_ans1).getVisibility());
        faq.findViewById(R.id.faq_rebate_related_info).performClick();
        Host.next(faq, Rebate_Explanation_Activity.class);
    }
}
