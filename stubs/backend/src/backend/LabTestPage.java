// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.Map;

/**
 * AndroidTest.aspx: CAT lab tests, taken at the centre: papers, answers, reviews and analysis.
 * Its results are the answers stored in lab_answers. It also answers TestIstraction for the papers
 * of every CAT page (lab_instructions), as the archive and real screens ask it.
 */
public class LabTestPage extends CatTestPage {

	public LabTestPage(Data data) {
		super(data, "lab");
	}

	@Override
	public String name() {
		return "AndroidTest.aspx";
	}

	@Override
	public String answer(Request request) {
		if (request.type().equalsIgnoreCase("TestIstraction")) {
			Map<String, String> row = data.find("lab_instructions", "PaperCode", request.get("PaperCode"));
			Xml xml = new Xml();
			if (row != null) {
				xml.item("Posts", "ID", "1", "testId", row.get("PaperCode"), "instractionMode", row.get("instractionMode"),
						"instractionText", row.get("instractionText"), "instractionImage", row.get("instractionImage"));
			}
			return xml.toString();
		}
		return super.answer(request);
	}
}
