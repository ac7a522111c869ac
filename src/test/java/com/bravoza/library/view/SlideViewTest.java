/*
 * Drives a SlideView with synthetic touch events. setUp gives it a 480-pixel content row, measures
 * and lays it out 480 wide, and records each status the listener reports in statuses. dragLeft
 * sends a down, two moves and an up at a fixed height. The tests then read getScrollX and the last
 * recorded status to check opening, snapping back, shrink and the disabled state.
 */
package com.bravoza.library.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideViewTest {

	private SlideView slideView;
	private final List<Integer> statuses = new ArrayList<Integer>();

	@Before
	public void setUp() {
		slideView = new SlideView(RuntimeEnvironment.getApplication());
		TextView content = new TextView(RuntimeEnvironment.getApplication());
		content.setWidth(480);
		content.setText("订单");
		slideView.setContentView(content);
		slideView.setOnSlideListener(new SlideView.OnSlideListener() {
			@Override
			public void onSlide(View view, int status) {
				statuses.add(status);
			}
		});
		// Measuring and laying out before any touch gives the holder a real width and left. The
		// first test reads both, and the drags depend on them.
		slideView.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		slideView.layout(0, 0, 480, slideView.getMeasuredHeight());
	}

	private void dragLeft(float toX) {
		long now = SystemClock.uptimeMillis();
		slideView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 10, 0));
		slideView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 370, 10, 0));
		// The second move and the up both land on toX, so the release happens where the drag
		// ended.
		slideView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
		slideView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void dragPastHalfOpensTheButtonsAndShrinkClosesThem() {
		int holderWidth = slideView.findViewById(R.id.holder).getWidth();
		// 两个按钮各 80dp，按钮区在本行右边界外
		assertEquals(160, holderWidth);
		assertEquals(480, slideView.findViewById(R.id.holder).getLeft());

		// With a 160-pixel holder this ends at x 250, which is 120 pixels (three quarters of the
		// button area) left of the first move. That is past half, so the row settles fully open at
		// scrollX 160 and last reports status 2.
		dragLeft(370 - holderWidth * 3 / 4);
		assertEquals(holderWidth, slideView.getScrollX());
		assertEquals(2, (int) statuses.get(statuses.size() - 1));

		slideView.shrink();
		assertEquals(0, slideView.getScrollX());
	}

	@Test
	public void shortDragSnapsBackAndDisabledRowDoesNotSlide() {
		// Ends at x 330, only 40 pixels (a quarter of 160) left of the first move. That is short
		// of half, so the row returns to scrollX 0 and last reports status 0.
		dragLeft(370 - 40);
		assertEquals(0, slideView.getScrollX());
		assertEquals(0, (int) statuses.get(statuses.size() - 1));

		// With sliding turned off, even a drag all the way to x 0 leaves the row unscrolled.
		slideView.setSlide(false);
		dragLeft(0);
		assertEquals(0, slideView.getScrollX());
	}
}
