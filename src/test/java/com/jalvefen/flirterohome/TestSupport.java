package com.jalvefen.flirterohome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.jalvefen.utility.SessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/** The server replacement the app talks to in tests and runs, and waiting on the main looper. */
final class TestSupport {

	/** Each test uses accounts of its own; a run chooses them with -Daccounts=token=messages,... */
	static final AppServer SERVER;

	static {
		try {
			SERVER = new AppServer(0, System.getProperty("accounts",
					"count=20,claim=5,buy=7,tapjoy=40,logout=3,delete=3,guest=3").split(","));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("flirtero.server", SERVER.baseUrl());
	}

	/** Writes the session as the login would have stored it: key, value, key, value... */
	static SharedPreferences session(String... keysAndValues) {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		SharedPreferences prefs = context.getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			editor.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		editor.commit();
		return prefs;
	}

	/** Runs the main looper until done holds, as the app's answers come through it. */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The app's clock moves only here: Picasso's dispatcher waits on it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
