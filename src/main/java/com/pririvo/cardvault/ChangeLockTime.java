/*
 * Lets the user pick an app lock period from six spinner options and stores it as one row of
 * minutes and hours in the lock_time table. The spinner listener keeps the latest label and index
 * in fields. The submit button reads these fields, turns the label into minutes or hours, replaces
 * the table contents and shows a success dialog; its OK button saves the index in GetterSetter and
 * opens MorePage. A two-minute CountDownTimer, restarted by touches and selections, sends the user
 * to RegisteredUserLoginPage, and the GetterSetter flag lets onUserLeaveHint tell in-app moves
 * from leaving the app.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.util.ArrayList;

public class ChangeLockTime extends Activity  {
	
	Spinner spinner_lock;
	Button button_lock,back;
	/**
	 * Index of the chosen option, 0 to 5, in the order of arrayvalues.
	 */
	int selected_position;

	/**
	 * Label of the chosen option; the submit button compares it against the same texts added to
	 * arrayvalues.
	 */
	String string_selected;
	ArrayList<String> arrayvalues=new ArrayList<String>();
	Intent intent_more;
	/**
	 * Static, so the last submitted values outlive this activity instance.
	 */
	public static int minutes;
	public static int hours;
	DataBaseHelper mdbhelper;
	SQLiteDatabase mDB;
	Cursor result;
	Context context;
	LinearLayout linear;
	MyCounterChangeLockTime counterJ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.changelocktime);
		spinner_lock=(Spinner)findViewById(R.id.spinner1);
		context=this;
		mdbhelper=new DataBaseHelper(ChangeLockTime.this);
		button_lock=(Button)findViewById(R.id.button_submitinlock);
		back=(Button)findViewById(R.id.button_back_Changelocktime);
		linear = (LinearLayout)findViewById(R.id.linear_changelocktime);
		intent_more=new Intent(ChangeLockTime.this,MorePage.class);
		// 120000 ms gives two minutes of idleness before the login page; onTick is empty, so the
		// 1000 ms interval has no visible effect.
		counterJ=new MyCounterChangeLockTime(120000,1000);
		counterJ.start();
		
		arrayvalues.add("15 minutes");
		arrayvalues.add("30 minutes");
		arrayvalues.add("1 hour");
		arrayvalues.add("3 hours");
		arrayvalues.add("5 hours");
		arrayvalues.add("1 day");
		
		
		linear.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				counterJ.cancel();
				counterJ.start();
				return false;
			}
		});
		
		
		spinner_lock.setAdapter(new ArrayAdapter(ChangeLockTime.this, R.layout.spinnerlayoutxml,R.id.textView_spinnervalues ,arrayvalues));
		// A saved index from an earlier submit restores the selection; for example, "3" selects "3
		// hours". The listeners in both branches are identical, and only the setSelection call
		// differs.
		if(GetterSetter.getString_spinner_value_lock_time()!=null)
		{
			spinner_lock.setSelection(Integer.parseInt(GetterSetter.getString_spinner_value_lock_time()));
			spinner_lock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
	                    int position, long id) {
	            	// A selection counts as activity, so the idle timer restarts.
	            	counterJ.cancel();
	    			counterJ.start();
	                // string_selected and selected_position are updated on every selection and read
	                // later by the submit button and the dialog.
	                string_selected= parentView.getItemAtPosition(position).toString();

	                selected_position=spinner_lock.getSelectedItemPosition();
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> adapterView) {
	                return;

	            }

	        });	
		}
		else
		{
			spinner_lock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
	                    int position, long id) {
	            	counterJ.cancel();
	    			counterJ.start();
	                string_selected= parentView.getItemAtPosition(position).toString();
	                selected_position=spinner_lock.getSelectedItemPosition();

	                
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> adapterView) {
	                return;

	            }

	        });	
		}
		button_lock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The timer stays stopped while the success dialog is open; only a later touch or
				// selection starts it again.
				counterJ.cancel();
				GetterSetter.setLocktime(string_selected);
				// Each option sets one of the two static fields; the other is zero.
				minutes=0;
				hours=0;
				// Labels are matched ignoring case against the texts in arrayvalues; "1 day"
				// becomes 24 hours, which inserts values(0, 24).
				if(string_selected.equalsIgnoreCase("15 minutes")){
					minutes=15;
				}else if (string_selected.equalsIgnoreCase("30 minutes")) {
					minutes=30;
				}else if (string_selected.equalsIgnoreCase("1 hour")) {
					hours=1;
				}else if (string_selected.equalsIgnoreCase("3 hours")) {
					hours=3;
				}else if (string_selected.equalsIgnoreCase("5 hours")) {
					hours=5;
				}else if (string_selected.equalsIgnoreCase("1 day")) {
					hours=24;
				}
				
				mDB = mdbhelper.getReadableDatabase();
				
				// Removing all rows first leaves lock_time with a single row that holds the latest
				// choice.
				String delete_query="delete from lock_time";
				mDB.execSQL(delete_query);
				
				// Columns go in the order minutes, then hours. For example, "15 minutes" inserts
				// values(15, 0).
				String query="insert into lock_time values("+minutes+","+hours+")";
				
						mDB.execSQL(query);
						mDB.close();
					methodfordialogtosettime("The lock period of the app has been changed as per your selection.");
				
				
			}
		});
		
		// Stops the timer and marks the move as in-app before returning to MorePage.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetterSetter.setFlag("flag");
				counterJ.cancel();
				startActivity(intent_more);
			}
		});

	}// end of onCreate
	/**
	 * When two idle minutes pass, stores this screen's name under a key of the same name in
	 * myPrefs and opens the login page, flagged as an in-app move.
	 */
	class MyCounterChangeLockTime extends CountDownTimer{
		 public MyCounterChangeLockTime(long millisInFuture, long countDownInterval) {
			 super(millisInFuture, countDownInterval);
		   }
		 @Override
		   public void onFinish() {
	    		
	    		SavePreferences("ChangeLockTime", "ChangeLockTime");
	    		GetterSetter.setFlag("flag");
	    		ChangeLockTime.this.startActivity(new Intent(ChangeLockTime.this,RegisteredUserLoginPage.class));
	    		
	    	}
	    	
	    	@Override
	    	public void onTick(long millisUntilFinished) {
	    		
	    	}
	}
    private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
		}
	/**
	 * A null flag means this screen didn't start the move away, so the user is sent to the login
	 * page with FLAG_ACTIVITY_CLEAR_TOP; a set flag is consumed by resetting it to null.
	 */
	protected void onUserLeaveHint() {	
		if(GetterSetter.getFlag()==null){
			
			counterJ.cancel();
			Intent intent =new Intent(ChangeLockTime.this, RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			GetterSetter.setFlag(null); 
			}
		super.onUserLeaveHint();
	}
	/**
	 * Cancelable success dialog with a centered white title. OK saves the current selection for
	 * the next visit, marks the move as in-app and opens MorePage.
	 */
	public void methodfordialogtosettime(String string_dialog_message) {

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
	
		builder.setPositiveButton("OK",
		 new DialogInterface.OnClickListener() {
			
		   public void onClick(DialogInterface dialog, int which) {
		   GetterSetter.setFlag("flag");
		   // selected_position holds the spinner index (0 to 5). It is saved so onCreate can
		   // restore the selection next time.
		   GetterSetter.setString_spinner_value_lock_time(Integer.toString(selected_position));
		   startActivity(intent_more);
		   dialog.dismiss();
		   }
		  });
		
		AlertDialog alert = builder.create();
		alert.show();
		}

	@Override
	protected void onDestroy() {
		// Stops the timer so it can't start the login page once this screen is gone.
		counterJ.cancel();
		super.onDestroy();
	}
}
