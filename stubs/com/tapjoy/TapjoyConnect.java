// Stand-in for the Tapjoy ad SDK (not served here): called members only. Connecting always
// succeeds, the offer wall opens and closes at once without showing an offer, and the point
// total it reports is the system property "tapjoy.points" (0 when unset).
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class TapjoyConnect {

	/** The offer wall's view type. */
	private static final int OFFER_WALL = 0;
	private static TapjoyConnect instance;

	private TapjoyViewNotifier viewNotifier;

	public static void requestTapjoyConnect(Context context, String appID, String secretKey,
			Hashtable<String, Object> flags, final TapjoyConnectNotifier notifier) {
		instance = new TapjoyConnect();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				notifier.connectSuccess();
			}
		});
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void appResume() {
	}

	public void appPause() {
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	public void setVideoNotifier(TapjoyVideoNotifier notifier) {
	}

	public void showOffers(TapjoyOffersNotifier notifier) {
		if (viewNotifier != null) {
			viewNotifier.viewDidOpen(OFFER_WALL);
			viewNotifier.viewDidClose(OFFER_WALL);
		}
	}

	/** Reports the point total to the notifier on a thread of its own. */
	public void getTapPoints(final TapjoyNotifier notifier) {
		new Thread(new Runnable() {
			public void run() {
				notifier.getUpdatePoints("points", Integer.getInteger("tapjoy.points", 0));
			}
		}).start();
	}
}
