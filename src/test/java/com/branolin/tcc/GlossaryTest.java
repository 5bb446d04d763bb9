/*
 * Robolectric tests drive the glossary screens and check the bookmark set of the GlossaryPage that
 * StandIn returns. Bookmarks are keyed as "user term". From what the tests assert, the page starts
 * with three of them, two of them user 101's Fiscal Deficit (12) and GDP (13). Two chains of
 * screens are walked: categories → terms → term details, and the bookmark viewer's categories →
 * bookmarked terms → details. The helpers tap rows, follow the started activity and wait for its
 * list adapter or loaded id list. Some helpers are package-visible and static so that other tests
 * can reuse them.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import backend.GlossaryPage;

/** The glossary: categories, a category's terms, a term paged through, bookmarks and the bookmark viewer. */
@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {

	/**
	 * A fresh page per test from setUp; assertions read its bookmarks set.
	 */
	private GlossaryPage page;

	@Before
	public void setUp() {
		page = (GlossaryPage) StandIn.start().page("AndroidGlossary.aspx");
		StandIn.signIn();
	}

	@Test
	public void categoriesListedFromTheMainMenu() {
		Glossary_First first = glossaryFirst();
		assertEquals(names(first.lv_glossary_first), List.of("Economy", "Banking", "Marketing"));
		// The View Bookmarks bar is visible, and the welcome line carries the signed-in user's
		// name.
		assertEquals(View.VISIBLE, first.ll_view_bookmark.getVisibility());
		assertEquals("Welcome Asha", first.tv_user_first_name.getText().toString());
	}

	@Test
	public void categoriesOfflineShowNoInternet() {
		// Going offline before the menu tap means the category screen opens but never loads, so no
		// adapter is set.
		StandIn.offline();
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(R.id.btn_glossary).performClick();
		Glossary_First first = StandIn.follow(menu);
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(first.lv_glossary_first.getAdapter());
	}

	@Test
	public void categoryTermsListed() {
		Glossary_Short terms = tap(glossaryFirst().lv_glossary_first, 0);
		assertEquals(names(terms.lv_glossary_short), List.of("Inflation", "Fiscal Deficit", "GDP"));
		// The category's id and name travel into the terms screen with the tap.
		assertEquals("1", terms.category_id);
		assertEquals("Economy", terms.category_name);
	}

	@Test
	public void categoryWithoutTermsSaysNoRecords() {
		// Uses clickRow and follow instead of tap, because tap waits for an adapter that this
		// empty category (Marketing) never gets.
		Glossary_Short terms = StandIn.follow(clickRow(glossaryFirst().lv_glossary_first, 2));
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(terms.lv_glossary_short.getAdapter());
	}

	@Test
	public void termReadInFullAndPagedThroughItsCategory() {
		// Fiscal Deficit is already bookmarked for user 101 in the page's data, so the button
		// starts as Remove Bookmark.
		Glossary_Details details = term(1);
		assertEquals("Economy", details.tv_category_name.getText().toString());
		assertEquals("Fiscal Deficit", details.tv_short_description.getText().toString());
		assertTrue(longText(details).startsWith("<p><b>Fiscal Deficit</b>"));
		assertEquals("Remove Bookmark", details.btn_bookmark.getText().toString());

		details.btn_next.performClick();
		assertEquals("GDP", details.tv_short_description.getText().toString());
		assertTrue(longText(details).contains("Gross Domestic Product"));
		details.btn_next.performClick();
		assertEquals("No More Stories", ShadowToast.getTextOfLatestToast());

		// Two Previous taps from GDP reach Inflation, which is not bookmarked, so the label
		// follows the current term.
		details.btn_previous.performClick();
		details.btn_previous.performClick();
		assertEquals("Inflation", details.tv_short_description.getText().toString());
		assertEquals("Bookmark", details.btn_bookmark.getText().toString());
		details.btn_previous.performClick();
		assertEquals("No Previous Stories", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void termBookmarkedAndBookmarkRemoved() {
		Glossary_Details details = term(0);
		assertEquals("Bookmark", details.btn_bookmark.getText().toString());
		// Inflation's bookmark is stored as "101 11", and the label flips only once the page has
		// answered.
		details.btn_bookmark.performClick();
		StandIn.waitFor(() -> details.btn_bookmark.getText().toString().equals("Remove Bookmark"));
		assertTrue(page.bookmarks.contains("101 11"));

		details.btn_bookmark.performClick();
		StandIn.waitFor(() -> details.btn_bookmark.getText().toString().equals("Bookmark"));
		assertFalse(page.bookmarks.contains("101 11"));
	}

	@Test
	public void removeRefusedOrOffline() {
		Glossary_Details details = term(1);
		refusedThenOffline(details, details.btn_bookmark);
		assertEquals("Remove Bookmark", details.btn_bookmark.getText().toString());
	}

	@Test
	public void bookmarkTapOnATermThatFailedToLoadIsIgnored() {
		Glossary_Short terms = tap(glossaryFirst().lv_glossary_first, 0);
		// With the proxy pointed at a closed port, the details load fails. A later bookmark tap
		// then does nothing, because there is no loaded term to bookmark.
		System.setProperty("http.proxyPort", NewsletterTest.closedPort());
		Glossary_Details details = StandIn.follow(clickRow(terms.lv_glossary_short, 0));
		StandIn.waitFor(() -> ShadowToast.showedToast("Network Error"));
		details.btn_bookmark.performClick();
		assertEquals("Bookmark", details.btn_bookmark.getText().toString());
	}

	@Test
	public void bookmarkWithoutUserIdIsRefused() {
		// Empties the MEM3 preference before opening the term, and the bookmark request is then
		// refused.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("MEM3", "").commit();
		Glossary_Details details = term(0);
		details.btn_bookmark.performClick();
		StandIn.waitFor(() -> "Bookmark Error, Try again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Bookmark", details.btn_bookmark.getText().toString());
		// The page's starting three bookmarks are left as they were.
		assertEquals(3, page.bookmarks.size());
	}

	@Test
	public void bookmarkedTermsByCategoryListedAndOneRead() {
		Glossary_Bookmark_View_First categories = bookmarkCategories();
		assertEquals(names(categories.lv_glossary_first), List.of("Economy", "Banking", "Marketing"));

		Glossary_View_Bookmark_Short terms = tap(categories.lv_glossary_first, 0);
		// Only user 101's bookmarked Economy terms appear, so Inflation is left out.
		assertEquals(names(terms.lv_glossary_short), List.of("Fiscal Deficit", "GDP"));

		Glossary_View_Bookmark_Details details = StandIn.follow(clickRow(terms.lv_glossary_short, 1));
		StandIn.waitFor(() -> details.list_id.size() == 2);
		assertEquals("GDP", details.tv_short_description.getText().toString());
		assertTrue(shadowOf(details.wbv).getLastLoadDataWithBaseURL().data.contains("Gross Domestic Product"));
		details.btn_previous.performClick();
		assertEquals("Fiscal Deficit", details.tv_short_description.getText().toString());
		details.btn_previous.performClick();
		assertEquals("No Previous Stories", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryWithoutBookmarksSaysNoRecords() {
		Glossary_Bookmark_View_First categories = bookmarkCategories();
		Glossary_View_Bookmark_Short terms = StandIn.follow(clickRow(categories.lv_glossary_first, 1));
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(terms.lv_glossary_short.getAdapter());
	}

	@Test
	public void bookmarkRemovedInTheViewerUntilNoneRemain() {
		Glossary_View_Bookmark_Details details = bookmarkedTerm(0);
		// Removing Fiscal Deficit drops it from the loaded list, and the viewer moves on to GDP.
		details.btn_removebookmark.performClick();
		StandIn.waitFor(() -> details.list_id.size() == 1);
		assertEquals("GDP", details.tv_short_description.getText().toString());
		assertTrue(shadowOf(details.wbv).getLastLoadDataWithBaseURL().data.contains("Gross Domestic Product"));
		assertFalse(page.bookmarks.contains("101 12"));

		// Removing the last one leaves nothing: the buttons hide, the text clears, and only user
		// 102's bookmark stays on the page.
		details.btn_removebookmark.performClick();
		StandIn.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, details.layout_button.getVisibility());
		assertEquals("", details.tv_short_description.getText().toString());
		assertFalse(page.bookmarks.contains("101 13"));
		assertTrue(page.bookmarks.contains("102 21"));
	}

	@Test
	public void removeInTheViewerRefusedOrOffline() {
		Glossary_View_Bookmark_Details details = bookmarkedTerm(0);
		refusedThenOffline(details, details.btn_removebookmark);
		// Neither the refused nor the offline attempt removes anything from the loaded list.
		assertEquals(2, details.list_id.size());
	}

	private Glossary_First glossaryFirst() {
		return fromMainMenu(R.id.btn_glossary, R.id.lv_glossary_first);
	}

	/** The screen the main menu's BUTTON opens, once its list LIST has loaded. */
	static <T extends Activity> T fromMainMenu(int button, int list) {
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(button).performClick();
		T first = StandIn.follow(menu);
		ListView loaded = first.findViewById(list);
		// The list's adapter is set only once its data has arrived, so waiting for it means the
		// screen has loaded.
		StandIn.waitFor(() -> loaded.getAdapter() != null);
		return first;
	}

	/** The bookmark viewer's category list, opened from the glossary's View Bookmarks button. */
	private Glossary_Bookmark_View_First bookmarkCategories() {
		Glossary_First first = glossaryFirst();
		first.btn_bookmark.performClick();
		Glossary_Bookmark_View_First categories = StandIn.follow(first);
		StandIn.waitFor(() -> categories.lv_glossary_first.getAdapter() != null);
		return categories;
	}

	/** The Economy term at POSITION, opened from the category's term list. */
	private Glossary_Details term(int position) {
		Glossary_Short terms = tap(glossaryFirst().lv_glossary_first, 0);
		Glossary_Details details = StandIn.follow(clickRow(terms.lv_glossary_short, position));
		StandIn.waitFor(() -> details.list_id.size() == 3);
		return details;
	}

	/** The demo student's bookmarked Economy term at POSITION, opened through the bookmark screens. */
	private Glossary_View_Bookmark_Details bookmarkedTerm(int position) {
		Glossary_Bookmark_View_First categories = bookmarkCategories();
		Glossary_View_Bookmark_Short terms = tap(categories.lv_glossary_first, 0);
		Glossary_View_Bookmark_Details details = StandIn.follow(clickRow(terms.lv_glossary_short, position));
		StandIn.waitFor(() -> details.list_id.size() == 2);
		return details;
	}

	/** Taps the row and follows to the list screen it opens, once that list has loaded. */
	private static <T extends Activity> T tap(ListView list, int position) {
		T next = StandIn.follow(clickRow(list, position));
		// The wait looks for lv_glossary_first on whichever screen opens, so both term-list
		// screens are found by that id.
		ListView nextList = next.findViewById(R.id.lv_glossary_first);
		StandIn.waitFor(() -> nextList.getAdapter() != null);
		return next;
	}

	/** Clicks the list row at POSITION; the screen the list is on. */
	static Activity clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getItemIdAtPosition(position));
		// The list's context is the activity that hosts it, which is then the one to follow.
		return (Activity) list.getContext();
	}

	/** The rows' tv_category_name texts. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row view afresh from the adapter and reads its tv_category_name.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_category_name))
					.getText().toString());
		}
		return names;
	}

	private static String longText(Glossary_Details details) {
		return shadowOf(details.wbv).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Taps BUTTON (remove, on Fiscal Deficit) after the stand-in lost that bookmark, then again
	 * offline: the first is refused, the second never reaches the stand-in.
	 */
	private void refusedThenOffline(Activity activity, Button button) {
		// Taking 101 12 off the page makes it refuse the removal with its Already Bookmarked
		// toast; the key is put back before the offline tap.
		page.bookmarks.remove("101 12");
		button.performClick();
		StandIn.waitFor(() -> "Already Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
		page.bookmarks.add("101 12");
		StandIn.offline();
		button.performClick();
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// A wait that holds at once, taken before the bookmark set is checked to be unchanged.
		StandIn.waitFor(() -> true);
		assertTrue(page.bookmarks.contains("101 12"));
	}
}
