/*
 * Reacts to a failed enable request with a toast, then sets the switch back from settingsPrefs so
 * it matches what is stored.
 */
package app.ui.main;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.jalnoto.vaddi.SettingsActivity;

public class EnableNotificationsFailureListener implements OnFailureListener {
  public final SettingsActivity activity;

  public EnableNotificationsFailureListener(SettingsActivity activity) {
    this.activity = activity;
  }

  /**
   * Tells the user and puts the switch back to the stored state, the one it showed before the
   * change. Putting it back runs the opposite request; when that fails too, the switch already
   * shows the stored state and nothing more happens.
   */
  @Override
  public void onFailure(Exception e) {
    Toast.makeText(activity, "Could not enable notifications", Toast.LENGTH_SHORT).show();
    // The default true applies when FCM_ENABLED was never stored, so on a fresh install the switch
    // is set back to checked.
    activity.notificationSwitch.setChecked(activity.settingsPrefs.getBoolean("FCM_ENABLED", true));
  }
}
