/*
 * Runs the on-demand bill flow for one consumer: an OTP check, then entry of the meter readings
 * the consumer's category needs, each with a camera photo, then upload and bill generation.
 * onCreate takes a BillOnDemandConsumer from the launching intent, builds readingToFillList from
 * the consumer id and tariff, and starts SendOtpAsync, which stores the OTP on the same consumer
 * object. After validateOtp passes, the reading panel shows one indicator tab per required
 * reading. Text watchers and onActivityResult write readings and Base64 JPEG photos into
 * billOnDemandConsumer, which validationsCategoryWise checks before confirmSubmission runs
 * ReadingSubmissionAsync. For some ids that task then chains BillGenerateNonRapdrpAsync, and both
 * report through dialogs held in the single alertDialogAllMessages field.
 */
package jalbelio.suvidha.org.BillOnDemand;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jalbelio.suvidha.org.Process.Process_BillOnDemand;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.asyncTask.DownloadGuidelinesBillOnDemandAsync;
import jalbelio.suvidha.org.data.BillOnDemandConsumer;
import jalbelio.suvidha.org.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Registers itself as the click listener of every card in onCreate, so one onClick switch on the
 * view id drives tabs, camera capture, photo deletion, OTP and submission.
 */
public class GenerateBillOnDemand extends AppCompatActivity implements View.OnClickListener {


    /**
     * Intent extra key for the serializable BillOnDemandConsumer this screen works on; the caller
     * must supply it, because onCreate reads its name, id and tariff at once with no fallback.
     */
    public static final String BILL_ON_DEMAND_CONSUMER = "BILL_ON_DEMAND_CONSUMER";

    // Our variable declaration Start
    public static final int GET_ALL_PERMISION_CODE = 100;
    /**
     * Request codes passed to startActivityForResult so onActivityResult knows which reading a
     * capture belongs to: 1 kWh, 2 kVAh, 3 kW, 4 kVA, 5 power factor.
     */
    private static final int REQUEST_IMAGE_CAPTURE1 = 1;
    private static final int REQUEST_IMAGE_CAPTURE2 = 2;
    private static final int REQUEST_IMAGE_CAPTURE3 = 3;
    private static final int REQUEST_IMAGE_CAPTURE4 = 4;
    private static final int REQUEST_IMAGE_CAPTURE5 = 5;
    /**
     * Holds the dialog created most recently; every dialog builder in this class reassigns it, and
     * the button handlers dismiss through it, so they act on whichever dialog was created last.
     */
    AlertDialog alertDialogAllMessages;
    /**
     * The one consumer record every step shares: watchers write readings into it, onActivityResult
     * writes Base64 photos, SendOtpAsync writes the OTP, the validators read it back and
     * ReadingSubmissionAsync uploads it whole.
     */
    BillOnDemandConsumer billOnDemandConsumer = null;
    /**
     * kW and kVA are typed in three boxes each and power factor in two; the watchers join the
     * boxes into one decimal string, so the consumer never sees the boxes separately.
     */
    EditText editText_otp,
            editText_kwh,
            editText_kvah,
            editText_kw1,
            editText_kw2,
            editText_kw3,
            editText_kva1,
            editText_kva2,
            editText_kva3,
            editText_pf1,
            editText_pf2;
    /**
     * The five container layouts are the per-reading panels the tabs switch between; the photo
     * layouts show a preview once a capture succeeds.
     */
    LinearLayout linearLayout_kva,
            linearLayout_kvah,
            linearLayout_kw,
            linearLayout_pf,
            linearLayout_kwh,
            linearLayout_photoKva,
            linearLayout_photoKvah,
            linearLayout_photoKw,
            linearLayout_photoPf,
            linearLayout_photoKwh,
            linearLayout_otp,
            linearLayout_readingsLayout,
            linearLayout_images,
            linearLayout_container_pf,
            linearLayout_container_kw,
            linearLayout_container_kva,
            linearLayout_container_kvah,
            linearLayout_container_kwh;
    /**
     * The textView_reading_* labels echo each reading or "No" in red, the textView_reading_image_*
     * labels show "Yes"/"No" for photos, and the indicator labels turn green only when both
     * reading and photo exist.
     */
    TextView textView_name, textView_conId, textView_tariff, textView_reading_kwh, textView_reading_kvah, textView_reading_kw, textView_reading_kva, textView_resendOtp, textView_resendOtpTimer, textView_indicator_readToFill_kwh, textView_indicator_readToFill_kvah, textView_indicator_readToFill_kw, textView_indicator_readToFill_kva, textView_indicator_readToFill_pf, textView_reading_image_kvah, textView_reading_image_kw, textView_reading_image_pf, textView_reading_image_kva, textView_reading_image_kwh, textView_reading_pf;
    CheckBox checkBox_confirmation;
    /**
     * The indicator cards act as tabs, one per reading code; only those listed in
     * readingToFillList are made visible.
     */
    CardView cardView_odbghelp, cardView_resendOtp, cardView_validateOtp, cardView_finalSubmit, cardView_takePhoto_kwh, cardView_deletePhoto_kwh, cardView_takePhoto_kvah, cardView_deletePhoto_kvah, cardView_takePhoto_kw, cardView_deletePhoto_kw, cardView_takePhoto_kva, cardView_deletePhoto_kva, cardView_nextReading, cardView_takePhoto_pf, cardView_deletePhoto_pf, cardView_indicator_readToFill_kwh, cardView_indicator_readToFill_kvah, cardView_indicator_readToFill_kw, cardView_indicator_readToFill_kva, cardView_indicator_readToFill_pf;
    /**
     * Countdown that blocks resending the OTP; kept in a field so a new send can cancel the
     * running one and onDestroy can stop it.
     */
    CountDownTimer countDownTimer = null;

    /**
     * Ordered reading codes ("KWH", "KW", "KVAH", "KVA", "PF") required for this consumer; the
     * order picks the first panel and the cycle of the next button, and null or empty means the
     * category is not accepted.
     */
    ArrayList<String> readingToFillList = null;

    /**
     * Guideline document address read from a string resource in onCreate and handed to
     * DownloadGuidelinesBillOnDemandAsync.
     */
    String downloadBillUrl = null;

    /**
     * Folder names and file name handed with the address to DownloadGuidelinesBillOnDemandAsync
     * when the help card is tapped.
     */
    String folderNameToSave = null;
    String downloadFileName = null;
    String levelOneDirectoryName = null;
    /**
     * Code of the panel now on screen; the next-reading button looks up its position in
     * readingToFillList to pick the following one.
     */
    String currentReadingToFill = null;
    /**
     * Absolute paths of the files the camera app writes into; they are saved and restored with the
     * instance state because the activity can be recreated while the camera is in front, and
     * onActivityResult decodes from them.
     */
    String photoAddressKw, photoAddressKva, photoAddressKwh, photoAddressKvah, photoAddressPf;

    // Our variable declaration End

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires every view, loads the consumer, installs the reading watchers, chooses the reading
        // list from the consumer id and tariff, and either sends the first OTP or shows a closing
        // error.
        super.onCreate(savedInstanceState);
        // All view ids below belong to this layout; a changed layout must keep them or
        // findViewById returns null and the listener setup fails.
        setContentView(R.layout.activity_generate_bill_on_demand_a15);


        // Card buttons: OTP actions, final submit, take and delete photo per reading, the next
        // button and the five indicator tabs.
        cardView_odbghelp = (CardView) findViewById(R.id.a15_cardView_odbghelp);
        cardView_resendOtp = (CardView) findViewById(R.id.a15_cardView_resendOtp);
        cardView_validateOtp = (CardView) findViewById(R.id.a15_cardView_validateOtp);
        cardView_finalSubmit = (CardView) findViewById(R.id.a15_cardView_submitReadings);
        cardView_takePhoto_kwh = (CardView) findViewById(R.id.a15_cardView_takePhoto_kwh);
        cardView_deletePhoto_kwh = (CardView) findViewById(R.id.a15_cardView_deletePhoto_kwh);
        cardView_takePhoto_kvah = (CardView) findViewById(R.id.a15_cardView_takePhoto_kvah);
        cardView_deletePhoto_kvah = (CardView) findViewById(R.id.a15_cardView_deletePhoto_kvah);
        cardView_takePhoto_kw = (CardView) findViewById(R.id.a15_cardView_takePhoto_kw);
        cardView_deletePhoto_kw = (CardView) findViewById(R.id.a15_cardView_deletePhoto_kw);
        cardView_takePhoto_kva = (CardView) findViewById(R.id.a15_cardView_takePhoto_kva);
        cardView_deletePhoto_kva = (CardView) findViewById(R.id.a15_cardView_deletePhoto_kva);
        cardView_takePhoto_pf = (CardView) findViewById(R.id.a15_cardView_takePhoto_pf);
        cardView_nextReading = (CardView) findViewById(R.id.a15_cardView_nextReading);
        cardView_deletePhoto_pf = (CardView) findViewById(R.id.a15_cardView_deletePhoto_pf);
        cardView_indicator_readToFill_kwh = (CardView) findViewById(R.id.a15_cardView_indicator_readToFill_kwh);
        cardView_indicator_readToFill_kw = (CardView) findViewById(R.id.a15_cardView_indicator_readToFill_kw);
        cardView_indicator_readToFill_kvah = (CardView) findViewById(R.id.a15_cardView_indicator_readToFill_kvah);
        cardView_indicator_readToFill_kva = (CardView) findViewById(R.id.a15_cardView_indicator_readToFill_kva);
        cardView_indicator_readToFill_pf = (CardView) findViewById(R.id.a15_cardView_indicator_readToFill_pf);


