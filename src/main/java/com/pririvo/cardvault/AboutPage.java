/*
 * Shows the privacy and security text under styled headings, and sends the user to the login page
 * after two minutes without a touch or when the app is left other than through its own buttons.
 * onCreate starts a CountDownTimer, and touches on the scroll view and the layout restart it. When
 * it finishes it saves a marker in preferences and opens login. The back button and the timer set
 * the shared GetterSetter flag before starting an activity, so the onUserLeaveHint that follows
 * clears the flag instead of redirecting. The hardware back key is consumed.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dao.GetterSetter;

/*
 * Activity class is used show the policy and  security information about the application...
 * It will automatically redirects to the login screen after 2mins if there is no action performed...
 * 
 */

public class AboutPage extends Activity {
	ScrollView About_sroll;
	LinearLayout linearAbout;
	Intent intent_more;
	Button but_back;
	/**
	 * Inactivity timer: started in onCreate, restarted on touch, cancelled on back, on leaving and
	 * on destroy.
	 */
	MyCounterAboutPage counterK;
	TextView privacy, privacysecurity, security;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutxml);

		/* Counter started here This is for redirect the page with the count of 2min */

		counterK = new MyCounterAboutPage(1000 * 60 * 2, 1000);
		// 1000 * 60 * 2 is 120000 ms with a 1000 ms tick; onTick does nothing, so only the finish
		// has an effect.
		counterK.start();
		
		intent_more = new Intent(this, MorePage.class);
		but_back = (Button) findViewById(R.id.button_about_back);		
		privacysecurity= (TextView) findViewById(R.id.privacyandsecurity);
		privacy= (TextView) findViewById(R.id.privacy);
		security= (TextView) findViewById(R.id.security);
		linearAbout=(LinearLayout)findViewById(R.id.linearAbout);
		 About_sroll=(ScrollView)findViewById(R.id.About_sroll);
		SpannableString spanString = new SpannableString("Privacy Policy and Security:\n");
	     // Each heading gets underline, bold and italic from 0 to length() with no span flags; the
	     // same three steps repeat for the other two headings.
	     spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
	     spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
	     spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
	     privacysecurity.setText(spanString);

	     SpannableString spanStringPriv= new SpannableString(" Privacy Policy:\n");
		     spanStringPriv.setSpan(new UnderlineSpan(), 0, spanStringPriv.length(), 0);
		     spanStringPriv.setSpan(new StyleSpan(Typeface.BOLD), 0, spanStringPriv.length(), 0);
		     spanStringPriv.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanStringPriv.length(), 0);
		     privacy.setText(spanStringPriv);
	     
		SpannableString spanStringSec= new SpannableString("Security:\n");
			     spanStringSec.setSpan(new UnderlineSpan(), 0, spanStringSec.length(), 0);
			     spanStringSec.setSpan(new StyleSpan(Typeface.BOLD), 0, spanStringSec.length(), 0);
			     spanStringSec.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanStringSec.length(), 0);
			     security.setText(spanStringSec);

			    
		// Restart the Timertask if user touching the layout
			     
			     About_sroll.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Cancelling and then starting resets the countdown to a full two minutes from
					// this touch; returning false leaves the event unconsumed, so the view still
					// scrolls.
					counterK.cancel();
					counterK.start();
					return false;
				} });
			     
			     linearAbout.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						counterK.cancel();
						counterK.start();
						return false;
					} });
			     
			     
		// Used for back functionality..
		
		but_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				counterK.cancel();
				// Setting the flag before startActivity makes the onUserLeaveHint raised by this
				// navigation take its else branch and clear the flag, instead of redirecting to
				// login.
				GetterSetter.setFlag("flag");
				startActivity(intent_more);
			}
		});

	}

	// When ever an application goes in background or close we redirect to the
	// login page

	public void onUserLeaveHint() {
		// A null flag means no in-app navigation was announced, so leaving counts as going to the
		// background: the timer stops and login starts with FLAG_ACTIVITY_CLEAR_TOP.
		if (GetterSetter.getFlag() == null) {
			counterK.cancel();
			Intent taskSwitch = new Intent(this, RegisteredUserLoginPage.class);
			taskSwitch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(taskSwitch);
		} else {
			GetterSetter.setFlag(null);
		}

		super.onUserLeaveHint();
	}

	// Swallow the back key

	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back returns true, so the event is consumed and the activity stays; Home breaks out and,
		// like any other key, goes to the default dispatch.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	
	// Save the previous page details 
	
	private void SavePreferences(String key, String value) {
		// Writes one string to the private "myPrefs" file; commit writes synchronously on the
		// calling thread.
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}


	
	// Counter class..
	class MyCounterAboutPage extends CountDownTimer {

		public MyCounterAboutPage(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			System.out.println("AboutPage calling");
			// Records the timeout under the key "AboutPage", then sets the flag so this navigation
			// to login is not handled a second time by onUserLeaveHint.
			SavePreferences("AboutPage", "AboutPage");
			GetterSetter.setFlag("flag");
			startActivity(new Intent(AboutPage.this,
					RegisteredUserLoginPage.class));
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops a pending finish from opening login after the activity is gone.
		counterK.cancel();
		super.onDestroy();
	}
}
