package backend;

/** AndroidCATArchive.aspx: archive CAT tests: papers, submissions, reviews and analysis. */
public class ArchiveCatPage extends Page {

	public ArchiveCatPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidCATArchive.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
