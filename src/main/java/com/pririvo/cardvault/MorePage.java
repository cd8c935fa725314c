/*
 * Settings menu screen that picks a layout by screen size, wires buttons that open other
 * activities, locks the app after two minutes without a touch, and offers a full app reset. Each
 * button handler cancels the inactivity timer and sets the static GetterSetter flag before
 * starting another activity. onUserLeaveHint reads that flag: when set, the exit is treated as
 * in-app navigation and the flag is cleared; when null, the login page opens. The reset wipes
 * database tables, shared preferences and static question answers on a worker thread, then
 * restarts at the splash screen.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

public class MorePage extends Activity {

	Context context;
	DataBaseHelper mdbhelper;
	SQLiteDatabase mDB;
	int width;
	int height;
	Button but_changepasscode;
	Button but_Home;
	Button but_add;
	Button but_changesecurityquestionpage;
	Button but_enduser;
	Button but_about;
	Button but_help;
	Button but_resetapp;
	Intent intent_afterresetnewpasscodeset;
	Intent intent_about;
	Intent intent_disclaimer;
	Intent intent_enduser;
	Intent intent_help;
	Cursor result;
	Intent intent;
	Button button_changelocktime;
	Intent intent_changelocktime;
	Intent intent_securityquestionary;
	MyCounterMorePage counterH;
	LinearLayout linearMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		// Only an exact 540x960 portrait size gets the large layout; for example 480x800, or
		// 960x540 in landscape, falls through to the normal layout.
		if (width == 540 && height == 960) {
			setContentView(R.layout.largemore);
		} else {
			setContentView(R.layout.more);
		}

		intent_changelocktime = new Intent(MorePage.this, ChangeLockTime.class);
		intent_afterresetnewpasscodeset = new Intent(MorePage.this,
				AfterResetNewPasswordSet.class);
		intent_securityquestionary = new Intent(MorePage.this,
				QuestionaryPage.class);
		intent_about = new Intent(MorePage.this, AboutPage.class);
		intent_enduser = new Intent(MorePage.this,
				EndUserLicenceAgreementinMore.class);
		intent_help = new Intent(MorePage.this, HelpPage.class);
		intent_disclaimer = new Intent(MorePage.this, SplashScreenActivity.class);
		intent = new Intent(MorePage.this,MorePage.class);
		context = MorePage.this;
		mdbhelper = new DataBaseHelper(this);
		// The timer runs for 120000 ms, which is two minutes; the 1000 ms tick does nothing
		// because onTick is empty, so only onFinish matters.
		counterH = new MyCounterMorePage(120000, 1000);
		counterH.start();

		button_changelocktime = (Button) findViewById(R.id.button_changelocktime);
		but_add = (Button) findViewById(R.id.button_add);
		but_Home = (Button) findViewById(R.id.button_home);
		but_changepasscode = (Button) findViewById(R.id.button_changepasscode);
		but_changesecurityquestionpage = (Button) findViewById(R.id.button_change_security_questions);
		but_about = (Button) findViewById(R.id.button_about);
		but_enduser = (Button) findViewById(R.id.button_enduser);
		but_help = (Button) findViewById(R.id.button_help);
		but_resetapp = (Button) findViewById(R.id.button_reset);
		linearMore=(LinearLayout) findViewById(R.id.linearMore);
		// Any touch restarts the inactivity lock timer
		linearMore.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Cancelling before starting makes each touch restart the full two minutes rather
				// than stack a second countdown.
				counterH.cancel();
				counterH.start();
				// Returning false leaves the touch unconsumed, so normal event handling continues
				// after the timer restart.
				return false;
			}
		});
		

		but_Home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The timer is stopped before leaving so it cannot fire later and push the login
				// page over whichever screen is now showing.
				counterH.cancel();
				GetterSetter.setFlag("flag");
				// getBackMore names the screen that opened this menu, and Home returns there; any
				// unmatched value just finishes this activity, which falls back to the previous
				// one on the stack.
				if (GetterSetter.getBackMore().equals("home")) {
					Intent inten = new Intent(MorePage.this,
							CardVaultHomeActivity.class);
					startActivity(inten);
				} else if (GetterSetter.getBackMore().equals("detail")) {
					Intent inten = new Intent(MorePage.this,
							CardVaultDetailActivity.class);
					startActivity(inten);
				} else if (GetterSetter.getBackMore().equals("sub")) {
					Intent inten = new Intent(MorePage.this,
							CardVaultSubDetailActivity.class);
					startActivity(inten);
				} else if (GetterSetter.getBackMore().equals("congrates")) {
					GetterSetter.setBackMore("congrates");
					Intent inten = new Intent(MorePage.this,
							CongratesOk.class);
					startActivity(inten);
				} else {
					finish();
				}
			}
		});

		but_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterH.cancel();
				GetterSetter.setFlag("flag");
				Intent inten = new Intent(MorePage.this, AddCardActivity.class);
				startActivity(inten);
			}
		});

		but_resetapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterH.cancel();
				GetterSetter.setFlag("flag");
				// The timer stays cancelled while the confirmation dialog is up; only the dialog's
				// Cancel button starts it again.
				methodfordialog("App reset will wipe out all your data. Do you wish to proceed?");
			}
		});

		but_changepasscode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterH.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setOnClickInMore_changePasscode("PasscodeMorePage");
				startActivity(intent_afterresetnewpasscodeset);

			}
		});
		button_changelocktime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterH.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setOnClickInMore_changePasscode("PasscodeMorePage");
				GetterSetter.getSpinner_value_locktime();
				startActivity(intent_changelocktime);
			}
		});
		but_changesecurityquestionpage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						counterH.cancel();
						GetterSetter.setPopup("popup");
						GetterSetter.setFlag("flag");
						GetterSetter.setOnClickInMore_changeSecurityQuestions("SecurityMorePage");
						startActivity(intent_securityquestionary);
					}
				});

		but_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterH.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_about);
			}
		});

		but_enduser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterH.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_enduser);
			}
		});

		but_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterH.cancel();
				GetterSetter.setFlag("flag");
				startActivity(intent_help);
			}
		});

	}

	@Override
	public void onUserLeaveHint() {
		// Leaving the app without an in-app navigation flag returns to the login page
		if (GetterSetter.getFlag() == null) {
			counterH.cancel();
			Intent intent = new Intent(this, RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		} else {
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {

		case KeyEvent.KEYCODE_HOME:
			break;

		case KeyEvent.KEYCODE_BACK:
			// Back is consumed so this menu cannot be left that way; Home only breaks out of the
			// switch and goes to the default handling below.
			return true; // swallow the back button
		} // end switch

		return super.dispatchKeyEvent(event); // pass all other keys on
	} // end dispatchKeyEvent

	/**
	 * progressBarStatus is written by the reset worker thread and read in runnables posted to
	 * progressBarHandler, which is created with the activity and posts to the main thread.
	 */
	ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarHandler = new Handler();

	public void methodfordialog(String string_dialog_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						progressBar = new ProgressDialog(MorePage.this);
						progressBar.setCancelable(true);
						progressBar.setMessage("Resetting App....");
						progressBar
								.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressBar.setProgress(0);
						progressBar.setMax(100);
						progressBar.show();
						// Resetting to 0 guarantees the while loop runs when the dialog is
						// confirmed a second time, since a previous reset leaves it at 100.
						progressBarStatus = 0;
						new Thread(new Runnable() {
							public void run() {
								// deleteAll always returns 100, so the loop body runs once: wipe
								// the tables, wait one second, then post a progress update of 100.
								while (progressBarStatus < 100) {
									progressBarStatus = deleteAll();
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									progressBarHandler.post(new Runnable() {
										public void run() {
											progressBar
													.setProgress(progressBarStatus);
										}
									});
								}

								if (progressBarStatus >= 100) {
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

									// After a two-second pause the progress dialog closes and the
									// in-memory security question answers and selections are
									// cleared.
									progressBar.dismiss();
									
									
									GetterSetter.setSpinner_answer1("");
									GetterSetter.setSpinner_answer2("");
									GetterSetter.setSpinner_answer3("");
									GetterSetter.setSpinner_question2(0);
									GetterSetter.setSpinner_question1(0);
									GetterSetter.setSpinner_question3(0);
									GetterSetter.setOnClickInMore_changeSecurityQuestions(null);
									GetterSetter.setPopup(null);
									// This is the same myPrefs file that SavePreferences writes,
									// so clearing it also removes the marker the inactivity timer
									// leaves.
									SharedPreferences myPrefs = getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
									SharedPreferences.Editor prefsEditor = myPrefs.edit();
									prefsEditor.clear();
									prefsEditor.commit();							
									GetterSetter.getInstance().clearApplicationData();
									
									// The task is sent to the background before the splash screen
									// starts, so the app comes back at its first-run flow rather
									// than this menu.
									MorePage.this.moveTaskToBack(true);
									Intent inten = new Intent(MorePage.this,
											SplashScreenActivity.class);
									startActivity(inten);
								}
							}
						}).start();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining undoes the reset click: the flag that click set goes back to
						// null and inactivity locking resumes.
						dialog.dismiss();
						GetterSetter.setFlag(null);
						counterH.start();
					}
				});

		AlertDialog alert = builder.create();

		alert.show();

	}

	/**
	 * Runs every statement on one database handle and closes it, then returns the constant 100
	 * used as the finished progress value. Card and user rows are deleted outright, clearing
	 * sqlite_sequence resets any AUTOINCREMENT counters so new rows start from 1 again, and
	 * user_option_details keeps its rows with QID and answer blanked.
	 */
	public int deleteAll() {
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
	 * Stores one string in myPrefs; commit writes synchronously, so the value is saved before the
	 * caller goes on.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	// Inactivity timer that locks the app by returning to the login page
	class MyCounterMorePage extends CountDownTimer {
		public MyCounterMorePage(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The key MorePage is recorded in myPrefs before locking. The flag is set because
			// starting the login page also triggers onUserLeaveHint, which then clears the flag
			// instead of opening the login page a second time.
			SavePreferences("MorePage", "MorePage");
			GetterSetter.setFlag("flag");
			Intent stop = new Intent(MorePage.this,
					RegisteredUserLoginPage.class);
			startActivity(stop);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer here keeps a finished activity from opening the login page up to two
		// minutes after it was destroyed.
		counterH.cancel();
		super.onDestroy();
	}
}
