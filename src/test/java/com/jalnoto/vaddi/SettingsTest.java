/*
 * Robolectric tests for the language choice and the notifications switch. The language is saved
 * under "Saved Locale" in the "Locale Preference" file, and the switch is saved as FCM_ENABLED in
 * "SETTINGS_SP". Each test builds activities through Robolectric and taps their views. It then
 * reads the same preference files through the application context, so the asserts check what the
 * next screen will load. A language change is followed from the settings screen into the
 * MainActivity it starts, whose tab titles show that the locale was applied; the splash screen's
 * language handling is checked the same way.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;
import com.jalnoto.vaddi.splash.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Language choice and the notifications switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Application context: preferences opened by name through it are the same files the activities
     * write, so the asserts read exactly what the next screen will load.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void androidId() {
        // Gives the secure ANDROID_ID a fixed non-empty value before each test, so screens that
        // read the device id at start-up get the same string every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void teluguIsSavedAndShownOnTheNextScreen() {
        // setup() drives create, start and resume, so the language buttons are laid out and have
        // their click listeners before the tap.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.telugu).performClick();
        assertEquals("te", app.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE)
                .getString("Saved Locale", null));
        // A new choice finishes the settings screen and starts MainActivity; that intent is then
        // used to build the screen, so the locale it loads can be checked.
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted to the main thread during setup, so the tabs carry their final
        // titles before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Telugu titles on all three tabs show that the saved "te" locale reached the resources of
        // the new activity.
        assertEquals("హోమ్", tabs.getTabAt(0).getText().toString());
        assertEquals("వడ్డీ లెక్క", tabs.getTabAt(1).getText().toString());
        assertEquals("వాయిస్", tabs.getTabAt(2).getText().toString());

        // Back to English through the menu's settings.
        shadowOf(main).clickMenuItem(R.id.menuSettings);
        // Under Robolectric the menu item only records a started intent, so the settings screen is
        // built from that intent by hand.
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // While Telugu is active, the English button's own label is shown in Telugu, so the label
        // follows the app locale rather than the language it names.
        assertEquals("ఇంగ్లీష్", ((TextView) settings.findViewById(R.id.english)).getText().toString());
        settings.findViewById(R.id.english).performClick();
        assertEquals("en", app.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE)
                .getString("Saved Locale", null));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Nothing else was queued after the one MainActivity start, so a switch starts exactly one
        // screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
        tabs = main.findViewById(R.id.tabLayout);
        assertEquals("Home", tabs.getTabAt(0).getText().toString());

        // The language already saved changes nothing and stays on the screen.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // English is now saved, so this tap is the no-change case: no intent is started and the
        // screen keeps running.
        settings.findViewById(R.id.english).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void splashLanguageChoiceIsSavedAndApplied() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A bare View carrying the Telugu button's id is enough, since onClick is called directly
        // and chooses by the view's id.
        View telugu = new View(splash);
        telugu.setId(R.id.telugu);
        splash.onClick(telugu);
        assertEquals("te", app.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE)
                .getString("Saved Locale", null));
        // The splash's own resources answer in Telugu at once, so the locale is applied to the
        // running screen as well as saved.
        assertEquals("హోమ్", splash.getString(R.string.Home));
    }

    @Test
    public void notificationSwitchStoresItsState() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat fcm = settings.findViewById(R.id.fcmSwitch);
        TextView status = settings.findViewById(R.id.notificationStatusTv);
        SharedPreferences prefs = app.getSharedPreferences("SETTINGS_SP", Context.MODE_PRIVATE);
        // With nothing stored yet, the switch starts on.
        assertTrue(fcm.isChecked());
        assertEquals("Notifications are enabled", status.getText().toString());

        fcm.performClick();
        // Lets any work the click posted to the main thread finish before the preference and the
        // label are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Each read passes the opposite of the expected value as its default, so a key that was
        // never written fails the assert instead of passing by default.
        assertFalse(prefs.getBoolean("FCM_ENABLED", true));
        assertEquals("Notifications are disabled", status.getText().toString());

        fcm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("FCM_ENABLED", false));
        assertEquals("Notifications are enabled", status.getText().toString());

        // The stored state comes back on the next visit.
        fcm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh activity reads the stored false, so the switch and its label start in the off
        // state.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.fcmSwitch)).isChecked());
        assertEquals("Notifications are disabled",
                ((TextView) settings.findViewById(R.id.notificationStatusTv)).getText().toString());
    }
}
