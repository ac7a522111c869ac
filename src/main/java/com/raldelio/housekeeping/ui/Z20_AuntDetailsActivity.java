/*
 * Shows one housekeeper's details. Unless the caller passes status 1, it also shows a six-day
 * calendar and a wheel picker for booking a visit time. onCreate starts job type 1, whose inPut
 * fetches the record named by the "bid" extra. On success, outPut calls showDetails, which records
 * categoryName and starts job type 2 to fetch ratings for showRatings. buildDateOptions fills the
 * parallel dayLabels and dateValues arrays, which showTimePicker, buildDisplayTime and
 * buildTimeValue index by wheel position. Days that already hold a reminder are marked and left
 * out of those arrays.
 */
package com.raldelio.housekeeping.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravoza.library.listener.OnThreadStart.OnMutual;
import com.bravoza.library.service.methods.MethodsService;
import com.bravoza.library.widget.WheelView;
import com.bravoza.library.widget.adapters.ArrayWheelAdapter;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.Option;
import com.raldelio.housekeeping.model.Reminder;
import com.raldelio.housekeeping.model.ServiceItem;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.api.HousekeepingApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class Z20_AuntDetailsActivity extends BaseActivity implements OnMutual {
	
	
	/**
	 * Holds the loaded record's category name, and stays null until showDetails runs.
	 */
	String categoryName;

	/**
	 * 显示详细信息
	 * @param data
	 */
	private void showDetails(final ServiceItem data){
		ImageView photo = (ImageView) findViewById(R.id.aunt_details_photo);
		TextView remark = (TextView) findViewById(R.id.aunt_details_remark);
		TextView date = (TextView) findViewById(R.id.aunt_details_date);
		TextView type = (TextView) findViewById(R.id.aunt_details_type);
		TextView age = (TextView) findViewById(R.id.aunt_details_age);
		TextView linkAddress = (TextView) findViewById(R.id.aunt_details_link_address);
		TextView linktel = (TextView) findViewById(R.id.aunt_details_link_phone);
		TextView nationality = (TextView) findViewById(R.id.aunt_details_nationality);
		TextView sex = (TextView) findViewById(R.id.aunt_details_sex);
		Button btLeft = (Button) findViewById(R.id.aunt_details_bt_left);
		Button btRight = (Button) findViewById(R.id.aunt_details_bt_right);
		View bonneFaster = findViewById(R.id.aunt_details_faster);  //保姆列表布局
		RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		View fl = findViewById(R.id.aunt_details_fl);
		
		// This must come before the getThreadStart call below, because job type 2 reads
		// categoryName in inPut.
		categoryName = data.getCategoryName();
		
		// The ratings block stays hidden until showRatings receives a non-empty list.
		fl.setVisibility(View.GONE);
		
		// Starts job type 2. inPut and outPut branch on getStartType, so the ratings request and
		// its display are routed to their type 2 cases.
		threadStarter.getThreadStart(activity, 2, this);
		
		DataManager.getInstance().getImageLoader().getBitmap(photo, null, false, null, extractQuery(1, data.getUrl()), data.getCategoryName()+extractQuery(2, data.getUrl()),"/.Housekeeping/Housekeeping/BonneImage", R.drawable.default_bonne_photo, 0);
		remark.setText(data.getRemark());
		date.setText(new MethodsService().getString_Date(data.getBadge()));
		// getCount picks the level text: 1 and 2 have their own strings, and any other value,
		// including 0, falls to the generic one.
		switch (data.getCount()) {
		case 1:
			type.setText(R.string.aunt_details_level1);
			break;
		case 2:
			type.setText(R.string.aunt_details_level2);
			break;
		default:
			type.setText(R.string.aunt_details_level);
			break;
		}
		age.setText(data.getLabel()+"年");
		linkAddress.setText(data.getDescription());
		linktel.setText(data.getStatus());
		nationality.setText(data.getIcon());
		sex.setText("女");
		
		// Scores are scaled by 1/20 onto the stars, so a sort value of 100 gives 5.0 and 70 gives
		// 3.5.
		ratingBar.setRating( (float)data.getSort()/20);
		
		// The "status" extra selects the mode. With 1, the booking layout is hidden and
		// buildDateOptions is skipped, so dayLabels and dateValues stay null; any other value
		// builds them.
		int status = getIntent().getExtras().getInt("status");
		if (status==1) {
			bonneFaster.setVisibility(View.GONE);
		}else {
			bonneFaster.setVisibility(View.VISIBLE);
			buildDateOptions(data);
		}
		
		if (status==1) {
			btLeft.setText(R.string.aunt_details_bt_left);
			btRight.setText(R.string.aunt_details_bt_right1);
		}else {
			btLeft.setText(R.string.aunt_details_bt_left1);
			btRight.setText(R.string.aunt_details_bt_right0);
		}
		
		// True when one of the record's reminders falls on today's date; together with status 1 it
		// shows the bottom bar.
		boolean item = hasReminderOn(new Date(), data);
		View bottom = findViewById(R.id.aunt_details_bottom);
		if (status==1 && item) {
			bottom.setVisibility(View.VISIBLE);
		}else {
			bottom.setVisibility(View.GONE);
		}
		
		// The "is" extra decides which button is live. When true, the left button is hidden and
		// the right one acts on status and data; otherwise only the left button shows and the
		// bottom bar is always hidden.
		if (getIntent().getExtras().getBoolean("is")) {
			btLeft.setVisibility(View.GONE);
			

			
			// In this branch the right button is hidden exactly when the bottom bar is shown.
			if (status==1 && item) {
				btRight.setVisibility(View.GONE);
			}else {
				btRight.setVisibility(View.VISIBLE);
			}
			btRight.setOnClickListener(new AuntActionClickListener(this, status, data));
		}else {
			bottom.setVisibility(View.GONE);
			btLeft.setVisibility(View.VISIBLE);
			btRight.setVisibility(View.GONE);
			btLeft.setOnClickListener(new AuntDetailsDialogListener(this, status));
		}
		
	}
	
	
	
	
	/**
	 * 显示评价列表
	 * @param list
	 */
	private void showRatings(List list){
		LinearLayout llRatings = (LinearLayout) findViewById(R.id.aunt_details_ratings); //评价
		View ffl = findViewById(R.id.aunt_details_fl);  //大view
		TextView tvMore = (TextView) findViewById(R.id.aunt_details_tv_more);  //更多
		// An empty list hides the whole ratings block; otherwise every entry becomes a row. The
		// "more" link appears only when at least three came back, which is the page size inPut
		// asks for.
		if (list.size()>0) {
			ffl.setVisibility(View.VISIBLE);
			if (list.size()>=3) {
				tvMore.setVisibility(View.VISIBLE);
				tvMore.setOnClickListener(new MoreRatingsClickListener(this));
			}else {
				tvMore.setVisibility(View.GONE);
			}
			// Clears old rows so that a repeated load does not add them twice.
			llRatings.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				Option item = (Option) list.get(i);
				View view = getLayoutInflater().inflate(R.layout.order_item, null);
				TextView name = (TextView) view.findViewById(R.id.order_item_name);
				TextView date = (TextView) view.findViewById(R.id.order_item_date);
				RatingBar rat = (RatingBar) view.findViewById(R.id.order_item_rating);
				
				name.setText(item.getDes());
				date.setText(item.getCreateTime());
				// Uses the same 1/20 scaling as the overall rating, so 80 shows 4 stars.
				rat.setRating((float)item.getEvaScore()/20);
				
				llRatings.addView(view);
			}
		}else {
			
			
			ffl.setVisibility(View.GONE);

		}
		 
	}
	

	/**
	 * 设置日期时间选项
	 */
	private void buildDateOptions(ServiceItem data){
		// Offsets 1 to 6 run from tomorrow to six days ahead. highlightDay both paints the
		// matching cell and reports whether a reminder is due, and only days without one become
		// choices, so if three of the six days are booked the picker offers three.
		for (int i = 1; i <= 6; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(System.currentTimeMillis()));
			calendar.add(Calendar.DATE, i);
			Date date = calendar.getTime();
			if (!highlightDay(i, date, data)) {
				// The value and its label are appended in the same pass, which keeps the two
				// lists' indexes aligned.
				dateValueList.add(new SimpleDateFormat("yyyy-MM-dd").format(date));
				if (i==1) {
					// The first two offsets get fixed words for tomorrow and the day after; later
					// ones get a weekday plus month and day.
					dayLabelList.add("明天");
				}else if (i==2) {
					dayLabelList.add("后天");
				}else {
					dayLabelList.add(getWeekdayLabel(i)+" "+new SimpleDateFormat("MM月dd日").format(date));
				}
			}
			
		}
		

		// Copies the lists into arrays for the wheel adapter. If every day is booked, both arrays
		// are empty.
		dayLabels = new String[dayLabelList.size()];
		dateValues = new String[dayLabelList.size()];
		for (int i = 0; i < dayLabels.length; i++) {
			dayLabels[i]=(String) dayLabelList.get(i);
			dateValues[i]=(String) dateValueList.get(i);
		}
		
	}
	
	/**
	 * 高亮显示某一天
	 * @param day
	 * @param date
	 * @param data
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean highlightDay(int day, Date date, ServiceItem data){
		TextView tv = null;
		boolean highlight = false;
		// Only day values 1 to 6 map to a calendar cell. Any other value leaves tv null, and the
		// method then returns false without touching a view.
		switch (day) {
		case 1:
			tv = (TextView) findViewById(R.id.aunt_details_1);
			break;
		case 2:
			tv = (TextView) findViewById(R.id.aunt_details_2);
			break;
		case 3:
			tv = (TextView) findViewById(R.id.aunt_details_3);	
			break;
		case 4:
			tv = (TextView) findViewById(R.id.aunt_details_4);	
			break;
		case 5:
			tv = (TextView) findViewById(R.id.aunt_details_5);	
			break;
		case 6:
			tv = (TextView) findViewById(R.id.aunt_details_6);	
			break;
		}
		if (tv!=null) {
			tv.setText(new SimpleDateFormat("dd").format(date));
			// A due reminder paints the cell orange on dark gray and makes the method return true;
			// otherwise the cell gets the normal colors.
			if (hasReminderOn(date, data)) {
				tv.setTextColor(getResources().getColor(R.color.orange));
				tv.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
				highlight = true;
			}else {
				tv.setTextColor(getResources().getColor(R.color.text_black_deep));
				tv.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		}
		return highlight;
	}
	
	/**
	 * 检查某天是否有提醒任务
	 * @param date
	 * @param data
	 * @return
	 */
	private boolean hasReminderOn(Date date, ServiceItem data){
		boolean yes = false;
		// Stops at the first reminder due on that day, and an empty reminder list yields false.
		// The day is passed as a yyyy-MM-dd string.
		for (Reminder reminder : data.getReminders()) {
			if (reminder.isDueOn(new SimpleDateFormat("yyyy-MM-dd").format(date))) {
				yes = true;
				break;
			}
		}
		return yes;
	}
	
	/**
	 * hourLabels and hourValues are parallel and cover 8 to 18 in 11 entries. minuteLabels and
	 * minuteValues are parallel for the two half-hour marks, so one wheel index reads both.
	 */
	String[] hourLabels = new String[]{"8时","9时","10时","11时","12时","13时","14时","15时","16时","17时","18时",};
	private String[] hourValues = new String[]{"8","9","10","11","12","13","14","15","16","17","18"};
	String[] minuteLabels = new String[]{"00分","30分"};
	String[] minuteLabels2 = new String[]{"00分"};
	private String[] minuteValues = new String[]{"00","30"};
	
	private String[] dayLabels;
	List dayLabelList = new ArrayList<String>();
	
	private String[] dateValues;
	private List dateValueList = new ArrayList<String>();
	
	private String[] weekdayNames = new String[]{"天","一","二","三","四","五","六"};
	
	/**
	 * Builds the visible text by joining three labels; for example, indexes 0, 2, 1 give
	 * dayLabels[0] followed by "10时30分". dayLabels must already be built.
	 */
	final String buildDisplayTime(int dayIndex, int hourIndex, int minuteIndex){
		return dayLabels[dayIndex]+hourLabels[hourIndex]+minuteLabels[minuteIndex];
	}
	
	/**
	 * 生成 "yyyy-MM-dd HH:mm:00" 格式的预约时间
	 */
	String buildTimeValue(int dayIndex, int hourIndex, int minuteIndex){
		// Takes the same indexes as buildDisplayTime; hour index 2 and minute index 1 append "
		// 10:30:00" to the chosen dateValues entry.
		return dateValues[dayIndex]+" "+hourValues[hourIndex]+":"+minuteValues[minuteIndex]+":00";
	}
	
	final void showTimePicker(final ServiceItem data){

		 // 隐藏软键盘
		try {
			// getCurrentFocus returns null when no view has focus, and the empty catch lets the
			// picker open anyway.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.wheel_date, null);
		view.findViewById(R.id.wheel_date_bt_cancel).setOnClickListener(
				new DismissPickerClickListener(this));
		final WheelView countryView = (WheelView) view.findViewById(R.id.wheel_date_country);
		final WheelView provinceView = (WheelView) view.findViewById(R.id.wheel_date_province);
		final WheelView cityView = (WheelView) view.findViewById(R.id.wheel_date_city);
		// countryView shows days, provinceView hours and cityView minutes, and each starts at
		// index 0.
		setupWheel(countryView, dayLabels);
		setupWheel(provinceView, hourLabels);
		setupWheel(cityView, minuteLabels);
		
		provinceView.addChangingListener(new DayWheelChangedListener(this, cityView));

		view.findViewById(R.id.wheel_date_bt_confirm).setOnClickListener(
				new ConfirmPickerClickListener(this, data, countryView, provinceView, cityView));
		
		// The window is built on the first call only; later calls dismiss that same instance and
		// show it again.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.setAnimationStyle(R.style.AnimationFade);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// Dims the activity window to half opacity while the picker is up.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		popupWindow.setOnDismissListener(new AuntPopupDismissListener(this));

		popupWindow.showAtLocation((View) findViewById(R.id.aunt_detailsl_rl),
				Gravity.BOTTOM, 0, 0);
		
	}
	
	void setupWheel(WheelView wheelView, String[] labels) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				activity, labels);
		adapter.setTextSize(18);
		adapter.setTextColor(getResources().getColor(R.color.text_black_deep));
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(0);
	}
	
	/**
	 * 保存所选的阿姨并跳转
	 */
	void confirmOrder(ServiceItem data){
		// The chosen record is stored in the shared DataManager before action 6 is sent and the
		// screen finishes, so it is in place when the action goes out.
		dataManager.setSelectedItem(data);
		dataManager.sendAction(activity, 6);
		finish();
	}
	
	private String getWeekdayLabel(int dateOffset){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, and offsets from buildDateOptions are at most 6,
		// so one subtraction of 7 is enough. For example, Friday (6) plus 3 gives 9, which wraps
		// to 2, and weekdayNames[1] is "一".
		int index = calendar.get(Calendar.DAY_OF_WEEK)+dateOffset;
		if (index>7) {
			index = index - 7;
		}
		return "周"+weekdayNames[index-1];
	}
	
	@Override
	public Message inPut() {
		// Type 1 fetches the record named by the "bid" extra. Type 2 asks for page 1 of ratings,
		// three per page, keyed by categoryName. Any other type returns null.
		Message msg = null;
		switch (threadStarter.getStartType()) {
		case 1:
			msg = new HousekeepingApi().getBonneDetail(activity,
					getIntent().getStringExtra("bid"),
					dataManager.getUserId(activity));
			break;	
		case 2:
			msg = new HousekeepingApi().getBonneEvaluations(activity, categoryName, 1, 3, dataManager.getUserId(activity));
			break;
		}
		return msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903090);
		setHeaderTitleRes(2131165390);
		setNavigationClickListener(null);
		// Job type 1 loads the record, and its success result drives the rest of the screen
		// through showDetails.
		threadStarter.getThreadStart(activity, 1, this);
	}

	@Override
	public void outPut(final Message msg) {
		switch (threadStarter.getStartType()) {
		case 1:
			// Code 151585176 carries the loaded ServiceItem, while 151585168 and 151585177 carry
			// an error text that is shown in the error view.
			switch (msg.what) {
			case 151585176:
				showEmptyView();
				showDetails((ServiceItem)msg.obj);
				break;
			case 151585168:
			case 151585177:
				showErrorView(null, (String)msg.obj, this,true);
				break;
			}
			break;
		case 2:
			// For ratings only the success code is handled, so any failure leaves the ratings
			// block hidden.
			switch (msg.what) {
			case 151585176:
				showRatings((List)msg.obj);
				break;
			default:
				break;
			}
			break;
		}
		
	}

	@Override
	public void showView() {
		// Only the first load shows a progress view, so the ratings request does not cover the
		// details already on screen.
		if (threadStarter.getStartType() == 1) {
			showProgressView();
		}
	}

	@Override
	public void threadSleep() {
	}

	
	
}
