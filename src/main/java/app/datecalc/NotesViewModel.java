package app.datecalc;

import android.app.Application;

import com.jalnoto.vaddi.util.NotesDatabase;

/**
 * Gives the UI the shared notes database instance, obtained through the application.
 */
public class NotesViewModel extends d.q.a {

    public NotesDatabase database;

    public NotesViewModel(Application application) {
        super(application);
        database = NotesDatabase.getInstance(application);
    }

}
