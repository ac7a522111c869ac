// Stand-in for the WeChat SDK (not the vendor's code): WeChat asking the app for a message to share (type 3), read from the extras WeChat starts the app with.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class d extends a_2 {

	public d(Bundle extras) {
		a = extras.getString(f.TRANSACTION);
	}

	public int a() {
		return 3;
	}
}
