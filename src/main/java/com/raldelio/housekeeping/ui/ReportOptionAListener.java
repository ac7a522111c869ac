/*
 * Closes the report dialog, calls removeCategory with 9, then sends action 3, passing the base
 * activity's activity field as the context.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class ReportOptionAListener implements View.OnClickListener {

	final BaseActivity activity;
	
	ReportOptionAListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		// The type must be set before sendAction runs.
		activity.dataManager.removeCategory(9);
		activity.dataManager.sendAction(activity.activity, 3);
	}

}
