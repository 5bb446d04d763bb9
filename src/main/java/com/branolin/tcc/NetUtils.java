/*
 * Two static helpers: one reports whether the active network is connected, and the other shows an
 * alert whose only button is OK.
 */
package com.branolin.tcc;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network check and the "no internet" notice used by every screen. */
public class NetUtils {

	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated as no connection. So is a missing or
		// not-yet-connected active network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNoInternet(Context context) {
		// The context must be able to host a dialog window, which is why callers pass their
		// Activity.
		new AlertDialog.Builder(context)
				.setTitle("No Internet Connection")
				.setMessage("Please check your internet connection and try again.")
				.setPositiveButton("OK", null)
				.show();
	}
}
