// Stand-in for the Weibo SDK (not the vendor's code): Weibo's answer to a share; b is the error code (0 success, 1 failed, 2 cancelled).
package com.sina.weibo.sdk.api.a;

public class e {

	public int b;
}
