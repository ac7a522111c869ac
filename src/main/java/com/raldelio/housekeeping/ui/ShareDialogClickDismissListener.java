/*
 * Closes the share popup; PopupWindow.dismiss then runs any dismiss listener set on it.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class ShareDialogClickDismissListener implements View.OnClickListener {

	final BaseActivity activity;
	
	ShareDialogClickDismissListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
