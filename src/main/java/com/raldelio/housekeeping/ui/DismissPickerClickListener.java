/*
 * Closes the time picker popup without touching the service item or confirming anything, unlike
 * ConfirmPickerClickListener.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class DismissPickerClickListener implements View.OnClickListener {
	
	final Z20_AuntDetailsActivity activity;
	
	DismissPickerClickListener(Z20_AuntDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
