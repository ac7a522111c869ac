// Stand-in for the WeChat SDK (not the vendor's code): WeChat asking the app to show a message (type 4), read from the extras WeChat starts the app with.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class n extends a_2 {

	n(Bundle extras) {
		a = extras.getString(f.TRANSACTION);
	}

	public int a() {
		return 4;
	}
}
