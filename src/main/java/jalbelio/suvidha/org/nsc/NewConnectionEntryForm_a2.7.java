package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.webservice.WebService;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * NewConnectionEntryForm_a2.java
 *
 * <p>Entry form for a new connection application: basic details, the applicant's
 * photograph and the upload of the supporting documents.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener {
    AlertDialog alertDialogAllMessages;
    AlertDialog alertDialogExit;
    CheckBox checkBox_agreeBasicDetailsConditions;
    EditText editText_addressLine1;
    EditText editText_addressLine2;
    EditText editText_addressLine3;
    EditText editText_city;
    EditText editText_email;
    EditText editText_houseNo;
    EditText editText_khataNo;
    EditText editText_khesraNo;
    EditText editText_load;
    EditText editText_name;
    EditText editText_pincode;
    EditText editText_street;
    LinearLayout linearLayout_resendOtp;
    AlertDialog permissionsAlertDialog;
    Spinner spinner_block;
    Spinner spinner_conn_type;
    Spinner spinner_division;
    Spinner spinner_panchayat;
    Spinner spinner_section;
    Spinner spinner_subDivision;
    Spinner spinner_village;
    TextView textView_phase_1;
    TextView textView_phase_3;
    List<District> allDistrictList = null;
    jalbelio.suvidha.org.data.NewConnection newConnection = null;
    List<String> permissionsList = new CopyOnWriteArrayList<>();
    /**
     * Per-slot upload state for the seven document slots. nextUploading starts uploads only for
     * false slots, and true marks a finished one.
     */
    Boolean[] uploaded = {null, null, null, null, null, null, null};
    /**
     * Attempts per slot. A failed slot is given up once its count reaches 5.
     */
    int[] uploadAttempts = {0, 0, 0, 0, 0, 0, 0};
    int currentUploadngIndex = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 6){
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Granted permissions are dropped from permissionsList, so whatever is left is
                    // exactly the set still denied. Request code 6 must match the code used when
                    // asking.
                    permissionsList.remove(permissions[i]);
                }
            }
            if(permissionsList!=null && permissionsList.size()>0){
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                builder.setMessage("Enable all requested permissionsList to proceed.");
                builder.setTitle("Required Permissions Denied!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        permissionsAlertDialog.dismiss();
                        // OK asks again for only the still-denied permissions under the same code,
                        // which brings control back here. No closes the form.
                        ActivityCompat.requestPermissions(NewConnectionEntryForm_a2.this, permissionsList.toArray(new String[permissionsList.size()]), 6);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionsAlertDialog.dismiss();
                        finish();
                    }
                });
                permissionsAlertDialog = builder.create();
                permissionsAlertDialog.show();
            }
        }
    }

    public boolean isApplicationComplete(){
        boolean completed = true;
        // Slot 0 is skipped, so only slots 1 onward decide completion. A null slot counts as not
        // uploaded, and an array of length 1 or less counts as complete.
        for(int i= 1; i<newConnection.getImageUploaded().length; i++){
            if(newConnection.getImageUploaded()[i] == null || !newConnection.getImageUploaded()[i]){
                completed = false;
                break;
            }
        }
        return completed;
    }

    public void nextUploading(){
        boolean allDone = true;
        for(int i = 0; i< uploaded.length; i++){
            // A slot still counts as pending while it is null, or false with fewer than 5
            // attempts. Only a true slot, or a false one that has reached 5 attempts, lets the
            // chain stop.
            if(uploaded[i] == null || (!uploaded[i] && uploadAttempts[i] < 5)){
                allDone = false;
                break;
            }
        }
        if(!allDone){
            String docId = "";
            String docFlag = null;
            // start an upload for every pending image after the current index
            for(int i = currentUploadngIndex+1; i< uploaded.length; i++){
                if(uploaded[i]!=null && !uploaded[i] && uploadAttempts[i] < 5){
                    // The slot index fixes the document: 1 photo, 2 and 3 the two ownership proof
                    // sides, 4 ID proof, 5 and 6 the two address proof sides. Keep this in step
                    // with the flags in uploadImageNsc.
                    if(i == 1){ docId = ""; docFlag = "PHOTO";}
                    if(i == 2){ docId = ""; docFlag = "OWNER_PROOF1";}
                    if(i == 3){ docId = ""; docFlag = "OWNER_PROOF2";}
                    if(i == 4){ docId = newConnection.getIdProofCode(); docFlag = "IDPROOF"; }
                    if(i == 5){ docId = newConnection.getAddressProofCode(); docFlag = "ADDRESS_PROOF1"; }
                    if(i == 6){ docId = newConnection.getAddressProofCode(); docFlag = "ADDRESS_PROOF2"; }
                    currentUploadngIndex = i;
                    new SendImageAsync(this, docFlag, docId);
                }
            }
            // This resets the index so the next pass scans again from slot 1, after a 10 second
            // pause on the calling thread.
            currentUploadngIndex = 0;
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            nextUploading();
        }
    }

    /**
     * Disables editing of the basic details part of the form.
     */
    public void freezeBasicDetails(){
        // Resend OTP is hidden along with the inputs, so the basic details cannot be reopened from
        // this screen.
        linearLayout_resendOtp.setVisibility(View.GONE);
        editText_name.setEnabled(false);
        editText_email.setEnabled(false);
        editText_houseNo.setEnabled(false);
        editText_street.setEnabled(false);
        editText_addressLine1.setEnabled(false);
        editText_addressLine2.setEnabled(false);
        editText_addressLine3.setEnabled(false);

        editText_city.setEnabled(false);
        editText_load.setEnabled(false);
        editText_pincode.setEnabled(false);
        editText_khesraNo.setEnabled(false);
        editText_khataNo.setEnabled(false);

        spinner_conn_type.setEnabled(false);

        spinner_block.setEnabled(false);
        spinner_panchayat.setEnabled(false);
        spinner_village.setEnabled(false);
        spinner_division.setEnabled(false);
        spinner_subDivision.setEnabled(false);
        spinner_section.setEnabled(false);

        textView_phase_1.setEnabled(false);
        textView_phase_3.setEnabled(false);

        checkBox_agreeBasicDetailsConditions.setEnabled(false);
    }

    /**
     * This method is for showing a message in an AlertDialog with an OK button.
     * @param mssg : String : Message String
     */
    public void alertDialogShow(String mssg){
        AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
        builder.setCancelable(false);
        builder.setMessage(mssg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        // One field holds the current message dialog. A second call before dismissal replaces the
        // reference, and OK then dismisses only the newer dialog.
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }


    /**
     * This method makes the file name and creates the directory and returns the object of
     * the file to which the image will be stored, or null if that file already exists or
     * could not be created.
     *
     * @return File : newImageFile
     */
    private File createPhotoFile(String additionInfo) {
        String imageFileName;
        // The name carries the time down to the second, so two calls within the same second with
        // the same additionInfo get the same name. In that case the existing file gives null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        Date date = new Date();
        String date_format = dateFormat.format(date);
        imageFileName = date_format + "activity_update_contact_a3" + additionInfo;
        File storageFolder = new File(Environment.getExternalStorageDirectory() + "/Suvidha/NSC_Application");
        if (!storageFolder.exists()) {
            // The mkdirs result is not checked. If the folder cannot be made, the file creation
            // below throws and null is returned.
            storageFolder.mkdirs();
            Log.e("NewConnection", "Directory Created.");
        }
        File newImageFile = new File(storageFolder, imageFileName + ".jpg");
        try {
            if (!newImageFile.exists()) {
                File.createTempFile(imageFileName, ".jpg", storageFolder);
                Log.e("NewConn", "File Created");
                return newImageFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // A null request number means nothing was saved yet, so a plain exit confirmation is
        // enough. Otherwise the custom dialog shows the request number before leaving.
        if(newConnection.getRequestNo()==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm Exit");
            builder.setMessage("Are you sure you want to exit?");
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogExit.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogExit.dismiss();
                }
            });
            // Both exit dialogs are kept in alertDialogExit, so each button handler dismisses
            // whichever one is showing.
            alertDialogExit = builder.create();
            alertDialogExit.show();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View customDialog = View.inflate(NewConnectionEntryForm_a2.this, R.layout.dialog_application_exit_d10,null);
            builder.setView(customDialog);
            builder.setCancelable(false);
            TextView textView_requestNo = customDialog.findViewById(R.id.d10_textView_requestNo);
            CardView close = customDialog.findViewById(R.id.d10_cardView_close);
            CardView exit = customDialog.findViewById(R.id.d10_cardView_exit);
            textView_requestNo.setText(newConnection.getRequestNo());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogExit.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogExit.dismiss();
                    finish();
                }
            });
            alertDialogExit = builder.create();
            alertDialogExit.show();
        }
    }

    /**
     * Uploads one image of the application to the server through the SaveSuvidhaNSCImage
     * web service. The flag selects which image is sent.
     *
     * @return String : the server's response, or null on failure
     */
    public String uploadImageNsc(jalbelio.suvidha.org.data.NewConnection newConn, String flag, String docId){
        String uploadOutput = null;
        try {
            SoapObject soapObject = new SoapObject("http://jalbelio.co.in/", "SaveSuvidhaNSCImage");
            WebService.addWebserviceParametersUsernamePassword(soapObject);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The envelope is set up for a .NET asmx service, which expects this SOAP 1.1
            // encoding.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            envelope.addMapping("http://jalbelio.co.in/",
                    jalbelio.suvidha.org.data.NewConnection.NEW_CONN_CLASS.getSimpleName(),
                    jalbelio.suvidha.org.data.NewConnection.NEW_CONN_CLASS);
            Element[] header = new Element[1];
            header[0] = WebService.buildAuthHeaderGeneralWebServices();
            envelope.headerOut = header;
            // The timeout is 60000 ms, so one call may block its thread for up to a minute.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://suvidha.example/WebService/SuvidhaWebService.asmx?WSDL/", 60000);

            // ReqNo always comes from the activity's newConnection, not the newConn parameter.
            // Only the photo fields are read from newConn.
            soapObject.addProperty("ReqNo", newConnection.getRequestNo());
            if(flag.equalsIgnoreCase("PHOTO")) {
                Log.v("NewConnection", "***********Application Photo  is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", newConn.getApplicantPhoto());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("PicFlag", flag);
            }
            else if(flag.equalsIgnoreCase("OWNER_PROOF1")) {
                Log.v("NewConnection", "***********Ownership Photo 1  is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", newConn.getOwnershipProofPhoto1());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("PicFlag", "OWNER_PROOF");
            }
            else if(flag.equalsIgnoreCase("OWNER_PROOF2")) {
                Log.v("NewConnection", "***********Ownership Photo 2  is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", "");
                // A second side goes in base64PHOTO_back with an empty front, under the same
                // PicFlag as the first side. OWNER_PROOF1 and OWNER_PROOF2 are both sent as
                // OWNER_PROOF.
                soapObject.addProperty("base64PHOTO_back", newConn.getOwnershipProofPhoto2());
                soapObject.addProperty("PicFlag", "OWNER_PROOF");
            }
            else if(flag.equalsIgnoreCase("IDPROOF")) {
                Log.v("NewConnection", "***********Id Proof  is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", newConn.getIdProofPhoto());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("PicFlag", "ID_PROOF");
            }
            else if(flag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                Log.v("NewConnection", "***********Address Proof 1 is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", newConn.getAddressProofPhoto1());
                soapObject.addProperty("base64PHOTO_back", "");
                soapObject.addProperty("PicFlag", "ADD_PROOF");
            }
            else if(flag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                Log.v("NewConnection", "***********Address Proof 2 is not null uploaded = false***********");
                soapObject.addProperty("DocId", docId);
                soapObject.addProperty("base64PHOTO_front", "");
                soapObject.addProperty("base64PHOTO_back", newConn.getAddressProofPhoto2());
                soapObject.addProperty("PicFlag", "ADD_PROOF");
            }
            // If the flag matches none of the branches, the call goes out with only ReqNo set.
            androidHttpTransport.call("http://jalbelio.co.in/SaveSuvidhaNSCImage", envelope);
            SoapPrimitive sa;
            // Any failure, including a response that is not a SoapPrimitive, ends in the catch and
            // gives null.
            sa = (SoapPrimitive) envelope.getResponse();
            uploadOutput = sa.toString();
        } catch (Exception e) {
            System.out.println("******************************Image Webservice Exception");
            e.printStackTrace();
            uploadOutput = null;
        }
        Log.v("NewConnSendImage", "************The result of uploading image ***  " + uploadOutput);
        return uploadOutput;
    }

    public class GetDistrictAsync extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        List<District> districts = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        Activity activityContext;

        public GetDistrictAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int count = 0;
            // This tries downloadDistrictList at most 3 times. Each failure with count at 0 or 1
            // increments it. The third failure finds count at 2 (>1) and stops.
            while(true){
                countDownloaded = processNsc.downloadDistrictList();
                if(countDownloaded>0){
                    break;
                }
                else if(count>1){
                    break;
                }
                else{
                    count++;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // Districts are read back from the local DB only after a positive download count. A
            // download that succeeds but leaves the DB list empty changes nothing on screen.
            if(countDownloaded>0){
                allDistrictList = processNsc.getdDistrictListFromDB();
                if(allDistrictList!=null && allDistrictList.size()>0){
                    fillDistrictNameList();
                    setDistrictSpinnerAdapter();
                }
            }
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                builder.setTitle("Data Download Error!");
                builder.setCancelable(false);
                builder.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity cannot work without districts, so acknowledging this error
                        // closes it.
                        alertDialogAllMessages.dismiss();
                        finish();
                    }
                });
                alertDialogAllMessages = builder.create();
                alertDialogAllMessages.show();
            }
        }
    }
}
