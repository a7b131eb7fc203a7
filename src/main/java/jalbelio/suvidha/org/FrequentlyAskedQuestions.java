/*
 * Shows a FAQ screen where each of three question texts toggles its own answer panel between shown
 * and hidden, and a button opens Rebate_Explanation_Activity.
 */
package jalbelio.suvidha.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.util.Rebate_Explanation_Activity;

public class FrequentlyAskedQuestions extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView, because window features
        // can't be changed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frequently_asked_questionsactivity);

        Button button_rebateRelatedInfo = (Button) findViewById(R.id.faq_rebate_related_info);

        TextView textView_faqQ1 = (TextView) findViewById(R.id.faq_q1);
        TextView textView_faqQ2 = (TextView) findViewById(R.id.faq_q2);
        TextView textView_faqQ3 = (TextView) findViewById(R.id.faq_q3);

        // Declared final so that the anonymous click listeners below can capture them.
        final LinearLayout linearLayout_ans1 = (LinearLayout) findViewById(R.id.faq_layout_ans1);
        final LinearLayout linearLayout_ans2 = (LinearLayout) findViewById(R.id.faq_layout_ans2);
        final LinearLayout linearLayout_ans3 = (LinearLayout) findViewById(R.id.faq_layout_ans3);

        // All answers start hidden, so the screen opens with only the questions listed.
        linearLayout_ans1.setVisibility(View.GONE);
        linearLayout_ans2.setVisibility(View.GONE);
        linearLayout_ans3.setVisibility(View.GONE);

        textView_faqQ1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VISIBLE and GONE are switched, so a panel in the INVISIBLE state would stay
                // as it is on a tap. Each tap flips only its own panel, so several answers can be
                // open at once.
                if (linearLayout_ans1.getVisibility() == View.VISIBLE) {
                    linearLayout_ans1.setVisibility(View.GONE);
                } else if (linearLayout_ans1.getVisibility() == View.GONE) {
                    linearLayout_ans1.setVisibility(View.VISIBLE);
                }
            }
        });


        textView_faqQ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearLayout_ans2.getVisibility() == View.VISIBLE) {
                    linearLayout_ans2.setVisibility(View.GONE);
                } else if (linearLayout_ans2.getVisibility() == View.GONE) {
                    linearLayout_ans2.setVisibility(View.VISIBLE);
                }
            }
        });

        textView_faqQ3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearLayout_ans3.getVisibility() == View.VISIBLE) {
                    linearLayout_ans3.setVisibility(View.GONE);
                } else if (linearLayout_ans3.getVisibility() == View.GONE) {
                    linearLayout_ans3.setVisibility(View.VISIBLE);
                }
            }
        });

        button_rebateRelatedInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rebate explanation screen with no extras; this screen stays on the
                // back stack beneath it.
                Intent i = new Intent(FrequentlyAskedQuestions.this, Rebate_Explanation_Activity.class);
                startActivity(i);
            }
        });
    }
}
