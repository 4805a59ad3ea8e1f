package com.fentalix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the ad switch config server: GET /ads/config?app=&lt;app id&gt;&amp;pid=&lt;channel&gt;
 * answers the btn XML for that app and channel, built from the table in data/ads/switches.txt,
 * or &lt;ad_control&gt;noset&lt;/ad_control&gt; when the table has no such row.
 */
class AdConfigHandler implements HttpHandler {

	private final File table;

	AdConfigHandler(File data) {
		table = new File(data, "ads/switches.txt");
	}

	private String config(String app, String pid) throws IOException {
		for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 8 && !f[0].startsWith("#") && f[0].equals(app) && f[1].equals(pid)) {
				return "<btn type=\"1\" adButton=\"" + f[2] + "\" booleanBlacklist=\"" + f[3] + "\"/>\n"
						+ "<btn type=\"2\" adButton=\"" + f[4] + "\" openTime=\"" + f[5]
						+ "\" spendPointCount=\"" + f[6] + "\"/>\n"
						+ "<btn type=\"3\" adButton=\"" + f[7] + "\"/>\n";
			}
		}
		return "<ad_control>noset</ad_control>\n";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = ContentServer.fields(exchange.getRequestURI().getRawQuery());
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n"
				+ config(q.get("app"), q.get("pid")) + "</config>\n").getBytes(StandardCharsets.UTF_8);
		ContentServer.send(exchange, 200, "text/xml; charset=utf-8", body);
	}
}
