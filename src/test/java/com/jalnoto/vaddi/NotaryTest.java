/*
 * Exercises NotaryActivity's promissory note form under Robolectric, with PdfShadows standing in
 * for the native PDF classes so a written file and a preview can be checked. fill types the nine
 * required values and presses create, and it can leave one index blank to test the empty-field
 * error. A full form must write one PDF into the app's external Pictures folder, show a page-sized
 * preview and show a dialog that closes itself. A bad form must write nothing and show an error.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The promissory note form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfShadows.ShadowPdfDocument.class, PdfShadows.ShadowPdfRenderer.class, PdfShadows.ShadowPage.class})
public class NotaryTest {

    // Parallel to VALUES: index 0 is the principal and 1 the rate, which the tests rely on by
    // position.
    private static final int[] REQUIRED = {R.id.etprincipleTv, R.id.etrateTv, R.id.lenderNameTv, R.id.guardianLNameTv,
            R.id.borrowerNameTv, R.id.guardianBNameTv, R.id.witnesses1Tv, R.id.jaminuNameTv, R.id.jaminuGuardianTv};
    private static final String[] VALUES = {"250000", "2", "Ravi", "Rama", "Sita", "Krishna", "Gopal", "Lakshmi", "Venkat"};

    @Before
    public void androidId() {
        // A fixed ANDROID_ID so the activity reads the same device id in every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    // skip −1 fills every field; any other index gets a single space, so whitespace alone must
    // count as empty.
    private static NotaryActivity fill(NotaryActivity notary, int skip) {
        for (int i = 0; i < REQUIRED.length; i++) {
            ((EditText) notary.findViewById(REQUIRED[i])).setText(i == skip ? " " : VALUES[i]);
        }
        notary.findViewById(R.id.createBt).performClick();
        return notary;
    }

    private static File[] pdfs(NotaryActivity notary) {
        // listFiles returns null when the folder does not exist, which here means nothing was
        // written.
        File[] files = notary.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void filledFormWritesPdfAndShowsPreview() throws Exception {
        NotaryActivity notary = Robolectric.buildActivity(NotaryActivity.class).setup().get();
        notary.findViewById(R.id.bt_today).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 is March: 5 March 2024, a Tuesday.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button pads the day to two digits but not the month.
        assertEquals("05/3/2024", ((TextView) notary.findViewById(R.id.bt_today)).getText().toString());
        fill(notary, -1);
        File[] files = pdfs(notary);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("vaddi.pdf"));
        // The shadow writes drawn text as UTF-8 inside PDF strings, so each drawn value appears
        // between parentheses in the decoded bytes.
        String pdf = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("/MediaBox [0 0 1200 2100]"));
        // Year, month and day drawn apart, the weekday in Telugu, the full date, names, the
        // principal, and the principal and rate in words; the rate's words carry a double space.
        for (String drawn : new String[] {"(2024)", "(3)", "(5)", "(మంగళవారం)", "(05/3/2024)", "(Ravi)", "(Sita)", "(Lakshmi)", "(250000)",
                "(" + NotaryActivity.numberToWords("250000") + " రూపాయలు)", "(రెండు  రూపాయలు)"}) {
            assertTrue(drawn, pdf.contains(drawn));
        }
        Bitmap preview = ((BitmapDrawable) ((ImageView) notary.findViewById(R.id.pdfview)).getDrawable()).getBitmap();
        // The preview takes its size from the page's MediaBox, which ShadowPdfRenderer reads back.
        assertEquals(1200, preview.getWidth());
        assertEquals(2100, preview.getHeight());
        assertTrue(notary.findViewById(R.id.errorDescription).getVisibility() != View.VISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog dismisses itself: after 200 ms of main-looper time it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachMissingRequiredFieldShowsTheError() {
        // A new activity for each field, so one case's error or file cannot carry into the next.
        for (int skip = 0; skip < REQUIRED.length; skip++) {
            NotaryActivity notary = fill(Robolectric.buildActivity(NotaryActivity.class).setup().get(), skip);
            TextView error = notary.findViewById(R.id.errorDescription);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals("Please provide empty fields", error.getText().toString());
            // For every one of the nine fields: no dialog showing, no preview image and no file.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(((ImageView) notary.findViewById(R.id.pdfview)).getDrawable());
            assertEquals(0, pdfs(notary).length);
        }
    }

    @Test
    public void tenDigitPrincipalShowsAnError() {
        NotaryActivity notary = Robolectric.buildActivity(NotaryActivity.class).setup().get();
        for (int i = 0; i < REQUIRED.length; i++) {
            ((EditText) notary.findViewById(REQUIRED[i])).setText(i == 0 ? "1000000000" : VALUES[i]);
        }
        notary.findViewById(R.id.createBt).performClick();
        TextView error = notary.findViewById(R.id.errorDescription);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Maximum allowed digits 9", error.getText().toString());
        assertEquals(0, pdfs(notary).length);
    }
}
