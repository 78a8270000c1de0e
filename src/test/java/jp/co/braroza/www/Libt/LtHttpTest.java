/*
 * Tests a static HTTP helper against a com.sun.net.httpserver server that is started on loopback
 * before each test and stopped after it. The helper's get and post return the body as a string, or
 * null on failure. Download writes a file and, when given a context, broadcasts progress, which
 * the helper's own accessors read back.
 */
package jp.co.braroza.www.Libt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Against a server on loopback that echoes the query or the form, and serves a 12000-byte file.
 */
@RunWith(RobolectricTestRunner.class)
public class LtHttpTest {
	/**
	 * This is 1200 characters of three UTF-8 bytes each, 3600 bytes in all, so any read that split
	 * a character would change the text.
	 */
	private static final String TEXT = "北谷町".repeat(400);
	private HttpServer p_Server;
	private String p_Url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and p_Url is built from the port it chose.
		p_Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		p_Server.createContext("/echo", exchange -> {
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				// A GET is answered with its raw query and a POST with its body, so either way the
				// test sees the encoded parameters as sent. A GET with no query is answered with
				// the text null.
				body = exchange.getRequestMethod().equals("POST") ? in.readAllBytes()
					: String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		p_Server.createContext("/text", exchange -> {
			byte[] body = TEXT.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		p_Server.createContext("/file", exchange -> {
			exchange.sendResponseHeaders(200, 12000);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[12000]);
			}
		});
		p_Server.start();
		p_Url = "http://127.0.0.1:" + p_Server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		p_Server.stop(0);
	}

	private static Map<String, String> params() {
		// A LinkedHashMap keeps a before b, which fixes the order in the expected strings.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "x y");
		params.put("b", "北&谷");
		return params;
	}

	@Test
	public void getAndPostEncodeTheirParameters() {
		// Form encoding: the space becomes +, the & inside a value becomes %26, and the other
		// characters become their UTF-8 bytes in percent form.
		assertEquals("a=x+y&b=%E5%8C%97%26%E8%B0%B7", LtHttp.get(p_Url + "/echo", params()));
		assertEquals("a=x+y&b=%E5%8C%97%26%E8%B0%B7", LtHttp.post(p_Url + "/echo", params()));
	}

	@Test
	public void getAndPostKeepMultiByteTextWhole() {
		assertEquals(TEXT, LtHttp.get(p_Url + "/text", params()));
		assertEquals(TEXT, LtHttp.post(p_Url + "/text", params()));
	}

	@Test
	public void otherStatusesAndBadUrlsGiveNull() {
		assertNull(LtHttp.get(p_Url + "/missing", params()));
		assertNull(LtHttp.post(p_Url + "/missing", params()));
		// A string that is not a URL also gives null rather than an exception.
		assertNull(LtHttp.get("no url", params()));
		assertNull(LtHttp.post("no url", params()));
		// The 404 answer makes download report false.
		assertFalse(LtHttp.download(p_Url + "/missing", "unused"));
	}

	@Test
	public void downloadWritesTheFileAndBroadcastsItsProgress() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		File file = File.createTempFile("download", ".bin");
		file.deleteOnExit();
		assertTrue(LtHttp.download(p_Url + "/file", file.getPath(), context));
		assertEquals(12000, Files.size(file.toPath()));

		List<Intent> sent = shadowOf(context).getBroadcastIntents();
		// Only the last broadcast is checked: at the end, the downloaded and total byte counts are
		// both the full 12000.
		Intent last = sent.get(sent.size() - 1);
		assertTrue(LtHttp.getDownloadProgressIntentFilter().matchAction(last.getAction()));
		assertEquals(12000, LtHttp.getDownloadByte(last.getExtras(), 0));
		assertEquals(12000, LtHttp.getTotalByte(last.getExtras()));
	}
}
