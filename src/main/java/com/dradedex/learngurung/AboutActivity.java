/*
 * Shows a fixed about screen: onCreate inflates the about layout, then fills two text views with
 * hard-coded text, one describing the language and the purpose of the app, the other inviting
 * contributions and listing contributors.
 */
package com.dradedex.learngurung;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    TextView aboutTextView;
    TextView contributorsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Both views are looked up after setContentView, because findViewById searches only the
        // inflated layout; called earlier, they would be null and the setText calls below would
        // throw.
        aboutTextView = findViewById(R.id.aboutApp);
        contributorsTextView = findViewById(R.id.contributors);

        // The text lives in this string rather than in resources, so changing the wording means
        // editing it here.
        aboutTextView.setText("Gurung (Tamu Kyi, \u0f4f\u0f58\u0f74\u0f0b\u0f40\u0f72 :\u0924\u092e\u0941 \u0915\u094d\u092f\u0940) is spoken by the Gurung people. Gurung is a Sino-Tibetan language. Gurung is spoken in Nepal, Burma, India, China and all over where Gurung people are.\n\nLanguage is an important part of any society. A language is at risk of being lost when it no longer is taught to younger generations, while fluent speakers of the language (usually the elderly) die.\n\nThis app is developed to teach those younger generations their language and thus preserve it.\nHere you will learn few words and sentences.");
        contributorsTextView.setText("This app is not complete in itself. This app is possible of these contributors and supporting hands. You can contact us if you want to contribute or if there are any mistakes or bug in this app. Here are the list of the contributors.\n\nAlex Example\nSam Sample");
    }
}
