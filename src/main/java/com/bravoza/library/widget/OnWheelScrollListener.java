package com.bravoza.library.widget;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() will be called if the user starts scrolling wheel
 * The onScrollingFinished() is called after wheel scrolling ended
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked before wheel scrolling
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked after wheel scrolling
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
