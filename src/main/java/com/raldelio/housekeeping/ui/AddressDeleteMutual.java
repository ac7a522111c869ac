/*
 * Runs one address deletion through the OnMutual callbacks. showView opens a message dialog and
 * stores it in the activity's dialog field. inPut calls HousekeepingApi.deleteAddress with the
 * current user id and the address id. outPut dismisses that same dialog and reacts to the returned
 * Message. Adapter, activity and context are reached only through the listener that created this
 * object.
 */
package com.raldelio.housekeeping.ui;

import android.os.Message;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.Member;

/**
 * 删除地址的线程
 */
class AddressDeleteMutual implements OnThreadStart.OnMutual {

	final AddressDeleteClickListener listener;
	private final Member address;

	AddressDeleteMutual(AddressDeleteClickListener listener, Member address) {
		this.listener = listener;
		this.address = address;
	}

	@Override
	public void showView() {
		listener.adapter.activity.dialog = MyDialog.getMessageDialog(
				listener.adapter.context, listener.adapter.activity.dialog,
				null, null, 2131165243,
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
		return api.deleteAddress(
				listener.adapter.context,
				listener.adapter.activity.dataManager.getUserId(listener.adapter.context),
				address.getId());
	}

	@Override
	public void outPut(Message msg) {
		listener.adapter.activity.dialog.dismiss();
		switch (msg.what) {
		// Here the Member is dropped from the adapter's list and the adapter is set on the list
		// view again to redraw. The message text is then shown as a toast and a type-2 thread is
		// started on the activity.
		case 151585176:
			listener.adapter.items.remove(address);
			listener.adapter.activity.listView.setAdapter(listener.adapter.activity.adapter);
			ToastUtil.show(listener.adapter.context, (String) msg.obj);
			listener.adapter.activity.threadStarter.getThreadStart(listener.adapter.context, 2, listener.adapter.activity);
			break;

		case 151585168:
		// Both of these codes show the same error dialog, carrying msg.obj as its text. The list
		// is left unchanged.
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
