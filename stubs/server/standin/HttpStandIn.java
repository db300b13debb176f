/*
 * Stand-in for every HTTP service the app calls (code-type files, images, and what each area adds). It runs
 * in-process on 127.0.0.1 as the JVM's HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<stub.http.port>),
 * so the app's URLs stay as written: each request arrives with its absolute URI and Host, and is answered by the
 * service registered for that host, from the data under stubs/data. Daemon threads: it stops with the JVM.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class HttpStandIn {

	/** One service: answers the requests for its host names. */
	public interface Service {
		Reply answer(Request request) throws IOException;
	}

	/** What a request asked for: method, host (no port), path, and its query and form parameters. */
	public static final class Request {
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> params;

		Request(String method, String host, String path, Map<String, String> params) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.params = params;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** A reply: status, content type and body. */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply text(String type, String body) {
			return new Reply(200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply json(String body) {
			return text("application/json", body);
		}

		public static Reply notFound(String what) {
			return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
		}
	}

	public static final File DATA = new File("stubs/data");
	public static final int PORT = Integer.getInteger("stub.http.port", 18080);

	private static final Map<String, Service> SERVICES = new ConcurrentHashMap<String, Service>();
	/** Code-type files ("host/path") that a test has this stand-in answer as missing. */
	public static final Set<String> withheld = ConcurrentHashMap.newKeySet();
	private static HttpServer server;

	static {
		Service codeTypes = HttpStandIn::codeTypeFile;
		SERVICES.put("quotes-sh.example", codeTypes);
		SERVICES.put("quotes-yz.example", codeTypes);
		// Every path on this host answers a generated 48x32 one-colour PNG, coloured by the path's
		// hash, where a real image server sends the stored image or an error.
		SERVICES.put("img.app.example", request -> new Reply(200, "image/png", png(request.path.hashCode())));
		SERVICES.put("quote.api.example", InformationService::flash);
		SERVICES.put("news.api.example", InformationService::news);
		SERVICES.put("calendar.api.example", InformationService::calendar);
		SERVICES.put("api1.backend.example", AccountService.INSTANCE);
		SERVICES.put("api2.backend.example", AccountService.INSTANCE);
		SERVICES.put("api3.backend.example", AccountService.INSTANCE);
		SERVICES.put("api4.backend.example", AccountService.INSTANCE);
		SERVICES.put("api5.backend.example", AccountService.INSTANCE);
		SERVICES.put("feedback.app.example", AccountService.INSTANCE);
		SERVICES.put("cms.app.example", AccountService.INSTANCE);
		SERVICES.put("203.0.113.23", AccountService.INSTANCE);
	}

	private HttpStandIn() {
	}

	/** Starts the stand-in once per JVM; a second class loader finding the port taken uses the running one. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
		} catch (BindException e) {
			return;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", HttpStandIn::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "http-stand-in");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			String host = exchange.getRequestURI().getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
			}
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), params);
			Service service = SERVICES.get(host);
			// As the JVM's proxy this server never forwards: a host with no registered service
			// gets 502 here rather than reaching the network.
			reply = service == null ? new Reply(502, "text/plain", ("no such service: " + host).getBytes())
					: service.answer(new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(), params));
		} catch (RuntimeException e) {
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static void parse(String encoded, Map<String, String> into) throws UnsupportedEncodingException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** http://<quote host>:8010/initinfo/stock/<ct>.txt: the code-type file, as stored (GBK). */
	private static Reply codeTypeFile(Request request) throws IOException {
		String prefix = "/initinfo/stock/";
		File file = new File(DATA, "initinfo/" + request.path.substring(Math.min(prefix.length(), request.path.length())));
		// A path in withheld answers 404 even when its file exists, so a test can make a code-type
		// file missing.
		if (!request.path.startsWith(prefix) || !file.isFile() || withheld.contains(request.host + request.path)) {
			return Reply.notFound(request.path);
		}
		return new Reply(200, "text/plain; charset=GBK", Files.readAllBytes(file.toPath()));
	}

	/** A small plain PNG of one colour, picked by seed. */
	public static byte[] png(int seed) {
		int w = 48, h = 32;
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (80 + (seed & 0x7f));
			row[2 + 3 * x] = (byte) (80 + ((seed >> 7) & 0x7f));
			row[3 + 3 * x] = (byte) (80 + ((seed >> 14) & 0x7f));
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(row, 0, row.length);
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(name, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
