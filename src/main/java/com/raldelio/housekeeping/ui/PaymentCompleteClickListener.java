/*
 * Closes the payment dialog, opens the comments screen for the current household if there is one,
 * and finishes the payment screen.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

import com.raldelio.housekeeping.model.Household;

class PaymentCompleteClickListener implements View.OnClickListener {

	final Z22_PaymentOrderActivit activity;
	
	PaymentCompleteClickListener(Z22_PaymentOrderActivit activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.dialog.dismiss();
		// The household is read at click time, unlike PaymentResultListener, which keeps the one
		// it was given.
		Household household = activity.dataManager.getHousehold();
		if (household != null) {
			Intent intent = new Intent(activity.context,
					Z07_CommentsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The area goes in its string form under "id". With no household, no screen opens, but
			// finish still runs.
			intent.putExtra("id", household.getArea()+"");
			activity.startActivity(intent);
		}
		activity.finish();
	}

}
