/*
 * Each test builds its cards either directly with saveCard or through the camera, save and
 * confirmation screens. It then checks what the screens show and what ends up in card_detail and
 * card_info. Screens are chained by following the intents they start, popups and dialogs are
 * driven through the latest one shown, and taps and pinches go through real touch dispatch. Home
 * list rows 0 to 4 are the category positions; rows 1 and 2 are named Debit Cards and ID Cards.
 */
package com.pririvo.cardvault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.coverflow.CoverFlow;
import com.dao.GetterSetter;
import com.zoom.DynamicZoomControl;
import com.zoom.ZoomState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Jobs 7 to 10: home, a category's cards, adding a card and a card's own screen. */
public class CardsTest extends AppTestBase {

	/**
	 * Front and back use different colours, so their JPEG bytes differ and a test can tell which
	 * side a screen read.
	 */
	static byte[] front() throws Exception {
		return jpeg(0x1565C0);
	}

	static byte[] back() throws Exception {
		return jpeg(0xEF6C00);
	}

	static String countShown(ListView list, int row) {
		// Builds the row's view fresh from the adapter, so the count read is what the adapter
		// holds now.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void homeCountsCardsAndOffersToFillAnEmptyCategory() throws Exception {
		// One card with both sides is two card_detail rows, yet home counts it once, in row 2.
		saveCard(2, front(), back());
		CardVaultHomeActivity home = start(CardVaultHomeActivity.class);
		ListView list = (ListView) home.findViewById(R.id.listView1);
		String[] counts = new String[5];
		for (int row = 0; row < 5; row++) {
			counts[row] = countShown(list, row);
		}
		assertEquals(Arrays.asList("0", "0", "1", "0", "0"), Arrays.asList(counts));

		// Row 0 has no cards, so a click offers to add one instead of opening the list.
		list.performItemClick(null, 0, 0);
		assertEquals("You have not yet added any cards to this category. Would you like to add one now?", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("AddCardActivity", next(home));

		list.performItemClick(null, 2, 2);
		assertEquals("CardVaultDetailActivity", next(home));
		assertEquals("ID Cards", GetterSetter.getListCategoryItem());
	}

	@Test
	public void homeShownAgainCountsTheCardsAddedMeanwhile() throws Exception {
		ActivityController<CardVaultHomeActivity> home = Robolectric.buildActivity(CardVaultHomeActivity.class).setup();
		home.pause().stop();
		saveCard(4, front(), null);
		// The card is added while home is stopped, so a count of 1 in row 4 shows that home
		// recounts when shown again.
		home.restart().start().resume();
		assertEquals("1", countShown((ListView) home.get().findViewById(R.id.listView1), 4));
	}

	@Test
	public void categoryListShowsItsCardsAndOpensThePickedOne() throws Exception {
		saveCard(1, front(), null);
		byte[] second = back();
		long secondCid = saveCard(1, second, null);
		// The category-0 card must not appear, so the list opened from row 1 holds exactly two.
		saveCard(0, front(), null);
		CardVaultHomeActivity home = start(CardVaultHomeActivity.class);
		((ListView) home.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
		Activity detail = follow(home);
		assertEquals("Debit Cards", ((TextView) detail.findViewById(R.id.textViewCategory)).getText().toString());
		CoverFlow cards = (CoverFlow) detail.findViewById(R.id.conver);
		assertEquals(2, cards.getCount());

		// Position 1 is the second card saved, whose CId is passed on as a string.
		cards.performItemClick(null, 1, 1);
		assertEquals(String.valueOf(secondCid), GetterSetter.getPositionString());
		follow(detail);
		// The picked card has no back, so the card screen holds one image, byte for byte the one
		// saved.
		assertEquals(1, GetterSetter.getByteArray().size());
		assertArrayEquals(second, GetterSetter.getByteArray().get(0));
	}

	/** Takes a picture with the camera stand-in on AddCardActivity and opens the screen it leads to. */
	static CaptureImageReTake takePicture(AddCardActivity camera, byte[] picture) throws Exception {
		aimCamera(picture);
		camera.surfaceCreated(camera.surfaceHolder);
		click(camera, R.id.takepicture);
		return (CaptureImageReTake) follow(camera);
	}

	static Bitmap shown(Activity screen, int id) {
		// Expects a BitmapDrawable; any other drawable makes the cast fail.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	static void fillInfo(String name, String first, String second, String third) {
		View info = popup();
		type(info, R.id.editTextDialogUserCard, name);
		type(info, R.id.editTextDialogUserCustomFirst, first);
		type(info, R.id.editTextDialogUserCustomSecond, second);
		type(info, R.id.editTextDialogUserCustomThird, third);
		// The phone number is split over three fields, as in 555, 123, 4567, and stored joined.
		info.findViewById(R.id.buttonSave).performClick();
		idle();
	}

	/** A finger's tap on the view, sent through its window as the screen would. */
	static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Aims at the view's centre in window coordinates and dispatches from the root, so
		// hit-testing picks the receiving view as on a device.
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
		touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
		idle();
	}

	@Test
	public void twoSidedCardIsPhotographedSavedAndConfirmed() throws Exception {
		// Category 2 is chosen before the camera opens; the save screen's spinner must still show
		// it after both sides.
		GetterSetter.setCategorySpinnerPosition(2);
		byte[] front = front();
		CaptureImageReTake retake = takePicture(start(AddCardActivity.class), front);
		Bitmap picture = shown(retake, R.id.imageViewRetake);
		// The shown bitmap is scaled to width 250, but the shadow chain proves it came from
		// exactly the captured bytes.
		assertEquals(250, picture.getWidth());
		assertArrayEquals(front, shadowOf(shadowOf(picture).getCreatedFromBitmap()).getCreatedFromBytes());

		click(retake, R.id.retakeSave);
		// Yes on the popup asks for a second side, so the camera opens again for the back.
		popup().findViewById(R.id.buttonYes).performClick();
		idle();
		CaptureImageReTake save = takePicture((AddCardActivity) follow(retake), back());
		assertEquals(2, ((Spinner) save.findViewById(R.id.spinnerNo)).getSelectedItemPosition());
		click(save, R.id.addInfo);
		fillInfo("Library", "555", "123", "4567");
		tap(save.findViewById(R.id.retakeSaveNo));

		// The saved front's CId is read from GetterSetter, and the back follows it pointing back:
		// CId 1 gives rows 1|2|0 and 2|2|1.
		long cid = GetterSetter.getDatabaseCount();
		assertEquals(Arrays.asList(cid + "|2|0", (cid + 1) + "|2|" + cid),
				query("select CId, categoryId, sub_id from card_detail order by CId"));
		// The three phone parts are stored joined, with no separators.
		assertEquals(Arrays.asList(cid + "|Library|5551234567"), query("select * from card_info"));

		CongratesOk done = (CongratesOk) follow(save);
		idle();
		assertTrue(popup().findViewById(R.id.buttonSuccess) != null);
		assertEquals("Library", ((TextView) done.findViewById(R.id.congratsCategoryCongrates)).getText().toString());
		ViewAnimator faces = (ViewAnimator) done.findViewById(R.id.viewFlipperCongrates);
		// Refresh toggles between the two faces, back and then front again.
		click(done, R.id.buttonRefreshCongrates);
		assertEquals(1, faces.getDisplayedChild());
		click(done, R.id.buttonRefreshCongrates);
		assertEquals(0, faces.getDisplayedChild());

		click(done, R.id.textViewInfoCongrates);
		// Shown with dashes though stored without; tapping it and confirming starts an ACTION_CALL
		// to the joined digits.
		assertEquals("555-123-4567", ((TextView) popup().findViewById(R.id.TextViewDialogUserCustomSub)).getText().toString());
		popup().findViewById(R.id.TextViewDialogUserCustomSub).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(done).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5551234567", call.getDataString());

		// Deleting removes both sides of the card.
		click(done, R.id.congratesDelete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, query("select CId from card_detail").size());
		assertEquals("Card deleted successfully", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("CardVaultHomeActivity", next(done));
	}

	@Test
	public void saveScreenChecksTheInfoAndNoSavesOneSide() throws Exception {
		CaptureImageReTake retake = takePicture(start(AddCardActivity.class), front());
		click(retake, R.id.retakeSave);
		// No on the popup saves a single-sided card.
		popup().findViewById(R.id.buttonNo).performClick();
		idle();
		click(retake, R.id.addInfo);
		fillInfo("", "", "", "");
		assertEquals("Please enter a name to continue", message());
		// A two-digit first part is refused.
		fillInfo("Gym", "55", "", "");
		assertEquals("Please enter a valid phone number to continue", message());
		// An entirely empty number is accepted, as the stored empty mobil shows.
		fillInfo("Gym", "", "", "");
		tap(retake.findViewById(R.id.retakeSaveNo));
		// No category was chosen and the statics were reset, so the card lands in category 0 with
		// sub_id 0.
		assertEquals(Arrays.asList("0|0"), query("select categoryId, sub_id from card_detail"));
		assertEquals(Arrays.asList("Gym|"), query("select descrip, mobil from card_info"));
		assertEquals("CongratesOk", next(retake));
	}

	@Test
	public void captureScreenRetakesOrCancels() throws Exception {
		CaptureImageReTake retake = takePicture(start(AddCardActivity.class), front());
		click(retake, R.id.retakeRetake);
		assertEquals("AddCardActivity", next(retake));
		click(retake, R.id.retakeCancel);
		assertEquals("CardVaultHomeActivity", next(retake));
		// Neither retaking nor cancelling stores anything.
		assertEquals(0, query("select CId from card_detail").size());
	}

	static ZoomState zoomState(Activity screen) throws Exception {
		// The zoom control is a private field, read by reflection to reach its ZoomState.
		Field control = screen.getClass().getDeclaredField("mZoomControl");
		control.setAccessible(true);
		return ((DynamicZoomControl) control.get(screen)).getZoomState();
	}

	@Test
	public void cardScreenFlipsZoomsEditsCallsAndDeletes() throws Exception {
		long cid = saveCard(2, front(), back());
		GetterSetter.setPositionString(String.valueOf(cid));
		CardVaultSubDetailActivity card = start(CardVaultSubDetailActivity.class);
		ViewAnimator faces = (ViewAnimator) card.findViewById(R.id.viewFlipper);
		click(card, R.id.buttonRefresh);
		assertEquals(1, faces.getDisplayedChild());
		click(card, R.id.buttonRefresh);
		assertEquals(0, faces.getDisplayedChild());

		View face = card.findViewById(R.id.imageView1Flip);
		ZoomState state = zoomState(card);
		// Cleared first so the later check shows that the pinch itself redrew the face.
		shadowOf(face).clearWasInvalidated();
		touch(face, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger is pointer index 1, encoded into the action by the index shift.
		touch(face, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 140);
		// The fingers move from 40 by 40 apart to 120 by 120 apart, so their distance triples and
		// the zoom becomes 3.
		touch(face, MotionEvent.ACTION_MOVE, 60, 60, 180, 180);
		touch(face, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 60, 180, 180);
		touch(face, MotionEvent.ACTION_UP, 60, 60);
		assertEquals(3f, state.getZoom(), 0.01f);
		assertTrue(shadowOf(face).wasInvalidated());
		float panX = state.getPanX();
		// A 40-pixel drag to the right lowers panX, so the content pans opposite to the finger.
		touch(face, MotionEvent.ACTION_DOWN, 100, 100);
		touch(face, MotionEvent.ACTION_MOVE, 140, 100);
		touch(face, MotionEvent.ACTION_UP, 140, 100);
		assertTrue(state.getPanX() < panX);

		click(card, R.id.textViewInfo);
		fillInfo("Library", "555", "123", "4567");
		assertEquals("Card info saved successfully", message());
		click(card, R.id.textViewInfo);
		assertEquals("Library", ((TextView) popup().findViewById(R.id.TextViewDialogUserCardSub)).getText().toString());
		popup().findViewById(R.id.buttonEdit).performClick();
		fillInfo("City library", "555", "123", "4567");
		// Editing updates the single info row rather than adding another.
		assertEquals(Arrays.asList("City library|5551234567"), query("select descrip, mobil from card_info"));

		click(card, R.id.textViewInfo);
		popup().findViewById(R.id.TextViewDialogUserCustomSub).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:5551234567", shadowOf(card).getNextStartedActivity().getDataString());

		click(card, R.id.imageViewDeletesub);
		press(AlertDialog.BUTTON_POSITIVE);
		// Both tables lose every row of the card.
		assertEquals(0, query("select CId from card_detail union select Cid from card_info").size());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("CardVaultHomeActivity", next(card));
		// Only the home screen was started, nothing more.
		assertNull(next(card));
	}

	@Test
	public void aSavedNumberEditedShortIsRefusedOnBothCardScreens() throws Exception {
		long cid = saveCard(2, front(), null);
		GetterSetter.setPositionString(String.valueOf(cid));
		// CongratesOk, started below, reaches this card through the database count, which the save
		// flow also sets to the front's CId.
		GetterSetter.setDatabaseCount((int) cid);
		click(start(CardVaultSubDetailActivity.class), R.id.textViewInfo);
		fillInfo("Library", "555", "123", "4567");

		CardVaultSubDetailActivity card = start(CardVaultSubDetailActivity.class);
		click(card, R.id.textViewInfo);
		popup().findViewById(R.id.buttonEdit).performClick();
		// A two-digit middle part is too short, so the edit is refused on both screens and the
		// stored row keeps the first number.
		fillInfo("Library", "555", "12", "4567");
		assertEquals("Please enter a valid phone number to continue", message());

		CongratesOk done = start(CongratesOk.class);
		click(done, R.id.textViewInfoCongrates);
		popup().findViewById(R.id.buttonEdit).performClick();
		fillInfo("Library", "555", "12", "4567");
		assertEquals("Please enter a valid phone number to continue", message());
		assertEquals(Arrays.asList("Library|5551234567"), query("select descrip, mobil from card_info"));
	}

	@Test
	public void confirmationInfoPhonePartsMoveFocusForwardOnly() throws Exception {
		long cid = saveCard(2, front(), null);
		GetterSetter.setDatabaseCount((int) cid);
		GetterSetter.setByteArray(front());
		CongratesOk done = start(CongratesOk.class);
		click(done, R.id.textViewInfoCongrates);
		View info = popup();
		type(info, R.id.editTextDialogUserCustomFirst, "555");
		// Filling the three-digit first part moves focus on to the second.
		assertTrue(info.findViewById(R.id.editTextDialogUserCustomSecond).isFocused());
		type(info, R.id.editTextDialogUserCustomSecond, "123");
		type(info, R.id.editTextDialogUserCustomThird, "4567");
		// Focus stays in the last part once it is full, since no field follows it.
		assertTrue(info.findViewById(R.id.editTextDialogUserCustomThird).isFocused());
	}
}
