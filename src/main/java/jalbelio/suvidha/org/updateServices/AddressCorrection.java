/*
 * An Android screen for requesting a change of a consumer's address, confirmed by a one-time
 * password (OTP). The typed consumer id is checked by prefix and length, and GetConsumerByConId
 * fetches the consumer's details. The details and the old address go into one of two layouts,
 * chosen by area type. If a valid mobile number is registered, service code "6" is used and the
 * OTP goes to that number. Otherwise the code switches to service code "1", and the user types a
 * new number that receives the OTP. A successful send stores a request number, reveals the address
 * editor and photo slots, and enables Update. Update runs checkValidity, then VerifyOtpAsync
 * followed by SendFormAsync, or SendFormAsync alone on the no-usable-number path; all steps share
 * the consumer object and the flag fields.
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
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService_UpdateServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity that also handles every click itself: onClick dispatches on the view id of each card
 * and button registered in onCreate. Its inner AsyncTasks read and write the outer consumer and
 * flag fields directly, so they are inner (non-static) classes.
 */
public class AddressCorrection extends AppCompatActivity implements View.OnClickListener {
/**
 * Request codes passed to startActivityForResult for the two camera captures; onActivityResult
 * uses them to decide which photo slot, path field and consumer photo to fill.
 */
private static final int REQUEST_IMAGE_CAPTURE1 = 1;
private static final int REQUEST_IMAGE_CAPTURE2=2;

public static final String CONSUMER = "CONSUMER";
public static final String CONSUMER_RAPDRP="CONSUMER_RAPDRP";
public static final String AREA_TYPE="AREA_TYPE";

/**
 * Tappable cards that start a camera capture or clear an already captured proof photo; the
 * front-side card must be used before the back-side one.
 */
CardView cardView_takePhoto1;
CardView cardView_removePhoto1;
CardView cardView_takePhoto2;
CardView cardView_removePhoto2;

Button button_fetchConDetails;
Button button_caNoHelp;
Button button_resendOtp;
Button button_sendOtp;
Button button_update;
Button button_updateIncorrectMobileNo;
Button button_sendOtpNewMobileNo;
Button button_registerMobileNo;

/**
 * Inputs for the consumer id, a replacement mobile number, a free-text new address and the OTP,
 * followed by eight structured address fields used only for the RAPDRP area type.
 */
EditText editText_conId,
        editText_newMobileNo,
        editText_newAddress,
        editText_otp,

        editText_building,
        editText_street,
        editText_addressLine1,
        editText_addressLine2,
        editText_addressLine3,
        editText_city,
        editText_pincode,
        editText_district
        ;

/**
 * Address proof picker; position 0 is treated everywhere as "nothing chosen", and each position
 * indexes into addressProofCodeList.
 */
Spinner spinner_addressProof;
//1. Main Screen elements
TextView textView_caNo,
        textView_name,
        textView_serviceName,
        textView_registeredMobileNo
        ;

//2. Area type: RAPDRP/NONRAPDRP

//2a-Non RAPDRP case
TextView textView_oldAddress;
//2b-RAPDRP case
TextView textView_building,
textView_street,
        textView_addressLine1,
        textView_addressLine2,
        textView_addressLine3,
        textView_city,
        textView_pincode,
        textView_district
        ;

//3. Layouts
LinearLayout
        linearLayout_getCANo,
        linearLayout_conDetails,
        linearLayout_mobNoNotFound,
        linearLayout_sendOtp,
        linearLayout_resendOtp,
        linearLayout_containerPhoto1,
        linearLayout_photo1,
        linearLayout_containerPhoto2,
        linearLayout_photo2,
        linearLayout_enterNewMobile,
        linearLayout_nonrapdrp_oldAddress,
        linearLayout_nonRapdrp_enterNewAddress,
        linearLayout_rapdrp_oldAddress,
        linearLayout_rapdrp_enterNewAddress,
        linearLayout_updateMobile
;

//4. AlertDialogs

//1. Alert Dialog showing any message on screen.
AlertDialog     alertDialogAllMessages;
/**
 * Shows a cancelable message with an OK button; the dialog is kept in alertDialogAllMessages so
 * the button can dismiss it, and showing a second one replaces the reference held in that field.
 */
public void alertDialogShow(String msg){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(true);
    builder.setMessage(msg);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int i) {
            alertDialogAllMessages.dismiss();
        }
    });
    alertDialogAllMessages = builder.create();
    alertDialogAllMessages.show();
}
/**
 * Non-cancelable titled dialog built from the general_dialog layout; pressing OK both dismisses it
 * and finishes this activity, so it is used after a successful submission when the screen is done.
 */
