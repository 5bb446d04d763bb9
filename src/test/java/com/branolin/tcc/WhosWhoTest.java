/*
 * Checks the who's-who screens reached from the main menu's tile: categories, sub-categories, the
 * detail table, and the rows each user bookmarks. setUp starts the server but does not sign in.
 * Each test signs in itself when it needs a logged-in user, and the login tests depend on nobody
 * being signed in. A table row's checkbox has the row's data id as its view id, so tests tick rows
 * by id and compare them with the ids the server returns. bookmarked() and whosewho() query the
 * page directly to stage and verify server state.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.branolin.tcc.FamousProfileTest.assertNoInternet;
import static com.branolin.tcc.FamousProfileTest.click;
import static com.branolin.tcc.FamousProfileTest.text;
import static com.branolin.tcc.FamousProfileTest.texts;
import static org.robolectric.Shadows.shadowOf;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import backend.BackendServer;
import backend.Request;

/** Who's who: categories, sub-categories, the tables, and the rows bookmarked per user. */
@RunWith(RobolectricTestRunner.class)
public class WhosWhoTest {

	/**
	 * Held so the helpers can query the who's-who page directly.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = StandIn.start();
	}

	@Test
	public void browseFromCategoryToTheTable() {
		Activity categories = categories();
		ListView list = (ListView) categories.findViewById(R.id.lv_view_who_category);
		// Three categories, listed in the order the server gives them.
		assertEquals(List.of("Banking and Finance", "Constitutional Posts", "Sports Bodies"), texts(list, R.id.tv_category_name));
		click(list, 0);
		Activity subs = StandIn.follow(categories);
		ListView subList = (ListView) subs.findViewById(R.id.lv_view_who_sub_category);
		StandIn.waitFor(() -> subList.getAdapter() != null);
		assertEquals(List.of("Governors of RBI", "Chairmen of SBI"), texts(subList, R.id.tv_sub_category_name));
		click(subList, 0);
		Activity detail = StandIn.follow(subs);
		// button_layout shows once the table is built.
		StandIn.waitFor(() -> detail.findViewById(R.id.button_layout).getVisibility() == View.VISIBLE);

		// The category label ends with " - ", while tv_source holds the sub-category name.
		assertEquals("Banking and Finance - ", text(detail, R.id.tv_category_name));
		assertEquals("Governors of RBI", text(detail, R.id.tv_source));
		assertEquals("12-05-2014", text(detail, R.id.tv_update_on_up));
		assertEquals("12-05-2014", text(detail, R.id.tv_update_on_bottom));
		List<List<String>> table = table(detail);
		// The table holds a header plus seven rows; the header, first and last rows are checked.
		assertEquals(8, table.size());
		assertEquals(List.of("Name", "Term"), table.get(0));
		assertEquals(List.of("Osborne Smith", "1935-1937"), table.get(1));
		assertEquals(List.of("Raghuram Rajan", "2013-"), table.get(7));
		// View id 701 is a row checkbox, which shows because that row is not bookmarked.
		assertEquals(View.VISIBLE, detail.findViewById(701).getVisibility());
	}

	@Test
	public void browseTellsWhenOfflineOrEmpty() {
		Activity categories = categories();
		ListView list = (ListView) categories.findViewById(R.id.lv_view_who_category);
		// Sports Bodies, at position 2, has no sub-categories, so its screen reports that there
		// are no records.
		click(list, 2);
		StandIn.follow(categories);
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));

		// Once offline, opening the first category shows the no-internet dialog instead.
		StandIn.offline();
		click(list, 0);
		StandIn.follow(categories);
		assertNoInternet();
	}

	@Test
	public void tickedRowsAreBookmarked() {
		StandIn.signIn();
		Activity detail = rbiTable();
		detail.findViewById(R.id.btn_submit).performClick();
		// Submitting with nothing ticked opens a prompt dialog and stores nothing.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_bookmark));
		assertEquals(List.of(), bookmarked("101"));

		((CheckBox) detail.findViewById(702)).setChecked(true);
		((CheckBox) detail.findViewById(704)).setChecked(true);
		detail.findViewById(R.id.btn_submit).performClick();
		// A ticked row's checkbox hides straight after submit, before the server confirms.
		assertEquals(View.INVISIBLE, detail.findViewById(702).getVisibility());
		// The server update is asynchronous, so its count is polled.
		StandIn.waitFor(() -> bookmarked("101").size() == 2);
		assertEquals(List.of("702", "704"), bookmarked("101"));

		// opened again, the bookmarked rows offer no checkbox
		Activity again = rbiTable();
		assertEquals(View.INVISIBLE, again.findViewById(704).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(703).getVisibility());
	}

	@Test
	public void bookmarkingAsksForALoginFirst() {
		Activity detail = rbiTable();
		CheckBox row = (CheckBox) detail.findViewById(705);
		// Nobody is signed in, so submitting asks for a login first.
		row.setChecked(true);
		detail.findViewById(R.id.btn_submit).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.btn_submit_sign_in).performClick();
		// An empty user name fails on the device with an alert.
		assertEquals("Incorrect UserName", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) login.findViewById(R.id.et_user_id)).setText(StandIn.USER);
		login.findViewById(R.id.btn_submit_sign_in).performClick();
		// With a user name but an empty password, a different alert appears.
		assertEquals("Incorrect password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) login.findViewById(R.id.et_passowrd)).setText("wrong");
		login.findViewById(R.id.btn_submit_sign_in).performClick();
		// A wrong password goes to the server, which refuses it with a toast, and nothing is
		// bookmarked.
		StandIn.waitFor(() -> "Sorry!!! Invalid Entry".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of(), bookmarked("101"));

		// A second submit opens a new login dialog.
		detail.findViewById(R.id.btn_submit).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.et_user_id)).setText(StandIn.USER);
		((EditText) again.findViewById(R.id.et_passowrd)).setText(StandIn.PASSWORD);
		again.findViewById(R.id.btn_submit_sign_in).performClick();
		StandIn.waitFor(() -> bookmarked("101").size() == 1);
		assertEquals(List.of("705"), bookmarked("101"));
		// The row's checkbox is unticked once the bookmark is stored after the successful login.
		StandIn.waitFor(() -> !row.isChecked());
		// After the login, MEM1 holds "demo".
		assertEquals("demo", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("MEM1", ""));
	}

	@Test
	public void bookmarkedRowsAreShownAndRemoved() {
		StandIn.signIn();
		whosewho("bookmark&userId=101&subCatId=7&dataId=703");
		whosewho("bookmark&userId=101&subCatId=7&dataId=706");
		// User 102's bookmark must not appear among user 101's rows.
		whosewho("bookmark&userId=102&subCatId=7&dataId=701");
		Activity detail = rbiTable();
		detail.findViewById(R.id.btn_view_bookmark).performClick();
		Activity shown = StandIn.follow(detail);
		View remove = shown.findViewById(R.id.btn_remove_bookmark);
		// The remove button shows once the bookmarked rows are built.
		StandIn.waitFor(() -> remove.getVisibility() == View.VISIBLE);
		assertEquals("Banking and Finance", text(shown, R.id.tv_category_name));
		assertEquals(" - Governors of RBI", text(shown, R.id.tv_source));
		// Only 703 and 706 are shown, as a header plus two rows.
		assertEquals(List.of(List.of("Name", "Term"), List.of("Manmohan Singh", "1982-1985"), List.of("D. Subbarao", "2008-2013")),
				table(shown));

		// Removing with nothing ticked shows the prompt.
		remove.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_bookmark));
		((CheckBox) shown.findViewById(703)).setChecked(true);
		remove.performClick();
		// The removed row leaves the table at once, and the server then keeps only 706.
		assertEquals(List.of(List.of("Name", "Term"), List.of("D. Subbarao", "2008-2013")), table(shown));
		StandIn.waitFor(() -> bookmarked("101").size() == 1);
		assertEquals(List.of("706"), bookmarked("101"));
	}

	@Test
	public void noBookmarkedRowsSaysSo() {
		StandIn.signIn();
		Activity detail = rbiTable();
		detail.findViewById(R.id.btn_view_bookmark).performClick();
		Activity shown = StandIn.follow(detail);
		StandIn.waitFor(() -> "No Bookmarks".equals(ShadowToast.getTextOfLatestToast()));
		// With no bookmarks the remove button is GONE.
		assertEquals(View.GONE, shown.findViewById(R.id.btn_remove_bookmark).getVisibility());
	}

	@Test
	public void tableThatFailedToLoadAsksForARowOnBookmark() {
		Activity detail = rbiDetail(true);
		// The toast comes from the detail's own table load failing.
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.btn_submit).performClick();
		// Even without a table, submit still prompts for a row.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_bookmark));
	}

	@Test
	public void viewingBookmarksAsksForALogin() {
		Activity detail = rbiTable();
		detail.findViewById(R.id.btn_view_bookmark).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_user_id));
		// Without a login no bookmark screen starts; a login dialog opens instead.
		assertEquals(null, shadowOf(detail).peekNextStartedActivity());
	}

	/** Who_Category_Menu, reached from the main menu's tile, with its categories listed. */
	private Activity categories() {
		Activity menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(R.id.btn_whos).performClick();
		Activity categories = StandIn.follow(menu);
		// Categories load in the background, so the helper waits for the adapter.
		StandIn.waitFor(() -> ((ListView) categories.findViewById(R.id.lv_view_who_category)).getAdapter() != null);
		return categories;
	}

