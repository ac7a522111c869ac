/*
 * Opens Z21_FasterFasterActivity with the order's ctMoney and returnMoney amounts and the user's
 * name, taken from the Announcement and ImageItem given at construction.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldelio.housekeeping.model.Announcement;
import com.raldelio.housekeeping.model.ImageItem;

class FasterClickListener implements OnClickListener {
	final Z18_MemberCenterActivity activity;
	
	private final Announcement order;
	private final ImageItem user;
	
	FasterClickListener(Z18_MemberCenterActivity activity, Announcement order, ImageItem user) {
		this.activity = activity;
		
		this.order = order;
		this.user = user;
	}
	
	public void onClick(View v) {
		// The outer Intent copies one that targets Z21_FasterFasterActivity from the member
		// center's activity context.
		Intent intent = new Intent(new Intent(activity.activity, Z21_FasterFasterActivity.class));
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// These keys must match those read by Z21_FasterFasterActivity: ctMoney from ctMoney,
		// returnMoney from returnMoney, userName from userName.
		intent.putExtra("ctMoney", order.getCtMoney());
		// Values are read from order and user at tap time, not at construction.
		intent.putExtra("returnMoney", order.getReturnMoney());
		intent.putExtra("userName", user.getUserName());
		
		activity.startActivity(intent);
	}
}
