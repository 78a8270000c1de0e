/*
 * Checks that each of MainActivity's three buttons starts its own screen. The screen is then built
 * from that very intent and must get through setup without finishing. The shared server is started
 * first, because InjectionActivity fetches its areas as it opens.
 */
package net.elnoto.blockinjection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The app's start: MainActivity on Robolectric, with the stand-in block server.
 */
@RunWith(TestSupport.Runner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.server();
	}

	@Test
	public void eachButtonStartsItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertStarts(main, R.id.btnToInjection, InjectionActivity.class);
		assertStarts(main, R.id.btnToSetting, SettingsActivity.class);
		assertStarts(main, R.id.btnToAR, ARActivity.class);
	}

	private void assertStarts(MainActivity main, int button, Class<? extends Activity> screen) {
		main.findViewById(button).performClick();
		// Takes the next started intent off Robolectric's queue, so each call sees the start made
		// by the click just before it.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Built from the intent the button sent, so any extras it carries reach the screen.
		Activity opened = Robolectric.buildActivity(screen, started).setup().get();
		assertFalse(opened.isFinishing());
	}
}
