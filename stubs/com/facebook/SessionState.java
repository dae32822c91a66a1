// Stand-in for Facebook sign-in (the Facebook Android SDK is not served here): called members only.
package com.facebook;

public enum SessionState {
	CREATED, OPENED, CLOSED
}
