// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * AndroidFamousFrofile.aspx: famous profiles, their archive, bookmarks and search. The profiles
 * (famous_profiles.tsv) each belong to a batch and to the week that ended on WeekEnded; the
 * bookmarks are the (user, profile) pairs the app has stored.
 */
public class FamousProfilePage extends Page {

	/** How many of the newest weekly profiles ThisWeek shows. */
	private static final int RECENT = 3;
	private static final DateTimeFormatter WEEK_ENDED = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);

	private final Set<String> bookmarks = new LinkedHashSet<String>();

	public FamousProfilePage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidFamousFrofile.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		case "thisweek":
			return thisWeek(request.get("UserId"));
		case "archiveyear":
			return archiveYear(request.get("batchId"));
		case "archivemonth":
			return archiveMonth(request.get("batchId"), request.get("yearId"));
		case "archivebytime":
			return list("POST", profiles(request.get("batchId"), p -> year(p).equals(request.get("yearId"))
					&& month(p).equals(request.get("monthId"))));
		case "archivebyalphabet":
			return list("POST", profiles(request.get("batchId"), p -> p.get("ShortDescription").toLowerCase(Locale.ROOT)
					.startsWith(request.get("Alpha").toLowerCase(Locale.ROOT))));
		case "search":
			return list("POSTS", profiles(request.get("BatchId"), p -> matches(p, request.get("quary"))));
		case "storydetails":
			return storyDetails(request.get("strotyId"), request.get("UserId"));
		case "addbookmark":
			return addBookmark(request.get("storyId"), request.get("UserId"));
		case "removebookmark":
			return response(!request.get("UserId").isEmpty()
					&& bookmarks.remove(key(request.get("UserId"), request.get("storyId"))));
		case "viewbookmark":
			return viewBookmark(request.get("UserId"));
		default:
			return null;
		}
	}

	/** The newest profiles, newest first, each with whether the user has bookmarked it. */
	private String thisWeek(String userId) {
		List<Map<String, String>> rows = data.table("famous_profiles");
		rows.sort(Comparator.comparing((Map<String, String> p) -> p.get("WeekEnded")).reversed());
		Xml xml = new Xml();
		for (Map<String, String> p : rows.subList(0, Math.min(RECENT, rows.size()))) {
			xml.item("POST", "ID", p.get("ID"), "Bookmark", bookmarked(userId, p.get("ID")), "date",
					LocalDate.parse(p.get("WeekEnded")).format(WEEK_ENDED), "ShortDescription", p.get("ShortDescription"),
					"TopStoryDescription", p.get("TopStoryDescription"), "ImageDisplay", p.get("ImageDisplay"));
		}
		return xml.toString();
	}

	/** The years that have profiles for the batch (every batch when it is empty), newest first. */
	private String archiveYear(String batchId) {
		Set<String> years = new TreeSet<String>(Comparator.reverseOrder());
		for (Map<String, String> p : profiles(batchId, p -> true)) {
			years.add(year(p));
		}
		Xml xml = new Xml();
		for (String year : years) {
			xml.item("POST", "Year", year);
		}
		return xml.toString();
	}

	/** The months of that year that have profiles for the batch, in calendar order. */
	private String archiveMonth(String batchId, String year) {
		Set<Integer> months = new TreeSet<Integer>();
		for (Map<String, String> p : profiles(batchId, p -> year(p).equals(year))) {
			months.add(LocalDate.parse(p.get("WeekEnded")).getMonthValue());
		}
		Xml xml = new Xml();
		for (int month : months) {
			xml.item("POST", "MonthName", java.time.Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH),
					"month", Integer.toString(month));
		}
		return xml.toString();
	}

	private String storyDetails(String id, String userId) {
		Xml xml = new Xml();
		Map<String, String> p = data.find("famous_profiles", "ID", id);
		if (p != null) {
			xml.item("POST", "Bookmark", bookmarked(userId, id), "ShortDescription", p.get("ShortDescription"),
					"TopStoryDescription", p.get("TopStoryDescription"), "ImageDisplay", p.get("ImageDisplay"));
		}
		return xml.toString();
	}

	/** Stores the bookmark (again is fine); refused without a user or for an unknown profile. */
	private String addBookmark(String id, String userId) {
		boolean ok = !userId.isEmpty() && data.find("famous_profiles", "ID", id) != null;
		if (ok) {
			bookmarks.add(key(userId, id));
		}
		return response(ok);
	}

	/** The user's bookmarked profiles, in the order they were bookmarked. */
	private String viewBookmark(String userId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String key : bookmarks) {
			if (key.startsWith(userId + "\t")) {
				rows.add(data.find("famous_profiles", "ID", key.substring(userId.length() + 1)));
			}
		}
		return list("POST", rows);
	}

	/** The profiles of the batch (every batch when it is empty) that pass the test. */
	private List<Map<String, String>> profiles(String batchId, Predicate<Map<String, String>> test) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : data.table("famous_profiles")) {
			if ((batchId.isEmpty() || batchId.equals(p.get("BatchID"))) && test.test(p)) {
				rows.add(p);
			}
		}
		return rows;
	}

	private static String list(String item, List<Map<String, String>> rows) {
		return new Xml().items(item, rows, "ID", "ShortDescription", "ImageDisplay").toString();
	}

	private static boolean matches(Map<String, String> p, String query) {
		String q = query.toLowerCase(Locale.ROOT);
		return p.get("ShortDescription").toLowerCase(Locale.ROOT).contains(q)
				|| p.get("TopStoryDescription").toLowerCase(Locale.ROOT).contains(q);
	}

	private static String year(Map<String, String> p) {
		return Integer.toString(LocalDate.parse(p.get("WeekEnded")).getYear());
	}

	private static String month(Map<String, String> p) {
		return Integer.toString(LocalDate.parse(p.get("WeekEnded")).getMonthValue());
	}

	private String bookmarked(String userId, String id) {
		return bookmarks.contains(key(userId, id)) ? "1" : "0";
	}

	private static String key(String userId, String id) {
		return userId + "\t" + id;
	}

	private static String response(boolean ok) {
		return new Xml().item("POST", "Response", ok ? "1" : "0").toString();
	}
}
