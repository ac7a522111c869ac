/*
 * When a popup closes, sets the activity window's alpha back to 1.0, fully opaque, by reading,
 * changing and writing back its layout attributes.
 */
package com.raldelio.housekeeping.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class AuntPopupDismissListener implements PopupWindow.OnDismissListener {

	final Z20_AuntDetailsActivity activity;
	
	AuntPopupDismissListener(Z20_AuntDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1.0f;
		// Changing params alone is not enough; the window applies the new alpha once the
		// attributes are passed back here.
		activity.getWindow().setAttributes(params);
	}
}
