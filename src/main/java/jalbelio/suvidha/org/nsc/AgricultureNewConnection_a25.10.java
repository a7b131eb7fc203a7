package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.data.User;
import jalbelio.suvidha.org.data.Village;
import java.util.List;

/**
 * Screen for an agriculture new-connection application. District, block, division, subdivision and
 * section lists are loaded in background tasks and shown in spinners, followed by the tariff plans
 * that match the application.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    User loginUser = null;

    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    /**
     * A value of -1 means no district has been selected yet. previous holds the last district
     * whose blocks loaded, and current holds the one being loaded now.
     */
    int previousDistrictSelectedPosition = -1;
    int currentDistrictSelectedPosition = -1;

    NewConnectionApplicant newConnection = null;


    TariffListAdapter tariffListAdapter = null;
    LinearLayout linearLayout_connectionSubCategories;
    LinearLayout linearLayout_discomLogin;
    LinearLayout linearLayout_selectAreas;
    RecyclerView recyclerView_PhaseAndLoadRange;
    RecyclerView.LayoutManager layoutManager;
    List<Tariff> tariffList = null;
    List<Tariff> phaseWiseTariffList = null;


    Spinner spinner_selectDistrict;
    AlertDialog alertDialogAllMessages;


    //To show progress dialog and get block for current district in background AsyncTask
    public class GetBlockAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<Block> blocks = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        String districtCode = null;
        Activity activityContext = null;

        public GetBlockAsync(Activity activityContext, String districtCode) {
            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
            this.districtCode = districtCode;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            // The user cannot dismiss the dialog. It stays until onPostExecute closes it, so no
            // other district can be chosen while blocks are loading.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            // Retries until a positive row count comes back, with at most five calls. With i going
            // 0 to 4, the fifth failed call finds i > 3 and breaks. countDownloaded keeps the last
            // call's result, and onPostExecute checks it.
            while ((countDownloaded = processNsc.downloadBlockList(districtCode)) <= 0) {
                if (i > 3) {
                    break;
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismisses only a dialog that is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            //To check status whether 1 or more rows were downloaded  Then we will display it in spinner
            if (countDownloaded > 0) {
                allBlockList = processNsc.getBlockListFromDB();
                if (allBlockList != null && allBlockList.size() > 0) {
                    // Resets the block spinners before refilling, so no entries from the previous
                    // district stay behind. Fill builds the name list, which the adapter then
                    // binds.
                    resetAreaSpinners("BLOCK");
                    fillAreaNameList("BLOCK");
                    setAreaSpinnerAdapter("BLOCK");
                    // The previous position is updated only after blocks have loaded. The failure
                    // branch then puts the district spinner back on the last district whose blocks
                    // did load.
                    previousDistrictSelectedPosition = currentDistrictSelectedPosition;
                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AgricultureNewConnection_a25.this);
                alertDialog.setTitle("Data Download Error!");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again. \nAlternatively, try selecting some other District from the list, if you do not get this error again, select back your District and continue if you do not get this message again.");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses through the shared field. It is assigned below, before the
                        // dialog is shown, so it is set by the time OK can be clicked.
                        alertDialogAllMessages.dismiss();
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
                // Reverts the district selection so the spinner does not stay on a district whose
                // blocks failed to download.
                spinner_selectDistrict.setSelection(previousDistrictSelectedPosition);
            }//end of if else countdownloaded
        }//end of onPostExecute() method
    }//end of public class GetBlockAsync


    //To show progress dialog and get district for current section in background AsyncTask
    public class GetDistrictBySectionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<District> districts = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        Activity activityContext = null;

        public GetDistrictBySectionAsync(Activity activityContext) {

            this.activityContext = activityContext;
            processNsc = new Process_Nsc(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Districts");
            progressDialog.setMessage("A moment while we fetch list of districts ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            // Tries at most three times: two failures raise i to 2, and the third failed call
            // breaks out. countDownloaded holds the last count for onPostExecute.
            while ((countDownloaded = processNsc.getDistrictByLocId(loginUser.getLocId())) <= 0) {
                if (i > 1) {
                    break;
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            //To check status whether 1 or more rows were downloaded  Then we will display it in spinner
            if (countDownloaded > 0) {
                allDistrictList = processNsc.getdDistrictListFromDB();
                if (allDistrictList != null && allDistrictList.size() > 0) {
                    fillAreaNameList("DISTRICT");
                    setAreaSpinnerAdapter("DISTRICT");
                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AgricultureNewConnection_a25.this);
                alertDialog.setTitle("Data Download Error!");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again.");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                        // On OK the user is sent back to the discom login panel and area selection
                        // is hidden, because no district list could be shown.
                        visibleView(new View[]{linearLayout_discomLogin});
                        goneView(new View[]{linearLayout_selectAreas});
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            }//end of if else countdownloaded
        }//end of onPostExecute() method
    }//end of public class GetDistrictBySectionAsync


    //To show progress dialog and get block, panchayat village for current section in background AsyncTask
    public class GetAllAreasBySectionAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<District> districts = null;
        int countDownloaded = 0;
        Process_Nsc processNsc = null;
        Activity activityContext = null;
        String result = null;

        public GetAllAreasBySectionAsync(Activity activityContext) {

            this.activityContext = activityContext;
            processNsc = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching required data");
            progressDialog.setMessage("A moment while we fetch list of data ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            result = processNsc.getGetDistrictBlockPanchayatBySection(loginUser.getLocId());
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            if (result != null && result.length() > 0) {
                // This call fills the area lists from the downloaded result. The checks below read
                // those lists in order. The first missing level shows a retry alert and returns,
                // so later spinners and the rural/urban fetch do not run.
                getGetDistrictBlockPanchayatBySection(result);
                //To check status whether district code received  Then we will display it in spinner
                if (allDistrictList == null || allDistrictList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "District Code not received", "We have not received District Code from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                } else {
                    fillAreaNameList("DISTRICT");
                    setAreaSpinnerAdapter("DISTRICT");
                }

                //To check status whether block code received  Then we will display it in spinner
                if (allBlockList == null || allBlockList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Block Code not received", "We have not received Block Code from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                }

                //To check status whether panchayat code received  Then we will display it in spinner
                if (allPanchayatList == null || allPanchayatList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Panchayat Code not received", "We have not received Panchayat Code from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                }

                //To check status whether village code received  Then we will display it in spinner
                if (allVillageList == null || allVillageList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Village Code not received", "We have not received Village Code from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                }

                //To check status whether division code received  Then we will display it in spinner
                if (allDivisionList == null || allDivisionList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Division Id not received", "We have not received Division Id from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                } else if (allDivisionList.size() > 1) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Multiple Division Ids received", "We have received multiple Division Ids from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team.");
                    return;
                } else {
                    fillAreaNameList("DIVISION");
                    setAreaSpinnerAdapter("DIVISION");
                }

                //To check status whether subDivision code received  Then we will display it in spinner
                if (allSubDivisionList == null || allSubDivisionList.size() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "SubDivision Id not received", "We have not received SubDivision Id from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                } else if (allSubDivisionList.size() > 1) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Multiple SubDivision Ids received", "We have received multiple SubDivision Ids from data fetched. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team.");
                    return;
                } else {
                    fillAreaNameList("SUBDIVISION");
                    setAreaSpinnerAdapter("SUBDIVISION");
                }

                // The single section is built from the one subdivision code and the logged-in
                // user's location id and name. It relies on allSectionList being non-null here.
                allSectionList.add(new Section(allSubDivisionList.get(0).getSubDivisionCode(), loginUser.getLocId(), loginUser.getLocName()));
                fillAreaNameList("SECTION");
                setAreaSpinnerAdapter("SECTION");
                // The rural/urban lookup starts only after every area level has passed its check.
                new GetRuralUrban(activityContext).execute();
            } else {
                // An empty result alerts only when no section name is set yet. Otherwise the
                // method returns silently and the current area data stays as it is.
                if (newConnection.getSectionName() == null || newConnection.getSectionName().length() == 0) {
                    generalAlertForAreaDataNotFetched(AgricultureNewConnection_a25.this, "Data not received", "We have not received data. Click Retry to fetch data again. If problem persists, contact Discom HQ IT Team with correct mapping of District, Block, Panchayat, Vilage/Ward with your Section Id and Section Name.");
                    return;
                }
                return;
            }
        }//end of onPostExecute() method
    }//end of public class GetAllAreasBySectionAsync


    /**
     * Fetches tariff plans for the application's area type, panchayat and connection type. It then
     * binds the filtered phase-wise list to the recycler view.
     */
    public class GetTariffList extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        String areaType = null;
        Process_Update_Services process;
        ProgressDialog progressDialog;

        public GetTariffList(Activity activityContext, String areaType) {
            this.activityContext = activityContext;
            process = new Process_Update_Services(this.activityContext);
            progressDialog = new ProgressDialog(this.activityContext);
            this.areaType = areaType;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Tariff List");
            progressDialog.setMessage("A moment while we fetch Tariff List for you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs on the background thread and writes the activity's tariffList field. The first
            // list is narrowed right away by the rural/urban flag of the application.
            tariffList = process.getTariffList(newConnection.getAreaType(), newConnection.getPanchayatCode(), newConnection.getConnectionType()); //call method to get tariff list
            tariffList = process.getRuralUrbanWiseTariffList(tariffList, newConnection.getRuralUrban());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (tariffList == null || tariffList.size() == 0) {
                // An empty or missing list after filtering counts as a download failure, and the
                // user is offered a retry.
                generalAlertTariffDownloadRetry(AgricultureNewConnection_a25.this, "Error!", "We are unable to download Tariff Plans, press 'Retry' attempt download again");
            } else {
                // The phase-wise grouping is made first and then filtered by connection type and
                // subtype. Both filters read the current newConnection values.
                phaseWiseTariffList = process.getPhaseWiseTariffList(tariffList);
                phaseWiseTariffList = process.getTariffTypeWiseTariffList(phaseWiseTariffList, newConnection.getConnectionType(), newConnection.getSelectConnectionSubType());
                // Without a connection type, the sub-category panel and the tariff list stay
                // hidden.
                if (newConnection.getConnectionType() != null) {
                    visibleView(new View[]{linearLayout_connectionSubCategories});
                    tariffListAdapter = new TariffListAdapter(phaseWiseTariffList);
                    recyclerView_PhaseAndLoadRange.setAdapter(tariffListAdapter);
                    layoutManager = new LinearLayoutManager(AgricultureNewConnection_a25.this);
                    recyclerView_PhaseAndLoadRange.setLayoutManager(layoutManager);
                }
            }
        }//end of onPostExecute method
    }//end of public class GetTariffList extends AsyncTask<Void,Void,Void>


}//end of public class AgricultureNewConnection_a25 extends AppCompatActivity
