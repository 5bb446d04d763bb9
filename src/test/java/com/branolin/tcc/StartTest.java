package com.branolin.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import backend.AppVersion;

/** The start: Splash, its version check and the login, the home screen, navigation and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// There is no signIn() here, so the login tests start with empty preferences.
		StandIn.start();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the app and waits for its login dialog. */
	private static Dialog loginDialog(Activity splash) {
		// The login dialog appears only after the version check, so the wait looks for its user-id
		// field rather than for any dialog.
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_user_id) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static void submit(Dialog login, String user, String password, boolean remember) {
		((EditText) login.findViewById(R.id.et_user_id)).setText(user);
		((EditText) login.findViewById(R.id.et_passowrd)).setText(password);
		((CheckBox) login.findViewById(R.id.chk_remember)).setChecked(remember);
		// The submit button validates the fields before logging in; the remember flag comes from
		// the checkbox set above.
		login.findViewById(R.id.btn_submit_sign_in).performClick();
	}

	@Test
	public void splashOfflineShowsNoInternet() {
		StandIn.offline();
		Robolectric.buildActivity(Splash.class).setup();
		// Offline, Splash shows the no-connection alert at once, so no wait is needed.
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void newerVersionOffersUpdateAndNoOpensLogin() {
		((AppVersion) StandIn.start().page("appversion.txt")).version = "2";
		// With the version page set to "2", Splash offers an update; choosing No skips it, and the
		// login dialog still follows.
		Robolectric.buildActivity(Splash.class).setup();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update Available", shadowOf(update).getTitle());
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		loginDialog(null);
	}

	@Test
	public void loginOpensHomeScreenAndRemembers() {
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		submit(loginDialog(splash), StandIn.USER, StandIn.PASSWORD, true);
		// Either a newly started screen or Splash finishing ends the wait.
		StandIn.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
		assertEquals(StandIn.ID, prefs().getString("MEM3", ""));
		assertEquals(StandIn.BATCH, prefs().getString("MEM_BATCH_ID", ""));
		assertEquals(StandIn.USER, prefs().getString("MEM1", ""));
		Activity home = Robolectric.buildActivity(First_Page.class).setup().get();
		// The home screen greets the first name stored by the login.
		assertEquals("Welcome " + StandIn.FIRST_NAME, ((TextView) home.findViewById(R.id.user_name)).getText().toString());

		// Because remember was set, a new Splash fills the login fields with the saved user and
		// password.
		Robolectric.buildActivity(Splash.class).setup();
		Dialog again = loginDialog(null);
		assertEquals(StandIn.USER, ((EditText) again.findViewById(R.id.et_user_id)).getText().toString());
		assertEquals(StandIn.PASSWORD, ((EditText) again.findViewById(R.id.et_passowrd)).getText().toString());
	}

	@Test
	public void loginChecksItsFieldsAndRefusesAWrongPassword() {
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		Dialog login = loginDialog(splash);
		submit(login, "", "x", false);
		// An empty user name is rejected with an alert before any request is sent; an empty
		// password is rejected the same way.
		assertEquals("Incorrect UserName", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		submit(login, StandIn.USER, "", false);
		assertEquals("Incorrect password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		submit(login, StandIn.USER, "wrong", false);
		StandIn.waitFor(() -> ShadowToast.shownToastCount() >= 3);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Access is restricted"));
		assertEquals("", prefs().getString("MEM1", ""));
		// the login is offered again
		assertTrue(login.isShowing());
	}

	@Test
	public void unreadableVersionStillOpensLogin() {
		((AppVersion) StandIn.start().page("appversion.txt")).version = "unknown";
		// A version value that cannot be read does not block the app: the login dialog still
		// appears.
		Robolectric.buildActivity(Splash.class).setup();
		loginDialog(null);
	}

	@Test
	public void homeScreenButtonsOpenTheirScreens() {
		StandIn.signIn();
		// The two arrays are paired by index, so they must keep the same order and length.
		int[] buttons = { R.id.btnmenu, R.id.btnnoticeboard, R.id.btncontact, R.id.btntest };
		Class<?>[] screens = { Tcc_Menu.class, Notice_Board_Menu.class, Contact.class, Menu_Test_Platform.class };
		for (int i = 0; i < buttons.length; i++) {
			// A new home screen for each button means each click's intent is the only one queued
			// on that screen.
			Activity home = Robolectric.buildActivity(First_Page.class).setup().get();
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Opens the navigation dialog of a new home screen. */
	private static Dialog navigation(Activity home) {
		// The menu button opens the navigation dialog, which is then the latest dialog.
		home.findViewById(R.id.ib_menu).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void navigationDialogEntriesStartTheirScreens() {
		StandIn.signIn();
		// Paired by index with the screens array below: all seventeen entries must line up in the
		// same order.
		int[] entries = { R.id.planetk, R.id.economydata, R.id.whoswho, R.id.newsletters, R.id.topstories,
				R.id.glossary, R.id.famousprofile, R.id.questionbank, R.id.notice_board, R.id.newbatches, R.id.shedule,
				R.id.announcement, R.id.contact, R.id.cat_lab_test, R.id.btn_archivetest, R.id.btn_remotetest,
				R.id.btn_subjecttest };
		Class<?>[] screens = { Tcc_Menu.class, Category_Menu.class, Who_Category_Menu.class, Newsletter_First.class,
				Topstories_First.class, Glossary_First.class, Famous_Profile_First.class, Question_Bank_First.class,
				Notice_Board_Menu.class, Notice_Board_New_Batches_First.class, Notice_Board_Schedule_First.class,
				Notice_Board_Announcement_First_ViewAll.class, Contact.class, Menu_Test_Platform.class,
				Archive_Exam_Name.class, Real_Exam_Name.class, Subject_Select_Test.class };
		for (int i = 0; i < entries.length; i++) {
			Activity home = Robolectric.buildActivity(First_Page.class).setup().get();
			navigation(home).findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backAsksBeforeLeavingAndNoStays() {
		StandIn.signIn();
		Activity home = Robolectric.buildActivity(First_Page.class).setup().get();
		// Returning true means the Back press was consumed to show the confirmation dialog.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		assertFalse(home.isFinishing());
		// Choosing No neither finishes the screen nor sends any broadcast.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void logoutClearsTheUserAndIsHiddenWhenNoOneIsIn() {
		StandIn.signIn();
		Activity home = Robolectric.buildActivity(First_Page.class).setup().get();
		navigation(home).findViewById(R.id.logout).performClick();
		assertEquals(Tcc_Menu.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The default "x" proves that each value was written as an empty string, not merely left
		// absent.
		assertEquals("", prefs().getString("MEM1", "x"));
		assertEquals("", prefs().getString("MEM2", "x"));
		assertEquals("", prefs().getString("MEM_FIRST_NAME", "x"));
		assertEquals("", prefs().getString("MEM3", "x"));
		assertEquals("", prefs().getString("MEM_BATCH_ID", "x"));

		Activity again = Robolectric.buildActivity(First_Page.class).setup().get();
		// A new home screen with no signed-in user hides the logout entry.
		assertEquals(View.GONE, navigation(again).findViewById(R.id.logout_layout).getVisibility());
	}
}
