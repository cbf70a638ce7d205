/*
 * Drives the interest calculator page of MainActivity through Robolectric. Each test types into
 * the form fields, picks dates through the real DatePickerDialog and presses submit. It then reads
 * the displayed texts and the entries stored in the Firebase database. openCalculator gives every
 * test a set device id, a frozen Joda clock and an empty lends node, then builds the activity and
 * moves the pager to page 1; releaseClock restores the clock afterwards. The main looper is
 * paused, so anything the page posts only runs when idle advances it, and read waits for a
 * database value the same way.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** The interest calculator, page 1 (VaddiCalc) of MainActivity's pager. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private MainActivity activity;
    /**
     * Kept so tests can drive the lifecycle (pause, stop, destroy) of the very activity the
     * fragment lives in.
     */
    private ActivityController<MainActivity> page;
    /**
     * The calculator fragment found after setup; its androidId is the key under lends that saved
     * entries are read back from.
     */
    private HomeFragment home;
    /**
     * Every helper looks views up through root, so it must be reassigned whenever openCalculator
     * runs again.
     */
    private View root;

    @Before
    public void openCalculator() {
        // Pins Settings.Secure.ANDROID_ID so the device key under lends is the same on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the quick-duration buttons start from joda's "now": fixed at 11/04/2025 noon
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2025, 4, 11, 12, 0).getMillis());
        // Empties the whole lends node so history counts start at zero; calling openCalculator
        // again inside a test clears it again.
        FirebaseDatabase.getInstance().getReference("lends").removeValue();
        // setup() takes the activity through create, start and resume, so the pager and its
        // fragments exist before the tab is selected.
        page = Robolectric.buildActivity(MainActivity.class).setup();
        activity = page.get();
        // Tab 1 is the calculator page; idle(0) runs the queued fragment work so the HomeFragment
        // below is attached and has a view.
        MainActivity.tabLayout.getTabAt(1).select();
        idle(0);
        // Looks the fragment up by type among those the manager holds rather than by pager
        // position; the last HomeFragment seen wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        assertEquals(1, activity.viewPager.getCurrentItem());
        root = home.getView();
    }

    @After
    public void releaseClock() {
        // Puts Joda back on the system clock so the frozen time never leaks into other test
        // classes.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the shared image for real
    public void calculatesSavesListsDeletesAndShares() {
        // 10000 at 2% a month over one year, three months and ten days; pick takes a zero-based
        // month as DatePicker does, so 0 is January and 3 is April.
        type(R.id.principle, "10000");
        type(R.id.rate, "2");
        pick(R.id.bt_birth, 2024, 0, 1);
        pick(R.id.bt_today, 2025, 3, 11);
        submit();

        // Worked through: 10000 x 2% = 200 a month, and 15 full months give 3000. The ten spare
        // days cost 200 / 30 x 10 = 66.67, so the interest is 3066.67 and the grand total
        // 13066.67. The gain is 3066.67 / 10000 = 30.67%.
        assertEquals(" 1 Years, 3  Months , 10 Days.", text(R.id.time));
        assertEquals(" 15 Months, Interest : ₹3,000.00  Total  : ₹13,000.00", text(R.id.tvresult));
        assertEquals("10 Days , Interest: ( ₹66.67 + 3000.0 ) = ₹3,066.67", text(R.id.tvdaysresult));
        assertEquals("Grand total: ₹13,066.67", text(R.id.ftotal));
        assertEquals("₹13,066.67", text(R.id.sumtotal));
        assertEquals(" +30.67% ", text(R.id.profitPercent));
        assertEquals("Ten Thousand", text(R.id.wordP));
        assertEquals(View.VISIBLE, root.findViewById(R.id.resultscard).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.pichartcard).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.errorCardView).getVisibility());

        // the entry is stored under this device's id and listed
        assertEquals("3066.67", read("lends/" + home.androidId + "/0/interest").getValue());
        ListView history = root.findViewById(R.id.listViewHistory);
        assertEquals(1, history.getAdapter().getCount());
        // Builds the first row straight from the adapter, so its text can be checked without
        // laying the ListView out; the same row view is reused for the long presses below.
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("3066.67", ((TextView) row.findViewById(R.id.interestLV2)).getText().toString());

        // share as image first asks for storage; the grant goes on to the image share, and text shares at once after
        Uri picture = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // The shadow resolver is given the id for the next insert and a stream for the matching
        // Uri. The JPEG the page writes then lands in jpeg, and the share can be checked against
        // that exact Uri.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(picture, jpeg);
        root.findViewById(R.id.shareImage).performClick();
        idle(200);
        // Under Robolectric a runtime permission request appears as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The grant is fed back through receiveResult with name and
        // result arrays of equal length.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
        idle(200);
        // The image share is wrapped in a chooser, so the send intent itself is read from the
        // chooser's EXTRA_INTENT.
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", image.getType());
        assertEquals(picture, image.getParcelableExtra(Intent.EXTRA_STREAM));
        // These messages are what a failure reports. The wait dialog must be gone once the image
        // is shared, and no dark pixel may sit in the picture's last 20 columns.
        assertTrue("the wait dialog stays up", !ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the picture cuts its figures off", !inkAtRightEdge(jpeg));
        root.findViewById(R.id.shareText).performClick();
        idle(200);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // No-break spaces are stripped so the amount checks can use plain ₹ strings.
        String shared = share.getStringExtra(Intent.EXTRA_TEXT).replace("\u00a0", "");
        assertTrue(shared, shared.contains("10000") && shared.contains("01/01/2024") && shared.contains("11/04/2025")
                && shared.contains("₹3,066.67") && shared.contains("Grand total: ₹13,066.67"));

        // long press opens the entry; close keeps it, delete removes it
        history.getOnItemLongClickListener().onItemLongClick(history, row, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.closePopup).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(1, history.getAdapter().getCount());
        history.getOnItemLongClickListener().onItemLongClick(history, row, 0, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The entry dialog shows the grand total without grouping or currency sign.
        assertEquals(" Total 13066.67", ((TextView) dialog.findViewById(R.id.editTextTotal)).getText().toString());
        dialog.findViewById(R.id.buttonDeleteArtist).performClick();
        // Runs the queued database callbacks so both the list and the lends node reflect the
        // delete before they are checked.
        idle(0);
        assertTrue(!dialog.isShowing());
        assertEquals(0, history.getAdapter().getCount());
        // Once its only entry is deleted, the device node itself no longer exists.
        assertTrue(!read("lends/" + home.androidId).exists());

        // clear history empties a list that has entries again
        submit();
        submit();
        assertEquals(2, history.getAdapter().getCount());
        // Clear history removes the whole device node and reports it with a toast.
        root.findViewById(R.id.clearHistory).performClick();
        idle(0);
        assertEquals("All Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(!read("lends/" + home.androidId).exists());
    }

    @Test
    public void validationAndDateOrderErrorsShowInTheErrorCard() {
        // a result first: the history then holds one entry while the slips come and go
        type(R.id.principle, "1000");
        type(R.id.rate, "2");
        submit();
        // Each row holds principal, rate and expected message. The message must appear in the
        // error card and as the error of the field at fault, which is the rate field only when the
        // rate is blank.
        String[][] cases = {
                {"", "2", "Please enter the principal amount"},
                {"1.5", "2", "The principal must be a whole number (digits only)"},
                {"000", "2", "The principal must be more than zero"},
                {"99", "2", "The principal must be at least 100"},
                {"100", "", "Please enter the rate of interest"}};
        // The cases run in turn on the same form, so each failed submit must also hide the results
        // card left from the earlier good result.
        for (String[] c : cases) {
            type(R.id.principle, c[0]);
            type(R.id.rate, c[1]);
            submit();
            assertEquals(c[0], View.VISIBLE, root.findViewById(R.id.errorCardView).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.resultscard).getVisibility());
            assertEquals(c[2], text(R.id.errorDescription));
            EditText field = root.findViewById(c[1].isEmpty() ? R.id.rate : R.id.principle);
            assertEquals(c[2], field.getError().toString());
        }
        type(R.id.rate, "2");
        // The start is one day after the end. The date-order check fires even though both amounts
        // are valid, and nothing is written, so index 1 stays absent while index 0 still holds
        // 1000.
        pick(R.id.bt_birth, 2025, 3, 12);
        pick(R.id.bt_today, 2025, 3, 11);
        submit();
        assertEquals(View.VISIBLE, root.findViewById(R.id.errorCardView).getVisibility());
        assertEquals("Date should not be Larger than todays date", text(R.id.errorDescription));
        assertEquals("1000", read("lends/" + home.androidId + "/0/principle").getValue());
        assertTrue(!read("lends/" + home.androidId + "/1").exists());

        // a result after the slips adds to that history and shows
        pick(R.id.bt_birth, 2025, 2, 11);
        type(R.id.principle, "1500");
        submit();
        assertEquals(View.VISIBLE, root.findViewById(R.id.resultscard).getVisibility());
        assertEquals("Grand total: ₹1,530.00", text(R.id.ftotal));
        assertEquals(2, ((ListView) root.findViewById(R.id.listViewHistory)).getAdapter().getCount());
    }

    @Test
    public void leftoverDaysAreChargedAtAThirtiethOfTheMonthAndRoundedUp() {
        type(R.id.principle, "1000");
        type(R.id.rate, "1");
        pick(R.id.bt_birth, 2024, 1, 1);
        pick(R.id.bt_today, 2024, 1, 8);
        submit();
        // 1000 x 1% = 10 a month, 10/30 a day (rounded up at 15 places) x 7 days = 2.3333..., stored rounded up
        assertEquals(" 0 Years, 0  Months , 7 Days.", text(R.id.time));
        // day1Tv shows the daily interest, 10 / 30 = 0.333..., rounded up to 0.34. The breakdown
        // and grand total show the seven days as 2.33, while the saved interest and the +0.24%
        // gain (2.34 / 1000) use 2.34.
        assertEquals("7 Days , Interest: ( ₹2.33 + 0.0 ) = ₹2.34", text(R.id.tvdaysresult));
        assertEquals("Grand total: ₹1,002.33", text(R.id.ftotal));
        assertEquals(" +0.24% ", text(R.id.profitPercent));
        assertEquals("0.34", text(R.id.day1Tv));
        assertEquals("2.34", read("lends/" + home.androidId + "/0/interest").getValue());
    }

    @Test
    public void quickButtonsFillTheFormAndOneYearGivesTwelveMonths() {
        ((ToggleButton) root.findViewById(R.id.toggleQA)).setChecked(true);
        ((ToggleButton) root.findViewById(R.id.toggleTip)).setChecked(true);
        // With the quick-access toggle on, the quick panel shows; the tip toggle makes pTip, rTip
        // and dTip echo what the buttons fill in.
        assertEquals(View.VISIBLE, root.findViewById(R.id.dQuickCl).getVisibility());
        root.findViewById(R.id.pquick50000).performClick();
        root.findViewById(R.id.rquick1_50).performClick();
        // all four duration buttons fit the row at the default 320 dp width
        idle(0);
        // idle(0) lets layout run so widths are real; equal, non-zero widths for the first and
        // last duration buttons show the row shares its width evenly.
        int sixMonths = root.findViewById(R.id.tquick6mn).getWidth();
        assertTrue(sixMonths > 0 && root.findViewById(R.id.tquick3yr).getWidth() == sixMonths);
        // The one-year button sets the start to the frozen "now" and the end a year later. That
        // gives 12 whole months with no spare days: 50000 x 1.5% = 750 a month, 9000 in all.
        root.findViewById(R.id.tquick1yr).performClick();
        assertEquals("1yrs duration set", ShadowToast.getTextOfLatestToast());
        assertEquals("11/04/2025", text(R.id.bt_birth));
        assertEquals("11/04/2026", text(R.id.bt_today));
        assertEquals("T 1 Years, 0  Months , 0 Days", text(R.id.dTip));
        assertEquals("P 50000", text(R.id.pTip));
        assertEquals("R 1.50", text(R.id.rTip));
        submit();
        assertEquals(" 1 Years, 0  Months , 0 Days.", text(R.id.time));
        assertEquals(" 12 Months, Interest : ₹9,000.00  Total  : ₹59,000.00", text(R.id.tvresult));
        assertEquals("Grand total: ₹59,000.00", text(R.id.ftotal));
    }

    @Test
    public void aClosedPageNoLongerHearsTheHistory() {
        // Holds on to the first fragment so its list can be checked after its activity is
        // destroyed.
        HomeFragment gone = home;
        page.pause().stop().start().resume(); // back from another screen, the list still follows
        type(R.id.principle, "1000");
        type(R.id.rate, "2");
        submit();
        assertEquals(1, gone.lendList.size());
        // openCalculator then builds a fresh activity, clears lends and rebinds home and root. The
        // old fragment's list stays at one entry while the new one reaches two, so the destroyed
        // page no longer receives database changes, the clearing included.
        page.pause().stop().destroy();
        openCalculator();
        type(R.id.principle, "1000");
        type(R.id.rate, "2");
        submit();
        submit();
        assertEquals(2, home.lendList.size());
        assertEquals(1, gone.lendList.size());
    }

    @Test
    public void historyKeepsTheLastFive() {
        type(R.id.rate, "2");
        // Six submits of 1000 to 6000 at 2%. Only five are kept and the oldest is dropped first,
        // so index 0 holds 2000, index 4 holds 6000 and index 5 is absent.
        for (int p = 1000; p <= 6000; p += 1000) {
            type(R.id.principle, String.valueOf(p));
            submit();
        }
        assertEquals(5, ((ListView) root.findViewById(R.id.listViewHistory)).getAdapter().getCount());
        assertEquals("2000", read("lends/" + home.androidId + "/0/principle").getValue());
        assertEquals("6000", read("lends/" + home.androidId + "/4/principle").getValue());
        assertTrue(!read("lends/" + home.androidId + "/5").exists());
    }

    /** Whether anything is drawn in the shared picture's last 20 columns, where text runs off. */
    static boolean inkAtRightEdge(ByteArrayOutputStream jpeg) {
        // Decodes the captured bytes back into a Bitmap so single pixels can be read.
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        for (int x = picture.getWidth() - 20; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                int c = picture.getPixel(x, y);
                // A channel sum under 600 out of 765 counts as ink: a grey of 199 per channel sums
                // to 597 and counts, while white at 765 does not.
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 600) return true;
            }
        }
        return false;
    }

    /**
     * setText replaces the whole field, so an empty string clears it.
     */
    private void type(int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    private String text(int id) {
        // amounts read "₹\u00a013,066.67" (currency sign, no-break space)
        return ((TextView) root.findViewById(id)).getText().toString().replace("\u00a0", "");
    }

    /**
     * Opens the date dialog from its button, sets the date with a zero-based month and confirms;
     * idle(0) runs what the confirmation posts before the next step.
     */
    private void pick(int button, int year, int month, int day) {
        root.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Advances the looper 200 ms after the click, so work the page posts with short delays has run
     * before results are read.
     */
    private void submit() {
        root.findViewById(R.id.submit).performClick();
        idle(200);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; 0 runs
     * only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads a value once: the listener stores the snapshot in got[0], and idle(0) lets the
     * callback arrive. If nothing has arrived or the read is cancelled, null is returned.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle(0);
        return got[0];
    }
}