public void generalAlert(final Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View view = View.inflate(context,R.layout.general_dialog,null);
        builder.setView(view);
        TextView title_txt = (TextView) view.findViewById(R.id.gen_title);
        TextView msg_txt = (TextView) view.findViewById(R.id.gen_msg1);
        title_txt.setText(title);
        msg_txt.setText(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                alertDialogAllMessages.dismiss();
                AddressCorrection.this.finish();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();

        }
//2. Alert Dialog showing Bill Image
//For getting Consumer Details
AlertDialog caQueryDialog;

//3. Alert Dialog asking user to submit final form and also showing messages of outcome of submission.
AlertDialog alertSubmitFinalData;
/**
 * Holds the exit confirmation built in onBackPressed so its buttons can dismiss it.
 */
AlertDialog alertDialogExit;

/**
 * Path flags: mobileNoNotFound is set by the fetch when no valid registered number exists, and
 * together with wrongRegisteredMobileNo it routes OTP sending, validation and submission to the
 * new-number path; sendOtpReq and resendOtpReq record first and repeat successful sends.
 */
boolean   sendOtpReq = false,
        resendOtpReq = false,
        wrongRegisteredMobileNo = false,
        mobileNoNotFound = false;

/**
 * Per-service record of whether an OTP was sent and when, read by shouldShowSendOtpLayout to allow
 * a fresh send once 24 hours have passed.
 */
boolean   mobileOtpRequestSent = false;
boolean   addressOtpRequestSent = false;

Date      mobileOtpRequestSentTime = null;
Date      addressOtpRequestSentTime = null;

/**
 * Drives the resend countdown; replaced on every successful send and cancelled in onDestroy so no
 * tick runs after the views are gone.
 */
CountDownTimer countDownTimer = null;
/**
 * Codes in the same order as the spinner entries, so a spinner position maps straight to the code
 * sent with the form.
 */
List<String>  addressProofCodeList;
/**
 * Shared request state: filled by the fetch, extended with OTP, request number, photos and old/new
 * values, and finally passed whole to the submit call.
 */
Consumer consumer = null;
/**
 * File paths the camera writes to; kept outside the consumer object because onActivityResult needs
 * them after the camera returns, possibly into a recreated activity.
 */
String photoAddress1,photoAddress2;
@Override
protected void onCreate(Bundle savedInstanceState) {
        // Builds the view references, hides every step except consumer id entry, and seeds a blank
        // consumer with service code "6".
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_correction_a4);
        // Restores the capture paths saved in onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be decoded from its file.
        if (savedInstanceState != null) {
            photoAddress1 = savedInstanceState.getString("photoAddress1");
            photoAddress2 = savedInstanceState.getString("photoAddress2");
        }

        //Button Views
        cardView_takePhoto1 = (CardView) findViewById(R.id.a4_cardView_takePhoto1);
        // Every clickable view registers this activity as its listener; onClick tells them apart
        // by id.
        cardView_takePhoto1.setOnClickListener(this);
        cardView_removePhoto1 = (CardView) findViewById(R.id.a4_cardView_deletePhoto1);
        cardView_removePhoto1.setOnClickListener(this);
        cardView_takePhoto2 = (CardView) findViewById(R.id.a4_cardView_takePhoto2);
        cardView_takePhoto2.setOnClickListener(this);
        cardView_removePhoto2 = (CardView) findViewById(R.id.a4_cardView_deletePhoto2);
        cardView_removePhoto2.setOnClickListener(this);

        button_fetchConDetails = (Button) findViewById(R.id.a4_button_getConsumerDetails);
        button_fetchConDetails.setOnClickListener(this);
        button_caNoHelp = (Button) findViewById(R.id.a4_button_caHelp);
        button_caNoHelp.setOnClickListener(this);
        button_resendOtp = (Button) findViewById(R.id.a4_button_resendOtp);
        button_resendOtp.setOnClickListener(this);
        button_sendOtp =(Button) findViewById(R.id.a4_button_sendOtp);
        button_sendOtp.setOnClickListener(this);
        button_update=(Button)findViewById(R.id.a4_button_update);
        button_update.setOnClickListener(this);
        button_updateIncorrectMobileNo=(Button)findViewById(R.id.a4_button_updateIncorrectMobile);
        button_updateIncorrectMobileNo.setOnClickListener(this);
        button_sendOtpNewMobileNo=(Button)findViewById(R.id.a4_button_sendOtpNewMobileNo);
        button_sendOtpNewMobileNo.setOnClickListener(this);
        button_registerMobileNo=(Button)findViewById(R.id.a4_button_registerMobile);
        button_registerMobileNo.setOnClickListener(this);

        //3. Editext Views
        editText_conId = (EditText)findViewById(R.id.a4_editText_caNo);
        editText_newMobileNo = (EditText)findViewById(R.id.a4_editText_newMobileNo);
        editText_newAddress = (EditText)findViewById(R.id.a4_editText_newAddress);
        editText_otp=(EditText)findViewById(R.id.a4_editText_otp);

        //3a. RAPDRP ADDRESS
        editText_building = (EditText)findViewById(R.id.a4_editText_address_rapdrp_building);
        editText_street = (EditText)findViewById(R.id.a4_editText_address_rapdrp_street);
        editText_addressLine1 = (EditText)findViewById(R.id.a4_editText_address_rapdrp_addressLine1);
        editText_addressLine2 = (EditText)findViewById(R.id.a4_editText_address_rapdrp_addressLine2);
        editText_addressLine3 = (EditText)findViewById(R.id.a4_editText_address_rapdrp_addressLine3);
        editText_city = (EditText)findViewById(R.id.a4_editText_address_rapdrp_city);
        editText_pincode = (EditText)findViewById(R.id.a4_editText_address_rapdrp_pincode);
        editText_district = (EditText)findViewById(R.id.a4_editText_address_rapdrp_district);

        //4. Spinner Views
        spinner_addressProof =(Spinner)findViewById(R.id.a4_spinner_idProof);

        //5.Textview views
        textView_caNo = (TextView) findViewById(R.id.a4_textView_ca_no);
        textView_name = (TextView) findViewById(R.id.a4_textView_con_name);
        textView_serviceName = (TextView) findViewById(R.id.a4_textView_updateServiceName);
        textView_registeredMobileNo=(TextView)findViewById(R.id.a4_textView_registeredMobileNo);

        //5a.Non RAPDRP Views
        textView_oldAddress = (TextView) findViewById(R.id.a4_textView_address);

        //5b.RAPDRP Views
        textView_building = (TextView) findViewById(R.id.a4_textView_address_rapdrp_building);
        textView_street = (TextView) findViewById(R.id.a4_textView_address_rapdrp_street);
        textView_addressLine1 = (TextView) findViewById(R.id.a4_textView_address_rapdrp_addressLine1);
        textView_addressLine2 = (TextView) findViewById(R.id.a4_textView_address_rapdrp_addressLine2);
        textView_addressLine3 = (TextView) findViewById(R.id.a4_textView_address_rapdrp_addressLine3);
        textView_city = (TextView) findViewById(R.id.a4_textView_address_rapdrp_city);
        textView_pincode = (TextView) findViewById(R.id.a4_textView_address_rapdrp_pinCode);
        textView_district = (TextView) findViewById(R.id.a4_textView_address_rapdrp_district);

        //6. Linear Layout views
        linearLayout_getCANo = (LinearLayout)findViewById(R.id.a4_linearLayout_getCANo);
        linearLayout_conDetails = (LinearLayout)findViewById(R.id.a4_linearLayout_consumerDetails);
        linearLayout_mobNoNotFound = (LinearLayout)findViewById(R.id.a4_linearLayout_noMobile);
        linearLayout_sendOtp = (LinearLayout)findViewById(R.id.a4_linearLayout_sendOtp);
        linearLayout_resendOtp = (LinearLayout)findViewById(R.id.a4_linearLayout_resendotp);

        linearLayout_containerPhoto1 =(LinearLayout)findViewById(R.id.a4_linearLayout_container_photo1);
        linearLayout_containerPhoto2 =(LinearLayout)findViewById(R.id.a4_linearLayout_container_photo2);
        linearLayout_photo1 =(LinearLayout)findViewById(R.id.a4_linearLayout_photo1);
        linearLayout_photo2 =(LinearLayout)findViewById(R.id.a4_linearLayout_photo2);

        linearLayout_enterNewMobile  = (LinearLayout)findViewById(R.id.a4_linear_layout_enterNewMobile);
        linearLayout_nonRapdrp_enterNewAddress =(LinearLayout)findViewById(R.id.a4_linear_layout_nonrapdrp_enterNewAddress);
        linearLayout_rapdrp_enterNewAddress =(LinearLayout)findViewById(R.id.a4_linear_layout_rapdrp_enterNewAddress);

        linearLayout_rapdrp_oldAddress = (LinearLayout)findViewById(R.id.a4_linearLayout_address_rapdrp);
        linearLayout_nonrapdrp_oldAddress = (LinearLayout)findViewById(R.id.a4_linearLayout_address_nonrapdrp);

        //Initially everything should be invisible in linear layouts.
        linearLayout_conDetails.setVisibility(View.GONE);
        linearLayout_mobNoNotFound.setVisibility(View.GONE);
        linearLayout_sendOtp.setVisibility(View.GONE);
        linearLayout_resendOtp.setVisibility(View.GONE);

        linearLayout_containerPhoto1.setVisibility(View.GONE);
        linearLayout_containerPhoto2.setVisibility(View.GONE);

        linearLayout_enterNewMobile.setVisibility(View.GONE);
        linearLayout_nonRapdrp_enterNewAddress.setVisibility(View.GONE);
        linearLayout_rapdrp_enterNewAddress.setVisibility(View.GONE);

        // Update stays hidden until SendOtpAsync reports a successful send, so the form cannot be
        // submitted without a request number.
        button_update.setVisibility(View.GONE);
        //Consumer Initialization
        consumer = new Consumer();
        // Default service code; after a fetch it is set again to "6" (valid registered number) or
        // "1" (new number needed).
        consumer.setServiceCode("6");


        //Address proof codes, in the same order as the spinner entries
        String[] addressProofArray = getResources().getStringArray(R.array.Address_Proof_Docs_List_Id);
        // Copies the resource array into an ArrayList so positions can be looked up with get.
        addressProofCodeList = new ArrayList<String>(Arrays.asList(addressProofArray));
        spinner_addressProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the code for any selection, including position 0; the checks elsewhere
                // reject position 0 by looking at the spinner, not at this code.
                consumer.setIdProofCode(addressProofCodeList.get(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case below handles one view id; several cases return early after showing an alert
        // instead of breaking.
        int i = view.getId();
        switch (i) {
            case R.id.a4_button_caHelp:
            {
                // Help dialog that shows the bill image layout so the user can locate the consumer
                // id on a bill.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View v = View.inflate(this, R.layout.dialog_bill_image, null);
                builder.setView(v);
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        caQueryDialog.dismiss();

                    }
                });
                caQueryDialog = builder.create();
                builder.show();

                break;
            }
            /*
            * When Get Details Button Pressed
            * First validate Consumer ID
            * If Validated then check internet and call Async Task
            * If Not Validated then give alert
            * */
            case R.id.a4_button_getConsumerDetails:
            {
                // Three checks in order: non-empty, valid prefix and length (checkConIdValidity),
                // then network; only when all pass does the fetch start.
                if ((editText_conId.getText() != null) && (editText_conId.getText().toString().length() > 0)) {
                    if (checkConIdValidity(editText_conId.getText().toString())) {
                        if (Utils.isOnline(this)) {
                            // Starts the fetch with the raw typed id; GetConsumerByConId applies
                            // the same prefix and length table to pick the service.
                            new GetConsumerByConId(this, editText_conId.getText().toString()).execute();
                        }
                        else {
                            Utils.noInternetAlert(this);
                        }
                    } else {
                        Utils.generalAlert(this,
                                "Invalid Consumer Id!",
                                "Kindly enter a valid Consumer Id.");
                        return;
                    }
                } else {
                    Utils.generalAlert(this,
                            "Blank Consumer Id!",
                            "Consumer Id can not be left blank.");
                    return;
                }
                break;
            }
            // Sends the user to UpdateContact with the fetched consumer id and finishes this
            // screen after OK, so the mobile number is changed there instead.
            case R.id.a4_button_registerMobile:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Redirection Alert!");
                builder.setMessage("You will now be redirected to Update Contact Window. Select Update Mobile Service and follow Steps.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        // Reuses the alertSubmitFinalData field for this redirect dialog; the
                        // field only has to point at whichever dialog is open at the time.
                        alertSubmitFinalData.dismiss();
                        Intent intent = new Intent(AddressCorrection.this,UpdateContact.class);
                        intent.putExtra("CON_ID",consumer.getConId());
                        startActivity(intent);
                        finish();
                    }
                });
                alertSubmitFinalData = builder.create();
                alertSubmitFinalData.show();
                break;
            }
            case R.id.a4_button_resendOtp:
            {
                if (Utils.isOnline(this)){
                    // Resend uses the same number and service code as the first send: the new
                    // number when no usable number is registered.
                    new SendOtpAsync(this,(mobileNoNotFound || wrongRegisteredMobileNo) ? consumer.getNewValue() : consumer.getMobileNo(),consumer.getServiceCode()).execute();
                }
                else {
                    Utils.noInternetAlert(this);
                }
                break;
            }
            case R.id.a4_button_sendOtp:
            {
                if (Utils.isOnline(this)){
                    // First send goes to the registered number with the current service code,
                    // which the fetch set to "6" on this path.
                    new SendOtpAsync(this,consumer.getMobileNo(),consumer.getServiceCode()).execute();
                }
                else {
                    Utils.noInternetAlert(this);
                }
                break;
            }
            case R.id.a4_button_sendOtpNewMobileNo:
            {
                // The new number must be non-empty and pass Utils.isValidMobile before any OTP is
                // requested; either failure alerts and returns.
                if ((editText_newMobileNo.getText() != null) && (editText_newMobileNo.getText().toString().length() > 0)) {
                    if (Utils.isValidMobile(editText_newMobileNo.getText().toString().trim())) {
                        consumer.setNewValue(editText_newMobileNo.getText().toString().trim());
                    } else {
                        Utils.generalAlert(this,
                                "Invalid Mobile No",
                                "Kindly fill a valid Mobile No.");
                        return;
                    }
                } else {
                    Utils.generalAlert(this,
                            "New Mobile No is blank",
                            "New Mobile No can not be left blank.");
                    return;
                }
                if (Utils.isOnline(this)) {
                    consumer.setNewValue(editText_newMobileNo.getText().toString().trim());
                    // OTP goes to the typed number with the service code the fetch set to "1" on
                    // the missing-number path; the success handler then locks this field.
                    new SendOtpAsync(this, consumer.getNewValue(),consumer.getServiceCode()).execute();
                } else {
                    Utils.noInternetAlert(this);
                }
                break;
            }

            case R.id.a4_button_update:
            {
                //Validity will also update data to consumer object.
                if (checkValidity()) {
                    if (Utils.isOnline(this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setMessage("Your form will now be submitted. You can press CANCEL button if you want to edit " +
                                "else press OK to proceed further with submission");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                alertSubmitFinalData.dismiss();
                                //If otp has not been verified because no registered mobile no
                                if (wrongRegisteredMobileNo ||mobileNoNotFound) {
                                    new SendFormAsync(AddressCorrection.this).execute();
                                } else {
                                    //If otp has to be verified
                                    new VerifyOtpAsync(AddressCorrection.this).execute();
                                }
                            }
                        });
                        alertSubmitFinalData = builder.create();
                        alertSubmitFinalData.show();
                    }
                    else{
                        Utils.noInternetAlert(this);
                    }
                }
            }
            break;
            case R.id.a4_button_updateIncorrectMobile:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Redirection Alert!");
                builder.setMessage("You will now be redirected to Update Contact Window. Select Update Mobile Service and follow Steps.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        alertSubmitFinalData.dismiss();
                        Intent intent = new Intent(AddressCorrection.this,UpdateContact.class);
                        intent.putExtra("CON_ID",consumer.getConId());
                        startActivity(intent);

                        finish();
                    }
                });
                alertSubmitFinalData = builder.create();
                alertSubmitFinalData.show();
                break;
            }

            //Remove image1
            case R.id.a4_cardView_deletePhoto1:
            {
                // Removal only acts when a Base64 photo exists; clearing it to null makes
                // checkValidity reject the form and, for the front side, blocks the back-side
                // capture until it is retaken.
                if(consumer.getPhoto1()!=null && (consumer.getPhoto1().length()!=0)){
                    linearLayout_photo1.setVisibility(View.GONE);
                    consumer.setPhoto1(null);
                }
                else{
                    return;
                }
                break;
            }
            //Remove image2
            case R.id.a4_cardView_deletePhoto2:
            {
                if(consumer.getPhoto2()!=null && (consumer.getPhoto2().length()!=0)){
                    linearLayout_photo2.setVisibility(View.GONE);
                    consumer.setPhoto2(null);
                }
                else{
                    return;
                }
                break;
            }


            /*
            * For capturing Image
            * checking for camera is made
            * Then calls for photo file creation.
            * */
            case R.id.a4_cardView_takePhoto1:
            {
                // Capture is refused until an address proof type is picked from the spinner.
                if(spinner_addressProof.getSelectedItemPosition()==0){
                    Utils.generalAlert(AddressCorrection.this,"No Address Proof Selected","Please select the Address proof from the list!");
                    return;
                }

                // Needs both a camera feature and an app that answers ACTION_IMAGE_CAPTURE; the
                // image file name is built from the request number, which SendOtpAsync stores
                // before the photo slots become visible.
                if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        //photoAddress1 is path of image1

                        File photoFile = Utils.createPhotoFile(consumer.getRequestNo(),"Update_Address_1",this);
                        String pathOfFile = null;
                        Uri imageFileUri = null;
                        if (photoFile != null) {
                            pathOfFile = photoFile.getAbsolutePath();
                            imageFileUri = Utils.getFileUri(this, photoFile);
                            // The path is recorded before launching the camera because the result
                            // Intent does not carry it; onActivityResult reads the image from this
                            // file.
                            photoAddress1 = pathOfFile;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageFileUri);
                            startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE1);
                        }
                        else {
                            Log.v("AddressCorrection", "We have not found any Photo path for this pic!");
                        }
                    }
                    else{
                        Toast.makeText(this, "Package Error", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.a4_cardView_takePhoto2: {
                if(spinner_addressProof.getSelectedItemPosition()==0){
                    Utils.generalAlert(AddressCorrection.this,"No Address Proof Selected","Please select the Address proof from the list!");
                    return;
                }
                // The back side can only be captured after the front side exists; removing the
                // front photo sets it to null, which also trips this check.
                if(consumer.getPhoto1()==null){
                    Utils.generalAlert(AddressCorrection.this,"First Image not taken","Please take image from first option!");
                    return;
                }
                if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        //photoAddress2 is path of image2
                        File photoFile = Utils.createPhotoFile(consumer.getRequestNo(),"Update_Address_2",this);
                        String pathOfFile = null;
                        Uri imageFileUri = null;
                        if (photoFile != null) {
                            pathOfFile = photoFile.getAbsolutePath();
                            imageFileUri = Utils.getFileUri(this, photoFile);
                            photoAddress2 = pathOfFile;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageFileUri);
                            startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE2);
                        }
                        else {
                            // Shown when Utils.createPhotoFile gives no file, so there is nowhere
                            // for the camera to write and no capture is started.
                            Toast.makeText(this, "We have not found any Photo path" +
                                    "for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(this, "Package Error", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            }
    }
}





    @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, for example a cancelled capture, changes nothing, so any
        // earlier photo for that slot stays in the consumer.
        super.onActivityResult(requestCode, resultCode, data);
        //Address proof image (front side)
        if(requestCode == REQUEST_IMAGE_CAPTURE1){
        if(resultCode==RESULT_OK){
        linearLayout_photo1.setVisibility(View.VISIBLE);

        //Resizing and attaching photo as layout background.
        //1. Getting Image Dimensions
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen metrics; only the width in pixels feeds the preview sizing below, as a float so
        // the ratio is not integer division.
        int scaledWidth = metrics.heightPixels;
        float scale = metrics.widthPixels;
        float density = metrics.density;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String ImagePath = photoAddress1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight with the full image size.
        Bitmap bitmap = BitmapFactory.decodeFile(ImagePath, options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        //2. Image Resize
        double scalling = scale / imageWidth;//Screen Size/Image Size
        // scalling is screen width over image width; the sample size targets about 1024 by 768 to
        // limit memory, so a 4000 pixel wide photo is decoded at a power-of-two fraction of its
        // size.
        options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
        Log.v("AddressCorrection","*******************inSampleSize****"+options.inSampleSize);
        options.inJustDecodeBounds = false;
        // Second decode with inJustDecodeBounds off produces the reduced bitmap that is both
        // previewed and uploaded.
        bitmap = BitmapFactory.decodeFile(ImagePath, options);


        // Re-encodes the reduced bitmap as JPEG at quality 90 into memory; these bytes, not the
        // original file, are what is submitted.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        // Preview size uses the original dimensions times scalling, keeping the aspect ratio and
        // filling the screen width; for a 1080 pixel screen and a 4000 by 3000 photo, scalling is
        // 0.27 and the preview is 1080 by 810.
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
        (int) (imageWidth * scalling),    /* width */
        (int) (imageHeight * scalling));  /* height */
        linearLayout_photo1.setLayoutParams(imgLayoutParams);
        linearLayout_photo1.setBackground(new BitmapDrawable(bitmap));
        byte[] byte_arr = stream.toByteArray();
        // Base64 text of the JPEG bytes is what checkValidity tests and SendFormAsync sends;
        // DEFAULT mode inserts line breaks, and the text is about four thirds the byte size.
        consumer.setPhoto1((Base64.encodeToString(byte_arr, Base64.DEFAULT)));
        Log.v("AddressCorrection","*******************Size of final image2****"+consumer.getPhoto1().length());
        }


        }

        //Address proof image (back side)
        if(requestCode == REQUEST_IMAGE_CAPTURE2){
        if(resultCode==RESULT_OK){
        // Same decode, resize and encode steps as the front side, applied to photoAddress2 and
        // stored as photo2.
        linearLayout_photo2.setVisibility(View.VISIBLE);

        //Resizing and attaching photo as layout background.
        //1. Getting Image Dimensions
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int scaledWidth = metrics.heightPixels;
        float scale = metrics.widthPixels;
        float density = metrics.density;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String ImagePath = photoAddress2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(ImagePath, options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        //2. Image Resize
        double scalling = scale / imageWidth;//Screen Size/Image Size
        // Sample size again targets about 1024 by 768 from the bounds read by the first decode.
        options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
        Log.v("AddressCorrection","*******************inSampleSize****"+options.inSampleSize);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(ImagePath, options);


        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
        (int) (imageWidth * scalling),    /* width */
        (int) (imageHeight * scalling));  /* height */
        linearLayout_photo2.setLayoutParams(imgLayoutParams);
        linearLayout_photo2.setBackground(new BitmapDrawable(bitmap));
        byte[] byte_arr = stream.toByteArray();
        // The back-side Base64 text fills photo2, which checkValidity requires on every path that
        // submits proof photos.
        consumer.setPhoto2((Base64.encodeToString(byte_arr, Base64.DEFAULT)));
        Log.v("AddressCorrection","*******************Size of final image2****"+consumer.getPhoto2().length());
        }


        }

    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; the user must confirm with Ok, and No keeps all entered
        // data.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Confirm Exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                alertDialogExit.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                alertDialogExit.dismiss();
            }
        });
        alertDialogExit = builder.create();
        alertDialogExit.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paths only: the Base64 photos and the consumer object are not written to the bundle, so
        // after recreation they are rebuilt only by a new capture result.
        outState.putString("photoAddress1", photoAddress1);
        outState.putString("photoAddress2", photoAddress2);
    }

    @Override
    protected void onDestroy() {
        // Cancels the running countdown so its callbacks no longer update the resend button once
        // the activity is torn down.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

/*
* This section is for Required functions
* 1. Function checks validity of Consumer ID Entered
* */
public boolean checkConIdValidity(String conId) {
        // Checks prefix and length only, not that the characters are digits. Prefix 2 allows 9 to
        // 12 characters, prefix 4 exactly 9, and prefix 1 allows 9 and also 10 to 12, so 9 to 12
        // in total. For example "412345678" passes and "4123456789" fails.
        if((conId.startsWith("2") && (conId.length()>=9 && conId.length()<=12))||
        (conId.startsWith("4") && (conId.length()==9))||
        (conId.startsWith("1") && (conId.length()==9))||
        (conId.startsWith("1") && (conId.length()>=10 && conId.length()<=12)))
        return true;
        else
        return false;
        }

/**
 * Answers whether a fresh send is allowed for the current service code: yes if no OTP was sent
 * yet, or if the last send was at least 24 hours (86,400,000 ms) ago; any other service code, or a
 * send flag without a time, gives false.
 */
public boolean shouldShowSendOtpLayout(){
        //Sending Otp
        //2 Conditions for showing send Otp
        //Case1 If OTP already sent and 24 hours have passed since
        //Case2 If OTP has not been sent.
        Date currentDate = new Date();
        if((consumer.getServiceCode().equals("1"))){
        if(!mobileOtpRequestSent)
        return true;
        else{
        //Case 1
        if(mobileOtpRequestSentTime!=null){
        // The Date only carries the elapsed milliseconds; a send at 10:00 checked at 09:59 the
        // next day gives 86,340,000 ms, which is under the limit, so the answer is false.
        Date diff = new Date(currentDate.getTime() - mobileOtpRequestSentTime.getTime());
        if(diff.getTime()>=24L*60*60*1000)
        return true;
        else
        return false;
        }

        }
        }
        else if((consumer.getServiceCode().equals("6"))){
        // The address service keeps its own flag and time, so a mobile OTP sent earlier does not
        // block or allow an address OTP.
        if(!addressOtpRequestSent) {
        return true;
        }
        else{
        if(addressOtpRequestSentTime!=null){
        Date diff = new Date(currentDate.getTime() - addressOtpRequestSentTime.getTime());
        if(diff.getTime()>=24L*60*60*1000)
        return true;
        else
        return false;
        }

        }
        }
        return false;

        }




/**
 * Checks the form in display order and copies accepted values into consumer; the first failing
 * check shows an alert and returns false, and a service code other than "1" or "6" outside the
 * new-number path skips every check and returns true.
 */
public boolean checkValidity(){
        // On the new-number path the new mobile number, a six-character OTP, a proof type and both
        // photos are all required, but no address field is read.
        if(mobileNoNotFound || wrongRegisteredMobileNo){
        //Checking Validity of new Mobile No
        if((editText_newMobileNo.getText() != null) && (editText_newMobileNo.getText().toString().length() > 0)) {
        if (Utils.isValidMobile(editText_newMobileNo.getText().toString().trim())) {
        consumer.setNewValue(editText_newMobileNo.getText().toString().trim());
        }
        else {
        Utils.generalAlert(this,
        "Invalid Mobile No",
        "Kindly fill a valid Mobile No.");
        return false;
        }
        } else {
        Utils.generalAlert(this,
        "Mobile No is blank",
        "Mobile No can not be left blank.");
        return false;
        }
        //Validity of OTP
        if((editText_otp.getText()!=null) && (editText_otp.getText().toString().trim().length()!=0)) {
        // Only the trimmed length is checked, so any six characters pass here; the real match is
        // done by VerifyOtpAsync on the server.
        if(editText_otp.getText().toString().trim().length()!=6){
        Utils.generalAlert(this,
        "OTP!",
        "OTP looks invalid. Kindly fill correct OTP!");
        return false;
        }
        consumer.setOtp(editText_otp.getText().toString().trim());
        }
        else {
        Utils.generalAlert(this,
        "OTP!",
        "OTP can not be left blank.");
        return false;
        }
        if(spinner_addressProof.getSelectedItemPosition()==0){
        Utils.generalAlert(this,
        "Address Proof not selected!",
        "Please select Address Proof.");
        return false;
        }
        if((consumer.getPhoto1() == null) || (consumer.getPhoto1().length()==0)){
        Utils.generalAlert(this,
        "Address Proof Photo(Front Side) not taken!",
        "Please take Address Proof Photo (Front Side).");
        return false;
        }
        if((consumer.getPhoto2() == null) || (consumer.getPhoto2().length()==0)){
        Utils.generalAlert(this,
        "Address Proof Photo(Back Side) not taken!",
        "Please take Address Proof Photo (Back Side).");
        return false;
        }
        }
        else {
        // Service "1" outside the flag path needs the OTP and a valid new mobile number; the proof
        // type and the photos are not checked in this branch.
        if (consumer.getServiceCode().equals("1")) {
        if ((editText_otp.getText() != null) && (editText_otp.getText().toString().trim().length() != 0)) {
        if (editText_otp.getText().toString().trim().length() != 6) {
        Utils.generalAlert(this,
        "OTP!",
        "OTP looks invalid. Kindly fill correct OTP!");
        return false;
        }
        consumer.setOtp(editText_otp.getText().toString().trim());
        if ((editText_newMobileNo.getText() != null) && (editText_newMobileNo.getText().toString().length() > 0)) {
        if (Utils.isValidMobile(editText_newMobileNo.getText().toString().trim())) {
        consumer.setNewValue(editText_newMobileNo.getText().toString().trim());
        } else {
        Utils.generalAlert(this,
        "Invalid Mobile No",
        "Kindly fill a valid Mobile No.");
        return false;
        }
        } else {
        Utils.generalAlert(this,
        "Mobile No is blank",
        "Mobile No can not be left blank.");
        return false;
        }
        } else {
            Utils.generalAlert(this,
            "OTP!",
            "OTP can not be left blank.");
            return false;
            }
            } else if (consumer.getServiceCode().equals("6")) {
            if ((editText_otp.getText() != null) && (editText_otp.getText().toString().trim().length() != 0)) {
            if (editText_otp.getText().toString().trim().length() != 6) {
            Utils.generalAlert(this,
            "OTP!",
            "OTP looks invalid. Kindly fill correct OTP!");
            return false;
            }
            consumer.setOtp(editText_otp.getText().toString().trim());
            if(consumer.getAreaType().equalsIgnoreCase("RAPDRP")) {
            consumer.setBuilding(editText_building.getText().toString().trim());
            consumer.setStreet(editText_street.getText().toString().trim());
            consumer.setAddressRAPDRPLine1(editText_addressLine1.getText().toString().trim());
            consumer.setAddressRAPDRPLine2(editText_addressLine2.getText().toString().trim());
            consumer.setAddressRAPDRPLine3(editText_addressLine3.getText().toString().trim());
            consumer.setDistrict(editText_district.getText().toString().trim());
            consumer.setCity(editText_city.getText().toString().trim());
            consumer.setPinCode(editText_pincode.getText().toString().trim());
            consumer.setNewValue(consumer.getBuilding()+"$"+consumer.getStreet()+"$"+consumer.getAddressRAPDRPLine1()+"$"+consumer.getAddressRAPDRPLine2()+"$"+consumer.getAddressRAPDRPLine3()+"$"+consumer.getDistrict()+"$"+consumer.getCity()+"$"+consumer.getPinCode());
            // Rejects the address only when all eight fields are empty: "$$$$$$$" becomes empty
            // once the separators are removed.
            if((consumer.getNewValue()==null || consumer.getNewValue().replace("$","").trim().length()==0)){
            Utils.generalAlert(this,
            "Address is blank",
            "Consumer Address can not be left blank.");
            return false;
            }
            // The old value is the address string held on the consumer, which SendFormAsync sets
            // again before sending.
            consumer.setOldValue(consumer.getAddress());
            }
            else if(consumer.getAreaType().equalsIgnoreCase("NONRAPDRP")){

            // The single free-text address must be non-empty after trimming; it starts out holding
            // the old address, copied in by the fetch.
            if ((editText_newAddress.getText() != null) && (editText_newAddress.getText().toString().trim().length() > 0)) {
            consumer.setOldValue(consumer.getAddress());
            consumer.setNewValue(editText_newAddress.getText().toString().trim());
            } else {
            Utils.generalAlert(this,
            " Address is blank",
            " Address can not be left blank.");
            return false;
            }
            }
            // Proof type and photos are checked only after the address, so an empty address is
            // reported first.
            if(spinner_addressProof.getSelectedItemPosition()==0){
            Utils.generalAlert(this,
            "Address Proof not selected!",
            "Please select Address Proof.");
            return false;
            }
            if((consumer.getPhoto1() == null) || (consumer.getPhoto1().length()==0)){
            Utils.generalAlert(this,
            "Address Proof Photo(Front Side) not taken!",
            "Please take Address Proof Photo (Front Side).");
            return false;
            }
            if((consumer.getPhoto2() == null) || (consumer.getPhoto2().length()==0)){
            Utils.generalAlert(this,
            "Address Proof Photo(Back Side) not taken!",
            "Please take Address Proof Photo (Back Side).");
            return false;
            }
            }
            else {
            Utils.generalAlert(this,
            "OTP!",
            "OTP can not be left blank.");
            return false;
            }
            }
            }
            // Reached only when every check on the chosen path passed, with OTP, new value and,
            // where set, old value now on the consumer.
            return true;
            }



/**
 * Fetches the consumer in the background. Ids in the RAPDRP ranges come back as a ready Consumer
 * object; the others come back as JSON text, which onPostExecute parses on the UI thread. It then
 * builds the details screen and picks the OTP path from the registered mobile number.
 */
public class GetConsumerByConId extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    Context mcontext;
    /**
     * The id as typed; it chooses the service, is checked again in onPostExecute, and replaces the
     * fetched consumer id on success.
     */
    String CA_Number = null;
    String responsedata = null;

    public GetConsumerByConId(Context mcontext, String conId) {
        this.mcontext = mcontext;
        this.CA_Number = conId;
    }

    /**
     * Blocking, non-cancelable progress dialog, so no other button can be pressed while the lookup
     * runs.
     */
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(mcontext);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Fetching Info");
        progressDialog.setMessage("A moment while we get info ..");
        progressDialog.show();

        System.out.println("this is in onPreExecute");

    }

    protected Void doInBackground(Void... params) {
        try {
            System.out.println("CA_Number....." + CA_Number);
            // Uses the same prefix and length table as checkConIdValidity; since the fetch only
            // starts after that check passes, exactly one branch runs for each id.
            if ((CA_Number.startsWith("2") && (CA_Number.length() >= 9 && CA_Number.length() <= 12))) {
                responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
            } else if ((CA_Number.startsWith("4") && (CA_Number.length() == 9))) {
                // Replaces the shared consumer with the service result; onPostExecute then calls
                // equalsIgnoreCase on its area type, so a non-null result needs a non-null area
                // type.
                consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
            } else if ((CA_Number.startsWith("1") && (CA_Number.length() == 9))) {
                consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
            } else if ((CA_Number.startsWith("1") && (CA_Number.length() >= 10 && CA_Number.length() <= 12))) {
                responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
            }

        } catch (Exception exception) {
            // Any failure is only printed; responsedata stays null or consumer keeps its earlier
            // object, and the name check in onPostExecute decides whether to report "Consumer Not
            // Found".
            System.out.println("exception message........" + exception);

        }
        return null;

    }

    protected void onPostExecute(Void result) {
        progressDialog.dismiss();
        // RAPDRP ids were already mapped into consumer in the background, so only the other id
        // ranges are parsed here.
        if ((CA_Number.startsWith("4") && (CA_Number.length() == 9)) ||
                (CA_Number.startsWith("1") && (CA_Number.length() == 9))) {

        } else {
            if (responsedata != null) {
                // A fresh Consumer drops the earlier one, including its service code, request
                // number and photos; the service code is set again below.
                consumer = new Consumer();
                try {
                    // Only a top-level JSON array is read; an object or any other value leaves the
                    // new consumer blank, so its null name leads to "Consumer Not Found".
                    if (new JSONTokener(responsedata).nextValue() instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responsedata);
                        // All array entries write into the same consumer, so for a multi-entry
                        // reply the last entry's values win.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each field has its own try because getString throws when a key is
                            // missing; a missing field stays unset and the other fields are still
                            // read.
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
                                consumer.setSanctionedLoad(jsonObject.getString("SANC_LOAD"));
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
                            // Fixes the area type so onPostExecute and later steps show the single
                            // free-text address layout.
                            consumer.setAreaType("NONRAPDRP");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A non-empty name is the success test; a null consumer or a blank name both fall to the
        // not-found alert.
        if ((consumer != null) && (consumer.getName() != null) && (consumer.getName().length() != 0)) {
            // Stores the id as typed, so later OTP and form requests use exactly the number the
            // user entered.
            consumer.setConId(CA_Number);
            textView_caNo.setText(consumer.getConId());
            textView_name.setText(consumer.getName());
            // Each value goes into both the read-only old-address view and its editable field, so
            // the user edits from the current address.
            if(consumer.getAreaType().equalsIgnoreCase("RAPDRP")){
                linearLayout_rapdrp_oldAddress.setVisibility(View.VISIBLE);
                linearLayout_nonrapdrp_oldAddress.setVisibility(View.GONE);
                textView_building.setText(consumer.getBuilding());
                editText_building.setText(consumer.getBuilding());
                textView_street.setText(consumer.getStreet());
                editText_street.setText(consumer.getStreet());
                textView_addressLine1.setText(consumer.getAddressRAPDRPLine1());
                editText_addressLine1.setText(consumer.getAddressRAPDRPLine1());
                textView_addressLine2.setText(consumer.getAddressRAPDRPLine2());
                editText_addressLine2.setText(consumer.getAddressRAPDRPLine2());
                textView_addressLine3.setText(consumer.getAddressRAPDRPLine3());
                editText_addressLine3.setText(consumer.getAddressRAPDRPLine3());
                textView_pincode.setText(consumer.getPinCode());
                editText_pincode.setText(consumer.getPinCode());
                textView_city.setText(consumer.getCity());
                editText_city.setText(consumer.getCity());
                textView_district.setText(consumer.getDistrict());
                editText_district.setText(consumer.getDistrict());
            }
            else if(consumer.getAreaType().equalsIgnoreCase("NONRAPDRP")){
                linearLayout_rapdrp_oldAddress.setVisibility(View.GONE);
                linearLayout_nonrapdrp_oldAddress.setVisibility(View.VISIBLE);
                textView_oldAddress.setText(consumer.getAddress());
                editText_newAddress.setText(consumer.getAddress());
            }
            linearLayout_conDetails.setVisibility(View.VISIBLE);
            linearLayout_getCANo.setVisibility(View.GONE);
            // No registered number: the new-number path is chosen with service code "1", the
            // mobile is blanked to "" and later sent as the old value, and Update stays hidden
            // until an OTP is sent to the new number.
            if((consumer.getMobileNo()==null)||(consumer.getMobileNo().length()==0)){
                linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                linearLayout_enterNewMobile.setVisibility(View.GONE);
                button_sendOtpNewMobileNo.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                consumer.setMobileNo("");
                button_update.setVisibility(View.GONE);
                consumer.setServiceCode("1");
                mobileNoNotFound = true;
            }else if(!Utils.isValidMobile(consumer.getMobileNo())){
                linearLayout_mobNoNotFound.setVisibility(View.VISIBLE);
                linearLayout_enterNewMobile.setVisibility(View.GONE);
                button_sendOtpNewMobileNo.setVisibility(View.VISIBLE);
                linearLayout_containerPhoto1.setVisibility(View.GONE);
                linearLayout_containerPhoto2.setVisibility(View.GONE);
                consumer.setMobileNo("");
                button_update.setVisibility(View.GONE);
                consumer.setServiceCode("1");

                mobileNoNotFound = true;
            }
            else{
                // Shows only the digits after the sixth; "0123456789" is shown as "XXXXXX6789".
                textView_registeredMobileNo.setText("XXXXXX"+consumer.getMobileNo().substring(6));
                linearLayout_sendOtp.setVisibility(View.VISIBLE);
                linearLayout_resendOtp.setVisibility(View.GONE);
                linearLayout_enterNewMobile.setVisibility(View.GONE);
                linearLayout_nonRapdrp_enterNewAddress.setVisibility(View.GONE);
                linearLayout_rapdrp_enterNewAddress.setVisibility(View.GONE);
                button_update.setVisibility(View.GONE);
                // Valid registered number: service code "6", the Send OTP step is shown, and the
                // address editors wait for a successful send.
                consumer.setServiceCode("6");
            }
        } else {
            Utils.generalAlert(mcontext,
                    "Consumer Not Found",
                    "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
        }
    }
}
//SendOTP request
public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
    /**
     * Sends an OTP and, on success, moves the screen to the next step for the service code it was
     * given, revealing the photo slots, the editor for that path and the Update button.
     */
    ProgressDialog progressDialog;
    Activity activityContext;
    Process_Update_Services process;
    String mobNo = null,
            conId = null,
            areaType = null,
            serviceCode = null,sendResult=null;

    /**
     * The service code is passed in rather than read from consumer, so the post-send branch
     * follows the code the request was made with.
     */
    public SendOtpAsync(Activity activityContext, String mobNo,String serviceCode) {
        this.activityContext = activityContext;
        process = new Process_Update_Services(this.activityContext);
        this.mobNo = mobNo;
        this.conId= conId;
        this.areaType=areaType;
        this.serviceCode=serviceCode;
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activityContext);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Sending Otp");
        progressDialog.setMessage("A moment while we send Otp to you ..");
        progressDialog.show();



    }

    protected Void doInBackground(Void... params) {
        // Uses the consumer's section and id from the fetch; the reply is a request number on
        // success, "FAIL", or an "ERROR" string with colon-separated parts.
        sendResult = process.sendOtp(mobNo,serviceCode,consumer.getSectionId(),consumer.getConId());
        return null;
    }

    protected void onPostExecute(Void result) {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        if(sendResult!=null) {
            // Any other non-null reply is taken as the request number, which later names the photo
            // files, is checked by VerifyOtpAsync and appears in the success message.
            if (!sendResult.equals("FAIL") && !sendResult.startsWith("ERROR")) {
                consumer.setRequestNo(sendResult);
                // Resend is disabled and greyed until the countdown finishes, limiting repeat
                // sends to one every two minutes.
                button_resendOtp.setEnabled(false);
                button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));
                button_resendOtp.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
                // Shows the digits after the seventh, which are the last three of a ten-digit
                // number; "0123456789" is shown as "xxxxxxx789".
                alertDialogShow("OTP Sent Successfully to Mobile No xxxxxxx" + mobNo.substring(7));
                // The first success sets sendOtpReq and any later one sets resendOtpReq.
                if (!sendOtpReq)
                    sendOtpReq = true;
                else
                    resendOtpReq = true;
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // 120,000 ms countdown ticking each second; integer division of the remaining time
                // labels the button, so 59,500 ms remaining shows as "Resend OTP (59)".
                countDownTimer = new CountDownTimer(120000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        button_resendOtp.setText("Resend OTP (" + millisUntilFinished / 1000 + ")");
                    }

                    // Re-enables resend and restores its text and colours; the visibility is set
                    // twice in a row and ends as VISIBLE.
                    public void onFinish() {
                        button_resendOtp.setEnabled(true);
                        button_resendOtp.setVisibility(View.GONE);
                        button_resendOtp.setVisibility(View.VISIBLE);
                        button_resendOtp.setText("Resend OTP");
                        button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                        button_resendOtp.setBackgroundColor(getResources().getColor(R.color.red1));

                    }
                }.start();
                // Swaps the send row for the resend row and hides the new-number send button, so
                // each later send goes through resend.
                linearLayout_resendOtp.setVisibility(View.VISIBLE);
                linearLayout_sendOtp.setVisibility(View.GONE);
                button_sendOtpNewMobileNo.setVisibility(View.GONE);

                // On the mobile path the number field is locked so the OTP stays tied to the
                // number it went to, and the photo slots open; the send time feeds the 24-hour
                // rule.
                if (serviceCode.equals("1")) {
                    if (wrongRegisteredMobileNo) {
                        editText_newMobileNo.setEnabled(false);
                        button_sendOtpNewMobileNo.setVisibility(View.GONE);
                        linearLayout_resendOtp.setVisibility(View.VISIBLE);
                        linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                        linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                    }else if (mobileNoNotFound) {
                        editText_newMobileNo.setEnabled(false);
                        button_sendOtpNewMobileNo.setVisibility(View.GONE);
                        linearLayout_resendOtp.setVisibility(View.VISIBLE);
                        linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                        linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                    }
                    mobileOtpRequestSent = true;
                    mobileOtpRequestSentTime = new Date();
                } else if (serviceCode.equals("6")) {
                    // On the address path the photo slots open together with the address editor
                    // matching the area type; an area type that is neither value leaves both
                    // editors hidden.
                    linearLayout_containerPhoto1.setVisibility(View.VISIBLE);
                    linearLayout_containerPhoto2.setVisibility(View.VISIBLE);
                    if(consumer.getAreaType().equalsIgnoreCase("NONRAPDRP")){
                        linearLayout_nonRapdrp_enterNewAddress.setVisibility(View.VISIBLE);
                        linearLayout_rapdrp_enterNewAddress.setVisibility(View.GONE);
                    }
                    else if(consumer.getAreaType().equalsIgnoreCase("RAPDRP")){
                        linearLayout_rapdrp_enterNewAddress.setVisibility(View.VISIBLE);
                        linearLayout_nonRapdrp_enterNewAddress.setVisibility(View.GONE);
                    }
                    linearLayout_enterNewMobile.setVisibility(View.GONE);
                    addressOtpRequestSent = true;
                    addressOtpRequestSentTime = new Date();
                }
                // Update appears after any successful send, whichever service code was used.
                button_update.setVisibility(View.VISIBLE);

            }
            else {
                // An error reply is split on ":" into the marker, a title and a message; for
                // example "ERROR:Busy:Try later" gives title "Busy" and message "Try later".
                if(sendResult.startsWith("ERROR")){
                    String[] error = sendResult.split(":");
                    Utils.generalAlert(activityContext,error[1],error[2]);
                }
                else
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }

        }
        else
            alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");

    }
}
/**
 * Checks the typed OTP against the stored request number; only the exact reply "SUCCESS" moves on
 * to SendFormAsync, so submission on the registered-number path always follows a verified OTP.
 */
