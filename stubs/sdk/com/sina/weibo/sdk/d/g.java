// Stand-in for the Weibo SDK (not the vendor's code): makes the unique id a shared object is identified by.
package com.sina.weibo.sdk.d;

import java.util.UUID;

public class g {

	public static String a() {
		return UUID.randomUUID().toString();
	}
}
