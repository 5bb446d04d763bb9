// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.util.List;
import java.util.Map;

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
		case "newbatch":
			return new Xml().items("POSTS", data.table("notice_batches"), "ShortDescription", "LongDescription").toString();
		case "announcementbybatchid":
			return announcements(data.where("notice_announcements", "batchID", request.get("batchID")));
		case "schedulecategory":
			return categories(data.table("notice_schedule_categories"));
		case "schedulecategorybybatch":
			return categories(data.where("notice_schedule_categories", "batchID", request.get("batchID")));
		case "schedulesubcategorybycategory":
			return new Xml().items("POSTS", data.where("notice_schedule_subcategories", "CategoryId", request.get("CategoryId")),
					"SubCategoryId", "SubCategoryName", "Description").toString();
		case "schedulesubsubcategorybysubcategory":
			return new Xml().items("POSTS", data.where("notice_schedule_subsubcategories", "SubCategoryId",
					request.get("SubCategoryId")), "SubSubCategoryId", "SubSubCategoryName", "SubDescription").toString();
		default:
			return null;
		}
	}

	/** One POSTS an announcement, with Id, ShortDescriptio (sic) and the HTML LongDescription; MobileFeed.aspx shares it. */
	static String announcements(List<Map<String, String>> rows) {
		return new Xml().items("POSTS", rows, "Id", "ShortDescriptio", "LongDescription").toString();
	}

	/** One POSTS a schedule category, with CategoryId and CamegoryName (sic). */
	private String categories(List<Map<String, String>> rows) {
		return new Xml().items("POSTS", rows, "CategoryId", "CamegoryName").toString();
	}
}
