/*
 * Builds the common-questions screen by inflating one title-and-content row for each pair of
 * strings in the issue_items array resource. The rows are added into a scroll container with
 * over-scroll disabled.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

//常见问题活动界面
public class Z10_IssueActivity extends BaseActivity {
	
	//填充常见问题列表，数组中标题与内容交替出现
	private void fillIssueList() {
		LinearLayout main = (LinearLayout) findViewById(R.id.scrollMain);
		// Clearing first means a repeated fill does not duplicate rows.
		main.removeAllViews();
		String items[] = getResources().getStringArray(R.array.issue_items);
		// Steps by two: index i is a title and i + 1 its answer, so 6 strings give 3 rows. The
		// array must have an even length, because items[i + 1] is read for every i.
		for (int i = 0; i < items.length; i += 2) {
			View view = getLayoutInflater()
					.inflate(R.layout.a08_issue_item, null);
			TextView titleLabel = (TextView) view.findViewById(R.id.title);
			TextView contentLabel = (TextView) view.findViewById(R.id.content);
			titleLabel.setText(items[i]);
			contentLabel.setText(items[i + 1]);
			main.addView(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a08_issue_layout);
		setHeaderTitleRes(R.string.common_problem);
		setNavigationClickListener(null);

		((ScrollView) findViewById(R.id.scroll))
				.setOverScrollMode(View.OVER_SCROLL_NEVER);
		fillIssueList();
	}
}
