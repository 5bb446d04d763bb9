// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** AdndroidTopStory.aspx: top stories, their archive, bookmarks and search. */
public class TopStoryPage extends Page {

	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	/** The children of a list row: the archive, letter and bookmark lists. */
	private static final String[] ROW = { "ID", "ShortDescription", "ImageDisplay" };

	/** Each user's bookmarked story ids, in the order they were added. */
	private final Map<String, Set<String>> bookmarks = new HashMap<String, Set<String>>();

	public TopStoryPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AdndroidTopStory.aspx";
	}

	@Override
	public String answer(Request request) {
		String userId = request.get("UserId");
		String batchId = request.get("batchId");
		switch (request.type().toLowerCase()) {
		case "thisweek":
			return thisWeek(userId);
		case "archiveyear":
			return archiveYear(batchId);
		case "archivemonth":
			return archiveMonth(batchId, request.get("yearId"));
		case "archivebytime":
			return archiveByTime(batchId, request.get("yearId"), request.get("monthId"));
		case "archivebyalphabet":
			return archiveByAlphabet(batchId, request.get("Alpha"));
		case "storydetails":
			return storyDetails(request.get("strotyId"), userId);
		case "search":
			return search(request.get("searchQuary"), request.get("BatchId"));
		case "addbookmark":
			return response(addBookmark(userId, request.get("storyId")));
		case "removebookmark":
			return response(removeBookmark(userId, request.get("storyId")));
		case "viewbookmark":
			return viewBookmark(userId);
		default:
			return null;
		}
	}

	/** Whether the user has bookmarked the story and not removed it since. */
	public boolean bookmarked(String userId, String storyId) {
		Set<String> ids = bookmarks.get(userId);
		return ids != null && ids.contains(storyId);
	}

	/** The latest story of the user's batch (of all batches for an unknown user), with its bookmark flag. */
	private String thisWeek(String userId) {
		Map<String, String> user = data.find("users", "ID", userId);
		List<Map<String, String>> stories = stories(user == null ? null : user.get("batchID"));
		Xml xml = new Xml();
		if (!stories.isEmpty()) {
			detail(xml, stories.get(0), userId);
		}
		return xml.toString();
	}

	private String archiveYear(String batchId) {
		Set<String> years = new LinkedHashSet<String>();
		for (Map<String, String> story : stories(batchId)) {
			years.add(year(story));
		}
		Xml xml = new Xml();
		for (String year : years) {
			xml.item("POST", "Year", year);
		}
		return xml.toString();
	}

	private String archiveMonth(String batchId, String year) {
		Set<Integer> months = new LinkedHashSet<Integer>();
		for (Map<String, String> story : stories(batchId)) {
			if (year(story).equals(year)) {
				months.add(month(story));
			}
		}
		Xml xml = new Xml();
		for (int month : months) {
			xml.item("POST", "monthId", Integer.toString(month), "MonthName", MONTHS[month - 1]);
		}
		return xml.toString();
	}

	private String archiveByTime(String batchId, String year, String month) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> story : stories(batchId)) {
			if (year(story).equals(year) && Integer.toString(month(story)).equals(month)) {
				rows.add(story);
			}
		}
		return new Xml().items("POST", rows, ROW).toString();
	}

	private String archiveByAlphabet(String batchId, String letter) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> story : stories(batchId)) {
			if (!letter.isEmpty() && lower(story.get("ShortDescription")).startsWith(lower(letter))) {
				rows.add(story);
			}
		}
		return new Xml().items("POST", rows, ROW).toString();
	}

	private String storyDetails(String storyId, String userId) {
		Map<String, String> story = data.find("topstory_stories", "ID", storyId);
		Xml xml = new Xml();
		if (story != null) {
			detail(xml, story, userId);
		}
		return xml.toString();
	}

	/** The batch's stories whose title or text holds the query, ignoring case; an empty query finds none. */
	private String search(String query, String batchId) {
		String q = lower(query.trim());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> story : stories(batchId)) {
			String text = story.get("ShortDescription") + " " + story.get("TopStoryDescription").replaceAll("<[^>]*>", " ");
			if (!q.isEmpty() && lower(text).contains(q)) {
				rows.add(story);
			}
		}
		return new Xml().items("POST", rows, "ID", "ShortDescription").toString();
	}

	/** Stores the bookmark of a known user on a known story (again is fine). */
	private boolean addBookmark(String userId, String storyId) {
		if (data.find("users", "ID", userId) == null || data.find("topstory_stories", "ID", storyId) == null) {
			return false;
		}
		Set<String> ids = bookmarks.get(userId);
		if (ids == null) {
			ids = new LinkedHashSet<String>();
			bookmarks.put(userId, ids);
		}
		ids.add(storyId);
		return true;
	}

	/** Deletes the bookmark; false when there was none. */
	private boolean removeBookmark(String userId, String storyId) {
		Set<String> ids = bookmarks.get(userId);
		return ids != null && ids.remove(storyId);
	}

	private String viewBookmark(String userId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (bookmarks.containsKey(userId)) {
			for (String id : bookmarks.get(userId)) {
				rows.add(data.find("topstory_stories", "ID", id));
			}
		}
		return new Xml().items("POST", rows, ROW).toString();
	}

	private void detail(Xml xml, Map<String, String> story, String userId) {
		xml.item("POST", "ID", story.get("ID"), "ShortDescription", story.get("ShortDescription"),
				"ImageDisplay", story.get("ImageDisplay"), "Bookmark", bookmarked(userId, story.get("ID")) ? "1" : "0",
				"TopStoryDescription", story.get("TopStoryDescription"));
	}

	private static String response(boolean done) {
		return new Xml().item("POST", "Response", done ? "1" : "0").toString();
	}

	/** The stories of a batch (of every batch when null), newest first. */
	private List<Map<String, String>> stories(String batchId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> story : data.table("topstory_stories")) {
			if (batchId == null || List.of(story.get("Batches").split(",")).contains(batchId)) {
				rows.add(story);
			}
		}
		rows.sort(Comparator.comparing((Map<String, String> story) -> story.get("StoryDate")).reversed());
		return rows;
	}

	private static String year(Map<String, String> story) {
		return story.get("StoryDate").substring(0, 4);
	}

	private static int month(Map<String, String> story) {
		return Integer.parseInt(story.get("StoryDate").substring(5, 7));
	}

	private static String lower(String s) {
		return s.toLowerCase(Locale.ROOT);
	}
}
