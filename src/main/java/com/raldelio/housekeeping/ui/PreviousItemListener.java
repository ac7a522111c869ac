/*
 * Steps the message dialog to the previous item by dismissing the current dialog and calling
 * showMessageDialog with position - 1.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import java.util.List;

class PreviousItemListener implements View.OnClickListener {

	final BaseActivity activity;
	
	private final List dataSource;
	/**
	 * Holds the index of the item this dialog shows, fixed when the listener is made.
	 */
	private final int position;
	
	PreviousItemListener(BaseActivity activity,
			List dataSource, int position) {
		this.activity = activity;
		this.dataSource = dataSource;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.showMessageDialog(dataSource, position - 1);
	}

}
