package app.datecalc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;

public class AppUtils {
    public static SharedPreferences localePrefs;
    public static SharedPreferences.Editor prefsEditor;


    public static String cachedAndroidId = "0";
    public static FirebaseAuth auth;


    /**
     * Starts an email/password sign-in on the shared FirebaseAuth instance. Both listeners ignore
     * the result, so callers are never told whether it succeeded or failed. The account is a setting
     * of the install ("Auth Email", "Auth Password" in the file setLocale opens), not part of the code:
     * without it there is no sign-in.
     */
    public static void signIn() {
        auth = FirebaseAuth.getInstance();

        String email = localePrefs.getString("Auth Email", "");
        String password = localePrefs.getString("Auth Password", "");
        if (email.isEmpty() || password.isEmpty()) return;
        Task<AuthResult> task = auth.signInWithEmailAndPassword(email, password);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Object>() {
            @Override
            public final void onSuccess(Object result) {
                // Task completed successfully
            }

        });
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public final void onFailure(Exception exception) {
                // Task failed with an exception
            }
        });
    }

    public static void setLocale(Activity activity, Context context) {
        // The editor is kept in prefsEditor so later writes go to the same "Locale Preference"
        // file.
        localePrefs = activity.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE);
        prefsEditor = localePrefs.edit();
        String localeName = localePrefs.getString("Saved Locale", "");
        Locale locale = new Locale(localeName);

        Resources resources = context.getResources();
        // Also sets the JVM default, so locale-dependent formatting outside resources follows the
        // same choice.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // Only strings fetched from these resources after this call use the chosen locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    /**
     * Writes into the same file that setLocale reads. commit() writes synchronously and blocks the
     * calling thread until the write finishes.
     */
    public static void saveBoolean(Activity activity,String key, boolean value) {
        prefsEditor = activity.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Reads ANDROID_ID once and caches it. "0" marks "not read yet", so a stored value of "0" is
     * fetched again on every call.
     */
    public static final String getAndroidId(Context context) {
        if (cachedAndroidId.equalsIgnoreCase("0"))
            cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return cachedAndroidId;
    }


    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The file path of a content Uri as the media store records it, or the Uri's own path when the
     * resolver has none.
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        String path = uri.getPath();
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }


}
