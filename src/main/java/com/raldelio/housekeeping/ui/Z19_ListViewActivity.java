/*
 * Shows one sorted, paged list in an AuntListAdapter inside a Z19_AuntListActivity tab, loaded
 * through getBonneList with the stored location. Loading starts when handleBackAction receives the
 * id that matches this tab's sort extra. locateAndLoad then starts thread type 1 directly, or
 * first requests location updates and starts type 1 from the first fix. Types 1 and 2 replace the
 * list and type 3 appends the next page, tracked in the inherited currentPage.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.view.XListView.XListView;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.api.HousekeepingApi;

import java.util.List;

public class Z19_ListViewActivity extends BaseActivity implements
        AMapLocationListener, OnMutual {
	// 阿姨列表适配器
	private AuntListAdapter listAdapter;
    // 列表
	XListView listView;
	
	// 哪种排序方式
	private int sortType;
	/**
	 * Sort value sent to the api, 0, 1 or 2, set in handleBackAction from the matching id.
	 */
	int sortIndex;
	int statusType;
	private LocationManagerProxy locationManager = null;
	// 没有位置时先定位，否则直接加载列表
	final void locateAndLoad() {
		// inPut needs a stored location, so without one loading waits for the first fix in
		// onLocationChanged.
		if(dataManager.getLocation() == null)
		{		
			showProgressView();
			locationManager = LocationManagerProxy.getInstance(this);
			// Provider "lbs", at most every 2000 ms or 10 m. An ErrorViewRunnable is posted to
			// run 120000 ms (120 s) later.
			locationManager.requestLocationUpdates("lbs", 2000, 10, this);
			Handler keepalive = new Handler();
			keepalive.postDelayed(new ErrorViewRunnable(this), 120000);
		}
		else {

			threadStarter.getThreadStart(activity , 1, this);
		}
		
	}
	
	@Override
	protected void handleBackAction(Context context, int backActionId) {
		super.handleBackAction(context, backActionId);
		switch (backActionId) {
		case R.id.listviewbutton1:
			// Only the instance whose sort extra equals the id reacts; e.g. listviewbutton2 sets
			// sortIndex 1 only in the tab started with that sort.
			if(sortType == R.id.listviewbutton1){
				sortIndex = 0;
				locateAndLoad();
			}
			break;
		case R.id.listviewbutton2:
			if(sortType == R.id.listviewbutton2){
				sortIndex = 1;
				locateAndLoad();
			}
			break;
		case R.id.listviewbutton3:
			if(sortType == R.id.listviewbutton3){
				sortIndex = 2;
				locateAndLoad();
			}
			break;
		default:
			break;
		}
	}
		
	// 输入者询问api
	@Override
	public Message inPut() {
		// Type 1 resets to page 1. Type 3 advances first, e.g. currentPage 2 requests page 3, and
		// outPut undoes it on failure. Other types request page 1 without touching currentPage. A
		// stored location is required; locateAndLoad gets it first.
		int pageNumber = 1;
		switch (threadStarter.getStartType()) {
		case 1://第一次请求数据源
			currentPage = 1;
			break;
		case 3:// scroll for more data
			pageNumber = currentPage + 1;
			currentPage = pageNumber;
			break;
		default:
			break;
		}
		return new HousekeepingApi().getBonneList(activity, statusType, sortIndex,
				pageNumber, dataManager.getLocation().getLongitude() + "",
				dataManager.getLocation().getLatitude() + "", dataManager.getUserId(activity));
			
	}

	// 创建view
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z19_listviewlayout);
		listView = (XListView) findViewById(R.id.listview);
		listAdapter = new AuntListAdapter(this, this);
		listView.setAdapter(listAdapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new ListLoadListener(this));
		
		sortType = getIntent().getExtras().getInt("sort");
		statusType = getIntent().getExtras().getInt("status");
	}
	

	@Override
	public void threadSleep() {
		
	}
	
	/**
	 * The field is nulled so that later calls, such as from onDestroy after a fix, do nothing.
	 */
	final void stopLocating() {
		if(null != locationManager){
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	protected void onDestroy() {
		stopLocating();
		super.onDestroy();
	}
	
	  @Override
	  public void onLocationChanged (Location location) {
	  }
	  
	  @Override 
	  public void onProviderDisabled(String provider) { 
	  } 
	 
	  @Override 
	  public void onProviderEnabled(String provider) {
	  } 
	 
	  @Override 
	  public void onStatusChanged(String provider, int status, Bundle extras) {
	  }

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only the first fix is used: it is stored, type 1 starts, and updates stop.
		if(amapLocation != null){
			dataManager.setLocation(amapLocation);
			threadStarter.getThreadStart(activity , 1, this);
			stopLocating();
		}
	}


	@Override
	public void outPut(Message msg) {
    	listView.onLoad();
		switch (msg.what) {
    	case 151585176:
    		// Types 1 and 2 replace the items only when the list is non-empty, and type 2 also
    		// resets currentPage to 1; an empty list shows the nodata error view. Type 3 appends
    		// whatever came back.
    		if(threadStarter.getStartType() == 1 || threadStarter.getStartType() == 2)
    		{
	    		if(((List)(msg.obj)).size() != 0){	    			
	    			showEmptyView();
	    			switch (threadStarter.getStartType()) {
	    			case 1:
	    			case 2:
	    				if(threadStarter.getStartType() == 2)
	    					currentPage = 1;
	    				listAdapter.setItems((List)(msg.obj));	    				
	    				break;
	    			}
	    		} 
	    		else {
	    			showErrorView(null, getString(R.string.nodata), this, true);
	    		}
    		} else {
    			showEmptyView();
    			if(threadStarter.getStartType() == 3)
    				listAdapter.appendItems((List)(msg.obj));
    		}
    		break;
    	case 151585168:
    	case 151585177:
    		// A failed type 3 undoes inPut's page advance, so the next scroll asks for the same
    		// page again. Type 1 failures show an error view; the others only show a toast.
    		switch (threadStarter.getStartType()) {
			case 3:
				currentPage -= 1;
				break;
			default:
				break;
    		}
    		if(threadStarter.getStartType() == 1)
    			showErrorView(null, (String)msg.obj, this, true);
    		else {
    			ToastUtil.show(this,  (String)msg.obj);
    		}
    		break;
    	default:
    		break;
    	}

	}
	
	@Override
	public void showView() {
		// Only the first load shows the progress view.
		if(threadStarter.getStartType() == 1)
		showProgressView();
	}

}
