/*
 * Presents the user's stored security questions one at a time, checks typed answers against them,
 * sends a correct answerer to the home activity and offers a full data reset once every question
 * has failed. onCreate loads question 1 and starts a two-minute inactivity timer. Answers arrive
 * through the keyboard Done action or the submit button; both decode the stored base64 answer,
 * compare it ignoring case, and track tries in count and the next question row in integer_passId.
 * Values held through GetterSetter carry state across activity instances: the flag marks this
 * page's own navigation, and dialog value 12 reopens the reset prompt. Both reset dialogs wipe the
 * database through deleteAll on a worker thread behind a progress dialog.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.util.Calendar;
import java.util.Date;

public class SecurityQuestionsPage extends Activity{
	
	EditText edit_security_questions,edit_answers;
	/**
	 * Id of the next user_option_details row to load; onCreate loads row 1 and leaves this at 2,
	 * so rows 1 to 3 are the three questions.
	 */
	int integer_passId=1;
	Button button_submit_after_answer,button_reset;
	ImageView image_tick;
	int width,height;
	DataBaseHelper mdbhelper;
	SQLiteDatabase mDB;
	Cursor result;
	String string_answer=null,string_decode_answer;
	/**
	 * Number of the current try on the current question; set to 1 once a question is loaded, and
	 * raised on each wrong answer.
	 */
	private int count=0;
	Context context;
	Intent intent,intent_disclaimer,intent_homePage;
	ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarHandler = new Handler();
	/**
	 * Static, so it counts "No" answers to the reset prompt across instances of this activity for
	 * as long as the process lives.
	 */
	private static int count_check=0;
	MyCounterSecurityQuestionsPage counterK2;
	/**
	 * Loaded from the "myPrefs11" store by LoadPreferencesLock; it holds the seconds-of-day value
	 * written by addTimeExtra.
	 */
	long dataLock=0;
	
	
	LinearLayout linearAbout;
	CountDownTimer countDownTimer;
	
	
	/**
	 * Stays null until the final-failure dialog in methodfordialog sets it; after that the
	 * keyboard Done handler ignores all input.
	 */
	String disable_after_thrice;
	String timeCounter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=SecurityQuestionsPage.this;
		mdbhelper=new DataBaseHelper(SecurityQuestionsPage.this);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
       
        width = dm.widthPixels;
        height = dm.heightPixels; 
        
       
		// Only an exact 540 by 960 pixel display gets the large layout; for example 480 by 800 or
		// 1080 by 1920 both fall to the standard one.
		if(width==540 && height==960)
		{
			this.setContentView(R.layout.largesecurityquestionsxml);
		}
		
		else
		{
			this.setContentView(R.layout.securityquestionsxml);
		}
		
		// Reopens the reset prompt when an earlier pass ran out of questions and stored 12, and no
		// "No" answer has cleared it to 0 since.
		if(GetterSetter.getDialog()==12)
		{
			
			
			methodfordialogwhenenteredwrongansweronce("You have entered a wrong answer and cannot proceed further. Do you wish to reset the app to clear all user data and start afresh?");
		}
		
		
		intent_homePage=new Intent(SecurityQuestionsPage.this,CardVaultHomeActivity.class);
		linearAbout=(LinearLayout)findViewById(R.id.linearSecurityQuestions);
		intent_disclaimer=new Intent(SecurityQuestionsPage.this,DisClaimerPage.class);
		
		
		
		LoadPreferencesLock();
		
		
		// inactivity timeout: back to the login page after two minutes
		counterK2 = new MyCounterSecurityQuestionsPage(2 * 60*1000, 1*1000);
		counterK2.start();
		
		
		
		image_tick=(ImageView)findViewById(R.id.imageViewSecurityQuestions);
		image_tick.setVisibility(-1);
		edit_security_questions=(EditText)findViewById(R.id.editText_SecurityQuestion);
		edit_answers=(EditText)findViewById(R.id.editText_Answer);
		
		
		button_submit_after_answer=(Button)findViewById(R.id.buttonSubmitAfterAnseringQuestion);
		button_submit_after_answer.setVisibility(-1);
		
		button_reset=(Button)findViewById(R.id.buttonResettAfterAnseringQuestion);
		button_reset.setVisibility(-1);
		
		// Shows question 1 and counts it as the first try; integer_passId then points at row 2 for
		// the next question.
		selectQuestionIdAndAnswer(integer_passId);
		count++;
		integer_passId++;
		
		// The timer is stopped and the flag set before the prompt, so the pending navigation
		// neither times out to login nor triggers the onUserLeaveHint redirect.
		button_reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				counterK2.cancel();
				GetterSetter.setFlag("flag");
				methodfordialogwhenreset("App reset will wipe out all your data. Do you wish to proceed?");
			}
		});
		
		// Any touch on the root layout restarts the two-minute countdown; returning false lets the
		// touch still reach the child views.
		linearAbout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				counterK2.cancel();
				counterK2.start();
				
				return false;
		
			}
		});
		
		edit_answers.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
						// Input is only processed while the final-failure dialog in
						// methodfordialog has not yet been acknowledged.
						if(disable_after_thrice==null){	
			
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					String string_user_answers=edit_answers.getEditableText().toString();
					try {
						// Any exception while decoding is swallowed, and string_decode_answer
						// keeps its earlier value.
						string_decode_answer=getDecodedString(string_answer);
					} catch (Exception e) {
						
					}
					counterK2.cancel();
					counterK2.start();
		
					// With count at 1, 2 and 3 the answer is checked, so each question gets three
					// tries; a wrong third try makes count 4 and the next action takes the else
					// branch.
					if(count <=3)
					{
					if(string_user_answers.length()!=0)
					{
					// The stored answer is trimmed and compared without case, so a stored "Paris "
					// matches a typed "paris".
					if(string_user_answers.equalsIgnoreCase(string_decode_answer.trim()))
					{
						image_tick.setVisibility(1);
						image_tick.setImageResource(R.drawable.imagetick);
						button_submit_after_answer.setVisibility(1);
								
						edit_answers.setEnabled(false);
						
						// Replaces the submit button's original listener: once the answer is
						// confirmed here, a tap only sets the flag and opens the home page, with
						// no second check.
						button_submit_after_answer.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								counterK2.cancel();
								GetterSetter.setFlag("flag");
								startActivity(intent_homePage);
								
							}
						});
					}
					else
					{
						count++;
						image_tick.setVisibility(1);
						button_submit_after_answer.setVisibility(-1);
						edit_answers.setEnabled(true);
						image_tick.setImageResource(R.drawable.imagecross);
					}
					}
					else
					{
						methodfordialogforemptyedittextbox("Please enter the answer");	
						
						
					
					}
					}
					else
					{
						// three wrong tries: move on to the next security question
						count=1;
						image_tick.setVisibility(-1);
						
						edit_answers.getEditableText().clear();
						// Post-increment loads the row named by integer_passId and then advances
						// it, e.g. load row 2 and move to 3, then load row 3 and move to 4; at 4
						// the questions are used up.
						if(integer_passId<=3)
						{
							selectQuestionIdAndAnswer(integer_passId++);
						}
						
						else
						{												
							
							// Storing 12 makes the next onCreate reopen this reset prompt at once.
							GetterSetter.setDialog(12);
							methodfordialogwhenenteredwrongansweronce("You have entered a wrong answer and cannot proceed further. Do you wish to reset the app to clear all user data and start afresh?");
		
						}
						
					
					}
				}
				
			}return false;
		}
		});
		
		// Holds the same try logic as the keyboard Done handler, but a correct answer opens the
		// home page directly, and running out of questions shows methodfordialog instead of the
		// reset prompt.
		button_submit_after_answer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
						String string_user_answers=edit_answers.getEditableText().toString();
						try {
							string_decode_answer=getDecodedString(string_answer);
						} catch (Exception e) {
							
						}
						
						counterK2.cancel();
						counterK2.start();
						
						// Trace with integer_passId at 2: three wrong answers take count from 1 to
						// 4; the next tap resets count to 1 and loads row 2 without checking the
						// typed text.
						if(count <=3)
						{
						if(string_user_answers.length()!=0)
						{
						if(string_user_answers.equalsIgnoreCase(string_decode_answer.trim()))
						{
							
							
							image_tick.setVisibility(1);
							image_tick.setImageResource(R.drawable.imagetick);
							startActivity(intent_homePage);
								
							
							
							
						}
						
						
						else
						{
							count++;
							image_tick.setVisibility(1);
							image_tick.setImageResource(R.drawable.imagecross);
							
						}
						}
						else
						{
							methodfordialogforemptyedittextbox("Please enter the answer");	
							
						}
						}
						else
						{
							count=1;
							image_tick.setVisibility(-1);
							if(integer_passId<=3)
							{
								selectQuestionIdAndAnswer(integer_passId++);
							}
							else {
								// The timer is stopped so the final message stays up rather than
								// being replaced by the timeout's move to the login page.
								counterK2.cancel();
								methodfordialog("We are sorry. You cannot login unless you answer your security question correctly. Please try again or reset the app and start afresh");
							}
							
						}
						
						
				}
			
			
		});
	}
	
	

	/**
	 * The flag is set just before this page starts another activity itself; with no flag, leaving
	 * is treated as the user going away, and the login page is reopened with CLEAR_TOP.
	 */
	@Override
    public void onUserLeaveHint() 
    {
    	
		 // A set flag is consumed here, so it excuses only one leave.
		 if(GetterSetter.getFlag()==null)
		 {
			
			counterK2.cancel();
			
			
			
			
			Intent intent=new Intent(SecurityQuestionsPage.this,RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
				
		 }
		 else 
		 {
			GetterSetter.setFlag(null);
		}
		 super.onUserLeaveHint();
   		
    }
	/**
	 * Yes wipes the database, preferences and app data and restarts at the splash screen; No
	 * returns to the login page and records the refusal.
	 */
	public void methodfordialogwhenenteredwrongansweronce(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
    	builder.setInverseBackgroundForced(true);
    	
    	
    	// Called from onCreate before counterK2 exists, so the null check is needed; the method
    	// always installs and starts a fresh two-minute timer.
    	if(counterK2!=null)
    		counterK2.cancel();
    	counterK2 = new MyCounterSecurityQuestionsPage(2 * 60*1000, 1*1000);
		counterK2.start();
		
		
    	
    	builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
    	{
			
			@Override
			
			public void onClick(final DialogInterface dialog,final int which)
			{
				dialog.dismiss();
				
				
				progressBar = new ProgressDialog(SecurityQuestionsPage.this);
	            progressBar.setCancelable(true);
	            progressBar.setMessage("Resetting App....");
	            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            progressBar.setProgress(0);
	            progressBar.setMax(100);
	            progressBar.show();
	           
	         
	            progressBarStatus = 0;
	            // deleteAll always returns 100, so the loop runs once: wipe, wait one second, post
	            // the progress to the UI thread, then wait two more seconds before finishing.
	            new Thread(new Runnable() {
	    			 public void run() {
	    				while (progressBarStatus < 100) {

	    					progressBarStatus = deleteAll();

	    					try {
	    					Thread.sleep(1000);
	
	    					
	    					} catch (InterruptedException e) {
	    					e.printStackTrace();
	    					}
	    					progressBarHandler.post(new Runnable() {
	    					public void run() {
	    						progressBar.setProgress(progressBarStatus);
	    					}
	    					});
	    					}

	    				if (progressBarStatus >= 100) {
	
	    					try {
	    					Thread.sleep(2000);
	    					} catch (InterruptedException e) {
	    					e.printStackTrace();
	    					}
	    					progressBar.dismiss();
	    					
	    				
	    					GetterSetter.setSpinner_answer1("");
	    					GetterSetter.setSpinner_answer2("");
	    					GetterSetter.setSpinner_answer3("");
	    					GetterSetter.setSpinner_question2(0);
	    					GetterSetter.setSpinner_question1(0);
	    					GetterSetter.setSpinner_question3(0);
	    					
	    					// Empties the whole "myPrefs" store, which also drops the key the
	    					// timeout saves in SavePreferences.
	    					SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
							SharedPreferences.Editor prefsEditor = myPrefs.edit();
							prefsEditor.clear();
							prefsEditor.commit();
	    					
							GetterSetter.getInstance().clearApplicationData();
	    					SecurityQuestionsPage.this.moveTaskToBack(true);
	    					
	    					Intent inten = new Intent(SecurityQuestionsPage.this,
	    							SplashScreenActivity.class);
	    					startActivity(inten);
	    					
	    					
	    	
	    				}

	    			 }
	    			 }).start();

    				
    			}
    		});
    	builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				
				// On the third "No" in this process the lock value is set; count_check is not
				// reset, so a fourth or later "No" does not set it again.
				count_check=count_check+1;
				GetterSetter.setDialog(0);
			
				
				if(count_check==3)
				{
					GetterSetter.setLock(1234);
				}
				
				SecurityQuestionsPage.this.moveTaskToBack(true);
				Intent inten=new Intent(SecurityQuestionsPage.this,RegisteredUserLoginPage.class);
                startActivity(inten);
					dialog.dismiss();
				
			}
		});
    	AlertDialog alert = builder.create();
    	alert.show();
	} 
	
	/**
	 * Shows a single-button message whose OK sends the task to the background and opens the login
	 * page.
	 */
	public void methodfordialogwhendisabledforanhour(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
    	builder.setInverseBackgroundForced(true);
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    	{
			
			@Override
			
			public void onClick(DialogInterface dialog, int which)
			{
				
				
				SecurityQuestionsPage.this.moveTaskToBack(true);
			
				Intent inten=new Intent(SecurityQuestionsPage.this,RegisteredUserLoginPage.class);
                startActivity(inten);
					dialog.dismiss();
				
			}
		});
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	  

	/**
	 * Looks up the question id and stored answer for row n of user_option_details, then the
	 * question text from questionary, and shows that text.
	 */
	private void  selectQuestionIdAndAnswer(int n){
		
		
		System.out.println("N counts is -------------  "+n);
		
		String string_query;
		int integer_qid=0;
		
		mDB=mdbhelper.getReadableDatabase();
		
		string_query = "select QID,answer from user_option_details where Id = "+n;
		result=mDB.rawQuery(string_query, null);
		
		// When several rows match, the last one wins; when none match, integer_qid stays 0 and
		// string_answer keeps the previous question's answer.
		while(result.moveToNext())
		{
			integer_qid=result.getInt(result.getColumnIndexOrThrow("QID"));
			string_answer=result.getString(result.getColumnIndexOrThrow("answer"));
        }
		result.close();
		System.out.println("Question Id               "+integer_qid);
		
		String string_question=null;
		
		// With no matching row string_question stays null, and the question box is given null.
		String string_query_select= "select Question from questionary where QID="+integer_qid;
		result=mDB.rawQuery(string_query_select, null);
		
		  while(result.moveToNext())
		  {
			  string_question=result.getString(result.getColumnIndexOrThrow("Question"));
			  
		  }
		  result.close();
		  edit_security_questions.setText(string_question);
		  System.out.println("Question Text is                     "+string_question);
		  
		  
	}
	
	/**
	 * OK wipes the tables behind a progress dialog and then opens the disclaimer page; Cancel
	 * clears the flag and restarts the inactivity timer that the reset button stopped.
	 */
	public void methodfordialogwhenreset(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
    builder.setInverseBackgroundForced(true);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				
				dialog.dismiss();
				progressBar = new ProgressDialog(SecurityQuestionsPage.this);
	            progressBar.setCancelable(true);
	            progressBar.setMessage("File Deleting...");
	            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            progressBar.setProgress(0);
	            progressBar.setMax(100);
	            progressBar.show();
	           
	         
	            progressBarStatus = 0;
	            new Thread(new Runnable() {
	    			 public void run() {
	    				while (progressBarStatus < 100) {

	    					progressBarStatus = deleteAll();

	    					try {
	    					Thread.sleep(1000);
	
	    					
	    					} catch (InterruptedException e) {
	    					e.printStackTrace();
	    					}
	    					progressBarHandler.post(new Runnable() {
	    					public void run() {
	    						progressBar.setProgress(progressBarStatus);
	    					}
	    					});
	    					}

	    				if (progressBarStatus >= 100) {
	
	    					try {
	    					Thread.sleep(2000);
	    					} catch (InterruptedException e) {
	    					e.printStackTrace();
	    					}
	    					
	    					progressBar.dismiss();
	    					
	    					startActivity(intent_disclaimer);
	    					
	    					
	    	
	    				}

	    			 }
	    			 }).start();

				
			}
    });
    // Clearing the flag here matters: otherwise the next real leave would be excused by the flag
    // the reset button set.
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			GetterSetter.setFlag(null);
			counterK2.start();
		}
    });
    AlertDialog alert = builder.create();
    alert.show();
	}
	
	/**
	 * Shows the given message and moves focus back to the answer box once OK is pressed.
	 */
	public void methodfordialogforemptyedittextbox(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
    	builder.setInverseBackgroundForced(true);
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    	{
			
			@Override
			
			public void onClick(DialogInterface dialog, int which)
			{
				
				
				edit_answers.requestFocus();
				dialog.dismiss();
			}
		
		});
		
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	
	/**
	 * Empties the card and user tables and blanks every stored question id and answer, then closes
	 * the shared mDB handle.
	 */
	public int deleteAll(){
   	 
   	 mDB = mdbhelper.getReadableDatabase();
   	 
   	 String string_cardDetail_query = "delete from card_detail";
   	 String string_cardInfo_query = "delete from card_info";
   	 String string_user_detail_query = "delete from user_detail";
   	 // Clearing sqlite_sequence resets SQLite's AUTOINCREMENT counters, so new rows start
   	 // numbering again from 1.
   	 String string_sqlite_sequence_query = "delete from sqlite_sequence";
   	 String string_update_query = "update user_option_details SET QID = '', answer = ''";
   	 
   	 mDB.execSQL(string_cardDetail_query);
   	 mDB.execSQL(string_cardInfo_query);
   	 mDB.execSQL(string_user_detail_query);
   	 mDB.execSQL(string_sqlite_sequence_query);
   	 mDB.execSQL(string_update_query);
   	 
   	 mDB.close();
   	 // The constant 100 equals the progress bar maximum, which is what ends the callers' progress
   	 // loops after a single pass.
   	 return 100;
    }
	
	
	/**
	 * Base64-encodes the string's bytes in the platform default charset through JavaMail's
	 * MimeUtility; any exception is printed and whatever was written so far is returned.
	 */
	public static String getEncodedString(String value) throws Exception{
	    java.io.OutputStream out = null;
	    java.io.ByteArrayOutputStream baos = null;
	    baos = new java.io.ByteArrayOutputStream();
	    try {
	        out = javax.mail.internet.MimeUtility.encode(baos,"base64");
	        out.write(value.getBytes());
	        out.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return baos.toString();
	}

	/**
	 * Reverses getEncodedString: the text bytes are fed through MimeUtility's base64 decoder and
	 * the decoded bytes become a String in the default charset.
	 */
	public static String getDecodedString(String value) throws Exception{
	    java.io.InputStream in = null;
	    java.io.ByteArrayOutputStream baos = null;
	    baos = new java.io.ByteArrayOutputStream();

	    byte[] buf = value.getBytes();
	    byte[] res = null;
	    try {
	        baos.write(buf);
	        in = javax.mail.internet.MimeUtility.decode(new java.io.ByteArrayInputStream(baos.toByteArray()),"base64");
	        // The buffer is sized to the encoded length, which base64 always makes at least as
	        // large as the decoded result, since every 3 bytes become 4 characters.
	        byte[] tmp = new byte[baos.toByteArray().length];
	        int n = in.read(tmp);
	        res = new byte[n];
	        java.lang.System.arraycopy(tmp, 0, res, 0, n);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    return new String(res);
	}
	
	
	/**
	 * Writes one string into the "myPrefs" store; commit writes synchronously.
	 */
	private void SavePreferences(String key, String value)
	{
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
		
	}
	
	
	/**
	 * Inactivity timer: ticks do nothing, and only the end of the full period acts.
	 */
	class MyCounterSecurityQuestionsPage extends CountDownTimer
	{
		public MyCounterSecurityQuestionsPage(long millisInFuture,long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}
		/**
		 * Saves this page's name under its own key, then sets the flag so the move to the login
		 * page is not also handled as a user leave by onUserLeaveHint.
		 */
		@Override
		public void onFinish() {
			System.out.println("AboutPage calling");
			
			SavePreferences("SecurityQuestionsPage", "SecurityQuestionsPage");
			GetterSetter.setFlag("flag");
			
			SecurityQuestionsPage.this.startActivity(new Intent(SecurityQuestionsPage.this,RegisteredUserLoginPage.class));
			
		}

		@Override
		public void onTick(long millisUntilFinished) 
		{
		}
	}
	
	


/**
 * Final-failure message from the submit path; acknowledging it blocks further keyboard answers and
 * swaps the submit button for the reset button.
 */
public void methodfordialog(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
    	builder.setInverseBackgroundForced(true);
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    	{
			
			@Override
			
			public void onClick(DialogInterface dialog, int which)
			{
				
				disable_after_thrice="value";
				GetterSetter.setDisable_after_thrice(disable_after_thrice);
				button_submit_after_answer.setVisibility(-1);
				button_reset.setVisibility(1);
				
				dialog.dismiss();
			}
		
		});
		
    	AlertDialog alert = builder.create();
    	alert.show();
	}



	/**
	 * Stores a long value in the separate "myPrefs11" store, which the reset paths do not clear.
	 */
	private void SavePreferencesLock(String key, long value)
	{
		SharedPreferences myPrefs = getSharedPreferences("myPrefs11", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		
		prefsEditor.putLong(key, value);
		prefsEditor.commit();
		
	}
	private void LoadPreferencesLock() 
	{
		SharedPreferences myPrefs = getSharedPreferences("myPrefs11", MODE_PRIVATE);
		dataLock=myPrefs.getLong("dataLock", 0);
	
	}
	/**
	 * Adds the hours and minutes held in GetterSetter to the current time and saves the resulting
	 * time of day in seconds; e.g. 23:30 plus 1 hour 0 minutes gives 00:30, saved as 1800, with
	 * the day dropped.
	 */
	public void addTimeExtra()
	{
		int savedtimeinminutes=GetterSetter.getSendtime();
		int savedtimeinhours=GetterSetter.getSendtimeinhours();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR,savedtimeinhours);
		calendar.add(Calendar.MINUTE,savedtimeinminutes);
		calendar.add(Calendar.SECOND,0);
		
		Date newDate = calendar.getTime();
		calendar.setTime(newDate);
		
		// HOUR_OF_DAY gives the 24-hour clock, so the value lies between 0 and 86399.
		long daySeconds = calendar.get(Calendar.SECOND) +
				 calendar.get(Calendar.MINUTE) * 60 +
				 calendar.get(Calendar.HOUR_OF_DAY) * 3600;
		SavePreferencesLock("dataLock", daySeconds);
	}
	
	
	/**
	 * Returns epoch milliseconds, which is a different scale from the seconds-of-day value that
	 * addTimeExtra saves.
	 */
	public long getCurrentTime()
	{
		
		Calendar calendar = Calendar.getInstance();
		long daySeconds = calendar.getTimeInMillis();
		return daySeconds;
		
	}
	
	/**
	 * Cancelling the timer keeps onFinish from opening the login page after this activity is gone.
	 */
	@Override
	protected void onDestroy() {
		counterK2.cancel();
		super.onDestroy();
	}
}
