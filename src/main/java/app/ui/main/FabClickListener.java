/*
 * Click listener that starts the add-record screen with the given activity as both context and
 * launcher, so it opens on top of that activity.
 */
package app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnoto.vaddi.SaveLendBorrowActivity;

/**
 * The ledger's add button: opens the add-record screen.
 */
public class FabClickListener implements View.OnClickListener {
    public final Activity activity;

    public FabClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SaveLendBorrowActivity.class));
    }
}
