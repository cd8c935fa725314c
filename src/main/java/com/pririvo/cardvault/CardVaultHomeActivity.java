/*
 * Shows the home list of five card categories, each row with its icon and the number of saved
 * cards that methodCount reads from the card_detail table. Tapping a row either opens
 * CardVaultDetailActivity with the category stored in GetterSetter or, when the count is "0",
 * offers to open AddCardActivity. A two-minute CountDownTimer sends the user to
 * RegisteredUserLoginPage when it runs out; touches on the root layout and returning to the screen
 * restart it. The shared GetterSetter flag is set to "flag" before this screen's own navigations,
 * so onUserLeaveHint can tell them apart from the user leaving the app.
 */
package com.pririvo.cardvault;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;
import com.dao.Singleturn;

import java.util.ArrayList;

@TargetApi(14)
public class CardVaultHomeActivity extends Activity {
	ListView list;
	/**
	 * Category labels in list order; index i matches categoryId i in methodCount and the icon at
	 * index i of image.
	 */
	ArrayList<String> itemCards;
	DataBaseHelper dbHelper;
	/**
	 * Card counts as strings, one per category in the same order; methodCount only appends, so the
	 * list must be cleared before it is refilled, as onRestart does.
	 */
	ArrayList<String> arrList = new ArrayList<String>();
	ImageView imageMore, imageAdd;
	MyCounterCardVaultHome counterR;
	LinearLayout linearHome;
	int width, height;
	/**
	 * Icons for the five rows, in the same order as itemCards.
	 */
	int[] image = { R.drawable.credit_cards, R.drawable.debit_cards,
			R.drawable.id_cards, R.drawable.store_cards, R.drawable.others };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		// Only an exact 540 x 960 pixel display gets the large layout; for example, 1080 x 1920 or
		// a landscape 960 x 540 both use the default one.
		if (width == 540 && height == 960) {
			setContentView(R.layout.large_activity_card_vault);

		} else {

			setContentView(R.layout.activity_card_vault);
		}
		list = (ListView) findViewById(R.id.listView1);
		imageMore = (ImageView) findViewById(R.id.imageViewHomeMore);
		imageAdd = (ImageView) findViewById(R.id.imageViewHomeAdd);
		linearHome = (LinearLayout) findViewById(R.id.linearHome);
		dbHelper = new DataBaseHelper(CardVaultHomeActivity.this);
		itemCards = new ArrayList<String>();
		itemCards.add("Credit Cards");
		itemCards.add("Debit Cards");
		itemCards.add("ID Cards");
		itemCards.add("Store Cards");
		itemCards.add("Others");

		// Fills arrList before the adapter is built, so the rows show the counts read now.
		methodCount();
		Log.v("arrList", "" + arrList);
		String[] array = arrList.toArray(new String[arrList.size()]);

		list.setDivider(null);
		list.setDividerHeight(24);
		// The adapter gets an array copy of the counts, so later changes to arrList don't reach
		// it; that is why onRestart builds a new adapter.
		list.setAdapter(new MyCustomAdapter(array, image));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// The timer is stopped first: either a new screen opens, or a dialog appears whose
				// Later button restarts it.
				counterR.cancel();
				// Marks the coming move as in-app, so onUserLeaveHint only clears the flag instead
				// of sending the user to the login page.
				GetterSetter.setFlag("flag");
				String value = arrList.get(position);

				GetterSetter.setPosition(position);
				GetterSetter.setCategorySpinnerPosition(position);

