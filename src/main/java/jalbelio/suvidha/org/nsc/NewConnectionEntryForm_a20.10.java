package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewConnectionEntryForm_a20 extends AppCompatActivity implements View.OnClickListener {

	Spinner spinner_selectDistrict, spinner_selectBlock, spinner_selectPanchayat, spinner_selectVillage, spinner_selectDivision, spinner_selectSubDivision, spinner_selectSection;
	
	List<Division> allDivisionList = null;
	List<SubDivision> allSubDivisionList = null;
	List<Section> allSectionList = null;

	/**
	 * -1 means no sub division has been picked yet.
	 */
	int previousSubDivisionSelectedPosition = -1, currentSubDivisionSelectedPosition = -1;

	CardView cardView_next_enterName, cardView_proceedWithoutFarmerId;

	LinearLayout linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, linearLayout_khataNo, linearLayout_khesraNo, linearLayout_newConnectionPurpose;

	EditText editText_applicantName, editText_fatherHusbandName;

	TextView textView_orAgriculture;

	boolean isBlockPanchayatVillageMappingDivisionEnabled = false;
	boolean isBlockPanchayatVillageMappingSubDivisionEnabled = false;
	boolean isBlockPanchayatVillageMappingSectionEnabled = false;

	NewConnectionApplicant newConnection = null;

	boolean isRuralUrbanRequestUnderProcess = false;
	public String farmerId = null;

	/**
	 * Downloads the section list for one sub division and refills the section spinner from the
	 * stored list.
	 */
	public class GetSectionAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		int countDownloaded = 0;
		Process_Nsc processNsc = null;
		Activity activityContext;

		String subDivisionCode = null;
		public GetSectionAsync(Activity activityContext, String subDivisionCode) {
			this.activityContext = activityContext;
			processNsc = new Process_Nsc(activityContext);
			this.subDivisionCode = subDivisionCode;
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
		protected Void doInBackground(Void... arg0) {

			// Up to three download attempts
			int i = 0;
			// countDownloaded keeps the result of the last attempt, so after three failures it
			// stays at zero or below and onPostExecute takes the error branch.
			while ((countDownloaded = processNsc.downloadSectionList(subDivisionCode)) <= 0) {
				if (i++ > 1) {
					break;
				}
			}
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

					resetAreaSpinners("SECTION");
					fillAreaNameList("SECTION");
					setAreaSpinnerAdapter("SECTION");

					// The previous position moves forward only after a successful load, so a later
					// failure can put the sub division spinner back on the last choice that did
					// load.
					previousSubDivisionSelectedPosition = currentSubDivisionSelectedPosition;
				}
			} else {
				alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
				// This undoes the sub division choice that triggered the failed section download.
				spinner_selectSubDivision.setSelection(previousSubDivisionSelectedPosition);
			}
		}
	}

	/**
	 * Looks up sections mapped to the chosen block, panchayat and village within a sub division.
	 * If none are found, it falls back to GetSectionAsync.
	 */
	public class GetSectionByPanchayatBlockVillageSubDivisionAsync extends AsyncTask <Void, Void, Void>{
		ProgressDialog progressDialog;
		Process_Nsc processNsc = null;
		List<String[]> sectionList = new ArrayList<>();
		boolean isSectionFetched = false;
		Activity activityContext;
		String blockCode;
		String panchayatCode;
		String villageCode;
		String subDivisionId;

		public GetSectionByPanchayatBlockVillageSubDivisionAsync(Activity activityContext, String blockCode, String panchayatCode, String villageCode, String subDivisionId){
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
			// The flag is cleared before each lookup so that a result from an earlier run cannot
			// leak into this one.
			isBlockPanchayatVillageMappingSectionEnabled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {

			sectionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "SECTION", subDivisionId);
			if(sectionList != null && sectionList.size() > 0){
				isBlockPanchayatVillageMappingSectionEnabled = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(isBlockPanchayatVillageMappingSectionEnabled){

				allSectionList = new ArrayList<>();
				for(String[] temp : sectionList){
					Section s = new Section();
					// Each row holds the code at index 0 and the name at index 1.
					s.setSectionName(temp[1]);
					s.setSectionCode(temp[0]);
					allSectionList.add(s);
				}

				resetAreaSpinners("SECTION");
				fillAreaNameList("SECTION");
				setAreaSpinnerAdapter("SECTION");
			} else {
				// When no section is mapped to this block, panchayat and village, all sections of
				// the sub division are downloaded instead.
				new GetSectionAsync(NewConnectionEntryForm_a20.this, subDivisionId).execute();
			}

		}
	}

	/**
	 * Fills the division and sub division spinners from the block, panchayat and village mapping.
	 * If no division is mapped, it falls back to loading divisions by district.
	 */
	public class GetDivisionSubDivisionSectionAsync extends AsyncTask<Void, Void, Void>{
		ProgressDialog progressDialog;
		Process_Nsc processNsc = null;
		List <String []> divisionList = new ArrayList<>();
		List<String[]> subDivisionList = new ArrayList<>();
		List <String[]> sectionList = new ArrayList<>();
		boolean isSectionFetched = false, isSubDivisionFetched = false;
		Activity activityContext;
		String blockCode = null, panchayatCode = null, villageCode = null;
		boolean isDivisionFetched = false;

		public GetDivisionSubDivisionSectionAsync(Activity activityContext){
			this.activityContext = activityContext;
			processNsc = new Process_Nsc(activityContext);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activityContext);
			progressDialog.setCancelable(false);
			progressDialog.setTitle("Fetching Details");
			progressDialog.setMessage("A moment while we fetch details of nearest office..");
			progressDialog.show();

			// The area codes are read from the spinners here, on the UI thread, and doInBackground
			// works only with these copies.
			blockCode = getCodeByNameForAreas(spinner_selectBlock.getSelectedItem().toString(), "BLOCK");
			panchayatCode = getCodeByNameForAreas(spinner_selectPanchayat.getSelectedItem().toString(), "PANCHAYAT");
			villageCode = getCodeByNameForAreas(spinner_selectVillage.getSelectedItem().toString(), "VILLAGE");
			isBlockPanchayatVillageMappingSubDivisionEnabled = false;
			isBlockPanchayatVillageMappingDivisionEnabled = false;
			isBlockPanchayatVillageMappingSectionEnabled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {

			divisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "DIVISION", null);
			if(divisionList != null && divisionList.size() > 0){
				isBlockPanchayatVillageMappingDivisionEnabled = true;

				// The sub division lookup runs only after the division lookup returns rows, so the
				// sub division flag is never true while the division flag is false.
				subDivisionList = processNsc.getDivisionSubDivisionSectionByPanchyatBlockVillageList(blockCode, panchayatCode, villageCode, "SUBDIVISION", null);
				if(subDivisionList != null && subDivisionList.size() > 0){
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
			spinner_selectDivision.setVisibility(View.VISIBLE);
			spinner_selectSubDivision.setVisibility(View.VISIBLE);
			spinner_selectSection.setVisibility(View.VISIBLE);

			// With no block, panchayat and village mapping, divisions are loaded for the whole
			// selected district instead.
			if(isBlockPanchayatVillageMappingDivisionEnabled){

				allDivisionList = new ArrayList<>();
				for(String[] temp : divisionList){
					Division d = new Division();
					d.setDivisionName(temp[1]);
					d.setDivisionCode(temp[0]);
					// Every division is given the district code that is selected now, not one from
					// the lookup rows.
					d.setDistrictCode(getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(), "DISTRICT"));
					allDivisionList.add(d);
				}

				resetAreaSpinners("DIVISION");
				fillAreaNameList("DIVISION");
				setAreaSpinnerAdapter("DIVISION");

				// When the mapping gives divisions but no sub divisions, the sub division spinner
				// is not refilled here.
				if(isBlockPanchayatVillageMappingSubDivisionEnabled){
					allSubDivisionList = new ArrayList<>();
					for(String[] temp : subDivisionList){
						SubDivision s = new SubDivision();
						s.setSubDivisionName(temp[1]);
						s.setSubDivisionCode(temp[0]);
						allSubDivisionList.add(s);
					}

					resetAreaSpinners("SUBDIVISION");
					fillAreaNameList("SUBDIVISION");
					setAreaSpinnerAdapter("SUBDIVISION");
				}

			} else {
				String selectedDistrictCode = getCodeByNameForAreas(spinner_selectDistrict.getSelectedItem().toString(),"DISTRICT");
				new GetDivisionAsync (NewConnectionEntryForm_a20.this, selectedDistrictCode).execute();
			}

		}
	}

	public class AsyncValidateFarmerId extends AsyncTask<Void, Void, Void>{
		Activity activity;
		ProgressDialog progressDialog;
		Object object;
		String resultData = null;
		Process_Nsc processNsc = null;

		public AsyncValidateFarmerId(Activity activity){
			this.activity = activity;
			processNsc = new Process_Nsc(activity);
		}

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(NewConnectionEntryForm_a20.this);
			progressDialog.setTitle("Fetching Farmer Details");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// A blank or all-space farmer ID skips the server call, so resultData stays null and
			// onPostExecute shows the communication error.
			if(farmerId != null && farmerId.trim().length() > 0){
				resultData = processNsc.validateFarmerId(farmerId);
			} else {
				Utils.generalAlert(NewConnectionEntryForm_a20.this, "Error", "Please enter Farmer ID.");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if(progressDialog.isShowing()){
				progressDialog.cancel();
			}

			if(resultData != null && resultData.length() > 0 ){
				// Any response containing "False" counts as a rejection. For example, "False:No
				// record" shows "No record".
				if(!resultData.contains("False")){

					visibleView(new View[]{linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender,
							linearLayout_khataNo, linearLayout_khesraNo, cardView_next_enterName});
					checkAndSetConnectionPurposeAgri();
					try{
						object = new JSONTokener(resultData).nextValue();
						// Only a JSON array fills the name fields and stores the farmer ID. Any
						// other JSON value leaves the form open without farmer data.
						if(object instanceof  JSONArray){
							// Only the first record of the array is used.
							JSONObject joResult = new JSONArray(resultData).getJSONObject(0);
							newConnection.setFarmerId(farmerId);

							goneView(new View[]{cardView_proceedWithoutFarmerId, textView_orAgriculture});
							editText_applicantName.setText(joResult.getString("Farmer_name"));
							editText_fatherHusbandName.setText(joResult.getString("Fa_Hu_Name"));
						}
					}catch (Exception e){
						e.printStackTrace();
						resetAgricultureFarmerData();
						visibleView(new View[]{cardView_proceedWithoutFarmerId});
						Utils.generalAlert(activity, "Error", "Unable to parse farmer data.");
					}

				} else {
					resetAgricultureFarmerData();
					visibleView(new View[]{cardView_proceedWithoutFarmerId});
					String[] parts = resultData.split(":");
					// Without a ':' no message is shown and the applicant fields keep their
					// current visibility.
					if(parts.length > 1){
						Utils.generalAlert(NewConnectionEntryForm_a20.this, "Invalid", parts[1]);
						goneView(new View[]{linearLayout_applicantName, linearLayout_fatherHusbandName, linearLayout_applicantGender, linearLayout_khataNo, linearLayout_khesraNo, cardView_next_enterName, linearLayout_newConnectionPurpose});
					}
				}
			} else {
				resetAgricultureFarmerData();
				visibleView(new View[]{cardView_proceedWithoutFarmerId});
				Utils.generalAlert(activity, "Error", "We are unable to communicate to server. Kindly try after some time.");
			}
		}
	}

	public class GetRuralUrban extends AsyncTask<Void, Void, Void> {
		Activity activityContext;
		Process_Nsc processNsc = null;
		String sendResult = null;

		public GetRuralUrban(Activity activityContext) {
			this.activityContext = activityContext;
			processNsc = new Process_Nsc(this.activityContext);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The flag stays true from the start of the request until onPostExecute clears it.
			isRuralUrbanRequestUnderProcess = true;
			sendResult = processNsc.getRuralUrban(newConnection.getPanchayatCode());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isRuralUrbanRequestUnderProcess = false;

			if (sendResult != null && sendResult.length() > 0) {
				// Any value other than "R" or "U" leaves the rural or urban setting of the
				// applicant unchanged.
				if (sendResult.equals("R")) {
					newConnection.setRuralUrban("R");

				} else if (sendResult.equals("U")) {
					newConnection.setRuralUrban("U");
				}
			}
		}
	}
}
