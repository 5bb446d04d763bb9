// Stand-in for the Parse push/analytics SDK: keeps what it is given; no network.
package com.parse;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class ParseAnalytics {

	private static final List<Intent> trackedIntents = new ArrayList<>();

	private ParseAnalytics() {
	}

	/** Records the intent the app was opened with. */
	public static void trackAppOpened(Intent intent) {
		// Only stored here; Parse sends an app-opened analytics event.
		trackedIntents.add(intent);
	}

	/** Every intent passed to trackAppOpened, oldest first (the live list; tests may clear it). */
	public static List<Intent> getTrackedIntents() {
		return trackedIntents;
	}
}
