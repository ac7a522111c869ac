/*
 * Tap handler for the list screen's error message, created by ErrorViewRunnable and reaching the
 * activity through that runnable.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Retry goes through the same locateAndLoad path.
 */
class RetryClickListener implements OnClickListener {
	final ErrorViewRunnable owner;
	
	RetryClickListener(ErrorViewRunnable evr) {
		owner = evr;
	}
	
    @Override
    public void onClick(final View v) {
        owner.activity.locateAndLoad();
    }
}
