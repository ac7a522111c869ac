/*
 * Caches the name text, delete button and edit area of an inflated address row, looked up once.
 * AddressListAdapter.getView can then rebind a recycled row from the view's tag without repeating
 * findViewById.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

class AddressViewHolder {

	final AddressListAdapter adapter;

	public TextView nameText;
	public Button deleteButton;
	public View editArea;

	public AddressViewHolder(AddressListAdapter adapter, View view) {
		this.adapter = adapter;
		nameText = (TextView) view.findViewById(R.id.ui_page_address_item_text_name);
		deleteButton = (Button) view.findViewById(R.id.ui_page_address_item_button_delete);
		editArea = (View) view.findViewById(R.id.ui_page_address_item_area_edit);
	}

}
