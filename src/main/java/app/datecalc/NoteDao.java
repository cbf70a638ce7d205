/*
 * Note storage contract: deferred insert and delete, and a stream of every stored note.
 */
package app.datecalc;

import com.jalnoto.vaddi.util.Note;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface NoteDao {

    Completable insert(Note note);

    Completable delete(Note note);

    Flowable<List<Note>> getAllNotes();

}
