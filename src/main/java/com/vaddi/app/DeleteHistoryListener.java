package com.vaddi.app;

import android.app.Dialog;
import android.view.View;

import com.jalnoto.vaddi.speechFragment;

/**
 * The delete button of speechFragment's history entry dialog: drops the long-pressed entry from the
 * fragment's history list, writes the rest to lends/<android id> and closes the dialog.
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
        fragment.lends.remove(position);
        fragment.lendsRef.child(fragment.androidId).setValue(fragment.lends);
        dialog.dismiss();
    }
}
