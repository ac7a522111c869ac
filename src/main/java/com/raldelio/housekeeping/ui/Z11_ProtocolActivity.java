/*
 * Shows the user service agreement. It reads a text asset as GB2312, turns each "&nbsp" into a
 * tab, and renders the result as HTML in a scrolling text view. Any read failure is rethrown as a
 * RuntimeException from onCreate.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

import java.io.IOException;
import java.io.InputStream;

//用户服务协议界面
public class Z11_ProtocolActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a08_protocol_layout);
		setHeaderTitleRes(R.string.browse_user_protocol);
		setNavigationClickListener(null);

		((ScrollView) findViewById(R.id.protocol_scroll))
				.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		InputStream in = null;
		String text = null;
		try {
			in = getAssets().open("xieyi.txt");
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			// The bytes are decoded as GB2312, so the asset must be stored in that encoding for
			// the text to display correctly.
			text = new String(buffer, "GB2312");
			((TextView) findViewById(R.id.text)).setText(Html.fromHtml(text
					.replaceAll("&nbsp", "\t")));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
