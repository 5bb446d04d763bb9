package backend;

/** AndroidNewslwtter.aspx: newsletters, their archive, bookmarks and search. */
public class NewsletterPage extends Page {

	public NewsletterPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidNewslwtter.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
