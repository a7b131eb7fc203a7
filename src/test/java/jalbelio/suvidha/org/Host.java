package jalbelio.suvidha.org;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.SuvidhaServer;

/** Runs the app against the server stand-in: the server, waiting on the app's tasks, the OTP log. */
public final class Host {
    private static final String LOG = "target/stub-server.log";

    private Host() {
    }

    /** The stand-in, started once and set back to its data file's contents. */
    public static SuvidhaServer server() throws Exception {
        SuvidhaServer server = SuvidhaServer.start();
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The last OTP the stand-in "sent" for the key, from its log. */
    public static String lastOtp(String key) throws Exception {
        String otp = null;
        for (String line : Files.readAllLines(Paths.get(LOG), StandardCharsets.UTF_8)) {
            String[] parts = line.split(" ");
            if (parts.length == 5 && parts[1].equals("OTP") && parts[2].equals(key)) {
                otp = parts[4];
            }
        }
        return otp;
    }

    /** How many times the log shows the operation or page. */
    public static int served(String name) throws Exception {
        if (!Files.exists(Paths.get(LOG))) {
            return 0;
        }
        int count = 0;
        for (String line : Files.readAllLines(Paths.get(LOG), StandardCharsets.UTF_8)) {
            if (line.endsWith(" " + name) || line.endsWith("/" + name)) {
                count++;
            }
        }
        return count;
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The shown dialog holding a TextView with the text, or null. */
    public static Dialog dialogWithText(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null && holdsText(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holdsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** No progress dialog is showing: the app's task behind it is done. */
    public static boolean ready() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof ProgressDialog) {
                return false;
            }
        }
        return true;
    }

    /** Picks the entry once the spinner has it, as the user would, and lets the app react. */
    public static void pick(Activity activity, int id, String entry) throws InterruptedException {
        Spinner spinner = activity.findViewById(id);
        waitFor(entry, () -> ready() && position(spinner, entry) > 0);
        // setSelection(int) would also call the listener at once under Robolectric: the user's
        // one choice would be handled twice
        spinner.setSelection(position(spinner, entry), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int position(Spinner spinner, String entry) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Empties FileProvider's static cache of roots, which would still hold an earlier test's folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Puts the external storage root above the Downloads folder, as on a phone, so FileProvider serves it. */
    public static void downloadsOnExternalStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        forgetFileProviderRoots();
    }
}
