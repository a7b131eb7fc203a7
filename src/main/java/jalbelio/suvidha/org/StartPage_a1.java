/*
 * Builds the app's home screen, a grid of cards where each card either opens another screen of the
 * app, opens a web page, starts a phone call or opens a chat link. Creation runs in a fixed order:
 * attachBaseContext sets the locale from the stored language preference, then onCreate lays out
 * the full-screen window, wires the click handlers, shows a promotional dialog and asks for any
 * missing camera, storage and Wi-Fi permissions. onRequestPermissionsResult finishes the
 * phone-call cards' flows and keeps re-asking for the startup permissions. Each onResume either
 * blocks the screen with a security alert or starts GetLatestAppUpdatesAsync, which compares the
 * installed version with the server's version and may show a dialog that cannot be cancelled.
 */
package jalbelio.suvidha.org;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import jalbelio.suvidha.org.BillOnDemand.BillOnDemandHome;
import jalbelio.suvidha.org.Process.Process_Update_Services;
import jalbelio.suvidha.org.adapter.CustomSwipeAdapter;
import jalbelio.suvidha.org.disconnection.Disconnection;
import jalbelio.suvidha.org.gogreen.GoGreen;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.nsc.NewConnection;
import jalbelio.suvidha.org.rooftop.Rooftop;
import jalbelio.suvidha.org.securityDeposit.SecurityRefundGuidelines;
import jalbelio.suvidha.org.smartmeter.SmartMeterHomePage;
import jalbelio.suvidha.org.updateServices.AddressCorrection;
import jalbelio.suvidha.org.updateServices.CategoryChange;
import jalbelio.suvidha.org.updateServices.LoadChange;
import jalbelio.suvidha.org.updateServices.UpdateContact;
import jalbelio.suvidha.org.util.AppConstant;
import jalbelio.suvidha.org.util.LocalizationUtils;
import jalbelio.suvidha.org.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity that acts as the entry menu; it keeps the few dialogs it creates in fields so that
 * later callbacks can dismiss them or check whether one is already showing.
 */
public class StartPage_a1 extends AppCompatActivity {

