/*
 * Drives the first-run and sign-in screens under Robolectric. Each test starts a page, types into
 * or clicks its views, then checks the dialog text, the screen it started next, the shared
 * preferences and the database rows left behind. Tests that need an existing user call register
 * first, so a passcode and three answers are already stored. The locking tests start fresh
 * instances of a page to show that miss counts and the lock time outlast any one instance.
 * MoreTest reuses decodedAnswers and answerWithDone.
 */
package com.pririvo.cardvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dao.GetterSetter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Jobs 2 to 6: disclaimer, getting started, passcode, questions, login and forgot passcode. */
public class FirstRunTest extends AppTestBase {

	@Test
	public void disclaimerAgreeGoesOnAndDisagreeLeaves() {
		DisClaimerPage page = start(DisClaimerPage.class);
		click(page, R.id.button_agree);
		assertEquals("GettingStartedPage", next(page));
		// Agree has already started the next page; Disagree on the same instance must then finish
		// the page rather than start anything.
		click(page, R.id.button_disagree);
		assertTrue(page.isFinishing());
	}

	@Test
	public void gettingStartedOpensThePasscodePage() {
		GettingStartedPage page = start(GettingStartedPage.class);
		click(page, R.id.button_started_ok);
		// Getting started records the string ok under ok1 in myPrefs before it moves on.
		assertEquals("ok", prefs("myPrefs").getString("ok1", null));
		assertEquals("LoginPage", next(page));
	}

	@Test
	public void passcodeTypedTwiceIsStoredEncoded() throws Exception {
		LoginPage login = start(LoginPage.class);
		typeDigits(login, "1357", NEW_PASSCODE[0]);
		// After digits go into the first box, focus must sit on the second box.
		assertTrue(login.findViewById(NEW_PASSCODE[1]).isFocused());
		// Eight digits fill the four passcode boxes and then the four confirm boxes, 1357 in both
		// halves.
		typeDigits(login, "13571357", NEW_PASSCODE);
		click(login, R.id.buttonSubmit);
		assertEquals("1357", storedPasscode());
		assertEquals("QuestionaryPage", next(login));
	}

	@Test
	public void passcodePageRefusesAnEmptyBoxAndAMismatch() {
		LoginPage login = start(LoginPage.class);
		// Copying only the first seven ids leaves the last confirm box empty, which must be
		// refused before the two halves are compared.
		typeDigits(login, "1357135", Arrays.copyOf(NEW_PASSCODE, 7));
		click(login, R.id.buttonSubmit);
		assertEquals("Please enter complete passcodes", message());
		press(AlertDialog.BUTTON_POSITIVE);

		// Every box is now full, but 1357 is set against 2468.
		typeDigits(login, "13572468", NEW_PASSCODE);
		click(login, R.id.buttonSubmit);
		assertEquals("Passcodes do not match. Please try again.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		// A mismatch clears the boxes, checked on the last one, writes no user_detail row and
		// starts no page.
		assertEquals("", ((EditText) login.findViewById(NEW_PASSCODE[7])).getText().toString());
		assertEquals(0, query("select passcode from user_detail").size());
		assertNull(next(login));
	}

	@Test
	public void questionsComeByCategoryAndAnswersAreSaved() throws Exception {
		QuestionaryPage page = start(QuestionaryPage.class);
		Spinner two = (Spinner) page.findViewById(R.id.spinner_CategoryTwo);
		// The three spinners hold 6, 5 and 7 questions, 18 in all, the size of the questionary
		// table that MoreTest checks after a reset; the expected QIDs fit category one as 1 to 6,
		// two as 7 to 11 and three as 12 to 18.
		assertEquals(6, ((Spinner) page.findViewById(R.id.spinner_CategoryOne)).getCount());
		assertEquals(5, two.getCount());
		assertEquals(7, ((Spinner) page.findViewById(R.id.spinner_CategoryThree)).getCount());
		// Picking index 1 in category two moves its expected QID from 7 to 8; idle lets the
		// spinner's selection listener run before the answers are typed.
		two.setSelection(1);
		idle();
		answer(page, "Rex", "Anna", "Jaws");
		click(page, R.id.button_submit);

		// Rows come back in id order as QID and decoded answer; the second answer is also kept in
		// MyPref as a2, with its spinner index 1 as q2.
		assertEquals(Arrays.asList("1|Rex", "8|Anna", "12|Jaws"), Arrays.asList(decodedAnswers()));
		assertEquals("Anna", prefs("MyPref").getString("a2", null));
		assertEquals(1, prefs("MyPref").getInt("q2", 0));
		// Only the confirmation's OK opens home and records Ok in myPrefs.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("CardVaultHomeActivity", next(page));
		assertEquals("Ok", prefs("myPrefs").getString("Ok", null));
	}

	static String[] decodedAnswers() throws Exception {
		// Each row arrives as QID and answer joined by a pipe; split takes a regex, so the pipe is
		// escaped before the answer part is run through QuestionaryPage's decoder.
		String[] rows = query("select QID, answer from user_option_details order by id").toArray(new String[0]);
		for (int i = 0; i < rows.length; i++) {
			String[] parts = rows[i].split("\\|");
			rows[i] = parts[0] + "|" + QuestionaryPage.getDecodedString(parts[1]);
		}
		return rows;
	}

	@Test
	public void questionsRefuseAnEmptyAnswer() {
		QuestionaryPage page = start(QuestionaryPage.class);
		answer(page, "Rex", "", "Jaws");
		click(page, R.id.button_submit);
		assertEquals("Please set answers for all the selected questions.", message());
		// The refused submit writes no answer, so all three rows keep a null answer.
		assertEquals(Arrays.asList("null", "null", "null"), query("select answer from user_option_details"));
	}

	@Test
	public void loginThenFirstSecurityQuestionOpensHome() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		RegisteredUserLoginPage page = start(RegisteredUserLoginPage.class);
		login(page, "1357");
		Activity questions = follow(page);
		// The right passcode leads to the security question page, which must ask the first stored
		// question.
		assertEquals("What was the name of your first pet?",
				((EditText) questions.findViewById(R.id.editText_SecurityQuestion)).getText().toString());
		// The typed rex matches the stored Rex, so the comparison ignores case.
		answerWithDone(questions, "rex");
		assertEquals(View.VISIBLE, questions.findViewById(R.id.imageViewSecurityQuestions).getVisibility());
		assertEquals(R.drawable.imagetick, shownDrawable(questions));
		click(questions, R.id.buttonSubmitAfterAnseringQuestion);
		assertEquals("CardVaultHomeActivity", next(questions));
	}

