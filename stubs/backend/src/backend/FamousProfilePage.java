package backend;

/** AndroidFamousFrofile.aspx: famous profiles, their archive, bookmarks and search. */
public class FamousProfilePage extends Page {

	public FamousProfilePage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidFamousFrofile.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
