/*
 * Main-thread handler that writes each countdown value into the register send-code button label
 * and, at zero, resets the button and the phone field.
 */
package com.raldelio.housekeeping.ui;

import android.os.Handler;
import android.os.Message;

import com.raldelio.housekeeping.R;

class RegisterCountdownHandler extends Handler {
    final Z03_UserRegisterActivity o;

    RegisterCountdownHandler(Z03_UserRegisterActivity src) {
        this.o = src;
    }

    public void handleMessage(Message msg) {
        try {
            // msg.what is the seconds left; for example 5 shows the send label followed by (5S).
            this.o.sendCodeButton.setText(this.o.getString(R.string.btn_code_send) + "(" + msg.what + "S)");
            if(msg.what == 0) {
                this.o.initButton();
                // Input type 3 is the phone input class.
                this.o.phoneInput.setInputType(3);
            }
        } catch (Exception ignored) {
        }

    }
}
