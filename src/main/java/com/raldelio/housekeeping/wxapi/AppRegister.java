/*
 * On each broadcast it receives, gets an object from o.a with the context and passes the app id
 * string to its a method.
 */
package com.raldelio.housekeeping.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.o;

/**
 * 微信注册广播接收，并发送请求-微信应用程序 ID 给微信。
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		f api = o.a(context, null);
		api.a("YOUR_WECHAT_APP_ID");
	}
}
