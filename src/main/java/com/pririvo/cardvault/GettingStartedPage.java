/*
 * Shows the getting-started screen, whose OK button stores an "ok1" entry in the "myPrefs"
 * preferences and opens LoginPage. A user leave with a null GetterSetter flag restarts at
 * SplashScreenActivity with FLAG_ACTIVITY_CLEAR_TOP, and the hardware back key is swallowed.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dao.GetterSetter;

public class GettingStartedPage extends Activity {
Intent intent_loginpage;
Button button_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gettingstartedxml);
		button_ok=(Button) findViewById(R.id.button_started_ok);
		intent_loginpage=new Intent(this,LoginPage.class);
		
		//Onclick listener to go to LoginPage.class
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before startActivity so the leave hint that this start raises resets the
				// flag instead of redirecting to SplashScreenActivity.
				GetterSetter.setFlag("flag");
				SavePreferences("ok1", "ok");
				startActivity(intent_loginpage);
				
			}
		});
	}
	

	//**************Overriding onUserLeaveHint event
		@Override
		public void onUserLeaveHint()
		{
			if(GetterSetter.getFlag()==null)
			{
				Intent inten_logout=new Intent(this, SplashScreenActivity.class);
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
	    // Consuming the back key means the only way forward from this screen is the OK button.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK )
	        return true;

	    return super.dispatchKeyEvent(event);
	}
	
	//*********This method is for saving preferences************//
		private void SavePreferences(String key, String value) {
			SharedPreferences pref;
			SharedPreferences.Editor edit;
			// Uses the same "myPrefs" file in private mode as the other screens' SavePreferences,
			// so all their keys share one store; commit() writes synchronously before returning.
			pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
			edit = pref.edit();
			edit.putString(key, value);
			edit.commit();
		}
}
