/*
 * From one aunt's details screen, opens Z20_ListViewActivity and passes that screen's categoryName
 * under the key "buid".
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MoreRatingsClickListener implements OnClickListener {
	final Z20_AuntDetailsActivity activity;
	
	MoreRatingsClickListener(Z20_AuntDetailsActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(new Intent(activity.activity, Z20_ListViewActivity.class));
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("buid", activity.categoryName);
		
		activity.startActivity(intent);
	}
}
