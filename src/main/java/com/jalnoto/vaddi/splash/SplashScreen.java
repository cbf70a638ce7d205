/*
 * Shows a splash screen with two entrance animations, resets the passcode-lock flag, and after a
 * 1.5 second delay opens the main activity and closes itself. It also handles clicks on language
 * buttons. A click maps the tapped button to a locale code, and when that code differs from the
 * current language it stores the code in private preferences and asks AppUtils to apply it.
 */
package com.jalnoto.vaddi.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.datecalc.AppUtils;

import com.jalnoto.vaddi.MainActivity;
import com.jalnoto.vaddi.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class SplashScreen extends AppCompatActivity implements View.OnClickListener {


    public String language = "en";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spashscreen);



        language = getIntent().getStringExtra(null);

        // Clears the passcode-lock flag each time this screen is created.
        AppUtils.saveBoolean(SplashScreen.this, "lock_passcode_flag", false);





        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // Skips navigation if the activity is already finishing, for example when the user
                // pressed back during the 1500 ms delay, since back calls finish().
                if (!isFinishing()) {
                    Intent in = new Intent(SplashScreen.this, MainActivity.class);
                    SplashScreen.this.startActivity(in);
                    SplashScreen.this.onBackPressed();
                    SplashScreen.this.finish();
                }




            }
        }, 1500);

        topAnimation = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.top_animation);
        bottomAnimation = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.bottom_animation);


        splashIcon = findViewById(R.id.splashicon);
        splashText = findViewById(R.id.splashtext);



        // setAnimation attaches each animation to its view, so the animations play when the views
        // are next drawn, after onCreate returns.
        splashIcon.setAnimation(topAnimation);
        splashText.setAnimation(bottomAnimation);
    }

    public ImageView splashIcon;
    public TextView splashText;
    public Animation topAnimation, bottomAnimation;

    public static Locale selectedLocale;



    @Override
    public void onClick(View v) {
        String langId = "en";
        switch (v.getId()) {

            case R.id.english:
                langId = "en";
                break;
            case R.id.telugu:
                langId = "te";
                break;

            default:
                langId = "en";
        }

        // Example: with language "te", tapping English yields "en", which differs, so it is stored
        // and applied; tapping Telugu yields "te" and nothing happens.
        if(!langId.equalsIgnoreCase("") && !langId.equals(language)) {
            selectedLocale = new Locale(langId);
            // commit() writes synchronously, unlike apply(), so the saved code is on disk before
            // setLocale runs.
            getSharedPreferences("Locale Preference", MODE_PRIVATE).edit().putString("Saved Locale", langId).commit();
            AppUtils.setLocale(this, this);
        }
    }


    /**
     * Back closes this activity and, through finishAffinity, every activity below it in the same
     * task.
     */
    @Override
    public void onBackPressed() {
        finish();
        finishAffinity();
    }
}
