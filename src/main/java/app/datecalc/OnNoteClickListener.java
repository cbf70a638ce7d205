/*
 * Receives a tapped note and its index in the adapter's current list.
 */
package app.datecalc;

import com.jalnoto.vaddi.util.Note;

public interface OnNoteClickListener {
    void onNoteClick(Note note, int position);
}
