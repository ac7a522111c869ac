/*
 * Key listener that submits the login when the Enter key goes down.
 */
package com.raldelio.housekeeping.ui;

import android.view.KeyEvent;
import android.view.View;

class LoginEnterKeyListener implements View.OnKeyListener {
   final Z02_UserLoginActivity o;

   LoginEnterKeyListener(Z02_UserLoginActivity src) {
      this.o = src;
   }

   public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
      boolean returnOne = false;
      // Only key-down is consumed, so submitLogin runs once per press, and key-up and other keys
      // return false.
      if(66 == keyCode && keyEvent.getAction() == 0) {
         this.o.submitLogin();
         returnOne = true;
      }

      return returnOne;
   }
}
