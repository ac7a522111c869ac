/*
 * Starts a payment only when the agreement checkbox is ticked, using the amount passed in the
 * screen's intent.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.CheckBox;

import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;

class PayConfirmListener implements View.OnClickListener {

	final Z21_FasterFasterActivity activity;

	private final CheckBox checkBox;

	PayConfirmListener(Z21_FasterFasterActivity activity,
			CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// If the box is unchecked, shows the prompt and returns, so pay is never reached.
		if (!checkBox.isChecked()) {
			ToastUtil.show(activity.context, R.string.paytextprotocl);
			return;
		}
		// The amount comes from the "ctMoney" string extra, which is null if the intent lacks it.
		// PayConfirmCallback keeps this listener to reach the activity after success.
		activity.dataManager.pay(
				activity.context,
				new PayConfirmCallback(this),
				activity.getIntent()
				.getStringExtra("ctMoney"));
	}

}
