/*
 * Shows a scrollable information page guarded by a two-minute inactivity timer that is restarted
 * by touches on the layout or the scroll view. When the timer runs out, it records this page's
 * name in the private "myPrefs" preferences and opens RegisteredUserLoginPage. The shared
 * GetterSetter flag tells onUserLeaveHint whether the page is being left by the app's own
 * navigation (flag set) or by the user, such as through the Home key (flag null, which sends the
 * user to the login page).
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

public class SaveInfoAlongWithaCardPage extends Activity 
{
	LinearLayout linearSaveInfo;
	Button but_back;
	Intent intent_help;
	ScrollView Saveinfolong_Scroll;
	/**
	 * Inactivity timer, restarted by both touch listeners and cancelled by the back button,
	 * onUserLeaveHint and onDestroy.
	 */
	MyCounterSaveInfoAlong counterG;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.saveinfoalongwiththecard);
		
		// 120000 ms gives 120 s of idle time, with 1000 ms ticks; onTick is empty, so only
		// onFinish has an effect.
		counterG = new MyCounterSaveInfoAlong(120000, 1000);
		counterG.start();
		
		intent_help = new Intent(this,HelpPage.class);
		
		linearSaveInfo = (LinearLayout) findViewById(R.id.linearSaveinfolong);
		
		linearSaveInfo.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Cancel followed by start restarts the full 120 s. Returning false leaves the
				// touch unconsumed, so the layout still handles it.
				counterG.cancel();
				counterG.start();
				return false;
			}
		});

		Saveinfolong_Scroll = (ScrollView)findViewById(R.id.Saveinfolong_Scroll);
		
		Saveinfolong_Scroll.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				counterG.cancel();
				counterG.start();
				return false;
			}
		});	
		
		but_back = (Button) findViewById(R.id.button_saveinfoalongwiththecard_back);

		but_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				counterG.cancel();
				// The flag is set before startActivity because launching an activity also triggers
				// onUserLeaveHint, which then clears the flag instead of redirecting to login.
				GetterSetter.setFlag("flag");
				startActivity(intent_help);
			}
		});
	} 
	
	
	/**
	 * Runs when the activity is about to go to the background by user action. A null flag means
	 * the user left on their own, so the timer stops and the login page is opened with CLEAR_TOP.
	 */
	public void onUserLeaveHint()
	  {
	      if (GetterSetter.getFlag() == null)
	      {
	    	  counterG.cancel();    	  
	    	    
	    	  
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
    // The back key returns true without reaching super, so it does nothing here; every other key
    // goes through normal dispatch.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           // back key is consumed and ignored
    }
    else {
        result = super.dispatchKeyEvent(event);
    }
    return result;
}
	
	
	private void SavePreferences(String key, String value) 
	{
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
			MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		// commit() writes synchronously before returning.
		prefsEditor.commit();
	}
	
	
	class MyCounterSaveInfoAlong extends CountDownTimer
    { 
           public MyCounterSaveInfoAlong(long millisInFuture, long countDownInterval) 
           {
                  super(millisInFuture, countDownInterval);
           }
           @Override
           public void onFinish() 
           {
        	   System.out.println("SaveInfoAlongWithaCardPage calling");
          		 // The saved key and value are both this page's name.
          		 SavePreferences("SaveInfoAlongWithaCardPage", "SaveInfoAlongWithaCardPage");
          		 GetterSetter.setFlag("flag");
           		startActivity(new Intent(SaveInfoAlongWithaCardPage.this,RegisteredUserLoginPage.class));	
           }
           @Override
           public void onTick(long millisUntilFinished) 
           {                     
           }
    }
	
	@Override
	protected void onDestroy() {
		counterG.cancel();
		super.onDestroy();
	}
}
