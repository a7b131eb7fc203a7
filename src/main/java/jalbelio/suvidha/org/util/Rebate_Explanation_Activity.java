/*
 * Shows a fixed rebate explanation layout and applies the language stored in
 * AppConstant.APP_LANGUAGE to its context before the layout is inflated.
 */
package jalbelio.suvidha.org.util;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.R;

import java.util.Locale;

public class Rebate_Explanation_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate__explanation);




    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity after the default back handling has run.
        finish();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the layout set there resolves its strings for the locale built
        // from AppConstant.APP_LANGUAGE.
        super.attachBaseContext(LocalizationUtils.updateLocale(newBase, new Locale(AppConstant.APP_LANGUAGE)));
    }
}
