/*
 * Robolectric tests of a location manager base class; the anonymous subclass here collects every
 * reported fix in p_Measured. Fixes are fed through the shadow LocationManager, and the tests
 * check that measuring starts only once, that reports stop on measureStop, and that starting fails
 * while no provider is enabled.
 */
package jp.co.braroza.www.Libt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LtAbsLocationMgrTest {
	private final List<LtLocation> p_Measured = new ArrayList<LtLocation>();
	private final LtAbsLocationMgr p_Manager = new LtAbsLocationMgr() {
		@Override
		protected void measureCompleted(LtLocation ltloc) {
			p_Measured.add(ltloc);
		}
	};

	private void fix(Application context, double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(location);
		// Idling the main looper runs the callbacks the simulated fix queued, so the report has
		// arrived before the asserts read it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsOnceReportsFixesAndStartsAgainAfterStop() {
		Application context = RuntimeEnvironment.getApplication();
		assertTrue(p_Manager.measureStart(context, 1000));
		assertFalse(p_Manager.measureStart(context, 1000));

		fix(context, 26.3160009, 127.7571239);
		assertEquals(1, p_Measured.size());
		// A delta of 0 shows the coordinates are cut to six decimals, not rounded: 127.7571239
		// becomes 127.757123 and 26.3160009 becomes 26.316.
		assertEquals(127.757123, p_Measured.get(0).longitude, 0);
		assertEquals(26.316, p_Measured.get(0).latitude, 0);

		p_Manager.measureStop();
		fix(context, 26.3161, 127.7572);
		// Still one: after measureStop the fix at 26.3161 is not reported.
		assertEquals(1, p_Measured.size());
		assertTrue(p_Manager.measureStart(context, 1000));
	}

	@Test
	public void noEnabledProviderGivesFalseUntilOneIsEnabled() {
		Application context = RuntimeEnvironment.getApplication();
		LocationManager locations = context.getSystemService(LocationManager.class);
		// Every provider is turned off, so that none is left to measure with.
		for (String provider : locations.getAllProviders()) {
			shadowOf(locations).setProviderEnabled(provider, false);
		}
		assertFalse(p_Manager.measureStart(context, 1000));

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(p_Manager.measureStart(context, 1000));
	}
}
