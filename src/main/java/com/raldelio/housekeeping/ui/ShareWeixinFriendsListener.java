package com.raldelio.housekeeping.ui;

import android.view.View;

/**
 * Keeps one title, content and url from construction and passes them unchanged to
 * shareWeixinAppExtend on each tap, so one listener always shares the same item.
 */
class ShareWeixinFriendsListener implements View.OnClickListener {

	final BaseActivity activity;

	private final String title;
	private final String content;
	private final String url;

	ShareWeixinFriendsListener(BaseActivity activity, String title,
			String content, String url) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// The popup is closed before the WeChat friends share starts.
		activity.popupWindow.dismiss();
		activity.shareWeixinAppExtend(title, content, url);
	}

}
