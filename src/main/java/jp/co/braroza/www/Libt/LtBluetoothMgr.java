/*
 * Wraps the default Bluetooth adapter for device discovery and for Serial Port Profile links,
 * either as a client through connect or as a server through acceptStart, plus text writes and byte
 * reads on the link. Results flow as Message codes to the caller's LtBluetoothResponseReceiver, so
 * every callback runs on that Handler's looper thread. The codes come from three sources: the
 * discovery broadcast receiver, the Server accept thread, and the SocketIo reader thread.
 * Whichever link is newest is held in socketio, which write, close and isConnected all consult.
 * Found-device events only arrive between registReceiver and unregistReceiver, so registReceiver
 * should come before startDiscovery.
 */
package jp.co.braroza.www.Libt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * <h2>Bluetoothの操作を行います。</h2>
 */
public class LtBluetoothMgr {

	/**
	 * Both the listening socket and every outgoing socket use this one UUID, so a peer must offer
	 * the same service record to connect.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private Context context;
	private BluetoothAdapter adapter;
	private LtBluetoothResponseReceiver receiver;
	/**
	 * Volatile because the Server thread assigns it while caller threads read it. It is replaced
	 * on each new link and is not cleared on disconnect, so callers check isConnected on it.
	 */
	private volatile SocketIo socketio;
	private Server server;
	/**
	 * Set once in the constructor; most public methods gate on it through checkStatus.
	 */
	private final boolean notSupported;
	/**
	 * A value of -1 makes SocketIo deliver raw chunks, while 0-127 makes it deliver rows ending
	 * with that byte. SocketIo reads this field before every read, so a change applies from the
	 * next read.
	 */
	private volatile int separator = -1;

	/**
	 * Message codes shared by the senders in this class and handleMessage; obj carries a
	 * BluetoothDevice for codes 1 and 2, a byte[] for code 6, and nothing for the others.
	 */
	private static final int MSG_NOT_PAIRED_DEVICE_FOUND		= 1;
    private static final int MSG_PAIRED_DEVICE_FOUND			= 2;
    private static final int MSG_DICOVERY_FINISHED				= 3;
    private static final int MSG_CONNECTED_TO_CLIENT			= 4;
    private static final int MSG_CONNECTED_TO_SERVER			= 5;
    private static final int MSG_READ_BUFFER					= 6;
    private static final int MSG_DISCONNECTED					= 7;
    private static final int MSG_ACCEPT_IS_TIMEOUT				= 8;

