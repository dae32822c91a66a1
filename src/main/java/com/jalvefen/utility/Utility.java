/*
 * Stateless static helpers: a connectivity check, an alert with a single OK (also used as the
 * offline warning), the ANDROID_ID device id, debug logging under one tag, and a progress dialog
 * returned without being shown, so the caller decides when to show it.
 */
package com.jalvefen.utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

/**
 * Helpers shared by the screens: connectivity, device id, logging and common dialogs.
 */
public class Utility {

	private static final String TAG = "Flirtero";

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no ConnectivityManager counts as offline, and so does having no active network.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void internetConnectivityAlertDialog(Context context) {
		logOutGuest("No Internet Connection", "Please check your internet connection and try again.", context);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void printLog(String msg) {
		printLog(TAG, msg);
	}

	public static void printLog(String tag, String msg) {
		// String.valueOf logs a null message as the text "null".
		Log.d(tag, String.valueOf(msg));
	}

	/** An alert with the title, the message and an OK that closes it. */
	public static void logOutGuest(String title, String msg, Context context) {
		// A null listener still lets OK close the dialog, because AlertDialog buttons dismiss it
		// by default.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("OK", null).show();
	}

	public static ProgressDialog getCustomProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}
}
