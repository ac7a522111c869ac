/*
 * Opens the details screen for the tapped aunt, carrying the list's current sort index and status
 * type along with the aunt's code.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldelio.housekeeping.model.ServiceItem;

class AuntItemClickListener implements OnClickListener {
	final AuntListAdapter adapter;
	
	private final ServiceItem aunt;
	
	AuntItemClickListener(AuntListAdapter adapter, ServiceItem aunt) {
		this.adapter = adapter;
		
		this.aunt = aunt;
	}
	
	public void onClick(final View v) {
        // The outer Intent copies the inner one, which targets Z20_AuntDetailsActivity from the
        // adapter's context.
        Intent intent = new Intent(new Intent(adapter.context,
                Z20_AuntDetailsActivity.class));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sort", adapter.activity.sortIndex);
        intent.putExtra("status", adapter.activity.statusType);
        intent.putExtra("bid", aunt.getCode());
        intent.putExtra("is", true);

        adapter.activity.startActivity(intent);
    }
}
