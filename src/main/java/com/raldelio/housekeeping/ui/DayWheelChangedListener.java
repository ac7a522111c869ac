package com.raldelio.housekeeping.ui;

import com.bravoza.library.widget.OnWheelChangedListener;
import com.bravoza.library.widget.WheelView;

class DayWheelChangedListener implements OnWheelChangedListener {

	final Z20_AuntDetailsActivity activity;
	
	private final WheelView wheel;
	
	DayWheelChangedListener(Z20_AuntDetailsActivity activity,
			WheelView wheel) {
		this.activity = activity;
		this.wheel = wheel;
	}
	
	@Override
	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		// Choosing the last entry of sections fills the dependent wheel from lastDays. Any other
		// entry uses days. For example, with 3 sections, index 2 picks lastDays.
		if (newValue == activity.sections.length - 1) {
			activity.changeDate(wheel, activity.lastDays);
		} else {
			activity.changeDate(wheel, activity.days);
		}
	}

}
