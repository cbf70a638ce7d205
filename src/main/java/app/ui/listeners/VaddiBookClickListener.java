/*
 * Click listener that covers the start of SavedRecordsActivity with the dashboard's progress
 * dialog and hands its dismissal to DashboardDismissRunnableA.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.jalnoto.vaddi.DashboardFragment;
import com.jalnoto.vaddi.SavedRecordsActivity;

public class VaddiBookClickListener implements View.OnClickListener {
  public final DashboardFragment fragment;

  public VaddiBookClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Opens the ledger behind the fragment's progress dialog, which is dismissed
   * 200 ms later, as the add button does.
   */
  @Override
  public void onClick(View v) {
    fragment.progressDialog.show();
    Intent intent = new Intent(fragment.getContext(), SavedRecordsActivity.class);
    fragment.startActivity(intent);
    // Handler() binds to the looper of the thread handling the click, the main one, so the
    // dismissal runs on the UI thread.
    new Handler().postDelayed(new DashboardDismissRunnableA(fragment), 200);
  }
}
