/*
 * Runs the More page and the screens it leads to: passcode change, security questions prefilled
 * for editing, lock period, full app reset, the Home button's return target, and the Help, About
 * and licence pages with their back buttons. Checks go through dialog text, the screen started
 * next, the myPrefs and myPrefs11 preferences and database rows. Tests that need a user call
 * register first. The lock period test then drives AfterResetSecurityQuestionPage to show that the
 * chosen period sets the length of the forgot-passcode lock.
 */
package com.pririvo.cardvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dao.GetterSetter;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Jobs 11 and 12: the More page and what it opens, Help and its topics, About and the licence. */
public class MoreTest extends AppTestBase {

	/**
	 * Twelve boxes in typing order: four for the current passcode, four for the new one and four
	 * to confirm it.
	 */
	static final int[] CHANGE_PASSCODE = { R.id.editText6, R.id.editText4, R.id.editText1, R.id.editText5,
			R.id.editTextPasscodeOne, R.id.editTExtPasscodeThree, R.id.editTextPasscodeTwo, R.id.editTextPasscodeFour,
			R.id.editTextPasscodeConfirmOne, R.id.editTextPasscodeConfirmTwo, R.id.editTextPasscodeConfirmThree,
			R.id.editTextPasscodeConfirmFour };

	/**
	 * Types twelve digits and submits, then returns the dialog's message after OK dismisses it, so
	 * the same page can take the next try.
	 */
	static String changePasscode(Activity page, String digits) {
		typeDigits(page, digits, CHANGE_PASSCODE);
		click(page, R.id.button_SampleSubmit);
		String said = message();
		press(AlertDialog.BUTTON_POSITIVE);
		return said;
	}