    Timer timer;
    /**
     * Update dialog currently or last shown by GetLatestAppUpdatesAsync; onResume starts a new
     * check on every resume, and this field stops a second copy from being stacked on one that is
     * still visible.
     */
    androidx.appcompat.app.AlertDialog shownUpdateDialog;
    /**
     * permissionsAlertDialog is assigned just before show() so that its own button listeners can
     * dismiss it.
     */
    AlertDialog permissionsAlertDialog,serviceInactiveAlert,newConnectionAlert;
    CardView cardView_call1912,cardView_smartMeterServices, cardView_billOnMissedCall,cardView_whatsapp,
            cardView_consumerGrievances, cardView_newServiceConnection,cardView_viewBill,cardView_onDemandBill,
            cardView_updateContact,cardView_addressCorrection,cardView_loadChange,cardView_meterDefectiveRequest,
            cardView_disconnection,cardView_tariffChange,cardView_applyNewConnectionSolarRooftop,cardView_rooftop,cardView_goGreen,
            cardView_refundSecurityDeposit,cardView_payBill;
    LinearLayout newVersionUpdateLayout = null,linearLayout_appTitle;
    RelativeLayout relativeLayout_appTitle;
    TextView textView_contactUs,textView_updates,textView_version,textView_appLanguage;
    String[] permissions = null;
    int currentPositon = 0,customPosition=0;
    ViewPager viewPager_imagesSwipe;
    CustomSwipeAdapter customSwipeAdapter;
    /**
     * Request codes 6, 2 and 3 are distinct so that onRequestPermissionsResult can tell which
     * request an answer belongs to.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 6;
    /**
     * Shared between onCreate, which fills it with the permissions not yet granted, and
     * onRequestPermissionsResult, which removes granted entries and re-requests whatever is left.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<String>();
    private static final int PERMISSIONS_CALL_PHONE_1912 = 2;
    private static final int PERMISSIONS_BILL_ON_MISSED_CALL = 3;

    /**
     * Sets up the window and views, attaches one click handler per card, then asks for missing
     * permissions; attachBaseContext has already run, so resource strings resolve in the chosen
     * language.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page_a1);

        //Make MainActivityscreen full height
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The flags hide the navigation and status bars in sticky immersive mode, and the
        // transparent status bar lets the layout draw behind it.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // On API 28 and above, content may extend into the display cutout along the short edges;
        // on older versions the attribute does not exist, hence the check.
        if(Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        newVersionUpdateLayout = (LinearLayout)findViewById(R.id.a1_newVersion_Layout);
        Button button_versionUpdate = (Button)findViewById(R.id.a1_button_version_update);
        linearLayout_appTitle = (LinearLayout)findViewById(R.id.a1_linearLayout_appTitle);
        cardView_call1912 = (CardView) findViewById(R.id.a1_cardView_call1912);
        cardView_billOnMissedCall = (CardView) findViewById(R.id.a1_cardView_billOnMissedCall);
        cardView_whatsapp = (CardView) findViewById(R.id.a1_cardView_whatsapp);
        cardView_consumerGrievances = (CardView) findViewById(R.id.a1_cardView_consumerGrievances);
        cardView_newServiceConnection = (CardView) findViewById(R.id.a1_cardView_nsc);
        cardView_viewBill = (CardView) findViewById(R.id.a1_cardView_viewBillReceiptPay);
        cardView_onDemandBill = (CardView) findViewById(R.id.a1_cardView_onDemandBill);
        cardView_updateContact = (CardView) findViewById(R.id.a1_cardView_updateContact);
        cardView_addressCorrection = (CardView) findViewById(R.id.a1_cardView_addressCorrection);
        cardView_loadChange = (CardView) findViewById(R.id.a1_cardView_loadChange);
        cardView_tariffChange = (CardView) findViewById(R.id.a1_cardView_tariffChange);
        cardView_smartMeterServices = findViewById(R.id.a1_cardView_smartMeterServices);
        cardView_refundSecurityDeposit =(CardView) findViewById(R.id.a1_cardView_refundSecurityDeposit);
        cardView_rooftop = (CardView) findViewById(R.id.a1_cardView_rooftop);
        cardView_goGreen = (CardView) findViewById(R.id.a1_cardView_gogreen);
        textView_contactUs = (TextView) findViewById(R.id.a1_textView_contactUs);
        textView_updates=(TextView) findViewById(R.id.a1_textView_updateIncludes);
        textView_version = (TextView) findViewById(R.id.a1_textView_version);
        textView_appLanguage = (TextView) findViewById(R.id.a1_textView_appLanguage);
        cardView_disconnection = (CardView) findViewById(R.id.a1_cardView_disconnection);
       cardView_applyNewConnectionSolarRooftop = (CardView) findViewById(R.id.a1_cardView_applyNewConnectionSolarRooftop);

        // Reads the system status bar height so the title is not drawn under the transparent bar;
        // if the resource is not found the height stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }

        // Margins are in raw pixels, not dp. For example, a status bar 63 px tall gives a top
        // margin of 73 px, with 20 px on the bottom, left and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = statusBarHeight+10;
        params.bottomMargin = 20;
        params.leftMargin = 20;
        params.rightMargin = 20;
        linearLayout_appTitle.setLayoutParams(params);


        // The versionName is parsed as a float and stored in Utils.APP_VERSION. If the package
        // lookup fails, the version falls back to 0, and the on-screen version text is left
        // unchanged.
        try {
            Float version = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            Utils.APP_VERSION = version;
            textView_version.setText(version.toString());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Utils.APP_VERSION = 0F;
        }

        // The promotional dialog is built and shown on every creation of this activity, before any
        // permission prompt is raised.
        showPMSuryaYognaDialogue();
        button_versionUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market: URI first and falls back to the web page for the
                // same package when no app can handle it.
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        textView_appLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing means this menu is not left on the back stack; its locale is only
                // fixed in attachBaseContext when it is created again.
                startActivity(new Intent(StartPage_a1.this, AppLanguageActivity.class));
                finish();
            }
        });


        cardView_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks that the chat app's package is installed before building the send link,
                // so the user gets a toast instead of an unhandled intent.
                if(appInstalledOrNot("com.whatsapp")){
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    String url ="http://api.whatsapp.com/send?phone="+"+91"+"9000000001";
                    sendIntent.setData(Uri.parse(url));
                    startActivity(sendIntent);
                }else{
                    Toast.makeText(StartPage_a1.this, "Whats app not installed on your device", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // ACTION_CALL dials straight away and needs CALL_PHONE. When the permission is missing,
        // only the request is made, and onRequestPermissionsResult places the call once the user
        // grants it under code PERMISSIONS_CALL_PHONE_1912.
        cardView_call1912.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> callPhonePermission = new ArrayList<>();
                // The list holds at most one permission, so a size above 0 simply means CALL_PHONE
                // is not granted yet.
                if (ContextCompat.checkSelfPermission(StartPage_a1.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    callPhonePermission.add(Manifest.permission.CALL_PHONE);

                if (callPhonePermission.size() > 0) {
                    ActivityCompat.requestPermissions(StartPage_a1.this, callPhonePermission.toArray(new String[callPhonePermission.size()]),PERMISSIONS_CALL_PHONE_1912);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:1912"));
                    startActivity(intent);
                }
            }
        });

        // Same permission flow as the card above, but with its own request code and number; the
        // number here must match the one dialled in onRequestPermissionsResult.
        cardView_billOnMissedCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> callPhonePermission = new ArrayList<>();
                if (ContextCompat.checkSelfPermission(StartPage_a1.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    callPhonePermission.add(Manifest.permission.CALL_PHONE);

                if (callPhonePermission.size() > 0) {
                    ActivityCompat.requestPermissions(StartPage_a1.this, callPhonePermission.toArray(new String[callPhonePermission.size()]),PERMISSIONS_BILL_ON_MISSED_CALL);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+919000000002"));
                    startActivity(intent);
                }
            }
        });


       // The URL comes from a string resource. ActivityNotFoundException is caught so that a
       // device without a browser gets an alert instead of a crash.
       cardView_consumerGrievances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            try{
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.consumerGrievancesUrl)));
                startActivity(browserIntent);
                }catch (ActivityNotFoundException e){
                    Utils.generalAlert(StartPage_a1.this,"No Web Browser found","We are unable to find any application/ Web Browser to open Grievances Web Page");
                             e.printStackTrace();
                        }
                    }
             });

        // Opens the same solar rooftop URL that the promotional dialog's apply button uses, with
        // the same fallback alert.
        cardView_applyNewConnectionSolarRooftop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.solarRooftopApplicationUrl_New)));
                    startActivity(browserIntent);
                }catch (ActivityNotFoundException e){
                    Utils.generalAlert(StartPage_a1.this,"No Web Browser found","We are unable to find any application/ Web Browser to open Grievances Web Page");
                    e.printStackTrace();
                }
            }
        });


        // The remaining cards each start one screen of the app with a plain intent and pass no
        // extras, so each target screen gathers its own input.
        cardView_onDemandBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, BillOnDemandHome.class);
                            startActivity(intent);
            }
        });

        cardView_viewBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, HomePage.class);
                            startActivity(intent);
                        }
                    });

        cardView_smartMeterServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(StartPage_a1.this, SmartMeterHomePage.class);
                            startActivity(intent);
                        }
                    });
        cardView_newServiceConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, NewConnection.class);
                            startActivity(intent);
                        }
                    });

        cardView_updateContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, UpdateContact.class);
                            startActivity(intent);
                        }
                    });

        cardView_addressCorrection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, AddressCorrection.class);
                            startActivity(intent);
                        }
                    });

        cardView_loadChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, LoadChange.class);
                            startActivity(intent);
                        }
                    });

        cardView_tariffChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, CategoryChange.class);
                startActivity(intent);
            }
        });

        cardView_disconnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, Disconnection.class);
                            startActivity(intent);
                        }
                    });

        cardView_rooftop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, Rooftop.class);
                startActivity(intent);
            }
        });

        cardView_goGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, GoGreen.class);
                startActivity(intent);
            }
        });

        cardView_refundSecurityDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage_a1.this, SecurityRefundGuidelines.class);
                startActivity(intent);
            }
        });


       textView_contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent = new Intent(StartPage_a1.this, ContactActivity.class);
                            startActivity(intent);
                        }
                    });




        // Builds the list of startup permissions that are still missing. Only missing ones are
        // added, so a user who granted everything earlier sees no prompt.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.CAMERA);

        int storagePermission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storagePermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storagePermission3 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);

        // On API 33 and above, READ_MEDIA_IMAGES takes the place of the storage read/write pair.
        // The storage results are read on every version but are only used below 33.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            if (storagePermission1 != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (storagePermission2 != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // ACCESS_WIFI_STATE is checked on every API level.
        if (storagePermission3 != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.ACCESS_WIFI_STATE);

        // All missing permissions go out in one request under REQUEST_ID_MULTIPLE_PERMISSIONS. The
        // answers arrive later in onRequestPermissionsResult, which may show a dialog that blocks
        // the screen.
        if (permissionsList != null && permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
        }

        }

    /**
     * Builds the promotional dialog from its layout. The close icon and a tap outside both dismiss
     * it, and the apply button opens the application web page.
     */
    private void showPMSuryaYognaDialogue() {

        final Dialog dialog_pmSuryaYojna = new Dialog(StartPage_a1.this);
        dialog_pmSuryaYojna.setContentView(R.layout.dialog_popup_pm_surya_ghar_yojana);
        dialog_pmSuryaYojna.setCancelable(true);

        ImageView imageView_pmSuryaGhar = (ImageView)dialog_pmSuryaYojna.findViewById(R.id.dialogue_imageView_pmSuryaGhar);
        ImageView imageView_close = (ImageView)dialog_pmSuryaYojna.findViewById(R.id.dialogue_imageView_close);
        Button button_apply = (Button)dialog_pmSuryaYojna.findViewById(R.id.dialogue_button_apply);
        // Picks the Hindi image only when the default locale's language code is exactly "hi"; any
        // other language keeps the image from the layout.
        String currentLanguage = Locale.getDefault().getLanguage();
        if(currentLanguage.equals("hi")) {
            imageView_pmSuryaGhar.setImageResource(R.drawable.icon_pm_suryaghar_hindi);
        }

        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_pmSuryaYojna.dismiss();
            }
        });
        button_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed on both paths, so the fallback alert is not shown
                // underneath it.
                try{
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.solarRooftopApplicationUrl_New)));
                    startActivity(browserIntent);
                    dialog_pmSuryaYojna.dismiss();
                }
                catch (ActivityNotFoundException e){
                    dialog_pmSuryaYojna.dismiss();
                    Utils.generalAlert(StartPage_a1.this,"No Web Browser found","We are unable to find any application/ Web Browser to open Grievances Web Page");
                    e.printStackTrace();
                }
            }
        });

        // Setting the layout after setContentView stretches the dialog to full width and centres
        // it; a dialog with no window is shown with its default size.
        Window window = dialog_pmSuryaYojna.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        dialog_pmSuryaYojna.show();
    }

    /**
     * Runs before onCreate and wraps the base context in one with the stored locale, which makes
     * every resource lookup in this activity use that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //First get current app language set by user
        String lang="";
        Myhelper dbHelper = new Myhelper(newBase);
        lang =  dbHelper.getAppLanguagePreference();

        Locale locale;
        // A null or empty preference falls back to Hindi, and AppConstant.APP_LANGUAGE is then
        // left unchanged; a stored code such as "en" is copied there and used for the locale.
        if((lang==null) ||lang.length()==0)
            locale = new  Locale("hi");
        else{
            AppConstant.APP_LANGUAGE =lang;
            locale = new Locale(AppConstant.APP_LANGUAGE);
        }

        super.attachBaseContext(LocalizationUtils.updateLocale(newBase, locale));
    }


    /**
     * Takes a package name, not a URL. The result comes from whether the package manager can
     * resolve that package.
     */
    private boolean appInstalledOrNot(String url)
    {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try
        {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch below maps that to false.
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed=true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed=false;
        }
        return app_installed ;
    }


    /**
     * Routes each permission answer by request code. The two call codes retry the call that was
     * blocked, and the startup code keeps asking until everything is granted or the user declines.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            // Only the first result is checked because the call cards request just CALL_PHONE. An
            // empty result array (for example, an interrupted request) counts as denied and shows
            // the alert.
            case PERMISSIONS_CALL_PHONE_1912:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:1912"));
                    startActivity(intent);
                } else {
                    Utils.generalAlert(StartPage_a1.this,"Permission Required","Please enable required permissions !");
                }
            break;

            case PERMISSIONS_BILL_ON_MISSED_CALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+919000000002"));
                    startActivity(intent);
                } else {
                    Utils.generalAlert(StartPage_a1.this,"Permission Required","Please enable required permissions !");
                }
                break;

            // The permissions and grantResults arrays are parallel, so index i in one matches
            // index i in the other.
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                List<String> perms = new ArrayList<>();
                // Drop every permission that has been granted
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionsList.remove(permissions[i]);
                    }
                }

                // Any permission that is still listed was denied. For example, if CAMERA and
                // READ_MEDIA_IMAGES were asked for and only the camera was granted, the dialog
                // re-requests just READ_MEDIA_IMAGES.
                if (permissionsList != null && permissionsList.size() > 0) {
                    // The dialog cannot be cancelled, so the user must choose. "Ok" asks again,
                    // and every later answer returns to this case, which repeats the loop until
                    // the list is empty.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setMessage("Enable all requested permissionsList to proceed.");
                    builder.setTitle("Required Permissions Denied!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionsAlertDialog.dismiss();
                            ActivityCompat.requestPermissions(StartPage_a1.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                    });

                    // Declining closes this activity instead of letting the menu run without the
                    // permissions.
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionsAlertDialog.dismiss();
                            finish();
                        }
                    });
                    permissionsAlertDialog = builder.create();
                    permissionsAlertDialog.show();
                }
            }
        }

    }

    /**
     * Runs on every return to this screen, including after the store, the browser or another
     * card's screen. Each time, it either blocks use or starts a fresh update check.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // If the helper reports a screen-sharing app, the alert cannot be cancelled and its only
        // button finishes the activity, and no update check is started.
        if(Utils.isScreenSharingAppInstalled(this)){
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("Security Alert!!!");
                 builder.setMessage("This app is restricted when a screen sharing app is installed." +
                        "\n\nPlease uninstall screen sharing apps like AnyDesk, TeamViewer etc to continue using SUVIDHA.");

                builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();




        }
            else {
            // A new task is created on each resume because an AsyncTask instance can be executed
            // only once.
            new GetLatestAppUpdatesAsync(StartPage_a1.this).execute(); //Get latest app version
             }
    }

    /**
     * Closes this activity without calling the superclass, so the back key always finishes this
     * screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();


    }


    /*Async to get latest app update from Server*/
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {

        /**
         * result holds the raw server reply as colon-separated fields; updateTimeAlertDialog is
         * this task's dialog, which is also copied into the activity's shownUpdateDialog.
         */
        String result = "";
        String caNo, url;
        Context context;
        androidx.appcompat.app.AlertDialog updateTimeAlertDialog;
        Process_Update_Services process;

        /**
         * The Process_Update_Services helper is created with the same context the dialogs use.
         */
        public GetLatestAppUpdatesAsync(Context ctx) {
            this.context = ctx;
            this.url = url;
             process = new Process_Update_Services(ctx);
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The network call runs on the background thread; all parsing and UI work waits for
            // onPostExecute on the main thread.
            result = process.getLatestVersion();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {

            // A null reply means no version information, so nothing is shown and the update layout
            // keeps its current visibility.
            if(result==null)
                return;

            // The -1 limit keeps empty trailing fields. Field 0 is the latest version, field 2 is
            // an optional comma-separated list of update notes, and field 1 is not read here.
            String[] res = result.split(":", -1);//  Get Latest APK and Server URL Result

            String serverUpdateMessage = res.length > 2 ? res[2] : "";
            String updateTextLabel = "New Version of application is available. Click 'Update' to go to Google Play Store and update the application.";

            // A non-blank notes field replaces the default text with a bullet list. For example,
            // "Fix login,New bills" gives two lines starting with "* " between the header and the
            // update prompt.
            if((serverUpdateMessage!=null)&&(serverUpdateMessage.trim().length()!=0)) {
                String[] update_messages = serverUpdateMessage.split(",");
                if((update_messages!=null)&&(update_messages.length>0)){
                    StringBuilder hasUpdates= new StringBuilder();
                    hasUpdates.append("New Version of application is available. New Version updates are : \n");
                    for (String update :update_messages) {
                        hasUpdates.append("* "+update+"\n");
                    }
                    hasUpdates.append("Click 'Update' to go to Google Play Store and update the application.");
                    updateTextLabel = hasUpdates.toString();
                }
            }

            // Despite the name, this holds the server's latest version parsed from field 0. An
            // empty or non-numeric value hides the update layout and ends the check.
            Float currentVersion = 0F;
            // Getting extracting version to compare from Server
            try {
                currentVersion = Float.parseFloat(res[0].trim());
            }
            catch (Exception e){
                e.printStackTrace();
                 newVersionUpdateLayout.setVisibility(View.GONE);
                return;
            }

            // Current App Version
            try {
                // Reads the installed version again on each check, rather than relying on the
                // value stored in onCreate, and refreshes Utils.APP_VERSION.
                Float version = Float.parseFloat(context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                Utils.APP_VERSION = version;
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Utils.APP_VERSION = 0F;
                newVersionUpdateLayout.setVisibility(View.GONE);
                System.out.println("result CA,,,,,,"+result);
                Toast.makeText(context, "Sorry, we are unable to get app version. Check manually for any updates on Google Play Store.", Toast.LENGTH_SHORT).show();
                return;
            }

            //check if current _Version is less than server version
            if(Utils.APP_VERSION<currentVersion && (shownUpdateDialog == null || !shownUpdateDialog.isShowing())){
                // A dialog is shown only when the installed version is lower than the server's and
                // no earlier update dialog is still visible. For example, 2.4 against 2.5 shows
                // it, and 2.5 against 2.5 does not.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage(updateTextLabel);
                builder.setTitle("Update Available!");
                // Update is the only button and the dialog cannot be cancelled. The button opens
                // the store listing and dismisses the dialog, and the next onResume shows it again
                // while the installed version is still older.
                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });

                // Stored in the activity field so that a check started by a later resume can see
                // that this dialog is still showing.
                updateTimeAlertDialog = builder.create();
                updateTimeAlertDialog.show();
                shownUpdateDialog = updateTimeAlertDialog;
            }
        }
    }
}
