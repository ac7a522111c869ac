// Stand-in for the WeChat SDK (not the vendor's code): makes the IWXAPI handle; registering is accepted as the WeChat client would.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}
		};
	}
}
