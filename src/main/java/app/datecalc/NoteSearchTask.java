/*
 * Runs a text search over the adapter's full note list on a Timer thread, then posts the matches
 * to the main thread, where they replace the shown list and the RecyclerView is refreshed.
 */
package app.datecalc;

import android.os.Handler;
import android.os.Looper;

import com.jalnoto.vaddi.util.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class NoteSearchTask extends TimerTask {
    public final String query;
    public final NotesAdapter adapter;

    public NoteSearchTask(NotesAdapter adapter, String query) {
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public void run() {
        final List<Note> found;
        // A blank or whitespace-only query shows the whole list again: the allNotes object itself,
        // not a copy.
        if (query.trim().isEmpty()) {
            found = adapter.allNotes;
        } else {
            ArrayList<Note> temp = new ArrayList<>();
            for (Note note : adapter.allNotes) {
                // Case-insensitive substring match on title, subtitle or note text, e.g. query
                // "Milk" matches title "buy milk"; none of the three fields may be null, or
                // toLowerCase() throws on the timer thread.
                if (note.getTitle().toLowerCase().contains(query.toLowerCase())
                        || note.getSubtitle().toLowerCase().contains(query.toLowerCase())
                        || note.getNoteText().toLowerCase().contains(query.toLowerCase())) {
                    temp.add(note);
                }
            }
            found = temp;
        }
        // The swap happens only on the main thread, where the RecyclerView reads notes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notes = found;
                adapter.notifyDataSetChanged();
            }
        });
    }
}
