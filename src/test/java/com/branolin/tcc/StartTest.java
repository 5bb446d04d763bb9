package com.branolin.tcc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: Splash, its version check and the login, the home screen, navigation and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOfflineShowsNoInternet() {
		StandIn.offline();
		Robolectric.buildActivity(Splash.class).setup();
		assertEquals("No Internet Connection",
				shadowTitle(ShadowAlertDialog.getLatestAlertDialog()));
	}

	static String shadowTitle(android.app.AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getTitle().toString();
	}
}
