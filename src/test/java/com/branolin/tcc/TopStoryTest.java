/*
 * Exercises the top-story screens, reached from the menu's Top Stories tile, against the
 * BackendServer from StandIn, with the demo student signed in by setUp. The helpers click a view
 * and then follow the activity it starts (open, openRow, openStory). They wait on background loads
 * before reading text, list rows, WebView HTML or bitmap widths. Dialog and spinner choices go
 * through the main looper, which delivers their callbacks. Bookmark state on the TopStoryPage is
 * both staged and checked directly through page() and send(), as another device would change it.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import backend.BackendServer;
import backend.Request;
import backend.TopStoryPage;

/** Top stories: this week's story, the archive by time and by letter, bookmarks, saved stories and search. */
@RunWith(RobolectricTestRunner.class)
public class TopStoryTest {

	/**
	 * Held so page() can reach the top-story page for bookmark checks and direct requests.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = StandIn.start();
		StandIn.signIn();
	}

	@Test
	public void thisWeeksTopStoryAndItsDetail() {
		This_Weeks_Top_Story story = open(topStories(), R.id.ll_first);
		TextView title = (TextView) story.findViewById(R.id.tv_short_description);
		// The title fills after a background load, so an empty TextView means it has not loaded
		// yet.
		StandIn.waitFor(() -> title.getText().length() > 0);
		// the latest story of the demo student's batch 3 (a later one belongs to batch 5 only)
		assertEquals("Digital Payments Cross A New High", title.getText().toString());
		// width() gives a BitmapDrawable's width or -1 for any other drawable, so a width of 48
		// proves the story picture was decoded and set as the background.
		assertEquals(48, width(story.findViewById(R.id.layout).getBackground()));

		This_Weeks_Top_Story_Detail detail = open(story, R.id.layout);
		// layout_button becomes visible once the detail has loaded, so later reads see the final
		// HTML and button text.
		StandIn.waitFor(() -> detail.findViewById(R.id.layout_button).getVisibility() == View.VISIBLE);
		assertTrue(html(detail).contains("12 billion transactions"));
		assertEquals("Bookmark", bookmarkButton(detail).getText().toString());
	}

	@Test
	public void thisWeeksTopStoryOfflineShowsNoInternet() {
		Topstories_First first = topStories();
		// The app goes offline only after the first screen opens, so just the story's own load
		// fails.
		StandIn.offline();
		This_Weeks_Top_Story story = open(first, R.id.ll_first);
		assertNoInternet();
		// Nothing loads while offline, so the title stays empty.
		assertEquals("", ((TextView) story.findViewById(R.id.tv_short_description)).getText().toString());
	}

	@Test
	public void archiveByTimePeriodListsStoriesWithPicturesAndOpensOne() {
		Topstories_First first = topStories();
		first.findViewById(R.id.ll_second).performClick();
		// ll_second asks whether to browse by time or by letter; the positive button takes the
		// time path here, and the negative button the letters in letters().
		assertEquals("Select Category", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		choose(AlertDialog.BUTTON_POSITIVE);

		// dialog2 is created after the choice, so the wait checks both that it exists and that it
		// is showing.
		StandIn.waitFor(() -> first.dialog2 != null && first.dialog2.isShowing());
		assertEquals(List.of("Select", "2024", "2023"), items(first.sp_year.getAdapter()));
		// Position 1 is "2024"; the month spinner appears only after that year's months load.
		select(first.sp_year, 1);
		StandIn.waitFor(() -> first.sp_month.getAdapter() != null);
		assertEquals(View.VISIBLE, first.sp_month.getVisibility());
		assertEquals(List.of("Select", "February", "January"), items(first.sp_month.getAdapter()));
		// Position 2 is "January", whose id "1" reaches the list screen as selected_month_id.
		select(first.sp_month, 2);

		Topstory_Archive_Details list = StandIn.follow(first);
		assertEquals("2024", list.getIntent().getStringExtra("selected_year"));
		assertEquals("1", list.getIntent().getStringExtra("selected_month_id"));
		ListView listView = (ListView) list.findViewById(R.id.list);
		assertEquals(List.of("Trade Pact Signed With Neighbours", "Space Mission Reaches Lunar Orbit"), titles(listView));
		// the rows' pictures come from the stand-in's image folder, "topstory space.png" included
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			ImageView picture = (ImageView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.list_image);
			// Each row's picture loads separately, so the wait is made per row.
			StandIn.waitFor(() -> width(picture.getDrawable()) == 48);
		}

		Dialog_Topstory_Archive_Detail detail = openStory(list, listView, 1, "Space Mission Reaches Lunar Orbit");
		// The second row's story carries row_id "5".
		assertEquals("5", detail.getIntent().getStringExtra("row_id"));
		// The space in the file name arrives in the image URL percent-encoded as %20.
		assertTrue(html(detail).contains("src=\"http://news-portal.example/topstory/Admin/Image/topstory%20space.png\""));
	}

	@Test
	public void archiveByTimePeriodOfflineShowsNoInternet() {
		Topstories_First first = topStories();
		first.findViewById(R.id.ll_second).performClick();
		// The app goes offline after the category dialog appears, so the failure comes from the
		// load that the positive choice starts.
		StandIn.offline();
		choose(AlertDialog.BUTTON_POSITIVE);
		assertNoInternet();
	}

	@Test
	public void archiveByLetterListsStoriesAndOpensOne() {
		Topstories_First first = topStories();
		Spinner letters = letters(first);
		assertEquals("Select", letters.getAdapter().getItem(0));
		// With "Select" at position 0, A is at 1, so T is at 20.
		select(letters, 20); // T

		Topstory_Archive_Details_Alphabetically list = StandIn.follow(first);
		ListView listView = (ListView) list.findViewById(R.id.list);
		assertEquals(List.of("Trade Pact Signed With Neighbours"), titles(listView));

		Topstory_Archive_Details_Alphabetically_Details detail = openStory(list, listView, 0, "Trade Pact Signed With Neighbours");
		assertEquals("T", detail.getIntent().getStringExtra("selected_alphabet"));
		assertTrue(html(detail).contains("regional trade pact"));
	}

	@Test
	public void archiveByLetterWithoutStoriesSaysNoDataFound() {
		Topstories_First first = topStories();
		// "Harbour Project…" starts with H but belongs to batch 5 only
		select(letters(first), 8); // H
		// By the same count H is at 8; the list screen still opens, reports the empty letter with
		// a toast and leaves its adapter unset.
		Topstory_Archive_Details_Alphabetically list = StandIn.follow(first);
		StandIn.waitFor(() -> "No Data Found By H".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) list.findViewById(R.id.list)).getAdapter());
	}

	@Test
	public void archiveByLetterOfflineShowsNoInternet() {
		Topstories_First first = topStories();
		Spinner letters = letters(first);
		StandIn.offline();
		select(letters, 2);
		assertNoInternet();
		// While offline, choosing a letter starts no list screen.
		assertEquals(null, shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void bookmarkAndRemoveBookmarkOnAStory() {
		This_Weeks_Top_Story_Detail detail = thisWeeksDetail(topStories());
		Button button = bookmarkButton(detail);
		button.performClick();
		// The label flips once the server confirms, and the page then holds story "8" as
		// bookmarked for this user.
		StandIn.waitFor(() -> button.getText().toString().equals("Remove Bookmark"));
		assertTrue(page().bookmarked(StandIn.ID, "8"));

		// A second tap on the same button removes the bookmark.
		button.performClick();
		StandIn.waitFor(() -> button.getText().toString().equals("Bookmark"));
		assertFalse(page().bookmarked(StandIn.ID, "8"));
	}

	@Test
	public void bookmarkOfflineShowsNoInternet() {
		This_Weeks_Top_Story_Detail detail = thisWeeksDetail(topStories());
		StandIn.offline();
		bookmarkButton(detail).performClick();
		assertNoInternet();
		// While offline, the bookmark request never reaches the server.
		assertFalse(page().bookmarked(StandIn.ID, "8"));
	}

	@Test
	public void bookmarkRefusedWithoutSignIn() {
		// the side menu opens Top Stories without a login; nobody has signed in on this device
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		// With preferences cleared, the side menu's Top Stories entry is the way in, and it opens
		// without a login.
		First_Page home = Robolectric.buildActivity(First_Page.class).setup().get();
		home.findViewById(R.id.ib_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.topstories).performClick();
		This_Weeks_Top_Story_Detail detail = thisWeeksDetail(StandIn.follow(home));
		// with no user id, the latest story of all batches
		assertTrue(html(detail).contains("deep-water harbour"));

		bookmarkButton(detail).performClick();
		// Without a user id the bookmark request fails, and the button keeps its label.
		StandIn.waitFor(() -> "Bookmark Error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Bookmark", bookmarkButton(detail).getText().toString());
	}

	@Test
	public void savedStoriesListedOpenedAndRemoved() {
		// Two bookmarks are staged on the server for user 101 before the app asks for them.
		send("AddBookMark&UserId=101&storyId=2");
		send("AddBookMark&UserId=101&storyId=6");
		Topstory_Bookmark saved = open(topStories(), R.id.ll_third);
		ListView listView = (ListView) saved.findViewById(R.id.list);
		assertEquals(List.of("Central Bank Holds The Repo Rate", "Trade Pact Signed With Neighbours"), titles(listView));

		Topstory_Bookmark_Details detail = openStory(saved, listView, 0, "Central Bank Holds The Repo Rate");
		assertEquals("Remove Bookmark", bookmarkButton(detail).getText().toString());
		bookmarkButton(detail).performClick();
		// Removing the bookmark from the saved detail finishes that screen, and the server no
		// longer holds story 2.
		StandIn.waitFor(() -> detail.isFinishing());
		assertFalse(page().bookmarked(StandIn.ID, "2"));

		// The saved list is started again and reloads with only the remaining story.
		Topstory_Bookmark reloaded = StandIn.follow(detail);
		assertEquals(List.of("Trade Pact Signed With Neighbours"), titles((ListView) reloaded.findViewById(R.id.list)));
	}

	@Test
	public void savedStoriesRemoveRefusedSaysAlreadyBookmarked() {
		send("AddBookMark&UserId=101&storyId=2");
		Topstory_Bookmark saved = open(topStories(), R.id.ll_third);
		Topstory_Bookmark_Details detail = openStory(saved, (ListView) saved.findViewById(R.id.list), 0,
				"Central Bank Holds The Repo Rate");
		// removed meanwhile on another device
		send("RemoveBookMark&UserId=101&storyId=2");
		// The server has already dropped this bookmark, so the removal is refused with a toast and
		// the detail stays open.
		bookmarkButton(detail).performClick();
		StandIn.waitFor(() -> "Already Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void savedStoriesNoneSaysNoDataFound() {
		Topstory_Bookmark saved = open(topStories(), R.id.ll_third);
		StandIn.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
		// With no bookmarks the app shows a toast and sets no adapter.
		assertEquals(null, ((ListView) saved.findViewById(R.id.list)).getAdapter());
	}

	@Test
	public void savedStoriesOfflineShowsNoInternet() {
		Topstories_First first = topStories();
		StandIn.offline();
		first.findViewById(R.id.ll_third).performClick();
		assertNoInternet();
		// While offline, tapping the saved stories entry starts nothing.
		assertEquals(null, shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void searchListsResultsAndOpensOne() {
		Topstory_Search_First results = search(topStories(), "Repo Rate");
		ListView listView = (ListView) results.findViewById(R.id.lv_this_weeks_headlines);
		StandIn.waitFor(() -> listView.getAdapter() != null);
		assertEquals(1, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("Central Bank Holds The Repo Rate", ((TextView) row.findViewById(R.id.tv_category_name)).getText().toString());

		Topstory_Search_Details detail = openStory(results, listView, 0, "Central Bank Holds The Repo Rate");
		// The query travels to the detail screen as search_query.
		assertEquals("Repo Rate", detail.getIntent().getStringExtra("search_query"));
		assertTrue(html(detail).contains("src=\"http://portal.example/topstory/Admin/Image/topstory_bank.png\""));
	}

	@Test
	public void searchWithoutResultsSaysNoRecords() {
		// "harbour" is only in a batch 5 story
		Topstory_Search_First results = search(topStories(), "harbour");
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) results.findViewById(R.id.lv_this_weeks_headlines)).getAdapter());
	}

	@Test
	public void searchOfflineShowsNoInternet() {
		Topstories_First first = topStories();
		StandIn.offline();
		search(first, "budget");
		// search() still follows the started screen; the failure shows as the no-internet dialog.
		assertNoInternet();
	}

	/** Tcc_Menu's Top Stories tile, for the signed-in student. */
	private Topstories_First topStories() {
		// setup() drives a fresh Tcc_Menu to the resumed state, and its tile starts
		// Topstories_First.
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(R.id.btn_topstories).performClick();
		return StandIn.follow(menu);
	}

