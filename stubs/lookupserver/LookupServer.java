package lookupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the app's lookup server, which can't be had here. It answers the two paths that
 * galvaVia.Server calls, from a small data file of made-up owners (one line each: number,
 * country, state, city, first name, last name):
 * - /reversePhone/iphone.php?phone=P&...: that number's line, or "*" for a number not in the file;
 * - /reversePhone/serverDate.php: today's date, dd-MM-yyyy.
 * The app reaches it through the JVM's proxy settings (http.proxyHost=127.0.0.1 and
 * http.proxyPort=its port), so the request keeps the app's own host and path.
 */
public class LookupServer implements HttpHandler {

	public static final Path DATA = Paths.get("stubs", "lookupserver", "numbers.csv");

	private final Map<String, String> owners = new HashMap<String, String>();

	public LookupServer(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty())
				owners.put(line.substring(0, line.indexOf(',')), line.trim());
		}
	}

	/** Starts an HTTP server on a free port of the loopback address, serving every path with handler. */
	public static HttpServer start(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String answer;
		if (uri.getPath().equals("/reversePhone/iphone.php")) {
			String owner = owners.get(parameter(uri, "phone"));
			answer = owner == null ? "*" : owner;
		} else if (uri.getPath().equals("/reversePhone/serverDate.php")) {
			answer = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String parameter(URI uri, String name) {
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] parts = pair.split("=", 2);
				if (parts[0].equals(name))
					return URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8);
			}
		}
		return null;
	}
}
