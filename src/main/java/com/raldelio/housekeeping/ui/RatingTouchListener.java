/*
 * Sets the rating bar from the touch position on down and move events. It returns true for every
 * event, so this view consumes the whole gesture.
 */
package com.raldelio.housekeeping.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 评价区域的触摸事件
 */
class RatingTouchListener implements View.OnTouchListener {

	final Z07_CommentsActivity activity;

	RatingTouchListener(Z07_CommentsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Worked example: with 5 stars, width 500 and x 230, integer math gives 230*5/500 = 2,
			// plus 1, so the rating is 3.
			activity.ratingBar.setRating((((int)event.getX())*activity.ratingBar.getNumStars()/view.getWidth())+1);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.ratingBar.setRating((((int)event.getX())*activity.ratingBar.getNumStars()/view.getWidth())+1);
			break;

		default:
			break;
		}
		return true;
	}

}
