package com.jalnoto.vaddi.util;

import android.content.Context;

import d.x.i_2;

import app.datecalc.NoteDao;

public abstract class NotesDatabase extends i_2 {

    public static NotesDatabase instance ;
    /**
     * Builds the database once per process. synchronized stops two threads calling at once from
     * building two instances. Later calls ignore their context argument.
     */
    public static synchronized NotesDatabase getInstance(Context context){


        if(instance == null){
            i_2.a builder = new i_2.a<>(context , NotesDatabase.class , "notes_db");
            builder.f = false;
            builder.g = true;
            instance = (NotesDatabase) builder.a();
        }

        return instance ;
    }

    public abstract NoteDao noteDao();
}
