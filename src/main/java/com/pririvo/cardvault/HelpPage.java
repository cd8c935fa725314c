/*
 * Shows a help menu whose six topic buttons and back button each open another screen, all under a
 * two-minute inactivity timer. onCreate picks a layout from the screen size, starts the timer,
 * builds one Intent per destination and wires each button to cancel the timer, set the
 * GetterSetter flag and start its screen. When the timer ends, it stores a "HelpPage" preference
 * entry and opens RegisteredUserLoginPage. A user leave with the flag null also cancels the timer
 * and goes there with FLAG_ACTIVITY_CLEAR_TOP, and the hardware back key is swallowed.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dao.GetterSetter;

public class HelpPage extends Activity {
//***************declarations*********************//
	Button but_back, but_goes_to_add_cards,but_save_info_along_with_cards,
	but_view_cards_category_wise,but_view_card_details,but_change_passcode_security_questions,
	but_security_mechanisms;
	/**
	 * One Intent per destination, built once in onCreate and reused on every click.
	 */
	Intent intent_add_cards,intent_more,intent_goes_to_save_info_along_with_cards,
	intent_view_card_details,intent_view_cards_category_wise,intent_change_passcode_security_questions,
	intent_security_mechanisms;
	MyCounterHelpPage counterE;
	/**
	 * Display size in pixels from the default display, used only to choose the layout.
	 */
	int width,height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;//width of phone in pixels
		height=dm.heightPixels;
		// Only an exact 540x960 match gets the larger layout; for example 960x540 (the same
		// display turned) or 720x1280 falls through to helpxml.
		if(width==540&&height==960)
		{
		setContentView(R.layout.largerhelpxml);
		}
		else{
			setContentView(R.layout.helpxml);
		}
		//   This counter counts for 2 minutes
		counterE=new MyCounterHelpPage(1*120*1000,1000);
		// 120000 ms with 1000 ms ticks, though onTick is empty. The counter is started before the
		// buttons are wired, and each handler reads counterE only when clicked, so it is always
		// set by then.
		counterE.start();
		intent_add_cards=new Intent(this, AddCardsPage.class);
		intent_more=new Intent(this, MorePage.class);
		intent_goes_to_save_info_along_with_cards=new Intent(this,SaveInfoAlongWithaCardPage.class);
		intent_view_cards_category_wise=new Intent(this, ViewCardsCategoryWisePage.class);
		intent_view_card_details=new Intent(this, ViewCardDetailsPage.class);
		intent_change_passcode_security_questions=new Intent(this, ChangePasscodeSecurityQuestionsPage.class);
		intent_security_mechanisms=new Intent(this, SecurityMechanismsPage.class);

		//User Defined Id's for Button
		but_back=(Button) findViewById(R.id.button_help_back);
		but_goes_to_add_cards=(Button) findViewById(R.id.button_addcards);
		but_save_info_along_with_cards=(Button) findViewById(R.id.button_saveinfoalongwiththecard);
		but_view_cards_category_wise=(Button) findViewById(R.id.button_viewcardscategorywise);
		but_view_card_details=(Button) findViewById(R.id.button_viewcards);
		but_change_passcode_security_questions=(Button) findViewById(R.id.button_changepasscodeandsecurityquestions);
		but_security_mechanisms=(Button) findViewById(R.id.button_securitymechanisms);
		
		//Onclick listener to go to ChangePasscodeSecurityQuestionsPage.class
		but_change_passcode_security_questions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first keeps the timer from opening the login page after the user has
				// moved on; the flag then makes the leave hint raised by startActivity take its
				// else branch.
				counterE.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_change_passcode_security_questions);
			}
		});
		
		//Onclick listener to go to SecurityMechanismsPage.class
		but_security_mechanisms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterE.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_security_mechanisms);
			}
		});
		
		//Onclick listener to go to ViewCardDetailsPage.class
		but_view_card_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterE.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_view_card_details);
			}
		});
		
		//Onclick listener to go to ViewCardsCategoryWisePage.class
		but_view_cards_category_wise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterE.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_view_cards_category_wise);
			}
		});
		
		//Onclick listener to go to SaveInfoAlongWithaCardPage.class
		but_save_info_along_with_cards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterE.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_goes_to_save_info_along_with_cards);
			}
		});
		
		//Onclick listener to go to AddCardsPage.class
		but_goes_to_add_cards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterE.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_add_cards);
			}
		});
		
		
		//Onclick listener to go to MorePage.class
		but_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterE.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_more);
			}
		});	
		
	}
	

	//**************Overriding onUserLeaveHint event
		@Override
		public void onUserLeaveHint()
		{
			// A null flag means no in-app navigation preceded this leave, as with the Home key, so
			// the timer stops and the login page opens with CLEAR_TOP; otherwise the flag is set
			// back to null so the next leave is judged afresh.
			if(GetterSetter.getFlag()==null)
			{
				counterE.cancel();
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
		    // Consumes both the down and up events of the back key so it never reaches the default
		    // handler; other keys dispatch normally.
		    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK )
		        return true;

		    return super.dispatchKeyEvent(event);
		}
	
	//*********This method is for saving preferences************//
			private void SavePreferences(String key, String value) {
				SharedPreferences pref;
				SharedPreferences.Editor edit;
				// Writes to the shared "myPrefs" file; commit() writes synchronously before
				// returning.
				pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
				edit = pref.edit();
				edit.putString(key, value);
				edit.commit();
			}
			
		//******************This class is for Timeout Feature(2 Minute)
		class MyCounterHelpPage extends CountDownTimer {
			public MyCounterHelpPage(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				// Key and value are both the class name. This runs 120000 ms after start unless
				// cancelled, and setting the flag stops the leave hint raised by this
				// startActivity from redirecting a second time.
				SavePreferences("HelpPage", "HelpPage");
				GetterSetter.setFlag("flag");
				startActivity(new Intent(HelpPage.this, RegisteredUserLoginPage.class));
			}
			}

	@Override
	protected void onDestroy() {
		// Stops a pending countdown so it cannot fire onFinish and open the login page after this
		// screen is destroyed.
		counterE.cancel();
		super.onDestroy();
	}
}
