/*
 * Checks that an Http request to a path that BlockServer answers with 404 still counts down its
 * latch, so a waiting caller is released, and that it leaves no area data.
 */
package net.elnoto.blockinjection;

import static net.elnoto.blockinjection.TestSupport.server;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(TestSupport.Runner.class)
public class HttpTest {

	@Test
	public void failedRequestStillReleasesItsWaiter() throws Exception {
		server();
		CountDownLatch latch = new CountDownLatch(1);
		Http http = new Http("http://server.example/app/none.php", "area", latch);
		http.execute();
		// Bounded at 10 seconds, so a latch that is never counted down fails the test instead of
		// hanging it.
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		assertNull(http.GetHttpAreaData());
	}
}
