/*
 * Gives each test a fresh copy of the app's static state and a small set of user actions: starting
 * screens, following the intent a screen started, typing, clicking, pressing dialog buttons and
 * sending touches. Reads go straight to the app's SQLite file through a new DataBaseHelper, and
 * saveCard writes cards the same way so tests can skip the camera. register and login run the real
 * passcode and question screens.
 */
package com.pririvo.cardvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dao.DataBaseHelper;
import com.dao.GetterSetter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Drives the app's screens as a person would, and reads what they stored. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Held in a static so the values captured before the first test are the ones every later test
	 * in the run gets back.
	 */
	private static Map<Field, Object> initialStatics;

	/** The app keeps its state in statics, which outlive a test: each test starts from their first values. */
	@Before
	public void restoreStatics() throws Exception {
		Class<?>[] holders = { GetterSetter.class, AfterResetSecurityQuestionPage.class,
				SecurityQuestionsPage.class, ChangeLockTime.class };
		boolean first = initialStatics == null;
		if (first) {
			initialStatics = new HashMap<Field, Object>();
		}
		for (Class<?> holder : holders) {
			for (Field field : holder.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Finals and a field named instance are skipped, so constants and that field keep
				// whatever they hold.
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getName().equals("instance")) {
					field.setAccessible(true);
					// The first call only records, so the first test runs with the values the
					// classes loaded with.
					if (first) {
						initialStatics.put(field, field.get(null));
					} else {
						field.set(null, initialStatics.get(field));
					}
				}
			}
		}
		// Restoring puts back references, not contents, so the list behind getByteArray is emptied
		// here.
		GetterSetter.getByteArray().clear();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Opens the screen that the given one started last, as Android would. */
	static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through
		// started screens in order; the screen is built from that intent so its extras arrive.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Yields the bare class name: a short name such as .LoginPage loses its leading dot.
		// Returns null when nothing was started.
		return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Running the main looper lets posted work finish, so dialogs and started screens are
		// visible to the next assertion.
		idle();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void typeDigits(Activity screen, String digits, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			// Puts character i into field i; digits must be at least as long as ids, or substring
			// throws.
			type(screen.getWindow().getDecorView(), ids[i], digits.substring(i, i + 1));
		}
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	static void wait(int amount, TimeUnit unit) {
		ShadowLooper.idleMainLooper(amount, unit);
	}

	static AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static List<String> query(String sql, String... args) {
		// Each call opens the database through a new helper, which creates the tables and fixed
		// rows on first use.
		SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Columns are joined with |, and a null column prints as null; a card row reads
				// like 5|2|0.
				row.append(i == 0 ? "" : "|").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		return rows;
	}

	static String storedPasscode() throws Exception {
		List<String> rows = query("select passcode from user_detail");
		assertEquals(1, rows.size());
		// Requires exactly one stored passcode, then keeps the first four characters of its
		// decoded form.
		return QuestionaryPage.getDecodedString(rows.get(0)).substring(0, 4);
	}

	/**
	 * The first four fields take the new passcode and the last four its confirmation, which is why
	 * register types it twice.
	 */
	static final int[] NEW_PASSCODE = { R.id.editTextPasscodeOne, R.id.editTextPasscodeTwo,
			R.id.editTExtPasscodeThree, R.id.editTextPasscodeFour, R.id.editTextPasscodeConfirmOne,
			R.id.editTextPasscodeConfirmTwo, R.id.editTextPasscodeConfirmThree, R.id.editTextPasscodeConfirmFour };

	static final int[] LOGIN = { R.id.editText_LoginDigit1, R.id.editText_LoginDigit2,
			R.id.editText_LoginDigit3, R.id.editText_LoginDigit4 };

	/** Sets a passcode and three answers through LoginPage and QuestionaryPage, which then opens home. */
	static void register(String passcode, String... answers) throws Exception {
		Activity login = start(LoginPage.class);
		typeDigits(login, passcode + passcode, NEW_PASSCODE);
		click(login, R.id.buttonSubmit);
		Activity questions = follow(login);
		answer(questions, answers);
		click(questions, R.id.button_submit);
		// Accepts the dialog shown after the answers are submitted.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("CardVaultHomeActivity", next(questions));
	}

	static void answer(Activity questions, String... answers) {
		View root = questions.getWindow().getDecorView();
		type(root, R.id.editText_answerCategoryOne, answers[0]);
		type(root, R.id.editText_answerCategoryTwo, answers[1]);
		type(root, R.id.editText_answerCategoryThree, answers[2]);
	}

	/** Enters four digits on the registered user's login page; the fourth one submits. */
	static void login(Activity page, String passcode) {
		// Idling lets the submit triggered by the fourth digit run before the caller checks
		// anything.
		typeDigits(page, passcode, LOGIN);
		idle();
	}

	/** A small JPEG picture of one colour, as the camera would hand it over. */
	static byte[] jpeg(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 100; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** Points the camera stand-in at a picture file holding these bytes. */
	static void aimCamera(byte[] picture) throws Exception {
		File file = File.createTempFile("card", ".jpg");
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), picture);
		System.setProperty("cardvault.camera.picture", file.getPath());
	}

	/** Stores a card as the save screen does: the front, the back pointing at it, an empty info row. */
	static long saveCard(int category, byte[] front, byte[] back) {
		SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("categoryId", category);
		values.put("sub_id", 0);
		values.put("image_path", front);
		// insert returns the new rowid, which the CId column aliases, so this is the front's CId.
		long cid = db.insert("card_detail", null, values);
		if (back != null) {
			// The same values are reused, so the back keeps the category and points at its front:
			// in an empty table the front gets CId 1 and the back CId 2 with sub_id 1.
			values.put("sub_id", cid);
			values.put("image_path", back);
			db.insert("card_detail", null, values);
		}
		ContentValues info = new ContentValues();
		info.put("Cid", cid);
		info.put("descrip", "");
		info.put("mobil", "");
		db.insert("card_info", null, info);
		return cid;
	}

	/** The content of the popup window shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Sends one touch event with a pointer at each (x, y) pair. */
	static void touch(View view, int action, float... xy) {
		// A trailing odd value is ignored; pointers get ids 0 upward in argument order.
		int pointers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times are 0 and precision is 1; for a pointer-down or pointer-up the caller must
		// put the pointer index into action.
		MotionEvent event = MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
