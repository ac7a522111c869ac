/*
 * After a payment succeeds, opens the comments screen for the household held here, then finishes
 * the payment screen.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;

import com.raldelio.housekeeping.util.PayCallback;
import com.raldelio.housekeeping.model.Household;

class PaymentResultListener implements PayCallback {

	final Z22_PaymentOrderActivit activity;
	
	private final Household household;
	
	PaymentResultListener(Z22_PaymentOrderActivit activity,
			Household household) {
		this.activity = activity;
		this.household = household;
	}
	
	@Override
	public void onSuccess() {
		// The household was fixed when this callback was built and may be null, in which case only
		// finish runs.
		if (household != null) {
			Intent intent = new Intent(activity.context,
					Z07_CommentsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The comments screen gets the area as a string under "id"; for example, area 5
			// becomes "5".
			intent.putExtra("id", household.getArea()+"");
			activity.startActivity(intent);
		}
		activity.finish();
	}

}
