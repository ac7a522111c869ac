package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows category nodes; a row is drawn as selected when its code matches a node in
 * activity.categories, and tapping toggles it.
 */
class CategoryAdapter
extends BaseAdapter {
    /**
     * context
     */
    private Context context;
    /**
     * items
     */
    private List items;
    
    final Z13_CategoryActivity activity;
    
    public CategoryAdapter(Z13_CategoryActivity activity, Context _context) {
        this.activity = activity;
    	
    	context = _context;
        items = new ArrayList();
    }
    
    /**
     * Whether the node selected.
     * @param node The node to check.
     * @return <code>true</code> if the node selected, otherwise return false.
     */
    private boolean isSelected(TreeNode node) {
        // Matches by id, not by identity, so a different TreeNode object with the same id also
        // counts as selected. The scan is linear for every row drawn.
        for (Object o : activity.categories) {
            TreeNode line = (TreeNode) o;
            if (line.getId().equals(node.getId())) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 设置属性 items。<br>
     * items
     * @param items items
     */
    public void setItems(List items) {
        // The list is kept, not copied, and the view is redrawn at once.
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    /**
     * 获得条数。
     * @return 获取到的条数
     */
    public int getCount() {
        return items.size();
    }
    
    /**
     * 获取Item。
     * @param position position
     * @return position对应的Object
     */
    public Object getItem(final int position) {
        return items.get(position);
    }
    
    /**
     * 根据位置Id。
     * @param id id
     * @return id 
     */
    public long getItemId(final int id) {
        return id;
    }
    
    /**
     * 获得视图。
     * @param position position
     * @param convertView convertView 
     * @param parent parent
     * @return 视图
     */
    public View getView(final int position, View convertView, 
    		final ViewGroup parent) {
    	// Reuses the row's holder so findViewById runs only once per inflated view.
    	CategoryViewHolder viewHolder = null;
    	
    	if (convertView == null) {
    		LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			
    		convertView = layoutInflater.inflate(
					R.layout.category_item, null);
    		viewHolder = new CategoryViewHolder(this, convertView);
    		
    		convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (CategoryViewHolder) convertView.getTag();
    	}
    	
    	// Items must be TreeNode, or this cast throws.
    	TreeNode node = (TreeNode) items.get(position);
    	viewHolder.nameView.setText(node.getTypeName());
    	viewHolder.subtitleView.setText(node.getSalary());
    	
    	// Both branches set colors and the listener because a recycled row still carries whatever
    	// the previous item left on it.
    	if (isSelected(node)) {
    		viewHolder.nameView.setTextColor(activity.getResources()
    				.getColor(R.color.white));
    		viewHolder.subtitleView.setTextColor(activity.getResources()
    				.getColor(R.color.white));
    		viewHolder.container.setBackgroundColor(activity.getResources()
    				.getColor(R.color.blue));
    		// The listener is replaced on every bind, so a recycled row never acts on its old
    		// node.
    		viewHolder.container.setOnClickListener(
    				new RemoveItemClickListener(this, node));
    	} else {
    		viewHolder.nameView.setTextColor(activity.getResources()
    				.getColor(R.color.black));
    		viewHolder.subtitleView.setTextColor(activity.getResources()
    				.getColor(R.color.black));
    		viewHolder.container.setBackgroundColor(activity.getResources()
    				.getColor(R.color.grey_light));
    		viewHolder.container.setOnClickListener(
    				new AddItemClickListener(this, node));
    	}
    	
    	return convertView;
    }
}
