/*
 * Click handler that runs submitRegister, the same call the primary button and the Enter key make.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class RegisterActionTwoClickListener implements View.OnClickListener {
   final Z03_UserRegisterActivity o;

   RegisterActionTwoClickListener(Z03_UserRegisterActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.submitRegister();
   }
}
