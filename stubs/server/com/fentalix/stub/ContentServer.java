package com.fentalix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's content servers, which can't be had here: one small HTTP server on the
 * JDK's com.sun.net.httpserver, on 127.0.0.1 and the port that the app's string resource
 * "content_server" names. It computes its answers from the plain data files under
 * stubs/server/data (or -Dstub.data). Each area of the app registers its handlers in
 * {@link #register}.
 */
public class ContentServer {

	public static final int PORT = 8642;

	private static HttpServer server;

	/**
	 * Starts the server once; later calls return at once. A port already bound (by this server
	 * loaded in another of Robolectric's class loaders) counts as started.
	 */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			return;
		}
		register(server, dataDir());
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static File dataDir() {
		return new File(System.getProperty("stub.data", "stubs/server/data"));
	}

	private static void register(HttpServer server, File data) {
		ThemeHandler.register(server, data);
		server.createContext("/weather", new WeatherHandler(new File(data, "weather")));
		server.createContext("/ads/config", new AdConfigHandler(data));
		AboutHandler.register(server, data);
		server.createContext("/entry", new EntryHandler(new File(data, "entry")));
	}

	/** The decoded fields of a query string or a form body; a field without a name is left out. */
	static Map<String, String> fields(String raw) {
		Map<String, String> fields = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return fields;
	}

	/** Answers code with the body (none when it is null), of the given content type when one is named. */
	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("content server on http://127.0.0.1:" + PORT + "/ (Ctrl-C stops it)");
	}
}
