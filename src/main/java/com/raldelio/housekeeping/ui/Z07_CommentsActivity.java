/*
 * Collects a star rating and a comment for the order whose id arrives in the "id" extra, and
 * submits them as an evaluation. submitComment requires a nonzero rating and a non-blank trimmed
 * comment before starting the request. showView opens a wait dialog that outPut dismisses. outPut
 * then shows an error dialog, or, on 151585176, toasts the server message, returns RESULT_OK and
 * closes.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.RatingBar;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;

// 待点评页面
public class Z07_CommentsActivity extends BaseActivity implements
		OnThreadStart.OnMutual {
	RatingBar ratingBar;
	private EditText commentEdit;

	// 提交判断
	final void submitComment() {
		// A zero rating means no star was picked, so the request is blocked.
		if (ratingBar.getRating() == 0) {
			ToastUtil.show(activity, R.string.btn_lifeservice_order_comment_cue);
		} else if (commentEdit.getText().toString().trim().equals("")) {
			ToastUtil.show(activity, R.string.edittext_lifeservice_order_comment_cue);
		} else {
			threadStarter.getThreadStart(activity, 1, this);
		}
	}

	// 评价请求
	@Override
	public Message inPut() {
		// The cast applies before the multiply, so 3.5 stars is truncated to 3 and sent as 60, and
		// whole stars map to multiples of 20.
		Message msg = new HousekeepingApi().evaluateOrder(activity,
				dataManager.getUserId(activity), getIntent().getStringExtra("id"),
				(int) ratingBar.getRating() * 20, commentEdit.getText()
						.toString().trim(), "");
		return msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a06_comment_layout);
		setHeaderTitleRes(R.string.my_pending_comment_order);
		setNavigationClickListener(null);
		setLoginCheckEnabled(false);

		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		ratingBar.setOnTouchListener(new RatingTouchListener(this));
		findViewById(R.id.commitButton).setOnClickListener(
				new CommentSubmitClickListener(this));

	}

	// 数据回调
	@Override
	public void outPut(Message msg) {
		// The wait dialog is closed first, so it never stays open behind the result dialog or
		// toast.
		dialog.dismiss();
		switch (msg.what) {
		case 151585168:
		case 151585177:
			MyDialog.getErrorMessageDialog(
					R.string.dialog_no_data_title,
					R.string.dialog_ok_btn, (String) msg.obj, this,
					false);
			break;

		case 151585176:
			ToastUtil.show(activity, (String) msg.obj);
			// RESULT_OK lets the calling screen act on a finished evaluation.
			setResult(RESULT_OK);
			finish();
			break;

		}
	}

	// 空实现
	@Override
	public void threadSleep() {

	}

	// show dialog
	@Override
	public void showView() {
		dialog = MyDialog.getMessageDialog(activity, dialog, null, null,
				R.string.dialog_msg_wait, null, null, null, null, null, false);
	}

}
