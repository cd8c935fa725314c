/*
 * Shows the splash layout, then after a three-second delay posted on one Handler opens either the
 * disclaimer page or the registered-user login page, chosen from three strings saved in "myPrefs".
 * When GetterSetter's resetApp is non-null it skips the delay, wipes the app data through the
 * Application object and opens the disclaimer page at once.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.dao.GetterSetter;

public class SplashScreenActivity extends Activity {
	// Splash screen timer
	private static final int SPLASH_DELAY = 3000;
	Intent intent_disclaimer;
	// retrieve
	String ok, ok1, ok2;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// Fills ok, ok1 and ok2, which firstrundisplaydialog reads, so this call must come first.
		LoadPreferences();
		intent_disclaimer = new Intent(this, DisClaimerPage.class);
		// run first time only
		if (GetterSetter.getResetApp() == null) {
			firstrundisplaydialog();

			handler.postDelayed(new Runnable() {

				public void run() {

				}

			}, SPLASH_DELAY);

		} else {
			// clear application data

			GetterSetter.getInstance().clearApplicationData();
			moveTaskToBack(true);
			Intent inten = new Intent(SplashScreenActivity.this, DisClaimerPage.class);
			startActivity(inten);
			finish();
		}

	}

	public void firstrundisplaydialog() {
		// An empty "Ok" goes to the disclaimer. Otherwise ok1 and ok2 both empty also go to the
		// disclaimer, and any other case opens login. For example, Ok "a", ok1 "" and ok2 "b" open
		// login.
		if (ok.equals("")) {

			handler.postDelayed(new Runnable() {

				public void run() {

					SplashScreenActivity.this.startActivity(intent_disclaimer);
					SplashScreenActivity.this.finish();
				}

			}, SPLASH_DELAY);

		} else {
			if (ok1.equals("") && ok2.equals("")) {

				handler.postDelayed(new Runnable() {
					public void run() {

						SplashScreenActivity.this.startActivity(intent_disclaimer);
						SplashScreenActivity.this.finish();
					}

				}, SPLASH_DELAY);
			} else {

				handler.postDelayed(new Runnable() {

					public void run() {
						Intent i1 = new Intent(SplashScreenActivity.this, RegisteredUserLoginPage.class);
						SplashScreenActivity.this.startActivity(i1);
						SplashScreenActivity.this.finish();
					}

				}, SPLASH_DELAY);

			}
		}
	}

	private void LoadPreferences() {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		// Missing keys read as "", so a fresh install takes the disclaimer path and the equals
		// calls never see null.
		ok = myPrefs.getString("Ok", "");
		ok1 = myPrefs.getString("ok1", "");
		ok2 = myPrefs.getString("ok2", "");

	}

	// Leaving during the delay opens nothing.
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
