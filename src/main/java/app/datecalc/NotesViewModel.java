/*
 * Application-scoped view model that fetches a NotesDatabase through NotesDatabase.getInstance
 * when created and exposes it in a public field.
 */
package app.datecalc;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.jalnoto.vaddi.util.NotesDatabase;

public class NotesViewModel extends AndroidViewModel {

    public NotesDatabase database;

    public NotesViewModel(Application application) {
        super(application);
        database = NotesDatabase.getInstance(application);
    }

}
