package lookupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Replacement for the app's lookup server, which can't be had here. It answers the two paths that
 * galvaVia.Server calls, from a small data file of made-up owners (one line each: number,
 * country, state, city, first name, last name):
 * - /reversePhone/iphone.php?phone=P&...: that number's line, or "*" for a number not in the file;
 * - /reversePhone/serverDate.php: today's date, dd-MM-yyyy.
 * The app reaches it over HTTPS through the JVM's proxy settings (https.proxyHost and
 * https.proxyPort, which start sets to a tunnel on the loopback address), so the request keeps the
 * app's own host and path, and the app's connections trust the certificate that start makes.
 */
public class LookupServer implements HttpHandler {

	public static final Path DATA = Paths.get("stubs", "lookupserver", "numbers.csv");
	/** The host that galvaVia.Server's addresses name. */
	public static final String HOST = "apps.lookup-service.example";
	private static SSLContext tls;

	private final Map<String, String> owners = new HashMap<String, String>();

	public LookupServer(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty())
				owners.put(line.substring(0, line.indexOf(',')), line.trim());
		}
	}

	/**
	 * Starts an HTTPS server on a free port of the loopback address, serving every path with handler
	 * under a certificate made for HOST, and points the JVM's https proxy at a tunnel to it. Closing
	 * the result stops both.
	 */
	public static Closeable start(HttpHandler handler) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpsServer server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", handler);
		server.start();
		ServerSocket tunnel = new ServerSocket(0, 50, loopback);
		Thread accepting = new Thread(() -> {
			try {
				while (true) {
					Socket client = tunnel.accept();
					// The request is "CONNECT HOST:443 HTTP/1.1" and its headers, up to a blank line.
					InputStream request = client.getInputStream();
					for (int ends = 0, c; ends < 4 && (c = request.read()) >= 0; )
						ends = c == '\r' || c == '\n' ? ends + 1 : 0;
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					Socket target = new Socket(loopback, server.getAddress().getPort());
					pipe(request, target.getOutputStream());
					pipe(target.getInputStream(), client.getOutputStream());
				}
			} catch (IOException closed) {
				// the tunnel is closed
			}
		});
		accepting.setDaemon(true);
		accepting.start();
		System.setProperty("https.proxyHost", loopback.getHostAddress());
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		return () -> {
			tunnel.close();
			server.stop(0);
		};
	}

	private static void pipe(InputStream from, OutputStream to) {
		Thread copying = new Thread(() -> {
			try (InputStream in = from; OutputStream out = to) {
				in.transferTo(out);
			} catch (IOException closed) {
				// either end closed
			}
		});
		copying.setDaemon(true);
		copying.start();
	}

	/** A key and certificate for HOST, made once a run with the JDK's keytool; the server's and the app's. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			Path store = Files.createTempDirectory("lookupserver").resolve("lookupserver.p12");
			char[] password = "lookupserver".toCharArray();
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-keystore", store.toString(), "-storepass", new String(password),
					"-alias", "lookupserver", "-keyalg", "EC", "-validity", "2",
					"-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST)
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (keytool.waitFor() != 0)
				throw new IOException("keytool failed");
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(store)) {
				keys.load(in, password);
			}
			Files.delete(store);
			Files.delete(store.getParent());
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		}
		return tls;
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
