/*
 * Key handler attached to a dialog of the capture screen; it acts through that activity's
 * captureHandler.
 */
package com.raldelio.housekeeping.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

import com.bravoza.library.code.CaptureActivityHandler;

/**
 * On Back, sends RESTART_PREVIEW to the capture handler and closes the dialog.
 */
class CaptureBackKeyListener implements OnKeyListener {
	final Z16_CaptureActivity activity;
	
	CaptureBackKeyListener(Z16_CaptureActivity activity) {
		this.activity = activity;
	}
	
	public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the repeated events a held-down key sends.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		    activity.captureHandler.sendEmptyMessage(CaptureActivityHandler.RESTART_PREVIEW);
		    
		    di.dismiss(); 
		}
		
		// Always returns false, so the dialog's own key handling still runs after this one.
		return false;
	}
}
