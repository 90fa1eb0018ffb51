/*
 * Shows the privacy policy, rendered as HTML from a raw resource, and records it as accepted as
 * soon as the screen opens. The agree button and the up arrow both just go back.
 */
package com.midevio.apkextractor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.midevio.apkextractor.R;
import com.midevio.apkextractor.util.AppSettings;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        AppSettings settings = new AppSettings(this);
        // Set on open rather than on agree, so MainActivity stops showing the policy even if the
        // user leaves with back.
        settings.setPrivacyAccepted(true);
        HtmlTextView htmlTextView = findViewById(R.id.html_textview);
        Button agreeButton = findViewById(R.id.agree_button);
        // If the HTML fails to load, the error is logged and the screen stays up without it.
        try {
            htmlTextView.setHtml(R.raw.apk_extractor_free_privacy_policy);
        } catch (Exception e) {
            Log.d("PrivacyPolicyActivity", "onCreate: error : " + e.getMessage());
            e.printStackTrace();
        }
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
