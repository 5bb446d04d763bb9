package backend;

/** AnroidQuestionBank.aspx: the question bank and its bookmarks. */
public class QuestionBankPage extends Page {

	public QuestionBankPage(Data data) {
		super(data);
	}

	@Override
	public String name() {
		return "AnroidQuestionBank.aspx";
	}

	@Override
	public String answer(Request request) {
		switch (request.type().toLowerCase()) {
		default:
			return null;
		}
	}
}
