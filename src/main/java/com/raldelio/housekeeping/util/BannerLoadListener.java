/*
 * Background-load callback for BannerController. outPut receives the fetched banner list, stores
 * it in DataManager and rebuilds the carousel.
 */
package com.raldelio.housekeeping.util;

import android.os.Message;

import com.bravoza.library.listener.OnThreadStart;
import com.raldelio.housekeeping.model.Banner;

import java.util.List;

class BannerLoadListener implements OnThreadStart.OnMutual {
	
	final BannerController owner;
	
	BannerLoadListener(BannerController owner) {
		this.owner = owner;
	}
	
	@Override
	public void showView() {
	}
	
	@Override
	public void threadSleep() {
	}
	
	@Override
	public Message inPut() {
		return null;
	}
	
	@Override
	public void outPut(Message msg) {
		// loading is cleared before the message code is checked, so any result lets loadBanners
		// run again.
		owner.loading = false;
		switch (msg.what) {
			case 151585176:
				@SuppressWarnings("unchecked")
				List<Banner> bannerList = (List<Banner>) msg.obj;
				// An empty list leaves the built-in pages in place and stores nothing.
				if (bannerList.size() > 0) {
					DataManager.getInstance().setBanners(bannerList);
					owner.loadBanners();
				}
				break;
		}
	}
}
