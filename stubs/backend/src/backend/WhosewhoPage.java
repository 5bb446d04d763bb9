package backend;

import java.util.Map;

/** AndroidWhosewho.aspx: the login over the users table. */
public class WhosewhoPage extends Page {

	public WhosewhoPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AndroidWhosewho.aspx";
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

	/** One POSTS with the user's ID, UserName, FirstName, batchID and UserPassword; none when refused. */
	private String login(Request request) {
		Xml xml = new Xml();
		Map<String, String> user = data.user(request.get("username"), request.get("password"));
		if (user != null) {
			xml.item("POSTS", "ID", user.get("ID"), "UserName", user.get("UserName"), "FirstName", user.get("FirstName"),
					"batchID", user.get("batchID"), "UserPassword", user.get("UserPassword"));
		}
		return xml.toString();
	}
}
