// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** AndroidGlossary.aspx: the glossary and its bookmarks. */
public class GlossaryPage extends Page {

	/** Bookmarked terms, one "UserID GloassaryId" key each; starts from glossary_bookmarks.tsv. */
	public final Set<String> bookmarks = new LinkedHashSet<String>();

	public GlossaryPage(Data data) {
		super(data);
		for (Map<String, String> row : data.table("glossary_bookmarks")) {
			bookmarks.add(key(row.get("UserID"), row.get("GloassaryId")));
		}
	}

	@Override
	public String name() {
		return "AndroidGlossary.aspx";
	}

	@Override
	public String answer(Request request) {
		String user = request.get("UserID");
		switch (request.type().toLowerCase()) {
		case "selectcategory":
			return new Xml().items("POSTS", data.table("glossary_categories"), "CategoryId", "Category").toString();
		case "selectglossary":
			return new Xml().items("POSTS", entries(request), "GloassaryId", "ShortDescription").toString();
		case "selectglossarywithbookmark": {
			Xml xml = new Xml();
			for (Map<String, String> entry : entries(request)) {
				xml.item("POSTS", "GloassaryId", entry.get("GloassaryId"), "ShortDescription",
						entry.get("ShortDescription"), "LongDescription", entry.get("LongDescription"), "BookMark",
						bookmarks.contains(key(user, entry.get("GloassaryId"))) ? "1" : "0");
			}
			return xml.toString();
		}
		case "selectbookmarkedglossary": {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> entry : entries(request)) {
				if (bookmarks.contains(key(user, entry.get("GloassaryId")))) {
					rows.add(entry);
				}
			}
			return new Xml().items("POSTS", rows, "GloassaryId", "ShortDescription", "LongDescription", "ImngUrl")
					.toString();
		}
		case "addbookmark": {
			String id = request.get("SubCategoryID");
			boolean known = false;
			for (Map<String, String> entry : entries(request)) {
				known |= entry.get("GloassaryId").equals(id);
			}
			return response(!user.isEmpty() && known && bookmarks.add(key(user, id)));
		}
		case "removebookmark":
			return response(bookmarks.remove(key(user, request.get("SubCategoryID"))));
		default:
			return null;
		}
	}

	/** The category's terms, in the data set's order (the app pages through them in it). */
	private List<Map<String, String>> entries(Request request) {
		return data.where("glossary_entries", "CategoryId", request.get("CategoryId"));
	}

	private static String key(String user, String id) {
		return user + " " + id;
	}

	private static String response(boolean done) {
		return new Xml().item("POSTS", "Response", done ? "1" : "0").toString();
	}
}
