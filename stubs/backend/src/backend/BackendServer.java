/*
 * Stand-in for the app's backend (the ASP.NET pages that answer XML), which can't be had.
 * A small HTTP server the app reaches through the JVM's proxy settings
 * (http.proxyHost / http.proxyPort): requests arrive with their absolute URL and are
 * routed on the page (last path segment, case-insensitive), never on the host. Every
 * answer is computed from the data set in stubs/backend/data and from what the app sent
 * before, kept in memory. Start by hand: see README.md.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	private final HttpServer server;
	private final Data data;
	private final Map<String, Page> pages = new HashMap<String, Page>();

	public BackendServer(int port, File dataDir) throws IOException {
		data = new Data(dataDir);
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Forgets everything the app sent: every page starts again from the data set. */
	public synchronized void reset() {
		pages.clear();
		add(new AppVersion(data));
		add(new WhosewhoPage(data));
		add(new TCCAndroidPage(data));
		add(new MobileFeedPage(data));
		add(new SelectCategoryPage(data));
		add(new NewsletterPage(data));
		add(new TopStoryPage(data));
		add(new FamousProfilePage(data));
		add(new GlossaryPage(data));
		add(new QuestionBankPage(data));
		add(new ReadingTestPage(data));
		add(new GkTestPage(data));
		add(new LabTestPage(data));
		add(new ArchiveCatPage(data));
		add(new RealCatPage(data));
		add(new SubjectTestPage(data));
	}

	private void add(Page page) {
		pages.put(page.name().toLowerCase(Locale.ROOT), page);
	}

	public Page page(String name) {
		return pages.get(name.toLowerCase(Locale.ROOT));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestURI());
		byte[] body;
		String type = "text/xml; charset=utf-8";
		int status = 200;
		File image = data.image(request.path);
		if (image != null) {
			body = Files.readAllBytes(image.toPath());
			type = "image/png";
		} else {
			Page page;
			synchronized (this) {
				page = pages.get(request.page.toLowerCase(Locale.ROOT));
			}
			String text;
			if (page == null) {
				status = 404;
				text = "no such page";
			} else {
				synchronized (page) {
					text = page.answer(request);
				}
				if (text == null) {
					status = 404;
					text = "unknown type";
				}
				type = page.contentType();
			}
			body = text.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer server = new BackendServer(port, new File(args.length > 1 ? args[1] : "stubs/backend/data"));
		System.out.println("Backend stand-in on 127.0.0.1:" + server.port()
				+ " (set the device's or JVM's HTTP proxy to it)");
	}
}
