/*
 * Runs under Robolectric: starts the local AppServer and takes SplashActivity through its full
 * lifecycle. It then lets a second of main-looper time pass so delayed work can run, and builds
 * whichever activity the splash started, with that same intent. Each screen's visible texts are
 * printed depth first, and the finally block stops the server even when a step fails.
 */
package com.welnetix.p2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnetix.p2p.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Starts the app under Robolectric as the launcher does, with the server stand-in up, and prints
 * the texts of the screens a user sees: the splash screen and the one it opens. Run by the README's
 * command; surefire's default patterns leave it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = TestSupport.startServer();
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            print(splash);
            // Moves the main looper's clock on one second, which runs anything the splash posted
            // with a delay up to that long.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // This is null if the splash started nothing in that second, and the next line then
            // throws.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            print(Robolectric.buildActivity(screen, next).setup().get());
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so blank inputs still show what they ask
            // for.
            CharSequence shown = TextUtils.isEmpty(text.getText()) ? text.getHint() : text.getText();
            if (!TextUtils.isEmpty(shown)) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
