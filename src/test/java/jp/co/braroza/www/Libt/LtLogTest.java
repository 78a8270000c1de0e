/*
 * Checks that the logging wrapper writes to Android's log while it is enabled and drops messages
 * once it is disabled.
 */
package jp.co.braroza.www.Libt;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LtLogTest {

	@After
	public void enable() {
		// setEnable is a static call, so re-enabling after each test keeps the off switch from
		// carrying into other tests.
		LtLog.setEnable(true);
	}

	private static List<String> logged() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			messages.add(item.type + " " + item.msg);
		}
		return messages;
	}

	@Test
	public void logsWhenEnabledOnly() {
		ShadowLog.clear();
		LtLog.w("warned");
		// A null message is logged as the text message none.
		LtLog.e(null);
		LtLog.setEnable(false);
		LtLog.i("hidden");
		assertEquals(List.of(Log.WARN + " warned", Log.ERROR + " message none"), logged());
	}
}
