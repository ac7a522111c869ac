/*
 * Turns the three picker wheels' current positions into a service time, writes it into the service
 * item, and confirms the order with that item.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.widget.WheelView;
import com.raldelio.housekeeping.model.ServiceItem;

class ConfirmPickerClickListener implements View.OnClickListener {
	
	final Z20_AuntDetailsActivity activity;
	
	private final ServiceItem serviceItem;
	private final WheelView dayWheel;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	
	ConfirmPickerClickListener(Z20_AuntDetailsActivity activity,
			ServiceItem serviceItem,
			WheelView dayWheel,
			WheelView hourWheel,
			WheelView minuteWheel) {
		this.activity = activity;
		this.serviceItem = serviceItem;
		this.dayWheel = dayWheel;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
	}
	
	@Override
	public void onClick(View v) {
		// The same day, hour and minute indices feed two builders: buildTimeValue fills the title
		// and buildDisplayTime fills the subtitle.
		serviceItem.setTitle(activity.buildTimeValue(
				dayWheel.getCurrentItem(),hourWheel.getCurrentItem(),minuteWheel.getCurrentItem()));
		serviceItem.setSubtitle(activity.buildDisplayTime(
				dayWheel.getCurrentItem(),hourWheel.getCurrentItem(),minuteWheel.getCurrentItem()));
		// The picker popup closes before confirmOrder runs, and the item is filled in beforehand
		// so confirmOrder sees the chosen time.
		activity.popupWindow.dismiss();
		activity.confirmOrder(serviceItem);
	}

}