public class VerifyOtpAsync extends AsyncTask<Void, Void, Void> {
    Activity activityContext;
    ProgressDialog progressDialog;
    Process_Update_Services process_update_services = null;
    String verifyOtp=null;


    public VerifyOtpAsync(Activity activityContext) {
        this.activityContext = activityContext;
        process_update_services = new Process_Update_Services(this.activityContext);
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activityContext);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Verifying Otp");
        progressDialog.setMessage("A moment while we verify Otp ..");
        progressDialog.show();
    }
    protected Void doInBackground(Void... params) {
        // Reads request number and OTP from consumer, set earlier by SendOtpAsync and
        // checkValidity.
        verifyOtp = process_update_services.verifyOtp(consumer.getRequestNo(),consumer.getOtp());
        return null;
    }

    protected void onPostExecute(Void result) {

        if(progressDialog.isShowing())
        progressDialog.dismiss();
        // Any other non-empty reply means a wrong OTP; the user can fix the field and press Update
        // again without a new send.
        if((verifyOtp!=null) && (verifyOtp.length()>0) && (verifyOtp.equals("SUCCESS"))){
            new SendFormAsync(activityContext).execute();
        }
        else if((verifyOtp!=null) && (verifyOtp.length()>0) && (!verifyOtp.equals("SUCCESS"))) {
            Utils.generalAlert(AddressCorrection.this,
                    "Invalid Otp",
                    "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
        }
        else if((verifyOtp==null) || (verifyOtp.length()==0)) {
            Utils.generalAlert(AddressCorrection.this,
                    "OTP Verification failed",
                    "Some unexpected error occured while submitting your form. Please try again.");
        }
        }

    }
