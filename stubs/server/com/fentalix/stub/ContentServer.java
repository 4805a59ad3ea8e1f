package com.fentalix.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;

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

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("content server on http://127.0.0.1:" + PORT + "/ (Ctrl-C stops it)");
	}
}
