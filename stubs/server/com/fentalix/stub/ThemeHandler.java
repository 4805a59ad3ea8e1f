package com.fentalix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's theme content server: category list (GetClass.xml), theme list pages
 * (new, hot, by category), theme zips built from the theme folders (src/main/themes/&lt;src&gt;/live,
 * or -Dstub.themes), previews, background list and pictures, likes and the update check. Answers
 * come from data/themes/themes.xml (catalogue), data/themes/bg/*.jpg and data/themes/update.xml.
 */
public class ThemeHandler implements HttpHandler {

	private static final Pattern TAG = Pattern.compile("<(class|theme|app)\\s([^>]*?)/>");
	private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final File data;
	private final File themes = new File(System.getProperty("stub.themes", "src/main/themes"));
	private final Map<String, Integer> served = new HashMap<>();
	private final Map<String, Integer> likes = new HashMap<>();

	ThemeHandler(File data) {
		this.data = data;
	}

	static void register(HttpServer server, File data) {
		ThemeHandler handler = new ThemeHandler(new File(data, "themes"));
		for (String path : new String[] { "/GetClass.xml", "/list", "/theme/", "/preview/", "/bglist", "/bg/",
				"/likeCountLock.html", "/update.xml", "/update/" }) {
			server.createContext(path, handler);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = ContentServer.fields(exchange.getRequestURI().getRawQuery());
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			List<Map<String, String>> catalogue = read("themes.xml");
			if (path.equals("/GetClass.xml")) {
				StringBuilder sb = new StringBuilder("<classes>");
				for (Map<String, String> c : catalogue) {
					if (c.get("tag").equals("class")) {
						sb.append(element("data", c, "id", "name"));
					}
				}
				send(exchange, 200, xml(sb.append("</classes>")));
			} else if (path.equals("/list")) {
				list(exchange, query, host, catalogue);
			} else if (path.startsWith("/theme/") && path.endsWith(".zip")) {
				Map<String, String> theme = find(catalogue, path.substring(7, path.length() - 4));
				if (theme == null) {
					send(exchange, 404, null);
					return;
				}
				served.merge(theme.get("id"), 1, Integer::sum);
				send(exchange, 200, zip(new File(themes, theme.get("src") + "/live")));
			} else if (path.startsWith("/preview/")) {
				String[] parts = path.split("/");
				Map<String, String> theme = parts.length == 4 ? find(catalogue, parts[2]) : null;
				sendFile(exchange, theme == null ? null : new File(themes, theme.get("src") + "/preview.jpg"));
			} else if (path.equals("/bglist")) {
				String[] names = new File(data, "bg").list();
				Arrays.sort(names);
				StringBuilder sb = new StringBuilder("<list>");
				for (String name : page(Arrays.asList(names), query)) {
					sb.append("<pack samallimgpath=\"" + host + "/bg/small/" + name + "\" imgspath=\"" + host + "/bg/big/" + name + "\"/>");
				}
				send(exchange, 200, xml(sb.append("</list>")));
			} else if (path.startsWith("/bg/small/") || path.startsWith("/bg/big/")) {
				sendFile(exchange, new File(data, "bg/" + path.substring(path.lastIndexOf('/') + 1)));
			} else if (path.equals("/likeCountLock.html")) {
				Map<String, String> theme = find(catalogue, query.get("id"));
				if (theme != null) {
					likes.merge(theme.get("id"), 1, Integer::sum);
				}
				send(exchange, theme == null ? 404 : 200, theme == null ? null : "ok".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/update.xml")) {
				Map<String, String> app = read("update.xml").get(0);
				StringBuilder sb = new StringBuilder("<result>");
				if (Integer.parseInt(query.get("version")) < Integer.parseInt(app.get("versionCode"))) {
					sb.append("<update info=\"" + app.get("info") + "\" url=\"" + host + "/update/" + app.get("apk") + "\"/>");
				}
				send(exchange, 200, xml(sb.append("</result>")));
			} else if (path.startsWith("/update/") && path.endsWith(read("update.xml").get(0).get("apk"))) {
				send(exchange, 200, zip(new File(data, "update.xml")));
			} else {
				send(exchange, 404, null);
			}
		} catch (RuntimeException e) {
			send(exchange, 400, null);
		}
	}

	/**
	 * order=new (newest first), order=hot (most downloaded first) or class=&lt;id&gt; (that class,
	 * newest first); page is 1-based, size items a page. An unknown class is a 404.
	 */
	private void list(HttpExchange exchange, Map<String, String> query, String host, List<Map<String, String>> catalogue)
			throws IOException {
		List<Map<String, String>> items = new ArrayList<>();
		String classId = query.get("class");
		if (classId != null && find(catalogue, "class", classId) == null) {
			send(exchange, 404, null);
			return;
		}
		for (Map<String, String> t : catalogue) {
			if (t.get("tag").equals("theme") && (classId == null || classId.equals(t.get("classId")))) {
				items.add(t);
			}
		}
		Comparator<Map<String, String>> newest = Comparator.comparing(t -> t.get("updatetime"));
		items.sort("hot".equals(query.get("order")) ? Comparator.comparingInt(this::downloads).reversed() : newest.reversed());
		StringBuilder sb = new StringBuilder("<list>");
		for (Map<String, String> t : page(items, query)) {
			String id = t.get("id");
			Map<String, String> pack = new LinkedHashMap<>(t);
			pack.put("samallimgpath", host + "/preview/" + id + "/small.jpg");
			pack.put("imgspath", host + "/preview/" + id + "/big.jpg");
			pack.put("zippath", host + "/theme/" + id + ".zip");
			pack.put("zipName", id + ".zip");
			pack.put("zipsize", String.format(Locale.ROOT, "%.2fKB", zip(new File(themes, t.get("src") + "/live")).length / 1024.0));
			pack.put("download", String.valueOf(downloads(t)));
			pack.put("alike", String.valueOf(Integer.parseInt(t.get("alike")) + likes.getOrDefault(id, 0)));
			sb.append(element("pack", pack, "id", "classId", "name", "userName", "version", "updatetime", "samallimgpath",
					"imgspath", "zippath", "zipName", "zipsize", "pointspay", "rated", "bgType", "download", "alike",
					"introduction"));
		}
		send(exchange, 200, xml(sb.append("</list>")));
	}

	private int downloads(Map<String, String> theme) {
		return Integer.parseInt(theme.get("download")) + served.getOrDefault(theme.get("id"), 0);
	}

	private static <T> List<T> page(List<T> items, Map<String, String> query) {
		int size = Integer.parseInt(query.get("size"));
		int from = (Integer.parseInt(query.get("page")) - 1) * size;
		if (from < 0 || size <= 0) {
			throw new IllegalArgumentException("page " + query);
		}
		return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
	}

	private static Map<String, String> find(List<Map<String, String>> catalogue, String id) {
		return find(catalogue, "theme", id);
	}

	private static Map<String, String> find(List<Map<String, String>> catalogue, String tag, String id) {
		for (Map<String, String> item : catalogue) {
			if (item.get("tag").equals(tag) && item.get("id").equals(id)) {
				return item;
			}
		}
		return null;
	}

	private List<Map<String, String>> read(String name) throws IOException {
		List<Map<String, String>> items = new ArrayList<>();
		Matcher tag = TAG.matcher(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
		while (tag.find()) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("tag", tag.group(1));
			for (Matcher attr = ATTR.matcher(tag.group(2)); attr.find();) {
				item.put(attr.group(1), attr.group(2));
			}
			items.add(item);
		}
		return items;
	}

	private static String element(String name, Map<String, String> attrs, String... keys) {
		StringBuilder sb = new StringBuilder("<" + name);
		for (String key : keys) {
			sb.append(" " + key + "=\"" + attrs.get(key) + "\"");
		}
		return sb.append("/>").toString();
	}

	private static byte[] xml(CharSequence body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
	}

	/** A folder's files (paths relative to it), or one file, as a zip. */
	static byte[] zip(File root) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			List<File> files = new ArrayList<>();
			collect(root, files);
			for (File file : files) {
				String name = root.isFile() ? root.getName() : root.toPath().relativize(file.toPath()).toString().replace('\\', '/');
				out.putNextEntry(new ZipEntry(name));
				out.write(Files.readAllBytes(file.toPath()));
				out.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static void collect(File file, List<File> files) {
		File[] children = file.listFiles();
		if (children == null) {
			files.add(file);
			return;
		}
		Arrays.sort(children);
		for (File child : children) {
			collect(child, files);
		}
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		send(exchange, file != null && file.isFile() ? 200 : 404, file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null);
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		ContentServer.send(exchange, code, null, body);
	}
}
