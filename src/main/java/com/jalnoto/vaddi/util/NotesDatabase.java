/*
 * Keeps one lazily built Room database, stored in a file named notes_db, for the whole process and
 * exposes its note DAO.
 */
package com.jalnoto.vaddi.util;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.datecalc.NoteDao;

public abstract class NotesDatabase extends RoomDatabase {

    public static NotesDatabase instance ;
    /**
     * Synchronized so concurrent first calls build only one instance. With
     * fallbackToDestructiveMigration, a schema version change that has no migration drops and
     * recreates the tables, and the stored notes are lost.
     */
    public static synchronized NotesDatabase getInstance(Context context){


        if(instance == null){
            RoomDatabase.Builder<NotesDatabase> builder = Room.databaseBuilder(context , NotesDatabase.class , "notes_db");
            builder.fallbackToDestructiveMigration();
            instance = builder.build();
        }

        return instance ;
    }

    public abstract NoteDao noteDao();
}
