/*
 * Lists a housekeeper's ratings ten per page, keyed by the "buid" extra. Start type 1 is the first
 * load, type 3 loads the next page, and type 2 replaces the list. outPut uses the same type to
 * choose between setItems and appendItems and to keep currentPage in step.
 */
package com.raldelio.housekeeping.ui;

import android.os.Bundle;
import android.os.Message;

import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.view.XListView.XListView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;

import java.util.List;

public class Z20_ListViewActivity extends BaseActivity implements OnMutual {
	
	private AuntRatingAdapter adapter;
	
	XListView listView;

	
	@Override
	public Message inPut() {
		// Type 3 advances currentPage before the request, so 2 becomes 3. Types 1 and 2 ask for
		// page 1.
		int page = 1;
		switch (threadStarter.getStartType()) {
		case 1:
			currentPage = 1;
			break;
		case 3:
			page = currentPage + 1;
			currentPage = page;
			break;
		}
		return new HousekeepingApi().getBonneEvaluations(activity, getIntent().getStringExtra("buid"), page, 10, dataManager.getUserId(activity));
	}

	@Override
	public void outPut(final Message msg) {
		listView.onLoad();
		switch (msg.what) {
		case 151585176:
			// An empty first load or refresh shows the no-data view; an empty later page appends
			// nothing.
			if ((threadStarter.getStartType()==1 || threadStarter.getStartType()==2) && ((List)msg.obj).size()==0) {
				showErrorView(null, getString(R.string.loading_no_data), this, true);
			} else {
				showEmptyView();
				switch (threadStarter.getStartType()) {
				case 1:
				case 2:
					if (threadStarter.getStartType()==2) {
						// A refresh resets currentPage to 1 only after it succeeds.
						currentPage =1;
					}
					adapter.setItems((List)msg.obj);
					break;
				case 3:
					adapter.appendItems((List)msg.obj);
					break;
				}
			}
			break;
		case 151585168:
		case 151585177:
			// A failed next-page load rolls currentPage back, so the next attempt asks for the
			// same page again.
			if (threadStarter.getStartType()==3) {
				currentPage--;
			}
			// Only the first load replaces the screen with an error view; refresh and load-more
			// failures show a toast and keep the list.
			if (threadStarter.getStartType()==1) {
				showErrorView(null, (String)msg.obj, this, true);
			} else {
				ToastUtil.show(this, (String)msg.obj);
			}
			
			break;
		}
	}


	@Override
	public void showView() {
		if (threadStarter.getStartType() == 1) {
			showProgressView();
		}
	}

	@Override
	public void threadSleep() {

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.household_order_list);
		setHeaderTitleRes(R.string.aunt_rating);
		setNavigationClickListener(null);
		
		listView = (XListView) findViewById(R.id.household_app_xlistview);
		adapter = new AuntRatingAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new ListViewLoadListener(this));
		threadStarter.getThreadStart(activity, 1, this);
	}

}
