/*
 * Holds the views of one order row, each looked up once in the SlideView when the row is created.
 * OrderListAdapter stores the holder in the SlideView's tag and, on every bind, sets these views'
 * text, visibility and listeners from the row's Household. Lookups go through the SlideView, so
 * they also find views in the content layout it wraps.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelio.housekeeping.R;

class OrderViewHolder {

	public TextView idText;
	public TextView titleText;
	public TextView timeText;
	public TextView actionText;
	public TextView stateText;
	public View deleteButton;
	public View commentButton;
	public View reminderView;
	/**
	 * Resized to the display width by getView on every bind.
	 */
	public RelativeLayout contentLayout;
	public ViewGroup deleteArea;
	public ViewGroup remindArea;
	
	OrderViewHolder(View view) {
		idText = (TextView) view.findViewById(R.id.ui_main_item_order_list_item_text_id);
		titleText = (TextView) view.findViewById(R.id.ui_main_item_order_list_item_text_title);
		timeText = (TextView) view.findViewById(R.id.ui_main_item_order_list_item_text_time);
		actionText = (TextView) view.findViewById(R.id.ui_main_item_order_list_item_text_action);
		stateText = (TextView) view.findViewById(R.id.ui_main_item_order_list_item_text_state);
		deleteButton = view.findViewById(R.id.ui_main_item_order_list_item_button_delete);
		commentButton = view.findViewById(R.id.ui_main_item_order_list_item_button_comment);
		reminderView = view.findViewById(R.id.ui_main_item_order_list_item_icon_reminder);
		contentLayout = (RelativeLayout) view.findViewById(R.id.ui_main_item_order_list_item_layout_content);
		// These two areas come from the ids delete and share. The adapter gives them the remove
		// and remind listeners, and shows remindArea only for getMemberCount 3.
		deleteArea = (ViewGroup) view.findViewById(R.id.delete);
		remindArea = (ViewGroup) view.findViewById(R.id.share);
	}

}
