// Stand-in for the Weibo SDK (not the vendor's code): the listener told when the user declines to install the Weibo client.
package com.sina.weibo.sdk.api.a;

public interface f {

	void a();
}
