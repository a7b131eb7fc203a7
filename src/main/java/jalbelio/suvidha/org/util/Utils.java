package jalbelio.suvidha.org.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Tariff;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * The installed versionName as a number, set by StartPage_a1; 0 when it could not be read.
     */
    public static float APP_VERSION = 0F;

    /**
     * Null until a list is loaded; readers treat null and empty alike.
     */
    public static List<Tariff> tariffList;

    private static final String FILE_PROVIDER_AUTHORITY = "jalbelio.suvidha.org.fileprovider";

    /**
     * Packages of screen-sharing and remote-control apps that block payment screens.
     */
    private static final String[] SCREEN_SHARING_PACKAGES = {
            "com.anydesk.anydeskandroid",
            "com.teamviewer.teamviewer.market.mobile",
            "com.teamviewer.quicksupport.market",
            "com.teamviewer.host.market",
            "com.sand.airdroid",
            "com.sand.airmirror",
            "com.carriez.flutter_hbb",
            "com.google.chromeremotedesktop"
    };

    private static final Pattern MOBILE = Pattern.compile("[6-9][0-9]{9}");
    private static final Pattern DIGITS_ONLY = Pattern.compile("[0-9]+");
    private static final Pattern LETTERS_ONLY = Pattern.compile("[A-Za-z]+");
    /** Matches R.string.specialCharactersNotAllowed2. */
    private static final Pattern NOT_ALLOWED_IN_FORM = Pattern.compile("[^A-Za-z0-9 ,./()\\-]");
    /** Matches R.string.specialCharactersNotAllowed3. */
    private static final Pattern NOT_ALLOWED_IN_NAME = Pattern.compile("[^A-Za-z .]");

    /**
     * Information dialog whose OK only dismisses it.
     */
    public static void generalAlert(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.general_dialog, null);
        builder.setView(dialogView);
        TextView textView_title = (TextView) dialogView.findViewById(R.id.gen_title);
        TextView textView_msg = (TextView) dialogView.findViewById(R.id.gen_msg1);
        textView_title.setText(title);
        textView_msg.setText(msg);
        builder.setPositiveButton("OK", dismissListener());
        builder.create().show();
    }

    public static void noInternetAlert(Context context) {
        layoutAlert(context, R.layout.internet_connection_alert);
    }

    public static void someErrorOccuredAlert(Context context) {
        layoutAlert(context, R.layout.some_error_occured_alert);
    }

    public static void receiptNotAvailableAlert(Context context) {
        layoutAlert(context, R.layout.receipt_not_available_alert);
    }

    /**
     * status only picks the icon: true for success, false for failure. OK only dismisses.
     */
    public static void showAlertDialog(Context context, String title, String message, boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(status ? R.drawable.success : R.drawable.fail);
        builder.setPositiveButton("OK", dismissListener());
        builder.create().show();
    }

    private static void layoutAlert(Context context, int layoutId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(View.inflate(context, layoutId, null));
        builder.setPositiveButton("OK", dismissListener());
        builder.create().show();
    }

    private static DialogInterface.OnClickListener dismissListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Empty file <external storage>/Suvidha/&lt;requestNo&gt;/&lt;requestNo&gt;_&lt;label&gt;.jpg for the
     * camera to write into, replacing an earlier photo of the same slot. Null when requestNo or
     * label is missing or the file cannot be made (the shared storage root is not writable from
     * Android 11 on).
     */
    public static File createPhotoFile(String requestNo, String label) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Suvidha");
        return createPhotoFile(folder, requestNo, label);
    }

    /**
     * Like createPhotoFile(requestNo, label), but in the app's own external Pictures folder, which
     * needs no storage permission.
     */
    public static File createPhotoFile(String requestNo, String label, Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            return null;
        }
        return createPhotoFile(folder, requestNo, label);
    }

    private static File createPhotoFile(File parent, String requestNo, String label) {
        if (requestNo == null || requestNo.length() == 0 || label == null || label.length() == 0) {
            return null;
        }
        File folder = new File(parent, requestNo);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e("Utils", "Could not create " + folder);
            return null;
        }
        File photoFile = new File(folder, requestNo + "_" + label + ".jpg");
        try {
            if (photoFile.exists() && !photoFile.delete()) {
                return null;
            }
            return photoFile.createNewFile() ? photoFile : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A content URI through the app's FileProvider; the file must lie under a path in
     * res/xml/file_paths.xml.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
    }

    /**
     * The smallest power of two that brings both sides within reqWidth by reqHeight; for example
     * 4 for a 4000x3000 image and 1024 by 768. Unknown bounds give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (width / inSampleSize > reqWidth || height / inSampleSize > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The file fileName in the public Downloads folder, which is created if missing. The file
     * itself is not created; writing to it replaces any earlier file of that name.
     */
    public static File createPdfFile(String fileName) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!downloads.exists()) {
            downloads.mkdirs();
        }
        return new File(downloads, fileName);
    }

    /**
     * Ten digits, the first of them 6, 7, 8 or 9. Null gives false.
     */
    public static boolean isValidMobile(String mobileNo) {
        return mobileNo != null && MOBILE.matcher(mobileNo).matches();
    }

    /**
     * Null or empty gives false.
     */
    public static boolean isValidEmail(String email) {
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNumberOnly(String text) {
        return text != null && DIGITS_ONLY.matcher(text).matches();
    }

    /**
     * True for one or more letters A-Z or a-z and nothing else.
     */
    public static boolean isCharactersOnly(String text) {
        return text != null && LETTERS_ONLY.matcher(text).matches();
    }

    /**
     * True when text holds a character other than A-Z, a-z, 0-9, space and , . / - ( ).
     */
    public static boolean checkSpecialCharactersNewConnectionForm(String text) {
        return text != null && NOT_ALLOWED_IN_FORM.matcher(text).find();
    }

    /**
     * True when text holds a character other than A-Z, a-z, space and the full stop.
     */
    public static boolean checkSpecialCharactersNewConnectionFormForName(String text) {
        return text != null && NOT_ALLOWED_IN_NAME.matcher(text).find();
    }

    /**
     * The Consumer Id / CA number rule the screens also write out inline: only the first digit
     * and the length are checked, so those copies must change together with this one.
     */
    public static boolean checkConIdValidity(String conId) {
        if (conId.startsWith("2") && conId.length() >= 9 && conId.length() <= 12
                || conId.startsWith("4") && conId.length() == 9
                || conId.startsWith("1") && conId.length() == 9
                || conId.startsWith("1") && conId.length() >= 10 && conId.length() <= 12) {
            return true;
        }
        return false;
    }

    /**
     * From Android 11 on, the packages are only visible when the manifest lists them in a
     * &lt;queries&gt; element; without that this always returns false.
     */
    public static boolean isScreenSharingAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : SCREEN_SHARING_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
