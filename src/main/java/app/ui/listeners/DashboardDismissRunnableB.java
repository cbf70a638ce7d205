/*
 * Runnable that dismisses the dashboard fragment's progressDialog each time it runs, exactly as
 * runnables A and C do.
 */
package app.ui.listeners;

import com.jalnoto.vaddi.DashboardFragment;

public class DashboardDismissRunnableB implements Runnable {
  public final DashboardFragment fragment;

  public DashboardDismissRunnableB(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.progressDialog.dismiss();
  }
}
