/*
 * Send-code handler for registration that validates the phone number and then the password, and
 * starts the code request through the thread starter only when both pass.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.service.methods.MethodsService;
import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;

class RegisterSendCodeClickListener implements View.OnClickListener {
   final Z03_UserRegisterActivity o;

   RegisterSendCodeClickListener(Z03_UserRegisterActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      MethodsService ms = new MethodsService();
      String msg = this.o.phoneInput.getText().toString().trim();
      if(!ms.checkPhoneNumber(msg)) {
         this.o.phoneInput.startAnimation(this.o.shakeAnimation);
         ToastUtil.show(this.o.activity, R.string.hit_mobile_invalid);
      } else {
         // The msg variable is reused here to hold the trimmed password.
         msg = this.o.passwordInput.getText().toString().trim();
         // Fewer than 6 characters fails: 5 characters shakes the field and shows a toast, while 6
         // passes.
         if(msg.length() < 6) {
            this.o.passwordInput.startAnimation(this.o.shakeAnimation);
            ToastUtil.show(this.o.activity, R.string.hit_password_invalid);
         } else {
            // Removing the listener stops repeated taps from sending duplicate requests.
            this.o.sendCodeButton.setOnClickListener(null);
            this.o.threadStarter.getThreadStart(this.o.activity, 2, this.o);
         }
      }

   }
}