        // EditText
        editText_otp = (EditText) findViewById(R.id.a15_editText_enterOtp);
        // Reading inputs; each one is watched further down and mirrored into billOnDemandConsumer
        // on every edit.
        editText_kwh = (EditText) findViewById(R.id.a15_editText_kwh);
        editText_kvah = (EditText) findViewById(R.id.a15_editText_kvah);
        editText_kw1 = (EditText) findViewById(R.id.a15_editText_kw1);
        editText_kw2 = (EditText) findViewById(R.id.a15_editText_kw2);
        editText_kw3 = (EditText) findViewById(R.id.a15_editText_kw3);
        editText_kva1 = (EditText) findViewById(R.id.a15_editText_kva1);
        editText_kva2 = (EditText) findViewById(R.id.a15_editText_kva2);
        editText_kva3 = (EditText) findViewById(R.id.a15_editText_kva3);
        editText_pf1 = (EditText) findViewById(R.id.a15_editText_pf1);
        editText_pf2 = (EditText) findViewById(R.id.a15_editText_pf2);
        // CheckBox
        checkBox_confirmation = (CheckBox) findViewById(R.id.a15_checkBox_confirmation);
        //TextView
        textView_name = (TextView) findViewById(R.id.a15_textView_name);
        // Header labels filled from the consumer once it is read from the intent.
        textView_conId = (TextView) findViewById(R.id.a15_textView_conId);
        textView_tariff = (TextView) findViewById(R.id.a15_textView_category);
        textView_resendOtp = (TextView) findViewById(R.id.a15_textView_resendOtp);
        textView_resendOtpTimer = (TextView) findViewById(R.id.a15_textView_resendOtpTimer);
        textView_reading_kwh = (TextView) findViewById(R.id.a15_textView_reading_kwh);
        textView_reading_kw = (TextView) findViewById(R.id.a15_textView_reading_kw);
        textView_reading_kvah = (TextView) findViewById(R.id.a15_textView_reading_kvah);
        textView_reading_kva = (TextView) findViewById(R.id.a15_textView_reading_kva);
        textView_reading_pf = (TextView) findViewById(R.id.a15_textView_reading_pf);
        textView_indicator_readToFill_kwh = (TextView) findViewById(R.id.a15_textView_indicator_readToFill_kwh);
        textView_indicator_readToFill_kw = (TextView) findViewById(R.id.a15_textView_indicator_readToFill_kw);
        textView_indicator_readToFill_kvah = (TextView) findViewById(R.id.a15_textView_indicator_readToFill_kvah);
        textView_indicator_readToFill_kva = (TextView) findViewById(R.id.a15_textView_indicator_readToFill_kva);
        textView_indicator_readToFill_pf = (TextView) findViewById(R.id.a15_textView_indicator_readToFill_pf);

        // Photo status labels, switched to "Yes" by onActivityResult and back to "No" by the
        // delete buttons.
        textView_reading_image_kwh = (TextView) findViewById(R.id.a15_textView_reading_image_kwh);
        textView_reading_image_kw = (TextView) findViewById(R.id.a15_textView_reading_image_kw);
        textView_reading_image_kvah = (TextView) findViewById(R.id.a15_textView_reading_image_kvah);
        textView_reading_image_kva = (TextView) findViewById(R.id.a15_textView_reading_image_kva);
        textView_reading_image_pf = (TextView) findViewById(R.id.a15_textView_reading_image_pf);
        // LinearLayout
        linearLayout_otp = (LinearLayout) findViewById(R.id.a15_linearLayout_otp);
        // The readings panel and per-reading containers, photo previews and image area.
        linearLayout_readingsLayout = (LinearLayout) findViewById(R.id.a15_linearLayout_readingsLayout);
        linearLayout_kwh = (LinearLayout) findViewById(R.id.a15_linearLayout_kwh);
        linearLayout_kvah = (LinearLayout) findViewById(R.id.a15_linearLayout_kvah);
        linearLayout_kw = (LinearLayout) findViewById(R.id.a15_linearLayout_kw);
        linearLayout_kva = (LinearLayout) findViewById(R.id.a15_linearLayout_kva);
        linearLayout_pf = (LinearLayout) findViewById(R.id.a15_linearLayout_pf);
        linearLayout_container_kwh = (LinearLayout) findViewById(R.id.a15_linearLayout_container_kwh);
        linearLayout_container_kvah = (LinearLayout) findViewById(R.id.a15_linearLayout_container_kvah);
        linearLayout_container_kw = (LinearLayout) findViewById(R.id.a15_linearLayout_container_kw);
        linearLayout_container_kva = (LinearLayout) findViewById(R.id.a15_linearLayout_container_kva);
        linearLayout_container_pf = (LinearLayout) findViewById(R.id.a15_linearLayout_container_pf);
        linearLayout_photoKwh = (LinearLayout) findViewById(R.id.a15_linearLayout_photo_kwh);
        linearLayout_photoKvah = (LinearLayout) findViewById(R.id.a15_linearLayout_photo_kvah);
        linearLayout_photoKw = (LinearLayout) findViewById(R.id.a15_linearLayout_photo_kw);
        linearLayout_photoKva = (LinearLayout) findViewById(R.id.a15_linearLayout_photo_kva);
        linearLayout_photoPf = (LinearLayout) findViewById(R.id.a15_linearLayout_photo_pf);
        linearLayout_images = (LinearLayout) findViewById(R.id.a15_linearLayout_images);


        // Reads the consumer passed by the caller; it is dereferenced right after, so a missing
        // extra stops the screen here.
        billOnDemandConsumer = (BillOnDemandConsumer) getIntent().getSerializableExtra(BILL_ON_DEMAND_CONSUMER);
        // Only the five photo paths come back after recreation, enough for a pending camera result
        // to be decoded into the consumer.
        if (savedInstanceState != null) {
            photoAddressKwh = savedInstanceState.getString("photoAddressKwh");
            photoAddressKvah = savedInstanceState.getString("photoAddressKvah");
            photoAddressKw = savedInstanceState.getString("photoAddressKw");
            photoAddressKva = savedInstanceState.getString("photoAddressKva");
            photoAddressPf = savedInstanceState.getString("photoAddressPf");
        }
        textView_name.setText(billOnDemandConsumer.getName());
        textView_conId.setText(billOnDemandConsumer.getConId());
        textView_tariff.setText(billOnDemandConsumer.getTariffId());

        // Readings stay hidden until validateOtp succeeds in onClick, which then swaps the OTP
        // layout for this panel.
        linearLayout_readingsLayout.setVisibility(View.GONE);

        // Tabs and action cards all route to onClick below.
        cardView_indicator_readToFill_kwh.setOnClickListener(this);
        cardView_indicator_readToFill_kw.setOnClickListener(this);
        cardView_indicator_readToFill_kvah.setOnClickListener(this);
        cardView_indicator_readToFill_kva.setOnClickListener(this);
        cardView_indicator_readToFill_pf.setOnClickListener(this);

        cardView_odbghelp.setOnClickListener(this);
        cardView_resendOtp.setOnClickListener(this);
        cardView_validateOtp.setOnClickListener(this);
        cardView_finalSubmit.setOnClickListener(this);
        cardView_takePhoto_kwh.setOnClickListener(this);
        cardView_deletePhoto_kwh.setOnClickListener(this);
        cardView_takePhoto_kvah.setOnClickListener(this);
        cardView_deletePhoto_kvah.setOnClickListener(this);
        cardView_takePhoto_kw.setOnClickListener(this);
        cardView_deletePhoto_kw.setOnClickListener(this);
        cardView_takePhoto_kva.setOnClickListener(this);
        cardView_deletePhoto_kva.setOnClickListener(this);
        cardView_takePhoto_pf.setOnClickListener(this);
        cardView_deletePhoto_pf.setOnClickListener(this);
        cardView_nextReading.setOnClickListener(this);

        // Parameters for the guideline download started from the help card.
        levelOneDirectoryName = "Suvidha";
        downloadBillUrl = this.getResources().getString(R.string.guidelinesBod);
        folderNameToSave = "OtherDocs";
        downloadFileName = "Guidelines_Consumer_Self_Bill_Generate_en";

