/*
 * Main-thread handler that shows each countdown value it receives on the find-password send-code
 * button and, at zero, resets the phone field and the button.
 */
package com.raldelio.housekeeping.ui;

import android.os.Handler;
import android.os.Message;

import com.raldelio.housekeeping.R;

class FindPwdCountdownHandler extends Handler {
    final Z04_FindPwdActivity o;

    FindPwdCountdownHandler(Z04_FindPwdActivity src) {
        this.o = src;
    }

    public void handleMessage(Message msg) {
        try {
            // msg.what carries the seconds left; for example 42 shows the send label followed by
            // (42S).
            this.o.sendCodeButton.setText(this.o.getString(R.string.btn_code_send) + "(" + msg.what + "S)");
            if(msg.what == 0) {
                // Input type 3 is the phone input class.
                this.o.phoneInput.setInputType(3);
                this.o.initButton();
            }
        } catch (Exception ignored) {
        }

    }
}
