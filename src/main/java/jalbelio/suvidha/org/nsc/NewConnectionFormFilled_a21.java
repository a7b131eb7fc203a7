/*
 * Shows a read-only summary of one new-connection application, which the launching Intent passes
 * as a serialized NewConnectionApplicant extra. onCreate makes the window draw edge to edge,
 * pushes the title bar below the status bar, binds every view, and then calls
 * initializeForNewConnectionEntryForm to copy the applicant's values into them. A text field is
 * written only when its value is non-empty, so otherwise the layout's own text stays. Address,
 * ownership and firm rows appear only for certain Industrial connection types, and the close card
 * ends the activity.
 */
package jalbelio.suvidha.org.nsc;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;

public class NewConnectionFormFilled_a21 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller must put a NewConnectionApplicant.
     * initializeForNewConnectionEntryForm reads the object with no null check, so the extra has to
     * be present.
     */
    public static final String NEW_CONNECTION_APPLICATION_FORM = "NEW_CONNECTION_APPLICATION_FORM";

    /**
     * Set once in onCreate from the Intent extra, and read only by
     * initializeForNewConnectionEntryForm.
     */
    NewConnectionApplicant newConnection = null;

    /**
     * Value views, one per applicant field. All of them are bound in onCreate before any is
     * written.
     */
    TextView
            textView_requestNo,
            textView_mobileNo,
            textView_district,
            textView_block,
            textView_panchayat,
            textView_village,
            textView_division,
            textView_subDivision,
            textView_section,
            textView_connectionType,
            textView_connectionSubType,
            textView_tariffId,
            textView_phase,
            textView_load,
            textView_ownershipType,
            textView_name,
            textView_fatherHusbandName,
            textView_installationAddress,
            textView_permanentAddress,
            textView_presentAddress,
            textView_emailId,
            textView_status,
            textView_gender,
            textView_purposeOfNewConnection,
            textView_nameOfFirm,
            textView_descriptionOfFirm;

    CardView cardView_close;
    /**
     * Row containers hidden or shown as a whole, so a label and its value disappear together.
     */
    LinearLayout linearLayout_title, linearLayout_nameOfFirm, linearLayout_descriptionOfFirm, linearLayout_permanentAddress, linearLayout_presentAddress, linearLayout_ownershipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_form_filled_a21);

        // Looked up first because its layout params are replaced below, once the status bar height
        // is known.
        linearLayout_title = findViewById(R.id.a21_linearLayout_title);

        // Lets content draw under the status bar and asks for dark status bar icons. The title
        // margin computed below keeps the title from sitting under the bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );

        // A transparent status bar lets the screen background show through the area the layout now
        // covers.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Display cutout modes exist only from Android 9 (API 28). With SHORT_EDGES the content
        // may also extend into a notch on the short edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Falls back to 0 when the platform dimen is not found, which leaves a top margin of only
        // 10 pixels.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // These new params replace whatever margins the layout XML gave the title. The values are
        // raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Clears the status bar plus a 10 pixel gap. For example, a 63 px status bar gives a top
        // margin of 73 px.
        layoutParams.topMargin = statusBarHeight + 10;
        layoutParams.bottomMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        linearLayout_title.setLayoutParams(layoutParams);

        // Deserializes the applicant the caller attached under NEW_CONNECTION_APPLICATION_FORM and
        // casts it back to its type.
        newConnection = (NewConnectionApplicant) getIntent().getSerializableExtra(NEW_CONNECTION_APPLICATION_FORM);

        textView_requestNo = findViewById(R.id.a21_textView_requestNo);
        textView_mobileNo = findViewById(R.id.a21_textView_mobileNo);
        textView_district = findViewById(R.id.a21_textView_district);
        textView_block = findViewById(R.id.a21_textView_block);
        textView_panchayat = findViewById(R.id.a21_textView_panchayat);
        textView_village = findViewById(R.id.a21_textView_village);
        textView_division = findViewById(R.id.a21_textView_division);
        textView_subDivision = findViewById(R.id.a21_textView_subDivision);
        textView_section = findViewById(R.id.a21_textView_section);
        textView_connectionType = findViewById(R.id.a21_textView_connectionType);
        textView_connectionSubType = findViewById(R.id.a21_textView_connectionSubType);
        textView_tariffId = findViewById(R.id.a21_textView_tariffId);
        textView_phase = findViewById(R.id.a21_textView_phase);
        textView_load = findViewById(R.id.a21_textView_load);
        textView_ownershipType = findViewById(R.id.a21_textView_ownershipType);
        textView_name = findViewById(R.id.a21_textView_name);
        textView_fatherHusbandName = findViewById(R.id.a21_textView_fatherHusbandName);
        textView_installationAddress = findViewById(R.id.a21_textView_installationAddress);
        textView_permanentAddress = findViewById(R.id.a21_textView_permanentAddress);
        textView_presentAddress = findViewById(R.id.a21_textView_presentAddress);
        textView_emailId = findViewById(R.id.a21_textView_emailId);
        textView_status = findViewById(R.id.a21_textView_status);
        textView_gender = findViewById(R.id.a21_textView_gender);
        textView_purposeOfNewConnection = findViewById(R.id.a21_textView_purposeOfNewConnection);
        cardView_close = findViewById(R.id.a21_cardView_close);

        linearLayout_nameOfFirm = findViewById(R.id.a21_linearLayout_nameOfFirm);
        linearLayout_permanentAddress = findViewById(R.id.a21_linearLayout_permanentAddress);
        linearLayout_presentAddress = findViewById(R.id.a21_linearLayout_presentAddress);
        textView_nameOfFirm = findViewById(R.id.a21_textView_nameOfFirm);
        linearLayout_descriptionOfFirm = findViewById(R.id.a21_linearLayout_descriptionOfFirm);
        textView_descriptionOfFirm = findViewById(R.id.a21_textView_descriptionOfFirm);
        linearLayout_ownershipType = findViewById(R.id.a21_linearLayout_ownershipType);

        // Only the close card is registered, so it is the only view onClick ever receives.
        cardView_close.setOnClickListener(this);

        // Must come after every findViewById above, because it writes into those views.
        initializeForNewConnectionEntryForm();
    }

    /**
     * Writes each field only if its value is non-null and non-empty, leaving the layout's default
     * text otherwise. It also decides which optional rows stay visible.
     */
    public void initializeForNewConnectionEntryForm() {
        if (newConnection.getRequestNo() != null && newConnection.getRequestNo().length() > 0) {
            textView_requestNo.setText(newConnection.getRequestNo());
        }
        if (newConnection.getMobileNo() != null && newConnection.getMobileNo().length() > 0) {
            textView_mobileNo.setText(newConnection.getMobileNo());
        }
        if (newConnection.getDistrictName() != null && newConnection.getDistrictName().length() > 0) {
            textView_district.setText(newConnection.getDistrictName());
        }
        if (newConnection.getBlockName() != null && newConnection.getBlockName().length() > 0) {
            textView_block.setText(newConnection.getBlockName());
        }
        if (newConnection.getPanchayatName() != null && newConnection.getPanchayatName().length() > 0) {
            textView_panchayat.setText(newConnection.getPanchayatName());
        }
        if (newConnection.getVillageName() != null && newConnection.getVillageName().length() > 0) {
            textView_village.setText(newConnection.getVillageName());
        }
        if (newConnection.getDivisionName() != null && newConnection.getDivisionName().length() > 0) {
            textView_division.setText(newConnection.getDivisionName());
        }
        if (newConnection.getSubDivisionName() != null && newConnection.getSubDivisionName().length() > 0) {
            textView_subDivision.setText(newConnection.getSubDivisionName());
        }
        if (newConnection.getSectionName() != null && newConnection.getSectionName().length() > 0) {
            textView_section.setText(newConnection.getSectionName());
        }
        if (newConnection.getConnectionType() != null && newConnection.getConnectionType().length() > 0) {
            textView_connectionType.setText(newConnection.getConnectionType());
        }
        if (newConnection.getSelectConnectionSubType() != null && newConnection.getSelectConnectionSubType().length() > 0) {
            textView_connectionSubType.setText(newConnection.getSelectConnectionSubType());
        }
        if (newConnection.getTariffId() != null && newConnection.getTariffId().length() > 0) {
            textView_tariffId.setText(newConnection.getTariffId());
        }
        if (newConnection.getPhase() != null && newConnection.getPhase().length() > 0) {
            textView_phase.setText(newConnection.getPhase());
        }
        if (newConnection.getLoad() != null && newConnection.getLoad().length() > 0) {
            // Joins load and unit with no separator. A load of "5" with unit "KW" is shown as
            // "5KW".
            textView_load.setText(newConnection.getLoad() + newConnection.getLoadUnit());
        }
        if (newConnection.getOwnershipType() != null && newConnection.getOwnershipType().length() > 0) {
            textView_ownershipType.setText(newConnection.getOwnershipType());
        }
        if (newConnection.getName() != null && newConnection.getName().length() > 0) {
            textView_name.setText(newConnection.getName());
        }
        if (newConnection.getEmail() != null && newConnection.getEmail().length() > 0) {
            textView_emailId.setText(newConnection.getEmail());
        }
        if (newConnection.getFather_husbandName() != null && newConnection.getFather_husbandName().length() > 0) {
            textView_fatherHusbandName.setText(newConnection.getFather_husbandName());
        }
        if (newConnection.getGender() != null && newConnection.getGender().length() > 0) {
            textView_gender.setText(newConnection.getGender());
        }
        if (newConnection.getNscPurpose() != null && newConnection.getNscPurpose().length() > 0) {
            textView_purposeOfNewConnection.setText(newConnection.getNscPurpose());
        }
        if (newConnection.getInstallationAddress() != null && newConnection.getInstallationAddress().length() > 0) {
            // Turns each '$' into a space and stores the result back into newConnection, so the
            // object itself is changed, not just the displayed text. "12$Main Road" becomes "12
            // Main Road".
            newConnection.setInstallationAddress(newConnection.getInstallationAddress().replace("$", " "));
            textView_installationAddress.setText(newConnection.getInstallationAddress());
        }
        // Because && binds tighter than ||, this reads as Industrial AND (HT OR (LT AND load >
        // 59)). The load is parsed only for the LT subtype: a load of "60" shows the rows and "59"
        // hides them, while a load that is not an integer throws NumberFormatException.
        if ("Industrial".equals(newConnection.getConnectionType()) &&
                ("HT".equals(newConnection.getSelectConnectionSubType()) || "LT".equals(newConnection.getSelectConnectionSubType()) && Integer.parseInt(newConnection.getLoad()) > 59)) {

            // Uses the same '$'-to-space cleanup as the installation address, and also writes the
            // cleaned value back into the object.
            if (newConnection.getPermanentAddress() != null && newConnection.getPermanentAddress().length() > 0) {
                newConnection.setPermanentAddress(newConnection.getPermanentAddress().replace("$", " "));
                textView_permanentAddress.setText(newConnection.getPermanentAddress());
            }
            if (newConnection.getPresentAddress() != null && newConnection.getPresentAddress().length() > 0) {
                newConnection.setPresentAddress(newConnection.getPresentAddress().replace("$", " "));
                textView_presentAddress.setText(newConnection.getPresentAddress());
            }
            if (newConnection.getOwnershipType() != null && newConnection.getOwnershipType().length() > 0) {
                textView_ownershipType.setText(newConnection.getOwnershipType());
            }
        } else {
            // GONE removes these rows from the layout entirely, so the rows after them move up.
            linearLayout_permanentAddress.setVisibility(View.GONE);
            linearLayout_presentAddress.setVisibility(View.GONE);
            linearLayout_ownershipType.setVisibility(View.GONE);
        }
        // A missing or empty status is shown as "Incomplete" rather than keeping the layout text.
        if (newConnection.getCurrentStatus() != null && newConnection.getCurrentStatus().length() > 0) {
            textView_status.setText(newConnection.getCurrentStatus());
        } else {
            textView_status.setText("Incomplete");
        }
        // A narrower rule than the address rows: only Industrial HT shows the firm rows. For
        // example, LT with a load of 80 shows the addresses but hides the firm details.
        if ("Industrial".equals(newConnection.getConnectionType()) && "HT".equals(newConnection.getSelectConnectionSubType())) {
            visibleView(new View[]{linearLayout_descriptionOfFirm, linearLayout_nameOfFirm});
            // Unlike the fields above, these are set without an emptiness check, so an empty value
            // replaces the layout text.
            textView_descriptionOfFirm.setText(newConnection.getDescriptionOfFirm());
            textView_nameOfFirm.setText(newConnection.getNameOfFirm());
        } else {
            goneView(new View[]{linearLayout_descriptionOfFirm, linearLayout_nameOfFirm});
        }
    }

    @Override
    public void onClick(View v) {
        // The id check keeps the method correct if more views are later registered with this
        // listener.
        if (v.getId() == R.id.a21_cardView_close) {
            finish();
        }
    }

    /**
     * Makes each view VISIBLE. A null or empty array does nothing, but every element must be
     * non-null.
     */
    public void visibleView(View[] view) {
        if (view == null || view.length == 0) {
            return;
        }

        for (View v : view) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE hides the views but keeps their space, unlike goneView. A null or empty array does
     * nothing.
     */
    public void invisibleView(View[] view) {
        if (view == null || view.length == 0) {
            return;
        }

        for (View v : view) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets each view to GONE so it takes no space. A null or empty array does nothing, and every
     * element must be non-null.
     */
    public void goneView(View[] view) {
        if (view == null || view.length == 0) {
            return;
        }

        for (View v : view) {
            v.setVisibility(View.GONE);
        }
    }
}
