package com.bravoza.library.widget.adapters;

/**
 * WheelView 的数据适配器：项数、每项文字及文字样式
 */
public interface WheelViewAdapter {
	/** 项数 */
	int getItemsCount();

	/** 第 index 项的文字 */
	CharSequence getItemText(int index);

	/** 文字大小，单位 sp */
	int getTextSize();

	/** 文字颜色 */
	int getTextColor();
}
