package backend;

/** TCCAndroid.aspx: the notice board: new batches, announcements and the class schedule. */
public class TCCAndroidPage extends Page {

	public TCCAndroidPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "TCCAndroid.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
