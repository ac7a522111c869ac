/*
 * Checks the crop screen with native graphics. crop opens it on a file URI with a 1:1 aspect. One
 * test writes a JPEG whose left half is red and right half blue, rotates it once and saves. It
 * then decodes the returned bytes and expects a square with red at the top and blue at the bottom.
 * The other test points the screen at a file that does not exist and expects a toast and a closing
 * screen.
 */
package com.raldelio.housekeeping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.raldelio.housekeeping.R;

/** Z23 crops a real picture (native graphics; no backend needed). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

	private static Z23_CutBitmapActivity crop(File picture) {
		// An aspect of 1 by 1 asks for a square clip, which the width-equals-height check relies
		// on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Z23_CutBitmapActivity.class)
				.setData(Uri.fromFile(picture)).putExtra("aspectX", 1).putExtra("aspectY", 1);
		return Robolectric.buildActivity(Z23_CutBitmapActivity.class, intent).setup().get();
	}

	@Test
	public void rotatedPictureIsCroppedSquare() throws Exception {
		// Left half red, right half blue; turned clockwise, red comes on top.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(photo).drawRect(0, 0, 200, 300, red);
		File picture = File.createTempFile("photo", ".jpg");
		try (OutputStream out = new FileOutputStream(picture)) {
			// JPEG compression shifts colours slightly, so the pixel checks below use thresholds
			// rather than exact values.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Z23_CutBitmapActivity cut = crop(picture);
		cut.findViewById(R.id.clip_bt_rotate).performClick();
		cut.findViewById(R.id.clip_bt_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
		byte[] jpeg = shadowOf(cut).getResultIntent().getByteArrayExtra("data");
		Bitmap clipped = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(clipped.getWidth(), clipped.getHeight());
		// Samples the centre column 5 pixels in from the top and bottom edges, away from the
		// boundary between the two colours.
		int top = clipped.getPixel(clipped.getWidth() / 2, 5);
		int bottom = clipped.getPixel(clipped.getWidth() / 2, clipped.getHeight() - 5);
		// After a clockwise turn, the left red half becomes the top half, so the top pixel must be
		// strongly red and the bottom one strongly blue.
		assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
		assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
		assertTrue(cut.isFinishing());
	}

	@Test
	public void unreadablePictureClosesTheScreen() {
		Z23_CutBitmapActivity cut = crop(new File("missing.jpg"));
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(cut.isFinishing());
	}
}
