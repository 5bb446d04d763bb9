/*
 * Robolectric tests of the CAT laboratory papers, plus static helpers that ArchiveTest reuses, all
 * run signed in against the server started in setUp. The first listed paper shows as already
 * taken; the second is refused. Tests seed the default SharedPreferences to put the first paper
 * into a started or finished state on this device. Screens are reached by clicking and following
 * the started activity, with polling while data loads. Tab screens are built from their tabs'
 * intents, with TabHostWithIndicators, named in @Config, placing the indicators where the screens
 * look for them. texts flattens a view tree into lines that assertions search.
 */
package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

/** CAT lab tests, taken at the centre: the exam list, a taken paper's status, instructions, chart, reviews and analysis. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CatLabTest.TabHostWithIndicators.class)
public class CatLabTest {

	@Before
	public void setUp() {
		StandIn.start();
		StandIn.signIn();
	}

	@Test
	public void examListOpensTakenPaperStatus() {
		Exam_Name list = examList();
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		// Two papers are listed. Before anything is opened, the first one's button reads Load
		// Test.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("CAT Lab Test 1", text(row, R.id.tv_category_name));
		assertEquals("CAT Laboratory Test", text(row, R.id.tv_main_cat_name));
		assertEquals("Load Test", ((Button) row.findViewById(R.id.btn_start)).getText().toString());

		// Tapping the first row opens a start screen that reports the paper taken. It offers
		// review and analysis and hides the instructions button.
		Start_Test start = tap(list, row);
		StandIn.waitFor(() -> text(start, R.id.tv_start).equals("You have already taken this test"));
		assertEquals("Test Completed", text(start, R.id.tv_time_left));
		assertEquals("Review & Solution", ((Button) start.findViewById(R.id.btn_start)).getText().toString());
		assertEquals(View.VISIBLE, start.findViewById(R.id.btn_performance_analysis).getVisibility());
		assertEquals(View.GONE, start.findViewById(R.id.btn_instruction).getVisibility());
	}

	@Test
	public void examListRefusesPaperNotTaken() {
		Exam_Name list = examList();
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		// The second paper's button brings up a dialog. The wait lasts until that dialog and its
		// OK button can be found.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_start).performClick();
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		Dialog notDone = ShadowDialog.getLatestDialog();
		// No screen is started for the refused paper, and OK dismisses the dialog.
		assertNull(shadowOf(list).getNextStartedActivity());
		notDone.findViewById(R.id.btn_ok).performClick();
		assertFalse(notDone.isShowing());
	}

	@Test
	public void examListChecksNetworkAndUser() {
		// With "wrong" stored under MEM2, the list screen refuses the user. The toast comes after
		// the list request, so the test polls for it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("MEM2", "wrong").commit();
		examList();
		StandIn.waitFor(() -> "User not authorized to give test".equals(ShadowToast.getTextOfLatestToast()));

		// Offline, a newly built list screen toasts as it is set up, so the check needs no wait.
		StandIn.offline();
		Robolectric.buildActivity(Exam_Name.class).setup();
		assertEquals("Check Internet Connectivity", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startedPaperShowsSectionAndInstructions() {
		// The paper as a download leaves it: section 1 started, 10 minutes used
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("87101", "1").putInt("87101division", 0).putLong("MEM_RECORDED_TIME_871011", 600000)
				.putString("MEM_RECORDED_DATE87101", "Dec-15, 2024").commit();
		// With the seeded preferences, the first row offers Resume instead of Load Test.
		Exam_Name list = examList();
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Resume", ((Button) row.findViewById(R.id.btn_start)).getText().toString());
		Start_Test start = tap(list, row);
		StandIn.waitFor(() -> text(start, R.id.tv_test_category).equals("Verbal Ability"));
		// The start screen shows the first section, its 00:20:00, its 2 questions and the seeded
		// date, and its button resumes.
		assertEquals("00:20:00", text(start, R.id.tv_time_left));
		assertEquals("2", text(start, R.id.tv_total_question));
		assertEquals("Dec-15, 2024", text(start, R.id.tv_start_date));
		assertEquals("Resume", ((Button) start.findViewById(R.id.btn_start)).getText().toString());

		// The started paper's instructions open, and their picture is the 8-pixel-wide image that
		// is served.
		assertEquals(8, pictureWidth(instructions(start)));
	}

	@Test
	public void finishedPaperShowsTestCompleted() {
		// every section ended on this device
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("87101", "1").putInt("87101division", 2).commit();
		// Division 2 means both sections were ended, so the start screen reports Test Completed
		// and its button offers Review.
		Exam_Name list = examList();
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		Start_Test start = tap(list, lv.getAdapter().getView(0, null, lv));
		StandIn.waitFor(() -> text(start, R.id.tv_time_left).equals("Test Completed"));
		assertEquals("Review", ((Button) start.findViewById(R.id.btn_start)).getText().toString());
	}

	@Test
	public void scoreChartSumsTheAnswers() {
		Start_Test start = takenPaper();
		// viewChart checks that the first click adds one pie. chartAgain checks that hiding and
		// showing again still leaves only one.
		viewChart(start);
		LinearLayout ll = (LinearLayout) start.findViewById(R.id.ll_chart);
		GraphicalView pie = (GraphicalView) ll.getChildAt(0);
		assertNotNull(pie);
		chartAgain(start);
		Button chart = (Button) start.findViewById(R.id.btn_chart);
		// One more click hides the chart: the label returns to View chart and ll_chart is GONE.
		chart.performClick();
		assertEquals("View chart", chart.getText().toString());
		assertEquals(View.GONE, ll.getVisibility());
	}

	@Test
	public void reviewTableShowsSectionScores() {
		Cat_Lab_Test_Review_Table table = reviewTable();
		ListView lv = (ListView) table.findViewById(R.id.lv_test_review);
		// The review table fills after the screen is built, so the test waits for both section
		// rows.
		StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View verbal = lv.getAdapter().getView(0, null, lv);
		assertEquals("Verbal Ability", text(verbal, R.id.tv_category));
		// Verbal Ability is out of 6, with 2 obtained and 1 incorrect. Quantitative Ability has 3
		// obtained, 1 not attempted and the exam date.
		assertEquals("6", text(verbal, R.id.tv_total_marks));
		assertEquals("2", text(verbal, R.id.tv_marks_obtained));
		assertEquals("1", text(verbal, R.id.tv_incorrect));
		View quant = lv.getAdapter().getView(1, null, lv);
		assertEquals("Quantitative Ability", text(quant, R.id.tv_category));
		assertEquals("3", text(quant, R.id.tv_marks_obtained));
		assertEquals("1", text(quant, R.id.tv_not_attempted));
		assertEquals("Dec-15, 2024", text(quant, R.id.tv_exam_date));
	}

	@Test
	public void scoreTableShowsTheUsersPaperOrNoRecordsWhenUnreachable() {
		Intent paper = new Intent(RuntimeEnvironment.getApplication(), Score_After_Submit_Test.class).putExtra("paper_code", "87");
		// The unreachable case runs first and restores the proxy port. The reachable table is then
		// read through texts.
		noRecordsWhenUnreachable(Score_After_Submit_Test.class, paper);
		String table = texts(scoreTable(Score_After_Submit_Test.class, paper).findViewById(R.id.table_heading));
		// In texts output each "\n\n" is a value followed by an empty TextView, so the Total row
		// ends with 4, 3, 2, 1 and 5.0.
		assertTrue(table, table.endsWith("Total\n\n4\n\n3\n\n2\n\n1\n\n5.0\n"));
	}

	@Test
	public void answerGridAndQuestionReview() {
		Cat_Lab_Test_Review_Table table = reviewTable();
		table.findViewById(R.id.btn_detail).performClick();
		StandIn.waitFor(() -> shadowOf(table).peekNextStartedActivity() != null);
		Review_Grid grid = StandIn.follow(table);
		GridView gv = (GridView) grid.findViewById(R.id.grid_view);
		StandIn.waitFor(() -> gv.getAdapter() != null);
		// Four cells numbered 1 to 4. Questions 1 and 3 get green_design, question 2, answered
		// wrongly, gets red_design, and question 4 gets blue_design.
		assertEquals(4, gv.getAdapter().getCount());
		int[] designs = { R.drawable.green_design, R.drawable.red_design, R.drawable.green_design,
				R.drawable.blue_design };
		for (int i = 0; i < 4; i++) {
			Button b = (Button) gv.getAdapter().getView(i, null, gv);
			assertEquals(Integer.toString(i + 1), b.getText().toString());
			assertEquals(designs[i], shadowOf(b.getBackground()).getCreatedFromResId());
		}

		// Question 2: the student chose 2, the right answer is 1
		gv.getAdapter().getView(1, null, gv).performClick();
		Cat_Labortory_Test_Review review = StandIn.follow(grid);
		assertEquals("2", text(review, R.id.tv_question_number));
		assertTrue(texts(review.findViewById(R.id.ll_question3)).contains("Which word means the same as brief?"));
		// On question 2, option 1 is shown with oner, and option 2 with twow plus the wrong sign
		// beside it. The explanation text is shown too.
		assertEquals(R.drawable.oner, resId(review, R.id.imv_option1));
		assertEquals(R.drawable.twow, resId(review, R.id.imv_option2));
		assertEquals(R.drawable.wrong, resId(review, R.id.imv_option2_sign));
		assertTrue(texts(review.findViewById(R.id.ll_explain_answer)).contains("Brief means short."));

		review.findViewById(R.id.btn_prev).performClick();
		assertEquals("1", text(review, R.id.tv_question_number));
		// Back on question 1, option 3 carries the write sign, and the question text is laid out
		// in two views.
		assertEquals(R.drawable.write, resId(review, R.id.imv_option3_sign));
		assertTrue(((ViewGroup) review.findViewById(R.id.ll_question3)).getChildCount() == 2);
		review.findViewById(R.id.btn_prev).performClick();
		// Prev on question 1 stays put and toasts instead of moving.
		assertEquals("No Previous Questions", ShadowToast.getTextOfLatestToast());

		// question 3 offers a fifth option, question 4 none
		review.findViewById(R.id.btn_next).performClick();
		// Two Next clicks go from question 1 to question 3.
		review.findViewById(R.id.btn_next).performClick();
		assertEquals(View.VISIBLE, review.findViewById(R.id.ll_answer5_main).getVisibility());
		// From question 3, Next reaches question 4.
		review.findViewById(R.id.btn_next).performClick();
		assertEquals("4", text(review, R.id.tv_question_number));
		assertEquals(View.GONE, review.findViewById(R.id.ll_answer5_main).getVisibility());
	}

	@Test
	public void reviewOfflineRefusesPrevious() {
		// Offline, a review opened directly at counter 2 with one stored option per question still
		// answers Prev with the No Previous Questions toast.
		StandIn.offline();
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
				Cat_Labortory_Test_Review.class).putExtra("paper_code", "87").putExtra("counter", 2)
				.putStringArrayListExtra("list_option_no", new ArrayList<String>(List.of("3", "2", "2", "0")));
		Cat_Labortory_Test_Review review = Robolectric.buildActivity(Cat_Labortory_Test_Review.class, intent).setup().get();
		review.findViewById(R.id.btn_prev).performClick();
		assertEquals("No Previous Questions", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reviewGridRefusedWithoutResult() {
		// With "103" under MEM3, the review table finds no records, and Detail then refuses with a
		// toast. Both toasts are polled because they come after asynchronous loads.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("MEM3", "103").commit();
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
				Cat_Lab_Test_Review_Table.class).putExtra("paper_code", "87").putExtra("test_name", "CAT Lab Test 1");
		Cat_Lab_Test_Review_Table table = Robolectric.buildActivity(Cat_Lab_Test_Review_Table.class, intent).setup()
				.get();
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		table.findViewById(R.id.btn_detail).performClick();
		StandIn.waitFor(
				() -> "You are not authorised to review this test now".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void performanceAnalysisTabs() {
		Start_Test start = takenPaper();
		start.findViewById(R.id.btn_performance_analysis).performClick();
		Performance_Analysis_Tab tabs = StandIn.follow(start);
		// The analysis screen has four tabs: score table, cutoffs, rank and percentile, and pie
		// chart.
		assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());

		Activity score = tab(tabs, "Pa_Score_Table");
		StandIn.waitFor(() -> texts(score.getWindow().getDecorView()).contains("Total"));
		String scores = texts(score.getWindow().getDecorView());
		// The score tab lists both sections and a Total row, while the cutoffs tab lists sections
		// but no Total.
		assertTrue(scores, scores.contains("Verbal Ability") && scores.contains("Quantitative Ability"));

		Activity cutoffs = tab(tabs, "Pa_Cutoffs");
		StandIn.waitFor(() -> texts(cutoffs.getWindow().getDecorView()).contains("Quantitative Ability"));
		assertFalse(texts(cutoffs.getWindow().getDecorView()).contains("Total"));

		Activity rank = tab(tabs, "Pa_Rank_And_Percentile");
		StandIn.waitFor(() -> texts(rank.getWindow().getDecorView()).contains("Estimated CAT Percentile"));
		// The rank tab shows the estimated percentile heading, and its text includes 50.
		assertTrue(texts(rank.getWindow().getDecorView()).contains("50"));

		Activity chart = tab(tabs, "Pa_Pie_Chart");
		Spinner sections = (Spinner) chart.findViewById(R.id.sp_category);
		StandIn.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 3);
		assertEquals("Verbal Ability", sections.getAdapter().getItem(0).toString());
		LinearLayout pie = (LinearLayout) chart.findViewById(R.id.ll_pie_view);
		// The pie tab's spinner has three entries, Verbal Ability first, and a pie is drawn into
		// ll_pie_view once the data arrives.
		StandIn.waitFor(() -> pie.getChildCount() > 0);
	}

	@Test
	public void performanceAnalysisRefusedWithoutResult() {
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
				Pa_Score_Table.class).putExtra("paper_code", "88").putExtra("userid", StandIn.ID);
		// Paper 88 has no result for this user, so the score tab refuses with a toast instead of a
		// table.
		Robolectric.buildActivity(Pa_Score_Table.class, intent).setup();
		StandIn.waitFor(() -> "You are not authorised to view the performance analysis now"
				.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The tab's screen, built with the intent the tab host gives it (Robolectric's tab host starts none). */
	@SuppressWarnings("unchecked")
	static Activity tab(android.app.TabActivity tabs, String tag) {
		// ShadowTabHost keeps every TabSpec the tab screen added. The spec's shadow returns the
		// content intent the tab was given.
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(tabs.getTabHost())).getSpecByTag(tag);
		android.content.Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		try {
			// The activity class is loaded by the name in the intent's component and built through
			// setup, which runs it to the resumed state. A missing class is rethrown as a
			// RuntimeException.
			return Robolectric.buildActivity(
					(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Robolectric's tab host adds the tabs' indicators to itself, not to the TabWidget that the
	 * tab screens colour; this one moves them there, as Android has them.
	 */
	@Implements(TabHost.class)
	public static class TabHostWithIndicators extends ShadowTabHost {
		@RealObject
		private TabHost host;

		@Override
		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			// super records the tab and attaches its indicator to the host, so it has to run
			// before the indicator is looked up.
			super.addTab(spec);
			View indicator = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
			// The indicator is detached from the host first, because Android refuses to add a view
			// that already has a parent.
			host.removeView(indicator);
			host.getTabWidget().addView(indicator);
		}
	}

	private Exam_Name examList() {
		Menu_Test_Platform menu = Robolectric.buildActivity(Menu_Test_Platform.class).setup().get();
		menu.findViewById(R.id.btn_cat_labortory_test).performClick();
		Exam_Name list = StandIn.follow(menu);
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		// Unlike testList, this also stops waiting once any toast appears, so it serves the
		// refused and offline cases where no adapter ever arrives.
		StandIn.waitFor(() -> lv.getAdapter() != null || ShadowToast.shownToastCount() > 0);
		return list;
	}

	private Start_Test tap(Exam_Name list, View row) {
		// The start screen is started asynchronously after the click, so the test waits for the
		// started intent before following it.
		row.findViewById(R.id.btn_start).performClick();
		StandIn.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		return StandIn.follow(list);
	}

	private Start_Test takenPaper() {
		Exam_Name list = examList();
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		Start_Test start = tap(list, lv.getAdapter().getView(0, null, lv));
		// The taken paper's start screen counts as ready once it reports the paper taken.
		StandIn.waitFor(() -> text(start, R.id.tv_start).equals("You have already taken this test"));
		return start;
	}

	private Cat_Lab_Test_Review_Table reviewTable() {
		Start_Test start = takenPaper();
		// On a taken paper, the start button opens the review table.
		start.findViewById(R.id.btn_start).performClick();
		StandIn.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		return StandIn.follow(start);
	}

	/** The list screen that a test-platform button opens, once its list has loaded. */
	static <T extends Activity> T testList(int button) {
		Menu_Test_Platform menu = Robolectric.buildActivity(Menu_Test_Platform.class).setup().get();
		menu.findViewById(button).performClick();
		T list = StandIn.follow(menu);
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		// This waits only for the adapter, so a screen that refuses with a toast instead would
		// keep it waiting.
		StandIn.waitFor(() -> lv.getAdapter() != null);
		return list;
	}

	/** Opens SCREEN for INTENT with the stand-in unreachable, expects "No Records Available", and reconnects. */
	static void noRecordsWhenUnreachable(Class<? extends Activity> screen, Intent intent) {
		// The old proxy port is saved so it can be put back. Pointing the port at
		// NewsletterTest.closedPort makes the screen's requests fail, which gives the no-records
		// toast.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", NewsletterTest.closedPort());
		Robolectric.buildActivity(screen, intent).setup();
		// showedToast matches any toast shown so far, not only the latest.
		StandIn.waitFor(() -> ShadowToast.showedToast("No Records Available"));
		// The port is restored so later requests in the same test reach the server again.
		System.setProperty("http.proxyPort", port);
	}

	/** SCREEN started for INTENT, once its score table has its Total row. */
	static <T extends Activity> T scoreTable(Class<T> screen, Intent intent) {
		T table = Robolectric.buildActivity(screen, intent).setup().get();
		// The score table is filled after setup, so the helper waits for the Total row to show up.
		StandIn.waitFor(() -> texts(table.findViewById(R.id.table_heading)).contains("Total"));
		return table;
	}

	/** Taps the Start button of ROW (the list's first row when ROW is null) and follows to the screen it opens. */
	static <T extends Activity> T startRow(Activity list, View row) {
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		(row == null ? lv.getAdapter().getView(0, null, lv) : row).findViewById(R.id.btn_start).performClick();
		// Returns without waiting. Callers wait for whatever the opened screen loads.
		return StandIn.follow(list);
	}

	/** Resumes the downloaded paper from its start screen, once the test screen shows its section. */
	static <T extends Activity> T resume(Activity start) {
		start.findViewById(R.id.btn_start).performClick();
		// On a downloaded paper, Start asks for confirmation, and Yes opens the test screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		T test = StandIn.follow(start);
		// The test screen counts as ready once a section name is shown.
		StandIn.waitFor(() -> text(test, R.id.tv_test_category).length() > 0);
		return test;
	}

	/** Opens the instructions from the start screen; their layout, once it shows them. */
	static LinearLayout instructions(Activity start) {
		start.findViewById(R.id.btn_instruction).performClick();
		Activity instruction = StandIn.follow(start);
		LinearLayout main = (LinearLayout) instruction.findViewById(R.id.ll_main);
		// The instruction views are added after loading, so the helper waits for the first child.
		StandIn.waitFor(() -> main.getChildCount() > 0);
		return main;
	}

	/** The instructions of the list's second paper, opened once its start screen has downloaded it. */
	static LinearLayout secondPaperInstructions(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.lv_test);
		// The second row is downloaded first; the start screen is ready once it shows a section
		// name, and only then are instructions opened.
		Activity start = startRow(list, lv.getAdapter().getView(1, null, lv));
		StandIn.waitFor(() -> text(start, R.id.tv_test_category).length() > 0);
		return instructions(start);
	}

	/** The width of the instruction picture shown: the served image's, not the 32-pixel default image's. */
	static int pictureWidth(LinearLayout instructions) {
		// The first child must be an ImageView holding a BitmapDrawable, or the casts throw.
		return ((BitmapDrawable) ((ImageView) instructions.getChildAt(0)).getDrawable()).getBitmap().getWidth();
	}

	/** Views the start screen's chart: one pie shows, and the button offers to hide it. */
	static void viewChart(Activity start) {
		Button chart = (Button) start.findViewById(R.id.btn_chart);
		chart.performClick();
		// The label changes to Hide Chart once the chart is shown, and ll_chart must then hold
		// exactly one child.
		StandIn.waitFor(() -> chart.getText().toString().equals("Hide Chart"));
		assertEquals(1, ((ViewGroup) start.findViewById(R.id.ll_chart)).getChildCount());
	}

	/** Hides the start screen's chart and views it again: still one pie, not one a view. */
	static void chartAgain(Activity start) {
		// The first click hides the chart and viewChart shows it again. A second pie added instead
		// of the first being reused would make the count 2.
		start.findViewById(R.id.btn_chart).performClick();
		viewChart(start);
	}

	/** Ends the test screen's current section, confirming it. */
	static void endSection(Activity test) {
		test.findViewById(R.id.btn_submit).performClick();
		// The confirmation is taken as the latest dialog, and its Yes ends the section.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
	}

	static SharedPreferences prefs() {
		// The app's default preferences, which the tests both seed and read back.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static String text(View root, int id) {
		// Throws ClassCastException when the view is not a TextView and NullPointerException when
		// the id is not found.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int resId(Activity activity, int id) {
		android.graphics.drawable.Drawable background = activity.findViewById(id).getBackground();
		// Gives 0 when there is no background, so a missing sign fails the comparison instead of
		// throwing.
		return background == null ? 0 : shadowOf(background).getCreatedFromResId();
	}

	/** Every TextView's text under ROOT, one a line. */
	static String texts(View root) {
		StringBuilder out = new StringBuilder();
		// A Button is a TextView, so button labels are included too. The walk is depth-first in
		// child order, with a view's own text before its children's.
		if (root instanceof TextView) {
			out.append(((TextView) root).getText()).append('\n');
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
