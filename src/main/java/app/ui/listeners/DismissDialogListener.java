/*
 * Click handler that dismisses the activity's secondaryDialog. The field is read at click time, so
 * that dialog must be assigned before the click.
 */
package app.ui.listeners;

import android.view.View;

import com.jalnoto.vaddi.ViewNoteActivity;

public class DismissDialogListener implements View.OnClickListener {
  public final ViewNoteActivity activity;

  public DismissDialogListener(ViewNoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.secondaryDialog.dismiss();
  }
}
