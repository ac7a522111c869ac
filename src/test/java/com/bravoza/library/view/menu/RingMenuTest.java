/*
 * Lays out a RingMenu with seven identical drawables at 400 by 300. It then requests layout,
 * measures and lays it out again at the same size, and asserts that the child at index 1 keeps its
 * left and top.
 */
package com.bravoza.library.view.menu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.view.View;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RingMenuTest {

	@Test
	public void sevenItemsStayPutWhenLaidOutAgain() {
		RingMenu ring = new RingMenu(RuntimeEnvironment.getApplication());
		ring.setImageBitmaps(Collections.nCopies(7, android.R.drawable.star_on), Color.RED, Color.GRAY, Color.WHITE);
		ring.layout(0, 0, 400, 300);
		// The check follows the child at index 1 across both layouts; no other child is compared.
		View first = ring.getChildAt(1);
		int left = first.getLeft(), top = first.getTop();
		ring.requestLayout();
		// Both measure specs are EXACTLY at the original size, so any change in position comes
		// from the menu's own placement and not from a new size.
		ring.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		ring.layout(0, 0, 400, 300);
		assertEquals(left, first.getLeft());
		assertEquals(top, first.getTop());
	}
}
