/*
 * Lists the consumer accounts saved on the device and lets the user open a bill summary for one of
 * them or add a new one by id. Saved rows come from Myhelper into arr_userList, which backs the
 * ListView adapter. Tapping a row, or entering an id that is already saved, goes straight to
 * BillSummaryActivity with the id as CON_ID. An unknown id is first checked for prefix and length;
 * then GetConsumerByConId fetches its details off the main thread from the RAPDRP or non-RAPDRP
 * service, saves the result, rebuilds the adapter from a fresh read and opens the bill summary.
 * Both online paths check network access first.
 */
package jalbelio.suvidha.org;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.adapter.ListViewAdapter;
import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.AppConstant;
import jalbelio.suvidha.org.util.LocalizationUtils;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebService_UpdateServices;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConsumerListActivity extends AppCompatActivity{

    Toolbar myToolbar;

    /**
     * Public and static, but GetConsumerByConId declares its own responsedata field that shadows
     * this one, so the task's reply lands in the task's field and not here.
     */
    public static String responsedata;
    /**
     * Result of the current lookup: reset to null in onPreExecute, filled by doInBackground for
     * RAPDRP ids or built from JSON in onPostExecute for non-RAPDRP ids, and read at the end of
     * onPostExecute to decide whether to open the bill summary.
     */
    Consumer consumer;
    ListView lv_conlist;
    /**
     * Saved accounts as read from Myhelper; stays null if the read throws. It is reassigned after
     * every save so that list positions match the adapter built from it.
     */
    ArrayList<ContactData> arr_userList;
    Context context;
    ListViewAdapter listviewadapter;
    public static int row_id;
    Myhelper helper;
    /**
     * Assigned each time the help text is tapped and dismissed by that dialog's Close button.
     */
    AlertDialog caQueryDialog;

    ProgressDialog fbDialog;

    EditText editText_enterConId_billView;

    TextView textView_helpConId;
    CardView cardView_viewBilling;

    /**
     * Trimmed id from the text box at the last View Billing tap; it is passed to the task and sent
     * as CON_ID.
     */
    String ca_number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consumer_acc_list);

        Window window = getWindow();
        // Lets content draw under the status and navigation bars while keeping the layout stable,
        // and asks for dark status-bar icons because the bar is made transparent on the next line.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Display cutout modes exist from API 28; SHORT_EDGES lets the layout extend into a notch
        // on the short edges of the screen.
        if (Build.VERSION.SDK_INT >= 28) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        lv_conlist= (ListView)findViewById(R.id.list_added_consumer);
        helper = new Myhelper(this);
        textView_helpConId = findViewById(R.id.textView_helpConId);
        cardView_viewBilling = findViewById(R.id.cardView_viewBilling);
        editText_enterConId_billView = findViewById(R.id.editText_enterConId_billView);

        context=this;
        listviewadapter = null;

        myToolbar =  findViewById(R.id.consumerListToolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // If the read throws, arr_userList stays null: no adapter is set, and row taps do nothing
        // because of the null check in the click listener.
        try
        {
            arr_userList = helper.getCAUserDetail();
        }catch(Exception e){
            System.out.println("exception in ConsumerListActivity...");
        }

        if(arr_userList !=null && arr_userList.size()>0)
        {
            for(ContactData contactData:arr_userList)
            {
                Log.v("ConsumerListActivity","****************User Name"+contactData.getCA_ConsumerNAme());
            }

            // The adapter is created only when at least one account is saved; with none, the
            // ListView has no adapter.
            listviewadapter=new ListViewAdapter(this,R.layout.consumer_acc_list_row,arr_userList);
            lv_conlist.setAdapter(listviewadapter);
        }


        lv_conlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(arr_userList!=null && arr_userList.size()!=0){

                    if(!Utils.isOnline(ConsumerListActivity.this)){
                        Utils.noInternetAlert(ConsumerListActivity.this);
                    }
                    else{
                        Intent intent = new Intent(ConsumerListActivity.this, BillSummaryActivity.class);
                        // position indexes arr_userList directly, which works because every
                        // adapter is built from the same list object that is then stored in
                        // arr_userList.
                        intent.putExtra("CON_ID",arr_userList.get(position).getConID_CANO());
                        startActivity(intent);
                    }
                }
            }
        });

        textView_helpConId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a dialog around the dialog_bill_image layout with a single Close button.
                AlertDialog.Builder builder = new AlertDialog.Builder(ConsumerListActivity.this);
                View dialogView = View.inflate(ConsumerListActivity.this, R.layout.dialog_bill_image,null);

                builder.setView(dialogView);
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        caQueryDialog.dismiss();
                    }
                });

                caQueryDialog = builder.create();
                builder.show();
            }
        });

        cardView_viewBilling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utils.isOnline(ConsumerListActivity.this)) {
                    Utils.noInternetAlert(ConsumerListActivity.this);
                } else {
                    // Trimmed so that spaces typed around an id don't fail the prefix and length
                    // test.
                    ca_number = editText_enterConId_billView.getText().toString().trim();
                    if (!ca_number.equals("") && ca_number.length() != 0) {
                        String ca_number1 = editText_enterConId_billView.getText().toString().trim();

                        // Accepted forms: starts with 2 and is 9 to 12 characters, starts with 4
                        // and is exactly 9, or starts with 1 and is 9 to 12. For example, a
                        // 10-character id starting with 1 passes, while a 10-character id starting
                        // with 4 gets the alert below. Only the first character and the length are
                        // checked, and doInBackground repeats the same split to choose the
                        // service.
                        if ((ca_number1.startsWith("2") && ca_number1.length() >= 9 && ca_number1.length() <= 12) || (ca_number1.startsWith("4") && ca_number1.length() == 9) || (ca_number1.startsWith("1") && ca_number1.length() == 9) || (ca_number1.startsWith("1") && ca_number1.length() >= 10 && ca_number1.length() <= 12)) {

                            Log.v("LoginDetailActiviy", "********************On Click View South Bihar Non Rapdrp");
                            // An id already in the saved list skips the network lookup and opens
                            // directly; otherwise the task fetches it, saves it and then opens the
                            // summary.
                            if (isConsumerAlreadySaved()) {
                                Intent intent = new Intent(ConsumerListActivity.this, BillSummaryActivity.class);
                                intent.putExtra("CON_ID", ca_number);
                                startActivity(intent);

                            } else {
                                GetConsumerByConId getConsumerByConId = new GetConsumerByConId(ConsumerListActivity.this, ca_number);
                                getConsumerByConId.execute();
                            }

                        } else {
                            Utils.showAlertDialog(ConsumerListActivity.this, "Incorrect Consumer Id or CA Number", "Enter correct ConsumerId or CA Number..", false);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter consumer id or CA number", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity resolve in the language set in AppConstant.APP_LANGUAGE,
        // whatever the device locale is.
        super.attachBaseContext(LocalizationUtils.updateLocale(newBase, new Locale(AppConstant.APP_LANGUAGE)));
    }

    /**
     * Reads the text box again rather than ca_number and compares it by exact string equality with
     * each saved id; returns false when nothing is saved.
     */
    public boolean isConsumerAlreadySaved() {
        if (arr_userList != null && arr_userList.size() != 0) {
            for (ContactData contactData : arr_userList) {
                if (contactData.getConID_CANO().equals(editText_enterConId_billView.getText().toString().trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Runs one lookup. onPreExecute clears consumer and shows a progress dialog; doInBackground
     * calls the web service chosen by the id's prefix and length; onPostExecute, back on the main
     * thread, saves the result and either opens the bill summary or shows an alert.
     */
    public class GetConsumerByConId extends AsyncTask<Void,Void,Void>
    {
        String responsedata = null;
        Context mcontext;
        String CA_Number;
        ProgressDialog progressDialog;

        public GetConsumerByConId(Context context, String CA_Number) {
            this.mcontext = context;
            this.CA_Number=  CA_Number;
        }

        @Override
        protected void onPreExecute() {

            // Cleared so that a consumer left from an earlier lookup can't make this lookup pass
            // the final check in onPostExecute.
            consumer = null;
            progressDialog = new ProgressDialog(mcontext);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

            System.out.println("this is in onPreExecute");

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Any exception from the service calls is only printed. The results stay null, and
            // onPostExecute then reports the consumer as not found.
            try
            {
                System.out.println("CA_Number....."+CA_Number);

                // 9-digit ids starting with 4 or 1 are RAPDRP consumers, the rest are non-RAPDRP
                if (CA_Number.startsWith("2") && CA_Number.length() >= 9 && CA_Number.length() <= 12)
                {
                    // Non-RAPDRP replies come back as raw text and are parsed later in
                    // onPostExecute; RAPDRP replies arrive already as a Consumer.
                    responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                }
                else if (CA_Number.startsWith("4") && CA_Number.length() == 9)
                {
                    consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
                }
                else if (CA_Number.startsWith("1"))
                {
                    if (CA_Number.length() == 9)
                    {
                        consumer = WebService_UpdateServices.getRapdrpConsumerDetails(CA_Number);
                    }
                    else if(CA_Number.length() >= 10 && CA_Number.length() <= 12)
                    {
                        responsedata = WebService_UpdateServices.getNonRapdrpConsumerDetails(CA_Number);
                    }
                }
            }
            catch(Exception e)
            {
                System.out.println("exception message........"+e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            progressDialog.dismiss();

            // Same 9-character test for a 4 or 1 prefix as in doInBackground, so this branch
            // handles exactly the ids whose result was stored in consumer.
            if((CA_Number.startsWith("4") && CA_Number.length()==9) || (CA_Number.startsWith("1") && CA_Number.length()==9))
            {

                try
                {
                    // A reply without a division id counts as not found; the else branch shows its
                    // alert and returns before the final check.
                    if (consumer != null && consumer.getDivisionId() != null)
                    {

                        // The service can return a Consumer that carries an error text; this
                        // message is matched by substring, and the flow stops before anything is
                        // saved.
                        if(consumer.geteMessage().contains("Invalid Consumer Account Number")){
                            Utils.generalAlert(mcontext,"Invalid Consumer Id"," Invalid Consumer Id has been entered. Kindly enter correct Consumer Id!");
                            return;
                        }else{
                            if (consumer != null && consumer.getDivisionId() != null) {

                                editText_enterConId_billView.setText("");

                                // The entered id is stored on the result because the saved row
                                // takes its id from consumer.getConId().
                                consumer.setConId(CA_Number);

                                ContactData contactData = new ContactData();
                                contactData.setConID_CANO(consumer.getConId());
                                contactData.setCA_ConsumerNAme(consumer.getName());
                                // Saves first, then re-reads the whole table so that the list
                                // includes the new row and positions stay in step with the new
                                // adapter.
                                helper.insertCAUserDetail(contactData);
                                arr_userList = helper.getCAUserDetail();

                                if(arr_userList!=null && arr_userList.size()>0 )
                                {
                                    listviewadapter=new ListViewAdapter(ConsumerListActivity.this,R.layout.consumer_acc_list_row,arr_userList);
                                    lv_conlist.setAdapter(listviewadapter);
                                }
                            } else {
                                Utils.generalAlert(mcontext, "Invalid Consumer Id", " Invalid Consumer Id has been entered. Kindly enter correct Consumer Id!");
                                return;
                            }
                        }
                    }
                    else{
                        Utils.generalAlert(mcontext,"Consumer Not Found","We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");
                        return;
                    }
                }
                catch (Exception e)
                {
                    // An exception here is only printed; control then falls through to the final
                    // check on consumer.
                    System.out.println("exception in JsonBillDetailCAActivity of post... "+e);
                }
            }
            else {
                // Reached for ids starting with 2, and for ids starting with 1 that are 10 to 12
                // characters long.
                if(responsedata!=null)
                {
                    // A fresh Consumer is created before parsing, so a reply whose top level is a
                    // JSON object and not an array leaves its fields unset by this code.
                    consumer=new Consumer();
                    try {
                        JSONObject object;
                        // The reply is tokenized first to see whether its top level is an array;
                        // only an array is handled.
                        if (new JSONTokener(responsedata).nextValue() instanceof JSONArray) {
                            JSONArray array = new JSONArray(responsedata);
                            // Each element is saved and the list reloaded in turn; consumer ends
                            // up holding the last element's id, name and division.
                            for (int i = 0; i < array.length(); i++) {
                                object = array.getJSONObject(i);
                                // getString throws JSONException when a key is missing. The catch
                                // below then stops the loop, but elements saved before that point
                                // stay saved.
                                consumer.setConId(object.getString("CON_ID"));
                                consumer.setName(object.getString("CFNAME"));
                                consumer.setDivisionId(object.getString("DIV_ID"));


                                ContactData contactData = new ContactData();
                                contactData.setConID_CANO(consumer.getConId());
                                contactData.setCA_ConsumerNAme(consumer.getName());
                                helper.insertCAUserDetail(contactData);
                                arr_userList = helper.getCAUserDetail();

                                editText_enterConId_billView.setText("");

                                if(arr_userList!=null && arr_userList.size()>0 )
                                {
                                    listviewadapter=new ListViewAdapter(ConsumerListActivity.this,R.layout.consumer_acc_list_row,arr_userList);
                                    lv_conlist.setAdapter(listviewadapter);
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                e.printStackTrace();
                    }
                }
            }


            // Final check for both paths: a consumer with a non-empty name is needed to go on. For
            // example, a RAPDRP reply with a name and a division opens the summary, while a
            // non-RAPDRP reply that came back null leaves consumer null and shows the alert.
            if (consumer != null && consumer.getName() != null && consumer.getName().length() != 0)
            {

                // When the name is set but the division is empty, neither the summary nor an alert
                // is shown.
                if (consumer != null && consumer.getName() != null && consumer.getName().length() > 0 && consumer.getDivisionId() != null && consumer.getDivisionId().length() > 0) {
                    // After an array reply, consumer holds the last element's CON_ID. Overwriting
                    // it with the entered id means the summary opens for what the user typed; with
                    // a two-element array, both elements are saved and the entered id is still the
                    // one sent.
                    consumer.setConId(CA_Number);
                    Intent intent = new Intent(ConsumerListActivity.this, BillSummaryActivity.class);
                    intent.putExtra("CON_ID", consumer.getConId());
                    startActivity(intent);
                }
            }
            else
                Utils.generalAlert(mcontext,"Consumer Not Found","We are unable to fetch consumer details. It may be wrong Consumer Id/CA No or some problem with our servers. Kindly try again after sometime!");

        }
    }

}
