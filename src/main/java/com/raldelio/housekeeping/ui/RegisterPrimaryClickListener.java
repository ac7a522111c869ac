/*
 * Click handler that runs submitRegister; RegisterActionTwoClickListener and the Enter key make
 * the same call.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class RegisterPrimaryClickListener implements View.OnClickListener {
   final Z03_UserRegisterActivity o;

   RegisterPrimaryClickListener(Z03_UserRegisterActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.submitRegister();
   }
}
