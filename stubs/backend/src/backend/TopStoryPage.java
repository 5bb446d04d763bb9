package backend;

/** AdndroidTopStory.aspx: top stories, their archive, bookmarks and search. */
public class TopStoryPage extends Page {

	public TopStoryPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AdndroidTopStory.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
