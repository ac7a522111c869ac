/*
 * Shows an address field pre-filled from PrefsStore above a list of addresses fetched for the
 * current user. The field has a text watcher and a submit button. onCreate calls
 * loadAddresses(true), which starts background thread type 1 when nothing is cached. That thread's
 * inPut fetches the list, and outPut copies each Member's address into addresses before calling
 * loadAddresses(false).
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.Member;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Z15_AddressInputActivity extends BaseActivity implements OnMutual{
	private ListView addressList;
	private List addresses;
	EditText addressInput;
	AddressAdapter addressAdapter;
	
	/**
	 * Fills the adapter from the cached addresses, or fetches them when the cache is null or
	 * empty. Outside init it acts only while the trimmed input is empty or equals the stored
	 * address, so a result that arrives after the user has typed something else leaves the list
	 * alone.
	 */
	final void loadAddresses(boolean isInit){		
		if(isInit || "".equals(addressInput.getText().toString().trim()) || new PrefsStore(activity).getAddress().equals(addressInput.getText().toString().trim())){
			if(addresses != null && addresses.size() != 0 )
			addressAdapter.setItems(addresses);
			else
				threadStarter.getThreadStart(activity, 1, this);
		}
	}
	
	// 输入者询问api
	@Override
	public Message inPut() {
		return new HousekeepingApi().getAddresses(activity, dataManager.getUserId(activity));
	}

	// 创建view
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z15_addressinputlayout);
		
		
		// Sets the Title
		setHeaderTitleRes(R.string.addressinput);
		//取消导航栏左侧按钮监听
		setNavigationClickListener(null);
		addressInput = (EditText) findViewById(R.id.addressInput);
		addressList = (ListView) findViewById(R.id.addressList);
		addressAdapter = new AddressAdapter(this, activity);
		addressList.setAdapter(addressAdapter);
		
		
		// 填入小区名
		String address = new PrefsStore(activity).getAddress();
		addressInput.setText(address);
		addressInput.setSelection(addressInput.length());
		loadAddresses(true);
		
		addressInput.addTextChangedListener(new AddressTextWatcher(this));
		
		// 自己输入绑定事件
		findViewById(R.id.addressSubmit).setOnClickListener(new AddressSubmitClickListener(this));
	}
	
	
	@Override
	public void showView() {
		
	}

	@Override
	public void outPut(Message msg) {
		switch (msg.what) {
		//得到小区列表消息处理
		case 151585176:					
			List list = (List)(msg.obj);
			// An empty result leaves addresses and the adapter unchanged.
			if(list.size() != 0){
				addresses = new ArrayList();
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					Member member = (Member) iterator.next();
					addresses.add(member.getAddress());					
				}
				loadAddresses(false);
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void threadSleep() {
		
	}	
	
}
