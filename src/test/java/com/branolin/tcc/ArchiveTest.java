/*
 * Robolectric tests that take the archive papers through their screens: the list, download, the
 * test screen, submission, marks, review and analysis. Each test clicks a view, follows the
 * activity that click started with StandIn.follow, and polls with StandIn.waitFor, because the
 * screens fill in their data after they appear. State that carries from screen to screen is
 * checked in three places: the default SharedPreferences, the DBAdapter table the download fills,
 * and the answers the server received. examList, download and submitted build on one another, and
 * the static helpers and the tab host shadow come from CatLabTest.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import backend.BackendServer;
import backend.CatTestPage;

/** Archive CAT tests: list, download, instructions, the test-taking screen, submission, marks, reviews and analysis. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CatLabTest.TabHostWithIndicators.class)
public class ArchiveTest {

	/**
	 * The server is kept so a test can ask its AndroidCATArchive.aspx page which answers it
	 * received for paper 201.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = StandIn.start();
		StandIn.signIn();
	}

	@Test
	public void archiveListAndDownload() {
		Archive_Exam_Name list = examList();
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		// The list holds two papers. Row 0 is built with a null convertView, so its texts come
		// from the adapter as it stands now.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("CAT 2008 Archive Paper", CatLabTest.text(row, R.id.tv_category_name));
		assertEquals("CAT Archive Tests", CatLabTest.text(row, R.id.tv_main_cat_name));
		assertEquals("Load Test", ((Button) row.findViewById(R.id.btn_start)).getText().toString());

		// Downloading the first paper fills the start screen with its first section's 00:20:00 and
		// 2 questions. It also sets preference 201101 to "1" and writes 4 records into
		// table_clt_201_101_text.
		Archive_Start_Test start = download(list, row);
		assertEquals("00:20:00", CatLabTest.text(start, R.id.tv_time_left));
		assertEquals("2", CatLabTest.text(start, R.id.tv_total_question));
		assertEquals("1", CatLabTest.prefs().getString("201101", ""));
		DBAdapter db = new DBAdapter(start);
		db.open();
		assertEquals(4, db.getRecords("table_clt_201_101_text").size());
		db.close();
		// A new row view is built here because the one taken before the download still holds Load
		// Test. The same row now offers Resume.
		assertEquals("Resume", ((Button) lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_start)).getText()
				.toString());
	}

	@Test
	public void archiveListOffline() {
		// The network is cut before the list screen is built, so the screen shows the connectivity
		// toast instead of loading a list.
		StandIn.offline();
		Robolectric.buildActivity(Archive_Exam_Name.class).setup();
		assertEquals("Check Internet Connectivity", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void instructions() {
		Archive_Exam_Name list = examList();
		// The first paper's instructions must contain the per-section timing line. The second
		// paper's picture must be the 8-pixel-wide image that is served, which pictureWidth tells
		// apart from the 32-pixel default.
		assertTrue(CatLabTest.texts(CatLabTest.instructions(download(list, null))).contains("Each section has 20 minutes."));
		assertEquals(8, CatLabTest.pictureWidth(CatLabTest.secondPaperInstructions(list)));
	}

	@Test
	public void takePauseResumeAndChangeSection() {
		// Resuming right after the download opens Verbal Ability with the full 20 minutes, and its
		// question text is laid out in two views.
		Archive_Cat_Labortory_Test test = CatLabTest.resume(download(examList(), null));
		assertEquals("Verbal Ability", CatLabTest.text(test, R.id.tv_test_category));
		assertEquals("00:20:00", CatLabTest.text(test, R.id.tv_timer));
		assertTrue(CatLabTest.texts(test.findViewById(R.id.ll_question3)).contains("Which word is the opposite of ancient?"));
		assertEquals(2, ((ViewGroup) test.findViewById(R.id.ll_question3)).getChildCount());
		// The first question has no fifth option, so the fifth-answer row stays hidden until a
		// question that has one is shown.
		assertEquals(View.GONE, test.findViewById(R.id.ll_answer5_main).getVisibility());

		test.findViewById(R.id.cb_option2).performClick();
		// Ticking option 2's checkbox swaps its picture to the twoc drawable, which Robolectric's
		// shadow reports by resource id.
		assertEquals(R.drawable.twoc, shadowOf(test.findViewById(R.id.imv_option2).getBackground()).getCreatedFromResId());
		test.findViewById(R.id.btn_next).performClick();
		assertEquals("2", CatLabTest.text(test, R.id.tv_question_number));
		// Tapping the option picture, not the checkbox, must tick the checkbox as well.
		test.findViewById(R.id.imv_option3).performClick();
		assertTrue(((CheckBox) test.findViewById(R.id.cb_option3)).isChecked());
		test.findViewById(R.id.btn_next).performClick();
		// Verbal Ability has 2 questions, so Next on question 2 stays put and toasts instead of
		// moving on.
		assertEquals("No More Questions", ShadowToast.getTextOfLatestToast());

		// Idling the main looper for 5 seconds runs the timer's posted ticks, taking 00:20:00 down
		// to about 00:19:55. The prefix check allows the last digit to land a tick either way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		String left = CatLabTest.text(test, R.id.tv_timer);
		assertTrue(left, left.startsWith("00:19:5"));
		test.findViewById(R.id.btn_pause).performClick();
		// The paused screen must show exactly the time that was left when Pause was pressed.
		Archive_Test_Paused paused = StandIn.follow(test);
		assertEquals(left, CatLabTest.text(paused, R.id.tv_time));
		paused.findViewById(R.id.btn_continue).performClick();
		Archive_Cat_Labortory_Test again = StandIn.follow(paused);
		// Continue opens a new test screen. The test waits until its timer shows the saved time
		// again, not a fresh 00:20:00.
		StandIn.waitFor(() -> CatLabTest.text(again, R.id.tv_timer).equals(left));
		// The answers ticked before the pause come back: option 2 on question 1 and, after Next,
		// option 3 on question 2.
		assertTrue(((CheckBox) again.findViewById(R.id.cb_option2)).isChecked());
		again.findViewById(R.id.btn_next).performClick();
		assertTrue(((CheckBox) again.findViewById(R.id.cb_option3)).isChecked());

		// Ending the section opens Quantitative Ability with a new 00:20:00 and a question that
		// has a fifth option. The division counter becomes 1, and the recorded time is 1200000 ms,
		// which is 20 × 60 × 1000, a section's full 20 minutes.
		CatLabTest.endSection(again);
		assertEquals("Quantitative Ability", CatLabTest.text(again, R.id.tv_test_category));
		assertEquals("00:20:00", CatLabTest.text(again, R.id.tv_timer));
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_answer5_main).getVisibility());
		assertEquals(1, CatLabTest.prefs().getInt("201101division", 0));
		assertEquals(1200000, CatLabTest.prefs().getLong("MEM_RECORDED_TIME_20110111", 0));
	}

	@Test
	public void saveAndLeaveThenStartScreenShowsTimeLeft() {
		Archive_Cat_Labortory_Test test = CatLabTest.resume(download(examList(), null));
		test.findViewById(R.id.cb_option1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String left = CatLabTest.text(test, R.id.tv_timer);
		// Back on the test screen saves the paper and opens the saved screen instead of leaving
		// without a trace.
		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Archive_Test_Saved saved = StandIn.follow(test);
		assertNotNull(saved);
		// The saved time string must equal what the timer showed. The saved millisecond count only
		// has to reach 2000 after 3 idled seconds. The first question's stored answer is "1", the
		// option that was ticked.
		assertEquals(left, CatLabTest.prefs().getString("MEM_RECORDED_TIME_STRING20110111", ""));
		assertTrue(CatLabTest.prefs().getLong("MEM_RECORDED_TIME_20110111", 0) >= 2000);
		assertEquals("1", CatLabTest.prefs().getString("MEM_ANSWER_2011011", ""));

		// Reopening the paper from the list shows the resume message and the saved time left, not
		// a full section.
		Archive_Start_Test start = startScreen();
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("Test already started. Click 'Resume' to continue."));
		assertEquals(left, CatLabTest.text(start, R.id.tv_time_left));
	}

	@Test
	public void timedOutLastSectionSubmitsAndShowsMarks() {
		// When time runs out on the last section, the paper is submitted without a confirmation,
		// and the marks screen shows 5, 2, 1, 3 and 4 in its five real-score fields.
		Archive_Cat_demo marks = submitted(true);
		assertEquals("5", CatLabTest.text(marks, R.id.tv1_real));
		assertEquals("2", CatLabTest.text(marks, R.id.tv2_real));
		assertEquals("1", CatLabTest.text(marks, R.id.tv3_real));
		assertEquals("3", CatLabTest.text(marks, R.id.tv4_real));
		assertEquals("4", CatLabTest.text(marks, R.id.tv5_real));
		// The server holds option 2 for question 1, option 3 for question 2 and "0" for question
		// 4, which submitted never answers.
		Map<String, String> held = ((CatTestPage) server.page("AndroidCATArchive.aspx")).answers(StandIn.ID, "201");
		assertEquals("2", held.get("1"));
		assertEquals("3", held.get("2"));
		assertEquals("0", held.get("4"));
		ListView lv = (ListView) marks.findViewById(R.id.lv_test_review);
		// The review list loads after the marks, so the test polls until both section rows exist.
		// It then joins both rows' texts, so either row order passes.
		StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		String rows = CatLabTest.texts(lv.getAdapter().getView(0, null, lv)) + CatLabTest.texts(lv.getAdapter().getView(1, null, lv));
		assertTrue(rows, rows.contains("Verbal Ability") && rows.contains("Quantitative Ability"));
	}

	@Test
	public void scoreChartAfterSubmission() {
		// Submitted without a timeout. The start screen then reports the paper as taken, and its
		// chart is shown, hidden and shown again, with one pie each time.
		submitted(false);
		Archive_Start_Test start = startScreen();
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("You have already taken this test"));
		CatLabTest.viewChart(start);
		CatLabTest.chartAgain(start);
	}

	@Test
	public void scoreTableShowsTheUsersPaperOrNoRecordsWhenUnreachable() {
		Intent paper = new Intent(RuntimeEnvironment.getApplication(), Archive_Score_After_Submit_Test.class)
				.putExtra("paper_code", "201");
		// This runs before anything is submitted, with the server unreachable, so the screen has
		// no records to show.
		CatLabTest.noRecordsWhenUnreachable(Archive_Score_After_Submit_Test.class, paper);
		submitted(false);
		// texts writes each TextView's text followed by a newline, so each "\n\n" after a value is
		// an empty TextView. The Total row therefore ends with 4, 3, 2, 1 and 5.0.
		String table = CatLabTest.texts(CatLabTest.scoreTable(Archive_Score_After_Submit_Test.class, paper)
				.findViewById(R.id.table_heading));
		assertTrue(table, table.endsWith("Total\n\n4\n\n3\n\n2\n\n1\n\n5.0\n"));
	}

	@Test
	public void reviewOfSubmittedAnswers() {
		submitted(false);
		Archive_Start_Test start = startScreen();
		// After submission the start button reads Review & Solution, and pressing it opens the
		// review table.
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.btn_start).equals("Review & Solution"));
		start.findViewById(R.id.btn_start).performClick();
		Archive_Cat_Lab_Test_Review_Table table = StandIn.follow(start);
		ListView lv = (ListView) table.findViewById(R.id.lv_test_review);
		StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View verbal = lv.getAdapter().getView(0, null, lv);
		// With the answers submitted, Verbal Ability shows 2 marks obtained and 1 incorrect.
		assertEquals("2", CatLabTest.text(verbal, R.id.tv_marks_obtained));
		assertEquals("1", CatLabTest.text(verbal, R.id.tv_incorrect));

		table.findViewById(R.id.btn_detail).performClick();
		// The detail screen is started asynchronously, so the test waits for the started intent
		// before following it.
		StandIn.waitFor(() -> shadowOf(table).peekNextStartedActivity() != null);
		Archive_Review_Grid grid = StandIn.follow(table);
		GridView gv = (GridView) grid.findViewById(R.id.grid_view);
		StandIn.waitFor(() -> gv.getAdapter() != null);
		// The grid has one cell for each of the 4 questions. The fourth cell, whose question was
		// left unanswered, gets the blue_design background.
		assertEquals(4, gv.getAdapter().getCount());
		assertEquals(R.drawable.blue_design,
				shadowOf(gv.getAdapter().getView(3, null, gv).getBackground()).getCreatedFromResId());

		// The second cell opens question 2, which was answered with option 3. Option 2 shows twor
		// and option 3 shows threew.
		gv.getAdapter().getView(1, null, gv).performClick();
		Archive_Cat_Labortory_Test_Review review = StandIn.follow(grid);
		assertEquals("2", CatLabTest.text(review, R.id.tv_question_number));
		assertEquals(R.drawable.twor, shadowOf(review.findViewById(R.id.imv_option2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.threew,
				shadowOf(review.findViewById(R.id.imv_option3).getBackground()).getCreatedFromResId());
		review.findViewById(R.id.btn_next).performClick();
		// Next moves the review from question 2 on to question 3.
		assertEquals("3", CatLabTest.text(review, R.id.tv_question_number));
	}

	@Test
	public void performanceAnalysisOfSubmittedAnswers() {
		submitted(false);
		Archive_Start_Test start = startScreen();
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("You have already taken this test"));
		start.findViewById(R.id.btn_performance_analysis).performClick();
		Archive_Performance_Analysis_Tab tabs = StandIn.follow(start);
		// Each tab screen is built from its tab's intent. The score tab is waited on until it
		// shows Total, and the rank tab until it shows the percentile heading, whose text includes
		// 50.
		Activity score = CatLabTest.tab(tabs, "Archive_Pa_Score_Table");
		StandIn.waitFor(() -> CatLabTest.texts(score.getWindow().getDecorView()).contains("Total"));
		Activity rank = CatLabTest.tab(tabs, "Archive_Pa_Rank_And_Percentile");
		StandIn.waitFor(() -> CatLabTest.texts(rank.getWindow().getDecorView()).contains("Estimated CAT Percentile"));
		assertTrue(CatLabTest.texts(rank.getWindow().getDecorView()).contains("50"));
		// in a locale that writes decimals with a comma: the total's 2 right of 3 attempted is 66.67%
		Locale locale = Locale.getDefault();
		// The default locale is changed only around the pie chart and is put back in finally, so a
		// failure cannot leave later tests formatting numbers the German way.
		Locale.setDefault(Locale.GERMANY);
		try {
			Activity chart = CatLabTest.tab(tabs, "Archive_Pa_Pie_Chart");
			Spinner sections = (Spinner) chart.findViewById(R.id.sp_category);
			// The spinner holds three entries: the two sections and one more. Position 2 is picked
			// without animation, and the looper is idled so the selection listener runs.
			StandIn.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 3);
			sections.setSelection(2, false);
			shadowOf(Looper.getMainLooper()).idle();
			// Exactly one chart view must be added for the chosen entry.
			assertEquals(1, ((ViewGroup) chart.findViewById(R.id.ll_pie_view)).getChildCount());
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** Taps the paper's button (the first paper's when ROW is null) and lets the start screen download it. */
	private Archive_Start_Test download(Archive_Exam_Name list, View row) {
		// startRow returns before the download ends. Waiting for the section name is what shows
		// the start screen has loaded the paper.
		Archive_Start_Test start = CatLabTest.startRow(list, row);
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_test_category).equals("Verbal Ability"));
		return start;
	}

	/** The first paper taken: 2 right and 1 wrong in Verbal Ability, then Quantitative Ability timed out or ended. */
	private Archive_Cat_demo submitted(boolean timeOut) {
		// Question 1 gets option 2 and question 2 gets option 3, then Verbal Ability is ended. In
		// Quantitative Ability, option 2 is ticked on its first question and question 4 is never
		// answered.
		Archive_Cat_Labortory_Test test = CatLabTest.resume(download(examList(), null));
		test.findViewById(R.id.cb_option2).performClick();
		test.findViewById(R.id.btn_next).performClick();
		test.findViewById(R.id.cb_option3).performClick();
		CatLabTest.endSection(test);
		test.findViewById(R.id.cb_option2).performClick();
		if (timeOut) {
			// 21 minutes is past the section's 20, so the timer ends the last section on its own,
			// with no confirmation.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
		} else {
			CatLabTest.endSection(test);
		}
		// Either way the app starts the marks screen. By then preference 201101, set to "1" by the
		// download, has been cleared.
		StandIn.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
		assertEquals("", CatLabTest.prefs().getString("201101", ""));
		return StandIn.follow(test);
	}

	private Archive_Exam_Name examList() {
		// Opens the list through the menu's archive button and returns once the list's adapter is
		// set.
		return CatLabTest.testList(R.id.btn_archive_test);
	}

	private Archive_Start_Test startScreen() {
		// Taps the first row with no download wait. It is used once that paper has been saved or
		// submitted, when the start screen shows status instead.
		return CatLabTest.startRow(examList(), null);
	}
}
