/*
 * Click handler that calls submitLogin, the same call the Enter key listener makes.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
   final Z02_UserLoginActivity o;

   LoginSubmitClickListener(Z02_UserLoginActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.submitLogin();
   }
}
