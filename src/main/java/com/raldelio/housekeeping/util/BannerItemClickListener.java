/*
 * Click listener that BannerController attaches to each server-loaded banner image; it holds a
 * reference to that controller.
 */
package com.raldelio.housekeeping.util;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
	
	final BannerController owner;
	
	BannerItemClickListener(BannerController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	
	}
}
