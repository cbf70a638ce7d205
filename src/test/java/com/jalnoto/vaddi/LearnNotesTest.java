/*
 * Exercises the learn-notes screens against the Firebase database. setUp writes three notes under
 * learnpages; the second has a web link and a small PNG whose cache path goes into imagePath. The
 * tests check the grid, the search, the note viewer, and that database listening pauses between
 * stop and restart. Searches run through NoteSearchTask: either left to its timer, polled with
 * real sleeps while the main looper idles, or run directly. Rows are read only after the
 * RecyclerView is measured and laid out, since only laid-out children exist.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnoto.vaddi.util.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.datecalc.NoteSearchTask;
import app.datecalc.NotesAdapter;

/** Learn notes (FinanceLearnNews, NoteSearchTask, ViewNoteActivity). */
@RunWith(RobolectricTestRunner.class)
public class LearnNotesTest {

    @Before
    public void setUp() throws Exception {
        // Pins the device id; stoppedNoteStopsFollowingUntilStartedAgain writes under learnnotes
        // with this same id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Clearing learnpages first makes the notes below the only ones, with keys 0, 1 and 2.
        FirebaseDatabase.getInstance().getReference("learnpages").removeValue();
        put("0", "Simple interest", "Basics", "Interest on the principal only", null);
        put("1", "Compound interest", "Growth", "Interest on interest", "https://example.org/ci");
        // An 8 x 8 PNG in the cache directory gives note 1 a real image file, so the viewer can
        // show imageNote.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ci.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FirebaseDatabase.getInstance().getReference("learnpages/1/imagePath").setValue(image.getPath());
        put("2", "Promissory note", "Legal", "A written promise to pay", null);
        // Runs the queued database writes before any screen is built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notesShowSearchAndOpen() throws Exception {
        FinanceLearnNews news = Robolectric.buildActivity(FinanceLearnNews.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = news.findViewById(R.id.notesRecyclerview);
        // The grid lists the notes in key order.
        assertEquals(List.of("Simple interest", "Compound interest", "Promissory note"), titles(grid));

        ((EditText) news.findViewById(R.id.inputSearch)).setText("COMPOUND");
        // NoteSearchTask runs on a java.util.Timer 500 ms after the last keystroke.
        for (int i = 0; i < 250 && grid.getAdapter().getItemCount() != 1; i++) {
            // Real sleeps are needed because the timer thread runs on wall-clock time. Each pass
            // idles the main looper so a posted result is applied, giving up after 250 x 20 ms = 5
            // s.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop applies anything the last update posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Compound interest"), titles(grid));

        // Clicking the only child, just laid out by titles(), opens ViewNoteActivity; the captured
        // intent is reused to build that screen.
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(ViewNoteActivity.class.getName(), open.getComponent().getClassName());
        ViewNoteActivity view = Robolectric.buildActivity(ViewNoteActivity.class, open).setup().get();
        assertEquals("Compound interest", view.inputNoteTitle.getText().toString());
        assertEquals("Interest on interest", view.inputNote.getText().toString());
        // Note 1 has both a link and an image, so the link row and imageNote are visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutWebURL).getVisibility());
        assertEquals("https://example.org/ci", view.textWebURL.getText().toString());
        assertEquals(View.VISIBLE, view.imageNote.getVisibility());

        // Picking the third colour stores its hex in noteColor, moves the tick from the first
        // swatch to the third and recolours the subtitle indicator's GradientDrawable.
        view.findViewById(R.id.viewColor3).performClick();
        assertEquals("#FF4842", view.noteColor);
        assertNull(((ImageView) view.findViewById(R.id.imageColor1)).getDrawable());
        assertNotNull(((ImageView) view.findViewById(R.id.imageColor3)).getDrawable());
        assertEquals(Color.parseColor("#FF4842"), ((GradientDrawable) view.findViewById(R.id.viewSubtitleIndicator)
                .getBackground()).getColor().getDefaultColor());

        // The add-URL dialog replaces the shown link when textAdd is pressed and then closes; idle
        // runs the work the click posts.
        view.findViewById(R.id.layoutAddUrl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputURL)).setText("https://example.org/compound");
        dialog.findViewById(R.id.textAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("https://example.org/compound", view.textWebURL.getText().toString());
    }

    /** Matching on title, subtitle or text, ignoring case; a blank query restores every note. */
    @Test
    public void searchMatching() {
        FinanceLearnNews news = Robolectric.buildActivity(FinanceLearnNews.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is handed straight to NoteSearchTask; each search runs synchronously, but
        // its result still reaches the adapter through the main looper.
        NotesAdapter adapter = news.adapter;
        assertEquals(List.of("Simple interest"), search(adapter, "SIMPLE"));
        assertEquals(List.of("Compound interest"), search(adapter, "grow"));
        assertEquals(List.of("Promissory note"), search(adapter, "PROMISE"));
        assertEquals(List.of(), search(adapter, "xyz"));
        // A whitespace-only query counts as blank and brings back all three notes; the extra idle
        // confirms nothing posted later narrows the list again.
        assertEquals(3, search(adapter, "   ").size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getItemCount());
    }

    /** The shown list changes on the main thread, so a scroll while a search runs binds laid-out notes. */
    @Test
    public void scrollWhileSearching() throws Exception {
        // Twenty-seven more notes, thirty in all, so a 200 px tall grid holds far fewer rows than
        // there are notes.
        for (int i = 3; i < 30; i++) put(String.valueOf(i), "Lesson " + i, "More", "Reading " + i, null);
        FinanceLearnNews news = Robolectric.buildActivity(FinanceLearnNews.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = news.findViewById(R.id.notesRecyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 200);
        ((EditText) news.findViewById(R.id.inputSearch)).setText("simple");
        // Sleeping 1.5 s without idling lets the timer search finish while its update still waits
        // on the main looper. The scroll then binds rows before the filtered list is applied.
        Thread.sleep(1500);
        grid.scrollBy(0, 2000);
        // This loop applies the pending update and waits for the single match.
        for (int i = 0; i < 250 && grid.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Simple interest"), titles(grid));
    }

    @Test
    public void stoppedGridStopsFollowingUntilStartedAgain() {
        ActivityController<FinanceLearnNews> screen = Robolectric.buildActivity(FinanceLearnNews.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // After stop, a newly written note does not reach notes. Restart brings the list to four,
        // so the screen stops listening on stop and listens again on start.
        screen.pause().stop();
        put("3", "Gold loan", "Loans", "Interest on a gold loan", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, screen.get().notes.size());
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, screen.get().notes.size());
    }

    @Test
    public void upClosesTheNotes() {
        FinanceLearnNews news = Robolectric.buildActivity(FinanceLearnNews.class).setup().get();
        assertTrue(news.onSupportNavigateUp());
        assertTrue(news.isFinishing());
    }

    @Test
    public void stoppedNoteStopsFollowingUntilStartedAgain() {
        // Clears learnnotes so the viewer, opened with no intent extras, starts with an empty
        // list.
        FirebaseDatabase.getInstance().getReference("learnnotes").removeValue();
        ActivityController<ViewNoteActivity> screen = Robolectric.buildActivity(ViewNoteActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop();
        Note note = new Note();
        note.setTitle("Simple interest");
        // Written under the device id set in setUp; the stopped screen must not see it until it
        // restarts.
        FirebaseDatabase.getInstance().getReference("learnnotes/a1b2c3d4e5f60718/0").setValue(note);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.get().learnNotes.size());
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Simple interest", screen.get().learnNotes.get(0).getTitle());
    }

    /**
     * Runs a search on the calling thread, lets its posted update apply, then reads the titles
     * from adapter.notes rather than from laid-out views.
     */
    private static List<String> search(NotesAdapter adapter, String query) {
        new NoteSearchTask(adapter, query).run();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<>();
        for (Note note : adapter.notes) found.add(note.getTitle());
        return found;
    }

    /**
     * Lays the grid out at 1080 x 1920 so rows are created, then returns each child's title in
     * order; rows that don't fit are left out.
     */
    private static List<String> titles(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.textTitle)).getText().toString());
        }
        return shown;
    }

    /**
     * Writes one note under learnpages/<key> with setValue, replacing any note already there; link
     * may be null.
     */
    private static void put(String key, String title, String subtitle, String text, String link) {
        Note note = new Note();
        note.setTitle(title);
        note.setSubtitle(subtitle);
        note.setNoteText(text);
        note.setWeblink(link);
        FirebaseDatabase.getInstance().getReference("learnpages").child(key).setValue(note);
    }
}
