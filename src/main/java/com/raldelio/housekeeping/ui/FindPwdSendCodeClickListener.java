/*
 * Send-code click handler for the find-password screen that validates the phone number and, only
 * when it is valid, starts background work through the activity's thread starter.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.service.methods.MethodsService;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;

class FindPwdSendCodeClickListener implements View.OnClickListener {
    final Z04_FindPwdActivity o;

    FindPwdSendCodeClickListener(Z04_FindPwdActivity src) {
        this.o = src;
    }

    public void onClick(View v) {
        MethodsService ms = new MethodsService();
        String phone = this.o.phoneInput.getText().toString().trim();
        // An invalid number shakes the field and shows a toast, and the listener stays attached so
        // the user can retry.
        if (!ms.checkPhoneNumber(phone)) {
            this.o.phoneInput.startAnimation(this.o.shakeAnimation);
            ToastUtil.show(this.o.activity, R.string.hit_mobile_invalid);
        } else {
            // Detaching the listener blocks repeat taps while the request runs.
            this.o.sendCodeButton.setOnClickListener(null);
            this.o.threadStarter.getThreadStart(this.o.activity, 2, this.o);
        }

    }
}
