/*
 * Checks that ImageLoader.loadImageFromInternet, given a file URL and a null card path, still
 * returns an image and saves no copy on external storage. A 4 by 3 PNG written to a temporary
 * folder is read through its file URI, so no network is used.
 */
package com.bravoza.library.service.methods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Environment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void nullCardPathLoadsFromTheNetworkAndWritesNothing() throws Exception {
		// Storage is reported as mounted, so the check below does not pass merely because no card
		// exists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File image = folder.newFile("p.png");
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", image);
		// The third argument is the null card path; the result must still be non-null.
		assertNotNull(new ImageLoader().loadImageFromInternet(image.toURI().toString(), "thumb", null, 0, false));
		// Where the card's path and a null folder would have put the copy.
		assertFalse(new File(Environment.getExternalStorageDirectory().getPath() + null).exists());
	}
}
