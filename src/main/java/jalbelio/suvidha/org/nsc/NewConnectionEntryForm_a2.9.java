package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry-form screen that resolves the office (division, sub-division, section) for the chosen
 * location and pushes the finished application to the server.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener {

    // UI
    Spinner spinner_district;
    Spinner spinner_block;
    Spinner spinner_panchayat;
    Spinner spinner_village;
    Spinner spinner_division;
    Spinner spinner_subDivision;
    Spinner spinner_section;
    TextView textView_divisionName;
    TextView textView_subDivisionName;
    TextView textView_sectionName;
    AlertDialog alertBasicDetailsSubmit;
    AlertDialog alertDialogBasicDetailsSubmit;

    // data
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;
    /**
     * These flags are written in doInBackground and read in onPostExecute. AsyncTask makes the
     * background writes visible to the UI thread.
     */
    boolean isBlockPanchayatVillageMappingDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSubDivisionEnabled = false;
    boolean isBlockPanchayatVillageMappingSectionEnabled = false;
    jalbelio.suvidha.org.data.NewConnection newConnection = null;

    /** Fetches Division, Sub-Division and Section for the selected block/panchayat/village. */
    public class GetDivisionSubDivisionSectionAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        List<String []> divisionList = new ArrayList<>();
        List<String []> subDivisionList = new ArrayList<>();
        List<String []> sectionList = new ArrayList<>();
        boolean isSectionFetched = false;
        boolean isSubDivisionFetched = false;
        boolean isDivisionFetched = false;
        String blockCode = null;
        String panchayatCode = null;
        String villageCode = null;

        /**
         * Process_Nsc is built with the activity, so each task instance carries its own helper.
         */
        public GetDivisionSubDivisionSectionAsync(Activity context){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("A moment while we fetch details of nearest office..");
            progressDialog.show();

            // Spinner selections are read here on the UI thread, before the background work
            // starts. Every one of these spinners must have a selected item, otherwise toString()
            // throws.
            blockCode = getBlockCodeByBlockName( spinner_block.getSelectedItem().toString());
            panchayatCode = getPanchayatCodeByPanchayatName( spinner_panchayat.getSelectedItem().toString());
            villageCode = getVillageCodeByVillageName( spinner_village.getSelectedItem().toString());

            // Reset on every run so a mapping found by an earlier lookup cannot survive when this
            // lookup returns nothing.
            isBlockPanchayatVillageMappingSubDivisionEnabled = false;
            isBlockPanchayatVillageMappingDivisionEnabled = false;
            isBlockPanchayatVillageMappingSectionEnabled = false;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The lookups are chained. Sub-division is queried only when a division was found, and
            // section only when a sub-division was found. So the section flag being true implies
            // the other two are true.
            divisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "DIVISION",null);
            if (divisionList != null && divisionList.size() > 0) {
                isBlockPanchayatVillageMappingDivisionEnabled = true;

                // sub-division
                subDivisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "SUBDIVISION", null);
                if (subDivisionList != null && subDivisionList.size() > 0) {
                    isBlockPanchayatVillageMappingSubDivisionEnabled = true;

                    // section
                    sectionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "SECTION", null);
                    if (sectionList != null && sectionList.size() > 0) {
                        isBlockPanchayatVillageMappingSectionEnabled = true;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Both outcomes switch from the fixed name labels to the selectable spinners before
            // anything is filled.
            textView_divisionName.setVisibility(View.GONE);
            textView_subDivisionName.setVisibility(View.GONE);
            textView_sectionName.setVisibility(View.GONE);
            spinner_division.setVisibility(View.VISIBLE);
            spinner_subDivision.setVisibility(View.VISIBLE);
            spinner_section.setVisibility(View.VISIBLE);


            // Each returned row is read as code at index 0 and name at index 1. A row shorter than
            // two elements throws here.
            if (isBlockPanchayatVillageMappingDivisionEnabled) {
                // Division
                allDivisionList = new ArrayList<Division>();
                Division division;
                for (String [] entry : divisionList) {
                    division = new Division();
                    division.setDivisionName(entry[1]);
                    division.setDivisionCode(entry[0]);
                    // The district code comes from the same selected district on every iteration,
                    // so all divisions get the same value.
                    division.setDistrictCode(getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString()));
                    allDivisionList.add(division);
                }
                // Reset, fill and adapter run only after allDivisionList has been rebuilt from
                // this fetch.
                resetDivisionSpinner();
                fillDivisionNameList();
                setDivisionSpinnerAdapter();

                // When a division is found but no sub-division, allSubDivisionList and its spinner
                // are not touched and keep whatever they held before. The same applies to
                // sections.
                if (isBlockPanchayatVillageMappingSubDivisionEnabled) {
                    // sub-Division
                    allSubDivisionList = new ArrayList<SubDivision>();
                    SubDivision subDivision;
                    for (String [] entry : subDivisionList) {
                        subDivision = new SubDivision();
                        subDivision.setSubDivisionName(entry[1]);
                        subDivision.setSubDivisionCode(entry[0]);
                        allSubDivisionList.add(subDivision);
                    }
                    resetSubDivisionSpinner();
                    fillSubDivisionNameList();
                    setSubDivisionSpinnerAdapter();

                    if (isBlockPanchayatVillageMappingSectionEnabled) {
                        // section
                        allSectionList = new ArrayList<Section>();
                        Section section;
                        for (String[] entry : sectionList) {
                            section = new Section();
                            section.setSectionName(entry[1]);
                            section.setSectionCode(entry[0]);
                            allSectionList.add(section);
                        }
                        resetSectionSpinner();
                        fillSectionNameList();
                        setSectionSpinnerAdapter();
                    }

                }

            } else {
                // No block/panchayat/village mapping exists, so divisions are fetched by district
                // alone.
                String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                new GetDivisionAsync(NewConnectionEntryForm_a2.this, districtCode).execute();

            }
        }
    }

    /** Submits the completed application and shows the final result dialog. */
    public class FinalSubmissionAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        String sendResult = null;
        String verifyOtp = null;
        String docId;
        String picFlag;
        int finalSubmissionAttempts = 0;

        public FinalSubmissionAsync(Activity context){
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
            Log.v("SendImageNSC", "************************"+picFlag+"*******"+docId+"******************");
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Up to 6 attempts, with a 5 s pause after each one that does not succeed. If all six
            // fail, the sleeps alone add about 30 s. The loop stops on "SUCCESS" in any letter
            // case, and sendResult keeps the last response.
            for (int i=0; i<6; i++) {
                sendResult = processNsc.finalNSCSubmission(newConnection.getRequestNo());
                if (sendResult!=null && sendResult.equalsIgnoreCase("SUCCESS")) {
                    break;
                } else {
                    try {
                        // An interrupt is only logged, and the retries continue.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Log.v("SendImageNSC", "************************"+picFlag+"*******"+docId+"******************"+sendResult+"*************");

            // A null result (no attempt returned anything) and any other non-matching result show
            // the same "taking time" dialog. The match here is exact and case-sensitive, unlike
            // the retry loop.
            if (sendResult!=null) {
                if (sendResult.equals("SUCCESS")) {
                // show dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                View view = View.inflate(NewConnectionEntryForm_a2.this, R.layout.dialog_nsc_application_submit_complete_d8, null);
                builder.setView(view);
                // The dialog cannot be cancelled, so its button is the only way to leave it.
                builder.setCancelable(false);
                TextView textView_requestNo;
                Button button_documentsUpload;
                textView_requestNo = (TextView) view.findViewById(R.id.d8_textView_requestNo);
                button_documentsUpload = (Button) view.findViewById(R.id.d8_button_documentsUpload);

                // The request number comes from newConnection, which must be set before this task
                // runs. doInBackground also dereferences it.
                textView_requestNo.setText("Request No : " + newConnection.getRequestNo());
                button_documentsUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertBasicDetailsSubmit.dismiss();
                        finish();
                    }
                });

                // Kept in a field so the click listeners can dismiss it.
                alertDialogBasicDetailsSubmit = builder.create();
                alertDialogBasicDetailsSubmit.show();
            } else {
                // show result is not success .. present user with failure case
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                View view = View.inflate(NewConnectionEntryForm_a2.this, R.layout.general_dialog, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView textView_title;
                TextView textView_msg1;
                textView_title = (TextView) view.findViewById(R.id.gen_title);
                textView_msg1 = (TextView) view.findViewById(R.id.gen_msg1);
                textView_title.setText("Request Taking time");
                textView_msg1.setText("Your application submission is taking time. Check you internet connectivity and try again later");
                // OK closes the dialog and finishes the activity. No further submission is
                // attempted from this screen.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialogBasicDetailsSubmit.dismiss();
                        finish();
                    }
                });

                alertDialogBasicDetailsSubmit = builder.create();
                alertDialogBasicDetailsSubmit.show();
            }

            } else {
                // show result is not success .. present user with failure case
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a2.this);
                View view = View.inflate(NewConnectionEntryForm_a2.this, R.layout.general_dialog, null);
                builder.setView(view);
                builder.setCancelable(false);
                TextView textView_title;
                TextView textView_msg1;
                textView_title = (TextView) view.findViewById(R.id.gen_title);
                textView_msg1 = (TextView) view.findViewById(R.id.gen_msg1);
                textView_title.setText("Request Taking time");
                textView_msg1.setText("Your application submission is taking time. Check you internet connectivity and try again later");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialogBasicDetailsSubmit.dismiss();
                        finish();
                    }
                });

                alertDialogBasicDetailsSubmit = builder.create();
                alertDialogBasicDetailsSubmit.show();
            }

        }
    }

}
