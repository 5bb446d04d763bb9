// Stand-in for the Parse push/analytics SDK: keeps what it is given; no network.
// deliver(...) plays the part of a push arriving from the server.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class PushService {

	/** Intent extra that carries the push payload (JSON text). */
	public static final String EXTRA_DATA = "com.parse.Data";

	private static final Map<String, Class<? extends Activity>> channels = new HashMap<>();
	private static Class<? extends Activity> defaultCallback;
	private static Context appContext;

	private PushService() {
	}

	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		keepContext(context);
		// Recorded only in this map; the Parse SDK also subscribes the installation to the channel
		// on its server.
		channels.put(channel, cls);
	}

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		keepContext(context);
		defaultCallback = cls;
	}

	/**
	 * Delivers a push to a channel: if the channel is subscribed, starts its activity
	 * (or the default callback) with extra "com.parse.Data" = jsonData.
	 * Returns whether an activity was started.
	 */
	public static boolean deliver(String channel, String jsonData) {
		if (appContext == null || !channels.containsKey(channel)) {
			return false;
		}
		Class<? extends Activity> target = channels.get(channel);
		if (target == null) {
			target = defaultCallback;
		}
		if (target == null) {
			return false;
		}
		Intent intent = new Intent(appContext, target);
		intent.putExtra(EXTRA_DATA, jsonData);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
		return true;
	}

	private static void keepContext(Context context) {
		Context app = context.getApplicationContext();
		appContext = app != null ? app : context;
	}
}
