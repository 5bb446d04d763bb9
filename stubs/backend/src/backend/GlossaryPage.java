package backend;

/** AndroidGlossary.aspx: the glossary and its bookmarks. */
public class GlossaryPage extends Page {

	public GlossaryPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidGlossary.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
