/*
 * Click listener for the built-in banner_1 image. It opens Z18_MemberCenterActivity from the
 * owning controller's activity, after DataManager's needsLogin check with that activity.
 */
package com.raldelio.housekeeping.util;

import android.content.Intent;
import android.view.View;

import com.raldelio.housekeeping.ui.Z18_MemberCenterActivity;

class MemberClickListener implements View.OnClickListener {
	
	final BannerController owner;
	
	MemberClickListener(BannerController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The member center opens only when needsLogin returns false.
		if (!DataManager.getInstance().needsLogin(owner.activity)) {
			Intent intent = new Intent(owner.activity, Z18_MemberCenterActivity.class);
			owner.activity.startActivity(intent);
		}
	}
}
