package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/** The notice board: its menu, new batches, announcements (my batch and all) and the class schedule. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardTest {

	@Before
	public void setUp() {
		StandIn.start();
		StandIn.signIn();
	}

	@Test
	public void menuEntriesOpenTheirScreens() {
		Activity menu = menu();
		assertEquals("Welcome Asha", ((TextView) menu.findViewById(R.id.user_name)).getText().toString());
		// started() taps without following, so the same menu can be tapped three times.
		// getNextStartedActivity takes each intent off the queue, so every call sees only its own
		// tap.
		assertEquals(Notice_Board_New_Batches_First.class.getName(), started(menu, R.id.ll_first));
		assertEquals(Notice_Board_Schedule_First.class.getName(), started(menu, R.id.ll_second));
		assertEquals(Notice_Board_Announcement_First_ViewAll.class.getName(), started(menu, R.id.ll_third));

		// The three intents above were already taken off the queue, so the null below proves that
		// the offline tap started nothing.
		StandIn.offline();
		menu.findViewById(R.id.ll_first).performClick();
		assertNoInternet();
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void newBatchesListAndDetails() {
		Activity menu = menu();
		menu.findViewById(R.id.ll_first).performClick();
		Activity batches = StandIn.follow(menu);
		ListView list = (ListView) batches.findViewById(R.id.lv_new_batches);
		// The adapter is set only once the background load has answered, so reading rows before
		// this wait would see no list.
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Weekend CAT batch from 6 July", "Evening GMAT batch from 15 July"), names(list));
		// The row comes from the adapter itself, so the hidden id view is checked even if the list
		// has laid out no children.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_category_id).getVisibility());

		// click returns the list's own screen, and follow gives the details screen that the click
		// started.
		Activity details = StandIn.follow(click(list, 0));
		assertTrue(webData(details).contains("<h3>Weekend CAT batch</h3>"));
	}

	@Test
	public void announcementsForMyBatch() {
		// The announcement entry is taken from the economy-data screen's navigation dialog, not
		// from the notice board menu.
		Activity first = StandIn.follow(navigate(categoryMenu(), R.id.announcement));
		ListView list = (ListView) first.findViewById(R.id.lv_announcement);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Mock test on Sunday", "No class on Friday"), names(list));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_category_long_description).getVisibility());

		Activity second = StandIn.follow(click(list, 1));
		assertEquals("<p>Friday's class moves to <i>Saturday</i>.</p>", webData(second));
	}

	@Test
	public void announcementsForNoBatchFindNothing() {
		// Batch 7 is stored before the screen opens, so the request asks for a batch that has no
		// announcements. commit writes synchronously, so the value is in place when the screen
		// reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("MEM_BATCH_ID", "7").commit();
		Activity first = StandIn.follow(navigate(categoryMenu(), R.id.announcement));
		// With no records the screen only toasts, and the list is left without an adapter.
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) first.findViewById(R.id.lv_announcement)).getAdapter());
	}

	@Test
	public void allAnnouncementsListAndOneInFull() {
		Activity menu = menu();
		menu.findViewById(R.id.ll_third).performClick();
		Activity all = StandIn.follow(menu);
		ListView list = (ListView) all.findViewById(R.id.lv_announcement);
		StandIn.waitFor(() -> list.getAdapter() != null);
		// The view-all list also shows the third announcement, which the my-batch list above
		// leaves out.
		assertEquals(Arrays.asList("Mock test on Sunday", "No class on Friday", "Fee reminder for batch 5"), names(list));

		Activity second = StandIn.follow(click(list, 2));
		assertEquals(Notice_Board_Announcement_Second_ViewAll.class, second.getClass());
		assertEquals("<p>Please pay the second instalment by the 30th.</p>", webData(second));
	}

	@Test
	public void listsOfflineShowNoInternet() {
		StandIn.offline();
		// Each pass builds a new menu through menu(), so one button's dialog or intents cannot
		// leak into the next. The screen that is followed must itself show the dialog and start
		// nothing further.
		for (int button : new int[] { R.id.newbatches, R.id.shedule, R.id.announcement }) {
			Activity screen = StandIn.follow(navigate(menu(), button));
			assertNoInternet();
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		// The same announcement entry, reached from the other screen's dialog, must also fail
		// offline.
		StandIn.follow(navigate(categoryMenu(), R.id.announcement));
		assertNoInternet();
	}

	@Test
	public void classScheduleDownToTheSchedule() {
		Activity menu = menu();
		menu.findViewById(R.id.ll_second).performClick();
		Activity first = StandIn.follow(menu);
		// The schedule screens reuse the new-batches list id.
		ListView categories = (ListView) first.findViewById(R.id.lv_new_batches);
		StandIn.waitFor(() -> categories.getAdapter() != null);
		assertEquals(Arrays.asList("CAT Classroom", "GMAT Classroom"), names(categories));

		Activity second = StandIn.follow(click(categories, 0));
		ListView subs = (ListView) second.findViewById(R.id.lv_new_batches);
		StandIn.waitFor(() -> subs.getAdapter() != null);
		assertEquals(Arrays.asList("Quantitative Ability", "Verbal Ability"), names(subs));

		Activity third = StandIn.follow(click(subs, 0));
		assertEquals("<p>Quant classes for the CAT batch.</p>", webData(third));
		// Position 0 of the spinner is the "Select" placeholder, so 2 picks August. That is the
		// month whose table is checked below.
		Activity fourth = pick(third, 2, Arrays.asList("Select", "July", "August"));
		assertEquals(Notice_Board_Schedule_Fourth.class, fourth.getClass());
		assertEquals("<table><tr><td>2 August</td><td>Geometry</td></tr></table>", webData(fourth));
	}

	@Test
	public void classScheduleFindsNothing() {
		Activity menu = menu();
		menu.findViewById(R.id.ll_second).performClick();
		Activity first = StandIn.follow(menu);
		ListView categories = (ListView) first.findViewById(R.id.lv_new_batches);
		StandIn.waitFor(() -> categories.getAdapter() != null);

		// GMAT Classroom has no sub categories, so its screen toasts and sets no adapter.
		Activity second = StandIn.follow(click(categories, 1));
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) second.findViewById(R.id.lv_new_batches)).getAdapter());

		// Row 0 of the same first list is tapped again. follow then gives a new second screen, not
		// the empty one above.
		Activity other = StandIn.follow(click(categories, 0));
		ListView subs = (ListView) other.findViewById(R.id.lv_new_batches);
		StandIn.waitFor(() -> subs.getAdapter() != null);
		Activity third = StandIn.follow(click(subs, 1));
		Spinner spinner = (Spinner) third.findViewById(R.id.spinner);
		// For Verbal Ability the spinner still gets an adapter, but its layout stays hidden, and
		// only the description loads.
		StandIn.waitFor(() -> spinner.getAdapter() != null);
		assertEquals(View.GONE, third.findViewById(R.id.ll_spinner).getVisibility());
		assertEquals("<p>Verbal classes: no dates yet.</p>", webData(third));
	}

	@Test
	public void classScheduleViewAllScreens() {
		Activity menu = menu();
		menu.findViewById(R.id.ll_second).performClick();
		Activity first = StandIn.follow(menu);
		// The view-all button leads to a parallel chain of screens. The class checks below make
		// sure each step stays in that chain.
		first.findViewById(R.id.btn_viewall).performClick();
		Activity all = StandIn.follow(first);
		ListView categories = (ListView) all.findViewById(R.id.lv_new_batches);
		StandIn.waitFor(() -> categories.getAdapter() != null);
		assertEquals(Arrays.asList("CAT Classroom", "GMAT Classroom"), names(categories));

		Activity second = StandIn.follow(click(categories, 0));
		assertEquals(Notice_Board_Schedule_Second_Viewall.class, second.getClass());
		ListView subs = (ListView) second.findViewById(R.id.lv_new_batches);
		StandIn.waitFor(() -> subs.getAdapter() != null);
		assertEquals(Arrays.asList("Quantitative Ability", "Verbal Ability"), names(subs));

		Activity third = StandIn.follow(click(subs, 0));
		assertEquals(Notice_Board_Schedule_Third_Viewall.class, third.getClass());
		// Position 1 is July, whose table holds the Arithmetic row.
		Activity fourth = pick(third, 1, Arrays.asList("Select", "July", "August"));
		assertEquals(Notice_Board_Schedule_Fourth_Viewall.class, fourth.getClass());
		assertTrue(webData(fourth).contains("<td>Arithmetic</td>"));

		// The view-all categories list is still live, so its empty GMAT row can be tapped after
		// the whole chain.
		Activity empty = StandIn.follow(click(categories, 1));
		StandIn.waitFor(() -> "No Records Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) empty.findViewById(R.id.lv_new_batches)).getAdapter());
	}

	@Test
	public void scheduleOfflineShowsNoInternet() {
		Activity menu = menu();
		menu.findViewById(R.id.ll_second).performClick();
		Activity first = StandIn.follow(menu);
		ListView categories = (ListView) first.findViewById(R.id.lv_new_batches);
		StandIn.waitFor(() -> categories.getAdapter() != null);
		StandIn.offline();

		Activity second = StandIn.follow(click(categories, 0));
		assertNoInternet();
		assertNull(((ListView) second.findViewById(R.id.lv_new_batches)).getAdapter());

		// The view-all button is also offline-guarded and starts nothing.
		first.findViewById(R.id.btn_viewall).performClick();
		assertNoInternet();
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	/** The notice board menu, opened from the home screen's tile. */
	private static Activity menu() {
		// setup() runs the home screen through its full start, so its tiles exist and respond to
		// clicks.
		Activity home = Robolectric.buildActivity(First_Page.class).setup().get();
		home.findViewById(R.id.btnnoticeboard).performClick();
		return StandIn.follow(home);
	}

	/** The economy-data screen, whose navigation dialog leads to the batch's announcements, once its own request is answered. */
	private static Activity categoryMenu() {
		// The screen sends its own request when it opens. The wait ends at once if the latest
		// dialog is not a ProgressDialog, and otherwise when that dialog closes. The toast reset
		// keeps this screen's own toast from satisfying later toast checks.
		Activity menu = Robolectric.buildActivity(Category_Menu.class).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		StandIn.waitFor(() -> !(loading instanceof ProgressDialog) || !loading.isShowing());
		ShadowToast.reset();
		return menu;
	}

	/** Taps an entry of the screen's navigation dialog. */
	private static Activity navigate(Activity screen, int button) {
		// ib_menu opens the navigation dialog. The entry is then looked up in that newest dialog,
		// not in the screen.
		screen.findViewById(R.id.ib_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return screen;
	}

	private static String started(Activity activity, int tile) {
		activity.findViewById(tile).performClick();
		// This reads the class name of the intent that the tap queued, and takes that intent off
		// the queue.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static View row(ListView list, int i) {
		// Passing a null convertView makes the adapter build a fresh row each time, independent of
		// any row the list holds.
		return list.getAdapter().getView(i, null, list);
	}

	/** The names the list's rows show. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every list here puts the row's name in tv_category_name, whatever the screen.
			names.add(((TextView) row(list, i).findViewById(R.id.tv_category_name)).getText().toString());
		}
		return names;
	}

	private static Activity click(ListView list, int i) {
		// This clicks with the row's position and id. The list's context is the screen that holds
		// it, which is what callers follow.
		list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
		return (Activity) list.getContext();
	}

	/** Waits for the schedule's sub-sub categories, checks the spinner's entries and chooses one. */
	private static Activity pick(Activity third, int position, List<String> entries) {
		Spinner spinner = (Spinner) third.findViewById(R.id.spinner);
		StandIn.waitFor(() -> spinner.getAdapter() != null);
		// The spinner layout being visible distinguishes a sub category with dates from one
		// without, like Verbal Ability.
		assertEquals(View.VISIBLE, third.findViewById(R.id.ll_spinner).getVisibility());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			shown.add(spinner.getAdapter().getItem(i).toString());
		}
		assertEquals(entries, shown);
		// Passing false as the second argument selects without animation. The screen's selection
		// handling starts the next screen, and it may do so later. The wait uses peek, which
		// leaves the intent queued for follow to use.
		spinner.setSelection(position, false);
		StandIn.waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
		return StandIn.follow(third);
	}

	private static String webData(Activity activity) {
		// The WebViews are filled through loadDataWithBaseURL, so its last data is the HTML that
		// was shown.
		return shadowOf((WebView) activity.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
	}

	/** Checks the latest dialog is the no-network one, and forgets it so that the next check needs a new one. */
	private static void assertNoInternet() {
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The reset is needed because the latest alert would otherwise still match at a later
		// check that expects a new one.
		ShadowAlertDialog.reset();
	}
}
