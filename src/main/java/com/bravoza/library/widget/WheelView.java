/*
 * A vertical picker that draws adapter texts around a highlighted center band. Dragging adds to an
 * offset in scrollBy that shifts the drawn text, and each half item of travel moves currentItem
 * through setCurrentItem, which clamps the index and notifies changing listeners. On release the
 * offset snaps back to 0 and scroll listeners are told; a tap without a drag reports the tapped
 * index to click listeners. Text size, and with it item height, comes from the adapter, so nothing
 * is drawn or handled until an adapter is set.
 */
package com.bravoza.library.widget;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bravoza.library.widget.adapters.WheelViewAdapter;
import com.raldelio.housekeeping.R;

/**
 * 滚轮选择器：上下拖动换当前项，中间一栏为当前项
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * Sets both the measured height (in rows) and how many rows around the center are drawn.
	 */
	private int visibleItems = 5;

	// 拖动中还未换项的偏移，在正负半项之间
	private float scrollingOffset = 0;
	private float downY;
	private float lastY;
	private boolean scrolling = false;
	private final int touchSlop;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 中间当前项的底框
	private final Drawable centerDrawable;

	/**
	 * Listeners run in the order they were added; adding the same one twice makes it run twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Converts the adapter's sp size to pixels; item height follows the text size, so the view
		// is measured again.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				viewAdapter.getTextSize(), getResources().getDisplayMetrics()));
		paint.setColor(viewAdapter.getTextColor());
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项：停在两端；变了就通知 OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items, currentItem stays as it is and no one is notified.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		int count = viewAdapter.getItemsCount();
		// For example, with 10 items an index of 12 becomes 9 and an index of -3 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		// Listeners run only on a real change, after currentItem has been updated, so
		// getCurrentItem already returns the new value.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemHeight() {
		// Two lines of font spacing per item; a spacing of 30 gives rows 60 pixels high.
		return (int) (paint.getFontSpacing() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		// The center band is one item tall and centered vertically, which marks where the current
		// item rests.
		centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerDrawable.draw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		int count = viewAdapter.getItemsCount();
		// Moves the baseline so the text's middle sits on centerY. With ascent -28 and descent 8
		// it moves down by 10, and scrollingOffset then shifts all rows together.
		float baseline = centerY - (paint.descent() + paint.ascent()) / 2 + scrollingOffset;
		// 上下各多画一项，拖动时露出的半项也有字
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			// With five visible items, i runs from -3 to 3; indexes outside the adapter are
			// skipped, so the ends of the list show blank rows.
			int index = currentItem + i;
			if (index < 0 || index >= count)
				continue;
			canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f,
					baseline + i * itemHeight, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null)
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			// Keeps a scrolling parent from taking vertical drags away from the wheel.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_MOVE:
			// A drag starts only after the finger moves farther than the slop; smaller moves still
			// end as a tap.
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingStarted(this);
			}
			if (scrolling) {
				scrollBy(event.getY() - lastY);
				lastY = event.getY();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				// Dropping the leftover offset snaps the text back to rest on the current item.
				scrollingOffset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingFinished(this);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 点中的是离中间几项
				int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
				// For example, in a 300-tall view with 60-pixel rows, a tap at y 40 gives (40 -
				// 150) / 60 ≈ -1.83, which rounds to -2: two items above the current one. Taps
				// past either end of the list are ignored.
				int count = viewAdapter.getItemsCount();
				if (index >= 0 && index < count)
					for (OnWheelClickedListener listener : clickingListeners)
						listener.onItemClicked(this, index);
			}
			break;
		}
		return true;
	}

	// 往下拖露出前面的项：偏移满半项就换项，换了几项就减去几项高
	private void scrollBy(float dy) {
		int itemHeight = getItemHeight();
		scrollingOffset += dy;
		// Dragging down by a positive dy shows earlier items. For example, with 60-pixel rows, an
		// offset of 35 rounds to 1 step, the item moves back by one, and the offset becomes -25.
		int steps = Math.round(scrollingOffset / itemHeight);
		int old = currentItem;
		setCurrentItem(currentItem - steps);
		// At either end setCurrentItem clamps the index, so moved can be smaller than steps; only
		// the items actually moved are taken off the offset.
		int moved = old - currentItem;
		scrollingOffset -= moved * itemHeight;
		// Keeps the offset within half an item either way, so the text never drifts past the end
		// of the list by more than half a row.
		scrollingOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollingOffset));
		invalidate();
	}
}
