/*
 * Shows the licence agreement screen reached from the More screen, guarded by a two-minute
 * inactivity timer that touches on the layout or scroll view restart. The back button opens
 * MorePage. When the timer runs out, it stores a preference entry and opens
 * RegisteredUserLoginPage. Each in-app navigation first sets the GetterSetter flag so
 * onUserLeaveHint skips its redirect, and the hardware back key is swallowed.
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

//For Showing End User Licence Agreement In More Module
public class EndUserLicenceAgreementinMore extends Activity {
	Intent intent_more;
	Button but_back;
	ScrollView MoreEndUser_Scroll;
	LinearLayout linearMore;
	MyCounterEndUserLicence counterL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreenduser);
		intent_more=new Intent(this,MorePage.class);
		linearMore=(LinearLayout) findViewById(R.id.linearMoreEndUser);
		// The listener reads counterL when a touch arrives, after onCreate has assigned it at its
		// end; returning false lets the view still handle the touch, so scrolling keeps working.
		linearMore.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				counterL.cancel();
				counterL.start();
				return false;
			}
		});
		MoreEndUser_Scroll=(ScrollView) findViewById(R.id.MoreEndUser_Scroll);
		MoreEndUser_Scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				counterL.cancel();
				counterL.start();
				return false;
			}
		});
		but_back=(Button) findViewById(R.id.button_enduser_back);
		but_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterL.cancel();
				// Set just before starting MorePage so the leave hint this start raises takes the
				// else branch instead of redirecting to login.
				GetterSetter.setFlag("flag");
				startActivity(intent_more);
				
			}

		});
		//   This counter counts for 2 minutes
				counterL=new MyCounterEndUserLicence(1*120*1000,1000);
				counterL.start();
	}
	

	//**************Overriding onUserLeaveHint event
			@Override
			public void onUserLeaveHint()
			{
				// A null flag means no in-app navigation preceded this leave, so the timer stops
				// and the login page opens with FLAG_ACTIVITY_CLEAR_TOP; otherwise the flag is set
				// back to null.
				if(GetterSetter.getFlag()==null)
				{
					counterL.cancel();
					Intent inten_logout=new Intent(this, RegisteredUserLoginPage.class);
					inten_logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                startActivity(inten_logout);
				}else{
					GetterSetter.setFlag(null);
				}
					
	            super.onUserLeaveHint();
			}
	
	//******This Method is for Overriding the Hardware Back Button*********//
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
		    // Returning true consumes both the down and up events of the back key, so back does
		    // nothing here; every other key goes through normal dispatch.
		    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK )
		        return true;

		    return super.dispatchKeyEvent(event);
		}
	
	//*********This method is for saving preferences************//
		private void SavePreferences(String key, String value) {
			SharedPreferences pref;
			SharedPreferences.Editor edit;
			pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
			edit = pref.edit();
			edit.putString(key, value);
			edit.commit();
		}
		
		
	//******************This class is for Timeout Feature(2 Minute)
	class MyCounterEndUserLicence extends CountDownTimer {
		public MyCounterEndUserLicence(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
		@Override
		public void onFinish() {
			// Runs 120000 ms (1*120*1000) after the last start; onTick is empty, so the 1000 ms
			// interval has no effect. The flag keeps the leave hint from this start off its own
			// redirect.
			SavePreferences("EndUserLicenceAgreementinMore", "EndUserLicenceAgreementinMore");
			GetterSetter.setFlag("flag");
			startActivity(new Intent(EndUserLicenceAgreementinMore.this, RegisteredUserLoginPage.class));
		}
		}

	@Override
	protected void onDestroy() {
		counterL.cancel();
		super.onDestroy();
	}
}
