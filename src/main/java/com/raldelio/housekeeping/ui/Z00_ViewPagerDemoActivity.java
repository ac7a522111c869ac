/*
 * Guide pager shown after the launch screen. onCreate loads one bitmap per entry of
 * GuideConfig.GUIDE_IMAGES, then starts ImageLoadThread with a ViewPagerHandler bound to this
 * activity. Swipes (onPageSelected) and indicator taps (onClick) both pass through
 * updateIndicator, which tracks currentPage and marks the current dot by disabling it. Back runs a
 * one-time exit animation and, 1.5 s later, NavigateToAboutTask; onDestroy recycles the loaded
 * bitmaps.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravoza.library.service.methods.BitmapCache;
import com.bravoza.library.view.MyImageView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.GuideConfig;

import java.util.ArrayList;
import java.util.List;

public class Z00_ViewPagerDemoActivity extends Activity implements
		OnPageChangeListener, OnClickListener {
	ViewPager viewPager;
	List pageViews;
	List<Bitmap> bitmaps;
	ViewListPagerAdapter adapter;
	/**
	 * One dot per bitmap, indexed like the pages; the disabled dot marks currentPage.
	 */
	private MyImageView[] indicators;
	/**
	 * Set by the first Back press so that the exit animation and the delayed task start only once.
	 */
	private boolean exiting = false;
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_z00_view_pager_demo);

		pageViews = new ArrayList();
		bitmaps = new ArrayList();
		// bitmaps.size() fixes the page count used by the indicators and the bounds checks; a null
		// returned by the cache still takes a slot.
		for (int i = 0; i < GuideConfig.GUIDE_IMAGES.length; i++) {
			bitmaps.add(BitmapCache.getInstance().getBitmap(
					GuideConfig.GUIDE_IMAGES[i], this));
		}

		ViewPagerHandler mHandler = new ViewPagerHandler(this);
		new ImageLoadThread(this, mHandler).start();
	}

	protected void onDestroy() {
		// Recycles each bitmap that is still live so its pixel memory is released with the screen;
		// null or already recycled entries are skipped.
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				if ((bitmaps.get(i) != null)
						&& (!bitmaps.get(i).isRecycled())) {
					bitmaps.get(i).recycle();
					System.gc();
				}
			}
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back is consumed here, so the activity is not finished directly; leaving goes through
		// the exit animation and its delayed task.
		case KeyEvent.KEYCODE_BACK:
			startExitAnimation();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	void initIndicators() {
		LinearLayout indicatorContainer = (LinearLayout) findViewById(R.id.activity_z00_viewPager_linearlayout);
		// The container is hidden, but the dots are still created and tracked so that currentPage
		// stays consistent.
		indicatorContainer.setVisibility(View.GONE);// 隐藏小圆点
		indicators = new MyImageView[bitmaps.size()];
		for (int i = 0; i < bitmaps.size(); i++) {
			MyImageView iv = new MyImageView(this);
			iv.setImageResource(R.drawable.view_indicator_color_selector);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			iv.setClickable(true);
			iv.setPadding(1, 1, 1, 15);
			indicatorContainer.addView(iv);
			indicators[i] = iv;
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			// The tag holds the page index as an Integer, which onClick unboxes.
			indicators[i].setTag(i);
		}
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
	}

	private void selectPage(int page) {
		// Out-of-range pages are ignored, so the pager is only asked for indexes from 0 to
		// bitmaps.size()-1.
		if ((page >= 0) && (page < bitmaps.size()))
			viewPager.setCurrentItem(page);
	}

	/**
	 * Moves the disabled state from the old dot to the new one. For example, with currentPage 0
	 * and page 2, dot 0 is enabled, dot 2 is disabled and currentPage becomes 2. The same page or
	 * an out-of-range page changes nothing.
	 */
	private void updateIndicator(int page) {
		if ((page >= 0) && (page <= bitmaps.size() - 1)) {
			if (currentPage != page) {
				indicators[page].setEnabled(false);
				indicators[currentPage].setEnabled(true);
				currentPage = page;
			}
		}
	}

	final void startExitAnimation() {
		if (!exiting) {
			exiting = true;
			AnimationSet set2 = new AnimationSet(true);
			// Type 1 is Animation.RELATIVE_TO_SELF, so the dot row slides right by its own width
			// over 1 s, and fill-after keeps it there.
			TranslateAnimation anim2 = new TranslateAnimation(1, 0.0F, 1, 1.0F,
					1, 0.0F, 1, 0.0F);
			anim2.setDuration(1000L);
			set2.addAnimation(anim2);
			set2.setFillAfter(true);
			LinearLayout indicatorView = (LinearLayout) findViewById(R.id.activity_z00_viewPager_linearlayout);
			set2.setAnimationListener(new HideOnAnimationEndListener(this,
					indicatorView));
			indicatorView.startAnimation(set2);
			// 8 is View.GONE; the row is hidden at once while its animation runs, and
			// HideOnAnimationEndListener receives the same view.
			indicatorView.setVisibility(8);

			AnimationSet set1 = new AnimationSet(true);
			// The pager grows to three times its size around its centre over 1 s while fading to
			// almost zero alpha over 1.5 s.
			ScaleAnimation anim1 = new ScaleAnimation(1.0F, 3.0F, 1.0F, 3.0F,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			anim1.setDuration(1000L);
			AlphaAnimation animation1 = new AlphaAnimation(1.0F, 0.0001F);
			animation1.setDuration(1500L);

			set1.addAnimation(anim1);
			set1.addAnimation(animation1);
			set1.setFillAfter(true);
			this.viewPager.startAnimation(set1);

			// The 1500 ms delay matches the fade length, so NavigateToAboutTask runs once the
			// pager has faded.
			new Handler().postDelayed(new NavigateToAboutTask(this),
					1500L);
		}
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		updateIndicator(arg0);
	}

	@Override
	public void onClick(View v) {
		// Only the indicators are registered with this listener, so the tag is the Integer set in
		// initIndicators.
		int position = (Integer) v.getTag();
		selectPage(position);
		updateIndicator(position);
	}
}
