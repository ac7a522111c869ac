/*
 * Shows the user's current or past orders in a pull-to-refresh list, choosing which from the
 * string extra "isCur" (1 means current). onCreate starts a load with start type 1, while a type 3
 * broadcast and a successful child return start type 2. inPut builds the order request and outPut
 * receives its Message. Start type 1 reports failures in the full error view and other types
 * through a toast. The networkError flag set in outPut lets a reconnect or a type 4 broadcast
 * retry, but only while the error view is showing.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.view.SlideView;
import com.bravoza.library.view.XListView.XListView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;

import java.util.List;

// 订单列表界面
public class Z06_OrderActivity extends BaseActivity implements
		OnThreadStart.OnMutual {
	// 订单列表
	XListView listView;
	// 订单列表适配器
	OrderListAdapter adapter;
	// 滑动View
	SlideView slideView;

	// 上次加载是否网络失败
	boolean networkError;

	// 网络错误界面可见时重新加载
	private void reloadOnNetworkError() {
		// Both conditions are needed. The error view is also shown for empty results and the
		// 151585177 code, and those leave networkError false, so they do not trigger an automatic
		// retry.
		if (networkError && findViewById(R.id.lay_base_error).getVisibility() == View.VISIBLE)
			threadStarter.getThreadStart(activity, 1, this);
	}

	// 控制广播回来的参数
	@Override
	protected void handleBackAction(Context context, int type) {
		super.handleBackAction(context, type);
		switch (type) {
		case 3: // 刷新列表

			dataManager.cancelNotifications(activity);

			// Start type 2 keeps the current list on screen: showView shows no progress view for
			// it, and a failure only raises a toast.
			threadStarter.getThreadStart(activity, 2, this);
			break;
		case 4: // 检查网络
			reloadOnNetworkError();
			break;

		default:
			break;
		}
	}

	// 控制网络改变时的情况
	@Override
	protected void onConnectionChanged(Context context, boolean isConnected) {
		super.onConnectionChanged(context, isConnected);
		if (isConnected)
			reloadOnNetworkError();
	}

	// 联网获得数据
	@Override
	public Message inPut() {
		// The extra is parsed on every call and must hold a number, e.g. "1" for current orders;
		// the user id comes from dataManager.
		Message msg = new HousekeepingApi().getOrderList(activity,
				dataManager.getUserId(activity), Integer
						.valueOf(getIntent().getStringExtra("isCur")));
		return msg;
	}

	// 子界面返回成功后刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from request 7 reloads and hides the pending view; the adapter
		// is re-attached on every return regardless.
		if (requestCode == 7 && resultCode == RESULT_OK) {
			threadStarter.getThreadStart(activity, 2, this);
			adapter.hidePendingView();
		}
		listView.setAdapter(adapter);
	}

	// oncreate()
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a03_listview_layout);
		if (Integer.valueOf(getIntent().getStringExtra("isCur")) == 1)
			setHeaderTitleRes(R.string.my_current_order);
		else
			setHeaderTitleRes(R.string.my_history_order);
		setNavigationClickListener(null);
		setLoginCheckEnabled(false);

		listView = (XListView) findViewById(R.id.list);
		adapter = new OrderListAdapter(Z06_OrderActivity.this, activity);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new OrderListRefreshListener(this));

		threadStarter.getThreadStart(activity, 1, this);
	}

	// on destory()
	@Override
	protected void onDestroy() {
		// The category removed matches the list this screen showed (1 current, 2 history), and is
		// removed only when the list is visible.
		if (listView.getVisibility() == View.VISIBLE) {
			if (Integer.valueOf(getIntent().getStringExtra("isCur")) == 1)
				dataManager.removeCategory(1);
			else
				dataManager.removeCategory(2);
		}
		// Type 3 is the value handleBackAction treats as clear-notifications-and-reload.
		dataManager.sendAction(activity, 3);
		super.onDestroy();
	}

	// handler发送
	@Override
	public void outPut(Message msg) {
		// dialog can be null here because this screen's showView never opens one.
		if (dialog != null)
			dialog.dismiss();
		listView.onLoad();
		// Recomputed on every result, so any later response clears the flag and stops reconnect
		// retries.
		networkError = msg.what == 151585168;
		switch (msg.what) {
		case 151585168:
			if (threadStarter.getStartType() == 1)
				showErrorView(null, (String) msg.obj, this, true);
			else
				ToastUtil.show(activity, (String) msg.obj);
			break;

		case 151585176:
			// An empty list counts as content only for start types other than 1 and 2. For those
			// two, e.g. a refresh returning zero orders, the no-data error view is shown instead.
			if ((threadStarter.getStartType() != 1 && threadStarter
					.getStartType() != 2)
					|| ((List) msg.obj).size() != 0) {
				showEmptyView();
				adapter.setItems((List) msg.obj);
			} else {
				showErrorView(null,
						getString(R.string.get_no_data_network_hint),
						this, true);
			}
			break;

		case 151585177:
			showErrorView(null, (String) msg.obj, this, true);
			break;

		}
	}

	// 空实现
	@Override
	public void threadSleep() {

	}

	// 显示加载界面
	@Override
	public void showView() {
		// Only the first load replaces the screen with a progress view; refreshes keep the list
		// visible.
		if (threadStarter.getStartType() == 1) {
			showProgressView();
		}

	}
}
