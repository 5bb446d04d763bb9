package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/** Network check and the "no internet" notice used by every screen. */
public class NetUtils {

	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNoInternet(Context context) {
		String message = "Please check your internet connection and try again.";
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			// a dialog needs a live activity window
			Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("No Internet Connection")
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}
}
