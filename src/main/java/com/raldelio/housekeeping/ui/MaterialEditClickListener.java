/*
 * Forwards a click to the user-material activity's showGenderDialog method, with nothing else done
 * here.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class MaterialEditClickListener implements View.OnClickListener {

	final Z12_UserMaterialActivity activity;

	MaterialEditClickListener(Z12_UserMaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showGenderDialog();
	}

}
