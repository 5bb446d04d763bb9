// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AndroidWhosewho.aspx: the who's who categories (who_categories.tsv), their sub-categories
 * (who_subcategories.tsv), each with its table (the file its tableName names: an ID column, then
 * the shown columns), the rows the app has stored as bookmarked per user, and the login over the
 * users table.
 */
public class WhosewhoPage extends Page {

	private final Set<String> bookmarks = new HashSet<String>();

	public WhosewhoPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidWhosewho.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		case "login":
			return login(request);
		case "selectcategory":
			return new Xml().items("POSTS", data.table("who_categories"), "CategoryId", "CategoryName").toString();
		case "selectsubcategory":
			return new Xml().items("POSTS", data.where("who_subcategories", "CategoryId", request.get("CategoryId")),
					"CategoryId", "ID", "SubCatName").toString();
		case "selectdata":
			return selectData(request.get("SubCategoryId"));
		case "selectdatatable":
			return table(request.get("SubCategoryId"), null);
		case "selectdatatablebookmark":
			return table(request.get("SubCategoryId"), request.get("userId"));
		case "bookmark":
			return bookmark(request.get("userId"), request.get("subCatId"), request.get("dataId"));
		case "removebookmark":
			return response(bookmarks.remove(key(request.get("userId"), request.get("subCatId"), request.get("dataId"))));
		default:
			return null;
		}
	}

	/** One POSTS with the user's ID, UserName, FirstName, batchID and UserPassword; none when refused. */
	private String login(Request request) {
		Xml xml = new Xml();
		Map<String, String> user = data.user(request.get("username"), request.get("password"));
		if (user != null) {
			xml.item("POSTS", "ID", user.get("ID"), "UserName", user.get("UserName"), "FirstName", user.get("FirstName"),
					"batchID", user.get("batchID"), "UserPassword", user.get("UserPassword"));
		}
		return xml.toString();
	}

	/** The sub-category's table: its name, number of shown columns, date of update and names. */
	private String selectData(String subCategoryId) {
		Xml xml = new Xml();
		Map<String, String> sub = data.find("who_subcategories", "ID", subCategoryId);
		if (sub != null) {
			xml.item("POSTS", "tableName", sub.get("tableName"), "colno", Integer.toString(columns(sub).length - 1),
					"date", sub.get("date"), "SubCatName", sub.get("SubCatName"), "categoryName",
					data.find("who_categories", "CategoryId", sub.get("CategoryId")).get("CategoryName"));
		}
		return xml.toString();
	}

	/**
	 * The header POST (c1…cN: the column names), then a POST a row (c0: its ID, c1…cN: its cells),
	 * each with BookMark (1 when the user stored it) when a user is given.
	 */
	private String table(String subCategoryId, String userId) {
		Xml xml = new Xml();
		Map<String, String> sub = data.find("who_subcategories", "ID", subCategoryId);
		if (sub != null) {
			String[] columns = columns(sub);
			List<String> header = new ArrayList<String>();
			for (int c = 1; c < columns.length; c++) {
				header.add("c" + c);
				header.add(columns[c]);
			}
			xml.item("POST", header.toArray(new String[0]));
			for (Map<String, String> row : data.table(sub.get("tableName"))) {
				List<String> cells = new ArrayList<String>();
				for (int c = 0; c < columns.length; c++) {
					cells.add("c" + c);
					cells.add(row.get(columns[c]));
				}
				if (userId != null) {
					cells.add("BookMark");
					cells.add(bookmarks.contains(key(userId, subCategoryId, row.get(columns[0]))) ? "1" : "0");
				}
				xml.item("POST", cells.toArray(new String[0]));
			}
		}
		return xml.toString();
	}

	/** Stores the row as bookmarked (again is fine); refused without a user or for an unknown row. */
	private String bookmark(String userId, String subCategoryId, String dataId) {
		Map<String, String> sub = data.find("who_subcategories", "ID", subCategoryId);
		boolean ok = !userId.isEmpty() && sub != null && data.find(sub.get("tableName"), columns(sub)[0], dataId) != null;
		if (ok) {
			bookmarks.add(key(userId, subCategoryId, dataId));
		}
		return response(ok);
	}

	/** The column names of the sub-category's table, its ID column first. */
	private String[] columns(Map<String, String> sub) {
		return data.text(sub.get("tableName") + ".tsv").split("\r?\n")[0].split("\t");
	}

	private static String key(String userId, String subCategoryId, String dataId) {
		return userId + "\t" + subCategoryId + "\t" + dataId;
	}

	private static String response(boolean ok) {
		return new Xml().item("POSTS", "response", ok ? "1" : "0").toString();
	}
}
