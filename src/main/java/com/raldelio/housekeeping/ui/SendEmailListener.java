/*
 * Closes the share popup and lets the user pick an app through a chooser to send the title as
 * subject and the content plus link as body.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class SendEmailListener implements View.OnClickListener {

	final BaseActivity activity;

	private final String title;
	private final String content;
	private final String url;

	SendEmailListener(BaseActivity activity, String title,
			String content, String url) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("plain/text");
		it.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		it.putExtra(android.content.Intent.EXTRA_TEXT, content
				+ "链接:" + url);
		// Request code 1001 marks the email share, while the SMS share uses 1002, so results from
		// the two can be told apart.
		activity.startActivityForResult(
				Intent.createChooser(it, "请选择邮件发送软件"), 1001);
	}

}
