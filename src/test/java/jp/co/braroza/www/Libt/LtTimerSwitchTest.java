/*
 * Checks a switch that flips at once and flips back after a delay on the main looper; the test
 * advances that looper's clock with idleFor.
 */
package jp.co.braroza.www.Libt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LtTimerSwitchTest {

	@Test
	public void flipsBackAfterTheDelay() {
		LtTimerSwitch off = new LtTimerSwitch(false);
		off.timer2off(1000);
		assertTrue(off.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertTrue(off.get());
		// The flip back falls due exactly at 1000 ms, not at 999.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(off.get());

		LtTimerSwitch on = new LtTimerSwitch(true);
		on.timer2on(500);
		// timer2on makes a true switch false until 500 ms pass.
		assertFalse(on.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(on.get());
	}
}
