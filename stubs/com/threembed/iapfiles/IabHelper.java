// Stand-in for the in-app billing helper (not served here): called members only.
// Setup succeeds, nothing is paid for: a purchase flow answers a failure and the inventory owns
// nothing. Answers come through the main looper, as the real helper's do.
package com.threembed.iapfiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** The SKUs owned and not yet consumed. Only code in this package adds to it. */
	static final Set<String> owned = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory(new HashSet<String>(owned));
		answer(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		answer(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(false, "Not paid."), null);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final boolean consumed = owned.remove(purchase.getSku());
		answer(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(consumed, consumed ? "Successful consume of sku " + purchase.getSku() : "Item not owned."));
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}

	private void answer(final Runnable callback) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) {
					callback.run();
				}
			}
		});
	}
}
