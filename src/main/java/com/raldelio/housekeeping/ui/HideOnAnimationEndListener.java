/*
 * Sets the given LinearLayout to View.GONE when the animation ends; start and repeat are ignored,
 * and the activity argument is taken but never kept.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class HideOnAnimationEndListener implements Animation.AnimationListener {
	private final LinearLayout layout;

	HideOnAnimationEndListener(Z00_ViewPagerDemoActivity z00_ViewPagerDemoActivity, LinearLayout l) {
		layout = l;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.setVisibility(View.GONE);
	}
}
