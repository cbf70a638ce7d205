/*
 * Asks for confirmation before deleting one saved record. A click shows the adapter's progress
 * dialog and builds a Yes/No dialog whose two buttons share one handler. The progress dialog is
 * dismissed right after the confirmation is shown, not when the deletion ends. On Yes, the
 * deletion goes to SavedLendAdapter.deleteRecord with the row position and the record's Android
 * id.
 */
package app.ui.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalnoto.vaddi.model.SaveRecordModel;

public class DeleteRecordClickListener implements View.OnClickListener {
  public final SavedLendAdapter savedRecords;
  /**
   * Row index captured when the listener was built; it is passed unchanged to deleteRecord.
   */
  public final int position;
  public final SaveRecordModel record;

  public DeleteRecordClickListener(
      SavedLendAdapter savedRecords, int position, SaveRecordModel record) {
    this.savedRecords = savedRecords;
    this.position = position;
    this.record = record;
  }

  @Override
  public void onClick(View v) {
    savedRecords.showProgress();
    DialogInterface.OnClickListener dialogClickListener =
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                {
                  try {
                    // With an empty adapter list nothing is deleted, and a toast asks the user to
                    // wait while the list updates.
                    if (savedRecords.records.size() == 0) {
                      Toast.makeText(
                              savedRecords.context,
                              "No records available, Please wait we are updating list",
                              Toast.LENGTH_SHORT)
                          .show();
                    } else {
                      SavedLendAdapter.deleteRecord(
                          savedRecords, position, record.getAndroidId());
                    }
                    break;
                  } catch (InterruptedException exception) {
                    exception.printStackTrace();
                  }
                }
              case DialogInterface.BUTTON_NEGATIVE:
                {
                  dialog.dismiss();
                }
              default:
                {
                  break;
                }
            }
          }
        };

    AlertDialog.Builder builder = new AlertDialog.Builder(savedRecords.context);
    builder
        .setTitle("Delete")
        .setMessage("Are you sure?")
        .setPositiveButton("Yes", dialogClickListener)
        .setNegativeButton("No", dialogClickListener)
        .show();
    savedRecords.progressDialog.dismiss();
  }
}
