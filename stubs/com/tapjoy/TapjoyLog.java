// Stand-in for the Tapjoy ad SDK (not served here): called members only.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
