// Stand-in for Firebase Realtime Database's Query (not served here): a place in the local tree to listen at.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    /** Hears the current value at once, then every change at, under or above this place. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, true);
        return listener;
    }

    /** Stops a listener added at this place from hearing changes. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener);
    }

    /** Hears the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, false);
    }
}
