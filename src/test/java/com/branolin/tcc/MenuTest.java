/*
 * Drives the app's menu screens under Robolectric against the server that StandIn starts. It
 * presses real buttons, then checks which activity each press queues, which dialogs and toasts
 * appear, and what is saved in the default shared preferences. Most tests call StandIn.signIn
 * first; those that skip it get the login dialog instead. Each screen is built with
 * Robolectric.buildActivity, and StandIn.follow builds the next screen from the intent the
 * previous one queued. Results that depend on a server answer are awaited through StandIn.waitFor,
 * while purely local navigation is checked at once.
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
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.parse.PushService;

/**
 * The main menu and its login, the test-platform menu, the reading/GK access check, economy data,
 * contact and institute information, and push notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts with StandIn started afresh; signing in is
		// left to each test because some need the signed-out path.
		StandIn.start();
	}

	@Test
	public void mainMenuTilesOpenTheirScreens() {
		StandIn.signIn();
		// Signed in, the tiles start their sections straight away, so their intents can be read
		// without waiting.
		Activity menu = fromHome(R.id.btnmenu);
		assertEquals("Tcc_Menu", menu.getClass().getSimpleName());
		int[] tiles = { R.id.btn_economy, R.id.btn_whos, R.id.btn_questionbank, R.id.btn_topstories,
				R.id.btn_newsletters, R.id.btn_glossary, R.id.btn_famousprofile, R.id.btn_noticeboard };
		Class<?>[] screens = { Category_Menu.class, Who_Category_Menu.class, Question_Bank_First.class,
				Topstories_First.class, Newsletter_First.class, Glossary_First.class, Famous_Profile_First.class,
				Notice_Board_Menu.class };
		// getNextStartedActivity removes the intent it returns, so each pass reads the intent its
		// own tap queued, pairing tiles and screens by index.
		for (int i = 0; i < tiles.length; i++) {
			menu.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// the GK tile goes through the GK access check
		menu.findViewById(R.id.btn_gktest).performClick();
		// The GK tile starts its screen only after the server has answered the access check, so
		// nextScreen, which waits, is used instead of a direct read.
		assertEquals(Gk_Test_Menu_Activity.class.getName(), nextScreen(menu));
	}

	@Test
	public void mainMenuAsksForLoginAndStoresTheUser() {
		// No signIn here: with nothing stored, each guarded tile opens the login dialog instead of
		// a screen.
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		for (int tile : new int[] { R.id.btn_topstories, R.id.btn_newsletters, R.id.btn_questionbank }) {
			menu.findViewById(tile).performClick();
			Dialog login = ShadowDialog.getLatestDialog();
			assertTrue(login.isShowing());
			assertNotNull(login.findViewById(R.id.et_user_id));
			// peek leaves the queue untouched; null proves the tap started no screen while the
			// dialog asks for credentials.
			assertNull(shadowOf(menu).peekNextStartedActivity());
		}
		// the last tile asked for the question bank
		signInThrough(ShadowDialog.getLatestDialog(), StandIn.USER, StandIn.PASSWORD);
		// After a good login the menu goes on to the section whose tile opened the dialog, here
		// the question bank.
		assertEquals(Question_Bank_First.class.getName(), nextScreen(menu));
		// The login writes the server's answer to these keys: user name, password, member ID,
		// batch and first name.
		SharedPreferences prefs = prefs();
		assertEquals(StandIn.USER, prefs.getString("MEM1", ""));
		assertEquals(StandIn.PASSWORD, prefs.getString("MEM2", ""));
		assertEquals(StandIn.ID, prefs.getString("MEM3", ""));
		assertEquals(StandIn.BATCH, prefs.getString("MEM_BATCH_ID", ""));
		assertEquals(StandIn.FIRST_NAME, prefs.getString("MEM_FIRST_NAME", ""));
	}

	@Test
	public void mainMenuLoginRefusesEmptyFieldsAndWrongPassword() {
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(R.id.btn_newsletters).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		// Submitting with both fields empty reports the user name, so the user check runs before
		// the password check.
		login.findViewById(R.id.btn_submit_sign_in).performClick();
		assertEquals("Incorrect UserName", message(ShadowAlertDialog.getLatestAlertDialog()));
		((EditText) login.findViewById(R.id.et_user_id)).setText(StandIn.USER);
		// With only the user name filled in, the password check is the one that fails.
		login.findViewById(R.id.btn_submit_sign_in).performClick();
		assertEquals("Incorrect password", message(ShadowAlertDialog.getLatestAlertDialog()));

		// Both fields are filled but the password is wrong. This passes the local checks and goes
		// to the server, whose refusal arrives later as a toast, hence the wait.
		signInThrough(login, StandIn.USER, "wrong");
		StandIn.waitFor(() -> "Sorry!!! Invalid Entry".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(menu).peekNextStartedActivity());
		// A refused login stores nothing, so MEM1 still reads as the default.
		assertEquals("", prefs().getString("MEM1", ""));
	}

	@Test
	public void offlineMenuAndEconomyDataShowNoInternet() {
		StandIn.signIn();
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(R.id.btn_economy).performClick();
		// Goes offline after the tap but before following, so the intent is already queued. It is
		// the built Category_Menu that finds no connection.
		StandIn.offline();
		Category_Menu categories = StandIn.follow(menu);
		assertEquals("No Internet Connection", title(ShadowAlertDialog.getLatestAlertDialog()));
		// No adapter means no category list was loaded.
		assertNull(((ListView) categories.findViewById(R.id.lv_viewrawjute_list)).getAdapter());

		// Cleared so the next assertion reads a dialog shown by the new menu, not the earlier one.
		ShadowAlertDialog.reset();
		menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(R.id.btn_questionbank).performClick();
		assertEquals("No Internet Connection", title(ShadowAlertDialog.getLatestAlertDialog()));
		// Offline, the question bank tile shows the dialog in place of starting its screen.
		assertNull(shadowOf(menu).peekNextStartedActivity());
	}

	@Test
	public void testPlatformButtonsOpenTheirAreas() {
		StandIn.signIn();
		Activity platform = fromHome(R.id.btntest);
		assertEquals("Menu_Test_Platform", platform.getClass().getSimpleName());
		int[] buttons = { R.id.btn_cat_labortory_test, R.id.btn_real_cat_labortory_test,
				R.id.btn_subject_labortory_test, R.id.btn_archive_test };
		Class<?>[] areas = { Exam_Name.class, Real_Exam_Name.class, Subject_Select_Test.class,
				Archive_Exam_Name.class };
		// Same pairing as the main menu's tiles: each tap's intent is consumed before the next
		// tap.
		for (int i = 0; i < buttons.length; i++) {
			platform.findViewById(buttons[i]).performClick();
			assertEquals(areas[i].getName(), shadowOf(platform).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void accessCheckOpensReadingAndGkTests() {
		StandIn.signIn();
		// Each of the three screens runs the same check; the screen's name is the assertion
		// message, so a failure shows which one.
		for (Class<? extends Activity> screen : accessCheckScreens()) {
			Activity reading = Robolectric.buildActivity(screen).setup().get();
			readingButton(reading).performClick();
			assertEquals(screen.getSimpleName(), Reading_Test_Main.class.getName(), nextScreen(reading));

			// A fresh instance for the GK check keeps its started intent apart from the reading
			// one.
			Activity gk = Robolectric.buildActivity(screen).setup().get();
			gkButton(gk).performClick();
			assertEquals(screen.getSimpleName(), Gk_Test_Menu_Activity.class.getName(), nextScreen(gk));
		}
	}

	@Test
	public void accessCheckRefusedShowsTheRestrictedMessage() {
		StandIn.signIn();
		// MEM2 holds the stored password; overwriting it makes the access check send a wrong
		// password, so the check is refused.
		prefs().edit().putString("MEM2", "wrong").commit();
		for (Class<? extends Activity> screen : accessCheckScreens()) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			for (int test = 0; test < 2; test++) {
				// Counted before the tap, so the wait below looks only at toasts this tap causes.
				int shown = ShadowToast.shownToastCount();
				(test == 0 ? readingButton(activity) : gkButton(activity)).performClick();
				// A refusal shows exactly three new toasts; the count must match, not merely grow,
				// before the latest one is read.
				StandIn.waitFor(() -> ShadowToast.shownToastCount() == shown + 3);
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Access is restricted to existing"));
				assertNull(screen.getSimpleName(), shadowOf(activity).peekNextStartedActivity());
			}
		}
	}

	@Test
	public void economyDataListsCategoriesAndShowsATable() {
		StandIn.signIn();
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		menu.findViewById(R.id.btn_economy).performClick();
		Category_Menu categories = StandIn.follow(menu);
		ListView list = (ListView) categories.findViewById(R.id.lv_viewrawjute_list);
		// The category list is filled once the server answers; until then the adapter stays null.
		StandIn.waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		// The server lists three categories; position 1 is the second of them.
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(1, null, list);
		assertEquals("Consumer Price Inflation", ((TextView) row.findViewById(R.id.tv_category_name)).getText().toString());

		// Tapping the second row passes its id, "2", to the detail screen as the category_id
		// extra.
		list.performItemClick(row, 1, list.getItemIdAtPosition(1));
		Intent intent = shadowOf(categories).peekNextStartedActivity();
		assertEquals("2", intent.getStringExtra("category_id"));
		Category_Menu_Detail detail = StandIn.follow(categories);
		TableLayout table = (TableLayout) detail.findViewById(R.id.table_body);
		// The table gets its rows with the detail answer, so an empty table means not loaded yet.
		StandIn.waitFor(() -> table.getChildCount() > 0);
		assertEquals("Consumer Price Inflation", text(detail, R.id.tv_category_name));
		assertEquals("12-06-2024", text(detail, R.id.tv_update_on_up));
		assertEquals("12-06-2024", text(detail, R.id.tv_update_on_bottom));
		assertEquals("Source : Ministry of Statistics", text(detail, R.id.tv_source));
		// a heading row and one row a month, three columns each
		assertEquals(4, table.getChildCount());
		assertEquals(List.of("Month", "CPI inflation (%)", "Food inflation (%)"), cells((TableRow) table.getChildAt(0)));
		// The heading row takes index 0, so index 1 is the first month and index 3 the last.
		assertEquals(List.of("March 2024", "4.85", "8.52"), cells((TableRow) table.getChildAt(1)));
		assertEquals(List.of("May 2024", "4.75", "8.69"), cells((TableRow) table.getChildAt(3)));
		assertNotNull(detail.findViewById(R.id.iv_right_arrow));
		assertNotNull(detail.findViewById(R.id.iv_down_arrow));
	}

	@Test
	public void contactAndInformationShowTheirContent() {
		StandIn.signIn();
		// Contact is reached from the home screen; its text is gathered from every visible
		// TextView in the window.
		Contact contact = (Contact) fromHome(R.id.btncontact);
		assertTrue(visibleText(contact.getWindow().getDecorView()).contains("Phone:"));
		// The social button starts a plain ACTION_VIEW intent for a web address rather than
		// another screen of the app.
		contact.findViewById(R.id.ib_facebook).performClick();
		Intent facebook = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/"));

		Menu_Test_Platform platform = Robolectric.buildActivity(Menu_Test_Platform.class).setup().get();
		platform.findViewById(R.id.btn_cat_labortory_test).performClick();
		// The information screen is reached from the exam list that the platform's first button
		// opens.
		Activity exams = StandIn.follow(platform);
		exams.findViewById(R.id.btn_information).performClick();
		Information_Of_Tcc information = StandIn.follow(exams);
		assertTrue(visibleText(information.getWindow().getDecorView()).contains("coaching centre"));
	}

	@Test
	public void pushToTheBatchChannelOpensTheNotification() {
		StandIn.signIn();
		// First_Page is built before any push is sent. deliver then reports whether a push reached
		// the app: one on another batch's channel does not, one on the user's own batch channel
		// does.
		Robolectric.buildActivity(First_Page.class).setup();
		assertFalse(PushService.deliver("Batch-4", "{\"alert\":\"Not for this batch\"}"));
		assertTrue(PushService.deliver("Batch-" + StandIn.BATCH, "{\"alert\":\"Class on Monday starts at 10 am\"}"));
		// The push starts ParseNotification from the application context, so its intent is read
		// from the application's queue.
		ParseNotification notification = followFromApp();
		assertEquals("Class on Monday starts at 10 am", text(notification, R.id.notification_message));

		notification.findViewById(R.id.btn_continue).performClick();
		assertEquals(Splash.class.getName(), shadowOf(notification).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushWithoutAlertOrOfflineContinueTellsTheUser() {
		StandIn.signIn();
		Robolectric.buildActivity(First_Page.class).setup();
		// A payload with a title but no alert still opens the screen, which then reports the
		// problem in a toast.
		PushService.deliver("Batch-" + StandIn.BATCH, "{\"title\":\"No alert here\"}");
		ParseNotification notification = followFromApp();
		assertEquals("Something went wrong with the notification", ShadowToast.getTextOfLatestToast());

		// Offline, Continue shows the no-connection dialog and starts nothing.
		StandIn.offline();
		notification.findViewById(R.id.btn_continue).performClick();
		assertEquals("No Internet Connection", title(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(shadowOf(notification).peekNextStartedActivity());
	}

	/** The screen a home-screen button leads to. */
	private static Activity fromHome(int button) {
		// Whether the tap leads straight on depends on the calling test having signed in; follow
		// builds whatever screen the tap queued.
		First_Page home = Robolectric.buildActivity(First_Page.class).setup().get();
		home.findViewById(button).performClick();
		return StandIn.follow(home);
	}

	/** The screens whose reading and GK buttons run the access check. */
	private static List<Class<? extends Activity>> accessCheckScreens() {
		return List.of(First_Page.class, Tcc_Menu.class, Menu_Test_Platform.class);
	}

	/** The reading-test button: the test platform's own, or the navigation dialog's elsewhere. */
	private static View readingButton(Activity activity) {
		return activity instanceof Menu_Test_Platform ? activity.findViewById(R.id.btn_reading_test)
				: navigation(activity).findViewById(R.id.btn_readingtest);
	}

	@Test
	public void navigationAsksForLoginBeforeTheSameSections() {
		Tcc_Menu menu = Robolectric.buildActivity(Tcc_Menu.class).setup().get();
		// The navigation dialog's entries for the same three sections are guarded like the tiles,
		// so signed out each one raises the login dialog.
		for (int entry : new int[] { R.id.topstories, R.id.newsletters, R.id.questionbank }) {
			// navigation is called anew on each pass because each tap of the menu button opens a
			// fresh dialog.
			navigation(menu).findViewById(entry).performClick();
			assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_user_id));
			assertNull(shadowOf(menu).peekNextStartedActivity());
		}
	}

	/**
	 * The GK counterpart of readingButton: the test platform has its own button, and the other
	 * screens use the navigation dialog's.
	 */
	private static View gkButton(Activity activity) {
		return activity instanceof Menu_Test_Platform ? activity.findViewById(R.id.btn_gk_test_one)
				: navigation(activity).findViewById(R.id.btn_gktest);
	}

	private static Dialog navigation(Activity activity) {
		// Screens name their menu button either ib_menu or menu_button; whichever this layout has
		// is tapped, and the dialog it opens is the latest one.
		View menu = activity.findViewById(R.id.ib_menu);
		(menu != null ? menu : activity.findViewById(R.id.menu_button)).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Fills the login dialog's user and password fields and submits; the outcome comes later from
	 * the server, so callers wait for its effect.
	 */
	private static void signInThrough(Dialog login, String user, String password) {
		((EditText) login.findViewById(R.id.et_user_id)).setText(user);
		((EditText) login.findViewById(R.id.et_passowrd)).setText(password);
		login.findViewById(R.id.btn_submit_sign_in).performClick();
	}

	/** The class name of the screen the activity starts once the stand-in has answered. */
	private static String nextScreen(Activity activity) {
		// peek in the wait leaves the intent queued; the get after it takes it off, so a second
		// call waits for a newer intent.
		StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The screen a push started through the application context. */
	private static ParseNotification followFromApp() {
		// Takes the intent off the application's queue and builds the screen from it, so what the
		// push put in the intent reaches the screen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ParseNotification.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ParseNotification.class, intent).setup().get();
	}

	private static SharedPreferences prefs() {
		// These default preferences are where the login keeps MEM1 to MEM3 and the batch and first
		// name.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A table row's cell texts, without the "|" separators and the headings' line breaks. */
	private static List<String> cells(TableRow row) {
		List<String> cells = new ArrayList<String>();
		// Cells sit at even indexes with a separator view between each pair. Five children give
		// cells at 0, 2 and 4; trim drops the headings' line breaks and spaces.
		for (int i = 0; i < row.getChildCount(); i += 2) {
			cells.add(((TextView) row.getChildAt(i)).getText().toString().trim());
		}
		return cells;
	}

	/** The text of every visible TextView under the view. */
	private static String visibleText(View view) {
		// An invisible or gone view contributes nothing and hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// TextView also matches subclasses such as Button. Each text ends with a newline so
			// neighbouring texts don't run together.
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		// Groups concatenate their children's text in child order, recursing through nested
		// groups.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(visibleText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	private static String title(AlertDialog dialog) {
		// The shadow records the title and message the dialog was given.
		return shadowOf(dialog).getTitle().toString();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
