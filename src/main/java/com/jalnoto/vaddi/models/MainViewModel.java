/*
 * Gives screens access to stored notes through the shared notes database. Both methods return lazy
 * Rx types from the note DAO, so the delete or query runs only when a caller subscribes.
 */
package com.jalnoto.vaddi.models;

import android.app.Application;

import androidx.annotation.Keep;

import com.jalnoto.vaddi.util.Note;
import com.jalnoto.vaddi.util.NotesDatabase;

import androidx.lifecycle.AndroidViewModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

@Keep
public class MainViewModel extends AndroidViewModel {
    private NotesDatabase notesDatabase ;


    public MainViewModel(Application application) {
        super(application);
        // Uses the process-wide database instance, so every view model shares one connection.
        notesDatabase = NotesDatabase.getInstance(application);
    }

    public Completable deleteNote(Note note){
        return  notesDatabase.noteDao().delete(note);
    }

    public Flowable<List<Note>>loadAllNotes(){
        return notesDatabase.noteDao().getAllNotes() ;
    }


}
