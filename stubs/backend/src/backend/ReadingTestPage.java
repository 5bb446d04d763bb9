// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** AndroidReadingTest.aspx: reading tests: the access check, passages, results, bookmarks, status and graphs. */
public class ReadingTestPage extends Page {

	/** One submitted reading: who, which passage, and the time taken in seconds. */
	public static class Attempt {
		public final String userId;
		public final String paraId;
		public final int seconds;

		Attempt(String userId, String paraId, int seconds) {
			this.userId = userId;
			this.paraId = paraId;
			this.seconds = seconds;
		}
	}

	/** Every submitted reading, in submission order. */
	public final List<Attempt> attempts = new ArrayList<Attempt>();
	/** Bookmarked passages, as "userId/paraId". */
	public final Set<String> bookmarks = new LinkedHashSet<String>();
	private final Random random = new Random();
	/** The content type of the answer being written on this thread (graphs are HTML). */
	private final ThreadLocal<String> type = new ThreadLocal<String>();

	public ReadingTestPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidReadingTest.aspx";
	}

	@Override
	public String contentType() {
		return type.get() == null ? super.contentType() : type.get();
	}

	@Override
	public String answer(Request request) {
		type.remove();
		switch (request.type().toLowerCase()) {
		case "login":
			return login(request);
		case "category":
			return new Xml().items("POSTS", data.table("reading_categories"), "categoryID", "categoryName").toString();
		case "subcategory":
			return new Xml().items("POSTS", data.where("reading_subcategories", "CategoryID", request.get("CatID")),
					"ID", "SubCatName").toString();
		case "passagebysubcategory":
			return passageBySubCategory(request);
		case "passagebyrandom":
			return passageByRandom(request);
		case "submitpassage":
			return submitPassage(request);
		case "bookmarkpassage":
			bookmarks.add(request.get("UserID") + "/" + request.get("ParaID"));
			return dataResponse(true);
		case "removebookmark":
			return dataResponse(bookmarks.remove(request.get("UserID") + "/" + request.get("ParaID")));
		case "bookmarkedpassagebysubcategory":
			return bookmarked(request);
		case "categorywisereadingstatus":
			return status(request);
		case "bargraphbysubcat":
			return graph(request, true);
		case "linegraphbysubcat":
			return graph(request, false);
		default:
			return null;
		}
	}

	/** The access check: this page's own refusal text unless the user and password match a student. */
	private String login(Request request) {
		boolean known = data.user(request.get("username"), request.get("password")) != null;
		return new Xml().item("POSTS", "Response", known ? "Authorized" : "Not authorized!").toString();
	}

	/** The first passage of the sub-category that the user has not yet submitted; when all are read, the first. */
	private String passageBySubCategory(Request request) {
		List<Map<String, String>> passages = data.where("reading_passages", "SubCatID", request.get("SubCatID"));
		Map<String, String> chosen = passages.isEmpty() ? null : passages.get(0);
		for (Map<String, String> passage : passages) {
			if (!read(request.get("UserID"), passage.get("id"))) {
				chosen = passage;
				break;
			}
		}
		return passage(chosen, "id").toString();
	}

	/** A random passage, one the user has not yet read while there are any. */
	private String passageByRandom(Request request) {
		List<Map<String, String>> unread = new ArrayList<Map<String, String>>();
		for (Map<String, String> passage : data.table("reading_passages")) {
			if (!read(request.get("UserID"), passage.get("id"))) {
				unread.add(passage);
			}
		}
		List<Map<String, String>> from = unread.isEmpty() ? data.table("reading_passages") : unread;
		return passage(from.get(random.nextInt(from.size())), "id").toString();
	}

	private boolean read(String userId, String paraId) {
		for (Attempt attempt : attempts) {
			if (attempt.userId.equals(userId) && attempt.paraId.equals(paraId)) {
				return true;
			}
		}
		return false;
	}

	/** One POSTS item for a passage (none for null), its id under ID_TAG (the app reads "id" or "ParaId"). */
	private Xml passage(Map<String, String> passage, String idTag) {
		return passage(new Xml(), passage, idTag);
	}

	private Xml passage(Xml xml, Map<String, String> passage, String idTag) {
		if (passage == null) {
			return xml;
		}
		Map<String, String> sub = data.find("reading_subcategories", "ID", passage.get("SubCatID"));
		Map<String, String> category = data.find("reading_categories", "categoryID", sub.get("CategoryID"));
		return xml.item("POSTS", idTag, passage.get("id"), "Paragraph", passage.get("Paragraph"),
				"SubCatName", sub.get("SubCatName"), "categoryName", category.get("categoryName"),
				"sortDescription", passage.get("sortDescription"));
	}

	/** Stores the reading and answers the passage's figures: words, target time and the user's words per minute. */
	private String submitPassage(Request request) {
		Map<String, String> passage = data.find("reading_passages", "id", request.get("ParaID"));
		if (passage == null) {
			return new Xml().toString();
		}
		int seconds = seconds(request.get("TimeTaken"));
		attempts.add(new Attempt(request.get("UserID"), passage.get("id"), seconds));
		Map<String, String> sub = data.find("reading_subcategories", "ID", passage.get("SubCatID"));
		Map<String, String> category = data.find("reading_categories", "categoryID", sub.get("CategoryID"));
		int words = words(passage);
		return new Xml().item("POSTS", "TargetTime", time(Integer.parseInt(passage.get("TargetSeconds"))),
				"wpm", Long.toString(wpm(words, seconds)), "NoOfWord", Integer.toString(words),
				"SubCatName", sub.get("SubCatName"), "categoryName", category.get("categoryName"),
				"TimeTaken", request.get("TimeTaken"), "CategoryId", category.get("categoryID"),
				"subCategoryId", sub.get("ID")).toString();
	}

	/** The words of the passage's text, its markup left out. */
	static int words(Map<String, String> passage) {
		String text = passage.get("Paragraph").replaceAll("<[^>]*>", " ").trim();
		return text.isEmpty() ? 0 : text.split("\\s+").length;
	}

	static long wpm(int words, int seconds) {
		return seconds == 0 ? 0 : Math.round(words * 60.0 / seconds);
	}

	/**
	 * Seconds from the app's time text: minutes, then the seconds as two fractional digits
	 * ("3.07" is 3 min 7 s, "1.3" is 1 min 30 s), as Double.toString(mmss / 100) writes it.
	 */
	static int seconds(String time) {
		try {
			String[] parts = time.trim().split("\\.", 2);
			String sec = parts.length > 1 ? (parts[1] + "00").substring(0, 2) : "0";
			return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(sec);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The app's time text for a number of seconds. */
	static String time(int seconds) {
		return Double.toString((seconds / 60 * 100 + seconds % 60) / 100.0);
	}

	private static String dataResponse(boolean done) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Response><DataResponse>" + (done ? "1" : "0")
				+ "</DataResponse></Response>";
	}

	private String bookmarked(Request request) {
		Xml xml = new Xml();
		for (Map<String, String> passage : data.where("reading_passages", "SubCatID", request.get("SubCatID"))) {
			if (bookmarks.contains(request.get("UserID") + "/" + passage.get("id"))) {
				passage(xml, passage, "ParaId");
			}
		}
		return xml.toString();
	}

	/** Per sub-category of the category: the share of its passages the user has read, in whole percent. */
	private String status(Request request) {
		Xml xml = new Xml();
		for (Map<String, String> sub : data.where("reading_subcategories", "CategoryID", request.get("CategoryID"))) {
			List<Map<String, String>> passages = data.where("reading_passages", "SubCatID", sub.get("ID"));
			int read = 0;
			for (Map<String, String> passage : passages) {
				if (read(request.get("UserID"), passage.get("id"))) {
					read++;
				}
			}
			long percentage = passages.isEmpty() ? 0 : Math.round(100.0 * read / passages.size());
			xml.item("POSTS", "SubCatName", sub.get("SubCatName"), "Percentage", Long.toString(percentage),
					"ID", sub.get("ID"));
		}
		return xml.toString();
	}

	/**
	 * The user's readings of the sub-category as a plain HTML chart: bars of the time taken against the
	 * passage's target time, or a line of the words per minute of each reading against the target speed.
	 */
	private String graph(Request request, boolean bars) {
		type.set("text/html; charset=utf-8");
		Map<String, String> sub = data.find("reading_subcategories", "ID", request.get("SubCategoryID"));
		List<long[]> points = new ArrayList<long[]>();
		StringBuilder rows = new StringBuilder();
		for (Attempt attempt : attempts) {
			Map<String, String> passage = data.find("reading_passages", "id", attempt.paraId);
			if (sub == null || !attempt.userId.equals(request.get("UserID"))
					|| !passage.get("SubCatID").equals(sub.get("ID"))) {
				continue;
			}
			int target = Integer.parseInt(passage.get("TargetSeconds"));
			long[] point = bars ? new long[] { attempt.seconds, target }
					: new long[] { wpm(words(passage), attempt.seconds), wpm(words(passage), target) };
			points.add(point);
			rows.append("<tr><td>").append(points.size()).append(". ").append(Xml.escape(passage.get("sortDescription")))
					.append("</td><td>").append(bars ? time(attempt.seconds) : Long.toString(point[0]))
					.append("</td><td>").append(bars ? time(target) : Long.toString(point[1])).append("</td></tr>");
		}
		StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<style>body{font-family:sans-serif;font-size:13px}td{padding:2px 6px}</style></head><body><h3>")
				.append(bars ? "Time taken" : "Reading speed").append(" - ")
				.append(Xml.escape(sub == null ? "" : sub.get("SubCatName"))).append("</h3>");
		if (points.isEmpty()) {
			return html.append("<p>No passages of this sub category read yet.</p></body></html>").toString();
		}
		long max = 1;
		for (long[] point : points) {
			max = Math.max(max, Math.max(point[0], point[1]));
		}
		html.append("<svg width=\"300\" height=\"160\" viewBox=\"0 0 300 160\">");
		for (int s = 0; s < 2; s++) {
			String colour = s == 0 ? "#2B60DE" : "#999999";
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < points.size(); i++) {
				long height = points.get(i)[s] * 150 / max;
				int x = 10 + i * 280 / points.size();
				if (bars) {
					html.append("<rect x=\"").append(x + s * 12).append("\" y=\"").append(155 - height)
							.append("\" width=\"10\" height=\"").append(height).append("\" fill=\"").append(colour).append("\"/>");
				} else {
					line.append(x).append(',').append(155 - height).append(' ');
				}
			}
			if (!bars) {
				html.append("<polyline fill=\"none\" stroke-width=\"2\" stroke=\"").append(colour).append("\" points=\"")
						.append(line.toString().trim()).append("\"/>");
			}
		}
		html.append("</svg><table><tr><th>Passage</th><th>").append(bars ? "Time taken" : "Your wpm").append("</th><th>")
				.append(bars ? "Target time" : "Target wpm").append("</th></tr>").append(rows).append("</table>");
		return html.append("</body></html>").toString();
	}
}
