// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

/** One page of the backend; it answers from the data set and keeps what the app sends it. */
public abstract class Page {

	protected final Data data;

	protected Page(Data data) {
		this.data = data;
	}

	/** The page's file name, as the app's URLs spell it. */
	public abstract String name();

	/** The answer to a request, or null when the page knows no such request. */
	public abstract String answer(Request request);

	public String contentType() {
		return "text/xml; charset=utf-8";
	}
}
