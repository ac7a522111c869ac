/*
 * Key handler for the change-password screen that submits through validateAndSubmit.
 */
package com.raldelio.housekeeping.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class ChangePwdKeyListener implements OnKeyListener {
	final Z14_ChangePwdActivity activity;
	
	ChangePwdKeyListener(Z14_ChangePwdActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	// Only key code 66 on key-down submits, and that event is consumed. All other keys and
    	// actions return false for normal handling.
    	if (66 == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
    		activity.validateAndSubmit();
    		
    		return true;
    	}
    	
		return false;
	}
}
