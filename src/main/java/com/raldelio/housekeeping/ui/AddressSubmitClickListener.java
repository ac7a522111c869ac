/*
 * Submit handler for the address screen: it checks the trimmed input, saves a non-empty address to
 * PrefsStore and ends the screen with RESULT_OK.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.PrefsStore;

class AddressSubmitClickListener implements OnClickListener {
	final Z15_AddressInputActivity activity;
	
	AddressSubmitClickListener(Z15_AddressInputActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	String address = activity.addressInput.getText().toString()
    			.trim();
    	
    	// Trimming makes whitespace-only input count as empty, which only shows a toast and keeps
    	// the screen open.
    	if ("".equals(address)) {
    		ToastUtil.show(activity.activity, R.string.txt_address_null);
    	} else {
    		new PrefsStore(activity.activity).saveAddress(address);
    		
    		activity.setResult(Activity.RESULT_OK);
        	activity.finish();
    	}
    }
}
