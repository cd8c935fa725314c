/*
 * Shows the card detail layout and sends the user to the registered-user login page after two
 * minutes without a touch. A CountDownTimer drives the timeout; touches on the outer layout or the
 * scroll view restart it, and when it runs out it saves the page name in "myPrefs" and starts
 * login. The shared GetterSetter flag tells onUserLeaveHint that this page itself started the next
 * screen, from the back button or the timer. Any other departure redirects to login, and the flag
 * is cleared after one use.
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

public class ViewCardDetailsPage extends Activity {
	MyCounterViewCardDetailPage counterB;
	Intent intent_help;
	ScrollView ViewCardDetail_Scroll;
	LinearLayout linearViewCardDetail;
	Button button_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewcarddetail);

		// timer for every2minute
		counterB = new MyCounterViewCardDetailPage(120000, 1000);
		counterB.start();
		intent_help = new Intent(this, HelpPage.class);
		linearViewCardDetail = (LinearLayout) findViewById(R.id.linearViewCardDetail);

		linearViewCardDetail.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Cancel followed by start restarts the full 120000 ms countdown. Returning false
				// leaves the touch unconsumed, so the views still scroll and react to it.
				counterB.cancel();
				counterB.start();
				return false;
			}
		});
		ViewCardDetail_Scroll = (ScrollView) findViewById(R.id.ViewCardDetail_Scroll);
		ViewCardDetail_Scroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				counterB.cancel();
				counterB.start();
				return false;
			}
		});
		button_back = (Button) findViewById(R.id.button_viewcarddetails_back);

		button_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				counterB.cancel();
				// Must be set before startActivity, because starting another screen from here
				// triggers onUserLeaveHint, which would otherwise send the user to login.
				GetterSetter.setFlag("flag");
				startActivity(intent_help);

			}
		});
		
	}

	@Override
	public void onUserLeaveHint() {
		if (GetterSetter.getFlag() == null) {
			counterB.cancel();
			Intent intent = new Intent(ViewCardDetailsPage.this,
					RegisteredUserLoginPage.class);
			// CLEAR_TOP brings an existing login instance forward and closes the activities above
			// it in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// Clears the flag so the next departure is checked again.
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consuming both the press and the release of Back keeps this page from closing through
		// that key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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
		// commit writes the value synchronously before returning.
		prefsEditor.commit();
	}

	class MyCounterViewCardDetailPage extends CountDownTimer {

		public MyCounterViewCardDetailPage(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {

			System.out.println("ViewCardDetailsPage calling");

			SavePreferences("ViewCardDetailsPage", "ViewCardDetailsPage");
			// Starting login here also triggers onUserLeaveHint, and the flag stops that from
			// launching login a second time.
			GetterSetter.setFlag("flag");
			startActivity(new Intent(ViewCardDetailsPage.this,
					RegisteredUserLoginPage.class));

		}

	}

	@Override
	protected void onDestroy() {
		// Stops a pending countdown so onFinish cannot start login after the page is destroyed.
		counterB.cancel();
		super.onDestroy();
	}
}
