/*
 * List adapter for the address suggestions under the address input. setItems swaps in a list of
 * plain strings and redraws. getView binds each string to a row, hides the row's action button and
 * attaches an AddressItemClickListener that copies the string into the input field.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldelio.housekeeping.R;

import java.util.ArrayList;
import java.util.List;

class AddressAdapter extends BaseAdapter {
    /**
     * context
     */
    private Context context;
    /**
     * items
     */
    private List items;
    
    final Z15_AddressInputActivity activity;
    
    public AddressAdapter(Z15_AddressInputActivity activity, Context _context) {
    	this.activity = activity;
    	
        context = _context;
        // Starts with an empty list, so getCount returns 0 until the first setItems call.
        items = new ArrayList();
    }
    
    /**
     * 设置属性 items。<br>
     * items
     * @param items items
     */
    public void setItems(final List items) {
        // Stores the caller's list as given rather than a copy, so later changes to that list show
        // on the next redraw.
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
     * @return position 对应的Object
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
        // The row position doubles as its id.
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
    	AddressInputViewHolder viewHolder = null;
    	
    	// A null convertView means there is no recycled row: inflate one and cache its views in a
    	// holder tagged on it. Otherwise the holder is read back from the tag.
    	if (convertView == null) {
    		LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			
    		convertView = layoutInflater.inflate(R.layout.address_item, null);
    		viewHolder = new AddressInputViewHolder(this, convertView);
    		
    		convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (AddressInputViewHolder) convertView.getTag();
    	}
    	
    	// Elements must be Strings, because any other type fails this cast.
    	String address = (String) items.get(position);
    	
    	viewHolder.titleView.setText(address);
    	viewHolder.container.setOnClickListener(
    			new AddressItemClickListener(this, address));
    	viewHolder.actionButton.setVisibility(View.GONE);
    	
    	return convertView;
    }
}
