/*
 * Makes a ListView pull-to-refresh by adding a header hidden with negative top padding equal to
 * its measured height. A pull can start only while the first item is visible. The downward
 * distance, divided by RATIO, sets the header's padding and a state: PULL_TO_REFRESH while short
 * of the header height, RELEASE_TO_REFRESH once it is reached. Releasing then enters REFRESHING,
 * keeps the header shown and calls the listener, and the caller must call onRefreshComplete to
 * hide it. setState alone updates the header's views.
 */
package com.bravoza.library.view;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

/**
 * 下拉刷新的列表：在顶部往下拉出列表头，拉够头的高度后松手即刷新
 */
public class HeadListView extends ListView {

	// 手指移动距离与列表头拉出距离之比
	private static final int RATIO = 2;

	/**
	 * Pull states; setState keeps the header's arrow, progress bar, text and padding in step with
	 * them.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private final View headView;
	private final ImageView arrowImageView;
	private final ProgressBar progressBar;
	private final TextView tipsTextView;
	private final TextView lastUpdatedTextView;
	private final int headContentHeight;

	private int state = DONE;
	// 开始下拉时手指的位置，-1 为不在下拉
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public HeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with a null parent, so measure(0, 0) asks for its natural, unconstrained
		// height.
		headView = LayoutInflater.from(context).inflate(R.layout.lsitviewhead, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		// Negative top padding equal to the header's height pushes it fully out of view.
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Not selectable, so taps on the header are ignored.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完：收起列表头，记下更新时间
	 */
	public void onRefreshComplete() {
		setState(DONE);
		// Formats the current time as yyyy-MM-dd HH:mm into the update-label string.
		lastUpdatedTextView.setText(getContext().getString(R.string.pull_to_refresh_update_label,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}

	// 按下总会先经过这里，按在行上时 onTouchEvent 收不到
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Moves during a refresh go straight to the list.
			if (state == REFRESHING)
				break;
			// 往上翻到顶后才开始下拉
			if (startY < 0 && getFirstVisiblePosition() == 0)
				startY = event.getY();
			if (startY >= 0) {
				// Example: a finger 300px below startY with RATIO 2 gives pulled 150; with a 120px
				// header, that is RELEASE_TO_REFRESH with top padding 30.
				int pulled = (int) (event.getY() - startY) / RATIO;
				if (pulled > 0) {
					if (state == DONE) {
						// 开始下拉：列表自己的按下、点击作废
						MotionEvent cancel = MotionEvent.obtain(event);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						// Sending CANCEL to the list stops its pressed row and click once the pull
						// takes over.
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					setState(pulled >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pulled - headContentHeight, 0, 0);
					// Consumes the move, so the list does not scroll while pulling.
					return true;
				}
				// Dragging back above the start point hides the header again.
				if (state != DONE)
					setState(DONE);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Only a real UP starts the refresh; a CANCEL just resets the header.
			if (state == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
				setState(REFRESHING);
				if (refreshListener != null)
					refreshListener.onRefresh();
			} else if (state != REFRESHING && state != DONE) {
				setState(DONE);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void setState(int state) {
		this.state = state;
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		// 够高松手可刷新时箭头朝上
		arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		switch (state) {
		case DONE:
			// DONE always re-hides the header, so both onRefreshComplete and an abandoned pull
			// collapse it.
			headView.setPadding(0, -headContentHeight, 0, 0);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case PULL_TO_REFRESH:
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			// Zero padding keeps the whole header shown during the refresh.
			headView.setPadding(0, 0, 0, 0);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
	}

	/**
	 * 下拉刷新的回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
