package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener{

    //NSC --Request Id
    jalbelio.suvidha.org.data.NewConnection newConnection;
    String requestNo = null;
    TextView textView_requestNo;
    //Basic Details--Box Tick
    TextView textView_basicDetails;
    //Upload Images---Image TV's
    TextView textView_applicantPhoto;
    TextView textView_ownershipPhoto1;
    TextView textView_ownershipPhoto2;
    TextView textView_idProof;
    TextView textView_addressProof1;
    TextView textView_addressProof2;
    //Basic Details Submit Response Alert Dialog
    AlertDialog alertBasicDetailsSubmit;
    //--Screen Change
    int screenSequence = 1;
    //Uploaded Documents Check
    Boolean uploaded[] = {
            null, //Basic Details
            null, //Applicant Photo
            null, //Ownership Photo 1
            null, //Ownership Photo 2
            null, //Id Proof
            null, //Address Proof 1
            null,  //Address Proof 2
    };
    /**
     * Same slot order as uploaded. Every finished upload task adds one, whatever the outcome.
     */
    int uploadAttempts[] = {
            0, //Basic Details
            0, //Applicant Photo
            0, //Ownership Photo 1
            0, //Ownership Photo 2
            0, //Id Proof
            0, //Address Proof 1
            0 //Address Proof 2
    };
    AtomicBoolean uploadingProcessStarted = new AtomicBoolean(false);

    /**
     * Uploads one document, chosen by picFlag. picFlag is not set by the constructor, so it must
     * be assigned before execute(), because every branch calls equalsIgnoreCase on it. The upload
     * runs once for each .jpg in the request folder.
     */
    public class SendImageAutoTestAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        String picFlag, docId; //--Values - PHOTO, OWNER_PROOF1, OWNER_PROOF2, IDPROOF, ADDRESS_PROOF1, ADDRESS_PROOF2
        Process_Nsc processNsc = null;
        String sendResult = null, verifyOtp = null;

        public SendImageAutoTestAsync(Activity activityContext) {
            this.activityContext = activityContext;
        }

        protected void onPreExecute() {

            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************");

            // This is never set back to false in this file.
            uploadingProcessStarted.set(true);
            // The slot is marked false before the network call. It becomes true only when the call
            // succeeds, so a failed upload stays false and shows the half-complete icon.
            if (picFlag.equalsIgnoreCase("PHOTO")) {

                uploaded[1] = false;
                textView_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {

                uploaded[2] = false;
                textView_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {

                uploaded[3] = false;
                textView_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("IDPROOF")) {

                uploaded[4] = false;
                textView_idProof.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {

                uploaded[5] = false;
                textView_addressProof1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {

                uploaded[6] = false;
                textView_addressProof2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            jalbelio.suvidha.org.data.NewConnection newConn = newConnection;

            File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Suvidha" + File.separator + newConn.getRequestNo());
            // listFiles() returns null when the folder does not exist. So the folder for this
            // request number must exist before the task runs.
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = new File(files[i].getAbsolutePath());
                // Files ending in _uploaded.jpg are deleted and not sent. Every other .jpg leads
                // to one SOAP call.
                if (f.getAbsolutePath().toString().endsWith("_uploaded.jpg")) {
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!f.getAbsolutePath().toString().endsWith("_uploaded.jpg") && f.getAbsolutePath().toString().endsWith(".jpg")) {
                    String path = f.getAbsolutePath();
                    ByteArrayOutputStream baos;
                    Bitmap bitmap;
                    String encodedImage;
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(f.getAbsolutePath(), o);
                    int inWidth = o.outWidth;
                    int inHeight = o.outHeight;

                    o.inSampleSize = Utils.calculateInSampleSize(o, 1024, 768);

                    // smallest scale that brings the width under 1024
                    int scale = 1;
                    // Finds the smallest whole divisor that brings the width under 1024. For
                    // example, a width of 4000 gives 4: 4000/3 is 1333, and 4000/4 is 1000. A
                    // width of 0 or -1, from a failed bounds decode, leaves scale at 1. The result
                    // replaces the value that Utils.calculateInSampleSize set just above.
                    while (inWidth / scale >= 1024) {
                        scale++;
                    }
                    int sampleSize=scale;
                    o.inSampleSize = sampleSize;
                    Log.v("LoadChange", "*******************inSampleSize****" + o.inSampleSize);
                    o.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), o);
                    baos = new ByteArrayOutputStream();
                    // Re-encodes the downsampled bitmap at full JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();
                    encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

                    String NAMESPACE = "http://utility.example/";
                    String URL = "https://portal.utility.example/WebService/SuvidhaWebService.asmx?WSDL/";
                    String METHOD_NAME = "SaveSuvidhaNSCImage";
                    String SOAP_ACTION = "http://utility.example/SaveSuvidhaNSCImage";
                    SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);
                    WebService.addWebserviceParametersUsernamePassword(soapRequest);
                    if (path.endsWith("Applicant_Photo.jpg")) {
                    } else if (path.endsWith("Ownership_Proof_1.jpg")) {
                    } else if (path.endsWith("Ownership_Proof_2.jpg")) {
                    } else if (path.endsWith("Id_Proof.jpg")) {
                    } else if (path.endsWith("Address_Proof_1.jpg")) {
                    } else if (path.endsWith("Address_Proof_2.jpg")) {
                    }

                    soapRequest.addProperty("ReqNo", newConnection.getRequestNo());
                    // A null docId is sent as an empty string.
                    if (docId==null){ docId="";}
                    soapRequest.addProperty("DocId", docId);

                    // Both proof pairs share one server flag: OWNER_PROOF and ADD_PROOF. Page 1
                    // goes in base64PHOTO_front and page 2 in base64PHOTO_back, with the other
                    // field sent empty. Only PHOTO sends picFlag exactly as given. A flag that
                    // matches no branch adds no image fields.
                    if (picFlag.equalsIgnoreCase("PHOTO")) {
                        soapRequest.addProperty("base64PHOTO_front", newConnection.getApplicantPhoto());
                        soapRequest.addProperty("base64PHOTO_back", "");
                        soapRequest.addProperty("PicFlag", picFlag);

                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        soapRequest.addProperty("base64PHOTO_front", newConnection.getOwnershipProofPhoto1());
                        soapRequest.addProperty("base64PHOTO_back", "");
                        soapRequest.addProperty("PicFlag", "OWNER_PROOF");

                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {

                        soapRequest.addProperty("base64PHOTO_front", "");
                        soapRequest.addProperty("base64PHOTO_back", newConnection.getOwnershipProofPhoto2());
                        soapRequest.addProperty("PicFlag", "OWNER_PROOF");

                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {

                        soapRequest.addProperty("base64PHOTO_front", newConnection.getOwnershipProofPhoto1());
                        soapRequest.addProperty("base64PHOTO_back", "");
                        soapRequest.addProperty("PicFlag", "ID_PROOF");

                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        soapRequest.addProperty("base64PHOTO_front", newConnection.getAddressProofPhoto1());
                        soapRequest.addProperty("base64PHOTO_back", "");
                        soapRequest.addProperty("PicFlag", "ADD_PROOF");

                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {

                        soapRequest.addProperty("base64PHOTO_front", "");
                        soapRequest.addProperty("base64PHOTO_back", newConnection.getAddressProofPhoto2());
                        soapRequest.addProperty("PicFlag", "ADD_PROOF");
                    }

                    try {
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        // Set for an .asmx service, which expects .NET-style SOAP 1.1 encoding.
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(soapRequest);
                        // The auth header goes in the SOAP header. The username and password go in
                        // the body parameters, added above.
                        envelope.headerOut = new Element[1];
                        envelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
                        envelope.addMapping(NAMESPACE, jalbelio.suvidha.org.data.NewConnection.NEW_CONN_CLASS.getSimpleName(), jalbelio.suvidha.org.data.NewConnection.NEW_CONN_CLASS);
                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.call(SOAP_ACTION, envelope);
                        // Each call overwrites sendResult, so onPostExecute sees only the last
                        // response. A failed or non-primitive response is caught below and leaves
                        // the earlier value in place.
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                        if (response != null) {
                            sendResult = response.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.v("SendImageNSC", "************************" + picFlag + "*******" + docId + "******************" + sendResult + "*************");
            if (sendResult != null) {
                // An exact, case-sensitive match is required. Any other text counts as a failure.
                if (sendResult.equals("SUCCESS")) {
                    if (picFlag.equalsIgnoreCase("PHOTO")) {
                        uploaded[1] = true;
                        uploadAttempts[1]++;
                        textView_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        uploaded[2] = true;
                        uploadAttempts[2]++;
                        textView_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                        uploaded[3]= true;
                        uploadAttempts[3]++;
                        textView_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                        uploaded[4]= true;
                        uploadAttempts[4]++;
                        textView_idProof.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        uploaded[5]= true;
                        uploadAttempts[5]++;
                        textView_addressProof1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                        uploaded[6]= true;
                        uploadAttempts[6]++;
                        textView_addressProof2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);
                    }
                } else {
                    if (picFlag.equalsIgnoreCase("PHOTO")) {

                        uploadAttempts[1]++;
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        uploadAttempts[2]++;
                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                        uploadAttempts[3]++;
                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                        uploadAttempts[4]++;
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        uploadAttempts[5]++;
                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                        uploadAttempts[6]++;
                    }
                }
            } else {
                // Reached when no call returned a response, including when the folder held no .jpg
                // to send.
                if (picFlag.equalsIgnoreCase("PHOTO")) {
                    uploadAttempts[1]++;
                } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                    uploadAttempts[2]++;
                } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                    uploadAttempts[3]++;
                } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                    uploadAttempts[4]++;
                } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                    uploadAttempts[5]++;
                } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                    uploadAttempts[6]++;
                }
            }
        }
    }

    // *********************************  Send Form ***********************************************
    public class SendFormAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Verifies the OTP, then submits the basic details form. On success it moves the screen on
         * to document uploads.
         */
        Activity activityContext;
        Process_Nsc processNsc = null;
        String sendResult = null, verifyOtp = null;
        ProgressDialog progressDialog;
        jalbelio.suvidha.org.data.NewConnection newConnection;

        public SendFormAsync(Activity activityContext, jalbelio.suvidha.org.data.NewConnection newConnection) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.newConnection = newConnection;
        }

        /**
         * The dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
         * it.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The form is sent only after the OTP check returns exactly SUCCESS. Otherwise
            // sendResult stays null.
            verifyOtp = processNsc.verifyOtp(newConnection.getRequestNo(), newConnection.getOtp());
            if (verifyOtp != null && verifyOtp.length() > 0 && verifyOtp.equals("SUCCESS")) {
                sendResult = processNsc.sendForm(newConnection);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // The order matters. A non-empty non-SUCCESS reply means a wrong OTP, and a null or
            // empty reply means the check itself failed. Only after both are ruled out is
            // sendResult examined.
            if (verifyOtp != null && verifyOtp.length() > 0 && !verifyOtp.equals("SUCCESS")) {

                Utils.generalAlert(NewConnectionEntryForm_a2.this, "Invalid Otp", "OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");

            } else if (verifyOtp == null || verifyOtp.length() == 0) {

                Utils.generalAlert(NewConnectionEntryForm_a2.this, "OTP Verification failed", "Some unexpected error occured while submitting your form. Please try again.");

            } else if (sendResult != null) {
                // These steps mark basic details done in slot 0. They also advance screenSequence
                // and refresh the visible layout.
                if (sendResult.equals("SUCCESS")) {
                    freezeBasicDetails();
                    screenSequence++;
                    uploaded[0]= true;
                    showHideLinearLayoutMainScreen();
                    // Shows the activity's own requestNo field, not the one inside the
                    // newConnection passed in.
                    textView_requestNo.setText(requestNo);
                    textView_basicDetails.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_check_green), null, null);

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activityContext);
                    builder.setCancelable(false);
                    View viewInflate = View.inflate(activityContext, R.layout.dialog_nsc_basicdetails_submitted_success_d7, null);
                    builder.setView(viewInflate);
                    // This local view belongs to the dialog and hides the activity field of the
                    // same name.
                    TextView textView_requestNo = (TextView) viewInflate.findViewById(R.id.d7_textView_requestNo);
                    Button button_documentsUpload = (Button) viewInflate.findViewById(R.id.d7_button_documentsUpload);
                    textView_requestNo.setText("Request No : " + NewConnectionEntryForm_a2.this.requestNo);
                    button_documentsUpload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // alertBasicDetailsSubmit is assigned below before show(), so it is
                            // set by the time the button can be clicked.
                            alertBasicDetailsSubmit.dismiss();
                        }
                    });
                    alertBasicDetailsSubmit = builder.create();
                    alertBasicDetailsSubmit.show();

                } else {
                    alertDialogShow("We are facing problem in submitting your form. Please try again after some time.");
                }
            } else {
                // Covers a verified OTP where sendForm returned null.
                alertDialogShow("We are facing problem in submitting your form. Please try again after some time.");

            }
        }
    }
}
