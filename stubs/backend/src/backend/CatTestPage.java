// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the CAT test pages (lab, archive, real, subject) share: papers with their sections
 * (groups) and questions, the answers each user gave, and every score, rank, percentile and
 * analysis computed from those answers. A page names its tables by a prefix:
 * PREFIX_papers (ID, GroupName, batchID), PREFIX_groups (PaperCode, ID, GroupName, ExamTime,
 * IIMCutoff, NonIIMCutoff), PREFIX_questions (PaperCode, QuestionID, SubjectID and the question
 * fields the app reads; a missing column is sent empty) and PREFIX_answers (UserID, PaperCode,
 * QuestionID, OptionName, ExamDate: the results it already holds). SubmitTest adds or replaces a
 * user's answers.
 */
public abstract class CatTestPage extends Page {

	/** The question elements TakeTest and ReviewQuestionAnswer send, in the order the app reads them. */
	static final String[] QUESTION_FIELDS = { "QuestionID", "HasQuestionText", "QuestionText", "Question",
			"HasQuestionImage1", "Qimg1", "HasQuestionImage2", "Qimg2", "HasQuestionImage3", "Qimg3", "HasQTIMG",
			"QTIMG", "HasOptionImg1", "Option1Img", "Option1", "HasOptionImg2", "Option2Img", "Option2",
			"HasOptionImg3", "Option3Img", "Option3", "HasOptionImg4", "Option4Img", "Option4", "EnableOption5",
			"HasOption5Img", "Option5Img", "Option5", "EnableOption6", "HasOption6Img", "Option6Img", "Option6",
			"CorrectAnswer", "Marks", "NMark", "SubjectID", "AnswerExplan", "HasAnswerImg1", "AnswerExpImg1",
			"HasAnswerImg2", "AnswerExpImg2", "Responce" };

	static final String TAKEN = "Test Already taken.";
	static final String SUBMITTED = "Test Submitted.";

	private final String prefix;
	/** UserID + "/" + PaperCode → QuestionID → option ("0" unanswered). */
	private final Map<String, Map<String, String>> answers = new LinkedHashMap<String, Map<String, String>>();
	/** UserID + "/" + PaperCode → the date of the result. */
	private final Map<String, String> dates = new LinkedHashMap<String, String>();

	protected CatTestPage(Data data, String prefix) {
		super(data);
		this.prefix = prefix;
		for (Map<String, String> row : data.table(prefix + "_answers")) {
			String key = key(row.get("UserID"), row.get("PaperCode"));
			if (!answers.containsKey(key)) {
				answers.put(key, new LinkedHashMap<String, String>());
			}
			answers.get(key).put(row.get("QuestionID"), row.get("OptionName"));
			dates.put(key, row.get("ExamDate"));
		}
	}

	@Override
	public String answer(Request request) {
		String paper = request.get("PaperCode");
		String user = request.get("UserID");
		switch (request.type().toLowerCase()) {
		case "viewtest":
			return viewTest(request.get("UserName"), request.get("Password"));
		case "taketest":
			return answers(user, paper) != null ? new Xml().item("Posts", "Responce", TAKEN).toString()
					: questions(paper);
		case "getgroupandtime":
			return groupsAndTime(paper);
		case "reviewquestionanswer":
			return answers(user, paper) == null ? new Xml().toString() : questions(paper);
		case "reviewsubject":
			return reviewSubject(paper);
		case "reviewuserscore":
			return reviewUserScore(user, paper);
		case "reviewuseranswer":
			return reviewUserAnswer(user, paper);
		case "testwiseanalysis":
			return testWiseAnalysis(user, paper);
		case "submittest":
			return submitTest(user, paper, request.get("Answers"));
		default:
			return null;
		}
	}

	/** The papers of the user's batch, when the user name and password are right. */
	protected String viewTest(String userName, String password) {
		Map<String, String> user = data.user(userName, password);
		List<Map<String, String>> papers = user == null ? new ArrayList<Map<String, String>>()
				: data.where(prefix + "_papers", "batchID", user.get("batchID"));
		return new Xml().items("Posts", papers, "ID", "GroupName").toString();
	}