	private This_Weeks_Top_Story_Detail thisWeeksDetail(Topstories_First first) {
		This_Weeks_Top_Story story = open(first, R.id.ll_first);
		This_Weeks_Top_Story_Detail detail = open(story, R.id.layout);
		StandIn.waitFor(() -> detail.findViewById(R.id.layout_button).getVisibility() == View.VISIBLE);
		return detail;
	}

	private Topstory_Search_First search(Topstories_First first, String text) {
		// ib_search reveals the search area ll_zero, and ib_search2 submits the typed text.
		first.findViewById(R.id.ib_search).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_zero).getVisibility());
		((TextView) first.findViewById(R.id.et_search)).setText(text);
		first.findViewById(R.id.ib_search2).performClick();
		return StandIn.follow(first);
	}

	/** The letter spinner of the "Alphabetically" choice. */
	private Spinner letters(Topstories_First first) {
		first.findViewById(R.id.ll_second).performClick();
		// The negative button takes the alphabetical path and brings up sp_alphabet.
		choose(AlertDialog.BUTTON_NEGATIVE);
		return first.sp_alphabet;
	}

	/** Taps a button of the latest AlertDialog (its click arrives through the main looper). */
	private static void choose(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T open(Activity from, int id) {
		from.findViewById(id).performClick();
		return StandIn.follow(from);
	}

	private static <T extends Activity> T openRow(Activity from, ListView list, int i) {
		// Rows exist only once the adapter is set.
		StandIn.waitFor(() -> list.getAdapter() != null);
		// Passes a freshly built row view with its position and id, as a tap would deliver them to
		// the item listener.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		return StandIn.follow(from);
	}

	/** Opens a list row's story, waits for it and checks its title. */
	private static <T extends Activity> T openStory(Activity from, ListView list, int i, String title) {
		T detail = openRow(from, list, i);
		// The bookmark button shows once the story has loaded, so the title is read after that.
		StandIn.waitFor(() -> bookmarkButton(detail).getVisibility() == View.VISIBLE);
		assertEquals(title, title(detail));
		return detail;
	}

	private static void select(Spinner spinner, int position) {
		// after the spinner's first layout (which tells the listener of position 0), as a user would;
		// the next layout pass tells the listener of the new position
		shadowOf(Looper.getMainLooper()).idle();
		spinner.setSelection(position, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> items(Adapter adapter) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item's toString, which gives the label shown in the spinner.
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	private static List<String> titles(ListView list) {
		StandIn.waitFor(() -> list.getAdapter() != null);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row's view to read its tv_title.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	private static int width(Drawable drawable) {
		// Any drawable that is not a BitmapDrawable gives -1, which never matches a real width.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}

	private static Button bookmarkButton(Activity detail) {
		return (Button) detail.findViewById(R.id.btn_bookmark);
	}

	private static String title(Activity detail) {
		return ((TextView) detail.findViewById(R.id.tv_short_description)).getText().toString();
	}

	private static String html(Activity detail) {
		// The HTML comes from the last loadDataWithBaseURL call on the WebView.
		return shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	private static void assertNoInternet() {
		// Checks the title of the latest alert dialog, not a toast.
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	private TopStoryPage page() {
		// The page name is spelled exactly as the app requests it.
		return (TopStoryPage) server.page("AdndroidTopStory.aspx");
	}

	/** A request as another device would send it. */
	private void send(String typeAndParams) {
		// The page answers directly, without going through the app, so server state changes while
		// the screens are unaware.
		page().answer(new Request(URI.create("http://news-portal.example/topstory/AdndroidTopStory.aspx?type=" + typeAndParams)));
	}
}
