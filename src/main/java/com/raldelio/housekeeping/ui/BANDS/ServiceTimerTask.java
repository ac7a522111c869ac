package com.raldelio.housekeeping.ui.BANDS;

import com.raldelio.housekeeping.util.PrefsStore;

import java.util.TimerTask;

class ServiceTimerTask extends TimerTask {

	final HousekeepingService service;

	ServiceTimerTask(HousekeepingService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Skips the tick while a poll is running. A sync starts only when isPushOn() returns
		// true.
		if (!service.busy) {
			service.showView();
			if (new PrefsStore(service).isPushOn()) {
				new SyncThread(this).start();
			}
		}
	}
}
