/*
 * Robolectric tests of AppSettingsActivity against TestSupport's server. They check that the
 * Facebook session opens only for non-guests, and that offline the screen alerts and wires no
 * logout. The help rows must send mail intents, privacy and terms must open TermsofUseActivity,
 * and guests must be refused logout and delete. A confirmed logout or delete must clear the
 * session and return to LoginActivity. Each test seeds the SharedPreferences session before
 * opening the screen.
 */
package com.jalvefen.flirterohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.appplication.flirteroapp.R;
import com.facebook.Session;
import com.jalvefen.database.DatabaseHandler;
import com.jalvefen.flirtero.LoginActivity;
import com.jalvefen.utility.TermsofUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	/**
	 * setup() runs create, start and resume and then the main looper, so work posted during
	 * startup is done before the test looks.
	 */
	private static Activity open() {
		return Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
	}

	private static String latestAlertText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Taps the row, confirms with Ok and waits for the server's answer to be handled. */
	private static Intent confirmAndAwaitLogin(Activity screen, int row) {
		screen.findViewById(row).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends in one of two ways. Either a screen was started, which is the success
		// path. Or the latest alert's positive button reads "OK", meaning the server's error
		// message has replaced the "Ok" confirmation.
		TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().equals("OK"));
		// Null when the server answered with an alert instead of the screen moving on to login.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void opensTheFacebookSessionExceptForGuestsAndOfflineOnlyAlerts() {
		// Clearing the active Facebook session means the first assertion sees only what the guest
		// screen did.
		Session.setActiveSession(null);
		TestSupport.session("isGuest", "1");
		open();
		assertFalse(Session.getActiveSession().isOpened());

		TestSupport.session("isGuest", "0");
		Activity screen = open();
		assertTrue(Session.getActiveSession().isOpened());
		screen.findViewById(R.id.llAppSettingTitle).performClick();
		assertTrue(screen.isFinishing());

		// With the active network removed, the next screen opens offline.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity offline = open();
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(offline.findViewById(R.id.tvLogout).hasOnClickListeners());
	}

	@Test
	public void needHelpEntriesSendMailAndPrivacyAndTermsOpenTermsOfUse() {
		TestSupport.session("isGuest", "1");
		Activity screen = open();
		// entries and subjects are parallel arrays: tapping entries[i] must produce subjects[i].
		int[] entries = { R.id.tvReportAnIssue, R.id.tvMakeSuggestion, R.id.tvPartnerWithUs };
		String[] subjects = { "Report an issue", "Make a suggestion", "partner with us" };
		for (int i = 0; i < entries.length; i++) {
			screen.findViewById(R.id.tvNeedHelp).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(entries[i]).performClick();
			Intent email = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("message/rfc822", email.getType());
			assertEquals(subjects[i], email.getStringExtra(Intent.EXTRA_SUBJECT));
			// Choosing an entry dismisses the help dialog, so each iteration opens it again.
			assertFalse(dialog.isShowing());
		}
		for (int row : new int[] { R.id.tvPrivacy, R.id.tvTerms }) {
			screen.findViewById(row).performClick();
			assertEquals(TermsofUseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void guestLogoutAndDeleteOnlyAlert() {
		TestSupport.session("isGuest", "1", "sessionToken", "guest");
		Activity screen = open();
		for (int row : new int[] { R.id.tvLogout, R.id.tvDeltAccount }) {
			screen.findViewById(row).performClick();
			assertEquals("This feature is not available in guest Login", latestAlertText());
		}
		// Waits with a condition that already holds before checking two things: that no screen
		// started, and that the server still reports 3 messages for the guest token.
		TestSupport.waitFor(() -> true);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(Integer.valueOf(3), TestSupport.SERVER.messagesOf("guest"));
	}

	@Test
	public void logoutClearsTheSessionAndASecondLogoutGetsTheServersMessage() {
		// The token picks the server account. For "logout" the first logout succeeds: prefs are
		// emptied, the Facebook session is closed, and LoginActivity starts in a fresh task.
		SharedPreferences prefs = TestSupport.session("sessionToken", "logout", "firstName", "Ann");
		Intent login = confirmAndAwaitLogin(open(), R.id.tvLogout);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
		assertTrue(prefs.getAll().isEmpty());
		assertTrue(Session.getActiveSession().isClosed());

		// The same token is seeded again, and the server now treats it as expired, so the second
		// logout shows a message instead of starting a screen.
		TestSupport.session("sessionToken", "logout", "firstName", "Ann");
		Activity screen = open();
		assertNull(confirmAndAwaitLogin(screen, R.id.tvLogout));
		assertEquals("Your session has expired, please login again.", latestAlertText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertTrue(prefs.getAll().isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteAccountAlsoEmptiesTheLocalDatabase() {
		SharedPreferences prefs = TestSupport.session("sessionToken", "delete");
		Activity screen = open();
		// The table is created here because DatabaseHandler.onCreate creates none; clearDataBase
		// finds it through sqlite_master and empties it.
		SQLiteDatabase db = new DatabaseHandler(screen).getWritableDatabase();
		db.execSQL("CREATE TABLE chats (msg TEXT)");
		db.execSQL("INSERT INTO chats VALUES ('hi')");
		db.close();

		Intent login = confirmAndAwaitLogin(screen, R.id.tvDeltAccount);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(prefs.getAll().isEmpty());
		assertNull(TestSupport.SERVER.messagesOf("delete"));
		db = new DatabaseHandler(screen).getReadableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "chats"));
		db.close();
	}
}
