/*
 * Shows the splash layout for two seconds and then routes by the stored k_AppExists preference. A
 * registered value opens LoginActivity, and any other value opens RegisterLicenseActivity. Either
 * way the splash finishes, so back does not return to it. The preference is read once in onCreate,
 * so a change during the delay is not seen.
 */
package com.melrero.fintrace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.util.Util_Preferences;
import com.melrero.util.Utils_Android;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds: 2000 gives two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;

    private String app_exist;

    /**
     * Used as the intent context inside the delayed Runnable.
     */
    private Activity mSplash;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash_screen);
        this.mSplash = this;
        // Read once here; the delayed check uses this copy.
        this.app_exist = Util_Preferences.get_string_value(ConstantKeys.k_AppExists);
        Log.d(this.getClass().getSimpleName(),
                "Status shared pref: " + this.app_exist);
        Log.d(this.getClass().getSimpleName(),
                "device id: " + Utils_Android.getHardwareDeviceId());

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Case-insensitive match against ConstantKeys.k_AppRegistered.
                if (SplashScreenActivity.this.app_exist
                        .equalsIgnoreCase(ConstantKeys.k_AppRegistered)) {
                    // Calls the private no-argument startActivity below, not
                    // Activity.startActivity(Intent).
                    SplashScreenActivity.this.startActivity();
                } else {
                    final Intent i = new Intent(SplashScreenActivity.this.mSplash,
                            RegisterLicenseActivity.class);
                    SplashScreenActivity.this.startActivity(i);
                    SplashScreenActivity.this.finish();
                    Log.d(getClass().getSimpleName(),
                            "Status : App is not installed on your phone");
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Triggers Login activity
     */
    private void startActivity() {
        final Intent i = new Intent(SplashScreenActivity.this.mSplash, LoginActivity.class);
        // Both branches finish the splash right after starting the next screen.
        this.startActivity(i);
        this.finish();
        Log.d(this.getClass().getSimpleName(), "Status : App is registered on your phone");
    }

}
