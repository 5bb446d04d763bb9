/*
 * Drives the subject-test screens under Robolectric against a BackendServer that is started before
 * each test, with a signed-in user. The flow goes from a subject list to that subject's tests,
 * then to a start screen that downloads a paper into preferences and the local database, then to
 * the timed test, submission and the result screens. The private helpers chain these steps:
 * subjects, tests, download and submitted, each waiting with StandIn.waitFor for asynchronous
 * loading, with StandIn.follow giving the screen a click opened. The subject id "61" travels with
 * the screens and is checked on the paused, saved and test-list screens.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import backend.BackendServer;
import backend.CatTestPage;

/** Subject tests: subjects and their tests, download, instructions, taking a test, submission, marks, reviews and analysis. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

	/**
	 * Kept so tests can read the answers the AndroidSubjectTest.aspx page recorded for a user and
	 * paper.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		// Each test gets a newly started server and a signed-in user. The refusal tests overwrite
		// MEM3 after this step.
		server = StandIn.start();
		StandIn.signIn();
	}

	@Test
	public void subjectThenTestThenDownload() {
		Subject_Select_Test subjects = subjects();
		ListView lv = (ListView) subjects.findViewById(R.id.lv_test);
		// Both the subject list and the first subject's test list hold two rows. A subject row
		// offers Subject Tests, and a test row offers Load Test until it is downloaded.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Quantitative Aptitude", CatLabTest.text(row, R.id.tv_category_name));
		assertEquals("Subject Tests", ((Button) row.findViewById(R.id.btn_start)).getText().toString());

		Subject_Test_Exam_Name tests = tests(subjects);
		ListView tlv = (ListView) tests.findViewById(R.id.lv_test);
		assertEquals(2, tlv.getAdapter().getCount());
		View test = tlv.getAdapter().getView(0, null, tlv);
		assertEquals("QA Test 1", CatLabTest.text(test, R.id.tv_category_name));
		assertEquals("Subject Tests", CatLabTest.text(test, R.id.tv_main_cat_name));
		assertEquals("Load Test", ((Button) test.findViewById(R.id.btn_start)).getText().toString());

		// After the download, the start screen shows 15 minutes and 2 questions. Key 601101 is
		// "1", and the paper's text table holds 4 records.
		Subject_Start_Test start = download(tests);
		assertEquals("QA Test 1", CatLabTest.text(start, R.id.tv_test_name));
		assertEquals("00:15:00", CatLabTest.text(start, R.id.tv_time_left));
		assertEquals("2", CatLabTest.text(start, R.id.tv_total_question));
		assertEquals("1", CatLabTest.prefs().getString("601101", ""));
		DBAdapter db = new DBAdapter(start);
		db.open();
		assertEquals(4, db.getRecords("table_clt_601_101_text").size());
		db.close();
		// The same test row now offers Resume, because its label follows the stored download
		// state.
		assertEquals("Resume", ((Button) tlv.getAdapter().getView(0, null, tlv).findViewById(R.id.btn_start)).getText()
				.toString());
	}

	@Test
	public void listsOffline() {
		// While offline, opening the subject list shows the connectivity toast straight away,
		// without waiting.
		StandIn.offline();
		Robolectric.buildActivity(Subject_Select_Test.class).setup();
		assertEquals("Check Internet Connectivity", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsNotAuthorized() {
		// MEM3 set to 999 makes the server refuse the list. The refusal arrives asynchronously.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("MEM3", "999")
				.commit();
		Robolectric.buildActivity(Subject_Select_Test.class).setup();
		StandIn.waitFor(() -> "User not authorized to give test".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void nothingFound() {
		// Paper 699 has no questions, so its start screen toasts No Records Available. Paper 601
		// has not been taken here, so its analysis toasts the same.
		Robolectric.buildActivity(Subject_Start_Test.class, paper(Subject_Start_Test.class, "699")).setup();
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting the toasts keeps the second wait from matching the first toast.
		ShadowToast.reset();
		Robolectric.buildActivity(Subject_New_Performance_Analysis.class,
				paper(Subject_New_Performance_Analysis.class, "601")).setup();
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void instructions() {
		Subject_Test_Exam_Name list = tests(subjects());
		// The downloaded test's instructions contain its timing sentence. The second test's
		// instruction picture is 8 wide.
		assertTrue(CatLabTest.texts(CatLabTest.instructions(download(list))).contains("Arithmetic has 15 minutes and Algebra 10."));
		assertEquals(8, CatLabTest.pictureWidth(CatLabTest.secondPaperInstructions(list)));
	}

	@Test
	public void takePauseResumeAndNextPart() {
		// The test opens on QA Test 1 in Arithmetic with 15 minutes, showing the passage and
		// question text.
		Subject_Cat_Labortory_Test test = CatLabTest.resume(download(tests(subjects())));
		assertEquals("QA Test 1", CatLabTest.text(test, R.id.tv_testname));
		assertEquals("Arithmetic", CatLabTest.text(test, R.id.tv_test_category));
		assertEquals("00:15:00", CatLabTest.text(test, R.id.tv_timer));
		assertTrue(CatLabTest.texts(test.findViewById(R.id.ll_question2)).contains("Read the sum."));
		assertTrue(CatLabTest.texts(test.findViewById(R.id.ll_question3)).contains("What is 12 + 15?"));
		test.findViewById(R.id.cb_option2).performClick();
		test.findViewById(R.id.btn_next).performClick();
		test.findViewById(R.id.cb_option1).performClick();

		// After 5 idle seconds the timer reads 00:14:5x. Only that prefix is compared because the
		// exact second depends on tick timing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		String left = CatLabTest.text(test, R.id.tv_timer);
		assertTrue(left, left.startsWith("00:14:5"));
		// The paused screen carries the remaining time and subject id 61. After Continue, the test
		// waits until the new test screen shows the same time.
		test.findViewById(R.id.btn_pause).performClick();
		Subject_Test_Paused paused = StandIn.follow(test);
		assertEquals(left, CatLabTest.text(paused, R.id.tv_time));
		assertEquals("61", paused.subject_id);
		paused.findViewById(R.id.btn_continue).performClick();
		Subject_Cat_Labortory_Test again = StandIn.follow(paused);
		StandIn.waitFor(() -> CatLabTest.text(again, R.id.tv_timer).equals(left));
		// Option 2, the first question's answer, is checked again after resuming.
		assertTrue(((CheckBox) again.findViewById(R.id.cb_option2)).isChecked());

		// Ending Arithmetic opens Algebra with its own 10 minutes. The division counter is 1, and
		// 900000 ms is 15 × 60 × 1000, Arithmetic's 15 minutes rather than Algebra's 10.
		CatLabTest.endSection(again);
		assertEquals("Algebra", CatLabTest.text(again, R.id.tv_test_category));
		assertEquals("00:10:00", CatLabTest.text(again, R.id.tv_timer));
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_answer5_main).getVisibility());
		assertEquals(1, CatLabTest.prefs().getInt("601101division", 0));
		assertEquals(900000, CatLabTest.prefs().getLong("MEM_RECORDED_TIME_60110171", 0));
	}

	@Test
	public void saveAndLeaveThenStartScreenShowsTimeLeft() {
		Subject_Cat_Labortory_Test test = CatLabTest.resume(download(tests(subjects())));
		test.findViewById(R.id.cb_option1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String left = CatLabTest.text(test, R.id.tv_timer);
		// Pressing Back leads to the saved screen with subject id 61. It also stores the displayed
		// time and "1" for the first question.
		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Subject_Test_Saved saved = StandIn.follow(test);
		assertEquals("61", saved.subject_id);
		assertEquals(left, CatLabTest.prefs().getString("MEM_RECORDED_TIME_STRING60110171", ""));
		assertEquals("1", CatLabTest.prefs().getString("MEM_ANSWER_6011011", ""));

		// A fresh start screen reports the test as started and shows the saved time instead of
		// 15:00.
		Subject_Start_Test start = startScreen();
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("Test already started. Click 'Resume' to continue."));
		assertEquals(left, CatLabTest.text(start, R.id.tv_time_left));
	}

	@Test
	public void submitShowsMarks() {
		// The marks screen's five figures and the test name, for the answers given in submitted().
		Subject_marks_display marks = submitted();
		assertEquals("5", CatLabTest.text(marks, R.id.tv1_subject));
		assertEquals("2", CatLabTest.text(marks, R.id.tv2_subject));
		assertEquals("1", CatLabTest.text(marks, R.id.tv3_subject));
		assertEquals("3", CatLabTest.text(marks, R.id.tv4_subject));
		assertEquals("4", CatLabTest.text(marks, R.id.tv5_subject));
		assertEquals("QA Test 1", CatLabTest.text(marks, R.id.tv_test_subject));
		// The server keys answers by question number: 2, 1 and 2 for the first three questions,
		// and "0" for the unanswered fourth.
		Map<String, String> held = ((CatTestPage) server.page("AndroidSubjectTest.aspx")).answers(StandIn.ID, "601");
		assertEquals("2", held.get("1"));
		assertEquals("1", held.get("2"));
		assertEquals("2", held.get("3"));
		assertEquals("0", held.get("4"));
	}

	@Test
	public void scoreChartAfterSubmission() {
		submitted();
		Subject_Start_Test start = startScreen();
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("You have already taken this test"));
		CatLabTest.viewChart(start);
		// A copy is taken first, because a later change made to the same array object would
		// otherwise go unseen by the comparison.
		int[] first = start.Performance.clone();
		CatLabTest.chartAgain(start);
		assertArrayEquals(first, start.Performance);
	}

	@Test
	public void scoreTableShowsTheUsersPaperOrNoRecordsWhenUnreachableAndBackListsTheTests() {
		Intent paper = paper(Subject_Score_After_Submit_Test.class, "601");
		// Before any submission, with the server unreachable, the score table shows no records.
		CatLabTest.noRecordsWhenUnreachable(Subject_Score_After_Submit_Test.class, paper);
		submitted();
		Subject_Score_After_Submit_Test table = CatLabTest.scoreTable(Subject_Score_After_Submit_Test.class, paper);
		String rows = CatLabTest.texts(table.findViewById(R.id.table_heading));
		// The joined table ends with the Total row: four counts and the score 5.0.
		assertTrue(rows, rows.endsWith("Total\n\n4\n\n3\n\n2\n\n1\n\n5.0\n"));
		// Back from the score table returns to the test list for subject 61.
		table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Subject_Test_Exam_Name tests = StandIn.follow(table);
		assertEquals("61", tests.subject_id);
	}

	@Test
	public void reviewOfSubmittedAnswers() {
		submitted();
		Subject_Start_Test start = startScreen();
		// Once the test is submitted, the start button reads Review & Solution.
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.btn_start).equals("Review & Solution"));
		start.findViewById(R.id.btn_start).performClick();
		Subject_Cat_Lab_Test_Review_Table table = StandIn.follow(start);
		ListView lv = (ListView) table.findViewById(R.id.lv_test_review);
		StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View arithmetic = lv.getAdapter().getView(0, null, lv);
		// The Arithmetic row has 2 marks and 1 incorrect, from one right and one wrong answer.
		assertEquals("Arithmetic", CatLabTest.text(arithmetic, R.id.tv_category));
		assertEquals("2", CatLabTest.text(arithmetic, R.id.tv_marks_obtained));
		assertEquals("1", CatLabTest.text(arithmetic, R.id.tv_incorrect));

		table.findViewById(R.id.btn_detail).performClick();
		StandIn.waitFor(() -> shadowOf(table).peekNextStartedActivity() != null);
		Subject_Review_Grid grid = StandIn.follow(table);
		GridView gv = (GridView) grid.findViewById(R.id.grid_view);
		StandIn.waitFor(() -> gv.getAdapter() != null);
		// The grid has one cell per question. The correctly answered first question uses
		// green_design, and the unanswered fourth uses blue_design.
		assertEquals(4, gv.getAdapter().getCount());
		assertEquals(R.drawable.green_design,
				shadowOf(gv.getAdapter().getView(0, null, gv).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.blue_design,
				shadowOf(gv.getAdapter().getView(3, null, gv).getBackground()).getCreatedFromResId());

		// The second question was answered wrongly with option 1. Option 1 shows onew and option 3
		// shows threer, and Next moves on to question 3.
		gv.getAdapter().getView(1, null, gv).performClick();
		Subject_Cat_Labortory_Test_Review review = StandIn.follow(grid);
		assertEquals("2", CatLabTest.text(review, R.id.tv_question_number));
		assertEquals(R.drawable.threer, shadowOf(review.findViewById(R.id.imv_option3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.onew, shadowOf(review.findViewById(R.id.imv_option1).getBackground()).getCreatedFromResId());
		review.findViewById(R.id.btn_next).performClick();
		assertEquals("3", CatLabTest.text(review, R.id.tv_question_number));
	}

	@Test
	public void performanceAnalysisOfSubmittedAnswers() {
		submitted();
		Subject_Start_Test start = startScreen();
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_start).equals("You have already taken this test"));
		start.findViewById(R.id.btn_performance_analysis).performClick();
		Subject_New_Performance_Analysis analysis = StandIn.follow(start);
		ListView lv = (ListView) analysis.findViewById(R.id.lv_performance);
		// The analysis list fills in asynchronously with one row per section. The Arithmetic row
		// reads 100 and 50, and the Algebra row's judicious elimination reads 50.
		StandIn.waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View arithmetic = lv.getAdapter().getView(0, null, lv);
		assertEquals("Arithmetic", CatLabTest.text(arithmetic, R.id.tv_groupname));
		assertEquals("100", CatLabTest.text(arithmetic, R.id.tv_absoluteattempts));
		assertEquals("50", CatLabTest.text(arithmetic, R.id.tv_absolutecorrect));
		View algebra = lv.getAdapter().getView(1, null, lv);
		assertEquals("50", CatLabTest.text(algebra, R.id.tv_judiciouselimination));
	}

	/** Opens the tests of the first subject. */
	private Subject_Test_Exam_Name tests(Subject_Select_Test subjects) {
		Subject_Test_Exam_Name tests = CatLabTest.startRow(subjects, null);
		ListView tlv = (ListView) tests.findViewById(R.id.lv_test);
		// The test list loads after the screen starts. Callers read its rows only once the adapter
		// is set.
		StandIn.waitFor(() -> tlv.getAdapter() != null);
		return tests;
	}

	/** Taps the first test's button and lets the start screen download it. */
	private Subject_Start_Test download(Subject_Test_Exam_Name tests) {
		Subject_Start_Test start = CatLabTest.startRow(tests, null);
		// The first section name appearing marks the end of the download.
		StandIn.waitFor(() -> CatLabTest.text(start, R.id.tv_test_category).equals("Arithmetic"));
		return start;
	}

	private Subject_Start_Test startScreen() {
		// Reopens the first test's start screen through new subject and test lists.
		return CatLabTest.startRow(tests(subjects()), null);
	}

	/** QA Test 1 taken: 1 right and 1 wrong in Arithmetic, 1 right and 1 left in Algebra. */
	private Subject_marks_display submitted() {
		Subject_Cat_Labortory_Test test = CatLabTest.resume(download(tests(subjects())));
		test.findViewById(R.id.cb_option2).performClick();
		test.findViewById(R.id.btn_next).performClick();
		test.findViewById(R.id.cb_option1).performClick();
		CatLabTest.endSection(test);
		test.findViewById(R.id.cb_option2).performClick();
		CatLabTest.endSection(test);
		// Ending Algebra submits the test and starts the marks screen. By then the test's download
		// key has been emptied.
		StandIn.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
		assertEquals("", CatLabTest.prefs().getString("601101", ""));
		return StandIn.follow(test);
	}

	/** The extras the start screen passes on, for PAPER_CODE (a paper without questions, or not yet taken). */
	private static Intent paper(Class<?> screen, String paperCode) {
		// The extras mimic the ones the start screen passes on, with an empty test name. Subject
		// id 61 also appears on the paused, saved and test-list screens.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("paper_code", paperCode)
				.putExtra("test_name", "").putExtra("paper_code_sub", "61");
	}

	private Subject_Select_Test subjects() {
		// Opens the subject list through the subject-test button.
		return CatLabTest.testList(R.id.btn_subject_labortory_test);
	}
}
