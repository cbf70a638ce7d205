/*
 * Robolectric tests for the add-record form and LoanFormUtils. Each test fixes the android id,
 * clears savelends and drives the real SaveLendBorrowActivity against Firebase. idle() runs queued
 * main-looper work so database callbacks and posted UI updates land before any assertion, and
 * read() fetches what ended up stored.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalnoto.vaddi.model.SaveRecordModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.datecalc.AppUtils;
import app.datecalc.LoanFormUtils;

/** The add-record form stores a record under savelends/<android id> and opens the ledger. */
@RunWith(RobolectricTestRunner.class)
public class AddRecordTest {
    /**
     * The Robolectric application, used as the context for strings, views and the android id.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private String path;

    @Before
    public void setUp() {
        // Robolectric has no android id by default; setting one fixes the records' path for every
        // test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        path = "savelends/" + AppUtils.getAndroidId(app);
        // Removing the whole savelends node makes each test start with nothing stored, so
        // read(path) returns null until a save.
        FirebaseDatabase.getInstance().getReference("savelends").removeValue();
        idle();
    }

    @Test
    public void validRecordIsStoredAmongTheLastFiveAndOpensTheLedger() {
        // Five older records named old1 to old5 fill the stored list before the form opens.
        List<SaveRecordModel> five = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            five.add(new SaveRecordModel("k" + i, "01/01/2024", "", "1000", "1", "0", "x", "0", "1000" + i,
                    "old" + i, "", "", "", "LEND"));
        }
        FirebaseDatabase.getInstance().getReference(path).setValue(five);
        SaveLendBorrowActivity form = open();
        form.findViewById(R.id.bt_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 0 is January; the button then shows day/month/year without zero
        // padding.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/1/2024", ((Button) form.findViewById(R.id.bt_birth)).getText().toString());
        submit(form, "10000", "2", "Ravi", "Guntur");

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SavedRecordsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
        SavedRecordsActivity ledger = Robolectric.buildActivity(SavedRecordsActivity.class, next).setup().get();
        idle();
        // Six records are trimmed to five: old1 is dropped, old2 to old5 move to indexes 0 to 3,
        // and the new record lands at 4, as the next assertions check.
        assertEquals(5, ledger.adapter.getItemCount());
        assertTrue(ledger.records.stream().anyMatch(r -> "Ravi".equals(r.getName())));
        // The stored list comes back as a map keyed by the index strings "0" to "4".
        Map<String, Map<String, Object>> stored = (Map<String, Map<String, Object>>) read(path);
        assertEquals(5, stored.size());
        assertEquals("old2", stored.get("0").get("name"));
        Map<String, Object> added = stored.get("4");
        assertEquals("10000", added.get("principle"));
        assertEquals("2", added.get("rate"));
        assertEquals("15/1/2024", added.get("takendate"));
        assertEquals("Ravi", added.get("name"));
        assertEquals("Guntur", added.get("city"));
        assertEquals("Lend", added.get("type"));
        assertEquals(AppUtils.getAndroidId(app), added.get("androidId"));
    }

    @Test
    public void submitWaitsForTheStoredRecords() {
        FirebaseDatabase.getInstance().getReference(path).setValue(Arrays.asList(
                new SaveRecordModel("k1", "01/01/2024", "", "1000", "1", "0", "x", "0", "10001", "old1", "", "", "", "LEND")));
        // Resumed, but the stored list has not arrived yet: a save now would write over it.
        SaveLendBorrowActivity form = Robolectric.buildActivity(SaveLendBorrowActivity.class).create().start().resume().get();
        // Disabled while the stored list is still pending; idle delivers it and the button becomes
        // enabled.
        assertFalse(form.findViewById(R.id.submit).isEnabled());
        idle();
        assertTrue(form.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void emptyPrincipalShowsItsError() {
        SaveLendBorrowActivity form = open();
        submit(form, "", "2", "Ravi", "Guntur");
        String error = app.getString(R.string.principle_empty_err);
        assertEquals(error, ((EditText) form.findViewById(R.id.principle)).getError().toString());
        assertEquals(error, ((TextView) form.findViewById(R.id.errorDescription)).getText().toString());
        assertTrue(form.findViewById(R.id.errorCardView).isShown());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(read(path));
    }

    @Test
    public void otherErrorsKeepTheFormAndSaveNothing() {
        SaveLendBorrowActivity form = open();
        String longName = "abcdefghijklmnopqrstuvwxyzabcdefghijklmno"; // 41
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Each row holds principal, rate, name, city, the expected message and the field that
        // shows it, with one invalid field per row: the name is 41 characters, the city 51.
        Object[][] cases = {
                {"10000", "", "Ravi", "Guntur", R.string.rate_emptry_err, R.id.rate},
                {"10000", "2", longName, "Guntur", R.string.name_size_error, R.id.nameTv},
                {"10000", "2", "Ravi", longName + "abcdefghij", R.string.citi_size_error, R.id.cityTv},
        };
        // One form serves every row; setError(null) afterwards clears the field's error so the
        // next row's assertion sees only its own.
        for (Object[] c : cases) {
            submit(form, (String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            String error = app.getString((Integer) c[4]);
            assertEquals(error, ((TextView) form.findViewById(R.id.errorDescription)).getText().toString());
            assertEquals(error, ((EditText) form.findViewById((Integer) c[5])).getError().toString());
            ((EditText) form.findViewById((Integer) c[5])).setError(null);
        }
        ((Button) form.findViewById(R.id.bt_birth)).setText(new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime()));
        // The date button now holds tomorrow in dd/MM/yyyy, so only the taken date is wrong and
        // date_less_error is expected.
        submit(form, "10000", "2", "Ravi", "Guntur");
        assertEquals(app.getString(R.string.date_less_error),
                ((TextView) form.findViewById(R.id.errorDescription)).getText().toString());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(read(path));
    }

    @Test
    public void loanFormRules() {
        Resources res = app.getResources();
        // validatePrinciple returns "" when the value is valid and the message otherwise: 1.5 is
        // not a whole number, 000 is zero, 99 is under 100, and 100 passes.
        assertEquals(res.getString(R.string.principle_num_error), LoanFormUtils.validatePrinciple("1.5", res));
        assertEquals(res.getString(R.string.principle_zero_error), LoanFormUtils.validatePrinciple("000", res));
        assertEquals(res.getString(R.string.principle_h100_error), LoanFormUtils.validatePrinciple("99", res));
        assertEquals("", LoanFormUtils.validatePrinciple("100", res));
        // 1 Jan 2024 plus one year is 1 Jan 2025, plus three months is 1 Apr 2025, plus ten days
        // is 11 Apr 2025; equal dates give zeros, an earlier end gives "", and a date not in
        // dd/MM/yyyy gives "incorrect dates".
        assertEquals("1 Years, 3 Months , 10 Days", duration("01/01/2024", "11/04/2025"));
        assertEquals("0 Years, 0 Months , 0 Days", duration("11/04/2025", "11/04/2025"));
        assertEquals("", duration("12/04/2025", "11/04/2025"));
        assertEquals("incorrect dates", duration("2024-01-01", "11/04/2025"));
    }

    /**
     * calculateDuration reads its dates from Buttons, so the strings are set on two new ones;
     * collapsing whitespace to single spaces keeps the expected text independent of line breaks or
     * padding in the resources.
     */
    private String duration(String from, String to) {
        Button start = new Button(app), end = new Button(app);
        start.setText(from);
        end.setText(to);
        return LoanFormUtils.calculateDuration(start, end, app.getResources()).replaceAll("\\s+", " ");
    }

    /**
     * setup() takes the form through its lifecycle to resumed; idle then lets the stored list
     * arrive so submit is enabled.
     */
    private SaveLendBorrowActivity open() {
        SaveLendBorrowActivity form = Robolectric.buildActivity(SaveLendBorrowActivity.class).setup().get();
        idle();
        return form;
    }

    /**
     * Fills all four fields, clicks submit and idles, so validation, the save and any navigation
     * finish before the caller asserts.
     */
    private static void submit(SaveLendBorrowActivity form, String principle, String rate, String name, String city) {
        ((EditText) form.findViewById(R.id.principle)).setText(principle);
        ((EditText) form.findViewById(R.id.rate)).setText(rate);
        ((EditText) form.findViewById(R.id.nameTv)).setText(name);
        ((EditText) form.findViewById(R.id.cityTv)).setText(city);
        form.findViewById(R.id.submit).performClick();
        idle();
    }

    static Object read(String path) {
        // A one-slot array, because the anonymous listener can capture only effectively final
        // locals.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener fires on the main looper, so without idling value[0] would still be null;
        // onCancelled also leaves it null, as does an empty path.
        idle();
        return value[0];
    }

    static void idle() {
        // Runs everything currently due on the main looper; posts delayed past the current clock
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
