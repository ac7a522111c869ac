/*
 * A horizontal row that shows a content view and keeps a button area, the holder, just past its
 * right edge until the user drags the row left. Measuring lets both children keep their own width,
 * and touch handling scrolls the row between 0 and the holder's width. Both touch callbacks pass
 * moves to startSliding, which decides once per gesture that a horizontal drag has begun and stops
 * the parent from taking later events. On release the row snaps fully open or shut, and the
 * listener hears the result.
 */
package com.bravoza.library.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.raldelio.housekeeping.R;

/**
 * 可左滑的列表行：内容占满一行，左滑露出右边的催单、删除按钮区(holder)
 */
public class SlideView extends LinearLayout {

	// OnSlideListener 收到的状态：收起、滑动中、滑开
	private static final int SLIDE_STATUS_OFF = 0;
	/**
	 * Sent once per drag, when startSliding first sees a horizontal move; only ON is visible to
	 * callers outside this class.
	 */
	private static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private final LinearLayout viewContent;
	private final View holder;
	/**
	 * Distance in pixels the finger must travel sideways before a drag counts as a slide.
	 */
	private final int touchSlop;

	private OnSlideListener onSlideListener;
	private boolean slideEnabled = true;
	/**
	 * Set by startSliding and cleared on up or cancel; while it is true, each move scrolls the
	 * row.
	 */
	private boolean sliding = false;
	private float downX;
	private float downY;
	/**
	 * X of the previous move, so each move scrolls only by the change since the last one.
	 */
	private float lastX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// The two findViewById calls below expect the inflated layout to provide a LinearLayout
		// with id view_content and a view with id holder.
		View.inflate(context, R.layout.slide_view_merge, this);
		viewContent = (LinearLayout) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		viewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/**
	 * 开关左滑，关掉时收起
	 */
	public void setSlide(boolean enabled) {
		slideEnabled = enabled;
		if (!enabled)
			shrink();
	}

	/**
	 * 收起按钮区
	 */
	public void shrink() {
		// Closes the row without telling the listener.
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 内容与按钮区都按自己的宽度排开，按钮区落在本行右边界外
		super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
		// With an unspecified width the children can add up past the parent, for example 360 of
		// content plus 160 of holder gives 520. resolveSize then cuts the row back to the parent's
		// limit (360 for an exact spec), which leaves the holder off-screen until the row is
		// scrolled.
		setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), getMeasuredHeight());
	}

	// 横向拖过一定距离就由本行接手，不再交给按钮或列表
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While sliding is off, nothing is intercepted and children get their touches as usual.
		if (!slideEnabled)
			return false;
		// The down position is also recorded here, because a child that consumes ACTION_DOWN keeps
		// it from reaching onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true once a slide starts takes the gesture away from the child, so the
			// remaining moves arrive at onTouchEvent.
			return startSliding(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slideEnabled)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			if (startSliding(event)) {
				// For example, with scroll 0, lastX 200 and the finger now at 150, scrollX becomes
				// 50. The clamp keeps it between 0 (closed) and the holder width (fully open).
				int scrollX = (int) (getScrollX() + lastX - event.getX());
				scrollTo(Math.max(0, Math.min(scrollX, holder.getWidth())), 0);
			}
			lastX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				sliding = false;
				// 滑过按钮区一半就滑开，否则收起
				boolean on = getScrollX() > holder.getWidth() / 2;
				scrollTo(on ? holder.getWidth() : 0, 0);
				if (onSlideListener != null)
					onSlideListener.onSlide(this, on ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this row.
		return true;
	}

	// 是否在横向滑动；刚开始滑时通知一次
	private boolean startSliding(MotionEvent event) {
		float dx = Math.abs(event.getX() - downX);
		// The move must exceed the slop and also be wider than it is tall. With a slop of 16, dx
		// 20 and dy 10 start a slide, but dx 20 and dy 25 do not.
		if (!sliding && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
			sliding = true;
			// Resetting lastX here makes the first scroll step start from this point, so the row
			// does not jump by the slop distance.
			lastX = event.getX();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			if (onSlideListener != null)
				onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
		}
		return sliding;
	}

	/**
	 * 滑动状态的回调，status：0 收起，1 滑动中，2 滑开
	 */
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}
}
