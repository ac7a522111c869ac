package com.raldelio.housekeeping.ui;

import com.raldelio.housekeeping.util.PayCallback;

class PayConfirmCallback implements PayCallback {

	final PayConfirmListener listener;
	
	PayConfirmCallback(PayConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onSuccess() {
		// Runs only on success. Broadcast 7 reloads the member centre before this screen finishes.
		listener.activity.dataManager.sendAction(listener.activity.context, 7);
		listener.activity.finish();					
	}

}