	/** The paper's sections in test order: ID, GroupName, Qno (its questions) and ExamTime (minutes). */
	protected String groupsAndTime(String paper) {
		Xml xml = new Xml();
		for (Map<String, String> group : groups(paper)) {
			xml.item("Posts", "ID", group.get("ID"), "GroupName", group.get("GroupName"), "Qno",
					Integer.toString(sectionQuestions(paper, group.get("ID")).size()), "ExamTime", group.get("ExamTime"));
		}
		return xml.toString();
	}

	/** Every question of the paper, section by section, with all its elements. */
	protected String questions(String paper) {
		return new Xml().items("Posts", paperQuestions(paper), QUESTION_FIELDS).toString();
	}

	protected String reviewSubject(String paper) {
		Xml xml = new Xml();
		for (Map<String, String> group : groups(paper)) {
			double total = 0;
			List<Map<String, String>> questions = sectionQuestions(paper, group.get("ID"));
			for (Map<String, String> question : questions) {
				total += number(question.get("Marks"));
			}
			xml.item("Posts", "id", group.get("ID"), "SubjectName", group.get("GroupName"), "SubTotalMarks",
					format(total), "NoOfQ", Integer.toString(questions.size()));
		}
		return xml.toString();
	}

	protected String reviewUserScore(String user, String paper) {
		Xml xml = new Xml();
		if (answers(user, paper) != null) {
			for (Map<String, String> group : groups(paper)) {
				Score score = score(user, paper, group.get("ID"));
				xml.item("Posts", "SubID", group.get("ID"), "Marks", format(score.marks), "correct",
						Integer.toString(score.correct), "incorrect", Integer.toString(score.incorrect), "NotAttam",
						Integer.toString(score.questions - score.correct - score.incorrect), "Attam",
						Integer.toString(score.correct + score.incorrect), "ExamDate", dates.get(key(user, paper)));
			}
		}
		return xml.toString();
	}

	protected String reviewUserAnswer(String user, String paper) {
		Xml xml = new Xml();
		Map<String, String> given = answers(user, paper);
		if (given != null) {
			int no = 0;
			for (Map<String, String> question : paperQuestions(paper)) {
				xml.item("Posts", "QuestionNo", Integer.toString(++no), "SubjectID", question.get("SubjectID"),
						"OptionName", option(given, question), "correctAns", question.get("CorrectAnswer"));
			}
		}
		return xml.toString();
	}

	/** One row a section, a Total row, then a row whose Non-IIM cut-off holds the percentile. */
	protected String testWiseAnalysis(String user, String paper) {
		Xml xml = new Xml();
		if (answers(user, paper) == null) {
			return xml.toString();
		}
		int sn = 0;
		double iim = 0;
		double nonIim = 0;
		for (Map<String, String> group : groups(paper)) {
			iim += number(group.get("IIMCutoff"));
			nonIim += number(group.get("NonIIMCutoff"));
			analysisRow(xml, user, paper, Integer.toString(++sn), group.get("GroupName"), group.get("ID"),
					group.get("IIMCutoff"), group.get("NonIIMCutoff"));
		}
		analysisRow(xml, user, paper, Integer.toString(++sn), "Total", null, format(iim), format(nonIim));
		double mine = score(user, paper, null).marks;
		int atOrBelow = 0;
		List<String> users = takers(paper);
		for (String other : users) {
			if (score(other, paper, null).marks <= mine) {
				atOrBelow++;
			}
		}
		xml.item("Posts", "S.N.", "", "Section", "", "Questions", "0", "Attempts", "0", "Corrects", "0", "Incorrects",
				"0", "Net-Score", "", "Rank", "", "IIM_x0020_Cut-off", "", "Non-IIM_x0020_Cut-off",
				format(Math.round(atOrBelow * 10000.0 / users.size()) / 100.0));
		return xml.toString();
	}

