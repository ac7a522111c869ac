/*
 * Click handler for an unselected category row: it adds the row's node to the activity's selected
 * categories and redraws the list, so the row then renders as selected.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.raldelio.housekeeping.model.TreeNode;

class AddItemClickListener implements OnClickListener {
	final CategoryAdapter adapter;
	
	/**
     * item
     */
    private final TreeNode item;
    
    AddItemClickListener(CategoryAdapter adapter, TreeNode i) {
    	this.adapter = adapter;
    	
    	item = i;
    }
    
    /**
     * onClick.
     * @param v v
     */
    public void onClick(final View v) {
        adapter.activity.categories.add(item);
        adapter.notifyDataSetChanged();
    }
}