	@Test
	public void passcodeChangeChecksTheCurrentOneAndTheLoginTakesTheNew() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		MorePage more = start(MorePage.class);
		click(more, R.id.button_changepasscode);
		Activity page = follow(more);
		// Submit with every box empty is refused first.
		click(page, R.id.button_SampleSubmit);
		assertEquals("Please enter complete passcodes.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		// Each string reads as current, new and confirm in fours: 2468 is not the current
		// passcode, then new 8642 does not match confirm 8643, and neither try changes the stored
		// 1357.
		assertEquals("Current passcode entered is wrong. Please try again", changePasscode(page, "246886428642"));
		assertEquals("Passcodes do not match. Please try again.", changePasscode(page, "135786428643"));
		assertEquals("1357", storedPasscode());
		// 1357, 8642, 8642 succeeds, returns to More and stores 8642; the login then refuses 1357
		// and accepts 8642.
		assertEquals("Passcode successfully changed", changePasscode(page, "135786428642"));
		assertEquals("MorePage", next(page));
		assertEquals("8642", storedPasscode());

		RegisteredUserLoginPage login = start(RegisteredUserLoginPage.class);
		login(login, "1357");
		assertEquals("Wrong passcode. Try again.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		login(login, "8642");
		assertEquals("SecurityQuestionsPage", next(login));
	}

	@Test
	public void questionsOpenedFromMoreArePrefilledAndBackReturnsToMore() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		MorePage more = start(MorePage.class);
		click(more, R.id.button_change_security_questions);
		Activity page = follow(more);
		// The page opened from More shows the stored answers, checked on the second one, Anna.
		assertEquals("Anna", ((EditText) page.findViewById(R.id.editText_answerCategoryTwo)).getText().toString());
		answer(page, "Max", "", "Jaws");
		click(page, R.id.button_submit);
		assertEquals("Please set answers for all the selected questions.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		// Back after a refused submit returns to More; the same page object is then reused for a
		// valid submit.
		click(page, R.id.button_questionary_back);
		assertEquals("MorePage", next(page));

		answer(page, "Max", "Anna", "Jaws");
		click(page, R.id.button_submit);
		assertEquals("The selected security questions and their answers have been saved.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("MorePage", next(page));
		// Only the first answer changed, and the QIDs stay 1, 7 and 12, the first entry of each
		// category by the spinner counts in FirstRunTest.
		assertEquals(Arrays.asList("1|Max", "7|Anna", "12|Jaws"), Arrays.asList(FirstRunTest.decodedAnswers()));
	}

	static void chooseLockPeriod(Activity page, int choice) {
		((Spinner) page.findViewById(R.id.spinner1)).setSelection(choice);
		idle();
		click(page, R.id.button_submitinlock);
		assertEquals("The lock period of the app has been changed as per your selection.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("MorePage", next(page));
	}

	@Test
	public void lockPeriodIsOneRowThatTheForgotPasscodeLockUses() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		ChangeLockTime page = start(ChangeLockTime.class);
		// The lock period spinner offers six choices.
		assertEquals(6, ((Spinner) page.findViewById(R.id.spinner1)).getCount());
		chooseLockPeriod(page, 0);
		// Index 0 is stored as 15 minutes, index 2 as one hour and index 3 as three hours, each
		// time in a single lock_time row that the next choice replaces.
		assertEquals(Arrays.asList("15|0"), query("select minutes, hours from lock_time"));
		chooseLockPeriod(page, 2);
		assertEquals(Arrays.asList("0|1"), query("select minutes, hours from lock_time"));
		chooseLockPeriod(page, 3);
		assertEquals(Arrays.asList("0|3"), query("select minutes, hours from lock_time"));

		// Three misses on fresh question pages: the negative button dismisses the first two, and
		// OK on the third accepts the lock.
		for (int i = 0; i < 3; i++) {
			AfterResetSecurityQuestionPage questions = start(AfterResetSecurityQuestionPage.class);
			FirstRunTest.answerWithDone(questions, "Max");
			press(i < 2 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
		}
		// The lock must last the chosen 3 * 60 * 60 * 1000 = 10800000 ms from now, give or take
		// one minute.
		long threeHours = System.currentTimeMillis() + 3 * 60 * 60 * 1000;
		assertTrue(Math.abs(prefs("myPrefs11").getLong("dataLock", 0) - threeHours) < 60 * 1000);
	}

	@Test
	public void resetWipesTheAppAndStartsOverAtTheDisclaimer() throws Exception {
		register("1357", "Rex", "Anna", "Jaws");
		// A card is saved so the reset has card rows to remove.
		saveCard(0, CardsTest.front(), null);
		MorePage more = start(MorePage.class);
		click(more, R.id.button_reset);
		assertEquals("App reset will wipe out all your data. Do you wish to proceed?", message());
		press(AlertDialog.BUTTON_POSITIVE);
		String started = null;
		// The splash starts some time after OK, so the test polls up to 100 times at 100 ms, about
		// ten seconds, idling the main looper each time.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(100);
			idle();
			started = next(more);
		}
		assertEquals("SplashScreenActivity", started);
		// The reset empties myPrefs, user_detail and card_detail but keeps the 18 built-in
		// questions.
		assertTrue(prefs("myPrefs").getAll().isEmpty());
		assertEquals(0, query("select passcode from user_detail").size());
		assertEquals(0, query("select CId from card_detail").size());
		assertEquals(18, query("select QID from questionary").size());

		SplashScreenActivity splash = start(SplashScreenActivity.class);
		wait(3, TimeUnit.SECONDS);
		// After the reset the splash treats the app as new and opens the disclaimer.
		assertEquals("DisClaimerPage", next(splash));
		register("2468", "Bo", "Ann", "Up");
		ListView list = (ListView) start(CardVaultHomeActivity.class).findViewById(R.id.listView1);
		// A user registered after the reset must see a count of 0 on all five home rows, so no old
		// card remains.
		for (int row = 0; row < 5; row++) {
			assertEquals("0", CardsTest.countShown(list, row));
		}
	}

	@Test
	public void moreHomeReturnsToTheScreenThatOpenedIt() {
		MorePage more = start(MorePage.class);
		String[][] backs = { { "home", "CardVaultHomeActivity" }, { "detail", "CardVaultDetailActivity" },
				{ "sub", "CardVaultSubDetailActivity" }, { "congrates", "CongratesOk" } };
		for (String[] back : backs) {
			// The BackMore value set in GetterSetter decides which screen Home returns to.
			GetterSetter.setBackMore(back[0]);
			click(more, R.id.button_home);
			assertEquals(back[1], next(more));
		}
		String[][] buttons = { { "button_add", "AddCardActivity" }, { "button_changelocktime", "ChangeLockTime" },
				{ "button_about", "AboutPage" }, { "button_enduser", "EndUserLicenceAgreementinMore" },
				{ "button_help", "HelpPage" } };
		for (String[] button : buttons) {
			// Buttons are looked up by resource name, so each table row pairs a name with the
			// screen it must open.
			click(more, more.getResources().getIdentifier(button[0], "id", more.getPackageName()));
			assertEquals(button[1], next(more));
		}
	}

	/** The text a page shows in its scroll view. */
	static String scrolledText(Activity page, int scrollId) {
		// Only the scroll view's first child is walked, since that child holds all of its content.
		View content = ((ScrollView) page.findViewById(scrollId)).getChildAt(0);
		StringBuilder text = new StringBuilder();
		collectText(content, text);
		return text.toString();
	}

	/**
	 * Walks the view tree depth first and appends each TextView's text with nothing in between, so
	 * a phrase being searched for must lie within one TextView; leaf views that are not TextViews
	 * add nothing.
	 */
	static void collectText(View view, StringBuilder text) {
		if (view instanceof TextView) {
			text.append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	@Test
	public void helpTopicsAboutAndLicenceShowTheirTextAndGoBack() throws Exception {
		HelpPage help = start(HelpPage.class);
		// Each row holds the topic button, the page class expected, that page's scroll view, its
		// back button and a phrase its text must contain.
		Object[][] topics = {
				{ R.id.button_addcards, AddCardsPage.class, R.id.AddCard_Scroll, R.id.button_addcards_back, "Add on the home screen" },
				{ R.id.button_saveinfoalongwiththecard, SaveInfoAlongWithaCardPage.class, R.id.Saveinfolong_Scroll, R.id.button_saveinfoalongwiththecard_back, "service phone number" },
				{ R.id.button_viewcardscategorywise, ViewCardsCategoryWisePage.class, R.id.CardCategory_Scroll, R.id.button_viewcardscategorywise_back, "Credit Cards, Debit Cards" },
				{ R.id.button_viewcards, ViewCardDetailsPage.class, R.id.ViewCardDetail_Scroll, R.id.button_viewcarddetails_back, "pinch to zoom" },
				{ R.id.button_securitymechanisms, SecurityMechanismsPage.class, R.id.SecurityMechanism_Scroll, R.id.button_securitymechanisms_back, "Three wrong passcodes" },
				{ R.id.button_changepasscodeandsecurityquestions, ChangePasscodeSecurityQuestionsPage.class, R.id.ChangePassCode_Scroll, R.id.button_Changepasscodeandsecurityquestions_back, "Change Passcode asks" } };
		for (Object[] topic : topics) {
			// The Object array boxed the ids as Integer, so they are cast back before use.
			click(help, (Integer) topic[0]);
			Activity page = follow(help);
			assertEquals(topic[1], page.getClass());
			assertTrue(scrolledText(page, (Integer) topic[2]).contains((String) topic[4]));
			click(page, (Integer) topic[3]);
			assertEquals("HelpPage", next(page));
		}
		click(help, R.id.button_help_back);
		assertEquals("MorePage", next(help));

		AboutPage about = start(AboutPage.class);
		String aboutText = scrolledText(about, R.id.About_sroll);
		assertTrue(aboutText.contains("Privacy Policy:") && aboutText.contains("on this device only"));
		assertTrue(aboutText.contains("Security:") && aboutText.contains("stored encoded"));
		click(about, R.id.button_about_back);
		assertEquals("MorePage", next(about));

		EndUserLicenceAgreementinMore licence = start(EndUserLicenceAgreementinMore.class);
		assertTrue(scrolledText(licence, R.id.MoreEndUser_Scroll).contains("without any warranty"));
		click(licence, R.id.button_enduser_back);
		assertEquals("MorePage", next(licence));
		// The earlier next call already took the licence page's one start, so a second call finds
		// none.
		assertNull(next(licence));
	}
}
