/*
 * Checks two automatic locks on each of the 21 screens in LOCKED_SCREENS: an idle timeout and
 * leaving the app, both of which open RegisteredUserLoginPage. Logging in must then return to the
 * screen that was locked. The static flag in GetterSetter decides whether leaving counts as
 * leaving the app. While a screen waits to be resumed, its name is kept in myPrefs. Each assertion
 * passes the screen name as its message, so a failure names the screen.
 */
package com.pririvo.cardvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.dao.GetterSetter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 13: the inactivity lock and the leave-the-app lock on every screen, and resuming after login. */
public class LocksTest extends AppTestBase {

	/**
	 * Java cannot create a generic array of Class directly, hence the raw array and the suppressed
	 * unchecked warning.
	 */
	@SuppressWarnings("unchecked")
	static final Class<? extends Activity>[] LOCKED_SCREENS = new Class[] { CardVaultHomeActivity.class,
			CardVaultDetailActivity.class, CardVaultSubDetailActivity.class, AddCardActivity.class,
			CaptureImageReTake.class, CongratesOk.class, MorePage.class, AfterResetNewPasswordSet.class,
			QuestionaryPage.class, ChangeLockTime.class, HelpPage.class, AddCardsPage.class,
			SaveInfoAlongWithaCardPage.class, ViewCardsCategoryWisePage.class, ViewCardDetailsPage.class,
			SecurityMechanismsPage.class, ChangePasscodeSecurityQuestionsPage.class, AboutPage.class,
			EndUserLicenceAgreementinMore.class, SecurityQuestionsPage.class, AfterResetSecurityQuestionPage.class };

	/** A registered user with one two-sided card, the state every locked screen can open in. */
	static void registeredWithACard() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		// The saved card's id, used as both position and count, and its front image are placed in
		// the GetterSetter statics before any screen starts.
		long cid = saveCard(2, CardsTest.front(), CardsTest.back());
		GetterSetter.setPositionString(String.valueOf(cid));
		GetterSetter.setDatabaseCount((int) cid);
		GetterSetter.setByteArray(CardsTest.front());
	}

	@Test
	public void idleScreensLockAndTheLoginResumesThem() throws Exception {
		registeredWithACard();
		for (Class<? extends Activity> screen : LOCKED_SCREENS) {
			// setup runs the screen through create, start and resume, after which its idle
			// countdown is expected to be running.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			Activity page = controller.get();
			// The forgotten-passcode questions wait five minutes, every other screen two.
			wait(screen == AfterResetSecurityQuestionPage.class ? 5 : 2, TimeUnit.MINUTES);
			assertEquals(screen.getSimpleName(), "RegisteredUserLoginPage", next(page));
			// Android tells the screen it is being left for the login page it started itself.
			controller.userLeaving();
			// Once the timeout has opened the login, leaving must not open a second one.
			assertNull(screen.getSimpleName(), next(page));
			// The locked screen's name is saved under its own name in myPrefs; after the login
			// resumes it, the key holds the string null.
			assertEquals(screen.getSimpleName(), prefs("myPrefs").getString(screen.getSimpleName(), null));
			RegisteredUserLoginPage login = start(RegisteredUserLoginPage.class);
			login(login, "1357");
			assertEquals(screen.getSimpleName(), next(login));
			assertEquals("null", prefs("myPrefs").getString(screen.getSimpleName(), null));
		}
	}

	@Test
	public void leavingAScreenWithoutItsButtonsOpensTheLogin() throws Exception {
		registeredWithACard();
		for (Class<? extends Activity> screen : LOCKED_SCREENS) {
			// The screen that opened this one used up its flag in its own onUserLeaveHint.
			GetterSetter.setFlag(null);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			controller.userLeaving();
			assertEquals(screen.getSimpleName(), "RegisteredUserLoginPage", next(controller.get()));
		}
		GetterSetter.setFlag("flag");
		// With the flag set, which marks a departure through the screen's own buttons, leaving
		// opens nothing and uses up the flag.
		Activity help = Robolectric.buildActivity(HelpPage.class).setup().userLeaving().get();
		assertNull(next(help));
		assertNull(GetterSetter.getFlag());
	}

	@Test
	public void aClosedScreenNoLongerLocks() throws Exception {
		registeredWithACard();
		for (Class<? extends Activity> screen : LOCKED_SCREENS) {
			// Five minutes is longer than either timeout, so a destroyed screen that still started
			// the login would fail here.
			Activity page = Robolectric.buildActivity(screen).setup().pause().stop().destroy().get();
			wait(5, TimeUnit.MINUTES);
			assertNull(screen.getSimpleName(), next(page));
		}
	}

	@Test
	public void aDeclinedDialogLeavesTheScreenLocking() throws Exception {
		registeredWithACard();
		List<Activity> pages = new ArrayList<Activity>();
		CongratesOk done = start(CongratesOk.class);
		click(done, R.id.congratesDelete);
		press(AlertDialog.BUTTON_NEGATIVE);
		pages.add(done);
		// Declining each dialog must leave the flag null, so each of these screens keeps its lock.
		assertNull(GetterSetter.getFlag());
		AfterResetNewPasswordSet change = start(AfterResetNewPasswordSet.class);
		click(change, R.id.button_SampleSubmit);
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(GetterSetter.getFlag());
		CardVaultHomeActivity home = start(CardVaultHomeActivity.class);
		((ListView) home.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		pages.add(home);

		// Five minutes covers the two-minute timeout of each page kept in the list.
		wait(5, TimeUnit.MINUTES);
		for (Activity page : pages) {
			assertEquals(page.getClass().getSimpleName(), "RegisteredUserLoginPage", next(page));
		}
	}

	@Test
	public void aTouchOnTheConfirmationRestartsItsLock() throws Exception {
		registeredWithACard();
		CongratesOk done = start(CongratesOk.class);
		wait(1, TimeUnit.MINUTES);
		View root = done.findViewById(R.id.linearCongratsOk);
		// A touch one minute in restarts the two-minute countdown: 90 s later, 150 s after the
		// start, nothing has opened; 30 s more make 120 s since the touch, which opens the login.
		touch(root, MotionEvent.ACTION_DOWN, 1, 1);
		wait(90, TimeUnit.SECONDS);
		assertNull(next(done));
		wait(30, TimeUnit.SECONDS);
		assertEquals("RegisteredUserLoginPage", next(done));
	}
}
