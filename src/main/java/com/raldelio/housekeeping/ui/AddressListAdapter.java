/*
 * Supplies address rows to the activity's list from a List of Member objects plus an edit-mode
 * flag. getView reuses rows through an AddressViewHolder kept in the view's tag and shows each
 * address text. The delete button is visible only in edit mode, and each bind attaches a fresh
 * delete listener for that row's Member. In select mode the row's edit area also gets a selection
 * listener.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldelio.housekeeping.model.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表的数据适配器
 */
class AddressListAdapter extends BaseAdapter {

	final Z08_AddressActivity activity;	// 所属Activity
	List items;
	Context context;

	private boolean editMode;

	public AddressListAdapter(Z08_AddressActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		items = new ArrayList();
	}

	/**
	 * Keeps the given list itself rather than a copy, then redraws.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// Only a new row is inflated and given a holder; recycled rows get theirs back from the
		// tag. The tag must therefore always hold an AddressViewHolder.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(2130903073, null);

			holder = new AddressViewHolder(this, convertView);

			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}

		final Member address = (Member) items.get(position);

		holder.nameText.setText(address.getAddress());

		if (activity.selectMode) {
			holder.editArea.setOnClickListener(new AddressSelectClickListener(this, address));
		}

		if (isEditMode()) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}

		holder.deleteButton.setOnClickListener(new AddressDeleteClickListener(this, address));

		return convertView;
	}

}
