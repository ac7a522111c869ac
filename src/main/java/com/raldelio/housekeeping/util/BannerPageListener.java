/*
 * Page-change listener that controls the carousel's timer and dots. autoScroll is false only while
 * a page is partly scrolled, and the selected position is reduced modulo the page count to choose
 * the dot.
 */
package com.raldelio.housekeeping.util;

import android.support.v4.view.ViewPager;

final class BannerPageListener implements ViewPager.OnPageChangeListener {
	
	final BannerController owner;
	
	BannerPageListener(BannerController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		owner.autoScroll = true;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		owner.autoScroll = (positionOffset == 0.0f);
	}
	
	@Override
	public void onPageSelected(int position) {
		owner.autoScroll = true;
		owner.selectDot(position % owner.adapter.getPageCount());
	}
	
}
