/*
 * Caches the name, subtitle and container views of one category row, looked up once at inflation,
 * so CategoryAdapter.getView can recolour and rebind recycled rows directly.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

class CategoryViewHolder {
	final CategoryAdapter adapter;
	
	public TextView nameView, subtitleView;
	public LinearLayout container;
	
	public CategoryViewHolder(CategoryAdapter adapter, View view) {
		this.adapter = adapter;
		
        nameView = (TextView) view.findViewById(R.id.txt_name);
        subtitleView = (TextView) view.findViewById(R.id.txt_group);
        container = (LinearLayout) view.findViewById(R.id.container);
    }
}
