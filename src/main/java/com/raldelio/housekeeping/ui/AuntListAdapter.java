/*
 * Paged adapter for the aunt list screen. setItems replaces the rows after a refresh, appendItems
 * adds a further page, and both switch the list's load-more footer by batch size. getView fills
 * each row from a ServiceItem, requests the avatar from the shared image loader and binds an
 * AuntItemClickListener that opens that aunt's details.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.model.ServiceItem;

import java.util.ArrayList;
import java.util.List;

class AuntListAdapter extends BaseAdapter {
    /**
     * context
     */
    Context context;
    /**
     * items
     */
    private List items;
    
    final Z19_ListViewActivity activity;
    
    public AuntListAdapter(Z19_ListViewActivity activity, Context _context) {
       	this.activity = activity;
    	
        context = _context;
        this.items = new ArrayList();
    }
    
    /**
     * 设置属性 items。<br>
     * items
     * @param li items
     */
    public void setItems(List li) {
    	// A batch of fewer than 10 items is treated as the last page, so loading more is switched
    	// off. For example, 7 items disable it and 10 items keep it on.
    	if (li.size() < 10) {
    		activity.listView.setPullLoadEnable(false);
    	} else {
    		activity.listView.setPullLoadEnable(true);
    	}
    	
        // The caller's list becomes the backing list, so appendItems later adds into that same
        // list object.
        items = li;
        this.notifyDataSetChanged();
    }
    
    public void appendItems(final List li) {
    	// Only the appended batch size counts, not the total: 40 rows shown plus a batch of 3
    	// still disables loading more.
    	if (li.size() < 10) {
    		activity.listView.setPullLoadEnable(false);
    	} else {
    		activity.listView.setPullLoadEnable(true);
    	}
    	
        items.addAll(li);
        this.notifyDataSetChanged();
    }
    
    /**
     * {@inheritDoc}
     */
    public int getCount() {
        return items.size();
    }
    
    /**
     * {@inheritDoc}
     */
    public Object getItem(final int position) {
        return items.get(position);
    }
    
    /**
     * {@inheritDoc}
     */
    public long getItemId(final int id) {
        return id;
    }
    
    /**
     * {@inheritDoc}
     */
    public View getView(final int position, View convertView,
    		final ViewGroup parent) {
        AuntViewHolder viewHolder;
        
        if (convertView == null) {
            viewHolder = new AuntViewHolder(this);
            LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			
            convertView = layoutInflater.inflate(R.layout.aunt_item, null);
            viewHolder.container = convertView.findViewById(R.id.container);
            viewHolder.avatarView = (ImageView) convertView
                    .findViewById(R.id.avatar);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.txt_name);
            viewHolder.subtitleView = (TextView) convertView
                    .findViewById(R.id.txt_group);
            viewHolder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.rb_item);
            viewHolder.detailView = (TextView) convertView
                    .findViewById(R.id.txt_detail);
            viewHolder.extraView = (TextView) convertView
                    .findViewById(R.id.txt_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AuntViewHolder) convertView.getTag();
        }

        ServiceItem aunt = (ServiceItem) items.get(position);

        // Two of the loader's arguments come from the aunt's URL through activity.extractQuery
        // with selectors 1 and 2; the second is prefixed by the category name.
        DataManager.getInstance()
                .getImageLoader()
                .getBitmap(
                        viewHolder.avatarView,
                        null,
                        false,
                        null,
                        activity.extractQuery(1, aunt.getUrl()),
                        aunt.getCategoryName() + activity.extractQuery(2, aunt.getUrl()),
                        "/.Housekeeping/Housekeeping/BonneImage",
                        R.drawable.default_aunt,
                        0);
        viewHolder.nameView.setText(aunt.getIcon());
        viewHolder.subtitleView.setText(aunt.getRemark());
        viewHolder.detailView.setText(aunt.getDescription());
        // The sort value is divided by 20 to give the rating, so 100 gives 5 and 90 gives 4.5.
        viewHolder.ratingBar.setRating((float) aunt.getSort() / 20);

        // The extra view is visible only when sortIndex is 2. Every other sort hides it, which
        // also clears a recycled row that had shown it.
        if (activity.sortIndex == 2) {
            viewHolder.extraView.setText(aunt.getLinkUrl());
            viewHolder.extraView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.extraView.setVisibility(View.GONE);
        }

        // A new listener is bound on every call, so a recycled row opens the aunt now at this
        // position, not the one it showed before.
        viewHolder.container.setOnClickListener(new AuntItemClickListener(this,
                aunt));

        return convertView;
    }
}
