/*
 * Shows the security refund guidelines screen. Tapping the proceed card opens
 * SecurityDepositMainActivity and closes this screen.
 */
package jalbelio.suvidha.org.securityDeposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.R;

public class SecurityRefundGuidelines extends AppCompatActivity {
    CardView button_proceed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_refund_guidelines);
        button_proceed = findViewById(R.id.button_proceed);
        button_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecurityRefundGuidelines.this, SecurityDepositMainActivity.class);
                startActivity(intent);
                // Finishing here takes the guidelines screen off the back stack, so pressing back
                // on the deposit screen does not return to it.
                finish();
            }
        });
    }
}
