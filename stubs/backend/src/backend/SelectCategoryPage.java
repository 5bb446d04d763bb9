package backend;

/** select_category.aspx: economy data: categories and their tables. */
public class SelectCategoryPage extends Page {

	public SelectCategoryPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "select_category.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
