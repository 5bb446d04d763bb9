// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.List;
import java.util.Map;

/** Writes the answers: a NewDataSet of items, each with the child elements the app reads. */
public class Xml {

	private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>");

	/** Adds one ITEM element with children named and valued in pairs: name, value, name, value… */
	public Xml item(String item, String... pairs) {
		out.append('<').append(item).append('>');
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			element(pairs[i], pairs[i + 1]);
		}
		out.append("</").append(item).append('>');
		return this;
	}

	/** Adds one ITEM element a row, with the row's FIELDS (the same names) as children. */
	public Xml items(String item, List<Map<String, String>> rows, String... fields) {
		for (Map<String, String> row : rows) {
			out.append('<').append(item).append('>');
			for (String field : fields) {
				element(field, row.get(field));
			}
			out.append("</").append(item).append('>');
		}
		return this;
	}

	private void element(String name, String value) {
		out.append('<').append(name).append('>').append(escape(value == null ? "" : value))
				.append("</").append(name).append('>');
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		return out + "</NewDataSet>";
	}
}
