// Stand-in for the Weibo SDK (not the vendor's code): the share API handle. It answers as an installed Weibo client
// that accepts the app's requests; a() with an Intent passes Weibo's answer the app was started with to the handler h.
package com.sina.weibo.sdk.api.a;

import android.content.Intent;
import android.os.Bundle;

public class i {

	// extra Weibo starts the app with when it answers a share
	private static final String ERR_CODE = "weibo_err_code";

	i() {
	}

	public boolean d() {
		return true;
	}

	// the client is installed
	public boolean a() {
		return true;
	}

	// the client supports the API
	public boolean b() {
		return true;
	}

	// API level of the client: one that takes messages of several parts
	public int c() {
		return 10351;
	}

	public boolean a(l req) {
		return true;
	}

	public boolean a(j req) {
		return true;
	}

	// The client is installed, so no install prompt is shown and the listener is not called.
	public void a(f listener) {
	}

	/**
	 * Returns false when the intent carries no answer from Weibo.
	 */
	public boolean a(Intent intent, h handler) {
		Bundle extras = intent.getExtras();
		if (extras == null || !extras.containsKey(ERR_CODE)) {
			return false;
		}
		e resp = new e();
		resp.b = extras.getInt(ERR_CODE);
		handler.a(resp);
		return true;
	}
}
