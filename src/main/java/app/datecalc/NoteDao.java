package app.datecalc;

import com.jalnoto.vaddi.util.Note;

import java.util.List;

/**
 * Data access contract for stored notes, implemented by NoteDaoImpl.
 */
public interface NoteDao {

    f.b.b insert(Note note);

    f.b.d_2<List<Note>> getAllNotes();

}
