/*
 * Runnable that dismisses the adapter's shared progress dialog each time it runs.
 */
package app.ui.adapters;

public class DismissPopupRunnable implements Runnable {
  public final SavedLendAdapter savedRecords;

  public DismissPopupRunnable(SavedLendAdapter savedRecords) {
    this.savedRecords = savedRecords;
  }

  @Override
  public void run() {
    savedRecords.progressDialog.dismiss();
  }
}
