/*
 * Deleting an entry is a full rewrite: the stored list is replaced with a copy that lacks the
 * entry, not edited in place.
 */
package com.vaddi.app;

import android.app.Dialog;
import android.view.View;

import com.jalnoto.vaddi.model.Lend;
import com.jalnoto.vaddi.speechFragment;

import java.util.LinkedList;

/**
 * The delete button of speechFragment's history entry dialog: writes the fragment's history less the
 * long-pressed entry to lends/<android id> and closes the dialog. The list the history adapter shows
 * is left for the value listener to rebuild.
 */
public class DeleteHistoryListener implements View.OnClickListener {
    private final speechFragment fragment;
    private final int position;
    private final Dialog dialog;

    public DeleteHistoryListener(speechFragment fragment, int position, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A copy, so fragment.lends is not changed here; position is an int, so remove deletes by
        // index and throws IndexOutOfBoundsException outside 0 to size-1.
        LinkedList<Lend> rest = new LinkedList<>(fragment.lends);
        rest.remove(position);
        fragment.lendsRef.child(fragment.androidId).setValue(rest);
        // Closed as soon as the write is issued, without waiting for the database to confirm it.
        dialog.dismiss();
    }
}
