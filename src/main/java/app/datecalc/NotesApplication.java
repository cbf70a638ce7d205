package app.datecalc;

import android.app.Application;
import android.util.Log;

import com.jalnoto.vaddi.FinanceLearnNews;

import java.util.Timer;
import java.util.TimerTask;

public class NotesApplication extends Application {



    public static SessionListener sessionListener;

    /**
     * Restarts a one-minute countdown. A second call cancels the earlier timer, so only the latest
     * schedule fires. The task only logs, and only when a listener is set.
     */
    public static void startSessionTimeout() {

        // Cancel the existing timer if it exists
        if (logoutTimer != null) {
            logoutTimer.cancel();
        }

        logoutTimer = new Timer();

        // Schedule a TimerTask to execute after 1 minute
        logoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Log the session logout for the registered listener
                if (sessionListener != null) {
                    // The registered listener must be a FinanceLearnNews, or this cast throws on
                    // the timer thread.
                    FinanceLearnNews activity = (FinanceLearnNews) sessionListener;
                    Log.d("NotesActivityLearn", "onSessionLogout: ");
                    Log.d("App", "Session Destroyed");
                }
            }
        }, 60000);
    }

    public static Timer logoutTimer;



    // Interface for session events
    public interface SessionListener {
    }
}
