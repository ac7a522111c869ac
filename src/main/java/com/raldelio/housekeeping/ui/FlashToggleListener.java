/*
 * Flips the capture activity's flashOn flag before calling updateFlashButton, so the update sees
 * the new state and receives this listener again.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

class FlashToggleListener implements OnClickListener {
	final Z16_CaptureActivity activity;
	
	FlashToggleListener(Z16_CaptureActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {
		activity.flashOn = !activity.flashOn;
		activity.updateFlashButton(FlashToggleListener.this);
    }
}
