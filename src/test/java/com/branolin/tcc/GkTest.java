/*
 * Robolectric tests drive the GK test screens from the menu through to results, and check them
 * against the GkTestPage that StandIn returns; its submissions map and bookmarks set are read back
 * in the assertions. Every test starts with setUp's page and sign-in. The helpers labTest, day and
 * fromMenu walk the screens by tapping buttons and list rows, then follow each started activity
 * with StandIn.follow and use StandIn.waitFor wherever a screen loads in the background. ask sends
 * requests to the page directly, so the review, analysis and bookmark screens have data without a
 * test being taken first. Timers run on the main looper's clock, and where a task's timing
 * matters, ShadowPausedAsyncTask's executor is swapped for inline running and then reset.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import backend.GkTestPage;
import backend.Request;

/** GK tests: year, month, day, the test taken and scored, review and bookmarks, score board, bookmarked questions. */
@RunWith(RobolectricTestRunner.class)
public class GkTest {

	/**
	 * The page the screens talk to. Each test gets a fresh one from setUp, and the assertions read
	 * its submissions and bookmarks.
	 */
	private GkTestPage page;

	@Before
	public void setUp() {
		page = (GkTestPage) StandIn.start().page("AndroidPage.aspx");
		StandIn.signIn();
	}

	@Test
	public void takeATestAndSeeTheScore() {
		Gk_Labortory_Test test = labTest();
		assertEquals("1.", text(test, R.id.tv_qus_no));
		assertEquals("Which is the capital of Australia?", text(test, R.id.tv_qus_name));
		assertEquals("10:00", text(test, R.id.tv_time_left));
		// Answers question 1 with option 3 and question 2 with option 1, skips question 3, and
		// answers question 4 with option 2.
		choose(test, R.id.cb_option3);
		test.findViewById(R.id.btn_next).performClick();
		choose(test, R.id.cb_option1);
		test.findViewById(R.id.btn_next).performClick();
		test.findViewById(R.id.btn_next).performClick();
		choose(test, R.id.cb_option2);
		test.findViewById(R.id.btn_next).performClick();
		// Next on the last question only shows a toast and stays put, so Previous then lands on
		// the skipped question 3.
		assertEquals("No More Question", ShadowToast.getTextOfLatestToast());
		test.findViewById(R.id.btn_previous).performClick();
		assertFalse(((android.widget.CheckBox) test.findViewById(R.id.cb_option3)).isChecked());
		assertEquals("Which gas do plants take in for photosynthesis?", text(test, R.id.tv_qus_name));
		// After 65 seconds the 10:00 clock should read 8:55; the pattern accepts 8:50 to 8:59, so
		// one tick more or less still passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		assertTrue(text(test, R.id.tv_time_left).matches("8:5\\d"));

		test.findViewById(R.id.btn_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// Submitting is asynchronous, so the test waits until the score screen has been queued
		// before following it.
		StandIn.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
		Gk_Test_Submit_Quote score = StandIn.follow(test);
		assertEquals("GK Test 15-01-2014", text(score, R.id.txt_subject_name));
		// Totals: 4 questions, 3 answered, 2 right and 1 wrong, so the net is 2 − 1 × 0.25 = 1.75,
		// using the 0.25 negative mark from the exam screen.
		assertEquals("4", text(score, R.id.txt_total_qus));
		assertEquals("3", text(score, R.id.txt_attempts));
		assertEquals("2", text(score, R.id.txt_correct));
		assertEquals("1", text(score, R.id.txt_incorrect));
		assertEquals("1.75", text(score, R.id.txt_netScore));
		// Answers are keyed by question id and stored under "user/test". The skipped question 503
		// is sent with an empty answer rather than left out.
		Map<String, String> given = new HashMap<String, String>();
		given.put("501", "Canberra");
		given.put("502", "Jawaharlal Nehru");
		given.put("503", "");
		given.put("504", "1950");
		assertEquals(given, page.submissions.get("101/5"));
	}

	@Test
	public void timeOutSubmitsTheTestAsItStands() {
		Gk_Labortory_Test test = labTest();
		choose(test, R.id.cb_option2);
		// Eleven minutes runs past the 10-minute limit, so the timer submits on its own with only
		// the one answer given.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		StandIn.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
		Gk_Test_Submit_Quote score = StandIn.follow(test);
		assertEquals("1", text(score, R.id.txt_attempts));
		// One wrong answer and no right ones: 0 − 0.25 = −0.25.
		assertEquals("-0.25", text(score, R.id.txt_netScore));
		assertEquals("Melbourne", page.submissions.get("101/5").get("501"));
	}

	@Test
	public void failedSubmitLetsTheTimeRunOnUntilItIsUp() {
		Gk_Labortory_Test test = labTest();
		// Points the JVM's HTTP proxy at the port from NewsletterTest.closedPort, so the submit
		// request fails.
		System.setProperty("http.proxyPort", NewsletterTest.closedPort());
		test.findViewById(R.id.btn_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		StandIn.waitFor(() -> "Submission Error, Try again".equals(ShadowToast.getTextOfLatestToast()));
		// Reading the clock after the failure and again 5 seconds later shows that the timer was
		// not stopped by the failed submit.
		String left = text(test, R.id.tv_time_left);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotEquals(left, text(test, R.id.tv_time_left));

		// at time out the submission fails once more, and is not sent again and again; the
		// submissions run at once, so each one's toasts are in when the clock has moved on
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		assertTrue(ShadowToast.showedToast("Submission Error, Try again"));
		// Once the time is up, 5 more seconds add no toasts, so the failed timeout submission is
		// not repeated on later ticks.
		int shown = ShadowToast.shownToastCount();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void offlineStartOrSubmitAndMonthsNotFound() {
		Gk_Labortory_Test test = labTest();
		test.findViewById(R.id.btn_submit).performClick();
		// The confirm dialog is opened while online and answered offline, so the check happens at
		// the Yes tap.
		Dialog confirm = ShadowDialog.getLatestDialog();
		StandIn.offline();
		confirm.findViewById(R.id.btn_yes).performClick();
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Nothing reached the page, so the offline check stopped the request before it was sent.
		assertTrue(page.submissions.isEmpty());

		// Builds the exam screen directly with a Day_Id extra and taps Start offline. That path
		// shows a toast instead of an alert and starts no screen.
		Gk_Test_Exam_Name exam = Robolectric.buildActivity(Gk_Test_Exam_Name.class,
				new android.content.Intent().putExtra("Day_Id", "5")).setup().get();
		exam.findViewById(R.id.but_gk_start_test_one).performClick();
		assertEquals("Check Internet Connectivity", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(exam).getNextStartedActivity());
	}

	@Test
	public void yearWithoutTestsShowsNoRecords() {
		// The months screen reads Year_Name from the default shared preferences; the page has no
		// tests for 1999.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putString("Year_Name", "1999").commit();
		Gk_Test_Activity_Second months = Robolectric.buildActivity(Gk_Test_Activity_Second.class).setup().get();
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) months.findViewById(R.id.lv_gk_month)).getAdapter());
	}

