/*
 * Click listener that covers the start of the FinanceLearnNews screen with the dashboard's
 * progress dialog and hands its dismissal to DashboardDismissRunnableB.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.jalnoto.vaddi.DashboardFragment;
import com.jalnoto.vaddi.FinanceLearnNews;

public class LearnNotesClickListener implements View.OnClickListener {
  public final DashboardFragment fragment;

  public LearnNotesClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Opens the learn notes behind the fragment's progress dialog, which is dismissed
   * 200 ms later, as the add button does.
   */
  @Override
  public void onClick(View v) {
    fragment.progressDialog.show();
    Intent intent = new Intent(fragment.getContext(), FinanceLearnNews.class);
    fragment.startActivity(intent);
    // Handler() binds to the calling thread's looper, the main one during a click, so the
    // dismissal runs on the UI thread.
    new Handler().postDelayed(new DashboardDismissRunnableB(fragment), 200);
  }
}
