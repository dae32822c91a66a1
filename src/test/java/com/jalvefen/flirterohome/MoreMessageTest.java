/*
 * Robolectric tests of MoreMessage against TestSupport's server and TestBilling. They cover the
 * session's count followed by the server's, and the once-a-day free claim through the extra, a tap
 * and a broadcast. They also cover a purchase tapped before and after billing setup, an owned
 * purchase consumed and credited, and Tapjoy points credited only by how much their total grew.
 */
package com.jalvefen.flirterohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.appplication.flirteroapp.R;
import com.threembed.iapfiles.TestBilling;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreMessageTest {

	/** Started as far as resumed; setup() would also run the main looper, answering everything. */
	private static Activity open(Intent intent) {
		return Robolectric.buildActivity(MoreMessage.class, intent).create().start().resume().get();
	}

	private static String count(Activity screen) {
		return ((TextView) screen.findViewById(R.id.messageCount)).getText().toString();
	}

	/** Every count the screen shows from now on: answers to requests in flight together may come in either order. */
	private static List<String> counts(Activity screen) {
		// The watcher records every new text, so a test can check that a count appeared even after
		// later answers overwrite it.
		List<String> shown = new ArrayList<String>();
		((TextView) screen.findViewById(R.id.messageCount)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		return shown;
	}

	private static void awaitToast(String text) {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void showsTheSessionsCountThenTheServersAndToastsAFailedAnswer() {
		SharedPreferences prefs = TestSupport.session("sessionToken", "count", "remainingMessages", "3");
		Activity screen = open(null);
		// Shown at once from the session, before the server answers.
		assertEquals("+3", count(screen));
		TestSupport.waitFor(() -> count(screen).equals("+20"));
		assertEquals("20", prefs.getString("remainingMessages", null));
		screen.findViewById(R.id.btnBack_MoreMessage).performClick();
		assertTrue(screen.isFinishing());

		// A token the server does not know makes the count request fail.
		TestSupport.session("sessionToken", "nobody");
		open(null);
		awaitToast("Message updation failed !!!");
	}

	@Test
	public void claimFromTheExtraCreditsOnceAndTapAndBroadcastAreRefusedTheSameDay() {
		SharedPreferences prefs = TestSupport.session("sessionToken", "claim");
		// The CLAIM_FREE extra makes the screen claim free messages as it opens.
		Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), MoreMessage.class).putExtra("CLAIM_FREE", "1"));
		List<String> shown = counts(screen);
		awaitToast("10 free messages claimed.");
		// Checked against the recorded list, because a later count answer may already have
		// replaced +15 in the field.
		assertTrue(shown.contains("+15"));

		screen.findViewById(R.id.claimFreeMessagelayout).performClick();
		awaitToast("Free messages were already claimed for this day.");
		// Resetting the toasts makes the next wait see only the broadcast's toast, not the
		// identical one from the tap.
		ShadowToast.reset();
		screen.sendBroadcast(new Intent("com.jalvefen.flirterohome.moremessage"));
		awaitToast("Free messages were already claimed for this day.");
		assertEquals(Integer.valueOf(15), TestSupport.SERVER.messagesOf("claim"));
	}

	@Test
	public void purchaseWaitsForSetupAndAnswersUnpaid() {
		TestSupport.session("sessionToken", "count");
		Activity screen = open(null);
		screen.findViewById(R.id.buyMessageFirstlayout).performClick();
		assertEquals("Please wait while Items are refreshed...", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> count(screen).equals("+20"));
		screen.findViewById(R.id.buyMessagesecondlayout).performClick();
		// TestBilling answers this purchase as unpaid, which the screen reports with an error
		// toast.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Error purchasing:"));
	}

	@Test
	public void ownedPurchaseIsConsumedAndCredited() {
		TestSupport.session("sessionToken", "buy");
		// Owning the item before the screen opens lets the screen find it during billing setup,
		// then consume and credit it.
		TestBilling.own("1000free_messages0.99");
		Activity screen = open(null);
		List<String> shown = counts(screen);
		awaitToast("Purchase Successfull!!!");
		assertTrue(shown.contains("+1007"));
		assertEquals(Integer.valueOf(1007), TestSupport.SERVER.messagesOf("buy"));
	}

	@Test
	public void tapjoyPointTotalIsCreditedByItsGrowthOnly() {
		SharedPreferences prefs = TestSupport.session("sessionToken", "tapjoy");
		// The Tapjoy points total for this test comes from this property, cleared in finally so
		// later tests see none.
		System.setProperty("tapjoy.points", "50");
		try {
			ActivityController<MoreMessage> controller = Robolectric.buildActivity(MoreMessage.class).create().start().resume();
			Activity screen = controller.get();
			List<String> shown = counts(screen);
			View row = screen.findViewById(R.id.getfreemessagewithtapjoylayout);
			row.performClick();
			assertEquals("Please wait while Tapjoy loads...", ShadowToast.getTextOfLatestToast());
			// Each report of the total and each count fetch answers with one count.
			TestSupport.waitFor(() -> shown.size() == 2);
			// The first report credits the whole 50, so the account's 40 becomes +90.
			assertTrue(shown.contains("+90"));

			row.performClick();
			// The row is disabled while its report is in flight and enabled again once it ends.
			assertFalse(row.isEnabled());
			TestSupport.waitFor(() -> shown.size() == 4 && row.isEnabled());
			controller.pause().resume();
			TestSupport.waitFor(() -> shown.size() == 6);
			// Reporting the same total of 50 again, by tap or on resume, credits nothing, so all
			// four later counts stay +90.
			assertEquals(Arrays.asList("+90", "+90", "+90", "+90"), shown.subList(2, 6));

			System.setProperty("tapjoy.points", "65");
			row.performClick();
			TestSupport.waitFor(() -> shown.size() == 8);
			// Raising the total to 65 credits only the growth of 15, so 90 becomes 105.
			assertEquals(Arrays.asList("+105", "+105"), shown.subList(6, 8));
			assertEquals(Integer.valueOf(105), TestSupport.SERVER.messagesOf("tapjoy"));
		} finally {
			System.clearProperty("tapjoy.points");
		}
		assertEquals("0", prefs.getString("removeAds", null));
	}
}
