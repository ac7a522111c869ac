// Stand-in for the Weibo SDK (not the vendor's code): the request that sends a message of one part.
package com.sina.weibo.sdk.api.a;

public class j {

	// transaction id
	public String a;
	public com.sina.weibo.sdk.api.h b;
}
