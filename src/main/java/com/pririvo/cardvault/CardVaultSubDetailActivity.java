/*
 * Shows the one or two stored images of the card whose position is held in GetterSetter, with
 * pinch zoom and a flip between front and back, and lets the user view or edit the card's
 * description and phone number, call that number, or delete the card. getImage fills the image and
 * id lists first; flipAnimatio and the info button rely on them. A GetterSetter flag set to "flag"
 * marks navigation started by this screen, so onUserLeaveHint only sends the user to the login
 * page when the flag is null. A two-minute timer, restarted by every touch, also opens the login
 * page when it runs out.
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

import com.coverflow.CoverFlow;
import com.dao.DataBaseHelper;
import com.dao.GetterSetter;
import com.flipanimation.AnimationFactory;
import com.flipanimation.AnimationFactory.FlipDirection;
import com.zoom.DynamicZoomControl;
import com.zoom.ImageZoomView;
import com.zoom.LongPressZoomListener;
import com.zoom.PinchZoomListener;

import java.util.ArrayList;

/**
 * Single screen for one card; all popups and dialogs share the card fields below, so each popup
 * reads whatever the last database query left in them.
 */
public class CardVaultSubDetailActivity extends Activity{

	/**
	 * Screen size in pixels, read once in onCreate to pick the layout.
	 */
	int width_dm;
	int height_dm;
	ImageView imageHome;			//image view to hold the home button
	ImageView imageSettings;		//image view to hold the settings button
	ImageView imageDelete;			//image view to hold the delete button
	ViewAnimator viewAnimator;		//view animator to hold the flipping animation
	ImageView imageMore;			//image view to hold the more button
	ImageView textInfo;				//image view to hold the text button
	Button buttonRefresh;			//button to hold the refresh button
	TextView textontab;				//text view that hold the text onTab
	int count;						//int value the holds the count to check the image clicked
	PopupWindow pop,pop1,pop2;		//popup windows

	String string1,string2,string3,string11,string22,string33;	//strings to hold the user entered mobile number values
	String action=null;			//null until one of the phone number fields of the add info popup is edited, then "action"
	DataBaseHelper dbHelper;	//database helper to hold the methods for database operations
	ArrayList<byte[]> listImages	=new ArrayList<byte[]>();		//array list to hold all retrieved byte arrays of particular cid
	ArrayList<String> listCids	=new ArrayList<String>();			//array list to hold all retrieved cids of the card
	ArrayList<String> listSubids	=new ArrayList<String>();		//array list to hold all retrieved sub ids of the card
	/**
	 * The list getImage appends to and returns, so after onCreate listImages and listlist are the
	 * same list.
	 */
	ArrayList<byte[]>listlist=new ArrayList<byte[]>();				
	String stringCid,stringDesc,stringMobile;						//strings to hold the details from db for showing in dataavailable template
	String userCardDesc,userServiceNum;								//Strings to hold the user input values from EditText
	LinearLayout linearCradVaultsub;
	private static final int MENU_ID_RESET = 0;

	private ImageZoomView imageFlip1,imageFlip2;			//ImageZoomView to hold the images from byte array
	CoverFlow coverFlow;									//custom coverflow view
	private LongPressZoomListener mZoomListener;			//long press zoom listener
	private DynamicZoomControl mZoomControl;				//dynamic control class holds methods for zoom_in,zoom_out
	private Bitmap mBitmap;									//bit map to hold the bitmap
	private PinchZoomListener  mPinchZoomListener;			//pinch zoom listener
	
	/**
	 * Used unquoted inside the SQL where clauses of getImage and the delete handlers.
	 */
	String position;										//String to hold the position from GetterSetter

    /**
     * Built last in onCreate with 120000 ms; listeners only fire after onCreate returns, so they
     * always find it set.
     */
    MyCounterCardVaultSubDetail counterN;		//counter to check register user's 2 minutes inactivity
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width_dm=dm.widthPixels;
		height_dm=dm.heightPixels;

		// Only an exact 540x960 screen gets the large layout; for example 720x1280 or 960x540
		// falls back to cardvaultsub.
		if(width_dm==540&&height_dm==960){
			setContentView(R.layout.largecardvaultsub);
		}else{
			setContentView(R.layout.cardvaultsub);
		}

