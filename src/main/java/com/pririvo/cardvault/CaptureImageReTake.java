/*
 * Shows a freshly captured card image and lets the user retake it, cancel to the home screen, or
 * save it into the card_detail and card_info SQLite tables under one of five categories, with an
 * optional name and phone number. Save first asks whether a second picture should be taken. Yes
 * stores the current image as Base64 JPEG in preferences along with a "yes" marker, then opens
 * AddCardActivity. When onCreate later runs with GetterSetter's yes value set, that image is
 * decoded into GetterSetter's first bitmap and the category screen opens, so insertImage can store
 * both images linked by sub_id. State moves between screens through GetterSetter static values and
 * two preference files, "myPrefs" and "myPrefss", and a two-minute timer, or leaving the screen
 * without the flag set, sends the user to the login page.
 */
package com.pririvo.cardvault;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import java.io.ByteArrayOutputStream;

@TargetApi(Build.VERSION_CODES.FROYO)
@SuppressLint("NewApi")
public class CaptureImageReTake extends Activity {

	/**
	 * Image shown on both screens and compressed to JPEG for the database; taken from GetterSetter
	 * in onCreate.
	 */
	Bitmap bitmap;
	byte[] bytes;
	/**
	 * spinItem is the spinner position, 0 to 4, stored as categoryId; width and height are the
	 * screen size in pixels, and only an exact 540 by 960 match selects the large layouts.
	 */
	int spinItem,width,height;
	DataBaseHelper dbHelper;
	PopupWindow pop;
	View layout;
	MyCounterImageReTake counterQ;
	Spinner spinner;
	/**
	 * Filled from "myPrefss" by loadPreferences; valueYes is "yesyes" once the Yes path has run,
	 * or "" when the key is absent.
	 */
	String spinnerItem = null, valueYes = null,
			CaptureImageRe;
	/**
	 * string1 to string3 hold the three phone parts and string4 the card name; action stays null
	 * until a phone field is edited and is never reset afterward, which lets submit skip the phone
	 * check when no phone field was touched.
	 */
	String string1 = null, string2 = null, string3 = null, string4 = null, action = null;
	EditText userCard,userCustom, userCustom1, userCustom2, userCustom3;
	PopupWindow pop2,pop3;
	ImageView image, reTake, Cancel, Save, imageNo,reTakeNo,CancelNo,SaveNo,addInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		// Exact match only, so 960 by 540 or any other size gets the default layout.
		if(width==540&&height==960)
		{
			setContentView(R.layout.largeretake);
		}
		else
		{
			setContentView(R.layout.retake);
		}
		
		// Clears name and phone parts left from an earlier card, so the info popup starts empty
		// and insertImage stores "" for them unless the user fills them in.
		GetterSetter.setCustomService("");
		GetterSetter.setCustomService1("");
		GetterSetter.setCustomService2("");
		GetterSetter.setCardNameString("");  
		GetterSetter.setCardName("");
		// Two-minute idle timeout (120000 ms); the tick callback does nothing, and the timer is
		// cancelled in onDestroy and by each navigation button.
		counterQ = new MyCounterImageReTake(120000, 1000); // 1second.
		counterQ.start();

		image = (ImageView) findViewById(R.id.imageViewRetake);
		reTake = (ImageView) findViewById(R.id.retakeRetake);
		Cancel = (ImageView) findViewById(R.id.retakeCancel);
		Save = (ImageView) findViewById(R.id.retakeSave);

		dbHelper = new DataBaseHelper(this);

		bytes = GetterSetter.getImageByte();
		bitmap = GetterSetter.getBitmap();

