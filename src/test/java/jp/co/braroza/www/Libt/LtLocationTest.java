/*
 * Checks the geometry of LtLocation, which is built from longitude and then latitude. The tests
 * cover which side of a line a point lies on, whether it is inside a polygon, bearings in whole
 * degrees, and distances in metres.
 */
package jp.co.braroza.www.Libt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LtLocationTest {
	private static LtLocation at(double longitude, double latitude) {
		return new LtLocation(longitude, latitude);
	}

	@Test
	public void sideOfALine() {
		assertEquals(1, at(0, 1).sideOf(at(0, 0), at(1, 0)));
		assertEquals(-1, at(0, -1).sideOf(at(0, 0), at(1, 0)));
		// (2, 0) lies past the end of the segment but on its line, and it still gives 0.
		assertEquals(0, at(2, 0).sideOf(at(0, 0), at(1, 0)));
	}

	@Test
	public void insideOfAConvexPolygon() {
		LtLocation[] square = { at(0, 0), at(2, 0), at(2, 2), at(0, 2) };
		LtLocation[] reversed = { at(0, 2), at(2, 2), at(2, 0), at(0, 0) };
		assertTrue(at(1, 1).insideOf(square));
		assertTrue(at(1, 1).insideOf(reversed));
		assertFalse(at(3, 1).insideOf(square));
		// A point on an edge counts as outside.
		assertFalse(at(2, 1).insideOf(square));
	}

	@Test
	public void bearingsNorthZeroClockwise() {
		LtLocation from = at(127.7, 26.3);
		assertEquals(0, LtLocation.getDirection(from, at(127.7, 26.4)));
		assertEquals(89, from.directionTo(at(127.8, 26.3)));
		assertEquals(180, at(127.7, 26.2).directionFrom(from));
		assertEquals(270, LtLocation.getDirection(127.7, 26.3, 127.6, 26.3));
		assertEquals(255, LtLocation.getDirection(139.7671, 35.6812, 135.4959, 34.7025));
		// The bearing back is 73, not 255 - 180 = 75.
		assertEquals(73, LtLocation.getDirection(135.4959, 34.7025, 139.7671, 35.6812));
	}

	@Test
	public void distancesInMetres() {
		assertEquals(111.3, LtLocation.getDistence(127.757, 26.317, 127.757, 26.316), 0.1);
		assertEquals(111.3, LtLocation.getDistence(at(127.757, 26.317), at(127.757, 26.316)), 0.1);
		// A step of 0.001 degrees of latitude is 111.3 m; the same step of longitude at latitude
		// 26.316 is about 111.3 x cos 26.316 = 99.8 m.
		assertEquals(99.8, at(127.758, 26.316).distanceTo(at(127.757, 26.316)), 0.1);
	}
}
