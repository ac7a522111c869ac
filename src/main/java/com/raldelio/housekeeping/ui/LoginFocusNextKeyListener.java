/*
 * Key listener that moves focus to the password field when Enter goes down on the view it is
 * attached to.
 */
package com.raldelio.housekeeping.ui;

import android.view.KeyEvent;
import android.view.View;

class LoginFocusNextKeyListener implements View.OnKeyListener {
   final Z02_UserLoginActivity o;

   LoginFocusNextKeyListener(Z02_UserLoginActivity src) {
      this.o = src;
   }

   public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
      boolean returnOne = false;
      if(66 == keyCode && keyEvent.getAction() == 0) {
         // The event is consumed, so Enter does not also trigger the view's own default handling.
         this.o.passwordInput.requestFocus();
         returnOne = true;
      }

      return returnOne;
   }
}