	@Test
	public void reviewATakenTestAndBookmarkAQuestion() {
		// Records test 5 for user 101 with two answers, so review lists a single year.
		ask("SubmitTest&UserID=101&ID=5&QuestionId1=501&GivenAnswer1=Canberra&QuestionId2=502&GivenAnswer2=Jawaharlal+Nehru");
		Gk_Test_Activity_Review years = fromMenu(R.id.btn_gk_test_review);
		StandIn.waitFor(() -> list(years, R.id.lv_gk_year).getAdapter() != null);
		assertEquals(1, list(years, R.id.lv_gk_year).getAdapter().getCount());
		Gk_Test_Activity_Review_Qus review = day(years, R.id.lv_gk_year, 0, 0);
		StandIn.waitFor(() -> !text(review, R.id.tv_qus_name).isEmpty());
		assertEquals("15-01-2014", text(review, R.id.txt_date_review));
		assertEquals("Canberra", text(review, R.id.tv_des_given_ans));
		// Question 1's given answer Canberra sits at option C and is blue. On question 2 the wrong
		// given answer is red and the right one green.
		assertEquals(colour(review, R.color.blue), textColour(review, R.id.tv_descriptionC));
		review.findViewById(R.id.btn_next).performClick();
		assertEquals("2.", text(review, R.id.tv_qus_no));
		assertEquals(colour(review, R.color.red), textColour(review, R.id.tv_descriptionA));
		assertEquals(colour(review, R.color.green), textColour(review, R.id.tv_descriptionB));

		// Bookmark and its removal each round-trip to the page. The button label flips only when
		// the reply arrives, and the key is "user/question".
		review.findViewById(R.id.btn_bookmark).performClick();
		StandIn.waitFor(() -> "Remove Bookmark".equals(text(review, R.id.btn_bookmark)));
		assertEquals(new HashSet<String>(Arrays.asList("101/502")), page.bookmarks);
		review.findViewById(R.id.btn_bookmark).performClick();
		StandIn.waitFor(() -> "Bookmark".equals(text(review, R.id.btn_bookmark)));
		assertTrue(page.bookmarks.isEmpty());

		// Offline, the bookmark tap shows the no-connection alert instead of sending.
		StandIn.offline();
		review.findViewById(R.id.btn_bookmark).performClick();
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void performanceAnalysisLeadsToTheScoreBoard() {
		// User 102's submission must not appear on user 101's score board.
		ask("SubmitTest&UserID=101&ID=6&QuestionId1=601&GivenAnswer1=Pacific&QuestionId2=602&GivenAnswer2=Won");
		ask("SubmitTest&UserID=101&ID=5&QuestionId1=501&GivenAnswer1=Canberra&QuestionId2=502&GivenAnswer2=1950");
		ask("SubmitTest&UserID=102&ID=7&QuestionId1=701&GivenAnswer1=Indira+Gandhi");
		Gk_Test_Activity_Analysis analysis = fromMenu(R.id.btn_gk_peranalysis);
		analysis.findViewById(R.id.btn_performance_analysis).performClick();
		Gk_Score_Board board = StandIn.follow(analysis);
		TableLayout table = board.findViewById(R.id.table_heading_one);
		StandIn.waitFor(() -> table.getChildCount() > 0);
		// Five rows: the heading, one row per test taken, Total and Average.
		assertEquals(5, table.getChildCount());
		assertEquals(Arrays.asList("Fortnight ending", "Test Questions", "Attempts", "Corrects", "Incorrects", "Net-Score"),
				cells(table, 0));
		// Test 5: one right (Canberra) and one wrong (1950 for 502), so 1 − 0.25 = 0.75.
		assertEquals(Arrays.asList("15-01-2014", "4", "2", "1", "1", "0.75"), cells(table, 1));
		assertEquals(Arrays.asList("31-01-2014", "3", "2", "1", "1", "1.5"), cells(table, 2));
		// Total sums the columns: 4 + 3 = 7 questions and 0.75 + 1.5 = 2.25 net.
		assertEquals(Arrays.asList("Total", "7", "4", "2", "2", "2.25"), cells(table, 3));
		// Average divides the totals by the two tests: 7 / 2 = 3.5, and 2.25 / 2 = 1.125, shown to
		// two places as 1.13.
		assertEquals(Arrays.asList("Average", "3.5", "2", "1", "1", "1.13"), cells(table, 4));
		assertEquals(0xFF638DDB, ((ColorDrawable) table.getChildAt(3).getBackground()).getColor());
	}

	@Test
	public void scoreBoardWithoutTestsIsRefused() {
		// With nothing submitted in this test, the score board refuses with a toast.
		Robolectric.buildActivity(Gk_Score_Board.class).setup();
		StandIn.waitFor(() -> "You are not authorised to view the performance analysis now"
				.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bookmarkedQuestionsListedOneRemoved() {
		// User 101 bookmarks 502 and 601. User 102's bookmark of 701 must not be listed.
		ask("SubmitTest&UserID=101&ID=5&QuestionId1=502&GivenAnswer1=B.+R.+Ambedkar");
		ask("AddBookMark&UserID=101&DataId=82&QuestionId=502");
		ask("AddBookMark&UserID=101&DataId=91&QuestionId=601");
		ask("AddBookMark&UserID=102&DataId=95&QuestionId=701");
		Gk_Bookmarked_Qus bookmarked = fromMenu(R.id.btn_gkbookmarkedqus);
		StandIn.waitFor(() -> !text(bookmarked, R.id.tv_qus_name).isEmpty());
		assertEquals("1.", text(bookmarked, R.id.tv_qus_no));
		assertEquals("Who is known as the Father of the Indian Constitution?", text(bookmarked, R.id.tv_qus_name));
		assertEquals("B. R. Ambedkar", text(bookmarked, R.id.tv_des_given_ans));
		assertEquals(colour(bookmarked, R.color.blue), textColour(bookmarked, R.id.tv_descriptionB));
		bookmarked.findViewById(R.id.btn_next).performClick();
		assertEquals("Which is the largest ocean on Earth?", text(bookmarked, R.id.tv_qus_name));
		// Question 601 was bookmarked but never submitted, so it shows no given answer.
		assertEquals("", text(bookmarked, R.id.tv_des_given_ans));
		bookmarked.findViewById(R.id.btn_next).performClick();
		assertEquals("No More Question", ShadowToast.getTextOfLatestToast());

		// The bookmark button here removes the current question, 601. Only 101/502 and 102/701
		// remain, and the screen keeps showing the question.
		bookmarked.findViewById(R.id.btn_bookmark).performClick();
		StandIn.waitFor(() -> page.bookmarks.size() == 2);
		assertFalse(page.bookmarks.contains("101/601"));
		assertEquals("Which is the largest ocean on Earth?", text(bookmarked, R.id.tv_qus_name));
	}

	/** Menu → years → 2014 → January → 15 January 2014 → the test's details → Start → Yes. */
	private Gk_Labortory_Test labTest() {
		Gk_Test_Activity years = fromMenu(R.id.btn_gktest);
		StandIn.waitFor(() -> list(years, R.id.lv_gk_year).getAdapter() != null);
		assertEquals(2, list(years, R.id.lv_gk_year).getAdapter().getCount());
		// Year row 1 of the two years and that month's first day, which lead to the 15-01-2014
		// test.
		Gk_Test_Exam_Name exam = day(years, R.id.lv_gk_year, 1, 0);
		// Waits both for the details to load and for the screen's dialog to close, so the Start
		// tap is not lost behind it.
		StandIn.waitFor(() -> "15-01-2014".equals(text(exam, R.id.txt_date_one)) && !exam.dialog.isShowing());
		assertEquals("10", text(exam, R.id.txt_testtime_one));
		assertEquals("0.25", text(exam, R.id.txt_negetivemarks));
		exam.findViewById(R.id.but_gk_start_test_one).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		return StandIn.follow(exam);
	}

	/** From a year list: the year at YEAR, the first month, the day at DAY, and the screen that opens. */
	private static <T extends Activity> T day(Activity years, int yearList, int year, int day) {
		tap(list(years, yearList), year);
		Activity months = StandIn.follow(years);
		StandIn.waitFor(() -> list(months, R.id.lv_gk_month).getAdapter() != null);
		// the day task runs at once, as on a fast network, so a list cleared after it started shows no days
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		tap(list(months, R.id.lv_gk_month), 0);
		ShadowPausedAsyncTask.overrideExecutor(null);
		ListView days = null;
		// Keeps the last shown dialog that holds the day list, so the newest dialog wins over any
		// earlier one.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			days = dialog.findViewById(R.id.lv_gk_day) == null ? days : (ListView) dialog.findViewById(R.id.lv_gk_day);
		}
		ListView dayList = days;
		StandIn.waitFor(() -> dayList.getAdapter() != null);
		tap(dayList, day);
		return StandIn.follow(months);
	}

	private static <T extends Activity> T fromMenu(int button) {
		// A new menu activity each time; the button decides which screen opens.
		Gk_Test_Menu_Activity menu = Robolectric.buildActivity(Gk_Test_Menu_Activity.class).setup().get();
		menu.findViewById(button).performClick();
		return StandIn.follow(menu);
	}

	/** A request to the stand-in's GK page, as another screen would have sent it. */
	private void ask(String query) {
		// The query is sent as it stands, so spaces must already be written as "+".
		page.answer(new Request(URI.create("http://tcc.example/gktests/AndroidPage.aspx?type=" + query)));
	}

	private static void choose(Activity test, int option) {
		test.findViewById(option).performClick();
	}

	private static java.util.List<String> cells(TableLayout table, int row) {
		TableRow tableRow = (TableRow) table.getChildAt(row);
		java.util.List<String> cells = new java.util.ArrayList<String>();
		// Reads only the even-indexed children of the row and skips the odd ones.
		for (int i = 0; i < tableRow.getChildCount(); i += 2) {
			cells.add(((TextView) tableRow.getChildAt(i)).getText().toString());
		}
		return cells;
	}

	private static int colour(Activity activity, int colour) {
		return activity.getResources().getColor(colour);
	}

	private static int textColour(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	private static ListView list(Activity activity, int id) {
		return activity.findViewById(id);
	}

	private static void tap(ListView list, int position) {
		// Builds a row view for the position and fires the list's item-click listener with it, as
		// a real tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
