/*
 * Drives the real-paper screens under Robolectric against a BackendServer that is started before
 * each test, with a signed-in user. Each test checks what the screens show, what is kept in shared
 * preferences and the local database, and which answers the server's AndroidRealCAT.aspx page
 * holds. Most tests reach a screen through the private helpers: examList opens the paper list,
 * download opens the first paper's start screen and waits for its first section, and submitted
 * answers three questions and finishes the paper. Screens load asynchronously, so after a click
 * each step waits with StandIn.waitFor before asserting, and StandIn.follow gives the screen the
 * click opened.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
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

/** Real (remote) CAT tests: list, download, instructions, the test-taking screen, submission, marks, reviews and analysis. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CatLabTest.TabHostWithIndicators.class)
public class RealTest {

	/**
	 * Kept so tests can read back the answers the server recorded for a user and paper, through
	 * its page objects.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		// Each test gets a newly started server and a signed-in user. The refusal tests overwrite
		// the stored MEM2 or MEM3 preference after this step.
		server = StandIn.start();
		StandIn.signIn();
	}

	@Test
	public void remoteListAndDownload() {
		// The list holds two papers. The first row carries the paper and category names, and it
		// offers Load Test until that paper is downloaded.
		Real_Exam_Name list = examList();
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("CAT 2013 Remote Paper", CatLabTest.text(row, R.id.tv_category_name));
		assertEquals("CAT Remote Tests", CatLabTest.text(row, R.id.tv_main_cat_name));
		assertEquals("Load Test", ((Button) row.findViewById(R.id.btn_start)).getText().toString());

		// After the download, the start screen shows 25 minutes and 2 questions. The preference
		// keyed by paper code 351 followed by 101 is "1", and table_clt_351_101_text holds 4
		// records.
		Real_Start_Test start = download(list, row);
		assertEquals("CAT 2013 Remote Paper", CatLabTest.text(start, R.id.tv_test_name));
		assertEquals("00:25:00", CatLabTest.text(start, R.id.tv_time_left));
		assertEquals("2", CatLabTest.text(start, R.id.tv_total_question));
		assertEquals("1", CatLabTest.prefs().getString("351101", ""));
		DBAdapter db = new DBAdapter(start);
		db.open();
		assertEquals(4, db.getRecords("table_clt_351_101_text").size());
		db.close();
		// Rendering the same row again now offers Resume, so the row label follows the stored
		// download state.
		assertEquals("Resume", ((Button) lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_start)).getText()
				.toString());
	}

	@Test
	public void remoteListRefusedOrOffline() {
		// A wrong MEM2 value makes the list screen refuse the user. The refusal arrives
		// asynchronously, which is why the test waits for the toast.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("MEM2", "wrong").commit();
		Robolectric.buildActivity(Real_Exam_Name.class).setup();
		StandIn.waitFor(() -> "User not authorized to give test".equals(ShadowToast.getTextOfLatestToast()));

		// Signing in again restores the value, so the list can load before the connection is
		// dropped.
		StandIn.signIn();
		Real_Exam_Name list = examList();
		StandIn.offline();
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		// While offline, tapping a row only toasts and starts no activity.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_start).performClick();
		assertEquals("Check Internet Connectivity", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).peekNextStartedActivity());
		// Counting toasts proves that reopening the list offline shows exactly one new toast.
		// Checking only the latest text could match the earlier toast.
		int shown = ShadowToast.shownToastCount();
		Robolectric.buildActivity(Real_Exam_Name.class).setup();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("Check Internet Connectivity", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void instructions() {
		Real_Exam_Name list = examList();
		// The downloaded paper's instructions contain its timing sentence. The second paper's
		// instructions are checked by their picture width, 40.
		assertTrue(CatLabTest.texts(CatLabTest.instructions(download(list, null))).contains("Each section has 25 minutes."));
		assertEquals(40, CatLabTest.pictureWidth(CatLabTest.secondPaperInstructions(list)));
	}

	@Test
	public void takePauseResumeAndChangeSection() {
		// The test opens in Verbal Ability with the full 25 minutes, and the question block has
		// exactly two children.
		Real_Cat_Labortory_Test test = CatLabTest.resume(download(examList(), null));
		assertEquals("Verbal Ability", CatLabTest.text(test, R.id.tv_test_category));
		assertEquals("00:25:00", CatLabTest.text(test, R.id.tv_timer));
		assertTrue(CatLabTest.texts(test.findViewById(R.id.ll_question2)).contains("A bold plan was made in haste."));
		assertTrue(CatLabTest.texts(test.findViewById(R.id.ll_question3)).contains("Which word is closest in meaning to bold?"));
		assertEquals(2, ((ViewGroup) test.findViewById(R.id.ll_question3)).getChildCount());

		// Checking option 2 gives its image the twoc drawable. Prev on the first question only
		// shows a toast.
		test.findViewById(R.id.cb_option2).performClick();
		assertEquals(R.drawable.twoc, shadowOf(test.findViewById(R.id.imv_option2).getBackground()).getCreatedFromResId());
		test.findViewById(R.id.btn_prev).performClick();
		assertEquals("No Previous Questions", ShadowToast.getTextOfLatestToast());
		test.findViewById(R.id.btn_next).performClick();
		// Tapping option 3's image also ticks its checkbox.
		test.findViewById(R.id.imv_option3).performClick();
		assertTrue(((CheckBox) test.findViewById(R.id.cb_option3)).isChecked());

		// Idling the main looper for 5 seconds lets the timer run from 00:25:00. Only the 00:24:5
		// prefix is compared because the exact second depends on tick timing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		String left = CatLabTest.text(test, R.id.tv_timer);
		assertTrue(left, left.startsWith("00:24:5"));
		// Pausing carries the remaining time to the paused screen. After Continue, the test waits
		// until the new test screen shows that same time again.
		test.findViewById(R.id.btn_pause).performClick();
		Real_Test_Paused paused = StandIn.follow(test);
		assertEquals(left, CatLabTest.text(paused, R.id.tv_time));
		paused.findViewById(R.id.btn_continue).performClick();
		Real_Cat_Labortory_Test again = StandIn.follow(paused);
		StandIn.waitFor(() -> CatLabTest.text(again, R.id.tv_timer).equals(left));
		// Option 2, the first question's answer, is checked again, so the answers outlive the
		// pause.
		assertTrue(((CheckBox) again.findViewById(R.id.cb_option2)).isChecked());

		// Ending the section switches to Quantitative Ability with a fresh 25:00 and shows the
		// fifth answer row. The division counter becomes 1, and 1500000 ms is 25 × 60 × 1000. The
		// time key is the same one that holds the first section's saved time string in the save
		// test.
		CatLabTest.endSection(again);
		assertEquals("Quantitative Ability", CatLabTest.text(again, R.id.tv_test_category));
		assertEquals("00:25:00", CatLabTest.text(again, R.id.tv_timer));
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_answer5_main).getVisibility());
		assertEquals(1, CatLabTest.prefs().getInt("351101division", 0));
		assertEquals(1500000, CatLabTest.prefs().getLong("MEM_RECORDED_TIME_35110131", 0));
	}

	@Test
	public void saveAndLeaveThenStartScreenShowsTimeLeft() {
		Real_Cat_Labortory_Test test = CatLabTest.resume(download(examList(), null));
		test.findViewById(R.id.cb_option1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String left = CatLabTest.text(test, R.id.tv_timer);
		// Pressing Back on the test screen leads to the saved screen. It also stores the displayed
		// time string and "1" for the first question, which was answered with option 1.
		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Real_Test_Saved saved = StandIn.follow(test);
		assertNotNull(saved);
		assertEquals(left, CatLabTest.prefs().getString("MEM_RECORDED_TIME_STRING35110131", ""));
		assertEquals("1", CatLabTest.prefs().getString("MEM_ANSWER_3511011", ""));

		// A fresh start screen reports the test as started and shows the saved time instead of
		// 25:00.
		Real_Start_Test start = startScreen();
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("Test already started. Click 'Resume' to continue."));
		assertEquals(left, CatLabTest.text(start, R.id.tv_time_left));
	}

	@Test
	public void timedOutLastSectionSubmitsAndShowsMarks() {
		// The marks screen's five figures for the answers given in submitted(true).
		Real_Cat_demo marks = submitted(true);
		assertEquals("5", CatLabTest.text(marks, R.id.tv1_real));
		assertEquals("2", CatLabTest.text(marks, R.id.tv2_real));
		assertEquals("1", CatLabTest.text(marks, R.id.tv3_real));
		assertEquals("3", CatLabTest.text(marks, R.id.tv4_real));
		assertEquals("4", CatLabTest.text(marks, R.id.tv5_real));
		// The server keys answers by question number: question 1 holds 2, question 2 holds 3, and
		// question 4, which was never answered, holds "0".
		Map<String, String> held = ((CatTestPage) server.page("AndroidRealCAT.aspx")).answers(StandIn.ID, "351");
		assertEquals("2", held.get("1"));
		assertEquals("3", held.get("2"));
		assertEquals("0", held.get("4"));
		ListView lv = (ListView) marks.findViewById(R.id.lv_test_review);
		// The section review list fills in after the marks screen starts, so the test waits until
		// both section rows are present.
		StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		String rows = CatLabTest.texts(lv.getAdapter().getView(0, null, lv)) + CatLabTest.texts(lv.getAdapter().getView(1, null, lv));
		assertTrue(rows, rows.contains("Verbal Ability") && rows.contains("Quantitative Ability"));
	}

	@Test
	public void submissionRefusedShowsError() {
		// MEM3 set to 999 makes the server refuse the submission. Ending both sections then shows
		// a dialog with an OK button, starts no screen and leaves nothing stored for 999.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("MEM3", "999").commit();
		Real_Cat_Labortory_Test test = CatLabTest.resume(download(examList(), null));
		CatLabTest.endSection(test);
		CatLabTest.endSection(test);
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		assertNull(shadowOf(test).peekNextStartedActivity());
		assertNull(((CatTestPage) server.page("AndroidRealCAT.aspx")).answers("999", "351"));
	}

	@Test
	public void scoreChartAfterSubmission() {
		submitted(false);
		Real_Start_Test start = startScreen();
		// The start screen reports the paper as taken. Viewing the chart gives Performance {2, 1,
		// 1}, and viewing it a second time leaves the values the same.
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("You have already taken this test"));
		CatLabTest.viewChart(start);
		assertArrayEquals(new int[] { 2, 1, 1 }, start.Performance);
		CatLabTest.chartAgain(start);
		assertArrayEquals(new int[] { 2, 1, 1 }, start.Performance);
	}

	@Test
	public void scoreTableShowsTheUsersPaperOrNoRecordsWhenUnreachable() {
		// The score table needs only the paper code. Before any submission, with the server
		// unreachable, it shows no records.
		Intent paper = new Intent(RuntimeEnvironment.getApplication(), Real_Score_After_Submit_Test.class)
				.putExtra("paper_code", "351");
		CatLabTest.noRecordsWhenUnreachable(Real_Score_After_Submit_Test.class, paper);
		submitted(false);
		String table = CatLabTest.texts(CatLabTest.scoreTable(Real_Score_After_Submit_Test.class, paper)
				.findViewById(R.id.table_heading));
		// The joined table text ends with the Total row: four counts and the score 5.0, each cell
		// followed by a blank line.
		assertTrue(table, table.endsWith("Total\n\n4\n\n3\n\n2\n\n1\n\n5.0\n"));
	}

	@Test
	public void reviewOfSubmittedAnswers() {
		submitted(false);
		Real_Start_Test start = startScreen();
		// Once the paper is submitted, the start button reads Review & Solution.
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.btn_start).equals("Review & Solution"));
		start.findViewById(R.id.btn_start).performClick();
		Real_Cat_Lab_Test_Review_Table table = StandIn.follow(start);
		ListView lv = (ListView) table.findViewById(R.id.lv_test_review);
		StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View verbal = lv.getAdapter().getView(0, null, lv);
		// The Verbal row has 2 marks and 1 incorrect, from one right and one wrong answer.
		assertEquals("2", CatLabTest.text(verbal, R.id.tv_marks_obtained));
		assertEquals("1", CatLabTest.text(verbal, R.id.tv_incorrect));

		// Detail opens a grid with a cell for each of the 4 questions. The unanswered fourth
		// question uses blue_design.
		table.findViewById(R.id.btn_detail).performClick();
		StandIn.waitFor(() -> shadowOf(table).peekNextStartedActivity() != null);
		Real_Review_Grid grid = StandIn.follow(table);
		GridView gv = (GridView) grid.findViewById(R.id.grid_view);
		StandIn.waitFor(() -> gv.getAdapter() != null);
		assertEquals(4, gv.getAdapter().getCount());
		assertEquals(R.drawable.blue_design,
				shadowOf(gv.getAdapter().getView(3, null, gv).getBackground()).getCreatedFromResId());

		// The second question was answered wrongly with option 3. Option 3 shows threew and option
		// 1 shows oner, and Next moves on to question 3.
		gv.getAdapter().getView(1, null, gv).performClick();
		Real_Cat_Labortory_Test_Review review = StandIn.follow(grid);
		assertEquals("2", CatLabTest.text(review, R.id.tv_question_number));
		assertEquals(R.drawable.oner, shadowOf(review.findViewById(R.id.imv_option1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.threew,
				shadowOf(review.findViewById(R.id.imv_option3).getBackground()).getCreatedFromResId());
		review.findViewById(R.id.btn_next).performClick();
		assertEquals("3", CatLabTest.text(review, R.id.tv_question_number));
	}

	@Test
	public void performanceAnalysisOfSubmittedAnswers() {
		submitted(false);
		Real_Start_Test start = startScreen();
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("You have already taken this test"));
		start.findViewById(R.id.btn_performance_analysis).performClick();
		// The analysis tabs are opened one at a time. The rank tab shows the percentile heading
		// and a 50, and the chart tab's section spinner fills with 3 entries.
		Real_Performance_Analysis_Tab tabs = StandIn.follow(start);
		Activity score = CatLabTest.tab(tabs, "Real_Pa_Score_Table");
		StandIn.waitFor(() -> CatLabTest.texts(score.getWindow().getDecorView()).contains("Total"));
		Activity rank = CatLabTest.tab(tabs, "Pa_Rank_And_Percentile");
		StandIn.waitFor(() -> CatLabTest.texts(rank.getWindow().getDecorView()).contains("Estimated CAT Percentile"));
		assertTrue(CatLabTest.texts(rank.getWindow().getDecorView()).contains("50"));
		Activity chart = CatLabTest.tab(tabs, "Pa_Pie_Chart");
		Spinner sections = (Spinner) chart.findViewById(R.id.sp_category);
		StandIn.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 3);
	}

	@Test
	public void performanceAnalysisRefusedBeforeSubmission() {
		// The paper here is only downloaded and never submitted, so the score tab toasts that
		// analysis is not yet allowed.
		Real_Start_Test start = download(examList(), null);
		start.findViewById(R.id.btn_performance_analysis).performClick();
		Real_Performance_Analysis_Tab tabs = StandIn.follow(start);
		CatLabTest.tab(tabs, "Real_Pa_Score_Table");
		StandIn.waitFor(() -> "You are not authorised to view the performance analysis now"
				.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the paper's button (the first paper's when ROW is null) and lets the start screen download it. */
	private Real_Start_Test download(Real_Exam_Name list, View row) {
		Real_Start_Test start = CatLabTest.startRow(list, row);
		// The first section name appearing marks the end of the download, and callers read the
		// start screen only after this.
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_test_category).equals("Verbal Ability"));
		return start;
	}

	/** The first paper taken: 1 right and 1 wrong in Verbal Ability, 1 right in Quantitative Ability, timed out or ended. */
	private Real_Cat_demo submitted(boolean timeOut) {
		Real_Cat_Labortory_Test test = CatLabTest.resume(download(examList(), null));
		test.findViewById(R.id.cb_option2).performClick();
		test.findViewById(R.id.btn_next).performClick();
		test.findViewById(R.id.cb_option3).performClick();
		CatLabTest.endSection(test);
		test.findViewById(R.id.cb_option2).performClick();
		if (timeOut) {
			// Idling 26 minutes passes the 25-minute limit, so the timer ends the last section by
			// itself.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
		} else {
			CatLabTest.endSection(test);
		}
		// Either way the paper is submitted and the marks screen is started. The paper's download
		// key is emptied by then.
		StandIn.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
		assertEquals("", CatLabTest.prefs().getString("351101", ""));
		return StandIn.follow(test);
	}

	private Real_Exam_Name examList() {
		// Opens the list through the real-test button.
		return CatLabTest.testList(R.id.btn_real_cat_labortory_test);
	}

	private Real_Start_Test startScreen() {
		// Reopens the first paper's start screen through a new list, so it reflects whatever state
		// earlier steps stored.
		return CatLabTest.startRow(examList(), null);
	}
}
