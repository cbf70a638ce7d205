/*
 * Checks whether the store page lists a different version than the one installed. A CheckTask,
 * made through an UpdateChecker because it is an inner class that uses the outer activity, fetches
 * and parses the page in doInBackground, and onPostExecute compares the result with the installed
 * versionName on the UI thread. Each task can be executed once, and every failure ends without any
 * UI.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares the installed versionName with the latest one published on the app's store page.
 */
public class UpdateChecker {
  /**
   * The store page the share texts carry. A run can point the check elsewhere, for example at a
   * local server, with the system property "vaddi.store.url".
   */
  public static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.example.vaddi";

  /**
   * The first dotted number after "Current Version" on the page, such as 1.2 or 1.2.3.
   */
  public static final Pattern VERSION_PATTERN =
      Pattern.compile("Current Version.*?(?<![\\w.])(\\d+(?:\\.\\d+)+)(?![\\w.])", Pattern.DOTALL);

  public final Activity activity;

  public UpdateChecker(Activity activity) {
    this.activity = activity;
  }

  public class CheckTask extends AsyncTask<Void, Void, String> {
    public final boolean showUpToDate;
    /**
     * Read when each task is built, so a property set afterwards affects only tasks created later.
     */
    public final String storeUrl = System.getProperty("vaddi.store.url", STORE_URL);

    /**
     * showUpToDate also says so (a toast) when the installed version is the latest.
     */
    public CheckTask(boolean showUpToDate) {
      this.showUpToDate = showUpToDate;
    }

    /**
     * Returns the published version name, or null on any failure.
     */
    @Override
    protected String doInBackground(Void... params) {
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(storeUrl).openConnection();
        // Each wait is capped at 3000 ms; a timeout throws, and the catch below turns it into
        // null.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        try (InputStream in = connection.getInputStream()) {
          // The \A delimiter matches only at the start of input, so next() returns the whole page;
          // an empty body gives the matcher "".
          Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
          // Under DOTALL the lazy .*? crosses lines to the first dotted number: in "Current
          // Version</div><span>2.4.1</span>" group 1 is 2.4.1, while a lone 2024 or 1.2.3b is
          // skipped.
          Matcher matcher = VERSION_PATTERN.matcher(scanner.hasNext() ? scanner.next() : "");
          return matcher.find() ? matcher.group(1) : null;
        } finally {
          connection.disconnect();
        }
      } catch (Exception e) {
        return null;
      }
    }

    /**
     * Offers the store page when the published version differs from the installed one. No answer
     * ends quietly.
     */
    @Override
    protected void onPostExecute(String latestVersion) {
      if (latestVersion == null || activity.isFinishing()) {
        return;
      }
      String installedVersion;
      try {
        installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
      } catch (Exception e) {
        return;
      }
      // Compared as exact strings, so any difference between the two names offers the dialog.
      if (!latestVersion.equals(installedVersion)) {
        new AlertDialog.Builder(activity)
            .setTitle("Update available")
            .setMessage("Version " + latestVersion + " of Vaddi is available.")
            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
              }
            })
            .setNegativeButton("Later", null)
            .show();
      } else if (showUpToDate) {
        // Shown only when the task was built with showUpToDate; otherwise matching versions end
        // with nothing on screen.
        Toast.makeText(activity, "Vaddi is up to date", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
