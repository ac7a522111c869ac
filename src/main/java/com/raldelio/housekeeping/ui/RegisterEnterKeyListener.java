/*
 * Key listener that submits the registration when the Enter key goes down.
 */
package com.raldelio.housekeeping.ui;

import android.view.KeyEvent;
import android.view.View;

class RegisterEnterKeyListener implements View.OnKeyListener {
   final Z03_UserRegisterActivity o;

   RegisterEnterKeyListener(Z03_UserRegisterActivity src) {
      this.o = src;
   }

   public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
      boolean returnOne = false;
      // Key-up is not consumed, so one press submits once, and other keys pass through.
      if(66 == keyCode && keyEvent.getAction() == 0) {
         this.o.submitRegister();
         returnOne = true;
      }

      return returnOne;
   }
}
