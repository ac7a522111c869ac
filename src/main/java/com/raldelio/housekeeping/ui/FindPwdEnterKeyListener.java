/*
 * Key listener that lets the Enter key run the find-password code check, the same call the second
 * button makes.
 */
package com.raldelio.housekeeping.ui;

import android.view.KeyEvent;
import android.view.View;

class FindPwdEnterKeyListener implements View.OnKeyListener {
   final Z04_FindPwdActivity o;

   FindPwdEnterKeyListener(Z04_FindPwdActivity src) {
      this.o = src;
   }

   public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
      boolean returnOne = false;
      // Enter key-down (66, 0) runs verifyCode and consumes the event; key-up returns false.
      if(66 == keyCode && keyEvent.getAction() == 0) {
         this.o.verifyCode();
         returnOne = true;
      }

      // Returning false leaves other keys and key-up events to the view's default handling.
      return returnOne;
   }
}
