/*
 * Opens the protocol screen when a view in the recharge activity is tapped.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class RechargeProtocolListener implements View.OnClickListener {
	
	final Z21_FasterFasterActivity activity;
	
	RechargeProtocolListener(Z21_FasterFasterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Opens the protocol screen with no extras.
		Intent intent = new Intent(activity.context,
				Z11_ProtocolActivity.class);
		// The intent is built on the activity's context field but started by the activity itself.
		activity.startActivity(intent);
	}

}
