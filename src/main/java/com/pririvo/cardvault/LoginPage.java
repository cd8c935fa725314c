/*
 * Lets the user pick a passcode in four new-passcode boxes and four confirm boxes, then stores an
 * encoded, padded form of it as the only row of the user_detail table. onCreate picks a layout by
 * screen size, binds the views, and wires the submit button to one of two flows, chosen by whether
 * GetterSetter holds a reset passcode. The first-time flow also empties lock_time and opens
 * QuestionaryPage. The reset flow clears the reset value and opens RegisteredUserLoginPage from a
 * confirmation dialog. Text watchers move focus from box to box as each fills, and
 * SetFocusAndPutText blocks submission until every box has text, while the shared mDB and result
 * fields are reassigned by each method that touches the database.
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
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.security.SecureRandom;
import java.util.Random;

public class LoginPage extends Activity
{

	/**
	 * Each submit joins the four new boxes, in order one to four, into one string and the four
	 * confirm boxes into another before comparing them.
	 */
	EditText edit_newpasscode_one, edit_newpasscode_two, edit_newpasscode_three, edit_newpasscode_four, edit_confirmpasscode_one, edit_confirmpasscode_two, edit_confirmpasscode_three, edit_confirmpasscode_four, edit_currentpasscode;
	Intent intent_questionary_page, intent_registeredLoginPage;
	Button button_submit, button_back;
	int width, height;
	TextView text_change;
	/**
	 * Shared by several methods; each one reassigns mDB from mdbhelper before use, so none depends
	 * on a handle another method left open or closed.
	 */
	SQLiteDatabase mDB;
	DataBaseHelper mdbhelper;
	Context context;
	Cursor result;
	String ok;
	String string_encode;
	/**
	 * One message is shown by whichever of the eight emptiness checks fails first.
	 */
	String string_dialog = "Please enter complete passcodes";
	QuestionaryPage qp = new QuestionaryPage();

	/**
	 * The layout must be set before any findViewById call, and the views must be bound before the
	 * listeners that read them are attached.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		mdbhelper = new DataBaseHelper(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Only an exact 540 by 960 pixel display gets the large layout. A 1080 by 1920 screen, or
		// the same device in landscape reporting 960 by 540, gets the default layout. Both layouts
		// need every id looked up below, or findViewById returns null and the listener setup
		// throws.
		if (width == 540 && height == 960)
		{
			setContentView(R.layout.largeloginwithoutcurrentpassword);
		}
		else
			setContentView(R.layout.loginxmlwithoutcurrentpassword);

		intent_questionary_page = new Intent(LoginPage.this, QuestionaryPage.class);
		intent_registeredLoginPage = new Intent(LoginPage.this, RegisteredUserLoginPage.class);
		text_change = (TextView) findViewById(R.id.textView_changetext);
		edit_newpasscode_one = (EditText) findViewById(R.id.editTextPasscodeOne);
		edit_newpasscode_two = (EditText) findViewById(R.id.editTextPasscodeTwo);
		edit_newpasscode_three = (EditText) findViewById(R.id.editTExtPasscodeThree);
		edit_newpasscode_four = (EditText) findViewById(R.id.editTextPasscodeFour);
		edit_confirmpasscode_one = (EditText) findViewById(R.id.editTextPasscodeConfirmOne);
		edit_confirmpasscode_two = (EditText) findViewById(R.id.editTextPasscodeConfirmTwo);
		edit_confirmpasscode_three = (EditText) findViewById(R.id.editTextPasscodeConfirmThree);
		edit_confirmpasscode_four = (EditText) findViewById(R.id.editTextPasscodeConfirmFour);
		edit_currentpasscode = (EditText) findViewById(R.id.editText1);
		button_submit = (Button) findViewById(R.id.buttonSubmit);
		button_back = (Button) findViewById(R.id.buttonGetStarted);
		// A null reset value selects first-time setup. Any non-null value switches the submit
		// button to the reset flow and relabels the heading.
		if (GetterSetter.getResetpasscode() == null)
		{
			button_submit.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Written before any validation, so the flag is stored even when the user
					// submits with empty boxes or mismatched passcodes.
					SavePreferences("ok2", "ok");
					GetterSetter.setBackString("backString");
					String string_newpasscodeOne = edit_newpasscode_one.getEditableText().toString();
					String string_newpasscodeTwo = edit_newpasscode_two.getEditableText().toString();
					String string_newpasscodeThree = edit_newpasscode_three.getEditableText().toString();
					String string_newpasscodeFour = edit_newpasscode_four.getEditableText().toString();
					String string_confirmpasscodeOne = edit_confirmpasscode_one.getEditableText().toString();
					String string_confirmpasscodeTwo = edit_confirmpasscode_two.getEditableText().toString();
					String string_confirmpasscodeThree = edit_confirmpasscode_three.getEditableText().toString();
					String string_confirmpasscodeFour = edit_confirmpasscode_four.getEditableText().toString();
					String string_concat_newpasscode = string_newpasscodeOne + string_newpasscodeTwo + string_newpasscodeThree + string_newpasscodeFour;
					String string_concat_comfirmpasscode = string_confirmpasscodeOne + string_confirmpasscodeTwo + string_confirmpasscodeThree + string_confirmpasscodeFour;

					// The nested checks stop at the first empty box. With boxes one to three
					// filled and box four empty, SetFocusAndPutText shows one dialog and returns
					// false, and the matching else below moves focus to box four. When all eight
					// pass, focus ends on the last confirm box, because each passing check
					// requests focus in turn.
					if (SetFocusAndPutText(edit_newpasscode_one, string_dialog))
					{
						if (SetFocusAndPutText(edit_newpasscode_two, string_dialog))
						{
							if (SetFocusAndPutText(edit_newpasscode_three, string_dialog))
							{
								if (SetFocusAndPutText(edit_newpasscode_four, string_dialog))
								{
									if (SetFocusAndPutText(edit_confirmpasscode_one, string_dialog))
									{
										if (SetFocusAndPutText(edit_confirmpasscode_two, string_dialog))
										{
											if (SetFocusAndPutText(edit_confirmpasscode_three, string_dialog))
											{
												if (SetFocusAndPutText(edit_confirmpasscode_four, string_dialog))
												{
													// Compares the whole concatenations, so 1234 against
													// 1243 fails and opens the mismatch dialog, which
													// also empties all eight boxes.
													if (string_concat_newpasscode.equalsIgnoreCase(string_concat_comfirmpasscode))
													{
														// user_detail is emptied before encoding. The lookup
														// in checkWhetherNewPasscodeIsExistingAndThenInsert
														// afterwards therefore finds no row, and the new
														// value becomes the only stored passcode.
														mDB = mdbhelper.getReadableDatabase();
														String string_user_detail_query = "delete from user_detail";
														mDB.execSQL(string_user_detail_query);
														try
														{
															Random rand = new SecureRandom();
															passcode = string_concat_comfirmpasscode;
															// pad the passcode with 80 random digits before encoding
															for (int counter = 1; counter < 81; counter++)
															{
																// nextInt(9) yields 0 to 8, so each pass appends one
																// character. With one character per box, the
																// 4-character passcode grows to 84 characters before
																// encoding.
																int number = rand.nextInt(9);
																passcode = passcode + number;
															}
															string_encode = QuestionaryPage.getEncodedString(passcode);
															// The decoded value only feeds the length printed
															// below; neither printed length affects what is
															// stored.
															String decode = QuestionaryPage.getDecodedString(string_encode);
															System.out.println("Encode Text Length is " + string_encode.length());
															System.out.println("Decoded Text Length is " + decode.length());
															// lock_time is emptied only in this first-time flow,
															// and only when encoding did not throw, because an
															// exception skips the rest of the block.
															mDB = mdbhelper.getReadableDatabase();
															String delete_query = "delete from lock_time";
															mDB.execSQL(delete_query);
														} catch (Exception e)
														{

														}

														// Runs after the try block whether or not it threw.
														// QuestionaryPage is then started without waiting
														// for any result.
														checkWhetherNewPasscodeIsExistingAndThenInsert(string_encode);
														startActivity(intent_questionary_page);
													}
													else
														methodfordialogMissMatchInPasscodes("Passcodes do not match. Please try again.");
												}
												else
													edit_confirmpasscode_four.requestFocus();
											}
											else
												edit_confirmpasscode_three.requestFocus();
										}
										else
											edit_confirmpasscode_two.requestFocus();
									}
									else
										edit_confirmpasscode_one.requestFocus();
								}
								else
									edit_newpasscode_four.requestFocus();
							}
							else
								edit_newpasscode_three.requestFocus();
						}
						else
							edit_newpasscode_two.requestFocus();
					}
					else
						edit_newpasscode_one.requestFocus();
				}

			});
		}
		else
		{
			button_back.setVisibility(-1);
			text_change.setText("Reset Passcode");
			button_submit.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Unlike the first-time flow, this one does not write the ok2 preference.
					GetterSetter.setBackString("backString");
					String string_newpasscodeOne = edit_newpasscode_one.getEditableText().toString();
					String string_newpasscodeTwo = edit_newpasscode_two.getEditableText().toString();
					String string_newpasscodeThree = edit_newpasscode_three.getEditableText().toString();
					String string_newpasscodeFour = edit_newpasscode_four.getEditableText().toString();
					String string_confirmpasscodeOne = edit_confirmpasscode_one.getEditableText().toString();
					String string_confirmpasscodeTwo = edit_confirmpasscode_two.getEditableText().toString();
					String string_confirmpasscodeThree = edit_confirmpasscode_three.getEditableText().toString();
					String string_confirmpasscodeFour = edit_confirmpasscode_four.getEditableText().toString();

					String string_concat_newpasscode = string_newpasscodeOne + string_newpasscodeTwo + string_newpasscodeThree + string_newpasscodeFour;
					String string_concat_comfirmpasscode = string_confirmpasscodeOne + string_confirmpasscodeTwo + string_confirmpasscodeThree + string_confirmpasscodeFour;

					if (SetFocusAndPutText(edit_newpasscode_one, string_dialog))
					{
						if (SetFocusAndPutText(edit_newpasscode_two, string_dialog))
						{
							if (SetFocusAndPutText(edit_newpasscode_three, string_dialog))
							{
								if (SetFocusAndPutText(edit_newpasscode_four, string_dialog))
								{
									if (SetFocusAndPutText(edit_confirmpasscode_one, string_dialog))
									{
										if (SetFocusAndPutText(edit_confirmpasscode_two, string_dialog))
										{
											if (SetFocusAndPutText(edit_confirmpasscode_three, string_dialog))
											{
												if (SetFocusAndPutText(edit_confirmpasscode_four, string_dialog))
												{
													// Same whole-string comparison as the first-time
													// flow; a mismatch clears all eight boxes through
													// the dialog.
													if (string_concat_newpasscode.equalsIgnoreCase(string_concat_comfirmpasscode))
													{
														try
														{
															Random rand = new SecureRandom();
															passcode = string_concat_comfirmpasscode;
															// pad the passcode with 80 random digits before encoding
															for (int counter = 1; counter < 81; counter++)
															{
																int number = rand.nextInt(9);
																passcode = passcode + number;
															}
															string_encode = QuestionaryPage.getEncodedString(passcode);
														} catch (Exception e)
														{

														}
														// Here user_detail is emptied after encoding rather
														// than before, and lock_time is left untouched.
														mDB = mdbhelper.getReadableDatabase();
														String string_user_detail_query = "delete from user_detail";
														mDB.execSQL(string_user_detail_query);
														checkWhetherNewPasscodeIsExistingAndThenInsert(string_encode);
														// Passing null here is the value onCreate tests for
														// when it chooses the first-time flow.
														GetterSetter.setResetpasscode(null);
														// The dialog's OK button opens
														// RegisteredUserLoginPage. Because the dialog is
														// cancelable, dismissing it by touching outside does
														// not open that page.
														methodfordialogforreset("Your passcode has been reset. Please use this to login to the app.");
													}
													else
														methodfordialogMissMatchInPasscodes("Passcodes do not match. Please try again.");
												}
												else
													edit_confirmpasscode_four.requestFocus();
											}
											else
												edit_confirmpasscode_three.requestFocus();
										}
										else
											edit_confirmpasscode_two.requestFocus();
									}
									else
										edit_confirmpasscode_one.requestFocus();
								}
								else
									edit_newpasscode_four.requestFocus();
							}
							else
								edit_newpasscode_three.requestFocus();
						}
						else
							edit_newpasscode_two.requestFocus();
					}
					else
						edit_newpasscode_one.requestFocus();
				}
			});
		}

		// Opens GettingStartedPage on top of this activity without finishing it.
		button_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent inten = new Intent(LoginPage.this, GettingStartedPage.class);
				startActivity(inten);
			}

		});
		// Starting focus on box one lets typing begin the left-to-right chain driven by the
		// watchers below.
		edit_newpasscode_one.requestFocus();
		// afterTextChanged checks the length first. Emptying a box with setText("") from the
		// mismatch dialog leaves focus where it is, while typing one character here moves focus to
		// box two.
		edit_newpasscode_one.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}


			@Override
			public void afterTextChanged(Editable arg0)
			{
				String string1 = edit_newpasscode_one.getEditableText().toString();

				if (string1.length() != 0)
				{
					edit_newpasscode_two.requestFocus();
				}


			}
		});

		edit_newpasscode_two.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}


			@Override
			public void afterTextChanged(Editable arg0)
			{
				String string1 = edit_newpasscode_two.getEditableText().toString();

				if (string1.length() != 0)
				{
					edit_newpasscode_three.requestFocus();
				}


			}
		});

		edit_newpasscode_three.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}


			@Override
			public void afterTextChanged(Editable arg0)
			{
				String string1 = edit_newpasscode_three.getEditableText().toString();

				if (string1.length() != 0)
				{
					edit_newpasscode_four.requestFocus();
				}


			}
		});

		edit_newpasscode_four.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}


			@Override
			public void afterTextChanged(Editable arg0)
			{
				String string1 = edit_newpasscode_four.getEditableText().toString();

				if (string1.length() != 0)
				{
					edit_confirmpasscode_one.requestFocus();
				}


			}
		});

		edit_confirmpasscode_one.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}


			@Override
			public void afterTextChanged(Editable arg0)
			{
				String string1 = edit_confirmpasscode_one.getEditableText().toString();

				if (string1.length() != 0)
				{
					edit_confirmpasscode_two.requestFocus();
				}


			}
		});

		edit_confirmpasscode_two.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}


			@Override
			public void afterTextChanged(Editable arg0)
			{
				String string1 = edit_confirmpasscode_two.getEditableText().toString();

				if (string1.length() != 0)
				{
					edit_confirmpasscode_three.requestFocus();
				}


			}
		});
		// The chain ends at confirm box three. Confirm box four has no watcher, so focus stays on
		// it after its character is typed.
		edit_confirmpasscode_three.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}


			@Override
			public void afterTextChanged(Editable arg0)
			{
				String string1 = edit_confirmpasscode_three.getEditableText().toString();

				if (string1.length() != 0)
				{
					edit_confirmpasscode_four.requestFocus();
				}


			}
		});

	}

	/**
	 * Consumes every back-key event, press and release alike, so the system back button does not
	 * leave this screen. The on-screen back button and the dialogs' navigation are the remaining
	 * ways out.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Looks up the encoded value as a bound argument and inserts it only when no row already holds
	 * it, so an equal value is not stored twice. The cursor is closed on both paths, and the
	 * connection is closed either here or inside SavePasscodeType.
	 */
	public void checkWhetherNewPasscodeIsExistingAndThenInsert(String string_passcode_type)
	{
		mDB = mdbhelper.getReadableDatabase();
		String string_query = "select * from user_detail where passcode = ?";
		result = mDB.rawQuery(string_query, new String[] { String.valueOf(string_passcode_type) });
		if (!result.moveToNext())
		{
			result.close();
			SavePasscodeType(string_passcode_type);
		}
		else
		{
			result.close();
			mDB.close();
		}
	}

	/**
	 * Opens its own handle, passes the value as a bound parameter rather than splicing it into the
	 * SQL text, and closes the handle afterwards.
	 */
	public void SavePasscodeType(String string_passcode_type)
	{
		mDB = mdbhelper.getReadableDatabase();
		String string_sqlQuery1 = "insert into user_detail(passcode) values (?)";
		mDB.execSQL(string_sqlQuery1, new Object[] { String.valueOf(string_passcode_type) });
		mDB.close();
	}

	/**
	 * Shows an error dialog when no user_detail row equals the given string; a match returns
	 * without any message. The cursor is closed, but mDB is left open.
	 */
	public void Validate(String concat)
	{
		mDB = mdbhelper.getReadableDatabase();
		String string_query = "select * from user_detail where passcode = ?";
		result = mDB.rawQuery(string_query, new String[] { String.valueOf(concat) });
		if (!result.moveToNext())
		{
			methodfordialogValidateCurrentPasscode("Current passcode entered is wrong. Please try again");
		}
		result.close();
	}

	/**
	 * OK starts RegisteredUserLoginPage before dismissing the dialog, and this activity stays
	 * beneath the new page.
	 */
	public void methodfordialogforreset(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginPage.this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				startActivity(intent_registeredLoginPage);
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * OK puts focus on box one and empties all eight boxes so both passcodes are retyped; the
	 * watchers leave focus alone because every box ends empty. Cancelling by touching outside
	 * skips all of this and keeps the typed values.
	 */
	public void methodfordialogMissMatchInPasscodes(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginPage.this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				edit_newpasscode_one.requestFocus();
				edit_newpasscode_one.setText("");
				edit_newpasscode_two.setText("");
				edit_newpasscode_three.setText("");
				edit_newpasscode_four.setText("");
				edit_confirmpasscode_one.setText("");
				edit_confirmpasscode_two.setText("");
				edit_confirmpasscode_three.setText("");
				edit_confirmpasscode_four.setText("");
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * A plain message dialog whose OK button only dismisses it, shown by Validate on a failed
	 * lookup.
	 */
	public void methodfordialogValidateCurrentPasscode(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginPage.this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same shape as the previous dialog; SetFocusAndPutText uses it to report an empty box.
	 */
	public void methodfordialog(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginPage.this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns false and shows the given message when the box has no text. Otherwise it makes the
	 * box focusable, focuses it and returns true. The string is used only as the dialog message,
	 * and the box's own text is never changed.
	 */
	private boolean SetFocusAndPutText(EditText edtxtspecify, String string)
	{
		if (edtxtspecify.getText().length() == 0)
		{
			methodfordialog(string);
			return false;
		}
		else
		{
			edtxtspecify.setFocusable(true);
			edtxtspecify.setFocusableInTouchMode(true);
			edtxtspecify.requestFocus();
		}
		return true;
	}

	/**
	 * Holds the confirmed passcode plus its 80 padding digits between the loop and the encoder;
	 * both submit flows write it.
	 */
	String passcode;

	/**
	 * commit writes the key to the private myPrefs file synchronously, before this method returns.
	 */
	private void SavePreferences(String key, String value)
	{
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}
}
