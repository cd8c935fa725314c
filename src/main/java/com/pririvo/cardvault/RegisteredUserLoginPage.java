/*
 * Implements the returning-user unlock screen: four single-digit fields are filled in turn, and a
 * change to the fourth field with all four non-empty compares the typed code with the first four
 * characters of the decoded passcode stored in the user_detail table. A match opens whichever
 * screen is flagged in the "myPrefs" preferences, falling back to the security questions page. A
 * mismatch shows a retry dialog, and from the third check onward a dialog leads to the reset
 * questions instead. A lock deadline in epoch milliseconds, kept in the separate "myPrefs11" file
 * and set for fifteen minutes when GetterSetter reports lock code 1234, blocks validation and
 * drives a per-second countdown dialog. onCreate loads both preference files before any listener
 * can validate, because the checks read the route flags and the deadline.
 */
package com.pririvo.cardvault;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class RegisteredUserLoginPage extends Activity {

	// set the fields
	Context context;
	/**
	 * Each field holds one digit, and its text watcher moves focus to the next field as soon as it
	 * is non-empty.
	 */
	EditText edit_registeredLoginDigit_One, edit_registeredLoginDigit_Two,
			edit_registeredLoginDigit_Three, edit_registeredLoginDigit_Four;
	/**
	 * string_one to string_four are refreshed from the fields on every change to the fourth field,
	 * and string_concat is their four-character join. string_passcode_three_times ends up holding
	 * the encoding of the padded passcode built just before Validate is called.
	 */
	String string_one, string_two, string_three, string_four,
			string_concat, string_passcode, string_passcode_three_times;
	/**
	 * Route flags read from "myPrefs". A flag counts as set only when its value equals its own key
	 * name, for example AboutPage equal to "AboutPage". The default "" and the reset value "null"
	 * both leave it unset.
	 */
	String MorePage, AfterResetNewPasswordSet, QuestionaryPage_2, HelpPage,
			EndUserLicenceAgreementinMore, AboutPage, AddCardsPage,
			SaveInfoAlongWithaCardPage, ViewCardsCategoryWisePage,
			SecurityMechanismsPage, ChangePasscodeSecurityQuestionsPage,
			ViewCardDetailsPage, CardVaultDetailActivity,
			CardVaultSubDetailActivity, ZoomingImage,
			CaptureImageReTake, CongratesOk, SecurityQuestionsPage,
			CardVaultHomeActivity, AfterResetSecurityQuestionPage1,
			AddCardActivity, ChangeLockTime;

	// Declare the result cursor
	Cursor result;

	/**
	 * Built once in onCreate and reused as the default destination after a successful match.
	 */
	Intent intent_securityquestions;

	/**
	 * Started from the "wrong passcode thrice" dialog.
	 */
	Intent intent_afterresetsecurityquestion;

	/**
	 * Screen size in pixels, used only to pick the layout.
	 */
	int width, height;

	Button button_submit, button_reset;

	// get the db helper class
	DataBaseHelper mdbhelper;

	// get the database
	SQLiteDatabase mDB;

	// get the counts
	private int count = 1;

	/**
	 * Counts calls to Validate within this instance. It starts at 1 and is incremented before each
	 * check, so the first and second failed checks see 2 and 3 and get the retry dialog, while the
	 * third sees 4 and gets the thrice dialog.
	 */
	private int count_dialog = 1;

	private int count_only_once;

	QuestionaryPage qp = new QuestionaryPage();

	// First four characters of the decrypted passcode stored in the db
	String string_substring_decrypt_from_db;

	// Timer
	long totalTimeCountInMilliseconds;
	/**
	 * Only one countdown may run at a time, so the fourth field's watcher cancels any existing
	 * timer before it may start a new one.
	 */
	CountDownTimer countDownTimer;
	/**
	 * Text such as "12:34" rebuilt on every tick and inserted into the lock dialog message.
	 */
	String timeCounter;

	/**
	 * Lock deadline in epoch milliseconds, loaded from "myPrefs11". 0 means no deadline is stored,
	 * and since the current time is always later than that, the screen is treated as unlocked.
	 */
	long dataLock = 0;


	/**
	 * Loads the route flags and the lock deadline before the layout and listeners exist. A change
	 * to the fourth field can then rely on both being set.
	 */
	@SuppressLint("WorldReadableFiles")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// opening the database by initializing the DBhelper class
		mdbhelper = new DataBaseHelper(this);

		// Must run before Validate or ValidateOnlyOnce, because they call equals on these fields
		// and a null field would throw.
		LoadPreferences();
		// Restores any deadline saved by an earlier lock, so reopening the screen does not clear
		// an active lock.
		LoadPreferencesLock();

		System.out.println("lodataLock" + dataLock);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Only an exact 540 by 960 pixel display gets the large layout, and every other size uses
		// the default one.
		if (width == 540 && height == 960) {
			setContentView(R.layout.largeregistereduserloginpagexml);
		} else {
			setContentView(R.layout.registereduserloginpagexml);
		}

		intent_securityquestions=new Intent(RegisteredUserLoginPage.this,SecurityQuestionsPage.class);

		intent_afterresetsecurityquestion=new Intent(RegisteredUserLoginPage.this,AfterResetSecurityQuestionPage.class);
		// Initialize the edittext for all the four types
		edit_registeredLoginDigit_One = (EditText) findViewById(R.id.editText_LoginDigit1);
		edit_registeredLoginDigit_Two = (EditText) findViewById(R.id.editText_LoginDigit2);
		edit_registeredLoginDigit_Three = (EditText) findViewById(R.id.editText_LoginDigit3);
		edit_registeredLoginDigit_Four = (EditText) findViewById(R.id.editText_LoginDigit4);


		// Entry always starts in the first digit field.
		edit_registeredLoginDigit_One.requestFocus();

		// The first three watchers only move focus forward once their field has text. The fourth
		// field's watcher does all validation.
		edit_registeredLoginDigit_One.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

				String string = edit_registeredLoginDigit_One.getEditableText()
						.toString();

				if (string.length() != 0) {

					edit_registeredLoginDigit_Two.requestFocus();

				}

			}
		});

		edit_registeredLoginDigit_Two.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

				String string = edit_registeredLoginDigit_Two.getEditableText()
						.toString();

				if (string.length() != 0) {

					edit_registeredLoginDigit_Three.requestFocus();

				}

			}
		});

		edit_registeredLoginDigit_Three.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

				String string = edit_registeredLoginDigit_Three
						.getEditableText().toString();

				if (string.length() != 0) {

					edit_registeredLoginDigit_Four.requestFocus();

				}

			}
		});

		// Runs on every change to the last digit, including the change made when a dialog clears
		// the fields. At that point the fields are empty, so the validation branch is skipped.
		edit_registeredLoginDigit_Four.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int edit_count) {

				string_two = edit_registeredLoginDigit_Two.getEditableText()
						.toString();
				string_one = edit_registeredLoginDigit_One.getEditableText()
						.toString();
				string_three = edit_registeredLoginDigit_Three
						.getEditableText().toString();
				string_four = edit_registeredLoginDigit_Four.getEditableText()
						.toString();

				Log.v("dataLock22222", "" + dataLock);
				// Cancelling first prevents two countdowns from ticking at once and updating the
				// same dialog.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Lock code 1234 from GetterSetter starts a fresh lock. Any other value falls
				// through to checking the stored deadline.
				if (GetterSetter.getLock() == 1234) {

					// 900000 ms is 15 minutes from now. It is saved at once, so the lock survives
					// the activity being recreated.
					dataLock = getCurrentTime() + 900000;
					SavePreferencesLock("dataLock", dataLock);

					if (getCurrentTime() <= dataLock) {

						// Time left in milliseconds, which becomes the countdown length with a
						// one-second tick interval.
						long remaining = dataLock - getCurrentTime();

						countDownTimer = new CountDownTimer(remaining, 1000) {

							public void onTick(long leftTimeInMilliseconds) {
								// With 754000 ms left, seconds is 754, giving "12" (754 / 60) and
								// "34" (754 % 60), so the counter reads "12:34".
								long seconds = leftTimeInMilliseconds / 1000;

								timeCounter = String.format("%02d",
										seconds / 60)
										+ ":"
										+ String.format("%02d", seconds % 60);

								// Resetting the shared lock code on each tick means the next text
								// change takes the stored-deadline branch instead of extending the
								// lock by another fifteen minutes.
								GetterSetter.setLock(0);
								// Called every second. After the first call the dialog already
								// exists, so later calls only replace its message.
								methodfordialogwhendisabledforanhour("For security purposes, the app has been locked. Please try after "
										+ timeCounter + " hours/minutes.");
							}

							public void onFinish() {
								timeCounter = "Time up!";
							}

						}.start();

					}

				} else {
					// A deadline saved earlier is still in the future, so the countdown resumes
					// with the remaining time and no passcode check happens.
					if (getCurrentTime() <= dataLock) {

						long remaining = dataLock - getCurrentTime();

						countDownTimer = new CountDownTimer(remaining, 1000) {

							// Same mm:ss formatting as the fresh-lock timer, but it leaves
							// GetterSetter's lock code alone.
							public void onTick(long leftTimeInMilliseconds) {
								long seconds = leftTimeInMilliseconds / 1000;

								timeCounter = String.format("%02d",
										seconds / 60)
										+ ":"
										+ String.format("%02d", seconds % 60);

								methodfordialogwhendisabledforanhour("For security purposes, the app has been locked. Please try after "
										+ timeCounter + " hours/minutes.");
							}

							public void onFinish() {
								timeCounter = "Time up!";

							}

						}.start();

					} else {

						SharedPreferences myPrefs;

						// Once the deadline has passed, "myPrefs11" is wiped, so the next onCreate
						// loads 0. This file is kept apart from "myPrefs", so the wipe leaves the
						// route flags intact.
						myPrefs = getSharedPreferences("myPrefs11",
								MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.clear();
						prefsEditor.commit();

						// Validation runs only when all four fields hold text. A partly filled
						// code, or fields just cleared by a dialog, does nothing.
						if (count >= 0

								&& string_one.length() != 0
								&& string_two.length() != 0
								&& string_three.length() != 0
								&& string_four.length() != 0) {

							// Four one-character fields give a four-character code such as "4821",
							// which is compared against the decoded stored passcode.
							string_concat = string_one + string_two
									+ string_three + string_four;

							count = count + 1;

							try {
								// rand.nextInt(9) yields 0 to 8, and 80 passes append one digit
								// each, so the final string is 84 characters: the four typed
								// digits followed by 80 random ones.
								Random rand = new Random();

								passcode = string_concat;

								// pad the passcode with 80 random digits before encoding
								for (int counter = 1; counter < 81; counter++) {
									int number = rand.nextInt(9);

									passcode = passcode + number;

									// The encoding is recomputed on every pass, so only the result
									// for the full 84-character string remains after the loop. An
									// exception here is swallowed, and the earlier value is passed
									// on.
									string_passcode_three_times = AfterResetSecurityQuestionPage
											.getEncodedString(passcode);
								}

							} catch (Exception e) {

							}

							// Validate makes its match decision from string_concat and the
							// database, not from this argument.
							Validate(string_passcode_three_times);

						}

					}

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows the back key for both press and release, so the user cannot leave the unlock
		// screen with it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Reads the first passcode row and starts the security questions page on a match. The
	 * route-flag chain below then runs whenever a row exists, whether or not the code matched. Its
	 * chain has no QuestionaryPage or ChangeLockTime entries.
	 */
	public void ValidateOnlyOnce(String concat) {

		// Open the readable database
		mDB = mdbhelper.getReadableDatabase();

		String string_query = "select passcode from user_detail";
		result = mDB.rawQuery(string_query, null);

		// With no stored user row, nothing is started and only the cursor is closed.
		if (result.moveToNext()) {

			// 1. get the decrypted db string
			try {
				String encrypted_db_value = result.getString(0);
				// Only the first four decoded characters are compared. A decoded value shorter
				// than four characters throws, and the catch just prints the trace.
				string_substring_decrypt_from_db = QuestionaryPage
						.getDecodedString(encrypted_db_value).substring(0, 4);

				if (string_concat
						.equalsIgnoreCase(string_substring_decrypt_from_db)) {

					//Starts the next activity
					startActivity(intent_securityquestions);

				}

			} catch (Exception e) {

				e.printStackTrace();

			}

			// Checked in fixed order, and the first flag whose value equals its key wins. That
			// flag is reset to "null" before navigating, so it routes only once.
			if (MorePage.equals("MorePage")) {
				SavePreferences("MorePage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						MorePage.class);
				startActivity(intent);

			} else if (AfterResetNewPasswordSet
					.equals("AfterResetNewPasswordSet")) {
				SavePreferences("AfterResetNewPasswordSet", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						AfterResetNewPasswordSet.class);
				startActivity(intent);

			} else if (HelpPage.equals("HelpPage")) {
				SavePreferences("HelpPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						HelpPage.class);
				startActivity(intent);

			} else if (EndUserLicenceAgreementinMore
					.equals("EndUserLicenceAgreementinMore")) {
				SavePreferences("EndUserLicenceAgreementinMore", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						EndUserLicenceAgreementinMore.class);
				startActivity(intent);

			} else if (AboutPage.equals("AboutPage")) {
				SavePreferences("AboutPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						AboutPage.class);
				startActivity(intent);

			} else if (AddCardsPage.equals("AddCardsPage")) {
				SavePreferences("AddCardsPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						AddCardsPage.class);
				startActivity(intent);

			} else if (SaveInfoAlongWithaCardPage
					.equals("SaveInfoAlongWithaCardPage")) {
				SavePreferences("SaveInfoAlongWithaCardPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						SaveInfoAlongWithaCardPage.class);
				startActivity(intent);
			} else if (ViewCardsCategoryWisePage
					.equals("ViewCardsCategoryWisePage")) {
				SavePreferences("ViewCardsCategoryWisePage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						ViewCardsCategoryWisePage.class);
				startActivity(intent);
			} else if (SecurityMechanismsPage
					.equals("SecurityMechanismsPage")) {
				SavePreferences("SecurityMechanismsPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						SecurityMechanismsPage.class);
				startActivity(intent);
			} else if (ChangePasscodeSecurityQuestionsPage
					.equals("ChangePasscodeSecurityQuestionsPage")) {
				SavePreferences("ChangePasscodeSecurityQuestionsPage",
						"null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						ChangePasscodeSecurityQuestionsPage.class);
				startActivity(intent);
			} else if (ViewCardDetailsPage
					.equals("ViewCardDetailsPage")) {
				SavePreferences("ViewCardDetailsPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						ViewCardDetailsPage.class);
				startActivity(intent);
			} else if (CardVaultDetailActivity
					.equals("CardVaultDetailActivity")) {
				SavePreferences("CardVaultDetailActivity", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						CardVaultDetailActivity.class);
				startActivity(intent);
			} else if (CardVaultSubDetailActivity
					.equals("CardVaultSubDetailActivity")) {
				SavePreferences("CardVaultSubDetailActivity", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						CardVaultSubDetailActivity.class);
				startActivity(intent);
			} else if (ZoomingImage
					.equals("ZoomingImage")) {
				// This flag is only reset and no activity is started.
				SavePreferences("ZoomingImage", "null");
			} else if (CaptureImageReTake
					.equals("CaptureImageReTake")) {
				SavePreferences("CaptureImageReTake", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						CaptureImageReTake.class);
				startActivity(intent);
			} else if (CongratesOk
					.equals("CongratesOk")) {
				SavePreferences("CongratesOk", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						CongratesOk.class);
				startActivity(intent);
			} else if (SecurityQuestionsPage
					.equals("SecurityQuestionsPage")) {
				SavePreferences("SecurityQuestionsPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						SecurityQuestionsPage.class);
				startActivity(intent);
			} else if (CardVaultHomeActivity
					.equals("CardVaultHomeActivity")) {
				SavePreferences("CardVaultHomeActivity", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						CardVaultHomeActivity.class);
				startActivity(intent);
			} else if (AfterResetSecurityQuestionPage1
					.equals("AfterResetSecurityQuestionPage")) {
				SavePreferences("AfterResetSecurityQuestionPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						AfterResetSecurityQuestionPage.class);
				startActivity(intent);
			} else if (SecurityQuestionsPage
					.equals("SecurityQuestionsPage")) {
				SavePreferences("SecurityQuestionsPage", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						SecurityQuestionsPage.class);
				startActivity(intent);
			} else if (AddCardActivity
					.equals("AddCardActivity")) {
				SavePreferences("AddCardActivity", "null");
				Intent intent = new Intent(RegisteredUserLoginPage.this,
						AddCardActivity.class);
				startActivity(intent);
			} else {

				// No flag was set, so the security questions page is the default destination.
				startActivity(intent_securityquestions);

			}

		}
		// Closed on both paths, including when there is no row.
		result.close();

	}

	/**
	 * Working buffer that the fourth field's watcher grows into the padded string before encoding
	 * it.
	 */
	String passcode;


	/**
	 * Decides the login outcome. It loads the stored passcode, decodes it, and compares its first
	 * four characters case-insensitively with string_concat. A match routes by flags, and a
	 * mismatch shows the retry or thrice dialog depending on count_dialog.
	 */
	public void Validate(String concat) {

		// Incremented before any early exit, so every call counts toward the three-attempt limit,
		// even one that ends in an exception.
		count_dialog = count_dialog + 1;

		// Open the readable database
		mDB = mdbhelper.getReadableDatabase();

		String string_query = "select passcode from user_detail";
		result = mDB.rawQuery(string_query, null);

		// With no user row, nothing happens beyond the attempt counter having been bumped.
		if (result.moveToNext()) {

			// 1. get the decrypted db string
			try {
				String encrypted_db_value = result.getString(0);

				// Throws for a decoded value shorter than four characters. The outer catch then
				// prints the trace, and neither navigation nor a dialog happens.
				string_substring_decrypt_from_db = QuestionaryPage
						.getDecodedString(encrypted_db_value).substring(0, 4);

				if (string_concat
						.equalsIgnoreCase(string_substring_decrypt_from_db)) {

					// Same first-match order as in ValidateOnlyOnce, with the QuestionaryPage and
					// ChangeLockTime flags added. Each hit resets its flag to "null" so that it
					// routes only once.
					if (MorePage.equals("MorePage")) {
						SavePreferences("MorePage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								MorePage.class);
						startActivity(intent);

					} else if (AfterResetNewPasswordSet
							.equals("AfterResetNewPasswordSet")) {
						SavePreferences("AfterResetNewPasswordSet", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								AfterResetNewPasswordSet.class);
						startActivity(intent);

					} else if (QuestionaryPage_2.equals("QuestionaryPage")) {
						SavePreferences("QuestionaryPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								QuestionaryPage.class);
						startActivity(intent);

					} else if (HelpPage.equals("HelpPage")) {
						SavePreferences("HelpPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								HelpPage.class);
						startActivity(intent);

					} else if (EndUserLicenceAgreementinMore
							.equals("EndUserLicenceAgreementinMore")) {
						SavePreferences("EndUserLicenceAgreementinMore", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								EndUserLicenceAgreementinMore.class);
						startActivity(intent);

					} else if (AboutPage.equals("AboutPage")) {
						SavePreferences("AboutPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								AboutPage.class);
						startActivity(intent);

					} else if (AddCardsPage.equals("AddCardsPage")) {
						SavePreferences("AddCardsPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								AddCardsPage.class);
						startActivity(intent);

					} else if (SaveInfoAlongWithaCardPage
							.equals("SaveInfoAlongWithaCardPage")) {
						SavePreferences("SaveInfoAlongWithaCardPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								SaveInfoAlongWithaCardPage.class);
						startActivity(intent);
					} else if (ViewCardsCategoryWisePage
							.equals("ViewCardsCategoryWisePage")) {
						SavePreferences("ViewCardsCategoryWisePage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								ViewCardsCategoryWisePage.class);
						startActivity(intent);
					} else if (SecurityMechanismsPage
							.equals("SecurityMechanismsPage")) {
						SavePreferences("SecurityMechanismsPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								SecurityMechanismsPage.class);
						startActivity(intent);
					} else if (ChangePasscodeSecurityQuestionsPage
							.equals("ChangePasscodeSecurityQuestionsPage")) {
						SavePreferences("ChangePasscodeSecurityQuestionsPage",
								"null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								ChangePasscodeSecurityQuestionsPage.class);
						startActivity(intent);
					} else if (ViewCardDetailsPage
							.equals("ViewCardDetailsPage")) {
						SavePreferences("ViewCardDetailsPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								ViewCardDetailsPage.class);
						startActivity(intent);
					} else if (CardVaultDetailActivity
							.equals("CardVaultDetailActivity")) {
						SavePreferences("CardVaultDetailActivity", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								CardVaultDetailActivity.class);
						startActivity(intent);
					} else if (CardVaultSubDetailActivity
							.equals("CardVaultSubDetailActivity")) {
						SavePreferences("CardVaultSubDetailActivity", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								CardVaultSubDetailActivity.class);
						startActivity(intent);
					} else if (ZoomingImage
							.equals("ZoomingImage")) {
						// This flag is only reset, so a match here leaves the user on this screen.
						SavePreferences("ZoomingImage", "null");
					} else if (CaptureImageReTake
							.equals("CaptureImageReTake")) {
						SavePreferences("CaptureImageReTake", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								CaptureImageReTake.class);
						startActivity(intent);
					} else if (CongratesOk
							.equals("CongratesOk")) {
						SavePreferences("CongratesOk", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								CongratesOk.class);
						startActivity(intent);
					} else if (ChangeLockTime
							.equals("ChangeLockTime")) {
						SavePreferences("ChangeLockTime", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								ChangeLockTime.class);
						startActivity(intent);
					} else if (SecurityQuestionsPage
							.equals("SecurityQuestionsPage")) {
						SavePreferences("SecurityQuestionsPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								SecurityQuestionsPage.class);
						startActivity(intent);
					} else if (CardVaultHomeActivity
							.equals("CardVaultHomeActivity")) {
						SavePreferences("CardVaultHomeActivity", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								CardVaultHomeActivity.class);
						startActivity(intent);
					} else if (AfterResetSecurityQuestionPage1
							.equals("AfterResetSecurityQuestionPage")) {
						SavePreferences("AfterResetSecurityQuestionPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								AfterResetSecurityQuestionPage.class);
						startActivity(intent);
					} else if (SecurityQuestionsPage
							.equals("SecurityQuestionsPage")) {
						SavePreferences("SecurityQuestionsPage", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								SecurityQuestionsPage.class);
						startActivity(intent);
					} else if (AddCardActivity
							.equals("AddCardActivity")) {
						SavePreferences("AddCardActivity", "null");
						Intent intent = new Intent(RegisteredUserLoginPage.this,
								AddCardActivity.class);
						startActivity(intent);
					} else {

						// The default destination when no route flag is set.
						startActivity(intent_securityquestions);

					}
				}
				else {
					// count_dialog values 2 and 3 allow a retry, so the first two mismatches show
					// this dialog.
					if (count_dialog <= 3) {
						if (!string_concat
								.equalsIgnoreCase(string_substring_decrypt_from_db)) {
							methodfordialog("Wrong passcode. Try again.");
						}
					} else {
						if (!string_concat
								.equalsIgnoreCase(string_substring_decrypt_from_db)) {

							// From the third mismatch on, the user is sent through the reset
							// questions instead of getting another retry.
							methodfordialogWhenUserEnteredWrongPassword("You have entered the wrong passcode thrice.  Please answer the questions that follow to help authenticate who you are. ");
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		result.close();

	}

	// Alert dialog
	public void methodfordialogWhenUserEnteredWrongPassword(
			String string_dialog_message) {

		// The only button opens the security question reset page before dismissing. Cancelling the
		// dialog instead leaves the user on this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent_reregisteruser = new Intent(
								RegisteredUserLoginPage.this,
								RegisteredUserLoginPage.class);
						startActivity(intent_afterresetsecurityquestion);

						dialog.dismiss();

					}

				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	// Alert dialog
	public void methodfordialog(String string_dialog_message) {

		// Pressing OK clears all four digits and refocuses the first field, ready for the next
		// attempt.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						// Clearing the fourth field triggers its watcher, but with empty fields it
						// skips validation.
						edit_registeredLoginDigit_One.setText("");
						edit_registeredLoginDigit_Two.setText("");
						edit_registeredLoginDigit_Three.setText("");
						edit_registeredLoginDigit_Four.setText("");

						edit_registeredLoginDigit_One.requestFocus();

					}

				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	// Alert dialog
	public void methodfordialogDate(String string_dialog_message) {

		// Pressing OK starts a fresh instance of this login screen on top of the current one.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent inte = new Intent(RegisteredUserLoginPage.this,
								RegisteredUserLoginPage.class);
						startActivity(inte);

						dialog.dismiss();

					}

				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Writes a single route flag to "myPrefs". commit is synchronous, so the reset is stored
	 * before the next activity starts.
	 */
	@SuppressLint("WorldReadableFiles")
	private void SavePreferences(String key, String value) {

		SharedPreferences myPrefs;

		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();

	}

	@SuppressLint("WorldReadableFiles")
	private void LoadPreferences() {
		SharedPreferences myPrefs;

		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		MorePage = myPrefs.getString("MorePage", "");
		AfterResetNewPasswordSet = myPrefs.getString(
				"AfterResetNewPasswordSet", "");
		QuestionaryPage_2 = myPrefs.getString("QuestionaryPage", "");
		HelpPage = myPrefs.getString("HelpPage", "");
		EndUserLicenceAgreementinMore = myPrefs.getString(
				"EndUserLicenceAgreementinMore", "");
		AboutPage = myPrefs.getString("AboutPage", "");
		AddCardsPage = myPrefs.getString("AddCardsPage", "");
		SaveInfoAlongWithaCardPage = myPrefs.getString(
				"SaveInfoAlongWithaCardPage", "");
		ViewCardsCategoryWisePage = myPrefs.getString(
				"ViewCardsCategoryWisePage", "");
		SecurityMechanismsPage = myPrefs.getString("SecurityMechanismsPage",
				"");
		ChangePasscodeSecurityQuestionsPage = myPrefs.getString(
				"ChangePasscodeSecurityQuestionsPage", "");
		ViewCardDetailsPage = myPrefs.getString("ViewCardDetailsPage", "");

		CardVaultDetailActivity = myPrefs.getString(
				"CardVaultDetailActivity", "");
		CardVaultSubDetailActivity = myPrefs.getString(
				"CardVaultSubDetailActivity", "");

		ZoomingImage = myPrefs.getString(
				"ZoomingImage", "");
		CaptureImageReTake = myPrefs.getString("CaptureImageReTake", "");

		CongratesOk = myPrefs.getString("CongratesOk", "");
		SecurityQuestionsPage = myPrefs.getString("SecurityQuestionsPage", "");
		CardVaultHomeActivity = myPrefs.getString(
				"CardVaultHomeActivity", "");

		AfterResetSecurityQuestionPage1 = myPrefs.getString(
				"AfterResetSecurityQuestionPage", "");

		AddCardActivity = myPrefs.getString("AddCardActivity", "");

		ChangeLockTime = myPrefs.getString("ChangeLockTime", "");

	}

	/**
	 * Stores a long in "myPrefs11", the file holding only the lock deadline, which the unlock
	 * branch clears as a whole.
	 */
	private void SavePreferencesLock(String key, long value) {

		SharedPreferences myPrefs;

		myPrefs = getSharedPreferences("myPrefs11", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putLong(key, value);
		prefsEditor.commit();

	}

	/**
	 * Defaults to 0 when no deadline was saved, which the watcher treats as unlocked.
	 */
	private void LoadPreferencesLock() {

		SharedPreferences myPrefs;

		myPrefs = getSharedPreferences("myPrefs11", MODE_PRIVATE);

		dataLock = myPrefs.getLong("dataLock", 0);

	}

	/**
	 * Stores a value built from the 12-hour HOUR, MINUTE and SECOND fields two minutes from now.
	 * At 3:10:05 PM it is 3*3600 + 12*60 + 5 = 11525. This is seconds within the half-day, not
	 * epoch milliseconds like the deadline written elsewhere.
	 */
	public void addTimeExtra() {

		Calendar calendar = Calendar.getInstance();

		calendar.add(Calendar.HOUR, 0);

		calendar.add(Calendar.MINUTE, 2); // for adding 2 Minutes

		calendar.add(Calendar.SECOND, 0);

		Date newDate = calendar.getTime();

		calendar.setTime(newDate);

		long daySeconds = (calendar.get(Calendar.HOUR) * 60L * 60L)

		+ (calendar.get(Calendar.MINUTE) * 60)

		+ calendar.get(Calendar.SECOND);

		SavePreferencesLock("dataLock", daySeconds);

	}

	/**
	 * Returns wall-clock epoch milliseconds, the same scale as the deadline that is stored and
	 * compared.
	 */
	public long getCurrentTime() {

		Calendar calendar = Calendar.getInstance();

		long daySeconds = calendar.getTimeInMillis();

		return daySeconds;

	}

	/**
	 * Kept so that repeated ticks can update one open dialog instead of stacking new ones.
	 */
	AlertDialog alertLock;

	// Alert dialog
	public void methodfordialogwhendisabledforanhour(
			String string_dialog_message) {

		// The timer calls this every second, so an already visible dialog only gets its countdown
		// text replaced.
		if (alertLock != null && alertLock.isShowing()) {
			alertLock.setMessage(string_dialog_message);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// OK stops the countdown, sends the task to the background, and relaunches
						// this screen.
						countDownTimer.cancel();
						moveTaskToBack(true);
						Intent inten = new Intent(RegisteredUserLoginPage.this,
								RegisteredUserLoginPage.class);
						startActivity(inten);

						dialog.dismiss();

					}

				});

		alertLock = builder.create();
		alertLock.show();
	}

	/**
	 * Stops pending ticks so the countdown does not try to show dialogs after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

}