    /**
     * Subclasses must implement readBuffer and getNonPairedDeviceFound; the other hooks default to
     * doing nothing. Because it is a Handler, each hook runs on the looper the instance was
     * created on.
     */
    public abstract static class LtBluetoothResponseReceiver extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// Unknown codes fall through the switch and are ignored.
			switch (msg.what) {

				case MSG_NOT_PAIRED_DEVICE_FOUND:
				{
					BluetoothDevice device = (BluetoothDevice) msg.obj;
					getNonPairedDeviceFound(device);
					break;
				}
				case MSG_PAIRED_DEVICE_FOUND:
    			{
    				BluetoothDevice device = (BluetoothDevice) msg.obj;
	   				getPairedDeviceFound(device);
	   				break;
    			}
    			case MSG_DICOVERY_FINISHED:
    			{
    				discoveryFinish();
    				break;
    			}
    			case MSG_CONNECTED_TO_CLIENT:
    			{
    				connectedToClient();
    				break;
    			}
    			case MSG_CONNECTED_TO_SERVER:
    			{
    				connectedToServer();
    				break;
    			}
    			case MSG_READ_BUFFER:
    			{
    				// Each read produces a fresh array (toByteArray or copyOf), so the hook may
    				// keep it.
    				byte[] buffer = (byte[]) msg.obj;
	   				readBuffer(buffer);
	   				break;
    			}
    			case MSG_DISCONNECTED:
    			{
    				disconnectedIo();
    				break;
    			}
    			case MSG_ACCEPT_IS_TIMEOUT:
    			{
    				acceptTimeout();
    				break;
    			}
    		}
    	}

    	protected abstract void readBuffer(byte[] buffer);

    	protected abstract void getNonPairedDeviceFound(BluetoothDevice device);

    	protected void getPairedDeviceFound(BluetoothDevice device) {}

    	protected void discoveryFinish() {}

    	protected void connectedToClient() {}

    	protected void connectedToServer() {}

    	protected void disconnectedIo() {}

    	protected void acceptTimeout() {}
    }

	/**
	 * Sorts each found device by bond state: only BOND_BONDED goes out as a paired device, while
	 * both unbonded and still-bonding devices count as non-paired. Bond-state changes and pairing
	 * requests are only logged.
	 */
	private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        	String action = intent.getAction();
        	LtLog.e(action);
        	if (BluetoothDevice.ACTION_FOUND.equals(action)) {
        		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
        			receiver.obtainMessage(MSG_NOT_PAIRED_DEVICE_FOUND, device).sendToTarget();
        		} else {
        			receiver.obtainMessage(MSG_PAIRED_DEVICE_FOUND, device).sendToTarget();
        		}
        	} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
        		receiver.obtainMessage(MSG_DICOVERY_FINISHED).sendToTarget();
        	} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
        		LtLog.e("BOUND_STATE_CHANGED");
        	} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
        		LtLog.e("PAIRING_REQUEST");
        	}
        }
    };

	/**
	 * コンストラクタです。
	 * @param context　Contextを指定します。
	 * @param receiver　レスポンスを受け取るLtBluetoothResponseReceiverを指定します。
	 */
	public LtBluetoothMgr (Context context, LtBluetoothResponseReceiver receiver) {

		this.context = context;
		this.receiver = receiver;

		// A null default adapter means the device has no Bluetooth, which is the only case where
		// notSupported becomes true.
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		if (this.adapter == null) {
			this.notSupported = true;
		} else {
			this.notSupported = false;
		}
	}

	/**
	 * BluetoothAdapterのEnable状態を取得します。
	 * @return 有効にされている場合はtrue、無効の場合及び未サポートの場合はfalseを返します。
	 */
	public boolean isEnabled() {

		boolean ret;

		if (checkStatus() == false) {
			ret = false;
		} else {
			ret = this.adapter.isEnabled();
		}
		return ret;
	}

	/**
	 * BluetoothAdapterを有効化します。
	 * @return 有効化に成功した場合且つ未サポートでない場合にはtrue、有効化に失敗した場合、既に有効の場合、未サポートの場合はfalseを返します。
	 */
	public boolean enable() {

		boolean ret;

		if (checkStatus() == false) {
			ret = false;
		} else {
			if (this.adapter.isEnabled() == true) {
				LtLog.e("Bluetoothはすでに有効化されています");
				ret = false;
			} else {
				ret = this.adapter.enable();
			}
		}
		return ret;
	}

	/**
	 * BluetoothAdapterに登録されている端末の一覧を取得します。
	 * @return 端末のリストをSet&lt;BluetoothDevice&gt;型で返します。未サポートの場合はnullを返します。
	 */
	public Set<BluetoothDevice> getPairedDevices() {

		Set<BluetoothDevice> ret;

		if (checkStatus() == false) {
			ret = null;
		} else {
			ret = this.adapter.getBondedDevices();
		}
		return ret;
	}

	/**
	 * BluetoothAdapterに登録されている端末の情報をMap形式にして取得します
	 * @return BluetoothAdapterに登録されている端末のリストを「端末の表示名」をキーに「端末のMACアドレス」を値にするMap形式で返します。未サポートの場合はnullを返します。
	 */
	public Map<String, String> getPairedDevice2Map() {

		Map<String, String> ret;
		// Display names become the keys, so two bonded devices with the same name leave only the
		// one iterated last.
		Set<BluetoothDevice> pairs = getPairedDevices();

		if (pairs == null) {
			ret = null;
		} else {
			ret = new HashMap<String, String>();
			for (BluetoothDevice device : pairs) {
				ret.put(device.getName(), device.getAddress());
			}
		}
		return ret;
	}

	/**
	 * 電波が到達する距離にある端末の探索を開始します。
	 * @return 探索の開始に成功した場合且つ未サポートでない場合にはtrue、既に探索中の場合又は開始に失敗した場合や未サポートの場合はfalseが返ります。
	 */
	public boolean startDiscovery() {

		boolean ret;

		if (checkStatus() == false) {
			ret = false;
		} else {

			if (this.adapter.isDiscovering()) {
				LtLog.e("既に探索を開始しています");
				ret = false;
			} else {
				ret = this.adapter.startDiscovery();
			}
		}
		return ret;
	}

	public boolean isDiscovering() {
		boolean ret;

		if (checkStatus() == false) {
			ret = false;
		} else {
			ret = this.adapter.isDiscovering();
		}
		return ret;
	}

	/**
	 * 端末の探索を終了します。
	 * @return 探索の終了に成功した場合且つ未サポートでない場合にはtrue、端末を探索していない場合又は終了に失敗した場合や未サポートの場合はfalseが返ります。
	 */
	public boolean cancelDiscovery() {

		boolean ret;

		if (checkStatus() == false) {
			ret = false;
		} else {
			if (this.adapter.isDiscovering() == false) {
				LtLog.e("探索を行っていません");
				ret = false;
			} else {
				ret = this.adapter.cancelDiscovery();
			}
		}
		return ret;
	}

	/**
	 * 端末の探索を開始する際に必要なレシーバを登録します。
	 */
	public void registReceiver() {
		// Registers for the four actions in getDiscoverDeviceIntentFilter; it must be paired with
		// unregistReceiver on the same context.
		this.context.registerReceiver(discoveryReceiver, getDiscoverDeviceIntentFilter());
	}

	/**
	 * 端末の探索が終了したら必ず呼び出します。
	 */
	public void unregistReceiver() {
		this.context.unregisterReceiver(discoveryReceiver);
	}

	/**
	 * 自端末を他の端末から検出可能にするよう要求します。
	 * @param msec
	 */
	public void discoverableOwn(int msec) {
		// Only when the adapter is not already connectable and discoverable, this asks the system,
		// through an activity, to make the device visible. The msec value goes into the duration
		// extra unchanged.
		if (this.adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, msec);
			this.context.startActivity(intent);
		}
	}

	/**
	 * MACアドレスに該当するBluetoothDeviceを取得します。
	 * @param macAddress
	 * @return BluetoothDevice
	 */
	public BluetoothDevice getDevice(String macAddress) {
		return this.adapter.getRemoteDevice(macAddress);
	}

	/**
	 * 無制限に端末からの接続を待ちます。
	 * @param serviceName 	接続の確立後に送受信に使用するServiceNameを指定します。
	 * @return 接続待ち状態に移行すればtrue、ソケット処理に失敗した場合及び既に接続・接続待ちにある又は未サポートの場合はfalseを返します。
	 */
	public boolean acceptStart(String serviceName) {
		// The value -1 tells _acceptStart to wait with no time limit.
		return _acceptStart(serviceName, -1);
	}

	/**
	 * 指定した時間だけ端末からの接続を待ちます。
	 * @param serviceName	接続の確立後に送受信に使用するServiceNameを指定します。
	 * @param timeout　接続待ちの時間（秒）を指定します。最大で300です。
	 * @return 接続待ち状態に移行すればtrue、ソケット処理に失敗した場合及び既に接続・接続待ちにある又は未サポートの場合はfalseを返します。
	 */
	public boolean acceptStart(String serviceName, int timeout) {
		return _acceptStart(serviceName, timeout);
	}

	/**
	 * 接続待ち状態を終了します。
	 * @return 接続待ち状態の終了に成功した場合にtrue、接続待ちを開始していない場合はfalseを返します。
	 */
	public boolean acceptCancel() {

		boolean ret;

		// This returns true whenever a Server exists, even one that has already finished. Closing
		// the listening socket makes the pending accept throw, and Server reports that as
		// MSG_ACCEPT_IS_TIMEOUT.
		if (this.server == null) {
			LtLog.e("接続待ちが開始されていません");
			ret = false;
		} else {
			if (this.server.getAcceptStatus()) {
				this.server.callCancel();
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * String型の文字列をBluetoothデバイスに対し送信します。
	 * @param buffer　送信したい文字列を指定します。
	 * @return 書き込みに成功すればtrue、書き込みに失敗・未接続の場合にはfalseを返します。
	 */
	public boolean write(String buffer) {

		boolean ret;

		if (this.socketio == null) {
			LtLog.e("Bluetoothは接続されていません");
			ret = false;
		} else {
			if (this.socketio.isConnected() == false) {
				LtLog.e("Bluetoothは接続されていません");
				ret = false;
			} else {
				// The text is sent as UTF-8 with no separator added, so a row-based peer needs the
				// separator inside the string itself.
				ret = this.socketio.write(buffer);
			}
		}
		return ret;
	}

	/**
	 * 接続を終了します。
	 * @return 接続の終了処理を行った場合にtrue、未接続の場合にはfalseを返します。
	 */
	public boolean close() {

		boolean ret;

		if (this.socketio == null) {
			LtLog.e("Bluetoothは接続されていません");
			ret = false;
		} else {
			if (this.socketio.isConnected() == false) {
				LtLog.e("Bluetoothは接続されていません");
				ret = false;
			} else {
				// Closing the socket makes the reader's pending read fail, so the reader thread
				// then closes the streams and posts MSG_DISCONNECTED. The true result comes back
				// before that happens.
				this.socketio.callCancel();
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * MACアドレスに該当するBluetoothデバイスに対し、接続を開始します。
	 * @param macAddress　接続を開始したいBluetoothデバイスのMACアドレスを指定します。
	 * @return 接続に成功した場合にtrue、接続に失敗した場合や未サポートの場合にはfalseを返します。
	 */
	public boolean connect(String macAddress) {

		boolean ret;

		if (checkStatus() == false) {
			ret = false;
		} else {
			BluetoothDevice device = adapter.getRemoteDevice(macAddress);
			ret = _connect(device);
		}
		return ret;
	}

	/**
	 * BluetoothDevice型にセットされているデバイスに対し、接続を開始します。
	 * @param device 接続を開始したいBluetoothデバイスのBluetoothDeviceを指定します。
	 * @return 接続に成功した場合にtrue、接続に失敗した場合にはfalseを返します。
	 */
	public boolean connect(BluetoothDevice device) {
		return _connect(device);
	}

	/**
	 * MACアドレスに該当するBluetoothデバイスへのソケットを生成します。接続は行いません。
	 * LtBluetoothMgrのInputStream, OutputStreamは使わない。
	 * @param macAddress
	 * @return 生成に成功した場合にBluetoothSocketを、失敗した場合や未サポートの場合にはnullを返します。
	 */
	public BluetoothSocket connect2(String macAddress) {

		// The socket is created but neither connected nor wrapped in a SocketIo. The caller owns
		// it, and write, close and isConnected never see it.
		BluetoothSocket socket = null;

		if (checkStatus() == true) {
			BluetoothDevice device = adapter.getRemoteDevice(macAddress);
			try {
				 socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return socket;
	}

	/**
	 * BluetoothDevice型にセットされているデバイスへのソケットを生成します。接続は行いません。
	 * LtBluetoothMgrのInputStream, OutputStreamは使わない。
	 * @param device
	 * @return 生成に成功した場合にBluetoothSocketを、失敗した場合にはnullを返します。
	 */
	public BluetoothSocket connect2(BluetoothDevice device) {

		BluetoothSocket socket;

		try {
			 socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		} catch (IOException e) {
			e.printStackTrace();
			socket = null;
		}

		return socket;
	}

	/**
	 * 接続状態を取得します。
	 * @return 接続状態であればtrue、未接続の場合はfalseを返します。
	 */
	public boolean isConnected() {

		// Reports the state of the most recent SocketIo's socket, or false if there has never been
		// a link.
		return this.socketio == null ? false : this.socketio.isConnected();
	}

	/**
	 * 送受信する文字列の区切り文字を指定します。
	 * @param separator 区切り文字をint型で指定します。
	 * @return 正常に処理が行われた場合にtrue、指定した値が範囲外の場合はfalseを返します。
	 */
	public boolean setSeparator(int separator) {

		boolean ret;

		// The check allows only 0-127, so only an ASCII byte can act as a separator; read() yields
		// 0-255, which covers every such byte. For example, 10 splits rows on newline.
		if (separator < 0 || separator > 127) {
			ret = false;
		} else {
			this.separator = separator;
			ret = true;
		}
		return ret;
	}

	/**
	 * 区切り文字の設定を解除します。
	 */
	public void clearSeparator() {
		this.separator = -1;
	}

	private static IntentFilter getDiscoverDeviceIntentFilter() {

		IntentFilter filter = new IntentFilter();

		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		return filter;
	}

	private boolean checkStatus() {

		if (this.notSupported) {
			LtLog.e("この端末はBluetoothをサポートしていません");
		}
		return !this.notSupported;
	}

	private boolean _acceptStart(String serviceName, int timeout) {

		boolean ret;

		if (checkStatus() == false) {
			ret = false;
		} else {
			// Discovery is cancelled first, even when the call then fails because a link or an
			// accept already exists.
			if (this.adapter.isDiscovering()) {
				this.adapter.cancelDiscovery();
			}
			// An existing live link is checked first, then a pending accept. A finished Server, or
			// a dead SocketIo, is simply replaced.
			if (this.socketio != null && this.socketio.isConnected()) {
				LtLog.e("既に接続が確立されています");
				ret = false;
			} else if (this.server != null && this.server.getAcceptStatus()) {
				LtLog.e("既に接続待ちを開始しています");
				ret = false;
			} else {
				try {
					if (timeout == -1) {
						this.server = new Server(serviceName);
					} else {
						this.server = new Server(serviceName, timeout);
					}
					// Starting the thread returns at once, so true means listening has begun. A
					// client's arrival is reported later as MSG_CONNECTED_TO_CLIENT.
					this.server.start();
					ret = true;
				} catch (IOException e) {
					LtLog.e(e.getMessage());
					ret = false;
				}
			}
		}
		return ret;
	}

	private boolean _connect(BluetoothDevice device) {

		boolean ret;

		// This blocks the calling thread in socket.connect. On success, the reader starts before
		// MSG_CONNECTED_TO_SERVER is posted. On any IOException, including one from the SocketIo
		// constructor, the socket is closed and socketio keeps its old value.
		if (this.socketio != null && this.socketio.isConnected()) {
			LtLog.e("Bluetooth is already connected.");
			ret = false;

		} else {
			BluetoothSocket socket = null;
			try {
				socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				socket.connect();
				this.socketio = new SocketIo(socket);
				this.socketio.start();
				LtLog.e("connect ok");
				this.receiver.obtainMessage(MSG_CONNECTED_TO_SERVER).sendToTarget();
				ret = true;
			} catch (IOException e) {
				LtLog.e("connect error");
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e2) {
						LtLog.e(e2.getMessage());
					}
				}
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Accepts at most one client, then closes its listening socket. acceptStatus is volatile
	 * because caller threads poll it while run changes it.
	 */
	private class Server extends Thread {
		private BluetoothServerSocket acceptSocket = null;
		private int timeout = -1;
		private volatile boolean acceptStatus = false;

		public Server(String serviceName) throws IOException {
			this.acceptSocket = adapter.listenUsingRfcommWithServiceRecord(serviceName, SPP_UUID);
			this.timeout = -1;
			this.acceptStatus = false;
		}

		public Server(String serviceName, int timeout) throws IOException {
			this.acceptSocket = adapter.listenUsingRfcommWithServiceRecord(serviceName, SPP_UUID);
			// Clamping in seconds: 500 becomes 300, and 0 or a negative value becomes -1, meaning
			// no limit. accept(int) counts milliseconds, so run passes it times 1000.
			if (timeout > 0) {
				if (timeout > 300) {
					this.timeout = 300;
				} else {
					this.timeout = timeout;
				}
			} else {
				this.timeout = -1;
			}
    		this.acceptStatus = false;
    	}

		public void run() {

    		try {
				// The flag turns true only once run begins, not when start is called, and it
				// covers the blocking accept.
				this.acceptStatus = true;
	    		BluetoothSocket socket;
	    		if (this.timeout != -1) {
	    			socket =  acceptSocket.accept(this.timeout * 1000);
	    		} else {
	    			socket =  acceptSocket.accept();
	    		}
    			// This writes the outer field from the accept thread; because the field is
    			// volatile, write and close on other threads see the new link.
    			socketio = new SocketIo(socket);
    			socketio.start();
    			receiver.obtainMessage(MSG_CONNECTED_TO_CLIENT).sendToTarget();
				this.acceptSocket.close();
			} catch (IOException e) {
				// Every IOException is reported as a timeout, including a real timeout, a cancel
				// through callCancel, and a stream failure. The listening socket is closed too.
				receiver.obtainMessage(MSG_ACCEPT_IS_TIMEOUT).sendToTarget();
				try {
					this.acceptSocket.close();
				} catch (IOException e2) {
					LtLog.e(e2.getMessage());
				}
			}
    		// Cleared after either a success or a failure, so a later acceptStart can create a new
    		// Server.
    		this.acceptStatus = false;
    	}

		public boolean callCancel() {

			boolean ret;

			try {
				// The socket is closed only while accept is running; otherwise this does nothing
				// and returns true.
				if (this.acceptStatus) {
					this.acceptSocket.close();
				}
				ret = true;
			} catch (IOException e) {
				LtLog.e(e.getMessage());
				ret = false;
			}
    		return ret;
    	}

		public boolean getAcceptStatus() {
			return this.acceptStatus;
		}
    }

    /**
     * Reader thread that runs until callCancel clears loop or the stream ends or fails. It then
     * closes both streams and the socket, and sends MSG_DISCONNECTED.
     */
    public class SocketIo extends Thread {

		/**
		 * This is the largest chunk delivered per message when no separator is set.
		 */
		private final int READ_SIZE = 1024;
		private volatile boolean loop = false;
		private BluetoothSocket socket = null;
		private InputStream in = null;
		private OutputStream out = null;

		public SocketIo(BluetoothSocket socket) throws IOException {
			this.loop = false;
			this.socket = socket;
			this.in = this.socket.getInputStream();
			this.out = this.socket.getOutputStream();
		}

		public void run() {

			this.loop = true;

			byte[] buffer;
			while (this.loop) {

				// The separator is read fresh on every iteration, so setSeparator and
				// clearSeparator switch the mode mid-stream.
				if (separator != -1) {
					buffer = getRow(this.in, separator);
				} else {
					buffer = getByte(this.in);
				}
				// Null comes from an IOException or the end of the stream. The loop then ends, and
				// the link is closed and reported as disconnected.
				if (buffer != null) {
					receiver.obtainMessage(MSG_READ_BUFFER, buffer).sendToTarget();
				} else {
					this.loop = false;
				}
			}

			// Each close has its own try block, so a failure on one still lets the later closes
			// and the disconnect message run.
			try {
				this.in.close();
			} catch (IOException e) {
				LtLog.e(e.getMessage());
			}
			try {
				this.out.close();
			} catch (IOException e) {
				LtLog.e(e.getMessage());
			}
			try {
				this.socket.close();
			} catch (IOException e) {
				LtLog.e(e.getMessage());
			}
			receiver.obtainMessage(MSG_DISCONNECTED).sendToTarget();
		}

		public boolean write(String buffer) {

			try {
				this.out.write(buffer.getBytes("UTF-8"));
				return true;
			} catch (UnsupportedEncodingException e) {
				LtLog.e(e.getMessage());
			} catch (IOException e) {
				LtLog.e(e.getMessage());
			}
			return false;
		}

		public boolean isConnected() {
			// The result turns false once the socket is closed, which lets write and close refuse
			// a finished link.
			return this.socket.isConnected();
		}

		public boolean callCancel() {

			// The flag is cleared before the close, so when the blocked read fails and run
			// re-checks loop, the loop ends.
			this.loop = false;
			try {
				this.socket.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		/**
		 * Reads one byte at a time up to and including the separator, or until end of stream. With
		 * separator 10, the input "AB\nC" yields {'A','B','\n'} first. At end of stream the result
		 * holds whatever was read, or is null when nothing was left.
		 */
		private byte[] getRow(InputStream in, int separator) {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] ret = null;

			try {
				int c;
				while( (c = in.read()) != -1 ) {
					out.write(c);
					if( c == separator ) {
						break;
					}
				}
				out.flush();
				// Suppose the stream ends after "C": this call returns {'C'}, and the next call
				// finds c == -1 with nothing read, so it returns null.
				ret = (c == -1 && out.size() == 0) ? null : out.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				ret = null;
			} finally {
				if (out != null) {
		            try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }
			}
			return ret;
		}

		private byte[] getByte(InputStream in) {
			// Holds only the bytes that arrived, at most READ_SIZE; null at the end of the stream.
			byte[] ret = new byte[this.READ_SIZE];
			try {
				int length = in.read(ret);
				// The array is trimmed to the bytes actually read; for example, 5 bytes arriving
				// give a 5-element array rather than 1024.
				ret = (length == -1) ? null : Arrays.copyOf(ret, length);
			} catch (IOException e) {
				e.printStackTrace();
				ret = null;
			}
			return ret;
		}
	}
}
