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
