/*
 * Checks that SplashScreenActivity opens only after two seconds on the main looper, and that the
 * stored app-exists value decides what opens: RegisterLicenseActivity when it is empty,
 * LoginActivity when it is k_AppRegistered.
 */
package com.melrero.fintrace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.util.Util_Preferences;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The splash screen waits two seconds, then opens registration or login.
 */
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensRegistrationUntilRegisteredThenLogin() {
        Util_Preferences.set_value(ConstantKeys.k_AppExists, "");
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        // After 1900 ms the delay has not yet run out, so the splash screen is still open.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        // 1900 + 100 = 2000 ms reaches the delay, so the next screen starts and the splash screen
        // finishes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        next(RegisterLicenseActivity.class);
        assertTrue(splash.isFinishing());

        Util_Preferences.set_value(ConstantKeys.k_AppExists, ConstantKeys.k_AppRegistered);
        start(SplashScreenActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        next(LoginActivity.class);
    }
}
