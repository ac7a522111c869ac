/*
 * Row click handler that copies its address string into the activity's address input.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

class AddressItemClickListener implements OnClickListener {
	final AddressAdapter adapter;
	
	/**
	 * text
	 */
	private final String text;
	
	AddressItemClickListener(AddressAdapter adapter, String text) {
		this.adapter = adapter;
		
		this.text = text;
	}
	
	public void onClick(final View v) {
        adapter.activity.addressInput.setText(text);
        // Places the cursor after the last character, so typing continues at the end of the
        // inserted address.
        adapter.activity.addressInput.setSelection(
        		adapter.activity.addressInput.length());
    }
}
