/*
 * Reads the current category's front images from card_detail into two parallel lists, and a
 * CoverFlow adapter turns them into images. Each in-app screen change first cancels the idle timer
 * and sets GetterSetter's flag, so the leave hint that follows counts as navigation rather than
 * the user quitting. Touches on the root layout restart the timer. When the timer runs out, or the
 * user really leaves, the login page opens.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coverflow.CoverFlow;
import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.util.ArrayList;

/**
 * Lists the cards of the category picked on the home screen by their front image. Picking one
 * opens it in CardVaultSubDetailActivity. Two minutes without a touch open the login page.
 */
public class CardVaultDetailActivity extends Activity {
	TextView textCategory;
	CoverFlow coverFlow;
	ImageView imageHome, imageSettings, imageAdd;
	LinearLayout linearCardVaultDetail;
	DataBaseHelper dbHelper;
	/**
	 * Kept index-aligned with listImages: entry i of each comes from the same card_detail row, so
	 * one adapter position picks both.
	 */
	ArrayList<String> listCids = new ArrayList<String>();
	ArrayList<byte[]> listImages = new ArrayList<byte[]>();
	MyCounterCardVaultDetail counterP;
	int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Only an exact 540x960 screen gets the large layout; any other size, bigger ones too,
		// uses the default one.
		if (width == 540 && height == 960) {
			setContentView(R.layout.largecardvaultdetail);
		} else {
			setContentView(R.layout.cardvaultdetail);
		}
		dbHelper = new DataBaseHelper(this);
		textCategory = (TextView) findViewById(R.id.textViewCategory);
		coverFlow = (CoverFlow) findViewById(R.id.conver);
		imageHome = (ImageView) findViewById(R.id.imageViewHome);
		imageSettings = (ImageView) findViewById(R.id.imageViewSettings);
		imageAdd = (ImageView) findViewById(R.id.imageViewMore);
		linearCardVaultDetail = (LinearLayout) findViewById(R.id.linearCardVaultDetail);

		textCategory.setText(GetterSetter.getListCategoryItem());
		// Filled before setAdapter because the adapter reads the lists directly and is never told
		// of later changes.
		getImages();
		coverFlow.setAdapter(new CardAdapter());
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stops the timer so it cannot fire over the next screen; the flag makes the
				// coming leave hint clear itself instead of opening login.
				counterP.cancel();
				GetterSetter.setFlag("flag");
				// The click position indexes listCids, so the CId passed on belongs to the image
				// shown at that position.
				GetterSetter.setPositionString(listCids.get(position));
				startActivity(new Intent(CardVaultDetailActivity.this, CardVaultSubDetailActivity.class));
			}
		});

		imageHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterP.cancel();
				GetterSetter.setFlag("flag");
				startActivity(new Intent(CardVaultDetailActivity.this, CardVaultHomeActivity.class));
			}
		});
		imageSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterP.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setBackMore("detail");
				startActivity(new Intent(CardVaultDetailActivity.this, MorePage.class));
			}
		});
		imageAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterP.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setCardNameString("");
				startActivity(new Intent(CardVaultDetailActivity.this, AddCardActivity.class));
			}
		});
		// Each touch restarts the full two minutes; returning false lets the event carry on to the
		// views below.
		linearCardVaultDetail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				counterP.cancel();
				counterP.start();
				return false;
			}
		});

		counterP = new MyCounterCardVaultDetail(120000, 1000);
		counterP.start();
	}

	// The front of each card of this category: rows with sub_id 0.
	public void getImages() {
		// A back side stores its front's CId in sub_id, so a two-sided card with front CId 5 and
		// back CId 6 (sub_id 5) appears once, as CId 5; the category comes from
		// GetterSetter.getPosition().
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select CId, image_path from card_detail where categoryId = ? and sub_id = 0",
				new String[] { String.valueOf(GetterSetter.getPosition()) });
		while (cursor.moveToNext()) {
			listCids.add(cursor.getString(0));
			listImages.add(cursor.getBlob(1));
		}
		cursor.close();
	}

	class CardAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listImages.size();
		}

		@Override
		public Object getItem(int position) {
			return listImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built and the stored JPEG bytes decoded on each call; items are
			// half the screen wide and a third high, 270x320 on a 540x960 screen.
			ImageView image = new ImageView(CardVaultDetailActivity.this);
			byte[] bytes = listImages.get(position);
			image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setLayoutParams(new Gallery.LayoutParams(width / 2, height / 3));
			return image;
		}
	}

	class MyCounterCardVaultDetail extends CountDownTimer {
		public MyCounterCardVaultDetail(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Records this screen's name, as both key and value, in the myPrefs preferences before
			// login opens.
			SavePreferences("CardVaultDetailActivity", "CardVaultDetailActivity");
			GetterSetter.setFlag("flag");
			startActivity(new Intent(CardVaultDetailActivity.this, RegisteredUserLoginPage.class));
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	@Override
	public void onUserLeaveHint() {
		// A null flag means no in-app screen change came first, so the user is leaving the app:
		// the timer stops and login opens. Otherwise the flag is consumed and reset, so the next
		// leave is checked again.
		if (GetterSetter.getFlag() == null) {
			counterP.cancel();
			Intent intent = new Intent(this, RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back presses are swallowed, so this screen is left only through its buttons, the timer
		// or a leave.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		return super.dispatchKeyEvent(event);
	}

	private void SavePreferences(String key, String value) {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	@Override
	protected void onDestroy() {
		// Cancelled here too so a destroyed screen's timer cannot open the login page later.
		counterP.cancel();
		super.onDestroy();
	}
}