        //Set Listeners
        editText_kwh.addTextChangedListener(new TextWatcher() {
            // kWh watcher: only afterTextChanged does work, storing the raw text as the reading or
            // null when the box is empty, so isEmptyKWH later sees a cleared box as missing.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text is stored as typed; format, sign and length are left to
                // validateKwh at submit time.
                if (s != null && s.toString() != null && s.toString().length() > 0) {

                    textView_reading_kwh.setText(s.toString());
                    billOnDemandConsumer.setReadKWh(s.toString());
                    textView_reading_kwh.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_kwh.setText("No");
                    textView_reading_kwh.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setReadKWh(null);
                }
                // The tab colour depends on both reading and photo, so it is recomputed after each
                // edit.
                updateColorReadIndicator("KWH");
            }
        });
        // kW box 1 watcher; all three kW watchers rebuild the same value from all three boxes, so
        // editing any box gives a consistent result.
        editText_kw1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A value is composed when at least one box holds non-blank text; all three empty
                // clears the reading to null.
                if (isEditTextValueEntered(editText_kw1) || isEditTextValueEntered(editText_kw2) || isEditTextValueEntered(editText_kw3)) {


                    // Blank boxes count as "0". Example: box1 "3", box2 "2", box3 empty gives
                    // "3.20"; box1 empty, box2 "5", box3 "0" gives "0.50".
                    String part1 = isEditTextValueEntered(editText_kw1) ? editText_kw1.getText().toString().trim() : "0";
                    String part2 = isEditTextValueEntered(editText_kw2) ? editText_kw2.getText().toString().trim() : "0";
                    String part3 = isEditTextValueEntered(editText_kw3) ? editText_kw3.getText().toString().trim() : "0";

                    // The composed text always contains one point, which validateKw requires; it
                    // has exactly two digits after it when boxes 2 and 3 hold one digit each.
                    textView_reading_kw.setText(part1 + "." + part2 + part3);

                    billOnDemandConsumer.setMaxDemandKW(part1 + "." + part2 + part3);
                    textView_reading_kw.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_kw.setText("No");
                    textView_reading_kw.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setMaxDemandKW(null);
                }
                // Recolours only the kW tab; the kW photo must also be present for green.
                updateColorReadIndicator("KW");
            }
        });


        // kW box 2 watcher: same composition as box 1, plus moving focus to box 3 once one
        // character is typed.
        editText_kw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                if (isEditTextValueEntered(editText_kw1) || isEditTextValueEntered(editText_kw2) || isEditTextValueEntered(editText_kw3)) {


                    String part1 = isEditTextValueEntered(editText_kw1) ? editText_kw1.getText().toString().trim() : "0";
                    String part2 = isEditTextValueEntered(editText_kw2) ? editText_kw2.getText().toString().trim() : "0";
                    String part3 = isEditTextValueEntered(editText_kw3) ? editText_kw3.getText().toString().trim() : "0";

                    textView_reading_kw.setText(part1 + "." + part2 + part3);

                    billOnDemandConsumer.setMaxDemandKW(part1 + "." + part2 + part3);
                    textView_reading_kw.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_kw.setText("No");
                    textView_reading_kw.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setMaxDemandKW(null);
                }
                updateColorReadIndicator("KW");

                // Auto-advance fires when box 2 holds exactly one character, so deleting back to
                // one character moves focus again too.
                if (s != null && s.toString() != null && s.toString().length() > 0) {

                    if (s.toString().length() == 1) {
                        editText_kw3.requestFocus();
                    }

                }
            }
        });


        // kW box 3 watcher: same composition as boxes 1 and 2, without focus movement since it is
        // the last box.
        editText_kw3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditTextValueEntered(editText_kw1) || isEditTextValueEntered(editText_kw2) || isEditTextValueEntered(editText_kw3)) {


                    String part1 = isEditTextValueEntered(editText_kw1) ? editText_kw1.getText().toString().trim() : "0";
                    String part2 = isEditTextValueEntered(editText_kw2) ? editText_kw2.getText().toString().trim() : "0";
                    String part3 = isEditTextValueEntered(editText_kw3) ? editText_kw3.getText().toString().trim() : "0";

                    textView_reading_kw.setText(part1 + "." + part2 + part3);

                    billOnDemandConsumer.setMaxDemandKW(part1 + "." + part2 + part3);
                    textView_reading_kw.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_kw.setText("No");
                    textView_reading_kw.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setMaxDemandKW(null);
                }
                updateColorReadIndicator("KW");
            }
        });

        // kVAh watcher: mirrors the kWh one, storing the raw text or null and recolouring the kVAh
        // tab.
        editText_kvah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString() != null && s.toString().length() > 0) {

                    textView_reading_kvah.setText(s.toString());
                    billOnDemandConsumer.setReadKVAh(s.toString());
                    textView_reading_kvah.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_kvah.setText("No");
                    textView_reading_kvah.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setReadKVAh(null);
                }
                updateColorReadIndicator("KVAH");
            }
        });
        // kVA box 1 watcher; the three kVA watchers compose "box1.box2box3" the same way as for
        // kW, with blank boxes read as "0".
        editText_kva1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Composition runs when any kVA box has non-blank text; with all blank the kVA
                // reading becomes null.
                if (isEditTextValueEntered(editText_kva1) || isEditTextValueEntered(editText_kva2) || isEditTextValueEntered(editText_kva3)) {


                    String part1 = isEditTextValueEntered(editText_kva1) ? editText_kva1.getText().toString().trim() : "0";
                    String part2 = isEditTextValueEntered(editText_kva2) ? editText_kva2.getText().toString().trim() : "0";
                    String part3 = isEditTextValueEntered(editText_kva3) ? editText_kva3.getText().toString().trim() : "0";

                    // Example: box1 "12", box2 "0", box3 "5" gives "12.05", which later passes
                    // validateKva's two-decimal rule.
                    textView_reading_kva.setText(part1 + "." + part2 + part3);

                    billOnDemandConsumer.setMaxDemandKVA(part1 + "." + part2 + part3);
                    textView_reading_kva.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_kva.setText("No");
                    textView_reading_kva.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setMaxDemandKVA(null);
                }

                updateColorReadIndicator("KVA");
            }
        });

        // kVA box 2 watcher: same composition, then focus jumps to box 3 after one character.
        editText_kva2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isEditTextValueEntered(editText_kva1) || isEditTextValueEntered(editText_kva2) || isEditTextValueEntered(editText_kva3)) {


                    String part1 = isEditTextValueEntered(editText_kva1) ? editText_kva1.getText().toString().trim() : "0";
                    String part2 = isEditTextValueEntered(editText_kva2) ? editText_kva2.getText().toString().trim() : "0";
                    String part3 = isEditTextValueEntered(editText_kva3) ? editText_kva3.getText().toString().trim() : "0";

                    textView_reading_kva.setText(part1 + "." + part2 + part3);

                    billOnDemandConsumer.setMaxDemandKVA(part1 + "." + part2 + part3);
                    textView_reading_kva.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_kva.setText("No");
                    textView_reading_kva.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setMaxDemandKVA(null);
                }

                updateColorReadIndicator("KVA");


                if (s != null && s.toString() != null && s.toString().length() > 0) {

                    if (s.toString().length() == 1) {
                        editText_kva3.requestFocus();
                    }

                }
            }
        });


        // kVA box 3 watcher, the last box, so it only recomposes and recolours.
        editText_kva3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditTextValueEntered(editText_kva1) || isEditTextValueEntered(editText_kva2) || isEditTextValueEntered(editText_kva3)) {


                    String part1 = isEditTextValueEntered(editText_kva1) ? editText_kva1.getText().toString().trim() : "0";
                    String part2 = isEditTextValueEntered(editText_kva2) ? editText_kva2.getText().toString().trim() : "0";
                    String part3 = isEditTextValueEntered(editText_kva3) ? editText_kva3.getText().toString().trim() : "0";

                    textView_reading_kva.setText(part1 + "." + part2 + part3);

                    billOnDemandConsumer.setMaxDemandKVA(part1 + "." + part2 + part3);
                    textView_reading_kva.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_kva.setText("No");
                    textView_reading_kva.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setMaxDemandKVA(null);
                }

                updateColorReadIndicator("KVA");
            }
        });

        // Power-factor box 1 watcher: the value is always "0." followed by the two boxes, so it
        // can never reach 1.
        editText_pf1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isEditTextValueEntered(editText_pf1) || isEditTextValueEntered(editText_pf2)) {


                    // Blank boxes become "0": box1 "9", box2 "5" gives "0.95"; box1 "8", box2
                    // blank gives "0.80".
                    String part1 = isEditTextValueEntered(editText_pf1) ? editText_pf1.getText().toString().trim() : "0";
                    String part2 = isEditTextValueEntered(editText_pf2) ? editText_pf2.getText().toString().trim() : "0";

                    textView_reading_pf.setText("0." + part1 + part2);

                    billOnDemandConsumer.setPowerFactor("0." + part1 + part2);
                    textView_reading_pf.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_pf.setText("No");
                    textView_reading_pf.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setPowerFactor(null);
                }
                updateColorReadIndicator("PF");
                // After one character in box 1, focus moves to box 2.
                if (s != null && s.toString() != null && s.toString().length() > 0) {

                    if (s.toString().length() == 1) {
                        editText_pf2.requestFocus();
                    }

                }
            }
        });


        // Power-factor box 2 watcher: same composition as box 1, without focus movement.
        editText_pf2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditTextValueEntered(editText_pf1) || isEditTextValueEntered(editText_pf2)) {


                    String part1 = isEditTextValueEntered(editText_pf1) ? editText_pf1.getText().toString().trim() : "0";
                    String part2 = isEditTextValueEntered(editText_pf2) ? editText_pf2.getText().toString().trim() : "0";

                    textView_reading_pf.setText("0." + part1 + part2);

                    billOnDemandConsumer.setPowerFactor("0." + part1 + part2);
                    textView_reading_pf.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {

                    textView_reading_pf.setText("No");
                    textView_reading_pf.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setPowerFactor(null);
                }
                updateColorReadIndicator("PF");
            }
        });


        // For showing Input on Screen
        String categoryType = billOnDemandConsumer.getConId();

        // Consumer id decides which tariff table applies: starting with "2" and 9 to 12
        // characters, or "1" and 10 to 12, uses the NONRAPDRP table; starting with "4" or "1" and
        // exactly 9 characters uses the RAPDRP table. For a "1" id of length 9 the first test
        // fails on length, so the second applies.
        if ((categoryType.startsWith("2") && categoryType.length() >= 9 && categoryType.length() <= 12) ||
                (categoryType.startsWith("1") && categoryType.length() >= 10 && categoryType.length() <= 12)) {
            // The same id test is repeated in ReadingSubmissionAsync to decide whether bill
            // generation is chained after upload, so the two must change together.
            setReadingsArrayListCategoryWiseNONRAPDRP();
        } else if ((categoryType.startsWith("4") && categoryType.length() == 9) ||
                (categoryType.startsWith("1") && categoryType.length() == 9)) {
            setReadingsArrayListCategoryWiseRAPDRP();
        }

        // Ids matching neither pattern leave readingToFillList null, and unlisted tariffs leave it
        // empty; both show the category error, whose OK button finishes the activity, and no OTP
        // is sent.
        if (readingToFillList != null && readingToFillList.size() > 0) {
            new SendOtpAsync(this, billOnDemandConsumer.getConId(), billOnDemandConsumer.getMobileNo()).execute();
        } else {
            alertDialogShow("CATEGORY ERROR", "We are unable to accept readings for your category " + billOnDemandConsumer.getTariffId() + " at this time.", true);
        }
    }

    /**
     * Opens the reading panel the same way a successful OTP check does in onClick, but with no OTP
     * comparison; showHideCategoryWise needs a non-empty readingToFillList.
     */
    public void byPassOTP() {
        linearLayout_otp.setVisibility(View.GONE);
        linearLayout_readingsLayout.setVisibility(View.VISIBLE);
        hideView(new View[]{cardView_indicator_readToFill_kwh, cardView_indicator_readToFill_kw, cardView_indicator_readToFill_kvah, cardView_indicator_readToFill_kva, cardView_indicator_readToFill_pf});
        showHideCategoryWise();
    }

    /**
     * True only for non-blank text after trimming; whitespace-only input counts as empty, and a
     * null EditText gives false.
     */
    public boolean isEditTextValueEntered(EditText editText) {

        if (editText != null &&
                editText.getText() != null &&
                editText.getText().toString() != null && editText.getText().toString().trim().length() != 0) {
            return true;
        } else
            return false;
    }

    /**
     * The parameter shadows the field of the same name, so the field is not changed; an unknown
     * code matches no case and nothing is recoloured.
     */
    public void updateColorReadIndicator(String currentReadingToFill) {

        switch (currentReadingToFill) {

            case "KW":
                // Green needs a non-empty reading and a photo string that is not blank after
                // trimming; either missing turns the tab red.
                if (billOnDemandConsumer.getMaxDemandKW() != null && billOnDemandConsumer.getMaxDemandKW().length() != 0
                        && billOnDemandConsumer.getPhotoKw() != null && billOnDemandConsumer.getPhotoKw() != null &&
                        billOnDemandConsumer.getPhotoKw().trim().length() != 0) {
                    textView_indicator_readToFill_kw.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {
                    textView_indicator_readToFill_kw.setTextColor(getResources().getColor(R.color.original_red));
                }
                break;
            case "KVA":
                if (billOnDemandConsumer.getMaxDemandKVA() != null && billOnDemandConsumer.getMaxDemandKVA().length() != 0
                        && billOnDemandConsumer.getPhotoKva() != null && billOnDemandConsumer.getPhotoKva() != null &&
                        billOnDemandConsumer.getPhotoKva().trim().length() != 0) {
                    textView_indicator_readToFill_kva.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {
                    textView_indicator_readToFill_kva.setTextColor(getResources().getColor(R.color.original_red));
                }
                break;
            case "KVAH":
                if (billOnDemandConsumer.getReadKVAh() != null && billOnDemandConsumer.getReadKVAh().length() != 0
                        && billOnDemandConsumer.getPhotoKvah() != null && billOnDemandConsumer.getPhotoKvah() != null &&
                        billOnDemandConsumer.getPhotoKvah().trim().length() != 0) {
                    textView_indicator_readToFill_kvah.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {
                    textView_indicator_readToFill_kvah.setTextColor(getResources().getColor(R.color.original_red));
                }
                break;
            case "KWH":
                if (billOnDemandConsumer.getReadKWh() != null && billOnDemandConsumer.getReadKWh().length() != 0
                        && billOnDemandConsumer.getPhotoKwh() != null && billOnDemandConsumer.getPhotoKwh() != null &&
                        billOnDemandConsumer.getPhotoKwh().trim().length() != 0) {
                    textView_indicator_readToFill_kwh.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {
                    textView_indicator_readToFill_kwh.setTextColor(getResources().getColor(R.color.original_red));
                }
                break;
            case "PF":
                if (billOnDemandConsumer.getPowerFactor() != null && billOnDemandConsumer.getPowerFactor().length() != 0
                        && billOnDemandConsumer.getPhotoPf() != null && billOnDemandConsumer.getPhotoPf() != null &&
                        billOnDemandConsumer.getPhotoPf().trim().length() != 0) {
                    textView_indicator_readToFill_pf.setTextColor(getResources().getColor(R.color.dark_green_1));
                } else {
                    textView_indicator_readToFill_pf.setTextColor(getResources().getColor(R.color.original_red));
                }
                break;
        }
    }

    /**
     * Shows one tab for each listed code, then opens the first code's panel and records it as
     * current; get(0) needs the list non-empty, which onCreate ensures before sending the OTP.
     */
    public void showHideCategoryWise() {

        for (String s : readingToFillList) {

            switch (s) {

                case "KW":
                    showView(new View[]{cardView_indicator_readToFill_kw});
                    break;
                case "KVA":
                    showView(new View[]{cardView_indicator_readToFill_kva});
                    break;
                case "KVAH":
                    showView(new View[]{cardView_indicator_readToFill_kvah});
                    break;
                case "KWH":
                    showView(new View[]{cardView_indicator_readToFill_kwh});
                    break;
                case "PF":
                    showView(new View[]{cardView_indicator_readToFill_pf});
                    break;
            }
        }

        // With list [KVAH, KVA], for example, the kVAh panel opens first and the next button then
        // moves to kVA.
        currentReadingToFill = readingToFillList.get(0);
        switch (readingToFillList.get(0)) {

            case "KW":

                showView(new View[]{linearLayout_container_kw});
                break;
            case "KVA":
                showView(new View[]{linearLayout_container_kva});
                break;
            case "KVAH":
                showView(new View[]{linearLayout_container_kvah});
                break;
            case "KWH":
                showView(new View[]{linearLayout_container_kwh});
                break;
            case "PF":
                showView(new View[]{linearLayout_container_pf});
                break;
        }
    }

    /**
     * Checks every listed reading in list order, each as blank value, then format and range, then
     * photo, returning false at the first failure so only one alert appears per tap. Codes not in
     * the list are never checked.
     */
    public boolean validationsCategoryWise() {

        for (String s : readingToFillList) {

            switch (s) {

                case "KW":
                    {
                        // Short-circuit order matters: validateKw parses the reading, so isEmptyKW
                        // must rule out null first.
                        if (isEmptyKW() || !validateKw() || isEmptyImageKW()) {
                            return false;
                        }
                        break;
                    }
                case "KVA":
                    {
                        if (isEmptyKVA() || !validateKva() || isEmptyImageKVA()) {
                            return false;
                        }
                        break;
                    }
                case "KVAH":
                    {
                        if (isEmptyKVAH() || !validateKvah() || isEmptyImageKVAH()) {
                            return false;
                        }
                        break;
                    }

                case "KWH":
                    {
                        if (isEmptyKWH() || !validateKwh() || isEmptyImageKWH()) {
                            return false;
                        }
                        break;
                    }
                case "PF":
                    {
                        if (isEmptyPf() || !validatePf() || isEmptyImagePF()) {
                            return false;
                        }
                        break;
                    }
            }
        }
        return true;
    }

    /**
     * Each isEmpty* helper returns true and raises an alert through Utils.generalAlert when the
     * stored value is missing; false means present and silent.
     */
    public boolean isEmptyKWH() {
        if (billOnDemandConsumer.getReadKWh() != null && billOnDemandConsumer.getReadKWh().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Reading KWH not entered", "Reading KWH can not be left blank. Kindly enter KWH reading.");
            return true;
        }
    }

    /**
     * Photo checks use the Base64 string stored by onActivityResult; delete buttons set it to
     * null, which makes these fail again.
     */
    public boolean isEmptyImageKWH() {
        if (billOnDemandConsumer.getPhotoKwh() != null && billOnDemandConsumer.getPhotoKwh() != null &&
                billOnDemandConsumer.getPhotoKwh().trim().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Image KWH not entered", "Image KWH Reading can not be left blank. Kindly capture KWH reading image.");
            return true;
        }
    }

    /**
     * Same blank check for the kVAh reading.
     */
    public boolean isEmptyKVAH() {
        if (billOnDemandConsumer.getReadKVAh() != null && billOnDemandConsumer.getReadKVAh().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Reading KVAH not entered", "Reading KVAH can not be left blank. Kindly enter KVAH reading.");
            return true;
        }
    }

    /**
     * Photo check for kVAh, cleared by its delete card.
     */
    public boolean isEmptyImageKVAH() {
        if (billOnDemandConsumer.getPhotoKvah() != null && billOnDemandConsumer.getPhotoKvah() != null &&
                billOnDemandConsumer.getPhotoKvah().trim().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Image KVAH not entered", "Image KVAH Reading can not be left blank. Kindly capture KVAH reading image.");
            return true;
        }
    }

    /**
     * Blank check on the composed kW string; any non-blank box makes it non-empty.
     */
    public boolean isEmptyKW() {
        if (billOnDemandConsumer.getMaxDemandKW() != null && billOnDemandConsumer.getMaxDemandKW().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Max Demand KW not entered", "Max Demand KW can not be left blank. Kindly enter Max Demand KW.");
            return true;
        }
    }

    /**
     * Photo check for kW.
     */
    public boolean isEmptyImageKW() {
        if (billOnDemandConsumer.getPhotoKw() != null && billOnDemandConsumer.getPhotoKw() != null &&
                billOnDemandConsumer.getPhotoKw().trim().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Image KW not entered", "Image KW Reading can not be left blank. Kindly capture KW reading image.");
            return true;
        }
    }

    /**
     * Blank check on the composed kVA string.
     */
    public boolean isEmptyKVA() {
        if (billOnDemandConsumer.getMaxDemandKVA() != null && billOnDemandConsumer.getMaxDemandKVA().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Max Demand KVA not entered", "Max Demand KVA can not be left blank. Kindly enter Max Demand KVA.");
            return true;
        }
    }

    /**
     * Photo check for kVA.
     */
    public boolean isEmptyImageKVA() {
        if (billOnDemandConsumer.getPhotoKva() != null && billOnDemandConsumer.getPhotoKva() != null &&
                billOnDemandConsumer.getPhotoKva().trim().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Image KVA not entered", "Image KVA Reading can not be left blank. Kindly capture KVA reading image.");
            return true;
        }
    }

    /**
     * Blank check on the composed power factor, which is non-null whenever either box has text.
     */
    public boolean isEmptyPf() {
        if (billOnDemandConsumer.getPowerFactor() != null && billOnDemandConsumer.getPowerFactor().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Power Factor is blank", "Power Factor can not be left blank. Kindly enter Power Factor.");
            return true;
        }
    }

    /**
     * Photo check for power factor.
     */
    public boolean isEmptyImagePF() {
        if (billOnDemandConsumer.getPhotoPf() != null && billOnDemandConsumer.getPhotoPf() != null &&
                billOnDemandConsumer.getPhotoPf().trim().length() != 0) {
            return false;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this, "Image Power Factor not entered", "Image Power Factor can not be left blank. Kindly capture Power Factor image.");
            return true;
        }
    }

    /**
     * Accepts a whole, non-negative kWh reading of at most 8 characters that is strictly above the
     * last billed reading; each failure raises its own alert and returns false.
     */
    public boolean validateKwh() {

        // The previous reading from the consumer record is parsed outside the try, so it must hold
        // an integer string or this method throws instead of alerting.
        Integer lastReading = new Integer(billOnDemandConsumer.getLastReadKWH());
        Integer readingEntered;

        try {
            // Anything Integer cannot parse, such as "123.4", "12a" or a value past the int range,
            // lands in the format alert.
            readingEntered = new Integer(billOnDemandConsumer.getReadKWh());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Reading KWH Entered", "Invlid reading format entered. Kindly enter correct reading.");
            return false;
        }
        // Example: "-5" parses to -5 and is rejected here; "0" passes this step and is then
        // compared with the last reading.
        if (readingEntered < 0) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Reading KWH Entered", "Reading entered must be greater than 0. Kindly enter correct reading.");
            return false;
        }
        String readingEnteredString = billOnDemandConsumer.getReadKWh();
        if (readingEnteredString.lastIndexOf(".") >= 0) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Read KWh Entered", "Read KWh entered must not be a decimal value. Please enter valid Read KWh without decimal.");
            return false;
        }
        // Length counts characters, leading zeros included: "12345678" passes, "123456789" is
        // rejected.
        if (readingEnteredString.length() >= 9) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Too High Reading KWH Entered", "Reading KWH entered is too high. Kindly enter correct reading.");
            return false;
        }
        // Equal is rejected too: with last reading 500, entering 500 fails and 501 passes.
        if (lastReading >= readingEntered) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Reading KWH Entered", "Reading entered is less than previous reading. Kindly enter correct reading.");
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateKwh applied to the kVAh reading and the last kVAh reading.
     */
    public boolean validateKvah() {
        // The last kVAh reading must be an integer string, as its parse is not caught.
        Integer lastReading = new Integer(billOnDemandConsumer.getLastReadKVaH());
        Integer readingEntered;

        try {
            readingEntered = new Integer(billOnDemandConsumer.getReadKVAh());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Reading KVAH Entered", "Invalid reading format entered. Kindly enter correct reading.");
            return false;
        }
        if (readingEntered < 0) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Reading KVAH Entered", "Reading entered must be greater than 0. Kindly enter correct reading.");
            return false;
        }
        String readingEnteredString = billOnDemandConsumer.getReadKVAh();
        if (readingEnteredString.lastIndexOf(".") >= 0) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Read KVAh Entered", "Read KVAh entered must not be a decimal value. Please enter valid Read KVAh without decimal.");
            return false;
        }
        // Eight characters at most, counted on the stored text.
        if (readingEnteredString.length() >= 9) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Too High Reading KVAh Entered", "Reading KVAh entered is too high. Kindly enter correct reading.");
            return false;
        }
        // The new kVAh reading must be strictly greater than the last one.
        if (lastReading >= readingEntered) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Reading KVAH Entered", "Reading entered is less than previous reading. Kindly enter correct reading.");
            return false;
        }

        return true;
    }

    /**
     * Accepts a kW demand above zero, at most five times the contract demand, written with a point
     * and at most two digits after it.
     */
    public boolean validateKw() {

        // Contract demand is parsed outside the try, so it must be a valid number string.
        Double contractDemand = new Double(billOnDemandConsumer.getContractDemand());
        Double readingEntered;

        try {
            readingEntered = new Double(billOnDemandConsumer.getMaxDemandKW());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Reading KW Entered", "Invlid reading format entered. Kindly enter correct reading.");
            return false;
        }

        if (readingEntered <= 0.0) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KW Entered", "Max Demand KW entered must be greater than 0.0");
            return false;
        }
        // Example: contract demand 10 gives a ceiling of 50.0; 50.00 passes and 50.01 is rejected.
        if (readingEntered > (contractDemand * 5.0)) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KW Entered", "Max Demand KW entered is invalid.");
            return false;
        }
        String maxDemand = billOnDemandConsumer.getMaxDemandKW();
        // lastIndexOf gives -1 for "3" (rejected), 1 for "8.25": length 4 minus 3 is 1, and 1 < 1
        // is false so it passes; "8.255" has 1 < 2 and is rejected.
        int decimalPosition = maxDemand.lastIndexOf(".");
        if (decimalPosition < 0) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KW Entered", "Max Demand KW entered must be a decimal value eg invalid values are 3, 4, 5 etc correct values are 3.0, 4.0, 5.0, and other examples 8.25, 7.10, 4.3 etc. Please enter valid Max Demand KW.");
            return false;
        } else if (decimalPosition < maxDemand.length() - 3) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KW Entered", "Max Demand KW entered must be upto 2 digits after decimal. Please enter valid Max Demand KW.");
            return false;
        }

        if (maxDemand.lastIndexOf(".") != -1 && maxDemand.lastIndexOf(".") < maxDemand.length() - 3) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KW Entered", "Max Demand KW entered must be two places after decimal.");
            return false;
        }
        return true;
    }


    /**
     * Same checks as validateKw for kVA, except the decimal format is checked before the
     * five-times ceiling, which changes which alert appears when both fail.
     */
    public boolean validateKva() {
        // Contract demand is again the reference and must parse as a number.
        Double contractDemand = new Double(billOnDemandConsumer.getContractDemand());
        Double readingEntered;

        try {
            readingEntered = new Double(billOnDemandConsumer.getMaxDemandKVA());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Reading KVA Entered", "Invlid reading format entered. Kindly enter correct reading.");
            return false;
        }

        if (readingEntered <= 0.0) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KVA Entered", "Max Demand KVA entered must be greater than 0.0");
            return false;
        }
        String maxDemand = billOnDemandConsumer.getMaxDemandKVA();
        // "12.05" passes; "12" lacks a point and "12.055" has three decimals, and both are
        // rejected.
        int decimalPosition = maxDemand.lastIndexOf(".");
        if (decimalPosition < 0) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KVA Entered", "Max Demand KVA entered must be a decimal value eg invalid values are 3, 4, 5 etc correct values are 3.0, 4.0, 5.0, and other examples 8.25, 7.10, 4.3 etc. Please enter valid Max Demand KVA.");
            return false;
        } else if (decimalPosition < maxDemand.length() - 3) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KVA Entered", "Max Demand KVA entered must be upto 2 digits after decimal. Please enter valid Max Demand KVA.");
            return false;
        }
        // Example: contract demand 4 allows at most 20.0 kVA.
        if (readingEntered > (contractDemand * 5.0)) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Max Demand KVA Entered", "Max Demand KVA entered is invalid.");
            return false;
        }

        return true;
    }

    /**
     * Accepts a power factor strictly between 0 and 0.99 with at most two decimals; watcher output
     * is always "0.xy".
     */
    public boolean validatePf() {

        Double pfEntered;

        try {
            pfEntered = new Double(billOnDemandConsumer.getPowerFactor());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Power Factor Entered", "Power Factor entered must be greater than 0.00 and less than 0.99. Please enter valid Power Factor.");
            return false;
        }
        // Boundaries: "0.00" and "0.99" are rejected, "0.01" and "0.98" pass.
        if (pfEntered <= 0.0 || pfEntered >= 0.99) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Power Factor Entered", "Power Factor entered must be greater than 0.00 and less than 0.99. Please enter valid Power Factor.");
            return false;
        }

        String pfString = billOnDemandConsumer.getPowerFactor();
        // With the point at index 1, a string longer than 4 characters, such as "0.955", is
        // rejected.
        if (pfString.lastIndexOf(".") < pfString.length() - 3) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Invalid Power Factor Entered", "Power Factor entered must be upto 2 digits after decimal. Please enter valid Power Factor.");
            return false;
        }
        return true;
    }

    /**
     * Compares only the whole-number boxes of kW and kVA, so "5.90" kW against "5.10" kVA passes
     * as 5 ≤ 5; both boxes must hold numbers, because new Double throws on empty text.
     */
    public boolean validateMaxDemandKWKVA() {
        Double kw = new Double(editText_kw1.getText().toString());
        Double kva = new Double(editText_kva1.getText().toString());
        if (kw > kva) {
            Utils.generalAlert(GenerateBillOnDemand.this, "Max Demand KVA KW Entered", "Max Demand KW entered must be less than equal to KVA.");
            return false;
        }
        return true;
    }

    /**
     * Handles the storage request from the help card: logs each grant result and, if either
     * storage permission is still denied, shows an explanation dialog; when both are granted
     * nothing starts, so the user taps help again to download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == GenerateBillOnDemand.GET_ALL_PERMISION_CODE) {
            Log.v("LoginActivity", "***************************grantResults****" + grantResults.length);
            for (int result : grantResults) {
                Log.v("LoginActivity", "*************************grant Results value " + result);
            }
            // The decision uses the current permission state from checkSelfPermission rather than
            // the grantResults array, which is only logged.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                View alertView = View.inflate(this, R.layout.storage_permission_aler, null);
                alertDialog.setView(alertView);

                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            }
        }
    }


    /**
     * Single dispatcher for every card registered in onCreate, chosen by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Each tab hides all five reading panels and shows its own, so one panel is visible at
            // a time, and records its code for the next button.
            case R.id.a15_cardView_indicator_readToFill_kwh:
                hideView(new View[]{linearLayout_container_kwh, linearLayout_container_kw, linearLayout_container_kvah, linearLayout_container_kva, linearLayout_container_pf});
                showView(new View[]{linearLayout_container_kwh});
                editText_kwh.requestFocus();
                currentReadingToFill = "KWH";
                break;
            case R.id.a15_cardView_indicator_readToFill_kw:
                hideView(new View[]{linearLayout_container_kwh, linearLayout_container_kw, linearLayout_container_kvah, linearLayout_container_kva, linearLayout_container_pf});
                showView(new View[]{linearLayout_container_kw});
                currentReadingToFill = "KW";
                break;
            case R.id.a15_cardView_indicator_readToFill_kvah:
                hideView(new View[]{linearLayout_container_kwh, linearLayout_container_kw, linearLayout_container_kvah, linearLayout_container_kva, linearLayout_container_pf});
                showView(new View[]{linearLayout_container_kvah});
                currentReadingToFill = "KVAH";
                break;
            case R.id.a15_cardView_indicator_readToFill_kva:
                hideView(new View[]{linearLayout_container_kwh, linearLayout_container_kw, linearLayout_container_kvah, linearLayout_container_kva, linearLayout_container_pf});
                showView(new View[]{linearLayout_container_kva});
                currentReadingToFill = "KVA";
                break;
            case R.id.a15_cardView_indicator_readToFill_pf:
                hideView(new View[]{linearLayout_container_kwh, linearLayout_container_kw, linearLayout_container_kvah, linearLayout_container_kva, linearLayout_container_pf});
                showView(new View[]{linearLayout_container_pf});
                currentReadingToFill = "PF";
                editText_pf1.requestFocus();
                break;
            case R.id.a15_cardView_nextReading:
                // Moves to the following code, wrapping around: with [KWH, KW, PF] and PF current,
                // index (2 + 1) % 3 = 0 gives KWH. A current code not in the list gives index -1 +
                // 1 = 0, the first entry.
                String s = readingToFillList.get((readingToFillList.indexOf(currentReadingToFill) + 1) % readingToFillList.size());
                switch (s) {

                    case "KW":

                        // callOnClick reuses the tab branch above, so panel switching and
                        // currentReadingToFill stay in one place.
                        cardView_indicator_readToFill_kw.callOnClick();
                        break;
                    case "KVA":
                        cardView_indicator_readToFill_kva.callOnClick();
                        break;
                    case "KVAH":
                        cardView_indicator_readToFill_kvah.callOnClick();
                        break;
                    case "KWH":
                        cardView_indicator_readToFill_kwh.callOnClick();
                        break;
                    case "PF":
                        cardView_indicator_readToFill_pf.callOnClick();
                        break;
                }
                break;
            case R.id.a15_cardView_odbghelp:
                // Help card: needs network, then both storage permissions; with them it starts the
                // guideline download, otherwise it asks for both.
                if (!Utils.isOnline(GenerateBillOnDemand.this)) {
                    Utils.noInternetAlert(GenerateBillOnDemand.this);
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    new DownloadGuidelinesBillOnDemandAsync(GenerateBillOnDemand.this, downloadBillUrl, levelOneDirectoryName, folderNameToSave, downloadFileName).execute();
                } else {
                    String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The same permission request is made whether or not a rationale is due and on
                    // any SDK level; the outcome arrives in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                                || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(GenerateBillOnDemand.this, permissions, GET_ALL_PERMISION_CODE);
                        } else {
                            ActivityCompat.requestPermissions(GenerateBillOnDemand.this, permissions, GET_ALL_PERMISION_CODE);
                        }
                    } else {
                        ActivityCompat.requestPermissions(GenerateBillOnDemand.this, permissions, GET_ALL_PERMISION_CODE);
                    }
                }

                break;
            case R.id.a15_cardView_resendOtp:
                // Resend is only reachable after the countdown from SendOtpAsync finishes and
                // shows this card again.
                if (!Utils.isOnline(GenerateBillOnDemand.this)) {
                    Utils.noInternetAlert(GenerateBillOnDemand.this);
                    return;
                }
                new SendOtpAsync(this, billOnDemandConsumer.getConId(), billOnDemandConsumer.getMobileNo()).execute();
                break;
            case R.id.a15_cardView_submitReadings:
                // Submit order: network, confirmation checkbox, reading validation, then a confirm
                // dialog; upload starts only from that dialog's Proceed button.
                if (!Utils.isOnline(GenerateBillOnDemand.this)) {
                    Utils.noInternetAlert(GenerateBillOnDemand.this);
                    return;
                }
                if (!checkBox_confirmation.isChecked()) {
                    Utils.generalAlert(GenerateBillOnDemand.this, "Confirmation Required", "Please select the check box to confirm if the readings entered are same as shown in meter.");
                    return;
                }

                if (!validationsCategoryWise()) {
                    return;
                }
                confirmSubmission(GenerateBillOnDemand.this, "Confirm Submission", "Your readings will now be submitted for bill generation. Do you want to proceed with readings entered for bill generation?");

                break;
            case R.id.a15_cardView_takePhoto_kwh:
                // Capture needs a camera and an app that handles ACTION_IMAGE_CAPTURE; otherwise a
                // toast is shown and nothing changes.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        // A file is made for the consumer id with an "IMG_KWH" prefix; its path is
                        // stored before launching the camera so onActivityResult can decode the
                        // full-size image written through EXTRA_OUTPUT.
                        File photo = Utils.createPhotoFile(billOnDemandConsumer.getConId(), "IMG_KWH", GenerateBillOnDemand.this);
                        if (photo != null) {
                            String photoAddress = photo.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(GenerateBillOnDemand.this, photo);
                            photoAddressKwh = photoAddress;
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE1);
                        } else {
                            Log.v("GenerateBOD", "We have not found any Photo path for this pic!");
                        }
                    } else {
                        Toast.makeText(GenerateBillOnDemand.this, "Package Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GenerateBillOnDemand.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.a15_cardView_deletePhoto_kwh:
                // Delete acts only when a photo is stored: it hides the preview, resets the label,
                // clears the Base64 string and reddens the tab; the file on disk is not touched
                // here.
                if (billOnDemandConsumer.getPhotoKwh() != null && billOnDemandConsumer.getPhotoKwh().length() != 0) {
                    linearLayout_photoKwh.setVisibility(View.GONE);
                    textView_reading_image_kwh.setText("No");
                    textView_reading_image_kwh.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setPhotoKwh(null);
                    updateColorReadIndicator("KWH");
                }
                break;
            case R.id.a15_cardView_takePhoto_kvah:
                // kVAh capture: same steps with prefix "IMG_KVAH" and request code 2.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        File photo = Utils.createPhotoFile(billOnDemandConsumer.getConId(), "IMG_KVAH", GenerateBillOnDemand.this);
                        if (photo != null) {
                            String photoAddress = photo.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(GenerateBillOnDemand.this, photo);
                            photoAddressKvah = photoAddress;
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE2);
                        } else {
                            Log.v("GenerateBOD", "We have not found any Photo path for this pic!");
                        }
                    } else {
                        Toast.makeText(GenerateBillOnDemand.this, "Package Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GenerateBillOnDemand.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a15_cardView_deletePhoto_kvah:
                // kVAh photo delete, same reset steps as for kWh.
                if (billOnDemandConsumer.getPhotoKvah() != null && billOnDemandConsumer.getPhotoKvah().length() != 0) {
                    linearLayout_photoKvah.setVisibility(View.GONE);
                    textView_reading_image_kvah.setText("No");
                    textView_reading_image_kvah.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setPhotoKvah(null);
                    updateColorReadIndicator("KVAH");
                }
                break;
            case R.id.a15_cardView_takePhoto_kw:
                // kW capture with prefix "IMG_KW" and request code 3.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        File photo = Utils.createPhotoFile(billOnDemandConsumer.getConId(), "IMG_KW", GenerateBillOnDemand.this);
                        if (photo != null) {
                            String photoAddress = photo.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(GenerateBillOnDemand.this, photo);
                            photoAddressKw = photoAddress;
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE3);
                        } else {
                            Log.v("GenerateBOD", "We have not found any Photo path for this pic!");
                        }
                    } else {
                        Toast.makeText(GenerateBillOnDemand.this, "Package Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GenerateBillOnDemand.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a15_cardView_deletePhoto_kw:
                // kW photo delete.
                if (billOnDemandConsumer.getPhotoKw() != null && billOnDemandConsumer.getPhotoKw().length() != 0) {
                    linearLayout_photoKw.setVisibility(View.GONE);
                    textView_reading_image_kw.setText("No");
                    textView_reading_image_kw.setTextColor(getResources().getColor(R.color.original_red));
                    billOnDemandConsumer.setPhotoKw(null);
                    updateColorReadIndicator("KW");
                }
                break;
            case R.id.a15_cardView_takePhoto_kva:
                // kVA capture with prefix "IMG_KVA" and request code 4.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        File photo = Utils.createPhotoFile(billOnDemandConsumer.getConId(), "IMG_KVA", GenerateBillOnDemand.this);
                        if (photo != null) {
                            String photoAddress = photo.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(GenerateBillOnDemand.this, photo);
                            photoAddressKva = photoAddress;
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE4);
                        } else {
                            Log.v("GenerateBOD", "We have not found any Photo path for this pic!");
                        }
                    } else {
                        Toast.makeText(GenerateBillOnDemand.this, "Package Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GenerateBillOnDemand.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a15_cardView_deletePhoto_kva:
                // kVA photo delete; the Base64 string is cleared before the labels, unlike kWh,
                // but the end state is the same.
                if (billOnDemandConsumer.getPhotoKva() != null && billOnDemandConsumer.getPhotoKva().length() != 0) {
                    linearLayout_photoKva.setVisibility(View.GONE);
                    billOnDemandConsumer.setPhotoKva(null);
                    textView_reading_image_kva.setText("No");
                    textView_reading_image_kva.setTextColor(getResources().getColor(R.color.original_red));
                    updateColorReadIndicator("KVA");
                }
                break;
            case R.id.a15_cardView_takePhoto_pf:
                // Power-factor capture with prefix "IMG_PF" and request code 5.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        File photo = Utils.createPhotoFile(billOnDemandConsumer.getConId(), "IMG_PF", GenerateBillOnDemand.this);
                        if (photo != null) {
                            String photoAddress = photo.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(GenerateBillOnDemand.this, photo);
                            photoAddressPf = photoAddress;
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE5);
                        } else {
                            Log.v("GenerateBOD", "We have not found any Photo path for this pic!");
                        }
                    } else {
                        Toast.makeText(GenerateBillOnDemand.this, "Package Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GenerateBillOnDemand.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a15_cardView_deletePhoto_pf:
                // Power-factor photo delete.
                if (billOnDemandConsumer.getPhotoPf() != null && billOnDemandConsumer.getPhotoPf().length() != 0) {
                    linearLayout_photoPf.setVisibility(View.GONE);
                    billOnDemandConsumer.setPhotoPf(null);
                    textView_reading_image_pf.setText("No");
                    textView_reading_image_pf.setTextColor(getResources().getColor(R.color.original_red));
                    updateColorReadIndicator("PF");
                }
                break;
            case R.id.a15_cardView_validateOtp:
                // On a matching OTP the OTP layout is replaced by the readings panel, every tab is
                // hidden and showHideCategoryWise reveals only the required ones.
                if (validateOtp()) {
                    linearLayout_otp.setVisibility(View.GONE);
                    linearLayout_readingsLayout.setVisibility(View.VISIBLE);
                    hideView(new View[]{cardView_indicator_readToFill_kwh, cardView_indicator_readToFill_kw, cardView_indicator_readToFill_kvah, cardView_indicator_readToFill_kva, cardView_indicator_readToFill_pf});
                    showHideCategoryWise();
                }
                break;
        }
    }

    /**
     * Compares the typed text, untrimmed, with the OTP SendOtpAsync stored on the consumer; blank
     * input and any mismatch each alert and return false.
     */
    public boolean validateOtp() {
        if (editText_otp != null && editText_otp.getText() != null &&
                editText_otp.getText().toString() != null && editText_otp.getText().toString().length() != 0) {

            if (!editText_otp.getText().toString().equals(billOnDemandConsumer.getOtp())) {

                Utils.generalAlert(GenerateBillOnDemand.this,
                        "OTP Mismatch Error", "OTP entered does not match with the OTP sent. Please try again.");
                return false;
            } else
                return true;
        } else {
            Utils.generalAlert(GenerateBillOnDemand.this,
                    "Error", "OTP can not be left blank");
            return false;
        }

    }

    /**
     * Non-cancelable confirmation built on general_dialog; Cancel only dismisses, and Proceed
     * dismisses and starts ReadingSubmissionAsync.
     */
    public void confirmSubmission(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);

        View view = View.inflate(context, R.layout.general_dialog, null);
        alertDialog.setView(view);

        TextView TextView_title = (TextView) view.findViewById(R.id.gen_title);
        TextView TextView_message = (TextView) view.findViewById(R.id.gen_msg1);

        TextView_title.setText(title);
        TextView_message.setText(message);

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });

        alertDialog.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                new ReadingSubmissionAsync(GenerateBillOnDemand.this).execute();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }


    /**
     * Shows the readings help layout in a dialog with an OK button that dismisses it.
     */
    public void showOdbgHelpDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View alertView = View.inflate(context, R.layout.dialog_odbg_readings_help_d15, null);
        alertDialog.setView(alertView);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Non-cancelable message dialog using the general_dialog layout; with finish true the OK
     * button also closes the activity, used after a successful submission.
     */
    public void general(Context context, String title, String message, final boolean finish) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);

        View view = View.inflate(context, R.layout.general_dialog, null);
        alertDialog.setView(view);

        TextView TextView_title = (TextView) view.findViewById(R.id.gen_title);
        TextView TextView_message = (TextView) view.findViewById(R.id.gen_msg1);

        TextView_title.setText(title);
        TextView_message.setText(message);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                if (finish) {
                    finish();
                }
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Non-cancelable dialog with the platform title and message; finish true closes the activity
     * on OK, as for the category error.
     */
    public void alertDialogShow(String title, String message, final boolean finish) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(GenerateBillOnDemand.this);
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertDialog, int which) {
                alertDialogAllMessages.dismiss();
                if (finish) {
                    finish();
                }
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * A null or empty array does nothing, but every element must be non-null.
     */
    public void showView(View[] viewsToShow) {
        if (viewsToShow != null && viewsToShow.length != 0) {
            for (View view : viewsToShow) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden panels take no layout space.
     */
    public void hideView(View[] viewsToHide) {
        if (viewsToHide != null && viewsToHide.length != 0) {
            for (View view : viewsToHide) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On RESULT_OK for one of the five request codes, decodes the photo the camera wrote to the
     * saved path, downsamples it, re-encodes it as JPEG at quality 90, stores it Base64 in the
     * consumer and shows it as a preview sized to the screen width. Cancelled captures change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE1) {
            if (resultCode == RESULT_OK) {

                linearLayout_photoKwh.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int displayHeight = metrics.heightPixels;
                float displayWidth = metrics.widthPixels;
                float density = metrics.density;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bm;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
                // bitmap it returns is null and is discarded.
                options.inJustDecodeBounds = true;
                bm = BitmapFactory.decodeFile(photoAddressKwh, options);
                int width1 = options.outWidth;
                int height1 = options.outHeight;
                // displayWidth is a float, so the division is floating point: a 4000×3000 photo on
                // a 1080-pixel-wide screen gives 0.27 and a 1080×810 preview, keeping the aspect
                // ratio.
                double scaleFactor = displayWidth / width1;
                // The sample size comes from Utils.calculateInSampleSize with a 1024×768 target
                // and is applied on the second, real decode.
                options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                Log.v("GenerateBOD", "*******************inSampleSize****" + options.inSampleSize);
                options.inJustDecodeBounds = false;

                bm = BitmapFactory.decodeFile(photoAddressKwh, options);
                baos = new ByteArrayOutputStream();
                // The stored photo is this re-encoded JPEG, not the original file.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                linearLayout_photoKwh.setLayoutParams(new LinearLayout.LayoutParams((int) (width1 * scaleFactor), (int) (height1 * scaleFactor)));
                linearLayout_photoKwh.setBackground(new BitmapDrawable(bm));

                byte[] b;
                b = baos.toByteArray();
                // Base64.DEFAULT wraps lines with newlines, and the resulting string is what the
                // isEmptyImage checks and the upload see.
                billOnDemandConsumer.setPhotoKwh(Base64.encodeToString(b, Base64.DEFAULT));
                Log.v("GenerateBOD", "*******************Size of final image2****" + billOnDemandConsumer.getPhotoKwh().length());
                textView_reading_image_kwh.setTextColor(getResources().getColor(R.color.dark_green_1));
                textView_reading_image_kwh.setText("Yes");
                // Recolouring happens after the photo is stored so the kWh tab can turn green if a
                // reading exists.
                updateColorReadIndicator("KWH");
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE2) {
            // kVAh result: same decode, scale, encode and preview steps using photoAddressKvah.
            if (resultCode == RESULT_OK) {

                linearLayout_photoKvah.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int displayHeight = metrics.heightPixels;
                float displayWidth = metrics.widthPixels;
                float density = metrics.density;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bm;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bm = BitmapFactory.decodeFile(photoAddressKvah, options);
                int width1 = options.outWidth;
                int height1 = options.outHeight;
                double scaleFactor = displayWidth / width1;
                options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                Log.v("GenerateBOD", "*******************inSampleSize****" + options.inSampleSize);
                options.inJustDecodeBounds = false;

                bm = BitmapFactory.decodeFile(photoAddressKvah, options);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                linearLayout_photoKvah.setLayoutParams(new LinearLayout.LayoutParams((int) (width1 * scaleFactor), (int) (height1 * scaleFactor)));
                linearLayout_photoKvah.setBackground(new BitmapDrawable(bm));

                byte[] b;
                b = baos.toByteArray();
                // Stores the kVAh photo, after which its tab is recoloured.
                billOnDemandConsumer.setPhotoKvah(Base64.encodeToString(b, Base64.DEFAULT));
                Log.v("GenerateBOD", "*******************Size of final image2****" + billOnDemandConsumer.getPhotoKvah().length());
                updateColorReadIndicator("KVAH");
                textView_reading_image_kvah.setTextColor(getResources().getColor(R.color.dark_green_1));
                textView_reading_image_kvah.setText("Yes");
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE3) {
            // kW result: same steps using photoAddressKw.
            if (resultCode == RESULT_OK) {

                linearLayout_photoKw.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int displayHeight = metrics.heightPixels;
                float displayWidth = metrics.widthPixels;
                float density = metrics.density;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bm;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bm = BitmapFactory.decodeFile(photoAddressKw, options);
                int width1 = options.outWidth;
                int height1 = options.outHeight;
                double scaleFactor = displayWidth / width1;
                options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                Log.v("GenerateBOD", "*******************inSampleSize****" + options.inSampleSize);
                options.inJustDecodeBounds = false;

                bm = BitmapFactory.decodeFile(photoAddressKw, options);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                linearLayout_photoKw.setLayoutParams(new LinearLayout.LayoutParams((int) (width1 * scaleFactor), (int) (height1 * scaleFactor)));
                linearLayout_photoKw.setBackground(new BitmapDrawable(bm));

                byte[] b;
                b = baos.toByteArray();
                // Stores the kW photo that isEmptyImageKW and the kW tab colour rely on.
                billOnDemandConsumer.setPhotoKw(Base64.encodeToString(b, Base64.DEFAULT));
                Log.v("GenerateBOD", "*******************Size of final image2****" + billOnDemandConsumer.getPhotoKw().length());
                updateColorReadIndicator("KW");
                textView_reading_image_kw.setText("Yes");
                textView_reading_image_kw.setTextColor(getResources().getColor(R.color.dark_green_1));
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE4) {
            // kVA result: same steps using photoAddressKva.
            if (resultCode == RESULT_OK) {

                linearLayout_photoKva.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int displayHeight = metrics.heightPixels;
                float displayWidth = metrics.widthPixels;
                float density = metrics.density;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bm;


                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bm = BitmapFactory.decodeFile(photoAddressKva, options);
                int width1 = options.outWidth;
                int height1 = options.outHeight;
                double scaleFactor = displayWidth / width1;
                options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                Log.v("GenerateBOD", "*******************inSampleSize****" + options.inSampleSize);
                options.inJustDecodeBounds = false;

                bm = BitmapFactory.decodeFile(photoAddressKva, options);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                linearLayout_photoKva.setLayoutParams(new LinearLayout.LayoutParams((int) (width1 * scaleFactor), (int) (height1 * scaleFactor)));
                linearLayout_photoKva.setBackground(new BitmapDrawable(bm));

                byte[] b;
                b = baos.toByteArray();
                // Stores the kVA photo.
                billOnDemandConsumer.setPhotoKva(Base64.encodeToString(b, Base64.DEFAULT));
                Log.v("GenerateBOD", "*******************Size of final image2****" + billOnDemandConsumer.getPhotoKva().length());
                updateColorReadIndicator("KVA");
                textView_reading_image_kva.setText("Yes");
                textView_reading_image_kva.setTextColor(getResources().getColor(R.color.dark_green_1));
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE5) {
            // Power-factor result: same steps using photoAddressPf.
            if (resultCode == RESULT_OK) {
                linearLayout_photoPf.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int displayHeight = metrics.heightPixels;
                float displayWidth = metrics.widthPixels;
                float density = metrics.density;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bm;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bm = BitmapFactory.decodeFile(photoAddressPf, options);
                int width1 = options.outWidth;
                int height1 = options.outHeight;
                double scaleFactor = displayWidth / width1;
                options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                Log.v("GenerateBOD", "*******************inSampleSize****" + options.inSampleSize);
                options.inJustDecodeBounds = false;

                bm = BitmapFactory.decodeFile(photoAddressPf, options);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                linearLayout_photoPf.setLayoutParams(new LinearLayout.LayoutParams((int) (width1 * scaleFactor), (int) (height1 * scaleFactor)));
                linearLayout_photoPf.setBackground(new BitmapDrawable(bm));

                byte[] b;
                b = baos.toByteArray();
                // Stores the power-factor photo.
                billOnDemandConsumer.setPhotoPf(Base64.encodeToString(b, Base64.DEFAULT));
                Log.v("GenerateBOD", "*******************Size of final image2****" + billOnDemandConsumer.getPhotoPf().length());
                updateColorReadIndicator("PF");
                textView_reading_image_pf.setText("Yes");
                textView_reading_image_pf.setTextColor(getResources().getColor(R.color.dark_green_1));
            }
        }
    }


    //*************************Async Class for Sending OTP to Consumer Start****************************************************
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Sends an OTP for the consumer id and mobile number on a worker thread, then stores the
         * returned code on the shared consumer and starts the resend countdown.
         */
        String mobNo = null;
        String conId = null;
        String serviceCode = null;
        Process_BillOnDemand process;
        ProgressDialog progressDialog;
        String sendResult = null;
        Activity activityContext;

        /**
         * Builds a Process_BillOnDemand around the given activity for the network call.
         */
        public SendOtpAsync(Activity activityContext, String conId, String mobNo) {
            this.activityContext = activityContext;
            process = new Process_BillOnDemand(activityContext);
            this.conId = conId;
            this.mobNo = mobNo;
        }

        /**
         * The progress dialog cannot be cancelled, so the screen is blocked until onPostExecute.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp to you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs off the main thread; only the result string is kept, and all UI work waits for
            // onPostExecute.
            sendResult = process.sendOtp(conId, mobNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (sendResult != null) {
                // Replies are colon-separated: "ERROR:title:message" shows the server's title and
                // message, any other reply not starting with "SUCCESS" shows a generic error, and
                // the OTP screen stays open either way.
                if (sendResult.equals("FAIL") || !sendResult.startsWith("SUCCESS")) {
                    if (sendResult.startsWith("ERROR")) {
                        String parts[] = sendResult.split(":");
                        Utils.generalAlert(activityContext, parts[1], parts[2]);
                    } else {
                        alertDialogShow("Error", "We are facing problem in sending Otp. Please try after some time while we fix it.", false);
                    }
                } else {
                    // For a reply "SUCCESS:123456" the second field "123456" becomes the OTP that
                    // validateOtp compares against.
                    billOnDemandConsumer.setOtp(sendResult.split(":")[1]);
                    cardView_resendOtp.setVisibility(View.GONE);
                    textView_resendOtpTimer.setVisibility(View.VISIBLE);
                    // Cancelling any running timer keeps a single countdown driving the label.
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    // 120000 ms total with 1000 ms ticks; the label shows whole seconds by integer
                    // division, so 119500 ms reads as 119.
                    countDownTimer = new CountDownTimer(120000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            textView_resendOtpTimer.setText("You can request for OTP again in " + (millisUntilFinished / 1000) + " seconds.");
                        }

                        // When time runs out the timer label hides and the resend card returns.
                        public void onFinish() {
                            textView_resendOtpTimer.setVisibility(View.GONE);
                            textView_resendOtp.setText("Resend OTP");
                            cardView_resendOtp.setVisibility(View.VISIBLE);
                        }
                    }.start();
                }

            } else {
                alertDialogShow("Error", "We are facing problem in sending Otp. Please try after some time while we fix it.", false);
            }
        }
    }

    //*************************Async Class for Sending OTP to Consumer End****************************************************
    //*********************Async Class to Submit Readings Start********************************************************************
    public class ReadingSubmissionAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Uploads the whole consumer record, readings and Base64 photos, then either chains bill
         * generation or reports the result.
         */
        Process_BillOnDemand process;
        ProgressDialog progressDialog;
        String sendResult = null;
        Activity activityContext;

        /**
         * Creates its own Process_BillOnDemand for the upload.
         */
        public ReadingSubmissionAsync(Activity activityContext) {
            this.activityContext = activityContext;
            process = new Process_BillOnDemand(activityContext);
        }

        /**
         * Blocking progress dialog for the duration of the upload.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Submitting readings");
            progressDialog.setMessage("A moment while we send readings to server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The shared billOnDemandConsumer is read here on the worker thread, while the dialog
            // keeps the user from editing it.
            sendResult = process.sendReadingsBillOnDemand(billOnDemandConsumer);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (sendResult != null) {
                String conId = billOnDemandConsumer.getConId();
                // A SUCCESS reply for an id matching the first pattern from onCreate ("2" with 9
                // to 12 characters, or "1" with 10 to 12) goes on to BillGenerateNonRapdrpAsync;
                // other SUCCESS replies are shown as they are and close the screen on OK.
                if (sendResult.startsWith("SUCCESS") && ((conId.startsWith("2") && conId.length() >= 9 && conId.length() <= 12) ||
                        (conId.startsWith("1") && conId.length() >= 10 && conId.length() <= 12))) {
                    new BillGenerateNonRapdrpAsync(activityContext).execute();
                } else if (sendResult.startsWith("SUCCESS")) {
                    general(activityContext, "SUCCESS", sendResult, true);
                } else {
                    // Failed or null replies keep the activity open with the entered data, so the
                    // user can submit again.
                    alertDialogShow("Error", "We are facing problem in submitting your readings. Please try after some time while we fix it.", false);
                }
            } else {
                alertDialogShow("Error", "We are facing problem in submitting your readings. Please try after some time while we fix it.", false);
            }
        }
    }

    //*********************Async Class to Submit Readings End********************************************************************
    //*****************BillGenerateNonRapdrpAsync Start****************************
    public class BillGenerateNonRapdrpAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Asks the server to generate the bill for the consumer id after a successful upload; on
         * SUCCESS it shows the reply and closes the screen on OK.
         */
        Process_BillOnDemand process;
        ProgressDialog progressDialog;
        String sendResult = null;
        Activity activityContext;

        /**
         * Uses its own Process_BillOnDemand instance.
         */
        public BillGenerateNonRapdrpAsync(Activity activityContext) {
            this.activityContext = activityContext;
            process = new Process_BillOnDemand(activityContext);
        }

        /**
         * Blocks input while the bill is generated.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Generating Bill!");
            progressDialog.setMessage("Attempting to generate bill based on reading submitted...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Only the consumer id is sent; the readings went up in the previous task.
            sendResult = process.generateBillBillOnDemandNONRAPDRP(billOnDemandConsumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (sendResult != null) {
                // Any reply not starting with "SUCCESS", and a null reply, show the same generic
                // error and leave the screen open.
                if (sendResult.startsWith("SUCCESS")) {
                    general(activityContext, "SUCCESS", sendResult, true);
                } else {
                    alertDialogShow("Error", "We are facing problem in submitting your readings. Please try after some time while we fix it.", false);
                }
            } else {
                alertDialogShow("Error", "We are facing problem in submitting your readings. Please try after some time while we fix it.", false);
            }
        }
    }
    //*****************BillGenerateNonRapdrpAsync End****************************

    public void setReadingsArrayListCategoryWiseNONRAPDRP() {
        // Builds the list for NONRAPDRP ids from the tariff: DS1D, DS2D, DS3D and KJ need kWh and
        // kW; PWWD, IAS2D, LTIS1D and LTIS2D need kVAh and kVA; NDS2D, HGN, IAS1, NDS1D and SS1D
        // need kWh, kW and PF; any other tariff gives an empty list and the category error. The
        // tariff id must be non-null.
        readingToFillList = new ArrayList<>();
        if ((!billOnDemandConsumer.getTariffId().equals("DS2D") &&
                !billOnDemandConsumer.getTariffId().equals("DS3D") &&
                !billOnDemandConsumer.getTariffId().equals("DS1D")) &&
                !billOnDemandConsumer.getTariffId().equals("KJ")) {
            if (billOnDemandConsumer.getTariffId().equals("PWWD") ||
                    billOnDemandConsumer.getTariffId().equals("IAS2D") ||
                    billOnDemandConsumer.getTariffId().equals("LTIS1D") ||
                    billOnDemandConsumer.getTariffId().equals("LTIS2D")) {
                readingToFillList.add("KVAH");
                readingToFillList.add("KVA");

            } else if (billOnDemandConsumer.getTariffId().equals("NDS2D") ||
                    billOnDemandConsumer.getTariffId().equals("HGN") ||
                    billOnDemandConsumer.getTariffId().equals("IAS1") ||
                    billOnDemandConsumer.getTariffId().equals("NDS1D") ||
                    billOnDemandConsumer.getTariffId().equals("SS1D")) {
                readingToFillList.add("KWH");
                readingToFillList.add("KW");
                readingToFillList.add("PF");
            }
        } else {
            readingToFillList.add("KWH");
            readingToFillList.add("KW");
        }
    }

    /**
     * Builds the list for RAPDRP ids; the checks are separate ifs but the names are distinct, so
     * at most one matches and unlisted tariffs leave the list empty. HGN here needs only kWh and
     * PF, unlike its NONRAPDRP entry.
     */
    public void setReadingsArrayListCategoryWiseRAPDRP() {
        readingToFillList = new ArrayList<>();

        // Entries are appended in list order, which sets the first panel shown and the next-button
        // cycle.
        if (billOnDemandConsumer.getTariffId().equals("DS-IID") ||
                billOnDemandConsumer.getTariffId().equals("DS-III(D)")) {
            readingToFillList.add("KWH");
            readingToFillList.add("KW");
        }
        if (billOnDemandConsumer.getTariffId().equals("NDS-IID(A)") ||
                billOnDemandConsumer.getTariffId().equals("NDS-IID(B)")) {
            readingToFillList.add("KWH");
            readingToFillList.add("KW");
            readingToFillList.add("PF");
        }
        if (billOnDemandConsumer.getTariffId().equals("HGN") ||
                billOnDemandConsumer.getTariffId().equals("SS-I") ||
                billOnDemandConsumer.getTariffId().equals("IAS-IM")) {
            readingToFillList.add("KWH");
            readingToFillList.add("PF");
        }
        // These tariffs need three readings, kWh then kVAh then kVA, each with its own photo.
        if (billOnDemandConsumer.getTariffId().equals("PUBWW") ||
                billOnDemandConsumer.getTariffId().equals("IAS-IIM") ||
                billOnDemandConsumer.getTariffId().equals("LTIS-ID") ||
                billOnDemandConsumer.getTariffId().equals("LTIS-IID")) {
            readingToFillList.add("KWH");
            readingToFillList.add("KVAH");
            readingToFillList.add("KVA");
        }
        if (billOnDemandConsumer.getTariffId().equals("KJ_BPL_MTR")) {
            readingToFillList.add("KWH");
            readingToFillList.add("KW");
        }
    }

    /**
     * Replaces the default back action with a confirmation; only Exit finishes the activity, so
     * entered readings are not dropped by one accidental press.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(GenerateBillOnDemand.this);
        alertDialog.setTitle("Back Pressed!");
        alertDialog.setMessage("Do you want to leave without submitting? Any progress will be lost.");
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertDialog, int which) {
                alertDialogAllMessages.dismiss();
                finish();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertDialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Saves just the pending photo paths, which onCreate restores so a camera result returning
     * after recreation still finds its file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoAddressKwh", photoAddressKwh);
        outState.putString("photoAddressKvah", photoAddressKvah);
        outState.putString("photoAddressKw", photoAddressKw);
        outState.putString("photoAddressKva", photoAddressKva);
        outState.putString("photoAddressPf", photoAddressPf);
    }

    /**
     * Stops the OTP countdown so its ticks do not update views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
