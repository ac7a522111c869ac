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
		// Choosing the last hour fills the minute wheel from minuteLabels2. Any other hour uses
		// minuteLabels. For example, with 11 hours, index 10 picks minuteLabels2.
		if (newValue == activity.hourLabels.length - 1) {
			activity.setupWheel(wheel, activity.minuteLabels2);
		} else {
			activity.setupWheel(wheel, activity.minuteLabels);
		}
	}

}
