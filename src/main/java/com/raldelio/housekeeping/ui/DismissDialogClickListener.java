/*
 * Closes the popup window held by the given BaseActivity when the bound view is tapped.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
	final BaseActivity owner;
	
	DismissDialogClickListener(BaseActivity owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.popupWindow.dismiss();
	}
}
