/*
 * Builds an endless image carousel inside a ViewPager, together with a row of page-indicator dots.
 * setup stores the views and calls loadBanners. loadBanners fills two identical arrays of
 * ImageViews, from DataManager's banners or, when there are none, from built-in drawables, and
 * then starts a background fetch. The helper classes share the package-private fields:
 * BannerHandler advances pages every 3 s while autoScroll is true, BannerPageListener switches
 * autoScroll and the selected dot, and BannerLoadListener clears loading and reloads once banners
 * arrive.
 */
package com.raldelio.housekeeping.util;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravoza.library.listener.OnThreadStart;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Banner;

import java.util.List;

public class BannerController implements View.OnClickListener {
	
	Activity activity;
	ViewPager viewPager;
	BannerPagerAdapter adapter;
	private LinearLayout dotsLayout;
	private RelativeLayout bannerLayout;
	private ImageView[] dots;
	private int currentDot;
	private ImageView[][] pages;
	
	/**
	 * Set false by BannerPageListener while a page sits between positions, so the timer does not
	 * move the pager during a drag.
	 */
	boolean autoScroll = true;
	/**
	 * Blocks a second build until BannerLoadListener clears it after the fetch.
	 */
	boolean loading = false;
	
	final Handler handler = new BannerHandler(this);
	
	public void setup(Activity activity, ViewPager viewPager, LinearLayout dotsLayout, RelativeLayout bannerLayout) {
		this.activity = activity;
		this.viewPager = viewPager;
		this.dotsLayout = dotsLayout;
		this.bannerLayout = bannerLayout;
		loadBanners();
	}
	
	final void loadBanners() {
		try {
			if (loading || viewPager == null) {
				return;
			}
			
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			// The height is 19/32 of the screen width in integer pixels; for example, a width of
			// 1080 gives 20520 / 32 = 641.
			viewPager.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 19 / 32));
			bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 19 / 32));
			viewPager.removeAllViews();
			dotsLayout.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// Two copies of every page let the adapter put separate view instances at neighbouring
			// positions that map to the same banner.
			pages = new ImageView[2][];
			if (DataManager.getInstance().isBannerEmpty()) {
				pages[0] = new ImageView[GuideConfig.bannerImages.length];
				pages[1] = new ImageView[GuideConfig.bannerImages.length];
				for (int loop = 0; loop < pages.length; loop++) {
					for (int i = 0; i < pages[loop].length; i++) {
						ImageView img = new ImageView(activity);
						img.setLayoutParams(lp);
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						img.setBackgroundResource(GuideConfig.bannerImages[i]);
						// Only the built-in banner_1 image opens the member center.
						if (GuideConfig.bannerImages[i] == R.drawable.banner_1){
							img.setOnClickListener(new MemberClickListener(this));
						}
						pages[loop][i] = img;
					}
				}
				// Fetches server banners in the background; the result comes back through
				// BannerLoadListener.outPut.
				new OnThreadStart().getThreadStart(activity, 1, new BannerLoadListener(this));
			} else {
				List<Banner> bannerList = DataManager.getInstance().getBanners();
				pages[0] = new ImageView[bannerList.size()];
				pages[1] = new ImageView[bannerList.size()];
				for (int loop = 0; loop < pages.length; loop++) {
					for (int i = 0; i < pages[loop].length; i++) {
						ImageView img = new ImageView(activity);
						img.setLayoutParams(lp);
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						DataManager.getInstance().getImageLoader().getBitmap(img, null, false, null, bannerList.get(i).getImageUrl(), bannerList.get(i).getTitle(), "/.Housekeeping/Housekeeping/advertise", R.drawable.card_2, 0);
						img.setOnClickListener(new BannerItemClickListener(this));
						pages[loop][i] = img;
					}
				}
			}
			loading = true;
			adapter = new BannerPagerAdapter(this, pages);
			viewPager.setAdapter(adapter);
			// Starting deep in the Integer.MAX_VALUE range leaves room to swipe left, and the
			// start is a multiple of the page count, so the first banner shows. With 3 pages the
			// start is 30000, and 30000 % 3 = 0.
			viewPager.setCurrentItem(adapter.getPageCount() * 10000);
			createDots();
			viewPager.setOnPageChangeListener(new BannerPageListener(this));
			// Clearing any pending tick before posting keeps a reload from running two timers at
			// once.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 3000);
		} catch (Exception ex) {
		}
	}
	
	private void goToPage(int page) {
		if (page >= 0 && page < adapter.getCount()) {
			viewPager.setCurrentItem(page);
		}
	}
	
	private void createDots() {
		dots = new ImageView[adapter.getPageCount()];
		// 循环取得小点图片
		for (int i = 0; i < adapter.getPageCount(); i++) {
			ImageView img = new ImageView(activity);
			img.setImageResource(R.drawable.dot);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			img.setClickable(true);
			img.setPadding(1, 1, 1, 1);
			// With a single page the dot row is hidden.
			if (adapter.getPageCount() == 1) {
				img.setVisibility(View.GONE);
			}
			dotsLayout.addView(img);
			dots[i] = img;
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(Integer.valueOf(i));
		}
		currentDot = 0;
		// The selected dot is the disabled one, and selectDot moves that state.
		dots[currentDot].setEnabled(false);
	}
	
	final void selectDot(int position) {
		if (position >= 0 && position <= adapter.getPageCount() - 1 && currentDot != position) {
			dots[position].setEnabled(false);
			dots[currentDot].setEnabled(true);
			currentDot = position;
		}
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Moves within the current cycle to the tapped page. With current 30004, 3 pages and dot
		// 2: 30004 + 2 - 1 = 30005.
		goToPage(viewPager.getCurrentItem() + position - viewPager.getCurrentItem() % adapter.getPageCount());
		selectDot(position);
	}
	
} // end class
