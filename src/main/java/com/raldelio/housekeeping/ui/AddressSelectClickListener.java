/*
 * In select mode, tapping an address row saves that Member's address text through PrefsStore, then
 * sets RESULT_OK and finishes the activity. The text is therefore stored before the caller
 * receives the result.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.view.View;

import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.model.Member;

class AddressSelectClickListener implements View.OnClickListener {

	final AddressListAdapter adapter;
	private final Member address;

	AddressSelectClickListener(AddressListAdapter adapter, Member address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View view) {
		PrefsStore prefs = new PrefsStore(adapter.context);
		prefs.saveAddress(address.getAddress());
		adapter.activity.setResult(Activity.RESULT_OK);
		adapter.activity.finish();
	}

}
