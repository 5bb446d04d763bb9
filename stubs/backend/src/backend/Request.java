// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** One request: its path, its page and its parameters, read case-insensitively as ASP.NET did. */
public class Request {

	public final String path;
	public final String page;
	private final Map<String, String> params = new HashMap<String, String>();

	public Request(URI uri) {
		String raw = uri.getRawPath() == null ? "/" : uri.getRawPath();
		path = decode(raw);
		page = path.substring(path.lastIndexOf('/') + 1);
		String query = uri.getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(name).toLowerCase(Locale.ROOT), decode(value));
			}
		}
	}

	/** Decodes both URLEncoder's '+' and Uri.encode's %20; a raw value stays as it came. */
	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The parameter's value, "" when it was not sent. */
	public String get(String name) {
		String value = params.get(name.toLowerCase(Locale.ROOT));
		return value == null ? "" : value;
	}

	public String type() {
		return get("type");
	}
}
