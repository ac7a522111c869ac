/*
 * Click handler for a selected category row that drops its node from the activity's selection and
 * redraws the list.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.raldelio.housekeeping.model.TreeNode;

class RemoveItemClickListener implements OnClickListener {
	final CategoryAdapter adapter;
	
	/**
     * item
     */
    private final TreeNode item;
    
    RemoveItemClickListener(CategoryAdapter adapter, TreeNode i) {
    	this.adapter = adapter;
    	
        item = i;
    }
    
    /**
     * onClick.
     * @param v v
     */
    public void onClick(final View v) {
        // List.remove matches by equals and removes only the first match.
        adapter.activity.categories.remove(item);
        adapter.notifyDataSetChanged();
    }
}
