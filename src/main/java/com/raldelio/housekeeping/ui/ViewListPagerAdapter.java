/*
 * Feeds a fixed list of prebuilt views to a ViewPager. instantiateItem adds the view at a position
 * to the container and returns it as that page's key, and destroyItem removes it again.
 * isViewFromObject matches by identity because the key is the view itself.
 */
package com.raldelio.housekeeping.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ViewListPagerAdapter extends PagerAdapter {


	final Z00_ViewPagerDemoActivity activity;
	private List views ;//content view array
	protected ViewListPagerAdapter(Z00_ViewPagerDemoActivity activity, List list) {  
		this.activity = activity;
	    views  = list;  
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) views.get(position));
		
	}
	@Override
	public void finishUpdate(View arg0) {
	}
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return views!=null?views.size():0;
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View) views.get(position), 0);
		return views.get(position);
	}
	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view==arg1;
	}
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
	@Override
	public Parcelable saveState() {
		return null;
	}
	@Override
	public void startUpdate(View arg0) {
	}
  
}
