/*
 * Checks ClipImageLayout's crop using a 200 by 100 bitmap whose left half is red and right half
 * blue, laid out in a 480 by 800 view. The tests read the clipped bitmap's proportion, and the
 * colour near its left corners before and after a clockwise turn.
 */
package com.bravoza.library.view.clippic;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageLayoutTest {

	// 左半红、右半蓝的横图
	private static Bitmap redLeftBlueRight() {
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		// The clip confines the red fill to the left 100 columns, leaving the right half blue.
		canvas.clipRect(0, 0, 100, 100);
		canvas.drawColor(Color.RED);
		return bitmap;
	}

	private static ClipImageLayout layout(int aspectY, int aspectX) {
		ClipImageLayout view = new ClipImageLayout(RuntimeEnvironment.getApplication(), null);
		// The Y part of the proportion comes first, so (3, 2) asks for a height-to-width ratio of
		// 1.5.
		view.setProportion(aspectY, aspectX);
		view.layout(0, 0, 480, 800);
		view.setImageBitmap(redLeftBlueRight());
		return view;
	}

	@Test
	public void clipHasTheFrameProportion() {
		Bitmap clipped = layout(3, 2).clip();
		// Integer pixel sizes rarely give 1.5 exactly, hence the 0.01 tolerance.
		assertEquals(3.0 / 2, (double) clipped.getHeight() / clipped.getWidth(), 0.01);
	}

	@Test
	public void clockwiseRotationTurnsTheLeftSideToTheTop() {
		ClipImageLayout view = layout(1, 1);
		Bitmap before = view.clip();
		int bottomLeftY = before.getHeight() - 5;
		assertEquals(Color.RED, before.getPixel(5, 5));
		// Before turning, the whole left edge of the square clip is red, from near the top to near
		// the bottom.
		assertEquals(Color.RED, before.getPixel(5, bottomLeftY));

		view.clockwiseRotation();
		Bitmap after = view.clip();
		assertEquals(Color.RED, after.getPixel(5, 5));
		// After a clockwise turn the former left half lies along the top, so near the top-left the
		// pixel stays red while near the bottom-left it is now blue.
		assertEquals(Color.BLUE, after.getPixel(5, bottomLeftY));
	}
}
