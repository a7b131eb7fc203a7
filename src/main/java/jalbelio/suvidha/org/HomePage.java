/*
 * Shows the app's start screen. onCreate lays the screen out edge to edge under a transparent
 * status bar, asks for storage or media permissions on API 23 and above, and sends taps on the
 * buttons and cards through the shared onClick switch, where each case opens another screen. The
 * missed-call row is different: it checks the call permission at tap time and either requests it
 * or dials straight away. The two permission requests use separate request codes, so
 * onRequestPermissionsResult can tell them apart and warn the user when the first result is a
 * denial. attachBaseContext swaps in a locale-adjusted context before any resources load.
 */
package jalbelio.suvidha.org;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jalbelio.suvidha.org.data.NewConnection;
import jalbelio.suvidha.org.smartmeter.SmartMeterHomePage;
import jalbelio.suvidha.org.util.AppConstant;
import jalbelio.suvidha.org.util.LocalizationUtils;
import jalbelio.suvidha.org.util.Rebate_Explanation_Activity;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePage extends AppCompatActivity implements View.OnClickListener{

    LinearLayout linearLayout_callBillOnMissedCall;
    LinearLayout newVersionUpdateLayout=null;

    Toolbar toolbar;
    /**
     * Request codes passed to ActivityCompat.requestPermissions. Code 1 tags the storage/media
     * request and code 2 the call request. onRequestPermissionsResult switches on them, so the two
     * values must stay distinct.
     */
    private final static int MY_PERMISSIONS_REQUEST_ACCOUNTS=1;
    private final static int PERMISSIONS_CALL_PHONE=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this call
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Lets the layout draw behind the system bars while keeping its insets stable.
        // LIGHT_STATUS_BAR turns the status-bar icons dark so they stay visible over the
        // transparent bar set next.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Cutout mode exists only from Android P (API 28), hence the guard; SHORT_EDGES lets
        // content extend into a notch on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        toolbar= (Toolbar) findViewById(R.id.start_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns non-null here only because setSupportActionBar ran just
        // above; swapping the order would throw a NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // ask and check permissions at runtime
        if (Build.VERSION.SDK_INT>=23){
            // Permissions are granted at runtime only from API 23; below that they are granted at
            // install. The boolean result is ignored, and the outcome arrives later in
            // onRequestPermissionsResult.
            checkAndRequestPermissions();
        }

        linearLayout_callBillOnMissedCall=(LinearLayout)findViewById(R.id.start_linearLayout_callbillOnMissedCall);
        Button rebateDetails = (Button)findViewById(R.id.start_rebateDetails);
        CardView viewBillReceiptPay= (CardView)findViewById(R.id.start_cardView_viewBillReceiptPay);
        CardView faqs= (CardView)findViewById(R.id.start_cardView_faqs);
        CardView contactUs= (CardView)findViewById(R.id.start_cardView_contacUs);
        CardView instantPayment= (CardView)findViewById(R.id.start_cardView_instantPayment);
        CardView smartMeterServices= (CardView)findViewById(R.id.start_cardView_smartMeterServices);

        rebateDetails.setOnClickListener(this);
        viewBillReceiptPay.setOnClickListener(this);
        smartMeterServices.setOnClickListener(this);
        faqs.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        instantPayment.setOnClickListener(this);

        // set a listener for Call Bill onMissed Call
        linearLayout_callBillOnMissedCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Holds zero or one entry, CALL_PHONE when it is missing; an empty list means the
                // call can go ahead at once.
                List<String> permissionsNeeded= new ArrayList<String>();
                if(ContextCompat.checkSelfPermission(HomePage.this,Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
                    permissionsNeeded.add(Manifest.permission.CALL_PHONE);
                }
                if(permissionsNeeded.size()>0){
                    // When the permission is missing, nothing is dialled on this tap. The handler
                    // for code 2 does not place the call, so the user taps again after granting.
                    ActivityCompat.requestPermissions(HomePage.this,permissionsNeeded.toArray(new String[permissionsNeeded.size()]), PERMISSIONS_CALL_PHONE);
                }else {
                    // ACTION_CALL dials directly without the dialer's confirmation step, which is
                    // why CALL_PHONE must already be held before startActivity runs.
                    Intent callIntent= new Intent( Intent.ACTION_CALL, Uri.parse("tel:+910000000000"));
                    startActivity(callIntent);
                }
            }
        });
    }
    /**
     * Runs before onCreate, so wrapping the base context with the AppConstant.APP_LANGUAGE locale
     * makes every string and layout this activity loads use that language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // call this everytime
        super.attachBaseContext(LocalizationUtils.updateLocale(base,new Locale(AppConstant.APP_LANGUAGE)));
    }

    @Override
    public void onClick(View v) {
        // One listener serves every view registered in onCreate. The view id picks the activity to
        // start, and an id with no case does nothing.
        switch (v.getId()){
            case R.id.start_rebateDetails:
                startActivity(new Intent(HomePage.this, Rebate_Explanation_Activity.class));
                break;
            case R.id.start_cardView_viewBillReceiptPay:
                startActivity(new Intent(HomePage.this, ConsumerListActivity.class));
                break;

            case R.id.start_cardView_faqs:
                startActivity(new Intent(HomePage.this, FrequentlyAskedQuestions.class));
                break;

            case R.id.start_cardView_contacUs:
                startActivity(new Intent(HomePage.this, ContactActivity.class));
                break;

            case R.id.a1_cardView_nsc:
                startActivity(new Intent(HomePage.this, NewConnection.class));
                break;

            case R.id.start_cardView_instantPayment:
                startActivity(new Intent(HomePage.this, InstantPaymentActivity.class));
                break;
            case R.id.start_cardView_smartMeterServices:
                startActivity(new Intent(HomePage.this,SmartMeterHomePage.class));
                break;
        }


    }

    /**
     * On API 33 and above only READ_MEDIA_IMAGES is checked, because the storage permissions were
     * replaced there; older versions check both write and read storage. Returns true when nothing
     * is missing and false after sending a request. For example, on API 30 with only read granted,
     * the list is [WRITE_EXTERNAL_STORAGE] and the method returns false.
     */
    private boolean checkAndRequestPermissions(){

        // Both storage checks run on every version, though only the pre-33 branch uses them.
        int writeStorage=ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage=ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        final List<String> listPermissionsNeeded = new ArrayList<String>();

        if (Build.VERSION.SDK_INT>=33){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
            }

        } else {

            if (writeStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_ACCOUNTS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] decides the outcome. An empty array, which the platform delivers
        // when the request is cancelled, counts as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case MY_PERMISSIONS_REQUEST_ACCOUNTS:
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    //do nothing
                }else{
                    // A storage denial only shows a short toast, and the screen keeps working.
                    Toast.makeText(HomePage.this,"Please Enable All permissions !",Toast.LENGTH_SHORT).show();
                }
                break;
            case PERMISSIONS_CALL_PHONE:
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    // Permission Granted
                }else{
                    // A call denial shows a dialog instead. A grant does nothing more, so the user
                    // must tap the row again to call.
                    Utils.generalAlert(HomePage.this, "Permission Required", "Please enable required permissions !");
                }
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
