/*
 * Exercises XListView's pull-to-refresh header and load-more footer inside a real activity. Three
 * fields count the refresh, load-more and item-click callbacks. touch dispatches events at x 100
 * with a chosen y, and tips reads the header's hint text to follow its state. The tests call
 * onLoad between steps to end a running refresh or load before the next one is expected to fire.
 */
package com.bravoza.library.view.XListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	private XListView list;
	/**
	 * Bumped only by the listeners set in setUp. JUnit makes a new instance for each test, so
	 * every test starts with all three at zero.
	 */
	private int refreshes;
	private int loads;
	private int clicks;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicks++;
			}
		});
		activity.setContentView(list);
		// Runs the queued main-looper work, so the list is attached and laid out before any touch.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	private String tips() {
		return ((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString();
	}

	@Test
	public void pullDownAndReleaseRefreshesUntilOnLoad() {
		touch(MotionEvent.ACTION_DOWN, 30);
		// Moving 570 pixels below the down point pulls the header far enough that releasing will
		// refresh.
		touch(MotionEvent.ACTION_MOVE, 600);
		assertEquals("松开即可刷新", tips());
		touch(MotionEvent.ACTION_UP, 600);
		// Advances the looper clock one second, so work posted after the release has run before
		// the counts are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, refreshes);
		// 下拉松手不算点了某行
		assertEquals(0, clicks);
		assertEquals("正在刷新…", tips());

		list.onLoad();
		assertEquals("下拉可以刷新", tips());
		// Once the refresh ends, the header's container gets a negative top padding, which hides
		// it above the list again.
		assertTrue(((View) list.findViewById(R.id.head_contentLayout).getParent()).getPaddingTop() < 0);
	}

	@Test
	public void footerLoadsMoreOnceUntilOnLoadAndOnlyWhenEnabled() {
		// Load more has not been enabled yet, so this click leaves loads at 0.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(0, loads);

		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// The second click comes before onLoad, while a load is still running, so it adds nothing.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, loads);

		list.onLoad();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads);

		// 在底部往上拉过一段再松手
		list.onLoad();
		// Moving from y 500 up to 300 pulls 200 pixels upward. The two-item list already shows its
		// end, so with load more enabled this gives the third load and no refresh.
		touch(MotionEvent.ACTION_DOWN, 500);
		touch(MotionEvent.ACTION_MOVE, 300);
		touch(MotionEvent.ACTION_UP, 300);
		assertEquals(3, loads);
		assertEquals(0, refreshes);
	}
}
