/*
 * Click handler tied to one adapter position: on click it reads the note at that position from the
 * adapter's current notes list and passes note and position to the adapter's listener. The
 * position must still be inside that list when the click happens.
 */
package app.datecalc;

import android.view.View;

import com.jalnoto.vaddi.util.Note;

public final class NoteClickListener implements View.OnClickListener {
    public final NotesAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        NotesAdapter notesAdapter = this.adapter;
        int notePosition = this.position;
        OnNoteClickListener clickListener = notesAdapter.listener;
        Note note = notesAdapter.notes.get(notePosition);
        clickListener.onNoteClick(note, notePosition);
    }

    public NoteClickListener(NotesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
