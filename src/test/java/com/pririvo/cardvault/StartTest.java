/*
 * Launches the app the way the launcher does, through the MAIN/LAUNCHER intent declared in the
 * manifest. It then reports which screen the splash opens once its three seconds have passed. It
 * runs on Robolectric's runner instead of the shared base class, and each test presets only the
 * myPrefs values that decide between the disclaimer and the login.
 */
package com.pririvo.cardvault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start command: launches the app as Android does and prints the screen that opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the manifest's MAIN/LAUNCHER activity, lets the splash's 3 s pass, names what opens. */
	static String launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws a ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(main, launcher).setup().get();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		// getShortClassName puts a leading dot before classes in the app's package; the dot is
		// stripped so the result matches a simple class name.
		String opened = shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName().replaceFirst("^\\.", "");
		System.out.println("Launched " + main.getSimpleName() + ", opened: " + opened);
		return opened;
	}

	@Test
	public void newInstallOpensTheDisclaimer() throws Exception {
		assertEquals("DisClaimerPage", launch());
	}

	@Test
	public void registeredUserOpensTheLogin() throws Exception {
		// Ok and ok2 in myPrefs mark a finished first run; commit writes them before launch reads
		// them.
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
				.edit().putString("Ok", "Ok").putString("ok2", "ok").commit();
		assertEquals("RegisteredUserLoginPage", launch());
	}
}
