package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;

import java.util.ArrayList;
import java.util.List;

public class NewConnectionEntryForm_a20 extends AppCompatActivity implements  View.OnClickListener{


    Spinner spinner_selectDistrict, spinner_selectBlock, spinner_selectPanchayat,
            spinner_selectDivision, spinner_selectNewConnectionPurpose;

    LinearLayout linearLayout_newConnectionPurpose;
    /**
     * Each area list stays null until its download succeeds and is read back from the database.
     */
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    ArrayAdapter<String> validPurposeAdapter;



    /**
     * Each previous*Position is updated only after its child list loads and is non-empty. On
     * failure the spinner is set back to it, so it stays -1 until the first successful load.
     */
    int previousDistrictSelectedPosition =-1;
    int previousBlockSelectedPosition= -1;
    int previousPanchayatSelectedPosition =-1;
    int previousDivisionSelectedPosition = -1;

    /**
     * Each current*Position holds the selection whose child data is being fetched. It is copied
     * into the matching previous*Position only on success.
     */
    int currentDistrictSelectedPosition = -1;
    int currentBlockSelectedPosition= -1;
    int currentPanchayatSelectedPosition =-1;
    int currentDivisionSelectedPosition = -1;




    NewConnectionApplicant newConnection = null;
    AlertDialog alertDialogAllMessages;

    List<String> validPurposeList =null;


    /**
     * Downloads the block list for a district, then reads it from the local database and fills the
     * block spinner. On failure it reverts the district selection.
     */
    public class GetBlockAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        List<Block> blocks = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String districtCode;

        public GetBlockAsync(Activity activityContext, String districtCode)
        {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.districtCode = districtCode;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            // The dialog cannot be cancelled, which keeps the user from changing the selection
            // while the download is in progress.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i =0;
            // retry the download a few times before giving up
            while((countDownloaded= processNsc.downloadBlockList(districtCode)) <= 0) {
                // With this check the download runs at most five times: once at i = 0 and once
                // more after each increment up to i = 4. A count of zero is treated as a failure,
                // just like a negative count.
                if(i > 3) break;
                i++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            // If the download count is positive but the list read back from the database is null
            // or empty, neither branch runs. The spinners are left untouched and no message is
            // shown.
            if(countDownloaded > 0) {
                allBlockList = processNsc.getBlockListFromDB();

                if(allBlockList != null && allBlockList.size() > 0) {
                    // Every task calls the same three steps in this order: reset the area
                    // spinners, fill the name list, then set the adapter. The area key passed to
                    // all three must match.
                    resetAreaSpinners("BLOCK");
                    fillAreaNameList("BLOCK");
                    setAreaSpinnerAdapter("BLOCK");
                    previousDistrictSelectedPosition = currentDistrictSelectedPosition;
                }

            }
            else
            {
                AlertDialog.Builder b= new AlertDialog.Builder(NewConnectionEntryForm_a20.this);
                b.setTitle("Data Download Error!");
                b.setCancelable(false);
                b.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismisses through the field, which holds the dialog created just below,
                        // before this click can happen.
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = b.create();
                alertDialogAllMessages.show();

                // Puts the district spinner back to the last district whose blocks loaded, so the
                // visible district matches the block list still on screen.
                spinner_selectDistrict.setSelection(previousDistrictSelectedPosition);

            }

        }
    }

    /**
     * Same pattern as GetBlockAsync, applied to the panchayats of one block.
     */
    public class GetPanchayatAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String blockCode;

