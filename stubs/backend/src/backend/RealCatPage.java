// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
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
