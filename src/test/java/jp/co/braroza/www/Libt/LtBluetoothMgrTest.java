/*
 * Robolectric tests of a Bluetooth manager that hands incoming bytes and connection events to a
 * receiver; the receiver here records reads as UTF-8 strings in p_Read and events in p_Events.
 * Bytes are pushed in through the shadow socket's input feeder, and each wait loop idles the main
 * looper while polling so that callbacks queued there reach the receiver. The tests cover reading
 * by separator and raw, the end of the stream, the accept timeout and a device without Bluetooth.
 */
package jp.co.braroza.www.Libt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Robolectric's Bluetooth shadows stand in for the device: their one socket is the one connected.
 */
@RunWith(RobolectricTestRunner.class)
public class LtBluetoothMgrTest {
	private static final String ADDRESS = "00:11:22:33:44:55";
	private final List<String> p_Read = new ArrayList<String>();
	private final List<String> p_Events = new ArrayList<String>();

	private LtBluetoothMgr manager() {
		Application context = RuntimeEnvironment.getApplication();
		// The permission is granted first, so that Bluetooth calls needing it are allowed.
		shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		return new LtBluetoothMgr(context, new LtBluetoothMgr.LtBluetoothResponseReceiver() {
			@Override
			protected void readBuffer(byte[] buffer) {
				p_Read.add(new String(buffer, StandardCharsets.UTF_8));
			}

			@Override
			protected void getNonPairedDeviceFound(BluetoothDevice device) {
			}

			@Override
			protected void disconnectedIo() {
				p_Events.add("disconnected");
			}

			@Override
			protected void acceptTimeout() {
				p_Events.add("timeout");
			}
		});
	}

	@Test
	public void connectsAndReadsLinesBySeparator() throws Exception {
		LtBluetoothMgr manager = manager();
		// 10 is the newline byte, so reads are split after each newline, and each line keeps its
		// newline, as the assert below shows.
		assertTrue(manager.setSeparator(10));
		assertTrue(manager.connect(ADDRESS));
		assertTrue(manager.isConnected());

		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID());
		shadowOf(socket).getInputStreamFeeder().write("$GPGGA,1\n$GPGGA,2\n".getBytes(StandardCharsets.UTF_8));
		// Polls for up to 10 seconds, idling the main looper every 20 ms so that callbacks queued
		// on it reach readBuffer.
		for (long end = System.currentTimeMillis() + 10000; p_Read.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of("$GPGGA,1\n", "$GPGGA,2\n"), p_Read);
		assertTrue(manager.close());
	}

	/**
	 * This is the same poll as above, for any list: it returns once the list reaches size or after
	 * 10 seconds, leaving the assert to report any shortfall.
	 */
	private void waitFor(List<String> list, int size) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; list.size() < size && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void readsRawChunksAndReportsTheEndOfTheStream() throws Exception {
		LtBluetoothMgr manager = manager();
		// No separator is set in this test, so the two bytes arrive together as one raw chunk.
		assertTrue(manager.connect(ADDRESS));
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID());
		shadowOf(socket).getInputStreamFeeder().write("AB".getBytes(StandardCharsets.UTF_8));
		waitFor(p_Read, 1);
		assertEquals(List.of("AB"), p_Read);

		// Closing the feeder ends the input stream; the manager reports a disconnect and delivers
		// no further read.
		shadowOf(socket).getInputStreamFeeder().close();
		waitFor(p_Events, 1);
		assertEquals(List.of("disconnected"), p_Events);
		assertEquals(List.of("AB"), p_Read);
	}

	@Test
	public void acceptWaitsTheGivenSeconds() throws Exception {
		LtBluetoothMgr manager = manager();
		assertTrue(manager.acceptStart("GPS", 1));
		// This is half of the one-second wait, so no timeout may be reported yet.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), p_Events);
		waitFor(p_Events, 1);
		assertEquals(List.of("timeout"), p_Events);
	}

	@Test
	public void unsupportedBluetoothGivesFalseOrNull() {
		// Bluetooth is marked unsupported before the manager is built.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		LtBluetoothMgr manager = manager();
		assertFalse(manager.connect(ADDRESS));
		assertFalse(manager.isEnabled());
		assertFalse(manager.startDiscovery());
		assertNull(manager.getPairedDevices());
		assertNull(manager.connect2(ADDRESS));
	}
}
