// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

/** MobileFeed.aspx: every batch's announcements. */
public class MobileFeedPage extends Page {

	public MobileFeedPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "MobileFeed.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		case "announcement":
			return TCCAndroidPage.announcements(data.table("notice_announcements"));
		default:
			return null;
		}
	}
}
