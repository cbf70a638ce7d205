/*
 * Turns on Firebase Realtime Database disk persistence as the application starts, before any other
 * database use.
 */
package com.jalnoto.vaddi.db;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class OfflineFireBase extends Application {

    @Override
    public void onCreate(){
        super.onCreate();
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

}