		Log.v("bytes bytes", "" + bytes);
		Log.v("bitmap bitmap", "" + bitmap);

		
		image.setImageBitmap(bitmap);
		// Each button cancels the timer and sets the flag before starting another activity, so
		// onUserLeaveHint treats the leave as in-app navigation and does not open the login page.
		reTake.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterQ.cancel();
				GetterSetter.setFlag("flag");
				Intent intent = new Intent(CaptureImageReTake.this,
						AddCardActivity.class);
				startActivity(intent);

			}
		});

		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The timer stays stopped while the Yes/No popup is up; only the category screen
				// restarts it.
				counterQ.cancel();
				GetterSetter.setFlag("flag");
				intializePopupYesNo();

			}
		});
		
		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				counterQ.cancel();
				GetterSetter.setFlag("flag");
				Intent intent = new Intent(CaptureImageReTake.this,CardVaultHomeActivity.class);
				startActivity(intent);

			}
		});

		
		// Yes path: the image saved earlier is decoded into GetterSetter's first bitmap and the
		// category screen opens at once; clearing the yes value afterward keeps later runs of
		// onCreate on the normal retake screen.
		if (GetterSetter.getYesValue() != null) 
		{
			LoadPreferences();
			noMethod();
			GetterSetter.setYesValue(null);

		} 
		
	}
	
	/**
	 * The flag is a one-shot marker. Null means an unplanned leave, such as the Home key, which
	 * cancels the timer and opens the login page with FLAG_ACTIVITY_CLEAR_TOP; a non-null flag is
	 * consumed and reset, so it excuses only the next leave.
	 */
	public void onUserLeaveHint() 
	{

		if (GetterSetter.getFlag() == null) 
		{
			counterQ.cancel();
			Intent intent = new Intent(this, RegisteredUserLoginPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} 
		else 
		{
			GetterSetter.setFlag(null);
		}

		super.onUserLeaveHint();
	}

	/**
	 * Consumes every back-key event, both down and up, so Back does nothing here; all other keys
	 * pass through.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
	    int keyCode = event.getKeyCode();

	    if ((keyCode == KeyEvent.KEYCODE_BACK)) 
	    {
	    	return true;
	    }

	    return super.dispatchKeyEvent(event);
	}
  
	/**
	 * Stores the image for the Yes path as JPEG at quality 100, Base64-encoded with DEFAULT flags,
	 * under "image_data" in "myPrefs"; commit writes synchronously before AddCardActivity starts.
	 */
	@SuppressLint("WorldReadableFiles")
	private void SavePreferences(Bitmap realImage)
	{

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		realImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] byteArrayImage = baos.toByteArray();

		String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString("image_data", encodedImage);
		prefsEditor.commit();

	}
	
	/**
	 * Reverses SavePreferences(Bitmap). An absent key yields "" and leaves GetterSetter's first
	 * bitmap unchanged; bytes that BitmapFactory cannot decode give null, which is stored as is.
	 */
	private void LoadPreferences()
	{

		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		String previouslyEncodedImage = myPrefs.getString("image_data", "");

		if (!previouslyEncodedImage.equalsIgnoreCase("")) {
			byte[] b = Base64.decode(previouslyEncodedImage, Base64.DEFAULT);

			Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		

			GetterSetter.setBitmapOne(bitmap);

		}

	}
  
	/**
	 * Writes to "myPrefss", a separate file from "myPrefs" used by the SavePreferences overloads,
	 * so keys do not cross between them.
	 */
	@SuppressLint("WorldReadableFiles")
	public void savePreferences(String key, String value) {

		SharedPreferences myPrefs = getSharedPreferences("myPrefss",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();

	}

	/**
	 * Missing keys come back as "" rather than null.
	 */
	public void loadPreferences() {

		SharedPreferences myPrefs = getSharedPreferences("myPrefss",
				MODE_PRIVATE);

		valueYes = myPrefs.getString("yes", "");
		CaptureImageRe = myPrefs.getString("CaptureImageReTake", "");

	}

	/**
	 * Saves the card inside one transaction. When the stored yes marker equals GetterSetter's
	 * multi value, two card_detail rows are written: the first image with sub_id 0, then the
	 * current bitmap with sub_id set to the first row's CId, and card_info is keyed to that CId.
	 * Otherwise one row with sub_id 0 is written, along with its card_info row. The success marker
	 * is set only after the transaction ends.
	 */
	public void insertImage()
	{

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		ContentValues values2 = new ContentValues();

		
		// The current bitmap is compressed before the branch, so both branches reuse these bytes.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		loadPreferences();

		Log.v("valueYes", valueYes);
		Log.v("GetterSetter.getMultiValues()", GetterSetter.getMultiValues());

		// valueYes is "yesyes" after the Yes path and "" otherwise; the No choice sets the multi
		// value to "b", which equals neither, so the single-row branch runs.
		if (valueYes.equals(GetterSetter.getMultiValues())) 
		{

			GetterSetter.setDatabaseCount(0);

			ByteArrayOutputStream out1 = new ByteArrayOutputStream();
			Bitmap bit = GetterSetter.getBitmapOne();
			bit.compress(Bitmap.CompressFormat.JPEG, 100, out1);
			GetterSetter.setByteArray(out1.toByteArray());
			values.put("categoryId", spinItem);
			values.put("sub_id", 0);
			values.put("image_path", out1.toByteArray());
			long c = db.insert("card_detail", null, values);
			Log.v("new Event inserted", "" + c);

			// max(CId) is taken as the key of the row just inserted; the aggregate returns one
			// row, so the loop reads it once. Example: if the new row got CId 7, count is 7 and
			// the second image below gets sub_id 7.
			int count = 0;
			Cursor cursor = db.rawQuery("select max(CId) from card_detail ",
					null);
			startManagingCursor(cursor);
			while (cursor.moveToNext())
			{
				count = cursor.getInt(0);

			}

			GetterSetter.setDatabaseCount(count);
			Log.v("new count count", "" + count);

			// values is reused, but these three puts overwrite every key from the first insert, so
			// no column carries over.
			GetterSetter.setByteArray(out.toByteArray());
			values.put("categoryId", spinItem);
			values.put("sub_id", count);
			values.put("image_path", out.toByteArray());
			long i = db.insert("card_detail", null, values);
			Log.v("new Event inserted", "" + i);

			// mobil joins the parts without separators: "555", "123" and "4567" become
			// "5551234567"; parts left as "" from onCreate add nothing.
			values2.put("Cid", count);
			values2.put("descrip", GetterSetter.getCardName());
			values2.put("mobil", ""+GetterSetter.getCustomService()+GetterSetter.getCustomService1()+GetterSetter.getCustomService2());
			long j = db.insert("card_info", null, values2);
			Log.v("new Event insertedInfo", "" + j);

		} 
		else 
		{

			GetterSetter.setDatabaseCount(0);
			GetterSetter.setByteArray(out.toByteArray());
			values.put("categoryId", spinItem);
			values.put("sub_id", 0);
			values.put("image_path", out.toByteArray());
			long z = db.insert("card_detail", null, values);
			Log.v("new Event inserted", "" + z);

			Cursor cursor = db.rawQuery("select max(CId) from card_detail ",
					null);
			startManagingCursor(cursor);
			int count1=0;
			while (cursor.moveToNext())
			{
				count1 = cursor.getInt(0);
			}

			GetterSetter.setDatabaseCount(count1);
			Log.v("new count1 count1", "" + count1);

			values2.put("Cid", count1);
			values2.put("descrip", GetterSetter.getCardName());
			values2.put("mobil",""+GetterSetter.getCustomService()+GetterSetter.getCustomService1()+GetterSetter.getCustomService2());

			long j = db.insert("card_info", null, values2);
			Log.v("new Event insertedInfo", "" + j);

		}

		// Marking success before endTransaction commits all inserts together; the database is then
		// closed, so each call opens a fresh writable handle.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		GetterSetter.setSuccess("success");

	}

	/**
	 * Managed dialogs: id 0 runs the same actions as the Yes/No popup, id 1 is a one-button
	 * notice, and any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) 
		{

		case 0:
			dialog = new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage(
							"Would You like a picture of the back of the card.")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
                                   
									GetterSetter.setYesValue("yes");
                                    
									savePreferences("yes", "yesyes");
									SavePreferences(bitmap);

									Intent intent = new Intent(
											CaptureImageReTake.this,
											AddCardActivity.class);
									startActivity(intent);

								}

							}).setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							GetterSetter.setMultiValues("b");
							noMethod();
						}
					}).create();
			break;
			
		case 1:

			dialog = new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage(
							"Please add Information.")
					.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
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
	 * Replaces the whole content view with the category screen, so every view is looked up again
	 * here. The spinner offers five categories whose position becomes categoryId, preselected from
	 * GetterSetter's saved position; choosing a category or opening the info popup restarts the
	 * timer.
	 */
	public  void noMethod()
	{

		if(width==540&&height==960)
		{
			setContentView(R.layout.largenobutton);
		}
		else{
			setContentView(R.layout.nobutton);
		}
		imageNo = (ImageView) findViewById(R.id.imageViewNo);
		reTakeNo = (ImageView) findViewById(R.id.retakeRetakeNo);
		CancelNo = (ImageView) findViewById(R.id.retakeCancelNo);
		SaveNo = (ImageView) findViewById(R.id.retakeSaveNo);
		addInfo = (ImageView) findViewById(R.id.addInfo);

		spinner = (Spinner) findViewById(R.id.spinnerNo);

		String[] array_spinner = new String[5];
		array_spinner[0] = "Credit Cards";
		array_spinner[1] = "Debit Cards";
		array_spinner[2] = "ID Cards";
		array_spinner[3] = "Store Cards";
		array_spinner[4] = "Others";
		
		if(width==540&&height==960)
		{
			ArrayAdapter adapter = new ArrayAdapter(this,
	                android.R.layout.simple_spinner_item, array_spinner);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner.setAdapter(adapter);
		}
		else
		{
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinnerlayoutxml,R.id.textView_spinnervalues,array_spinner);

		spinner.setAdapter(adapter);
		}
		// spinItem changes only in the listener below, so it keeps its earlier value, 0 at first,
		// until a selection event arrives.
		int spinner2=GetterSetter.getCategorySpinnerPosition();
		
		spinner.setSelection(spinner2);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// Cancel then start restarts the countdown from the full 120 seconds.
				counterQ.cancel();
				counterQ.start();
				spinnerItem = (String) spinner.getSelectedItem();
				spinItem = spinner.getSelectedItemPosition();
			}
		
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			
			}

		});

		
		imageNo.setImageBitmap(bitmap);
		
		addInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				counterQ.cancel();
				counterQ.start();
				intializePopupWindowAddInfo();
			}
		});
		
		reTakeNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Start followed by cancel leaves the timer stopped. Unlike the Yes popup, this
				// writes the yes marker but not the image, so the next Yes-path onCreate decodes
				// whatever "image_data" already holds.
				counterQ.start();
				counterQ.cancel();
				GetterSetter.setFlag("flag");
				
				GetterSetter.setYesValue("yes");
                
				savePreferences("yes", "yesyes");
				
				Intent intent = new Intent(
						CaptureImageReTake.this,
						AddCardActivity.class);
				startActivity(intent);
			}
		});
		
		CancelNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				counterQ.start();
				counterQ.cancel();
				GetterSetter.setFlag("flag");

				Intent intent = new Intent(
						CaptureImageReTake.this,
						CardVaultHomeActivity.class);
				startActivity(intent);
			}
		});
		
		// Saves through insertImage. When GetterSetter reports success, it records the category
		// name, opens CongratesOk and clears the name and phone parts for the next card; returning
		// false leaves the touch event unconsumed.
		SaveNo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				counterQ.start();
				counterQ.cancel();
                GetterSetter.setFlag("flag");
                insertImage();
                
                if(GetterSetter.getSuccess()!=null)
				{
					GetterSetter.setBackMore(null);
					GetterSetter.setSpinnerItem(spinner.getSelectedItem().toString());
					Intent intent = new Intent(CaptureImageReTake.this, CongratesOk.class);
					startActivity(intent);
					GetterSetter.setCardName("");
					GetterSetter.setCustomService("");
					GetterSetter.setCustomService1("");
					GetterSetter.setCustomService2("");
				}
				return false;
			}
		});
	}
	
	/**
	 * Shows a focusable popup, full screen width and 350 px shorter than the screen, for a card
	 * name and a phone number split into 3, 3 and 4 digit parts. The fields are prefilled from
	 * GetterSetter before the watchers are attached, so prefilled text does not set action.
	 */
	public void intializePopupWindowAddInfo()
	{
		LayoutInflater inflater = (LayoutInflater) 
				getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.prompts,
				(ViewGroup) findViewById(R.id.pop_element));		
		
		Display disp = getWindowManager().getDefaultDisplay();
				pop = new PopupWindow(layout, (disp.getWidth()), (disp.getHeight()-350), true);
		
				Button cancel_popup = (Button) layout.findViewById(R.id.buttonCancel);
		
				TextView text	= (TextView)layout.findViewById(R.id.textViewData);
				text.setText("Add card-related info below");
				Button submit_popup = (Button) layout.findViewById(R.id.buttonSave);
		
				userCard = (EditText) layout.findViewById(R.id.editTextDialogUserCard);
				userCustom = (EditText) layout.findViewById(R.id.editTextDialogUserCustomFirst);
				userCustom1 = (EditText) layout.findViewById(R.id.editTextDialogUserCustomSecond);
				userCustom2 = (EditText) layout.findViewById(R.id.editTextDialogUserCustomThird);
				
                userCard.setText(GetterSetter.getCardName());
				userCustom.setText(GetterSetter.getCustomService());
				userCustom1.setText(GetterSetter.getCustomService1());
				userCustom2.setText(GetterSetter.getCustomService2());
		
				userCard.requestFocus();
		
				userCustom.addTextChangedListener(new TextWatcher() 
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{}
	
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after)
					{}
	
					@Override
					public void afterTextChanged(Editable s) 
				    {
						string1 = userCustom.getEditableText().toString();
				
				    // At the third character focus moves to the next part; both branches set
				    // action, so any edit marks the phone as touched.
				    if (string1.length() == 3)
				       {
					   action="action";
					   userCustom1.requestFocus();
				      }
				 
				    else 
				       {
					   action="action";
				       }
				}
	    });
	
				userCustom1.addTextChangedListener(new TextWatcher() {
	
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
							int count) {
                    
				}
	
				@Override
				public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
		

				}
	
				@Override
				public void afterTextChanged(Editable s) 
				{
					string2 = userCustom1.getEditableText().toString();
			
				if (string2.length() == 3)
				   {
					action="action";
					userCustom2.requestFocus();
				   }
				else 
				   {
					action="action";
				   }
				    }
				
				});
	
				userCustom2.addTextChangedListener(new TextWatcher() {
	
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
							int count) {
		                   
				}
	
				@Override
				public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
			
				}
	
				@Override
				public void afterTextChanged(Editable s) 
				{
				action="action";
				string3 = userCustom2.getEditableText().toString();
			
				if (string3.length() == 4) 
				   {
					action="action";
				   } 
				else 
				   {
					action="action";
				   }
				}
			});
	
				cancel_popup.setOnClickListener(new View.OnClickListener() {
		       
				@Override
				public void onClick(View arg0)
				{ 
                 pop.dismiss();             
				}
		});
	
				submit_popup.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) 
				{
				// string4 and string_usercard hold the same text.
				string4 = userCard.getText().toString();
				String string_usercard = userCard.getEditableText().toString();
				
				// read all three phone parts so untouched fields are never null
				string1 = userCustom.getEditableText().toString();
				string2 = userCustom1.getEditableText().toString();
				string3 = userCustom2.getEditableText().toString();
				
				// Once a name is present, the name and parts go into GetterSetter before the phone
				// check, so they stay stored even when the error dialog keeps the popup open.
				if(string_usercard.length()!=0)
				{	
				GetterSetter.setCustomService(string1);
				GetterSetter.setCustomService1(string2);
				GetterSetter.setCustomService2(string3);
				GetterSetter.setCardName(string_usercard);
				
				GetterSetter.setCardNameString(string_usercard);

				// The popup closes in three cases: no phone field was edited, the parts have
				// exactly 3, 3 and 4 characters, or all three are empty. Example: "555", "12",
				// "4567" has lengths 3, 2 and 4, matches none of these, and shows the error.
				if(action==null)
				{
				pop.dismiss();
				}
				else if(string1.length()==3&&string2.length()==3&&string3.length()==4)
				{
					pop.dismiss();
					
					GetterSetter.setCustomService(string1);
					GetterSetter.setCustomService1(string2);
					GetterSetter.setCustomService2(string3);
				}
				else if(string1.length()==0&&string2.length()==0&&string3.length()==0)
				{
					if(string_usercard.length()!=0)
					{
					
					GetterSetter.setCustomService(string1);
					GetterSetter.setCustomService1(string2);
					GetterSetter.setCustomService2(string3);
					GetterSetter.setCardName(string_usercard);
					
					GetterSetter.setCardNameString(string_usercard);
				    pop.dismiss(); 
					}
					
				}
				else{
				
					methodfordialog("Please enter a valid phone number to continue");    
				}
				}
				else
				{   
					methodfordialog("Please enter a name to continue");	
				}
			}
		});
	// Centred with a null background; the last constructor argument makes the popup focusable, so
	// its text fields can take input.
	pop.setBackgroundDrawable(null);
	pop.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	/**
	 * Builds a cancelable alert whose single OK button only dismisses it; methodfordialog builds
	 * the same dialog.
	 */
	public void successfullyAdded(String string_dialog_message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
	        builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
	        {

		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
		dialog.dismiss();
		}
			});

        AlertDialog alert = builder.create();
        alert.show();
	}
	
	public void methodfordialog(String string_dialog_message)
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(string_dialog_message);
		builder.setInverseBackgroundForced(true);
	        builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
	        {

		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
		dialog.dismiss();
		}
			});

        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Asks whether to take another picture in a focusable popup 450 px shorter than the screen.
	 * Yes stores the marker in "myPrefss" and the image in "myPrefs" before opening
	 * AddCardActivity, which sets up the two-image save; No sets the multi value to "b" and opens
	 * the category screen for a single-image save.
	 */
	public  void intializePopupYesNo()
	{
			LayoutInflater inflater = (LayoutInflater) 
					getSystemService(LAYOUT_INFLATER_SERVICE);

			if(width==540&&height==960)
			{
				layout = inflater.inflate(R.layout.largeyesno,(ViewGroup) findViewById(R.id.layout_root));
			}
			else{
				layout = inflater.inflate(R.layout.yesno, (ViewGroup) findViewById(R.id.layout_root));
			}
			Display disp = getWindowManager().getDefaultDisplay();
			pop2 = new PopupWindow(layout, (disp.getWidth()),(disp.getHeight()-450), true);
			
			ImageView yes_popup = (ImageView) layout.findViewById(R.id.buttonYes);
			ImageView no_popup = (ImageView) layout.findViewById(R.id.buttonNo);

			yes_popup.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0) 
				{

					GetterSetter.setYesValue("yes");

					savePreferences("yes", "yesyes");
					SavePreferences(bitmap);
			      
					Intent intent = new Intent(CaptureImageReTake.this,AddCardActivity.class);
					startActivity(intent);		

					pop2.dismiss();
					
				}
				    });
			
			no_popup.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{

					GetterSetter.setMultiValues("b");
					noMethod();
					
					pop2.dismiss();
				}
			});   
			
			pop2.setBackgroundDrawable(null);
			pop2.showAtLocation(layout, Gravity.CENTER, 0, 0);
		
	}
  	/**
  	 * Writes a key into "myPrefs", the same file that holds the Base64 image.
  	 */
  	private void SavePreferences(String key, String value)
	{
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}
	
	/**
	 * Only onFinish acts: it writes a marker into "myPrefs", sets the flag so onUserLeaveHint
	 * treats the move as planned, and opens the login page.
	 */
	class MyCounterImageReTake extends CountDownTimer 
	{
		public MyCounterImageReTake(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	
		@Override
		public void onFinish()
		{
			SavePreferences("CaptureImageReTake", "CaptureImageReTake");
			GetterSetter.setFlag("flag");
			startActivity(new Intent(CaptureImageReTake.this,RegisteredUserLoginPage.class));
			
		}

		@Override
		public void onTick(long millisUntilFinished) 
		{
			
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so onFinish cannot open the login page after this screen is gone.
		counterQ.cancel();
		super.onDestroy();
	}
}
