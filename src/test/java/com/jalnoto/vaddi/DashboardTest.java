/*
 * Checks the dashboard page of MainActivity's pager. Four of its buttons each start a screen while
 * showing the fragment's progress dialog, which must disappear exactly 200 ms later. Two others
 * only move the pager. The device id is set before each test, and the main looper is advanced by
 * hand so the dialog's timing can be pinned to the millisecond.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The dashboard's buttons open their screens (behind the progress dialog) or move the pager. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void androidId() {
        // Pins ANDROID_ID before the activity is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void buttonsOpenScreensAndPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // instantiateItem returns the fragment the pager already holds at position 0, giving
        // access to its view and its progressDialog.
        DashboardFragment dashboard = (DashboardFragment) pager.getAdapter().instantiateItem(pager, 0);
        View root = dashboard.getView();

        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i.
        int[] buttons = {R.id.vaddibookM, R.id.addVaddiM, R.id.learnNotesM, R.id.pressM};
        Class<?>[] screens = {SavedRecordsActivity.class, SaveLendBorrowActivity.class, FinanceLearnNews.class,
                LearnActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            root.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertSame(dashboard.progressDialog, dialog);
            assertTrue(dialog.isShowing());
            // At 199 ms the dialog is still up and one more millisecond dismisses it, so the delay
            // is exactly 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
            assertTrue(dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertFalse(dialog.isShowing());
        }

        // homeM moves to page 1 and voiceM to page 2. Neither starts an activity, which the final
        // null check proves because every earlier start was already taken off the queue.
        root.findViewById(R.id.homeM).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        root.findViewById(R.id.voiceM).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
