// Stand-in for the WeChat SDK (not the vendor's code): the API handle. Sends are accepted as the WeChat client would
// accept them; a() with an Intent passes what WeChat started the app with to the app's handler g.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

public class f {

	// extras WeChat starts the app with: the command type, the transaction id and, for an answer, the error code
	static final String COMMAND = "wechat_command";
	static final String TRANSACTION = "wechat_transaction";
	static final String ERR_CODE = "wechat_err_code";

	f() {
	}

	public boolean a(String appId) {
		return true;
	}

	public boolean a(a_2 req) {
		return true;
	}

	public boolean a(b resp) {
		return true;
	}

	/**
	 * Types 3 and 4 are WeChat's requests; any other type is WeChat's answer to a request the app sent. Returns false
	 * when the intent carries nothing from WeChat.
	 */
	public boolean a(Intent intent, g handler) {
		Bundle extras = intent.getExtras();
		if (extras == null || !extras.containsKey(COMMAND)) {
			return false;
		}
		switch (extras.getInt(COMMAND)) {
		case 3:
			handler.a(new d(extras));
			break;
		case 4:
			handler.a(new n(extras));
			break;
		default:
			b resp = new b();
			resp.a = extras.getInt(ERR_CODE);
			handler.a(resp);
			break;
		}
		return true;
	}
}
