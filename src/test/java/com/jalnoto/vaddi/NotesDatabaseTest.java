/*
 * Checks the Room notes database through MainViewModel. Notes inserted through the singleton
 * NotesDatabase's DAO must come back from loadAllNotes newest first, a note with a stored id must
 * replace its row, and deleteNote must remove one. The singleton is cleared before each test and
 * closed after, so each test builds a database for its own Robolectric application. Writes run on
 * the io scheduler and are awaited with blockingAwait, so they have finished before the next read.
 */
package com.jalnoto.vaddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.jalnoto.vaddi.models.MainViewModel;
import com.jalnoto.vaddi.util.Note;
import com.jalnoto.vaddi.util.NotesDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/** The Room notes database, through MainViewModel as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class NotesDatabaseTest {

    @Before
    public void setUp() {
        // A fixed ANDROID_ID, as the app's other tests set it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The database is built once per process; this test's application has its own files.
        NotesDatabase.instance = null;
    }

    @After
    public void tearDown() {
        // Closing releases the database before the next test's application; clearing makes the
        // next getInstance build it again.
        NotesDatabase.instance.close();
        NotesDatabase.instance = null;
    }

    @Test
    public void insertedNotesComeBackNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        MainViewModel model = new MainViewModel(app);
        // Both notes go in with id 0 and come back with distinct ids, the later one larger, as
        // asserted below.
        insert(model, note(0, "Simple interest", null));
        insert(model, note(0, "Compound interest", "#FDBE3B"));

        // blockingFirst takes the first list the query emits, the table as it stands now.
        List<Note> all = model.loadAllNotes().blockingFirst();
        assertEquals(2, all.size());
        assertEquals("Compound interest", all.get(0).getTitle());
        assertEquals("#FDBE3B", all.get(0).getColor());
        assertEquals("Simple interest", all.get(1).getTitle());
        // A note saved with no color comes back with null.
        assertEquals(null, all.get(1).getColor());
        assertTrue(all.get(0).getId() > all.get(1).getId());

        // A note with a stored id replaces that row.
        Note edited = all.get(1);
        edited.setTitle("Simple interest, edited");
        edited.setCheck(true);
        // Re-inserting the loaded note, id and all, updates it: the count stays 2 and it stays
        // second.
        insert(model, edited);
        all = model.loadAllNotes().blockingFirst();
        assertEquals(2, all.size());
        assertEquals("Simple interest, edited", all.get(1).getTitle());
        assertTrue(all.get(1).isCheck());
    }

    @Test
    public void deletedNoteIsGone() {
        MainViewModel model = new MainViewModel(RuntimeEnvironment.getApplication());
        insert(model, note(0, "Simple interest", null));
        insert(model, note(0, "Compound interest", "#FDBE3B"));
        List<Note> all = model.loadAllNotes().blockingFirst();
        // all.get(1) is the older note, so the newer one must be all that remains.
        model.deleteNote(all.get(1)).subscribeOn(Schedulers.io()).blockingAwait();
        all = model.loadAllNotes().blockingFirst();
        assertEquals(1, all.size());
        assertEquals("Compound interest", all.get(0).getTitle());
    }

    private static void insert(MainViewModel model, Note note) {
        // Room refuses database work on the main thread.
        NotesDatabase.getInstance(model.getApplication()).noteDao().insert(note).subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * Builds an unsaved note whose text is its title plus " text"; the color may be null.
     */
    private static Note note(int id, String title, String color) {
        Note note = new Note();
        note.setId(id);
        note.setTitle(title);
        note.setNoteText(title + " text");
        note.setColor(color);
        return note;
    }
}
