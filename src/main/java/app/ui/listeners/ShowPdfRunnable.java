/*
 * A Runnable whose only work is closing NotaryActivity's progress dialog, so it can be posted to
 * run after the PDF preview appears.
 */
package app.ui.listeners;

import com.jalnoto.vaddi.NotaryActivity;

public class ShowPdfRunnable implements Runnable {
  public final NotaryActivity activity;

  public ShowPdfRunnable(NotaryActivity activity) {
    this.activity = activity;
  }

  /**
   * Dismisses the progress dialog once the PDF preview is up.
   */
  @Override
  public void run() {
    activity.progressDialog.dismiss();
  }
}
