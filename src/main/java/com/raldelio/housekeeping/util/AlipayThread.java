/*
 * Runs the payment SDK call for one signed order string on a new thread and posts the raw result
 * string back through the given handler.
 */
package com.raldelio.housekeeping.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

class AlipayThread extends Thread
{
    private final Handler handler;
	private final Context context;
	private final String orderString;

	AlipayThread(Context context, Handler handler, String orderString)
    {
        this.context = context;
		this.handler = handler;
		this.orderString = orderString;
    }
	
    @Override
    public void run()
    {
        // The context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException here, on the worker thread.
        String result = new com.alipay.android.app.sdk.a_2((Activity)context, handler).a(orderString);
        Message msg = new Message();
        // PayResultHandler parses only messages that carry this what code.
        msg.what = 151585176;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
