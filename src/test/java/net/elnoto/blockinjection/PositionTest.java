/*
 * Checks Pos2Loc, which turns latitude and longitude into local x, y metres on a numbered plane,
 * and Position's distance, inside, convexity, direction and speed helpers. Pos2Loc keeps static
 * state: init picks the plane before each test, dispose clears it after, and convert throws when
 * no plane is set. The results fit x growing north and y growing east.
 */
package net.elnoto.blockinjection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pos2Loc on plane 15, whose origin is latitude 26, longitude 127.5, and Position about it.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionTest {
	private static CommonUtility.LocalXY xy(double x, double y) {
		return new CommonUtility.LocalXY(x, y);
	}

	/**
	 * Built at plane 15's origin, so the distances below are measured from 0, 0.
	 */
	private final Position p_Origin = new Position(26.0, 127.5);

	@Before
	public void init() {
		Pos2Loc.init(15);
	}

	@After
	public void dispose() {
		Pos2Loc.dispose();
	}

	@Test
	public void convertsOnPlaneFifteen() throws Exception {
		CommonUtility.LocalXY origin = Pos2Loc.convert(26.0, 127.5, -1);
		assertEquals(0, origin._x, 1e-6);
		assertEquals(0, origin._y, 1e-6);
		// 0.01 degree of latitude north gives x of about 1108 and y of 0.
		CommonUtility.LocalXY north = Pos2Loc.convert(26.01, 127.5, -1);
		assertEquals(1108, north._x, 1);
		assertEquals(0, north._y, 1e-6);
	}

	@Test
	public void convertThrowsBeforeInitAndOnAZeroCoordinate() {
		// A zero latitude throws even while a plane is set; after dispose() any coordinate throws.
		assertThrows(() -> Pos2Loc.convert(0, 127.5, -1));
		Pos2Loc.dispose();
		assertThrows(() -> Pos2Loc.convert(26.0, 127.5, -1));
		// getDirection gives -1 rather than throwing once Pos2Loc is disposed.
		assertEquals(-1, p_Origin.getDirection(xy(1, 1)));
	}

	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes if the call throws any Exception. fail() throws an AssertionError, which is an Error,
	 * so the catch lets it through and the test fails.
	 */
	private static void assertThrows(Call call) {
		try {
			call.run();
			fail("no exception");
		} catch (Exception expected) {
		}
	}

	@Test
	public void distances() throws Exception {
		assertEquals(5.0, p_Origin.distanceTo(xy(3, 4)), 0);
		// Distances come rounded to one decimal: √(1.23² + 1.23²) ≈ 1.74 gives 1.7.
		assertEquals(1.7, p_Origin.distanceTo(xy(1.23, 1.23)), 0);
		// With two points the distance is to the segment between them: (0, 3) on the first, the
		// end (2, 0) on the second, and a zero-length segment gives the distance to its one point,
		// 5.
		assertEquals(3.0, p_Origin.distanceTo(xy(-5, 3), xy(5, 3)), 1e-9);
		assertEquals(2.0, p_Origin.distanceTo(xy(2, 0), xy(5, 0)), 1e-9);
		assertEquals(5.0, p_Origin.distanceTo(xy(3, 4), xy(3, 4)), 1e-9);
	}

	@Test
	public void insideAnAreaAndARectangle() {
		assertTrue(p_Origin.insideTo(new CommonUtility.LocalXY[] { xy(-1, -1), xy(1, -1), xy(1, 1), xy(-1, 1) }));
		assertFalse(p_Origin.insideTo(new CommonUtility.LocalXY[] { xy(1, 1), xy(3, 1), xy(3, 3), xy(1, 3) }));
		// The two-point form takes opposite corners of a rectangle; the origin lying on the left
		// edge of (0, -1) to (2, 1) still counts as inside.
		assertTrue(p_Origin.insideTo(xy(-1, -1), xy(1, 1)));
		assertTrue(p_Origin.insideTo(xy(0, -1), xy(2, 1)));
		assertFalse(p_Origin.insideTo(xy(1, 1), xy(2, 2)));
	}

	@Test
	public void insideWhenTheRoundedAnglesMissThreeSixty() {
		// Switches to plane 9 within the test. The point is expected inside even though its summed
		// angles, once rounded, do not come to exactly 360.
		Pos2Loc.init(9);
		CommonUtility.LocalXY[] square = { xy(100, -100), xy(100, 100), xy(-100, 100), xy(-100, -100) };
		assertTrue(new Position(36.0003, 139.8330).insideTo(square));
	}

	@Test
	public void convexOrNot() {
		// 2 for the square taken counter-clockwise, 1 for the same square clockwise, a negative
		// value for the dented pentagon, and -3 for fewer than three points.
		assertEquals(2, Position.isConvex(new CommonUtility.LocalXY[] { xy(0, 0), xy(1, 0), xy(1, 1), xy(0, 1) }));
		assertEquals(1, Position.isConvex(new CommonUtility.LocalXY[] { xy(0, 1), xy(1, 1), xy(1, 0), xy(0, 0) }));
		assertTrue(Position.isConvex(new CommonUtility.LocalXY[] { xy(0, 0), xy(2, 0), xy(2, 2), xy(1, 1), xy(0, 2) }) < 0);
		assertEquals(-3, Position.isConvex(new CommonUtility.LocalXY[] { xy(0, 0), xy(1, 0) }));
	}

	@Test
	public void directionFromAPoint() {
		// The values fit a bearing from the given point towards this position: from 10 south it is
		// 0, from 10 east it is 270, and a hair to the east turns 0 into 359.
		assertEquals(0, p_Origin.getDirection(xy(-10, 0)));
		assertEquals(270, p_Origin.getDirection(xy(0, 10)));
		assertEquals(359, p_Origin.getDirection(xy(-10, 0.01)));
	}

	@Test
	public void speeds() {
		// The times 20500 and 10000 are in milliseconds, 10.5 s apart, and 10f is a speed in km/h.
		Position moving = new Position(26.0, 127.5, 1f, 20500, 10f);
		// 100 m in 10.5 s.
		assertEquals(34.2, moving.getAvgSpeed(new CommonUtility.LocalXY(0, 100, 10000)), 0);
		// 10 km/h / 1.852 = 5.3996 knots, cut to 5.3.
		assertEquals(5.3f, moving.getKnot(), 0);
	}
}
