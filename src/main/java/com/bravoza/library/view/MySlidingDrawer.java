/*
 * A SlidingDrawer that runs the standard layout and then places the handle again,
 * mHandleMarginRight pixels in from the right. The handle goes at the top padding when the drawer
 * is open and at the bottom when it is closed. The content is placed just below the handle's
 * height.
 */
package com.bravoza.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class MySlidingDrawer extends SlidingDrawer
{
	private int mHandleMarginRight = 30;//手势与右边的距离   

	public MySlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public int getmHandleMarginRight()
	{
		return mHandleMarginRight;
	}

	public void setmHandleMarginRight(int mHandleMarginRight)
	{
		this.mHandleMarginRight = mHandleMarginRight;
	}

	/**  
	 * 重写此方法的目的：手势的位置   
	 *   
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		final int height = b - t;
		final View handle = getHandle();
		int handleWidth = handle.getMeasuredWidth();
		int handleHeight = handle.getMeasuredHeight();

		final View content = getContent();
		// Right edge of the handle; with r 720 and a margin of 30 this gives 690, so the handle
		// spans from 690 minus its width to 690.
		int handleRight = r - mHandleMarginRight;

		int handleTop;
		if (isOpened())
		{
			handleTop = getPaddingTop();
		}
		else
		{
			// Closed handle sits at the bottom, inset by the bottom padding: height 800, handle 60,
			// padding 10 gives top 730.
			handleTop = height - handleHeight - getPaddingBottom();
		}
		// The content gets the same position whether the drawer is open or closed: the top padding
		// plus the handle height, at its measured width and height.
		content.layout(0, getPaddingTop() + handleHeight, content.getMeasuredWidth(), getPaddingTop() + handleHeight
				+ content.getMeasuredHeight());
		handle.layout(handleRight - handleWidth, handleTop, handleRight, handleTop + handleHeight);
	}
}
