/*
 * Closes the user-material screen by finishing its activity when the back control is clicked.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

/**
 * 返回
 */
class MaterialBackClickListener implements View.OnClickListener {

	final Z12_UserMaterialActivity activity;

	MaterialBackClickListener(Z12_UserMaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
