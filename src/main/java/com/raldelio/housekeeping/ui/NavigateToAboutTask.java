/*
 * When run, starts Z01_AboutTheNavigationActivity and then finishes the pager activity, so the
 * pager screen leaves the back stack.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;

class NavigateToAboutTask implements Runnable {
	final Z00_ViewPagerDemoActivity activity;
	NavigateToAboutTask(Z00_ViewPagerDemoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Intent accountIntent = new Intent(activity, Z01_AboutTheNavigationActivity.class);
		activity.startActivity(accountIntent);
		activity.finish();
	}
}
