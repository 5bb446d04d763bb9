package backend;

/** AndroidRealCAT.aspx: real (remote) CAT tests: papers, submissions, reviews and analysis. */
public class RealCatPage extends Page {

	public RealCatPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidRealCAT.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
