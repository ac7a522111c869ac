/*
 * Receives input-tips results for the address screen and replaces the suggestion list with the
 * tips' names, but only for result code 0.
 */
package com.raldelio.housekeeping.ui;

import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class InputtipsResultListener implements InputtipsListener {
	final AddressTextWatcher watcher;
	
	InputtipsResultListener(AddressTextWatcher watcher) {
		this.watcher = watcher;
	}
	
	public void onGetInputtips(List tipList, int rCode) {
		if (rCode == 0) {
			// The field is read again when results arrive, so tips that come back after the field
			// was cleared are dropped and the list is left unchanged.
			String keyword = watcher.activity.addressInput.getText()
	    			.toString().trim();
			
			if (!"".equals(keyword)) {
				List addresses = new ArrayList();
				
				for (int i = 0; i < tipList.size(); i++) {
					Tip tip = (Tip) tipList.get(i);
					String address = tip.getName();
					addresses.add(address);
				}
				
				watcher.activity.addressAdapter.setItems(addresses);
			}
		}
	}
}
