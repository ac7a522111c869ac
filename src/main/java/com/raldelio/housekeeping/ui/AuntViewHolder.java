/*
 * Holds the views of one aunt row. AuntListAdapter.getView fills these fields after inflating the
 * row and stores the holder as the row's tag.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class AuntViewHolder {
	final AuntListAdapter owner;
	
	View container;
    ImageView avatarView;
    TextView nameView, subtitleView, detailView, extraView;
    RatingBar ratingBar;
    
    AuntViewHolder(AuntListAdapter owner) {
    	this.owner = owner;
    }
}
