// Stand-in for the book maker's web servers, which can't be had here: it serves the files of one
// folder (update descriptions, apks) and takes the feedback form. Runs and tests reach it by
// mapping the code's host names to this machine with -Djdk.net.hosts.file=stubs/hosts.
package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WebServer {

	/** Each feedback post, form-decoded, is a line of this file in the served folder. */
	public static final String FEEDBACK_FILE = "feedback.txt";

	private final HttpServer server;

	private WebServer(HttpServer server) {
		this.server = server;
	}

	/** Serves folder on 127.0.0.1:port: GET answers a file of it, POST stores the form. */
	public static WebServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if ("POST".equals(exchange.getRequestMethod())) {
					String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					synchronized (WebServer.class) {
						FileWriter writer = new FileWriter(new File(folder, FEEDBACK_FILE), StandardCharsets.UTF_8, true);
						writer.write(URLDecoder.decode(form, StandardCharsets.UTF_8) + "\n");
						writer.close();
					}
					answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
				} else {
					File file = new File(folder, exchange.getRequestURI().getPath());
					if (file.isFile()) {
						answer(exchange, 200, Files.readAllBytes(file.toPath()));
					} else {
						answer(exchange, 404, new byte[0]);
					}
				}
			}
		});
		server.start();
		return new WebServer(server);
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}

	/** java -cp target/classes webserver.WebServer FOLDER [PORT]; port 80 by default. */
	public static void main(String[] args) throws IOException {
		start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
		System.out.println("Serving " + args[0]);
	}
}
