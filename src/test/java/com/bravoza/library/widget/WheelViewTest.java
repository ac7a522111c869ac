/*
 * Drags a WheelView of four hour labels up by one item's height, then checks the selected index
 * and the change events. setUp gives the adapter text size 18 and records each onChanged pair in
 * changes. It measures the wheel 300 wide with an UNSPECIFIED height, so the wheel chooses its own
 * height.
 */
package com.bravoza.library.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.robolectric.RuntimeEnvironment;

import com.bravoza.library.widget.adapters.ArrayWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelViewTest {

	private WheelView wheel;
	/**
	 * Each entry is the {oldValue, newValue} pair from one onChanged call, kept in delivery order.
	 */
	private final List<int[]> changes = new ArrayList<int[]>();

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				RuntimeEnvironment.getApplication(), new String[] { "8时", "9时", "10时", "11时" });
		adapter.setTextSize(18);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(new int[] { oldValue, newValue });
			}
		});
		wheel.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(now, now, action, 150, y, 0));
	}

	@Test
	public void dragUpOneItemSelectsNextAndNotifies() {
		// Treats a fifth of the wheel's height as one item, which assumes five visible rows.
		float itemHeight = wheel.getHeight() / 5f;
		float y = wheel.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, y);
		// The drag starts at the centre and moves up in two halves, ending exactly one item
		// higher. The up comes at that same point.
		touch(MotionEvent.ACTION_MOVE, y - itemHeight / 2);
		touch(MotionEvent.ACTION_MOVE, y - itemHeight);
		touch(MotionEvent.ACTION_UP, y - itemHeight);

		assertEquals(1, wheel.getCurrentItem());
		// Exactly one change, from item 0 to item 1, so the half-way move fires no event of its
		// own.
		assertEquals(1, changes.size());
		assertArrayEquals(new int[] { 0, 1 }, changes.get(0));
	}
}
