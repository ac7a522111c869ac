/*
 * Adapter that presents the banners as Integer.MAX_VALUE positions for endless swiping. Position p
 * maps to copy (p / count) % 2 and index p % count of the two page arrays. isViewFromObject
 * compares identity because instantiateItem returns the ImageView itself.
 */
package com.raldelio.housekeeping.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

final class BannerPagerAdapter extends PagerAdapter {
	
	final BannerController owner;
	private ImageView[][] pages;
	
	public BannerPagerAdapter(BannerController owner, ImageView[][] pages) {
		this.owner = owner;
		this.pages = pages;
	}
	
	public int getPageCount() {
		return pages[0].length;
	}
	
	@Override
	public void destroyItem(View v, int position, Object object) {
		if (getPageCount() == 1) {
			((ViewPager) v).removeView(pages[position / getPageCount() % 2][0]);
		} else {
			((ViewPager) v).removeView(pages[position / getPageCount() % 2][position % getPageCount()]);
		}
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
	
	@Override
	public Object instantiateItem(View v, int position) {
		Object obj = null;
		if (getPageCount() == 1) {
			obj = pages[position / getPageCount() % 2][0];
		} else {
			((ViewPager) v).addView(pages[position / getPageCount() % 2][position % getPageCount()], 0);
			obj = pages[position / getPageCount() % 2][position % getPageCount()];
		}
		return obj;
	}
	
	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}
	
}
