package com.fentalix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the weather service that the lock screen's weather module asks:
 * GET /weather?city=NAME answers {@code <weather city code low high/>} from the line of that city
 * in data/weather/cities.txt (city,code,low,high), and 404 for a city it doesn't list.
 */
public class WeatherHandler implements HttpHandler {
	private final File cities;

	public WeatherHandler(File dir) {
		cities = new File(dir, "cities.txt");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String city = ContentServer.fields(exchange.getRequestURI().getRawQuery()).get("city");
		String body = null;
		for (String line : Files.readAllLines(cities.toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split(",");
			if (!line.startsWith("#") && fields.length == 4 && fields[0].equals(city)) {
				body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<weather city=\"" + city + "\" code=\""
						+ fields[1] + "\" low=\"" + fields[2] + "\" high=\"" + fields[3] + "\"/>\n";
			}
		}
		byte[] bytes = (body == null ? "unknown city" : body).getBytes(StandardCharsets.UTF_8);
		ContentServer.send(exchange, body == null ? 404 : 200, body == null ? "text/plain" : "text/xml; charset=utf-8", bytes);
	}
}
