/*
 * Stand-in for the verse audio server, which cannot be had here: a small HTTP server on this
 * machine that serves the files of one folder by the file name at the end of the requested path
 * (/verses/<name>), with their Content-Length, and 404 for a name the folder does not hold.
 * The app's URL (http://audio.example/verses/<name>) stays as written: the JVM's HTTP proxy
 * properties (http.proxyHost, http.proxyPort) send it here, so a request may carry an absolute URI,
 * of which only the path is read. It is not part of the app.
 *
 * Start: java stubs/audio-server/AudioServer.java <folder> <port>
 */
package audioserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AudioServer {

	private final HttpServer server;

	/** Serves folder on the loopback address; port 0 takes a free one. */
	public AudioServer(final Path folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/verses/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Path file = folder.resolve(path.substring(path.lastIndexOf('/') + 1));
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AudioServer server = new AudioServer(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.getPort());
	}
}
