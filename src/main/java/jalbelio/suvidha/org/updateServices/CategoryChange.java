/*
 * Shows a consumer's current tariff, load and phase, and lists the available tariffs with their
 * load limits. onCreate loads the consumer from the intent only when the verification extra is
 * "true". initialize then fills the detail views and starts GetTariffList. That background task
 * stores the downloaded list in the static Utils.tariffList, marks the consumer's existing tariff
 * and fills each tariff's phase 1 and phase 3 limits. Its onPostExecute either hands a copy of the
 * list to TariffListAdapter or opens a retry dialog. The consumer field is shared state that
 * initialize, the task, the retry dialog and the adapter all read, so it must be set first.
 */
package jalbelio.suvidha.org.updateServices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import jalbelio.suvidha.org.OTPVerificationActivity;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.data.Consumer_Rapdrp;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;

public class CategoryChange extends AppCompatActivity implements View.OnClickListener{

    /**
     * Intent extra keys; onCreate reads CONSUMER for the NONRAPDRP area type and CONSUMER_RAPDRP
     * for RAPDRP.
     */
    public static final String CONSUMER = "CONSUMER";
    public static final String CONSUMER_RAPDRP = "CONSUMER_RAPDRP";
    public static final String OTP_VERIFICATION = "OTP_VERIFICATION";
    public static final String AREA_TYPE = "AREA_TYPE";

    public static final int OTP_VERIFICATION_REQUEST_CODE = 1;

    LinearLayout linearLayout_root, linearLayput_title, linearLayout_guidelines, linearLayout_consumerDetails;
    ScrollView scrollView;
    TextView textView_caNo, textView_name, textView_title, textView_existingTariff, textView_existingPhase, textView_existingLoad;
    Button button_proceedForOtpVerification;

    /**
     * Set in onCreate before initialize runs; initialize, the background task, the retry dialog
     * and the adapter all dereference it.
     */
    Consumer consumer = null;
    Consumer_Rapdrp consumer_rapdrp = null;
    String areaType = null;
    /**
     * Holds the OTP_VERIFICATION extra; only the exact string "true" counts as verified.
     */
    String otpVerification = null;
    CountDownTimer countDownTimer = null;

