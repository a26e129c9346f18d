package com.melrero;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import com.melrero.fintrace.LoginActivity;

import java.util.Date;

/**
 * Activity base that sends the user back to login after more than one minute without touch input,
 * measured each time it resumes.
 */
public class BaseActivity extends Activity {

	/**
	 * Starts when the screen is made, so its first resume before any touch is not idle.
	 */
	private long lastActivity = new Date().getTime();

	@Override
	protected void onResume() {
		super.onResume();
		// send the user back to login after a period without touch input
		long now = new Date().getTime();
		// one minute
		if (now - lastActivity > 60 * 1000) {
			// Finishing first keeps this screen off the back stack, so Back from login cannot
			// return to it.
			finish();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch resets the idle clock before the event reaches any view.
		lastActivity = new Date().getTime();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onStop() {
		Log.w("Mucapp", "App stopped");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.w("Mucapp", "App destroyed");
		super.onDestroy();
	}

}
