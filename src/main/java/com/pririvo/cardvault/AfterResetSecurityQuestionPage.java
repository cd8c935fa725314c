/*
 * Runs a security-question check: three stored questions are shown one at a time, and each typed
 * answer is compared with a base64-decoded stored answer. After all three match, a submit button
 * opens the login page with a passcode-reset marker set. A wrong answer either offers an app
 * reset, which wipes the card and user tables and preferences on a background thread, or locks the
 * app by storing an unlock time in preferences. A five-minute countdown timer, restarted by
 * touches on the layout, sends the user to the registered-user login page when the page sits idle.
 * Counters in instance and static fields, plus flags in GetterSetter, carry state between the
 * editor listener, the dialogs and onUserLeaveHint.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import javax.mail.internet.MimeUtility;

public class AfterResetSecurityQuestionPage extends Activity {

	
	
	LinearLayout linearAbout;
	/**
	 * Copied from GetterSetter in addTimeExtra; being static, the values outlive this activity
	 * instance.
	 */
	private static int savedtimeinminutes,savedtimeinhours;
	Context context;
	Intent intent_AfterResetSetNewPasscode,intent_disclaimer,intent_login;
	Cursor result;
	/**
	 * Milliseconds between accepting a correct answer and loading the next question, so the tick
	 * image stays visible briefly.
	 */
	private static final int NEXT_QUESTION_DELAY = 500;
	/**
	 * Idle timer created and started in onCreate; touches on linearAbout restart it, and each path
	 * that leaves the page on purpose cancels it first.
	 */
	MyCounterAfterResetSecurityQuestionPage counterK1;
	
	EditText edit_security_questions,edit_answers;
	String data_hours,data_minutes;
	Button button_submit_after_answer,button_reset;
	
	SQLiteDatabase mDB;
	/**
	 * Set to 1 when the user confirms the disabled dialog; being static, it keeps that value for
	 * later instances in the same process.
	 */
	private static int count_for_disabled;
	/**
	 * Base64-encoded answer for the question currently shown, filled by selectQuestionIdAndAnswer
	 * and decoded when an answer is submitted.
	 */
	String string_answer=null;
	/**
	 * Attempt counter for the current question: set to 1 after the first question loads and after
	 * each accepted answer, raised by each wrong answer, and reset to 0 once it reaches 3.
	 */
	private int count=0;
	/**
	 * Number of times the user chose No on the wrong-answer dialog. Being static, it survives new
	 * instances, so once it reaches 2 the next wrong answer handled by the first listener disables
	 * the app instead of asking again.
	 */
	private static int new_count_for_answer;
	/**
	 * Correct answers, counted by the delayed runnable. When the third correct answer is entered
	 * (answers more than 500 ms apart), this is still 2, which is the value the submit check looks
	 * for.
	 */
	private int new_count=0;
	/**
	 * Id of the next user_option_details row to load. It starts at 1, becomes 2 after onCreate
	 * loads the first question, and no more rows load once it passes 3.
	 */
	int integer_passId=1;
	String string_decode_answer,string_user_answers;
	ImageView image_tick;
	DataBaseHelper mdbhelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.securityquestionsxml);
		
		context = this;
		
		mdbhelper = new DataBaseHelper(this);
		
		// 300000 ms is five minutes; the 1000 ms tick interval has no effect because onTick is
		// empty.
		counterK1 = new MyCounterAfterResetSecurityQuestionPage(300000, 1000);
		counterK1.start();
		
		intent_AfterResetSetNewPasscode = new Intent(this,AfterResetNewPasswordSet.class);
		intent_disclaimer = new Intent(AfterResetSecurityQuestionPage.this,SplashScreenActivity.class);
		intent_login = new Intent(this,LoginPage.class);
		
		image_tick = (ImageView)findViewById(R.id.imageViewSecurityQuestions);
		image_tick.setVisibility(-1);
		edit_security_questions = (EditText)findViewById(R.id.editText_SecurityQuestion);
		edit_answers = (EditText)findViewById(R.id.editText_Answer);
		
		button_submit_after_answer = (Button)findViewById(R.id.buttonSubmitAfterAnseringQuestion);
		button_reset = (Button)findViewById(R.id.buttonResettAfterAnseringQuestion);
		linearAbout =(LinearLayout)findViewById(R.id.linearSecurityQuestions);
		
		button_submit_after_answer.setVisibility(-1);
		
		button_reset.setVisibility(-1);
		
		
		// Loads row 1, then advances count and integer_passId so the listener below sees one
		// attempt in progress and row 2 as the next row.
		selectQuestionIdAndAnswer(integer_passId);
		count++;
		integer_passId++;
		
		
		
		
		// The timer is cancelled first so it cannot fire while the reset confirmation is open;
		// Cancel in that dialog restarts it. Setting the flag makes onUserLeaveHint clear it
		// instead of redirecting if the page is left during the reset.
		button_reset.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {
		            	counterK1.cancel();
		            	GetterSetter.setFlag("flag");
		            	
		            	methodfordialogwhenreset("App reset will wipe out all your data. Do you wish to proceed?");
		            }
		        });
		
		
		
		

		// Any touch restarts the full five-minute countdown; returning false leaves the touch to
		// be handled by the views as usual.
		linearAbout.setOnTouchListener(new View.OnTouchListener() {

		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            counterK1.cancel();
					counterK1.start();
		        	return false;
		        }
		    });
		
		// Only the IME Done action is acted on. Returning false lets the editor also run its
		// default handling of the action.
		edit_answers.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					string_user_answers = edit_answers.getEditableText().toString(); 
				
					try
					{
						
						// Decoding failures are ignored, so string_decode_answer keeps whatever
						// value it held before.
						string_decode_answer = getDecodedString(string_answer);
					}
					catch(Exception ex)
					{
						
					}
				
					// count below 3 means attempts remain for this question; otherwise the counter
					// is reset and the user is told to retry or reset the app.
					if(count<3)
					{
						if(string_user_answers.length()!=0)
						{
							// Case is ignored and only the stored answer is trimmed, so spaces the
							// user types around the answer prevent a match.
							if(string_user_answers.equalsIgnoreCase(string_decode_answer.trim()))
							{
								// The delayed step runs 500 ms later on the main thread. It counts
								// the correct answer, sets count back to 1 and, while rows 2 and 3
								// remain, loads the next question. The code after this block runs
								// first, so it still sees the old new_count.
								Handler handler = new Handler(); 
			                    handler.postDelayed(new Runnable() { 
			                         @Override
			                         public void run() { 
			    					    	new_count++;
			      						image_tick.setImageResource(R.drawable.imagetick);
			      						
			      						count = 1;
			      						image_tick.setVisibility(1);
			      						if(integer_passId<=3)
			      						{
			      							image_tick.setVisibility(-1);
			      							selectQuestionIdAndAnswer(integer_passId++);
			      						}
			      						 
			                         } 
			                    }, NEXT_QUESTION_DELAY); 
								
								
								
								
								
								
								image_tick.setImageResource(R.drawable.imagetick);
								image_tick.setVisibility(1);
								
								// Trace: on the first and second correct answers new_count is
								// still 0 and 1, so the field is cleared for the next question. On
								// the third it is 2, so the text stays and the submit button is
								// shown below.
								if(new_count==0||new_count==1)
								{
									edit_answers.getEditableText().clear();
								}
								button_reset.setVisibility(-1);							
							
								
								
								
								// Submit is offered only once three answers have matched. Clicking
								// it cancels the timer, sets the flag for onUserLeaveHint and
								// marks a passcode reset in GetterSetter before opening the login
								// page.
								if(new_count>=2)
								{
									image_tick.setImageResource(R.drawable.imagetick);
									image_tick.setVisibility(1);
									button_submit_after_answer.setVisibility(1);
									button_submit_after_answer.setOnClickListener(new View.OnClickListener() {
										
										@Override
									    public void onClick(View v) 
										{
											counterK1.cancel();
											GetterSetter.setFlag("flag");
											GetterSetter.setResetpasscode("ResetPasscode");
											startActivity(intent_login);
										}
									});
								}
							}
							else 
							{
								
								// After two earlier refusals, the app is disabled instead. The
								// message uses the lock time from GetterSetter, or says 15 minutes
								// when none is set.
								if(new_count_for_answer==2)
								{
									if(GetterSetter.getLocktime()!=null)
									{
										String locktime = GetterSetter.getLocktime();
										
										methodfordialogwhenappisdisabled("Sorry, wrong answer again. The app is now disabled. Please try again after "+locktime+".");
									}
									else
									{
										methodfordialogwhenappisdisabled("Sorry, wrong answer again. The app is now disabled. Please try again after 15 minutes.");
									}
									
								}
								else
								{
									// Otherwise the attempt is counted and a cross is shown. The
									// user then chooses between a full reset and leaving for the
									// login page.
									count+=1;
									image_tick.setVisibility(1);
									image_tick.setImageResource(R.drawable.imagecross);
									button_submit_after_answer.setVisibility(-1);
									methodfordialogwhenenteredwrongansweronce("You have entered a wrong answer and cannot proceed further. Do you wish to reset the app to clear all user data and start afresh?");
								}
							}
							
						}
						else
						{
							methodfordialogforemptyedittextbox("Please enter the answer");
						}
					}
					
					else
					{
						// Reached when count is 3 or more. Resetting it to 0 gives a fresh set of
						// attempts once the dialog's OK button installs its stricter listener.
						count = 0;
						methodfordialog("We are sorry. You cannot login unless you answer your security question correctly. Please try again or reset the app and start afresh");
					}
					
				}
				return false;
			}
		});
		
	}
	
	/**
	 * Fields shared between the reset dialogs and their worker threads. progressBarHandler is
	 * created with the activity on the main thread, so runnables posted to it update the progress
	 * dialog on that thread.
	 */
	private int progressBarStatus = 0;
	 ProgressDialog progressBar;
	 private Handler progressBarHandler = new Handler();
	/**
	 * Offered after a wrong answer. Yes runs the same reset sequence as methodfordialogwhenreset;
	 * No counts the refusal in new_count_for_answer and sends the user to the registered-user
	 * login page.
	 */
	public void methodfordialogwhenenteredwrongansweronce(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
        builder.setCancelable(true);
        
        builder.setMessage(string_dialog_message);
        
        builder.setInverseBackgroundForced(true);
        
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            	dialog.dismiss();
            	
            	progressBar = new ProgressDialog(AfterResetSecurityQuestionPage.this);
     	    	 progressBar.setCancelable(true);
     	    	 progressBar.setMessage("Resetting App....");
     	    	 progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
     	    	 progressBar.setProgress(0);
     	    	 progressBar.setMax(100);
     	    	 progressBar.show(); 
     	    	 
     	    	//code for thread
     	    	 progressBarStatus = 0;
     	    	 // Database deletion runs off the main thread. deleteAll returns 100, so the loop
     	    	 // runs once: wipe, wait one second, then post the progress value to the dialog.
     	    	 new Thread(new Runnable() {
     				   @Override
     				   public void run() {
     				     while (progressBarStatus < 100) {
     				    
     				       progressBarStatus = deleteAll();
     				      
     				       
     				      try {
     				         Thread.sleep(1000);
     				      } catch (InterruptedException e) {
     				         e.printStackTrace();
     				      }
     				    
     				      progressBarHandler.post(new Runnable() {
     				         @Override
     				         public void run() {
     				            progressBar.setProgress(progressBarStatus);
     				         }
     				      });
     				     }
     				    
     				     // After a further two-second pause the dialog is closed. The question and
     				     // answer selections held in GetterSetter, the myPrefs preferences and the
     				     // application data are then cleared before the splash screen is started.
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
					
						GetterSetter.setOnClickInMore_changeSecurityQuestions(null);
						GetterSetter.setPopup(null);
							
						SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
					
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
										
						// clear removes every key in myPrefs, including the
						// AfterResetSecurityQuestionPage entry written when the idle timer ends.
						prefsEditor.clear();
					
						prefsEditor.commit();
     				      
						GetterSetter.getInstance().clearApplicationData();
						
     				      
     				      moveTaskToBack(true);
     					   Intent inten = new Intent(AfterResetSecurityQuestionPage.this, SplashScreenActivity.class);
     					
     					   startActivity(inten);
     				      
     				     }
     				    
     				   }
     				}).start();
     	    	

        }
            
        });
        
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            	// Counted before leaving, so a later instance's first listener can disable the app
            	// after two refusals.
            	new_count_for_answer++;
            	moveTaskToBack(true);
				Intent inten = new Intent(AfterResetSecurityQuestionPage.this, RegisteredUserLoginPage.class);
				startActivity(inten);
				dialog.dismiss();
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();
		
	}
	
	
	
	
	
	/**
	 * Runs when the activity leaves the foreground by user choice. With no flag set, the idle
	 * timer is cancelled and the registered-user login page is brought up with CLEAR_TOP. A set
	 * flag marks a move started by this page; it is consumed here so the next departure is checked
	 * again.
	 */
	@Override
	public void onUserLeaveHint() {
		if(GetterSetter.getFlag() == null){
			counterK1.cancel();
			Intent intent = new Intent(this, RegisteredUserLoginPage.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
		}
		else{
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}
	
	/**
	 * Consumes both the press and the release of the Back key so it cannot close this page; all
	 * other keys are dispatched normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
           return true;  
        }  
        return super.dispatchKeyEvent(event);  
}
	/**
	 * Idle timer in which only onFinish acts. It records in myPrefs that the timeout happened on
	 * this page, sets the flag so onUserLeaveHint does not redirect a second time, and opens the
	 * registered-user login page.
	 */
	class MyCounterAfterResetSecurityQuestionPage extends CountDownTimer {
	   		
	   		
	 		public MyCounterAfterResetSecurityQuestionPage(long millisInFuture, long countDownInterval) {
	 			super(millisInFuture, countDownInterval);
	 		}
	   
	 		@Override
	 		public void onFinish() {
	 		
	 			SavePreferences("AfterResetSecurityQuestionPage", "AfterResetSecurityQuestionPage");
	 			GetterSetter.setFlag("flag");
	 			startActivity(new Intent(AfterResetSecurityQuestionPage.this, RegisteredUserLoginPage.class));
 		   
	 		}
	 		@Override
	 		public void onTick(long millisUntilFinished) {
		
	 		}
	 	}
	
	
	
	/* Loads the security question and the stored answer for the given row id. */
	private void selectQuestionIdAndAnswer(int passId)
	{

		Log.v("N counts is",""+passId);
		 int integer_qid=0;
		mDB = mdbhelper.getReadableDatabase();
		
		String string_query = "select QID,answer from user_option_details where Id = "+passId;
		
		result = mDB.rawQuery(string_query, null);
		
		// If several rows share the Id, the last one wins. If none exist, integer_qid stays 0 and
		// string_answer keeps the answer of the previous question.
		while(result.moveToNext())
		{
			integer_qid = result.getInt(result.getColumnIndexOrThrow("QID"));
			 string_answer = result.getString(result.getColumnIndexOrThrow("answer"));
		}
		result.close();
		
		Log.v("Question Id", ""+integer_qid);
		String string_question=null;
		
		
		// Maps the question id to its text; string_question stays null when no row matches.
		String string_query_select = "select Question from questionary where QID="+integer_qid;
		
		result = mDB.rawQuery(string_query_select, null);
		
		
		while(result.moveToNext())
		{
			string_question = result.getString(result.getColumnIndexOrThrow("Question"));
		}
		result.close();
		// The database is closed here; each later query method gets it again from mdbhelper.
		mDB.close();
		
		edit_security_questions.setText(string_question);
		Log.v("Question Text is", string_question);
	}
	
	
	
	
	
	
	/**
	 * Shown once count reaches 3. OK reveals the reset button, hides submit, clears the field and
	 * replaces the editor listener with a second version that differs in two ways. Wrong answers
	 * no longer offer a reset but disable the app when count reaches 3, and submit appears only
	 * when new_count is exactly 2.
	 */
	public void methodfordialog(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
        builder.setCancelable(true);
        
        builder.setMessage(string_dialog_message);
        
        builder.setInverseBackgroundForced(true);
        
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
    				
    				button_reset.setVisibility(1);
    				button_submit_after_answer.setVisibility(-1);
    				// With count at 0, three wrong answers in a row are needed before the disabled
    				// dialog: 0 to 1, 2, then 3.
    				count=0;
    				edit_answers.getEditableText().clear();
    				
    				edit_answers.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    					
    					@Override
    					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    						
    						if(actionId == EditorInfo.IME_ACTION_DONE)
    						{
    							string_user_answers = edit_answers.getEditableText().toString();
    							try
    							{
    								string_decode_answer = getDecodedString(string_answer);
    							}
    							catch(Exception ex)
    							{
    							}
    							
    							if(count<3)
    							{
    								if(string_user_answers.length()!=0)
    								{
    								if(string_user_answers.equalsIgnoreCase(string_decode_answer.trim()))
    								{
    									
    									// Same delayed advance as in onCreate: count returns to 1,
    									// and the next row loads while integer_passId is 3 or
    									// less.
    									Handler handler = new Handler(); 
    				                    handler.postDelayed(new Runnable() { 
    				                         @Override
    				                         public void run() { 
    				    		
    				    					    	new_count++;
    				      						image_tick.setImageResource(R.drawable.imagetick);
    				      						
    				      						count = 1;
    				      						image_tick.setVisibility(1);
    				      						
    				      						
    				      						
    				      						if(integer_passId<=3)
    				      						{
    				      							image_tick.setVisibility(-1);
    				      							selectQuestionIdAndAnswer(integer_passId++);
    				      						}
    				      						
    				                         } 
    				                    }, NEXT_QUESTION_DELAY); 
    									
    									
    									
    									image_tick.setImageResource(R.drawable.imagetick);
    									image_tick.setVisibility(1);
    									
    									if(new_count==0||new_count==1)
    									{
    										edit_answers.getEditableText().clear();
    									}
    									button_reset.setVisibility(-1);
    									
    									if(new_count==2)
    									{
    										image_tick.setImageResource(R.drawable.imagetick);
    										image_tick.setVisibility(1);
    										
    								    
    										button_submit_after_answer.setVisibility(1);
    										
    										button_submit_after_answer.setOnClickListener(new View.OnClickListener() {
    		    										
    		    							@Override
    		    							public void onClick(View v) 
    		    											{
    		    												
    		    												counterK1.cancel();
    		    												GetterSetter.setFlag("flag");
    		    												GetterSetter.setResetpasscode("ResetPasscode");
    		    												startActivity(intent_login);
    		    												
    		    												
    		    											}
    		    										});
    										
    									}
    								}
    								else 
    								{
    									
    									count+=1;
    									image_tick.setVisibility(1);
    									image_tick.setImageResource(R.drawable.imagecross);
    									
    									button_submit_after_answer.setVisibility(-1);
    									// Because count was reset to 0 before this listener was
    									// installed, the third consecutive wrong answer disables
    									// the app. A correct answer in between sets count back to
    									// 1.
    									if(count==3)
    									{
    										methodfordialogwhenappisdisabled("Sorry, wrong answer again. The app is now disabled. Please try again after "+(GetterSetter.getLocktime()!=null?GetterSetter.getLocktime():"15 minutes")+".");
    									}
    								}
    								
    							}
    								else
    								{
    									methodfordialogforemptyedittextbox("Please enter the answer");
    								}
    							}
    							
    							else
    							{
    								count = 0;
    								methodfordialog("We are sorry. You cannot login unless you answer your security question correctly. Please try again or reset the app and start afresh");
    							}
    							
    						}
    						return false;
    					}
    				});
    				
    
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();
		
	}
	
	
	/**
	 * Confirmation for the reset button. OK dismisses the dialog and runs the background wipe with
	 * a progress dialog, as in methodfordialogwhenenteredwrongansweronce. Cancel clears the flag
	 * set by the reset button and restarts the idle timer that the button cancelled.
	 */
	public void methodfordialogwhenreset(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
        builder.setCancelable(true);
        
        builder.setMessage(string_dialog_message);
        
        builder.setInverseBackgroundForced(true);
        
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            	dialog.dismiss();
            	
            	progressBar = new ProgressDialog(AfterResetSecurityQuestionPage.this);
     	    	 progressBar.setCancelable(true);
     	    	 progressBar.setMessage("Resetting App....");
     	    	 progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
     	    	 progressBar.setProgress(0);
     	    	 progressBar.setMax(100);
     	    	 progressBar.show(); 
     	    	 
     	    	//code for thread
     	    	 progressBarStatus = 0;
     	    	 new Thread(new Runnable() {
     				   @Override
     				   public void run() {
     				     while (progressBarStatus < 100) {
     				    
     				       progressBarStatus = deleteAll();
     				      
     				       
     				      try {
     				         Thread.sleep(1000);
     				      } catch (InterruptedException e) {
     				         e.printStackTrace();
     				      }
     				    
     				      progressBarHandler.post(new Runnable() {
     				         @Override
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
					
						GetterSetter.setOnClickInMore_changeSecurityQuestions(null);
						GetterSetter.setPopup(null);
							
						SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
					
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
										
						prefsEditor.clear();
					
						prefsEditor.commit();
     				      
						GetterSetter.getInstance().clearApplicationData();
						
     				      
     				      moveTaskToBack(true);
     					   Intent inten = new Intent(AfterResetSecurityQuestionPage.this, SplashScreenActivity.class);
     					
     					   startActivity(inten);
     							  
     					   
     				     }
     				    
     				   }
     				}).start();
     	    	

            	
            }
        });
        
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GetterSetter.setFlag(null);
                counterK1.start();
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();
		
	}
	
	
	
	
	/**
	 * Deletes the card and user rows and empties sqlite_sequence, so AUTOINCREMENT ids start
	 * again. It blanks QID and answer but keeps the user_option_details rows themselves. It
	 * returns the fixed value 100, which the reset threads read as complete progress.
	 */
	public int deleteAll()
	{
		
		
		mDB = mdbhelper.getReadableDatabase();
		String string_cardDetail_query = "delete from card_detail";
		
		String string_cardInfo_query = "delete from card_info";
		
		String string_user_detail_query = "delete from user_detail";
		
		String string_sqlite_sequence_query = "delete from sqlite_sequence";
		
		String string_update_query = "update user_option_details SET QID = '', answer = ''";
		
		
		mDB.execSQL(string_cardDetail_query);
		mDB.execSQL(string_cardInfo_query);
		mDB.execSQL(string_user_detail_query);
		mDB.execSQL(string_sqlite_sequence_query);
		mDB.execSQL(string_update_query);
		
		mDB.close();
		return 100;
	}
	
	
	
	/**
	 * Writes one string to myPrefs with commit, which writes synchronously before returning.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
				
		prefsEditor.putString(key, value);
		
		prefsEditor.commit();
		
	}
	
	/**
	 * Base64-encodes the platform-default bytes of value through MimeUtility. Closing the stream
	 * flushes the final padded group into baos before it is read. Encoding errors are printed, and
	 * whatever was written so far is returned.
	 */
	public static String getEncodedString(String value) throws Exception {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    
	    try {
	    	OutputStream base64OutputStream = MimeUtility.encode(baos, "base64");
		    base64OutputStream.write(value.getBytes());
		    base64OutputStream.close();
		} 
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	    
	    return baos.toString();
	}


	/**
	 * Reverses getEncodedString. The buffer is sized to the encoded length, which is enough
	 * because base64 yields three bytes per four characters: a 12-character value decodes to at
	 * most 9 bytes. A single read fills it, and the first n bytes become a String in the default
	 * charset.
	 */
	public static String getDecodedString(String value) throws Exception {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    byte[] buf = value.getBytes();
	    byte[] res = null;

	    try {		
		   
	    	baos.write(buf);
		    InputStream base64InputStream = MimeUtility.decode(new ByteArrayInputStream(baos.toByteArray()), "base64");
		    byte[] tmp=new byte[baos.toByteArray().length];
		    int n = base64InputStream.read(tmp);
		    res=new byte[n];
		    System.arraycopy(tmp, 0, res, 0, n);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		
		return new String(res);
	}
	/**
	 * Disables the app after the final wrong answer. OK marks count_for_disabled, moves the task
	 * to the back and opens the registered-user login page. It then stores the unlock time through
	 * addTimeExtra and sets the disabled marker in GetterSetter.
	 */
	public void methodfordialogwhenappisdisabled(String string_dialog_message)
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		 
        builder.setCancelable(true);
        
        builder.setMessage(string_dialog_message);
        
        builder.setInverseBackgroundForced(true);
        
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
           
         	   
                count_for_disabled=1;
         		moveTaskToBack(true);
         		Intent inten = new Intent(AfterResetSecurityQuestionPage.this, RegisteredUserLoginPage.class);
         		startActivity(inten);
         		dialog.dismiss();
         		
     			addTimeExtra();
     			GetterSetter.setDisabled("disabled");
     			dialog.dismiss();
                    }
        });
        
        android.app.AlertDialog alert = builder.create();
        alert.show();
		
	}
	
	
	
	/**
	 * Computes when the lock ends from the first row of lock_time, whose hours and minutes are
	 * added to the current time. Example: with hours 1 and minutes 30, now plus 90 minutes is
	 * stored in milliseconds. Missing values fall back to the 15 minutes of defaultAddTimeExtra,
	 * and non-numeric text makes parseInt throw NumberFormatException.
	 */
	public void addTimeExtra()
	{
		mDB = mdbhelper.getReadableDatabase();
		
		String minutes_query = "SELECT minutes FROM lock_time";
		String hours_query = "SELECT hours FROM lock_time";
		
		result = mDB.rawQuery(minutes_query, null);
		// data_minutes and data_hours are fields, so if lock_time has no rows they keep the values
		// from an earlier call in this instance.
		if (result.moveToFirst()) {
			data_minutes = result.getString(0);
		}
		result.close();
		result = mDB.rawQuery(hours_query, null);
		if (result.moveToFirst()) {
			data_hours = result.getString(0);
		}
		result.close();
		mDB.close();
		
		savedtimeinminutes = GetterSetter.getSendtime();
		savedtimeinhours = GetterSetter.getSendtimeinhours();
		
		if(data_hours!=null&&data_minutes!=null)
		{
			
		
		int hours = Integer.parseInt(data_hours);
		int minutes = Integer.parseInt(data_minutes);
		
		
		
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR, hours);
		calendar.add(Calendar.MINUTE, minutes);
		calendar.add(Calendar.SECOND, 0);
		
		long daySeconds = calendar.getTimeInMillis();
		
		// Stored as epoch milliseconds under dataLock in myPrefs11. That file is separate from
		// myPrefs, so the reset's clear does not remove it.
		SavePreferencesLock("dataLock", daySeconds);
		
		
		}
		else
		{
			defaultAddTimeExtra();
		}
		
		
	}
	
	
	
	private void SavePreferencesLock(String key, long value) {
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs11", MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = myPrefs.edit();

		prefsEditor.putLong(key, value);

		prefsEditor.commit();

	}
	
	
	
	
	/**
	 * Fallback lock of 15 minutes from now; adding 0 hours and 0 seconds leaves the time
	 * unchanged.
	 */
	public void defaultAddTimeExtra()
	{

		
		
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR,0);
		calendar.add(Calendar.MINUTE,15);
		calendar.add(Calendar.SECOND, 0);
		
		long daySeconds = calendar.getTimeInMillis();
		SavePreferencesLock("dataLock", daySeconds);
		
	}
	
	/**
	 * Shown for an empty answer. count is not changed, so an empty submission does not use up an
	 * attempt; OK returns focus to the answer field.
	 */
	public void methodfordialogforemptyedittextbox(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
        builder.setCancelable(true);
        
        builder.setMessage(string_dialog_message);
        
        builder.setInverseBackgroundForced(true);
        
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            	edit_answers.requestFocus();
            	dialog.dismiss();
            	
            	
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();
		
	}

	/**
	 * Cancelling the timer stops onFinish from opening the login page after this activity has been
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		counterK1.cancel();
		super.onDestroy();
	}
}
