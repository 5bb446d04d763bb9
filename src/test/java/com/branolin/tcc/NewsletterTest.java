/*
 * Exercises the newsletter section end to end. It reaches Newsletter_First through the main menu
 * and picks a section and a category from the picker dialog. It then follows the queued intent
 * into the headlines, this week's newsletter, archive, saved newsletters or search screen, and
 * checks what each shows once the server has answered. The BackendServer from StandIn.start is
 * kept so tests can read the newsletter page's bookmark state or change it directly. Failures are
 * made either with StandIn.offline, which the screens detect before asking, or by pointing
 * http.proxyPort at a closed port, so requests are sent and fail.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import backend.BackendServer;
import backend.NewsletterPage;
import backend.Request;

/** Newsletters: this week's headlines and newsletter, the archive, bookmarks, saved newsletters and search. */
@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {

	/**
	 * Positions in the picker dialog's category spinner, handed to pick. BUSINESS leads to a
	 * category with no items, and BANKING to one with no saved newsletters for this user at the
	 * start.
	 */
	private static final int ECONOMY = 1, BANKING = 2, BUSINESS = 3;

	/**
	 * Set in setUp from StandIn.start; page reads the newsletter page from it.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = StandIn.start();
		// Signed in for every test, so the menu's Newsletters tile opens Newsletter_First without
		// a login dialog.
		StandIn.signIn();
	}

	@Test
	public void headlinesListedAndOneOpened() {
		Newsletter_First first = newsletters();
		pick(first, R.id.ll_first, ECONOMY);
		This_Weeks_Headlines headlines = StandIn.follow(first);
		// Picking a section finishes Newsletter_First, whereas opening an item further down leaves
		// the headlines open.
		assertTrue(first.isFinishing());
		assertEquals("GDP growth beats forecasts|Monsoon forecast cut to 88 per cent|Retail inflation eases to 4.9 per cent",
				titles(headlines));

		// Position 1 is the second headline; its item opens with its own date rather than the
		// week's.
		Newsletter_Search_Details details = open(headlines, 1);
		assertEquals("10 Jun 2015", text(details, R.id.tv_date));
		assertEquals("Monsoon forecast cut to 88 per cent", text(details, R.id.tv_short_description));
		assertTrue(text(details, R.id.tv_long_description).startsWith("The weather office"));
		assertEquals("Bookmark", text(details, R.id.btn_bookmark));
		assertFalse(headlines.isFinishing());
	}

	@Test
	public void offlineEveryScreenShowsNoInternetAndLoadsNothing() {
		// Each section's intent is collected while online, since picking needs the category list
		// from the server; the screens are then built from these intents once offline.
		int[] sections = { R.id.ll_first, R.id.ll_second, R.id.ll_third, R.id.ll_fourth };
		Intent[] picked = new Intent[sections.length];
		for (int i = 0; i < sections.length; i++) {
			Newsletter_First first = newsletters();
			pick(first, sections[i], ECONOMY);
			picked[i] = shadowOf(first).getNextStartedActivity();
		}
		// Two more pickers are made before going offline, one to tap a section and one to search.
		Newsletter_First picker = newsletters();
		Newsletter_First searcher = newsletters();
		StandIn.offline();

		picker.findViewById(R.id.ll_second).performClick();
		assertNoInternet();
		// The latest dialog is the no-connection alert rather than a picker, so no category
		// spinner is found.
		assertNull(categories());

		This_Weeks_Headlines headlines = buildOffline(This_Weeks_Headlines.class, picked[0]);
		assertNull(((ListView) headlines.findViewById(R.id.lv_this_weeks_headlines)).getAdapter());
		This_Weeks_Newsletter newsletter = buildOffline(This_Weeks_Newsletter.class, picked[1]);
		// layout_button stays GONE because it is shown only once a newsletter has loaded.
		assertEquals(View.GONE, newsletter.findViewById(R.id.layout_button).getVisibility());
		// nothing loaded: a tap on the bookmark is ignored
		newsletter.findViewById(R.id.btn_bookmark).performClick();
		assertEquals("Bookmark", text(newsletter, R.id.btn_bookmark));
		Newsletters_Archive archive = buildOffline(Newsletters_Archive.class, picked[2]);
		// Offline, the archive's year spinner never gets an adapter.
		assertNull(((Spinner) archive.findViewById(R.id.sp_year)).getAdapter());
		Newsletters_Bookmark saved = buildOffline(Newsletters_Bookmark.class, picked[3]);
		assertEquals(View.GONE, saved.findViewById(R.id.layout_button).getVisibility());

		// The alert shown before the search is kept, so the check below reads an alert the search
		// raised and not an older one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		search(searcher, "inflation");
		assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertNoInternet();
	}

	@Test
	public void thisWeeksNewsletterPagedWithButtonsAndSwipes() {
		This_Weeks_Newsletter screen = thisWeeksNewsletter(ECONOMY);
		assertEquals("Week Ended 14 Jun 2015", text(screen, R.id.tv_date));
		assertEquals("GDP growth beats forecasts", text(screen, R.id.tv_short_description));
		assertTrue(text(screen, R.id.tv_long_description).startsWith("India's economy grew"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_button).getVisibility());

		// At the first story, previous only shows a toast; next then moves to the second story
		// while the week's date stays the same.
		screen.findViewById(R.id.btn_previous).performClick();
		assertEquals("No Previous Stories", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_next).performClick();
		assertEquals("Monsoon forecast cut to 88 per cent", text(screen, R.id.tv_short_description));
		assertEquals("Week Ended 14 Jun 2015", text(screen, R.id.tv_date));

		View scrollView = screen.findViewById(R.id.scrollView1);
		// A swipe from x 300 to 50 goes forward, and one from 50 to 300 goes back. Trace: story 2
		// swipes forward to 3, forward again toasts, back returns to 2, the button goes back to 1,
		// and a back swipe toasts. Three nexts then go 1 to 2 to 3 and toast.
		swipe(scrollView, 300, 50);
		assertEquals("Retail inflation eases to 4.9 per cent", text(screen, R.id.tv_short_description));
		swipe(scrollView, 300, 50);
		assertEquals("No More Stories", ShadowToast.getTextOfLatestToast());
		swipe(scrollView, 50, 300);
		assertEquals("Monsoon forecast cut to 88 per cent", text(screen, R.id.tv_short_description));
		screen.findViewById(R.id.btn_previous).performClick();
		swipe(scrollView, 50, 300);
		assertEquals("No Previous Stories", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_next).performClick();
		screen.findViewById(R.id.btn_next).performClick();
		screen.findViewById(R.id.btn_next).performClick();
		assertEquals("No More Stories", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void archiveCategoryYearMonthThenItemsPaged() {
		Newsletter_First first = newsletters();
		Newsletters_Archive_Details details = archive2015May(first);
		assertEquals("2015, May", text(details, R.id.tv_date));
		assertEquals("RBI expected to cut interest rates", text(details, R.id.tv_short_description));
		details.findViewById(R.id.btn_previous).performClick();
		assertEquals("No Previous Stories", ShadowToast.getTextOfLatestToast());
		// May 2015 holds two items: next reaches the second, a forward swipe toasts, and a back
		// swipe returns to the first.
		details.findViewById(R.id.btn_next).performClick();
		assertEquals("Rupee steadies against the dollar", text(details, R.id.tv_short_description));
		swipe(details.findViewById(R.id.scrollView1), 300, 50);
		assertEquals("No More Stories", ShadowToast.getTextOfLatestToast());
		swipe(details.findViewById(R.id.scrollView1), 50, 300);
		assertEquals("RBI expected to cut interest rates", text(details, R.id.tv_short_description));
	}

	@Test
	public void bookmarkAndRemoveBookmark() {
		This_Weeks_Newsletter screen = thisWeeksNewsletter(ECONOMY);
		Button bookmark = screen.findViewById(R.id.btn_bookmark);
		assertEquals("Bookmark", bookmark.getText().toString());

		// The add goes to the server and the label switches only once it answers; the page then
		// records item 11 for this user.
		bookmark.performClick();
		StandIn.waitFor(() -> "Remove Bookmark".equals(bookmark.getText().toString()));
		assertTrue(page().bookmarked(StandIn.ID, "11"));

		bookmark.performClick();
		StandIn.waitFor(() -> "Bookmark".equals(bookmark.getText().toString()));
		assertFalse(page().bookmarked(StandIn.ID, "11"));
	}

	@Test
	public void bookmarkedItemShownAsSuchInTheArchive() {
		// Bookmarked on the server before the archive loads, so the item's label must come from
		// the server's record.
		ask("AddBookMark&CategoryId=1&NewsId=14&UserId=" + StandIn.ID);
		Newsletters_Archive_Details details = archive2015May(newsletters());
		Button bookmark = details.findViewById(R.id.btn_bookmark);
		assertEquals("Remove Bookmark", bookmark.getText().toString());

		bookmark.performClick();
		StandIn.waitFor(() -> "Bookmark".equals(bookmark.getText().toString()));
		assertFalse(page().bookmarked(StandIn.ID, "14"));
	}

	@Test
	public void bookmarkOfflineUnreachableOrAlreadyRemoved() {
		This_Weeks_Newsletter screen = thisWeeksNewsletter(ECONOMY);
		Button bookmark = screen.findViewById(R.id.btn_bookmark);

		// the stand-in can't be reached: the add fails
		String port = System.getProperty("http.proxyPort");
		// The current port is saved first and put back once the failure has been seen, so the next
		// tap reaches the server again. Both the network error and the bookmark error toasts
		// appear, and the label stays unchanged.
		System.setProperty("http.proxyPort", closedPort());
		bookmark.performClick();
		StandIn.waitFor(() -> ShadowToast.showedToast("Bookmark Error, Try again"));
		assertTrue(ShadowToast.showedToast("Network Error"));
		assertEquals("Bookmark", bookmark.getText().toString());
		System.setProperty("http.proxyPort", port);

		// removed elsewhere meanwhile: the remove is refused
		bookmark.performClick();
		// With the server reachable again, the tap adds the bookmark, as the label switching to
		// Remove Bookmark shows.
		StandIn.waitFor(() -> "Remove Bookmark".equals(bookmark.getText().toString()));

		// unreachable again, after that add succeeded: the remove fails and the item stays bookmarked
		System.setProperty("http.proxyPort", closedPort());
		bookmark.performClick();
		StandIn.waitFor(() -> ShadowToast.showedToast("Already Bookmarked"));
		assertEquals("Remove Bookmark", bookmark.getText().toString());
		System.setProperty("http.proxyPort", port);
		// The item is removed directly on the server. The app still shows Remove Bookmark, and its
		// next tap is answered with the same toast while the label stays as it is.
		ask("RemoveBookMark&CategoryId=1&NewsId=11&UserId=" + StandIn.ID);
		bookmark.performClick();
		StandIn.waitFor(() -> "Already Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Remove Bookmark", bookmark.getText().toString());

		StandIn.offline();
		// Offline, the tap shows the no-connection dialog instead of sending a request.
		bookmark.performClick();
		assertNoInternet();
	}

	@Test
	public void savedNewslettersListedPagedAndRemoved() {
		// Three bookmarks are made: items 11 and 14 in category 1, and item 21 in category 2. The
		// saved screen for Economy lists only the first two.
		ask("AddBookMark&CategoryId=1&NewsId=11&UserId=" + StandIn.ID);
		ask("AddBookMark&CategoryId=1&NewsId=14&UserId=" + StandIn.ID);
		ask("AddBookMark&CategoryId=2&NewsId=21&UserId=" + StandIn.ID);
		Newsletter_First first = newsletters();
		pick(first, R.id.ll_fourth, ECONOMY);
		Newsletters_Bookmark saved = StandIn.follow(first);
		StandIn.waitFor(() -> text(saved, R.id.tv_short_description).length() > 0);
		assertEquals("Economy", text(saved, R.id.tv_category));
		assertEquals("GDP growth beats forecasts", text(saved, R.id.tv_short_description));

		// Paging over the two saved items: previous at the first toasts, a forward swipe reaches
		// item 14, and next at the end toasts.
		saved.findViewById(R.id.btn_previous).performClick();
		assertEquals("No Previous Bookmarks", ShadowToast.getTextOfLatestToast());
		swipe(saved.findViewById(R.id.scrollView1), 300, 50);
		assertEquals("RBI expected to cut interest rates", text(saved, R.id.tv_short_description));
		saved.findViewById(R.id.btn_next).performClick();
		assertEquals("No More Bookmarks", ShadowToast.getTextOfLatestToast());

		// Removing the shown item, 14, reloads the list, which falls back to item 11. That is now
		// the only item, so next toasts again.
		saved.findViewById(R.id.btn_bookmark).performClick();
		StandIn.waitFor(() -> !page().bookmarked(StandIn.ID, "14"));
		StandIn.waitFor(() -> "GDP growth beats forecasts".equals(text(saved, R.id.tv_short_description)));
		saved.findViewById(R.id.btn_next).performClick();
		assertEquals("No More Bookmarks", ShadowToast.getTextOfLatestToast());

		// Removing the last item leaves no data. The fields are emptied and the buttons hidden
		// with INVISIBLE, unlike the GONE of a list that was empty from the start; the bookmark in
		// the other category stays.
		saved.findViewById(R.id.btn_bookmark).performClick();
		StandIn.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page().bookmarked(StandIn.ID, "11"));
		assertEquals("", text(saved, R.id.tv_short_description));
		assertEquals(View.INVISIBLE, saved.findViewById(R.id.layout_button).getVisibility());
		assertTrue(page().bookmarked(StandIn.ID, "21"));
	}

	@Test
	public void searchResultsListedAndOneOpenedAndBookmarked() {
		// Two results are found; the second row's map carries CategoryNo 2, the category the
		// bookmark below is stored under.
		Newsletter_Search_First results = search(newsletters(), "Interest Rates");
		assertEquals("RBI expected to cut interest rates|Banks lower lending rates", titles(results));
		assertEquals("2", row(results, 1).get("CategoryNo"));

		Newsletter_Search_Details details = open(results, 1);
		assertEquals("Banks lower lending rates", text(details, R.id.tv_short_description));
		assertEquals("09 Jun 2015", text(details, R.id.tv_date));
		// An item opened from search has no next button to page with.
		assertEquals(View.GONE, details.findViewById(R.id.btn_next).getVisibility());

		Button bookmark = details.findViewById(R.id.btn_bookmark);
		bookmark.performClick();
		StandIn.waitFor(() -> "Remove Bookmark".equals(bookmark.getText().toString()));
		// A direct ViewBookMark request for category 2 lists item 21, showing the bookmark was
		// stored under the result's own category.
		assertTrue(ask("ViewBookMark&CategoryId=2&batchId=3&UserId=" + StandIn.ID).contains("<ID>21</ID>"));
	}

	@Test
	public void emptyCategoryOrNoMatchFindsNothing() {
		Newsletter_First first = newsletters();
		pick(first, R.id.ll_first, BUSINESS);
		This_Weeks_Headlines headlines = StandIn.follow(first);
		// BUSINESS has no items: the headlines screen says so in a toast and gets no adapter.
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) headlines.findViewById(R.id.lv_this_weeks_headlines)).getAdapter());

		// the newsletter shows its buttons over an empty page
		This_Weeks_Newsletter newsletter = thisWeeksNewsletter(BUSINESS);
		assertEquals("", text(newsletter, R.id.tv_date));
		assertEquals("", text(newsletter, R.id.tv_short_description));

		first = newsletters();
		pick(first, R.id.ll_fourth, BANKING);
		Newsletters_Bookmark saved = StandIn.follow(first);
		StandIn.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
		// A saved list that is empty from the start keeps its buttons GONE.
		assertEquals(View.GONE, saved.findViewById(R.id.layout_button).getVisibility());

		// Cleared so the wait below cannot be met by the toast already shown above.
		ShadowToast.reset();
		Newsletter_Search_First results = search(newsletters(), "no such words");
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) results.findViewById(R.id.lv_this_weeks_headlines)).getAdapter());
	}

	@Test
	public void searchUnreachableSaysNetworkError() {
		Newsletter_First first = newsletters();
		// The property is left pointing at the closed port for the rest of this test, so the
		// search request fails.
		System.setProperty("http.proxyPort", closedPort());
		search(first, "inflation");
		StandIn.waitFor(() -> ShadowToast.showedToast("No Records Available"));
		// showedToast looks at every toast shown, not only the latest, so both are found whatever
		// order they came in.
		assertTrue(ShadowToast.showedToast("Network Error"));
	}

	/** Newsletter_First, reached from the main menu's Newsletters button. */
	private Newsletter_First newsletters() {
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(R.id.btn_newsletters).performClick();
		return StandIn.follow(menu);
	}

	/** Taps a section of Newsletter_First and picks the category at POSITION of its picker. */
	private void pick(Newsletter_First first, int section, int position) {
		// The tap opens the category picker dialog.
		first.findViewById(section).performClick();
		// categories() is read again on every check, since the dialog and its adapter exist only
		// once the server has sent the category list. The adapter must hold more than position
		// entries before that one can be chosen.
		StandIn.waitFor(() -> categories() != null && categories().getAdapter() != null
				&& categories().getAdapter().getCount() > position);
		// Selected without animation; idle then runs the main looper's queued work so the choice
		// reaches the dialog's listener, which starts the next screen.
		categories().setSelection(position, false);
		idle();
	}

	private static Spinner categories() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null before any dialog has been shown; the caller's wait simply tries again.
		return dialog == null ? null : (Spinner) dialog.findViewById(R.id.sp_category);
	}

	/** The archive of Economy: the years and months it offers, then its items of May 2015, once loaded. */
	private Newsletters_Archive_Details archive2015May(Newsletter_First first) {
		pick(first, R.id.ll_third, ECONOMY);
		Newsletters_Archive archive = StandIn.follow(first);
		Spinner years = archive.findViewById(R.id.sp_year);
		Spinner months = archive.findViewById(R.id.sp_month);
		StandIn.waitFor(() -> years.getAdapter() != null);
		assertEquals("Select Year|2015|2014", entries(years));
		// The month spinner stays invisible until a year is chosen.
		assertEquals(View.INVISIBLE, months.getVisibility());

		// the month list is filled off the main thread: wait for the adapter the answer brings
		SpinnerAdapter none = months.getAdapter();
		// Position 0 is the "Select Year" prompt, so position 1 picks 2015.
		years.setSelection(1, false);
		StandIn.waitFor(() -> months.getAdapter() != none && months.getAdapter().getCount() > 0);
		assertEquals("Select Month|May|June", entries(months));
		assertEquals(View.VISIBLE, months.getVisibility());

		// Position 1, after the "Select Month" prompt, is May; the choice starts the detail screen
		// and finishes the archive.
		months.setSelection(1, false);
		idle();
		Newsletters_Archive_Details details = StandIn.follow(archive);
		assertTrue(archive.isFinishing());
		StandIn.waitFor(() -> text(details, R.id.tv_short_description).length() > 0);
		return details;
	}

	private This_Weeks_Newsletter thisWeeksNewsletter(int category) {
		Newsletter_First first = newsletters();
		pick(first, R.id.ll_second, category);
		This_Weeks_Newsletter screen = StandIn.follow(first);
		// layout_button turns visible once the newsletter has been answered, even for a category
		// with no items.
		StandIn.waitFor(() -> screen.findViewById(R.id.layout_button).getVisibility() == View.VISIBLE);
		return screen;
	}

	/** The search results for QUERY, typed in the search bar of Newsletter_First. */
	private Newsletter_Search_First search(Newsletter_First first, String query) {
		// The first search button opens the search bar, ll_zero; the second, ib_search2, submits
		// the typed text.
		first.findViewById(R.id.ib_search).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_zero).getVisibility());
		((EditText) first.findViewById(R.id.et_search)).setText(query);
		first.findViewById(R.id.ib_search2).performClick();
		return StandIn.follow(first);
	}

	/** The ShortDescriptions the list of SCREEN shows, once loaded, joined with '|'. */
	private static String titles(Activity screen) {
		ListView list = screen.findViewById(R.id.lv_this_weeks_headlines);
		StandIn.waitFor(() -> list.getAdapter() != null);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(i == 0 ? "" : "|").append(row(screen, i).get("ShortDescription"));
		}
		return out.toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.lv_this_weeks_headlines);
		// Rows are backed by maps of field name to text, such as ShortDescription and CategoryNo;
		// the cast is unchecked.
		return (Map<String, String>) list.getAdapter().getItem(position);
	}

	/** The news item a tap on the row at POSITION opens, once loaded. */
	private static Newsletter_Search_Details open(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.lv_this_weeks_headlines);
		// A row view is made from the adapter so the click carries a real view, position and id,
		// as a tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getItemIdAtPosition(position));
		Newsletter_Search_Details details = StandIn.follow(screen);
		StandIn.waitFor(() -> text(details, R.id.tv_short_description).length() > 0);
		return details;
	}

	private static String entries(Spinner spinner) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Entries are joined with '|' so a whole spinner can be compared in one assertion.
			out.append(i == 0 ? "" : "|").append(spinner.getAdapter().getItem(i));
		}
		return out.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger put down at FROMX and lifted at TOX, across the middle of VIEW. */
	private static void swipe(View view, float fromX, float toX) {
		// Both events share one down time, and the up comes 100 ms later. Both events are at y 40
		// and only x differs, so the screen sees a horizontal move of fromX minus toX.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 40, 0));
	}

	/** The screen the INTENT starts, built offline: it must say so. */
	private static <T extends Activity> T buildOffline(Class<T> screen, Intent intent) {
		// The alert from before the build is kept, so a no-connection dialog left over from
		// earlier cannot pass the check.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		T built = Robolectric.buildActivity(screen, intent).setup().get();
		assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertNoInternet();
		return built;
	}

	private static void assertNoInternet() {
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	private static void idle() {
		// Runs everything queued on the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NewsletterPage page() {
		// The page object the server registered for the app's newsletter requests.
		return (NewsletterPage) server.page("AndroidNewslwtter.aspx");
	}

	/** The stand-in's answer to a request another session of the same user makes. */
	private String ask(String query) {
		NewsletterPage page = page();
		// The page's monitor is held while it answers, so this direct answer doesn't interleave
		// with other code locking the same page.
		synchronized (page) {
			// The request is built like one from the app, with the query after type=; it is
			// answered by the page object directly, without going over HTTP.
			return page.answer(new Request(URI.create("http://newsportal.example/newsletter/AndroidNewslwtter.aspx?type=" + query)));
		}
	}

	/** A local port nothing listens on, to make the stand-in unreachable. */
	static String closedPort() {
		// Port 0 makes the system pick a free port; the socket closes when the try ends, leaving
		// that port with no listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			return Integer.toString(socket.getLocalPort());
		} catch (IOException e) {
			// An IOException can only come from binding; it is rethrown unchecked so callers need
			// no throws clause.
			throw new RuntimeException(e);
		}
	}
}
