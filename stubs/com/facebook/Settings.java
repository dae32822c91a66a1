// Stand-in for Facebook sign-in (the Facebook Android SDK is not served here): called members only.
package com.facebook;

public class Settings {

	/** The stand-in logs nothing, so the behaviour is not kept. */
	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
