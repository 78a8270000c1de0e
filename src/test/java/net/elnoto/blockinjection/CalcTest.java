/*
 * Checks Calc's small helpers: the point-in-triangle test, degrees-and-minutes to decimal degrees,
 * half-up rounding, and splitting an int colour into its bytes.
 */
package net.elnoto.blockinjection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalcTest {

	@Test
	public void pointInTriangle() {
		assertTrue(Calc.PosIncludeTri(0, 0, 10, 0, 0, 10, 2, 2));
		assertTrue(Calc.PosIncludeTri(0, 0, 10, 0, 0, 10, 5, 0));
		assertFalse(Calc.PosIncludeTri(0, 0, 10, 0, 0, 10, 8, 8));
		assertFalse(Calc.PosIncludeTri(0, 0, 5, 5, 10, 10, 5, 5));
	}

	@Test
	public void degreesAndMinutesToDecimal() {
		// 2618.96 is 26 degrees 18.96 minutes: 26 + 18.96 / 60 = 26.316.
		assertEquals(26.316, Calc.DDMMSSToDEC(2618.96), 1e-9);
		assertEquals(127.757, Calc.DDMMSSToDEC(12745.42), 1e-9);
		// A value below 1000, such as 618.96, is expected to give 0, as is 0 itself.
		assertEquals(0, Calc.DDMMSSToDEC(618.96), 0);
		assertEquals(0, Calc.DDMMSSToDEC(0), 0);
	}

	@Test
	public void roundsHalfUp() {
		// Halves round away from zero: 1.235 becomes 1.24 and -1.5 becomes -2.0.
		assertEquals(1.24, Calc.GetRound(1.235, 2), 0);
		assertEquals(-2.0, Calc.GetRound(-1.5, 0), 0);
	}

	@Test
	public void splitsAColourIntoBlueGreenRed() {
		// 1193046 is 0x123456, so blue comes from the top byte 0x12 = 18, green from 0x34 = 52 and
		// red from the low byte 0x56 = 86.
		int blue = Calc.GetBlue(1193046);
		int green = Calc.GetGreen(1193046, blue);
		assertEquals(18, blue);
		assertEquals(52, green);
		assertEquals(86, Calc.GetRed(1193046, blue, green));
	}
}
