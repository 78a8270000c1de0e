// Stand-in for the block server that the app asks for areas and blocks and sends counts to.
// It serves the data in areas.csv and blocks.csv beside it, over HTTP on port 80 unless given
// another. Run from the project's root: java stubs/BlockServer.java [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BlockServer {
	//エリア情報の項目順 (InjectionBlock.DEF_AREA_*)
	private static final int AREA_PKID = 0, AREA_NO = 1, AREA_NAME = 2, AREA_ROW = 5, AREA_COL = 6, AREA_XPOS1 = 7, AREA_DATE = 29;
	//ブロック情報の項目順 (BlockInfo)
	private static final int BLOCK_PKID = 0, BLOCK_AREA = 3, BLOCK_ROW = 4, BLOCK_COL = 5, BLOCK_COUNT = 6;

	private static BlockServer p_Instance = null;

	private final List<String[]> p_Areas = new ArrayList<String[]>();
	private final List<String[]> p_Blocks = new ArrayList<String[]>();
	private final List<String> p_Requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer p_Server;

	public BlockServer(int port, File dir) throws IOException {
		for (String line : Files.readAllLines(new File(dir, "areas.csv").toPath(), StandardCharsets.UTF_8)) {
			p_Areas.add(line.split(","));
		}
		for (String line : Files.readAllLines(new File(dir, "blocks.csv").toPath(), StandardCharsets.UTF_8)) {
			p_Blocks.add(line.split(","));
		}
		p_Server = HttpServer.create(new InetSocketAddress(port), 0);
		p_Server.createContext("/", this::handle);
		p_Server.setExecutor(Executors.newCachedThreadPool());
		p_Server.start();
	}

	/**
	 * The one server of this JVM, on port 80, started by the first call.
	 */
	public static synchronized BlockServer GetInstance() throws IOException {
		if (p_Instance == null) {
			p_Instance = new BlockServer(80, new File("stubs"));
		}
		return p_Instance;
	}

	public static void main(String[] args) throws IOException {
		new BlockServer(args.length > 0 ? Integer.parseInt(args[0]) : 80, new File("stubs"));
	}

	/**
	 * Every request received so far, as host, path and query.
	 */
	public List<String> GetRequests() {
		synchronized (p_Requests) {
			return new ArrayList<String>(p_Requests);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		p_Requests.add(host + path + (query == null ? "" : "?" + query));
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		int status = 200;
		StringBuilder body = new StringBuilder();
		try {
			if (path.equals("/app/send_area.php")) {
				sendArea(body, "blocks.example".equals(host));
			} else if (path.equals("/app/send_block_area.php")) {
				sendBlock(body, Integer.parseInt(params.get("area")));
			} else if (path.equals("/app/recv_counter.php") || path.equals("/block/recv_counter.php")) {
				recvCounter(Integer.parseInt(params.get("block_pkid")), Integer.parseInt(params.get("counter")));
			} else {
				status = 404;
			}
		} catch (NumberFormatException e) {
			status = 400;
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	//エリア一覧: 30項目、またはAR用の14項目
	private synchronized void sendArea(StringBuilder body, boolean ar) {
		for (String[] area : p_Areas) {
			if (ar) {
				body.append(area[AREA_NO]).append(',').append(area[AREA_PKID]).append(',').append(area[AREA_NAME]);
				body.append(',').append(area[AREA_ROW]).append(',').append(area[AREA_COL]);
				for (int i = AREA_XPOS1; i < AREA_XPOS1 + 8; i++) {
					body.append(',').append(area[i]);
				}
				body.append(',').append(area[AREA_DATE]);
			} else {
				body.append(String.join(",", area));
			}
			body.append("<br>");
		}
	}

	//エリア番号のブロック: 行、列の順
	private synchronized void sendBlock(StringBuilder body, int areaNo) {
		List<String[]> blocks = new ArrayList<String[]>();
		for (String[] block : p_Blocks) {
			if (Integer.parseInt(block[BLOCK_AREA]) == areaNo) {
				blocks.add(block);
			}
		}
		blocks.sort((a, b) -> Integer.parseInt(a[BLOCK_ROW]) != Integer.parseInt(b[BLOCK_ROW])
				? Integer.parseInt(a[BLOCK_ROW]) - Integer.parseInt(b[BLOCK_ROW])
				: Integer.parseInt(a[BLOCK_COL]) - Integer.parseInt(b[BLOCK_COL]));
		for (String[] block : blocks) {
			body.append(String.join(",", block)).append("<br>");
		}
	}

	//カウント更新: 知らないpkidは何も変えない
	private synchronized void recvCounter(int pkid, int count) {
		for (String[] block : p_Blocks) {
			if (Integer.parseInt(block[BLOCK_PKID]) == pkid) {
				block[BLOCK_COUNT] = String.valueOf(count);
			}
		}
	}
}
