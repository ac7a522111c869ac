/*
 * Caches one rating row's child views so getView can refill a recycled row without looking them up
 * again.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

class AuntRatingViewHolder {
	final AuntRatingAdapter adapter;
	View container;
	TextView nameView;
	RatingBar ratingBar;
	TextView contentView;

	AuntRatingViewHolder(AuntRatingAdapter adapter) {
		this.adapter = adapter;
	}
}
