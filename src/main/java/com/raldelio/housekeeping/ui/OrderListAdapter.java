/*
 * Supplies order rows to the order list. Each entry in items is a MessageItem whose data is a
 * Household, and each row is a SlideView wrapping an inflated item layout. getView binds the row's
 * text, icon and reminder dot. It switches controls on or off by getMemberCount and, for value 3,
 * by getFloor. It also attaches fresh listeners for cancel, comment, delete and remind. Dialogs it
 * opens are stored in the activity's shared dialog field, and the open slide view is tracked in
 * activity.slideView by OrderSlideListener.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.view.MessageItem;
import com.bravoza.library.view.SlideView;
import com.raldelio.housekeeping.model.Household;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的数据适配器
 */
class OrderListAdapter extends BaseAdapter {

	final Z06_OrderActivity activity;	// 所属Activity
	List items; // 消息数据
	Context context;
	
	/**
	 * Set by OrderCommentClickListener to the comment button of the row whose comments were
	 * opened, and hidden again by hidePendingView. It stays null until a comment button is
	 * clicked.
	 */
	View pendingView;

	public OrderListAdapter(Z06_OrderActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		items = new ArrayList();
	}

	/**
	 * 删除此项
	 * @param order
	 */
	void showDeleteDialog(final Household order) {
		// Replaces the activity's shared dialog with a confirmation whose confirm action is
		// OrderDeleteDialogClickListener; the deletion starts only from that button.
		activity.dialog = MyDialog.getMessageDialog(
				context, activity.dialog,
				2131165245, 
				2131165336,
				null, 
				new OrderDeleteDialogClickListener(this, order),
				2131165246, 
				null, 
				2131165186, 
				null, 
				null);
	}

	final void showCancelConfirmDialog(final Household order, View view) {
		// Same dialog shape as showDeleteDialog, but confirming runs
		// OrderCancelConfirmClickListener with the clicked view and the order.
		activity.dialog = MyDialog.getMessageDialog(
				context, activity.dialog,
				2131165245, 
				2131165335,
				null, 
				new OrderCancelConfirmClickListener(this, view, order),
				2131165246, 
				null, 
				2131165186, 
				null, 
				null);
	}
	
	/**
	 * Passes the order's getArea value as the "id" extra and uses request code 7, so the result
	 * comes back to the activity's onActivityResult with that code.
	 */
	final void openComments(Household order) {
		Intent intent = new Intent(activity.activity, Z07_CommentsActivity.class);
		intent.putExtra("id", String.valueOf(order.getArea()));
		activity.startActivityForResult(intent, 7);
	}
	
	/**
	 * Does nothing until a comment button has been clicked, because pendingView starts null.
	 */
	public void hidePendingView() {
		if(pendingView != null) {
			pendingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stores the given list itself rather than a copy, so later removals by OrderDeleteMutual act
	 * on this same list.
	 */
	public void setItems(List items) {
		this.items = items;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is assumed to be a SlideView made here, because getView only ever
		// returns SlideViews.
		SlideView slideView = (SlideView) convertView;
		OrderViewHolder holder;
		if (slideView == null) {
			View itemView = ((Activity) context).getLayoutInflater().inflate(2130903069, null);

			slideView = new SlideView(context);
			slideView.setContentView(itemView);

			holder = new OrderViewHolder(slideView);
			// One OrderSlideListener is attached per created SlideView and kept when the row is
			// recycled.
			slideView.setOnSlideListener(new OrderSlideListener(this));
			slideView.setTag(holder);
		} else {
			holder = (OrderViewHolder) slideView.getTag();
		}
		// The content layout is set to the full display width on every bind, recycled rows
		// included.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.contentLayout.setLayoutParams(param);

		// Attaches the current SlideView to the MessageItem and shrinks it on every bind.
		MessageItem item = (MessageItem) items.get(position);
		item.setSlideView(slideView);
		item.getSlideView().shrink();

		final Household order = (Household) item.getData();

		// The order's status is shown in the id text with a tab appended.
		holder.idText.setText(order.getStatus() + "\t");
		holder.timeText.setText(order.getOwnerId());

		// 按订单状态切换各控件的显示
		switch (order.getMemberCount()) {
		case 0:
			holder.remindArea.setVisibility(View.GONE);
			holder.actionText.setVisibility(View.VISIBLE);
			holder.stateText.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.commentButton.setVisibility(View.GONE);
			holder.actionText.setText(2131165331);
			item.getSlideView().setSlide(false);
			break;

		case 1:
			holder.remindArea.setVisibility(View.GONE);
			holder.actionText.setVisibility(View.VISIBLE);
			holder.stateText.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.commentButton.setVisibility(View.GONE);
			holder.actionText.setText(2131165332);
			item.getSlideView().setSlide(false);
			break;

		case 2:
			holder.remindArea.setVisibility(View.GONE);
			holder.actionText.setVisibility(View.GONE);
			holder.stateText.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.commentButton.setVisibility(View.GONE);
			holder.stateText.setText(2131165334);
			item.getSlideView().setSlide(true);
			break;

		case 3:
			holder.remindArea.setVisibility(View.VISIBLE);
			item.getSlideView().setSlide(true);
			holder.actionText.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.actionText.setText(2131165333);
			// getFloor 0 shows only the comment button, 1 shows only the state text, and any other
			// value hides both.
			switch (order.getFloor()) {
			case 0:
				holder.stateText.setVisibility(View.GONE);
				holder.commentButton.setVisibility(View.VISIBLE);
				break;

			case 1:
				holder.stateText.setVisibility(View.VISIBLE);
				holder.commentButton.setVisibility(View.GONE);
				holder.stateText.setText(2131165328);
				break;
				
			default:
				holder.stateText.setVisibility(View.GONE);
				holder.commentButton.setVisibility(View.GONE);
				break;
			}
			break;

		default:
			item.getSlideView().setSlide(false);
			holder.remindArea.setVisibility(View.GONE);
			holder.actionText.setVisibility(View.GONE);
			holder.stateText.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.commentButton.setVisibility(View.GONE);
			break;
		}
		
		Drawable icon;
		// When the owner name is missing, the room number is shown as the title and the first
		// drawable is used. Otherwise the owner name and the second drawable are used.
		if(order.isOwnerNameMissing()) {
			icon = activity.getResources().getDrawable(2130837601);
			holder.titleText.setText(order.getRoomNumber());
		} else {
			icon = activity.getResources().getDrawable(2130837623);
			holder.titleText.setText(order.getOwnerName());
		}
		// The icon is made square, both sides taken from the same dimension resource. It is then
		// placed on the right of the id text.
		icon.setBounds(0, 0,
				(int) (activity.getResources().getDimension(2131296284)),
				(int) (activity.getResources().getDimension(2131296284)));
		holder.idText.setCompoundDrawables(null, null, icon, null);

		holder.deleteButton.setOnClickListener(new OrderCancelClickListener(this, order, holder));

		holder.commentButton.setOnClickListener(new OrderCommentClickListener(this, holder, order));

		holder.deleteArea.setOnClickListener(new OrderRemoveClickListener(this, order));

		holder.remindArea.setOnClickListener(new OrderRemindClickListener(this, order));
		
		// The reminder dot shows when dataManager has a message of type 1 or type 2 for this
		// order's getArea value.
		if(activity.dataManager.hasMessage(1, order.getArea()) || activity.dataManager.hasMessage(2, order.getArea())) {
			holder.reminderView.setVisibility(View.VISIBLE);
		} else {
			holder.reminderView.setVisibility(View.GONE);
		}
		
		return slideView;

	}

}
