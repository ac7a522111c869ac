/*
 * Builds and submits a housekeeping order from a service type picked on a semicircle menu, an
 * optional preferred aunt, an address, a booking time chosen on three wheels in a popup, and a
 * remark. onCreate reads "tyep" to pick edit mode. It then either starts type 1 to load service
 * types when dataManager needs a refresh, or builds the form at once with initViews; a type 1
 * result of 151585176 also leads to initViews once no refresh is needed. The submit button starts
 * type 2, whose inPut sends the fields to submitOrder and whose result is passed back to the
 * caller. Selected service items and the chosen aunt live in the shared DataManager, are read
 * again when child screens return, and are cleared in onDestroy.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.view.menu.SemicircleMenu;
import com.bravoza.library.widget.OnWheelChangedListener;
import com.bravoza.library.widget.WheelView;
import com.bravoza.library.widget.adapters.ArrayWheelAdapter;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.api.HousekeepingApi;
import com.raldelio.housekeeping.model.CategoryTree;
import com.raldelio.housekeeping.model.TreeNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**下单*/
public class Z05_PlaceOrderActivity extends BaseActivity implements OnMutual {

	/** 修改模式 */
	boolean editMode;
	boolean hasSubItems;
	/**
	 * Start time sent with a new order and left out in edit mode. showPreferredAunt can fill it
	 * from the selected aunt's title.
	 */
	String bookStartTime;
	/**
	 * Service type id, sent with the order, passed to Z13_CategoryActivity as "tid" and to the
	 * address screen as "contactName".
	 */
	String typeId;
	/** 下单类型，1为优选阿姨模式 */
	int bonneMode;
	/**
	 * Shows the chosen time. While it still reads select_order_time, a new order cannot be
	 * submitted.
	 */
	TextView orderTimeView;
	/** 地址 */
	TextView addressView;
	/** 备注 */
	private EditText remarkInput;

	/** 日期选项显示文字，从明天起6天 */
	private String[] dateLabels = new String[6];
	/** 日期选项的值，从明天起6天，如2015-01-01 */
    private String[] dateValues = new String[6];
	/** 时间选择，8到18点 */
	String[] hourLabels = { "8时", "9时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时" };
    /**
     * Parallel to hourLabels: the same index gives the label and the value, so both arrays must
     * keep their 11 entries in step.
     */
    private String[] hourValues = { "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18" };
	String[] minuteLabels = {"00分", "30分"};
	/**
	 * Used when the last hour, 18时, is picked, so 18:30 cannot be chosen.
	 */
	String[] minuteLabelsSingle = {"00分"};
    /**
     * Indexed the same way as minuteLabels; index 0 is "00" in both minute label arrays.
     */
    private String[] minuteValues = {"00", "30"};
	/** 周几 */
    private String[] weekdayLabels = {"天", "一", "二", "三", "四", "五", "六"};

	/** 返回value格式 */
	final String formatDateTime(int day, int hour, int minute) {

		// Builds the value from wheel indexes, so day 0, hour 2, minute 1 gives dateValues[0] + "
		// 10:30:00", as in "yyyy-MM-dd 10:30:00". dateValues stays empty until initDateOptions
		// runs.
		return dateValues[day] + " " + hourValues[hour] + ":" + minuteValues[minute] + ":00";
	}
	
	/** 设置一个滚轮的选项 */
	void setupWheel(WheelView view, String[] labels) {
		
		// Each call builds a new adapter and resets the wheel to item 0, so swapping minute labels
		// also resets the minute choice to 00分.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, labels);
		adapter.setTextSize(18);
	    adapter.setTextColor(getResources().getColor(R.color.black));
	    view.setViewAdapter(adapter);
	    view.setCurrentItem(0);
	}
	
	private String getWeekdayLabel(int dateForwardNum) {
		
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching weekdayLabels from index 0.
		// The offset wraps past 7: Saturday 7 + 3 = 10, minus 7 gives 3, which is 周二. Offsets up
		// to 7 stay in range.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		day += dateForwardNum;
		if (day > 7)
			day -= 7;
		
		return "周" + weekdayLabels[day-1];
	}

	/** 返回显示的时间文字 */
	final String formatDateLabel(int day, int hour, int minute) {

		return dateLabels[day] + hourLabels[hour] + minuteLabels[minute];
	}

