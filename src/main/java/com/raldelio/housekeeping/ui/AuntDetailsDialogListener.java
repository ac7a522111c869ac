/*
 * Shows a message dialog with two action listeners on click, and stores the built dialog in the
 * activity so those listeners can close it.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.dialog.MyDialog;
import com.raldelio.housekeeping.R;

class AuntDetailsDialogListener implements View.OnClickListener {

	final Z20_AuntDetailsActivity activity;
	
	private final int status;
	
	AuntDetailsDialogListener(Z20_AuntDetailsActivity activity, int status) {
		this.activity = activity;
		this.status = status;
	}
	
	@Override
	public void onClick(View arg0) {
		// The returned dialog replaces activity.dialog, and both DismissDialogListener and
		// ReopenAuntListListener call dismiss on that field, so it must be set here first.
		activity.dialog = MyDialog.getMessageDialog(
				activity.context,
				activity.dialog,
				R.string.tip,
				R.string.msg_auntdetails_dialog,
				null,
				new DismissDialogListener(this),
				R.string.searchagain,
				new ReopenAuntListListener(this, status), R.string.cancelorder,
				null, false);
	}

}
