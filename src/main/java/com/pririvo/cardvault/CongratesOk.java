/*
 * Shows a saved card's front and back images, read from the card_detail rows whose CId or sub_id
 * equals GetterSetter.getDatabaseCount(). The user can flip between the images with pinch zoom,
 * view or edit the card's description and phone number in card_info, call that number, or delete
 * the card. State is shared through GetterSetter statics (flag, card name, image bytes, database
 * count) and through the fields stringCid, stringDesc and stringMobile, which getDetailofEachItem
 * fills before the info popups read them. A two-minute timer, restarted on touches, sends the user
 * to the login page when it runs out. Setting the flag to "flag" before an in-app action stops
 * onUserLeaveHint from also redirecting to login.
 */
package com.pririvo.cardvault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;
import com.flipanimation.AnimationFactory;
import com.flipanimation.AnimationFactory.FlipDirection;
import com.zoom.DynamicZoomControl;
import com.zoom.ImageZoomView;
import com.zoom.LongPressZoomListener;
import com.zoom.PinchZoomListener;

import java.util.ArrayList;

public class CongratesOk extends Activity  {

	ImageZoomView imageFlip1, imageFlip2;
	ImageView home, more, delete, add,textInfo;
	TextView category,textontab;
	View layout;
	PopupWindow pop, pop1, pop2, pop3;
	EditText userCard;
	DataBaseHelper dbHelper;
	/**
	 * Taken from GetterSetter.getByteArray() in onCreate; only its size is checked here, and an
	 * empty list skips all image setup.
	 */
	ArrayList<byte[]> listImages = new ArrayList<byte[]>();
	/**
	 * The same list object that getImage fills and returns; its size decides whether one or two
	 * faces are shown.
	 */
	ArrayList<byte[]> listImages1 = new ArrayList<byte[]>();
	/**
	 * CId of each card_detail row read by getImage, in cursor order; the info icon uses element 0
	 * as the key into card_info.
	 */
	ArrayList<String> listCids = new ArrayList<String>();
	ArrayList<String> listSubids = new ArrayList<String>();
	ArrayList<byte[]> listlist = new ArrayList<byte[]>();
	/**
	 * string1 to string3 and string11 to string33 record the phone segments as they are typed.
	 * action becomes non-null after any phone box changes, and the submit handlers use it to
	 * choose a branch. stringCid, stringDesc and stringMobile hold the last card_info row that was
	 * read.
	 */
	String string11, string22, string33,userCardDesc,userServiceNum,stringCid,stringDesc,stringMobile,string1, string2, string3,s4,action=null;
	LinearLayout linearCongratsOk;
	/**
	 * count is 0 while the front face is the zoom target and 1 after the refresh button flips to
	 * the back. width_dm and height_dm are the screen size in pixels, used to pick the large
	 * layouts.
	 */
	int count,width_dm,height_dm;
	/**
	 * Inactivity timer; it is assigned at the end of onCreate, and each handler that uses it runs
	 * only after that.
	 */
	MyCounterCongratsOk counterQ;
	Button buttonRefresh;
	Bundle bundle;
	ViewAnimator viewAnimator;
	String string4, position;
	private Bitmap mBitmap;
	private LongPressZoomListener mZoomListener;
	/**
	 * One zoom control is shared by both image views; each flip points it at the visible image's
	 * aspect quotient and resets pan and zoom.
	 */
	private DynamicZoomControl mZoomControl;
	private PinchZoomListener mPinchZoomListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width_dm = dm.widthPixels;
		height_dm = dm.heightPixels;
		// Only an exact 540 by 960 pixel screen gets the large layout. Any other size, including
		// 960 by 540, gets the default.
		if(width_dm==540 && height_dm==960)
			setContentView(R.layout.largecongratesok);
		else
			setContentView(R.layout.congratesok);
		home = (ImageView) findViewById(R.id.CongratsHome);
		more = (ImageView) findViewById(R.id.congratesMore);
		delete = (ImageView) findViewById(R.id.congratesDelete);
		add = (ImageView) findViewById(R.id.congratesAdd);
		category = (TextView) findViewById(R.id.congratsCategoryCongrates);
		linearCongratsOk = (LinearLayout)findViewById(R.id.linearCongratsOk);
		textInfo=(ImageView)findViewById(R.id.textViewInfoCongrates);
		imageFlip1=(ImageZoomView)findViewById(R.id.imageView1FlipCongrates);
		imageFlip2=(ImageZoomView)findViewById(R.id.imageView2FlipCongrates);
		viewAnimator=(ViewAnimator)findViewById(R.id.viewFlipperCongrates);
		textontab=(TextView)findViewById(R.id.textViewOntab);
		buttonRefresh=(Button)findViewById(R.id.buttonRefreshCongrates);

