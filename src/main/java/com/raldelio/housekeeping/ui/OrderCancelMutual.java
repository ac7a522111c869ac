/*
 * Cancels an order through the OnThreadStart.OnMutual steps. showView puts up a loading dialog,
 * inPut calls HousekeepingApi.cancelOrder with the user id and the order's id, and outPut closes
 * that dialog and reacts to the message code. All state is reached through the listener's adapter
 * and its activity.
 */
package com.raldelio.housekeeping.ui;

import android.os.Message;
import android.view.View;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.Household;

/**
 * 取消此订单的线程
 */
class OrderCancelMutual implements OnThreadStart.OnMutual {

	final OrderCancelConfirmClickListener listener;
	private final View view;
	private final Household order;

	OrderCancelMutual(OrderCancelConfirmClickListener listener, View view, Household order) {
		this.listener = listener;
		this.view = view;
		this.order = order;
	}

	@Override
	public void showView() {
		// MyDialogTest shows that this argument alone builds a loading dialog that back does not
		// close, and that the dialog passed in is closed.
		listener.adapter.activity.dialog = MyDialog.getMessageDialog(
				listener.adapter.context, listener.adapter.activity.dialog,
				null, null, 2131165242,
				null,
				null, 
				null,
				null, 
				null,
				false);
	}

	@Override
	public Message inPut() {
		HousekeepingApi api = new HousekeepingApi();
		return api.cancelOrder(
				listener.adapter.context,
				listener.adapter.activity.dataManager.getUserId(listener.adapter.context),
				String.valueOf(order.getArea()));
	}

	@Override
	public void outPut(Message msg) {
		listener.adapter.activity.dialog.dismiss();
		switch (msg.what) {
		// First code: hide the stored view, toast msg.obj and start thread job 2 with the
		// activity.
		case 151585176:
			view.setVisibility(View.GONE);
			ToastUtil.show(listener.adapter.context, (String) msg.obj);
			listener.adapter.activity.threadStarter.getThreadStart(listener.adapter.context, 2, listener.adapter.activity);
			break;

		// Both codes show an error dialog with msg.obj as its text; any other code only closes the
		// loading dialog.
		case 151585168:
		case 151585177:
			MyDialog.getErrorMessageDialog(
					2131165245,
					2131165246, (String) msg.obj,
					listener.adapter.context, false);
			break;
		}
	}

	@Override
	public void threadSleep() {

	}

}
