/*
 * Checks BaseActivity's idle timeout. The test sets its private lastActivity time to 61 seconds
 * ago and resumes the screen, first after a touch, which keeps it open, and then without one,
 * which finishes it and starts LoginActivity.
 */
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

import java.lang.reflect.Field;

/**
 * A screen built on BaseActivity goes back to login when it resumes idle.
 */
public class IdleLogoutTest extends AppTestBase {

    /**
     * An empty subclass, so BaseActivity's own lifecycle and touch handling are tested with no
     * screen logic on top.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void resumingMoreThanAMinuteAfterTheLastTouchGoesBackToLogin() throws Exception {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        assertFalse(screen.get().isFinishing());
        // The last-touch time is a private field of BaseActivity, reached by reflection so the
        // test can age it without waiting.
        Field lastTouch = BaseActivity.class.getDeclaredField("lastActivity");
        lastTouch.setAccessible(true);

        // 61 × 1000 = 61000 ms on the wall clock, just past one minute.
        lastTouch.setLong(screen.get(), System.currentTimeMillis() - 61 * 1000);
        long now = SystemClock.uptimeMillis();
        // Event times use uptimeMillis, as MotionEvent expects. The test relies on this touch
        // renewing the timestamp, since the resume after it does not log out.
        screen.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        lastTouch.setLong(screen.get(), System.currentTimeMillis() - 61 * 1000);
        // With no touch after the timestamp was aged again, resuming finishes the screen and
        // LoginActivity is started next.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
        next(LoginActivity.class);
    }
}
