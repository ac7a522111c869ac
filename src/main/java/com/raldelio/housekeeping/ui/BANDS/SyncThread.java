/*
 * Runs one poll off the timer thread: inPut fetches a Message and outPut handles it, both on this
 * worker thread.
 */
package com.raldelio.housekeeping.ui.BANDS;

import android.os.Message;

/**
 * FUNCTION: 同步线程
 */
class SyncThread extends Thread {

	final ServiceTimerTask task;

	SyncThread(ServiceTimerTask task) {
		this.task = task;
	}

	public void run() {
		Message msg = task.service.inPut();
		task.service.outPut(msg);
	}
}
