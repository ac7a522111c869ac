// Stand-in for the WeChat SDK (not the vendor's code): a request between the app and WeChat; a() is its type.
package com.tencent.mm.sdk.openapi;

public abstract class a_2 {

	// transaction id
	public String a;

	public abstract int a();
}
