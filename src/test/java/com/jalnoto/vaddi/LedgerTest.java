/*
 * Drives SavedRecordsActivity under Robolectric against the Firebase node savelends/<device id>.
 * setUp clears that node, and store fills it with one lend and one borrow, both taken four years
 * and ten days ago. Each test opens the activity, acts on its RecyclerView rows and dialogs, and
 * checks both the figures on screen and the stored values read back through read. The screen
 * follows the database while open, so a store after open already changes the totals. Every path
 * depends on the fixed ANDROID_ID that setUp installs.
 */
package com.jalnoto.vaddi;

import static com.jalnoto.vaddi.AddRecordTest.idle;
import static com.jalnoto.vaddi.AddRecordTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnoto.vaddi.model.SaveRecordModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

import app.datecalc.AppUtils;

/** The ledger behind the device-credential check, its figures, edit, delete and add. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {
    // Four years and ten days before today, so every record has run 48 whole months and 10 days.
    private static final String TAKEN = LocalDate.now().minusDays(10).minusYears(4)
            .format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    /**
     * The Robolectric application that settings, strings and the KeyguardManager shadow are all
     * taken from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Device id read in setUp; it names the node savelends/<id> that store writes and field reads.
     */
    private String id;

    @Before
    public void setUp() {
        // A fixed ANDROID_ID makes getAndroidId return the same key in every test, so the activity
        // and these helpers address one node.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        id = AppUtils.getAndroidId(app);
        // Removing the whole savelends root starts each test with no records; idle lets the
        // removal land before the test writes.
        FirebaseDatabase.getInstance().getReference("savelends").removeValue();
        idle();
    }

    @Test
    public void listsFiguresTotalsThenEditsDeletesAndAdds() {
        // Lend 10000 at 2 and borrow 5000 at 1, as rupees per hundred per month with a day as a
        // thirtieth of a month: 10000 × 2 / 100 = 200 a month, × 48 = 9600, plus 200 × 10 / 30 =
        // 66.67, gives 9,666.67; the borrow gives 2400 + 16.67 = 2,416.67.
        store("10000", "2", "5000", "1");
        SavedRecordsActivity ledger = open();
        // Robolectric's keyguard is not secure by default, so no credential screen is started and
        // the list shows straight away.
        assertNull(shadowOf(ledger).getNextStartedActivity());
        RecyclerView list = ledger.findViewById(R.id.listSavedRecords);
        assertEquals(2, list.getAdapter().getItemCount());
        View lend = row(list, 0);
        assertEquals("Ravi", text(lend, R.id.nameLTv));
        // Runs of whitespace in the duration are collapsed before comparing, so only the words and
        // numbers count.
        assertEquals("4 Years, 0 Months , 10 Days.", text(lend, R.id.durationLTv).replaceAll("\\s+", " "));
        assertEquals("₹9,666.67", text(lend, R.id.interestLTv));
        assertEquals("₹19,666.67", text(lend, R.id.totalLTv));
        // The percentage is interest over principal, 9666.67 / 10000, and ends in a space.
        assertEquals("96.67% ", text(lend, R.id.profitPercentLTv));
        View borrow = row(list, 1);
        assertEquals(app.getString(R.string.borrowsave), text(borrow, R.id.typeText));
        assertEquals("₹2,416.67", text(borrow, R.id.interestLTv));
        // A borrow row draws its percentage in red.
        assertEquals(Color.RED, ((TextView) borrow.findViewById(R.id.profitPercentLTv)).getCurrentTextColor());

        // Summary rows: the lend and borrow principals, their interests and percentages, then
        // principal plus interest for each.
        assertEquals("₹10,000.00", text(ledger, R.id.lendTotalTv));
        assertEquals("₹5,000.00", text(ledger, R.id.borrowTotalTv));
        assertEquals("₹9,666.67", text(ledger, R.id.lendInterestTotalTv));
        assertEquals("₹2,416.67", text(ledger, R.id.borrowInterestTotalTv));
        assertEquals("96.67% ", text(ledger, R.id.lendTotalPercentTv));
        assertEquals("48.34% ", text(ledger, R.id.borrowTotalPercentTv));
        assertEquals("₹19,666.67", text(ledger, R.id.lendAllTotalTv));
        assertEquals("₹7,416.67", text(ledger, R.id.borrowAllTotalTv));
        // Grand figures net the borrow against the lend: 10000 − 5000 = 5,000 principal, 19666.67
        // − 7416.67 = 12,250 in all, and (9666.67 − 2416.67) / 5000 = 145% profit, with a plus
        // sign.
        assertEquals("₹5,000.00", text(ledger, R.id.principleGrandLV));
        assertEquals("₹12,250.00", text(ledger, R.id.sumtotalGrand));
        assertEquals("+145.00% ", text(ledger, R.id.profitPercent));

        // Edit the lend: an empty rate keeps the dialog open with its error, rate 3 is saved.
        row(list, 0).findViewById(R.id.editItem).performClick();
        // Edit first asks for confirmation; once confirm presses its positive button, the edit
        // dialog is the latest dialog.
        confirm();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.rateEdit)).setText("");
        edit.findViewById(R.id.editSaved).performClick();
        idle();
        assertTrue(edit.isShowing());
        assertTrue(edit.findViewById(R.id.errorDescriptionEdit1).isShown());
        assertTrue(text(edit, R.id.errorDescriptionEdit1)
                .contains(app.getString(R.string.rate_emptry_err)));
        // The refused edit wrote nothing, so the stored rate is still 2.
        assertEquals("2", field(0, "rate"));
        ((EditText) edit.findViewById(R.id.rateEdit)).setText("3");
        edit.findViewById(R.id.editSaved).performClick();
        idle();
        assertFalse(edit.isShowing());
        assertEquals("3", field(0, "rate"));
        // Rate 3 gives 300 a month: 300 × 48 + 300 × 10 / 30 = 14,500, and the summary follows the
        // stored change without reopening the screen.
        assertEquals("₹14,500.00", text(ledger, R.id.lendInterestTotalTv));

        // Delete the borrow after confirming.
        row(list, 1).findViewById(R.id.deleteItem).performClick();
        confirm();
        // After row 1 is deleted, the node holds a single child, the lend at index 0.
        assertEquals(1, ((Map<?, ?>) read("savelends/" + id)).size());
        assertEquals("LEND", field(0, "type"));
        assertEquals(1, list.getAdapter().getItemCount());
        // While a record is still listed, a missing borrow shows as ₹0.00 rather than a blank.
        assertEquals("₹0.00", text(ledger, R.id.borrowTotalTv));
        // Deleting the last record leaves no figures behind.
        row(list, 0).findViewById(R.id.deleteItem).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", text(ledger, R.id.lendTotalTv));
        assertEquals("", text(ledger, R.id.sumtotalGrand));

        // The floating button opens the add screen, SaveLendBorrowActivity.
        ledger.findViewById(R.id.fab).performClick();
        assertEquals(SaveLendBorrowActivity.class.getName(),
                shadowOf(ledger).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editInTeluguKeepsTheRecordInItsTotals() {
        // Telugu resources for the whole test; after the edit, the record must still be stored as
        // LEND and counted in the lend totals.
        RuntimeEnvironment.setQualifiers("te");
        store("10000", "2", "5000", "1");
        SavedRecordsActivity ledger = open();
        row(ledger.findViewById(R.id.listSavedRecords), 0).findViewById(R.id.editItem).performClick();
        confirm();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.rateEdit)).setText("3");
        edit.findViewById(R.id.editSaved).performClick();
        idle();
        assertEquals("LEND", field(0, "type"));
        assertEquals("₹10,000.00", text(ledger, R.id.lendTotalTv));
        // The principal is unchanged, and 14,500 is the rate-3 interest worked out in the first
        // test.
        assertEquals("₹14,500.00", text(ledger, R.id.lendInterestTotalTv));
    }

    @Test
    public void secureKeyguardAsksForTheCredentialFirstAndARefusalLeaves() {
        // A locked device: createConfirmDeviceCredentialIntent answers only when the device is secure.
        ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        keyguard.setIsKeyguardSecure(true);
        keyguard.setIsDeviceSecure(true);
        SavedRecordsActivity ledger = open();
        // The credential is asked for with a result, so the request is taken from the for-result
        // queue.
        ShadowActivity.IntentForResult asked = shadowOf(ledger).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, asked.intent.getAction());
        // A cancelled credential finishes the ledger and sends the user to MainActivity.
        shadowOf(ledger).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ledger.isFinishing());
        Intent next = shadowOf(ledger).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passedCredentialIsAskedAgainOnTheNextOpening() {
        ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        keyguard.setIsKeyguardSecure(true);
        keyguard.setIsDeviceSecure(true);
        SavedRecordsActivity ledger = open();
        ShadowActivity.IntentForResult asked = shadowOf(ledger).getNextStartedActivityForResult();
        // An accepted credential keeps the ledger open.
        shadowOf(ledger).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertFalse(ledger.isFinishing());
        ledger.finish();
        // A fresh activity asks again, so a pass is not remembered across openings.
        ShadowActivity.IntentForResult again = shadowOf(open()).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, again.intent.getAction());
    }

    @Test
    public void failedEditLeavesTheRecordAsStored() {
        store("10000", "2", "5000", "1");
        SavedRecordsActivity ledger = open();
        RecyclerView list = ledger.findViewById(R.id.listSavedRecords);
        row(list, 0).findViewById(R.id.editItem).performClick();
        confirm();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.principleEdit)).setText("50");
        edit.findViewById(R.id.editSaved).performClick();
        idle();
        assertTrue(edit.isShowing());
        edit.findViewById(R.id.closePopup).performClick();
        idle();
        // Deleting the other record writes the list back: the refused principal must not go with it.
        row(list, 1).findViewById(R.id.deleteItem).performClick();
        confirm();
        // Index 0 is still the lend with 10000 after the write-back, so the rejected 50 never
        // reached the saved list.
        assertEquals("10000", field(0, "principle"));
    }

    @Test
    public void grandProfitPercentTakesTheSignOfTheNetResult() {
        // Opened with no records, so the help text shows; store after opening fills the live list
        // and hides it.
        SavedRecordsActivity ledger = open();
        assertTrue(ledger.findViewById(R.id.helpTextTv).isShown());
        store("5000", "1", "10000", "2");
        assertFalse(ledger.findViewById(R.id.helpTextTv).isShown());
        // Lend 5000 at 1, borrow 10000 at 2: net interest 2416.67 − 9666.67 = −7250 over 5000 −
        // 10000 = −5000 would read +145%, but the sign follows the negative net interest, drawn in
        // red.
        assertEquals("-145.00% ", text(ledger, R.id.profitPercent));
        assertEquals(Color.RED, ((TextView) ledger.findViewById(R.id.profitPercent)).getCurrentTextColor());
        // More lent than borrowed, yet less interest earned than paid: a loss of 48.34 %.
        store("10000", "1", "5000", "3");
        // Lend interest is 4833.33 (100 a month) and borrow interest is 7250 (150 a month):
        // −2416.67 over a principal difference of 5000.
        assertEquals("-48.34% ", text(ledger, R.id.profitPercent));
        // A net loss of under one rupee (4,833.34 earned, 4,833.82 paid) is still a loss.
        store("10000", "1", "5000", "2.0002");
        assertEquals("-0.01% ", text(ledger, R.id.profitPercent));
        // Equal principals leave no base for a percentage.
        store("5000", "2", "5000", "1");
        // Lend interest is double the borrow's here, yet with a zero principal difference the
        // percentage reads NA.
        assertEquals("NA", text(ledger, R.id.profitPercent));
    }

    /**
     * Writes the two records as a list, so the lend is index 0 and the borrow index 1, the order
     * that row, field and the expected figures assume; only principal and rate vary between calls,
     * and both records use TAKEN.
     */
    private void store(String lendPrinciple, String lendRate, String borrowPrinciple, String borrowRate) {
        FirebaseDatabase.getInstance().getReference("savelends/" + id).setValue(Arrays.asList(
                new SaveRecordModel("a", TAKEN, "", lendPrinciple, lendRate, "0", id, "0", "1", "Ravi", "Guntur", "", "", "LEND"),
                new SaveRecordModel("b", TAKEN, "", borrowPrinciple, borrowRate, "0", id, "0", "2", "Sita", "Tenali", "", "", "BORROW")));
        idle();
    }

    private SavedRecordsActivity open() {
        // setup() takes the activity through create, start and resume; idle then lets queued work
        // run before the test looks at the screen.
        SavedRecordsActivity ledger = Robolectric.buildActivity(SavedRecordsActivity.class).setup().get();
        idle();
        return ledger;
    }

    /**
     * Presses the positive button of whichever dialog was shown last, so it must follow right
     * after the action that opens a confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only once it is measured and laid out, so this lays it out at
        // an exact 1080 px width before looking up the view holder; it is redone on each call
        // because the list changes between calls.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String field(int position, String name) {
        // One field of the stored record at a list index, cast to String.
        return (String) read("savelends/" + id + "/" + position + "/" + name);
    }

    /**
     * Accepts an activity, a dialog or a row view, since each has its own findViewById.
     */
    private static String text(Object parent, int viewId) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(viewId)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(viewId) : ((View) parent).findViewById(viewId);
        // The rupee sign may be followed by a (no-break) space, depending on the JDK's locale data.
        return ((TextView) view).getText().toString().replaceAll("₹[\\s\u00a0\u202f]*", "₹");
    }
}
