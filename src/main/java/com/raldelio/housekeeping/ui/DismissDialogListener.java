/*
 * Closes the aunt details dialog and calls confirmOrder with null instead of a chosen service
 * item.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final AuntDetailsDialogListener listener;
	DismissDialogListener(AuntDetailsDialogListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View arg0) {
		// This is the dialog stored by AuntDetailsDialogListener, so that dialog must exist first.
		listener.activity.dialog.dismiss();
		listener.activity.confirmOrder(null);
	}

}
