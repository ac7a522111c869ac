/*
 * Handles a choice in the gender dialog. It dismisses the activity's dialog first. Then, based
 * only on whether its one RadioButton is checked, it sets the gender icon and sets activity.gender
 * to 0 if checked or 1 if not.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.RadioButton;

class MaterialRadioClickListener implements View.OnClickListener {

	private final RadioButton checkBox;

	final Z12_UserMaterialActivity activity;

	MaterialRadioClickListener(Z12_UserMaterialActivity activity, RadioButton checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		if (checkBox.isChecked()) {
			activity.genderIcon.setImageResource(2130837580);
			activity.gender = 0;
		} else {
			activity.genderIcon.setImageResource(2130837574);
			activity.gender = 1;
		}
	}

}
