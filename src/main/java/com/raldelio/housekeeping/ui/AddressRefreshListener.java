/*
 * Pull-to-refresh callback that starts the activity's own OnMutual callbacks with start type 2.
 * This is the same call made after an address is deleted.
 */
package com.raldelio.housekeeping.ui;

import com.bravoza.library.view.HeadListView;

class AddressRefreshListener implements HeadListView.OnRefreshListener {

	final Z08_AddressActivity activity;

	AddressRefreshListener(Z08_AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.threadStarter.getThreadStart(activity.activity, 2, activity);
	}

}
