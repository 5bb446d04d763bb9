// Stand-in for the Parse push/analytics SDK: keeps what it is given; no network.
package com.parse;

import java.util.HashMap;
import java.util.Map;

public final class ParseInstallation {

	private static final ParseInstallation current = new ParseInstallation();

	private final Map<String, Object> values = new HashMap<>();
	private boolean saved;

	private ParseInstallation() {
	}

	/** The one installation object of this process. */
	public static ParseInstallation getCurrentInstallation() {
		return current;
	}

	public void put(String key, Object value) {
		values.put(key, value);
		saved = false;
	}

	public Object get(String key) {
		return values.get(key);
	}

	/** Marks the current values as saved. */
	public void saveInBackground() {
		// Only sets a flag here; Parse uploads the installation asynchronously.
		saved = true;
	}

	/** Clears all values; nothing is saved any more. */
	public void deleteInBackground() {
		values.clear();
		saved = false;
	}

	public boolean isSaved() {
		return saved;
	}
}
