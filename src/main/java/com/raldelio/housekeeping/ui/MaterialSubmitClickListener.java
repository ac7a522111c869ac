package com.raldelio.housekeeping.ui;

import android.view.View;

class MaterialSubmitClickListener implements View.OnClickListener {

	final Z12_UserMaterialActivity activity;

	MaterialSubmitClickListener(Z12_UserMaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submitMaterial();
	}

}
