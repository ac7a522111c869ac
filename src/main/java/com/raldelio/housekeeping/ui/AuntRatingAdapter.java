/*
 * Backs a pull-to-load list of ratings. setItems replaces the rows and appendItems adds a page,
 * and both turn the activity list's load-more on or off by batch size. Each row shows an Option's
 * description, creation time and score as stars, and reuses its child views through an
 * AuntRatingViewHolder kept in the row's tag.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Option;

import java.util.ArrayList;
import java.util.List;

class AuntRatingAdapter extends BaseAdapter {
	final Z20_ListViewActivity activity;
	private Context context;
	/**
	 * Starts as an empty ArrayList, so getCount works and appendItems can add before any setItems
	 * call.
	 */
	private List items;

	public AuntRatingAdapter(Z20_ListViewActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
		items = new ArrayList();
	}

	public void setItems(List items) {
		// A batch of fewer than 10 items is treated as the last page: 7 items turns pull-load off,
		// while 10 or more keeps it on.
		if (items.size() < 10) {
			activity.listView.setPullLoadEnable(false);
		} else {
			activity.listView.setPullLoadEnable(true);
		}
		// Keeps the caller's list itself, so later appendItems calls add into that same list.
		this.items = items;
		notifyDataSetChanged();
	}

	public void appendItems(List items) {
		if (items.size() < 10) {
			activity.listView.setPullLoadEnable(false);
		} else {
			activity.listView.setPullLoadEnable(true);
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		AuntRatingViewHolder holder;
		// A null view means there is no recycled row, so the layout is inflated once and its child
		// views are cached in a holder tag; otherwise the cached holder is reused.
		if (view == null) {
			holder = new AuntRatingViewHolder(this);
			// context must be an Activity, because the cast is how the layout inflater is reached.
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.list_item_rating, null);
			holder.container = view.findViewById(R.id.listitem);
			holder.ratingBar = (RatingBar) view
					.findViewById(R.id.detailScore);
			holder.nameView = (TextView) view
					.findViewById(R.id.detailName);
			holder.contentView = (TextView) view
					.findViewById(R.id.detailContent);
			view.setTag(holder);
		} else {
			holder = (AuntRatingViewHolder) view.getTag();
		}
		final Option option = (Option) items.get(position);
		holder.container.setVisibility(View.GONE);
		holder.nameView.setText(option.getDes());
		holder.contentView.setText(option.getCreateTime());
		// Scores are divided by 20 to fit the star scale: 100 gives 5.0 stars and 70 gives 3.5.
		holder.ratingBar.setRating(option.getEvaScore() / 20.0f);
		return view;
	}
}
