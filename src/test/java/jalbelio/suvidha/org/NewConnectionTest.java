/*
 * Drives the three new service connection flows end to end under Robolectric against the stub
 * server. Each test starts at StartPage_a1, moves between activities through Host.next, taps and
 * types on the forms, and then reads the server's state to check what the app actually sent. setUp
 * resets that state before every test, so application() can treat the newest application key as
 * the one the test created. Taps wait until no progress dialog shows, because the app's tasks run
 * on real threads. Spinners are picked in the order district, block, panchayat and village,
 * because the later lists only fill after the earlier picks.
 */
package jalbelio.suvidha.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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

import jalbelio.suvidha.org.nsc.AgricultureNewConnection_a25;
import jalbelio.suvidha.org.nsc.NSCApplicationGuidelinesActivity;
import jalbelio.suvidha.org.nsc.NewConnection;
import jalbelio.suvidha.org.nsc.NewConnectionEntryForm_a2;
import jalbelio.suvidha.org.nsc.NewConnectionEntryForm_a20;
import jalbelio.suvidha.org.nsc.NewConnectionFormFilled_a21;
import stubserver.SuvidhaServer;

/** The new service connection menu and its three application forms. */
@RunWith(ApacheHttpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewConnectionTest {
    /**
     * Set by setUp for each test; application() reads the server's stored data through it.
     */
    private SuvidhaServer server;

    @Before
    public void setUp() throws Exception {
        // Resetting to the data file means each test sees the same applications, plus only the one
        // its own flow creates.
        server = Host.server();
    }

    private NewConnection menu() {
        // setup() takes the launcher through create, start and resume, so its views exist and can
        // be clicked.
        StartPage_a1 launcher = Robolectric.buildActivity(StartPage_a1.class).setup().get();
        launcher.findViewById(R.id.a1_cardView_nsc).performClick();
        // Host.next fails unless the tap started NewConnection, then builds that activity from the
        // started intent.
        return Host.next(launcher, NewConnection.class);
    }

    /** The application the test made: the stand-in's newest (the data file's own are numbered below). */
    private JSONObject application() throws Exception {
        // The server's stored record is read, not the app's screens, so the assertions check what
        // actually arrived.
        JSONObject applications = server.state().data.getJSONObject("nsc").getJSONObject("applications");
        String newest = "";
        for (java.util.Iterator<String> keys = applications.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Keys are compared as strings, character by character, and the greatest one in that
            // ordering is kept.
            newest = key.compareTo(newest) > 0 ? key : newest;
        }
        // Tests read REQUEST_NO, STATUS, applicant and documents from the returned record.
        return applications.getJSONObject(newest);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view once no progress dialog blocks the screen. */
    private static void click(Activity activity, int id) throws Exception {
        // A ProgressDialog still showing means an earlier task is unfinished, and a tap then could
        // act before its data is loaded.
        Host.waitFor("the app to be ready", Host::ready);
        // performClick runs the listener at once on the test thread; any background work it starts
        // is awaited by the next wait.
        activity.findViewById(id).performClick();
    }

    /** The view, in the last shown dialog that holds it. */
    private static View dialogView(int id) throws Exception {
        // A one-slot array lets the lambda store its result, since locals it captures must be
        // effectively final.
        View[] found = new View[1];
        Host.waitFor("a dialog with " + id, () -> {
            // All shown dialogs are scanned and later matches overwrite earlier ones, so the last
            // shown dialog holding the id wins.
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog.findViewById(id);
                }
            }
            // Returning false keeps Host.waitFor idling the looper and polling until a match
            // appears or 30 seconds pass.
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitVisible(Activity activity, int id) throws Exception {
        // The resource entry name only labels the timeout message; GONE and INVISIBLE both keep
        // the wait going.
        Host.waitFor("view " + activity.getResources().getResourceEntryName(id),
                () -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Taps the tariff row of the list the form shows. */
    private static void chooseTariff(Activity activity, int listId, String tariffId) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Waiting for at least one item keeps the list from being laid out before the tariffs have
        // arrived.
        Host.waitFor("tariffs", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 1080 by 2000 pixels makes the RecyclerView bind rows as
        // children; rows outside that area are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The tariff id must match the row's text exactly, unlike the containment test in
            // Host.dialogWithText.
            if (((TextView) row.findViewById(R.id.r1_textView_tariffId)).getText().toString().equals(tariffId)) {
                row.performClick();
                return;
            }
        }
        // Reached when no laid-out row shows the id, including when the wanted row lies beyond the
        // laid-out area.
        throw new AssertionError("No tariff " + tariffId);
    }

    /**
     * Only four address fields get fixed values and the rest stay empty, which gives the stored
     * form "14$Canal Road$$$$Patna$801505".
     */
    private static void fillAddress(Activity form, int building, int street, int city, int pincode) {
        type(form, building, "14");
        type(form, street, "Canal Road");
        type(form, city, "Patna");
        type(form, pincode, "801505");
    }

    /** The requirements dialog (later, then now) opens the photo form; the guidelines the other. */
    @Test
    public void menuRequirementsAndGuidelinesOpenTheForms() throws Exception {
        NewConnection menu = menu();
        click(menu, R.id.a13_cardView_nsc);
        // dialogView waits for the requirements dialog, so no separate wait for it is needed.
        View later = dialogView(R.id.d5_button_apply_later);
        later.performClick();
        // isShown being false shows that "later" closed the dialog instead of leaving it open.
        assertFalse(later.isShown());
        // The card is tapped again because the first dialog is gone; this time "now" must start
        // the photo form.
        click(menu, R.id.a13_cardView_nsc);
        dialogView(R.id.d5_button_apply_now).performClick();
        Host.next(menu, NewConnectionEntryForm_a2.class);

        click(menu, R.id.a13_cardView_nsc2);
        NSCApplicationGuidelinesActivity guidelines = Host.next(menu, NSCApplicationGuidelinesActivity.class);
        click(guidelines, R.id.a19_cardView_proceed);
        Host.next(guidelines, NewConnectionEntryForm_a20.class);
        // The guidelines page finishes once it hands over, so going back from the form skips it.
        assertTrue(guidelines.isFinishing());
    }

    /** NewConnectionEntryForm_a20 from the menu, its OTP sent for Patna and the mobile. */
    private NewConnectionEntryForm_a20 applicationForm() throws Exception {
        NewConnection menu = menu();
        click(menu, R.id.a13_cardView_nsc2);
        NSCApplicationGuidelinesActivity guidelines = Host.next(menu, NSCApplicationGuidelinesActivity.class);
        click(guidelines, R.id.a19_cardView_proceed);
        NewConnectionEntryForm_a20 form = Host.next(guidelines, NewConnectionEntryForm_a20.class);
        // Host.pick waits until "Patna" is listed and no progress dialog shows before it selects.
        Host.pick(form, R.id.a20_spinner_selectDistrict, "Patna");
        // A count above 1 means more than the first entry; Host.pick never selects position 0.
        Host.waitFor("blocks", () -> ((Spinner) form.findViewById(R.id.a20_spinner_selectBlock)).getCount() > 1);
        type(form, R.id.a20_editText_enterMobileNo, "9876501234");
        // Sending the OTP is what creates the application on the server, so application() is only
        // usable after this.
        click(form, R.id.a20_cardView_sendOtp);
        waitVisible(form, R.id.a20_linearLayout_verifyOtp);
        return form;
    }

    private void verify(NewConnectionEntryForm_a20 form) throws Exception {
        // The OTP is looked up in the server log by the newest application's request number, so it
        // must follow applicationForm in the same test.
        type(form, R.id.a20_editText_enterOtp, Host.lastOtp(application().getString("REQUEST_NO")));
        click(form, R.id.a20_cardView_verifyOtp);
        // The area step appearing is the sign that the OTP was accepted.
        waitVisible(form, R.id.a20_linearLayout_selectAreas);
    }

    /** With a wrong OTP refused on the way, and an address line given, then cleared. */
    @Test
    public void applicationFormIsSubmittedForARequestNumber() throws Exception {
        NewConnectionEntryForm_a20 form = applicationForm();
        // Read once here, so the summary, the success page and the server record are all compared
        // with the same request number.
        String requestNo = application().getString("REQUEST_NO");

        type(form, R.id.a20_editText_enterOtp, "000000");
        click(form, R.id.a20_cardView_verifyOtp);
        // The refusal comes back as a dialog, and its text is awaited rather than checked once.
        Host.waitFor("the refusal", () -> Host.dialogWithText("OTP entered does not match") != null);
        // A refused OTP must leave the next step hidden.
        assertEquals(View.GONE, form.findViewById(R.id.a20_linearLayout_selectAreas).getVisibility());
        verify(form);

        Host.pick(form, R.id.a20_spinner_selectBlock, "Phulwari");
        Host.pick(form, R.id.a20_spinner_selectPanchayat, "Kurkuri");
        Host.pick(form, R.id.a20_spinner_selectVillage, "Kurkuri");
        click(form, R.id.a20_cardView_next_selectAreas);
        Host.pick(form, R.id.a20_spinner_selectDivision, "Danapur");
        Host.pick(form, R.id.a20_spinner_selectSubDivision, "Phulwari");
        Host.pick(form, R.id.a20_spinner_selectSection, "Phulwari East");
        click(form, R.id.a20_cardView_next_selectOffice);
        waitVisible(form, R.id.a20_linearLayout_selectConnectionType);
        // the form so far, before a type is chosen; Industrial, then back to the types
        click(form, R.id.a20_button_viewForm_connectionType);
        Host.next(form, NewConnectionFormFilled_a21.class);
        click(form, R.id.a20_cardView_selectConnectionType_industrial);
        // Back after choosing Industrial must return to the type step, not close the activity, as
        // the next two asserts check.
        form.onBackPressed();
        assertEquals(View.VISIBLE, form.findViewById(R.id.a20_linearLayout_selectConnectionType).getVisibility());
        assertFalse(form.isFinishing());

        click(form, R.id.a20_cardView_selectConnectionType_domestic);
        chooseTariff(form, R.id.a20_recyclerView_PhaseAndLoadRange, "DS-I");
        type(form, R.id.a20_editText_enterLoad, "3");
        click(form, R.id.a20_cardView_next_enterLoad);
        type(form, R.id.a20_editText_applicantName, "Sita Devi");
        type(form, R.id.a20_editText_fatherHusbandName, "Mohan Prasad");
        Host.pick(form, R.id.a20_spinner_selectGender, "Female");
        click(form, R.id.a20_cardView_next_enterName);
        fillAddress(form, R.id.a20_editText_buildingNo_installationAddress, R.id.a20_editText_street_installationAddress,
                R.id.a20_editText_city_installationAddress, R.id.a20_editText_pincode_installationAddress);
        // The address line is given, the step is passed, back is pressed and the line is cleared;
        // the stored InstallationAddress later has empty slots, so the resubmitted, cleared value
        // is the one kept.
        type(form, R.id.a20_editText_addressLine1_installationAddress, "Near the canal");
        click(form, R.id.a20_cardView_next_enterInstallationAddress);
        form.onBackPressed();
        type(form, R.id.a20_editText_addressLine1_installationAddress, "");
        click(form, R.id.a20_cardView_next_enterInstallationAddress);
        waitVisible(form, R.id.a20_linearLayout_finalizeApplication);

        click(form, R.id.a20_cardView_viewForm_finalizeApplication);
        NewConnectionFormFilled_a21 filled = Host.next(form, NewConnectionFormFilled_a21.class);
        assertEquals(requestNo, ((TextView) filled.findViewById(R.id.a21_textView_requestNo)).getText().toString());
        assertEquals("Phulwari East", ((TextView) filled.findViewById(R.id.a21_textView_section)).getText().toString());
        // The load of "3" typed earlier comes back on the summary with the unit appended, as
        // "3KW".
        assertEquals("3KW", ((TextView) filled.findViewById(R.id.a21_textView_load)).getText().toString());

        click(form, R.id.a20_cardView_submitBasicDetails);
        // The submit tap opens a d2 confirmation dialog; only its submit sends the details.
        dialogView(R.id.d2_button_submit).performClick();
        waitVisible(form, R.id.a20_linearLayout_submissionSuccess);
        assertEquals(requestNo, ((TextView) form.findViewById(R.id.a20_textView_requestNo)).getText().toString());
        JSONObject applicant = application().getJSONObject("applicant");
        assertEquals("Sita Devi", applicant.getString("Name"));
        // The gender picked as "Female" is stored as "F".
        assertEquals("F", applicant.getString("Gender"));
        assertEquals("DS-I", applicant.getString("TariffId"));
        assertEquals("1111", applicant.getString("SectionId"));
        assertEquals("R", applicant.getString("RuralUrban"));
        assertEquals("14$Canal Road$$$$Patna$801505", applicant.getString("InstallationAddress"));
        // Submitting the basic details alone leaves the status INCOMPLETE.
        assertEquals("INCOMPLETE", application().getString("STATUS"));
    }

    /** A panchayat the form puts back (its new one can't be fetched offline) keeps its villages. */
    @Test
    public void panchayatPutBackKeepsItsVillages() throws Exception {
        NewConnectionEntryForm_a20 form = applicationForm();
        verify(form);
        Host.pick(form, R.id.a20_spinner_selectBlock, "Phulwari");
        Host.pick(form, R.id.a20_spinner_selectPanchayat, "Kurkuri");
        Spinner villages = form.findViewById(R.id.a20_spinner_selectVillage);
        // Parsa being listed shows that Kurkuri's villages have loaded before connectivity is cut.
        Host.waitFor("villages", () -> Host.position(villages, "Parsa") > 0);

        // With no active network the app sees no connection, so it cannot fetch the villages for
        // the new panchayat.
        shadowOf(form.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Host.pick(form, R.id.a20_spinner_selectPanchayat, "Khagaul");
        // The spinner is put back to Kurkuri instead of keeping the panchayat whose data could not
        // be loaded.
        assertEquals("Kurkuri", ((Spinner) form.findViewById(R.id.a20_spinner_selectPanchayat)).getSelectedItem());
        // The earlier village list survives the failed change.
        assertTrue(Host.position(villages, "Parsa") > 0);
    }

    /** The engineer's wrong password refused first. */
    @Test
    public void agricultureApplicationByTheEngineerIsSubmitted() throws Exception {
        NewConnection menu = menu();
        click(menu, R.id.a13_cardView_nscagriculture);
        AgricultureNewConnection_a25 form = Host.next(menu, AgricultureNewConnection_a25.class);
        click(form, R.id.a25_cardView_guidelinesProceed);
        type(form, R.id.a25_editText_username, "jee.phulwari");
        // A wrong password goes first, and its refusal dialog is awaited before the right one is
        // typed.
        type(form, R.id.a25_editText_password, "Jee@1112");
        click(form, R.id.a25_cardView_login);
        Host.waitFor("the refusal", () -> Host.dialogWithText("Username or Password is wrong") != null);
        type(form, R.id.a25_editText_password, "Jee@1111");
        click(form, R.id.a25_cardView_login);
        waitVisible(form, R.id.a25_linearLayout_selectAreas);

        Host.pick(form, R.id.a25_spinner_selectDistrict, "Patna");
        Host.pick(form, R.id.a25_spinner_selectBlock, "Phulwari");
        Host.pick(form, R.id.a25_spinner_selectPanchayat, "Kurkuri");
        Host.pick(form, R.id.a25_spinner_selectVillage, "Kurkuri");
        click(form, R.id.a25_cardView_next_selectAreas);
        Host.pick(form, R.id.a25_spinner_selectDivision, "Danapur");
        Host.pick(form, R.id.a25_spinner_selectSubDivision, "Phulwari");
        Host.pick(form, R.id.a25_spinner_selectSection, "Phulwari East");
        click(form, R.id.a25_cardView_next_selectOffice);
        type(form, R.id.a25_editText_enterMobileNo, "9876505678");
        click(form, R.id.a25_cardView_sendOtp);
        waitVisible(form, R.id.a25_linearLayout_verifyOtp);
        // Read only after the verify layout shows, since sending the OTP is what creates the
        // application.
        String requestNo = application().getString("REQUEST_NO");
        type(form, R.id.a25_editText_enterOtp, Host.lastOtp(requestNo));
        click(form, R.id.a25_cardView_verifyOtp);

        chooseTariff(form, R.id.a25_recyclerView_PhaseAndLoadRange, "IAS-I");
        type(form, R.id.a25_editText_enterLoad, "5");
        click(form, R.id.a25_cardView_next_enterLoad);
        type(form, R.id.a25_editText_farmerId, "BR228101001");
        click(form, R.id.a25_cardView_validateFarmerId);
        // Confirming the farmer id dialog fills the applicant fields from the server's record for
        // that id.
        dialogView(R.id.d18_button_submit).performClick();
        assertEquals("Ram Prasad", ((EditText) form.findViewById(R.id.a25_editText_applicantName)).getText().toString());
        Host.pick(form, R.id.a25_spinner_selectGender, "Male");
        Host.pick(form, R.id.a25_spinner_selectModeOfApplication, "Camp");
        Host.pick(form, R.id.a25_spinner_selectNewConnectionPurpose, "Irrigation");
        type(form, R.id.a25_editText_khataNo, "12");
        type(form, R.id.a25_editText_khesraNo, "345");
        click(form, R.id.a25_cardView_next_enterName);
        fillAddress(form, R.id.a25_editText_buildingNo_installationAddress, R.id.a25_editText_street_installationAddress,
                R.id.a25_editText_city_installationAddress, R.id.a25_editText_pincode_installationAddress);
        click(form, R.id.a25_cardView_next_enterInstallationAddress);
        click(form, R.id.a25_cardView_submitBasicDetails);
        dialogView(R.id.d2_button_submit).performClick();

        waitVisible(form, R.id.a25_linearLayout_submissionSuccess);
        assertEquals(requestNo, ((TextView) form.findViewById(R.id.a25_textView_requestNo)).getText().toString());
        JSONObject applicant = application().getJSONObject("applicant");
        assertEquals("BR228101001", applicant.getString("FarmerId"));
        // This name comes from that farmer record; the test never types it.
        assertEquals("Shiv Prasad", applicant.getString("Father_husbandName"));
        assertEquals("IAS-I", applicant.getString("TariffId"));
        assertEquals("5", applicant.getString("Load"));
        assertEquals("Irrigation", applicant.getString("NscPurpose"));
        // The engineer's login name ends up stored in DescriptionOfFirm.
        assertEquals("jee.phulwari", applicant.getString("DescriptionOfFirm"));
    }

    /** Answers the camera the form started with a small JPEG in the file it asked for. */
    private static void photograph(Activity form) throws Exception {
        // Takes and consumes the form's last started-for-result intent, so the form must have just
        // started the camera.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The FileProvider's "external" path (res/xml/file_paths.xml) is the external storage root
        Uri uri = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The substring drops the provider's "/external/" prefix, for example "/external/a/b.jpg"
        // becomes "a/b.jpg" under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            // A small blank 80 by 60 JPEG at quality 90 gives the app a real image file to read
            // and upload.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the app has to read the picture from the file it
        // named in EXTRA_OUTPUT.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Basic details, the six photos uploaded one by one, final submission. */
    @Test
    public void photoApplicationIsUploadedAndSubmitted() throws Exception {
        NewConnection menu = menu();
        click(menu, R.id.a13_cardView_nsc);
        dialogView(R.id.d5_button_apply_now).performClick();
        NewConnectionEntryForm_a2 form = Host.next(menu, NewConnectionEntryForm_a2.class);
        Host.pick(form, R.id.a2_spinner_selectDist1, "Patna");
        Host.waitFor("blocks", () -> ((Spinner) form.findViewById(R.id.a2_spinner_block)).getCount() > 1);
        type(form, R.id.a2_editText_mobNo, "9876509876");
        click(form, R.id.a2_cardView_sendOtp);
        waitVisible(form, R.id.a2_linearLayout_detailsFill);
        String requestNo = application().getString("REQUEST_NO");

        // In this form the OTP is typed on the details page and sent with the rest, with no
        // separate verify step.
        type(form, R.id.a2_editText_otp, Host.lastOtp(requestNo));
        Host.pick(form, R.id.a2_spinner_conn_type, "Domestic");
        type(form, R.id.a2_editText_name, "Sita Devi");
        type(form, R.id.a2_editText_father_name, "Mohan Prasad");
        fillAddress(form, R.id.a2_editText_houseNo, R.id.a2_editText_street, R.id.a2_editText_city, R.id.a2_editText_pincode);
        Host.pick(form, R.id.a2_spinner_block, "Phulwari");
        Host.pick(form, R.id.a2_spinner_panchayat, "Kurkuri");
        Host.pick(form, R.id.a2_spinner_village, "Kurkuri");
        Host.pick(form, R.id.a2_spinner_division, "Danapur");
        Host.pick(form, R.id.a2_spinner_subDivision, "Phulwari");
        Host.pick(form, R.id.a2_spinner_section, "Phulwari East");
        type(form, R.id.a2_editText_load, "2");
        click(form, R.id.a2_textView_1Phase);
        // The KW unit picked here is what the server later stores as LoadUnit.
        click(form, R.id.a2_textView_loadUnit_kw);
        Host.pick(form, R.id.a2_spinner_idProof, "Voter ID card");
        Host.pick(form, R.id.a2_spinner_addressProof, "Ration card");
        ((CheckBox) form.findViewById(R.id.a2_checkBox_agreeBasicDetailsConditions)).setChecked(true);
        click(form, R.id.a2_button_next);
        dialogView(R.id.d2_button_submit).performClick();
        // After the confirmation, the documents dialog leads on to the photo step.
        dialogView(R.id.d7_button_documentsUpload).performClick();

        ShadowPackageManager packages = shadowOf(form.getPackageManager());
        // Reports a camera and registers an activity with an ACTION_IMAGE_CAPTURE filter, so the
        // capture intent can resolve under Robolectric.
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity intents only match filters that include CATEGORY_DEFAULT.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
        // Each row holds the take-photo card, the submit card and the status text of one document.
        int[][] photos = {
                {R.id.a2_cardView_takePhoto1, R.id.a2_cardView_submitApplicantPhoto, R.id.a2_textView_uploadStatusApplicantPhoto},
                {R.id.a2_cardView_takePhoto2, R.id.a2_cardView_submitOwnershipPhoto1, R.id.a2_textView_uploadStatusOwnershipProof1},
                {R.id.a2_cardView_takePhoto3, R.id.a2_cardView_submitOwnershipPhoto2, R.id.a2_textView_uploadStatusOwnershipProof2},
                {R.id.a2_cardView_takePhoto4, R.id.a2_cardView_idProofPhoto, R.id.a2_textView_uploadStatusIdProof},
                {R.id.a2_cardView_takePhoto5, R.id.a2_cardView_addressProofPhoto1, R.id.a2_textView_uploadStatusAddressProof1},
                {R.id.a2_cardView_takePhoto6, R.id.a2_cardView_addressProofPhoto2, R.id.a2_textView_uploadStatusAddressProof2}};
        // Each photo is taken, submitted, confirmed in the d1 dialog and awaited as "Upload
        // Complete" before the next one starts, so no two uploads overlap.
        for (int[] photo : photos) {
            click(form, photo[0]);
            photograph(form);
            click(form, photo[1]);
            dialogView(R.id.d1_button_submit).performClick();
            TextView status = form.findViewById(photo[2]);
            Host.waitFor("the upload", () -> status.getText().toString().equals("Upload Complete"));
        }
        // The d9 dialog follows the sixth upload and sends the final submission.
        View submit = dialogView(R.id.d9_button_submit);
        submit.performClick();
        assertFalse(submit.isShown());
        View done = dialogView(R.id.d8_button_documentsUpload);
        done.performClick();
        assertFalse(done.isShown());
        // The done dialog closes the form itself.
        assertTrue(form.isFinishing());

        JSONObject documents = application().getJSONObject("documents");
        // Final submission moves the status to "AS", unlike the INCOMPLETE left by the
        // basic-details-only flow.
        assertEquals("AS", application().getString("STATUS"));
        // These DocIds are the ones recorded for the two proof types picked earlier.
        assertEquals("2", documents.getJSONObject("ID_PROOF").getString("DocId"));
        assertEquals("6", documents.getJSONObject("ADD_PROOF").getString("DocId"));
        // BACK exists for the proofs that took a second photo, the ownership and address proofs.
        assertTrue(documents.getJSONObject("OWNER_PROOF").has("BACK") && documents.getJSONObject("ADD_PROOF").has("BACK"));
        // The postal address is joined with "$" separators, the same way as the installation
        // address in the other flow.
        assertEquals("14$Canal Road$$$$Patna$801505", application().getJSONObject("applicant").getString("Address"));
        assertEquals("KW", application().getJSONObject("applicant").getString("LoadUnit"));
    }
}
