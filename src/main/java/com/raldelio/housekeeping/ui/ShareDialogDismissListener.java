/*
 * When the share popup closes, sets the activity window's alpha back to 1.0 by reading, changing
 * and writing back its layout attributes.
 */
package com.raldelio.housekeeping.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ShareDialogDismissListener implements PopupWindow.OnDismissListener {

	final BaseActivity activity;
	
	ShareDialogDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1.0f;
		activity.getWindow().setAttributes(params);
	}
	
}
