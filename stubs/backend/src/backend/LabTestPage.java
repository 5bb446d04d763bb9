package backend;

/** AndroidTest.aspx: CAT lab tests, taken at the centre: papers, answers, reviews and analysis. */
public class LabTestPage extends Page {

	public LabTestPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidTest.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
