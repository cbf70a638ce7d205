/*
 * Builds a small screen that shows the app's label and installed versionName, with a button that
 * finishes the activity to go back.
 */
package com.jalnoto.vaddi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.datecalc.AppUtils;

/**
 * Shows the app's name and installed version; back closes it.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the locale setting is in place when the layout is
        // inflated.
        AppUtils.setLocale(this, this);
        setContentView(R.layout.activity_about);

        TextView nameText = findViewById(R.id.aboutName);
        TextView versionText = findViewById(R.id.aboutVersion);
        Button backButton = findViewById(R.id.aboutBack);

        // loadLabel resolves the label the app declares for itself.
        nameText.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, the version line is left blank instead
            // of crashing.
            versionText.setText("");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
