/*
 * Lets a user look up a consumer account by ID, then change its registered mobile number, change
 * its email, or register a mobile number when none valid is on record. GetConsumerByConId fills
 * the shared consumer object. onClick then picks a service code ("1", "2" or "27") and reveals the
 * matching panel. SendOtpAsync stores the returned request number and starts a two-minute resend
 * countdown. The apply button runs checkValidity and then a confirm dialog, which leads either to
 * VerifyOtpAsync followed by SendFormAsync, or straight to SendFormAsync. ID-proof photos come
 * back from the camera app and are stored on the consumer as Base64 JPEG text.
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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.util.AppConstant;
import jalbelio.suvidha.org.util.LocalizationUtils;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService_UpdateServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One onClick method handles every clickable view registered in onCreate and switches on the view
 * id, so a new clickable view needs both a setOnClickListener call there and a case here.
 */
public class UpdateContact extends AppCompatActivity implements View.OnClickListener {

	public static final String CONSUMER="CONSUMER";
	public static final String AREA_TYPE="AREA_TYPE";
	public static final String CONSUMER_RAPDRP="CONSUMER_RAPDRP";
	/**
	 * Name of the intent extra read in onCreate; a non-empty value is copied into the ID field and
	 * fetched at once when the device is online.
	 */
	public static final String CON_ID="CON_ID";
	/**
	 * Request codes for startActivityForResult, so that onActivityResult knows which photo slot
	 * the returned camera image belongs to.
	 */
	private static final int REQUEST_IMAGE_CAPTURE1=1;
	private static final int REQUEST_IMAGE_CAPTURE2=2;
	EditText editText_conId,editText_otpRegisterNewMobileNo,editText_newMobileNoRegisterNewMobileNo;
	EditText editText_newEmailIdUpdateEmail;
	EditText editText_otpUpdateEmailMobile;
	EditText editText_newMobileNoUpdateMobile;
	CardView cardView_takePhoto1,cardView_removePhoto1;
	CardView cardView_takePhoto2,cardView_removePhoto2;
	Button button_fetchConDetails;
	Button button_reSendOtpRegisterNewMobileNo,button_sendOtpRegisterNewMobileNo;
	Button button_resendOtpUpdateEmailMobile,button_sendOtpUpdateEmailMobile;
	LinearLayout linearLayout_enterNewEmailUpdateEmail;
	LinearLayout linearLayout_enterNewMobileUpdateMobile;
	LinearLayout linearLayout_mobNoNotFound;
	LinearLayout linearLayout_containerPhoto1,linearLayout_containerPhoto2;
	LinearLayout linearLayout_photo1,linearLayout_photo2;

	LinearLayout linearLayout_sendOtpUpdateEmailMobile;
	LinearLayout linearLayout_registerNewMobile;
	LinearLayout linearLayout_serviceSelection_registerNewMobile;

	LinearLayout linearLayout_updateEmailMobile;
	LinearLayout linearLayout_updateMobile;
	LinearLayout linearLayout_updateEmail;
	LinearLayout linearLayout_resendOtpUpdateEmailMobile;
	LinearLayout linearLayout_otpValidation_registerNewMobileNo;
	LinearLayout linearLayout_resendotpRegisterNewMobile;
	LinearLayout linearLayout_updateSelection;
	LinearLayout linearLayout_conDetails;
	LinearLayout linearLayout_enterCADetails;
	Spinner spinner_idProof;
	List<String> idProofCodeList;
	Toolbar toolbar;
	Button button_apply;
	Button button_caNoHelp;
	String photo1=null;
	String photo2=null;
	String newMobileNo=null;
	String otp=null;
	String newEmailId=null;
	TextView textView_caNo;
	TextView textView_name;
	TextView textView_updateMobile;
	TextView textView_updateEmail;
	TextView textView_serviceName;
	TextView textView_registeredMobileNo;
	TextView textView_registeredEmail;
	/**
	 * Absolute paths of the files handed to the camera app. onActivityResult reads the image back
	 * from these paths, not from the result intent, so they are written to the saved state and
	 * restored in onCreate.
	 */
	String photoAddress1,photoAddress2;
	/**
	 * Holds everything gathered for one request: lookup data, the service code, old and new
	 * values, OTP, request number, ID-proof code and photos. GetConsumerByConId replaces this
	 * object outright, so anything set on the previous object before a lookup finishes is not
	 * carried over.
	 */
	Consumer consumer=null;
	AlertDialog alertDialogAllMessages;
	AlertDialog alertDialogExit;
	AlertDialog caQueryDialog;
	AlertDialog generalAlert;
	AlertDialog alertSubmitFinalData;


	/**
	 * sendOtpReq turns true on the first successful OTP send and resendOtpReq on any later one;
	 * the send task only sets them.
	 */
	boolean sendOtpReq=false;
	boolean resendOtpReq=false;
	/**
	 * Read when the user confirms submission: while both are false the OTP is verified before the
	 * form is sent, otherwise the form goes out without verification.
	 */
	boolean wrongRegisteredMobileNo=false;
	boolean mobileNoNotFound=false;
	/**
	 * Read by shouldShowSendOtpLayout together with the two request times below to apply its
	 * 24-hour rule per channel.
	 */
	boolean mobileOtpRequestSent=false;
	boolean emailOtpRequestSent=false;