				// A count of "0" means this category has no rows with sub_id = 0. No screen is
				// started, so the flag is reset at once and a later onUserLeaveHint still acts.
				if (value.equals("0")) {
					GetterSetter.setFlag(null);
					methodfordialog("You have not yet added any cards to this category. Would you like to add one now?");

				} else {
					GetterSetter.setListCategoryItem(itemCards.get(position));
					Intent intent = new Intent(CardVaultHomeActivity.this,
							CardVaultDetailActivity.class);

					startActivity(intent);

				}

			}
		});
		imageMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				counterR.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setBackMore("home");
				Intent intent = new Intent(CardVaultHomeActivity.this,
						MorePage.class);
				startActivity(intent);
			}
		});
		imageAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				counterR.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setCardNameString("");
				Intent intent = new Intent(CardVaultHomeActivity.this,
						AddCardActivity.class);
				startActivity(intent);
			}
		});
		// 120000 ms gives two minutes of idleness; onTick is empty, so the 1000 ms interval has no
		// visible effect.
		counterR = new MyCounterCardVaultHome(120000, 1000);
		counterR.start();
		linearHome.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch restarts the two-minute window; returning false leaves the event
				// unconsumed.
				counterR.cancel();
				counterR.start();
				return false;
			}
		});

	}

	/** Back on this screen from another one: the counts are read again and the idle timer restarts. */
	@Override
	protected void onRestart() {
		super.onRestart();
		arrList.clear();
		methodCount();
		list.setAdapter(new MyCustomAdapter(arrList.toArray(new String[arrList.size()]), image));
		counterR.cancel();
		counterR.start();
	}

	/**
	 * When the two minutes pass, stores this screen's name under a key of the same name and opens
	 * the login page, flagged as in-app so onUserLeaveHint doesn't act on it.
	 */
	class MyCounterCardVaultHome extends CountDownTimer {
		public MyCounterCardVaultHome(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			SavePreferences("CardVaultHomeActivity", "CardVaultHomeActivity");
			GetterSetter.setFlag("flag");
			CardVaultHomeActivity.this.startActivity(new Intent(
					CardVaultHomeActivity.this, RegisteredUserLoginPage.class));

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Runs when the screen is about to go to the background by the user's choice, including a
	 * startActivity call made here. A null flag means this screen didn't announce the move, so the
	 * login page is started with FLAG_ACTIVITY_CLEAR_TOP; otherwise the flag is consumed by
	 * resetting it to null.
	 */
	public void onUserLeaveHint() {

		if (GetterSetter.getFlag() == null) {

			counterR.cancel();
			Intent intent = new Intent(CardVaultHomeActivity.this,
					RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else {
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}

	/**
	 * Builds the same prompt as methodfordialog for dialog id 0, and any other id returns null;
	 * unlike methodfordialog, Later here doesn't restart the idle timer.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog1 = null;
		switch (id) {

		case 0:
			dialog1 = new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage(
							"You have not yet added any cards to this category. Would you like to add one now?")
					.setPositiveButton("Yes",

					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {

							GetterSetter.setFlag("flag");
							Intent intent = new Intent(
									CardVaultHomeActivity.this,
									AddCardActivity.class);
							startActivity(intent);
						}
					}).setNegativeButton("Later",

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					}).create();
			break;

		}
		return dialog1;
	}

	/**
	 * Shows a cancelable prompt with a centered white title. Yes marks the move as in-app and
	 * opens AddCardActivity; Later dismisses the prompt and restarts the timer that the row click
	 * stopped.
	 */
	public void methodfordialog(String string_dialog_message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("\nAlert");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);

		builder.setCustomTitle(tv);

		builder.setPositiveButton("Yes",

		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				GetterSetter.setFlag("flag");
				Intent intent = new Intent(CardVaultHomeActivity.this,
						AddCardActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Later",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				counterR.start();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	// adapter class start
	class MyCustomAdapter extends BaseAdapter {
		String[] data_text = null;
		int[] data_image = null;

		MyCustomAdapter() {

		}

		MyCustomAdapter(String[] str, int[] img) {
			data_text = str;
			data_image = img;

		}

		@Override
		public int getCount() {

			// One row per count; the five entries of arrList match the five icons in data_image.
			return data_text.length;
		}

		@Override
		public String getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * A new row is inflated on every call and convertView is never reused. Every branch sets
		 * the same text; they differ only in the fifth argument to Singleturn.resizeOfWidgets: 9
		 * for rows 0 and 1, 22 for row 2, 17 for row 3 and 11 for the rest.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.listview, parent, false);
			TextView textview = (TextView) row.findViewById(R.id.textView1);
			ImageView imageview = (ImageView) row.findViewById(R.id.imageView1);

			if (position == 0) {
				textview.setText("" + data_text[position]);
				Singleturn
						.resizeOfWidgets(textview, 50, 50, 408, 9, 35, 0);

			} else if (position == 1) {
				textview.setText("" + data_text[position]);
				Singleturn
						.resizeOfWidgets(textview, 50, 50, 408, 9, 35, 0);
			} else if (position == 2) {
				textview.setText("" + data_text[position]);
				Singleturn.resizeOfWidgets(textview, 50, 50, 408, 22, 35,
						0);
			} else if (position == 3) {
				textview.setText("" + data_text[position]);
				Singleturn
						.resizeOfWidgets(textview, 50, 50, 408, 17, 35, 0);
			} else {
				textview.setText("" + data_text[position]);
				Singleturn.resizeOfWidgets(textview, 50, 50, 408, 11, 35,
						0);
			}

			// The icon is read at the same position, so data_image must be at least as long as
			// data_text.
			imageview.setImageResource(data_image[position]);

			return row;
		}

	}

	/**
	 * Because the key is intercepted before any view sees it, this screen can't be closed with
	 * BACK; all other keys go through the normal dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// the back key is swallowed on this screen
			return true;

		}

		return super.dispatchKeyEvent(event);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_card_vault, menu);
		return true;
	}

	/**
	 * Runs one count query for each categoryId from 0 to 4, counting only rows with sub_id = 0,
	 * and appends each result as a string such as "3" or "0". A COUNT without GROUP BY yields
	 * exactly one row, so each category adds one entry.
	 */
	public void methodCount() {
		int i = 0;
		String count = null;

		SQLiteDatabase dBase = dbHelper.getReadableDatabase();

		for (i = 0; i < 5; i++) {
			String query = "select count(CId) from card_detail where categoryId ="
					+ i + " AND sub_id=0";
			Cursor cursor = dBase.rawQuery(query, null);
			// The activity takes over the cursor's lifecycle, which is why it isn't closed here.
			startManagingCursor(cursor);

			if (cursor.moveToNext()) {
				count = cursor.getString(0);
			}
			arrList.add(count);
		}

	}
	/**
	 * Writes one string to the private myPrefs file and commits it synchronously.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
		}

	@Override
	protected void onDestroy() {
		// Stops the timer so it can't open the login page after this screen is destroyed.
		counterR.cancel();
		super.onDestroy();
	}
}
