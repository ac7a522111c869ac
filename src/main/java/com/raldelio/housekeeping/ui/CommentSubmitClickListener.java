/*
 * Forwards a click on the comment submit control to the comments activity's submitComment method.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class CommentSubmitClickListener implements View.OnClickListener {

	final Z07_CommentsActivity activity;

	CommentSubmitClickListener(Z07_CommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submitComment();
	}

}