	Date mobileOtpRequestSentTime=null;
	Date emailOtpRequestSentTime=null;
	/**
	 * A single timer shared by both resend buttons; every successful send cancels the running one
	 * before starting a new one, and onDestroy cancels it too.
	 */
	android.os.CountDownTimer countDownTimer=null;
	/**
	 * Used by the lookup task for the consumer-details path; the OTP, verify and form tasks each
	 * build their own instance.
	 */
	Process_Update_Services process_update_services=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_contact_a3);
		// Restores the camera target paths when the activity is recreated, for example after the
		// system destroyed it while the camera app was in front.
		if(savedInstanceState!=null){
			photoAddress1=savedInstanceState.getString("photoAddress1");
			photoAddress2=savedInstanceState.getString("photoAddress2");
		}

		// Lets the layout draw under the transparent status bar with dark status icons, and on
		// Android P and later into the short-edge display cutout.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		cardView_takePhoto1=(CardView)findViewById(R.id.a3_cardView_takePhoto1);
		cardView_takePhoto1.setOnClickListener(this);

		cardView_removePhoto1=(CardView)findViewById(R.id.a3_cardView_deletePhoto1);
		cardView_removePhoto1.setOnClickListener(this);

		cardView_takePhoto2=(CardView)findViewById(R.id.a3_cardView_takePhoto2);
		cardView_takePhoto2.setOnClickListener(this);

		cardView_removePhoto2=(CardView)findViewById(R.id.a3_cardView_deletePhoto2);
		cardView_removePhoto2.setOnClickListener(this);

		button_fetchConDetails=(Button)findViewById(R.id.a3_button_getConsumerDetails);
		button_fetchConDetails.setOnClickListener(this);

		button_caNoHelp = (Button)findViewById(R.id.a3_button_caHelp);
		button_caNoHelp.setOnClickListener(this);

		button_resendOtpUpdateEmailMobile=(Button)findViewById(R.id.a3_button_resendOtpUpdateEmailMobile);
		button_resendOtpUpdateEmailMobile.setOnClickListener(this);

		button_sendOtpUpdateEmailMobile=(Button)findViewById(R.id.a3_button_sendOtpUpdateEmailMobile);
		button_sendOtpUpdateEmailMobile.setOnClickListener(this);

		button_apply=(Button)findViewById(R.id.a3_button_update);
		button_apply.setOnClickListener(this);

		button_sendOtpRegisterNewMobileNo=(Button)findViewById(R.id.a3_button_sendOtpRegisterNewMobileNo);
		button_sendOtpRegisterNewMobileNo.setOnClickListener(this);

		button_reSendOtpRegisterNewMobileNo=(Button)findViewById(R.id.a3_button_resendOtpRegisterNewMobile);
		button_reSendOtpRegisterNewMobileNo.setOnClickListener(this);

		linearLayout_updateMobile=(LinearLayout)findViewById(R.id.a3_linearLayout_updateMobile);
		linearLayout_updateMobile.setOnClickListener(this);

		linearLayout_updateEmail=(LinearLayout)findViewById(R.id.a3_linearLayout_updateEmail);
		linearLayout_updateEmail.setOnClickListener(this);

		linearLayout_serviceSelection_registerNewMobile=(LinearLayout)findViewById(R.id.a3_linearLayout_serviceSelection_registerNewMobile);
		linearLayout_serviceSelection_registerNewMobile.setOnClickListener(this);

		toolbar=(Toolbar)findViewById(R.id.a3_toolbar);
		editText_conId=(EditText)findViewById(R.id.a3_editText_caNo);
		editText_newMobileNoUpdateMobile=(EditText)findViewById(R.id.a3_editText_newMobileNoUpdateMobile);
		editText_newEmailIdUpdateEmail=(EditText)findViewById(R.id.a3_editText_newEmailIdUpdateEmail);
		editText_newMobileNoRegisterNewMobileNo =(EditText)findViewById(R.id.a3_editText_registerNewMobileNo);
		editText_otpRegisterNewMobileNo=(EditText)findViewById(R.id.a3_editText_otpRegisterNewMobile);

		editText_otpUpdateEmailMobile=(EditText)findViewById(R.id.a3_editText_otp);
		spinner_idProof = (Spinner)findViewById(R.id.a3_spinner_idProof);
		textView_caNo=(TextView)findViewById(R.id.a3_textView_ca_no);

		textView_name=(TextView)findViewById(R.id.a3_textView_con_name);
		textView_updateEmail=(TextView)findViewById(R.id.a3_textView_updateEmail);
		textView_updateMobile=(TextView)findViewById(R.id.a3_textView_updateMobile);
		textView_serviceName=(TextView)findViewById(R.id.a3_textView_updateServiceName);
		textView_registeredMobileNo=(TextView)findViewById(R.id.a3_textView_registeredMobileNo);
		textView_registeredEmail=(TextView)findViewById(R.id.a3_textView_registeredEmailId);
		linearLayout_sendOtpUpdateEmailMobile=(LinearLayout)findViewById(R.id.a3_linearLayout_sendOtpUpdateEmailMobile);

		linearLayout_conDetails=(LinearLayout)findViewById(R.id.a3_linearLayout_consumerDetails);
		linearLayout_mobNoNotFound=(LinearLayout)findViewById(R.id.a3_linearLayout_noMobile);
		linearLayout_updateEmailMobile=(LinearLayout)findViewById(R.id.a3_linearLayout_updateEmailMobile);
		linearLayout_resendOtpUpdateEmailMobile=(LinearLayout)findViewById(R.id.a3_linearLayout_resendotpUpdateEmailMobile);
		linearLayout_containerPhoto1=(LinearLayout)findViewById(R.id.a3_linearLayout_container_photo1);
		linearLayout_containerPhoto2=(LinearLayout)findViewById(R.id.a3_linearLayout_container_photo2);
		linearLayout_photo1=(LinearLayout)findViewById(R.id.a3_linearLayout_photo1);
		linearLayout_photo2=(LinearLayout)findViewById(R.id.a3_linearLayout_photo2);
		linearLayout_enterNewMobileUpdateMobile=(LinearLayout)findViewById(R.id.a3_linear_layout_enterNewMobileUpdateMobile);
		linearLayout_enterNewEmailUpdateEmail=(LinearLayout)findViewById(R.id.a3_linear_layout_enterNewEmailUpdateEmail);

		linearLayout_updateSelection=(LinearLayout)findViewById(R.id.a3_linearLayout_updateSelection);
		linearLayout_enterCADetails=(LinearLayout)findViewById(R.id.a3_linearLayout_enterCA);
		linearLayout_registerNewMobile=(LinearLayout)findViewById(R.id.a3_linearLayout_registerNewMobile);
		linearLayout_otpValidation_registerNewMobileNo=(LinearLayout)findViewById(R.id.a3_linearLayout_otpValidation_registerNewMobileNo);
		linearLayout_resendotpRegisterNewMobile=(LinearLayout)findViewById(R.id.a3_linearLayout_resendotpRegisterNewMobile);

		// Starting state: the consumer-ID entry area stays visible while the details, service
		// panels, photo containers and apply button are hidden until a lookup succeeds.
		linearLayout_updateSelection.setVisibility(View.GONE);
		linearLayout_conDetails.setVisibility(View.GONE);
		linearLayout_mobNoNotFound.setVisibility(View.GONE);
		linearLayout_updateEmailMobile.setVisibility(View.GONE);
		linearLayout_resendOtpUpdateEmailMobile.setVisibility(View.GONE);
		linearLayout_containerPhoto1.setVisibility(View.GONE);
		linearLayout_containerPhoto2.setVisibility(View.GONE);
		linearLayout_enterNewMobileUpdateMobile.setVisibility(View.GONE);
		linearLayout_enterNewEmailUpdateEmail.setVisibility(View.GONE);
		button_apply.setVisibility(View.GONE);



		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		process_update_services=new Process_Update_Services(UpdateContact.this);
		consumer=new Consumer();


		// Entry from another screen with a known ID: the field is prefilled and the lookup starts.
		// When offline nothing else happens here, unlike the fetch button, which shows a
		// no-internet alert.
		String conIdFetched=getIntent().getStringExtra(CON_ID);
		if(conIdFetched!=null && conIdFetched.length()>0){
			editText_conId.setText(conIdFetched);

			if(Utils.isOnline(UpdateContact.this)){
				GetConsumerByConId getConsumerByConIdAsync=new GetConsumerByConId(UpdateContact.this,conIdFetched);
				getConsumerByConIdAsync.execute();
			}

		}
		// The spinner's positions map one to one onto this resource list of ID-proof codes.
		// Position 0 is what the photo and submit checks treat as no ID proof chosen.
		String [] idProofCodeArr=getResources().getStringArray(R.array.Id_Proof_Docs_List_Id);
		idProofCodeList=new ArrayList<>(Arrays.asList(idProofCodeArr));

		spinner_idProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Writes into whichever object consumer points to at that moment, so a choice made
				// before a lookup finishes stays on the replaced object.
				consumer.setIdProofCode(idProofCodeList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});



	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context in the app's fixed language from AppConstant, so resources and
		// strings on this screen follow that locale and not the device locale.
		super.attachBaseContext(LocalizationUtils.updateLocale(newBase, new Locale(AppConstant.APP_LANGUAGE)));
	}

	@Override
	public void onClick(View view) {

		switch(view.getId()){

			// Mobile-update service: the old value is the registered mobile from the lookup. The
			// OTP field is cleared so a code typed for another service is not reused.
			case R.id.a3_linearLayout_updateMobile:
				consumer.setOldValue(consumer.getMobileNo());
				consumer.setServiceCode("1");
				textView_serviceName.setText(getResources().getString(R.string.a3_updateExistingMobileNo));
				editText_otpUpdateEmailMobile.setText("");

				// Collapses every other service panel and the selection list before showing the
				// shared mobile/email panel, which starts again at its send-OTP step.
				hideViewList(new View[]{linearLayout_registerNewMobile,linearLayout_containerPhoto1,linearLayout_containerPhoto2,button_apply,linearLayout_resendOtpUpdateEmailMobile,linearLayout_enterNewMobileUpdateMobile,linearLayout_enterNewEmailUpdateEmail,linearLayout_updateSelection});
				showViewList(new View[]{linearLayout_updateEmailMobile});

				break;

			case R.id.a3_linearLayout_updateEmail:
				// A null or empty email is stored as an empty old value so that the form never
				// carries a null old value for this service.
				consumer.setOldValue(consumer.getEmail());
				if(consumer.getEmail()==null || consumer.getEmail().length()==0){
					consumer.setOldValue("");
				}
				consumer.setServiceCode("2");
				textView_serviceName.setText(getResources().getString(R.string.a3_updateEmail));
				editText_otpUpdateEmailMobile.setText("");
				hideViewList(new View[]{linearLayout_registerNewMobile,linearLayout_containerPhoto1,linearLayout_containerPhoto2,
						button_apply, linearLayout_resendOtpUpdateEmailMobile,linearLayout_enterNewMobileUpdateMobile,
						linearLayout_enterNewEmailUpdateEmail, linearLayout_updateSelection});
				showViewList(new View[]{linearLayout_updateEmailMobile});

				button_apply.setVisibility(View.GONE);

				break;

			case R.id.a3_linearLayout_serviceSelection_registerNewMobile:
				// Register-new-mobile service. No old value is set here; the lookup task already
				// blanks the old value and mobile when the registered number is missing or
				// invalid.
				consumer.setServiceCode("27");
				editText_otpUpdateEmailMobile.setText("");
				hideViewList(new View[]{linearLayout_resendotpRegisterNewMobile, button_apply,linearLayout_updateEmailMobile,linearLayout_updateSelection});
				showViewList(new View[]{linearLayout_registerNewMobile});
				break;

			case R.id.a3_button_getConsumerDetails:

				// The fetch runs only after three checks pass in order: the field is not empty,
				// checkConIdValidity accepts the prefix and length, and the device is online. Each
				// failure shows its own alert.
				if(editText_conId.getText()==null || editText_conId.getText().toString().length()<=0) {

					Utils.generalAlert(UpdateContact.this,"Blank Consumer Id!","Consumer Id can not be left blank.");
				}else{
					if(checkConIdValidity(editText_conId.getText().toString())){
						if(Utils.isOnline(UpdateContact.this)) {
							GetConsumerByConId getConsumerByConIdAsync = new GetConsumerByConId(UpdateContact.this, editText_conId.getText().toString());
							getConsumerByConIdAsync.execute();
						}else{
							Utils.noInternetAlert(UpdateContact.this);
						}
					}else {
						Utils.generalAlert(UpdateContact.this,"Invalid Consumer Id!","Kindly enter a valid Consumer Id.");
						break;
					}
				}
				break;

			case R.id.a3_cardView_takePhoto1:
				// Photos need an ID-proof type first, because the spinner's code is what the photo
				// documents.
				if(spinner_idProof.getSelectedItemPosition()==0)
				{
					Utils.generalAlert(UpdateContact.this,"No Id Proof Selected","Please select the Id proof from the list!");
					break;
				}
				// Needs a camera feature on the device and an app that answers
				// ACTION_IMAGE_CAPTURE; each missing piece gives its own toast.
				if(this.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_ANY)){
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Ensure that there's a camera activity to handle the intent
					if (intentCamera.resolveActivity(getPackageManager()) != null) {
						File photoFile = null;
						// The file is created through Utils from the current request number and a
						// slot label. The camera writes full-size output to this file's URI, and
						// the path is kept for onActivityResult.
						photoFile = Utils.createPhotoFile(consumer.getRequestNo(),"Update_Mobile_1",UpdateContact.this);

						if (photoFile != null) {

							String mCurrentPhotoPath = photoFile.getAbsolutePath();
							Uri photoURI = Utils.getFileUri(UpdateContact.this, photoFile);
							photoAddress1 = mCurrentPhotoPath;
							intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
							startActivityForResult(intentCamera, REQUEST_IMAGE_CAPTURE1);
						}else{
							Toast.makeText(UpdateContact.this,"We have not found any Photo pathfor this pic!" , Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(UpdateContact.this,"Package Error" , Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(UpdateContact.this,"We have not found any camera", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.a3_cardView_takePhoto2:
				if(spinner_idProof.getSelectedItemPosition()==0)
				{
					Utils.generalAlert(UpdateContact.this,"No Id Proof Selected","Please select the Id proof from the list!");
					break;
				}
				// The second photo slot opens only once the first photo has been stored, so photo1
				// is always filled before photo2.
				if(consumer.getPhoto1()==null){
					Utils.generalAlert(UpdateContact.this,"First Image not taken","Please take image from first option!");
					break;
				}
				if(this.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_ANY)){
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Ensure that there's a camera activity to handle the intent
					if (intentCamera.resolveActivity(getPackageManager()) != null) {
						File photoFile = null;
						photoFile = Utils.createPhotoFile(consumer.getRequestNo(),"Update_Mobile_2",UpdateContact.this);

						if (photoFile != null) {

							String mCurrentPhotoPath = photoFile.getAbsolutePath();
							Uri photoURI = Utils.getFileUri(UpdateContact.this, photoFile);
							photoAddress2 = mCurrentPhotoPath;
							intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
							startActivityForResult(intentCamera, REQUEST_IMAGE_CAPTURE2);
						}else{
							Toast.makeText(UpdateContact.this,"We have not found any Photo path for this pic!" , Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(UpdateContact.this,"Package Error" , Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(UpdateContact.this,"We have not found any camera", Toast.LENGTH_SHORT).show();
				}

				break;

			case R.id.a3_cardView_deletePhoto1:
				// Removing a photo hides its preview and clears the Base64 text on the consumer.
				// The file path stays set and is overwritten by the next capture.
				if(consumer.getPhoto1()==null || consumer.getPhoto1().length()==0){
					break;
				}else{
					linearLayout_photo1.setVisibility(View.GONE);
					consumer.setPhoto1(null);
				}
				break;

			case R.id.a3_cardView_deletePhoto2:
				if(consumer.getPhoto2()==null || consumer.getPhoto2().length()==0){
					break;}
				else{
					linearLayout_photo2.setVisibility(View.GONE);
					consumer.setPhoto2(null);
				}
				break;


			case R.id.a3_button_resendOtpUpdateEmailMobile:
				if(Utils.isOnline(UpdateContact.this)) {
					// For services "1" and "2" the OTP always goes to the registered mobile, so an
					// email change is also confirmed through the phone on record.
					SendOtpAsync sendOtpAsync = new SendOtpAsync(UpdateContact.this, consumer.getMobileNo(), consumer.getServiceCode());
					sendOtpAsync.execute();
				}else{
					Utils.noInternetAlert(UpdateContact.this);
				}

				break;

			case R.id.a3_button_sendOtpUpdateEmailMobile:
				if(Utils.isOnline(UpdateContact.this)) {
					SendOtpAsync sendOtpAsync = new SendOtpAsync(UpdateContact.this, consumer.getMobileNo(), consumer.getServiceCode());
					sendOtpAsync.execute();
				}
				else{
					Utils.noInternetAlert(UpdateContact.this);
				}

				break;

			case R.id.a3_button_sendOtpRegisterNewMobileNo:
				// Register flow: the new number must be non-empty and pass Utils.isValidMobile
				// before any OTP is sent, and the OTP goes to that new number, not to the
				// registered one.
				if(editText_newMobileNoRegisterNewMobileNo.getText()==null || editText_newMobileNoRegisterNewMobileNo.getText().toString().length()<=0){
					//show general alert
					Utils.generalAlert(UpdateContact.this,"New Mobile No is blank","New Mobile No can not be left blank.");
					break;
				}
				else if(Utils.isValidMobile(editText_newMobileNoRegisterNewMobileNo.getText().toString().trim())){
					consumer.setNewValue(editText_newMobileNoRegisterNewMobileNo.getText().toString().trim());
				}
				else{
					Utils.generalAlert(UpdateContact.this,"Invalid Mobile No","Kindly fill a valid Mobile No.");
					break;
				}
				if(Utils.isOnline(UpdateContact.this)) {
					consumer.setNewValue(editText_newMobileNoRegisterNewMobileNo.getText().toString().trim());
					SendOtpAsync sendOtpAsync = new SendOtpAsync(UpdateContact.this, consumer.getNewValue(), consumer.getServiceCode());
					sendOtpAsync.execute();
				}
				else{
					Utils.noInternetAlert(UpdateContact.this);
				}
				break;

			case R.id.a3_button_resendOtpRegisterNewMobile:
				if(Utils.isOnline(UpdateContact.this)) {
					SendOtpAsync sendOtpAsync = new SendOtpAsync(UpdateContact.this, consumer.getNewValue(), consumer.getServiceCode());
					sendOtpAsync.execute();
				}
				else{
					Utils.noInternetAlert(UpdateContact.this);
				}
				break;

			case R.id.a3_button_caHelp:
				// Shows a help dialog built from the dialog_bill_image layout; its Close button
				// dismisses the dialog kept in caQueryDialog.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UpdateContact.this);
				View queryDialog = View.inflate(UpdateContact.this, R.layout.dialog_bill_image, null);
				dialogBuilder.setView(queryDialog);
				dialogBuilder.setPositiveButton("Close" , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						caQueryDialog.dismiss();

					}
				});
				caQueryDialog = dialogBuilder.create();
				dialogBuilder.show();
				break;
			case R.id.a3_button_update:
				//check all the fields
				if(checkValidity()) {
					if (Utils.isOnline(UpdateContact.this)) {

						AlertDialog.Builder submitFinalData = new AlertDialog.Builder(UpdateContact.this);
						submitFinalData.setCancelable(false);
						submitFinalData.setMessage("Your form will now be submitted. You can press CANCEL button " +
								"if you want to edit else press OK to proceed further with submission");
						submitFinalData.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertSubmitFinalData.dismiss();

								// Normal path verifies the OTP first, and VerifyOtpAsync starts
								// SendFormAsync only on success; if either flag is set, the form
								// is sent at once.
								if (!wrongRegisteredMobileNo && !mobileNoNotFound) {
									VerifyOtpAsync verifyOtpAsync = new VerifyOtpAsync(UpdateContact.this);
									verifyOtpAsync.execute();
								} else {
									SendFormAsync sendFormAsync = new SendFormAsync(UpdateContact.this);
									sendFormAsync.execute();
								}
							}
						});
						submitFinalData.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertSubmitFinalData.dismiss();
							}
						});
						alertSubmitFinalData = submitFinalData.create();
						alertSubmitFinalData.show();


					} else {
						Utils.noInternetAlert(UpdateContact.this);
					}
				}else{
					break;
				}
				break;
		}
	}

	//utility function to determine layout to show send otp button or resend otp button.
	public boolean shouldShowSendOtpLayout(){
		Date currentDate=new Date();

		if(consumer.getServiceCode().equals("1")){
		//mobile no
			//return true when either send otp request not sent yet or it is after 24 hours from previous one.
			if(!mobileOtpRequestSent){
				return true;
			}else{

				if(this.mobileOtpRequestSentTime!=null){
					long requestTimeDiffrence=currentDate.getTime()-this.mobileOtpRequestSentTime.getTime();
					if(requestTimeDiffrence>=24L*60*60*1000){
						return true;
					}
				}
			}
		}else if(consumer.getServiceCode().equals("2")){
			//email id

			//return true when either send otp request not sent yet or it is after 24 hours from previous one.
			if(!emailOtpRequestSent){
				return true;
			}else{

				if(this.emailOtpRequestSentTime!=null){
					long requestTimeDiffrence=currentDate.getTime()-this.emailOtpRequestSentTime.getTime();
					if(requestTimeDiffrence>=24L*60*60*1000){
						return true;
					}
				}
			}		}

		return false;
	}
	/**
	 * Accepts IDs by leading digit and length: "2" with 9 to 12 characters, "4" with exactly 9,
	 * "1" with 9 to 12. Example: a 10-character ID starting with "2" passes and a 10-character ID
	 * starting with "4" fails. Only the first character is checked for digits, and these same
	 * ranges pick the lookup path in GetConsumerByConId.
	 */
	public boolean checkConIdValidity(String consumerId){
		if((consumerId.startsWith("2") && consumerId.length()>=9 && consumerId.length()<=12)
				||(consumerId.startsWith("4") && consumerId.length()==9)
				||((consumerId.startsWith("1") && consumerId.length()==9) || (consumerId.startsWith("1") && consumerId.length()>=10
				&& consumerId.length()<=12))){
			return true;
		}else return false;
	}

	/**
	 * Checks the fields of the panel for the current service code, shows the first failing rule as
	 * an alert, and copies accepted values onto consumer. A code other than "1", "2" or "27"
	 * passes unchecked.
	 */
	public boolean checkValidity(){

		if(this.consumer.getServiceCode().equals("27")){
			//check new mobileno
			if(editText_newMobileNoRegisterNewMobileNo.getText()==null || editText_newMobileNoRegisterNewMobileNo.getText().toString().length()<=0){
				//show general alert
				Utils.generalAlert(UpdateContact.this,"Mobile No is blank","Mobile No can not be left blank.");
				return false;
			}else
			if(Utils.isValidMobile(editText_newMobileNoRegisterNewMobileNo.getText().toString().trim())){
				// The new value is written during validation, so a later failing check leaves this
				// updated value on consumer.
				consumer.setNewValue( editText_newMobileNoRegisterNewMobileNo.getText().toString().trim());
			}else{
				//show general alert
				Utils.generalAlert(UpdateContact.this,"Invalid Mobile No","Kindly fill a valid Mobile No.");
				return false;
			}

			//check otp
			if(editText_otpRegisterNewMobileNo.getText()==null || editText_otpRegisterNewMobileNo.getText().toString().trim().length()<=0){
				//show general alert
				Utils.generalAlert(UpdateContact.this,"OTP is blank","OTP can not be left blank.");
				return false;
			}else if(editText_otpRegisterNewMobileNo.getText().toString().trim().length()==6){
				consumer.setOtp(editText_otpRegisterNewMobileNo.getText().toString().trim());
			}else{
				//show general alert
				Utils.generalAlert(UpdateContact.this,"Invalid OTP","Kindly fill a valid OTP.");
				return false;
			}

			//proof
			if(spinner_idProof.getSelectedItemPosition()==0){
				//show general alert
				Utils.generalAlert(UpdateContact.this,"Id Proof not selected!","Please select Id Proof.");
				return false;
			}

			//photo1
			if(consumer.getPhoto1()==null || consumer.getPhoto1().length()==0){
				//show general alert
				Utils.generalAlert(UpdateContact.this,"Id Proof Photo not taken!","Please take Id Proof Photo.");
				return false;
			}
		}else if(consumer.getServiceCode().equals("1")){
			// Mobile update: the OTP is checked before the new number, so with both fields wrong
			// the user sees the OTP alert first.
			if(editText_otpUpdateEmailMobile.getText()==null || editText_otpUpdateEmailMobile.getText().toString().trim().length()==0 ) {
				Utils.generalAlert(UpdateContact.this,"OTP!","OTP can not be left blank.");
				return false;
			}
			else if(editText_otpUpdateEmailMobile.getText().toString().trim().length()!=6){
				Utils.generalAlert(UpdateContact.this,"OTP!","OTP is invalid. Kindly fill correct OTP!");
				return false;
			}else{
				consumer.setOtp(editText_otpUpdateEmailMobile.getText().toString().trim());
			}
			if(editText_newMobileNoUpdateMobile.getText()==null || editText_newMobileNoUpdateMobile.getText().toString().length()<=0)
			{
				Utils.generalAlert(UpdateContact.this,"Mobile No is blank","Mobile No can not be left blank.");
				return false;
			}else{
				if(Utils.isValidMobile(editText_newMobileNoUpdateMobile.getText().toString().trim())){
					consumer.setNewValue(editText_newMobileNoUpdateMobile.getText().toString().trim());
				}else{
					Utils.generalAlert(UpdateContact.this,"Invalid Mobile No","Kindly fill a valid Mobile No.");
					return false;
				}
			}
		}else if(consumer.getServiceCode().equals("2")){
			if(editText_otpUpdateEmailMobile.getText()==null || editText_otpUpdateEmailMobile.getText().toString().trim().length()==0 ) {
				Utils.generalAlert(UpdateContact.this,"OTP!","OTP can not be left blank.");
				return false;
			}
			else if(editText_otpUpdateEmailMobile.getText().toString().trim().length()!=6){
				Utils.generalAlert(UpdateContact.this,"OTP!","OTP looks invalid. Kindly fill correct OTP!");
				return false;
			}else{
				consumer.setOtp(editText_otpUpdateEmailMobile.getText().toString().trim());
			}
			if(editText_newEmailIdUpdateEmail.getText()==null || editText_newEmailIdUpdateEmail.getText().toString().length()<=0)
			{
				Utils.generalAlert(UpdateContact.this," Email Id is blank"," Email Id can not be left blank.");
				return false;
			}else{
				if(Utils.isValidEmail(editText_newEmailIdUpdateEmail.getText().toString().trim())){
					consumer.setNewValue(editText_newEmailIdUpdateEmail.getText().toString().trim());
					// Normalises a missing email to an empty string and copies it into the old
					// value, matching what the email selection case set.
					if(consumer.getEmail()==null || consumer.getEmail().length()==0){
						consumer.setEmail("");
					}
					consumer.setOldValue(consumer.getEmail());

				}else{
					Utils.generalAlert(UpdateContact.this,"Invalid Email Id","Kindly fill a valid Email Id.");
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Sends an OTP for one number and service code in the background, shows a blocking progress
	 * dialog meanwhile, and on success unlocks the next step of the matching panel.
	 */
	public class SendOtpAsync extends AsyncTask<Void,Void,Void>{
		Activity activityContext;
		ProgressDialog progressDialog;
		Process_Update_Services process;
		String mobNo=null;
		String conId=null;
		String areaType=null;
		String serviceCode=null;
		String sendResult=null;
		public SendOtpAsync(Activity activityContext,String mobNo,String serviceCode){

			this.activityContext=activityContext;
			process=new Process_Update_Services(activityContext);
			this.mobNo=mobNo;
			this.conId=conId;
			this.areaType=areaType;
			this.serviceCode=serviceCode;
		}
		@Override
		protected void onPreExecute() {
			progressDialog=new ProgressDialog(activityContext);
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Sending Otp");
			progressDialog.setMessage("A moment while we send Otp to you ..");
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The section ID and consumer ID are read from consumer when the task runs, so the
			// lookup must have filled them first.
			sendResult=process.sendOtp(mobNo, serviceCode, consumer.getSectionId(), consumer.getConId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(sendResult!=null) {
				// A result of "FAIL", or one starting with "ERROR", counts as failure. Error
				// results are split on ':' and parts 1 and 2 become the alert title and message,
				// so they are expected in the form ERROR:title:message.
				if (sendResult.equals("FAIL") || sendResult.startsWith("ERROR")) {
					if(sendResult.startsWith("ERROR")) {
						//show error details.
						String [] errDetailsArr=sendResult.split(":");

						Utils.generalAlert(UpdateContact.this, errDetailsArr[1], errDetailsArr[2]);

					} else{
                        alertDialogShow("We are facing problem in submitting your request. Please try again after some time.");
                    }

				} else {
					// Any other non-null result is taken as the request number. The form, the OTP
					// verification and the photo file names all use it later.
					consumer.setRequestNo(sendResult);
					//show message
					if(serviceCode.equals("1") || serviceCode.equals("2")){

						button_resendOtpUpdateEmailMobile.setEnabled(false);
						button_resendOtpUpdateEmailMobile.setTextColor(getResources().getColor(R.color.grey2));
						button_resendOtpUpdateEmailMobile.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
						// Masks the number by keeping the characters from index 7 onward; a
						// 10-digit number shows only its last 3 digits.
						alertDialogShow("OTP Sent Successfully to Mobile No xxxxxxx" + mobNo.substring(7));
						if(!sendOtpReq){
							sendOtpReq=true;
						}else{
							resendOtpReq=true;
						}

						if(countDownTimer!=null){
							countDownTimer.cancel();
						}

						// 120,000 ms with 1,000 ms ticks: the label counts down in whole seconds,
						// e.g. "Resend OTP (119)" after the first tick, and the button stays
						// disabled until onFinish.
						countDownTimer=new android.os.CountDownTimer(120000,1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								button_resendOtpUpdateEmailMobile.setText("Resend OTP ("+millisUntilFinished/1000+")");
							}

							@Override
							public void onFinish() {
								button_resendOtpUpdateEmailMobile.setEnabled(true);

								// Hiding and then showing the button before restyling it leaves it
								// visible and enabled with the plain resend label.
								button_resendOtpUpdateEmailMobile.setVisibility(View.GONE);

								button_resendOtpUpdateEmailMobile.setVisibility(View.VISIBLE);

								button_resendOtpUpdateEmailMobile.setText("Resend OTP");
								button_resendOtpUpdateEmailMobile.setTextColor(getResources().getColor(R.color.pink1));
								button_resendOtpUpdateEmailMobile.setBackgroundColor(getResources().getColor(R.color.light_red_2));
							}
						}.start();

					} else if(serviceCode.equals("27")) {
						button_reSendOtpRegisterNewMobileNo.setEnabled(false);
						button_reSendOtpRegisterNewMobileNo.setTextColor(getResources().getColor(R.color.grey2));
						button_reSendOtpRegisterNewMobileNo.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
						alertDialogShow("OTP Sent Successfully to Mobile No xxxxxxx" + mobNo.substring(7));
						if(!sendOtpReq){
							sendOtpReq=true;
						}else{
							resendOtpReq=true;
						}

						if(countDownTimer!=null){
							countDownTimer.cancel();
						}

						countDownTimer=new android.os.CountDownTimer(120000,1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								button_reSendOtpRegisterNewMobileNo.setText("Resend OTP ("+millisUntilFinished/1000+")");
							}

							@Override
							public void onFinish() {
								button_reSendOtpRegisterNewMobileNo.setEnabled(true);

								button_reSendOtpRegisterNewMobileNo.setVisibility(View.GONE);

								button_reSendOtpRegisterNewMobileNo.setVisibility(View.VISIBLE);

								button_reSendOtpRegisterNewMobileNo.setText(getResources().getString(R.string.resendOtp));

								button_reSendOtpRegisterNewMobileNo.setTextColor(getResources().getColor(R.color.pink1));
								button_reSendOtpRegisterNewMobileNo.setBackgroundColor(getResources().getColor(R.color.light_red_2));
							}
						}.start();
					}

                    // Moves the panel from its send step to its resend step and reveals the entry
                    // for the new value. For "27" the new-number field is locked so the number
                    // that got the OTP cannot be edited afterwards.
                    if(serviceCode.equals("1")){
                        hideViewList(new View[]{linearLayout_sendOtpUpdateEmailMobile});
                        showViewList(new View[]{linearLayout_resendOtpUpdateEmailMobile,linearLayout_enterNewMobileUpdateMobile,button_apply});
                    }else  if(serviceCode.equals("2")){
                        hideViewList(new View[]{linearLayout_sendOtpUpdateEmailMobile});
                        showViewList(new View[]{linearLayout_resendOtpUpdateEmailMobile,linearLayout_enterNewEmailUpdateEmail,button_apply});
                    }else if(serviceCode.equals("27")){
						editText_newMobileNoRegisterNewMobileNo.setEnabled(false);
						hideViewList(new View[]{linearLayout_otpValidation_registerNewMobileNo});
						showViewList(new View[]{linearLayout_resendotpRegisterNewMobile,linearLayout_containerPhoto1 ,linearLayout_containerPhoto2,button_apply });
					}

					// Shows the apply button again for every successful result, including service
					// codes that match none of the branches above.
					button_apply.setVisibility(View.VISIBLE);
				}
			}else{
				alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
			}
		}
	}

	/**
	 * Checks the typed OTP against the request number from the send step; only an exact "SUCCESS"
	 * result goes on to submit the form.
	 */
	public class VerifyOtpAsync extends AsyncTask<Void,Void,Void>{

		Activity activityContext;
		String verifyOtp=null;
		ProgressDialog progressDialog;
		Process_Update_Services process_update_services=null;
		public VerifyOtpAsync(Activity activityContext){
			this.activityContext=activityContext;
			process_update_services=new Process_Update_Services(activityContext);

		}
		@Override
		protected void onPreExecute() {
			progressDialog=new ProgressDialog(activityContext);
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Verifying Otp");
			progressDialog.setMessage("A moment while we verify Otp ..");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			verifyOtp=process_update_services.verifyOtp(consumer.getRequestNo(),consumer.getOtp());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(verifyOtp!=null && verifyOtp.length()>0 && verifyOtp.equals("SUCCESS")){
				SendFormAsync sendFormAsync=new SendFormAsync(activityContext);
				sendFormAsync.execute();
			}else if(verifyOtp!=null && verifyOtp.length()>0 && !verifyOtp.equals("SUCCESS")){
				Utils.generalAlert(UpdateContact.this,"Invalid Otp","OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
			}else if(verifyOtp==null || verifyOtp.length()==0){
				Utils.generalAlert(UpdateContact.this,"OTP Verification failed","Some unexpected error occured while submitting your form. Please try again.");

			}

		}
	}

	/**
	 * Posts the whole consumer object, with service code, old and new values, OTP and photos, as
	 * one form, and reports the outcome.
	 */
	public class SendFormAsync extends AsyncTask<Void,Void,Void>{

		Activity activityContext;
		Process_Update_Services process_update_services=null;
		ProgressDialog progressDialog;
		String sendResult=null;
		String oldValue=null;
		String newValue=null;
		public SendFormAsync(Activity activityContext){
			this.activityContext=activityContext;
			process_update_services=new Process_Update_Services(activityContext);

		}
		@Override
		protected void onPreExecute() {
			progressDialog=new ProgressDialog(activityContext);
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Pushing Details");
			progressDialog.setMessage("A moment while we send application to our server ..");
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			sendResult=process_update_services.sendFormUpdateContacts(consumer);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			if(sendResult!=null){
				// On "SUCCESS" the activity's own generalAlert is used, whose OK button also
				// closes this screen; the message includes the request number for later reference.
				if(sendResult.equals("SUCCESS")){
					//show message that application dispatched successfully
					UpdateContact.this.generalAlert(UpdateContact.this,"SUCCESS","Your application has been saved successfully. Our team will verify your request. Once verification completes, changes will be reflected in your account. Your Request no is"+ consumer.getRequestNo()+". Please save it for future reference.");
				}else{
					alertDialogShow(" We are facing problem in submitting your request. Please try again after some time.");
				}
			}else {
				alertDialogShow(" We are facing problem in submitting your request. Please try again after some time.");
			}


		}
	}

	/**
	 * Builds a cancellable one-button message dialog. The dialog is kept in a field so its OK
	 * handler can dismiss it, and each call replaces the stored reference.
	 */
	public void alertDialogShow(String msg2){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);


		builder.setMessage(msg2);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialogAllMessages.dismiss();


			}
		});
		alertDialogAllMessages = builder.create();
		alertDialogAllMessages.show();



	}

	/**
	 * Looks up a consumer by the given ID. Two response paths exist: one source returns raw JSON
	 * that onPostExecute parses, the other returns a converted Consumer that is put in place
	 * directly in the background.
	 */
	public class GetConsumerByConId extends AsyncTask<Void, Void, Void> {
		String responsedata = null;
		String CA_Number = null;
		ProgressDialog progressDialog;
		Context mcontext;

		public GetConsumerByConId(Context context, String ca_no) {
			this.mcontext = context;
			this.CA_Number = ca_no;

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
		protected Void doInBackground(Void... arg0) {
			try {

				System.out.println("CA_Number....." + CA_Number);

				// Same prefix and length rules as checkConIdValidity. Prefix "2" (9 to 12
				// characters) and prefix "1" (10 to 12) use the JSON web service, while prefix "4"
				// or "1" with exactly 9 characters use the converted path. Any other ID fetches
				// nothing.
				if(CA_Number.startsWith("2")&& CA_Number.length()>=9 && CA_Number.length()<=12){

					responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);

				}else if(CA_Number.startsWith("4") && CA_Number.length()==9){

					consumer = process_update_services.convertConsumer_RapdrptoConsumer(process_update_services.getRapdrpConsumerDetails(CA_Number));
				}else if(CA_Number.startsWith("1")){
					if(CA_Number.length()==9) {
						consumer = process_update_services.convertConsumer_RapdrptoConsumer(process_update_services.getRapdrpConsumerDetails(CA_Number));
					}else  if(CA_Number.length()>=10 && CA_Number.length()<=12){
						responsedata=WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
					}
				}
			} catch (Exception e) {
				System.out.println("exception message........" + e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			// Parses JSON only for the web-service path and only when a response arrived. A fresh
			// Consumer is created first, so a response that is not a JSON array leaves it without
			// a name and ends in the not-found alert.
			if(!(CA_Number.startsWith("4") && CA_Number.length()==9) && !(CA_Number.startsWith("1") && CA_Number.length()==9)&& responsedata!=null)
			{
				consumer=new Consumer();
				try {
					Object object = new JSONTokener(responsedata).nextValue();

					if (object instanceof JSONArray) {
						JSONArray json = null;
						json = new JSONArray(responsedata);
						// Each array element writes into the same object, so with several rows the
						// last row's values win.
						for (int i = 0; i < json.length(); i++) {
							JSONObject jsonObject = json.getJSONObject(i);
							// Each field is read in its own try block, so a missing key only skips
							// that field and the rest of the row is still copied.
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

							consumer.setAreaType("NONRAPDRP");


						}


					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
				// A non-empty name is the test for a successful lookup on both paths; a null
				// consumer from the converted path also lands in the not-found alert.
				if(consumer!=null && consumer.getName()!=null && consumer.getName().length()!=0)
				{
					// The typed ID overwrites whatever ID the source returned, so later requests
					// use exactly what the user entered.
					consumer.setConId(CA_Number);
					textView_caNo.setText(consumer.getConId());
					textView_name.setText(consumer.getName());

					linearLayout_conDetails.setVisibility(View.VISIBLE);
					linearLayout_enterCADetails.setVisibility(View.GONE);


					// With no valid registered mobile, mobile and email updates are hidden and
					// only register-new-mobile is offered. Mobile and old value are blanked so the
					// OTP and form steps carry empty strings, not an invalid number.
					if(consumer.getMobileNo()==null || consumer.getMobileNo().length()==0
							|| !Utils.isValidMobile(consumer.getMobileNo()) )
					{
						hideViewList(new View[]{linearLayout_enterCADetails,linearLayout_updateEmail,linearLayout_updateMobile,linearLayout_resendotpRegisterNewMobile});
						showViewList(new View[]{linearLayout_mobNoNotFound,linearLayout_conDetails,linearLayout_updateSelection,linearLayout_serviceSelection_registerNewMobile});

						consumer.setMobileNo("");
						consumer.setOldValue("");
					}else{
						// Shows only the part after the first six characters; a 10-digit number is
						// displayed as XXXXXX plus its last 4 digits.
						textView_registeredMobileNo.setText("XXXXXX"+consumer.getMobileNo().substring(6));
						hideViewList(new View[]{linearLayout_enterCADetails});
						showViewList(new View[]{linearLayout_updateSelection,linearLayout_conDetails});
						linearLayout_updateEmailMobile.setVisibility(View.GONE);
						linearLayout_updateSelection.setVisibility(View.VISIBLE);
						linearLayout_resendOtpUpdateEmailMobile.setVisibility(View.GONE);
						linearLayout_enterNewMobileUpdateMobile.setVisibility(View.GONE);
						linearLayout_enterNewEmailUpdateEmail.setVisibility(View.GONE);
						button_apply.setVisibility(View.GONE);

					}


					if(consumer.getEmail()==null || consumer.getEmail().length()==0
							|| !Utils.isValidEmail(consumer.getEmail()))
					{
						//do nothing
					}else{
						// Keeps up to three characters before the last '@' and everything after
						// it. Example: "abcdef@host" becomes "XXX...XXXX" + "def@host"; the max
						// with 0 keeps the start index valid when fewer than three characters come
						// before '@'.
						String emailMasked=consumer.getEmail();
									emailMasked="XXX...XXXX"+emailMasked.substring(Math.max(0,emailMasked.lastIndexOf("@")-3));
						textView_registeredEmail.setText(emailMasked);
					}
				}else{
					// Uses Utils.generalAlert, not the activity's own method, so the screen stays
					// open for another attempt.
					Utils.generalAlert(mcontext,"Consumer Not Found", "We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our " +
							"servers. Kindly try again after sometime!");
				}


		}

	}

	/**
	 * Handles camera results for both slots the same way: read the saved file, downsample it, show
	 * a screen-wide preview and store it as Base64 JPEG. A cancelled capture (result not OK)
	 * changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_IMAGE_CAPTURE1){
			if(resultCode==RESULT_OK){
				linearLayout_photo1.setVisibility(View.VISIBLE);

				DisplayMetrics dm = getResources().getDisplayMetrics();
				float screenWidth = dm.widthPixels;
				double scaleBy = 0;

				ByteArrayOutputStream imgBos = new ByteArrayOutputStream();

				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode with inJustDecodeBounds only fills the image width and height,
				// which the preview size and the sample size are computed from.
				options.inJustDecodeBounds = true;

				// bounds only: reads the image size without decoding pixels
				BitmapFactory.decodeFile(photoAddress1, options);

				int outHeight = options.outHeight, outWidth = options.outWidth;
				// Scale that fits the preview to the screen width while keeping the aspect ratio.
				// Example: a 1080 px wide screen and a 4000 x 3000 photo give 0.27, so the preview
				// is 1080 x 810.
				scaleBy = screenWidth / outWidth;

				// Utils picks the sample size from the full dimensions and a requested 1024 x 768,
				// so the second decode loads a reduced bitmap, not the full-size image.
				options.inSampleSize = Utils.calculateInSampleSize(
						options,
						1024,
						768);

				options.inJustDecodeBounds = false;

				Log.v("UpdateContact", "*******************inSampleSize****"+options.inSampleSize);

				Bitmap bit = BitmapFactory.decodeFile(photoAddress1, options);
				// Re-encodes the reduced bitmap as JPEG at quality 90; these bytes, not the
				// original file, are what gets uploaded.
				bit.compress(Bitmap.CompressFormat.JPEG, 90, imgBos);
				linearLayout_photo1.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (outWidth * scaleBy), (int) (outHeight * scaleBy)));
				android.graphics.drawable.Drawable draw = new BitmapDrawable(bit);
				linearLayout_photo1.setBackground(draw);
				byte[] imgbyte = imgBos.toByteArray();
				// Base64.DEFAULT output includes line breaks, and this string is what
				// checkValidity and the delete case treat as the stored photo.
				consumer.setPhoto1(Base64.encodeToString(imgbyte, Base64.DEFAULT));

				Log.v("UpdateContact", "*******************Size of final image2****"+consumer.getPhoto1().length());

			}

		}else if(requestCode==REQUEST_IMAGE_CAPTURE2){
			// Second slot: the same decode, preview and encode steps, writing to
			// linearLayout_photo2 and photo2 from photoAddress2.
			if(resultCode==RESULT_OK){

				linearLayout_photo2.setVisibility(View.VISIBLE);

				DisplayMetrics dm = getResources().getDisplayMetrics();
				float screenWidth = dm.widthPixels;
				double scaleBy = 0;

				ByteArrayOutputStream imgBos = new ByteArrayOutputStream();

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				// bounds only: reads the image size without decoding pixels
				BitmapFactory.decodeFile(photoAddress2, options);

				int outHeight = options.outHeight, outWidth = options.outWidth;
				scaleBy = screenWidth / outWidth;

				options.inSampleSize = Utils.calculateInSampleSize(
						options,
						1024,
						768);

				options.inJustDecodeBounds = false;

				Log.v("UpdateContact", "*******************inSampleSize****"+options.inSampleSize);

				Bitmap bit = BitmapFactory.decodeFile(photoAddress2, options);
				bit.compress(Bitmap.CompressFormat.JPEG, 90, imgBos);
				linearLayout_photo2.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (outWidth * scaleBy), (int) (outHeight * scaleBy)));
				android.graphics.drawable.Drawable draw = new BitmapDrawable(bit);
				linearLayout_photo2.setBackground(draw);
				byte[] imgbyte = imgBos.toByteArray();
				consumer.setPhoto2(Base64.encodeToString(imgbyte, Base64.DEFAULT));

				Log.v("UpdateContact", "*******************Size of final image2****"+consumer.getPhoto2().length());
			}
		}
	}

	/**
	 * Title-and-message dialog whose OK button both dismisses it and finishes the activity; it is
	 * used where the flow has ended, such as after a successful submission.
	 */
	public void generalAlert(Context context,String title,String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View container=View.inflate(context,R.layout.general_dialog,null);
		builder.setView(container);
		TextView textView1=container.findViewById(R.id.gen_title);
		TextView textView2=container.findViewById(R.id.gen_msg1);
		textView1.setText(title);
		textView2.setText(message);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				generalAlert.dismiss();
				finish();
			}
		});
		generalAlert = builder.create();
		generalAlert.show();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the camera target paths across recreation so that onActivityResult can still find
		// the captured files.
		super.onSaveInstanceState(outState);
		outState.putString("photoAddress1", photoAddress1);
		outState.putString("photoAddress2", photoAddress2);
	}

	@Override
	protected void onDestroy() {
		// Stops the resend countdown so its ticks do not keep updating buttons of a destroyed
		// activity.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation first, and the activity finishes only on Ok; the dialog
		// cannot be dismissed by tapping outside it.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setCancelable(false);
		adb.setTitle("Confirm Exit");
		adb.setMessage("Are you sure you want to exit?");
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialogExit.dismiss();
				finish();

			}
		});
		adb.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialogExit.dismiss();
			}
		});
		alertDialogExit = adb.create();
		alertDialogExit.show();
	}

	/**
	 * Makes each given view VISIBLE; a null or empty array does nothing, but each element must be
	 * non-null.
	 */
	public void showViewList(View []viewArr){
		if(viewArr!=null && viewArr.length!=0) {
			for (View view : viewArr) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Counterpart of showViewList: sets each given view to GONE, so hidden views also give up
	 * their layout space.
	 */
	public void hideViewList(View []viewArr){
		if(viewArr!=null && viewArr.length!=0) {
			for (View view : viewArr) {
				view.setVisibility(View.GONE);
			}
		}
	}
}
