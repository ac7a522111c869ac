/*
 * Lists the user's saved addresses with pull-to-refresh and, outside select mode, an edit toggle
 * button. The "tyep" extra equal to 5 turns on select mode, which keeps that button hidden.
 * onCreate starts the first load with start type 1, and outPut either fills the adapter or shows
 * the error view. On an empty list or the 151585177 code, outPut resets the start type to 1.
 * networkError, together with a visible error view, gates automatic reloads on reconnect or a type
 * 4 broadcast.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.view.HeadListView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;

import java.util.List;

//地址列表界面
public class Z08_AddressActivity extends BaseActivity implements
		OnThreadStart.OnMutual {
	boolean selectMode;
	HeadListView listView;
	AddressListAdapter adapter;
	
	// 上次加载是否网络失败
	boolean networkError;

	// 网络错误界面可见时重新加载
	private void reloadOnNetworkError() {
		// Reloads only when the last result was the network-failure code and its error view is
		// still up. Empty or other error results do not retry on their own.
		if (networkError && findViewById(R.id.lay_base_error).getVisibility() == View.VISIBLE)
			threadStarter.getThreadStart(activity, 1, this);
	}

	// 新的广播回来的参数
	@Override
	protected void handleBackAction(Context context, int type) {
		super.handleBackAction(context, type);
		switch (type) {
		case 4:
			reloadOnNetworkError();
			break;

		default:
			break;
		}
	}

	// 网络改变时
	@Override
	protected void onConnectionChanged(Context context, boolean isConnected) {
		super.onConnectionChanged(context, isConnected);
		if (isConnected)
			reloadOnNetworkError();
	}

	// 得到所有地址列表
	@Override
	public Message inPut() {
		Message msg = new HousekeepingApi().getAddresses(activity,
				dataManager.getUserId(activity));
		return msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a07_address_layout);

		// The extra must be a numeric string; only the value 5 enables select mode.
		selectMode = Integer.valueOf(getIntent().getStringExtra("tyep")) == 5;
		setHeaderTitleRes(R.string.my_address);
		setNavigationClickListener(null);

		listView = (HeadListView) findViewById(R.id.list);
		adapter = new AddressListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new AddressRefreshListener(this));

		threadStarter.getThreadStart(activity, 1, this);
	}

	// 回调函数
	@Override
	public void outPut(Message msg) {
		// Runs for every result code, so the refresh state ends whatever the outcome.
		listView.onRefreshComplete();
		networkError = msg.what == 151585168;
		switch (msg.what) {
		case 151585168:
			if (threadStarter.getStartType() == 1)
				showErrorView(null, (String) msg.obj, this, true);
			else
				ToastUtil.show(activity, (String) msg.obj);
			break;

		case 151585176:
			if ((threadStarter.getStartType() != 1 && threadStarter
					.getStartType() != 2)
					|| ((List) msg.obj).size() != 0) {
				showEmptyView();
				adapter.setItems((List) msg.obj);
				// The button text follows the adapter's edit mode. showView resets that mode to
				// false before each load, so after a reload the button reads edit.
				if (!selectMode) {
					final Button btn = (Button) findViewById(R.id.btn_addressequipment_edit);
					btn.setVisibility(View.VISIBLE);
					if (adapter.isEditMode())
						btn.setText(R.string.complete_edit);
					else
						btn.setText(R.string.edit);
					// A new listener, holding this button, is attached after each successful load.
					btn.setOnClickListener(new AddressEditToggleClickListener(this,btn));
				}
			} else {
				// Resetting to start type 1 makes the later getStartType checks in showView and
				// outPut take the first-load branches: progress view, and the error view on
				// failure.
				threadStarter.setStartType(1);
				showErrorView(null,
						getString(R.string.get_no_data_network_hint),
						this, true);
			}
			break;

		case 151585177:
			threadStarter.setStartType(1);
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
		// Before every load, the button is hidden and edit mode cleared so no edit state survives
		// a reload; outPut shows the button again on success.
		findViewById(R.id.btn_addressequipment_edit).setVisibility(View.GONE);
		adapter.setEditMode(false);
		if (threadStarter.getStartType() == 1) {
			showProgressView();
		}
	}
}
