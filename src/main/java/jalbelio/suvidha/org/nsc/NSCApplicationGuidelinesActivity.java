/*
 * Shows the new service connection guidelines screen edge to edge, pushing its title down by the
 * status bar height so it is not drawn under the transparent status bar. Tapping the proceed card
 * opens NewConnectionEntryForm_a20 and closes this screen.
 */
package jalbelio.suvidha.org.nsc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.R;

public class NSCApplicationGuidelinesActivity extends AppCompatActivity {

    LinearLayout linearLayout_title;
    CardView cardView_proceed;

    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nscapplication_guidelines_a19);

    // Layout-fullscreen lets content extend under the status bar, and the light-status-bar flag
    // makes the bar's icons dark so they stay visible over the now transparent bar.
    getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    getWindow().setStatusBarColor(Color.TRANSPARENT);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    int statusBarHeight = 0;
    // The platform dimension is looked up by name. If it is missing, the id is 0, the height stays
    // 0 and the title gets only its fixed 10 px offset.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    }

    // title
    linearLayout_title = findViewById(R.id.a19_linearLayout_title);
    LinearLayout.LayoutParams linearLayout_title_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Margins are raw pixels, not dp: with a 63 px status bar the title's top margin becomes 73
    // px.
    linearLayout_title_layoutParams.topMargin = statusBarHeight + 10;
    linearLayout_title_layoutParams.bottomMargin = 20;
    linearLayout_title_layoutParams.leftMargin = 20;
    linearLayout_title_layoutParams.rightMargin = 20;
    linearLayout_title.setLayoutParams(linearLayout_title_layoutParams);

    cardView_proceed = findViewById(R.id.a19_cardView_proceed);

    cardView_proceed.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent  intent = new Intent(NSCApplicationGuidelinesActivity.this, NewConnectionEntryForm_a20.class);
            startActivity(intent);
            // Finishing removes the guidelines from the back stack, so Back from the entry form
            // skips them.
            finish();
        }
    });


}
}
