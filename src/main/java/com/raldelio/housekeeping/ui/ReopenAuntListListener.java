/*
 * Closes the aunt details dialog, calls confirmOrder with null, and opens the aunt list again with
 * the same status.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class ReopenAuntListListener implements View.OnClickListener {

	final AuntDetailsDialogListener listener;
	
	private final int status;
	
	ReopenAuntListListener(AuntDetailsDialogListener listener, int status) {
		this.listener = listener;
		this.status = status;
	}
	
	@Override
	public void onClick(View arg0) {
		listener.activity.dialog.dismiss();
		listener.activity.confirmOrder(null);
		Intent intent = new Intent(listener.activity.context,
				Z19_AuntListActivity.class);
		// The status comes from AuntDetailsDialogListener, which got it when built; the details
		// screen stays open and is not finished here.
		intent.putExtra("status", status);
		listener.activity.startActivity(intent);
	}

}
