/*
 * Restores full window opacity, alpha 1.0, once the share menu closes. The changed attributes only
 * take effect when passed back to setAttributes.
 */
package com.raldelio.housekeeping.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ShareMenuDismissListener implements PopupWindow.OnDismissListener {

	final BaseActivity activity;

	ShareMenuDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1.0f;
		activity.getWindow().setAttributes(params);
	}

}
