/*
 * A static helper with no state of its own; it acts only on NotesApplication.logoutTimer.
 */
package com.jalnoto.vaddi;

import app.datecalc.NotesApplication;

/**
 * Runs on MainActivity's exit: releases what the app holds for the whole process. It does not end
 * the process.
 */
public class ExitHandler {

    /**
     * Cancels the notes session's logout timer, if one was started.
     */
    public static void onAppExit() {
        // Clearing the field after cancelling makes a second call find null and do nothing.
        if (NotesApplication.logoutTimer != null) {
            NotesApplication.logoutTimer.cancel();
            NotesApplication.logoutTimer = null;
        }
    }
}
