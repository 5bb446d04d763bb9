// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * AndroidSubjectTest.aspx: subject tests: subjects, papers, submissions, reviews and analysis.
 * Its subjects (subject_subjects: ID, SetName, batchID) hold papers (subject_papers: ID,
 * GroupName, batchID, SubjectID); GetGroupAndTime lists the user's subjects, and the paper's parts
 * come from GetQueationNoTime instead. Its results are the answers stored in subject_answers.
 */
public class SubjectTestPage extends CatTestPage {

	public SubjectTestPage(Data data) {
		super(data, "subject");
	}

	@Override
	public String name() {
		return "AndroidSubjectTest.aspx";
	}

	@Override
	public String answer(Request request) {
		String paper = request.get("PaperCode");
		String user = request.get("UserID");
		switch (request.type().toLowerCase()) {
		case "getgroupandtime":
			return new Xml().items("Posts", batchRows("subject_subjects", user), "ID", "SetName").toString();
		case "viewtest":
			Xml xml = new Xml();
			int row = 0;
			for (Map<String, String> test : batchRows("subject_papers", user)) {
				if (test.get("SubjectID").equals(request.get("RootID"))) {
					xml.item("Posts", "RowID", Integer.toString(++row), "GroupName", test.get("GroupName"), "ID",
							test.get("ID"), "ParentID", test.get("SubjectID"));
				}
			}
			return xml.toString();
		case "getqueationnotime":
			return groupsAndTime(paper);
		case "testwiseanalysis":
			return testWiseAnalysis(user, paper);
		default:
			return super.answer(request);
		}
	}

	/** The rows of TABLE for the batch of the user with ID USER (none for an unknown user). */
	private List<Map<String, String>> batchRows(String table, String user) {
		Map<String, String> found = user.isEmpty() ? null : data.find("users", "ID", user);
		return found == null ? new ArrayList<Map<String, String>>() : data.where(table, "batchID", found.get("batchID"));
	}

	/**
	 * One row a part: AbsoluteAttempts = attempted / questions and AbsoluteCorrect = right /
	 * attempted (as Subject_Pa_Pie_Chart computes them), JudiciousSelection = right / questions and
	 * JudiciousElimination = left unanswered / questions, all in per cent with 2 decimals.
	 */
	@Override
	protected String testWiseAnalysis(String user, String paper) {
		Xml xml = new Xml();
		Map<String, String> given = answers(user, paper);
		if (given == null) {
			return xml.toString();
		}
		for (Map<String, String> group : groups(paper)) {
			int questions = 0, correct = 0, attempted = 0;
			for (Map<String, String> question : paperQuestions(paper)) {
				if (question.get("SubjectID").equals(group.get("ID"))) {
					String option = given.get(question.get("QuestionID"));
					questions++;
					if (option != null && !option.isEmpty() && !option.equals("0")) {
						attempted++;
						if (option.equals(question.get("CorrectAnswer"))) {
							correct++;
						}
					}
				}
			}
			xml.item("Posts", "ID", group.get("ID"), "GroupName", group.get("GroupName"), "AbsoluteAttempts",
					percent(attempted, questions), "AbsoluteCorrect", percent(correct, attempted), "JudiciousSelection",
					percent(correct, questions), "JudiciousElimination", percent(questions - attempted, questions));
		}
		return xml.toString();
	}

	private static String percent(int part, int whole) {
		return format(whole == 0 ? 0 : Math.round(part * 10000.0 / whole) / 100.0);
	}
}
