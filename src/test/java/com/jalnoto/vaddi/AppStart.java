/*
 * Drives a launcher start under native graphics, so views render real pixels. Robolectric only
 * records the activity the splash asks for, so that captured intent is used to build MainActivity
 * by hand.
 */
package com.jalnoto.vaddi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.jalnoto.vaddi.splash.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start command (README: mvn test -Dtest=AppStart): Robolectric, the app's host here,
 * launches the launcher activity, lets its 1.5 s delay pass, and writes a PNG of each screen
 * reached under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A device has an android id, which names the app's records; Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The same action, category and component the home screen uses, so the splash sees a
        // normal launch intent.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.jalnoto.vaddi", SplashScreen.class.getName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        shot(splash, "1-splash");
        // Advances the paused looper's clock by 1500 ms, running every post that falls due within
        // it, including the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs MainActivity's queued work so the shot shows the screen after it settles.
        shadowOf(Looper.getMainLooper()).idle();
        shot(main, "2-main");
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Relies on setup() having laid the window out, since a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
