/*
 * Receives callbacks from the WeChat and Weibo SDKs. onCreate and onNewIntent pass each incoming
 * intent to both API objects with this activity as handler, and the a overloads react. A request
 * of type 3 shares an app-extend message carrying a scaled copy of the avocado drawable, while
 * type 4 opens Z00_Access. Both response overloads show a toast chosen from the result code and
 * then finish.
 */
package com.raldelio.housekeeping.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.bravoza.library.service.methods.BravozaBitmap;
import com.bravoza.library.util.ToastUtil;
import com.bravoza.library.util.Util;
import com.sina.weibo.sdk.api.a.h;
import com.sina.weibo.sdk.api.a.i;
import com.sina.weibo.sdk.api.a.r;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.a_2;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.g;
import com.tencent.mm.sdk.openapi.n;
import com.tencent.mm.sdk.openapi.o;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.ui.Z00_Access;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements h, g {

	private f wxApi;
	private i weiboApi;

	/**
	 * 分享到微信
	 */
	private void shareToWechat() {
		//1,注册到微信
		f api = o.a(this, "YOUR_WECHAT_APP_ID");
		//2,设置发送的参数
		WXAppExtendObject extendObj = new WXAppExtendObject();
        // The same decoded image is zoomed twice to 150 by 150: once for the byte data of the
        // extend object and once for the thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avocado);
        byte[] bytes = new Util().bmpToByteArray(
                new BravozaBitmap().zoomBitmap(bitmap, 150, 150), true);
        extendObj.fileData = bytes;
        extendObj.extInfo = "";
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
		wxMediaMessage.setThumbImage(new BravozaBitmap().zoomBitmap(bitmap, 150, 150));
		wxMediaMessage.title = "家政001";
		wxMediaMessage.description = "我向大家推荐家政001这个应用，随叫随到的家政服务哦！";
		// 设置多媒体对象
		wxMediaMessage.mediaObject = extendObj;
		e req = new e();
		// The transaction id comes from the extras of the intent that launched or last updated
		// this activity.
		req.c_3 = getTransactionId();
		req.d = wxMediaMessage;
		//3,发送参数，分享到微信
		api.a(req);
		// The activity closes right after the request is handed off; no response is awaited here.
		finish();
	}

	/**
	 * 返回程序
	 * @param request
	 */
	private void returnToApp(n request) {
		// The request itself is not read; Z00_Access is started and this activity closes.
		startActivity(new Intent(WXEntryActivity.this, Z00_Access.class));
		finish();
	}

	private String getTransactionId() {
		// Reads getIntent(), which onNewIntent updates with setIntent, so a reused activity uses
		// the newest extras.
		return new d(getIntent().getExtras()).a;
	}

	@Override
	public void a(com.sina.weibo.sdk.api.a.e baseResp) {
		// Codes other than 0, 1 and 2 show no toast, but the activity still finishes.
		switch (baseResp.b) {
			case 0:
				ToastUtil.show(this, R.string.weixin_shared_success);
				break;
			case 1:
				ToastUtil.show(this, R.string.weixin_shared_failed);
				break;
			case 2:
				ToastUtil.show(this, R.string.weixin_shared_cancel);
				break;
		}
		finish();
	}

	/**
	 * 微信请求应用的回调
	 * @param req 请求消息
	 */
	@Override
	public void a(a_2 req) {
		// Types other than 3 and 4 do nothing and leave the activity open.
		switch (req.a()) {
			case 3:
				shareToWechat();
				break;
			case 4:
				returnToApp((n) req);
				break;
			default:
				break;
		}
	}

	@Override
	public void a(b resp) {

		int result = 0;

		// For example, a code of -1 matches no case and shows errcode_unknown.
		switch (resp.a) {
			case -2:
				result = R.string.errcode_cancel;
				break;
			case -4:
				result = R.string.errcode_deny;
				break;
			case 0:
				result = R.string.errcode_success;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = o.a(this, "YOUR_WECHAT_APP_ID", true);
		// The same intent goes to both API objects here and again in onNewIntent.
		wxApi.a(getIntent(), this);

		//创建微博分享接口实例
		weiboApi = r.a(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.a(getIntent(), this);
	}

	/**
	 * 接收到新的Intent的回调
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Stored before the SDK calls so getTransactionId sees this intent's extras if a share
		// follows.
		setIntent(intent);
		wxApi.a(intent, this);

		weiboApi.a(intent, this);
	}
}
