// Stand-in for the Tapjoy ad SDK (not served here): called members only.
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();
}
