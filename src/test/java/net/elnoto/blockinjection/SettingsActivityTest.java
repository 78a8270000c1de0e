/*
 * Checks SettingsActivity against the default SharedPreferences: what it shows from an empty or
 * filled store, what OK writes back, and that Cancel writes nothing. Every value is stored as a
 * string under a key that differs from the view's id. Robolectric gives each test an empty store,
 * which the fall-back and Cancel tests depend on.
 */
package net.elnoto.blockinjection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private SettingsActivity p_Activity;

	/**
	 * The same default store the activity uses, taken from the test application.
	 */
	private SharedPreferences store() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private void open() {
		p_Activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) p_Activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private void type(int id, String text) {
		((TextView) p_Activity.findViewById(id)).setText(text);
	}

	private boolean checked(int id) {
		return ((RadioButton) p_Activity.findViewById(id)).isChecked();
	}

	@Test
	public void showsTheFallBacksOfAnEmptyStore() {
		open();
		// With an empty store each field shows its fall-back; colour 1's fall-back is A 128, R
		// 255, G 255, B 64.
		assertEquals("10000", text(R.id.etSetIntervalBlock));
		assertEquals("30000", text(R.id.etSetIntervalPosInit));
		assertEquals("50", text(R.id.etSetAutoMoveDistance));
		assertEquals("128", text(R.id.tvColor1A));
		assertEquals("255", text(R.id.tVColor1R));
		assertEquals("255", text(R.id.tVColor1G));
		assertEquals("64", text(R.id.tVColor1B));
	}

	@Test
	public void showsStoredValuesAsStored() {
		// Only R of colour 3 is stored, so only that part is asserted.
		store().edit().putString("GPSDelay", "2500").putString("GPSMacAdress2", "00:11:22:33:44:55")
			.putString("IntervalPosInit", "45000").putString("Color3R", "12").commit();
		open();
		assertEquals("2500", text(R.id.etSetGPSDelay));
		assertEquals("00:11:22:33:44:55", text(R.id.etSetGPSMacAddress2));
		assertEquals("45000", text(R.id.etSetIntervalPosInit));
		assertEquals("12", text(R.id.tVColor3R));
	}

	@Test
	public void okStoresTheEditsAndFinishes() {
		open();
		type(R.id.etSetGPSDelay, "4000");
		type(R.id.etSetGPSMacAddress1, "AA:BB:CC:DD:EE:FF");
		type(R.id.tVColor2G, "77");
		// These three fields cleared are written back as their fall-backs, 10000, 30000 and 50,
		// whereas a cleared GPS delay is written as 0.
		type(R.id.etSetIntervalBlock, "");
		type(R.id.etSetIntervalPosInit, "");
		type(R.id.etSetAutoMoveDistance, "");
		p_Activity.findViewById(R.id.btnSettingsOK).performClick();

		assertTrue(p_Activity.isFinishing());
		assertEquals("4000", store().getString("GPSDelay", null));
		assertEquals("AA:BB:CC:DD:EE:FF", store().getString("GPSMacAdress1", null));
		assertEquals("77", store().getString("Color2G", null));
		// The block interval field is stored under the key InjectionGetBlockInterval.
		assertEquals("10000", store().getString("InjectionGetBlockInterval", null));
		assertEquals("30000", store().getString("IntervalPosInit", null));
		assertEquals("50", store().getString("AutoMoveDistance", null));
	}

	@Test
	public void okWithAClearedGpsDelayStoresZero() {
		open();
		type(R.id.etSetGPSDelay, "");
		p_Activity.findViewById(R.id.btnSettingsOK).performClick();

		assertTrue(p_Activity.isFinishing());
		assertEquals("0", store().getString("GPSDelay", null));
	}

	@Test
	public void cancelFinishesAndStoresNothing() {
		open();
		type(R.id.etSetGPSDelay, "4000");
		p_Activity.findViewById(R.id.btnSettingsCancel).performClick();

		assertTrue(p_Activity.isFinishing());
		// getAll() being empty shows that Cancel wrote no key at all, not even unchanged ones.
		assertTrue(store().getAll().isEmpty());
	}

	@Test
	public void directionModeSurvivesOpeningAndOk() {
		// Runs every mode from DEF_DIRECTIONMODE_SENSOR to DEF_DIRECTIONMODE_INPUT, reopening the
		// activity each time on the value just stored. The radio check takes mode 0 as the sensor
		// button and any other mode as the input button.
		for (int mode = Settings.DEF_DIRECTIONMODE_SENSOR; mode <= Settings.DEF_DIRECTIONMODE_INPUT; mode++) {
			store().edit().putString("DirectionMode", String.valueOf(mode)).commit();
			open();
			assertTrue(checked(mode == 0 ? R.id.rbSetDirectionModeSensor : R.id.rbSetDirectionModeInput));
			p_Activity.findViewById(R.id.btnSettingsOK).performClick();
			assertEquals(String.valueOf(mode), store().getString("DirectionMode", null));
		}
	}
}
