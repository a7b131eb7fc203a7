package jalbelio.suvidha.org.nsc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.data.Village;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

/**
 * Screen for an agricultural new-connection application. It keeps area lists filled from JSON
 * records, steps back through the form panels on Back, and shows the alert dialogs for failed
 * downloads and denied permissions.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    //Lists
    List<District> allDistrictList = null;
    /**
     * These lists stay null until populateAreas first sees a record; code reading them has to
     * allow for null.
     */
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;

    //NewConnectionApplicant
    NewConnectionApplicant newConnection = null;

    //Dialogs and Alerts
    AlertDialog alertDialogAllMessages, alertDialogExit, permissionsAlertDialog;

    //Permissions
    List<String> permissionsList = new CopyOnWriteArrayList<>();

    //All LayoutS
    LinearLayout linearLayout_selectOffice, linearLayout_enterMobile, linearLayout_connectionSubCategories,
            linearLayout_finalizeApplication, linearLayout_farmerId,
            linearLayout_enterLoad, linearLayout_name,
            linearLayout_installationAddress, linearLayout_verifyOtp, linearLayout_error_selectArea, linearLayout_uploadFailed, linearLayout_selectAreas;

    //Adds the areas of one record to the area lists, skipping entries already present
    public void populateAreas(JSONObject object) {
        // A null or empty JSON object leaves every list untouched.
        if (object != null && object.length() != 0) {
            String districtCode = null, districtName = null, blockCode = null, blockName = null, panchayatCode = null, panchayatName = null, villageCode = null,
                    villageName = null, divCode = null, divName = null, subDivCode = null, subDivName = null;
            // Each key is read in its own try, so a missing key (getString throws) leaves only
            // that one value null and the others are still read. Values are trimmed, and blank
            // ones are kept as null.
            try {
                if (object.getString("DISTRICTCODE") != null && object.getString("DISTRICTCODE").trim().length() > 0) {
                    districtCode = object.getString("DISTRICTCODE").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("DISTRICTNAME") != null && object.getString("DISTRICTNAME").trim().length() > 0) {
                    districtName = object.getString("DISTRICTNAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("BLOCKCODE") != null && object.getString("BLOCKCODE").trim().length() > 0) {
                    blockCode = object.getString("BLOCKCODE").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("BLOCKNAME") != null && object.getString("BLOCKNAME").trim().length() > 0) {
                    blockName = object.getString("BLOCKNAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("PANCHAYATCODE") != null && object.getString("PANCHAYATCODE").trim().length() > 0) {
                    panchayatCode = object.getString("PANCHAYATCODE").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("PANCHAYATNAME") != null && object.getString("PANCHAYATNAME").trim().length() > 0) {
                    panchayatName = object.getString("PANCHAYATNAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("VILLAGECODE") != null && object.getString("VILLAGECODE").trim().length() > 0) {
                    villageCode = object.getString("VILLAGECODE").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("VILLAGENAME") != null && object.getString("VILLAGENAME").trim().length() > 0) {
                    villageName = object.getString("VILLAGENAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("DIV_ID") != null && object.getString("DIV_ID").trim().length() > 0) {
                    divCode = object.getString("DIV_ID").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("DIV_NAME") != null && object.getString("DIV_NAME").trim().length() > 0) {
                    divName = object.getString("DIV_NAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("SUB_DIV_ID") != null && object.getString("SUB_DIV_ID").trim().length() > 0) {
                    subDivCode = object.getString("SUB_DIV_ID").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object.getString("SUB_DIV_NAME") != null && object.getString("SUB_DIV_NAME").trim().length() > 0) {
                    subDivName = object.getString("SUB_DIV_NAME").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each list is checked for an entry with the same key before adding, so repeated
            // records add nothing. Districts, divisions and sub-divisions match on their own code
            // only. Blocks also match on district code, panchayats on block code, and villages on
            // panchayat code. The same block code under two districts therefore gives two entries.
            boolean alreadyAdded;
            if (allDistrictList != null) {
                alreadyAdded = false;
                for (District district : allDistrictList) {
                    if (district.getDistrictCode().equals(districtCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allDistrictList.add(new District(districtCode, districtName));
                }
            } else {
                allDistrictList = new ArrayList<>();
            }
            if (allBlockList != null) {
                alreadyAdded = false;
                for (Block block : allBlockList) {
                    if (block.getBlockCode().equals(blockCode) && block.getDistrictCode().equals(districtCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allBlockList.add(new Block(districtCode, blockCode, blockName));
                }
            } else {
                allBlockList = new ArrayList<>();
            }
            if (allPanchayatList != null) {
                alreadyAdded = false;
                for (Panchayat panchayat : allPanchayatList) {
                    if (panchayat.getPanchayatCode().equals(panchayatCode) && panchayat.getBlockCode().equals(blockCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allPanchayatList.add(new Panchayat(blockCode, panchayatCode, panchayatName));
                }
            } else {
                allPanchayatList = new ArrayList<>();
            }
            if (allVillageList != null) {
                alreadyAdded = false;
                for (Village village : allVillageList) {
                    if (village.getVillageCode().equals(villageCode) && village.getPanchayatCode().equals(panchayatCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allVillageList.add(new Village(panchayatCode, villageCode, villageName));
                }
            } else {
                allVillageList = new ArrayList<>();
            }
            if (allDivisionList != null) {
                alreadyAdded = false;
                for (Division division : allDivisionList) {
                    if (division.getDivisionCode().equals(divCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    // A division is stored under the district code of the record it came from. A
                    // sub-division is stored under the division code.
                    allDivisionList.add(new Division(districtCode, divCode, divName));
                }
            } else {
                allDivisionList = new ArrayList<>();
            }
            if (allSubDivisionList != null) {
                alreadyAdded = false;
                for (SubDivision subDivision : allSubDivisionList) {
                    if (subDivision.getSubDivisionCode().equals(subDivCode)) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    allSubDivisionList.add(new SubDivision(divCode, subDivCode, subDivName));
                }
            } else {
                allSubDivisionList = new ArrayList<>();
            }
        }
    }

    public void generalAlertTariffDownloadRetry(Context context, String title, String msg1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg1);
        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The handlers dismiss whatever alertDialogAllMessages holds when the button is
                // clicked. This is the most recently created dialog, which the methods here also
                // store in that field.
                alertDialogAllMessages.dismiss();
                // Retry downloads the tariffs again for the applicant's area type, so
                // newConnection must already be set when this dialog can appear.
                String areaType = newConnection.getAreaType();
                new GetTariffList(AgricultureNewConnection_a25.this, areaType).execute();
            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Builds the load range text for phase "1" or "3". Any other phase, or a tariff with neither
     * bound, returns null. With min "5", max "10" and unit U, the text is "5 - 10 U". With only
     * min "5" it is "5 U and above ". With only max "10", phase 1 gives " 1 - 10 U" and phase 3
     * gives " Upto 10 U".
     */
    public String loadRange(Tariff tariff) {
        String range = null;
        if (tariff.getPhase().equals("1")) {
            boolean lower = tariff.getPhase1MinLoad() != null && tariff.getPhase1MinLoad().length() > 0;
            boolean upper = tariff.getPhase1MaxLoad() != null && tariff.getPhase1MaxLoad().length() > 0;
            if (lower && upper) {
                range = tariff.getPhase1MinLoad() + " - " + tariff.getPhase1MaxLoad() + " " + tariff.getLoadUnit();
            } else if (lower && !upper) {
                range = tariff.getPhase1MinLoad() + " " + tariff.getLoadUnit() + " and above ";
            } else if (!lower && upper) {
                range = " 1 - " + tariff.getPhase1MaxLoad() + " " + tariff.getLoadUnit();
            }
        } else if (tariff.getPhase().equals("3")) {
            boolean lower = tariff.getPhase3MinLoad() != null && tariff.getPhase3MinLoad().length() > 0;
            boolean upper = tariff.getPhase3MaxLoad() != null && tariff.getPhase3MaxLoad().length() > 0;
            if (lower && upper) {
                range = tariff.getPhase3MinLoad() + " - " + tariff.getPhase3MaxLoad() + " " + tariff.getLoadUnit();
            } else if (lower && !upper) {
                range = tariff.getPhase3MinLoad() + " " + tariff.getLoadUnit() + " and above ";
            } else if (!lower && upper) {
                range = " Upto " + tariff.getPhase3MaxLoad() + " " + tariff.getLoadUnit();
            }
        }
        return range;
    }

    //Dialog Alert for All Pop Up Messages
    public void alertDialogShow(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 6 is the request code this screen uses for its permission requests. Results for other
        // codes are passed on to super only.
        if (requestCode == 6) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Granted permissions are taken off permissionsList. Whatever remains counts
                    // as still denied.
                    permissionsList.remove(permissions[i]);
                }
            }
            if (permissionsList != null && permissionsList.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Enable all requested permissionsList to proceed.");
                builder.setTitle("Required Permissions Denied!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        permissionsAlertDialog.dismiss();
                        // The remaining permissions are asked for again with the same code 6, so
                        // their result comes back through this method. The loop ends only when all
                        // are granted or the user picks "No", which closes the screen.
                        ActivityCompat.requestPermissions(AgricultureNewConnection_a25.this, permissionsList.toArray(
                                new String[permissionsList.size()]), 6);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        permissionsAlertDialog.dismiss();
                        finish();
                    }
                });
                permissionsAlertDialog = builder.create();
                permissionsAlertDialog.show();
            }
        }
    }

    /**
     * A null or empty array does nothing. The same applies to invisibleView and goneView.
     * INVISIBLE keeps the view's space in the layout, while GONE removes it.
     */
    public void visibleView(View[] views) {
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public void invisibleView(View[] views) {
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void goneView(View[] views) {
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back moves one panel backwards through the form. The branches are checked in this order, and
     * the first visible panel wins. When the area selection or sub-category panel is visible, a
     * confirm-exit dialog is shown instead of going back. When nothing listed is visible, the
     * screen closes without asking.
     */
    @Override
    public void onBackPressed() {
        if (linearLayout_finalizeApplication.getVisibility() == View.VISIBLE) {
            linearLayout_uploadFailed.setVisibility(View.GONE);
            goneView(new View[]{linearLayout_finalizeApplication});
            visibleView(new View[]{linearLayout_installationAddress});
        } else if (linearLayout_installationAddress.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_installationAddress});
            visibleView(new View[]{linearLayout_name});
        } else if (linearLayout_name.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_name});
            visibleView(new View[]{linearLayout_farmerId});
        } else if (linearLayout_enterLoad.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_enterLoad});
            visibleView(new View[]{linearLayout_connectionSubCategories});
        } else if (linearLayout_enterMobile.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_enterMobile});
            visibleView(new View[]{linearLayout_selectOffice});
        } else if (linearLayout_verifyOtp.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_verifyOtp});
            visibleView(new View[]{linearLayout_selectOffice});
        } else if (linearLayout_selectOffice.getVisibility() == View.VISIBLE) {
            // Going back from office selection also hides the area error panel, so it does not
            // show again when area selection returns.
            goneView(new View[]{linearLayout_selectOffice, linearLayout_error_selectArea});
            visibleView(new View[]{linearLayout_selectAreas});
        } else if (linearLayout_selectAreas.getVisibility() == View.VISIBLE || linearLayout_connectionSubCategories.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm Exit!");
            builder.setMessage("Are you sure you want to exit, all the progress will be lost?");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alertDialogExit.dismiss();
                }
            });
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alertDialogExit.dismiss();
                    finish();
                }
            });
            alertDialogExit = builder.create();
            alertDialogExit.show();
        } else if (linearLayout_farmerId.getVisibility() == View.VISIBLE) {
            goneView(new View[]{linearLayout_farmerId});
            visibleView(new View[]{linearLayout_enterLoad});
        } else {
            finish();
        }
    }

    public void generalAlertForAreaDataNotFetched(Context context, String title, String msg1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        // The general_dialog layout is inflated with no parent because the dialog supplies its own
        // container.
        @SuppressLint("InflateParams") View alertView = View.inflate(context, R.layout.general_dialog, null);
        builder.setView(alertView);
        TextView gen_title = alertView.findViewById(R.id.gen_title);
        TextView gen_msg1 = alertView.findViewById(R.id.gen_msg1);
        gen_title.setText(title);
        gen_msg1.setText(msg1);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
                // Retry starts the area download again from the beginning. Exit closes the screen.
                new GetDistrictBySectionAsync(AgricultureNewConnection_a25.this).execute();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialogAllMessages.dismiss();
                finish();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }

    private void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
        // Removing the key listener stops typed input even if the field gets focus again.
        editText.setKeyListener(null);
    }

    private void enableEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setCursorVisible(true);
        // Calling setFocusable(false) in disableEditText also clears focusable-in-touch-mode, so
        // it has to be set back here or touch will not focus the field.
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        // The field gets a new plain text listener with no auto-capitalisation and no
        // auto-correct. It does not restore whatever listener the field had before it was
        // disabled.
        editText.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
    }

}