	/** 显示优选阿姨视图 */
	final void showPreferredAunt() {
		
		// With bonneMode 1, the selected aunt from dataManager is drawn into pet_view, or the
		// empty placeholder is shown when none is selected. In other modes both views are hidden.
		View emptyView = findViewById(R.id.empty_aunt_view);
		LinearLayout petView = (LinearLayout) findViewById(R.id.pet_view);
		final CategoryTree tree = dataManager.getSelectedItem();
		if (bonneMode == 1) {
			// 添加优选阿姨的视图
			if (tree != null) {

				// For a new order only, the selected aunt's title becomes bookStartTime and its
				// subtitle the shown time.
				if (editMode == false && tree.getTitle() != null) {
					bookStartTime = tree.getTitle();
					orderTimeView.setText(tree.getSubtitle());
				}
				// Cleared first, so repeated calls such as handleBackAction 6 leave a single aunt
				// card.
				petView.removeAllViews();

				View llView = getLayoutInflater().inflate(
						R.layout.b06_aunt_item_layout, null);
				View mainView = llView.findViewById(R.id.aunt_item_layout);
				ImageView petImage = (ImageView) llView
						.findViewById(R.id.photo_image);
				TextView nameView = (TextView) llView.findViewById(R.id.name);
				TextView sexView = (TextView) llView.findViewById(R.id.sex);
				RatingBar levelBar = (RatingBar) llView
						.findViewById(R.id.level_bar);
				TextView numberView = (TextView) llView.findViewById(R.id.number);
				TextView addressView = (TextView) llView.findViewById(R.id.address);
				DataManager.getInstance().getImageLoader().getBitmap(petImage, null, false, null,
						extractQuery(1, tree.getUrl()), tree.getCategoryName() + extractQuery(2, tree.getUrl()), 
						"/.Housekeeping/Housekeeping/BonneImage", R.drawable.a06_default_icon, 0);
				nameView.setText(tree.getIcon());
				sexView.setText(tree.getRemark());
				numberView.setText(tree.getDescription());
				// Sort is divided by 20, so 90 becomes a 4.5-star rating.
				levelBar.setRating(tree.getSort() / 20.0f);
				addressView.setVisibility(View.GONE);
				petView.addView(llView);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Negative margins of 5dp at the sides and 10dp at top and bottom, converted to
				// pixels for the screen density, pull the card outward.
				params.setMargins(
						Math.round(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, -5,
								getResources().getDisplayMetrics())),
						Math.round(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, -10,
								getResources().getDisplayMetrics())),
						Math.round(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, -5,
								getResources().getDisplayMetrics())),
						Math.round(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, -10,
								getResources().getDisplayMetrics())));
				mainView.setLayoutParams(params);
				emptyView.setVisibility(View.GONE);
				petView.setVisibility(View.VISIBLE);
				petView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					    // Details open with request code 13, the same code the category screen
					    // uses, so either return triggers refreshServiceItems in onActivityResult.
					    // Status 1 marks edit mode.
					    Intent intent = new Intent(activity, Z20_AuntDetailsActivity.class);
						intent.putExtra("bid", tree.getCode());
						intent.putExtra("status", editMode ? 1 : 0);
						intent.putExtra("is", false);
						startActivityForResult(intent, 13);
					}
				});
			} else {

				emptyView.setVisibility(View.VISIBLE);
				petView.setVisibility(View.GONE);
				emptyView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Request 6 has no branch in onActivityResult; the aunt view is redrawn
						// when handleBackAction receives action 6.
						Intent intent = new Intent(activity, Z19_AuntListActivity.class);

						intent.putExtra("status", editMode ? 1 : 0);
						startActivityForResult(intent, 6);
					}
				});
			}
		}
		else{
			
			emptyView.setVisibility(View.GONE);
			petView.setVisibility(View.GONE);
		}
	}

	// 上次加载是否网络失败
	boolean networkError;

	private void reloadOnNetworkError() {
		
		View view = findViewById(R.id.lay_base_error);
		// Reloads type 1 only when the last result was 151585168 and the error layout is still
		// showing, so a reconnect after a good load does nothing.
		if (networkError && view.getVisibility() == View.VISIBLE) {
			threadStarter.getThreadStart(activity, 1, this);
		}
	}

	private void initViews() {

		showEmptyView();
		final View subView = findViewById(R.id.sub_items_layout);
		final View refreshLayout = findViewById(R.id.refresh_layout);
		final View b06_layout = findViewById(R.id.b06_layout);
		final View editLayout = findViewById(R.id.edit_layout);
		final TextView serviceTypeHint = (TextView) findViewById(R.id.pet_view_hint);
		final TextView selectAunt = (TextView) findViewById(R.id.select_aunt);

		// Edit mode hides the time row, so no time is picked or sent. New orders get their date
		// options filled and the placeholder text that the submit check looks for.
		if (editMode) {
			editLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
		else{
			editLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
			initDateOptions();
			orderTimeView.setText(R.string.select_order_time);
			
			refreshLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				    showTimePicker();
				}
			});
		}
		showPreferredAunt();
		refreshAddress();
		
		findViewById(R.id.address_input).setOnClickListener(new OpenAddressInputListener(this));
		b06_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    Intent intent = new Intent(activity, Z08_AddressActivity.class);
				intent.putExtra("tyep", "5");
				// Passes the current address and typeId only when an address is already shown; the
				// answer comes back as request 8.
				if (addressView.getText().toString().trim() != null
						&& !addressView.getText().toString().trim().equals("")) {
					intent.putExtra("address", addressView.getText().toString()
							.trim());
					intent.putExtra("contactName", typeId);
				}
				startActivityForResult(intent, 8);
			}
		});
		setTextNavButtonRes(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Submit needs an address. New orders also need a chosen time and, in
				// preferred-aunt mode, a selected aunt; edit mode skips those two checks.
				if (addressView.getText().toString() == null || addressView.getText().toString().equals("")) {
					ToastUtil.show(activity, "请选择地址");
					return;
				}
				if (editMode == false) {
					if (orderTimeView.getText().toString().equals(getString(R.string.select_order_time))) {
						ToastUtil.show(activity, "请选择时间");
						return;
					}
					if (bonneMode == 1) {
						
						if(dataManager.getSelectedItem() == null){
							ToastUtil.show(activity, "请添加优选阿姨");
							return;
						}
					}
				}
				// Start type 2 makes inPut call submitOrder.
				threadStarter.getThreadStart(activity, 2, Z05_PlaceOrderActivity.this);
			}
		}, R.string.submit);

		final SemicircleMenu menu = (SemicircleMenu) findViewById(R.id.pet_icons_menu);
		final List<TreeNode> list = dataManager.getMenuNodes();
		List<String> urlList = new ArrayList<String>();
		// The menu starts on the node whose id is "4", or on the first node if none has it; if
		// several match, the last one wins.
		int index = 0;
		for (int i = 0; i < list.size(); i++) {

			// Each node's icon path is appended to a fixed server base.
			urlList.add("http://www.housekeeping.example/app/" + list.get(i).getIcon());
			if (list.get(i).getId().equals("4")) {
				index = i;
			}
		}
		menu.setOnListener(new SemicircleMenuItemListener(this, selectAunt, list, subView, serviceTypeHint));
		menu.setImageUrls(urlList, "/.Housekeeping/Housekeeping/BonneType", index, Color.parseColor("#37c4f2"), Color.parseColor("#99e5ff"), Color.parseColor("#eaeaea"));
	}

	private void refreshAddress() {
        
		// Fills the address from PrefsStore, where outPut saves it after a 151585176 submit
		// result.
		PrefsStore store = new PrefsStore(activity);
		addressView.setText(store.getAddress());
	}

	final void refreshServiceItems() {
		
		final LinearLayout itemLayout = (LinearLayout) findViewById(R.id.sub_items_layout);
		// Tapping the item area opens Z13_CategoryActivity for typeId with request 13, and its
		// return rebuilds this list.
		itemLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    Intent intent = new Intent(activity, 
				        Z13_CategoryActivity.class);

				intent.putExtra("tid", typeId);
				startActivityForResult(intent, 13);
			}
		});
		
		// Rebuilt from scratch on each call: the header view first, then one row per pair of
		// items.
		itemLayout.removeAllViews();
		
		View flView = getLayoutInflater().inflate(R.layout.b04_layout, null);
		View allView = flView.findViewById(R.id.none_bottom_view);
		itemLayout.addView(flView);
		if (dataManager.isSubItemsEmpty() == false){
			
			allView.setVisibility(View.GONE);
			final List<TreeNode> items = dataManager.getSubItems();
			// Two items per row, so 5 items give rows (0,1), (2,3) and (4, blank), because the
			// right side is set only when i + 1 exists.
			for (int i = 0; i < items.size(); i = i + 2) {
				
				View llView = getLayoutInflater().inflate(
						R.layout.b04_item_layout, null);
				TextView leftView = (TextView) llView.findViewById(R.id.left_name);
				TextView rightView = (TextView) llView.findViewById(R.id.right_name);
				
				if (i < items.size()) {
					leftView.setText(items.get(i).getTypeName());
				}
				if(i + 1 < items.size()) {
					rightView.setText(items.get(i + 1).getTypeName());
				}
				itemLayout.addView(llView);
			}
		}
		else {
			// With no items selected, the none_bottom_view placeholder is shown.
			allView.setVisibility(View.VISIBLE);
		}
	}
	
	/**从明天起的6天日期选项*/
	private void initDateOptions() {

		// Offsets 1 to 6 from now: 1 is 明天, 2 is 后天, and later days read like 周二 followed by an
		// MM月dd日 date. dateValues holds yyyy-MM-dd for the same day at the same index.
		for (int i=1; i<=6; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.DAY_OF_MONTH, i);//取当前日期的后i天.
			Date date = calendar.getTime();
			SimpleDateFormat formats2 = new SimpleDateFormat("yyyy-MM-dd");
			dateValues[i-1] = formats2.format(date);
			if (i == 1) {
                
				dateLabels[i-1] = "明天";
			}
			else if(i == 2){
				
				dateLabels[i-1] = "后天";
			}
			else {
				
				SimpleDateFormat formats = new SimpleDateFormat("MM月dd日");
				String day = getWeekdayLabel(i);
				dateLabels[i-1] = day + " " + formats.format(date);
			}
		}
	}

	final void showTimePicker() {
		
		  // getCurrentFocus can return null when nothing has focus, and the try keeps that from
		  // stopping the picker.
		  try {
		      ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
		        getCurrentFocus().getWindowToken(), 
		        InputMethodManager.HIDE_NOT_ALWAYS);
		    } catch (Exception e) {
		    }
		  LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  View timePickerView = inflater.inflate(R.layout.b04_time_picker, null);
		  
		  // Tapping this area closes the popup and drops the reference.
		  View deciveView = timePickerView.findViewById(R.id.deciveView);
		  deciveView.setOnClickListener(new OnClickListener() {
			  
			@Override
			public void onClick(View v) {
			  if (popupWindow != null) {

				    popupWindow.dismiss();
				    popupWindow = null;
				}
			}
		  });
		  final WheelView timeView1 = (WheelView) timePickerView.findViewById(R.id.wl_1);
		  final WheelView timeView2 = (WheelView) timePickerView.findViewById(R.id.wl_2);
		  final WheelView timeView3 = (WheelView) timePickerView.findViewById(R.id.wl_3);

		  setupWheel(timeView1, dateLabels);
		  setupWheel(timeView2, hourLabels);
		  setupWheel(timeView3, minuteLabels);

		  // Picking the last hour, 18时, limits minutes to 00分, and any other hour restores both
		  // choices. Each swap resets the minute wheel to 00分.
		  timeView2.addChangingListener(new OnWheelChangedListener() {

		    public void onChanged(WheelView wheel, int oldValue, int newValue)
		    {
		      if (newValue == hourLabels.length - 1) {
		    	  
		        setupWheel(timeView3, minuteLabelsSingle);
		      }
		      else {
		    	  
			    setupWheel(timeView3, minuteLabels);
		      }
		    }
		  });

		  timePickerView.findViewById(R.id.exitbtn_post).setOnClickListener(new WheelConfirmClickListener(this, timeView1, timeView2, timeView3));
		  if (popupWindow != null) {

		    popupWindow.dismiss();
		  }
		  if (popupWindow == null) {
			  
		    // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height, and true makes the popup
		    // focusable. The empty background drawable lets outside touches and back close it.
		    popupWindow = new PopupWindow(timePickerView, -1, -2, true);
		    popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		    popupWindow.setBackgroundDrawable(new BitmapDrawable());
		  }
		  WindowManager.LayoutParams lp = getWindow().getAttributes();
		  // Dims the activity window to half opacity while the picker shows; the dismiss listener
		  // restores full opacity.
		  lp.alpha = 0.5F;
		  getWindow().setAttributes(lp);
		  popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

		    public void onDismiss() {
		      
		    	WindowManager.LayoutParams lp = getWindow().getAttributes();
		        lp.alpha = 1.0F;
		        getWindow().setAttributes(lp);
		    }
		  });
		  // The header view supplies the window token, and Gravity.BOTTOM places the popup at the
		  // bottom of the screen.
		  popupWindow.showAtLocation((View) findViewById(R.id.header_layout), Gravity.BOTTOM, 0, 0);
		  
	}

	@Override
	protected void handleBackAction(Context context, int actionId) {
		super.handleBackAction(context, actionId);

		switch (actionId) {
		// Action 4 retries a failed load, and action 6 redraws the preferred aunt view.
		case 4:
			reloadOnNetworkError();
			break;
		case 6:
			showPreferredAunt();
			break;
		}
	}

	@Override
	protected void onConnectionChanged(Context context, boolean isNetworkConnected) {
		super.onConnectionChanged(context, isNetworkConnected);
		// A regained connection retries only if the last load failed.
		if (isNetworkConnected)
		    reloadOnNetworkError();
	}

	@Override
	public Message inPut() {

		Message message = null;
		switch (threadStarter.getStartType()) {
		case 1:
			message = new HousekeepingApi().getBonneTypes(activity);
			break;
		case 2:
			// Sends the user id, the address and typeId. It adds the aunt's category name only in
			// mode 1 with a selection, the start time only for new orders, and the trimmed remark.
			message = new HousekeepingApi().submitOrder(activity, dataManager.getUserId(activity), 
					addressView.getText().toString().trim(), typeId, bonneMode == 1 ? (dataManager.getSelectedItem() == null ? 
							null : dataManager.getSelectedItem().getCategoryName()) : null, 
					editMode ? null : bookStartTime, remarkInput.getText().toString().trim());
			break;
		}
		return message;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 13 (categories or aunt details) refreshes whatever the result code; request 8
		// (address) refreshes only on RESULT_OK.
		if (requestCode == 13) {
			refreshServiceItems();
		}
		if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
		    refreshAddress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b04_2_layout);
		String type = getIntent().getStringExtra("tyep");

		// The extra must be a number string, and 22 selects edit mode. A missing or non-numeric
		// value throws NumberFormatException.
		editMode = Integer.valueOf(type).intValue() == 22;

		if(editMode)
			setHeaderTitleRes(R.string.change_order);
		else
			setHeaderTitleRes(R.string.create_new_order);
		setNavigationClickListener((View.OnClickListener)null);

		addressView = (TextView) findViewById(R.id.address_view);
		remarkInput = (EditText) findViewById(R.id.remark_input);
		orderTimeView = (TextView) findViewById(R.id.order_time);
		
		// Loads service types first when the shared data needs a refresh, and outPut then calls
		// initViews.
		if (dataManager.needsRefresh())
		    threadStarter.getThreadStart(activity, 1, this);
		else
			initViews();
	}

	@Override
	protected void onDestroy() {

		// Clears the shared selection, so the next order screen starts with no items or aunt.
		dataManager.clearSelection();
		dataManager.setSelectedItem(null);
		super.onDestroy();
	}

	@Override
	public void outPut(Message message) {
		
		// Set on every result, so reloadOnNetworkError knows whether the last load failed.
		networkError = message.what == 151585168;
		switch (threadStarter.getStartType()) {
		case 1:
			switch (message.what) {
			case 151585168:
				if (threadStarter.getStartType() == 1)
					showErrorView(null, (String) message.obj, this, true);
				else
					ToastUtil.show(activity, (String) message.obj);
				break;
			case 151585176:
				// If the data still needs a refresh after loading, the search_none error view is
				// shown instead of the form.
				if (threadStarter.getStartType() == 1 && dataManager.needsRefresh())
					showErrorView(null, getString(R.string.search_none), this, true);
				else
					initViews();
				break;
			case 151585177:
				showErrorView(null, (String) message.obj, this, true);
				break;
			}
			break;
		case 2:
			// Only type 2 opened a dialog in showView, so only it dismisses one.
			dialog.dismiss();
			switch (message.what) {
			case 151585168:
			case 151585177:
				MyDialog.getErrorMessageDialog(R.string.error, R.string.iknow, (String) message.obj, this, false);
				break;
			case 151585176:
				// Returns message.obj as "data" with RESULT_OK, and saves the address so
				// refreshAddress shows it next time.
				Intent data = new Intent();
				data.putExtra("data", (String)message.obj);
				setResult(RESULT_OK, data);
				PrefsStore prefs = new PrefsStore(activity);
				prefs.saveAddress(addressView.getText().toString().trim());
				finish();
				break;
			}
			break;
		}
	}

	@Override
	public void showView() {

		switch (threadStarter.getStartType()) {
		case 1:
		    // Type 1 uses the full-screen progress view, which the full-screen error view replaces
		    // on failure.
		    showProgressView();
			break;
		case 2:
			dialog = MyDialog.getMessageDialog(activity, dialog, null, null, R.string.submitting, null, null, null,
					null, null, false);
			break;
		}
	}

	@Override
	public void threadSleep() {
	}

}
