/*
 * Shows the "data" string extra, a scanned result text put there by Z16_CaptureActivity, in a
 * scroll view with over-scroll turned off and login checking disabled.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

/**
 * 扫描后展示二维码扫描结果的activity
 *
 */
public class Z17_ResultCodeActivity extends BaseActivity{
	// 创建view
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z17_resultcodelayout);
		// Sets the Title
		setHeaderTitleRes(R.string.capture);
		//取消导航栏左侧按钮监听
		setNavigationClickListener(null);
		setLoginCheckEnabled(false);
		ScrollView resultCodeView = (ScrollView)findViewById(R.id.resultcodeview);
		resultCodeView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		TextView resultContentView = (TextView) findViewById(R.id.resultcodecontentview);
		resultContentView.setText(getIntent().getStringExtra("data"));
	}
}
