/*
 * Hosts three Z19_ListViewActivity instances as tabs inside tabContainer through the local
 * activity manager, each under the string form of a listviewbutton id. The tab buttons (through
 * onClick) and the listviewbuttongroup radio group (through onCheckedChanged) both route to
 * selectTab. selectTab swaps the shown decor view and checks the matching buttons. The status
 * extra this activity receives is passed on to every tab.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raldelio.housekeeping.R;

public class Z19_AuntListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private RadioButton firstTab;
	private RadioButton secondTab;
	private RadioButton thirdTab;
	
	/**
	 * Per-tab visit counters, reset in onCreate, so sendAction fires only on each tab's first
	 * selection.
	 */
	private int firstVisited;
	private int secondVisited;
	private int thirdVisited;
	private ViewGroup tabContainer;
	
	/**
	 * The sort extra carries the listviewbutton id itself. status is read from this activity's
	 * extras, which must be present.
	 */
	private Intent createTabIntent(int sortIndex){
		Intent intent = new Intent(this, Z19_ListViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("sort", sortIndex);
		intent.putExtra("status", getIntent().getExtras().getInt("status"));//状态
		
		
		return intent;		
	}
	
	private void selectTab(int sortIndex){
		// 重置按钮
		firstTab.setChecked(false);
		secondTab.setChecked(false);
		thirdTab.setChecked(false);
		View activityView = null;
		switch (sortIndex) {
		case R.id.listviewbutton1:
			firstTab.setChecked(true);
			activityView = getLocalActivityManager()
					.startActivity(String.valueOf(R.id.listviewbutton1), createTabIntent(R.id.listviewbutton1))
					.getDecorView();
			tabContainer.removeAllViews();
			tabContainer.addView(activityView);
			// The first selection sends the listviewbutton id through dataManager.sendAction.
			// Z19_ListViewActivity.handleBackAction handles these ids and starts loading only when
			// the id equals its own sort extra.
			if(firstVisited == 0){
				firstVisited += 1;
				dataManager.sendAction(activity, R.id.listviewbutton1);
			}
			break;
		case R.id.listviewbutton2:
			secondTab.setChecked(true);
			activityView = getLocalActivityManager()
					.startActivity(String.valueOf(R.id.listviewbutton2), createTabIntent(R.id.listviewbutton2))
					.getDecorView();
			tabContainer.removeAllViews();
			tabContainer.addView(activityView);
			if(secondVisited == 0){
				secondVisited += 1;
				dataManager.sendAction(activity, R.id.listviewbutton2);
			}
			break;
		case R.id.listviewbutton3:
			thirdTab.setChecked(true);
			activityView = getLocalActivityManager()
					.startActivity(String.valueOf(R.id.listviewbutton3), createTabIntent(R.id.listviewbutton3))
					.getDecorView();
			tabContainer.removeAllViews();
			tabContainer.addView(activityView);	
			if(thirdVisited == 0){
				thirdVisited += 1;
				dataManager.sendAction(activity, R.id.listviewbutton3);
			}
			break;
		default:
			break;
		}
		((RadioButton) findViewById(sortIndex)).setChecked(true);
	}
	
	@Override
	protected void handleBackAction(Context context, int backActionId) {
		super.handleBackAction(context, backActionId);
		switch (backActionId) {
		case 6:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Calls startActivity for all three tabs under their fixed ids; both onPause and onResume run
	 * it.
	 */
	private void startTabActivities() {
		getLocalActivityManager()
		.startActivity(String.valueOf(R.id.listviewbutton1), createTabIntent(R.id.listviewbutton1));
		getLocalActivityManager()
		.startActivity(String.valueOf(R.id.listviewbutton2), createTabIntent(R.id.listviewbutton2));
		getLocalActivityManager()
		.startActivity(String.valueOf(R.id.listviewbutton3), createTabIntent(R.id.listviewbutton3));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		// A back key press finishes the activity at once and the event is not passed on.
		if( event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			finish();
			return false;
		}		 
		return super.dispatchKeyEvent(event);  
	}
	
	// 创建view
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z19_auntlistlayout);
		
		
		
		// Sets the Title
		setHeaderTitleRes(R.string.auntlisttitle);
		//取消导航栏左侧按钮监听
		setNavigationClickListener(null);
		
		thirdVisited = 0;
		secondVisited = 0;
		firstVisited = 0;
		tabContainer =  (ViewGroup) findViewById(R.id.tabcontainer);
		
		firstTab = (RadioButton) findViewById(R.id.tabbutton1);
		firstTab.setOnClickListener(this);
		secondTab = (RadioButton) findViewById(R.id.tabbutton2);		
		secondTab.setOnClickListener(this);
		thirdTab = (RadioButton) findViewById(R.id.tabbutton3);
		thirdTab.setOnClickListener(this);
		selectTab(R.id.listviewbutton1);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		startTabActivities();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The group listener is attached only here, after onCreate's selectTab call, so that first
		// call does not loop back through onCheckedChanged.
		startTabActivities();
		((RadioGroup) findViewById(R.id.listviewbuttongroup)).setOnCheckedChangeListener(this);		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectTab(checkedId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabbutton1:
			selectTab(R.id.listviewbutton1);
			break;
		case R.id.tabbutton2:
			selectTab(R.id.listviewbutton2);
			break;
		case R.id.tabbutton3:
			selectTab(R.id.listviewbutton3);
			break;

		}
	}	
	
}
