/*
 * Shows the static about screen with over-scroll turned off, and fills the version label with a
 * localized prefix followed by the app version read from PrefsStore.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.PrefsStore;

//关于我们活动界面
public class Z09_AboutUsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a08_aboutus_layout);
		setHeaderTitleRes(R.string.about_us);
		setNavigationClickListener(null);

		((ScrollView) findViewById(R.id.scroll))
				.setOverScrollMode(View.OVER_SCROLL_NEVER);
		TextView versionLabel = (TextView) findViewById(R.id.version);
		versionLabel
				.setText(getString(R.string.current_version_colon)
						+ new PrefsStore(this).getAppVersion());
	}
}
