/*
 * Acts as the menu for new service connection tasks: each card opens its own screen, and this
 * activity keeps no form state. Only the first card has a gate. It shows a non-cancellable
 * requirements dialog whose Apply now button checks connectivity before opening
 * NewConnectionEntryForm_a2. The request status, view form and HT proceed cards all open
 * OTPVerificationStatusCheck_a24, and only the view form card sets the VIEW_FORM extra.
 */
package jalbelio.suvidha.org.nsc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.util.Utils;

public class NewConnection extends AppCompatActivity {

    CardView cardView_newServiceConnection, cardView_newServiceConnection2,cardView_nscagriculture;
    CardView cardView_requestStatus, cardView_viewForm, cardView_editApplication, cardView_NSCUploadDocuments, cardView_proceedHTApplicantsAfterTechnicalFeasibility;
    LinearLayout linearLayout_title;
    /**
     * Shared between newConnectionAlert, which assigns it, and the dialog's button listeners,
     * which dismiss through it.
     */
    AlertDialog newConnectionAlert;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_a13);

        cardView_newServiceConnection = findViewById(R.id.a13_cardView_nsc);
        cardView_newServiceConnection2 = findViewById(R.id.a13_cardView_nsc2);
        cardView_nscagriculture = findViewById(R.id.a13_cardView_nscagriculture);
        cardView_requestStatus = findViewById(R.id.a13_cardView_requestStatus);
        cardView_editApplication = findViewById(R.id.a13_cardView_editApplication);
        cardView_viewForm = findViewById(R.id.a13_cardView_viewForm);
        cardView_NSCUploadDocuments = findViewById(R.id.a13_cardView_NSCUploadPendingDocuments);
        cardView_proceedHTApplicantsAfterTechnicalFeasibility = findViewById(R.id.a13_cardView_proceedHTApplicantsAfterTechnicalFeasibility);


        linearLayout_title = findViewById(R.id.a13_linearLayout_title);
        // Uses the hide-navigation layout flag where the other screens use layout-fullscreen, so
        // content is laid out as if the navigation bar were hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        int statusBarHeight = 0;
        // If the platform dimension is missing, the id is 0 and the title gets only its fixed 10
        // px offset.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        LinearLayout.LayoutParams linearLayout_title_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // For example, a 63 px status bar gives a 73 px top margin.
        linearLayout_title_layoutParams.topMargin = statusBarHeight + 10;
        linearLayout_title_layoutParams.bottomMargin = 20;
        linearLayout_title_layoutParams.leftMargin = 20;
        linearLayout_title_layoutParams.rightMargin = 20;
        linearLayout_title.setLayoutParams(linearLayout_title_layoutParams);

        cardView_newServiceConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the requirements dialog instead of straight to the form.
                newConnectionAlert(NewConnection.this);
            }
        });
        cardView_newServiceConnection2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second entry card opens the guidelines screen, which leads to
                // NewConnectionEntryForm_a20.
                Intent intent = new Intent(NewConnection.this, NSCApplicationGuidelinesActivity.class);
                startActivity(intent);
            }
        });
        cardView_requestStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is passed here, so the status screen runs in its default mode.
                Intent intent = new Intent(NewConnection.this, OTPVerificationStatusCheck_a24.class);
                startActivity(intent);
            }
        });
        cardView_editApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewConnection.this, EditNewConnectionEntryForm.class);
                startActivity(intent);
            }
        });
        cardView_viewForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is shown once the status check has fetched the application
                Intent intent = new Intent(NewConnection.this, OTPVerificationStatusCheck_a24.class);
                intent.putExtra("VIEW_FORM", true);
                startActivity(intent);
            }
        });
        cardView_NSCUploadDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewConnection.this, UploadNscDocuments_a22.class);
                startActivity(intent);
            }
        });
        cardView_proceedHTApplicantsAfterTechnicalFeasibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same status screen in the same way as the request status card.
                Intent intent = new Intent(NewConnection.this, OTPVerificationStatusCheck_a24.class);
                startActivity(intent);
            }
        });

        cardView_nscagriculture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agriculture connections have their own screen, AgricultureNewConnection_a25.
                Intent intent = new Intent(NewConnection.this, AgricultureNewConnection_a25.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Builds and shows the requirements dialog from newconnection_requirements_d5. Both buttons
     * close it through the newConnectionAlert field, which is set just before show(). Apply later
     * only dismisses; Apply now dismisses and then runs the connectivity check.
     */
    public void newConnectionAlert(Context context) {
        AlertDialog.Builder newConnectionBuilder = new AlertDialog.Builder(context);
        View newConnectionView = View.inflate(context, R.layout.newconnection_requirements_d5, null);
        newConnectionBuilder.setView(newConnectionView);
        Button button_apply_later = (Button) newConnectionView.findViewById(R.id.d5_button_apply_later);
        Button button_applynow = (Button) newConnectionView.findViewById(R.id.d5_button_apply_now);
        // With cancel disabled, Back and outside taps do nothing, so one of the two buttons must
        // be used.
        newConnectionBuilder.setCancelable(false);
        button_apply_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newConnectionAlert.dismiss();
            }
        });
        button_applynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newConnectionAlert.dismiss();
                newConnectionLaunchAfterInternetConnectivityCheckAlert(context);
            }
        });

        newConnectionAlert = newConnectionBuilder.create();
        newConnectionAlert.show();
    }

    /**
     * Opens NewConnectionEntryForm_a2 when Utils.isOnline reports a connection; otherwise it shows
     * the no-internet alert and stays here. Both paths use this activity, not the context
     * argument.
     */
    public void newConnectionLaunchAfterInternetConnectivityCheckAlert(Context context) {

        if (Utils.isOnline(NewConnection.this)) {
            Intent intent = new Intent(NewConnection.this,  NewConnectionEntryForm_a2.class);
            startActivity(intent);
        } else {
            Utils.noInternetAlert(NewConnection.this);
        }


    }
}
