/*
 * Caches the title text, action button and container of one inflated address row, found once by
 * id, so AddressAdapter.getView can rebind a recycled row without new lookups.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

class AddressInputViewHolder {
	final AddressAdapter adapter;
	
	public TextView titleView;
	public Button actionButton;
	public View container;
	
	public AddressInputViewHolder(AddressAdapter adapter, View view) {
		this.adapter = adapter;
		
		titleView = (TextView) view.findViewById(R.id.txt_title);
        actionButton = (Button) view.findViewById(R.id.btn_action);
        container = view.findViewById(R.id.container);
    }
}
