// Stand-in for the WeChat SDK (not the vendor's code): the handler WeChat's requests and answers are passed to.
package com.tencent.mm.sdk.openapi;

public interface g {

	void a(a_2 req);

	void a(b resp);
}
