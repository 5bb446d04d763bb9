package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import backend.QuestionBankPage;

/**
 * The question bank: categories, a category's questions and answers, bookmarks and the bookmark screens.
 * Robolectric's own TabActivity/TabHost shadows keep tabs apart from the layout and start no tab
 * screens, so this class runs the real TabActivity and TabHost and lets the tab's screens be built
 * as Robolectric builds any screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { QuestionBankTest.RealTabActivity.class, QuestionBankTest.RealTabHost.class,
		QuestionBankTest.RealTabSpec.class, QuestionBankTest.TabScreens.class })
public class QuestionBankTest {

	// With no methods of its own, this shadow adds only what ShadowActivity already gives, so
	// TabActivity's own methods run.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	// Empty as well, so TabHost's own code lays out the tabs. ShadowViewGroup stays as its parent
	// so the ViewGroup behaviour remains shadowed.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// This shadow has no parent shadow and no methods, so the spec's own code builds each tab's
	// indicator and content.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starts a tab's screen with its intent (created, started and resumed), once a tab id. */
	@Implements(LocalActivityManager.class)
	public static class TabScreens {

		/**
		 * Screens are kept by tab id, so switching back to a tab returns the screen already built
		 * instead of a second copy.
		 */
		private final Map<String, Activity> started = new HashMap<String, Activity>();
		/**
		 * The screen of the last startActivity call. It is null until the TabHost shows its first
		 * tab.
		 */
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			current = started.get(id);
			if (current == null) {
				// The class comes from the intent's component. A class that is not an Activity
				// fails at asSubclass, and an unknown class throws ClassNotFoundException out of
				// the tab switch.
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				// The screen is taken through create, start, postCreate and resume, so it has run
				// its loading code before the TabHost takes its window as the tab's content.
				current = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
				started.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}

	// This is the page's own set object, so entries added or removed by requests show here, and
	// changes made here are what the next request sees.
	private Set<String> bookmarks;

	@Before
	public void setUp() {
		bookmarks = ((QuestionBankPage) StandIn.start().page("AnroidQuestionBank.aspx")).bookmarks;
		StandIn.signIn();
	}

	@Test
	public void categoriesListedFromTheMainMenu() {
		Question_Bank_First first = questionBankFirst();
		assertEquals(List.of("Economy", "Banking", "Current Affairs"),
				GlossaryTest.names(first.lv_question_bank_first));
		assertEquals(View.VISIBLE, first.ll_view_bookmark.getVisibility());
		assertEquals("Welcome Asha", first.tv_user_first_name.getText().toString());
	}

	@Test
	public void questionsStudiedAnswersShownAndHidden() {
		Question_Bank_Detail detail = questions(0);
		assertEquals("Economy", detail.tv_category_name.getText().toString());
		assertEquals(View.VISIBLE, detail.button_layout.getVisibility());
		assertEquals(List.of("What does GDP stand for?", "What is the fiscal deficit?",
				"Which index measures retail inflation in India?"), questionTexts(detail.table_body));
		// The third question is the one the all-bookmarks test finds bookmarked, and its checkbox
		// is the one that is not shown.
		assertEquals(View.VISIBLE, detail.chq[0].getVisibility());
		assertEquals(View.INVISIBLE, detail.chq[2].getVisibility());

		// Child 1 is the first question's answer row and child 2 its button row. The button is the
		// second child of that row.
		TableRow answer = (TableRow) detail.table_body.getChildAt(1);
		Button show = (Button) ((TableRow) detail.table_body.getChildAt(2)).getChildAt(1);
		assertEquals(View.GONE, answer.getVisibility());
		// The two leading spaces are part of the answer text as the table shows it.
		assertEquals("  Gross Domestic Product.", ((TextView) answer.getChildAt(1)).getText().toString());
		show.performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals("Hide Answer", show.getText().toString());
		show.performClick();
		assertEquals(View.GONE, answer.getVisibility());
		assertEquals("Show Answer", show.getText().toString());
	}

	@Test
	public void categoryWithoutQuestionsShowsAnEmptyTable() {
		// Even an empty category shows the button layout, which questions() waits for, but the
		// table gets no rows.
		Question_Bank_Detail detail = questions(2);
		assertEquals("Current Affairs", detail.tv_category_name.getText().toString());
		assertEquals(0, detail.table_body.getChildCount());
	}

	@Test
	public void questionsOfflineShowNoInternet() {
		Question_Bank_First first = questionBankFirst();
		StandIn.offline();
		// Going offline before the tap lets the detail screen open, but it only shows the dialog.
		// Its table and buttons stay empty.
		Question_Bank_Detail detail = StandIn.follow(GlossaryTest.clickRow(first.lv_question_bank_first, 0));
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(View.GONE, detail.button_layout.getVisibility());
		assertEquals(0, detail.table_body.getChildCount());
	}

	@Test
	public void tickedQuestionsBookmarked() {
		Question_Bank_Detail detail = questions(0);
		// Two boxes are ticked, so one bookmark press must send both questions.
		detail.chq[0].setChecked(true);
		detail.chq[1].setChecked(true);
		detail.btn_bookmark.performClick();
		assertEquals(View.GONE, detail.chq[0].getVisibility());
		assertFalse(detail.chq[1].isChecked());
		// The request answers in the background, so the set is polled until both keys are in.
		StandIn.waitFor(() -> bookmarks.contains("101 1001") && bookmarks.contains("101 1002"));
	}

	@Test
	public void bookmarkWithNothingTickedAsksForATick() {
		Question_Bank_Detail detail = questions(0);
		detail.btn_bookmark.performClick();
		okNothingTicked();
		// The set starts with three bookmarks, so a size of 3 shows the prompt sent nothing.
		assertEquals(3, bookmarks.size());
	}

	@Test
	public void allBookmarksListedAndSomeDeleted() {
		Question_Bank_View_Bookmark_All all = (Question_Bank_View_Bookmark_All) bookmarkTab(0);
		// Bookmarks load in the background. A non-empty table is the signal that they arrived.
		StandIn.waitFor(() -> all.table_body.getChildCount() > 0);
		assertEquals(List.of("Which index measures retail inflation in India?", "What is the repo rate?"),
				questionTexts(all.table_body));
		assertEquals(View.VISIBLE, all.btn_delete_bookmark.getVisibility());

		// Only the second row is ticked, so only its key may leave the set while the first row's
		// key stays.
		all.chq[1].setChecked(true);
		all.btn_delete_bookmark.performClick();
		assertEquals(View.INVISIBLE, all.chq[1].getVisibility());
		StandIn.waitFor(() -> !bookmarks.contains("101 2001"));
		assertTrue(bookmarks.contains("101 1003"));
	}

	@Test
	public void allBookmarksNothingTickedOrNothingBookmarked() {
		Question_Bank_View_Bookmark_All all = (Question_Bank_View_Bookmark_All) bookmarkTab(0);
		StandIn.waitFor(() -> all.table_body.getChildCount() > 0);
		all.btn_delete_bookmark.performClick();
		okNothingTicked();

		// Clearing the page's set before a new screen opens makes that screen's load find nothing
		// at all.
		bookmarks.clear();
		Question_Bank_View_Bookmark_All none = (Question_Bank_View_Bookmark_All) bookmarkTab(0);
		StandIn.waitFor(() -> "Nothing Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, none.btn_delete_bookmark.getVisibility());
	}

	@Test
	public void categoryBookmarksListedAndSomeDeleted() {
		// The category tab shows only the bookmarks of the category the screen was opened from,
		// which is Economy.
		Question_Bank_View_Bookmark_Categorywise cat = (Question_Bank_View_Bookmark_Categorywise) bookmarkTab(1);
		deleteTheOnlyBookmark(cat.tv_category, cat.table_body, cat.btn_delete_bookmark, "Economy",
				"Which index measures retail inflation in India?", "101 1003", "101 2001");
	}

	@Test
	public void categoryWithoutBookmarksSaysNothingBookmarked() {
		// Removing the one Economy bookmark leaves that tab with nothing to show.
		bookmarks.remove("101 1003");
		Question_Bank_View_Bookmark_Categorywise cat = (Question_Bank_View_Bookmark_Categorywise) bookmarkTab(1);
		nothingBookmarked(cat.tv_category, cat.btn_delete_bookmark, "Economy");

		// From the empty category tab the view-bookmark button goes to the category picker, and
		// the intent's TAG_PARAM is "2".
		cat.btn_view_bookmark.performClick();
		Intent next = shadowOf(cat).getNextStartedActivity();
		assertEquals(Question_Bank_View_Bookmark_Main.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("TAG_PARAM"));
	}

	@Test
	public void categoryPickedToSeeAndDeleteItsBookmarks() {
		// Row 1 of the picker is Banking. Its screen's menu dialog also shows the logout layout.
		Question_Bank_View_Boookmark_Main_Categorized cat = pickedCategory(1);
		cat.ib_menu.performClick();
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.logout_layout).getVisibility());
		deleteTheOnlyBookmark(cat.tv_category, cat.table_body, cat.btn_delete_bookmark, "Banking",
				"What is the repo rate?", "101 2001", "101 1003");
	}

	@Test
	public void pickedCategoryWithoutBookmarksSaysNothingBookmarked() {
		// Row 2 is Current Affairs, which has no bookmarks.
		Question_Bank_View_Boookmark_Main_Categorized cat = pickedCategory(2);
		nothingBookmarked(cat.tv_category, cat.btn_delete_bookmark, "Current Affairs");
	}

	private Question_Bank_First questionBankFirst() {
		return GlossaryTest.fromMainMenu(R.id.btn_questionbank, R.id.lv_question_bank_first);
	}

	/** The questions of the category at POSITION, once loaded. */
	private Question_Bank_Detail questions(int position) {
		// The button layout turns visible only after the questions load, so it serves as the
		// loaded signal.
		Question_Bank_Detail detail = StandIn.follow(GlossaryTest.clickRow(questionBankFirst().lv_question_bank_first, position));
		StandIn.waitFor(() -> detail.button_layout.getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The tab at INDEX of the bookmark screen opened from the Economy questions. */
	private Activity bookmarkTab(int index) {
		Question_Bank_Detail detail = questions(0);
		detail.btn_view_bookmark.performClick();
		Question_Bank_View_Bookmark tabs = StandIn.follow(detail);
		// The real TabHost built both tabs, which only holds because the shadows above let its
		// code run.
		assertEquals(2, tabs.getTabWidget().getTabCount());
		// setCurrentTab goes through TabScreens.startActivity, so the tab's screen is built and
		// resumed here. getCurrentActivity then returns it.
		tabs.getTabHost().setCurrentTab(index);
		Activity tab = tabs.getLocalActivityManager().getCurrentActivity();
		assertNotNull(tab);
		return tab;
	}

	/** The bookmarks of the category at POSITION, picked from the question bank's View Bookmarks list. */
	private Question_Bank_View_Boookmark_Main_Categorized pickedCategory(int position) {
		Question_Bank_First first = questionBankFirst();
		first.btn_bookmark.performClick();
		Question_Bank_View_Bookmark_Main main = StandIn.follow(first);
		// The picker fills its list in the background, so rows are tapped only after the adapter
		// is set.
		StandIn.waitFor(() -> main.lv_question_bank_first.getAdapter() != null);
		return StandIn.follow(GlossaryTest.clickRow(main.lv_question_bank_first, position));
	}

	/**
	 * On a category's bookmark table holding one question: the title and question shown, the prompt
	 * when Delete is pressed with nothing ticked, then the ticked question deleted at the stand-in
	 * (bookmark REMOVED gone, the other category's KEPT still there).
	 */
	private void deleteTheOnlyBookmark(TextView title, TableLayout table, Button delete, String category,
			String question, String removed, String kept) {
		// The table is polled because the category's bookmarks load in the background.
		StandIn.waitFor(() -> table.getChildCount() > 0);
		assertEquals(category, title.getText().toString());
		assertEquals(List.of(question), questionTexts(table));
		// The first press has nothing ticked, so it must raise the prompt and delete nothing.
		delete.performClick();
		okNothingTicked();
		((CheckBox) ((TableRow) table.getChildAt(0)).getChildAt(2)).setChecked(true);
		delete.performClick();
		// The delete answers in the background, so the check waits for the removed key. The kept
		// key, from another category, shows that the delete went no wider.
		StandIn.waitFor(() -> !bookmarks.contains(removed));
		assertTrue(bookmarks.contains(kept));
	}

	/** A category's bookmark screen that found nothing: the toast, its title, and no Delete button. */
	private static void nothingBookmarked(TextView title, Button delete, String category) {
		// The toast is the sign that the load finished with nothing, so the title and button are
		// checked only after it.
		StandIn.waitFor(() -> "Nothing Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(category, title.getText().toString());
		assertEquals(View.GONE, delete.getVisibility());
	}

	/** The "select a checkbox" prompt is showing: its OK closes it. */
	private static void okNothingTicked() {
		// The prompt is taken as the newest dialog, so nothing else may open a dialog between the
		// press and this check.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.btn_ok_bookmark).performClick();
		assertFalse(prompt.isShowing());
	}

	/** The question texts of a three-rows-a-question table. */
	private static List<String> questionTexts(TableLayout table) {
		List<String> texts = new ArrayList<String>();
		// Stepping by 3 skips each question's answer and button rows. The question text is the
		// second child of its row.
		for (int i = 0; i < table.getChildCount(); i += 3) {
			texts.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(1)).getText().toString());
		}
		return texts;
	}

}
