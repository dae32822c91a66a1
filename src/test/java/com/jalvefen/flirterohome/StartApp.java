/*
 * Drives the app by hand. Session values come from pref.* system properties, the launcher is
 * started, then each comma-separated text in taps is found on the showing dialog or top screen and
 * clicked. A deque holds the open screens: a screen is pushed when a tap starts it and popped once
 * it finishes. After each step the top screen, any showing dialog and the latest toast are printed
 * as indented text and image sizes.
 */
package com.jalvefen.flirterohome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric (README): the server replacement with the accounts of
 * -Daccounts, the session of -Dpref.KEY=value, the launcher, then one tap for each text in -Dtaps;
 * after each step it prints what the screen shows. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private final ArrayDeque<Activity> screens = new ArrayDeque<Activity>();

	@Test
	public void start() {
		android.content.SharedPreferences.Editor prefs = TestSupport.session().edit();
		for (Map.Entry<Object, Object> property : System.getProperties().entrySet()) {
			String key = property.getKey().toString();
			if (key.startsWith("pref.")) {
				// substring(5) drops the "pref." prefix, so -Dpref.firstName=Ann stores firstName
				// as "Ann".
				prefs.putString(key.substring(5), property.getValue().toString());
			}
		}
		prefs.commit();
		screens.push(Robolectric.buildActivity(HomeActivity.class).setup().get());
		show("start");
		String taps = System.getProperty("taps", "");
		// An empty taps property means no taps, since splitting an empty string would give one
		// empty text.
		for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A showing dialog takes the tap, because it covers the screen.
			View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screens.peek().getWindow().getDecorView();
			View view = find(root, text);
			if (view == null) {
				System.out.println("no \"" + text + "\" on the screen");
				return;
			}
			view.performClick();
			// Settling first lets the started intent and any finish happen before they are read.
			settle();
			Intent next = shadowOf(screens.peek()).getNextStartedActivity();
			// Several finished screens may be popped, even all of them, which show then prints as
			// the app closed.
			while (!screens.isEmpty() && screens.peek().isFinishing()) {
				screens.pop();
			}
			// Only intents that name a component are started; any other intent, such as a chooser,
			// is just printed with its extras.
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = classOf(next);
				screens.push(Robolectric.buildActivity(type, next).setup().get());
			} else if (next != null) {
				System.out.println("sent: " + next + " " + next.getExtras());
			}
			show("tap \"" + text + "\"");
		}
	}

	private static void settle() {
		// Waits 1500 ms of wall-clock time through TestSupport.waitFor, whose condition turns true
		// only after the deadline.
		long end = System.currentTimeMillis() + 1500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void show(String step) {
		settle();
		System.out.println("== " + step + " -> " + (screens.isEmpty() ? "(app closed)" : screens.peek().getClass().getSimpleName() + " \"" + screens.peek().getTitle() + "\""));
		if (!screens.isEmpty()) {
			print(screens.peek().getWindow().getDecorView(), "  ");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog:");
			print(dialog.getWindow().getDecorView(), "    ");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  latest toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts and images without a drawable print nothing, but their children are still
		// visited.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println(indent + "[image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static View find(View view, String text) {
		// Only a shown view whose text equals the wanted text matches. The click then goes to the
		// nearest view with a click listener, itself included, because the listener may sit on a
		// containing row.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners()) {
					return v;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
