/*
 * Drives the security deposit refund screens through Robolectric against SuvidhaServer, whose
 * securityDeposit settings each test edits before opening the first screen. The path is the
 * launcher card, then the guidelines, then the main screen (open and proceed). On that screen,
 * lookUp and verified take a consumer through lookup, OTP sending and OTP entry until the deposits
 * show. picker then opens the appointment date picker, and weekdayAfter, disabled and format build
 * the dates the tests plant and check. The tests end by reading the dialogs the app shows and the
 * service requests the server recorded.
 */
package jalbelio.suvidha.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import jalbelio.suvidha.org.securityDeposit.SecurityDepositMainActivity;
import jalbelio.suvidha.org.securityDeposit.SecurityRefundGuidelines;
import stubserver.SuvidhaServer;

/** The security deposit refund, from the deposits to the appointment and its request number. */
@RunWith(ApacheHttpRunner.class)
public class SecurityDepositTest {
    private SuvidhaServer server;
    /**
     * The server's securityDeposit section; holidays, claims and bookingWindow are added to it in
     * place before a screen opens, so the app's next requests see them.
     */
    private JSONObject settings;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        settings = server.state().data.getJSONObject("securityDeposit");
    }

    /**
     * Taps Proceed on the guidelines and returns the main screen that starts; it is reused when
     * the app returns to the guidelines after a booking.
     */
    private static SecurityDepositMainActivity proceed(SecurityRefundGuidelines guidelines) {
        guidelines.findViewById(R.id.button_proceed).performClick();
        return Host.next(guidelines, SecurityDepositMainActivity.class);
    }

    private static SecurityDepositMainActivity open() {
        StartPage_a1 launcher = Robolectric.buildActivity(StartPage_a1.class).setup().get();
        // Runs the launcher's start-up work queued on the main looper, then forgets anything it
        // started, so Host.next finds only the activity the card click starts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).clearNextStartedActivities();
        launcher.findViewById(R.id.a1_cardView_refundSecurityDeposit).performClick();
        return proceed(Host.next(launcher, SecurityRefundGuidelines.class));
    }

    /**
     * Only types the id and taps the button; callers wait for the result themselves, because it
     * differs (OTP button, refusal dialog or booked-date dialog).
     */
    private static void lookUp(SecurityDepositMainActivity screen, String conId) {
        ((EditText) screen.findViewById(R.id.editText_caNo)).setText(conId);
        screen.findViewById(R.id.button_getConsumerDetails).performClick();
    }

    /** Looks the consumer up, has the OTP sent and enters it; the deposits then show. */
    private void verified(SecurityDepositMainActivity screen, String conId) throws Exception {
        lookUp(screen, conId);
        View sendOtp = screen.findViewById(R.id.linearLayoutSentOtp);
        Host.waitFor("the OTP button", () -> sendOtp.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.button_sendOtpMisc).performClick();
        Host.waitFor("the OTP", () -> screen.findViewById(R.id.linearLayout_verifyOtp).getVisibility() == View.VISIBLE);
        // Sending the OTP opens a service request, and this takes the first key, so it relies on
        // that being the only request the server holds at this point.
        String requestNo = server.state().serviceRequests.keySet().iterator().next();
        ((EditText) screen.findViewById(R.id.editText_otp)).setText(Host.lastOtp(requestNo));
        screen.findViewById(R.id.button_verifyOtp).performClick();
        Host.waitFor("the deposits", () -> screen.findViewById(R.id.linearLayout_securityDetails).getVisibility() == View.VISIBLE);
    }

    private static DatePickerDialog picker(SecurityDepositMainActivity screen) throws Exception {
        screen.findViewById(R.id.button_selectAppointmentDate).performClick();
        // The picker appears only after the click has been handled, so the test polls for the
        // fragment under the tag the screen shows it with.
        Host.waitFor("the date picker", () -> screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        return (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
    }

    /** The next day after the given one that is not a Sunday. */
    private static LocalDate weekdayAfter(LocalDate day) {
        // Example: from a Saturday, the next day is Sunday, so Monday is returned; the result is
        // always one or two days on.
        LocalDate next = day.plusDays(1);
        return next.getDayOfWeek() == DayOfWeek.SUNDAY ? next.plusDays(1) : next;
    }

    private static boolean disabled(DatePickerDialog picker, LocalDate day) {
        // The picker takes 0-based months like Calendar, so 10 March becomes (year, 2, 10); true
        // means the day cannot be picked.
        return picker.isOutOfRange(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    private static String format(LocalDate day, String pattern) {
        return day.format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Deposits, OTP, a date among the free ones (holidays, full days and Sundays disabled), the
     * request number and office; the booked date shows when the consumer comes back.
     */
    @Test
    public void refundAppointmentBookedForARequestNo() throws Exception {
        // Three distinct working days after tomorrow, each skipping Sunday. For a Thursday:
        // holiday Saturday, full Monday, free Tuesday. All fall within seven days, inside the
        // window checked below.
        LocalDate holiday = weekdayAfter(LocalDate.now().plusDays(1));
        LocalDate full = weekdayAfter(holiday);
        LocalDate free = weekdayAfter(full);
        // DayOfWeek runs from Monday as 1 to Sunday as 7, so this is the next Sunday strictly
        // after today: on Monday 7 - 1 = 6 days on, and on Sunday 7 % 7 = 0 gives 7 days on.
        LocalDate sunday = LocalDate.now().plusDays(7 - LocalDate.now().getDayOfWeek().getValue() % 7);
        // Holidays are written as dd/MM/yyyy and claim dates as dd-MM-yyyy; each list keeps its
        // own format.
        settings.getJSONArray("holidays").put(format(holiday, "dd/MM/yyyy"));
        // Two other consumers' claims on the same date are what the picker has to show as a full
        // day.
        settings.getJSONArray("claims").put(new JSONObject().put("CON_ID", "212345678").put("SR_NO", "4901")
                .put("APPOINTMENT_DATE", format(full, "dd-MM-yyyy"))).put(new JSONObject().put("CON_ID", "298765432")
                .put("SR_NO", "4902").put("APPOINTMENT_DATE", format(full, "dd-MM-yyyy")));

        SecurityDepositMainActivity screen = open();
        verified(screen, "1234567890");
        assertEquals("1650.0", ((TextView) screen.findViewById(R.id.textView_totalSecurityAmount)).getText().toString());
        DatePickerDialog picker = picker(screen);
        // The window runs from tomorrow to 15 days ahead; only the day of the year is compared.
        assertEquals(LocalDate.now().plusDays(1).getDayOfYear(), picker.getMinDate().get(Calendar.DAY_OF_YEAR));
        assertEquals(LocalDate.now().plusDays(15).getDayOfYear(), picker.getMaxDate().get(Calendar.DAY_OF_YEAR));
        assertTrue(disabled(picker, holiday) && disabled(picker, full) && disabled(picker, sunday));
        assertFalse(disabled(picker, free));
        // Calls the screen's listener directly, as the picker would when the free day is tapped.
        screen.onDateSet(picker, free.getYear(), free.getMonthValue() - 1, free.getDayOfMonth());
        screen.findViewById(R.id.sd_button_bookAppointment).performClick();
        // Confirms the booking in the alert the button raises.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The booking is recorded on the request opened when the OTP was sent, the first and only
        // one, hence 5001.
        Host.waitFor("the request no", () -> Host.dialogWithText("Service Request No : 5001") != null);
        assertNotNull(Host.dialogWithText("Kindly visit ELECTRIC SUPPLY Gaya Town:Gaya Town North"));
        JSONObject request = server.state().serviceRequests.get("5001");
        assertEquals("29", request.getString("SERVICE_ID"));
        assertEquals(format(free, "dd-MM-yyyy"), request.getString("UPD_VALUE"));

        Host.dialogWithText("Service Request No").findViewById(R.id.d_button_close).performClick();
        // Closing the request dialog takes the app back to the guidelines; the same consumer's
        // lookup then meets the stored claim.
        SecurityDepositMainActivity again = proceed(Host.next(screen, SecurityRefundGuidelines.class));
        lookUp(again, "1234567890");
        // The booked date comes back as dd/MM/yyyy, while the request stored it as dd-MM-yyyy.
        Host.waitFor("the booked date", () -> Host.dialogWithText("Appointment on : " + format(free, "dd/MM/yyyy")) != null);
    }

    /** A consumer without a smart meter, and one whose claim stands (its date passed), are refused. */
    @Test
    public void notSmartOrAlreadyClaimedRefused() throws Exception {
        SecurityDepositMainActivity screen = open();
        // 212345678 is refused at lookup, before any OTP, so no request is opened.
        lookUp(screen, "212345678");
        Host.waitFor("the refusal", () -> Host.dialogWithText("only for smart meter consumers") != null);
        Host.dialogWithText("only for smart meter consumers").dismiss();

        // The claim is added only now, with a date three days past, so it is the second lookup
        // that meets it.
        settings.getJSONArray("claims").put(new JSONObject().put("CON_ID", "1234567890").put("SR_NO", "4711")
                .put("APPOINTMENT_DATE", format(LocalDate.now().minusDays(3), "dd-MM-yyyy")));
        lookUp(screen, "1234567890");
        Host.waitFor("the OTP button", () -> screen.findViewById(R.id.linearLayoutSentOtp).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.button_sendOtpMisc).performClick();
        // The duplicate is caught when the OTP is asked for, and the empty request map shows no
        // request was opened for it.
        Host.waitFor("the duplicate", () -> Host.dialogWithText("has already been registered and is under process") != null);
        assertTrue(server.state().serviceRequests.isEmpty());
    }

    /** A wrong OTP is refused; with every day of the window closed, Close leads back to the guidelines. */
    @Test
    public void noFreeDayLeadsBackToTheGuidelines() throws Exception {
        // A two-day window with both days made holidays leaves nothing to pick, which the message
        // then names as 2 days.
        settings.put("bookingWindow", 2);
        settings.getJSONArray("holidays").put(format(LocalDate.now().plusDays(1), "dd/MM/yyyy"))
                .put(format(LocalDate.now().plusDays(2), "dd/MM/yyyy"));
        SecurityDepositMainActivity screen = open();
        lookUp(screen, "1234567890");
        Host.waitFor("the OTP button", () -> screen.findViewById(R.id.linearLayoutSentOtp).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.button_sendOtpMisc).performClick();
        Host.waitFor("the OTP", () -> screen.findViewById(R.id.linearLayout_verifyOtp).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.editText_otp)).setText("000000".equals(Host.lastOtp("5001")) ? "111111" : "000000");
        screen.findViewById(R.id.button_verifyOtp).performClick();
        // A wrong OTP only raises a toast and leaves the OTP field in place for a second try.
        Host.waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.editText_otp)).setText(Host.lastOtp("5001"));
        screen.findViewById(R.id.button_verifyOtp).performClick();
        Host.waitFor("the deposits", () -> screen.findViewById(R.id.linearLayout_securityDetails).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.button_selectAppointmentDate).performClick();
        Host.waitFor("no date", () -> Host.dialogWithText("Appointment is date not available for next 2 days.") != null);
        ((AlertDialog) Host.dialogWithText("not available for next")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the app's response to Close run before checking that the guidelines were started.
        shadowOf(Looper.getMainLooper()).idle();
        Host.next(screen, SecurityRefundGuidelines.class);
    }
}
