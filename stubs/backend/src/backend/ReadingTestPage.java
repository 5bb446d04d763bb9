package backend;

/** AndroidReadingTest.aspx: reading tests: the access check, passages, results, bookmarks, status and graphs. */
public class ReadingTestPage extends Page {

	public ReadingTestPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidReadingTest.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		case "login":
			return login(request);
		default:
			return null;
		}
	}

	/** The access check: this page's own refusal text unless the user and password match a student. */
	private String login(Request request) {
		boolean known = data.user(request.get("username"), request.get("password")) != null;
		return new Xml().item("POSTS", "Response", known ? "Authorized" : "Not authorized!").toString();
	}
}
