/*
 * Shows a scrollable page that returns to HelpPage through its own back button, while the hardware
 * back key is ignored. A two-minute CountDownTimer, restarted by touches on the outer layout or
 * the scroll view, records the timeout in myPrefs and opens RegisteredUserLoginPage. The
 * GetterSetter flag is set before this screen's own moves, so onUserLeaveHint sends the user to
 * the login page only when the screen is left some other way.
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

public class ChangePasscodeSecurityQuestionsPage extends Activity {

	ScrollView ChangePassCode_Scroll;
	Button but_back;
	Intent intent_help;
	LinearLayout linearChangePassCode;
	MyCounterChangePasscodeSecurityQuestions counterC;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepasscodesecurityquestionsxml);

		// 120000 ms is two minutes of idleness; onTick does nothing.
		counterC=new MyCounterChangePasscodeSecurityQuestions(120000, 1000);
		counterC.start();
		intent_help = new Intent(ChangePasscodeSecurityQuestionsPage.this,
				HelpPage.class);
		linearChangePassCode = (LinearLayout) findViewById(R.id.linearChangePassCode);
		linearChangePassCode.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				counterC.cancel();
				counterC.start();
				return false;
			}
		});
		ChangePassCode_Scroll = (ScrollView) findViewById(R.id.ChangePassCode_Scroll);
		// Touches on the scroll view also restart the timer; returning false leaves the event to
		// the scroll view, so it still scrolls.
		ChangePassCode_Scroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				counterC.cancel();
				counterC.start();
				return false;
			}
		});
		but_back = (Button) findViewById(R.id.button_Changepasscodeandsecurityquestions_back);

		but_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the timer and marks the move as in-app before returning to HelpPage.
				counterC.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_help);

			}
		});

	}
	
	/**
	 * A null flag means the screen is being left without an in-app move, so the user goes to the
	 * login page with FLAG_ACTIVITY_CLEAR_TOP; otherwise the flag is consumed by resetting it to
	 * null.
	 */
	public void onUserLeaveHint() {

		if (GetterSetter.getFlag() == null) {
			counterC.cancel();
			Intent intent = new Intent(ChangePasscodeSecurityQuestionsPage.this, RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else {
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// the back key is swallowed on this screen
			return true;

		}

		return super.dispatchKeyEvent(event);
	}
	/**
	 * When it finishes, stores this screen's name as both key and value in myPrefs, then opens the
	 * login page marked as in-app.
	 */
	class MyCounterChangePasscodeSecurityQuestions extends CountDownTimer{
		 public MyCounterChangePasscodeSecurityQuestions(long millisInFuture, long countDownInterval) {
			 super(millisInFuture, countDownInterval);
		   }
		 @Override
		   public void onFinish() {
	    		
	    		SavePreferences("ChangePasscodeSecurityQuestionsPage", "ChangePasscodeSecurityQuestionsPage");
	    		GetterSetter.setFlag("flag");
	    		ChangePasscodeSecurityQuestionsPage.this.startActivity(new Intent(ChangePasscodeSecurityQuestionsPage.this,RegisteredUserLoginPage.class));
	    		
	    	}
	    	
	    	@Override
	    	public void onTick(long millisUntilFinished) {
	    		
	    	}
	}
    private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
		}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps a running timer from opening the login page after the screen is
		// destroyed.
		counterC.cancel();
		super.onDestroy();
	}
}
