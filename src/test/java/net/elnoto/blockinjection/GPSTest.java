/*
 * Checks GPS.GetGPSData on GGA sentences. A complete GPGGA sentence yields latitude and longitude
 * still in degrees-and-minutes form, plus altitude; anything else yields null.
 */
package net.elnoto.blockinjection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GPSTest {

	@Test
	public void ggaSentenceGivesLatitudeLongitudeAndAltitude() {
		GPSData data = new GPS().GetGPSData("$GPGGA,123519,2618.960,N,12745.420,E,1,08,0.9,545.4,M,46.9,M,,*47");
		assertEquals(2618.960, data.GetLatitude(), 0);
		assertEquals(12745.420, data.GetLongitude(), 0);
		assertEquals(545.4, data.GetAltitude(), 0);
	}

	@Test
	public void otherTalkersAndFieldCountsGiveNull() {
		GPS gps = new GPS();
		// Null is expected for a GN talker, for a sentence one field short, and for one with no
		// checksum.
		assertNull(gps.GetGPSData("$GNGGA,123519,2618.960,N,12745.420,E,1,08,0.9,545.4,M,46.9,M,,*47"));
		assertNull(gps.GetGPSData("$GPGGA,123519,2618.960,N,12745.420,E,1,08,0.9,545.4,M,46.9,M,*47"));
		assertNull(gps.GetGPSData("$GPGGA,123519,2618.960,N,12745.420,E,1,08,0.9,545.4,M,46.9,M,,"));
	}
}
