package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Gender;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Tariff;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewConnectionEntryForm_a20 extends AppCompatActivity implements View.OnClickListener{


    AlertDialog permissionsAlertDialog, alertDialogAllMessages, alertDialogExit;
    EditText editText_enterLoad;
    TextView textView_selectedTariffId, textView_selectedTariffType, textView_selectedPhase, textView_selectedLoadRange, textView_selectedLoadUnit, textView_selectedLine;
    LinearLayout linearLayout_newConnectionPurpose, linearLayout_uploadFailed, linearLayout_error_selectArea;
    LinearLayout linearLayout_selectedLine, linearLayout_selectAreas, linearLayout_selectOffice, linearLayout_name;
    LinearLayout linearLayout_selectConnectionType, linearLayout_connectionSubCategories, linearLayout_enterLoad, linearLayout_installationAddress, linearLayout_permanentAddress, linearLayout_presentAddress, linearLayout_finalizeApplication;
    Spinner spinner_selectNewConnectionPurpose,spinner_selectGender;
    List<District> allDistrictList= null;
    ArrayAdapter<String> genderAdapter;

    NewConnectionApplicant newConnection = null;


    //Permissions requirement
    List<String> permissionsList = new CopyOnWriteArrayList<>();

    List<Gender> gendersList = null;
    List<String> genderNameList = null;
    List<String> validPurposeList = null;
    Tariff selectedTariff = null;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> rejectedPermissions = new ArrayList<String>();
        // Code 6 must match the request code used when asking for permissions. The re-request
        // below reuses 6 so its result comes back through this same branch.
        if(requestCode == 6){
            for(int i=0; i<grantResults.length; i++){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    // Granted entries are removed by value, so only the still-denied permissions
                    // stay in the list for the dialog and the re-request.
                    permissionsList.remove(permissions[i]);
                }
            }
            if(permissionsList != null && !permissionsList.isEmpty() && permissionsList.size() > 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a20.this);
                builder.setMessage("Enable all requested permissionsList to proceed.");
                builder.setTitle("Required Permissions Denied!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // permissionsAlertDialog is assigned below before show(), so it is set by
                        // the time a button is clicked.
                        permissionsAlertDialog.dismiss();
                        ActivityCompat.requestPermissions(NewConnectionEntryForm_a20.this, permissionsList.toArray(new String[permissionsList.size()]), 6);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionsAlertDialog.dismiss();
                        NewConnectionEntryForm_a20.this.finish();
                    }
                });

                permissionsAlertDialog = builder.create();
                permissionsAlertDialog.show();
            }
        }
    }

    /**
     * A null or empty array does nothing. A null element inside the array would throw.
     */
    public void visibleView(View[] views){
        if(views != null && views.length != 0){
            for(View v: views){
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * INVISIBLE keeps the view's layout space. goneView frees it.
     */
    public void invisibleView(View[] views){
        if(views != null && views.length != 0){
            for(View v: views){
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void goneView(View[] views){
        if(views != null && views.length != 0){
            for(View v: views){
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each check undoes one form step, moving back to the step before it. The first layout
        // found VISIBLE wins, so this order has to match the forward order of the steps.
        if(linearLayout_finalizeApplication.getVisibility() == View.VISIBLE){
            linearLayout_uploadFailed.setVisibility(View.GONE);
            goneView(new View[]{linearLayout_finalizeApplication});
            // Going back from the final step returns to the last address step that was shown:
            // present address for Industrial HT, or Industrial LT with a load above 59 (e.g.
            // "60"), and installation address otherwise (e.g. "59"). Integer.parseInt runs only
            // for Industrial LT, and the load must then be a whole-number string.
            if( newConnection.getConnectionType().equals("Industrial") && (newConnection.getSelectConnectionSubType().equals("HT") || (newConnection.getSelectConnectionSubType().equals("LT") && Integer.parseInt(newConnection.getLoad()) > 59)) ){
                visibleView(new View[]{linearLayout_presentAddress});
            }else{
                visibleView(new View[]{linearLayout_installationAddress});
            }
        }else if(linearLayout_presentAddress.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_presentAddress});
            visibleView(new View[]{linearLayout_permanentAddress});
        }else if(linearLayout_permanentAddress.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_permanentAddress});
            visibleView(new View[]{linearLayout_installationAddress});
        }else if(linearLayout_installationAddress.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_installationAddress});
            visibleView(new View[]{linearLayout_name});
        }else if(linearLayout_name.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_name});
            visibleView(new View[]{linearLayout_enterLoad});
        }else if(linearLayout_enterLoad.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_enterLoad});
            visibleView(new View[]{linearLayout_connectionSubCategories});
        }else if(linearLayout_connectionSubCategories.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_connectionSubCategories});
            visibleView(new View[]{linearLayout_selectConnectionType});
        }else if(linearLayout_selectConnectionType.getVisibility() == View.VISIBLE){
            goneView(new View[]{linearLayout_selectConnectionType});
            visibleView(new View[]{linearLayout_selectOffice});
        }else if(linearLayout_selectOffice.getVisibility() == View.VISIBLE){
            // The area error row is hidden together with the office step so it does not stay up
            // after going back to area selection.
            goneView(new View[]{linearLayout_selectOffice, linearLayout_error_selectArea});
            visibleView(new View[]{linearLayout_selectAreas});
        }else if(linearLayout_selectAreas.getVisibility() == View.VISIBLE){
            // Area selection is the first step, so going back from here leaves the form and first
            // asks for confirmation.
            AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a20.this);
            builder.setTitle("Confirm Exit!");
            builder.setTitle("Are you sure you want to exit, all the progress will be lost?");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   // alertDialogExit is assigned below before show(), so it is set when either
                   // button fires.
                   alertDialogExit.dismiss();
                }
            });
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogExit.dismiss();
                    NewConnectionEntryForm_a20.this.finish();
                }
            });
            alertDialogExit = builder.create();
            alertDialogExit.show();
        }else{
            // If no step layout is visible, the activity closes without asking.
            NewConnectionEntryForm_a20.this.finish();
        }
    }
    /**
     * A single "No Purpose Required" entry hides the purpose row. Otherwise the row is shown and
     * reset to the first entry. A null or empty list leaves the row as it was.
     */
    private void checkAndSetConnectionPurposeAgri() {
        if(validPurposeList != null && validPurposeList.size() > 0){
            if(validPurposeList.size() == 1 && validPurposeList.get(0).equals("No Purpose Required")){
                linearLayout_newConnectionPurpose.setVisibility(View.GONE);
            }else {
                linearLayout_newConnectionPurpose.setVisibility(View.VISIBLE);
                spinner_selectNewConnectionPurpose.setSelection(0);
            }
        }
    }


    /**
     * Removing the key listener stops typing even if the field later gets focus again.
     */
    private void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
    }

    /**
     * Restores typing with a plain TextKeyListener: no auto-capitalization, and the false argument
     * turns off auto-text.
     */
    private void enableEditText(EditText editText){
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        TextKeyListener.Capitalize cap = TextKeyListener.Capitalize.NONE;
        TextKeyListener tkl = new TextKeyListener(cap,false);
        editText.setKeyListener(tkl);
    }



    /**
     * Loads genders off the UI thread. onPostExecute runs on the UI thread, where the spinner is
     * filled.
     */
    public class GetGenderAsync extends AsyncTask<Void , Void, Void> {

        List<Gender> gendersDownloaded = null;
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;

        public GetGenderAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processNsc = new Process_Nsc(this.activityContext );
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.v("GenderDownloaded","************************************Fetching Genders");
            gendersDownloaded = processNsc.getValidGender();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty or failed download leaves the gender spinner and lists unchanged.
            if(gendersDownloaded != null && gendersDownloaded.size() > 0){
                gendersList = new ArrayList<>();
                genderNameList = new ArrayList<>();
                // The placeholder sits at index 0 with id "0", so spinner positions line up with
                // gendersList indices and the real genders start at position 1.
                gendersList.add(new Gender("0", "Select Gender"));
                genderNameList.add("Select Gender");
                for(Gender g: gendersDownloaded){
                    gendersList.add(g);
                    genderNameList.add(g.getGenderDescription());
                    Log.v("GenderDownloaded", g.toString());
                }
                genderAdapter = new ArrayAdapter<String>(NewConnectionEntryForm_a20.this, R.layout.textview_20dp, genderNameList);
                genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectGender.setAdapter(genderAdapter);
                genderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Downloads districts behind a non-cancelable progress dialog, then reads them back from the
     * local database.
     */
    public class GetDistrictAsync extends AsyncTask<Void, Void, Void> {

        List<District> districts = null;
        ProgressDialog progressDialog;
        Process_Nsc processNsc=null;
        int countDownloaded = 0;
        Activity activityContext;

        public GetDistrictAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processNsc = new Process_Nsc(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog =new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Districts");
            progressDialog.setMessage("A moment while we fetch list of districts ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int maxRetryCount = 2, retryCount = 0;
            do {
                countDownloaded =processNsc.downloadDistrictList();
            }while (countDownloaded <= 0 && retryCount++ < maxRetryCount);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // Only a positive count counts as success. Zero or less shows an error that closes the
            // activity.
            if(countDownloaded > 0){
                allDistrictList= processNsc.getdDistrictListFromDB();
                // Even after a successful download, the area spinner is filled only if the
                // database returns at least one district.
                if(allDistrictList !=null && allDistrictList.size() > 0){
                    NewConnectionEntryForm_a20.this.fillAreaNameList("DISTRICT");
                    setAreaSpinnerAdapter("DISTRICT");
                }
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(NewConnectionEntryForm_a20.this);
                builder.setTitle("Data Download Error!");
                builder.setCancelable(false);
                builder.setMessage("We are facing problems in fetching required data. Kindly check your internet connectivity and try again.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewConnectionEntryForm_a20.this.alertDialogAllMessages.dismiss();
                        NewConnectionEntryForm_a20.this.finish();
                    }
                });
                alertDialogAllMessages = builder.create();
                alertDialogAllMessages.show();
            }
        }
    }



    /**
     * Lists the tariffs to choose from. Tapping a row records that tariff on newConnection and
     * moves the form to the load step.
     */
    public class TariffListAdapter extends RecyclerView.Adapter<TariffListAdapter.ListViewHolder> {

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.tariff_list_row_r1, parent, false);
            // The holder's item view is the view with id r1_linearLayout_root, looked up inside
            // the inflated row.
            linearLayout = (LinearLayout)linearLayout.findViewById(R.id.r1_linearLayout_root);
            ListViewHolder listViewHolder = new ListViewHolder(linearLayout);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            LinearLayout linearLayout = holder.linearLayout;
            final Tariff tariff = tariffArrayList.get(position);

            TextView textView_selectTariffId = (TextView) linearLayout.findViewById(R.id.r1_textView_tariffId);
            TextView textView_selectTariffType = (TextView) linearLayout.findViewById(R.id.r1_textView_tariffType);
            TextView textView_selectPhase  = (TextView) linearLayout.findViewById(R.id.r1_textView_phase);
            TextView textView_loadRange = (TextView) linearLayout.findViewById(R.id.r1_textView_loadRange);
            LinearLayout linearLayout_rowLine = (LinearLayout) linearLayout.findViewById(R.id.r1_linearLayout_line);
            TextView textView_rowLine = (TextView) linearLayout.findViewById(R.id.r1_textView_line);

            textView_selectTariffId.setText(tariff.getTariffId());
            textView_selectTariffType.setText(tariff.getTariffName());
            textView_selectPhase.setText(tariff.getPhase());
            textView_loadRange.setText(loadRange(tariff));
            // Rows are recycled, so the line row is hidden first and shown again only for
            // Industrial HT. Otherwise it could carry over from an earlier binding.
            linearLayout_rowLine.setVisibility(View.GONE);

            if(newConnection.getConnectionType().equalsIgnoreCase("Industrial") && newConnection.getSelectConnectionSubType().equalsIgnoreCase("HT")){
                linearLayout_rowLine.setVisibility(View.VISIBLE);
                textView_rowLine.setText(tariff.getLineForHT());
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTariff = tariff;
                        goneView(new View[]{linearLayout_connectionSubCategories});
                        visibleView(new View[]{linearLayout_enterLoad});
                        textView_selectedTariffId.setText(selectedTariff.getTariffId());
                        textView_selectedTariffType.setText(selectedTariff.getTariffName());
                        textView_selectedPhase.setText(selectedTariff.getPhase());
                        textView_selectedLine.setText(selectedTariff.getLineForHT());
                        textView_selectedLoadRange.setText(loadRange(selectedTariff));
                        textView_selectedLoadUnit.setText(selectedTariff.getLoadUnit());
                        newConnection.setPhase(selectedTariff.getPhase());
                        newConnection.setLoadUnit(selectedTariff.getLoadUnit());


                        newConnection.setTariffId(selectedTariff.getTariffId());
                        newConnection.sethTLine(selectedTariff.getLineForHT());
                        // The selected-line row is hidden for every tariff and shown again just
                        // below only for Industrial HT.
                        linearLayout_selectedLine.setVisibility(View.GONE);


                        // For NDS-IID(A) the load is fixed at "0.5" and not editable. Every other
                        // tariff clears the load so a value entered for an earlier tariff does not
                        // carry over.
                        if(newConnection.getTariffId().equals("NDS-IID(A)")){
                            editText_enterLoad.setText("0.5");
                            editText_enterLoad.setEnabled(false);
                            newConnection.setLoad("0.5");
                        }else{
                            editText_enterLoad.setText("");
                            editText_enterLoad.setEnabled(true);
                            newConnection.setLoad(null);
                        }

                        // Only these tariff/phase pairs accept a decimal load. All others allow
                        // whole numbers only.
                        if(newConnection.getTariffId().equals("KJ_BPL_MTR") || (newConnection.getTariffId().equals("SS-II") && newConnection.getPhase().equals("1")) || (newConnection.getTariffId().equals("SS-I") && newConnection.getPhase().equals("1"))){
                            editText_enterLoad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        }else{
                            editText_enterLoad.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }


                        if(newConnection.getConnectionType().equalsIgnoreCase("Industrial") && newConnection.getSelectConnectionSubType().equalsIgnoreCase("HT")){
                            linearLayout_selectedLine.setVisibility(View.VISIBLE);
                            textView_selectedLine.setText(tariff.getLineForHT());
                        }

                        // Valid purposes depend on the tariff just chosen, so they are fetched
                        // again on every selection.
                        new GetVaildPurposeAsync(NewConnectionEntryForm_a20.this).execute();
                }
            });

        }


        @Override
        public int getItemCount() {
            return tariffArrayList.size();
        }

        List<Tariff> tariffArrayList = new ArrayList<>();

        public class ListViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout;
            public ListViewHolder(LinearLayout linearLayout) {
                super(linearLayout);
                this.linearLayout = linearLayout;
            }
        }

        public TariffListAdapter(List<Tariff> tariffArrayList) {
            this.tariffArrayList = tariffArrayList;
        }
    }


}
