/*
 * Same flash toggle as FlashToggleListener, but it reaches the capture activity through the
 * preview callback that created it. flashOn is flipped before updateFlashButton.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PreviewFlashToggleListener implements OnClickListener {
	final CapturePreviewCallback callback;
	
	PreviewFlashToggleListener(CapturePreviewCallback cpc) {
		callback = cpc;
	}
	
	public void onClick(final View v) {
		callback.activity.flashOn = !callback.activity.flashOn;
		callback.activity.updateFlashButton(PreviewFlashToggleListener.this);
    }
}
