package jalbelio.suvidha.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.util.AppConstant;

/**
 * Lets the user pick English or Hindi. StartPage_a1 finishes itself when it opens this screen, so
 * both a choice and the back button start it again; its attachBaseContext then applies the stored
 * language.
 */
public class AppLanguageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_language_a16);

        CardView cardView_english = (CardView) findViewById(R.id.a16_cardView_language_english);
        CardView cardView_hindi = (CardView) findViewById(R.id.a16_cardView_language_hindi);
        cardView_english.setOnClickListener(this);
        cardView_hindi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a16_cardView_language_english:
                saveLanguage(AppConstant.LANGUAGE_ENGLISH);
                break;
            case R.id.a16_cardView_language_hindi:
                saveLanguage(AppConstant.LANGUAGE_HINDI);
                break;
        }
    }

    /**
     * The APP_SPECIFIC table holds at most one row: it is inserted the first time and updated
     * after that.
     */
    private void saveLanguage(String language) {
        Myhelper myhelper = new Myhelper(this);
        if (myhelper.getAppLanguagePreference() == null) {
            myhelper.insertAppSpecificLanguagePreference(language);
        } else {
            myhelper.updateAppSpecificLanguagePreference(language);
        }
        AppConstant.APP_LANGUAGE = language;
        returnToStartPage();
    }

    private void returnToStartPage() {
        startActivity(new Intent(AppLanguageActivity.this, StartPage_a1.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        returnToStartPage();
    }
}
