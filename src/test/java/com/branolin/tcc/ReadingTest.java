package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import backend.BackendServer;
import backend.ReadingTestPage;
import backend.Request;

/** Reading tests: passages read against the timer, results, random passages, bookmarks, status and graphs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.branolin.tcc")
public class ReadingTest {

	private BackendServer server;
	/**
	 * The reading page whose attempts and bookmarks reflect every request that screens or ask()
	 * send.
	 */
	private ReadingTestPage page;

	@Before
	public void setUp() {
		server = StandIn.start();
		StandIn.signIn();
		page = (ReadingTestPage) server.page("AndroidReadingTest.aspx");
	}

	@Test
	public void passageReadAgainstTimerAndSubmitted() {
		Reading_Test_Details details = openPassage(0, 0);
		assertEquals("Humanities", text(details, R.id.tv_category));
		assertEquals("Sociology", text(details, R.id.tv_sub_category));
		// Until Start is pressed the passage and Submit stay hidden, so a reader cannot submit
		// before the timer runs.
		assertEquals(View.GONE, details.findViewById(R.id.ll_main).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.btn_submit).getVisibility());

		details.findViewById(R.id.btn_start).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_main).getVisibility());
		assertTrue(text(details, R.id.tv_reading_text).startsWith("Every Sunday the village market"));
		// Idling the main looper for 65 seconds advances the timer by exactly that much, so it
		// shows 1:05.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		assertEquals("1:05", text(details, R.id.tv_timer));

		// The result shows the time as minutes.seconds, so 65 seconds appears as "1.05", while the
		// page records 65 seconds.
		Reading_test_Submit result = submit(details);
		StandIn.waitFor(() -> !text(result, R.id.tv_words).isEmpty());
		assertEquals("Humanities", text(result, R.id.tv_category));
		assertEquals("Sociology", text(result, R.id.tv_sub_category));
		assertEquals("72", text(result, R.id.tv_words));
		assertEquals("66", text(result, R.id.tv_terget_wrm));
		assertEquals("0.17", text(result, R.id.tv_terget_time));
		assertEquals("1.05", text(result, R.id.tv_time_taking));
		assertEquals(1, page.attempts.size());
		assertEquals("101", page.attempts.get(0).paraId);
		assertEquals(65, page.attempts.get(0).seconds);

		// the sub category button gives the next passage not yet read
		result.findViewById(R.id.btn_subcategoty).performClick();
		// The earlier attempt at the first passage makes the next one the second passage.
		Reading_Test_Details next = StandIn.follow(result);
		StandIn.waitFor(() -> !text(next, R.id.tv_testname).isEmpty());
		assertEquals("Cities and Strangers", text(next, R.id.tv_testname));
	}

	@Test
	public void submitOfflineStaysAndListsReportNothingFound() {
		// Category 9 has no sub categories, so the list screen only toasts and sets no adapter.
		Reading_Test_Short empty = Robolectric.buildActivity(Reading_Test_Short.class,
				new Intent().putExtra("category_Id", "9")).setup().get();
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(list(empty).getAdapter());

		Reading_Test_Details details = openPassage(0, 0);
		details.findViewById(R.id.btn_start).performClick();
		details.findViewById(R.id.btn_submit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Going offline after the confirm dialog opens, but before Yes, makes the submit itself
		// fail. The dialog stays open, nothing starts, and no attempt reaches the page.
		StandIn.offline();
		confirm.findViewById(R.id.btn_yes).performClick();
		assertTrue(confirm.isShowing());
		assertNull(shadowOf(details).getNextStartedActivity());
		assertTrue(page.attempts.isEmpty());

		// The first list screen checks the network when it opens, so building it offline is enough
		// to raise the dialog.
		Robolectric.buildActivity(Reading_Test_First.class).setup();
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void randomPassageReadAndSubmitted() {
		// The first passage is submitted first, so the random pick must differ from it.
		Reading_test_Submit first = submit(startedPassage(0, 0, 20));
		StandIn.waitFor(() -> !text(first, R.id.tv_words).isEmpty());

		first.findViewById(R.id.btn_randoms).performClick();
		Reading_Test_Random random = StandIn.follow(first);
		StandIn.waitFor(() -> !text(random, R.id.tv_subject_id).isEmpty());
		String id = text(random, R.id.tv_subject_id);
		assertNotEquals("101", id);
		Map<String, String> passage = row("reading_passages", "id", id);
		assertEquals(passage.get("sortDescription"), text(random, R.id.tv_testname));

		random.findViewById(R.id.btn_start).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Reading_test_Submit result = submit(random);
		StandIn.waitFor(() -> !text(result, R.id.tv_words).isEmpty());
		assertEquals(row("reading_subcategories", "ID", passage.get("SubCatID")).get("SubCatName"),
				text(result, R.id.tv_sub_category));
		// 30 seconds is 0 minutes and 30 seconds, shown as "0.3" with no trailing zero.
		assertEquals("0.3", text(result, R.id.tv_time_taking));
		assertEquals(2, page.attempts.size());
		// The attempt at index 1 is the second submit, which is the random passage.
		assertEquals(id, page.attempts.get(1).paraId);
	}

	@Test
	public void bookmarkAndRemoveThePassageBeingRead() {
		Reading_Test_Details details = startedPassage(0, 0, 5);
		details.findViewById(R.id.btn_reading_bookmark).performClick();
		StandIn.waitFor(() -> "Bookmark Successful".equals(ShadowToast.getTextOfLatestToast()));
		// One bookmark press leaves exactly one key in the page's set.
		assertEquals(new HashSet<String>(Arrays.asList("101/101")), page.bookmarks);
		assertEquals(View.GONE, details.findViewById(R.id.btn_reading_bookmark).getVisibility());

		details.findViewById(R.id.btn_reading_remove_bookmark).performClick();
		StandIn.waitFor(() -> page.bookmarks.isEmpty());
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_reading_bookmark).getVisibility());
	}

	@Test
	public void bookmarkThatFailsIsNotCalledSuccessful() {
		Reading_Test_Details details = startedPassage(0, 0, 5);
		// The proxy port comes from NewsletterTest.closedPort, so the bookmark request fails, as
		// the Network Error toast below shows.
		System.setProperty("http.proxyPort", NewsletterTest.closedPort());
		// the task runs at once, so its result is in when the click returns
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		details.findViewById(R.id.btn_reading_bookmark).performClick();
		// The default executor is restored so later tasks run normally. Idling the looper then
		// runs the result's work that was posted to the main thread.
		ShadowPausedAsyncTask.overrideExecutor(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("Network Error"));
		assertFalse(ShadowToast.showedToast("Bookmark Successful"));
	}

	@Test
	public void bookmarkedPassagesListedOneRemoved() {
		// Two passages are bookmarked through the page directly, so the bookmark screens have
		// something to list.
		ask("BookMarkPassage&ParaID=101&UserID=101");
		ask("BookMarkPassage&ParaID=102&UserID=101");
		Reading_Test_Bookmark_Sub_Category subs = bookmarkSubCategories();
		tap(subs, 0);
		// The tap starts the details screen only after a background load, so the test waits for
		// the queued intent before following it.
		StandIn.waitFor(() -> shadowOf(subs).peekNextStartedActivity() != null);
		Reading_Test_Bookmark_Details details = StandIn.follow(subs);
		StandIn.waitFor(() -> !text(details, R.id.tv_testname).isEmpty());
		assertEquals("The Village Market", text(details, R.id.tv_testname));
		details.findViewById(R.id.btn_next_reading).performClick();
		// Next moves through the bookmarked passages in order. Past the last one it only toasts.
		assertEquals("Cities and Strangers", text(details, R.id.tv_testname));
		details.findViewById(R.id.btn_next_reading).performClick();
		assertEquals("No More Stories", ShadowToast.getTextOfLatestToast());

		// Remove acts on the passage being shown, which is the second. Only the first key stays,
		// and the screen falls back to the first passage.
		details.findViewById(R.id.btn_removebookmark_reading).performClick();
		StandIn.waitFor(() -> "Removed Bookmark".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(new HashSet<String>(Arrays.asList("101/101")), page.bookmarks);
		assertEquals("The Village Market", text(details, R.id.tv_testname));
	}

	@Test
	public void subCategoryWithoutBookmarksShowsTheDialog() {
		Reading_Test_Bookmark_Sub_Category subs = bookmarkSubCategories();
		// Sub category 1 has no bookmarks, so a dialog appears after its load. The wait needs both
		// the dialog and its OK button.
		tap(subs, 1);
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// OK restarts the same sub-category screen for category "1".
		Intent again = shadowOf(subs).getNextStartedActivity();
		assertEquals(Reading_Test_Bookmark_Sub_Category.class.getName(), again.getComponent().getClassName());
		assertEquals("1", again.getStringExtra("category_Id"));
	}

	@Test
	public void readingStatusPerCategory() {
		// The third submit is by another user.
		ask("SubmitPassage&ParaID=101&UserID=101&TimeTaken=0.2");
		ask("SubmitPassage&ParaID=103&UserID=101&TimeTaken=0.25");
		ask("SubmitPassage&ParaID=104&UserID=102&TimeTaken=0.25");
		Reading_Test_Performance_Category categories = performanceCategories();
		tap(categories, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reading_status).performClick();
		Reading_Test_Performance status = StandIn.follow(categories);
		ProgressBar first = status.findViewById(R.id.progBar1);
		// Progress is set only after the load, so the first bar reaching 50 doubles as the loaded
		// signal.
		StandIn.waitFor(() -> first.getProgress() == 50);
		assertEquals("50% Completed", text(status, R.id.txt_sub1));
		assertEquals(100, ((ProgressBar) status.findViewById(R.id.progBar2)).getProgress());
		assertEquals("0% Completed", text(status, R.id.txt_sub3));
		ListView names = status.findViewById(R.id.lv_performance);
		assertEquals("Sociology", ((TextView) names.getAdapter().getView(0, null, names).findViewById(R.id.tv_subject_name)).getText());
	}

	@Test
	public void graphsPerSubCategory() {
		ask("SubmitPassage&ParaID=101&UserID=101&TimeTaken=0.2");
		ask("SubmitPassage&ParaID=102&UserID=101&TimeTaken=0.3");
		Reading_Test_Performance_Category categories = performanceCategories();
		tap(categories, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_graphical).performClick();
		// The graphical entry opens the sub-category list. Its six rows are checked before row 0
		// is tapped.
		Reading_Test_Performance_SubCategory subs = loaded(categories);
		assertEquals(6, list(subs).getAdapter().getCount());
		tap(subs, 0);
		Reading_Test_Performance_Graph graph = StandIn.follow(subs);

		// The WebView only records the URL it was given, so the bar-graph page is fetched below by
		// asking the page with that same URL.
		String bars = shadowOf((WebView) graph.findViewById(R.id.webView_reading_timegraph)).getLastLoadedUrl();
		assertEquals("http://exam-portal.example/readingtest/AndroidReadingTest.aspx?type=BarGraphBySubCat"
				+ "&CategoryID=1&SubCategoryID=11&UserID=101", bars);
		String barPage = page.answer(new Request(URI.create(bars)));
		assertTrue(barPage.contains("The Village Market</td><td>0.2</td><td>0.17"));
		assertTrue(barPage.contains("Cities and Strangers</td><td>0.3</td><td>0.15"));
		// contentType is read after answer, so it describes the bar page just produced.
		assertTrue(page.contentType().startsWith("text/html"));

		String line = shadowOf((WebView) graph.findViewById(R.id.webView_reading_linegraph)).getLastLoadedUrl();
		// The line graph uses the same query with only the type changed.
		assertEquals(bars.replace("BarGraphBySubCat", "LineGraphBySubCat"), line);
		assertTrue(page.answer(new Request(URI.create(line))).contains("The Village Market</td><td>216</td><td>254"));
		// Sub category 12 has no submitted passages, so its page carries only the notice.
		assertTrue(page.answer(new Request(URI.create(line.replace("SubCategoryID=11", "SubCategoryID=12"))))
				.contains("No passages of this sub category read yet."));
	}

	/** Main → categories → sub categories → the passage screen, tapping the given rows. */
	private Reading_Test_Details openPassage(int category, int subCategory) {
		Reading_Test_First first = fromMain(R.id.btn_read);
		// Two categories must be listed before a row is tapped.
		assertEquals(2, list(first).getAdapter().getCount());
		Reading_Test_Short shortList = listed(first, category);
		tap(shortList, subCategory);
		Reading_Test_Details details = StandIn.follow(shortList);
		StandIn.waitFor(() -> !text(details, R.id.tv_testname).isEmpty());
		return details;
	}

	private Reading_Test_Details startedPassage(int category, int subCategory, int seconds) {
		Reading_Test_Details details = openPassage(category, subCategory);
		details.findViewById(R.id.btn_start).performClick();
		// The timer advances only as the main looper idles, so the seconds given are the time
		// taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return details;
	}

	/** Submit, confirm, and the result screen. */
	private static Reading_test_Submit submit(Activity reading) {
		reading.findViewById(R.id.btn_submit).performClick();
		// Submit opens a confirm dialog, and only its Yes starts the result screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		return StandIn.follow(reading);
	}

	private Reading_Test_Bookmark_Sub_Category bookmarkSubCategories() {
		return listed(fromMain(R.id.btn_bookmark), 0);
	}

	private Reading_Test_Performance_Category performanceCategories() {
		return fromMain(R.id.btn_performance);
	}

	/** The list screen that a button of Reading_Test_Main opens, once its list has loaded. */
	private static <T extends Activity> T fromMain(int button) {
		// T is taken from the caller's variable. A screen of another class fails with
		// ClassCastException at that assignment.
		Reading_Test_Main main = Robolectric.buildActivity(Reading_Test_Main.class).setup().get();
		main.findViewById(button).performClick();
		return loaded(main);
	}

	/** The list screen that a row of the list opens, once its own list has loaded. */
	private static <T extends Activity> T listed(Activity from, int position) {
		tap(from, position);
		return loaded(from);
	}

	private static <T extends Activity> T loaded(Activity from) {
		T next = StandIn.follow(from);
		StandIn.waitFor(() -> list(next).getAdapter() != null);
		return next;
	}

	/** A request to the stand-in's reading page, as another screen would have sent it. */
	private void ask(String query) {
		// The query goes straight to the page object with no HTTP, so the state it sets is in
		// place before any screen sends a request.
		page.answer(new Request(URI.create("http://tcc.example/readingtest/AndroidReadingTest.aspx?type=" + query)));
	}

	private static Map<String, String> row(String table, String column, String value) {
		// The file path is relative to the working directory, so the tests must run from the
		// directory that holds the stub data.
		return new backend.Data(new java.io.File("stubs/backend/data")).find(table, column, value);
	}

	private static ListView list(Activity activity) {
		// Every list screen in these flows uses the same list id, so one helper serves all of
		// them.
		return activity.findViewById(R.id.lv_reading_first);
	}

	private static void tap(Activity activity, int position) {
		ListView list = list(activity);
		ListAdapter adapter = list.getAdapter();
		// A fresh row from the adapter stands in for the clicked view, so the tap works whether or
		// not the list has laid out its rows.
		list.performItemClick(adapter.getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
