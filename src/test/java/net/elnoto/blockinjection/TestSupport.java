/*
 * Tests reach the JVM's one BlockServer through server(). Its request log and block counts outlive
 * each test, so tests note the log's size before acting and read only requestsSince that size.
 * Counts are set and read with setServerCount and serverCount, which go through the app's own Undo
 * and Http. Work done on other threads is awaited with waitFor, which polls every 20 ms for up to
 * 10 seconds and fails the test on timeout.
 */
package net.elnoto.blockinjection;

import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.BlockServer;

/**
 * What the tests share: the stand-in server, and waiting on what other threads do.
 */
public class TestSupport {

	/**
	 * Robolectric, with the stand-in server kept out of its sandboxes, so that every
	 * test class of the JVM shares the one server.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Without this, each Robolectric sandbox would load its own copy of BlockServer, with
			// its own p_Instance, and would try to start a second server on port 80.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass("stubs.BlockServer").build();
		}
	}

	static BlockServer server() throws Exception {
		return BlockServer.GetInstance();
	}

	/**
	 * Waits up to 10 seconds for the condition.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before the first sleep, so one that is already true returns at
		// once; on timeout fail() throws an AssertionError.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	/**
	 * The threads now running the view's own run(), its render loop.
	 */
	static long renderThreads(Class<?> view) {
		// A thread counts if any frame of its stack is the view class's run method; the class name
		// must match exactly, so a run in a nested class is not counted.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(
			frame -> frame.getClassName().equals(view.getName()) && frame.getMethodName().equals("run"))).count();
	}

	/**
	 * Requests made since the given count, as host, path and query.
	 */
	static List<String> requestsSince(int count) throws Exception {
		List<String> all = server().GetRequests();
		// Returns a new list rather than a subList view; a count larger than the log's size throws
		// IndexOutOfBoundsException.
		return new ArrayList<String>(all.subList(count, all.size()));
	}

	/**
	 * The server's current count of a block, through the app's own Http.
	 */
	static int serverCount(int area, int pkid) throws Exception {
		CountDownLatch latch = new CountDownLatch(1);
		Http http = new Http("http://server.example/app/send_block_area.php?area=" + area, "block", latch);
		http.execute();
		// Waits with no timeout; HttpTest checks that a failed request still counts the latch
		// down.
		latch.await();
		for (String block : http.GetHttpBlockData()) {
			// The 0, 0 arguments do not matter here, since only pkid and count are read.
			BlockInfo info = new BlockInfo(block, 0, 0);
			if (info.GetPkid() == pkid) {
				return info.GetCount();
			}
		}
		// A pkid that is not in the area fails the test instead of giving a count.
		throw new AssertionError("no block " + pkid);
	}

	static void setServerCount(int pkid, int count) throws Exception {
		// Sends the count through a fresh Undo's httpCount, the same request the app makes.
		new Undo().httpCount(pkid, count);
	}
}
