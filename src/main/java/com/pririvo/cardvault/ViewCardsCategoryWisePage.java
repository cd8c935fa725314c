/*
 * Shows the card category layout and locks it after two minutes of inactivity by opening the
 * registered-user login page. A CountDownTimer set to 120000 ms measures the idle time; touching
 * the outer layout or the scroll view restarts it. When it expires, the page name is saved in
 * "myPrefs" and login starts. The back button and the timer set GetterSetter's flag before they
 * start a screen, so onUserLeaveHint skips the login redirect once and resets the flag. A
 * departure with no flag set always redirects.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dao.GetterSetter;

public class ViewCardsCategoryWisePage extends Activity {

	MyCounterViewCardsCategoryWise counterA;
	Intent intent_help;
	ScrollView CardCategory_Scroll;
	LinearLayout linearViewCard;
	Button but_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewcardscategorywise);

		// timer for every2minute
		counterA = new MyCounterViewCardsCategoryWise(120000, 1000);
		counterA.start();
		intent_help = new Intent(this, HelpPage.class);
		linearViewCard = (LinearLayout) findViewById(R.id.linearViewCardCategory);

		linearViewCard.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Restarting from the beginning means the two minutes count from the latest touch.
				// The false return lets the touch reach the views' own handling.
				counterA.cancel();
				counterA.start();
				return false;
			}
		});
		CardCategory_Scroll = (ScrollView) findViewById(R.id.CardCategory_Scroll);
		CardCategory_Scroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				counterA.cancel();
				counterA.start();
				return false;
			}
		});
		but_back = (Button) findViewById(R.id.button_viewcardscategorywise_back);

		but_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				counterA.cancel();
				// Set before startActivity, because launching the help page counts as leaving and
				// calls onUserLeaveHint, which would redirect to login without it.
				GetterSetter.setFlag("flag");

				startActivity(intent_help);

			}
		});
		
		
	}

	@Override
	public void onUserLeaveHint() {
		if (GetterSetter.getFlag() == null) {
			counterA.cancel();
			Intent intent = new Intent(ViewCardsCategoryWisePage.this,
					RegisteredUserLoginPage.class);
			// CLEAR_TOP reuses a login instance already in the task and closes the screens above
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// The flag covers only one departure; resetting it makes the next one redirect again.
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Returning true swallows every Back key event, so the page cannot be closed with it.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		// commit stores the value synchronously.
		prefsEditor.commit();
	}

	class MyCounterViewCardsCategoryWise extends CountDownTimer {

		public MyCounterViewCardsCategoryWise(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {

			System.out.println("ViewCardsCategoryWisePage calling");

			SavePreferences("ViewCardsCategoryWisePage",
					"ViewCardsCategoryWisePage");
			// Launching login here calls onUserLeaveHint as well; the flag keeps that call from
			// starting a second login.
			GetterSetter.setFlag("flag");
			startActivity(new Intent(ViewCardsCategoryWisePage.this,
					RegisteredUserLoginPage.class));

		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps an outstanding countdown from opening login after the page is
		// gone.
		counterA.cancel();
		super.onDestroy();
	}
}