/**
 * Submits the whole consumer object as the change request; a "SUCCESS" reply ends the screen
 * through the finishing generalAlert.
 */
public class SendFormAsync extends AsyncTask<Void, Void, Void> {
    Activity activityContext;
    ProgressDialog progressDialog;
    Process_Update_Services process_update_services = null;
    String sendResult = null,oldValue=null,newValue=null;


    public SendFormAsync(Activity activityContext) {
        this.activityContext = activityContext;
        process_update_services = new Process_Update_Services(this.activityContext);
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activityContext);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Pushing Details");
        progressDialog.setMessage("A moment while we send application to our server ..");
        progressDialog.show();
    }
    protected Void doInBackground(Void... params) {
        // Either flag forces service code "1", so the server receives a mobile change on the
        // new-number path even if the code was changed since the fetch.
        if(wrongRegisteredMobileNo || mobileNoNotFound)
            consumer.setServiceCode("1");
        if(consumer.getServiceCode().equals("1")){
        // Old value for a mobile change is the stored mobile, which is "" when the fetch found no
        // usable number; the new value is the number set by checkValidity.
        consumer.setOldValue(consumer.getMobileNo());
        }
        else if(consumer.getServiceCode().equals("6")){
            // Old value for an address change is the full address string from the fetch, whatever
            // the area type.
            consumer.setOldValue(consumer.getAddress());
        }
        // The call runs in the background with the whole consumer, including both Base64 photos
        // and the proof code chosen in the spinner.
        sendResult = process_update_services.sendFormUpdateContacts(consumer);
        return null;
    }

    protected void onPostExecute(Void result) {
        if(progressDialog.isShowing())
        progressDialog.dismiss();
        if(sendResult!=null){
            if((sendResult.equals("SUCCESS"))) {
                // On success the request number is shown for the user to keep, and pressing OK
                // closes this screen.
                generalAlert(AddressCorrection.this,"SUCCESS","Your application has been saved successfully. Our team will verify your request. Once verification completes, changes will be reflected in your account. " +
                        "Your Request no is" + consumer.getRequestNo()+". Please save it for future reference.");

            }
            else{
                // On failure the screen stays as it is, so the user can press Update again; the
                // OTP check runs again on that path.
                alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
            }
        }
        else
            alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");

    }
}

}
