// Stand-in for the thumbnail image host, which can't be had here: a static file server on a
// loopback port. It serves stubs/imagehost/www/<request path> and answers 404 where no file is.
// The app's fixed address reaches it through the JVM's proxy setting, which start() sets.
package imagehost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ImageHost {
	private static final Path ROOT = Paths.get("stubs/imagehost/www").toAbsolutePath().normalize();
	private static HttpServer server;

	/** Starts the host once per JVM and points plain HTTP at it. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			Path file = ROOT.resolve("." + exchange.getRequestURI().getPath()).normalize();
			if (!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, Files.size(file));
				try (OutputStream body = exchange.getResponseBody()) {
					Files.copy(file, body);
				}
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
