/*
 * Receives the SDK result posted by AlipayThread and stores the raw string in Result. It then
 * parses that string with the account number and either toasts the result text or shows a confirm
 * dialog whose button leads to PaySuccessClickListener. handleMessage runs on the looper of the
 * thread that created this handler in startAlipayPay.
 */
package com.raldelio.housekeeping.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bravoza.library.dialog.MyDialog;
import com.bravoza.library.service.zhifubao.Result;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.model.BankAccount;

class PayResultHandler extends Handler
{
    final DataManager dataManager;
    private final BankAccount payParams;
	private final Context context;
	private final PayCallback listener;

	PayResultHandler(DataManager dataManager, BankAccount payParams, Context context, PayCallback listener)
    {
        this.dataManager = dataManager;
        this.payParams = payParams;
		this.context = context;
		this.listener = listener;
    }
	
    @Override
    public void handleMessage(Message msg)
    {
        // This runs before the switch, so every message, whatever its code, overwrites the shared
        // result.
        Result.sResult = (String)msg.obj;

        switch (msg.what)
        {
            // result posted by AlipayThread
            case 151585176:
            {
                Message resultStr = Result.parseResult(payParams.getNumber());
                // A null from parseResult means there is no parsed result, so the text from
                // Result.getResult is shown as a toast instead.
                if (resultStr == null)
                {
                    ToastUtil.show(context, Result.getResult());
                }
                else
                {
                    dataManager.dialog = MyDialog.getMessageDialog(context, dataManager.dialog, R.string.hint,
                        (String)resultStr.obj, null, null, null, new PaySuccessClickListener(this, resultStr, listener),
                        R.string.ok, null, false);
                }

                break;
            }
            default:
                break;
        }
    }
}
