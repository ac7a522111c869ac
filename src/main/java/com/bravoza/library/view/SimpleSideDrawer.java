/*
 * Wraps an Activity's whole window content in a left-side drawer. The constructor moves the decor
 * view's first child into aboveView, puts the menu container behindView beneath it on the left,
 * and installs itself in the decor. Opening animates aboveView right by drawerWidth, closing
 * animates it back to zero, and isClosed is read from that translation. While open, touches on the
 * shifted content are intercepted, and an ACTION_UP there closes the drawer.
 */
package com.bravoza.library.view;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左侧抽屉：Activity 的整个内容放在上层，菜单垫在下层左边；打开时内容右移露出菜单
 */
public class SimpleSideDrawer extends FrameLayout {

	private static final int DURATION = 250;

	private final FrameLayout behindView;
	private final FrameLayout aboveView;
	private final int drawerWidth;
	// 正在收起
	private boolean closing = false;

	/**
	 * 在 setContentView 之后调用
	 */
	public SimpleSideDrawer(Activity activity) {
		super(activity);
		// The decor's first child holds the layout set by setContentView, so the constructor must
		// run after it.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		// 4/5 of the screen width, e.g. 864px on a 1080px-wide screen.
		drawerWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;

		behindView = new FrameLayout(activity);
		addView(behindView, new LayoutParams(drawerWidth, LayoutParams.MATCH_PARENT));

		aboveView = new FrameLayout(activity);
		// 内容盖住菜单，用窗口底色
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		// The window background makes the content opaque, so the menu does not show through.
		aboveView.setBackground(a.getDrawable(0));
		a.recycle();
		aboveView.addView(content);
		addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this);
	}

	/**
	 * 放入左侧菜单
	 * @return 菜单的根 View
	 */
	public View setLeftBehindContentView(int layoutId) {
		// Inflated with behindView as parent only for layout params, and attached after the old
		// menu is removed.
		View view = LayoutInflater.from(getContext()).inflate(layoutId, behindView, false);
		behindView.removeAllViews();
		behindView.addView(view);
		return view;
	}

	public void toggleLeftDrawer() {
		if (isClosed())
			slide(drawerWidth);
		else
			closeSide();
	}

	public void closeSide() {
		slide(0);
	}

	public boolean isClosed() {
		// The translation is nonzero mid-animation, so a drawer that is opening or closing counts
		// as not closed.
		return aboveView.getTranslationX() == 0;
	}

	/**
	 * 是否正在收起
	 */
	public boolean isCloseMotion() {
		return closing;
	}

	private void slide(float x) {
		// closing stays true until the animation ends, so isCloseMotion reports only the closing
		// slide.
		closing = x == 0;
		aboveView.animate().translationX(x).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				closing = false;
			}
		});
	}

	// 打开时点在内容一侧即收起，不交给内容
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Touches left of the content edge reach the menu; touches on the content are taken here.
		return !isClosed() && event.getX() >= aboveView.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ignored while already closing, so repeated taps do not restart the slide.
		if (event.getAction() == MotionEvent.ACTION_UP && !isClosed() && !closing)
			closeSide();
		// Keeps receiving the gesture while open, so its UP arrives here.
		return !isClosed();
	}
}