	static void answerWithDone(Activity page, String answer) {
		EditText edit = (EditText) page.findViewById(R.id.editText_Answer);
		edit.setText(answer);
		// The Done action runs the page's editor-action listener, where the answer is checked;
		// idle then runs whatever that listener posted, such as a dialog.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	static int shownDrawable(Activity page) {
		// The shadow keeps the resource the drawable was loaded from, so the tick or cross image
		// can be compared by its R.drawable id.
		return shadowOf(((ImageView) page.findViewById(R.id.imageViewSecurityQuestions)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void securityQuestionShowsCrossForWrongAndAsksForEmpty() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		SecurityQuestionsPage page = start(SecurityQuestionsPage.class);
		answerWithDone(page, "Max");
		assertEquals(R.drawable.imagecross, shownDrawable(page));
		// After a wrong answer the submit button must not be visible.
		assertTrue(page.findViewById(R.id.buttonSubmitAfterAnseringQuestion).getVisibility() != View.VISIBLE);
		answerWithDone(page, "");
		assertEquals("Please enter the answer", message());
		press(AlertDialog.BUTTON_POSITIVE);
		answerWithDone(page, "Max");
		// A miss after the empty-answer dialog, then the right answer, still ends on the tick, so
		// earlier misses do not block a correct answer.
		answerWithDone(page, "Rex");
		assertEquals(R.drawable.imagetick, shownDrawable(page));
	}

	@Test
	public void wrongPasscodeIsRefusedAndTheThirdLeadsToTheQuestions() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		RegisteredUserLoginPage page = start(RegisteredUserLoginPage.class);
		// The first two wrong passcodes each show the same warning and clear the boxes, checked on
		// the first one.
		for (int i = 0; i < 2; i++) {
			login(page, "2468");
			assertEquals("Wrong passcode. Try again.", message());
			press(AlertDialog.BUTTON_POSITIVE);
			assertEquals("", ((EditText) page.findViewById(LOGIN[0])).getText().toString());
		}
		// The third wrong try in a row brings the thrice warning, and its OK opens the
		// forgot-passcode questions.
		login(page, "2468");
		assertTrue(message().startsWith("You have entered the wrong passcode thrice."));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("AfterResetSecurityQuestionPage", next(page));
	}

	@Test
	public void forgottenPasscodeIsResetAfterTheStoredQuestions() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		AfterResetSecurityQuestionPage page = start(AfterResetSecurityQuestionPage.class);
		// The stored answers are given in order, with a second of idle time after each; all three
		// must pass before submit moves on.
		for (String answer : new String[] { "Rex", "Anna", "Jaws" }) {
			answerWithDone(page, answer);
			wait(1, TimeUnit.SECONDS);
		}
		click(page, R.id.buttonSubmitAfterAnseringQuestion);
		Activity reset = follow(page);
		// The page that submit opened must be the passcode page in its reset form.
		assertEquals("Reset Passcode", ((TextView) reset.findViewById(R.id.textView_changetext)).getText().toString());
		typeDigits(reset, "24682468", NEW_PASSCODE);
		click(reset, R.id.buttonSubmit);
		assertEquals("2468", storedPasscode());
		// Storing the new passcode clears the reset value in GetterSetter, so the next login goes
		// to the security question and not to the reset questions.
		assertNull(GetterSetter.getResetpasscode());
		press(AlertDialog.BUTTON_POSITIVE);
		Activity login = follow(reset);
		login(login, "2468");
		assertEquals("SecurityQuestionsPage", next(login));
	}

