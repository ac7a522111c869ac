/*
 * Opens the phone dialer with the number from the telphone string resource already filled in.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raldelio.housekeeping.R;

class DialPhoneListener implements View.OnClickListener {

	final Z21_FasterFasterActivity activity;
	
	DialPhoneListener(Z21_FasterFasterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// ACTION_DIAL only prefills the number and the user still has to press call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + activity.getString(R.string.telphone)));
		activity.startActivity(intent);
	}

}
