package jalbelio.suvidha.org.nsc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import jalbelio.suvidha.org.Process.Process_Nsc;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Gender;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.data.User;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the applicant through panels in order: login, area selection, mobile entry, OTP check,
 * tariff list, then load entry. Each step hides the panel it finished and shows the next.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {
    User loginUser = null;
    boolean sendOtpReq = false;
    boolean resendOtpReq = false;
    String requestNo = null;
    LinearLayout linearLayout_discomLogin;
    EditText editText_username;
    EditText editText_password;
    LinearLayout linearLayout_selectAreas;

    TextView textView_selectedTariffId;
    TextView textView_selectedTariffType;
    TextView textView_selectedPhase;
    TextView textView_selectedLine;
    TextView textView_selectedLoadRange;
    TextView textView_selectedLoadUnit;

    NewConnectionApplicant newConnection = null;

    Spinner spinner_selectDistrict;
    LinearLayout linearLayout_enterMobile;

    Button button_resendOtp;

    TextView textView_district;
    TextView textView_mobileNo;
    LinearLayout linearLayout_verifyOtp;

    LinearLayout linearLayout_connectionSubCategories;

    LinearLayout linearLayout_enterLoad;
    EditText editText_enterLoad;

    CountDownTimer countDownTimer = null;


    /**
     * Sends an OTP for the mobile number and district. The reply is either a request number or a
     * FAIL message.
     */
    public class SendOtpAsync extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String mobNo = null;
        String districtCode = null;
        String sendResult = null;

        public SendOtpAsync(Activity activity,String mobNo,String districtCode) {
            activityContext = activity;
            processNsc = new Process_Nsc(activityContext);
            this.mobNo = mobNo;
            this.districtCode = districtCode;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            // Not cancelable, so the user cannot leave while the send is in flight. The
            // Authenticate dialog only blocks outside touches.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp to you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendResult = processNsc.sendOtp(mobNo,districtCode);
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            // The dialog is dismissed before any alert, so the alert is not hidden behind it.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (sendResult != null) {
                if (sendResult != null && sendResult.contains("FAIL:")) {
                    // Assumes the reply starts with "FAIL:" plus one separator character, so
                    // "FAIL: No record" gives "No record". A reply of exactly "FAIL:" is only five
                    // characters and would throw here.
                    String failMessage = sendResult.substring(6);

                    Utils.generalAlert(AgricultureNewConnection_a25.this, "FAILED", failMessage);

                } else if (!sendResult.equals("FAIL")) {
                    requestNo = sendResult;

                    alertDialogShow("OTP Sent Successfully to Mobile No " + mobNo);

                    // The first successful send sets sendOtpReq, and every later one sets
                    // resendOtpReq.
                    if (!sendOtpReq) {
                        sendOtpReq = true;
                    } else {
                        resendOtpReq = true;
                    }

                    // cancel() does not call onFinish(), so it is called directly to re-enable the
                    // resend button before the new timer starts.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    // VerifyOtpAsync reads the request number from newConnection, so it must be
                    // stored here before verification runs.
                    newConnection.setRequestNo(requestNo);

                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.grey2));

                    goneView(new View[]{linearLayout_enterMobile});
                    visibleView(new View[]{linearLayout_verifyOtp});

                    textView_district.setText(spinner_selectDistrict.getSelectedItem().toString());
                    textView_mobileNo.setText(newConnection.getMobileNo());

                    // Runs for 120 s and ticks every 1 s. Integer division shows 119500 ms as "119
                    // secs". Resend stays disabled until onFinish.
                    countDownTimer = new CountDownTimer(120000, 1000 )
                    {
                        public void onTick(long millisUntilFinished)
                        {
                            button_resendOtp.setText(getResources().getString(R.string.otpSendingMessage7) + " " + (millisUntilFinished / 1000)+" secs");
                        }
                        public void onFinish()
                        {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.newColor4));
                        }
                    };
                    countDownTimer.start();

                } else {
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }
            }else{
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }


    /**
     * Checks the entered OTP against the stored request number. On success it loads the tariffs
     * for the area type.
     */
    public class VerifyOtpAsync extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog;
        Process_Nsc processNsc = null;
        Activity activityContext;
        String verifyOtp = null;

        public VerifyOtpAsync(Activity activity, String mobileNo, String otp) {

            activityContext = activity;
            processNsc = new Process_Nsc(activityContext);

        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Verifying Otp");
            progressDialog.setMessage("A moment while we verify Otp ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the request number and OTP from newConnection, not from the constructor
            // arguments. Both must be set on newConnection before execute().
            verifyOtp = processNsc.verifyOtp(newConnection.getRequestNo(), newConnection.getOtp());
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {

            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // Only an exact "SUCCESS" moves on to the tariff list. Any other non-null reply is
            // reported as a wrong OTP.
            if(verifyOtp == null)
            {
                alertDialogShow("We are not able to receive any valid output from our servers. Please try again.");
            }else if(verifyOtp != null && verifyOtp.length()>0 && verifyOtp.equals("SUCCESS"))
            {
                goneView(new View[]{linearLayout_verifyOtp});
                visibleView(new View[]{linearLayout_connectionSubCategories});

                String areaType = newConnection.getAreaType();

                // The tariff list is chosen by the area type that Authenticate set from the
                // section id.
                new GetTariffList(AgricultureNewConnection_a25.this,areaType).execute();
            }else{
                Utils.generalAlert(AgricultureNewConnection_a25.this,"Invalid Otp","OTP entered does not match with OTP sent on your registered Mobile No. Please re-enter a correct OTP.");
            }
        }
    }


    ArrayAdapter<String> genderAdapter;

    Spinner spinner_selectGender;

    List<Gender> gendersList = null;
    List<String> genderNameList = null;

    Tariff selectedTariff = null;


    /**
     * Logs in the user and parses the reply into loginUser. It then sets the area type and starts
     * the district lookup.
     */
    public class Authenticate extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog1;
        Activity activityContext;
        Process_Nsc processDiscom = null;
        String result = null;

        public Authenticate(Activity activity) {
            activityContext = activity;
            processDiscom = new Process_Nsc(activityContext);
        }

        @Override
        protected void onPreExecute() {
            dialog1 = new ProgressDialog(activityContext);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setMessage("Authenticating...");
            dialog1.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // loginUser must be filled in before execute(), or this call fails.
            result = processDiscom.authenticateUser(loginUser.getUserId(), loginUser.getPassword(), "");
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            if (dialog1.isShowing()) {
                dialog1.dismiss();
            }
            if (result == null) {
                Utils.generalAlert(AgricultureNewConnection_a25.this, "Application Log In Error", "We are unable to communicate with our server at this time. Kindly try again.");
            } else if (result.startsWith("SUCCESS")) {
                // Response format: SUCCESS:userName:role:locId:locName
                String[] fields = result.split(":");
                // loginUser is replaced by a new object, so the credentials are read again from
                // the input fields.
                loginUser = new User();
                loginUser.setUserName(fields[1].trim());
                loginUser.setUserId(editText_username.getText().toString().trim());
                loginUser.setPassword(editText_password.getText().toString().trim());
                loginUser.setUserRole(fields[2].trim());
                loginUser.setLocId(fields[3].trim());
                loginUser.setLocName(fields[4].trim());

                if (loginUser.getLocId() == null || loginUser.getLocId().length() == 0) {
                    Utils.generalAlert(AgricultureNewConnection_a25.this, "Section Id not received", "Section Id for this user not received. Please try again or contact Discom IT Team with User Id.");
                    return;
                }

                if (loginUser.getLocName() == null || loginUser.getLocName().length() == 0) {
                    Utils.generalAlert(AgricultureNewConnection_a25.this, "Section Name not received", "Section Name for this user not received. Please try again or contact Discom IT Team with User Id.");
                    return;
                }

                visibleView(new View[]{linearLayout_selectAreas});
                goneView(new View[]{linearLayout_discomLogin});

                boolean isSectionNumeric = Utils.isNumberOnly(loginUser.getLocId());

                // An all-digit section id means NONRAPDRP and an all-letter id means RAPDRP. A
                // mixed id stops the flow before the district lookup.
                if (isSectionNumeric) {
                    newConnection.setAreaType("NONRAPDRP");
                } else {
                    boolean isSectionAlphabetical = Utils.isCharactersOnly(loginUser.getLocId());

                    if (isSectionAlphabetical) {
                        newConnection.setAreaType("RAPDRP");
                    } else {
                        Utils.generalAlert(AgricultureNewConnection_a25.this,"Invalid Section Id received", loginUser.getLocId()+" Section Id received for this user. Please try again or contact Discom IT Team with User Id.");
                        return;
                    }
                }

                // Runs only after the area type is set, because later steps depend on it.
                new GetDistrictBySectionAsync(activityContext).execute();
            } else if (result.equalsIgnoreCase("INCORRECT CREDENTIALS")) {
                Utils.generalAlert(AgricultureNewConnection_a25.this, "Authentication Error", "Username or Password is wrong. Kindly check your credentials and try again!");
            } else {
                Utils.generalAlert(AgricultureNewConnection_a25.this, "Error", "Error has occured while authenticating. Details : " + result);
            }
        }
    }


    /**
     * Lists tariffs. Tapping a row selects it and moves on to load entry.
     */
    public class TariffListAdapter extends RecyclerView.Adapter<TariffListAdapter.ListViewHolder>
    {
        List<Tariff> tariffArrayList = new ArrayList<>();

        public TariffListAdapter(List<Tariff> tariffArrayList1)
        {
            tariffArrayList = tariffArrayList1;


        }
        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            Context context = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.tariff_list_row_r1, parent,false);

            LinearLayout holderLayout = (LinearLayout) linearLayout.findViewById(R.id.r1_linearLayout_root);

            ListViewHolder listViewHolder = new ListViewHolder(holderLayout);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ListViewHolder holder, int position) {
            LinearLayout layout = holder.linearLayout;

            final Tariff tariff = tariffArrayList.get(position);

            TextView textView_tariffId = (TextView) layout.findViewById(R.id.r1_textView_tariffId);
            TextView textView_tariffType = (TextView) layout.findViewById(R.id.r1_textView_tariffType);
            TextView textView_phase = (TextView) layout.findViewById(R.id.r1_textView_phase);
            TextView textView_loadRange = (TextView) layout.findViewById(R.id.r1_textView_loadRange);

            final LinearLayout linearLayout_line = (LinearLayout) layout.findViewById(R.id.r1_linearLayout_line);
            TextView textView_line = (TextView) layout.findViewById(R.id.r1_textView_line);

            textView_tariffId.setText(tariff.getTariffId());
            textView_tariffType.setText(tariff.getTariffName());
            textView_phase.setText(tariff.getPhase());
            textView_loadRange.setText(loadRange(tariff));

            // Rows are recycled. Resetting to GONE on every bind keeps a row reused from an HT
            // binding from still showing its line.
            linearLayout_line.setVisibility(View.GONE);

            // The line is only shown for industrial HT connections
            if(newConnection.getConnectionType().equalsIgnoreCase("Industrial") && newConnection.getSelectConnectionSubType().equalsIgnoreCase("HT"))
            {
                linearLayout_line.setVisibility(View.VISIBLE);
                textView_line.setText(tariff.getLineForHT());
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen tariff's phase, unit, id and HT line are copied into
                    // newConnection before the purpose lookup starts.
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

                    // Number class without the decimal flag, so only whole digits can be typed for
                    // the load.
                    editText_enterLoad.setInputType(InputType.TYPE_CLASS_NUMBER);

                    new GetVaildPurposeAsync(AgricultureNewConnection_a25.this).execute();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tariffArrayList.size();
        }

        public class ListViewHolder extends RecyclerView.ViewHolder
        {
            LinearLayout linearLayout;

            public ListViewHolder(LinearLayout linearLayout1)
            {
                super(linearLayout1);
                linearLayout = linearLayout1;
            }
        }
    }

    /**
     * Fills the gender spinner with a leading "Select Gender" placeholder.
     */
    public class GetGenderAsync extends AsyncTask<Void, Void, Void> {
        List<Gender> gendersDownloaded = null;
        Activity activityContext;
        Process_Nsc processNsc = null;
        ProgressDialog progressDialog;

        public GetGenderAsync(Activity activity) {
            activityContext = activity;
            processNsc = new Process_Nsc(activityContext);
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
        protected void onPostExecute(final Void voids) {
            // A null or empty reply leaves the gender spinner as it was.
            if (gendersDownloaded != null && gendersDownloaded.size() > 0) {
                gendersList = new ArrayList<>();
                genderNameList = new ArrayList<>();
                // The placeholder at index 0 keeps gendersList and genderNameList aligned, so
                // spinner position i maps to gendersList.get(i).
                gendersList.add(new Gender("0", "Select Gender"));
                genderNameList.add("Select Gender");
                for (Gender gender : gendersDownloaded) {
                    gendersList.add(gender);
                    genderNameList.add(gender.getGenderDescription());
                    Log.v("GenderDownloaded",gender.toString());
                }

                genderAdapter = new ArrayAdapter<String>(AgricultureNewConnection_a25.this, R.layout.textview_20dp, genderNameList);
                genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectGender.setAdapter(genderAdapter);
                genderAdapter.notifyDataSetChanged();
            }
        }
    }

}
