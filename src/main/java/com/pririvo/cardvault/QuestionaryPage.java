/*
 * Lets the user pick one security question from each of three database-backed categories, type an
 * answer for each, and save them. onCreate picks a layout by screen size and by whether
 * GetterSetter says the page was opened to change existing questions, fills the three spinners
 * from the questionary table and, in change mode, pre-fills answers and selections from the
 * "MyPref" preferences. Submit writes the answers and spinner positions to those preferences and
 * updates the three user_option_details rows with base64 answers. A two-minute inactivity timer,
 * restarted by touches and spinner changes, sends the user to RegisteredUserLoginPage.
 * GetterSetter's flag and back string decide where leaving the page leads.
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
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.mail.internet.MimeUtility;

public class QuestionaryPage extends Activity {
	/**
	 * The encode_* fields hold the base64 form written to the database; decode_* hold that form
	 * decoded again, which is what goes into the preferences.
	 */
	String string_answer_categoryOne, string_answer_categoryTwo,
			string_answer_categoryThree, string_selected_categoryOne,
			string_selected_categoryTwo, string_selected_categoryThree,
			encode_answer1, encode_answer2, encode_answer3, decode_answer1,
			decode_answer2, decode_answer3;
	EditText edit_answer_categoryOne, edit_answer_categoryTwo,
			edit_answer_categoryThree;
	Spinner spinner_categoryOne, spinner_categoryTwo, spinner_categoryThree;
	TextView text;
	/**
	 * Filled once by Questionary in onCreate and passed by reference to the spinner adapters, so
	 * they must be filled before the adapters are built.
	 */
	ArrayList<String> arraylist_categoryOne = new ArrayList<String>();
	ArrayList<String> arraylist_categoryTwo = new ArrayList<String>();
	ArrayList<String> arraylist_categoryThree = new ArrayList<String>();
	SQLiteDatabase mDB;
	Cursor result;
	DataBaseHelper mdbhelper;
	Intent intentloginpage, intentmore;
	/**
	 * Inactivity timer; every user action that should count as activity cancels and restarts it,
	 * and every path leaving the page cancels it.
	 */
	MyCounterQuestionaryPage counterJ;
	ScrollView Questionry_Scroll;
	/**
	 * "MyPref" holds the saved answers (a1–a3) and spinner positions (q1–q3); SavePreferences
	 * writes to a separate "myPrefs" file.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Spinner indices saved as q1–q3 and restored with setSelection, so they stay valid only while
	 * the question list order stays the same.
	 */
	int position_categoryOne;
	int position_categoryTwo;
	int position_categoryThree;
	Button button_submit;
	int width, height;
	LinearLayout linearQuestionary;
	TextView text_spinner_values;
	View spinner_view;
	Button but_back;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		// Screens exactly 540 by 960 pixels get the "large" layouts and, further down, the
		// row/row1 spinner item layouts; every other size uses the default ones.
		if ((width == 540) && (height == 960)) {
			if (GetterSetter.getOnClickInMore_changeSecurityQuestions() == null) {
				setContentView(R.layout.largequestionaryxml);
			} else {
				setContentView(R.layout.largequestionaryinmore);
			}
		} else {
			if (GetterSetter.getOnClickInMore_changeSecurityQuestions() == null) {
				setContentView(R.layout.questionaryxml);
			} else {
				setContentView(R.layout.questionaryinmore);
			}
		}

		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// 2 * 60 * 1000 = 120000 ms, so the user is timed out after two minutes without activity;
		// the one-second ticks do nothing.
		counterJ = new MyCounterQuestionaryPage(2 * 60 * 1000, 1000);
		counterJ.start();
		context = this;
		mdbhelper = new DataBaseHelper(this);

		intentloginpage = new Intent(QuestionaryPage.this, LoginPage.class);
		intentmore = new Intent(QuestionaryPage.this, MorePage.class);

		spinner_categoryOne = (Spinner) findViewById(R.id.spinner_CategoryOne);
		spinner_categoryTwo = (Spinner) findViewById(R.id.spinner_CategoryTwo);
		spinner_categoryThree = (Spinner) findViewById(R.id.spinner_CategoryThree);
		edit_answer_categoryOne = (EditText) findViewById(R.id.editText_answerCategoryOne);
		edit_answer_categoryTwo = (EditText) findViewById(R.id.editText_answerCategoryTwo);
		edit_answer_categoryThree = (EditText) findViewById(R.id.editText_answerCategoryThree);
		button_submit = (Button) findViewById(R.id.button_submit);
		linearQuestionary = (LinearLayout) findViewById(R.id.linearQuestionry);

		but_back = (Button) findViewById(R.id.button_questionary_back);

		but_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterJ.cancel();
				// Setting the flag before starting another activity makes onUserLeaveHint clear it
				// instead of redirecting to the login page.
				GetterSetter.setFlag("flag");
				// A back string set by the missing-field dialog sends the user to LoginPage;
				// otherwise back goes to MorePage. The string is reset so it applies only once.
				if (GetterSetter.getBackString() == null) {
					startActivity(intentmore);
				} else {
					startActivity(intentloginpage);
					GetterSetter.setBackString(null);
				}

			}
		});
		Questionry_Scroll = (ScrollView) findViewById(R.id.Questionry_Scroll);

		// Both touch listeners return false so the touch still reaches the scroll view and its
		// children; they only restart the timer.
		Questionry_Scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				counterJ.cancel();
				counterJ.start();
				return false;
			}
		});
		linearQuestionary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				counterJ.cancel();
				counterJ.start();
				return false;
			}
		});

		linearQuestionary
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// A large gap between root view and visible frame means the soft keyboard is shown
								Rect r = new Rect();
								linearQuestionary
										.getWindowVisibleDisplayFrame(r);
								// Example: root height 960 and visible frame 500 give a difference
								// of 460, which is above 100, so the smaller background is used.
								int heightDiff = linearQuestionary.getRootView()
										.getHeight()
										- (r.bottom - r.top);
								if (heightDiff > 100) {
									Questionry_Scroll
											.setBackgroundResource(R.drawable.imagesamllbluebg);
								} else {
									Questionry_Scroll
											.setBackgroundResource(R.drawable.imageupdatedbluebg);
								}
							}
						});

		edit_answer_categoryOne.requestFocus();

		spinner_categoryOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				// Android also reports the initial selection once an adapter is set, so these
				// fields get the first question even if the user never opens the spinner.
				string_selected_categoryOne = parent.getItemAtPosition(pos)
						.toString();
				position_categoryOne = spinner_categoryOne.getSelectedItemPosition();
				counterJ.cancel();
				counterJ.start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spinner_categoryTwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				string_selected_categoryTwo = parent.getItemAtPosition(pos)
						.toString();
				position_categoryTwo = spinner_categoryTwo.getSelectedItemPosition();
				counterJ.cancel();
				counterJ.start();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spinner_categoryThree
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						string_selected_categoryThree = parent.getItemAtPosition(
								pos).toString();
						position_categoryThree = spinner_categoryThree.getSelectedItemPosition();
						counterJ.cancel();
						counterJ.start();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		button_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterJ.cancel();
				// Flag is set and back string cleared up front so neither the dialogs nor
				// onUserLeaveHint treat the coming navigation as leaving the app.
				GetterSetter.setFlag("flag");
				GetterSetter.setBackString(null);
				string_answer_categoryOne = edit_answer_categoryOne
						.getEditableText().toString();
				string_answer_categoryTwo = edit_answer_categoryTwo
						.getEditableText().toString();
				string_answer_categoryThree = edit_answer_categoryThree
						.getEditableText().toString();

				// Answers are checked in order one, two, three; the first empty one gets the
				// "Missing Field" dialog and focus, and nothing is saved.
				if (string_answer_categoryOne.length() != 0) {
					if (string_answer_categoryTwo.length() != 0) {
						if (string_answer_categoryThree.length() != 0) {
							try {

								// Any exception here is swallowed, leaving the encode/decode
								// fields with whatever they held before.
								encode_answer1 = getEncodedString(string_answer_categoryOne);
								encode_answer2 = getEncodedString(string_answer_categoryTwo);
								encode_answer3 = getEncodedString(string_answer_categoryThree);

								decode_answer1 = getDecodedString(encode_answer1);
								decode_answer2 = getDecodedString(encode_answer2);
								decode_answer3 = getDecodedString(encode_answer3);

							} catch (Exception e) {
							}

							editor = pref.edit();
							editor.putString("a1", decode_answer1);
							editor.putString("a2", decode_answer2);
							editor.putString("a3", decode_answer3);

							editor.putInt("q1", position_categoryOne);
							editor.putInt("q2", position_categoryTwo);
							editor.putInt("q3", position_categoryThree);
							editor.commit();

							// Each call looks up the chosen question's QID and updates the
							// matching answer row; the row is picked from the QID range, not from
							// which spinner the text came from.
							InsertQuestionIdandAnswer(string_selected_categoryOne);
							InsertQuestionIdandAnswer(string_selected_categoryTwo);
							InsertQuestionIdandAnswer(string_selected_categoryThree);
							// A non-null popup marker means this is an edit reached from More, so
							// the dialog returns there; otherwise the user is treated as newly
							// registered and sent home.
							if (GetterSetter.getPopup() != null) {
								methodfordialog_HomePage("The selected security questions and their answers have been saved.");
							} else {
								methodfordialog_HomePage_sucess("Your login credentials have been saved and you are now logged in.");

							}
						} else {
							methodfordialog("Please set answers for all the selected questions.");
							edit_answer_categoryThree.requestFocus();
						}
					} else {
						methodfordialog("Please set answers for all the selected questions.");
						edit_answer_categoryTwo.requestFocus();
					}
				} else {
					methodfordialog("Please set answers for all the selected questions.");
					edit_answer_categoryOne.requestFocus();
				}

			}
		});
		if ((width == 540) && (height == 960)) {
			// Each Questionary call must come before its adapter is created because the adapter is
			// given that category's list.
			Questionary("1");
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
					R.layout.row, arraylist_categoryOne);
			adapter1.setDropDownViewResource(R.layout.row1);
			spinner_categoryOne.setAdapter(adapter1);
			Questionary("2");
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
					R.layout.row, arraylist_categoryTwo);
			adapter2.setDropDownViewResource(R.layout.row1);
			spinner_categoryTwo.setAdapter(adapter2);
			Questionary("3");
			ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
					R.layout.row, arraylist_categoryThree);
			adapter3.setDropDownViewResource(R.layout.row1);

			spinner_categoryThree.setAdapter(adapter3);
		} else {
			Questionary("1");
			spinner_categoryOne.setAdapter(new ArrayAdapter<String>(this,
					R.layout.spinnerlayoutxml, R.id.textView_spinnervalues,
					arraylist_categoryOne));

			Questionary("2");
			spinner_categoryTwo.setAdapter(new ArrayAdapter<String>(this,
					R.layout.spinnerlayoutxml, R.id.textView_spinnervalues,
					arraylist_categoryTwo));

			Questionary("3");
			spinner_categoryThree.setAdapter(new ArrayAdapter<String>(this,
					R.layout.spinnerlayoutxml, R.id.textView_spinnervalues,
					arraylist_categoryThree));
		}

		// Change mode: answers default to empty and positions to 0 when nothing was saved. The
		// setSelection calls run after the adapters exist, so the indices refer to the loaded
		// questions.
		if (GetterSetter.getOnClickInMore_changeSecurityQuestions() != null) {
			String string_answer1 = pref.getString("a1", "");

			String string_answer2 = pref.getString("a2", "");

			String string_answer3 = pref.getString("a3", "");

			GetterSetter.getSpinner_answer1();
			edit_answer_categoryOne.setText(string_answer1);

			GetterSetter.getSpinner_answer2();
			edit_answer_categoryTwo.setText(string_answer2);

			GetterSetter.getSpinner_answer3();
			edit_answer_categoryThree.setText(string_answer3);

			int question1 = pref.getInt("q1", 0);

			int question2 = pref.getInt("q2", 0);

			int question3 = pref.getInt("q3", 0);

			GetterSetter.getSpinner_question1();
			spinner_categoryOne.setSelection(question1);

			GetterSetter.getSpinner_question2();
			spinner_categoryTwo.setSelection(question2);

			GetterSetter.getSpinner_question3();
			spinner_categoryThree.setSelection(question3);

		}

	}

	/**
	 * Runs on the main thread; onFinish stores a "QuestionaryPage" marker in "myPrefs" and opens
	 * RegisteredUserLoginPage, but does not finish this activity.
	 */
	class MyCounterQuestionaryPage extends CountDownTimer {
		public MyCounterQuestionaryPage(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			SavePreferences("QuestionaryPage", "QuestionaryPage");
			GetterSetter.setFlag("flag");
			startActivity(new Intent(QuestionaryPage.this,
					RegisteredUserLoginPage.class));

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	public void onUserLeaveHint() {
		// Leaving without a back string and without the flag is treated as the user leaving the
		// app: the timer stops and the login page is opened with CLEAR_TOP. A set flag comes from
		// this page's own navigation and is only cleared.
		if (GetterSetter.getBackString() == null) {
			if (GetterSetter.getFlag() == null) {
				counterJ.cancel();
				Intent i = new Intent(QuestionaryPage.this,
						RegisteredUserLoginPage.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				GetterSetter.setFlag(null);
			}
		}

		super.onUserLeaveHint();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every hardware back key event is consumed, so the on-screen back button is the only way
		// back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	public void methodfordialog(String string_dialog_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("\nMissing Field");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		builder.setCustomTitle(tv);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Outside change mode the back string is set after a missing-field warning, which
				// makes the back button go to LoginPage and stops onUserLeaveHint from
				// redirecting.
				if (GetterSetter.getOnClickInMore_changeSecurityQuestions() == null)
					GetterSetter.setBackString("backString");
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void methodfordialog_HomePage_sucess(String string_dialog_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("\nSuccess");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		builder.setCustomTitle(tv);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Records "Ok" in "myPrefs" before opening the home screen and finishing this
				// page.
				SavePreferences("Ok", "Ok");
				Intent i1 = new Intent(QuestionaryPage.this,
						CardVaultHomeActivity.class);
				startActivity(i1);
				QuestionaryPage.this.finish();
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void methodfordialog_HomePage(String string_dialog_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("\nSuccess");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		builder.setCustomTitle(tv);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Same as the success dialog, but returns to MorePage.
				SavePreferences("Ok", "Ok");
				Intent i1 = new Intent(QuestionaryPage.this, MorePage.class);
				startActivity(i1);
				QuestionaryPage.this.finish();
				dialog.dismiss();
			}

		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void InsertQuestionIdandAnswer(String selected_value_categoryOne) {
		System.out.println("Inside method is " + selected_value_categoryOne);
		// QID stays 0 when no question text matches; several matches leave the last row's QID.
		int integer_qid = 0;
		mDB = mdbhelper.getReadableDatabase();
		String string_query = "select QID from questionary where Question=?";
		result = mDB.rawQuery(string_query,
				new String[] { String.valueOf(selected_value_categoryOne) });
		while (result.moveToNext()) {
			integer_qid = result.getInt(result.getColumnIndexOrThrow("QID"));
		}
		result.close();
		updateTableUserOptionDetails(integer_qid);
	}

	private void updateTableUserOptionDetails(int integer_questionId) {
		mDB = mdbhelper.getReadableDatabase();
		// The question id range tells which of the three answer rows to update
		if (integer_questionId < 7) {
			String string_update_query = "update user_option_details SET QID ="
					+ integer_questionId + ",answer='" + encode_answer1
					+ "'where id = 1";
			mDB.execSQL(string_update_query);
			mDB.close();
		} else if ((integer_questionId >= 7) && (integer_questionId < 12)) {
			String string_update_query = "update user_option_details SET QID ="
					+ integer_questionId + ",answer='" + encode_answer2
					+ "'where id = 2";
			mDB.execSQL(string_update_query);
			mDB.close();

		} else if ((integer_questionId >= 12) && (integer_questionId <= 18)) {
			String string_update_query = "update user_option_details SET QID ="
					+ integer_questionId + ",answer='" + encode_answer3
					+ "'where id = 3";
			mDB.execSQL(string_update_query);
			mDB.close();

		}
	}

	private void Questionary(String category_Id) {
		mDB = mdbhelper.getReadableDatabase();
		// The category id is appended to the SQL as a number; only "1", "2" and "3" have a list to
		// fill, so other ids run the query but add nothing.
		String string_query = "select Question from questionary where category = "
				+ category_Id;
		result = mDB.rawQuery(string_query, null);
		// Rows are appended without clearing the list first, so a second call for the same
		// category would duplicate questions.
		if (category_Id.equalsIgnoreCase("1")) {
			if (result.moveToFirst()) {
				do {
					arraylist_categoryOne.add(result.getString(result
							.getColumnIndexOrThrow("Question")));
				} while (result.moveToNext());
			}

		}
		if (category_Id.equalsIgnoreCase("2")) {
			if (result.moveToFirst()) {
				do {
					arraylist_categoryTwo.add(result.getString(result
							.getColumnIndexOrThrow("Question")));
				} while (result.moveToNext());
			}

		}
		if (category_Id.equalsIgnoreCase("3")) {
			if (result.moveToFirst()) {
				do {
					arraylist_categoryThree.add(result.getString(result
							.getColumnIndexOrThrow("Question")));
				} while (result.moveToNext());
			}

		}
		result.close();
		mDB.close();
	}

	/**
	 * Writes a single string to "myPrefs" and commits synchronously.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	/**
	 * Base64-encodes the default-charset bytes of value through the JavaMail MIME encoder; close
	 * flushes the last group and padding, so baos is read only after it. Example: "abc" gives
	 * "YWJj". Errors are printed and whatever was written so far is returned.
	 */
	public static String getEncodedString(String value) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			OutputStream b64os = MimeUtility.encode(baos, "base64");
			b64os.write(value.getBytes());
			b64os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toString();
	}

	/**
	 * Reverses getEncodedString with one read into a buffer as long as the encoded text, which is
	 * always big enough because decoding shrinks four characters to at most three bytes. Example:
	 * "YWJj" uses a 4-byte buffer and n = 3.
	 */
	public static String getDecodedString(String value) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = value.getBytes();
		byte[] res = null;
		try {
			baos.write(buf);
			InputStream b64is = MimeUtility.decode(new ByteArrayInputStream(
					baos.toByteArray()), "base64");
			byte[] tmp = new byte[baos.toByteArray().length];
			int n = b64is.read(tmp);
			res = new byte[n];
			System.arraycopy(tmp, 0, res, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(res);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps onFinish from opening the login page after this activity is gone.
		counterJ.cancel();
		super.onDestroy();
	}
}
