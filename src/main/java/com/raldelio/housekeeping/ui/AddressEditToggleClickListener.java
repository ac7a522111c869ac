/*
 * Flips the address adapter between edit mode and normal mode, then sets the toggle button's label
 * to match the new mode. setEditMode redraws the list, which shows or hides each row's delete
 * button.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.Button;

/**
 * 地址管理，编辑或删除模式切换事件
 */
class AddressEditToggleClickListener implements View.OnClickListener {

	final Z08_AddressActivity activity;
	private final Button button;

	AddressEditToggleClickListener(Z08_AddressActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		activity.adapter.setEditMode(!activity.adapter.isEditMode());
		if (activity.adapter.isEditMode()) {
			button.setText(2131165345);
		} else {
			button.setText(2131165344);
		}
	}

}
