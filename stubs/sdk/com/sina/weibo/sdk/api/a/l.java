// Stand-in for the Weibo SDK (not the vendor's code): the request that sends a message of several parts.
package com.sina.weibo.sdk.api.a;

public class l {

	// transaction id
	public String a;
	public com.sina.weibo.sdk.api.i b;
}
