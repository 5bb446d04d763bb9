package backend;

/** AndroidRealCAT.aspx: real (remote) CAT tests: papers, submissions, reviews and analysis. */
public class RealCatPage extends CatTestPage {

	public RealCatPage(Data data) {
		super(data, "real");
	}

	@Override
	public String name() {
		return "AndroidRealCAT.aspx";
	}
}
