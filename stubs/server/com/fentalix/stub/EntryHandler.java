package com.fentalix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's entry (recommendation) server, answering from data/entry:
 * GET /entry/list?key=K gives the entries of {@code <list key="K">} in lists.xml as a
 * {@code <list_entry>} (empty for a key it doesn't list); /entry/ad?id=X the {@code <ad id="X">} of
 * ads.xml; /entry/apk/X.apk a package zipped on request from that ad; /entry/image/NAME the image
 * under images/. "{server}" in the data becomes this server's address.
 */
public class EntryHandler implements HttpHandler {
	private final File dir;

	public EntryHandler(File dir) {
		this.dir = dir;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	private static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		return m.find() ? m.group(m.groupCount()) : null;
	}

	private String ad(String id) throws IOException {
		return find(read("ads.xml"), "(<ad id=\"" + Pattern.quote(id) + "\"[^>]*/>)");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = ContentServer.fields(exchange.getRequestURI().getRawQuery());
		String server = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
		byte[] body = null;
		String type = "text/xml; charset=utf-8";
		if (path.equals("/entry/list")) {
			String list = find(read("lists.xml"), "<list key=\"" + Pattern.quote(query.getOrDefault("key", "")) + "\">(.*?)</list>");
			body = (head + "<list_entry>" + (list == null ? "" : list) + "</list_entry>\n").replace("{server}", server)
					.getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/entry/ad") && ad(query.getOrDefault("id", "")) != null) {
			body = (head + ad(query.get("id")).replace("{server}", server) + "\n").getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/entry/apk/") && path.endsWith(".apk") && ad(path.substring(11, path.length() - 4)) != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry("ad.xml"));
			zip.write(ad(path.substring(11, path.length() - 4)).getBytes(StandardCharsets.UTF_8));
			zip.close();
			body = bytes.toByteArray();
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/entry/image/") && new File(dir, "images/" + new File(path).getName()).isFile()) {
			body = Files.readAllBytes(new File(dir, "images/" + new File(path).getName()).toPath());
			type = "image/png";
		}
		ContentServer.send(exchange, body == null ? 404 : 200, body == null ? "text/plain" : type,
				body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body);
	}
}
