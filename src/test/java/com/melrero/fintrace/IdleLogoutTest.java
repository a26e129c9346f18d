package com.melrero.fintrace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.melrero.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 12: a screen built on BaseActivity goes back to login when it resumes idle.
 */
public class IdleLogoutTest extends AppTestBase {

    public static class Screen extends BaseActivity {
    }

    @Test
    public void resumingWithoutARecentTouchGoesBackToLogin() {
        Screen idle = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(idle.isFinishing());
        next(LoginActivity.class);

        ActivityController<Screen> touched = Robolectric.buildActivity(Screen.class).create().start();
        long now = SystemClock.uptimeMillis();
        touched.get().getWindow().getDecorView();
        touched.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        touched.resume();
        assertFalse(touched.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
