// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

/** appversion.txt: the app's newest version code, bare digits. */
public class AppVersion extends Page {

	public String version;

	public AppVersion(Data data) {
		super(data);
		version = data.text("appversion.txt").trim();
	}

	@Override
	public String name() {
		return "appversion.txt";
	}

	@Override
	public String answer(Request request) {
		return version;
	}

	@Override
	public String contentType() {
		return "text/plain";
	}
}
