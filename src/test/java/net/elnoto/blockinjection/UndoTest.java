/*
 * Checks Undo's two histories against BlockServer. Undo and Redo each send the count of their next
 * entry and give false; with nothing left, they give true and send nothing. At most ten entries
 * are kept per history, and the oldest are dropped first. Requests are read from the log after a
 * noted size, and counts are read back with serverCount.
 */
package net.elnoto.blockinjection;

import static net.elnoto.blockinjection.TestSupport.requestsSince;
import static net.elnoto.blockinjection.TestSupport.server;
import static net.elnoto.blockinjection.TestSupport.serverCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(TestSupport.Runner.class)
public class UndoTest {

	private static String counter(int pkid, int count) {
		// Only the start is compared, since what follows update= is not fixed here.
		return "counter.example/block/recv_counter.php?block_pkid=" + pkid + "&counter=" + count + "&update=";
	}

	@Test
	public void undoAndRedoSendTheRecordedCounts() throws Exception {
		Undo undo = new Undo();
		undo.AddRedo(206, 5);
		undo.AddUndo(206, 4);

		// false means an entry was sent; the count read back afterwards is the undo entry's 4.
		assertFalse(undo.Undo());
		assertEquals(4, serverCount(2, 206));
		assertFalse(undo.Redo());
		assertEquals(5, serverCount(2, 206));
	}

	@Test
	public void resetDropsTheRedoHistory() throws Exception {
		Undo undo = new Undo();
		undo.AddRedo(210, 5);
		undo.AddUndo(210, 4);
		undo.Reset();
		int before = server().GetRequests().size();
		// After Reset, neither call finds an entry, so both give true and send no request.
		assertTrue(undo.Redo());
		assertTrue(undo.Undo());
		assertEquals(List.of(), requestsSince(before));
	}

	@Test
	public void historyKeepsTheLastTenAndEndsWithoutARequest() throws Exception {
		Undo undo = new Undo();
		for (int count = 1; count <= 12; count++) {
			undo.AddUndo(208, count);
			undo.AddRedo(209, count);
		}
		int before = server().GetRequests().size();
		// Undo takes the newest entry first: ten calls send 12 down to 3, so 1 and 2 were dropped
		// by the 11th and 12th AddUndo.
		for (int count = 12; count >= 3; count--) {
			assertFalse(undo.Undo());
		}
		assertTrue(undo.Undo());
		List<String> sent = requestsSince(before);
		assertEquals(10, sent.size());
		assertTrue(sent.get(0).startsWith(counter(208, 12)));
		assertTrue(sent.get(9).startsWith(counter(208, 3)));

		// The redo history lost its first two entries, 1 and 2.
		assertFalse(undo.Redo());
		// Redo instead sends the oldest entry it still holds, 3, not 12.
		assertTrue(requestsSince(before + 10).get(0).startsWith(counter(209, 3)));
	}
}
