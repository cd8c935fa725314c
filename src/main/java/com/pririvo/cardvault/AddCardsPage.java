package com.pririvo.cardvault;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dao.GetterSetter;

/*
 * Activity class is used to Show the AddCards page..
 * 
 * It will automatically redirects to the login 
 * screen after 2mins if there is no action performed...
 */

public class AddCardsPage extends Activity {
	ScrollView AddCard_Scroll;
	LinearLayout linearAddCard;
	Intent intent_help;

	Button but_back;
	MyCounterAddCardsPage counterF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcardxml);
		
		
		
		
		/* Counter started here This is for redirect the page with the count of 2min */
		
		counterF = new MyCounterAddCardsPage(1000 * 60 * 2, 1000);
		counterF.start();
		intent_help = new Intent(this, HelpPage.class);
       
		linearAddCard = (LinearLayout) findViewById(R.id.linearAddCard);
	
	// Restart the Timertask if user touching the layout
		
		linearAddCard.setOnTouchListener(new OnTouchListener() {

			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Restarts the full two minutes on any touch. Returning false keeps the touch
				// flowing to children and scrolling.
				counterF.cancel();
				counterF.start();
				return false;
			}});

		
		
		 AddCard_Scroll=(ScrollView)findViewById(R.id.AddCard_Scroll);
		 AddCard_Scroll.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					counterF.cancel();
					counterF.start();
					return false;
				} });
		    
				// Used for back functionality..
				
				but_back = (Button) findViewById(R.id.button_addcards_back);
				but_back.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						counterF.cancel();
						// Tells the onUserLeaveHint triggered by this startActivity that the
						// navigation is in-app, so login is not forced.
						GetterSetter.setFlag("flag");
						startActivity(intent_help);
					}
				});


	}

	// When ever an application goes in background or close we redirect to the
		// login page
	
	public void onUserLeaveHint() {
		if (GetterSetter.getFlag() == null) {
			counterF.cancel();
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

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:

			break;
		case KeyEvent.KEYCODE_BACK:

			// Consumes the back key, so the page can only be left via but_back or a redirect.
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	// Save the previous page details 
	
	private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	
	class MyCounterAddCardsPage extends CountDownTimer {

		public MyCounterAddCardsPage(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			System.out.println("AddCardsPage calling");
			// Key and value are both the page name, recording which page timed out.
			SavePreferences("AddCardsPage", "AddCardsPage");
			GetterSetter.setFlag("flag");
			startActivity(new Intent(AddCardsPage.this,
					RegisteredUserLoginPage.class));
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onDestroy() {
		counterF.cancel();
		super.onDestroy();
	}
}
