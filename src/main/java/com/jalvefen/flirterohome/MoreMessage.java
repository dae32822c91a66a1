/*
 * Shows the user's remaining chat-message count and offers three ways to raise it: Google Play
 * in-app purchases through IabHelper, Tapjoy offer points, and a server-side free-message claim.
 * Each path ends in a Volley POST on one shared queue. The JSON reply counts as success only for a
 * specific errNum together with errFlag "0", and only then are the count label and the remaining
 * messages in SessionManager updated. onCreate builds the billing listeners and starts the Tapjoy
 * connection. onResume builds a new IabHelper, runs its setup and, unless a purchase flag says
 * otherwise, queries the inventory so that owned message packs are consumed and credited. The
 * tapJoyReady and IABReady flags block the offer and buy buttons until their setups finish, and a
 * broadcast receiver registered between onResume and onPause triggers the free claim.
 */
package com.jalvefen.flirterohome;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.appplication.flirteroapp.R;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.tapjoy.TapjoyViewNotifier;
import com.jalvefen.utility.CommonConstants;
import com.jalvefen.utility.ServiceURL;
import com.jalvefen.utility.SessionManager;
import com.jalvefen.utility.Utility;
import com.threembed.iapfiles.IabHelper;
import com.threembed.iapfiles.IabResult;
import com.threembed.iapfiles.Inventory;
import com.threembed.iapfiles.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen to get more chat messages through Google Play purchases, Tapjoy
 * offers or the free message claim.
 */
