/*
 * When it gets message 0x11, builds the activity's pager: it finds the pager view, gives it an
 * adapter over pageViews, registers the activity for page changes, then sets up the indicators.
 */
package com.raldelio.housekeeping.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.raldelio.housekeeping.R;

class ViewPagerHandler extends Handler {

	final Z00_ViewPagerDemoActivity activity;
	
	ViewPagerHandler(Z00_ViewPagerDemoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only a what of 0x11 is handled, and any other message is ignored.
		switch (msg.what) {
		case 0x11:
			activity.viewPager = (ViewPager) activity.findViewById(R.id.viewper);
			activity.adapter = new ViewListPagerAdapter(activity, activity.pageViews);
			activity.viewPager.setAdapter(activity.adapter);
			activity.viewPager.setOnPageChangeListener(activity);
			activity.initIndicators();
			break;
		}
	}

}
