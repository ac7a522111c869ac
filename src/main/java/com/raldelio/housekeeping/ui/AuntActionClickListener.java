/*
 * Handles the action buttons on the aunt details screen, choosing the behaviour by the action code
 * given at construction.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.ServiceItem;

class AuntActionClickListener implements OnClickListener {
	final Z20_AuntDetailsActivity activity;
	
	/**
     * aunt
     */
    private final ServiceItem aunt;
    /**
     * action
     */
    private final int action;
    
    AuntActionClickListener(Z20_AuntDetailsActivity activity, int action, ServiceItem aunt) {
    	this.activity = activity;
    	
    	this.action = action;
        this.aunt = aunt;
    }
    
    @Override
    public void onClick(final View v) {
        // Action 1 confirms the order directly. Any other value first needs at least one chosen
        // day; otherwise a toast asks for one and the time picker stays closed.
        if (action == 1) {
        	activity.confirmOrder(aunt);
        } else {
            if (activity.dayLabelList.size() == 0) {
                ToastUtil.show(activity.activity, R.string.txt_aunt_choose);
            } else {
            	activity.showTimePicker(aunt);
            }
        }
    }
}