public class MoreMessage extends Activity implements View.OnClickListener,
		TapjoyNotifier {
	// Debug TAG
	public static final String TAG = "MoreMessageFragment";

	// Ad linear layout
	LinearLayout adLinearLayout;

	View adView;
	private ImageView btnback;

	RelativeLayout relativeLayout;
	private RelativeLayout getfreemessagewithtapjoylayout, buyMessageFirstlayout,
			buyMessagesecondlayout, claimFreeMessagelayout;
	private TextView messageCount;

	private boolean earnedPoints = false;

	/**
	 * Set when a buy button launches a purchase flow. The next successful billing setup in
	 * onResume clears it instead of querying the inventory, so the consume pass is skipped once
	 * after returning from the purchase screen.
	 */
	private boolean isBuyMoreMsgsClicked = false;
	SessionManager sessionManager;
	String displayText = "";

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Disposes the helper and nulls it so that onResume starts from a new instance. Because
	 * onDestroy makes the same null check, the helper is never disposed twice.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}

	}

	/**
	 * Progress dialog shown by getMessageCount and update_GooglePlayMessages. It is dismissed by
	 * their success handlers or their error listeners.
	 */
	private Dialog mdialog;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	// One queue for the screen's requests, stopped when the screen is destroyed.
	private RequestQueue volleyRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The queue must exist before anything sends a request, including the claimFreeMessages
		// call at the end of onCreate.
		volleyRequest = Volley.newRequestQueue(this);
		
		
		sessionManager = new SessionManager(this);
	    sessionManager.setMoreMessageScreen(true);

		setContentView(R.layout.more_message_layout);

		// Must follow setContentView, because it looks up views. It must also follow the
		// SessionManager creation, because it reads the cached remaining-message count.
		initLayoutIds();

		if (null != getActionBar()) {
			getActionBar().hide();
		}
		// Connect flags passed to Tapjoy; this one turns on its logging.
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		connectFlags.put("enable_logging", "true");

		String tapjoyAppID = CommonConstants.tapjoyAppID;
		String tapjoySecretKey = CommonConstants.tapjoySecretKey;

		// The connection runs asynchronously. Its callbacks set tapJoyReady, which the offer-wall
		// button checks before opening offers.
		TapjoyConnect.requestTapjoyConnect(this, tapjoyAppID, tapjoySecretKey,
				connectFlags, new TapjoyConnectNotifier() {
					public void connectSuccess() {
						// connect call successful. You can optionally display
						// Tapjoy offers now.
						tapJoyReady = true;
						onConnectSuccess();
					}

					public void connectFail() {
						// connect call failed.
						tapJoyReady = false;
						onConnectFail();
					} // end connectFail
				});
		
		// The key must be set before this helper and the one onResume creates are built.
		base64EncodedPublicKey = CommonConstants.base64EncodedPublicKey;
		mdialog = Utility
				.getCustomProgressDialog(this, "Updating Messages.....");
		// This helper is never set up. onResume replaces it with a new instance and runs
		// startSetup, so billing calls go through that setup first.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		// Credits a consumed pack by SKU: free10000 sends "10000" and free1000 sends "1000" to
		// update_GooglePlayMessages. Any other SKU is consumed but credits nothing.
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (result.isSuccess()) {
					Utility.printLog("Consuming Success ");

					if (purchase.getSku().equals(free10000)) {
						Utility.printLog("Coming to elseif of consumeListner");
						update_GooglePlayMessages("10000");
					}

					else if (purchase.getSku().equals(free1000)) {
						Utility.printLog("Coming to elseif of consumeListner");
						update_GooglePlayMessages("1000");
					}
				} else {
					Utility.printLog("Consuming Unsuccess");

					Toast.makeText(MoreMessage.this, "Consume Failed" + result,
							Toast.LENGTH_LONG).show();
				}

			}
		};
		// Runs after billing setup in onResume and consumes any pack still owned, so that it gets
		// credited. Each consume reports to mConsumeFinishedListener.
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

			@Override
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				if (result.isFailure()) {
					Utility.printLog("Inventory for for checking either user has purchased a product or not Fail ");
				} else {
					// IABReady becomes true only here. onResume resets it to false and queries
					// only when neither purchasing nor isBuyMoreMsgsClicked is set, so the buy
					// buttons stay blocked after any resume that skips this query.
					IABReady = true;
					Utility.printLog("Inventory for for checking either user has purchased a product or not ");
					inventory.getPurchase("android.test.purchased");
					Purchase purfree1000 = inventory.getPurchase(free1000);
					Purchase purfree10000 = inventory.getPurchase(free10000);
				
					if (purfree1000 != null) {
						mHelper.consumeAsync(inventory.getPurchase(free1000),
								mConsumeFinishedListener);
					}
					
					// Both packs can be owned at once; each owned pack gets its own consume call.
					if (purfree10000 != null) {
						mHelper.consumeAsync(inventory.getPurchase(free10000),
								mConsumeFinishedListener);
					}

				}
			}
		};

		// A successful purchase is not credited here. It is consumed first, and the credit is sent
		// from mConsumeFinishedListener once the consume succeeds.
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isFailure()) {
					Utility.printLog("Error purchasing: " + result);
					Toast.makeText(MoreMessage.this, "Error purchasing:" + result,
							Toast.LENGTH_LONG).show();
				} else {
					// consume the purchase so the messages get credited
					Utility.printLog("Starting consume for In-app Billing: "
							+ result);
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		};

		mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

			@Override
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				if (result.isFailure()) {
					Toast.makeText(MoreMessage.this, "Error for Query" + result,
							Toast.LENGTH_LONG).show();
				} else {

					String applePrice = inventory.getSkuDetails(free1000).getPrice();
					Utility.printLog("APPLEPRICE IS TOO HIGH" + applePrice);
					mHelper.launchPurchaseFlow(MoreMessage.this,
							"android.test.purchased", 10001,
							mPurchaseFinishedListener,
							"ABBbGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

				}
			}
		};

		// Launches a purchase flow for the first pack the inventory reports as owned, checking
		// free1000 before free10000. If neither is owned, it only logs.
		mQueryFinishedListener1 = new IabHelper.QueryInventoryFinishedListener() {

			@Override
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				if (result.isFailure()) {
					Toast.makeText(MoreMessage.this, "Error for Query" + result,
							Toast.LENGTH_LONG).show();
					Utility.printLog("Error for Query");
				} else {

					if (inventory.hasPurchase(free1000)) {
						inventory.getSkuDetails(free1000).getPrice();
						Utility.printLog("APPLEPRICE IS TOO HIGH"
								+ inventory.hasDetails(free1000));

						mHelper.launchPurchaseFlow(MoreMessage.this, free1000,
								10001, mPurchaseFinishedListener,
								"ABBbGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
					} else if (inventory.hasPurchase(free10000)) {
						inventory.getSkuDetails(free10000).getPrice();
						Utility.printLog("APPLEPRICE IS TOO HIGH"
								+ inventory.hasDetails(free10000));

						mHelper.launchPurchaseFlow(MoreMessage.this,
								free10000, 10001,
								mPurchaseFinishedListener,
								"ABBbGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
					} 
					else {

						Utility.printLog("No Purchase Found");
					}

				}
			}
		};

		// The receiver answers this action by running the free-message claim.
		filter = new IntentFilter();
		filter.addAction("com.jalvefen.flirterohome.moremessage");

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				claimFreeMessages();
			}
		};

		// A launch intent whose extra CLAIM_FREE equals "1" claims at once. Any other value, such
		// as "0", or missing extras skips the claim.
		Bundle bucket = getIntent().getExtras();
		if (null != bucket) {

			String pushOrNot = bucket.getString("CLAIM_FREE");

			if ((null != pushOrNot) && ("1".equals(pushOrNot))) {
				
				claimFreeMessages();
			}
		}
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionManager sm=new SessionManager(this);
		sm.setMoreMessageScreen(true);
		
		Utility.printLog("MORE MESSAGE ON RESUME");
		// Paired with unregisterReceiver in onPause, so the broadcast triggers a claim only while
		// the screen is in the foreground.
		if (null != receiver)
			registerReceiver(receiver, filter);

		// Refreshes the server count on every resume and shows the progress dialog until the reply
		// arrives.
		getMessageCount();

		// The class implements TapjoyNotifier, so the point total arrives in getUpdatePoints or
		// getUpdatePointsFailed.
		if (TapjoyConnect.getTapjoyConnectInstance() != null) {
			TapjoyConnect.getTapjoyConnectInstance().appResume();
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		if (mHelper != null)
			try {

				// Buy clicks are refused until the inventory query below succeeds.
				IABReady = false;
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {

						if (!result.isSuccess()) {
							Utility.printLog("Problem setting up In-app Billing: "
									+ result);
							Toast.makeText(MoreMessage.this,
									String.valueOf(result), Toast.LENGTH_LONG)
									.show();
							return;
						} else {

							Utility.printLog("Success for In-app Billing: "
									+ result);

							// purchasing is set only in onActivityResult, and nothing shown resets
							// it. Once set, later resumes skip the inventory query.
							if (!purchasing) {
								if (!isBuyMoreMsgsClicked) {
									mHelper.queryInventoryAsync(mGotInventoryListener);

								} else {
									isBuyMoreMsgsClicked = false;
								}			}
							Utility.printLog("IAB SUCCESS "
									+ result.getMessage());
						}
					}
				});
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Utility.printLog("ON ACTIVITY RESULT resultCode" + requestCode);
		// 10001 is the request code every launchPurchaseFlow call here uses, so only purchase
		// results reach the helper.
		if (requestCode == 10001) {
			if (mHelper != null) {
				boolean purchaseRespo = mHelper.handleActivityResult(
						requestCode, resultCode, data);

				Utility.printLog("INAPP RESPO" + purchaseRespo);

				// A false return means the helper did not handle the result; the flag then
				// suppresses later inventory queries.
				if (!purchaseRespo) {
					Utility.printLog("cleared the launch flow");
					purchasing = true;
					Utility.printLog("Coming After purchase");
				}
			} else {
				Utility.printLog("INAPP RESPO mHelper null");
			}
		}
	}

	// Android view
	private void initLayoutIds() {
		messageCount = (TextView) findViewById(R.id.messageCount);
		btnback = (ImageView) findViewById(R.id.btnBack_MoreMessage);

		btnback.setOnClickListener(this);

		// Shows the cached count until the server reply from getMessageCount replaces it.
		messageCount.setText("+"
				+ sessionManager.getRemainingMessages());

		getfreemessagewithtapjoylayout = (RelativeLayout) findViewById(R.id.getfreemessagewithtapjoylayout);

		buyMessageFirstlayout = (RelativeLayout) findViewById(R.id.buyMessageFirstlayout);

		buyMessagesecondlayout = (RelativeLayout) findViewById(R.id.buyMessagesecondlayout);

		claimFreeMessagelayout = (RelativeLayout) findViewById(R.id.claimFreeMessagelayout);

		try {
			getfreemessagewithtapjoylayout.setOnClickListener(this);

			buyMessageFirstlayout.setOnClickListener(this);

			buyMessagesecondlayout.setOnClickListener(this);

			claimFreeMessagelayout.setOnClickListener(this);
			
		} catch (Exception e) {
			showPopupMessage("Exception " + e);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Closes the screen with a custom transition animation.
		case R.id.btnBack_MoreMessage:
			this.finish();
			overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
			break;

		case R.id.getfreemessagewithtapjoylayout: {
			if (tapJoyReady) {
				// The button stays disabled until a points callback re-enables it through
				// reenableButtonInUI.
				getfreemessagewithtapjoylayout.setEnabled(false);
				TapjoyConnect.getTapjoyConnectInstance().showOffers(
						new TapjoyOffersNotifier() {

							public void getOffersResponse() {
							}

							public void getOffersResponseFailed(String error) {
							}
						});
			} else
				Toast.makeText(this, "Please wait while Tapjoy loads...",
						Toast.LENGTH_LONG).show();

			break;

		}
		case R.id.buyMessageFirstlayout: {
			if (IABReady) {

				if (mHelper != null) {
					Utility.printLog("FFF Activity FREE MSG BUTTON CLICKED");
					isBuyMoreMsgsClicked = true;
					// Buys the smaller pack. The flag makes the billing setup on the next resume
					// skip its inventory query.
					mHelper.launchPurchaseFlow(this, free1000, 10001,
							mPurchaseFinishedListener,
							"ABBbGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
				} else {
					// Creates a helper but neither sets it up nor launches a flow, so the user
					// must click again after a resume.
					mHelper = new IabHelper(this, base64EncodedPublicKey);

				}
			} else
				Toast.makeText(this,
						"Please wait while Items are refreshed...",
						Toast.LENGTH_LONG).show();

			break;

		}

		case R.id.buyMessagesecondlayout: {
			if (IABReady) {
				if (mHelper != null) {
					Utility.printLog("FFF Activity" + this);
					isBuyMoreMsgsClicked = true;
					mHelper.launchPurchaseFlow(this, free10000, 10001,
							mPurchaseFinishedListener,
							"ABBbGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
				} else {
					mHelper = new IabHelper(this, base64EncodedPublicKey);

				}
			} else
				Toast.makeText(this,
						"Please wait while Items are refreshed...",
						Toast.LENGTH_LONG).show();

			break;

		}

		case R.id.claimFreeMessagelayout: {
			claimFreeMessages();

			break;

		}

		default:
			break;
		}

	}

	/**
	 * Registers view and video notifiers on the connected instance. Each view opening or closing
	 * and each finished video re-queries the tap points, so getUpdatePoints runs again and credits
	 * the new total.
	 */
	public void onConnectSuccess() {
		Utility.printLog("Test.....Tapjoy connect call success.");

		TapjoyConnect
				.getTapjoyConnectInstance()
				.setTapjoyViewNotifier(
						new TapjoyViewNotifier() {
							public void viewWillOpen(int viewType) {

								TapjoyLog
										.i(TAG,
												getViewName(viewType)
														+ " is about to open");

							} // end viewWillOpen

							public void viewWillClose(int viewType) {

								TapjoyLog
										.i(TAG,
												getViewName(viewType)
														+ " is about to close");

								// When offers webview closes, Call to refresh
								// the tap points
								TapjoyConnect.getTapjoyConnectInstance()
										.getTapPoints(MoreMessage.this);

							} // end viewWillClose

							public void viewDidOpen(int viewType) {

								TapjoyLog.i(TAG, getViewName(viewType)
										+ " did open");

								// Refresh the tap points
								TapjoyConnect.getTapjoyConnectInstance()
										.getTapPoints(MoreMessage.this);

							} // end viewDidOpen

							public void viewDidClose(int viewType) {

								TapjoyLog.i(TAG, getViewName(viewType)
										+ " did close");
								// When offers webview closes, Call to refresh
								// the tap points
								TapjoyConnect.getTapjoyConnectInstance()
										.getTapPoints(MoreMessage.this);

							} // end viewDidClose
						});

		TapjoyConnect
				.getTapjoyConnectInstance()
				.setVideoNotifier(
						new TapjoyVideoNotifier() {
							// Video Ad has started.
							public void videoStart() {
								Log.i(TAG, "video has started");

							} // end videoStart

							// Video Ad has encountered an error.
							public void videoError(int statusCode) {

								Log.i(TAG,
										"there was an error with the video: "
												+ statusCode);

							} // end videoError

							// Video Ad has completed.
							public void videoComplete() {

								Log.i(TAG, "video has completed");
								
								TapjoyConnect.getTapjoyConnectInstance()
										.getTapPoints(MoreMessage.this);

							} // end videoComplete
						});

	}

	public void onConnectFail() {

		Utility.printLog("Test.....Tapjoy connect call failed.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the queue so that pending requests do not deliver replies to a destroyed screen.
		volleyRequest.stop();

		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	// Called when the current activity is being paused

	public void onPause() {
		super.onPause();
		SessionManager sm=new SessionManager(this);
		sm.setMoreMessageScreen(false);
		
		unregisterReceiver(receiver);
		// Counterpart of the appResume call in onResume.
		TapjoyConnect.getTapjoyConnectInstance().appPause();
	}

	/**
	 * On failure, the offer button only needs re-enabling; no credit is sent.
	 */
	public void getUpdatePointsFailed(String error) {
		Utility.printLog("Test.... TapjoyError: " + error);
		reenableButtonInUI(getfreemessagewithtapjoylayout);

	}

	private boolean tapJoyReady = false, IABReady = false;

	/**
	 * Both branches send the same total. For example, 25 points becomes "25" as ent_msg_count with
	 * redeem type "1". The offer button is re-enabled afterward.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Utility.printLog("Test......currencyName: " + currencyName);
		Utility.printLog("Test......pointTotal: " + pointTotal);

		if (earnedPoints) {
			earnedPoints = false;
			Utility.printLog("Earned points coming to getUpdate Universal" + pointTotal);
			Utility.printLog("Should Call Service");
			updateMessageTapJoy(String.valueOf(pointTotal));
		} else {
			Utility.printLog("Earned points coming to getUpdate else Universal" + pointTotal);
			Utility.printLog("Should Call Service");
			updateMessageTapJoy(String.valueOf(pointTotal));

		}
		reenableButtonInUI(getfreemessagewithtapjoylayout);
	}

	/**
	 * View changes must run on the UI thread, so the swap is posted there. Old views are cleared
	 * first, so only one ad is shown.
	 */
	private void updateDisplayAdInUI(final View view) {
		/**
		 * Update the display Ad view
		 */
		runOnUiThread(new Runnable() {
			public void run() {

				// Remove all views from the linear layout
				adLinearLayout.removeAllViews();

				// Add view
				adLinearLayout.addView(view);
			}
		});
	}

	private void reenableButtonInUI(final View button) {
		/**
		 * Enable the given button again on the UI thread
		 */
		runOnUiThread(new Runnable() {
			public void run() {

				button.setEnabled(true);
			}
		});
	}

	// Scales the ad down to fit the given width
	private static View scaleDisplayAd(View adView, int targetDeviceWidth) {

		// Worked example: an ad 640 wide and 100 high with a target of 320 gives a ratio of 0.5,
		// an initial scale of 50 percent and new layout sizes of 320 by 50. Ads no wider than the
		// target return unchanged.
		final int adWidth = adView.getLayoutParams().width;
		final int adHeight = adView.getLayoutParams().height;

		// Scale down the ad to width we desire if its width is greater than
		// what we desire
		if (adWidth > targetDeviceWidth) {
			// pixels wide to display
			int desiredWidth = targetDeviceWidth;
			Double val = ((Double.valueOf(desiredWidth)) / (Double
					.valueOf(adWidth)));
			val = val * 100d;
			// intValue truncates: for a target of 320 and a width of 700, 45.71 becomes 45.
			int percentage = val.intValue();
			((WebView) adView).getSettings().setSupportZoom(true);
			((WebView) adView).setPadding(0, 0, 0, 0);
			((WebView) adView).setVerticalScrollBarEnabled(false);
			((WebView) adView).setHorizontalScrollBarEnabled(false);
			((WebView) adView).setInitialScale(percentage);
			// Keeps the aspect ratio with integer division: 320 * 100 / 640 = 50.
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(desiredWidth, desiredWidth
					* adHeight / adWidth);
			adView.setLayoutParams(layout);
		}

		return adView;
	}

	/**
	 * Maps Tapjoy view types to log names. Unmapped codes such as 2 become "undefined type: 2".
	 */
	public String getViewName(int type) {
		String name;
		switch (type) {
		case 0: {
			name = "offer wall ad";
			break;
		}
		case 1: {
			name = "fullscreen ad";
			break;
		}
		case 3: {
			name = "video ad";
			break;
		}
		case 4: {
			name = "event";
			break;
		}
		default:
			name = "undefined type: " + type;
			break;
		}
		return name;
	}

	/**
	 * Google Play product IDs. The consume listener maps them to 1000 and 10000 messages.
	 */
	private String free1000 = "1000free_messages0.99",
			free10000 = "10000free_messages9.99";

	/**
	 * Posts the session token, the device id and today's date formatted as yyyy-MM-dd in the
	 * default time zone. The reply goes to freeMessageHandler.
	 */
	private void claimFreeMessages() {
		SessionManager mSessionManager = new SessionManager(this);

		final String sessionToken = mSessionManager.getLoginSessionToken();
		final String userDeviceId = Utility.getDeviceId(this);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		final String myDate = dateFormat.format(date);

		/* Request to redeem the free messages */
		StringRequest myReq = new StringRequest(Request.Method.POST,
				ServiceURL.redeemMessages,
				createMyReqSuccessListener(),
				createMyReqErrorListener()) {
			// Volley calls this when building the POST body, which is why the values are captured
			// as final locals.
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {

				HashMap<String, String> kvPair = new HashMap<String, String>();
				kvPair.put("ent_sess_token", sessionToken);
				kvPair.put("ent_dev_id", userDeviceId);
				kvPair.put("ent_redeem_date", myDate);
				return kvPair;
			};
		};

		// Adding request to volley request queue
		volleyRequest.add(myReq);
	}

	private Response.Listener<String> createMyReqSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Utility.printLog("My response for free message" + response);
				freeMessageHandler(response);

			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MoreMessage.this, "Message updation failed !!!", Toast.LENGTH_LONG).show();
			}
		};
	}

	/**
	 * Success needs errNum "72" and errFlag "0"; both branches show the server's errMsg. A missing
	 * key throws JSONException, which is only printed, so no toast appears.
	 */
	private void freeMessageHandler(String response) {

		try {
			JSONObject jsonResp = new JSONObject(response);
			String errNum = jsonResp.getString("errNum");
			String errFlag = jsonResp.getString("errFlag");

			if (("72".equals(errNum)) && ("0".equals(errFlag))) {

				messageCount.setText("+"
						+ jsonResp.getString("remMsgs"));
				
				sessionManager.setRemainingMessages(jsonResp.getString("remMsgs"));
				
				Toast.makeText(this, jsonResp.getString("errMsg"),
						Toast.LENGTH_LONG).show();

			} else {
 
				Toast.makeText(this, jsonResp.getString("errMsg"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void showPopupMessage(final String text) {
		runOnUiThread(new Runnable() {

			public void run() {
				Toast toast = Toast
						.makeText(MoreMessage.this, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * Credits Tapjoy points with redeem type "1". Google Play credits use type "2" on the same
	 * service.
	 */
	private void updateMessageTapJoy(final String points) {
		Utility.printLog("Tapjoy Service called");
		Looper.prepare();
		SessionManager mSessionManager = new SessionManager(this);

		final String sessionToken = mSessionManager.getLoginSessionToken();
		final String userDeviceId = Utility.getDeviceId(this);

		/* Request to credit the Tapjoy points as messages */
		StringRequest myReq = new StringRequest(Request.Method.POST,
				ServiceURL.updateMessages,
				getUpdateMessageSuccessListener(),
				getUpdateMessageErrorListener()) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {

				HashMap<String, String> kvPair = new HashMap<String, String>();
				kvPair.put("ent_sess_token", sessionToken);
				kvPair.put("ent_dev_id", userDeviceId);
				kvPair.put("ent_msg_count", points);
				kvPair.put("ent_redeem_type", "1");
				for (String name : kvPair.keySet()) {

					Utility.printLog("Name" + kvPair.keySet());
				}

				return kvPair;
			};
		};

		// Adding request to volley request queue
		volleyRequest.add(myReq);
	}

	private Response.Listener<String> getUpdateMessageSuccessListener() {

		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Utility.printLog("My response for TapJoy" + response);
				updateMesaageHandler(response);

			}
		};
	}

	private Response.ErrorListener getUpdateMessageErrorListener() {

		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
		
	}

	/**
	 * Success needs errNum "77" and errFlag "0". It also stores addsTime and the current time in
	 * whole seconds, for example 12345 ms becomes "12". Other replies change nothing and show no
	 * message.
	 */
	private void updateMesaageHandler(String response) {
		try {
			JSONObject jsonResp = new JSONObject(response);
			String errNum = jsonResp.getString("errNum");
			String errFlag = jsonResp.getString("errFlag");

			if (("77".equals(errNum)) && ("0".equals(errFlag))) {
				messageCount.setText("+" + jsonResp.getString("chatMsgs"));
				
				sessionManager.setRemainingMessages(jsonResp.getString("chatMsgs"));
				sessionManager.setRemoveAds(jsonResp.getString("addsTime"));
				String strTime=String.valueOf(System.currentTimeMillis()/1000);
				sessionManager.setRemoveAdsTime(strTime);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the dialog before sending. The success handler or the error listener dismisses it.
	 */
	private void update_GooglePlayMessages(final String points) {
		mdialog.show();
		SessionManager mSessionManager = new SessionManager(this);
		final String sessionToken = mSessionManager.getLoginSessionToken();
		final String userDeviceId = Utility.getDeviceId(this);

		/* Request to credit the purchased messages */
		StringRequest myReq = new StringRequest(Request.Method.POST,
				ServiceURL.updateMessages,
				update_GooglePlaySuccessListener(),
				update_GooglePlayErrorListener()) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {

				HashMap<String, String> kvPair = new HashMap<String, String>();
				kvPair.put("ent_sess_token", sessionToken);
				kvPair.put("ent_dev_id", userDeviceId);
				kvPair.put("ent_msg_count", points);
				kvPair.put("ent_redeem_type", "2");

				return kvPair;
			};

		};

		// Adding request to volley request queue
		volleyRequest.add(myReq);
	}

	private Response.Listener<String> update_GooglePlaySuccessListener() {

		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Utility.printLog("My response for google play" + response);
				update_GooglePlay_Handler(response);

			}
		};
	}

	private Response.ErrorListener update_GooglePlayErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mdialog.dismiss();
			}
		};

	}

	/**
	 * Dismisses the dialog first, so it closes even when the reply cannot be parsed.
	 */
	private void update_GooglePlay_Handler(String response) {
		mdialog.dismiss();
		try {
			JSONObject jsonResp = new JSONObject(response);
			String errNum = jsonResp.getString("errNum");
			String errFlag = jsonResp.getString("errFlag");

			if (("77".equals(errNum)) && ("0".equals(errFlag))) {
				messageCount.setText("+" + jsonResp.getString("chatMsgs"));
				
				sessionManager.setRemainingMessages(jsonResp.getString("chatMsgs"));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(MoreMessage.this,
								"Purchase Successfull!!!", Toast.LENGTH_LONG)
								.show();

					}
				});

			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(MoreMessage.this,
								"Message updation failed !!!", Toast.LENGTH_LONG)
								.show();

					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the current remaining-message count. The reply is handled by update_MessageCount,
	 * and the dialog is dismissed on either outcome.
	 */
	private void getMessageCount() {

		mdialog.show();
		SessionManager mSessionManager = new SessionManager(this);

		final String sessionToken = mSessionManager.getLoginSessionToken();
		final String userDeviceId = Utility.getDeviceId(this);

		/* Request to fetch the remaining message count */
		StringRequest myReq = new StringRequest(Request.Method.POST,
				ServiceURL.getChatMsgCount,
				getMessageCountSuccessListener(),
				getMessageCountErrorListener()) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {

				HashMap<String, String> kvPair = new HashMap<String, String>();
				kvPair.put("ent_sess_token", sessionToken);
				kvPair.put("ent_dev_id", userDeviceId);

				return kvPair;
			};

		};

		// Adding request to volley request queue
		volleyRequest.add(myReq);
	}

	private Response.Listener<String> getMessageCountSuccessListener() {

		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Utility.printLog("My response for getting messagecount" + response);
				update_MessageCount(response);

			}
		};
	}

	private Response.ErrorListener getMessageCountErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mdialog.dismiss();
			}
		};

	}

	/**
	 * Success needs errNum "75" and errFlag "0". Any other code shows a failure toast, and a JSON
	 * error is only printed.
	 */
	private void update_MessageCount(String strServerRespo) {
		mdialog.dismiss();
		try {
			JSONObject jsonResp = new JSONObject(strServerRespo);
			String errNum = jsonResp.getString("errNum");
			String errFlag = jsonResp.getString("errFlag");

			if (("75".equals(errNum)) && ("0".equals(errFlag))) {
				messageCount.setText("+"
						+ jsonResp.getString("chatMsgs"));
				
				sessionManager.setRemainingMessages(jsonResp.getString("chatMsgs"));

			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(MoreMessage.this,
								"Message updation failed !!!", Toast.LENGTH_LONG)
								.show();

					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set in onActivityResult when the helper does not handle a purchase result. onResume then
	 * skips inventory queries.
	 */
	private boolean purchasing = false;
	private String base64EncodedPublicKey;
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	private IabHelper.QueryInventoryFinishedListener mQueryFinishedListener, mQueryFinishedListener1;
	/**
	 * Rebuilt in onResume and disposed and nulled in onStop and onDestroy. Every use checks for
	 * null first.
	 */
	private IabHelper mHelper;

}
