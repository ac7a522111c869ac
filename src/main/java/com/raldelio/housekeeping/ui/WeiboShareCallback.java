/*
 * Implements the Weibo SDK interface f; its a() method here shows the share-success toast, using
 * the base activity's activity field as context.
 */
package com.raldelio.housekeeping.ui;

import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;

class WeiboShareCallback implements com.sina.weibo.sdk.api.a.f {

	final BaseActivity activity;
	
	WeiboShareCallback(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		ToastUtil.show(activity.activity, R.string.msg_share_success);
	}

}
