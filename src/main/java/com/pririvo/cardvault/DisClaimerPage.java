/*
 * Both buttons set GetterSetter's flag before acting, so the leave hint their action causes counts
 * as a chosen step. Disagree sends the whole task to the background and finishes this screen
 * instead of opening another one.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dao.GetterSetter;

/**
 * Shows the licence text on a new install. Agree goes on to GettingStartedPage; Disagree leaves
 * the app.
 */
public class DisClaimerPage extends Activity {
	Button button_agree, button_disagree;
	int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Only an exact 540x960 screen gets the large layout.
		if (width == 540 && height == 960) {
			setContentView(R.layout.largedisclaimer);
		} else {
			setContentView(R.layout.disclaimerpagexml);
		}
		button_agree = (Button) findViewById(R.id.button_agree);
		button_disagree = (Button) findViewById(R.id.button_disagree);

		button_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetterSetter.setFlag("flag");
				startActivity(new Intent(DisClaimerPage.this, GettingStartedPage.class));
			}
		});

		button_disagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetterSetter.setFlag("flag");
				moveTaskToBack(true);
				finish();
			}
		});
	}

	// Leaving without a button starts over at the splash screen, as on GettingStartedPage.
	@Override
	public void onUserLeaveHint() {
		// No flag means neither button was used; CLEAR_TOP reuses a splash screen already in the
		// task and closes the screens above it.
		if (GetterSetter.getFlag() == null) {
			Intent inten_logout = new Intent(this, SplashScreenActivity.class);
			inten_logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inten_logout);
		} else {
			// Consumes the flag a button set, so a later leave is checked afresh.
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back presses are swallowed; the page is left only through its two buttons.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		return super.dispatchKeyEvent(event);
	}
}
