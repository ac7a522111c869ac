/*
 * A list that takes pull-to-refresh from HeadListView and adds a footer for loading more items.
 * Loading more starts either when the footer is tapped, or when the user pulls up more than 50
 * pixels while the last row is on screen and then lifts the finger. startLoadMore sets the loading
 * flag so no second request is made, and onLoad clears it and also ends any refresh.
 */
package com.bravoza.library.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravoza.library.view.HeadListView;
import com.raldelio.housekeeping.R;

/**
 * 下拉刷新、上拉或点列表尾加载更多的列表
 */
public class XListView extends HeadListView {

	// 在底部往上拉过这么多像素，松手即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Hidden at construction and shown only by setPullLoadEnable(true), so loading more is off by
	 * default.
	 */
	private final View footerContent;
	private final View footerProgressBar;
	private final TextView footerHintView;

	private IXListViewListener listener;
	private boolean pullLoadEnable = false;
	/**
	 * True from startLoadMore until the caller reports data through onLoad.
	 */
	private boolean loading = false;
	/**
	 * Set during a move once the pull passes the threshold; it is read and cleared on up or
	 * cancel.
	 */
	private boolean readyToLoad = false;
	/**
	 * Recorded in onInterceptTouchEvent, which sees ACTION_DOWN even when a row consumes it.
	 */
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footerView = LayoutInflater.from(context).inflate(R.layout.listviewfooter, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerContent.setVisibility(View.GONE);
		// Added as not selectable, so tapping the footer does not count as an item click; its own
		// click listener handles the tap.
		addFooterView(footerView, null, false);
	}

	/**
	 * 开关加载更多，关掉时列表尾不显示
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
		// The same object is also registered as the base class's refresh listener.
		setonRefreshListener(listener);
	}

	/**
	 * 数据回来后调用：结束刷新和加载更多
	 */
	public void onLoad() {
		onRefreshComplete();
		loading = false;
		footerProgressBar.setVisibility(View.GONE);
		footerHintView.setVisibility(View.VISIBLE);
		footerHintView.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Taps and pulls are ignored while loading more is disabled, a load is already running, or
		// no listener is set.
		if (!pullLoadEnable || loading || listener == null)
			return;
		loading = true;
		footerHintView.setVisibility(View.GONE);
		footerProgressBar.setVisibility(View.VISIBLE);
		listener.onLoadMore();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downY = event.getY();
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// getCount includes the footer row, so the last visible position matches it only when
			// the footer is on screen.
			if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1) {
				// For example, a touch that went down at y 800 and is now at 740 has pulled 60
				// pixels, which is more than 50, so the list is ready to load.
				readyToLoad = downY - event.getY() > PULL_LOAD_MORE_DELTA;
				footerHintView.setText(readyToLoad ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real ACTION_UP starts loading; a cancelled gesture just restores the normal
			// hint.
			if (readyToLoad && event.getAction() == MotionEvent.ACTION_UP)
				startLoadMore();
			else
				footerHintView.setText(R.string.xlistview_footer_hint_normal);
			readyToLoad = false;
			break;
		}
		// Events are always passed on so the list still scrolls normally.
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface IXListViewListener extends HeadListView.OnRefreshListener {
		void onLoadMore();
	}
}
