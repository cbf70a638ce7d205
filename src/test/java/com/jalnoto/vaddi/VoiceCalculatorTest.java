/*
 * Robolectric tests for speechFragment, the third page of MainActivity. They cover spoken and
 * typed principal and rate, the interest figures for a date span and the text-to-speech read-out.
 * They also cover the history kept under lends/<androidId> in the Firebase database and sharing as
 * text or image. Each test starts from an emptied lends node and a freshly opened voice page, and
 * openVoicePage can be called again to model a returning user. recognizer() and speak() play the
 * speech recognizer, answerStoragePermission() answers the permission screen and stored() reads
 * back what the fragment saved. submit() fills the fields directly and lets one second of looper
 * time pass before the asserts.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** The voice calculator, page 2 (tab Voice) of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCalculatorTest {
    /**
     * Reset by openVoicePage; page is kept so that tests can pause or destroy that exact activity.
     */
    private MainActivity main;
    private speechFragment voice;
    private ActivityController<MainActivity> page;

    @Before
    public void open() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The database node outlives any one activity, so it is emptied first; otherwise an
        // earlier test's history would load into this one.
        FirebaseDatabase.getInstance().getReference("lends").removeValue();
        openVoicePage();
    }

    private void openVoicePage() {
        page = Robolectric.buildActivity(MainActivity.class).setup();
        main = page.get();
        idle();
        // MainActivity.tabLayout is static and set by the latest MainActivity, so the tab is
        // selected only after the new activity's setup.
        MainActivity.tabLayout.getTabAt(2).select();
        idle();
        // The fragment is looked up in the fragment manager after the tab is selected; if more
        // than one speechFragment is present, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof speechFragment) voice = (speechFragment) f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers an activity that resolves ACTION_RECOGNIZE_SPEECH; without it the fragment finds
     * no recognizer and only shows a toast.
     */
    private void recognizer() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        info.activityInfo.name = "VoiceSearch";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    /** Taps the mic icon, checks the recognizer's language and answers with the spoken words. */
    private void speak(int icon, String language, int resultCode, String words) {
        voice.getView().findViewById(icon).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals(language, asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // null words send no result data, the empty-recognition case; otherwise the spoken words
        // come first and "other" follows, so the field must take the first match.
        Intent heard = words == null ? null : new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words, "other")));
        shadowOf(main).receiveResult(asked.intent, resultCode, heard);
        idle();
    }

    private Object stored() {
        final Object[] value = {null};
        // A single read of this device's history. The callback runs on the main looper, so idle()
        // comes before value[0] is returned, and value[0] stays null when nothing is stored.
        FirebaseDatabase.getInstance().getReference("lends").child(voice.androidId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); }
                    public void onCancelled(DatabaseError e) { }
                });
        idle();
        return value[0];
    }

    private static String text(View v) {
        // Collapses runs of whitespace, line breaks included, to single spaces and trims, so the
        // asserts ignore how a view wraps or pads its text.
        return ((android.widget.TextView) v).getText().toString().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void spokenPrincipalAndRateGiveTheCalculatorsFigures() {
        assertTrue(voice.getView().isShown());
        recognizer();
        // te-IN is the recognizer language while the spinner is on its first entry.
        speak(R.id.getPrincipleInput, "te-IN", Activity.RESULT_OK, "10000");
        speak(R.id.getRateInput, "te-IN", Activity.RESULT_OK, "2");
        assertEquals("10000", voice.principle.getText().toString());
        assertEquals("2", voice.rate.getText().toString());

        voice.birthButton.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 0 is the first month.
        picker.updateDate(2024, 0, 1);
        picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("01/01/2024", voice.birthButton.getText().toString());
        // The end date is set straight into the button's text, which the submit reads, so a second
        // picker is not needed.
        voice.todayButton.setText("11/04/2025");
        voice.submitButton.performClick();
        idle();

        // The span is 15 whole months plus 10 days. At 2 per 100 a month on 10000 this gives 15 ×
        // 200 = 3,000, and 10 days at 200 / 30 a day give 66.67, so the total is 13,066.67 and the
        // gain is 3,066.67 / 10,000 = +30.67%. \D* lets any currency sign precede the amounts.
        assertEquals("1 Years, 3 Months , 10 Days.", text(voice.timeView));
        assertTrue(text(voice.resultView), text(voice.resultView).matches("15 Months, Interest : \\D*3,000.00 Total \\D*13,000.00"));
        assertTrue(text(voice.daysResultView2), text(voice.daysResultView2).matches("10 Days , Interest: \\( \\D*66.67 \\+ 3000.0 \\) = \\D*3,066.67"));
        assertTrue(text(voice.futureTotalView).endsWith("13,066.67"));
        assertEquals("+30.67%", text(voice.profitPercentView));
        assertEquals(View.VISIBLE, voice.pichartcard1.getVisibility());

        // Read aloud, in the app's language: the duration and the grand total.
        shadowOf(voice.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        assertEquals(new Locale("en"), shadowOf(voice.tts).getCurrentLanguage());
        voice.speakTimeButton.performClick();
        assertEquals(voice.timeView.getText().toString(), shadowOf(voice.tts).getLastSpokenText());
        voice.speakTotalButton.performClick();
        assertEquals(voice.futureTotalView.getText().toString(), shadowOf(voice.tts).getLastSpokenText());

        // The entry lands in the stored history and in the list.
        assertTrue(String.valueOf(stored()), String.valueOf(stored()).contains("interest=3066.67"));
        ListView list = voice.historyList;
        assertEquals(1, list.getAdapter().getCount());
        // Measure and layout make the ListView create its row views; before that, getChildAt(0)
        // has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("3066.67", text(row.findViewById(R.id.interestLV2)));

        // Long press opens it; delete removes it.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("principle 10000", text(dialog.findViewById(R.id.editTextP)));
        assertEquals("Total 13066.67", text(dialog.findViewById(R.id.editTextTotal)));
        dialog.findViewById(R.id.buttonDeleteArtist).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Deleting the only entry removes the whole node, so the read comes back null and the list
        // adapter empties with it.
        assertNull(stored());
        assertEquals(0, list.getAdapter().getCount());
    }

    private void submit(String principal, String rate, String from, String to) {
        voice.principle.setText(principal);
        voice.rate.setText(rate);
        voice.birthButton.setText(from);
        voice.todayButton.setText(to);
        // Errors from the previous submit are cleared, so each check sees only the error that this
        // submit sets.
        voice.principle.setError(null);
        voice.rate.setError(null);
        voice.submitButton.performClick();
        // One second of looper time lets the posted and delayed work from the submit finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void submitStopsAtTheFirstBadInput() {
        // Each row holds the principal, the rate, the field that must show the error and the error
        // text. The rows follow the order of the checks: empty, not only digits (a comma counts),
        // zero, under 100, a blank rate (a single space counts as blank) and a rate with a decimal
        // point.
        String[][] cases = {
                {"", "2", "principle", "Please provide Principle.."},
                {"10,000", "2", "principle", "Please provide only number in Principle.."},
                {"0", "2", "principle", "Principle cant be 0."},
                {"99", "2", "principle", "Principle cant be less than 100"},
                {"100", " ", "rate", "Please provide Rate.."},
                {"100", "1.5", "rate", "Please provide only number in Rate.."}};
        for (String[] c : cases) {
            submit(c[0], c[1], "01/01/2024", "11/04/2025");
            android.widget.EditText field = c[2].equals("principle") ? voice.principle : voice.rate;
            assertEquals(c[3], String.valueOf(field.getError()));
            // A bad input stops before any result, so the results card stays invisible.
            assertEquals(View.INVISIBLE, voice.resultscard1.getVisibility());
        }
        // A start after the end says so and saves nothing; equal dates give no interest.
        submit("10000", "2", "12/04/2025", "11/04/2025");
        // A start after the end still shows the results card, with the message in place of the
        // duration, but it shows no chart and saves nothing.
        assertEquals(View.VISIBLE, voice.resultscard1.getVisibility());
        assertEquals("Date should not be Larger than todays date", text(voice.timeView));
        assertEquals(View.INVISIBLE, voice.pichartcard1.getVisibility());
        assertNull(stored());
        // With equal dates the duration is zero, so the total is the principal, 10,000.00.
        submit("10000", "2", "11/04/2025", "11/04/2025");
        assertEquals("0 Years, 0 Months , 0 Days.", text(voice.timeView));
        assertTrue(text(voice.futureTotalView).endsWith("10,000.00"));
    }

    @Test
    public void aPrincipalOfElevenDigitsIsReckoned() {
        // 12,345,678,901 is above the int maximum of 2,147,483,647, so this passes only if the
        // principal is not read as an int. Traced: 12,345,678,901 × (1 + 15 × 0.02 + 10 × 0.02 /
        // 30) ≈ 16,131,687,097.31.
        submit("12345678901", "2", "01/01/2024", "11/04/2025");
        assertEquals(View.VISIBLE, voice.pichartcard1.getVisibility());
        assertTrue(text(voice.futureTotalView), text(voice.futureTotalView).endsWith("16,131,687,097.31"));
    }

    @Test
    public void aClosedPageNoLongerHearsTheHistory() {
        speechFragment gone = voice;
        // A pause and resume, as when the recognizer returns, must leave the history listener
        // attached.
        page.pause().resume(); // back from the recognizer, the list still follows
        submit("100", "1", "01/01/2025", "01/02/2025");
        assertEquals(1, gone.historyList.getAdapter().getCount());
        // After destroy, gone must stop hearing the node: the two later saves reach only the new
        // page, which holds all three entries (100, 101, 102), while gone keeps its one.
        page.pause().stop().destroy();
        openVoicePage();
        submit("101", "1", "01/01/2025", "01/02/2025");
        submit("102", "1", "01/01/2025", "01/02/2025");
        assertEquals(3, voice.lends.size());
        assertEquals(1, gone.lends.size());
    }

    @Test
    public void speechInputFollowsTheLanguageSpinner() {
        ShadowToast.reset();
        voice.principleSpeechIcon.performClick();
        // No recognizer is installed yet, so the tap only warns and starts nothing.
        assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        recognizer();
        // Two entries: position 0 asks for te-IN and position 1 for en-GB.
        assertEquals(2, voice.languageSpinner.getCount());
        voice.languageSpinner.setSelection(1);
        idle();
        speak(R.id.getPrincipleInput, "en-GB", Activity.RESULT_OK, "500");
        voice.languageSpinner.setSelection(0);
        idle();
        // A cancelled or empty recognition leaves the field as it was.
        speak(R.id.getRateInput, "te-IN", Activity.RESULT_CANCELED, "7");
        speak(R.id.getRateInput, "te-IN", Activity.RESULT_OK, null);
        assertEquals("500", voice.principle.getText().toString());
        assertEquals("", voice.rate.getText().toString());
    }

    @Test
    public void historyKeepsTheLastFiveAndClears() {
        // A returning user: one entry is stored before the page opens again.
        submit("100", "1", "01/01/2025", "01/02/2025");
        openVoicePage();
        submit("101", "1", "01/01/2025", "01/02/2025");
        // 101 at 1 per 100 for one month gives 101 + 1.01 = 102.01.
        assertTrue(text(voice.futureTotalView).endsWith("102.01"));
        assertEquals(2, voice.historyList.getAdapter().getCount());
        // Six entries in all, 100 to 105; only the last five are kept, so 100 drops out of the
        // stored value.
        for (int p = 102; p <= 105; p++) submit(String.valueOf(p), "1", "01/01/2025", "01/02/2025");
        String five = String.valueOf(stored());
        assertFalse(five, five.contains("principle=100,"));
        for (int p = 101; p <= 105; p++) assertTrue(five, five.contains("principle=" + p));
        assertEquals(5, voice.historyList.getAdapter().getCount());

        // Close shuts the entry's dialog and keeps the entry.
        ListView list = voice.historyList;
        // Position 4 holds 105, the newest entry, so the list runs oldest first.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("principle 105", text(dialog.findViewById(R.id.editTextP)));
        dialog.findViewById(R.id.closePopup).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(5, list.getAdapter().getCount());

        // The toggle hides the list and the clear button together; a second tap shows them again
        // before clearing.
        voice.historyToggle.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, voice.clearHistoryButton.getVisibility());
        voice.historyToggle.performClick();
        voice.clearHistoryButton.performClick();
        idle();
        assertEquals("All Deleted", ShadowToast.getTextOfLatestToast());
        // Clearing empties both the node and the list.
        assertNull(stored());
        assertEquals(0, list.getAdapter().getCount());
        // The next result starts a fresh history.
        submit("200", "1", "01/01/2025", "01/02/2025");
        // An entry saved after clearing starts a new history of one.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Answers the permission screen that the last tap opened. */
    private void answerStoragePermission(int result) {
        // Under Robolectric the permission request shows up as a started activity with
        // ACTION_REQUEST_PERMISSIONS; the request for WRITE_EXTERNAL_STORAGE is checked before it
        // is answered.
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, screen.getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                screen.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // A grant is also recorded with the application, so later permission checks pass and later
        // shares need no request.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the names and results as the platform's permission screen would, so the app's
        // permission handling runs with this answer.
        shadowOf(main).receiveResult(screen, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        // 300 ms of looper time lets the work that follows the answer finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the shared image for real
    public void sharesAsTextOrImageOnlyWithStoragePermission() {
        submit("10000", "2", "01/01/2024", "11/04/2025");
        ShadowToast.reset();
        // The first share tap asks for storage permission; when it is denied, the tap only shows a
        // toast.
        voice.shareTextView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        answerStoragePermission(PackageManager.PERMISSION_DENIED);
        assertEquals("Storage permission is necessary...", ShadowToast.getTextOfLatestToast());

        // Granted: the answer goes on to the image share (the picture put in the media store);
        // later taps share at once.
        Uri picture = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // Fixes the id that the next media-store insert gets, so the picture's Uri is known in
        // advance and its written bytes are captured in jpeg.
        shadowOf(main.getContentResolver()).setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(main.getContentResolver()).registerOutputStream(picture, jpeg);
        voice.shareImageView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        answerStoragePermission(PackageManager.PERMISSION_GRANTED);
        // The started intent is a chooser, and the image share itself is its EXTRA_INTENT.
        Intent image = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", image.getType());
        assertEquals(picture, image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse("the picture cuts its figures off", CalculatorTest.inkAtRightEdge(jpeg));

        // Permission was granted above, so this tap shares the text at once, with no request.
        voice.shareTextView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Principal : 10000\n"));
        // The text opens with the principal line and carries the interest, 3,066.67.
        assertTrue(body, body.contains("3,066.67"));
    }
}
