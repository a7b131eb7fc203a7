package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    ArrayAdapter<String> validPurposeAdapter;

    CardView cardView_proceedWithoutFarmerId;
    EditText editText_applicantName, editText_fatherHusbandName;

    LinearLayout linearLayout_submissionSuccess, linearLayout_finalizeApplication,
        linearLayout_uploadFailed;
    TextView textView_errorDescFinalizeApplication, textView_requestNo;

    List<jalbelio.suvidha.org.data.Section> allSectionList = null;
    boolean isBlockPanchayatVillageMappingSectionEnabled = false;

    NewConnectionApplicant newConnection = null;
    List<String> validPurposeList = null;
    boolean isRuralUrbanRequestUnderProcess = false;
    LinearLayout linearLayout_newConnectionPurpose;
    Spinner spinner_selectNewConnectionPurpose;

    public String farmerId = null;

    /**
     * Looks up farmerId on the server. On a match it fills in and locks the applicant names. On
     * any failure it reveals the option to proceed without a Farmer ID.
     */
    public class AsyncValidateFarmerId extends AsyncTask<Void, Void, Void>{
        Activity activity;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;
        String resultData = null;
        Object object;

        public AsyncValidateFarmerId(Activity activity) {
            this.activity = activity;
            processNsc = new Process_Nsc(activity);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgricultureNewConnection_a25.this);
            progressDialog.setTitle("Fetching Farmer Details");
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if(farmerId!=null && farmerId.trim().length()>0){
                resultData = processNsc.validateFarmerId(farmerId);
            }
            else{
                Utils.generalAlert(AgricultureNewConnection_a25.this, "Error", "Please enter Farmer ID.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.cancel();
            }

            if(resultData!=null && resultData.length()>0){
                // Any reply containing "False" anywhere counts as a rejection, even if it is
                // otherwise valid JSON, so the check comes before parsing.
                if(!resultData.contains("False")){
                    try {
                        object = new JSONTokener(resultData).nextValue();

                        // Only a JSON array fills the form. A JSON object or any other value falls
                        // through with no alert and without revealing the proceed-without card.
                        if (object instanceof JSONArray) {
                            // Only the first record is used. An empty array, or a record lacking
                            // "Farmer_name" or "Fa_Hu_Name", throws and lands in the catch below.
                            JSONObject jsonObject = new JSONArray(resultData).getJSONObject(0);

                            // newConnection must already be set before this task runs, or this
                            // line throws and the catch offers the proceed-without path.
                            newConnection.setFarmerId(farmerId);
                            // The names are locked so the applicant name and father/husband name
                            // stay as the farmer record gives them.
                            disableEditText(editText_applicantName);
                            disableEditText(editText_fatherHusbandName);
                            editText_applicantName.setText(jsonObject.getString("Farmer_name"));
                            editText_fatherHusbandName.setText(jsonObject.getString("Fa_Hu_Name"));
                            checkAndProceedFarmerIdDialogBox(AgricultureNewConnection_a25.this, farmerId, jsonObject.getString("Farmer_name"), jsonObject.getString("Fa_Hu_Name"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        visibleView(new View[]{cardView_proceedWithoutFarmerId});
                        Utils.generalAlert(activity, "Error", "Unable to parse farmer data.");
                    }
                }
                else{
                    visibleView(new View[]{cardView_proceedWithoutFarmerId});
                    // A rejection is expected as "...:message". Only the text between the first
                    // and second colon is shown. With no colon, no alert appears and only the
                    // proceed-without-Farmer-ID card is revealed.
                    String array[] = resultData.split(":");
                    if(array.length>1){
                        Utils.generalAlert(AgricultureNewConnection_a25.this, "Invalid", array[1]);
                    }
                }
            }
            else{
                visibleView(new View[]{cardView_proceedWithoutFarmerId});
                Utils.generalAlert(activity, "Error", "We are unable to communicate to server. " +
                        "Kindly try after some time.");
            }
        }
    }

    /**
     * Submits the finished application and switches to the success panel, showing the request
     * number, or to the failure panel with an explanation where the reply is recognised.
     */
    public class SendFormAsync extends AsyncTask<Void, Void, Void>{
        Activity activityContext;
        Process_Nsc processNsc = null;
        NewConnectionApplicant newConnection = null;
        ProgressDialog progressDialog;
        String sendResult = null;
        String verifyOtp = null;

        public SendFormAsync(Activity activityContext, NewConnectionApplicant newConnection) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
            this.newConnection = newConnection;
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
        protected Void doInBackground(Void... voids) {
            sendResult = processNsc.sendForm(newConnection);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // Only the exact reply "SUCCESS" counts as submitted. Anything else, including null,
            // shows the upload-failed panel.
            if(sendResult!=null && sendResult.length()>0 && sendResult.equals("SUCCESS")){
                visibleView(new View[]{linearLayout_submissionSuccess});
                goneView(new View[]{linearLayout_finalizeApplication});
                textView_requestNo.setText(newConnection.getRequestNo());
            }
            else{
                visibleView(new View[]{linearLayout_uploadFailed});
                // Clears any message from an earlier attempt. A failure not matched below leaves
                // the description empty.
                textView_errorDescFinalizeApplication.setText("");
                if(sendResult!=null && sendResult.length()>0 && sendResult.contains("FAIL")){
                    // These are exact server strings. The spacing around the colon differs between
                    // the two ("FAIL:" versus "FAIL :"), so each must match as written.
                    if(sendResult.contains("FAIL: Record already exists!")){
                        textView_errorDescFinalizeApplication.setText("Kindly change the Mobile No used for applying this New Connection Application and try again.");
                    }
                    else if(sendResult.contains("FAIL : Selected section is not mapped in RAPDRP Table!")){
                        textView_errorDescFinalizeApplication.setText("Error Code 1:Section selected '"+newConnection.getSectionName()+"' is not mapped. Kindly contact Discom Office in your area and show the Error message.");
                    }
                }
            }
        }
    }

    public class GetRuralUrban extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        Process_Nsc processNsc = null;
        String sendResult = null;

        public GetRuralUrban(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The flag is true from the start of the lookup until its result is applied, so the
            // rest of the screen can tell a lookup is pending.
            isRuralUrbanRequestUnderProcess = true;
            sendResult = processNsc.getRuralUrban(newConnection.getPanchayatCode());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isRuralUrbanRequestUnderProcess = false;
            // Only "R" or "U" is stored. Any other reply, or none, leaves the earlier rural/urban
            // value unchanged.
            if(sendResult!=null && sendResult.length()>0){
                if(sendResult.equals("R")){
                    newConnection.setRuralUrban("R");
                }
                else if(sendResult.equals("U")){
                    newConnection.setRuralUrban("U");
                }
            }
        }
    }

    public class GetVaildPurposeAsync extends AsyncTask<Void, Void, Void>{
        Activity activityContext;
        Process_Nsc processNsc = null;
        List<String> validPurposeDetails = null;
        ProgressDialog progressDialog;
        int countDownloaded = 0;

        public GetVaildPurposeAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
            // Replaced with an empty list when the task is created, so purposes from an earlier
            // tariff or area do not linger while the new ones load.
            validPurposeList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.v("GenderDownloaded", "************************************Fetching Genders");
            validPurposeDetails = processNsc.getValidPurposeForNSC(newConnection.getTariffId(),
                    newConnection.getAreaType());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(validPurposeDetails!=null && validPurposeDetails.size()>0){
                // A single "No Purpose Required" entry hides the purpose picker. validPurposeList
                // then stays empty.
                if(validPurposeDetails.size()==1 && validPurposeDetails.get(0).equals("No Purpose Required")){
                    linearLayout_newConnectionPurpose.setVisibility(View.GONE);
                }
                else{
                    linearLayout_newConnectionPurpose.setVisibility(View.VISIBLE);
                    // "Select" is inserted as a placeholder at position 0, so real purposes start
                    // at position 1. For example, 2 purposes from the server give a spinner of 3
                    // entries.
                    validPurposeDetails.add(0, "Select");
                    validPurposeList = validPurposeDetails;
                    validPurposeAdapter = new ArrayAdapter<String>(AgricultureNewConnection_a25.this,
                            R.layout.textview_20dp, validPurposeDetails);
                    validPurposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_selectNewConnectionPurpose.setAdapter(validPurposeAdapter);
                    validPurposeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fetches sections mapped to the chosen block, panchayat and village within the sub-division.
     * If none are found, it falls back to the sub-division's own sections.
     */
    public class GetSectionByPanchayatBlockVillageSubDivisionAsync extends AsyncTask<Void, Void, Void>{
        Activity activityContext;
        Process_Nsc processNsc = null;
        List<String[]> sectionList = new ArrayList<>();
        ProgressDialog progressDialog;
        String subDivisionId;
        boolean isSectionFetched = false;

        String panchayatCode, blockCode, villageCode;

        public GetSectionByPanchayatBlockVillageSubDivisionAsync(Activity activityContext,
                                                String blockCode, String panchayatCode, String villageCode,
                                                String subDivisionId) {
            this.activityContext = activityContext;
            this.blockCode = blockCode;
            this.panchayatCode = panchayatCode;
            this.villageCode = villageCode;
            this.subDivisionId = subDivisionId;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("A moment while we fetch details of nearest office..");
            progressDialog.show();
            // Reset before each fetch so a mapping found by an earlier run does not carry over
            // when this one returns nothing.
            isBlockPanchayatVillageMappingSectionEnabled = false;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sectionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode,
                    panchayatCode, villageCode, "SECTION", subDivisionId);
            if(sectionList!=null && sectionList.size()>0){
                isBlockPanchayatVillageMappingSectionEnabled = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            if(isBlockPanchayatVillageMappingSectionEnabled){
                allSectionList = new ArrayList<>();
                // Each row is read as [code, name], so both indexes must be present.
                for(String sections [] : sectionList){
                    jalbelio.suvidha.org.data.Section section =
                            new jalbelio.suvidha.org.data.Section();
                    section.setSectionName(sections[1]);
                    section.setSectionCode(sections[0]);
                    allSectionList.add(section);
                }
                // Order matters: the old spinner state is cleared, the name list is rebuilt from
                // allSectionList, and only then is the adapter set.
                resetAreaSpinners("SECTION");
                fillAreaNameList("SECTION");
                setAreaSpinnerAdapter("SECTION");
            }
            else{
                // No block/panchayat/village mapping: fall back to sections of the sub-division
                new GetSectionAsync(AgricultureNewConnection_a25.this, subDivisionId).execute();
            }
        }
    }
}