        public GetPanchayatAsync(Activity activityContext, String blockCode)
        {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.blockCode = blockCode;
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
        protected Void doInBackground(Void... params) {
            int i = 0;
            // Unlike the block download, this loop breaks once i > 1, so it makes at most three
            // attempts.
            while((countDownloaded= processNsc.downloadPanchayatList(blockCode)) <= 0) {
                if(i > 1) break;
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if(countDownloaded >0) {
                allPanchayatList = processNsc.getPanchayatListFromDB();

                if(allPanchayatList != null && allPanchayatList.size() > 0) {
                    resetAreaSpinners("PANCHAYAT");
                    fillAreaNameList("PANCHAYAT");
                    setAreaSpinnerAdapter("PANCHAYAT");
                    previousBlockSelectedPosition = currentBlockSelectedPosition;
                }
            }

            else
            {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Block from the list, if you do not get this error again, select back your Block and continue if you do not get this message again.");
                spinner_selectBlock.setSelection(previousBlockSelectedPosition);

            }

        }
    }



    /**
     * Same pattern, applied to the villages of one panchayat.
     */
    public class GetVillageAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String panchayatCode;

        public GetVillageAsync(Activity activityContext, String panchayatCode)
        {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.panchayatCode = panchayatCode;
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
        protected Void doInBackground(Void... params) {
            int i = 0;
            while((countDownloaded= processNsc.downloadVillageList(panchayatCode)) <= 0) {
                if(i > 1) break;
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if(countDownloaded >0) {
                allVillageList = processNsc.getVillageListFromDB();

                if(allVillageList != null && allVillageList.size() > 0) {
                    resetAreaSpinners("VILLAGE");
                    fillAreaNameList("VILLAGE");
                    setAreaSpinnerAdapter("VILLAGE");
                    previousPanchayatSelectedPosition = currentPanchayatSelectedPosition;
                }
            }

            else
            {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other Panchayat from the list, if you do not get this error again, select back your Panchayat and continue if you do not get this message again.");
                spinner_selectPanchayat.setSelection(previousPanchayatSelectedPosition);

            }

        }
    }


    /**
     * Loads the divisions of a district. Only an error message is shown on failure.
     */
    public class GetDivisionAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String districtCode;

        public GetDivisionAsync(Activity activityContext, String districtCode)
        {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.districtCode = districtCode;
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
        protected Void doInBackground(Void... params) {
            int i = 0;
            while((countDownloaded= processNsc.downloadDivisionList(districtCode)) <= 0) {
                if(i > 1) break;
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            // This task updates no previous*Position, and on failure it resets no spinner. It only
            // shows the message.
            if(countDownloaded >0) {
                allDivisionList = processNsc.getDivisionListFromDB();

                if(allDivisionList != null && allDivisionList.size() > 0) {
                    resetAreaSpinners("DIVISION");
                    fillAreaNameList("DIVISION");
                    setAreaSpinnerAdapter("DIVISION");
                }

            }
            else
            {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }



        }
    }

    /**
     * Loads the sub-divisions of a division. On failure it reverts the division selection.
     */
    public class GetSubDivisionAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String divisionCode;

        public GetSubDivisionAsync(Activity activityContext, String divisionCode)
        {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.divisionCode = divisionCode;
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
        protected Void doInBackground(Void... params) {
            int i=0;
            while((countDownloaded= processNsc.downloadSubDivisionList(divisionCode)) <= 0) {
                if(i > 1) break;
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            if(countDownloaded >0) {
                allSubDivisionList = processNsc.getSubDivisionListFromDB();

                if(allSubDivisionList != null && allSubDivisionList.size() > 0) {
                    resetAreaSpinners("SUBDIVISION");
                    fillAreaNameList("SUBDIVISION");
                    setAreaSpinnerAdapter("SUBDIVISION");
                    previousDivisionSelectedPosition = currentDivisionSelectedPosition;
                }

            }
            else
            {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                spinner_selectDivision.setSelection(previousDivisionSelectedPosition);
            }



        }
    }



    /**
     * Fetches the purposes allowed for the applicant's tariff and area type, and shows or hides
     * the purpose spinner to match.
     */
    public class GetVaildPurposeAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        List<String> validPurposeDetails = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;

        public GetVaildPurposeAsync(Activity activityContext)
        {
            this.activityContext =activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            // Runs on the UI thread when the task is created. It clears any earlier purposes, and
            // if nothing comes back, validPurposeList stays this empty list.
            validPurposeList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.v("GenderDownloaded","************************************Fetching Genders");
            // newConnection is read here on the background thread. It must be set with tariff and
            // area type before execute, or this call fails.
            validPurposeDetails = processNsc.getValidPurposeForNSC(newConnection.getTariffId(),newConnection.getAreaType());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // A null or empty result leaves the purpose row's visibility as it was.
            if(validPurposeDetails != null && validPurposeDetails.size() > 0) {
                // A lone "No Purpose Required" entry means the purpose field does not apply, so
                // the whole purpose row is hidden and no adapter is set.
                if(validPurposeDetails.size() == 1 && validPurposeDetails.get(0).equals("No Purpose Required")) {
                    linearLayout_newConnectionPurpose.setVisibility(View.GONE);
                }
                else
                {
                    linearLayout_newConnectionPurpose.setVisibility(View.VISIBLE);
                    // "Select" is inserted at index 0 as a prompt, so real purposes start at
                    // spinner position 1. The same list object then backs both validPurposeList
                    // and the adapter.
                    validPurposeDetails.add(0, "Select");
                    validPurposeList = validPurposeDetails;
                    validPurposeAdapter = new ArrayAdapter<String>(NewConnectionEntryForm_a20.this,
                            R.layout.textview_20dp, validPurposeDetails);
                    validPurposeAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                    spinner_selectNewConnectionPurpose.setAdapter(validPurposeAdapter);
                    validPurposeAdapter.notifyDataSetChanged();
                }
            }

        }
    }



}
