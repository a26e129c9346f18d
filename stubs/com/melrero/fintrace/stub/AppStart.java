/*
 * Stand-in for the Android device that hosts the app: Robolectric runs it, with the backend
 * stand-in serving on loopback and Constants.BASE_URL pointed at it. It launches the manifest's
 * launcher activity, lets the splash delay pass and prints the screen then shown: its class and
 * the texts on it. It is the README's start command, not part of the test run:
 *   mvn -q test -Dtest=AppStart
 */
package com.melrero.fintrace.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrero.fintrace.configuration.Constants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStub backend = new BackendStub();
        Constants.BASE_URL = backend.start();
        try {
            Application application = RuntimeEnvironment.getApplication();
            launch(application.getPackageManager()
                    .getLaunchIntentForPackage(application.getPackageName()));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Activity screen = launch(shadowOf(application).getNextStartedActivity());
            System.out.println("Screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0
                    ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
