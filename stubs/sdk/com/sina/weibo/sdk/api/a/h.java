// Stand-in for the Weibo SDK (not the vendor's code): the handler Weibo's answers are passed to.
package com.sina.weibo.sdk.api.a;

public interface h {

	void a(e resp);
}
