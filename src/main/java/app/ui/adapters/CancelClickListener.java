/*
 * Closes a dialog on click by cancelling it; EditRecordClickListener attaches it to the update
 * dialog's close button.
 */
package app.ui.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CancelClickListener implements View.OnClickListener {
  public final AlertDialog dialog;

  public CancelClickListener(SavedLendAdapter savedRecords, AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancel();
  }
}