		// One zoom control is shared by both image views; its state is recentred whenever the
		// visible image changes.
		mZoomControl = new DynamicZoomControl();

		dbHelper=new DataBaseHelper(this);

		imageHome=(ImageView)findViewById(R.id.imageViewHomesub);
		imageSettings=(ImageView)findViewById(R.id.imageViewSettingssub);
		imageDelete=(ImageView)findViewById(R.id.imageViewDeletesub);
		imageMore=(ImageView)findViewById(R.id.imageViewMoresub);
		textInfo=(ImageView)findViewById(R.id.textViewInfo);
		imageFlip1	=	(ImageZoomView)findViewById(R.id.imageView1Flip);
		imageFlip2	=	(ImageZoomView)findViewById(R.id.imageView2Flip);
		viewAnimator=	(ViewAnimator)findViewById(R.id.viewFlipper);
		buttonRefresh=	(Button)findViewById(R.id.buttonRefresh);
		textontab	=	(TextView)findViewById(R.id.textViewOntab);

		position=GetterSetter.getPositionString();

		
		Log.v("position", ""+position);
		// Cleared first because getImage appends every fetched blob to this global array.
		GetterSetter.getByteArray().clear();
		listImages=getImage();
		Log.v("bbytes array", ""+GetterSetter.getByteArray());

