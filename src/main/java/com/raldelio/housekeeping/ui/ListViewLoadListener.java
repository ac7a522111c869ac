/*
 * Routes the list's pull gestures to background tasks: refresh starts task code 2 and load-more
 * starts task code 3, each with the activity as target.
 */
package com.raldelio.housekeeping.ui;

import com.bravoza.library.view.XListView.XListView.IXListViewListener;

class ListViewLoadListener implements IXListViewListener {

	final Z20_ListViewActivity activity;
	
	ListViewLoadListener(Z20_ListViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.threadStarter.getThreadStart(activity.context, 3, activity);
	}

	@Override
	public void onRefresh() {
		activity.threadStarter.getThreadStart(activity.context, 2, activity);
	}

}