	/** Three wrong answers on the forgot-passcode questions bring the "We are sorry" dialog, whose OK lets the user try again. */
	static AfterResetSecurityQuestionPage retried() throws Exception {
		AfterResetSecurityQuestionPage page = start(AfterResetSecurityQuestionPage.class);
		for (int i = 0; i < 3; i++) {
			answerWithDone(page, "Max");
			if (i < 2) {
				// The first two misses bring a dialog that is cancelled rather than answered
				// before the next try; the third miss brings the We are sorry dialog.
				dialog().cancel();
				idle();
			}
		}
		assertTrue(message().startsWith("We are sorry."));
		press(AlertDialog.BUTTON_POSITIVE);
		return page;
	}

	@Test
	public void storedQuestionsRetriedCheckEachQuestionsOwnAnswerAndLockAfterThreeWrong() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		AfterResetSecurityQuestionPage page = retried();
		// After one retry, Rex passes the first question and Anna the second (shown by the tick),
		// so each question is checked against its own stored answer.
		answerWithDone(page, "Rex");
		wait(1, TimeUnit.SECONDS);
		answerWithDone(page, "Anna");
		assertEquals(R.drawable.imagetick, shownDrawable(page));

		page = retried();
		// A second retry round with three more misses disables the app.
		for (int i = 0; i < 3; i++) {
			answerWithDone(page, "Max");
		}
		assertEquals("Sorry, wrong answer again. The app is now disabled. Please try again after 15 minutes.", message());
	}

	@Test
	public void lockedLoginStaysLockedInEveryInstanceWithOneDialog() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		// A lock value is placed in GetterSetter before the login page starts.
		GetterSetter.setLock(1234);
		RegisteredUserLoginPage page = start(RegisteredUserLoginPage.class);
		login(page, "1357");
		wait(3, TimeUnit.SECONDS);
		assertTrue(message().startsWith("For security purposes, the app has been locked."));
		// One more digit typed while the lock dialog is up must neither start a page nor open a
		// second dialog.
		type(page.getWindow().getDecorView(), LOGIN[3], "7");
		wait(3, TimeUnit.SECONDS);
		assertNull(next(page));
		int showing = 0;
		// Only dialogs still showing are counted, which proves there is exactly one lock dialog.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			showing += shown.isShowing() ? 1 : 0;
		}
		assertEquals(1, showing);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("RegisteredUserLoginPage", next(page));

		// A fresh instance must refuse the same passcode, so the lock does not live in the first
		// instance alone.
		RegisteredUserLoginPage again = start(RegisteredUserLoginPage.class);
		login(again, "1357");
		wait(1, TimeUnit.SECONDS);
		assertTrue(message().startsWith("For security purposes, the app has been locked."));
		assertNull(next(again));
	}

	@Test
	public void wrongAnswersToTheStoredQuestionsOfferResetThenLockTheApp() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		// On two new instances in turn, a miss offers to leave and the negative button returns to
		// login; the misses still count, because the third instance locks.
		for (int i = 0; i < 2; i++) {
			AfterResetSecurityQuestionPage page = start(AfterResetSecurityQuestionPage.class);
			answerWithDone(page, "Max");
			assertTrue(message().startsWith("You have entered a wrong answer and cannot proceed further."));
			press(AlertDialog.BUTTON_NEGATIVE);
			assertEquals("RegisteredUserLoginPage", next(page));
		}
		AfterResetSecurityQuestionPage page = start(AfterResetSecurityQuestionPage.class);
		answerWithDone(page, "Max");
		assertEquals("Sorry, wrong answer again. The app is now disabled. Please try again after 15 minutes.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("RegisteredUserLoginPage", next(page));
		// dataLock in myPrefs11 must hold now plus 15 * 60 * 1000 = 900000 ms, give or take one
		// minute for time spent running the test.
		long lockedUntil = prefs("myPrefs11").getLong("dataLock", 0);
		long fifteenMinutes = System.currentTimeMillis() + 15 * 60 * 1000;
		assertTrue(Math.abs(lockedUntil - fifteenMinutes) < 60 * 1000);

		RegisteredUserLoginPage login = start(RegisteredUserLoginPage.class);
		login(login, "1357");
		wait(1, TimeUnit.SECONDS);
		assertTrue(message().startsWith("For security purposes, the app has been locked."));
		assertNull(next(login));
	}
}