    Process_Update_Services process_update_services = null;
    RecyclerView recyclerView_tariffList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_change_a17);

        //Part A17 Sticky Full Screen Code Start Here
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The layout-fullscreen flag and the transparent status bar let content draw behind the
        // status bar, which is why the title margin below adds statusBarHeight.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The cutout field exists only from API 28; it lets the window extend into a display
        // cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Stays 0 when the platform has no status_bar_height dimen, so the title's top margin then
        // falls back to 10 px.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        //Part A17 Sticky Full Screen Code End Here

        process_update_services = new Process_Update_Services(CategoryChange.this);

        otpVerification = getIntent().getStringExtra(OTP_VERIFICATION);
        button_proceedForOtpVerification = (Button) findViewById(R.id.a17_button_proceedForOtpVerification);

        linearLayout_root = (LinearLayout) findViewById(R.id.a17_linearLayout_root);
        linearLayout_guidelines = (LinearLayout) findViewById(R.id.a17_linearLayout_guidelines);
        linearLayout_consumerDetails = (LinearLayout) findViewById(R.id.a17_linearLayout_consumerDetails);
        linearLayput_title = (LinearLayout) findViewById(R.id.a17_linearLayput_title);
        scrollView = (ScrollView) findViewById(R.id.a17_scrollView);

        textView_caNo = (TextView) findViewById(R.id.a17_textView_caNo);
        textView_name = (TextView) findViewById(R.id.a17_textView_name);
        textView_title = (TextView) findViewById(R.id.a17_textView_title);

        textView_existingTariff = (TextView) findViewById(R.id.a17_textView_existingTariff);
        textView_existingPhase = (TextView) findViewById(R.id.a17_textView_existingPhase);
        textView_existingLoad = (TextView) findViewById(R.id.a17_textView_existingLoad);

        textView_title.setText(getResources().getString(R.string.tariffChange));
        recyclerView_tariffList = (RecyclerView) findViewById(R.id.a17_recyclerView_tariffList);

        //Adjust Layout As Per Screen Size Requirement Start Here
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels; with a 63 px status bar the top margin becomes 73 px, which keeps
        // the title below the status bar.
        layoutParams.topMargin = 10 + statusBarHeight;
        layoutParams.bottomMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        linearLayput_title.setLayoutParams(layoutParams);
        //Adjust Layout As Per Screen Size Requirement Ends Here

        if( otpVerification != null && otpVerification.equals(Boolean.TRUE.toString()) ) {
            // Reached only when the verification extra is "true"; otherwise the guidelines layout
            // stays shown and the consumer fields stay null.
            areaType = getIntent().getStringExtra(AREA_TYPE);
            // NONRAPDRP intents carry a Consumer directly, while RAPDRP intents carry a
            // Consumer_Rapdrp that is converted, so initialize and the tariff code only deal with
            // Consumer.
            if (areaType.equals("NONRAPDRP")) {
                consumer = (Consumer) getIntent().getSerializableExtra(CONSUMER);
            } else if (areaType.equals("RAPDRP")) {
                consumer_rapdrp = (Consumer_Rapdrp) getIntent().getSerializableExtra(CONSUMER_RAPDRP);
                consumer = process_update_services.convertConsumer_RapdrptoConsumer(consumer_rapdrp);
            }
            initialize();
        }

        // The listener is attached whether or not verification passed, so the button also works
        // from the guidelines screen.
        button_proceedForOtpVerification.setOnClickListener(this);
    }

    /**
     * Swaps the guidelines for the consumer details, fills the tariff, account, name, load and
     * phase views from consumer, and then starts the tariff download with the area type taken from
     * the intent.
     */
    public void initialize() {
        linearLayout_guidelines.setVisibility(View.GONE);
        linearLayout_consumerDetails.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        textView_existingTariff.setText(consumer.getTariffId());
        textView_caNo.setText(consumer.getConId());
        textView_name.setText(consumer.getName());
        // Load and unit are joined with no separator, so a load of "5" with the unit "KW" shows as
        // "5KW".
        textView_existingLoad.setText(consumer.getLoad() + consumer.getLoadUnit());
        textView_existingPhase.setText(consumer.getPhase());

        new GetTariffList(CategoryChange.this, areaType).execute();
    }

    /**
     * Opens OTP verification with service code "11" and finishes this activity, so it is removed
     * from the back stack.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if(viewId == R.id.a17_button_proceedForOtpVerification) {
            Intent intent = new Intent(CategoryChange.this, OTPVerificationActivity.class);
            intent.putExtra("SERVICE_CODE", "11");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Downloads the tariff list into the shared static Utils.tariffList, then updates every Tariff
     * in place, setting the existing-tariff flag and the phase 1 and phase 3 load limits for the
     * current consumer. An empty list leads to the retry dialog.
     */
    public class GetTariffList extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        /**
         * The task builds its own Process_Update_Services rather than using the activity's
         * instance.
         */
        Process_Update_Services process;
        ProgressDialog progressDialog;
        /**
         * initialize passes the intent's area type here, and the retry dialog passes
         * consumer.getAreaType().
         */
        String areaType = null;
        public GetTariffList(Activity activityContext, String areaType) {
            this.activityContext = activityContext;
            this.process = new Process_Update_Services(this.activityContext);
            this.progressDialog = new ProgressDialog(this.activityContext);
            this.areaType = areaType;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Tariff List");
            progressDialog.setMessage("A moment while we fetch Tariff List for you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread and writes the static Utils.tariffList, which onPostExecute
            // later reads on the main thread. The request passes the consumer's phase and load
            // along with the area type.
            Utils.tariffList = process.getTariffList(areaType, consumer.getPhase(), consumer.getLoad());
            if (Utils.tariffList != null && Utils.tariffList.size() > 0) {
                // Each Tariff is changed in place, so the flags and limits end up on the same
                // objects the adapter later shows.
                for (Tariff tariff: Utils.tariffList) {

                    //Compare Consumer's Tariff with pre-loaded Tariff List
                    if(consumer.getTariffId().equals(tariff.getTariffId())) {
                        tariff.setExistingTariff(true);
                    } else {
                        tariff.setExistingTariff(false);
                    }
                    // Limits are filled for both phases whatever the consumer's phase is, so the
                    // adapter can show either one; option "0" is passed to both calls.
                    populateTariff(tariff, "1", "0");

                    populateTariff(tariff, "3", "0");

                }
            }

            return null;
        }

        /**
         * Writes the phase 1 or phase 3 limits on tariff. A null message, or a phase other than
         * "1" or "3", leaves the tariff's limits unchanged. The validation call takes the
         * consumer, phase and option, but not the tariff.
         */
        public void populateTariff(Tariff tariff, String phase, String option) {
            // Min and max load are taken from words 5 and 7 of the space-separated validation message
            String validated = process.validateLoad(consumer, phase, option);

            if (validated != null) {
                // Splitting on a single space turns a double space into an empty word, which fails
                // the length check below and yields "NA".
                String[] valeStrings = validated.split(" ");

                if (phase.equals("1")) {

                    // matches() needs the whole word to fit: digits only, such as "10", or digits
                    // with one decimal point, such as "2.5". A word like "kW" or "-1" becomes
                    // "NA".
                    if (valeStrings[5] != null && valeStrings[5].length() > 0 && valeStrings[5].matches("^\\d*$+|\\d+\\.\\d+$")) {
                        tariff.setPhase1MinLoad(valeStrings[5]);
                    } else {
                        tariff.setPhase1MinLoad("NA");
                    }

                    // Each limit falls back to "NA" on its own, so a tariff can end up with a
                    // numeric minimum and an "NA" maximum.
                    if (valeStrings[7] != null && valeStrings[7].length() > 0 && valeStrings[7].matches("^\\d*$+|\\d+\\.\\d+$")) {
                        tariff.setPhase1MaxLoad(valeStrings[7]);
                    } else {
                        tariff.setPhase1MaxLoad("NA");
                    }

                } else if (phase.equals("3")) {

                    // The phase 3 branch applies the same word positions and checks, but uses the
                    // phase 3 setters.
                    if (valeStrings[5] != null && valeStrings[5].length() > 0 && valeStrings[5].matches("^\\d*$+|\\d+\\.\\d+$")) {
                        tariff.setPhase3MinLoad(valeStrings[5]);
                    } else {
                        tariff.setPhase3MinLoad("NA");
                    }

                    if (valeStrings[7] != null && valeStrings[7].length() > 0 && valeStrings[7].matches("^\\d*$+|\\d+\\.\\d+$")) {
                        tariff.setPhase3MaxLoad(valeStrings[7]);
                    } else {
                        tariff.setPhase3MaxLoad("NA");
                    }

                }
            }
        }


        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before any alert, so the retry dialog is not left under the progress
            // dialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The static list is checked because doInBackground returns null; a null or empty list
            // opens the retry dialog.
            if(Utils.tariffList == null || Utils.tariffList.size() == 0) {
                generalAlertTariffDownloadRetry(CategoryChange.this, "Error!", "We are unable to download Tariff Plans, press 'Retry' attempt download again");
            } else {
                // The adapter gets its own list holding the same Tariff objects. Later changes to
                // the contents of Utils.tariffList do not alter the adapter's list, but the Tariff
                // objects are still shared.
                recyclerView_tariffList.setAdapter(new TariffListAdapter(new ArrayList<>(Utils.tariffList)));
            }
        }
    }
    /**
     * Holds the most recently created dialog from either alert method; the button handlers dismiss
     * whatever this field refers to at click time.
     */
    AlertDialog alertDialogAllMessages;
    /**
     * Non-cancelable, so only Retry or Later closes it. Retry starts a new GetTariffList, and
     * another empty result reopens this dialog, so the user can keep retrying until a list
     * arrives.
     */
    public void generalAlertTariffDownloadRetry(Context context, String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);
        alert.setTitle(title);
        alert.setMessage(message);

        alert.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();

                //Trigger get Tariff list process again
                String areaType = consumer.getAreaType();
                // Retry uses the consumer's own area type, not the intent's AREA_TYPE value that
                // initialize used.
                new GetTariffList(CategoryChange.this, areaType).execute();
            }
        });

        alert.setPositiveButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });

        alertDialogAllMessages = alert.create();
        alertDialogAllMessages.show();
    }

    /**
     * Non-cancelable OK alert; when finish is true, pressing OK also closes the activity.
     */
    public void generalAlert(Context context, String title, String message, Boolean finish) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);
        alert.setTitle(title);
        alert.setMessage(message);

        alert.setPositiveButton("OK" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                if(finish) {
                    finish();
                }
            }
        });
        alertDialogAllMessages = alert.create();
        alertDialogAllMessages.show();
    }

    /**
     * A null or empty array does nothing; otherwise every view in it is made visible.
     */
    public void showView(View[] views) {

        if (views != null && views.length != 0) {
            for (View view: views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works like showView but uses GONE, so the hidden views take no layout space.
     */
    public void hideView(View[] views) {

        if (views != null && views.length != 0) {
            for (View view: views) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one row per Tariff, showing its id, name, load range and an existing-tariff badge. It
     * reads the activity's consumer to choose which phase's range to show and whether to color the
     * row green.
     */
    public class TariffListAdapter extends RecyclerView.Adapter<TariffListAdapter.ListViewHolder> {

        public class ListViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout;

            public ListViewHolder(LinearLayout linearLayout) {
                super(linearLayout);

                this.linearLayout = linearLayout;
            }
        }


        ArrayList<Tariff> tariffArrayList = new ArrayList<>();

        public TariffListAdapter(ArrayList<Tariff> tariffArrayList) {

            this.tariffArrayList = tariffArrayList;
        }

        @Override
        public CategoryChange.TariffListAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new View
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.tariff_list_row_r1, parent, false);
            // The row root is looked up by its id; if the inflated root itself carries that id,
            // findViewById returns the root.
            linearLayout = (LinearLayout) linearLayout.findViewById(R.id.r1_linearLayout_root);

            return new CategoryChange.TariffListAdapter.ListViewHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(CategoryChange.TariffListAdapter.ListViewHolder holder, int position) {
            // Replace the content of a View (invoked by the layout manager)
            LinearLayout linearLayout = holder.linearLayout;
            Tariff tariff = tariffArrayList.get(position);

            TextView r1_textView_existingTariff = (TextView) linearLayout.findViewById(R.id.r1_textView_existingTariff);
            TextView r1_textView_tariffId = (TextView) linearLayout.findViewById(R.id.r1_textView_tariffId);
            TextView r1_textView_tariffType = (TextView) linearLayout.findViewById(R.id.r1_textView_tariffType);
            TextView r1_textView_loadRange = (TextView) linearLayout.findViewById(R.id.r1_textView_loadRange);
            TextView r1_textView_phase = (TextView) linearLayout.findViewById(R.id.r1_textView_phase);

            // Hidden first because rows are recycled; without this, a row reused from the existing
            // tariff's position would keep showing the badge.
            r1_textView_existingTariff.setVisibility(View.GONE);
            r1_textView_tariffId.setText(tariff.getTariffId());
            r1_textView_tariffType.setText(tariff.getTariffName());
            // The range for the consumer's phase is the default text. The branch below may replace
            // it with the raw phase 1 values.
            r1_textView_loadRange.setText(loadRange("3".equals(consumer.getPhase()) ? 3 : 1, tariff));

            if(tariff.isExistingTariff()) {
                r1_textView_existingTariff.setVisibility(View.VISIBLE);
            }

            // Green marks phase 1 consumers whose load lies within the tariff's phase 1 limits.
            // For example, load "4" with limits "1" and "5" turns green, while load "6" does not.
            // When this check passes, both limits parsed as numbers, so the text set here matches
            // what loadRange already gave.
            if( consumer.getPhase().equals("1") && isCompatibleLoadRange(consumer, tariff, 1) ) {
                r1_textView_phase.setTextColor(getResources().getColor(R.color.dark_green_1));
                r1_textView_loadRange.setTextColor(getResources().getColor(R.color.dark_green_1));

                r1_textView_loadRange.setText(tariff.getPhase1MinLoad() + " - " + tariff.getPhase1MaxLoad());
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tariff.isExistingTariff();
                }
            });
        }

        /**
         * Builds "min - max" for phase 1 or 3, putting the notAvailable string in place of any
         * null, empty or "NA" limit. For example, min "1" with max "NA" gives "1 - " followed by
         * that string. Any other phase puts notAvailable on both sides.
         */
        public String loadRange(int phase, Tariff tariff) {
            String loadRange = null;
            String minLoad = null;
            String maxLoad = null;

            if(phase == 1 || phase == 3) {
                if(phase == 1) {
                    if (tariff.getPhase1MinLoad() == null || tariff.getPhase1MinLoad().length() == 0 || tariff.getPhase1MinLoad().equals("NA")) {
                        minLoad = getResources().getString(R.string.notAvailable);
                    } else {
                        minLoad = tariff.getPhase1MinLoad();
                    }

                    if (tariff.getPhase1MaxLoad() == null || tariff.getPhase1MaxLoad().length() == 0 || tariff.getPhase1MaxLoad().equals("NA")) {
                        maxLoad = getResources().getString(R.string.notAvailable);
                    } else {
                        maxLoad = tariff.getPhase1MaxLoad();
                    }
                }

                if(phase == 3) {
                    if (tariff.getPhase3MinLoad() == null || tariff.getPhase3MinLoad().length() == 0 || tariff.getPhase3MinLoad().equals("NA")) {
                        minLoad = getResources().getString(R.string.notAvailable);
                    } else {
                        minLoad = tariff.getPhase3MinLoad();
                    }

                    if (tariff.getPhase3MaxLoad() == null || tariff.getPhase3MaxLoad().length() == 0 || tariff.getPhase3MaxLoad().equals("NA")) {
                        maxLoad = getResources().getString(R.string.notAvailable);
                    } else {
                        maxLoad = tariff.getPhase3MaxLoad();
                    }
                }

                loadRange = minLoad + " - " +maxLoad;

            } else {
                loadRange = getResources().getString(R.string.notAvailable) + " - " + getResources().getString(R.string.notAvailable);
            }
            return loadRange;
        }

        /**
         * Returns false when the load is null, or, for phase 1, when a non-empty load cannot be
         * parsed as a Double, the phase 1 limits are not available, or the load lies outside them.
         * Every other case returns true.
         */
        public boolean isCompatibleLoadRange(Consumer consumer, Tariff tariff, int phase) {
            // Stays null when parsing fails, and the null check below turns that into false.
            Double load = null;

            if (consumer.getLoad() == null) {
                return false;
            }

            //Check for Phase 1
            if (phase == 1) {
              if (consumer.getLoad() != null && consumer.getLoad().length() > 0) {

                // Any exception is caught here, so a load like "abc" only prints a stack trace and
                // the method then returns false.
                try {
                  load = Double.parseDouble(consumer.getLoad());
                } catch (Exception e) {
                  e.printStackTrace();
                }

                if (load == null) {
                  return false;
                }

                String minLoad = tariff.getPhase1MinLoad();
                String maxLoad = tariff.getPhase1MaxLoad();
                if (minLoad == null || maxLoad == null || minLoad.equals("NA") || maxLoad.equals("NA")) {
                  return false;
                }

                // Both bounds are inclusive: limits "1" and "5" accept a load of 3.0 or 5.0 and
                // reject 6.0. A limit that does not parse also returns false.
                try {
                  if (load < Double.parseDouble(minLoad) || load > Double.parseDouble(maxLoad)) {
                    return false;
                  }
                } catch (NumberFormatException e) {
                  return false;
                }
              }
            }
            return true;
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, not Utils.tariffList.
            return tariffArrayList.size();
        }
    }
}
