/*
 * Adapts a fixed array to WheelViewAdapter, showing each element's toString, with a text size in
 * sp and a color that callers can change.
 */
package com.bravoza.library.widget.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器
 * @param <T> 数组元素类型，显示其 toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final T[] items;
	private int textSize = 24;
	/**
	 * An opaque, near-black ARGB color.
	 */
	private int textColor = 0xFF101010;

	public ArrayWheelAdapter(Context context, T[] items) {
		// The array is kept by reference, so later changes to its elements show on the next draw.
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// A null element makes this call throw.
		return items[index].toString();
	}

	@Override
	public int getTextSize() {
		return textSize;
	}

	@Override
	public int getTextColor() {
		return textColor;
	}
}
