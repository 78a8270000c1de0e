/*
 * Static HTTP helpers built on HttpURLConnection: post and get send form-style parameters and
 * return the body of a 200 response as a String, and download streams a URL's body into a file.
 * Each call opens its own connection and uses the same 5 s connect and 30 s read limits. A bad
 * URL, an I/O error or any status other than 200 gives null or false, and errors are logged
 * through LtLog. When download is given a Context it sends a broadcast after each chunk; receivers
 * register with getDownloadProgressIntentFilter and read the counts back from the extras with
 * getDownloadByte and getTotalByte.
 */
package jp.co.braroza.www.Libt;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class LtHttp {

	/**
	 * Milliseconds, as setReadTimeout and setConnectTimeout take them: 30000 for each wait for
	 * data, 5000 for opening the connection.
	 */
	private static final int TIMEOUT_READ = 30 * 1000;
	private static final int TIMEOUT_CONNECT = 5 * 1000;
	
	/**
	 * Action and extra keys shared by the broadcasts sent in _download and the getters that read
	 * them back; changing one side alone breaks progress receivers.
	 */
	private static final String BROADCAST_ACTION_DOWNLOAD_PROGRESS = "download_progress";
	private static final String BROADCAST_KEY_DOWNLOAD_BYTE = "download";
	private static final String BROADCAST_KEY_TOTAL_BYTE = "total";

	
	/**
	 * HTTP-POST 文字列として返す
	 * @param url 接続先URL
	 * @param parameters パラメータ
	 * @return 結果文字列
	 */
	public static String post(String url, Map<String, String> parameters) {
		URL target;
		try {
			 target = new URL(url);
		} catch (MalformedURLException e) {
			LtLog.e(e.getMessage());
			return null;
		}

		// 送信用
		String body = "";
		try {
			// Keys are appended as given and only values are URL-encoded, in the map's iteration
			// order; for example {name: "a b", id: "7"} can become name=a+b&id=7. A null map or a
			// null value throws here, since only UnsupportedEncodingException is caught.
			Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> parameter = iterator.next();
				body += parameter.getKey() + "=" + URLEncoder.encode(parameter.getValue(), "UTF-8");
				if (iterator.hasNext()) {
					body += "&";
				}
			}
		} catch (UnsupportedEncodingException e) {
			LtLog.e(e.getMessage());
			return null;
		}
		// Encoded once so the same array gives both the fixed streaming length and the bytes
		// written; the declared length and the written bytes must match.
		byte[] buffBody = body.getBytes();

		// 返戻値
		String res = "";
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) target.openConnection();
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setFixedLengthStreamingMode(buffBody.length);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setReadTimeout(TIMEOUT_READ);
			connection.setConnectTimeout(TIMEOUT_CONNECT);
			
			// 送信
			out = connection.getOutputStream();
			out.write(buffBody);
			// Closing the body stream completes the request body before the status is read.
			out.close();

			// getResponseCode waits for the server's reply; any status other than 200, including
			// other 2xx codes, yields null rather than a body.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				byte[] readBuff = new byte[BUFFER_SIZE];
				// Decoded once at the end, so a character split across two reads stays whole.
				ByteArrayOutputStream resBytes = new ByteArrayOutputStream();
				while (true) {
					int readSize = in.read(readBuff);
					if (-1 == readSize) {
						break;
					}
					resBytes.write(readBuff, 0, readSize);
				}
				// ByteArrayOutputStream.toString decodes with the platform default charset.
				res = resBytes.toString();
			} else {
				return null;
			}
		} catch (IOException e) {
			LtLog.e(e.getMessage());
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					LtLog.e(e.getMessage());
				}
			}
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					LtLog.e(e.getMessage());
				}
			}
			if (null != connection) {
				connection.disconnect();
			}
		}

		return res;
	}
	
	/**
	 * Chunk size of 5120 bytes for each read in _download, which also sets how often progress
	 * broadcasts fire.
	 */
	private static final int DOWNLOAD_SIZE = 1024 * 5;
	
	/**
	 * ファイルダウンロード 
	 */
	public static boolean download(String url, String path) {
		// Without a Context no progress broadcasts are sent.
		return _download(url, path, null);
	}

	/**
	 * ファイルダウンロード（途中経過を送信 LtHttp.getDownloadProgressIntentFilter() ）
	 */
	public static boolean download(String url, String path, Context context) {
		return _download(url, path, context);
	}
	
	/**
	 * ブロードキャスト受信用
	 */
	public static IntentFilter getDownloadProgressIntentFilter() {
		// Pass to Context.registerReceiver to receive the per-chunk progress intents sent by
		// download(url, path, context).
		return new IntentFilter(BROADCAST_ACTION_DOWNLOAD_PROGRESS);
	}
	
	/**
	 * ダウンロード済バイト数を取得
	 */
	public static int getDownloadByte(Bundle bundle, int defaultValue) {
		if (null != bundle) {
			// Meant for the extras of a progress intent; returns defaultValue when the bundle or
			// the key is absent.
			return bundle.getInt(BROADCAST_KEY_DOWNLOAD_BYTE, defaultValue);
		}
		return defaultValue;
	}
	
	/**
	 * ダウンロードするファイルのサイズを取得
	 */
	public static int getTotalByte(Bundle bundle) {
		if (null != bundle) {
			// -1 means either no bundle or a server that sent no Content-Length.
			return bundle.getInt(BROADCAST_KEY_TOTAL_BYTE, -1);
		}
		return -1;
	}
	
	/**
	 * 実際のダウロード処理  
	 */
	@SuppressWarnings("resource")
	private static boolean _download(String url, String path, Context context) {
		URL target;
		try {
			target = new URL(url);
		} catch (MalformedURLException e) {
			LtLog.e(e.getMessage());
			return false;
		}
		
		boolean res = false;
		HttpURLConnection connection = null;
		DataOutputStream dataOutput = null;
		DataInputStream dataInput = null;
		try {
			connection = (HttpURLConnection) target.openConnection();
			connection.setReadTimeout(TIMEOUT_READ);
			connection.setConnectTimeout(TIMEOUT_CONNECT);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
	 		// No request method is set, so HttpURLConnection uses its default GET; getResponseCode
	 		// sends the request.
	 		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
	 			// ダウンロード
	 			int totalByteSize = connection.getContentLength();
	 			dataInput = new DataInputStream(connection.getInputStream());
	 			// The file at path is created or overwritten only after a 200 reply, so a non-200
	 			// status leaves an existing file untouched.
	 			dataOutput = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
	 			byte[] buff = new byte[DOWNLOAD_SIZE];
	 			int totalWriteByte = 0;
	 			while (true) {
	 				int writeByte = dataInput.read(buff);
	 				if (-1 == writeByte) {
	 					break;
	 				}
	 				dataOutput.write(buff, 0, writeByte);
	 				
	 				// 進捗を送信
	 				if (null != context) {
		 				// The running total is kept only when a Context is given, since only the
		 				// broadcast uses it. Example: a 12000-byte body may arrive as reads of
		 				// 5120, 5120 and 1760 bytes, broadcasting 5120, 10240 and 12000; reads may
		 				// also return fewer bytes.
		 				totalWriteByte += writeByte;
		 				Intent intent = new Intent();
		 				// getContentLength returns -1 when the length is unknown, and both
		 				// branches then carry -1 as the total, so receivers must treat progress as
		 				// open-ended.
		 				if (totalByteSize > 0) {
			 				intent.putExtra(BROADCAST_KEY_DOWNLOAD_BYTE, totalWriteByte);
			 				intent.putExtra(BROADCAST_KEY_TOTAL_BYTE, totalByteSize);
		 				} else {
			 				intent.putExtra(BROADCAST_KEY_DOWNLOAD_BYTE, totalWriteByte);
			 				intent.putExtra(BROADCAST_KEY_TOTAL_BYTE, -1);
		 				}
		 				intent.setAction(BROADCAST_ACTION_DOWNLOAD_PROGRESS);
		 				context.sendBroadcast(intent);
	 				}
	 				
	 				// Flushing after each chunk pushes buffered bytes to the file so its size
	 				// follows the broadcast counts.
	 				dataOutput.flush();
	 			}
				// Set only after the stream reached end of data, so true means the whole body was
				// written.
				res = true;
	 		} else {
	 			return false;
	 		}
		} catch (IOException e) {
			LtLog.e(e.getMessage());
			return false;
		} finally {
			// Output is closed first so the buffered tail reaches the file before the input and
			// connection are released.
			if (null != dataOutput) {
				try {
					dataOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != dataInput) {
				try {
					dataInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != connection) {
				connection.disconnect();
			}
		}
		return res;
	}
	
	
	/**
	 * Read buffer size for post and get; being a static field, it is set before either method runs
	 * despite its position.
	 */
	private static final int BUFFER_SIZE = 1024;
	
	/**
	 * HTTP-GET
	 * @return 結果文字列
	 */
	public static String get(String url, Map<String, String> parameters) {
		// 送信URL
		String get = "";
		// The first parameter is prefixed with ? and later ones with &, values encoded and keys as
		// given; {q: "a b", n: "1"} can append ?q=a+b&n=1 to url. An empty map leaves url
		// unchanged.
		Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
		try {
			while (iterator.hasNext()) {
				Map.Entry<String, String> parameter = iterator.next();
				if (get.equals("")) {
					get += "?";
				} else {
					get += "&";
				}
				get += parameter.getKey() + "=" + URLEncoder.encode(parameter.getValue(), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			LtLog.e(e.getMessage());
			return null;
		}
		String urlPlus = url + get;
		URL target;
		try {
			 target = new URL(urlPlus);
		} catch (MalformedURLException e) {
			LtLog.e(e.getMessage());
			return null;
		}
		
		// 返戻値
		String res = "";
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) target.openConnection();
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setReadTimeout(TIMEOUT_READ);
			connection.setConnectTimeout(TIMEOUT_CONNECT);

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				byte[] readBuff = new byte[BUFFER_SIZE];
				// Decoded once at the end, so a character split across two reads stays whole.
				ByteArrayOutputStream resBytes = new ByteArrayOutputStream();
				while (true) {
					int readSize = in.read(readBuff);
					if (-1 == readSize) {
						break;
					}
					resBytes.write(readBuff, 0, readSize);
				}
				res = resBytes.toString();
			} else {
				return null;
			}
		} catch (IOException e) {
			LtLog.e(e.getMessage());
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					LtLog.e(e.getMessage());
				}
			}
			if (null != connection) {
				connection.disconnect();
			}
		}

		return res;
	}
}
