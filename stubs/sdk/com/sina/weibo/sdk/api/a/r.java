// Stand-in for the Weibo SDK (not the vendor's code): makes the share API handle i.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class r {

	public static i a(Context context, String appKey) {
		return new i();
	}
}
