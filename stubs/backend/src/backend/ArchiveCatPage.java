// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

/** AndroidCATArchive.aspx: archive CAT tests: papers, submissions, reviews and analysis. */
public class ArchiveCatPage extends CatTestPage {

	public ArchiveCatPage(Data data) {
		super(data, "archive");
	}

	@Override
	public String name() {
		return "AndroidCATArchive.aspx";
	}
}
