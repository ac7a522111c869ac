/*
 * Base for the app's screens: it wires shared lifecycle work, header controls, state overlays,
 * bottom popups and sharing to Weibo and WeChat. onCreate sets up a title-less window, registers a
 * message receiver and a connectivity receiver, and builds a shake animation; onDestroy
 * unregisters both receivers. onResume shows any pending message dialog and then decides whether
 * the application's float view appears, while onPause hides the keyboard, closes the popup and
 * hides the float view. Subclasses switch among the progress, empty and error overlays and fill
 * the header through protected helpers. Those helpers do nothing when the layout lacks the
 * expected views, because the exceptions are swallowed. At most one popup exists at a time, held
 * in popupWindow.
 */
package com.raldelio.housekeeping.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.listener.OnThreadStart;
import com.bravoza.library.service.methods.BravozaBitmap;
import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.util.Util;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.application.CrashApplication;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.model.Category;

import java.util.List;

/**
 * 界面的基类，做统一操作
 * */
class BaseActivity extends ActivityGroup {
	/**
	 * Shares a webpage card to Weibo. When sina.a() holds, a WebpageObject is filled with the
	 * title, the description, a 150x150 thumbnail scaled from R.drawable.tubiao and the url, then
	 * sent as one of two request kinds picked by sina.c(). When sina.b() fails, a toast shows
	 * instead, and when sina.a() fails, a WeiboShareCallback is handed to sina and nothing is
	 * sent.
	 */
	void shareWeibo(String title, String description, String url) {
		com.sina.weibo.sdk.api.a.i sina = com.sina.weibo.sdk.api.a.r.a(this, "YOUR_WEIBO_APP_KEY");
		sina.d();
		if(sina.a()){
			WebpageObject localWebpageObject = new WebpageObject();
			localWebpageObject.c = com.sina.weibo.sdk.d.g.a();
			localWebpageObject.d = title;
			localWebpageObject.e = description;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tubiao);
			BravozaBitmap bravozaBitmap = new BravozaBitmap();
			bmp = bravozaBitmap.zoomBitmap(bmp, 150, 150);
			localWebpageObject.a(bmp);
			localWebpageObject.a = url;
			localWebpageObject.g = description;
			if(sina.b()){
				// choose the request type by the API level the client supports
				int sdk = sina.c();
				// At 10351 or above, the object is wrapped through the i and l request classes,
				// and below it through h and j. Both wrappers carry the current time in
				// milliseconds as a string.
				if (sdk >= 10351)
			    {
			      com.sina.weibo.sdk.api.i localSendMultiMessageToWeiboRequest = new com.sina.weibo.sdk.api.i();
			      localSendMultiMessageToWeiboRequest.c = localWebpageObject;
			      com.sina.weibo.sdk.api.a.l localRequest = new com.sina.weibo.sdk.api.a.l();
			      localRequest.a = String.valueOf(System.currentTimeMillis());
			      localRequest.b = localSendMultiMessageToWeiboRequest;
			      sina.a(localRequest);
			    }
			    else
			    {
			      com.sina.weibo.sdk.api.h localSendMessageToWeiboRequest = new com.sina.weibo.sdk.api.h();
			      localSendMessageToWeiboRequest.a = localWebpageObject;
			      com.sina.weibo.sdk.api.a.j localSendMessageToWeiboRequest2 = new com.sina.weibo.sdk.api.a.j();
			      localSendMessageToWeiboRequest2.a = String.valueOf(System.currentTimeMillis());
			      localSendMessageToWeiboRequest2.b = localSendMessageToWeiboRequest;
			      sina.a(localSendMessageToWeiboRequest2);
			    }
			}else {
		        ToastUtil.show(activity, R.string.weibosdk_demo_not_support_api_hint);
		    }
		}else {
			sina.a(new WeiboShareCallback(this));
		}
	}
	/**
	 * Shows item position of chats in messageDialog and picks buttons by where the item sits. A
	 * single item gets only report, the last item gets report and previous, the first gets next
	 * and report, and any middle item gets next and previous. For example, with three items,
	 * position 2 shows report and previous, and position 1 shows next and previous. The
	 * single-item test comes first, so a lone item at position 0 never gets the first-item
	 * buttons. chats must be non-empty and position in range, or get throws.
	 */
	void showMessageDialog(List<Category> chats, int position) {
		if (chats.size()==1) {
			messageDialog = MyDialog.getMessageDialog(activity,
					messageDialog, R.string.message, "\n" + chats.get(position).getMessage() + "\n",
					null, new ReportOptionAListener(this),
					R.string.report, null, null, null, false);
		}else if (position==chats.size()-1) {
			messageDialog = MyDialog.getMessageDialog(activity,
					messageDialog, R.string.message, "\n" + chats.get(position).getMessage() + "\n",
					null, new ReportOptionBListener(this),
					R.string.report, new PreviousItemListener(this, chats, position), R.string.previous, null, false);
		}else if (position==0) {
			messageDialog = MyDialog.getMessageDialog(activity,
					messageDialog, R.string.message, "\n" + chats.get(position).getMessage() + "\n",
					null, new NextItemListener(this, chats, position),
					R.string.next, new ReportOptionCListener(this), R.string.report, null, false);
		}else {
			messageDialog = MyDialog.getMessageDialog(activity,
					messageDialog, R.string.message, "\n" + chats.get(position).getMessage() + "\n",
					null, new NextItemAltListener(this, chats, position),
					R.string.next, new PreviousItemAltListener(this, chats, position), R.string.previous, null, false);
		}
	}
	/**
	 * Appends the current time in milliseconds to key, so "webpage" at 1000 ms gives
	 * "webpage1000"; a null key yields just the time. Two calls with the same key in the same
	 * millisecond give equal ids.
	 */
	private String buildUniqueId(String key) {
		return key==null?String.valueOf(System.currentTimeMillis()):key + System.currentTimeMillis();
	}
	/**
	 * Sends a WeChat app-extend message. The 150x150 icon is turned into bytes for fileData and
	 * also set as the thumbnail, key travels as extInfo, and the request id comes from
	 * buildUniqueId("appdata"). It differs from shareWeixinWebpage in its media object and in
	 * setting c_3 to 0 rather than 1.
	 */
	void shareWeixinAppExtend(String title, String description, String key) {
		com.tencent.mm.sdk.openapi.f mWeixinAPI = com.tencent.mm.sdk.openapi.o.a(this, "YOUR_WECHAT_APP_ID");
		mWeixinAPI.a("YOUR_WECHAT_APP_ID");
		WXAppExtendObject appdata = new WXAppExtendObject();
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tubiao);
		BravozaBitmap bravozaBitmap = new BravozaBitmap();
		byte[] buffer = new Util().bmpToByteArray(bravozaBitmap.zoomBitmap(bmp, 150, 150), true);
		appdata.fileData = buffer;
		appdata.extInfo = key;
		WXMediaMessage msg = new WXMediaMessage();
		msg.setThumbImage(bravozaBitmap.zoomBitmap(bmp, 150, 150));
		msg.title = title;
		msg.description = description;
		msg.mediaObject = appdata;

		com.tencent.mm.sdk.openapi.k req = new com.tencent.mm.sdk.openapi.k();
		req.a = buildUniqueId("appdata");
		req.b = msg;
		req.c_3 = 0;
		mWeixinAPI.a(req);
	}
	/**
	 * Sends url as a WeChat webpage message with title, description and the same 150x150
	 * thumbnail; the id is "webpage" plus the time.
	 */
	final void shareWeixinWebpage(String title, String description, String url) {
		com.tencent.mm.sdk.openapi.f mWeixinAPI = com.tencent.mm.sdk.openapi.o.a(this, "YOUR_WECHAT_APP_ID");
		mWeixinAPI.a("YOUR_WECHAT_APP_ID");
		WXWebpageObject wxwo = new WXWebpageObject();
		wxwo.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(wxwo);
		msg.title = title;
		msg.description = description;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tubiao);
		BravozaBitmap bravozaBitmap = new BravozaBitmap();
		bmp = bravozaBitmap.zoomBitmap(bmp, 150, 150);
		msg.setThumbImage(bmp);
		com.tencent.mm.sdk.openapi.k req = new com.tencent.mm.sdk.openapi.k();
		req.a = buildUniqueId("webpage");
		req.b = msg;
		req.c_3 = 1;
		mWeixinAPI.a(req);
	}
	
	/**
	 * activity and context both alias this, so listener classes such as
	 * ChangePasswordClickListener reach the screen through a field.
	 */
	protected Activity activity = this;
	protected Context context = this;
	/**
	 * Re-read from DataManager.getInstance() in onCreate, onPause and onRestart, so it follows the
	 * current singleton after those callbacks.
	 */
	protected DataManager dataManager = DataManager.getInstance();
	protected OnThreadStart threadStarter = new OnThreadStart();
	protected int currentPage = 1;
	protected MyDialog dialog;
	/**
	 * Passed back into MyDialog.getMessageDialog and replaced by its result on each
	 * showMessageDialog call; checkMessages dismisses it once the message count is zero.
	 */
	MyDialog messageDialog;
	/**
	 * When false, syncLoginState hides the float view even for a logged-in user; it is changed
	 * through setLoginCheckEnabled.
	 */
	private boolean loginCheckEnabled = true;
	protected TranslateAnimation shakeAnimation;
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy. Unregistering a
	 * receiver that was never registered throws, so the two must stay paired.
	 */
	private BroadcastReceiver messageReceiver = new MessageBroadcastReceiver(this);
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	/**
	 * Holds the one open bottom popup; each show method dismisses the previous one before
	 * replacing it, and onPause dismisses it as well.
	 */
	protected PopupWindow popupWindow = null;
	/**
	 * Hides the progress and empty overlays and shows the error overlay; a null iconId or msg
	 * leaves the previous icon or text in place. With addClickable, tapping the message runs
	 * onMutual through ThreadStartClickListener; otherwise any earlier listener is removed. If a
	 * view is missing, findViewById returns null and the exception is swallowed, so the remaining
	 * steps are skipped.
	 */
	protected void showErrorView(Integer iconId, String msg,
			OnThreadStart.OnMutual onMutual, boolean addClickable) {
		try {
			findViewById(R.id.lay_base_progress).setVisibility(View.GONE);
			findViewById(R.id.lay_base_empty).setVisibility(View.GONE);
			findViewById(R.id.lay_base_error).setVisibility(View.VISIBLE);
			if (iconId!=null) {
				((ImageView)findViewById(R.id.iv_base_error_icon)).setImageResource(iconId);
			}
			if (msg!=null) {
				((TextView)findViewById(R.id.tv_base_error_msg)).setText(msg);;
			}
			if (addClickable) {
				findViewById(R.id.tv_base_error_msg).setOnClickListener(new ThreadStartClickListener(this, onMutual));
			}else {
				findViewById(R.id.tv_base_error_msg).setOnClickListener(null);
			}
		} catch (Exception e) {}
	}
	/**
	 * Leaves only the empty overlay visible out of the three, with missing views ignored as in
	 * showErrorView.
	 */
	protected void showEmptyView() {
		try {
			findViewById(R.id.lay_base_progress).setVisibility(View.GONE);
			findViewById(R.id.lay_base_empty).setVisibility(View.VISIBLE);
			findViewById(R.id.lay_base_error).setVisibility(View.GONE);
		} catch (Exception e) {}
	}
	/**
	 * Role 1 keeps the part before the last '?', role 2 keeps the part after it, and any other
	 * role returns url unchanged. For "list?a=1", role 1 gives "list" and role 2 gives "a=1"; for
	 * "a?b?c", they give "a?b" and "c". Without a '?', role 1 returns url as is while role 2
	 * returns "". A null url stays null for role 1 but becomes "" for role 2.
	 */
	protected String extractQuery(int role, String url) {
		switch (role) {
		case 1:
			if (url!=null && !url.equals("") && url.contains("?")) {
				url = url.substring(0, url.lastIndexOf('?'));
			}
			break;
		case 2:
			if (url!=null && !url.equals("") && url.contains("?")) {
				url = url.substring(url.lastIndexOf('?') + 1, url.length());
			}else {
				url = "";
			}
			break;
		default:
			break;
		}
		return url;
	}
	/**
	 * Leaves only the progress overlay visible, hiding the empty and error overlays.
	 */
	protected void showProgressView() {
		try {
			findViewById(R.id.lay_base_progress).setVisibility(View.VISIBLE);
			findViewById(R.id.lay_base_empty).setVisibility(View.GONE);
			findViewById(R.id.lay_base_error).setVisibility(View.GONE);
		} catch (Exception e) {}
	}
	/**
	 * Checks the messages counted under key 9. If the count is above zero and the category has
	 * items, it cancels the app's notifications and opens the dialog at the last item, so previous
	 * steps back through earlier ones. A zero count dismisses any open message dialog instead.
	 */
	private void checkMessages() {
		if (dataManager.getMessageCount(9) > 0) {
			List<Category> chats = dataManager.getCategory(9).getItems();
			if (chats.size() > 0) {
				DataManager.getInstance().cancelNotifications(activity);
				showMessageDialog(chats, chats.size() - 1);
			}
		}else {
			if (messageDialog!=null) {
				messageDialog.dismiss();
			}
		}
	}
	protected void setHeaderTitleRes(int resId) {
		setHeaderTitle(getString(resId));
	}
	/**
	 * Shows the header's left view and gives it onClickListener, or a FinishActivityClickListener
	 * when that is null.
	 */
	protected void setNavigationClickListener(View.OnClickListener onClickListener) {
		try {
			View view = findViewById(R.id.lay_header_profile);
			view.setVisibility(View.VISIBLE);
			if (onClickListener==null) {
				view.setOnClickListener(new FinishActivityClickListener(this));
			} else {
				view.setOnClickListener(onClickListener);
			}
		} catch (Exception e) {}
	}
	protected void setHeaderTitle(String value) {
		try {
			((TextView)findViewById(R.id.tv_header_title)).setText(value);
		} catch (Exception e) {
		}
	}
	/**
	 * Builds a bottom popup from popup_menu_options with up to three buttons. Each button is made
	 * visible and wired only when its label is non-null, so callers such as
	 * LogoutPromptClickListener pass nulls for the options they omit. The close button goes
	 * through DismissDialogClickListener.
	 */
	protected void showOptionsPopup(Integer labelId, Integer label_one, OnClickListener onClick_one, Integer label_two, OnClickListener onClick_two, Integer label_three, OnClickListener onClick_three) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupMenu = inflater.inflate(R.layout.popup_menu_options, null);
		if (labelId!=null) {
			TextView text_dialog_label = (TextView) popupMenu.findViewById(R.id.text_dialog_label);
			text_dialog_label.setText(labelId);
		}
		View dialog_close = popupMenu.findViewById(R.id.btn_fragment_share_dialog_close);
		dialog_close.setOnClickListener(new DismissDialogClickListener(this));
		if (label_one!=null) {
			View button_one = popupMenu.findViewById(R.id.button_dialog_option_one);
			button_one.setVisibility(View.VISIBLE);
			((Button)button_one).setText(label_one);
			button_one.setOnClickListener(onClick_one);
		}
		if (label_two!=null) {
			View button_two = popupMenu.findViewById(R.id.button_dialog_option_two);
			button_two.setVisibility(View.VISIBLE);
			((Button)button_two).setText(label_two);
			button_two.setOnClickListener(onClick_two);
		}
		if (label_three!=null) {
			View button_three = popupMenu.findViewById(R.id.button_dialog_option_three);
			button_three.setVisibility(View.VISIBLE);
			((Button)button_three).setText(label_three);
			button_three.setOnClickListener(onClick_three);
		}
		// Any popup still open is closed first, so only one is ever shown.
		if (popupWindow!=null) {
			popupWindow.dismiss();
		}
		// Focusable true lets the popup take key events such as back. The empty BitmapDrawable
		// background lets PopupWindow close on outside touches on older Android versions.
		popupWindow = new PopupWindow(popupMenu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.PopupMenuBottomAnimation);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to half opacity behind the popup.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new ShareDialogDismissListener(this));
		// Anchored to R.id.base_layout at the bottom, so any screen using these popups needs a
		// view with that id.
		popupWindow.showAtLocation((View) findViewById(R.id.base_layout), Gravity.BOTTOM,
				0, 0);
	}
	/**
	 * Uses the same popup steps as showOptionsPopup but with six fixed options from
	 * fragment_share_with_options, and msgId as the label resource. All six listeners get rid.
	 * Only the first gets url while the other five get message, and module goes to the first three
	 * and the sixth.
	 */
	protected void showSharePopup(int msgId, String module, String rid, String url, String message) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupMenu = inflater.inflate(R.layout.fragment_share_with_options, null);
		TextView text_dialog_label = (TextView) popupMenu.findViewById(R.id.text_dialog_label);
		text_dialog_label.setText(msgId);
		View dialog_close = popupMenu.findViewById(R.id.btn_fragment_share_dialog_close);
		dialog_close.setOnClickListener(new ShareDialogClickDismissListener(this));
		View share_group_chat = popupMenu.findViewById(R.id.button_dialog_share_option_one);
		share_group_chat.setOnClickListener(new ShareWeixinFriendsListener(this, module, rid, url));
		View share_weixin_friends = popupMenu.findViewById(R.id.button_dialog_share_option_two);
		share_weixin_friends.setOnClickListener(new ShareWeixinTimelineListener(this, module, rid, message));
		View share_weixin_moments = popupMenu.findViewById(R.id.button_dialog_share_option_three);
		share_weixin_moments.setOnClickListener(new ShareWeiboListener(this, module, rid, message));
		View copy_link = popupMenu.findViewById(R.id.button_dialog_share_option_four);
		copy_link.setOnClickListener(new CopyLinkListener(this, rid, message));
		View send_sms = popupMenu.findViewById(R.id.button_dialog_share_option_five);
		send_sms.setOnClickListener(new SendSmsListener(this, rid, message));
		View send_email = popupMenu.findViewById(R.id.button_dialog_share_option_six);
		send_email.setOnClickListener(new SendEmailListener(this, module, rid, message));
		if (popupWindow!=null) {
			popupWindow.dismiss();
		}
		popupWindow = new PopupWindow(popupMenu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.PopupMenuBottomAnimation);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new ShareMenuDismissListener(this));
		popupWindow.showAtLocation((View) findViewById(R.id.base_layout), Gravity.BOTTOM,
				0, 0);
	}
	protected void setTextNavButtonRes(OnClickListener onClickListener, int resId) {
		setTextNavButton(onClickListener, getString(resId));
	}
	/**
	 * Shows the right text button and hides the image button, so only one right-hand control is
	 * visible. A null listener turns the button into a plain label with a fully transparent
	 * background (#00000000) and white text.
	 */
	protected void setTextNavButton(OnClickListener onClickListener, String label) {
		try {
			Button button = (Button)findViewById(R.id.right_text_button);
			button.setVisibility(View.VISIBLE);
			button.setText(label);
			if (onClickListener!=null) {
				button.setOnClickListener(onClickListener);
			}else {
				button.setBackgroundColor(Color.parseColor("#00000000"));
				button.setTextColor(getResources().getColor(R.color.white));
			}
			findViewById(R.id.right_image_button).setVisibility(View.GONE);
		} catch (Exception e) {}
	}

	/**
	 * 由当前页面发起的动作
	 * param role：1.关闭本页面;2.同步登录状态;3:读取用户通知;
	 * */
	protected void handleBackAction(Context context, int role) {
		// Role 1 casts context to Activity before finishing it, so a non-Activity context throws
		// here. Role 3 refreshes the application's badge after checkMessages.
		switch (role) {
		case 1:
			((Activity)context).finish();
			break;
		case 2:
			syncLoginState();
			break;
		case 3:
			checkMessages();
			((CrashApplication)getApplicationContext()).refreshBadge();
			break;
		default:
			break;
		}
	}
	/**
	 * Image-button counterpart of setTextNavButton: a null listener only clears the background,
	 * and the text button is hidden.
	 */
	protected void setImageNavButton(OnClickListener onClickListener, int icon) {
		try {
			ImageButton button = (ImageButton)findViewById(R.id.right_image_button);
			button.setVisibility(View.VISIBLE);
			button.setImageResource(icon);
			if (onClickListener!=null) {
				button.setOnClickListener(onClickListener);
			}else {
				button.setBackgroundColor(Color.parseColor("#00000000"));
			}
			findViewById(R.id.right_text_button).setVisibility(View.GONE);
		} catch (Exception e) {}
	}
	/**
	 * Empty here; subclasses override it to act on isConnected.
	 */
	protected void onConnectionChanged(Context context, boolean isConnected) {
	}
	public void setLoginCheckEnabled(boolean check) {
		loginCheckEnabled = check;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so subclasses have to call
		// super.onCreate before setContentView or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		registerReceiver(messageReceiver, new IntentFilter("Housekeeping_Message"));
		IntentFilter networkIntentFilter = new IntentFilter();  
	    networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
	    registerReceiver(connectivityReceiver, networkIntentFilter);
		dataManager = DataManager.getInstance();
		// Moves from -10 to 10 px on x in 12 ms and repeats 6 times in reverse: 7 passes, about 84
		// ms, swinging back and forth.
		shakeAnimation = new TranslateAnimation(-10, 10, 0, 0);
		shakeAnimation.setDuration(12);
		shakeAnimation.setRepeatCount(6);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
		threadStarter.setStartType(1);
	}
	@Override
	protected void onDestroy() {
		threadStarter.setThread(false);
		unregisterReceiver(messageReceiver);
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// getCurrentFocus is null when no view holds focus; the exception is caught so the rest of
		// onPause still runs.
		try {  
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
	                InputMethodManager.HIDE_NOT_ALWAYS); 
        } catch (Exception e) {
		}
		dataManager = DataManager.getInstance();
		super.onPause();
		// A PopupWindow still showing when its activity goes away leaks its window, so it is
		// closed on every pause.
		if (popupWindow!=null) {
			popupWindow.dismiss();
		}
		((CrashApplication)getApplicationContext()).hideFloatView();
	}
	@Override
	protected void onResume() {
		// Pending messages are shown each time the screen returns, before syncLoginState updates
		// the float view.
		checkMessages();
		super.onResume();
		syncLoginState();
	}
	private void syncLoginState() {
		// The float view shows only when login checks are enabled and needsLogin returns false.
		// Otherwise it is hidden, so setLoginCheckEnabled(false) keeps it off.
		if (loginCheckEnabled && !dataManager.needsLogin(activity)) {
			((CrashApplication)getApplicationContext()).showFloatView();
		}else {
			((CrashApplication)getApplicationContext()).hideFloatView();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dataManager = DataManager.getInstance();
	}
	protected void shareHomepage() {
		// module and rid get fixed escaped texts, url is empty and message is the link. So the
		// first option, the only one given url, receives "", while the other five get the link.
		showSharePopup(2131165212, "\u4e50\u4eab\u751f\u6d3b",
				"\u6211\u5411\u5927\u5bb6\u63a8\u8350\u4e50\u4eab\u751f\u6d3b\u8fd9\u4e2a\u5e94\u7528\uff0c\u968f\u53eb\u968f\u5230\u7684\u5bb6\u653f\u670d\u52a1\u54e6\uff01",
				"", "http://www.lexiang-app.example/share.html");
	}
}
