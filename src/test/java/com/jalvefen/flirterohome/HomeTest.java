/*
 * Robolectric tests of the launcher. They check the PagerIconStrip and Settings tab with the
 * session's first name, and the profile picture reloading on resume once the file exists and
 * CommonConstants.profileImageChanged is set. They also check that each Settings entry starts its
 * screen unless offline. Each test first waits for a view of the Settings page to exist.
 */
package com.jalvefen.flirterohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.appplication.flirteroapp.R;
import com.jalvefen.utility.CommonConstants;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherShowsSettingsTabWithTheSessionsName() {
		TestSupport.session("firstName", "Ann");
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitFor(() -> home.findViewById(R.id.tvUserName) != null);
		ViewPager pager = (ViewPager) home.findViewById(R.id.vpHome);
		assertTrue(pager.getChildAt(0) instanceof PagerIconStrip);
		assertEquals("Settings", pager.getAdapter().getPageTitle(0));
		assertEquals("Ann", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());

		// The current slot's image lies behind the "Settings" title, at its bounds.
		PagerIconStrip strip = (PagerIconStrip) pager.getChildAt(0);
		assertEquals("Settings", ((TextView) strip.getChildAt(4)).getText().toString());
		Rect title = new Rect(), slot = new Rect();
		strip.getChildAt(4).getHitRect(title);
		strip.mCurrText.getHitRect(slot);
		assertTrue(slot.width() > 0);
		// Equal hit rects mean the current slot's image sits exactly over the title; the width
		// check rules out two empty rects being equal.
		assertEquals(title, slot);
	}

	@Test
	public void profilePictureKeepsLayoutImagesUntilItExistsThenReloadsOnResume() throws Exception {
		TestSupport.session("firstName", "Ann");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		Activity home = controller.get();
		TestSupport.waitFor(() -> home.findViewById(R.id.ivRearImage) != null);
		ImageView rear = (ImageView) home.findViewById(R.id.ivRearImage);
		ImageView avatar = (ImageView) home.findViewById(R.id.ivUserProfileImage);
		// The layout's own drawable, 96 wide, stays while no profile picture file exists.
		assertEquals(96, rear.getDrawable().getIntrinsicWidth());

		File picture = new File(home.getFilesDir(), "Datum/Media/Images/Profile_Pictures/ProfilePic0.jpg");
		picture.getParentFile().mkdirs();
		// A real 300 by 300 JPEG written with the JVM's ImageIO, so there is an actual image to
		// decode.
		ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		// The file alone is not enough: pausing and resuming reloads the picture only while this
		// flag is true.
		CommonConstants.profileImageChanged = true;
		try {
			controller.pause().resume();
			// After the reload the rear image is 225 by 125 and the avatar 130 by 130, so the 300
			// by 300 picture is not shown at its own size.
			TestSupport.waitFor(() -> rear.getDrawable().getIntrinsicWidth() == 225 && avatar.getDrawable().getIntrinsicWidth() == 130);
		} finally {
			// Reset in finally, because the flag is a static shared by every test in the same JVM.
			CommonConstants.profileImageChanged = false;
			picture.delete();
		}
		assertEquals(125, rear.getDrawable().getIntrinsicHeight());
		assertEquals(130, avatar.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void eachSettingsEntryOpensItsScreenAndOfflineOnlyAlerts() {
		TestSupport.session("firstName", "Ann");
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitFor(() -> home.findViewById(R.id.tvAppSettings) != null);
		// ids and screens are parallel: tapping ids[i] must start screens[i].
		int[] ids = { R.id.tvAppSettings, R.id.tvContactUs, R.id.tvProfilePref, R.id.rlUserProfile, R.id.tvShare };
		Class<?>[] screens = { AppSettingsActivity.class, MoreMessage.class, ProfilePrefActivity.class, MyProfileActivity.class, ChartBooster.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.tvAppSettings).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
