package com.zalteno.dhamma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's start command runs it. It starts the app from its launcher activity
 * under Robolectric, lets the app's requests finish, and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // The server stand-in is the proxy (-Dbackend=HOST:PORT), and the certificate that it made
        // is the trust store. Set here, as Maven itself would use them as JVM options.
        String[] backend = System.getProperty("backend").split(":");
        System.setProperty("https.proxyHost", backend[0]);
        System.setProperty("https.proxyPort", backend[1]);
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/backend.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "dhamma");
        MainActivity activity = Backend.startApp();
        // Gives the image loads a second to finish.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        System.out.println("== Screen ==");
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog ==");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println("[image " + view.getResources().getResourceEntryName(view.getId())
                    + (((ImageView) view).getDrawable() == null ? ", empty]" : "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