		// Created before flipAnimatio and the refresh listener, both of which read it.
		mZoomControl=new DynamicZoomControl();
		
		dbHelper = new DataBaseHelper(this);
		// listImages gates the setup below, while the images actually shown come from the database
		// query into listImages1.
		listImages = GetterSetter.getByteArray();	
		listImages1 = getImage();
		Log.v("listImages",""+listImages);
		Log.v("listImages1",""+listImages1);
		Log.v("GetterSetter.getDatabaseCount()",""+GetterSetter.getDatabaseCount());
		// With no shared images, the refresh button is hidden and none of the flip, zoom or
		// success-popup setup runs.
		if (listImages.size() == 0) 
			buttonRefresh.setVisibility(View.INVISIBLE);
		else
		{
			if(listImages1.size()==1)
				textontab.setVisibility(-1);
			// The more button sets this value to "congrates" before it leaves, so the success
			// popup is skipped while that value remains.
			if(GetterSetter.getBackMore()==null)
				intializePopupSuccess();

			// A tap on the animator flips the faces but changes neither count nor the zoom target;
			// only the refresh button does that.
			viewAnimator.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					AnimationFactory.flipTransition(viewAnimator, FlipDirection.LEFT_RIGHT);

				}
			});

			mZoomListener=new LongPressZoomListener(getApplicationContext());
			mZoomListener.setZoomControl(mZoomControl);
			// The pinch listener is given the animator and the shared zoom control; flipAnimatio
			// and the refresh handler attach it to whichever image is current.
			mPinchZoomListener=new PinchZoomListener(getApplicationContext(), viewAnimator);
			mPinchZoomListener.setZoomControl(mZoomControl);

			// Reads element 0 of listImages1, so getImage must have returned at least one row.
			flipAnimatio();

			buttonRefresh.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Each tap alternates the zoom target. With count 0, the faces flip, zoom
					// retargets to imageFlip2 with pan and zoom reset, and count becomes 1. The
					// next tap flips back to imageFlip1 and sets count to 0.
					if(count==0)
					{
						AnimationFactory.flipTransition(viewAnimator, FlipDirection.LEFT_RIGHT);
						mZoomControl.setAspectQuotient(imageFlip2.getAspectQuotient());
						resetZoomState();
						imageFlip2.setOnTouchListener(mPinchZoomListener);
						count=1;
					}
					else
					{
						AnimationFactory.flipTransition(viewAnimator, FlipDirection.LEFT_RIGHT);
						mZoomControl.setAspectQuotient(imageFlip1.getAspectQuotient());	 
						resetZoomState();
						imageFlip1.setOnTouchListener(mPinchZoomListener);
						count=0;
					}

				}

			});
		}

		// Restarts the timer and disables the icon until a popup button re-enables it. It then
		// loads card_info for the first CId. If both description and number are empty it opens the
		// blank form; otherwise it opens the read-only view.
		textInfo.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				counterQ.cancel();
				counterQ.start();
				textInfo.setClickable(false);
				GetterSetter.setFlag("flag");
				getDetailofEachItem(listCids.get(0));
				if(stringMobile.equals("") &&  stringDesc.equals(""))
				{
					GetterSetter.setFlag(null);
					intializePopupWindowAddInfo();
				}
				else
				{
					GetterSetter.setFlag(null);
					dataAvailable();
				}

			}
		});
		
		// Any touch on the root layout restarts the two-minute timer; returning false lets the
		// touch continue to the views underneath.
		linearCongratsOk.setOnTouchListener(new OnTouchListener() 
        {
             @Override
             public boolean onTouch(View v, MotionEvent event) 
             {
                   counterQ.cancel();
                   counterQ.start();
                   return false;
             }
       });

		// Clears the shared image bytes and card name so the home screen starts fresh, and sets
		// the flag so the launch below is not treated as leaving the app.
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GetterSetter.getByteArray().clear();
				counterQ.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setCardNameString("");
				Intent intent = new Intent(CongratesOk.this,CardVaultHomeActivity.class);
				startActivity(intent);
			}
		});

		// Marks the page to return to as "congrates" for the more page, and stops the timer while
		// away.
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				counterQ.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setBackMore("congrates");
				Intent intent = new Intent(CongratesOk.this, MorePage.class);
				startActivity(intent);
			}
		});

		// Stops the timer while the confirm dialog is up; choosing No restarts it and clears the
		// flag again.
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				counterQ.cancel();
				GetterSetter.setFlag("flag");
				methodfordialogaskingfordelete("Are you sure you want to delete this card?");
			}
		});

		// Resets the same shared state as the home button before opening the add-card screen.
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GetterSetter.getByteArray().clear();
				counterQ.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setCardNameString("");
				Intent intent = new Intent(CongratesOk.this,
						AddCardActivity.class);
				startActivity(intent);
			}
		});

		// The header shows the shared card name, or nothing when no name is set.
		if (GetterSetter.getCardNameString() == null)
			category.setText("");
		else
		{
			category.setText(GetterSetter.getCardNameString());
		}
		

		// 2*60*1000 is 120000 ms, ticking every 1000 ms; it is created last, after every listener
		// that calls cancel and start on it.
		counterQ= new MyCounterCongratsOk(2*60*1000, 1000);
		counterQ.start();
	}
	@Override
    public void onUserLeaveHint() 
    {
          // A null flag means the user left without an in-app action setting it, so the timer
          // stops and the login page opens with CLEAR_TOP. A non-null flag is consumed here: it is
          // reset to null, so the next leave without an action redirects again.
          if(GetterSetter.getFlag()==null)
          {
                counterQ.cancel();
                Intent intent=new Intent(CongratesOk.this,RegisteredUserLoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
          }
          else
                GetterSetter.setFlag(null);
          super.onUserLeaveHint();
    }
    @Override
      public boolean dispatchKeyEvent(KeyEvent event) 
    {
          // The back key is swallowed for both press and release, so back never leaves this
          // screen; all other keys are dispatched normally.
          if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
                return true;
          else
                return super.dispatchKeyEvent(event);
    }
	public void intializePopupSuccess()
    {    
          LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
          // Uses the same 540 by 960 rule as onCreate to pick the large popup layout.
          if(width_dm==540 && height_dm==960)
        	  layout = inflater.inflate(R.layout.largesucessone,(ViewGroup)findViewById(R.id.layout_rootSuccess));
          else
        	  layout = inflater.inflate(R.layout.successone,(ViewGroup)findViewById(R.id.layout_rootSuccess));

          Display disp = getWindowManager().getDefaultDisplay();
          // Full screen width, and 450 px less than the screen height; for example, a 960 px
          // screen gives a 510 px tall popup. The true argument makes the popup focusable.
          pop3 = new PopupWindow(layout,disp.getWidth(),disp.getHeight()-450,true);
          Button success_popup = (Button) layout.findViewById(R.id.buttonSuccess);
          
                success_popup.setOnClickListener(new OnClickListener() 
          {
                @Override
                public void onClick(View v)
                {
                      pop3.dismiss();
                }
          });
          pop3.setBackgroundDrawable(null);      
          // The show is posted to run after layout because onCreate calls this before the activity
          // window is attached. A PopupWindow cannot be shown before that, so it is posted on
          // this screen's own layout, which runs it once the window is attached.
          linearCongratsOk.post(new Runnable() 
          {
	             public void run() 
	             {
	            	 pop3.showAtLocation(layout, Gravity.CENTER, 0, 0);
	             }
          });
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds one of two dialogs by id: 0 confirms deletion and 1 confirms a call. Any other id
		// returns null.
		Dialog dialog = null;
		switch (id) {
		case 0:
			// Unlike methodfordialogaskingfordelete, this Yes branch deletes the rows without
			// clearing the shared image bytes or card name.
			dialog = new AlertDialog.Builder(CongratesOk.this).setTitle("Alert")
					.setMessage("Are you sure you want to delete this card?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) 
								{ 
									GetterSetter.setFlag("flag");
									SQLiteDatabase db = dbHelper.getReadableDatabase();
									// Image rows match on either CId or sub_id equal to the
									// current database count, the same rule getImage uses, so
									// every image row shown here is removed.
									String whereDetail="CId="+GetterSetter.getDatabaseCount()+" or sub_id="+GetterSetter.getDatabaseCount();
									int deletedImages=db.delete("card_detail",whereDetail, null);
									Log.v("delete",""+deletedImages);
									String whereInfo="Cid ="+GetterSetter.getDatabaseCount();
									int deletedInfo=db.delete("card_info",whereInfo, null);
									Log.v("delete",""+deletedInfo);
									methodfordialogMissMatchInPasscodes("Card deleted successfully");
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
			break;

		case 1:
			dialog = new AlertDialog.Builder(CongratesOk.this).setTitle("Alert")
			.setMessage("Do you want to call this number?")
			.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) 
						{ 
							GetterSetter.setFlag("flag");
							// ACTION_CALL dials straight away with the raw digits in stringMobile,
							// not the dashed form.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
			                callIntent.setData(Uri.parse("tel:"+ stringMobile));
			                startActivity(callIntent);
						}
					})
			.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
	break;
		}
		return dialog;

	}
	
	/**
	 * Yes sets the flag so that leaving for the dialer is not treated as a user leave, then places
	 * the call to stringMobile. No only closes the dialog.
	 */
	public void methodfordialogaskingforcall(String string_dialog_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CongratesOk.this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		// A plain TextView replaces the default dialog title so that the "Alert" text can be
		// centred, white and 20 units in size.
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("Alert");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		builder.setCustomTitle(tv);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				GetterSetter.setFlag("flag");
				Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+ stringMobile));
                startActivity(callIntent);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void methodfordialogaskingfordelete(String string_dialog_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CongratesOk.this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("Alert");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		builder.setCustomTitle(tv);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{ 
				// Clears the shared image bytes and card name before the rows go, so the home
				// screen does not show the deleted card.
				GetterSetter.getByteArray().clear();
				GetterSetter.setCardNameString("");
				GetterSetter.setFlag("flag");
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				String whereDetail="CId="+GetterSetter.getDatabaseCount()+" or sub_id="+GetterSetter.getDatabaseCount();
				int deletedImages=db.delete("card_detail",whereDetail, null);
				Log.v("delete",""+deletedImages);
				String whereInfo="Cid ="+GetterSetter.getDatabaseCount();
				int deletedInfo=db.delete("card_info",whereInfo, null);
				Log.v("delete",""+deletedInfo);
				// The success dialog's OK opens the home screen; that is the only way out after a
				// delete.
				methodfordialogMissMatchInPasscodes("Card deleted successfully");
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Undoes the flag set by the delete button and restarts the timer that button
				// cancelled.
				GetterSetter.setFlag(null);
				counterQ.start();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Used here only to report a successful delete; OK launches the home activity and then
	 * dismisses the dialog.
	 */
	public void methodfordialogMissMatchInPasscodes(String string_dialog_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CongratesOk.this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{ 
				Intent intent=new Intent(CongratesOk.this, CardVaultHomeActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Writes one string into the private "myPrefs" file; commit writes synchronously before
	 * returning.
	 */
	private void SavePreferences(String key, String value) 
	{
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	// Flip animation
	public void flipAnimatio()
	{	
		// Exactly two rows fill the front and back views. Any other count, such as 1 or 3, shows
		// only the first image and hides the refresh button. Both views are given the same zoom
		// state object, so zooming one also moves the other.
		if(listImages1.size()==2)
		{
			mBitmap = BitmapFactory.decodeByteArray(listImages1.get(0), 0,listImages1.get(0).length);
			imageFlip1.setZoomState(mZoomControl.getZoomState());
			imageFlip1.setImage(mBitmap);
			mZoomControl.setAspectQuotient(imageFlip1.getAspectQuotient());
			resetZoomState();
			imageFlip1.setOnTouchListener(mPinchZoomListener);

			mBitmap = BitmapFactory.decodeByteArray(listImages1.get(1), 0,listImages1.get(1).length);
			imageFlip2.setImage(mBitmap);
			imageFlip2.setZoomState(mZoomControl.getZoomState());
			mZoomControl.setAspectQuotient(imageFlip2.getAspectQuotient());
			resetZoomState();
			imageFlip2.setOnTouchListener(mPinchZoomListener);
		}

		else 
		{
			buttonRefresh.setVisibility(View.INVISIBLE);
			mBitmap = BitmapFactory.decodeByteArray(listImages1.get(0), 0,listImages1.get(0).length);
			imageFlip1.setImage(mBitmap);
			imageFlip1.setZoomState(mZoomControl.getZoomState());
			mZoomControl.setAspectQuotient(imageFlip1.getAspectQuotient());
			resetZoomState();
			imageFlip1.setOnTouchListener(mPinchZoomListener);
		}
	}
	/**
	 * Centres the pan at 0.5, 0.5 and sets zoom to 1 on the shared state, then notifies its
	 * observers of the change.
	 */
	private void resetZoomState() 
	{
		mZoomControl.getZoomState().setPanX(0.5f);
		mZoomControl.getZoomState().setPanY(0.5f);
		mZoomControl.getZoomState().setZoom(1f);
		mZoomControl.getZoomState().notifyObservers();
	}
	// Get images from database

	public ArrayList<byte[]> getImage()
	{
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// The single projection entry names three columns separated by commas, and it reaches the
		// SELECT list as written.
		String getData[]={"CId,sub_id,image_path"};

		// Matches the card's own row by CId and its other face by sub_id, both against the current
		// database count.
		String selection="CId="+GetterSetter.getDatabaseCount() +" or sub_id="+GetterSetter.getDatabaseCount();
		Cursor cursor=db.query("card_detail",getData,selection, null, null, null, null);
		startManagingCursor(cursor);
		// Appends to listlist, listCids and listSubids in step, so index i refers to the same row
		// in each. The lists are not cleared, so a second call would append the rows again.
		while(cursor.moveToNext())
		{
			String cid=new String(cursor.getString(cursor.getColumnIndexOrThrow("CId")));
			byte[] blob=cursor.getBlob(cursor.getColumnIndexOrThrow("image_path"));
			String sub_id=new String(cursor.getString(cursor.getColumnIndexOrThrow("sub_id")));
			listlist.add(blob);
			listCids.add(cid);
			listSubids.add(sub_id);
		}
		return listlist;
	}
	/**
	 * Reads description and mobile for one Cid into the shared string fields. If several rows
	 * match, the last one wins. If none match, the fields keep their earlier values.
	 */
	public void getDetailofEachItem(String value)
	{
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		String getData[]={"Cid,descrip,mobil"};
		String selection="Cid="+value;
		Cursor cursor=db.query("card_info",getData,selection, null, null, null, null);
		startManagingCursor(cursor);
		while(cursor.moveToNext())
		{
			stringCid=new String(cursor.getString(0));
			stringDesc=new String(cursor.getString(1));
			stringMobile=new String(cursor.getString(2));
		}
	}
	//Edit pop-up when no data is saved
		public void intializePopupWindowAddInfo()
		{
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.prompts,(ViewGroup)findViewById(R.id.pop_element));
			Display disp = getWindowManager().getDefaultDisplay();
			// Full width, and 350 px less than the screen height, for example 610 px on a 960 px
			// screen.
			pop = new PopupWindow(layout,disp.getWidth(),disp.getHeight()-350,true);
			Button cancel_popup = (Button) layout.findViewById(R.id.buttonCancel);
			Button submit_popup = (Button) layout.findViewById(R.id.buttonSave);
			final EditText userCard = (EditText) layout.findViewById(R.id.editTextDialogUserCard);
			final EditText userCustom = (EditText)layout.findViewById(R.id.editTextDialogUserCustomFirst);
			final EditText userCustom1 = (EditText)layout.findViewById(R.id.editTextDialogUserCustomSecond);
			final EditText userCustom2 = (EditText)layout.findViewById(R.id.editTextDialogUserCustomThird);
			userCard.requestFocus();
			userCard.setText("");
			userCustom.setText("");
			userCustom1.setText("");
			userCustom2.setText("");
			// After three characters in the first box, focus jumps to the second, and after three
			// in the second it jumps to the third. Any edit sets action, which the submit handler
			// reads.
			userCustom.addTextChangedListener(new TextWatcher() 
			{
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{}
				public void beforeTextChanged(CharSequence s, int start,int count, int after) 
				{}
				@Override
				public void afterTextChanged(Editable s) 
				{
					string1 = userCustom.getEditableText().toString();
					action="action";
					if(string1.length()==3)
						userCustom1.requestFocus();
				}
			});
			userCustom1.addTextChangedListener(new TextWatcher() 
			{
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{}
				public void beforeTextChanged(CharSequence s, int start,int count, int after) 
				{}
				@Override
				public void afterTextChanged(Editable s) 
				{
					string2 = userCustom1.getEditableText().toString();
					action="action";
					if(string2.length()==3)
					{
						userCustom2.requestFocus();
					}
				}
			});
			userCustom2.addTextChangedListener(new TextWatcher() 
			{
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{}
				public void beforeTextChanged(CharSequence s, int start,int count, int after) 
				{}
				@Override
				public void afterTextChanged(Editable s) 
				{
					string3 = userCustom2.getEditableText().toString();
					action="action";
				}
			});
			cancel_popup.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					textInfo.setClickable(true);
					pop.dismiss();
				}
			});
			// An empty name is rejected and leaves the popup open. If no phone box was ever
			// edited, the card is saved with an empty number. A 3, 3 and 4 digit split is saved
			// joined, for example "555", "123", "4567" gives "5551234567". Boxes that were typed
			// in and then cleared still save, with an empty number, through the all-empty branch.
			// Any other mix shows the phone error and keeps the popup open.
			submit_popup.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					textInfo.setClickable(true);
					String string_usercard = userCard.getEditableText().toString();
					userCardDesc = userCard.getText().toString();
					String call1=userCustom.getEditableText().toString();
					String call2=userCustom1.getEditableText().toString();
					String call3=userCustom2.getEditableText().toString();
					if(string_usercard.length()==0 )
					{
						methodfordialog("Please enter a name to continue");
						return;
					}
					else if(action==null)
					{
						userCardDesc = userCard.getText().toString();
						userServiceNum=call1+call2+call3;
						category.setText(userCardDesc);
						GetterSetter.setCardNameString(userCardDesc);
						updateQuery();
						pop.dismiss();
						successfullyAdded("Card info saved successfully");
					}
					else if( (call1.length()==3 && call2.length()==3 && call3.length()==4))
					{
						userCardDesc = userCard.getText().toString();
						userServiceNum=call1+call2+call3;
						category.setText(userCardDesc);
						GetterSetter.setCardNameString(userCardDesc);
						updateQuery();
						pop.dismiss();
						successfullyAdded("Card info saved successfully");
					}
					else if(call1.length()==0 && call2.length()==0 && call3.length()==0 && string_usercard.length()!=0 )
					{
						userCardDesc = userCard.getText().toString();
						userServiceNum=call1+call2+call3;
						category.setText(userCardDesc);
						GetterSetter.setCardNameString(userCardDesc);
						updateQuery();
						pop.dismiss();
						successfullyAdded("Card info saved successfully");
					}
					else
					{
						methodfordialog("Please enter a valid phone number to continue");
					}
				}
			});
			pop.setBackgroundDrawable(null);
			pop.showAtLocation(layout, Gravity.CENTER,0,0);
		}

		/**
		 * A plain confirmation whose OK only dismisses it, leaving the user on this screen.
		 */
		public void successfullyAdded(String string_dialog_message) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(CongratesOk.this);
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

		//Edit pop-up

	public void intializePopupWindowAddInfo1()
	{

		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.prompts,(ViewGroup)findViewById(R.id.pop_element));
		Display disp = getWindowManager().getDefaultDisplay();        
		pop2 = new PopupWindow(layout,disp.getWidth(),disp.getHeight()-350,true);
		TextView textData=(TextView)layout.findViewById(R.id.textViewData);
		textData.setText("Card Information");
		Button cancel_popup = (Button) layout.findViewById(R.id.buttonCancel);
		Button submit_popup = (Button) layout.findViewById(R.id.buttonSave);
		// Assigns the userCard field rather than a local, so the submit listener reads the field.
		userCard = (EditText) layout.findViewById(R.id.editTextDialogUserCard);
		final EditText userCustom = (EditText)layout.findViewById(R.id.editTextDialogUserCustomFirst);
		final EditText userCustom1 = (EditText)layout.findViewById(R.id.editTextDialogUserCustomSecond);
		final EditText userCustom2 = (EditText)layout.findViewById(R.id.editTextDialogUserCustomThird);
		
		userCustom.setText("");
		userCustom1.setText("");
		userCustom2.setText("");
		userCard.setText("");
		// An empty description leaves the name box blank and focused; otherwise it is filled and
		// focus moves to the first phone box.
		if(stringDesc.length()==0)
		{
			userCard.setText("");
			userCard.requestFocus();
		}
		else
		{
			userCard.setText(stringDesc);
			userCustom.requestFocus();
		}
		
		// These four strings, or an empty one, count as no stored number. Only then are the
		// auto-advance watchers attached. Any other value must be at least six characters long, or
		// the substring calls throw.
		if(stringMobile.equals("nullnull") || stringMobile.equals("null")||stringMobile.equals("")||stringMobile.equals("nullnullnull"))
		{
		    userCustom.addTextChangedListener(new TextWatcher() 
			{
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{}
				public void beforeTextChanged(CharSequence s, int start,int count, int after) 
				{}
				@Override
				public void afterTextChanged(Editable s) 
				{
					string11 = userCustom.getEditableText().toString();
					action="action";
					if(string11.length()==3)
						userCustom1.requestFocus();
				}
			});
		}
		else
		{
			userCustom.setText(stringMobile.substring(0, 3));	
		}
		if(stringMobile.equals("nullnull") || stringMobile.equals("null")||stringMobile.equals("")||stringMobile.equals("nullnullnull"))
		{
			userCustom1.addTextChangedListener(new TextWatcher() 
			{
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{}
				public void beforeTextChanged(CharSequence s, int start,int count, int after) 
				{}
				@Override
				public void afterTextChanged(Editable s) 
				{
					string22 = userCustom1.getEditableText().toString();
					action="action";
					if(string22.length()==3)
						userCustom2.requestFocus();
				}
			});
		}
		else
		{
			userCustom1.setText(stringMobile.substring(3, 6));	
		}
		if(stringMobile.equals("nullnull") || stringMobile.equals("null")||stringMobile.equals("")||stringMobile.equals("nullnullnull"))
		{
			userCustom2.addTextChangedListener(new TextWatcher() 
			{
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{}
				public void beforeTextChanged(CharSequence s, int start,int count, int after) 
				{}
				@Override
				public void afterTextChanged(Editable s) 
				{
					action="action";
					string33 = userCustom2.getEditableText().toString();

				}
			});

		}
		else 
		{
			userCustom2.setText(stringMobile.substring(6));
		}
		cancel_popup.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				textInfo.setClickable(true);
				pop2.dismiss();
			}
		});

		// The same rules as the blank form, except that the no-phone save also requires all three
		// boxes to be empty. A prefilled ten-digit number passes the 3, 3, 4 branch without any
		// edit.
		submit_popup.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				textInfo.setClickable(true);
				userCardDesc= userCard.getText().toString();
				String string_usercard = userCard.getEditableText().toString();
				String call1=userCustom.getEditableText().toString();
				String call2=userCustom1.getEditableText().toString();
				String call3=userCustom2.getEditableText().toString();
				if(string_usercard.length()==0 )
				{
					methodfordialog("Please enter a name to continue");
					return;
				}
				else if(action==null && (call1+call2+call3).length()==0)
				{
					userCardDesc = userCard.getText().toString();
					userServiceNum=call1+call2+call3;
					category.setText(userCardDesc);
					GetterSetter.setCardNameString(userCardDesc);
					updateQuery();
					pop2.dismiss();
					successfullyAdded("Card info saved successfully");
				}
				else if( (call1.length()==3 && call2.length()==3 && call3.length()==4))
				{
					userCardDesc = userCard.getText().toString();
					userServiceNum=call1+call2+call3;
					category.setText(userCardDesc);
					GetterSetter.setCardNameString(userCardDesc);
					updateQuery();
					pop2.dismiss();
					successfullyAdded("Card info saved successfully");
				}
				else if(call1.length()==0 && call2.length()==0 && call3.length()==0 && string_usercard.length()!=0 )
				{
					userCardDesc = userCard.getText().toString();
					userServiceNum=call1+call2+call3;
					category.setText(userCardDesc);
					GetterSetter.setCardNameString(userCardDesc);
					updateQuery();
					pop2.dismiss();
					successfullyAdded("Card info saved successfully");
				}
				else
				{
					methodfordialog("Please enter a valid phone number to continue");
				}
			}
		});
		pop2.setBackgroundDrawable(null);
		pop2.showAtLocation(layout, Gravity.CENTER,0,0);
	}

	/**
	 * A validation message; OK only closes it, so the form popup behind it stays open for
	 * correction.
	 */
	public void methodfordialog(String string_dialog_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CongratesOk.this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void dataAvailable()
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.dataavailableone,(ViewGroup)findViewById(R.id.dataAvailable));
		Display disp = getWindowManager().getDefaultDisplay();        
		// Height is 500 px less than the screen height, for example 460 px on a 960 px screen.
		pop1 = new PopupWindow(layout,disp.getWidth(),disp.getHeight()-500,true);
		Button buttonClose = (Button) layout.findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				textInfo.setClickable(true);
				pop1.dismiss();	
			}
		});
		TextView buttonEdit = (TextView) layout.findViewById(R.id.buttonEdit);
		// Closes this view and opens the prefilled edit form, which reuses stringDesc and
		// stringMobile as they are.
		buttonEdit.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				textInfo.setClickable(true);
				pop1.dismiss();	
				intializePopupWindowAddInfo1();
			}
		});
		TextView userCard=(TextView)layout.findViewById(R.id.TextViewDialogUserCardSub);
		TextView userCustom=(TextView)layout.findViewById(R.id.TextViewDialogUserCustomSub);
		userCustom.setVisibility(-1);
		String str=stringMobile;
		// The sentinel values and the empty string skip formatting. Any other number is shown as
		// its first three, next three and remaining characters joined by dashes, for example
		// "5551234567" becomes "555-123-4567", and is underlined, bold and italic.
		if(str.equals("nullnullnull"))
		{
			userCustom.setVisibility(-1);
		}
		else if(str.equals("nullnull"))
		{
			userCustom.setVisibility(-1);
		}
		else if(str.equals("null"))
		{
			userCustom.setVisibility(-1);
		}
		else if(str.equals(""))
		{
			userCustom.setVisibility(-1);
		}
		else
		{
			userCustom.setVisibility(1);
			String s1 = str.substring(0, 3);
			String s2 = str.substring(3, 6);
			String s3 = str.substring(6);
			s4=s1+"-"+s2+"-"+s3;
			SpannableString spanString = new SpannableString(s4);
			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
			spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
			userCustom.setText(spanString);
		}
		userCard.setText(stringDesc);
		
		// Tapping the number asks for confirmation and then calls the undashed stringMobile.
		userCustom.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				methodfordialogaskingforcall("Do you want to call this number?");
				
			}
		});
		pop1.setBackgroundDrawable(null);
		pop1.showAtLocation(layout, Gravity.CENTER,0,0);
	}

	//Update query
	public void updateQuery()
	{
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("descrip", userCardDesc);
		values.put("mobil", userServiceNum);
		int evNos = db.update("card_info", values, "Cid = ? ",new String[]{stringCid});
		Log.i("connectivity", " Attraction details : No of updates : \n"+evNos);

	}

	// Inactivity timer; sends the user back to the login page when it finishes
	class MyCounterCongratsOk  extends CountDownTimer

	{

		public MyCounterCongratsOk (long millisInFuture, long countDownInterval)

		{

			super(millisInFuture, countDownInterval);

		

		}

		

		public void onTick(long millisUntilFinished) {

		}



		public void onFinish() {

			// Stores a marker under the key "CongratesOk" and sets the flag, so the leave hint
			// fired by this startActivity only clears the flag and does not launch the login page
			// a second time.
			SavePreferences("CongratesOk", "CongratesOk");
			GetterSetter.setFlag("flag");
			Intent intent=(new Intent(CongratesOk.this,RegisteredUserLoginPage.class));
			startActivity(intent);

		}

	}

	@Override
	protected void onDestroy() {
		// Stops the timer so that onFinish cannot open the login page after this activity is gone.
		counterQ.cancel();
		super.onDestroy();
	}
}