		// Only a card with exactly two images keeps the refresh button and its text; with one
		// image there is nothing to flip to.
		if(listImages.size()!=2){
			buttonRefresh.setVisibility(View.INVISIBLE);
			textontab.setVisibility(-1);
		}
		Log.v("listofimages", ""+listImages.size());
		imageHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each navigation handler cancels the timer and sets the flag before starting the
				// next activity, so onUserLeaveHint clears the flag instead of opening the login
				// page.
				counterN.cancel();
				GetterSetter.setFlag("flag");
				Intent inten=	new Intent(CardVaultSubDetailActivity.this,CardVaultDetailActivity.class);
				startActivity(inten);
			}
		});

		viewAnimator.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the animator only; count, the zoom aspect and the touch listeners are left
				// as they were.
				AnimationFactory.flipTransition(viewAnimator, FlipDirection.LEFT_RIGHT);
			}
		});
			
		mZoomListener = new LongPressZoomListener(getApplicationContext());
		mZoomListener.setZoomControl(mZoomControl);
		// Both listeners drive the same zoom control; flipAnimatio must run after this because it
		// attaches mPinchZoomListener.
		mPinchZoomListener = new PinchZoomListener(getApplicationContext(), viewAnimator);
		mPinchZoomListener.setZoomControl(mZoomControl);
		flipAnimatio();
		
		imageSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				counterN.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setBackMore("sub");
				Intent inten=	new Intent(CardVaultSubDetailActivity.this,MorePage.class);
				startActivity(inten);
			}
		});
		
		linearCradVaultsub=(LinearLayout)findViewById(R.id.linearCradVaultsub);
		
		linearCradVaultsub.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the root layout restarts the full two-minute countdown; returning
				// false lets the touch still reach child views.
				counterN.cancel();
				counterN.start();
				
				return false;
			}
		});
		
		imageDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				counterN.cancel();
				GetterSetter.setFlag("flag");
				// Both branches end with the flag null, so leaving the app while the confirm
				// dialog is open still leads to the login page.
				if(listCids.size()==0){
					GetterSetter.setFlag(null);
					MethodforDialogfordelete("Are you sure you want to delete this card?");
				}else{
					GetterSetter.setFlag(null);
					MethodforDialogfordelete("Are you sure you want to delete this card?");
				}
			}
		});

		imageMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				counterN.cancel();
				GetterSetter.setFlag("flag");
				GetterSetter.setCardNameString("");
				Intent inten=new Intent(CardVaultSubDetailActivity.this,AddCardActivity.class);
				startActivity(inten);
			}
		});
		
		textInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				counterN.cancel();
				counterN.start();
				// Disabled so a second tap can't open another popup; every close, cancel, save and
				// edit button turns it back on.
				textInfo.setClickable(false);
				GetterSetter.setFlag("flag");

				// Loads description and phone of the first fetched row's CId into stringCid,
				// stringDesc and stringMobile, which the popups below and updateQuery read.
				getDetailofEachItem(listCids.get(0));

				// Both fields empty means nothing has been saved yet, so the blank entry popup
				// opens; otherwise the read-only view opens.
				if(stringMobile.equals("") && stringDesc.equals("")){
					GetterSetter.setFlag(null);
					intializePopupWindowAddInfo();
				}else{
					GetterSetter.setFlag(null);
					dataAvailable();
				}
				
			}
		});
		
		buttonRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// count 0 means the first image is showing: flip, take the second image's aspect,
				// recentre, and give it the pinch listener, then set count to 1; the else branch
				// does the same in reverse.
				if(count==0){
					AnimationFactory.flipTransition(viewAnimator, FlipDirection.LEFT_RIGHT);
					mZoomControl.setAspectQuotient(imageFlip2.getAspectQuotient());
					resetZoomState();
					imageFlip2.setOnTouchListener(mPinchZoomListener);
					count=1;
				}else{
					AnimationFactory.flipTransition(viewAnimator, FlipDirection.LEFT_RIGHT);
					mZoomControl.setAspectQuotient(imageFlip1.getAspectQuotient());
					resetZoomState();
					imageFlip1.setOnTouchListener(mPinchZoomListener);
					count=0;
				}
			}
		});
		
		
		// 120000 ms is two minutes, ticking every 1000 ms; only onFinish does anything.
		counterN = new MyCounterCardVaultSubDetail(120000, 1000);
		counterN.start();
	}
	
	/**
	 * Shown after a delete; its OK button opens CardVaultHomeActivity, since the current card no
	 * longer exists.
	 */
	public void methodfordialogMissMatchInPasscodes(String string_dialog_message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);	
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=	new Intent(CardVaultSubDetailActivity.this,CardVaultHomeActivity.class);
		 				startActivity(intent);
						dialog.dismiss();
					}
				});
			
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void successfullyAdded(String string_dialog_message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);	
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
	 				
					}
				});
			
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Runs when this activity is about to go to the background by user choice, including when it
	 * starts another activity itself. A null flag means the user left on their own, so the timer
	 * stops and the login page opens with CLEAR_TOP; otherwise the flag is consumed by resetting
	 * it to null.
	 */
	@Override
	public void onUserLeaveHint() {
		if(GetterSetter.getFlag()==null){
			counterN.cancel();
			Intent intent=new Intent(CardVaultSubDetailActivity.this,RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			GetterSetter.setFlag(null);
		}
		super.onUserLeaveHint();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	 
		// Back presses are swallowed in both the down and up events, so this screen can only be
		// left through its buttons; every other key is handled normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
	
	//method to retrieve the images of the card at position
	public ArrayList<byte[]> getImage(){

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// One entry holding a comma-joined list, which the query uses as its whole select list.
		String[] columns = {
				"CId,sub_id,image_path"
		};

		String selection = "CId="+position+" or sub_id="+position;

		Cursor cursor = db.query(
				"card_detail", //table
				columns, //columns to return
				selection, //where clause
				null,
				null,
				null,
				null
				);
		// Ties the cursor to the activity lifecycle so the activity closes it.
		startManagingCursor(cursor);

		while (cursor.moveToNext()) {

			String cid = new String(cursor.getString(cursor.getColumnIndexOrThrow("CId")));
			String sub_id = new String(cursor.getString(cursor.getColumnIndexOrThrow("sub_id")));
			byte[] image=cursor.getBlob(cursor.getColumnIndexOrThrow("image_path"));
			GetterSetter.setByteArray(image);
			listlist.add(image);
			listCids.add(cid);
			listSubids.add(sub_id);
		}
		return listlist;

	}
	
	/**
	 * Reads card_info for the given Cid; if several rows match, the last one wins, and if none
	 * match the three fields keep their earlier values.
	 */
	public void getDetailofEachItem(String value){

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String[] columns = {
				"Cid,descrip,mobil"
		};

		String selection = "Cid="+value;

		Cursor cursor = db.query(
				"card_info", //table
				columns, //columns to return
				selection, //where clause
				null,
				null,
				null,
				null
				);
		startManagingCursor(cursor);

		while (cursor.moveToNext()) {
			// Columns are read by position, in the order of the select list: Cid, descrip, mobil.
			stringCid = new String(cursor.getString(0));
			stringDesc=new String(cursor.getString(1));
			stringMobile=new String(cursor.getString(2));
		}
	}
	
	/**
	 * Writes userCardDesc and userServiceNum to the card_info row whose Cid is stringCid, so
	 * getDetailofEachItem must have run first. The cached stringDesc and stringMobile are not
	 * updated; the info button reloads them before each popup.
	 */
	public void updateQuery(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("descrip", userCardDesc);
		values.put("mobil", userServiceNum);
		
		String condition = "Cid = ? ";

		// Returns the number of rows changed, which is only logged.
		int evNos = db.update("card_info", values, condition, new String[]{stringCid});

		Log.i("connectivity", " Attraction details : No of updates : \n"
					
				+ evNos);

		db.close();
	}
	
	/**
	 * Blank entry popup: a name field plus three phone parts of 3, 3 and 4 digits. The popup is
	 * full screen width and 350 px shorter than the screen, and it is focusable so it takes key
	 * input.
	 */
	public void intializePopupWindowAddInfo() {
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.prompts,(ViewGroup)findViewById(R.id.pop_element)); 
		Display disp	=	getWindowManager().getDefaultDisplay();
		pop	=	new PopupWindow(layout,disp.getWidth(),disp.getHeight()-350,true);
		Button cancel_popup=(Button)layout.findViewById(R.id.buttonCancel);
		Button submit_popup=(Button)layout.findViewById(R.id.buttonSave);
		final EditText userCard	=	(EditText)layout.findViewById(R.id.editTextDialogUserCard);

		final EditText userCustom	=	(EditText)layout.findViewById(R.id.editTextDialogUserCustomFirst);
		final EditText userCustom1	=	(EditText)layout.findViewById(R.id.editTextDialogUserCustomSecond);
		final EditText userCustom2	=	(EditText)layout.findViewById(R.id.editTextDialogUserCustomThird);
		userCustom.requestFocus();
		userCustom.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing the third digit moves focus to the next part, so a number can be typed in
				// one go.
				string1=userCustom.getEditableText().toString();
				action="action";
				
				if(string1.length()==3){
					userCustom1.requestFocus();
				}
			}
		});
		userCustom1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				string2=userCustom1.getEditableText().toString();
				action="action";
				
				if(string2.length()==3){
					userCustom2.requestFocus();
				}
			}
		});
		userCustom2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				action="action";
				string3=userCustom2.getEditableText().toString();
				
			}
		});
		
		cancel_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textInfo.setClickable(true);
				pop.dismiss();
			}
		});
		submit_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-enabled even when validation fails and the popup stays open.
				textInfo.setClickable(true);
				String string_usercard=userCard.getEditableText().toString();
				userCardDesc=userCard.getText().toString();
				String call1	=	userCustom.getEditableText().toString();
				String call2	=	userCustom1.getEditableText().toString();
				String call3	=	userCustom2.getEditableText().toString();
				
				// A name is required. If no phone part was ever edited, the entry is saved as
				// typed. Otherwise the number must be exactly 3+3+4 digits or left fully empty.
				// For example, "555", "123" and "4567" save "5551234567", while "555", "123" and
				// "456" show the invalid-number dialog.
				if(!(string_usercard.length()==0)){
					

							// action is never reset in this activity, so once any phone part has
							// been edited, every later save goes through the length checks.
							if(action==null){
								userCardDesc=userCard.getText().toString();
								userServiceNum=call1+call2+call3;
								updateQuery();
								pop.dismiss();
								successfullyAdded("Card info saved successfully");
							}else if(call1.length()==3 && call2.length()==3 && call3.length()==4){
								userCardDesc=userCard.getText().toString();
								userServiceNum=call1+call2+call3;
								updateQuery();
								pop.dismiss();
								successfullyAdded("Card info saved successfully");
							}else if(call1.length()==0 && call2.length()==0 && call3.length()==0  && !(string_usercard.length()==0)){
								userCardDesc=userCard.getText().toString();
								userServiceNum=call1+call2+call3;
								updateQuery();
								pop.dismiss();
								successfullyAdded("Card info saved successfully");
							}else{
								methodfordialog("Please enter a valid phone number to continue");
							}		
				}else{
					methodfordialog("Please enter a name to continue");
				}
			
			}


		});
		pop.setBackgroundDrawable(null);
		pop.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Plain message with an OK button that only dismisses, used for validation errors.
	 */
	public void methodfordialog(String string_dialog_message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);	
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Edit popup on the same prompts layout, prefilled from stringDesc and stringMobile. Focus
	 * goes to the first phone part when a description already exists.
	 */
	public void intializePopupWindowAddInfo1() {
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.prompts,(ViewGroup)findViewById(R.id.pop_element)); 
		Display disp=getWindowManager().getDefaultDisplay();
		pop2=new PopupWindow(layout,disp.getWidth(),disp.getHeight()-350,true);
		TextView editGC	=	(TextView)layout.findViewById(R.id.textViewData);
		editGC.setText("Card Information");
		Button cancel_popup=(Button)layout.findViewById(R.id.buttonCancel);
		Button submit_popup=(Button)layout.findViewById(R.id.buttonSave);
		final EditText userCard	=	(EditText)layout.findViewById(R.id.editTextDialogUserCard);
		final EditText userCustom	=	(EditText)layout.findViewById(R.id.editTextDialogUserCustomFirst);
		final EditText userCustom1	=	(EditText)layout.findViewById(R.id.editTextDialogUserCustomSecond);
		final EditText userCustom2	=	(EditText)layout.findViewById(R.id.editTextDialogUserCustomThird);

		userCard.requestFocus();
		if(stringDesc.length()==0){
			userCard.setText("");
			userCard.requestFocus();
		}else{
			userCard.setText(stringDesc);
			userCustom.requestFocus();
		}
		// "nullnullnull", "nullnull", "" and "null" are all treated as no stored number.
		if(stringMobile.equals("nullnullnull")||stringMobile.equals("nullnull")||stringMobile.equals("")||stringMobile.equals("null")){
			// These watchers never touch action; Save checks any number typed here either way.
			userCustom.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					string11=userCustom.getEditableText().toString();

					if(string11.length()==3){
						userCustom1.requestFocus();
					}
				}
			});

		}else{
			// A stored number is split at 3 and 6, so "5551234567" fills "555", "123" and "4567";
			// this needs at least six characters.
			userCustom.setText(stringMobile.substring(0, 3));

		}

		if(stringMobile.equals("nullnullnull")||stringMobile.equals("nullnull")||stringMobile.equals("")||stringMobile.equals("null")){
			userCustom1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					string22=userCustom1.getEditableText().toString();

					if(string22.length()==3){
						userCustom2.requestFocus();
					}
				}
			});
		}else{
			userCustom1.setText(stringMobile.substring(3, 6));
		}	
		

		if(stringMobile.equals("nullnullnull")||stringMobile.equals("nullnull")||stringMobile.equals("")||stringMobile.equals("null")){
			userCustom2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					string33=userCustom2.getEditableText().toString();

				}
			});
		}else{
			userCustom2.setText(stringMobile.substring(6));
		}

		cancel_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textInfo.setClickable(true);
				pop2.dismiss();
			}
		});
		submit_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textInfo.setClickable(true);
				userCardDesc=userCard.getText().toString();
				String call1	=	userCustom.getEditableText().toString();
				String call2	=	userCustom1.getEditableText().toString();
				String call3	=	userCustom2.getEditableText().toString();
				String string_usercard=userCard.getEditableText().toString();

				if(!(string_usercard.length()==0)){

					// The first branch needs both a null action and empty phone parts, so
					// prefilled parts must pass the 3+3+4 check or be cleared.
					if(action==null && (call1+call2+call3).length()==0){
						userCardDesc=userCard.getText().toString();
						userServiceNum=call1+call2+call3;
						updateQuery();
						pop2.dismiss();
						successfullyAdded("Card info saved successfully");
					}else if(call1.length()==3 && call2.length()==3 && call3.length()==4){
						userCardDesc=userCard.getText().toString();
						userServiceNum=call1+call2+call3;
						updateQuery();
						pop2.dismiss();
						successfullyAdded("Card info saved successfully");

					}else if(call1.length()==0 && call2.length()==0 && call3.length()==0  && !(string_usercard.length()==0)){
						userCardDesc=userCard.getText().toString();
						userServiceNum=call1+call2+call3;
						updateQuery();
						pop2.dismiss();
						successfullyAdded("Card info saved successfully");

					}else{
						methodfordialog("Please enter a valid phone number to continue");
					}
				}else{
					methodfordialog("Please enter a name to continue");
				}

			}
		});
		pop2.setBackgroundDrawable(null);
		pop2.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Read-only popup 500 px shorter than the screen. Edit closes it and opens the prefilled edit
	 * popup; tapping the number asks whether to call it.
	 */
	public void dataAvailable(){
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.dataavailableone,(ViewGroup)findViewById(R.id.dataAvailable)); 
		Display disp=getWindowManager().getDefaultDisplay();
		pop1=new PopupWindow(layout,disp.getWidth(),disp.getHeight()-500,true);
		Button buttonClose=(Button)layout.findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textInfo.setClickable(true);
				pop1.dismiss();
			}
		});
		TextView buttonEdit=(TextView)layout.findViewById(R.id.buttonEdit);
		buttonEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textInfo.setClickable(true);
				pop1.dismiss();
				intializePopupWindowAddInfo1();
			}
		});
		TextView userCard	=	(TextView)layout.findViewById(R.id.TextViewDialogUserCardSub);
		TextView userCustom	=	(TextView)layout.findViewById(R.id.TextViewDialogUserCustomSub);
		userCustom.setVisibility(-1);
		String mobile=stringMobile;
		// The same placeholder values as in the edit popup mean no number, and the number view
		// stays hidden.
		if(mobile.equals("nullnullnull")){
			userCustom.setVisibility(-1);
		}
		else if(mobile.equals("nullnull")){
			userCustom.setVisibility(-1);
		}
		else if(mobile.equals("null")){
			userCustom.setVisibility(-1);
		}
		else if(mobile.equals("")){
			userCustom.setVisibility(-1);
		}
		else{
			userCustom.setVisibility(View.VISIBLE);

			// Formats "5551234567" as "555-123-4567", then underlines it and sets it bold and
			// italic over its whole length.
			String part1 =mobile.substring(0, 3);
			String part2=mobile.substring(3, 6);
			String part3=mobile.substring(6);
			String formatted=part1+"-"+part2+"-"+part3;
			SpannableString spanString = new SpannableString(formatted);
			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), 0);
			spanString.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, spanString.length(), 0);
			userCustom.setText(spanString);
		}
		userCard.setText(stringDesc);
		
		userCustom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MethodforDialogforcall("Do you want to call this number?");
			}
		});


		pop1.setBackgroundDrawable(null);
		pop1.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Stores one string in the private "myPrefs" file; commit writes it before returning.
	 */
	private void SavePreferences(String key, String value) {
        SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);  
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 builds the call confirmation and id 1 builds the delete confirmation, the same as
		// MethodforDialogforcall and MethodforDialogfordelete; any other id returns null.
		Dialog dialog 	=	null;
		switch (id) {
		case 0:
			dialog	=	new AlertDialog.Builder(this)
			.setTitle("Alert")
			.setMessage("Do you want to call this number?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					GetterSetter.setFlag("flag");
					Intent callIntent	=	new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+stringMobile));
					startActivity(callIntent);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {	
					dialog.dismiss();

				}
			}).create();
			break;
		case 1:
			dialog	=	new AlertDialog.Builder(this)
			.setTitle("Alert")
			.setMessage("Are you sure you want to delete this card?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					GetterSetter.setFlag("flag");
					SQLiteDatabase db=dbHelper.getReadableDatabase();

					String whereDetail= "CId=" + position + " or sub_id="+position;
					int deletedImages=db.delete("card_detail", whereDetail, null);
					Log.v("delete", ""+deletedImages);
					String whereInfo = "Cid =" + position;
					int deletedInfo=db.delete("card_info", whereInfo, null);
					Log.v("delete", ""+deletedInfo);
					db.close();

					methodfordialogMissMatchInPasscodes("Card deleted successfully");


				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {	
					dialog.dismiss();

				}
			}).create();
			break;

		default:
			break;
		}
		
		return dialog;
	}
	
	/**
	 * Call confirmation with a centred white title. Yes sets the flag so leaving for the dialer
	 * does not send the user to login, then dials "tel:" plus stringMobile, for example
	 * "tel:5551234567", through ACTION_CALL, which needs the CALL_PHONE permission.
	 */
	public void MethodforDialogforcall(String string_dialog_message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);	
		TextView tv=new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("\nAlert");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		builder.setCustomTitle(tv);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GetterSetter.setFlag("flag");
						Intent callIntent=new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"+stringMobile));
						startActivity(callIntent);	
						dialog.dismiss();			
					}
				});

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});              

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Delete confirmation. Yes removes every card_detail image row whose CId or sub_id equals
	 * position, then the card_info row for position. It then shows a message whose OK goes to the
	 * home screen.
	 */
	public void MethodforDialogfordelete(String string_dialog_message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);	
		TextView tv=new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("\nAlert");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		builder.setCustomTitle(tv);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GetterSetter.setFlag("flag");
						SQLiteDatabase db=dbHelper.getReadableDatabase();

						String whereDetail= "CId=" + position + " or sub_id="+position;
						int deletedImages=db.delete("card_detail", whereDetail, null);
						Log.v("delete", ""+deletedImages);
						String whereInfo = "Cid =" + position;
						int deletedInfo=db.delete("card_info", whereInfo, null);
						Log.v("delete", ""+deletedInfo);
						db.close();

						methodfordialogMissMatchInPasscodes("Card deleted successfully");
						dialog.dismiss();			
					}
				});

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();			
					}
				});              

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//method to flip images
	public void flipAnimatio(){
		// With two images, each view gets its own bitmap but both share one zoom state. Each is
		// recentred in turn and given the pinch listener. Otherwise only the first image is
		// decoded, so at least one image must have been fetched.
		if(listImages.size()==2){
			mBitmap =BitmapFactory.decodeByteArray(listImages.get(0), 0, listImages.get(0).length);
			imageFlip1.setZoomState(mZoomControl.getZoomState());
			imageFlip1.setImage(mBitmap);
			mZoomControl.setAspectQuotient(imageFlip1.getAspectQuotient());
			resetZoomState();
			imageFlip1.setOnTouchListener(mPinchZoomListener);
			
			mBitmap=BitmapFactory.decodeByteArray(listImages.get(1), 0, listImages.get(1).length);
			imageFlip2.setImage(mBitmap);
			imageFlip2.setZoomState(mZoomControl.getZoomState());
			mZoomControl.setAspectQuotient(imageFlip2.getAspectQuotient());
			resetZoomState();
			imageFlip2.setOnTouchListener(mPinchZoomListener);
			
		}else{
			mBitmap =BitmapFactory.decodeByteArray(listImages.get(0), 0, listImages.get(0).length);
			imageFlip1.setImage(mBitmap);
			imageFlip1.setZoomState(mZoomControl.getZoomState());	
			mZoomControl.setAspectQuotient(imageFlip1.getAspectQuotient());
			resetZoomState();
			imageFlip1.setOnTouchListener(mPinchZoomListener);
		}
	}
	
	/**
	 * Recentres the shared state (pan 0.5, 0.5, zoom 1) and notifies its observers of the change.
	 */
	private void resetZoomState() {
		mZoomControl.getZoomState().setPanX(0.5f);
		mZoomControl.getZoomState().setPanY(0.5f);
		mZoomControl.getZoomState().setZoom(1f);
		mZoomControl.getZoomState().notifyObservers();
	}
	
	/**
	 * Inactivity timer; touches on the root layout restart it, and navigation or onDestroy cancel
	 * it.
	 */
	class MyCounterCardVaultSubDetail extends CountDownTimer{
		public MyCounterCardVaultSubDetail(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Records this screen's name under its own key, then sets the flag so the
			// onUserLeaveHint run caused by the login launch only clears the flag.
			SavePreferences("CardVaultSubDetailActivity", "CardVaultSubDetailActivity");
			GetterSetter.setFlag("flag");
			Intent intent=new Intent(CardVaultSubDetailActivity.this,RegisteredUserLoginPage.class);
			startActivity(intent);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelled here so the countdown can't fire and open the login page after this activity
		// is gone.
		counterN.cancel();
		super.onDestroy();
	}
}
