/*
 * Shows a fixed "service unavailable" notice and closes itself when the back card or the system
 * back button is pressed.
 */
package jalbelio.suvidha.org;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class ServiceUnavailable extends AppCompatActivity {

    /**
     * Intent extra key for the service name; the notice text below does not vary with it.
     */
    public static final String SERVICE_NAME = "SERVICE_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_unavailable_a11);


        getIntent().getStringExtra(SERVICE_NAME);

        TextView a11_textView_statement = findViewById(R.id.a11_textView_statement);

        // The leading spaces indent the first line of the statement.
        a11_textView_statement.setText("            This service is currently unavailable due to unavoidable circumstances.");

        CardView btn_back = findViewById(R.id.a11_cardView_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, with the same result as the back card.
        finish();
    }

}
