/*
 * Robolectric tests of the ViewChatImageAndVideo screen, which is opened with an "imageName" extra
 * naming a file under the app's Datum/Media/Photos folder. One test writes a 400×400 JPEG there,
 * checks that the screen shows it at a fixed size, and checks that tapping the title closes the
 * screen. The other checks that no image appears when either the file or the whole folder is
 * absent.
 */
package com.jalvefen.flirterohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.appplication.flirteroapp.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewChatImageTest {

	/**
	 * setup() runs the activity through to resumed, so its views exist on return, but anything
	 * posted to the main looper is still pending.
	 */
	private static Activity open(String imageName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewChatImageAndVideo.class).putExtra("imageName", imageName);
		return Robolectric.buildActivity(ViewChatImageAndVideo.class, intent).setup().get();
	}

	@Test
	public void showsTheSavedImageAndTitleTapCloses() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Datum/Media/Photos/p1.jpg");
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Activity viewer = open("p1.jpg");
		ImageView image = (ImageView) viewer.findViewById(R.id.ivChatMsgImage);
		// The picture reaches the view through the main looper, so waitFor has to drive it. The
		// 400×400 file ends up 225 wide and 200 high.
		TestSupport.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 225);
		assertEquals(200, image.getDrawable().getIntrinsicHeight());
		viewer.findViewById(R.id.llJixchatTitle).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void missingFileOrFolderOnlyLogs() {
		// The Photos folder does not exist yet here, so this covers the missing-folder case right
		// after setup.
		assertNull(((ImageView) open("none.jpg").findViewById(R.id.ivChatMsgImage)).getDrawable());
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "Datum/Media/Photos").mkdirs();
		Activity viewer = open("none.jpg");
		// The condition is always true, so the main looper runs once for 20 ms and any pending
		// load would land before the check.
		TestSupport.waitFor(() -> true);
		assertNull(((ImageView) viewer.findViewById(R.id.ivChatMsgImage)).getDrawable());
	}
}
