/*
 * Each check writes a value and reads it back, then tries values out of range and confirms that
 * they are refused and that the stored value stays.
 */
package jp.co.braroza.www.Libt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.AudioManager;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LtOsSetting's system settings and LtAppSetting's window brightness.
 */
@RunWith(RobolectricTestRunner.class)
public class LtSettingTest {

	@Test
	public void osBrightnessRoundTripsWithinOneTo255() {
		Application context = RuntimeEnvironment.getApplication();
		assertTrue(LtOsSetting.setScreenBrightness(context, 200));
		assertEquals(200, LtOsSetting.getScreenBrightness(context));
		// OS brightness is accepted only from 1 to 255; 0 and 256 give false and leave 200 in
		// place.
		assertFalse(LtOsSetting.setScreenBrightness(context, 0));
		assertFalse(LtOsSetting.setScreenBrightness(context, 256));
		assertEquals(200, LtOsSetting.getScreenBrightness(context));
	}

	@Test
	public void osModesRoundTrip() {
		Application context = RuntimeEnvironment.getApplication();
		assertTrue(LtOsSetting.setScreenBrightnessMode(context, true));
		assertTrue(LtOsSetting.getScreenBrightnessMode(context));
		assertTrue(LtOsSetting.setScreenBrightnessMode(context, false));
		assertFalse(LtOsSetting.getScreenBrightnessMode(context));

		assertTrue(LtOsSetting.setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, LtOsSetting.getRingerMode(context));
		// 99 is no ringer mode, so it is refused and vibrate stays.
		assertFalse(LtOsSetting.setRingerMode(context, 99));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, LtOsSetting.getRingerMode(context));

		// Airplane mode can't be set here: the call gives false and no broadcast goes out.
		assertFalse(LtOsSetting.setAirplaneMode(context, true));
		assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
	}

	@Test
	public void windowBrightnessRoundTripsWithinOneTo255() {
		Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
		// -1 means the window has no brightness of its own yet.
		assertEquals(-1, LtAppSetting.getScreenBrightness(window));
		assertEquals(255, LtAppSetting.setScreenBrightness(window, 255));
		// 255 is stored in the window's attributes as 255 / 255 = 1.0.
		assertEquals(1.0f, window.getAttributes().screenBrightness, 0);
		assertEquals(255, LtAppSetting.getScreenBrightness(window));
		// Out-of-range values give -1 and leave the window at 1.0.
		assertEquals(-1, LtAppSetting.setScreenBrightness(window, 0));
		assertEquals(-1, LtAppSetting.setScreenBrightness(window, 256));
		assertEquals(1.0f, window.getAttributes().screenBrightness, 0);
	}
}
