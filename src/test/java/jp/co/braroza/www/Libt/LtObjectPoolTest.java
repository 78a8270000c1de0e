/*
 * Tests a ring of time-stamped items: put overwrites the oldest slot once the ring is full, and
 * gets returns the newest items first.
 */
package jp.co.braroza.www.Libt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LtObjectPoolTest {

	/**
	 * A pool asked for 5 holds 32; 33 puts, item i at time i * 1000, wrap the last into slot 0.
	 */
	private static LtObjectPool filled() {
		LtObjectPool pool = new LtObjectPool(5);
		for (int i = 1; i <= 33; i++) {
			pool.put(i, i * 1000L);
		}
		return pool;
	}

	@Test
	public void putWrapsAfterTheSize() {
		LtObjectPool pool = filled();
		assertEquals(32, pool.getSize());
		assertEquals(0, pool.getIndex());
		// After the 33rd put, the index reads 0 and slot 0 holds item 33; item 1 is gone, while
		// slot 1 keeps item 2.
		assertEquals(33, pool.get(0));
		assertEquals(2, pool.get(1));
		assertNull(pool.get(32));
	}

	@Test
	public void getsTheNewestFirstByNumber() {
		assertArrayEquals(new Object[] { 33, 32, 31 }, filled().gets(3));
		assertNull(filled().gets(0));
		// Asking for none, or for the whole size of 32, gives null.
		assertNull(filled().gets(32));
	}

	@Test
	public void getsTheNewestFirstByTime() {
		// Within 1500 of 33000, the items at 33000 and 32000 pass, while 31000 is 2000 away and is
		// left out.
		assertArrayEquals(new Object[] { 33, 32 }, filled().gets(33000L, 1500L));
	}
}
