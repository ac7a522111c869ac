/*
 * Opens the phone dialer with the number from the txt_tel string resource filled in.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldelio.housekeeping.R;

class DialPhoneClickListener implements OnClickListener {
	final Z18_MemberCenterActivity activity;
	
	DialPhoneClickListener(Z18_MemberCenterActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(final View v) {
        // ACTION_DIAL only fills in the number; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ activity.getString(R.string.txt_tel)));
		
		activity.startActivity(intent);
    }
}
