/*
 * Confirms the category choice. With an empty category list it only shows a toast and stays open;
 * otherwise it stores the list through dataManager.setSubItems and finishes the activity.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.util.ToastUtil;

class CategoryConfirmClickListener implements View.OnClickListener {

	final Z13_CategoryActivity activity;

	CategoryConfirmClickListener(Z13_CategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(activity.categories.size() == 0) {
			ToastUtil.show(activity.activity, 2131165322);
		} else {
			activity.dataManager.setSubItems(activity.categories);
			activity.finish();
		}
	}

}
