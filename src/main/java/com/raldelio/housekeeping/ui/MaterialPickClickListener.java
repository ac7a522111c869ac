/*
 * Opens the head-picture options only when external storage reports MEDIA_MOUNTED. In any other
 * storage state it shows a toast instead and opens nothing.
 */
package com.raldelio.housekeeping.ui;

import android.os.Environment;
import android.view.View;

import com.bravoza.library.util.ToastUtil;

class MaterialPickClickListener implements View.OnClickListener {

	final Z12_UserMaterialActivity activity;

	MaterialPickClickListener(Z12_UserMaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			activity.showHeadPictureOptions();
		} else {
			ToastUtil.show(activity.activity, 2131165233);
		}
	}

}
