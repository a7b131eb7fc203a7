/*
 * Drives a screen where a consumer applies to raise or lower the connected load, optionally with a
 * phase change. The steps are: look up the consumer by CA number, pick the service, send an OTP,
 * enter a new load and have the server validate it, then verify the OTP and submit. Each server
 * step runs as an AsyncTask inner class whose onPostExecute shows or hides the next layout. All
 * steps share the one mutable consumer object, which gathers service code, request number, OTP,
 * old and new values and photos. When the registered mobile is empty or fails Utils.isValidMobile,
 * mobileNoNotFound switches to a mobile path with a new number, ID proof and photos, and that path
 * submits without server OTP verification.
 */
package jalbelio.suvidha.org.updateServices;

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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.PaymentDetailActivity;
import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.data.PrepaidMeterBalanceDetails;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService_UpdateServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements View.OnClickListener, so one onClick switch handles every view registered in
 * onCreate, told apart by view id.
 */
public class LoadChange extends AppCompatActivity implements View.OnClickListener {

    Myhelper helper = null;
    Myhelper helper1;

    /**
     * Request codes passed to startActivityForResult for the two ID-proof photos; onActivityResult
     * uses them to pick which preview layout and which consumer photo field receive the result.
     */
    private static final int REQUEST_IMAGE_CAPTURE1 = 1;
    private static final int REQUEST_IMAGE_CAPTURE2 = 2;
    /**
     * Absolute paths of the files the camera app writes into. They are set just before the camera
     * is launched and read back in onActivityResult. onSaveInstanceState and onCreate carry them
     * across a recreation of this activity while the camera is in front.
     */
    String photoAddress1,photoAddress2;

    public static final String AREA_TYPE = "AREA_TYPE";
    public static final String CONSUMER = "CONSUMER";
    public static final String CONSUMER_RAPDRP = "CONSUMER_RAPDRP";
    Consumer consumer = null;
    /**
     * sendOtpReq becomes true on the first successful OTP send and resendOtpReq on every send
     * after it.
     */
    boolean sendOtpReq = false;
    boolean resendOtpReq = false;
    /**
     * mobileNoNotFound is set when the fetched mobile is empty or fails Utils.isValidMobile.
     * Together with wrongRegisteredMobileNo it switches validation, the OTP target number and
     * submission to the mobile-number path.
     */
    boolean wrongRegisteredMobileNo = false;
    boolean mobileNoNotFound = false;
    String caNo,caName,caBillMonth,caDueDate,caAddress;
    /**
     * OTP bookkeeping written by SendOtpAsync for each kind of service: whether an OTP went out
     * for the mobile code "1" or a load code "3"/"10", and when. shouldShowSendOtpLayout compares
     * these times against a 24-hour window.
     */
    boolean mobileOtpRequestSent = false;
    boolean loadOtpRequestSent = false;
    Date mobileOtpRequestSentTime = null;
    Date loadOtpRequestSentTime = null;
    /**
     * The one resend countdown; each successful send replaces it and onDestroy cancels it.
     */
    CountDownTimer countDownTimer = null;
    PrepaidMeterBalanceDetails prepaidMeterBalanceDetails = null;
    /**
     * Two-slot low/high load ranges for each phase, filled from numbers found in a validation
     * response. As fields they are not cleared between validations, so slot 0 keeps the first
     * number ever stored.
     */
    String[] phase1LoadLimit = new String[2];
    String[] phase3LoadLimit = new String[2];
    /**
     * Built in onCreate with this activity; GetConsumerByConId uses it for 9-character consumer
     * IDs, while the other tasks create their own instance.
     */
    Process_Update_Services process_update_services = null;

    /**
     * Bill fields filled by InstantPaymentJsonBillCADetailActivity and forwarded to
     * PaymentDetailActivity by the pay-bill card; they stay null until that task succeeds.
     */
    String caAmtBeforeDueDate, caAmountUptoDuedate_plus10Days, caAmountAfterDuedate_plus10Days, caPreviousAmount, caPreviousDate;
    String ca_number;
    String pay_amt;
    String caFlag = "False";
    TextView textView_billAmount, textView_payBillAmount;
    CardView cardView_payBill;
    LinearLayout linearLayout_serviceSelection;
    LinearLayout linearLayout_billDetails;

    CardView cardView_takePhoto1,cardView_takePhoto2;
    CardView cardView_removePhoto1,cardView_removePhoto2;
    LinearLayout linearLayout_photo1,linearLayout_photo2;
    Button button_fetchConDetails;
    Button button_caNoHelp;
    Button button_resendOtp;
    Button button_sendOtp;
    Button button_update;
    CardView cardView_validateLoad;
    Button button_updateIncorrectMobileNo;
    Button button_sendOtpNewMobileNo;
    LinearLayout linearLayout_containerPhoto1, linearLayout_containerPhoto2;
    LinearLayout linearLayout_conDetails;
    LinearLayout linearLayout_enterCADetails;
    LinearLayout linearLayout_mobNoNotFound;
    LinearLayout linearLayout_sendOtp;
    LinearLayout linearLayout_resendOtp;
    LinearLayout linearLayout_enterNewMobile;
    LinearLayout linearLayout_enterNewLoad;
    LinearLayout linearLayout_serviceSelection_increaseLoad;
    LinearLayout linearLayout_serviceSelection_decreaseLoad;

    EditText editText_conId;
    EditText editText_newMobileNo;
    EditText editText_newLoad;
    EditText editText_otp;
    TextView textView_caNo;
    TextView textView_name;
    TextView textView_serviceName1;
    TextView textView_serviceName2;
    TextView textView_registeredMobileNo;
    TextView textView_oldLoad;
    TextView textView_tariff;
    TextView textView_phase;
    TextView textView_phase1LoadLimit;
    TextView textView_phase3LoadLimit;
    TextView textView_loadUnit;
    TextView textView_loadIncrease_eng;
    TextView textView_loadIncrease_hin;
    TextView textView_loadDecrease_eng;
    TextView textView_loadDecrease_hin;
    /**
     * Shared slot for most dialogs in this class. Each of those dialogs' buttons dismisses
     * whatever this field holds at click time, which is the dialog itself only while no newer
     * dialog has been stored here.
     */
    AlertDialog alertDialogAllMessages;
    AlertDialog alertDialogExit;
    AlertDialog alertSubmitFinalData;
    AlertDialog caQueryDialog;
    RadioGroup radioGroup_phaseChange;
    RadioButton radioButton_phaseChange_no;
    RadioButton radioButton_phaseChange_yes;
    Spinner spinner_idProof;
    /**
     * Codes parallel to the ID-proof spinner entries. The spinner position indexes this list, so
     * the resource array needs an entry for every spinner item.
     */
    List<String> idProofCodeList;

