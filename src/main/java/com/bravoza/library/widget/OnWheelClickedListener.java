package com.bravoza.library.widget;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when an item in the passed wheel is clicked.
	 * @param wheel the wheel view whose item was clicked
	 * @param itemIndex the index in wheel view of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
