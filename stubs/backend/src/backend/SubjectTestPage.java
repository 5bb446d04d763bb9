package backend;

/** AndroidSubjectTest.aspx: subject tests: subjects, papers, submissions, reviews and analysis. */
public class SubjectTestPage extends Page {

	public SubjectTestPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidSubjectTest.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
