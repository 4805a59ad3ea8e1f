package com.fentalix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's share page and feedback service. GET /shareApk.html?source=NAME answers
 * an HTML page offering the newest app (its info and apk from data/themes/update.xml, downloaded
 * through /update/&lt;apk&gt;?source=NAME). POST /feedback with a form field content keeps the
 * text in memory and answers its number (1, 2, ...); empty content gets 400.
 */
public class AboutHandler implements HttpHandler {
	private final File update;
	private final List<String> feedbacks = new ArrayList<>();

	AboutHandler(File data) {
		update = new File(data, "themes/update.xml");
	}

	static void register(HttpServer server, File data) {
		AboutHandler handler = new AboutHandler(data);
		server.createContext("/shareApk.html", handler);
		server.createContext("/feedback", handler);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = null;
		String type = "text/plain; charset=utf-8";
		if (exchange.getRequestURI().getPath().equals("/feedback") && exchange.getRequestMethod().equals("POST")) {
			String content = ContentServer.fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("content");
			if (content != null && !content.trim().isEmpty()) {
				synchronized (feedbacks) {
					feedbacks.add(content);
					body = String.valueOf(feedbacks.size());
				}
			}
		} else if (exchange.getRequestURI().getPath().equals("/shareApk.html")) {
			String source = ContentServer.fields(exchange.getRequestURI().getRawQuery()).get("source");
			String app = new String(Files.readAllBytes(update.toPath()), StandardCharsets.UTF_8);
			body = "<html><head><meta charset=\"utf-8\"></head><body><p>" + attr(app, "info") + "</p><a href=\"/update/" + attr(app, "apk")
					+ "?source=" + source + "\">下载安装</a></body></html>";
			type = "text/html; charset=utf-8";
		}
		byte[] bytes = (body == null ? "bad request" : body).getBytes(StandardCharsets.UTF_8);
		ContentServer.send(exchange, body == null ? 400 : 200, type, bytes);
	}

	private static String attr(String xml, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
		return m.find() ? m.group(1) : "";
	}
}
