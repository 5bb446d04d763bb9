package backend;

/** AndroidPage.aspx: GK tests: the access check, tests, answers, score board and bookmarks. */
public class GkTestPage extends Page {

	public GkTestPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidPage.aspx";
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
		return new Xml().item("POSTS", "Response", known ? "Authorized" : "Not Authorized").toString();
	}
}
