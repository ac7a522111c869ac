/*
 * Pull handlers for the aunt list: a refresh starts background task 2 and a load-more starts task
 * 3, both with the list activity as callback.
 */
package com.raldelio.housekeeping.ui;

import com.bravoza.library.view.XListView.XListView.IXListViewListener;

class ListLoadListener implements IXListViewListener {
	final Z19_ListViewActivity activity;
	
	ListLoadListener(Z19_ListViewActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onRefresh() {
    	activity.threadStarter.getThreadStart(activity.activity, 2, activity);
    }
    
    @Override
    public void onLoadMore() {
    	activity.threadStarter.getThreadStart(activity.activity, 3, activity);
    }
}
