/*
 * Closes the payment result dialog and, only when the parsed code is 9000, tells the caller the
 * payment succeeded.
 */
package com.raldelio.housekeeping.util;

import android.os.Message;
import android.view.View;

class PaySuccessClickListener implements View.OnClickListener
{
    private final PayResultHandler handler;
    private final Message msg;
	private final PayCallback listener;

	PaySuccessClickListener(PayResultHandler handler, Message msg, PayCallback listener)
    {
        this.handler = handler;
        this.msg = msg;
		this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // Reaches the shared dialog through the handler's DataManager reference.
        handler.dataManager.dialog.dismiss();
        if (msg.what == 9000)
        {
    	    listener.onSuccess();
        }
    }
}
