/*
 * Robolectric tests for the app's start-up path and main screen. They cover the splash screen's
 * 1500 ms hand-off to MainActivity, the three tabs with their pages and icons, the menu and the
 * double back press to exit. They also cover the update check against a local web server, the
 * about screen and, on its own, the measuring of RatioFrameLayout. The main() helper replays the
 * splash on the main looper's clock, so tests that need MainActivity start it the way the app
 * does. Firebase data, System properties and NotesApplication's static timer outlive a single
 * test, so the tests that touch them set them before asserting.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jalnoto.vaddi.splash.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.Timer;

import app.datecalc.NotesApplication;
import app.ui.ratio.RatioFrameLayout;

/** The start (splash, tabs, menu, double back) and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void androidId() {
        // Fixed ANDROID_ID, so screens that read the device id get a known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that comes due, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MainActivity main() {
        // The time is taken before the splash is built, so the 1499 below counts from the moment
        // its delay could start: with a 1500 ms delay, 1499 ms must start nothing and one more
        // millisecond must start MainActivity.
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(start + 1499 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash's own intent is passed on, so MainActivity gets the same extras it would get
        // in the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // idle(0) runs the tasks already queued without moving the clock.
        idle(0);
        return main;
    }

    @Test
    public void splashTabsAndPages() {
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Vaddi Calc", tabs.getTabAt(1).getText().toString());
        assertEquals("Voice", tabs.getTabAt(2).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        // instantiateItem hands back the fragment the adapter holds for that position, or makes
        // it; page 0 must be the DashboardFragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof DashboardFragment);
        assertIcons(tabs, 0);
        // Visiting 2, 1 and then 0 moves the selection away from the start tab and back, so every
        // tab is seen both active and inactive.
        for (int pos : new int[] {2, 1, 0}) {
            tabs.getTabAt(pos).view.performClick();
            idle(0);
            assertEquals(pos, pager.getCurrentItem());
            assertIcons(tabs, pos);
        }
        // The tab titled "Vaddi Calc" is backed by HomeFragment and the tab titled "Voice" by
        // speechFragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof HomeFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof speechFragment);
    }

    /**
     * Compares each tab's icon with MainActivity's activeIcons or inactiveIcons entry for its
     * position, by the resource id the drawable was created from; both arrays are indexed 0 to 2,
     * as the tabs are.
     */
    private static void assertIcons(TabLayout tabs, int active) {
        for (int i = 0; i < 3; i++) {
            int want = i == active ? MainActivity.activeIcons[i] : MainActivity.inactiveIcons[i];
            assertEquals(want, shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
    }

    @Test
    public void destroyedMainStopsHearingOffers() {
        // offers/admob is the node that MainActivity's offers list follows.
        DatabaseReference admob = FirebaseDatabase.getInstance().getReference("offers").child("admob");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        // The activity is destroyed before the write, so a listener still attached would add the
        // new child to offers and fail the assert.
        controller.pause().stop().destroy();
        admob.child("a").setValue(Collections.singletonMap("name", "offer"));
        idle(0);
        assertTrue(controller.get().offers.isEmpty());
        // Removes the test's child so that other tests see an empty node.
        admob.removeValue();
    }

    @Test
    public void ratioFrameTakesSixteenByNineFromItsWidth() {
        RatioFrameLayout frame = new RatioFrameLayout(RuntimeEnvironment.getApplication(), null);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The width is exactly 1080 and the height is unconstrained: 1080 × 9 / 16 = 607.5, and
        // the expected 607 shows that the fraction is dropped.
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(607, frame.getMeasuredHeight());
    }

    @Test
    public void menuOpensScreens() {
        MainActivity main = main();
        // items and screens are parallel arrays: each menu id must start the class at the same
        // index.
        int[] items = {R.id.menuAddVaddi, R.id.menuSavedRecords, R.id.menuNotary, R.id.menuSettings, R.id.menuAbout};
        Class<?>[] screens = {SaveLendBorrowActivity.class, SavedRecordsActivity.class, NotaryActivity.class,
                SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the activity reports the item as handled.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuShare));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share is plain text through ACTION_SEND, opening with the store's details-page
        // address for this app.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = main();
        // A live timer is put in place so the exit path can be seen to clear it, leaving null
        // behind.
        NotesApplication.logoutTimer = new Timer();
        main.onBackPressed();
        // The first press only warns with a toast.
        assertFalse(main.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The window is read from System.currentTimeMillis(), the wall clock (Robolectric's idleFor does
        // not move it): the first press is made 2.001 s old, then a third press follows at once.
        main.lastBackPressTime -= 2001;
        // The previous press is now outside the window, so this press counts as a new first press
        // and does not exit.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press is within the window of the one before it, so it finishes the activity and
        // clears NotesApplication.logoutTimer.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(NotesApplication.logoutTimer);
    }

    @Test
    public void updateCheckOffersANewerStoreVersion() throws Exception {
        // A one-element array, so the handler lambda serves whatever page the test puts in later.
        String[] page = {"<div>Current Version</div><span>2.10.1</span>"};
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/store", exchange -> {
            byte[] body = page[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        store.start();
        String url = "http://127.0.0.1:" + store.getAddress().getPort() + "/store";
        // Points the update check at the local server; the later ACTION_VIEW to the same address
        // shows that the dialog's button uses this property too.
        String before = System.setProperty("vaddi.store.url", url);
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask background work is held in this executor until runAll(), so the fetch runs at
        // a known point; idle(0) then delivers its result on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            background.runAll();
            idle(0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The version is taken from the text after "Current Version"; 2.10.1 is newer than the
            // installed version, so the dialog appears naming it.
            assertEquals("Version 2.10.1 of Vaddi is available.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());

            // Second round: the page now reports the installed versionName, so no dialog may
            // appear.
            page[0] = "Current Version " + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
            // Clears the remembered dialog, so a null below proves that the new activity showed
            // none.
            ShadowDialog.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            background.runAll();
            idle(0);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.setProperty("vaddi.store.url", before);
            // stop(0) closes the server without waiting for open exchanges.
            store.stop(0);
        }
    }

    @Test
    public void aboutShowsVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.aboutName)).getText().toString());
        String version = ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString();
        assertFalse(version.isEmpty());
        // The version line is exactly the package's versionName, with nothing added.
        assertEquals(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName, version);
        about.findViewById(R.id.aboutBack).performClick();
        assertTrue(about.isFinishing());
    }
}