    /**
     * Binds views, restores the photo paths, hides every step after CA entry and installs the
     * listeners. The consumer starts with service code "3" and phase change "N";
     * GetConsumerByConId may later replace the whole object.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_change_a5);
        // Non-null only on recreation; restoring the camera target paths lets a pending capture
        // result still be decoded.
        if (savedInstanceState != null) {
            photoAddress1 = savedInstanceState.getString("photoAddress1");
            photoAddress2 = savedInstanceState.getString("photoAddress2");
        }

        cardView_takePhoto1 = (CardView) findViewById(R.id.a5_cardView_takePhoto1);
        cardView_takePhoto1.setOnClickListener(this);
        cardView_removePhoto1 = (CardView) findViewById(R.id.a5_cardView_deletePhoto1);
        cardView_removePhoto1.setOnClickListener(this);
        cardView_takePhoto2 = (CardView) findViewById(R.id.a5_cardView_takePhoto2);
        cardView_takePhoto2.setOnClickListener(this);
        cardView_removePhoto2 = (CardView) findViewById(R.id.a5_cardView_deletePhoto2);
        cardView_removePhoto2.setOnClickListener(this);
        cardView_payBill = (CardView) findViewById(R.id.a5_cardView_payBill);
        cardView_payBill.setOnClickListener(this);

        cardView_validateLoad = (CardView) findViewById(R.id.a5_cardView_validateLoad);
        cardView_validateLoad.setOnClickListener(this);
        button_fetchConDetails = (Button) findViewById(R.id.a5_button_getConsumerDetails);
        button_fetchConDetails.setOnClickListener(this);
        button_caNoHelp = (Button) findViewById(R.id.a5_button_caHelp);
        button_caNoHelp.setOnClickListener(this);
        button_resendOtp = (Button) findViewById(R.id.a5_button_resendOtp);
        button_resendOtp.setOnClickListener(this);
        button_sendOtp = (Button) findViewById(R.id.a5_button_sendOtp);
        button_sendOtp.setOnClickListener(this);
        button_update = (Button) findViewById(R.id.a5_button_update);
        button_update.setOnClickListener(this);
        button_updateIncorrectMobileNo = (Button) findViewById(R.id.a5_button_updateIncorrectMobile);
        button_updateIncorrectMobileNo.setOnClickListener(this);
        button_sendOtpNewMobileNo = (Button) findViewById(R.id.a5_button_sendOtpNewMobileNo);
        button_sendOtpNewMobileNo.setOnClickListener(this);

        editText_conId = (EditText) findViewById(R.id.a5_editText_caNo);
        editText_newMobileNo = (EditText) findViewById(R.id.a5_editText_newMobileNo);
        editText_newLoad = (EditText) findViewById(R.id.a5_editText_newLoad);
        editText_otp = (EditText) findViewById(R.id.a5_editText_otp);
        spinner_idProof = (Spinner) findViewById(R.id.a5_spinner_idProof);

        textView_caNo = (TextView) findViewById(R.id.a5_textView_ca_no);
        textView_name = (TextView) findViewById(R.id.a5_textView_con_name);
        textView_serviceName1 = (TextView) findViewById(R.id.a5_textView_updateServiceName1);
        textView_serviceName2 = (TextView) findViewById(R.id.a5_textView_updateServiceName2);
        textView_registeredMobileNo = (TextView) findViewById(R.id.a5_textView_registeredMobileNo);
        textView_oldLoad = (TextView) findViewById(R.id.a5_textView_load);
        textView_loadUnit = (TextView) findViewById(R.id.a5_textView_loadUnit);
        textView_billAmount = (TextView) findViewById(R.id.a5_textView_billAmount);
        textView_payBillAmount = (TextView) findViewById(R.id.a5_textView_payBillAmount);
        textView_phase = (TextView) findViewById(R.id.a5_textView_phase);
        textView_phase1LoadLimit = (TextView) findViewById(R.id.a5_textView_loadRangePhase1);
        textView_phase3LoadLimit = (TextView) findViewById(R.id.a5_textView_loadRangePhase3);
        textView_tariff = (TextView) findViewById(R.id.a5_textView_tariff);
        linearLayout_conDetails = (LinearLayout) findViewById(R.id.a5_linearLayout_consumerDetails);
        linearLayout_mobNoNotFound = (LinearLayout) findViewById(R.id.a5_linearLayout_noMobile);
        linearLayout_sendOtp = (LinearLayout) findViewById(R.id.a5_linearLayout_sendOtp);
        linearLayout_resendOtp = (LinearLayout) findViewById(R.id.a5_linearLayout_resendotp);
        linearLayout_containerPhoto1 = (LinearLayout) findViewById(R.id.a5_linearLayout_container_photo1);
        linearLayout_containerPhoto2 = (LinearLayout) findViewById(R.id.a5_linearLayout_container_photo2);
        linearLayout_photo1 = (LinearLayout) findViewById(R.id.a5_linearLayout_photo1);
        linearLayout_photo2 = (LinearLayout) findViewById(R.id.a5_linearLayout_photo2);
        linearLayout_enterNewMobile = (LinearLayout) findViewById(R.id.a5_linear_layout_enterNewMobile);
        linearLayout_enterNewLoad = (LinearLayout) findViewById(R.id.a5_linear_layout_enterNewLoad);
        linearLayout_enterCADetails = (LinearLayout) findViewById(R.id.a5_linearLayout_enterCADetails);
        linearLayout_billDetails = (LinearLayout) findViewById(R.id.a5_linearLayout_loadChangeBillConditions);
        linearLayout_serviceSelection = (LinearLayout) findViewById(R.id.a5_linearLayout_serviceSelection);
        linearLayout_serviceSelection_decreaseLoad = (LinearLayout) findViewById(R.id.a5_linearLayout_decreaseLoad);
        linearLayout_serviceSelection_decreaseLoad.setOnClickListener(this);
        linearLayout_serviceSelection_increaseLoad = (LinearLayout) findViewById(R.id.a5_linearLayout_increaseLoad);
        linearLayout_serviceSelection_increaseLoad.setOnClickListener(this);
        radioGroup_phaseChange = (RadioGroup) findViewById(R.id.a5_radioGroup_phaseChange);
        radioButton_phaseChange_no = (RadioButton) findViewById(R.id.a5_radioButton_phaseChangeNo);
        radioButton_phaseChange_yes = (RadioButton) findViewById(R.id.a5_radioButton_phaseChangeYes);

        // Only the CA-entry section stays visible at first; each later step reveals its own layout
        // as the matching server call succeeds.
        linearLayout_serviceSelection.setVisibility(View.GONE);
        linearLayout_conDetails.setVisibility(View.GONE);
        linearLayout_mobNoNotFound.setVisibility(View.GONE);
        linearLayout_sendOtp.setVisibility(View.GONE);
        linearLayout_resendOtp.setVisibility(View.GONE);
        linearLayout_containerPhoto1.setVisibility(View.GONE);
        linearLayout_containerPhoto2.setVisibility(View.GONE);
        linearLayout_enterNewMobile.setVisibility(View.GONE);
        linearLayout_enterNewLoad.setVisibility(View.GONE);
        linearLayout_billDetails.setVisibility(View.GONE);
        button_update.setVisibility(View.GONE);
        helper = new Myhelper(this);
        process_update_services = new Process_Update_Services(this);

        // A placeholder consumer so the spinner and radio listeners have an object to write into
        // before any lookup has run.
        consumer = new Consumer();
        consumer.setServiceCode("3");
        consumer.setPhaseChange("N");

        String[] mStringArray = getResources().getStringArray(R.array.Id_Proof_Docs_List_Id);
        idProofCodeList = new ArrayList<String>(Arrays.asList(mStringArray));
        // Spinners also report their initial selection, so position 0's code is stored before the
        // user picks anything. The photo cases and checkValidity reject position 0 on their own.
        spinner_idProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                consumer.setIdProofCode(idProofCodeList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Any phase choice hides the update button, so the new load and phase combination must be
        // validated by the server again before submission.
        radioGroup_phaseChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                button_update.setVisibility(View.GONE);
                switch (i) {
                    case R.id.a5_radioButton_phaseChangeNo: {
                        consumer.setPhaseChange("N");
                        break;
                    }
                    case R.id.a5_radioButton_phaseChangeYes: {
                        consumer.setPhaseChange("Y");
                        break;
                    }
                }
            }
        });
        // Only afterTextChanged acts. Any edit to the new load hides the update button, so a value
        // cannot be validated, changed and then submitted unvalidated.
        editText_newLoad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                button_update.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows the phase-change error layout. OK dismisses through the shared alertDialogAllMessages
     * field, which this method overwrites.
     */
    public void phaseChangeNotAllowedAlert(final Context context) {
        AlertDialog.Builder dialog_builder;
        dialog_builder = new AlertDialog.Builder(context);
        // =-=-=-=-=-=-=-= Custom Dialog
        View dialogView9 = View.inflate(context, R.layout.phase_change_error_d13, null);
        dialog_builder.setView(dialogView9);
        CardView ok = (CardView) dialogView9.findViewById(R.id.d13_cardView_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialogAllMessages.dismiss();
            }
        });

        alertDialogAllMessages = dialog_builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Each case checks its own preconditions and either shows an alert and returns, or starts the
     * next dialog or AsyncTask.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog_builder;
        switch (v.getId()) {
            case R.id.a5_button_caHelp: {
                dialog_builder = new AlertDialog.Builder(this);
                dialog_builder.setView(View.inflate(this, R.layout.dialog_bill_image, null));
                dialog_builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        caQueryDialog.dismiss();
                    }
                });
                caQueryDialog = dialog_builder.create();
                dialog_builder.show();

                break;
            }
            // Three gates in order: blank input, the prefix and length pattern in
            // checkConIdValidity, and connectivity. Only an ID passing all three reaches
            // GetConsumerByConId, which routes by the same prefix and length rules.
            case R.id.a5_button_getConsumerDetails: {
                // Fetch Consumer Details from the filled Consumer ID
                if (editText_conId.getText() == null || editText_conId.getText().toString().length() <= 0) {

                    Utils.generalAlert(this, "Blank Consumer Id!", "Consumer Id can not be left blank.");
                } else if (!checkConIdValidity(editText_conId.getText().toString())) {
                    Utils.generalAlert(this, "Invalid Consumer Id!", "Kindly enter a valid Consumer Id.");
                    return;
                } else {
                    if (Utils.isOnline(this)) {
                        new GetConsumerByConId(this, editText_conId.getText().toString()).execute();
                    } else {
                        Utils.noInternetAlert(this);
                    }
                }
                break;
            }
            // Sends the OTP to the registered number with the current service code. SendOtpAsync's
            // result handler decides which input section appears next.
            case R.id.a5_button_sendOtp: {

                if (consumer.getServiceCode() == null) {
                    Utils.generalAlert(LoadChange.this, "No Service Selected", "Kindly select Update Mobile or Update Email from above.");
                    return;
                }
                // Send Otp to the registered Mobile No
                if (Utils.isOnline(this)) {
                    new SendOtpAsync(LoadChange.this, consumer.getMobileNo(), consumer.getServiceCode()).execute();
                } else {
                    Utils.noInternetAlert(this);
                }

                break;
            }
            case R.id.a5_button_resendOtp: {
                if (Utils.isOnline(this)) {
                    // A resend goes to the number typed by the user when the registered one is
                    // missing or marked wrong, and otherwise to the registered number.
                    new SendOtpAsync(LoadChange.this, (mobileNoNotFound || wrongRegisteredMobileNo) ? consumer.getNewValue() : consumer.getMobileNo(), consumer.getServiceCode()).execute();
                } else {
                    Utils.noInternetAlert(this);
                }
                break;
            }
            // The typed number is validated before it is stored as the consumer's new value. The
            // OTP then goes to this new number rather than to the registered one.
            case R.id.a5_button_sendOtpNewMobileNo: {
                //Check entered mobile is properly validated or not
                if (editText_newMobileNo.getText() == null || editText_newMobileNo.getText().toString().length() <= 0) {

                    Utils.generalAlert(LoadChange.this, "New Mobile No is blank", "New Mobile No can not be left blank.");
                    return;
                } else if (!Utils.isValidMobile(editText_newMobileNo.getText().toString().trim())) {
                    Utils.generalAlert(LoadChange.this, "Invalid Mobile No", "Kindly fill a valid Mobile No.");
                    return;
                }
                //Send Otp to the new Mobile No
                consumer.setNewValue(editText_newMobileNo.getText().toString().trim());
                if (Utils.isOnline(this)) {
                    consumer.setNewValue(editText_newMobileNo.getText().toString().trim());
                    new SendOtpAsync(LoadChange.this, consumer.getNewValue(), consumer.getServiceCode()).execute();
                } else {
                    Utils.noInternetAlert(this);
                }
                break;
            }
            // Leaves for UpdateContact and hands over the consumer ID under CON_ID. finish()
            // removes this activity so back does not return to the half-filled form.
            case R.id.a5_button_updateIncorrectMobile: {
                dialog_builder = new AlertDialog.Builder(LoadChange.this);
                dialog_builder.setCancelable(false);
                dialog_builder.setTitle("Redirection Alert!");
                dialog_builder.setMessage("Your will now be redirected to Update Contact Window. Select Update Mobile Service and follow Steps.");
                dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertSubmitFinalData.dismiss();
                        Intent a2 = new Intent(LoadChange.this, UpdateContact.class);
                        a2.putExtra("CON_ID", consumer.getConId());
                        startActivity(a2);
                        finish();

                    }
                });
                alertSubmitFinalData = dialog_builder.create();
                alertSubmitFinalData.show();

                break;
            }
            // checkValidity copies the OTP and new values into consumer. After the user confirms,
            // the mobile path submits directly through SendFormAsync. The registered-mobile path
            // verifies the OTP first, and VerifyOtpAsync starts SendFormAsync only on SUCCESS.
            case R.id.a5_button_update: {
                // Validate All Details
                if (checkValidity()) {
                    if (Utils.isOnline(LoadChange.this)) {
                        dialog_builder = new AlertDialog.Builder(LoadChange.this);
                        dialog_builder.setCancelable(false);
                        dialog_builder.setMessage("Your form will now be submitted. You can press CANCEL button if you want to edit else press OK to proceed further with submission");
                        dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertSubmitFinalData.dismiss();
                                if (wrongRegisteredMobileNo || mobileNoNotFound) {
                                    new SendFormAsync(LoadChange.this).execute();
                                } else {
                                    new VerifyOtpAsync(LoadChange.this).execute();
                                }
                            }
                        });
                        dialog_builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertSubmitFinalData.dismiss();
                            }
                        });
                        alertSubmitFinalData = dialog_builder.create();
                        alertSubmitFinalData.show();

                    } else {
                        Utils.noInternetAlert(LoadChange.this);
                    }
                }

                break;
            }

            // Both selection tiles open the same confirmation dialog and differ only in service
            // code, "3" for increase and "10" for decrease. The code is stored only if the user
            // presses OK.
            case R.id.a5_linearLayout_increaseLoad: {
                loadServiceSelectionAlert(LoadChange.this, "Increase Load - लोड बढ़ाएँ", "3");

                break;
            }
            case R.id.a5_linearLayout_decreaseLoad: {
                loadServiceSelectionAlert(LoadChange.this, "Decrease Load - लोड घटाएं", "10");

                break;
            }
            // Spinner position 0 counts as no ID proof chosen. The device needs a camera feature
            // and an activity that handles the capture intent. The photo file name is built from
            // the request number, which SendOtpAsync sets after a successful send.
            case R.id.a5_cardView_takePhoto1: {
                if(spinner_idProof.getSelectedItemPosition()== 0) {
                    Utils.generalAlert(LoadChange.this, "No Id Proof Selected", "Please select the Id proof from the list!");
                    return;
                }
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        photoFile = Utils.createPhotoFile(consumer.getRequestNo(),"Update_Load_1",LoadChange.this);
                        if(photoFile!=null) {
                            String currentPhotoPath = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(this,photoFile);
                            photoAddress1 = currentPhotoPath;
                            // EXTRA_OUTPUT makes the camera write the full image to the file
                            // rather than return a thumbnail; onActivityResult decodes it from
                            // photoAddress1.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE1);
                        }
                        else{
                            Toast.makeText(LoadChange.this,"We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(LoadChange.this,"Package Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoadChange.this,"We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Acts only when photo data is stored. Clearing it makes checkValidity and the
            // second-photo case treat the first photo as not taken.
            case R.id.a5_cardView_deletePhoto1:{
                if(consumer.getPhoto1()!=null&&consumer.getPhoto1().length()!=0){
                    linearLayout_photo1.setVisibility(View.GONE);
                    consumer.setPhoto1(null);
                }
                else
                    return;
                break;
            }

            case R.id.a5_cardView_takePhoto2: {
                if(spinner_idProof.getSelectedItemPosition()== 0) {
                    Utils.generalAlert(LoadChange.this, "No Id Proof Selected", "Please select the Id proof from the list!");
                    return;
                }
                // The second photo needs the first one; the null that the delete case stores makes
                // this check fail again.
                if(consumer.getPhoto1()==null){
                    Utils.generalAlert(LoadChange.this, "First Image not taken", "Please take image from first option!");
                    return;
                }
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        photoFile = Utils.createPhotoFile(consumer.getRequestNo(),"Update_Load_2",LoadChange.this);
                        if(photoFile!=null) {
                            String currentPhotoPath = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(this,photoFile);
                            photoAddress2 = currentPhotoPath;
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE2);
                        }
                        else{
                            Toast.makeText(LoadChange.this,"We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(LoadChange.this,"Package Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoadChange.this,"We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.a5_cardView_deletePhoto2:{
                if(consumer.getPhoto2()!=null&&consumer.getPhoto2().length()!=0){
                    linearLayout_photo2.setVisibility(View.GONE);
                    consumer.setPhoto2(null);
                }
                else
                    return;
                break;
            }

            // Runs the local checks in loadChangeValidity, then checks connectivity, then shows a
            // confirmation dialog whose OK runs the same checks again before calling the server.
            case R.id.a5_cardView_validateLoad: {
                //Here goes code for Validating load
                if (!loadChangeValidity())
                    return;
                if (!Utils.isOnline(this)) {
                    Utils.noInternetAlert(this);
                    return;
                }
                // Confirm the applied load and phase before validating with the server
                loadPhaseChangeAlert(LoadChange.this);
                break;
            }
            // Forwards the bill fields set by InstantPaymentJsonBillCADetailActivity, passes email
            // and mobile as empty strings, and finish() leaves this screen once payment starts.
            case R.id.a5_cardView_payBill: {
                Intent nIntent = new Intent(this, PaymentDetailActivity.class);
                nIntent.putExtra("caNo", ca_number);
                nIntent.putExtra("caName", caName);
                nIntent.putExtra("caAddress", caAddress);
                nIntent.putExtra("caBillMonth", caBillMonth);
                nIntent.putExtra("caDueDate", caDueDate);
                nIntent.putExtra("caPreviousAmount", caPreviousAmount);
                nIntent.putExtra("caPreviousDate", caPreviousDate);
                nIntent.putExtra("emailid", "");
                nIntent.putExtra("Mobno", "");
                nIntent.putExtra("pay_amt", pay_amt);
                Log.v("BillSummaryActivity", "***************Pay Going to PaymentDetailActivity");
                startActivity(nIntent);
                finish();
                break;
            }

        }
    }

    /**
     * Checks the typed load in this order: blank, not a number, zero, equal to the current load,
     * then direction against the chosen service. Example with current load 5: "" is blank, "abc"
     * is not a number, "0" is zero, "5" is equal, "7" under decrease code "10" is rejected, "3"
     * under "10" passes. Any other service code passes once the first four checks pass.
     */
    public boolean loadChangeValidity(){
        if(editText_newLoad==null||editText_newLoad.getText().toString().trim().length()==0){
            generalAlert(this,"Error - त्रुटि", "Load value can not be left blank. Kindly give a Load value greater than current load. लोड मान को खाली नहीं छोड़ा जा सकता है। कृपया वर्तमान भार से अधिक लोड मान दें।");
            return false;
        }else if(!isValidLoad(editText_newLoad.getText().toString())){
            generalAlert(this,"Error - त्रुटि", "Kindly enter a valid Load value.");
            return false;
        }else if(Double.parseDouble(editText_newLoad.getText().toString())==0){
            generalAlert(this,"Error - त्रुटि", "Entered load must not be equal to 0. दर्ज किया गया लोड 0 नहीं होना चाहिए।");
            return false;
        }
        else if(Double.parseDouble(editText_newLoad.getText().toString())==Double.parseDouble(consumer.getLoad())){
            generalAlert(this,"Error - त्रुटि", "Entered load must not be equal to current load. दर्ज किया गया लोड वर्तमान लोड के समान नहीं होना चाहिए।");
            return false;
        }
        else if(consumer.getServiceCode().equals("10")){
            if(Double.parseDouble(editText_newLoad.getText().toString())>Double.parseDouble(consumer.getLoad())){
                //Error Message for Decrease increase combination
                generalAlert(this,"Error - त्रुटि", "You have opted for Decrease Load Service. Hence, entered load must be less than current load. आपने लोड को कम करने का विकल्प चुना है। इसलिए दर्ज लोड वर्तमान लोड से कम होना चाहिए ।");
                return false;
            }
        }
        else if(consumer.getServiceCode().equals("3")){
            if(Double.parseDouble(editText_newLoad.getText().toString())<Double.parseDouble(consumer.getLoad())){
                //Error Message for Decrease increase combination
                generalAlert(this,"Error - त्रुटि", "You have opted for Increase Load Service. Hence, entered load must be greater than current load. आपने लोड वृद्धि सेवा का विकल्प चुना है। इसलिए दर्ज लोड वर्तमान लोड से अधिक होना चाहिए ।");
                return false;
            }
        }
        return  true;
    }

    /**
     * Accepts exactly what Double.parseDouble accepts, including surrounding whitespace, a sign
     * and exponent forms, so "1e1" counts as 10.
     */
    private boolean isValidLoad(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Asks the user to confirm a load service. Only OK stores serviceCode on the consumer, writes
     * the matching label into both service-name views and moves on to showSendOtpLayout. Cancel
     * leaves the previous code in place.
     */
    public void loadServiceSelectionAlert(final Context context, final String selectedService, final String serviceCode) {
        AlertDialog.Builder dialog_builder;
        dialog_builder = new AlertDialog.Builder(context);
        // =-=-=-=-=-=-=-= Custom Dialog
        View dialogViewD11 = View.inflate(context, R.layout.dialog_service_selection_d14, null);
        dialog_builder.setView(dialogViewD11);

        TextView title = (TextView) dialogViewD11.findViewById(R.id.d14_textView_selectedService);
        title.setText(selectedService);
        Button cancel = (Button) dialogViewD11.findViewById(R.id.d14_button_cancel);
        Button ok = (Button) dialogViewD11.findViewById(R.id.d14_button_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(serviceCode.equals("3")){
                    textView_serviceName1.setText("Increase Load");
                    textView_serviceName2.setText("Increase Load");
                }
                else if(serviceCode.equals("10")){
                    textView_serviceName1.setText("Decrease Load");
                    textView_serviceName2.setText("Decrease Load");
                }
                consumer.setServiceCode(serviceCode);
                alertDialogAllMessages.dismiss();
                showSendOtpLayout();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = dialog_builder.create();
        alertDialogAllMessages.show();
    }
    /**
     * True when no OTP has been sent yet for this kind of service, or when the last one is at
     * least 24 hours old. That is 24 × 60 × 60 × 1000 = 86,400,000 ms, and the L suffix keeps the
     * product in long. Example: sent 23 hours ago gives false, 25 hours ago gives true. A service
     * code other than "1", "3" or "10" gives false.
     */
    public boolean shouldShowSendOtpLayout() {
        Date currentDate = new Date();

        if (consumer.getServiceCode().equals("1")) {
            if (!mobileOtpRequestSent)
                return true;
            else if (mobileOtpRequestSentTime != null) {
                // A new OTP may be requested once 24 hours have passed
                if (currentDate.getTime() - mobileOtpRequestSentTime.getTime() >= 24L * 60 * 60 * 1000) {
                    return true;
                }
            }
        } else if (consumer.getServiceCode().equals("3") ||
                consumer.getServiceCode().equals("10")) {
            if (!loadOtpRequestSent)
                return true;
            else if (loadOtpRequestSentTime != null) {
                if (currentDate.getTime() - loadOtpRequestSentTime.getTime() >= 24L * 60 * 60 * 1000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks only the first character and the length: prefix "2" with 9 to 12 characters, prefix
     * "4" with exactly 9, or prefix "1" with 9 to 12. Example: a 9-character ID starting with 4
     * passes, a 10-character one starting with 4 fails, and any ID starting with 3 fails.
     * Characters after the first are not checked to be digits.
     */
    public boolean checkConIdValidity(String conId) {
        if ((conId.startsWith("2") && conId.length() >= 9 && conId.length() <= 12) ||
                (conId.startsWith("4") && conId.length() == 9) ||
                (conId.startsWith("1") && conId.length() == 9) ||
                (conId.startsWith("1") && conId.length() >= 10 && conId.length() <= 12))
            return true;
        return false;
    }

    /**
     * Final checks before submission, which also copy user input into consumer. The mobile path
     * checks the new number, a 6-character OTP, the ID proof and the first photo. Service "1" runs
     * the same checks with the OTP first. Services "3"/"10" check the OTP and a non-blank load,
     * then build old and new values in demandType$load$unit form.
     */
    public boolean checkValidity() {
        if (mobileNoNotFound || wrongRegisteredMobileNo) {
            if (editText_newMobileNo.getText() == null || editText_newMobileNo.getText().toString().length() <= 0) {
                Utils.generalAlert(LoadChange.this, "Mobile No is blank", "Mobile No can not be left blank.");
                return false;
            } else if (!Utils.isValidMobile(editText_newMobileNo.getText().toString().trim())) {
                Utils.generalAlert(LoadChange.this, "Invalid Mobile No", "Kindly fill a valid Mobile No.");
                return false;
            }
            consumer.setNewValue(editText_newMobileNo.getText().toString().trim());
            // The length is counted after trimming, so any six characters pass; whether they match
            // the OTP sent is not checked here.
            if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
                Utils.generalAlert(LoadChange.this, "OTP!", "OTP can not be left blank.");
                return false;
            } else if (editText_otp.getText().toString().trim().length() != 6) {
                Utils.generalAlert(LoadChange.this, "OTP!", "OTP looks invalid. Kindly fill correct OTP!");
                return false;
            } else {
                consumer.setOtp(editText_otp.getText().toString().trim());
            }
            if (spinner_idProof.getSelectedItemPosition() == 0) {
                Utils.generalAlert(LoadChange.this, "Id Proof not selected!", "Please select Id Proof.");
                return false;
            }
            if (consumer.getPhoto1() == null || consumer.getPhoto1().length() == 0) {
                Utils.generalAlert(LoadChange.this, "Id Proof 1st Photo not taken!", "Please take Id Proof 1st Photo.");
                return false;
            }
            return true;
        } else {
            if (consumer.getServiceCode().equals("1")) {
                if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
                   Utils.generalAlert(LoadChange.this, "OTP!", "OTP can not be left blank.");                    return false;
                } else if (editText_otp.getText().toString().trim().length() != 6) {
                    Utils.generalAlert(LoadChange.this, "OTP!", "OTP looks invalid. Kindly fill correct OTP!");
                    return false;
                } else {
                    consumer.setOtp(editText_otp.getText().toString().trim());
                }
                if (editText_newMobileNo.getText() == null || editText_newMobileNo.getText().toString().length() <= 0) {
                    Utils.generalAlert(LoadChange.this, "Mobile No is blank", "Mobile No can not be left blank.");                    return false;
                } else if (!Utils.isValidMobile(editText_newMobileNo.getText().toString().trim())) {
                    Utils.generalAlert(LoadChange.this, "Invalid Mobile No", "Kindly fill a valid Mobile No.");
                    return false;
                }
                consumer.setNewValue(editText_newMobileNo.getText().toString().trim());
                if (spinner_idProof.getSelectedItemPosition() == 0) {
                    Utils.generalAlert(LoadChange.this, "Id Proof not selected!", "Please select Id Proof.");
                    return false;
                }
                if (consumer.getPhoto1() == null || consumer.getPhoto1().length() == 0) {
                    Utils.generalAlert(LoadChange.this, "Id Proof 1st Photo not taken!", "Please take Id Proof 1st Photo.");
                    return false;
                }
                return true;
            } else if (consumer.getServiceCode().equals("3") ||
                    consumer.getServiceCode().equals("10")) {
                if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
                    Utils.generalAlert(LoadChange.this, "OTP!", "OTP can not be left blank.");                    return false;
                } else if (editText_otp.getText().toString().trim().length() != 6) {
                    Utils.generalAlert(LoadChange.this, "OTP!", "OTP looks invalid. Kindly fill correct OTP!");
                    return false;
                } else {
                    consumer.setOtp(editText_otp.getText().toString().trim());
                }
                if (editText_newLoad.getText() == null || editText_newLoad.getText().toString().trim().length() <= 0) {
                    Utils.generalAlert(LoadChange.this, " Load is blank", " Load can not be left blank.");
                    return false;
                }
                // Example: demand type CD, current load 5 and typed load 7 give old value "CD$5$"
                // and new value "CD$7$", each followed by the load unit. SendFormAsync later
                // replaces this old value with the bare current load.
                consumer.setOldValue(consumer.getDemandType() + "$" + consumer.getLoad() + "$" + consumer.getLoadUnit());
                consumer.setNewValue(consumer.getDemandType() + "$" + editText_newLoad.getText().toString().trim() + "$" + consumer.getLoadUnit());


                return true;
            }
            // A service code outside "1", "3" and "10" passes without any checks.
            return true;
        }
    }

    /**
     * Handles only successful captures; a result other than RESULT_OK leaves the preview and the
     * stored photo as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE1 && resultCode == RESULT_OK) {
            linearLayout_photo1.setVisibility(View.VISIBLE);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            final int height = displayMetrics.heightPixels;
            final float width = (float) displayMetrics.widthPixels;
            final float densityMultiplier = displayMetrics.density;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass with inJustDecodeBounds only reads the image size into
            // outWidth/outHeight without allocating pixels. The bitmap it returns is null and is
            // replaced by the second decode.
            options.inJustDecodeBounds = true;
            Bitmap sampleBitmap = BitmapFactory.decodeFile(photoAddress1, options);

            final int srcHeight = options.outHeight;
            final int srcWidth = options.outWidth;
            // The scale maps the photo onto the screen width. Example: a 1080-pixel-wide screen
            // and a 4000×3000 photo give scale 0.27 and a 1080×810 preview box, which keeps the
            // aspect ratio.
            double scale = (double) (width / srcWidth);

            int inSampleSize = 1024;
            int intHeight = 768;
            // The sample factor comes from Utils.calculateInSampleSize with 1024 and 768 as
            // targets. When it exceeds 1, the second decode loads a reduced bitmap.
            options.inSampleSize = Utils.calculateInSampleSize(options, inSampleSize, intHeight);
            Log.v("LoadChange", "*******************inSampleSize****" + options.inSampleSize);
            options.inJustDecodeBounds = false;
            sampleBitmap = BitmapFactory.decodeFile(photoAddress1, options);
            stream = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 90. The bytes become the Base64 string stored on the
            // consumer, which checkValidity tests and submission sends. Base64.DEFAULT breaks the
            // output into lines.
            sampleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (scale * srcWidth), (int) (scale * srcHeight));
            linearLayout_photo1.setLayoutParams(layoutParams);
            linearLayout_photo1.setBackground(new BitmapDrawable(sampleBitmap));
            byte[] imgArr = stream.toByteArray();
            String imgData = Base64.encodeToString(imgArr, Base64.DEFAULT);
            consumer.setPhoto1(imgData);

            Log.v("LoadChange", "*******************Size of final image2****" + consumer.getPhoto1().length());
        } else if (requestCode == REQUEST_IMAGE_CAPTURE2 && resultCode == RESULT_OK) {
            // Same decode, scale and encode pipeline as the first photo, reading photoAddress2 and
            // storing into photo2.
            linearLayout_photo2.setVisibility(View.VISIBLE);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            final int height = displayMetrics.heightPixels;
            final float width = (float) displayMetrics.widthPixels;
            final float densityMultiplier = displayMetrics.density;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap sampleBitmap = BitmapFactory.decodeFile(photoAddress2, options);

            final int srcHeight = options.outHeight;
            final int srcWidth = options.outWidth;
            double scale = (double) (width / srcWidth);

            int inSampleSize = 1024;
            int intHeight = 768;
            options.inSampleSize = Utils.calculateInSampleSize(options, inSampleSize, intHeight);
            Log.v("LoadChange", "*******************inSampleSize****" + options.inSampleSize);
            options.inJustDecodeBounds = false;
            sampleBitmap = BitmapFactory.decodeFile(photoAddress2, options);
            stream = new ByteArrayOutputStream();
            sampleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (scale * srcWidth), (int) (scale * srcHeight));
            linearLayout_photo2.setLayoutParams(layoutParams);
            linearLayout_photo2.setBackground(new BitmapDrawable(sampleBitmap));
            byte[] imgArr = stream.toByteArray();
            String imgData = Base64.encodeToString(imgArr, Base64.DEFAULT);
            consumer.setPhoto2(imgData);

            Log.v("LoadChange", "*******************Size of final image2****" + consumer.getPhoto2().length());
        }
    }

    /**
     * Cancelable message dialog with a single OK, stored in the shared field.
     */
    public void alertDialogShow(String mesage) {
        AlertDialog.Builder dialog_builder;
        dialog_builder = new AlertDialog.Builder(LoadChange.this);
        dialog_builder.setCancelable(true);
        dialog_builder.setMessage(mesage);
        dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = dialog_builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Non-cancelable variant. When finish is true, OK also closes the activity, as the
     * prepaid-details failure does.
     */
    public void alertDialogShow(String title,String mesage,boolean finish) {
        AlertDialog.Builder dialog_builder;
        dialog_builder = new AlertDialog.Builder(LoadChange.this);
        dialog_builder.setCancelable(false);
        dialog_builder.setTitle(title);
        dialog_builder.setMessage(mesage);
        dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                if(finish){
                    finish();
                }

            }
        });
        alertDialogAllMessages = dialog_builder.create();
        alertDialogAllMessages.show();
    }
    /**
     * Only the exact tariff "NDS-IID(A)" is blocked; every other tariff, including other NDS
     * tariffs, is allowed.
     */
    public boolean loadChangeAllowedCategorywise(){
        switch(consumer.getTariffId()){
            case "NDS-IID(A)":{
                return false;
            }
        }
        return true;
    }
    /**
     * OK closes the activity. The builder keeps its default cancelable setting, so back dismisses
     * this dialog without finishing.
     */
    public void loadChangeNotAllowedForCategoryAlert(final Context context, String title, String message) {
        AlertDialog.Builder dialog_builder;
        dialog_builder = new AlertDialog.Builder(context);
        // =-=-=-=-=-=-=-= Custom Dialog
        View dialogView9 = View.inflate(context, R.layout.general_dialog, null);
        dialog_builder.setView(dialogView9);
        TextView title_tv = (TextView) dialogView9.findViewById(R.id.gen_title);
        TextView message_tv = (TextView) dialogView9.findViewById(R.id.gen_msg1);
        title_tv.setText(title);
        message_tv.setText(message);
        dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                finish();
            }
        });
        alertDialogAllMessages = dialog_builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Cancelable dialog using the general_dialog layout; OK only dismisses it.
     */
    public void generalAlert(final Context context, String title, String message) {
        AlertDialog.Builder dialog_builder;
        dialog_builder = new AlertDialog.Builder(context);
        // =-=-=-=-=-=-=-= Custom Dialog
        View dialogView9 = View.inflate(context, R.layout.general_dialog, null);
        dialog_builder.setView(dialogView9);
        TextView title_tv = (TextView) dialogView9.findViewById(R.id.gen_title);
        TextView message_tv = (TextView) dialogView9.findViewById(R.id.gen_msg1);
        title_tv.setText(title);
        message_tv.setText(message);
        dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = dialog_builder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Non-cancelable, so the user must press OK. With finish true the activity closes, which
     * GetConsumerByConId uses when phase, load or section is missing and SendFormAsync uses after
     * a successful submission.
     */
    public void generalAlert(final Context context, String title, String message,Boolean finish) {
        AlertDialog.Builder dialog_builder;
        dialog_builder = new AlertDialog.Builder(context);
        View dialogView9 = View.inflate(context, R.layout.general_dialog, null);
        dialog_builder.setCancelable(false);
        dialog_builder.setView(dialogView9);
        TextView title_tv = (TextView) dialogView9.findViewById(R.id.gen_title);
        TextView message_tv = (TextView) dialogView9.findViewById(R.id.gen_msg1);
        title_tv.setText(title);
        message_tv.setText(message);
        dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                if(finish){
                    finish();
                }
            }
        });
        alertDialogAllMessages = dialog_builder.create();
        alertDialogAllMessages.show();
    }
    /**
     * Shows the current load and phase against the applied ones before server validation. With
     * phase change "N" the applied phase is the current one. With "Y", 1 becomes 3 and 3 becomes
     * 1, and any other phase shows empty text.
     */
    public void loadPhaseChangeAlert(final Context context) {
        AlertDialog.Builder dialog_builder;
        dialog_builder = new AlertDialog.Builder(context);
        // =-=-=-=-=-=-=-= Custom Dialog
        View dialogViewD13 = View.inflate(context, R.layout.load_phase_change_d12, null);
        dialog_builder.setView(dialogViewD13);
        TextView currentLoad = (TextView) dialogViewD13.findViewById(R.id.d12_textView_currentload);
        TextView currentPhase = (TextView) dialogViewD13.findViewById(R.id.d12_textView_currentPhase);
        TextView appliedLoad = (TextView) dialogViewD13.findViewById(R.id.d12_textView_appliedload);
        TextView appliedPhase = (TextView) dialogViewD13.findViewById(R.id.d12_textView_appliedPhase);
        Button ok = (Button) dialogViewD13.findViewById(R.id.d12_button_oK);
        Button cancel = (Button) dialogViewD13.findViewById(R.id.d12_button_cancel);
        appliedLoad.setText(editText_newLoad.getText().toString().trim());
        currentLoad.setText(consumer.getLoad());
        if(consumer.getPhaseChange().equals("N"))
            appliedPhase.setText(consumer.getPhase());
        else if(consumer.getPhaseChange().equals("Y")){
            if(consumer.getPhase().equals("1")){
                appliedPhase.setText("3");
            }
            else if(consumer.getPhase().equals("3")){
                appliedPhase.setText("1");
            }
            else{
                appliedPhase.setText(null);
            }
        }
        currentPhase.setText(consumer.getPhase());

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialogAllMessages.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialogAllMessages.dismiss();
                if (!loadChangeValidity())
                    return;
                // Both loads are rounded to two decimals before comparing, e.g. 5.006 becomes 5.01
                // and 5.004 becomes 5.0. A strictly larger applied load selects "3" and anything
                // else selects "10", so the service code follows the typed value; a tie after
                // rounding gets "10".
                Double cur_load = Math.round(Double.parseDouble(consumer.getLoad()) * 100.0) / 100.0;
                Double app_load = Math.round(Double.parseDouble(editText_newLoad.getText().toString().trim()) * 100.0) / 100.0;
                if((double)cur_load<(double)app_load){
                    consumer.setServiceCode("3");
                }else{
                    consumer.setServiceCode("10");
                }
                // Uses the same phase mapping the dialog shows. phase_applied stays null for a
                // phase other than 1 or 3 when a change is requested, and that null is passed to
                // ValidateLoadAsync.
                String phase_applied = null;
                String loadApplied = editText_newLoad.getText().toString().trim();
                if(consumer.getPhaseChange().equals("N"))
                    phase_applied = consumer.getPhase();
                else if(consumer.getPhaseChange().equals("Y")){
                    if(consumer.getPhase().equals("1")){
                        phase_applied = "3";
                    }
                    else if(consumer.getPhase().equals("3")){
                        phase_applied = "1";
                    }
                }
                // The server call receives the applied phase and the trimmed typed load; its
                // result shows or hides the update button.
                new ValidateLoadAsync(LoadChange.this,phase_applied,loadApplied).execute();

            }
        });
        alertDialogAllMessages = dialog_builder.create();
        alertDialogAllMessages.show();
    }
    /**
     * Saves only the camera file paths; the consumer object, photos and step flags are not kept
     * here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoAddress1", photoAddress1);
        outState.putString("photoAddress2", photoAddress2);
    }

    /**
     * Cancelling stops onTick from writing to the resend button once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Back never closes the screen directly; the non-cancelable confirm dialog must be answered
     * first.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(LoadChange.this);
        dialog_builder.setCancelable(false);
        dialog_builder.setTitle("Confirm Exit");
        dialog_builder.setMessage("Are you sure you want to exit?");
        dialog_builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
                finish();
            }
        });
        dialog_builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogExit.dismiss();
            }
        });
        alertDialogExit = dialog_builder.create();
        alertDialogExit.show();
    }


    /**
     * doInBackground picks the lookup source from prefix and length. For 9-character IDs starting
     * with 4 or 1 it replaces the activity's consumer directly on the background thread. For other
     * IDs it stores the raw response, which onPostExecute parses. onPostExecute then checks the
     * required fields and reveals the next step.
     */
    public class GetConsumerByConId extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Context mcontext;
        String CA_Number = null;
        String responsedata = null;

        public GetConsumerByConId(Context mcontext, String CA_Number) {
            this.mcontext = mcontext;
            this.CA_Number = CA_Number;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(mcontext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
            System.out.println("this is in onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                System.out.println("CA_Number....." + CA_Number);

                // Uses the same rules as checkConIdValidity. Prefix 2 with 9 to 12 characters, or
                // prefix 1 with 10 to 12, goes to the web service. Prefix 4 or 1 with exactly 9
                // characters goes through process_update_services. Any exception is printed and
                // leaves responsedata or consumer as they were.
                if (CA_Number.startsWith("2") && CA_Number.length() >= 9 && CA_Number.length() <= 12) {
                    responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                } else if (CA_Number.startsWith("4") && CA_Number.length() == 9) {
                    consumer = process_update_services.convertConsumer_RapdrptoConsumer(process_update_services.getRapdrpConsumerDetails(CA_Number));
                } else if (CA_Number.startsWith("1")) {
                    if (CA_Number.length() == 9) {
                        consumer = process_update_services.convertConsumer_RapdrptoConsumer(process_update_services.getRapdrpConsumerDetails(CA_Number));
                    } else if (CA_Number.length() >= 10 && CA_Number.length() <= 12) {
                        responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                    }
                }

            } catch (Exception e) {
                System.out.println("exception message........" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // RAPDRP consumers are already filled in the background; others are parsed from the JSON response
            if (!((CA_Number.startsWith("4") && CA_Number.length() == 9) || (CA_Number.startsWith("1") && CA_Number.length() == 9))
                    && responsedata != null) {
                // The response must be a JSON array; anything else is skipped and the existing
                // consumer is kept. Each field is read in its own try, so a missing key leaves
                // only that field unset. With several array elements, each writes into the same
                // new Consumer, so later elements overwrite earlier values.
                try {
                    Object json = new JSONTokener(responsedata).nextValue();
                    if (json instanceof JSONArray) {
                        JSONArray jsonarray = new JSONArray(responsedata);
                        //The actual details of the consumer
                        consumer = new Consumer();

                        for (int i = 0; i < jsonarray.length(); i++) {
                            final JSONObject jsonObject = jsonarray.getJSONObject(i);

                            try {
                                consumer.setConId(jsonObject.getString("CON_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setName(jsonObject.getString("CFNAME"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setAddress(jsonObject.getString("ADDRESS"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setMobileNo(jsonObject.getString("TELE_NO1"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setDivisionName(jsonObject.getString("DIV_NAME"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setSubDivisionName(jsonObject.getString("SUB_DIV_NAME"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setSectionName(jsonObject.getString("SEC_NAME"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setTariffId(jsonObject.getString("TARIFF_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setPhase(jsonObject.getString("PHASE"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setMeterNo(jsonObject.getString("METER_NO"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setSubDivisionId(jsonObject.getString("SUB_DIV_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setSectionId(jsonObject.getString("SECTION_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setDivisionId(jsonObject.getString("DIV_ID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setLoad(jsonObject.getString("SANC_LOAD"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setContractDemand(jsonObject.getString("CONTRACT_DEMAND"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setLoadUnit(jsonObject.getString("LOAD_UNIT"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                consumer.setEmail(jsonObject.getString("EMAIL_ID1"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                consumer.setPrepaidStatus(jsonObject.getString("METER_TYPE"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The load source depends on the tariff prefix. DS, NDS, LTIS and
                            // PUBWW give demand type CD, and HTS gives CS; both use
                            // CONTRACT_DEMAND. SS and KJ give SL, and IAS and HGN give CL; both
                            // use SANC_LOAD. Other tariffs keep SANC_LOAD and get no demand type.
                            // These getString calls sit outside the per-field try, so a missing
                            // key ends parsing through the outer catch.
                            consumer.setAreaType("NONRAPDRP");

                            if (consumer.getTariffId().startsWith("DS") ||
                                    consumer.getTariffId().startsWith("NDS") ||
                                    consumer.getTariffId().startsWith("LTIS") ||
                                    consumer.getTariffId().startsWith("PUBWW")) {
                                consumer.setDemandType("CD");
                                consumer.setLoad(jsonObject.getString("CONTRACT_DEMAND"));

                            } else if (consumer.getTariffId().startsWith("HTS")) {
                                consumer.setDemandType("CS");
                                consumer.setLoad(jsonObject.getString("CONTRACT_DEMAND"));

                            } else if (consumer.getTariffId().startsWith("SS") || consumer.getTariffId().startsWith("KJ")) {
                                consumer.setDemandType("SL");
                                consumer.setLoad(jsonObject.getString("SANC_LOAD"));

                            } else if (consumer.getTariffId().startsWith("IAS") || consumer.getTariffId().startsWith("HGN")) {
                                consumer.setDemandType("CL");
                                consumer.setLoad(jsonObject.getString("SANC_LOAD"));
                            }

                            try {
                                if (jsonObject.getString("CONS_TYPE") != null) {
                                    String consType = jsonObject.getString("CONS_TYPE");
                                    if (consType != null) {
                                        consumer.setConsumerType(consType);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //*************Filling Consumer Details End Here
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            // A consumer without a name counts as not found. Phase, load and section are then
            // checked in that order, and each missing value shows a non-cancelable alert whose OK
            // closes the activity.
            if (consumer == null || consumer.getName() == null || consumer.getName().length() == 0) {
                Utils.generalAlert(mcontext, "Consumer Not Found", "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
            } else {
                if (consumer.getPhase() == null || consumer.getPhase().length() == 0
                        || consumer.getPhase().trim().length() == 0) {
                    generalAlert(LoadChange.this, "Error! Phase not fetched",
                            "We are unable to fetch your connection phase. Please try after sometime. If problem persists, contact your Division office. हम आपका कनेक्शन फेज प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);
                } else if (consumer.getLoad() == null || consumer.getLoad().length() == 0
                        || consumer.getLoad().trim().length() == 0) {
                    generalAlert(LoadChange.this, "Error! Load not fetched",
                            "We are unable to fetch your connection phase. Please try after sometime. If problem persists, contact your Division office. हम आपका कनेक्शन लोड प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);
                } else if (consumer.getSectionId() == null || consumer.getSectionId().length() == 0
                        || consumer.getSectionId().trim().length() == 0) {
                    generalAlert(LoadChange.this, "Error! Section not fetched",
                            "We are unable to fetch your section. Please try after sometime. If problem persists, contact your Division office. हम आपका सेक्शन प्राप्त करने में असमर्थ हैं। कृपया कुछ देर बाद प्रयास करें। यदि समस्या बनी रहती है, तो अपने डिवीजन कार्यालय से संपर्क करें।", true);
                } else {
                    // The typed CA number overwrites the ID taken from the response, and phase
                    // change resets to "N" for each new lookup.
                    consumer.setConId(CA_Number);
                    consumer.setPhaseChange("N");
                    textView_caNo.setText(consumer.getConId());
                    textView_name.setText(consumer.getName());
                    textView_tariff.setText(consumer.getTariffId());
                    textView_oldLoad.setText(consumer.getLoad() + " " + consumer.getLoadUnit());
                    textView_phase.setText(consumer.getPhase());
                    textView_loadUnit.setText(consumer.getLoadUnit());
                    linearLayout_enterCADetails.setVisibility(View.GONE);
                    linearLayout_conDetails.setVisibility(View.VISIBLE);
                    // A missing or invalid registered mobile switches to the mobile path and stops
                    // here. The tariff check and service selection follow only when the number is
                    // valid.
                    if (consumer.getMobileNo() == null || consumer.getMobileNo().length() == 0 || !Utils.isValidMobile(consumer.getMobileNo())) {
                        linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                        linearLayout_sendOtp.setVisibility(View.GONE);
                        linearLayout_containerPhoto1.setVisibility(View.GONE);
                        linearLayout_containerPhoto2.setVisibility(View.GONE);
                        consumer.setMobileNo("");
                        button_update.setVisibility(View.GONE);
                        mobileNoNotFound = true;
                    }
                    else{
                        // A blocked tariff ends with an alert whose OK closes the activity.
                        if(loadChangeAllowedCategorywise() == false){
                            loadChangeNotAllowedForCategoryAlert(LoadChange.this,"Load Change Restricted\nलोड परिवर्तन प्रतिबंधित है","Load Change not allowed for your tariff "+consumer.getTariffId()+".\n आपके टैरिफ के लिए लोड परिवर्तन की अनुमति नहीं है "+consumer.getTariffId());
                        }
                        else {
                            // Prepaid status is read but does not change the flow
                            if (!consumer.getPrepaidStatus().equals("SMART_PREPAID")) {
                                consumer.getPrepaidStatus().equals("Prepaid_SM");
                            }
                            linearLayout_serviceSelection.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }


        }
    }

    /**
     * Sends an OTP and, on success, stores the returned request number and starts a two-minute
     * resend lock. The result string decides the outcome. Null or "FAIL" gives a generic message.
     * "ERROR:title:message" shows its second and third colon-separated parts. Anything else is
     * taken as the request number.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String mobNo = null;
        String conId = null;
        String areaType = null;
        String serviceCode = null;
        Process_Update_Services process = null;
        String sendResult = null;
        Activity activityContext;

        public SendOtpAsync(Activity activityContext, String mob, String serviceCode) {
            this.activityContext = activityContext;
            process = new Process_Update_Services(this.activityContext);
            this.mobNo = mob;
            this.conId = conId;
            this.areaType = areaType;
            this.serviceCode = serviceCode;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp to you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the section ID and consumer ID straight from the activity's shared consumer on
            // the background thread.
            sendResult = process.sendOtp(mobNo, serviceCode, consumer.getSectionId(), consumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (sendResult == null) {
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            } else if (sendResult.equals("FAIL") || sendResult.startsWith("ERROR")) {
                if (sendResult.startsWith("ERROR")) {
                    // Example: "ERROR:Limit:Too many requests" gives title "Limit" and message
                    // "Too many requests". A message that itself contains a colon is cut at that
                    // colon.
                    String[] mesResTokens = sendResult.split(":");
                    Utils.generalAlert(activityContext, mesResTokens[1], mesResTokens[2]);
                } else {
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }
            } else {
                // The request number ties together the later OTP verification and submission, and
                // names the photo files created in the camera cases.
                consumer.setRequestNo(sendResult);
                button_resendOtp.setEnabled(false);
                button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                // Shows the characters from index 7 onward, so a 10-digit number shows its last
                // three digits; the number needs at least seven characters.
                alertDialogShow("OTP Sent Successfully to Mobile No xxxxxxx" + mobNo.substring(7));
                if (!sendOtpReq)
                    sendOtpReq = true;
                else {
                    resendOtpReq = true;
                }
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // 120,000 ms in 1,000 ms ticks, so the label counts down from about 119 seconds,
                // and onFinish re-enables the button. Any earlier timer is cancelled first so only
                // one timer updates the label.
                countDownTimer = new CountDownTimer(120000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        button_resendOtp.setText("Resend OTP (" + millisUntilFinished / 1000L + ")");
                    }

                    @Override
                    public void onFinish() {
                        button_resendOtp.setEnabled(true);
                        button_resendOtp.setVisibility(View.GONE);
                        button_resendOtp.setVisibility(View.VISIBLE);
                        button_resendOtp.setText("Resend OTP");
                        button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                        button_resendOtp.setBackgroundColor(getResources().getColor(R.color.red1));
                    }
                }.start();

                linearLayout_resendOtp.setVisibility(View.VISIBLE);
                linearLayout_sendOtp.setVisibility(View.GONE);
                button_sendOtpNewMobileNo.setVisibility(View.GONE);
                // For code "1" on the mobile path, the typed number is locked and the photo
                // sections appear. For "3"/"10", the new-load entry appears. Both branches record
                // the send time for shouldShowSendOtpLayout.
                if (serviceCode.equals("1")) {
                    if (wrongRegisteredMobileNo) {
                        editText_newMobileNo.setEnabled(false);
                        button_sendOtpNewMobileNo.setVisibility(View.GONE);
                        linearLayout_resendOtp.setVisibility(View.VISIBLE);
                        linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                        linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                    } else if (mobileNoNotFound) {
                        editText_newMobileNo.setEnabled(false);
                        button_sendOtpNewMobileNo.setVisibility(View.GONE);
                        linearLayout_resendOtp.setVisibility(View.VISIBLE);
                        linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                        linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                    }
                    mobileOtpRequestSent = true;
                    mobileOtpRequestSentTime = new Date();
                } else if (serviceCode.equals("3") ||
                        serviceCode.equals("10")) {
                    linearLayout_enterNewLoad.setVisibility(View.VISIBLE);
                    linearLayout_enterNewMobile.setVisibility(View.GONE);
                    loadOtpRequestSent = true;
                    loadOtpRequestSentTime = new Date();
                }
                // A new OTP hides the update button, so any earlier validation has to be repeated.
                button_update.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Asks the server whether a phase and load combination is allowed. Load "0" is a silent probe:
     * no progress dialog and no failure alerts. showSendOtpLayout uses such probes to fill the
     * phase 1 and phase 3 range labels, while the confirmation dialog passes the typed load.
     */
    public class ValidateLoadAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Process_Update_Services process_update_services = null;
        String sendResult = null;
        Activity activityContext;
        String phase;
        String load;

        public ValidateLoadAsync(Activity activityContext,String phase,String load) {
            this.activityContext = activityContext;
            this.phase = phase;
            this.load = load;
            process_update_services = new Process_Update_Services(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("Please wait while we fetch load details ..");
            // The dialog object is created even for a "0" probe, so onPostExecute's isShowing call
            // never meets a null dialog.
            if(!load.equals("0"))
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            sendResult = process_update_services.validateLoad(consumer,phase,load);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            // "SUCCESS" reveals the update button and a result starting "INVALID" hides it. Any
            // other non-null text is scanned for limits, and null changes nothing.
            if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    generalAlert(LoadChange.this,"SUCCESS!","Validation Successful.");
                    button_update.setVisibility(View.VISIBLE);
                } else if (sendResult.startsWith("INVALID")) {
                    // Failure alerts appear only for a positive load, so the "0" probes never
                    // report failure to the user.
                    if(Double.parseDouble(load)>0)
                        generalAlert(LoadChange.this,"FAILED!","Validation Failed.");
                    button_update.setVisibility(View.GONE);
                } else {
                    if(Double.parseDouble(load)>0)
                        generalAlert(LoadChange.this,"FAILED!","Validation Failed. Invalid Phase Load combination."+sendResult);
                    // Numeric words in the response are the allowed load limits for the phase
                    String[] str = sendResult.split(" ");
                    // Words that are all digits, or digits.digits, are taken in order. The first
                    // goes to slot 0 if that slot is empty, and each later one to slot 1. Example:
                    // words "1", "to", "7" for phase 1 give the range 1 - 7. A phase other than
                    // "1" or "3" stores nothing.
                    for(int i=0;i<str.length;i++){
                        if(str[i].trim().length() == 0)
                            continue;
                        else if (str[i].matches("^\\d*$+|\\d+\\.\\d+$")) {
                            if(phase.equals("1")){
                                if(phase1LoadLimit[0]==null){
                                    phase1LoadLimit[0]=str[i];
                                }
                                else{
                                    phase1LoadLimit[1]= str[i];
                                }
                            }
                            else if(phase.equals("3")){
                                if(phase3LoadLimit[0]==null){
                                    phase3LoadLimit[0]=str[i];
                                }
                                else{
                                    phase3LoadLimit[1]= str[i];
                                }
                            }
                        }
                    }
                    // A range appears only when both of its slots are filled; otherwise the label
                    // reads "Not Available".
                    if(phase1LoadLimit[0]!=null&&phase1LoadLimit[1]!=null)
                        textView_phase1LoadLimit.setText(phase1LoadLimit[0]+" - "+phase1LoadLimit[1]);
                    else
                        textView_phase1LoadLimit.setText("Not Available");
                    if(phase3LoadLimit[0]!=null&&phase3LoadLimit[1]!=null)
                        textView_phase3LoadLimit.setText(phase3LoadLimit[0]+" - "+phase3LoadLimit[1]);
                    else
                        textView_phase3LoadLimit.setText("Not Available");

                }
            }

        }
    }

    /**
     * Submits the application with whatever checkValidity stored in consumer. Success shows the
     * request number in a non-cancelable alert whose OK closes the activity. Any other non-null
     * text is shown as it is.
     */
    public class SendFormAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activityContext;

        Process_Update_Services process_update_services = null;
        String sendResult = null;
        String newValue = null;
        String oldValue = null;

        public SendFormAsync(Activity activityContext) {
            this.activityContext = activityContext;
            process_update_services = new Process_Update_Services(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            // The mobile path submits as service "1", overriding the selected load service. For
            // "1" the old value is the registered mobile, which is empty on the mobile path
            // because it was cleared earlier. For "3"/"10" the old value is the bare current load.
            if (wrongRegisteredMobileNo || mobileNoNotFound) {
                consumer.setServiceCode("1");
            }
            if (consumer.getServiceCode().equals("1")) {
                consumer.setOldValue(consumer.getMobileNo());
            } else if (consumer.getServiceCode().equals("3") ||
                    consumer.getServiceCode().equals("10")) {
                consumer.setOldValue(consumer.getLoad());
            }
            sendResult = process_update_services.sendFormUpdateContacts(consumer);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            if (sendResult == null) {
                alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
            } else {
                if (sendResult.equals("SUCCESS")) {
                    generalAlert(LoadChange.this,"SUCCESS","Your application has been saved successfully. Your Request no is "+consumer.getRequestNo()+". Please save it for future reference.",true);
                } else {
                    alertDialogShow(sendResult);
                }
            }
        }
    }

    /**
     * Checks the typed OTP against the request number from SendOtpAsync. Only the exact string
     * "SUCCESS" continues to SendFormAsync; any other text is treated as a mismatch, and null or
     * empty as an error.
     */
    public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Process_Update_Services process_update_services = null;
        String verifyOtp = null;
        Activity activityContext;

        public VerifyOtpAsync(Activity activityContext) {
            this.activityContext = activityContext;
            process_update_services = new Process_Update_Services(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Verifying Otp");
            progressDialog.setMessage("A moment while we verify Otp ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            verifyOtp = process_update_services.verifyOtp(consumer.getRequestNo(), consumer.getOtp());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            if (verifyOtp != null && verifyOtp.length() > 0 && verifyOtp.equals("SUCCESS")) {
                new SendFormAsync(activityContext).execute();
            } else if (verifyOtp != null && verifyOtp.length() > 0 && !verifyOtp.equals("SUCCESS")) {
                Utils.generalAlert(LoadChange.this,"Invalid Otp", "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
            } else if (verifyOtp == null || verifyOtp.length() == 0) {
                 Utils.generalAlert(LoadChange.this,"OTP Verification failed", "Some unexpected error occured while submitting your form. Please try again.");
            }
        }
    }


    /**
     * Moves from service selection to the OTP step. It first fires two silent validations with
     * load "0" for phases 1 and 3 to fill the range labels. A missing or invalid registered mobile
     * switches to the mobile path; otherwise the masked number and the send button appear.
     */
    public void showSendOtpLayout(){
        linearLayout_billDetails.setVisibility(View.GONE);
        linearLayout_serviceSelection.setVisibility(View.GONE);
        new ValidateLoadAsync(LoadChange.this,"1","0").execute();
        new ValidateLoadAsync(LoadChange.this,"3","0").execute();
        if (consumer.getMobileNo() == null || consumer.getMobileNo().length() == 0) {
            linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
            linearLayout_sendOtp.setVisibility(View.GONE);
            linearLayout_containerPhoto1.setVisibility(View.GONE);
            linearLayout_containerPhoto2.setVisibility(View.GONE);
            consumer.setMobileNo("");
            button_update.setVisibility(View.GONE);
            mobileNoNotFound = true;
        } else {
            if (!Utils.isValidMobile(consumer.getMobileNo())) {
                linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                consumer.setMobileNo("");
                button_update.setVisibility(View.GONE);
                mobileNoNotFound = true;
            } else {
                // Puts six X characters before the digits from index 6, so a 10-digit number shows
                // its last four.
                textView_registeredMobileNo.setText("XXXXXX" + consumer.getMobileNo().substring(6));
                linearLayout_sendOtp.setVisibility(View.VISIBLE);
                linearLayout_resendOtp.setVisibility(View.GONE);
                linearLayout_enterNewMobile.setVisibility(View.GONE);
                linearLayout_enterNewLoad.setVisibility(View.GONE);
                button_update.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches prepaid balance data into the activity field prepaidMeterBalanceDetails. Only a
     * result code of 1 counts as success. On failure, the error alert, whose OK closes the
     * activity, appears only when a progress dialog was requested.
     */
    class GetPrepaidMeterBalanceDetails extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        Process_Nsc processNsc = null;
        Activity activityContext;
        boolean toShowProgressDialog = false;

        public GetPrepaidMeterBalanceDetails(Activity activityContext, boolean toShowProgressDialog) {
            this.activityContext = activityContext;
            this.toShowProgressDialog = toShowProgressDialog;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            if (toShowProgressDialog) {
                progressDialog = new ProgressDialog(activityContext);
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Fetching Prepaid details ");
                progressDialog.setMessage("A moment while we fetch your details ..");
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... strings) {
            prepaidMeterBalanceDetails = processNsc.getPrepaidMeterBalanceData(consumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (toShowProgressDialog) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            if (prepaidMeterBalanceDetails == null ||
                    prepaidMeterBalanceDetails.getResultCode() == null ||
                    prepaidMeterBalanceDetails.getResultCode() != 1) {
                if (toShowProgressDialog)
                    alertDialogShow("Error", "Unable to fetch Prepaid details for this Consumer. Kindly try after some time.",true);
            }
        }
    }

    /**
     * Fetches the latest bill for the consumer, keeps its fields for the pay-bill card, and picks
     * the amount by comparing today with the due date. A positive amount shows bill details and
     * hides service selection; zero or less opens the Increase Load confirmation directly.
     */
    class InstantPaymentJsonBillCADetailActivity extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        Process_Nsc processNsc = null;
        ContactData contactData = null;
        Context activityContext;

        public InstantPaymentJsonBillCADetailActivity(Context activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Bill Details");
            progressDialog.setMessage("A moment while we fetch your bill details ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            contactData = processNsc.getConsumerBillDetails(consumer.getConId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            try {
                // A null result, either of the two listed error messages, or an empty consumer
                // name ends with an error alert that does not close the activity.
                if (contactData == null ||
                        (contactData.getErrorMessage() != null && contactData.getErrorMessage().equals("Bill Record Not Found")) ||
                        (contactData.getErrorMessage() != null && contactData.getErrorMessage().equals("Invalid CA Number.")) ||
                        (contactData.getCA_ConsumerNAme() == null) || contactData.getCA_ConsumerNAme().length() == 0) {
                    alertDialogShow("Error", "Unable to fetch Billing details for this Consumer.",false);
                    return;
                } else {

                    // ca_number comes from the consumer's ID, not from the bill data.
                    ca_number = consumer.getConId();
                    caName = contactData.getCA_ConsumerNAme();
                    caBillMonth = contactData.getCA_BillMonth();
                    caDueDate = contactData.getCA_BillDueDate();
                    caAddress = contactData.getCA_Address();
                    caAmtBeforeDueDate = contactData.getCA_AmtBeforeDueDate();
                    caAmountUptoDuedate_plus10Days = contactData.getCA_AmtUptoDueDatePlustendays();
                    caAmountAfterDuedate_plus10Days = contactData.getCA_AmtAfterDueDatePlustendays();
                    caPreviousAmount = contactData.getCA_PrevAmt();
                    caPreviousDate = contactData.getCA_PrevDate();
                    pay_amt = null;

                    // today is set to midnight of the current date by formatting and re-parsing
                    // it. deadline is the due date at 23:59:59, and deadline10 is ten days after
                    // that. The due date must be in yyyy-MM-dd form; a parse failure lands in the
                    // outer catch and leaves the views unchanged.
                    Calendar today = Calendar.getInstance();
                    Calendar deadline = Calendar.getInstance();
                    Calendar deadline10 = Calendar.getInstance();

                    Date current_date = new Date();
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    String date1 = sdf1.format(current_date);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                    String date2 = sdf2.format(current_date);

                    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

                    SimpleDateFormat sdf4 = new SimpleDateFormat("dd/MM/yyyy");


                    today.setTime(sdf3.parse(date1));

                    Date dueDate = sdf3.parse(caDueDate);
                    dueDate.setHours(23);
                    dueDate.setMinutes(59);
                    dueDate.setSeconds(59);
                    deadline.setTime(dueDate);

                    Date dueDate_tendays = sdf3.parse(caDueDate);
                    dueDate_tendays.setHours(23);
                    dueDate_tendays.setMinutes(59);
                    dueDate_tendays.setSeconds(59);
                    deadline10.setTime(dueDate_tendays);
                    deadline10.add(Calendar.DATE,10);

                    // Example with due date D: paying on D uses the before-due amount, five days
                    // after D uses the up-to-ten-days amount, and eleven days after D uses the
                    // after-ten-days amount. The chosen amount is rounded to a whole number, so
                    // 1234.5 becomes 1235.
                    if (today.before(deadline) || today.equals(deadline)) // current date is before first date or current date and first date are equal
                    {

                        int amount = (int) Math.round((Double.parseDouble(caAmtBeforeDueDate)));
                        pay_amt = amount + "";


                    } else if (today.before(deadline10) || today.equals(deadline10)) {

                        int amount = (int) Math.round(Double.parseDouble(caAmountUptoDuedate_plus10Days));
                        pay_amt = amount + "";

                    } else if (today.after(deadline10)) {

                        int amount = (int) Math.round(Double.parseDouble(caAmountAfterDuedate_plus10Days));
                        pay_amt = amount + "";
                    }
                }
                Log.v("LoginDetailActiviy", "*******************JsonBillCADetailActivity Going to consumer Details Activity ");
                textView_billAmount.setText(pay_amt);
                textView_payBillAmount.setText(pay_amt);
                try{
                    // A null or non-numeric amount throws here and is caught, so neither the bill
                    // layout nor the service dialog appears.
                    if(Double.valueOf(pay_amt)>0) {
                        linearLayout_billDetails.setVisibility(View.VISIBLE);
                        linearLayout_serviceSelection.setVisibility(View.GONE);
                    }
                    else{
                        loadServiceSelectionAlert(LoadChange.this, "Increase Load - लोड बढ़ाएँ", "3");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e) {
                System.out.println("exception in JsonConnectionDetailActivity of post... " + e);
            }
        }
    }
}
