/*
 * Starts an address deletion when a row's delete button is clicked, handing an AddressDeleteMutual
 * for that row's Member to the activity's thread starter with start type 3.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.model.Member;

/**
 * 删除地址按钮点击事件
 */
class AddressDeleteClickListener implements View.OnClickListener {

	final AddressListAdapter adapter;
	private final Member address;

	AddressDeleteClickListener(AddressListAdapter adapter, Member address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.threadStarter.getThreadStart(adapter.context, 3, new AddressDeleteMutual(this, address));
	}

}
