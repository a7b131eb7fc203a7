package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with cascading area spinners. District, block, panchayat and village lead to division,
 * sub division and section. Each inner task downloads one level and then refills that level's
 * spinner and clears the levels below it.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {
    Spinner spinner_selectDivision, spinner_selectSubDivision, spinner_selectSection;
    Spinner spinner_selectDistrict, spinner_selectBlock, spinner_selectPanchayat, spinner_selectVillage;

    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    /**
     * A value of -1 means no selection has been accepted yet. The previous positions change only
     * after the dependent list has downloaded, so they always point at a choice whose lower lists
     * are loaded.
     */
    int previousBlockSelectedPosition = -1, previousPanchayatSelectedPosition = -1,
            previousDivisionSelectedPosition = -1, previousSubDivisionSelectedPosition = -1;
    int currentBlockSelectedPosition = -1, currentPanchayatSelectedPosition = -1,
            currentDivisionSelectedPosition = -1, currentSubDivisionSelectedPosition = -1;

    /**
     * These are written from background threads and read in onPostExecute. AsyncTask runs
     * onPostExecute after doInBackground has finished, so the values set there are seen.
     */
    boolean isBlockPanchayatVillageMappingSectionEnabled = false,
            isBlockPanchayatVillageMappingSubDivisionEnabled = false,
            isBlockPanchayatVillageMappingDivisionEnabled = false;

    //Class to get Division-SubDivision-Section by Panchayat-Block-Village
    public class GetDivisionSubDivisionSectionAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Each task keeps the activity so it can build its progress dialog and its own
         * Process_Nsc.
         */
        Activity activityContext = null;
        ProgressDialog progressDialog;

        Process_Nsc processNsc = null;

        /**
         * These start empty but doInBackground replaces them with whatever the lookup returns,
         * which may be null. Every use is therefore guarded by a null and size check or by a flag
         * that such a check set.
         */
        List<String[]> divisionList = new ArrayList<String[]>();
        List<String[]> subDivisionList = new ArrayList<String[]>();
        List<String[]> sectionList = new ArrayList<String[]>();

        boolean isSectionFetched = false;
        boolean isSubDivisionFetched = false;
        boolean isDivisionFetched = false;

        String blockCode = null, panchayatCode = null, villageCode = null;

        public GetDivisionSubDivisionSectionAsync(Activity context) {
            super();
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread, so the spinners are read here and not in doInBackground. The
            // block, panchayat and village spinners must each have a selected item:
            // getSelectedItem() returns null on an empty spinner, and toString() would then throw.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Details");
            progressDialog.setMessage("A moment while we fetch details of nearest office..");
            progressDialog.show();

            //get code for selected block, panchayat,village
            blockCode = getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(),
                    "BLOCK");
            panchayatCode = getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(),
                    "PANCHAYAT");
            villageCode = getCodeByNameForAreas(spinner_selectVillage.getSelectedItem().toString(),
                    "VILLAGE");

            // These flags are activity fields that onPostExecute reads, so they are cleared on the
            // UI thread before each run. Without this, a mapping found by an earlier run would
            // survive a later run that finds none.
            isBlockPanchayatVillageMappingSectionEnabled = false;
            isBlockPanchayatVillageMappingSubDivisionEnabled = false;
            isBlockPanchayatVillageMappingDivisionEnabled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            divisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode,
                    panchayatCode, villageCode, "DIVISION", null);
            // The sub division lookup runs only when the division lookup returned rows, so the sub
            // division flag can only be true together with the division flag. A null or empty
            // division result leaves both false and sends onPostExecute to the download by
            // district.
            if (divisionList != null && divisionList.size() > 0) {
                isBlockPanchayatVillageMappingDivisionEnabled = true;

                subDivisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode,
                        panchayatCode, villageCode, "SUBDIVISION", null);
                if (subDivisionList != null && subDivisionList.size() > 0) {
                    isBlockPanchayatVillageMappingSubDivisionEnabled = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // All three office spinners are shown whether or not a mapping was found.
            spinner_selectDivision.setVisibility(View.VISIBLE);
            spinner_selectSubDivision.setVisibility(View.VISIBLE);
            spinner_selectSection.setVisibility(View.VISIBLE);

            if (isBlockPanchayatVillageMappingDivisionEnabled) {
                allDivisionList = new ArrayList<Division>();
                // Each row is read with the code at index 0 and the name at index 1, so every row
                // must hold at least two entries.
                for (String[] abc : divisionList) {
                    Division division = new Division();
                    division.setDivisionName(abc[1]);
                    division.setDivisionCode(abc[0]);
                    //get code for selected district
                    division.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),
                            "DISTRICT"));
                    allDivisionList.add(division);
                }
                // The lower spinners are reset before the names are filled and the adapter is set.
                // This way no earlier sub division or section choice stays behind a new division
                // list.
                resetAreaSpinners("DIVISION");
                fillAreaNameList("DIVISION");
                setAreaSpinnerAdapter("DIVISION");

                // This is nested inside the division branch because sub divisions are fetched only
                // when divisions were found.
                if (isBlockPanchayatVillageMappingSubDivisionEnabled) {
                    allSubDivisionList = new ArrayList<SubDivision>();
                    for (String[] abc : subDivisionList) {
                        SubDivision subdivision = new SubDivision();
                        subdivision.setSubDivisionName(abc[1]);
                        subdivision.setSubDivisionCode(abc[0]);
                        allSubDivisionList.add(subdivision);
                    }
                    resetAreaSpinners("SUBDIVISION");
                    fillAreaNameList("SUBDIVISION");
                    setAreaSpinnerAdapter("SUBDIVISION");
                }
            } else {
                //get code for selected district
                String districtCode = getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),
                        "DISTRICT");

                // No division is mapped to the chosen block, panchayat and village, so all
                // divisions of the selected district are downloaded instead. That task shows its
                // own progress dialog after this one has been dismissed.
                GetDivisionAsync getDivisionAsync = new GetDivisionAsync(AgricultureNewConnection_a25.this,
                        districtCode);
                getDivisionAsync.execute();
            }

        }
    }


    //Class for downloading Division List by District
    public class GetDivisionAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //district code
        String districtCode = "";

        public GetDivisionAsync(Activity context, String districtCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            districtCode = districtCodeTemp;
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
            //up to three download attempts
            int downloadAttempt = 0;
            // The loop stops early on the first positive count. Otherwise it ends after the call
            // made with downloadAttempt at 2. countDownloaded keeps the last result, and
            // onPostExecute tests that value.
            do {
                countDownloaded = processNsc.downloadDivisionList(districtCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog was made non-cancelable, so it closes only here, once the background work
            // has finished.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success needs both a positive download count and a non-empty list read back from the
            // database. A positive count with an empty stored list changes nothing and shows no
            // alert.
            if (countDownloaded > 0) {
                allDivisionList = processNsc.getDivisionListFromDB();
                if (allDivisionList != null && allDivisionList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("DIVISION");
                    //fill Area list to show on Spinner
                    fillAreaNameList("DIVISION");
                    //Reset ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("DIVISION");
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    //Class for downloading Sub Division List by Division
    public class GetSubDivisionAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //division code
        String divisionCode = "";

        public GetSubDivisionAsync(Activity context, String divisionCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            divisionCode = divisionCodeTemp;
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
            //up to three download attempts
            int downloadAttempt = 0;
            do {
                countDownloaded = processNsc.downloadSubDivisionList(divisionCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                allSubDivisionList = processNsc.getSubDivisionListFromDB();
                if (allSubDivisionList != null && allSubDivisionList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("SUBDIVISION");
                    //fill Area list to show on Spinner
                    fillAreaNameList("SUBDIVISION");
                    //set ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("SUBDIVISION");
                    // The current division position becomes the fallback only after its sub
                    // divisions have loaded. If a later download fails, the spinner is moved back
                    // to this saved position.
                    previousDivisionSelectedPosition = currentDivisionSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                //setting to previous selected position
                spinner_selectDivision.setSelection(previousDivisionSelectedPosition);
            }
        }
    }

    //Class for downloading Section List by Sub Division
    public class GetSectionAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //sub division code
        String subDivisionCode = "";

        public GetSectionAsync(Activity context, String subDivisionCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            subDivisionCode = subDivisionCodeTemp;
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
            //up to three download attempts
            int downloadAttempt = 0;
            do {
                countDownloaded = processNsc.downloadSectionList(subDivisionCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                allSectionList = processNsc.getSectionListFromDB();
                if (allSectionList != null && allSectionList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("SECTION");
                    //fill Area list to show on Spinner
                    fillAreaNameList("SECTION");
                    //Reset ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("SECTION");
                    // The current sub division position is saved as the fallback only after its
                    // sections have loaded. The failure branch below restores it.
                    previousSubDivisionSelectedPosition = currentSubDivisionSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
                //setting to previous selected position
                spinner_selectSubDivision.setSelection(previousSubDivisionSelectedPosition);
            }
        }
    }

    //Class for downloading village list by panchayat in background
    public class GetVillageAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //panchayat code
        String panchayatCode = "";

        public GetVillageAsync(Activity context, String panchayatCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            panchayatCode = panchayatCodeTemp;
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
            //up to three download attempts
            int downloadAttempt = 0;
            do {
                countDownloaded = processNsc.downloadVillageList(panchayatCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                // The same pattern applies to villages. The panchayat position is accepted only
                // when a non-empty village list is stored.
                allVillageList = processNsc.getVillageListFromDB();
                if (allVillageList != null && allVillageList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("VILLAGE");
                    //fill Area list to show on Spinner
                    fillAreaNameList("VILLAGE");
                    //Reset ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("VILLAGE");
                    //consider this set of data
                    previousPanchayatSelectedPosition = currentPanchayatSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. " +
                        "\nAlternatively, try selecting some other Panchayat from the list, if you do not get this error again, " +
                        "select back your Panchayat and continue if you do not get this message again.");
                //setting to previous selected position
                spinner_selectPanchayat.setSelection(previousPanchayatSelectedPosition);
            }
        }
    }

    //Class for downloading panchayat list Asyncronosly in background
    public class GetPanchayatAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext = null;
        ProgressDialog progressDialog = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        //block code
        String blockCode = "";

        public GetPanchayatAsync(Activity context, String blockCodeTemp) {
            activityContext = context;
            processNsc = new Process_Nsc(activityContext);
            blockCode = blockCodeTemp;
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
            //up to three download attempts
            int downloadAttempt = 0;
            do {
                countDownloaded = processNsc.downloadPanchayatList(blockCode);
                if (countDownloaded > 0)
                    return null;
                downloadAttempt++;
            } while (downloadAttempt <= 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                // The downloaded panchayats are read back from the database rather than taken from
                // the download call. The download only reports a count.
                allPanchayatList = processNsc.getPanchayatListFromDB();
                if (allPanchayatList != null && allPanchayatList.size() > 0) {
                    //Reset lists and adapters of all lower subsequent Spinners
                    resetAreaSpinners("PANCHAYAT");
                    //fill Area list to show on Spinner
                    fillAreaNameList("PANCHAYAT");
                    //Reset ArrayAdapter & list on screen
                    setAreaSpinnerAdapter("PANCHAYAT");
                    //consider this set of data
                    previousBlockSelectedPosition = currentBlockSelectedPosition;
                }
            } else {
                alertDialogShow("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. " +
                        "\nAlternatively, try selecting some other Block from the list, if you do not get this error again, " +
                        "select back your Block and continue if you do not get this message again.");
                //setting to previous selected position
                spinner_selectBlock.setSelection(previousBlockSelectedPosition);
            }
        }
    }

}
