/*
 * Lets the user change a four-digit passcode split across twelve fields: the current digits, the
 * new digits and a confirmation. Each watched field restarts a two-minute inactivity timer and
 * moves focus forward once it holds text. Submit first checks each field for text in screen order.
 * It then decodes the stored passcode through QuestionaryPage and compares its first four
 * characters with the current digits. If the new and confirmation digits agree, it replaces the
 * user_detail row with the new digits plus 80 random digits, encoded. A shared GetterSetter flag
 * lets onUserLeaveHint tell the screen's own navigation apart from the user leaving, which sends
 * the user to RegisteredUserLoginPage.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.security.SecureRandom;

public class AfterResetNewPasswordSet extends Activity
{
		
	/**
	 * Reopened from mdbhelper by the submit handler, SavePasscodeType and Validate; only
	 * SavePasscodeType closes it.
	 */
	SQLiteDatabase mDB;
	DataBaseHelper mdbhelper;
	/**
	 * Cursor shared by the submit handler and Validate; each reassigns it before reading.
	 */
	Cursor result;
	Intent intent_home,intent_more,intent_questionary_page;
	Context context;
	/**
	 * Built on success from the confirmation digits followed by 80 random digits before it is
	 * encoded.
	 */
	String ok,passcode;
	/**
	 * string_encode_equalpasscodes receives the encoded padded passcode handed to
	 * SavePasscodeType. If encoding throws, the empty catch leaves its earlier value, null on a
	 * first attempt.
	 */
	String string_encode_passcode,string_encode_equalpasscodes;
	/**
	 * Shown by SetFocusAndPutText for whichever field is found empty first.
	 */
	String string_dialog = "Please enter complete passcodes.";
	TextView text_existing_passcode;
	EditText edit_currentpasscode,edit_newpasscode_one,edit_newpasscode_two,edit_newpasscode_three,
	edit_newpasscode_four,edit_confirmpasscode_one,edit_confirmpasscode_two,edit_confirmpasscode_three,
	edit_confirmpasscode_four,edit_existingpasscode_one,edit_existingpasscode_two,edit_existingpasscode_three,edit_existingpasscode_four;
	Button button_submit,button_more;
	
	/**
	 * Inactivity timer; every watcher below cancels and restarts it, so each edit grants another
	 * full two minutes before onFinish opens the login page.
	 */
	MyCounterAfterResetNewPasswordSet counterI;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample);
        context = this;
        mdbhelper = new DataBaseHelper(this);
    	// Ticks arrive every 1000 ms, but onTick does nothing, so only the expiry after 120000 ms
    	// has an effect.
    	counterI = new MyCounterAfterResetNewPasswordSet(120000,1000); //2 minutes
    	counterI.start();
        
        // Built once and reused by the More button, the success dialog and the answer screen link.
        intent_questionary_page = new Intent(this,QuestionaryPage.class);
        intent_home = new Intent(this,CardVaultHomeActivity.class);
        intent_more = new Intent(this,MorePage.class);
    	
    	text_existing_passcode = (TextView)findViewById(R.id.textView3);
        
    	// The view IDs do not follow the field names' numbering; focus hops follow the field names
    	// through the watchers below, e.g. editText6, then editText4, editText1, editText5.
    	edit_existingpasscode_one = (EditText)findViewById(R.id.editText6);
		edit_existingpasscode_two = (EditText)findViewById(R.id.editText4);
		edit_existingpasscode_three = (EditText)findViewById(R.id.editText1);
		edit_existingpasscode_four = (EditText)findViewById(R.id.editText5);
		edit_newpasscode_one = (EditText)findViewById(R.id.editTextPasscodeOne);
		edit_newpasscode_two = (EditText)findViewById(R.id.editTExtPasscodeThree);
		edit_newpasscode_three = (EditText)findViewById(R.id.editTextPasscodeTwo);
		edit_newpasscode_four = (EditText)findViewById(R.id.editTextPasscodeFour);
		edit_confirmpasscode_one = (EditText)findViewById(R.id.editTextPasscodeConfirmOne);
		edit_confirmpasscode_two = (EditText)findViewById(R.id.editTextPasscodeConfirmTwo);
		edit_confirmpasscode_three = (EditText)findViewById(R.id.editTextPasscodeConfirmThree);
		edit_confirmpasscode_four = (EditText)findViewById(R.id.editTextPasscodeConfirmFour);
		
		button_submit = (Button) findViewById(R.id.button_SampleSubmit);
		button_more = (Button)findViewById(R.id.button_passcode_reset); 
				
		button_more.setOnClickListener(new View.OnClickListener()
		{
            @Override
			public void onClick(View v)
			{
            	// Cancelling first keeps the timer from firing on top of MorePage, and setting the
            	// flag makes onUserLeaveHint, which runs as this screen is sent to the background,
            	// treat the move as in-app navigation.
            	counterI.cancel();
            	GetterSetter.setFlag("flag");
				startActivity(intent_more);
			}
		});
		
		/*for existing passcode*/
		
		edit_existingpasscode_one.requestFocus();
    	// Every watcher has the same shape: afterTextChanged restarts the timer and, if the field
    	// now holds text, moves focus to the next field. Typing 7 in the first current-digit field
    	// jumps to the second; deleting a digit leaves the length at 0, so focus stays put.
    	edit_existingpasscode_one.addTextChangedListener(new TextWatcher() 
    	{
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after)
			{}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Cancel before start, so start counts the full duration again rather than adding
				// a second run.
				counterI.cancel();
				counterI.start();
				String passcodeText = edit_existingpasscode_one.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_existingpasscode_two.requestFocus();
            	}
			}
		});
    	
    	 edit_existingpasscode_two.addTextChangedListener(new TextWatcher() 
    	{
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after)
			{}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				counterI.cancel();
				counterI.start();
				String passcodeText = edit_existingpasscode_two.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_existingpasscode_three.requestFocus();
            	}
			}
		});
    	
    	 edit_existingpasscode_three.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_existingpasscode_three.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_existingpasscode_four.requestFocus();
            	}
 			}
 		});
    	 
    	 edit_existingpasscode_four.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_existingpasscode_four.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		// The last current-digit field hands focus across to the first new-digit
            		// field.
            		edit_newpasscode_one.requestFocus();
            	}
 			}
 		});
    	
		/*for new passcode*/
		
    	 edit_newpasscode_one.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_newpasscode_one.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_newpasscode_two.requestFocus();
            	}
 			}
 		});
    	
    	 edit_newpasscode_two.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_newpasscode_two.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_newpasscode_three.requestFocus();
            	}
 			}
 		});
    	
    	 edit_newpasscode_three.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_newpasscode_three.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_newpasscode_four.requestFocus();
            	}
 			}
 		});
    	 
    	 edit_newpasscode_four.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_newpasscode_four.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		// The last new-digit field hands focus across to the first confirmation field.
            		edit_confirmpasscode_one.requestFocus();
            	}
 			}
 		});
    	 
    	 /*for confirm passcode*/
    	 
    	 edit_confirmpasscode_one.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_confirmpasscode_one.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_confirmpasscode_two.requestFocus();
            	}
 			}
 		});
    	
    	 edit_confirmpasscode_two.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_confirmpasscode_two.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_confirmpasscode_three.requestFocus();
            	}
 			}
 		});
    	
    	 // The fourth confirmation field gets no watcher, so typing there neither moves focus nor
    	 // restarts the timer.
    	 edit_confirmpasscode_three.addTextChangedListener(new TextWatcher() 
     	{
 		
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count)
 			{}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start,int count, int after)
 			{}
 			
 			@Override
 			public void afterTextChanged(Editable s)
 			{
 				counterI.cancel();
 				counterI.start();
 				String passcodeText = edit_confirmpasscode_three.getEditableText().toString();
            	if(!(passcodeText.length() == 0))
            	{
            		edit_confirmpasscode_four.requestFocus();
            	}
 			}
 		});
    	 
		/*-----------------button submit part---------------*/
		
		button_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The timer is cancelled here and started again when a failure dialog is closed.
				counterI.cancel();
				// The flag is set before any dialog or navigation, so leaving for MorePage from
				// the success dialog is not treated as leaving the app; a failure dialog clears it.
				GetterSetter.setFlag("flag");
				String string_existingpasscode_one,string_existingpasscode_two,string_existingpasscode_three,string_existingpasscode_four,string_concat_existing_passcode,
				string_newpasscodeOne,string_newpasscodeTwo,string_newpasscodeThree,string_newpasscodeFour,string_confirmpasscodeOne,string_confirmpasscodeTwo,string_confirmpasscodeThree,string_confirmpasscodeFour,
				string_concat_newpasscode,string_concat_comfirmpasscode;
				
				string_existingpasscode_one = edit_existingpasscode_one.getEditableText().toString();
				string_existingpasscode_two = edit_existingpasscode_two.getEditableText().toString();
				string_existingpasscode_three = edit_existingpasscode_three.getEditableText().toString();
				string_existingpasscode_four = edit_existingpasscode_four.getEditableText().toString();
				// Each field's text is joined in order, e.g. 1, 2, 3 and 4 give "1234".
				string_concat_existing_passcode = string_existingpasscode_one+string_existingpasscode_two+string_existingpasscode_three+string_existingpasscode_four;
				
				string_newpasscodeOne = edit_newpasscode_one.getEditableText().toString();
				string_newpasscodeTwo = edit_newpasscode_two.getEditableText().toString();
				string_newpasscodeThree = edit_newpasscode_three.getEditableText().toString();
				string_newpasscodeFour = edit_newpasscode_four.getEditableText().toString();
				string_confirmpasscodeOne = edit_confirmpasscode_one.getEditableText().toString();
				string_confirmpasscodeTwo = edit_confirmpasscode_two.getEditableText().toString();
				string_confirmpasscodeThree = edit_confirmpasscode_three.getEditableText().toString();
				string_confirmpasscodeFour = edit_confirmpasscode_four.getEditableText().toString();
				
				string_concat_newpasscode = string_newpasscodeOne+string_newpasscodeTwo+string_newpasscodeThree+string_newpasscodeFour;
				string_concat_comfirmpasscode = string_confirmpasscodeOne+string_confirmpasscodeTwo+string_confirmpasscodeThree+string_confirmpasscodeFour;
				
				// Fields are checked in screen order and the chain stops at the first empty one.
				// That field's check shows the missing-field dialog, and its else branch below
				// refocuses it. The database is reached only when all twelve hold text.
				if(SetFocusAndPutText(edit_existingpasscode_one,string_dialog))
				{
					if(SetFocusAndPutText(edit_existingpasscode_two,string_dialog))
					{
						if(SetFocusAndPutText(edit_existingpasscode_three,string_dialog))
						{
							if(SetFocusAndPutText(edit_existingpasscode_four,string_dialog))
							{
								if(SetFocusAndPutText(edit_newpasscode_one,string_dialog))
								{
									if(SetFocusAndPutText(edit_newpasscode_two,string_dialog))
									{
										if(SetFocusAndPutText(edit_newpasscode_three,string_dialog))
										{
											if(SetFocusAndPutText(edit_newpasscode_four,string_dialog))
											{
												if(SetFocusAndPutText(edit_confirmpasscode_one,string_dialog))
												{
													if(SetFocusAndPutText(edit_confirmpasscode_two,string_dialog))
													{
														if(SetFocusAndPutText(edit_confirmpasscode_three,string_dialog))
														{
															if(SetFocusAndPutText(edit_confirmpasscode_four,string_dialog))
															{
																//check the current passcode against the stored one
																mDB = mdbhelper.getReadableDatabase();
																// Only the first row is read; if the table is empty,
																// moveToNext is false and the wrong-passcode dialog
																// is shown.
																String string_query = "select passcode from user_detail";
																result = mDB.rawQuery(string_query, null);
																
																if(result.moveToNext())
																{
																	String passcode_in_db = result.getString(0);
																	try
																	{
																		// The save path below writes the user's digits
																		// before the 80 padding digits, so the first four
																		// decoded characters are the digits. For example, a
																		// decoded "1234" followed by padding gives "1234".
																		String decrypt_passcode_in_db = QuestionaryPage.getDecodedString(passcode_in_db);
																		// A decoded value shorter than four characters makes
																		// substring throw. The catch below then prints the
																		// trace and shows no dialog, leaving the timer
																		// stopped and the flag set.
																		String substring_decrypt_passcode_in_db = decrypt_passcode_in_db.substring(0,4);
																		
																		// For digits, equalsIgnoreCase behaves like equals;
																		// any other characters are compared without regard
																		// to case.
																		if(string_concat_existing_passcode.equalsIgnoreCase(substring_decrypt_passcode_in_db))
																		{
																			if(string_concat_newpasscode.equalsIgnoreCase(string_concat_comfirmpasscode))
																			{
																				//success
																				
																				//update the database
																				String string_user_detail_query = "delete from user_detail";
																				// All rows go before the insert in SavePasscodeType,
																				// so the first-row read above finds only the new
																				// passcode next time.
																				mDB.execSQL(string_user_detail_query);
																	
																				try 
																				{
																					/*----   padding the passcode with 80 random digits  -------*/
																					
																					SecureRandom rand = new SecureRandom();
																				    
																					passcode = string_concat_comfirmpasscode;
																					// The counter runs from 1 to 80, so 80 digits follow
																					// the four entered ones, 84 characters in all.
																					for(int counter = 1; counter<81; counter ++)
																					{
																						// nextInt(9) returns 0 to 8, each appended as one
																						// character.
																						int number = rand.nextInt(9);
																				    	passcode = passcode+number;
																				    }
																					
																				    // Encoded with the same helper class whose
																				    // getDecodedString the comparison above relies on.
																				    string_encode_equalpasscodes = QuestionaryPage.getEncodedString(passcode);
																				} 
																				catch (Exception e) 
																				{}
																				
																				Log.v("both are equal", "new passcode encoded");
																				// Inserts the encoded value and shows the success
																				// dialog.
																				SavePasscodeType(string_encode_equalpasscodes);
																			}	
																			else
																			{
																				// The current digits are kept; only the new and
																				// confirmation fields are cleared when the dialog's
																				// OK is pressed.
																				methodfordialogMissMatchInPasscodes("Passcodes do not match. Please try again.");
																			}
																			// The cursor is closed on both the success and
																			// mismatch paths once the current passcode has
																			// matched, and below on every other path.
																			result.close();
																		}
																		else
																		{
																			methodfordialogValidateCurrentPasscode("Current passcode entered is wrong. Please try again");
																		}
																	} 
																	catch (Exception e)
																	{
																		// Any exception from decoding, substring or the
																		// update ends the click here with no dialog.
																		e.printStackTrace();
																	}
																}
																else
																{
																	// No stored row counts the same as a wrong current
																	// passcode.
																	methodfordialogValidateCurrentPasscode("Current passcode entered is wrong. Please try again");
																}
																result.close();
															}
															else
															{
																edit_confirmpasscode_four.requestFocus();
															}
														}
														else
														{
															edit_confirmpasscode_three.requestFocus();
														}
													}
													else
													{
														edit_confirmpasscode_two.requestFocus();
													}
												}
												else
												{
													edit_confirmpasscode_one.requestFocus();
												}
											}
											else
											{
												edit_newpasscode_four.requestFocus();
											}
										}
										else
										{
											edit_newpasscode_three.requestFocus();
										}
									}
									else
									{
										edit_newpasscode_two.requestFocus();
									}
								}
								else
								{
									edit_newpasscode_one.requestFocus();
								}
							}
							else
							{
								edit_existingpasscode_four.requestFocus();
							}
						}	
						else
						{
							edit_existingpasscode_three.requestFocus();
						}
					}
					else
					{
						edit_existingpasscode_two.requestFocus();
					}
				}
				else
				{
					edit_existingpasscode_one.requestFocus();
				}
			}
		});
    }
    
    @Override
    public void onUserLeaveHint()
    {
    	// A null flag means the leave was not started by this screen, so the timer stops and the
    	// login page opens with CLEAR_TOP. A set flag is consumed here, so the next leave is
    	// judged afresh.
    	if(GetterSetter.getFlag() == null)
    	{
    		counterI.cancel();
	    	Intent intent = new Intent(this,RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
    	}
    	else
    	{
    		GetterSetter.setFlag(null);
    	}
    	
    	super.onUserLeaveHint();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
	  {
		    // Both down and up Back events are consumed and never reach default handling, so Back
		    // does not close this screen.
		    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		    {
		    	return true;
		    }
	    	return super.dispatchKeyEvent(event);
		 }
    
    
        /*---------------method for save password type--------------*/
	 
	public void SavePasscodeType(String string_passcode_type) 
	{
		// The value is bound as a parameter rather than joined into the SQL text.
		mDB = mdbhelper.getReadableDatabase();
		Log.v("Database passcode is","saving passcode");
		String string_sqlQuery1 = "insert into user_detail(passcode) values (?)";
		mDB.execSQL(string_sqlQuery1, new Object[] { string_passcode_type });
		Log.v("Saved passcode is","passcode saved");
		// show does not block, so the database is closed while the dialog is still on screen.
		methodfordialog("Passcode successfully changed");
		mDB.close();
   }
	
	/*---------for validate current pass code--------------*/

	   public void Validate(String concat) 
	   {
		   	// Compares the given text with stored passcode values exactly as written, with no
		   	// decoding. A miss shows the wrong-passcode dialog.
		   	mDB = mdbhelper.getReadableDatabase();
  		 	String string_query = "select * from user_detail where passcode = ?";
  		 	
  		 	result = mDB.rawQuery(string_query, new String[] { concat });
  		 	if(result.moveToNext())
  		 	{
  		 		result.close();
  		 	}
  		 	else
  		 	{
  		 		methodfordialogValidateCurrentPasscode("Current passcode entered is wrong. Please try again");
  		 	}
	   }

  		
  	/**
  	 * Dialog for new and confirmation digits that differ; its OK resets those eight fields and
  	 * resumes the session.
  	 */
  	public void methodfordialogMissMatchInPasscodes(String string_dialog_message)
	{
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Cancelling by tapping outside skips the OK handler, so the flag stays set and the timer
		// stays stopped.
		builder.setCancelable(true);
	    builder.setMessage(string_dialog_message);
	    builder.setInverseBackgroundForced(true);
	    TextView tv = new TextView(this);
	    tv.setGravity(Gravity.CENTER_HORIZONTAL);  // to align the title horizontally
	    tv.setText("\nError");
	    tv.setTextSize(20);
	    tv.setTextColor(Color.WHITE);
	    builder.setCustomTitle(tv);
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	// Focus moves first because clearing fires the watchers; with empty text they
	        	// restart the timer but leave focus here.
	        	edit_newpasscode_one.requestFocus();
	        	edit_newpasscode_one.setText("");
	        	edit_newpasscode_two.setText("");
	        	edit_newpasscode_three.setText("");
	        	edit_newpasscode_four.setText("");
	        	edit_confirmpasscode_one.setText("");
	        	edit_confirmpasscode_two.setText("");
	        	edit_confirmpasscode_three.setText("");
	        	edit_confirmpasscode_four.setText("");
	        	// Cleared so that a later leave is handled by onUserLeaveHint again, and the timer
	        	// restarts the two-minute window.
	        	GetterSetter.setFlag(null);
	        	counterI.start();
	            dialog.dismiss();      
	        }
	    });
		AlertDialog alert = builder.create();
		alert.show();
	}
  	
  	/**
  	 * Dialog for wrong current digits; OK clears only the four current-digit fields, keeping the
  	 * new and confirmation entries.
  	 */
  	public void methodfordialogValidateCurrentPasscode(String string_dialog_message)
  	{
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
	    builder.setMessage(string_dialog_message);
	    builder.setInverseBackgroundForced(true);
	    TextView tv = new TextView(this);
	    tv.setGravity(Gravity.CENTER_HORIZONTAL);  // to align the title horizontally
	    tv.setText("\nInvalid");
	    tv.setTextSize(20);
	    tv.setTextColor(Color.WHITE);
	    builder.setCustomTitle(tv);
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	// Each clear fires that field's watcher, restarting the timer without moving
	        	// focus.
	        	edit_existingpasscode_one.setText("");
	        	edit_existingpasscode_two.setText("");
	        	edit_existingpasscode_three.setText("");
	        	edit_existingpasscode_four.setText("");
	        	GetterSetter.setFlag(null);
	        	counterI.start();
	            dialog.dismiss();
	           
	        }
	    });
		AlertDialog alert = builder.create();
		alert.show();  
  	}

  	/**
  	 * Success dialog; the timer stays cancelled because OK leaves for MorePage.
  	 */
  	public void methodfordialog(String string_dialog_message)
	{
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
	    builder.setMessage(string_dialog_message);
	    builder.setInverseBackgroundForced(true);
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	// The flag set in the submit handler is still set here, so this move is not
	        	// treated as leaving the app.
	        	startActivity(intent_more);
	            dialog.dismiss();
	           
	        }
	    });
		AlertDialog alert = builder.create();
	    alert.show();  
	}
	
  	/**
  	 * Stores one string in the private myPrefs file; commit writes it synchronously.
  	 */
  	private void SavePreferences(String key, String value)
  	{
  		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
  		SharedPreferences.Editor prefsEditor = myPrefs.edit();
  		prefsEditor.putString(key, value);
  		prefsEditor.commit();
  	}
  	
	 /**
	  * Missing-field dialog. SetFocusAndPutText stops the chain at the first empty field, so one
	  * click shows at most one such dialog.
	  */
	 public void methodfordialogforeditText(String string_dialog_message)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
		    builder.setMessage(string_dialog_message);
		    builder.setInverseBackgroundForced(true);
		    TextView tv = new TextView(this);
		    tv.setGravity(Gravity.CENTER_HORIZONTAL);  // to align the title horizontally
		    tv.setText("\nMissing fields");
		    tv.setTextSize(20);
		    tv.setTextColor(Color.WHITE);
		    builder.setCustomTitle(tv);
		    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		    {
		        public void onClick(DialogInterface dialog, int which) 
		        {
		        	// Undoes the flag set by the submit handler and restarts the timer the handler
		        	// cancelled.
		        	GetterSetter.setFlag(null);
		        	counterI.start();
		            dialog.dismiss();
		        }
		    });
			AlertDialog alert = builder.create();
			alert.show();
			
		}
	
	 /**
	  * Returns true and focuses the field when it holds text; returns false after showing the
	  * missing-field dialog when it is empty.
	  */
	 private boolean SetFocusAndPutText(EditText edtxtspecify, String string)
		{
			boolean isPassed = true;
			if (edtxtspecify.getText().length() == 0) 
			{
				methodfordialogforeditText(string);
				isPassed = false;
			} 
			else 
			{
				// Making the field focusable in both modes lets requestFocus succeed.
				edtxtspecify.setFocusable(true);
				edtxtspecify.setFocusableInTouchMode(true);
				edtxtspecify.requestFocus();
			}
			return isPassed;
		}

	  
	  /**
	   * Inactivity timer for this screen; created and started in onCreate and cancelled in
	   * onDestroy.
	   */
	  class MyCounterAfterResetNewPasswordSet extends CountDownTimer
		{
	    	public MyCounterAfterResetNewPasswordSet(long millisInFuture, long countdownInterval)
		    {
		      super(millisInFuture, countdownInterval);
		    }
	    	
	    	@Override
			public void onFinish()
	    	{
				// Key and value are the same string, recorded when the session times out.
				SavePreferences("AfterResetNewPasswordSet", "AfterResetNewPasswordSet");
				// Set so that starting the login page, which sends this screen to the background,
				// is not handled again in onUserLeaveHint.
				GetterSetter.setFlag("flag");
				startActivity(new Intent(AfterResetNewPasswordSet.this,RegisteredUserLoginPage.class));
			}
	    	
	    	/**
	    	 * Intentionally empty; the countdown needs no per-second work.
	    	 */
	    	@Override
			public void onTick(long millisUntilFinished)
	    	{
			  
		    }
		}

	@Override
	protected void onDestroy() {
		// Keeps a pending onFinish from opening the login page after this activity has been
		// destroyed.
		counterI.cancel();
		super.onDestroy();
	}
}
