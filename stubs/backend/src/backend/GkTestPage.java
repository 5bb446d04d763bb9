// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** AndroidPage.aspx: GK tests: the access check, tests, answers, score board and bookmarks. */
public class GkTestPage extends Page {

	/** The latest submission per "userId/testId": the given answer (option text, "" if skipped) per question id. */
	public final Map<String, Map<String, String>> submissions = new LinkedHashMap<String, Map<String, String>>();
	/** Bookmarked questions, as "userId/questionId". */
	public final Set<String> bookmarks = new LinkedHashSet<String>();

	public GkTestPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidPage.aspx";
	}

	@Override
	public String answer(Request request) {
		String user = request.get("UserID");
		String type = request.type().toLowerCase();
		// the review lists are the test lists of the tests this user has submitted
		List<Map<String, String>> tests = tests(type.startsWith("selectreview") ? user : null);
		switch (type.replace("selectreview", "select")) {
		case "login":
			return login(request);
		case "selectyear":
			return years(tests);
		case "selectmonth":
			return months(tests, request.get("Year"));
		case "selectdays":
			return days(tests, request.get("Year"), request.get("Month"));
		case "selecttestdetails":
			return details(request.get("ID"));
		case "selecttestquestions":
			return type.startsWith("selectreview")
					? review(user, data.where("gk_questions", "TestID", request.get("ID")), false)
					: questions(request.get("ID"));
		case "submittest":
			return submit(request);
		case "viewbookmarked":
			return review(user, data.table("gk_questions"), true);
		case "addbookmark":
			bookmarks.add(user + "/" + request.get("QuestionId"));
			return response(true);
		case "removebookmark":
			return response(bookmarks.remove(user + "/" + request.get("QuestionId")));
		case "scoreboard":
			return scoreBoard(user);
		default:
			return null;
		}
	}

	/** The access check: this page's own refusal text unless the user and password match a student. */
	private String login(Request request) {
		boolean known = data.user(request.get("username"), request.get("password")) != null;
		return new Xml().item("POSTS", "Response", known ? "Authorized" : "Not Authorized").toString();
	}

	/** The tests in date order: all of them, or only those USER has submitted. */
	private List<Map<String, String>> tests(String user) {
		TreeMap<String, Map<String, String>> byDate = new TreeMap<String, Map<String, String>>();
		for (Map<String, String> test : data.table("gk_tests")) {
			if (user == null || submissions.containsKey(user + "/" + test.get("ID"))) {
				byDate.put(test.get("TestDate") + "/" + test.get("ID"), test);
			}
		}
		return new ArrayList<Map<String, String>>(byDate.values());
	}

	private static LocalDate date(Map<String, String> test) {
		return LocalDate.parse(test.get("TestDate"));
	}

	private static String shown(Map<String, String> test) {
		LocalDate date = date(test);
		return String.format("%02d-%02d-%d", date.getDayOfMonth(), date.getMonthValue(), date.getYear());
	}

	private static String years(List<Map<String, String>> tests) {
		Set<String> years = new LinkedHashSet<String>();
		for (Map<String, String> test : tests) {
			years.add(Integer.toString(date(test).getYear()));
		}
		Xml xml = new Xml();
		for (String year : years) {
			xml.item("POSTS", "year", year);
		}
		return xml.toString();
	}

	private static String months(List<Map<String, String>> tests, String year) {
		Set<Integer> months = new LinkedHashSet<Integer>();
		for (Map<String, String> test : tests) {
			if (Integer.toString(date(test).getYear()).equals(year)) {
				months.add(date(test).getMonthValue());
			}
		}
		Xml xml = new Xml();
		for (int month : months) {
			xml.item("POSTS", "monthId", Integer.toString(month),
					"monthName", java.time.Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
		}
		return xml.toString();
	}

	private static String days(List<Map<String, String>> tests, String year, String month) {
		Xml xml = new Xml();
		for (Map<String, String> test : tests) {
			LocalDate date = date(test);
			if (Integer.toString(date.getYear()).equals(year) && Integer.toString(date.getMonthValue()).equals(month)) {
				xml.item("POSTS", "day", date.getDayOfMonth() + " "
						+ date.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + date.getYear(),
						"ID", test.get("ID"));
			}
		}
		return xml.toString();
	}

	private String details(String id) {
		Map<String, String> test = data.find("gk_tests", "ID", id);
		if (test == null) {
			return new Xml().toString();
		}
		return new Xml().item("POSTS", "ID", id, "date", shown(test), "TestTime", test.get("TestTime"),
				"positiveMarks", test.get("positiveMarks"), "negetiveMarks", test.get("negetiveMarks"),
				"NoOfQuestions", Integer.toString(data.where("gk_questions", "TestID", id).size())).toString();
	}

	/** The text of the question's correct option. */
	private static String answerText(Map<String, String> question) {
		return question.get("option" + question.get("correctOption"));
	}

	private String questions(String id) {
		Xml xml = new Xml();
		for (Map<String, String> question : data.where("gk_questions", "TestID", id)) {
			xml.item("POSTS", "ID", question.get("ID"), "DataId", question.get("DataId"),
					"Question", question.get("Question"), "optionA", question.get("optionA"),
					"optionB", question.get("optionB"), "optionC", question.get("optionC"),
					"optionD", question.get("optionD"), "answer", answerText(question));
		}
		return xml.toString();
	}

	/** Keeps the answers sent as QuestionId1/GivenAnswer1, QuestionId2/GivenAnswer2, … in place of any earlier submission. */
	private String submit(Request request) {
		if (data.find("gk_tests", "ID", request.get("ID")) == null) {
			return response(false);
		}
		Map<String, String> given = new HashMap<String, String>();
		for (int i = 1; !request.get("QuestionId" + i).isEmpty(); i++) {
			given.put(request.get("QuestionId" + i), request.get("GivenAnswer" + i));
		}
		submissions.put(request.get("UserID") + "/" + request.get("ID"), given);
		return response(true);
	}

	/** The questions with the user's given answers and bookmarks; numbered from 1 (in a bookmark list, running). */
	private String review(String user, List<Map<String, String>> questions, boolean onlyBookmarked) {
		Xml xml = new Xml();
		int no = 0;
		for (Map<String, String> question : questions) {
			boolean bookmarked = bookmarks.contains(user + "/" + question.get("ID"));
			if (onlyBookmarked && !bookmarked) {
				continue;
			}
			Map<String, String> given = submissions.get(user + "/" + question.get("TestID"));
			String givenAnswer = given == null || given.get(question.get("ID")) == null ? "" : given.get(question.get("ID"));
			xml.item("POSTS", "No", Integer.toString(++no), "ID", question.get("ID"), "DataId", question.get("DataId"),
					"Question", question.get("Question"), "optionA", question.get("optionA"),
					"optionB", question.get("optionB"), "optionC", question.get("optionC"),
					"optionD", question.get("optionD"), "answer", answerText(question),
					"GivenAnswer", givenAnswer, "bookmark", bookmarked ? "1" : "0");
		}
		return xml.toString();
	}

	private static String response(boolean done) {
		return new Xml().item("POSTS", "Response", done ? "1" : "0").toString();
	}

	/** One row per submitted test in date order, then the Total and Average rows. */
	private String scoreBoard(String user) {
		Xml xml = new Xml();
		BigDecimal[] total = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		List<Map<String, String>> tests = tests(user);
		for (Map<String, String> test : tests) {
			Map<String, String> given = submissions.get(user + "/" + test.get("ID"));
			List<Map<String, String>> questions = data.where("gk_questions", "TestID", test.get("ID"));
			int attempts = 0;
			int correct = 0;
			for (Map<String, String> question : questions) {
				String answer = given.get(question.get("ID"));
				if (answer != null && !answer.isEmpty()) {
					attempts++;
					if (answer.equals(answerText(question))) {
						correct++;
					}
				}
			}
			BigDecimal net = new BigDecimal(test.get("positiveMarks")).multiply(BigDecimal.valueOf(correct))
					.subtract(new BigDecimal(test.get("negetiveMarks")).multiply(BigDecimal.valueOf(attempts - correct)));
			BigDecimal[] row = { BigDecimal.valueOf(questions.size()), BigDecimal.valueOf(attempts),
					BigDecimal.valueOf(correct), BigDecimal.valueOf(attempts - correct), net };
			score(xml, shown(test), row);
			for (int i = 0; i < row.length; i++) {
				total[i] = total[i].add(row[i]);
			}
		}
		if (!tests.isEmpty()) {
			score(xml, "Total", total);
			BigDecimal[] average = new BigDecimal[total.length];
			for (int i = 0; i < total.length; i++) {
				average[i] = total[i].divide(BigDecimal.valueOf(tests.size()), 2, RoundingMode.HALF_UP);
			}
			score(xml, "Average", average);
		}
		return xml.toString();
	}

	private static void score(Xml xml, String date, BigDecimal[] row) {
		xml.item("POSTS", "date", date, "QNo", number(row[0]), "attempts", number(row[1]), "correct", number(row[2]),
				"incorrect", number(row[3]), "netScore", number(row[4]));
	}

	/** A mark as the app writes it: no trailing zeros ("1.75", "2"). */
	static String number(BigDecimal value) {
		return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
	}
}
