/*
 * Drives the famous-profile screens under Robolectric from the main menu's tile: this week's paged
 * profiles, the archive by year and month or by letter, search, and bookmarks, asserting texts,
 * toasts and dialogs. setUp keeps the BackendServer that StandIn.start returns, so famous() can
 * query its profile page directly, both to seed bookmarks and to read back what a bookmark press
 * stored. The helpers chain first() to reach Famous_Profile_First, with open, byLetter and search
 * going one screen further and StandIn.follow moving to each started activity. The offline cases
 * call StandIn.offline at a chosen point, so the network check falls on the press under test.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import backend.BackendServer;
import backend.Page;
import backend.Request;

/** Famous profiles: this week's profiles, the archive by time and by letter, search and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class FamousProfileTest {

	/**
	 * The server from setUp, read by famous() to query the profile page directly.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = StandIn.start();
		StandIn.signIn();
	}

	@Test
	public void thisWeeksProfilesArePagedNewestFirst() {
		Activity week = open(R.id.ll_first);
		TextView date = (TextView) week.findViewById(R.id.tv_date);
		// The date fills in after loading, so the checks on this screen come after this wait.
		StandIn.waitFor(() -> date.getText().length() > 0);
		assertEquals("Week Ended 8 Mar 2014", date.getText().toString());
		assertEquals("Raghuram Rajan", text(week, R.id.tv_short_description));
		assertTrue(text(week, R.id.tv_long_description).startsWith("Raghuram Rajan (born 1963)"));
		assertEquals("Bookmark", text(week, R.id.btn_bookmark));
		ImageView imv = (ImageView) week.findViewById(R.id.imv);
		// The picture comes from a separate load, so the wait holds until the bitmap of width 8 is
		// shown.
		StandIn.waitFor(() -> imv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) imv.getDrawable()).getBitmap().getWidth() == 8);

		// Paging: previous on the first profile is refused, next moves through two more profiles,
		// and a third next is refused with a toast.
		week.findViewById(R.id.btn_previous).performClick();
		assertEquals("No Previous Stories", ShadowToast.getTextOfLatestToast());
		week.findViewById(R.id.btn_next).performClick();
		assertEquals("Chanda Kochhar", text(week, R.id.tv_short_description));
		assertEquals("Week Ended 15 Feb 2014", date.getText().toString());
		week.findViewById(R.id.btn_next).performClick();
		assertEquals("Amartya Sen", text(week, R.id.tv_short_description));
		week.findViewById(R.id.btn_next).performClick();
		assertEquals("No More Stories", ShadowToast.getTextOfLatestToast());
		week.findViewById(R.id.btn_previous).performClick();
		assertEquals("Chanda Kochhar", text(week, R.id.tv_short_description));
	}

	@Test
	public void thisWeeksProfilesNeedTheNetwork() {
		Activity first = first();
		// first() is built while online, so only the tile press meets the missing network.
		StandIn.offline();
		first.findViewById(R.id.ll_first).performClick();
		StandIn.follow(first);
		assertNoInternet();
	}

	@Test
	public void archiveByTimePeriodGoesFromYearAndMonthToAProfile() {
		Activity first = first();
		first.findViewById(R.id.ll_second).performClick();
		// The positive button picks the time-period route, and the negative button picks the
		// letter route (see byLetter).
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sp_year) != null);
		Dialog dates = ShadowDialog.getLatestDialog();
		Spinner year = (Spinner) dates.findViewById(R.id.sp_year);
		assertEquals(List.of("Select", "2014", "2013"), items(year));
		Spinner month = (Spinner) dates.findViewById(R.id.sp_month);
		// pick(year, 1) chooses the first year after "Select", and the month spinner fills only
		// after that.
		pick(year, 1);
		StandIn.waitFor(() -> month.getAdapter() != null && month.getAdapter().getCount() > 0);
		assertEquals(List.of("Select", "January", "February", "March"), items(month));
		// Choosing a month starts the list screen directly, with no further button.
		pick(month, 2);
		StandIn.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);

		Activity list = StandIn.follow(first);
		ListView profiles = (ListView) list.findViewById(R.id.list);
		assertEquals(List.of("Amartya Sen", "Chanda Kochhar"), titles(profiles));
		// Row 1 of the list opens the details screen for that profile.
		click(profiles, 1);
		Activity details = StandIn.follow(list);
		StandIn.waitFor(() -> text(details, R.id.tv_short_description).length() > 0);
		assertEquals("Chanda Kochhar", text(details, R.id.tv_short_description));
		assertTrue(text(details, R.id.tv_long_description).contains("ICICI Bank"));
		assertEquals("Bookmark", text(details, R.id.btn_bookmark));
		assertEquals(View.VISIBLE, details.findViewById(R.id.layout_button).getVisibility());
	}

	@Test
	public void archiveByTimePeriodNeedsTheNetwork() {
		Activity first = first();
		first.findViewById(R.id.ll_second).performClick();
		// Going offline after the dialog opens but before its button is pressed puts the network
		// check on that press. Idling the main looper lets the alert dialog appear.
		StandIn.offline();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNoInternet();
	}

	@Test
	public void archiveByLetterListsTheBatchsProfilesOrNothing() {
		Activity list = byLetter("C");
		ListView profiles = (ListView) list.findViewById(R.id.list);
		// Homi J. Bhabha belongs to another batch
		assertEquals(List.of("C. V. Raman", "Chanda Kochhar"), titles(profiles));
		click(profiles, 0);
		Activity details = StandIn.follow(list);
		StandIn.waitFor(() -> text(details, R.id.tv_short_description).length() > 0);
		assertEquals("C. V. Raman", text(details, R.id.tv_short_description));
		assertTrue(text(details, R.id.tv_long_description).contains("Nobel Prize in Physics"));

		// StandIn.start is called again before the second lookup, and its result is not stored in
		// server.
		StandIn.start();
		Activity none = byLetter("Q");
		// A letter with no profiles gives an empty list, not a toast.
		assertEquals(List.of(), titles((ListView) none.findViewById(R.id.list)));
	}

	@Test
	public void searchFindsProfilesAndOpensOne() {
		Activity results = search("nobel");
		ListView list = (ListView) results.findViewById(R.id.lv_this_weeks_headlines);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(List.of("C. V. Raman", "Amartya Sen"), texts(list, R.id.tv_category_name));
		click(list, 1);
		Activity details = StandIn.follow(results);
		StandIn.waitFor(() -> text(details, R.id.tv_short_description).length() > 0);
		assertEquals("Amartya Sen", text(details, R.id.tv_short_description));
		// Details opened from search hide btn_next, and the bookmark button uses the bookmark
		// drawable.
		assertEquals(View.GONE, details.findViewById(R.id.btn_next).getVisibility());
		assertEquals(R.drawable.bookmark, shadowOf(details.findViewById(R.id.btn_bookmark).getBackground()).getCreatedFromResId());
	}

	@Test
	public void searchTellsWhenNothingIsFoundOrOffline() {
		search("cricket");
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));

		// The same query is run again on a fresh first screen, going offline after typing.
		search(first(), "cricket", true);
		assertNoInternet();
	}

	@Test
	public void profileIsBookmarkedAndUnbookmarked() {
		Activity week = open(R.id.ll_first);
		Button bookmark = (Button) week.findViewById(R.id.btn_bookmark);
		StandIn.waitFor(() -> text(week, R.id.tv_short_description).length() > 0);
		// The label switches once the bookmark is stored, and the page then lists one profile id
		// for user 101. A second press removes it again.
		bookmark.performClick();
		StandIn.waitFor(() -> "Remove Bookmark".equals(bookmark.getText().toString()));
		assertEquals(List.of("7"), bookmarkedIds("101"));

		bookmark.performClick();
		StandIn.waitFor(() -> "Bookmark".equals(bookmark.getText().toString()));
		assertEquals(List.of(), bookmarkedIds("101"));
	}

	@Test
	public void bookmarkIsRefusedWithoutAUser() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("MEM3", "").commit();
		Activity week = open(R.id.ll_first);
		Button bookmark = (Button) week.findViewById(R.id.btn_bookmark);
		StandIn.waitFor(() -> text(week, R.id.tv_short_description).length() > 0);
		bookmark.performClick();
		// After the error toast the label stays "Bookmark".
		StandIn.waitFor(() -> "Bookmark Error, Try again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Bookmark", bookmark.getText().toString());
	}

	@Test
	public void bookmarkedProfilesAreListedOpenedAndRemoved() {
		// Bookmarks are written straight through the page: two for user 101 and one for 102, and
		// only 101's two appear in the list.
		famous("AddBookMark&storyId=2&UserId=101");
		famous("AddBookMark&storyId=5&UserId=101");
		famous("AddBookMark&storyId=4&UserId=102");
		Activity bookmarks = open(R.id.ll_third);
		ListView list = (ListView) bookmarks.findViewById(R.id.list);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(List.of("C. V. Raman", "Amartya Sen"), titles(list));

		click(list, 1);
		Activity details = StandIn.follow(bookmarks);
		Button remove = (Button) details.findViewById(R.id.btn_bookmark);
		StandIn.waitFor(() -> "Remove Bookmark".equals(remove.getText().toString()));
		assertEquals("Amartya Sen", text(details, R.id.tv_short_description));
		// Removing a bookmark from details starts a fresh bookmark list, which now holds one
		// profile.
		remove.performClick();
		StandIn.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
		Activity after = StandIn.follow(details);
		ListView left = (ListView) after.findViewById(R.id.list);
		StandIn.waitFor(() -> left.getAdapter() != null);
		assertEquals(List.of("C. V. Raman"), titles(left));
	}

	@Test
	public void noBookmarkedProfilesSaysSo() {
		open(R.id.ll_third);
		// With no bookmarks seeded, the bookmark screen shows a toast instead of a list.
		StandIn.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Famous_Profile_First, reached from the main menu's tile. */
	private Activity first() {
		Activity menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		// Famous_Profile_First is reached only by this menu tile, so every test passes through it.
		menu.findViewById(R.id.btn_famousprofile).performClick();
		return StandIn.follow(menu);
	}

	/** The screen a tile of Famous_Profile_First opens. */
	private Activity open(int tile) {
		Activity first = first();
		first.findViewById(tile).performClick();
		return StandIn.follow(first);
	}

	private Activity byLetter(String letter) {
		Activity first = first();
		first.findViewById(R.id.ll_second).performClick();
		// The negative button picks the letter route. Idling lets the alphabet dialog show before
		// its spinner is looked up.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Spinner alphabet = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sp_alphabet);
		// setSelection without animation starts the list screen. A letter missing from the spinner
		// gives index -1.
		alphabet.setSelection(items(alphabet).indexOf(letter), false);
		StandIn.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		return StandIn.follow(first);
	}

	private Activity search(String query) {
		return search(first(), query, false);
	}

	private Activity search(Activity first, String query, boolean offline) {
		// The first search button reveals the search bar ll_zero, and the second sends the query.
		first.findViewById(R.id.ib_search).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_zero).getVisibility());
		((EditText) first.findViewById(R.id.et_search)).setText(query);
		// Going offline after typing but before the second press puts the network check on that
		// press.
		if (offline) {
			StandIn.offline();
		}
		first.findViewById(R.id.ib_search2).performClick();
		return StandIn.follow(first);
	}

	/** The profile ids the stand-in now holds as bookmarked by the user. */
	private List<String> bookmarkedIds(String userId) {
		String xml = famous("ViewBookmark&UserId=" + userId);
		List<String> ids = new ArrayList<String>();
		// Splitting on the opening tag leaves each id at the start of a part, ended by the closing
		// tag: for "<a><ID>7</ID></a>" the parts are "<a>" and "7</ID></a>", which gives "7".
		for (String part : xml.split("<ID>")) {
			if (part.contains("</ID>")) {
				ids.add(part.substring(0, part.indexOf("</ID>")));
			}
		}
		return ids;
	}

	private String famous(String query) {
		// The page is asked by name, and its answer is the response text for a request URI whose
		// type parameter carries the query.
		Page page = server.page("AndroidFamousFrofile.aspx");
		return page.answer(new Request(URI.create("/famousprofile/AndroidFamousFrofile.aspx?type=" + query)));
	}

	/**
	 * The user picks an entry of the spinner: its listener hears of it once. (Spinner.setSelection
	 * on a dialog's spinner that was never laid out here reports the pick twice, which starts two
	 * month fetches on the same lists.)
	 */
	private static void pick(Spinner spinner, int position) {
		// The listener gets the position both as position and as row id, with a null view.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
	}

	private static List<String> items(AdapterView<?> view) {
		List<String> items = new ArrayList<String>();
		Adapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item is compared by its toString, as the spinner would display it.
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	private static List<String> titles(ListView list) {
		// Every caller gets its rows only after the list's adapter is set.
		StandIn.waitFor(() -> list.getAdapter() != null);
		return texts(list, R.id.tv_title);
	}

	/** The text of view ID in each row of the list (also used by WhosWhoTest). */
	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built anew by the adapter, not taken from the ListView's visible
			// children, so rows that were never laid out are read as well.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	static void click(ListView list, int i) {
		// The click goes to the list's item listener with a freshly built row, its position and
		// the adapter's id for that position.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertNoInternet() {
		// The check reads the title of the latest alert dialog, not a toast.
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
