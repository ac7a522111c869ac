/*
 * Dialog button on the capture screen that closes the dialog and reruns background task 2 with the
 * capture activity as callback.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RetryDialogClickListener implements OnClickListener {
	final Z16_CaptureActivity activity;
	
	RetryDialogClickListener(Z16_CaptureActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	activity.dialog.dismiss();
		activity.threadStarter.getThreadStart(activity.activity, 2, activity);
    }
}
