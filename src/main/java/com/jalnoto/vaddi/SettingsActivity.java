/*
 * Lets the user switch the app language between English and Telugu and turn push notifications on
 * or off. A language click reads the saved code from the "Locale Preference" file and passes the
 * chosen code to changeLocale. changeLocale stores the code, applies it to the resources and
 * restarts at MainActivity; picking the language already saved does nothing. The notification
 * switch starts from FCM_ENABLED in the SETTINGS_SP preferences and subscribes to or unsubscribes
 * from the PUSH_NOTIFICATIONS topic when toggled.
 */
package com.jalnoto.vaddi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.main.EnableNotificationsFailureListener;
import app.ui.main.EnableNotificationsSuccessListener;
import app.ui.main.DisableNotificationsFailureListener;
import app.ui.main.DisableNotificationsSuccessListener;

import java.util.Locale;

public class SettingsActivity extends AppCompatActivity  implements View.OnClickListener
{
    /**
     * Static, so one locale and one preference editor are shared by every instance and set again
     * by each onCreate.
     */
    public static java.util.Locale currentLocale;
    public static SharedPreferences localePrefs;
    public static SharedPreferences.Editor localeEditor;
    public boolean fcmEnabled = false;

    public SharedPreferences settingsPrefs;
    public SharedPreferences.Editor settingsEditor;

    public Button teluguButton, englishButton;
    public ImageButton backButton;
    public TextView notificationStatus;
    public SwitchCompat notificationSwitch;
    public AdView settingsAdView;

    public String savedLocale;
    public String selectedLocale;


    public void changeLocale(String clickedLocale) {
        // Set before the empty check and later used as the extra's key, so the extra maps the code
        // to itself, for example "te" to "te".
        selectedLocale = clickedLocale;
        // An empty code returns with nothing stored or applied.
        if(clickedLocale.equalsIgnoreCase("")) {
            return;
        }
        Log.i("settings current - new",clickedLocale+" - "+selectedLocale);
        // Compared exactly with savedLocale; choosing the language already stored leaves the
        // screen as it is.
        if(!clickedLocale.equals(savedLocale)) {
            currentLocale = new java.util.Locale(clickedLocale);
            localeEditor.putString("Saved Locale", clickedLocale);
            // commit writes synchronously, so the new code is stored before MainActivity starts.
            localeEditor.commit();
            Locale.setDefault(currentLocale);
            Configuration configuration = new Configuration();
            configuration.locale = currentLocale;
            // Updates the base context's resources in place; the button labels are reloaded
            // afterwards so they pick up the new language.
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
            englishButton.setText(R.string.btn_en);
            teluguButton.setText(R.string.btn_te);
            Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
            intent.putExtra(selectedLocale,clickedLocale);
            startActivity(intent);
            finish();
        }

    }
    @Override
    public void onClick(View v)
    {
        // Defaults to "en", so a click from any other view also asks for English.
        String clickedLocaleKey="en";
            switch (v.getId()){
                case R.id.english:
                    clickedLocaleKey= "en";
                    break;
                case R.id.telugu:
                    clickedLocaleKey= "te";
                    break;
                default:
        }
        // Read again on every click, so changeLocale compares against what is stored now, not
        // against the intent extra read in onCreate.
        savedLocale = localePrefs.getString("Saved Locale","");
        changeLocale(clickedLocaleKey);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // selectedLocale is still unset on a new instance at this point; onClick replaces this
        // value before any comparison.
        savedLocale = getIntent().getStringExtra(selectedLocale);
        localePrefs = getSharedPreferences("Locale Preference", MODE_PRIVATE);
        localeEditor = localePrefs.edit();

        englishButton = (Button)findViewById(R.id.english);
        teluguButton = (Button)findViewById(R.id.telugu);
        englishButton.setOnClickListener(this);
        teluguButton.setOnClickListener(this);

        notificationSwitch = (SwitchCompat)findViewById(R.id.fcmSwitch);
        notificationStatus = (TextView) findViewById(R.id.notificationStatusTv);

        backButton = (ImageButton) findViewById(R.id.backBtn);


        settingsAdView = findViewById(R.id.adViewSettings);
        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        settingsAdView.loadAd(adRequest);

        FirebaseAuth.getInstance();

        settingsPrefs = getSharedPreferences("SETTINGS_SP", MODE_PRIVATE);

        //is FCM  enabled(saved in prefs)
        fcmEnabled = settingsPrefs.getBoolean("FCM_ENABLED", true);

        // Set before the listener is attached, so restoring the saved state neither subscribes nor
        // unsubscribes.
        notificationSwitch.setChecked(fcmEnabled);

        if(fcmEnabled){
            notificationStatus.setText("Notifications are enabled");
        } else {
            notificationStatus.setText("Notifications are disabled");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The subscribe or unsubscribe task reports to the matching success or failure
                // listener, and each listener is given this activity.
                if(isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("PUSH_NOTIFICATIONS")
                            .addOnSuccessListener(new EnableNotificationsSuccessListener(SettingsActivity.this))
                            .addOnFailureListener(new EnableNotificationsFailureListener(SettingsActivity.this));
                }else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("PUSH_NOTIFICATIONS")
                            .addOnSuccessListener(new DisableNotificationsSuccessListener(SettingsActivity.this))
                            .addOnFailureListener(new DisableNotificationsFailureListener(SettingsActivity.this));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity explicitly and finishes this screen rather than returning
        // through the stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
