/*
 * Runs once disabling notifications succeeds: records false under FCM_ENABLED and updates the
 * status text.
 */
package app.ui.main;

import com.google.android.gms.tasks.OnSuccessListener;
import com.jalnoto.vaddi.SettingsActivity;

public class DisableNotificationsSuccessListener implements OnSuccessListener<Void> {
  public final SettingsActivity activity;

  public DisableNotificationsSuccessListener(SettingsActivity activity) {
    this.activity = activity;
  }

  /**
   * Stores the new state under FCM_ENABLED in SETTINGS_SP and shows it in the status text.
   */
  @Override
  public void onSuccess(Void unused) {
    activity.settingsEditor = activity.settingsPrefs.edit();
    activity.settingsEditor.putBoolean("FCM_ENABLED", false);
    // apply updates the in-memory preferences at once and writes to disk later, so the failure
    // listeners' next read already sees false.
    activity.settingsEditor.apply();
    activity.notificationStatus.setText("Notifications are disabled");
  }
}
