/*
 * Watches the address input and drives suggestions. Each text change sends an input-tips request
 * whose results go to InputtipsResultListener, and an empty field reloads the stored address list
 * instead.
 */
package com.raldelio.housekeeping.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiSearch;
import com.raldelio.housekeeping.util.view.ViewUtil;

class AddressTextWatcher implements TextWatcher {
	final Z15_AddressInputActivity activity;
	
	AddressTextWatcher(Z15_AddressInputActivity activity) {
		this.activity = activity;
	}
	
    public void afterTextChanged(Editable s) {
    	String keyword = ViewUtil.getText(activity.addressInput);
    	
    	if (!"".equals(keyword)) {
    		new PoiSearch.Query(keyword, "", "\u6b66\u6c49");
    	} else {
    		// An empty keyword falls back to loadAddresses(false) instead of suggestions.
    		activity.loadAddresses(false);
    	}
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	String keyword = s.toString().trim();
    	
    	// A new Inputtips and listener are built on every change. A failed request only prints its
    	// stack trace and leaves the list as it was.
    	Inputtips inputTips = new Inputtips(
    			activity.activity, new InputtipsResultListener(this));
    	
    	try {
			inputTips.requestInputtips(keyword, "\u6b66\u6c49");
		} catch (AMapException e) {
			e.printStackTrace();
		}
    }
}
