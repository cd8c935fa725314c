/*
 * Displays an information screen with the same two-minute idle timeout as the other help pages.
 * Touches on the layout or the scroll view restart the timer. The back button leads to HelpPage.
 * Timing out stores "SecurityMechanismsPage" in the "myPrefs" preferences and opens
 * RegisteredUserLoginPage. The GetterSetter flag is set just before every in-app startActivity, so
 * that the onUserLeaveHint that follows clears it rather than treating the move as the user
 * leaving the app.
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

public class SecurityMechanismsPage extends Activity 
{
	LinearLayout linearSecurityMechanism;
	Button but_back;
	Intent intent_help;
	ScrollView SecurityMechanism_Scroll;
	/**
	 * Timer shared by the touch listeners, the back button, onUserLeaveHint and onDestroy; it is
	 * created in onCreate, so those callbacks rely on onCreate having run.
	 */
	MyCounterSecurityMechanisms counterD;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.securitymechanismsxml);
		
		// 120000 ms total and 1000 ms interval means the page times out after 120 s without a
		// touch.
		counterD = new MyCounterSecurityMechanisms(120000, 1000);
		counterD.start();
		
		intent_help = new Intent(this,HelpPage.class);
		
		linearSecurityMechanism = (LinearLayout) findViewById(R.id.linearSecurityMechanism);
		
		linearSecurityMechanism.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Restarting, rather than only cancelling, gives a fresh 120 s from this touch;
				// false lets the layout keep processing the event.
				counterD.cancel();
				counterD.start();
				return false;
			}
		});

		SecurityMechanism_Scroll = (ScrollView)findViewById(R.id.SecurityMechanism_Scroll);
		
		SecurityMechanism_Scroll.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				counterD.cancel();
				counterD.start();
				return false;
			}
		});	
		
		but_back = (Button) findViewById(R.id.button_securitymechanisms_back);

		but_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				counterD.cancel();
				// Marks this navigation as internal; without it, onUserLeaveHint would cancel and
				// redirect to the login page instead of HelpPage.
				GetterSetter.setFlag("flag");
				startActivity(intent_help);
			}
		});

	} 
	
	/**
	 * When the flag is null, the user is leaving on their own, so the timer stops and the login
	 * page is brought up with CLEAR_TOP. Otherwise the flag is reset to null so that the next
	 * leave is checked again.
	 */
	public void onUserLeaveHint()
	  {
	      if (GetterSetter.getFlag() == null)
	      {
	    	  counterD.cancel();    	  
	    	    
	    	  
				Intent intent = new Intent(this, RegisteredUserLoginPage.class); 
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			
		  }
	      else{
	    	  GetterSetter.setFlag(null);
	      }
	      super.onUserLeaveHint();
	  } 
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    boolean result = true;
    	// The back key is swallowed by returning true.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    	{
           // back key is consumed and ignored
    	}else 
    	{
        result = super.dispatchKeyEvent(event);
    }
    return result;
}
	
	private void SavePreferences(String key, String value) 
	{
		// Uses the shared "myPrefs" file in private mode; putString replaces any earlier value
		// stored under the same key.
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
			MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}
	
	class MyCounterSecurityMechanisms extends CountDownTimer
    { 
           public MyCounterSecurityMechanisms(long millisInFuture, long countDownInterval) 
           {
                  super(millisInFuture, countDownInterval);
           }
           @Override
           public void onFinish() 
           {
        	   // Timeout path: it also sets the flag, so the onUserLeaveHint caused by this
        	   // startActivity does not launch the login page a second time.
        	   System.out.println("SecurityMechanismsPage calling");
          		 SavePreferences("SecurityMechanismsPage", "SecurityMechanismsPage");
          		 GetterSetter.setFlag("flag");
           		startActivity(new Intent(SecurityMechanismsPage.this,RegisteredUserLoginPage.class));	
           }
           @Override
           public void onTick(long millisUntilFinished) 
           {                     
           }
    }
	
	@Override
	protected void onDestroy() {
		// Cancelling here stops a pending onFinish from starting the login page after this
		// activity is gone.
		counterD.cancel();
		super.onDestroy();
	}
}