	private void analysisRow(Xml xml, String user, String paper, String sn, String section, String group, String iim,
			String nonIim) {
		Score score = score(user, paper, group);
		int rank = 1;
		for (String other : takers(paper)) {
			if (score(other, paper, group).marks > score.marks) {
				rank++;
			}
		}
		xml.item("Posts", "S.N.", sn, "Section", section, "Questions", Integer.toString(score.questions), "Attempts",
				Integer.toString(score.correct + score.incorrect), "Corrects", Integer.toString(score.correct),
				"Incorrects", Integer.toString(score.incorrect), "Net-Score", format(score.marks), "Rank",
				Integer.toString(rank), "IIM_x0020_Cut-off", iim, "Non-IIM_x0020_Cut-off", nonIim);
	}

	/** Keeps ANSWERS (QuestionID:option,…) as the user's result for the paper; unlisted questions are unanswered. */
	protected String submitTest(String user, String paper, String sent) {
		List<Map<String, String>> questions = paperQuestions(paper);
		if (user.isEmpty() || data.find("users", "ID", user) == null || questions.isEmpty()) {
			return new Xml().item("Posts", "Responce", "Test not submitted.").toString();
		}
		Map<String, String> given = new LinkedHashMap<String, String>();
		for (String pair : sent.split(",")) {
			int colon = pair.indexOf(':');
			if (colon > 0) {
				given.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
			}
		}
		answers.put(key(user, paper), given);
		dates.put(key(user, paper), new SimpleDateFormat("MMM-dd, yyyy", Locale.ENGLISH).format(new Date()));
		return new Xml().item("Posts", "Responce", SUBMITTED).toString();
	}

	/** The answers the user gave for the paper, or null when the user has no result for it. */
	public Map<String, String> answers(String user, String paper) {
		return answers.get(key(user, paper));
	}

	protected List<Map<String, String>> groups(String paper) {
		return data.where(prefix + "_groups", "PaperCode", paper);
	}

	/** The paper's questions in test order: section by section, in GetGroupAndTime order. */
	protected List<Map<String, String>> paperQuestions(String paper) {
		List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
		for (Map<String, String> group : groups(paper)) {
			questions.addAll(sectionQuestions(paper, group.get("ID")));
		}
		return questions;
	}

	private List<Map<String, String>> sectionQuestions(String paper, String group) {
		List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
		for (Map<String, String> question : data.where(prefix + "_questions", "PaperCode", paper)) {
			if (group.equals(question.get("SubjectID"))) {
				questions.add(question);
			}
		}
		return questions;
	}

	private List<String> takers(String paper) {
		List<String> users = new ArrayList<String>();
		for (String key : answers.keySet()) {
			if (key.endsWith("/" + paper)) {
				users.add(key.substring(0, key.length() - paper.length() - 1));
			}
		}
		return users;
	}

	/** The user's score in one section (GROUP), or in the whole paper when GROUP is null. */
	private Score score(String user, String paper, String group) {
		Score score = new Score();
		Map<String, String> given = answers(user, paper);
		for (Map<String, String> question : group == null ? paperQuestions(paper) : sectionQuestions(paper, group)) {
			score.questions++;
			String option = option(given, question);
			if (option.equals(question.get("CorrectAnswer"))) {
				score.correct++;
				score.marks += number(question.get("Marks"));
			} else if (!option.equals("0")) {
				score.incorrect++;
				score.marks -= number(question.get("NMark"));
			}
		}
		return score;
	}

	private static String option(Map<String, String> given, Map<String, String> question) {
		String option = given.get(question.get("QuestionID"));
		return option == null || option.isEmpty() ? "0" : option;
	}

	private static String key(String user, String paper) {
		return user + "/" + paper;
	}

	private static double number(String value) {
		return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	/** 5 for 5.0, 2.5 for 2.5. */
	static String format(double value) {
		return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
	}

	private static class Score {
		int questions;
		int correct;
		int incorrect;
		double marks;
	}
}
