package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A button tap runs the same validateAndSubmit path as the key listener.
 */
class ChangePwdClickListener implements OnClickListener {
	final Z14_ChangePwdActivity activity;
	
	ChangePwdClickListener(Z14_ChangePwdActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {
		activity.validateAndSubmit();
	}
}
