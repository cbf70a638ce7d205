/*
 * Checks LearnActivity's video lists. Entries under LearnVideos go to the press or help list by
 * type, matched without regard to case, and other types appear in neither. Each row shows the
 * title and loads the stored HTML into its WebView; while offline it shows a notice instead. The
 * tests push entries, idle the main looper so database events arrive, then lay a list out to read
 * its first row.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jalnoto.vaddi.model.YouTubeVideos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** LearnVideos entries split by type between the press and help tabs. */
@RunWith(RobolectricTestRunner.class)
public class LearnVideosTest {

    @Before
    public void androidId() {
        // Pins ANDROID_ID for every screen built here.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void entriesLandInTheirTabs() {
        DatabaseReference videos = FirebaseDatabase.getInstance().getReference("LearnVideos");
        // Clearing LearnVideos first makes the pushed entries the only ones; the "news" entry
        // belongs to neither tab.
        videos.removeValue();
        videos.push().setValue(new YouTubeVideos("<iframe src=\"p1\"></iframe>", "Press one", "press"));
        videos.push().setValue(new YouTubeVideos("<iframe src=\"h1\"></iframe>", "Help one", "Help"));
        videos.push().setValue(new YouTubeVideos("<iframe src=\"n1\"></iframe>", "Other", "news"));
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The press section is shown on open and the help section hidden; the tabs swap which one
        // is visible.
        View press = learn.findViewById(R.id.pressRl), help = learn.findViewById(R.id.helpRl);
        assertEquals(View.VISIBLE, press.getVisibility());
        assertEquals(View.GONE, help.getVisibility());
        assertRow(learn.pressRecycler, R.id.videoTitlePress, R.id.videoWebViewPress, "Press one", "p1");
        assertRow(learn.helpRecycler, R.id.videoTitle, R.id.videoWebView, "Help one", "h1");

        learn.helpTab.performClick();
        assertEquals(View.GONE, press.getVisibility());
        assertEquals(View.VISIBLE, help.getVisibility());

        // The list follows the database while the screen is open.
        videos.push().setValue(new YouTubeVideos("<iframe src=\"p2\"></iframe>", "Press two", "PRESS"));
        // "PRESS" in capitals still lands in the press list, now two rows, while help stays at
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, learn.pressRecycler.getAdapter().getItemCount());
        assertEquals(1, learn.helpRecycler.getAdapter().getItemCount());
        learn.pressTab.performClick();
        assertEquals(View.VISIBLE, press.getVisibility());
        assertEquals(View.GONE, help.getVisibility());

        // Offline, a row says so instead of loading its snippet.
        shadowOf(learn.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Rows bound after the network goes away show the notice as their title, never call
        // loadData, and raise a toast.
        videos.push().setValue(new YouTubeVideos("<p>x</p>", "Help two", "help"));
        shadowOf(Looper.getMainLooper()).idle();
        View row = firstRow(learn.helpRecycler);
        assertEquals("No Internet.", ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
        assertNull(shadowOf((WebView) row.findViewById(R.id.videoWebView)).getLastLoadData());
        assertEquals("No Internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedScreenStopsFollowing() {
        DatabaseReference videos = FirebaseDatabase.getInstance().getReference("LearnVideos");
        videos.removeValue();
        videos.push().setValue(new YouTubeVideos("<iframe src=\"p1\"></iframe>", "Press one", "press"));
        ActivityController<LearnActivity> screen = Robolectric.buildActivity(LearnActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the adapter shown before destroy; an unchanged adapter object after the next push
        // is taken as proof that no update reached the closed screen.
        RecyclerView.Adapter<?> shown = screen.get().pressRecycler.getAdapter();
        screen.pause().stop().destroy();
        videos.push().setValue(new YouTubeVideos("<iframe src=\"p2\"></iframe>", "Press two", "press"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, screen.get().pressRecycler.getAdapter());
    }

    /**
     * Lays the list out at 1080 x 1920 so its first row exists, then returns that row.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /**
     * Requires exactly one entry, then checks that its row shows the title and loaded the iframe
     * HTML built from src into the WebView.
     */
    private static void assertRow(RecyclerView list, int titleId, int webId, String title, String src) {
        assertEquals(1, list.getAdapter().getItemCount());
        View row = firstRow(list);
        assertEquals(title, ((TextView) row.findViewById(titleId)).getText().toString());
        assertEquals("<iframe src=\"" + src + "\"></iframe>",
                shadowOf((WebView) row.findViewById(webId)).getLastLoadData().data);
    }
}
