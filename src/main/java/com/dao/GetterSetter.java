/*
 * Keeps screen-to-screen state in public static fields, each with a static getter and setter that
 * touch that same field, so a value set on one screen can be read on any other in the same process
 * and is lost when the process ends. The class is also an Application: onCreate stores the running
 * object so static code can reach it through getInstance. clearApplicationData uses that object's
 * cache directory to find the app's private data directory, then empties it through the recursive
 * deleteDir.
 */
package com.dao;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class GetterSetter extends Application{
	
	/**
	 * Since the fields are public, writing a field directly and calling its setter have the same
	 * effect; no setter checks or converts its value.
	 */
	public static String getString_spinner_value_lock_time() {
		return string_spinner_value_lock_time;
	}

	public static void setString_spinner_value_lock_time(
			String string_spinner_value_lock_time) {
		GetterSetter.string_spinner_value_lock_time = string_spinner_value_lock_time;
	}

	
	public static int CategorySpinnerPosition;
	/**
	 * Unless noted otherwise, String fields start as null, so a getter called before any set
	 * returns null.
	 */
	public static String backCall = null;
	public static int dialog;
	public static int lock;
	public static int databaseCount;
	
	
	public static int spinner_value_locktime;
	public static String locktime ;
	public static String string_spinner_value_lock_time ;
	
	
	public static String popup;
	public static int sendtimeinhours;
	public static int sendtime;
	public static String disable_after_thrice ;
	public static String disabled ;
	public static String spinnerItem = null;
	public static String listCategoryItem = null;
	public static String positionString = null;
	public static byte[] byteZoom = null;
	public static String backString = null;
	public static byte[] imageByte = null;
	public static Bitmap bitmap = null;
	public static Bitmap bitmapOne = null;
	/**
	 * cardName and the customService strings start as "" rather than null, so reading one before a
	 * set gives an empty string and calling a method on it does not throw.
	 */
	public static String cardName ="";
	public static String customService = "";
	public static String customService1 = "";
	public static String backMore = null;
	public static String cardNameString = null;
	/**
	 * SplashScreenActivity treats null here as a normal start and any non-null value as a request
	 * to wipe the app's data at launch.
	 */
	public static String resetApp = null;
	public static String customService2 = "";
	public static String yesValue=null;
	public static String success = null;
	public static String multiValues = null;
	public static int position;
	public static String OnClickInMore_changePasscode = null;
	public static String OnClickInMore_changeSecurityQuestions = null;
	/**
	 * getByteArray returns this same list object, so a caller that changes it changes it for every
	 * other reader.
	 */
	public static ArrayList<byte[]> byteArray = new ArrayList<byte[]>();
	public static String spinner_answer1 = null;
	public static String spinner_answer2 = null;
	public static String spinner_answer3 = null;
	public static String resetpasscode = null;
	/**
	 * The card pages set "flag" just before they start another screen themselves. Their
	 * onUserLeaveHint then resets it to null instead of sending the user to the login screen.
	 */
	public static String flag= null;
	
	
	
	public static int getSpinner_value_locktime() {
		return spinner_value_locktime;
	}

	public static void setSpinner_value_locktime(int spinner_value_locktime) {
		GetterSetter.spinner_value_locktime = spinner_value_locktime;
	}

	public static int spinner_question1;

	public static String getLocktime() {
		return locktime;
	}

	public static void setLocktime(String locktime) {
		GetterSetter.locktime = locktime;
	}

	public static int getLock() {
		return lock;
	}

	public static void setLock(int lock) {
		GetterSetter.lock = lock;
	}

	
	public static int spinner_question2;
    public static int spinner_question3;
	/**
	 * Holds the Application object once onCreate has run; getInstance returns null before that.
	 */
	private static GetterSetter instance;

	public void onCreate() {
		super.onCreate();
		instance     = this  ;
	}

	public static GetterSetter getInstance() {
		return instance;
	}

	public static String getBackCall() {
		return backCall;
	}

	public static void setBackCall(String backCall) {
		GetterSetter.backCall = backCall;
	}

	public static int getDialog() {
		return dialog;
	}

	public static void setDialog(int dialog) {
		GetterSetter.dialog = dialog;
	}

	public static String getPopup() {
		return popup;
	}

	public static void setPopup(String popup) {
		GetterSetter.popup = popup;
	}

	public static int getSendtimeinhours() {
		return sendtimeinhours;
	}

	public static void setSendtimeinhours(int sendtimeinhours) {
		GetterSetter.sendtimeinhours = sendtimeinhours;
	}

	public static int getSendtime() {
		return sendtime;
	}

	public static void setSendtime(int sendtime) {
		GetterSetter.sendtime = sendtime;
	}

	public static String getDisable_after_thrice() {
		return disable_after_thrice;
	}

	public static void setDisable_after_thrice(String disable_after_thrice) {
		GetterSetter.disable_after_thrice = disable_after_thrice;
	}

	public static String getDisabled() {
		return disabled;
	}

	public static void setDisabled(String disabled) {
		GetterSetter.disabled = disabled;
	}

	public static Bitmap getBitmapOne() {
		return bitmapOne;
	}

	public static void setBitmapOne(Bitmap bitmapOne) {
		GetterSetter.bitmapOne = bitmapOne;
	}

	public static String getCardNameString() {
		return cardNameString;
	}

	public static void setCardNameString(String cardNameString) {
		GetterSetter.cardNameString = cardNameString;
	}

	public static int getDatabaseCount() {
		return databaseCount;
	}

	public static void setDatabaseCount(int databaseCount) {
		GetterSetter.databaseCount = databaseCount;
	}

	public static String getResetApp() {
		return resetApp;
	}

	public static void setResetApp(String resetApp) {
		GetterSetter.resetApp = resetApp;
	}

	public static String getBackMore() {
		return backMore;
	}

	public static void setBackMore(String backMore) {
		GetterSetter.backMore = backMore;
	}

	public static String getCustomService1() {
		return customService1;
	}

	public static void setCustomService1(String customService1) {
		GetterSetter.customService1 = customService1;
	}

	public static String getCustomService2() {
		return customService2;
	}

	public static void setCustomService2(String customService2) {
		GetterSetter.customService2 = customService2;
	}

	public static String getResetpasscode() {
		return resetpasscode;
	}

	public static void setResetpasscode(String resetpasscode) {
		GetterSetter.resetpasscode = resetpasscode;
	}


	public static int getCategorySpinnerPosition() {
		return CategorySpinnerPosition;
	}

	public static void setCategorySpinnerPosition(int categorySpinnerPosition) {
		CategorySpinnerPosition = categorySpinnerPosition;
	}

	public static int getSpinner_question1() {
		return spinner_question1;
	}

	public static void setSpinner_question1(int spinner_question1) {
		GetterSetter.spinner_question1 = spinner_question1;
	}

	public static int getSpinner_question2() {
		return spinner_question2;
	}

	public static void setSpinner_question2(int spinner_question2) {
		GetterSetter.spinner_question2 = spinner_question2;
	}

	public static int getSpinner_question3() {
		return spinner_question3;
	}

	public static void setSpinner_question3(int spinner_question3) {
		GetterSetter.spinner_question3 = spinner_question3;
	}

	public static String getSpinner_answer1() {
		return spinner_answer1;
	}

	public static void setSpinner_answer1(String spinner_answer1) {
		GetterSetter.spinner_answer1 = spinner_answer1;
	}

	public static String getSpinner_answer2() {
		return spinner_answer2;
	}

	public static void setSpinner_answer2(String spinner_answer2) {
		GetterSetter.spinner_answer2 = spinner_answer2;
	}

	public static String getSpinner_answer3() {
		return spinner_answer3;
	}

	public static void setSpinner_answer3(String spinner_answer3) {
		GetterSetter.spinner_answer3 = spinner_answer3;
	}

	public static ArrayList<byte[]> getByteArray() {
		return byteArray;
	}

	/**
	 * Adds the given array to the list instead of replacing anything, so two calls leave two more
	 * entries.
	 */
	public static void setByteArray(byte[] byteArray) {
		GetterSetter.byteArray.add(byteArray);
	}

	public static int getPosition() {
		return position;
	}

	public static void setPosition(int position) {
		GetterSetter.position = position;
	}

	public static String getMultiValues() {
		return multiValues;
	}

	public static void setMultiValues(String multiValues) {
		GetterSetter.multiValues = multiValues;
	}

	public static String getSuccess() {
		return success;
	}

	public static void setSuccess(String success) {
		GetterSetter.success = success;
	}

	public static String getYesValue() {
		return yesValue;
	}

	public static void setYesValue(String yesValue) {
		GetterSetter.yesValue = yesValue;
	}

	public static String getCustomService() {
		return customService;
	}

	public static void setCustomService(String customService) {
		GetterSetter.customService = customService;
	}

	public static String getCardName() {
		return cardName;
	}

	public static void setCardName(String cardName) {
		GetterSetter.cardName = cardName;
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setBitmap(Bitmap bitmap) {
		GetterSetter.bitmap = bitmap;
	}

	public static byte[] getImageByte() {
		return imageByte;
	}

	public static void setImageByte(byte[] imageByte) {
		GetterSetter.imageByte = imageByte;
	}

	public static String getOnClickInMore_changePasscode() {
		return OnClickInMore_changePasscode;
	}

	public static void setOnClickInMore_changePasscode(
			String onClickInMore_changePasscode) {
		OnClickInMore_changePasscode = onClickInMore_changePasscode;
	}

	public static String getOnClickInMore_changeSecurityQuestions() {
		return OnClickInMore_changeSecurityQuestions;
	}

	public static void setOnClickInMore_changeSecurityQuestions(
			String onClickInMore_changeSecurityQuestions) {
		OnClickInMore_changeSecurityQuestions = onClickInMore_changeSecurityQuestions;
	}

	public static String getSpinnerItem() {
		return spinnerItem;
	}

	public static void setSpinnerItem(String spinnerItem) {
		GetterSetter.spinnerItem = spinnerItem;
	}

	public static String getListCategoryItem() {
		return listCategoryItem;
	}

	public static void setListCategoryItem(String listCategoryItem) {
		GetterSetter.listCategoryItem = listCategoryItem;
	}

	public static String getPositionString() {
		return positionString;
	}

	public static void setPositionString(String positionString) {
		GetterSetter.positionString = positionString;
	}

	public static byte[] getByteZoom() {
		return byteZoom;
	}

	public static void setByteZoom(byte[] byteZoom) {
		GetterSetter.byteZoom = byteZoom;
	}

	public static String getBackString() {
		return backString;
	}

	public static void setBackString(String backString) {
		GetterSetter.backString = backString;
	}
	
	
	public static String getFlag() {
		return flag;
	}

	public static void setFlag(String flag) {
		GetterSetter.flag = flag;
	}

	/**
	 * The parent of getCacheDir is the app's private data directory. Every entry in it except
	 * "lib" is removed, including stored shared preferences such as the "myPrefs" file that
	 * SplashScreenActivity reads.
	 */
	public void clearApplicationData() {
		File cache = getCacheDir();
		File appDir = new File(cache.getParent());
		if(appDir.exists()){
			String[] children = appDir.list();
			for(String s : children){
				if(!s.equals("lib")){
					deleteDir(new File(appDir, s));
					// The logged path is fixed text with the entry name added, not the real path
					// on the device.
					Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
				}
			}
		}
	}

	/**
	 * Deletes depth first, because File.delete will not remove a directory that is not empty. For
	 * a tree a/b/c.txt the order is c.txt, then b, then a. A plain file skips the loop and is
	 * deleted at once. The first child that fails to delete stops the walk and returns false, so
	 * later children and the parent stay in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Returns the result of File.delete on the entry itself, true only if the entry was
		// removed.
		return dir.delete();
	}
	
	

}
