// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.List;
import java.util.Map;

/**
 * select_category.aspx: economy data: categories and their tables.
 * economy_categories.tsv holds each category; economy_cells.tsv its table rows, the first row of a
 * category being its column headings (c1…cN; N is the number of headings, the table's colno).
 */
public class SelectCategoryPage extends Page {

	public SelectCategoryPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "select_category.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		case "selectcategory":
			return new Xml().items("POSTS", data.table("economy_categories"), "categoryID", "categoryName").toString();
		case "selectdata":
			return selectData(request.get("CategoryId"));
		case "selectdatatable":
			List<Map<String, String>> rows = data.where("economy_cells", "categoryID", request.get("CategoryId"));
			return new Xml().items("POST", rows, columns(rows)).toString();
		default:
			return null;
		}
	}

	/** One POSTS with the category's table name, column count, date, source and name; none for an unknown id. */
	private String selectData(String categoryId) {
		Xml xml = new Xml();
		Map<String, String> category = data.find("economy_categories", "categoryID", categoryId);
		if (category != null) {
			String colno = Integer.toString(columns(data.where("economy_cells", "categoryID", categoryId)).length);
			xml.item("POSTS", "tableName", category.get("tableName"), "colno", colno, "date", category.get("date"),
					"DataSource", category.get("DataSource"), "categoryName", category.get("categoryName"));
		}
		return xml.toString();
	}

	/** The cell names c1…cN, N being the number of headings in the first row (none without rows). */
	private static String[] columns(List<Map<String, String>> rows) {
		int n = 0;
		if (!rows.isEmpty()) {
			while (!rows.get(0).getOrDefault("c" + (n + 1), "").isEmpty()) {
				n++;
			}
		}
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = "c" + (i + 1);
		}
		return names;
	}
}
