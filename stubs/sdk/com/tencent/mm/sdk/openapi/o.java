// Stand-in for the WeChat SDK (not the vendor's code): makes the API handle f.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class o {

	public static f a(Context context, String appId) {
		return new f();
	}

	public static f a(Context context, String appId, boolean checkSignature) {
		return new f();
	}
}
