/*
 * Holds an arbitrary data object together with a SlideView; both fields start null and change only
 * through the setters.
 */
package com.bravoza.library.view;

public class MessageItem {

	private Object data;
	private SlideView slideView;

	public Object getData() {
		return data;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

}
