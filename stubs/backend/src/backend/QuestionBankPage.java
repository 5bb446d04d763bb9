// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** AnroidQuestionBank.aspx: the question bank and its bookmarks. */
public class QuestionBankPage extends Page {

	/** Bookmarked questions, one "UserId QuestionId" key each; starts from question_bank_bookmarks.tsv. */
	public final Set<String> bookmarks = new LinkedHashSet<String>();

	public QuestionBankPage(Data data) {
		super(data);
		for (Map<String, String> row : data.table("question_bank_bookmarks")) {
			bookmarks.add(key(row.get("UserId"), row.get("QuestionId")));
		}
	}

	@Override
	public String name() {
		return "AnroidQuestionBank.aspx";
	}

	@Override
	public String answer(Request request) {
		String user = request.get("UserId");
		String category = request.get("CategoryId");
		Map<String, String> question = data.find("question_bank_questions", "ID", request.get("QuestionId"));
		switch (request.type().toLowerCase()) {
		case "selectcategory":
			return new Xml().items("POSTS", data.table("question_bank_categories"), "categoryID", "categoryName",
					"ImageUrl").toString();
		case "selectquestionanswer": {
			Xml xml = new Xml();
			for (Map<String, String> row : data.where("question_bank_questions", "CategoryId", category)) {
				xml.item("POSTS", "ID", row.get("ID"), "Question", row.get("Question"), "Answer", row.get("Answer"),
						"Bookmark", bookmarks.contains(key(user, row.get("ID"))) ? "1" : "0");
			}
			return xml.toString();
		}
		case "addbookmark":
			return response(!user.isEmpty() && question != null && question.get("CategoryId").equals(category)
					&& bookmarks.add(key(user, question.get("ID"))));
		case "viewallbookmarked":
			return bookmarked(user, null);
		case "viewcategorybookmarked":
			return bookmarked(user, category);
		case "removebookmark":
			return response(question != null && (category.isEmpty() || question.get("CategoryId").equals(category))
					&& bookmarks.remove(key(user, question.get("ID"))));
		case "removebookmarknoncategory":
			return response(question != null && bookmarks.remove(key(user, question.get("ID"))));
		default:
			return null;
		}
	}

	/** The user's bookmarked questions, of one category or (category null) of all. */
	private String bookmarked(String user, String category) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.table("question_bank_questions")) {
			if ((category == null || row.get("CategoryId").equals(category))
					&& bookmarks.contains(key(user, row.get("ID")))) {
				rows.add(row);
			}
		}
		return new Xml().items("POSTS", rows, "ID", "Question", "Answer").toString();
	}

	private static String key(String user, String id) {
		return user + " " + id;
	}

	/** One POSTS with the lower-case response the app reads: 1 when done, 0 when there was nothing to do. */
	private static String response(boolean done) {
		return new Xml().item("POSTS", "response", done ? "1" : "0").toString();
	}
}
