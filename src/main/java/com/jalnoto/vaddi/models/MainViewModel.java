package com.jalnoto.vaddi.models;

import android.app.Application;

import androidx.annotation.Keep;

import com.jalnoto.vaddi.util.Note;
import com.jalnoto.vaddi.util.NotesDatabase;

import d.q.a;

import f.b.b;
import f.b.d_2;

import java.util.List;

@Keep
public class MainViewModel extends a {
    private NotesDatabase notesDatabase ;


    public MainViewModel(Application application) {
        super(application);
        notesDatabase = NotesDatabase.getInstance(application);
    }

    public b deleteNote(Note note){
        return  notesDatabase.noteDao().insert(note);
    }

    /**
     * Returns the DAO's getAllNotes result as is; nothing is cached here.
     */
    public d_2<List<Note>>loadAllNotes(){
        return notesDatabase.noteDao().getAllNotes() ;
    }


}
