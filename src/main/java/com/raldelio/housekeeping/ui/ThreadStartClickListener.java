/*
 * Provides a generic click handler that starts the given OnMutual through the activity's thread
 * starter. The start type is whatever getStartType currently reports, not a fixed one.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.listener.OnThreadStart;

/**
 * 标准的线程启动事件
 */
class ThreadStartClickListener implements View.OnClickListener {

	final BaseActivity activity;
	private final OnThreadStart.OnMutual listener;

	ThreadStartClickListener(BaseActivity activity, OnThreadStart.OnMutual listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		activity.threadStarter.getThreadStart(activity, activity.threadStarter.getStartType(), listener);
	}

}
