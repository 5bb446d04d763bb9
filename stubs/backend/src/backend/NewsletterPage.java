// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * AndroidNewslwtter.aspx: newsletters, their archive, bookmarks and search. Categories are in
 * newsletter_categories.tsv and items in newsletter_items.tsv (Batches: the batch ids, comma
 * separated; Date: yyyy-MM-dd). The bookmarks the app stores are kept here.
 */
public class NewsletterPage extends Page {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

	/** The stored bookmarks: UserId, CategoryId, NewsId. */
	private final List<String[]> bookmarks = new ArrayList<String[]>();

	public NewsletterPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidNewslwtter.aspx";
	}

	@Override
	public String answer(Request request) {
		String userId = request.get("UserId");
		String newsId = request.get("NewsId");
		switch (request.type().toLowerCase()) {
		case "selectcategory":
			return new Xml().items("POSTS", data.table("newsletter_categories"), "categoryID", "categoryName").toString();
		case "thisweeknews":
			return thisWeek(items(request.get("CategoryId"), request.get("BatchId")), userId);
		case "archiveyear":
			return archiveYears(items(request.get("CategoryId"), request.get("BatchId")));
		case "archivemonth":
			return archiveMonths(dated(items(request.get("CategoryId"), request.get("BatchId")), ChronoField.YEAR,
					request.get("Year")));
		case "archivenews":
			return news(dated(dated(items(request.get("CategoryId"), request.get("BatchId")), ChronoField.YEAR,
					request.get("Year")), ChronoField.MONTH_OF_YEAR, request.get("Month")), userId, null);
		case "shownews":
			return news(data.where("newsletter_items", "ID", newsId), userId, null);
		case "search":
			return search(Request.decode(request.get("quary")), userId);
		case "addbookmark":
			return response(addBookmark(userId, request.get("CategoryId"), newsId));
		case "removebookmark":
			return response(bookmarks.removeIf(b -> b[0].equals(userId) && b[2].equals(newsId)));
		case "viewbookmark":
			return news(bookmarkedIn(userId, request.get("CategoryId")), userId, null);
		default:
			return null;
		}
	}

	/** Whether the user has bookmarked the item. */
	public boolean bookmarked(String userId, String newsId) {
		for (String[] b : bookmarks) {
			if (b[0].equals(userId) && b[2].equals(newsId)) {
				return true;
			}
		}
		return false;
	}

	/** The category's items for the batch, latest first. */
	private List<Map<String, String>> items(String categoryId, String batchId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.where("newsletter_items", "CategoryID", categoryId)) {
			if (inBatch(row, batchId)) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing((Map<String, String> row) -> row.get("Date")).reversed());
		return rows;
	}

	private static boolean inBatch(Map<String, String> row, String batchId) {
		return Arrays.asList(row.get("Batches").split(",")).contains(batchId);
	}

	private static LocalDate date(Map<String, String> row) {
		return LocalDate.parse(row.get("Date"));
	}

	/** The items of the latest week (Monday to Sunday) that has any, dated by the week's Sunday. */
	private String thisWeek(List<Map<String, String>> rows, String userId) {
		if (rows.isEmpty()) {
			return new Xml().toString();
		}
		LocalDate end = date(rows.get(0)).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
		List<Map<String, String>> week = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			if (date(row).isAfter(end.minusDays(7))) {
				week.add(row);
			}
		}
		return news(week, userId, DAY.format(end));
	}

	private static String archiveYears(List<Map<String, String>> rows) {
		Xml xml = new Xml();
		for (Integer year : values(rows, ChronoField.YEAR).descendingSet()) {
			xml.item("POST", "Year", year.toString());
		}
		return xml.toString();
	}

	private static String archiveMonths(List<Map<String, String>> rows) {
		Xml xml = new Xml();
		for (Integer month : values(rows, ChronoField.MONTH_OF_YEAR)) {
			xml.item("POST", "MonthID", month.toString(),
					"MonthName", Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
		}
		return xml.toString();
	}

	/** The distinct values of the items' dates' FIELD, in order. */
	private static TreeSet<Integer> values(List<Map<String, String>> rows, ChronoField field) {
		TreeSet<Integer> values = new TreeSet<Integer>();
		for (Map<String, String> row : rows) {
			values.add(date(row).get(field));
		}
		return values;
	}

	/** The items whose date's FIELD is VALUE. */
	private static List<Map<String, String>> dated(List<Map<String, String>> rows, ChronoField field, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			if (Integer.toString(date(row).get(field)).equals(value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The items as POST elements with the user's Bookmark flag; dd is WEEKEND, or else each item's own date. */
	private String news(List<Map<String, String>> rows, String userId, String weekEnd) {
		Xml xml = new Xml();
		for (Map<String, String> row : rows) {
			xml.item("POST", "ID", row.get("ID"), "Bookmark", bookmarked(userId, row.get("ID")) ? "1" : "0",
					"dd", weekEnd != null ? weekEnd : DAY.format(date(row)),
					"ShortDescription", row.get("ShortDescription"), "Description", row.get("Description"),
					"ImgUrl", row.get("ImgUrl"));
		}
		return xml.toString();
	}

	/**
	 * The items of the user's batch whose short or long text holds the query, ignoring case. The
	 * app encodes the query twice, so it is decoded once more here; an empty query finds nothing.
	 */
	private String search(String query, String userId) {
		Map<String, String> user = data.find("users", "ID", userId);
		String q = query.trim().toLowerCase(Locale.ROOT);
		Xml xml = new Xml();
		for (Map<String, String> row : data.table("newsletter_items")) {
			String text = (row.get("ShortDescription") + "\n" + row.get("Description")).toLowerCase(Locale.ROOT);
			if (user != null && !q.isEmpty() && inBatch(row, user.get("batchID")) && text.contains(q)) {
				xml.item("POSTS", "ID", row.get("ID"), "ShortDescription", row.get("ShortDescription"),
						"CategoryNo", row.get("CategoryID"));
			}
		}
		return xml.toString();
	}

	private boolean addBookmark(String userId, String categoryId, String newsId) {
		if (userId.isEmpty() || data.find("newsletter_items", "ID", newsId) == null) {
			return false;
		}
		if (!bookmarked(userId, newsId)) {
			bookmarks.add(new String[] { userId, categoryId, newsId });
		}
		return true;
	}

	/** The items the user has bookmarked under the category, in the order they were bookmarked. */
	private List<Map<String, String>> bookmarkedIn(String userId, String categoryId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String[] b : bookmarks) {
			if (b[0].equals(userId) && b[1].equals(categoryId)) {
				rows.add(data.find("newsletter_items", "ID", b[2]));
			}
		}
		return rows;
	}

	private static String response(boolean done) {
		return new Xml().item("POST", "response", done ? "1" : "0").toString();
	}
}