	/** Who_Sub_Category_Detail of Banking and Finance / Governors of RBI, with its table built. */
	private Activity rbiTable() {
		return rbiDetail(false);
	}

	/** Who_Sub_Category_Detail of Banking and Finance / Governors of RBI, once its buttons show; UNREACHABLE makes its requests fail. */
	private Activity rbiDetail(boolean unreachable) {
		Activity categories = categories();
		click((ListView) categories.findViewById(R.id.lv_view_who_category), 0);
		Activity subs = StandIn.follow(categories);
		ListView subList = (ListView) subs.findViewById(R.id.lv_view_who_sub_category);
		StandIn.waitFor(() -> subList.getAdapter() != null);
		// The proxy port is set only after the sub-category list has loaded, so only the detail's
		// requests fail.
		if (unreachable) {
			System.setProperty("http.proxyPort", NewsletterTest.closedPort());
		}
		click(subList, 0);
		Activity detail = StandIn.follow(subs);
		StandIn.waitFor(() -> detail.findViewById(R.id.button_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The data ids the stand-in now holds as bookmarked by the user in the RBI table. */
	private List<String> bookmarked(String userId) {
		String xml = whosewho("SelectDataTableBookMark&userId=" + userId + "&SubCategoryId=7");
		List<String> ids = new ArrayList<String>();
		for (String post : xml.split("<POST>")) {
			// Only entries flagged <BookMark>1</BookMark> count.
			if (post.contains("<BookMark>1</BookMark>")) {
				// The id is the text between <c0> and </c0>, and the + 4 skips the "<c0>" tag, so
				// "<c0>702</c0>" gives "702".
				ids.add(post.substring(post.indexOf("<c0>") + 4, post.indexOf("</c0>")));
			}
		}
		return ids;
	}

	private String whosewho(String query) {
		// A relative URI is enough because the page is called directly.
		return server.page("AndroidWhosewho.aspx")
				.answer(new Request(URI.create("/whosewho/AndroidWhosewho.aspx?type=" + query)));
	}

	/** The table's rows as shown: the header, then each row, without the "|" separators. */
	private static List<List<String>> table(Activity activity) {
		TableLayout body = (TableLayout) activity.findViewById(R.id.table_body);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int r = 0; r < body.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) body.getChildAt(r);
			List<String> cells = new ArrayList<String>();
			for (int c = 0; c < row.getChildCount(); c++) {
				View cell = row.getChildAt(c);
				// A checkbox counts as "|", so both checkboxes and "|" separator cells are
				// dropped, leaving the name and term columns.
				String text = cell instanceof CheckBox ? "|" : ((TextView) cell).getText().toString().trim();
				if (!text.equals("|")) {
					cells.add(text);
				}
			}
			rows.add(cells);
		}
		return rows;
	}
}
