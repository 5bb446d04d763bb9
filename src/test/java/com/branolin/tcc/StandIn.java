package com.branolin.tcc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import backend.BackendServer;

/** Starts the backend stand-in for the tests, signs the demo student in, and follows the app's screens. */
public final class StandIn {

	public static final String USER = "demo";
	public static final String PASSWORD = "demo123";
	public static final String ID = "101";
	public static final String FIRST_NAME = "Asha";
	public static final String BATCH = "3";

	/**
	 * Shared by every test in the JVM: start() creates it once, and later calls only reset it.
	 */
	private static BackendServer server;

	private StandIn() {
	}

	/** The stand-in, started once on a free port with the JVM's proxy pointed at it, and reset to its data set. */
	public static synchronized BackendServer start() {
		if (server == null) {
			try {
				// Port 0 lets the operating system pick a free port, which is read back through
				// port().
				server = new BackendServer(0, new File("stubs/backend/data"));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.port()));
		// Resetting undoes what an earlier test changed, such as the version field of the
		// appversion.txt page.
		server.reset();
		return server;
	}

	/** Stores the demo student the way Splash does after a login. */
	public static void signIn() {
		// commit() writes synchronously, so the values are present before the next screen reads
		// them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("MEM1", USER).putString("MEM2", PASSWORD).putString("MEM3", ID)
				.putString("MEM_BATCH_ID", BATCH).putString("MEM_FIRST_NAME", FIRST_NAME)
				.putBoolean("MEM_IS_CHECKED", false).commit();
	}

	/** Switches Robolectric's connectivity off. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app's connectivity checks see the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs any work already posted, so a condition that is already true
			// returns after a single idle.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, so the loop ends here once ten seconds of
				// wall-clock time have passed.
				fail("timed out waiting");
			}
			try {
				// The short sleep lets background threads, such as network loads, finish and post
				// their results back to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The screen the activity started last, created the way Android would, with its intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so a second follow on the same
		// activity gets the next intent or fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start and resume with the captured intent, so the new screen
			// sees its extras.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
