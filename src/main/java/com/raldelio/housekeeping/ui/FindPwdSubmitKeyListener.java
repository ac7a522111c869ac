package com.raldelio.housekeeping.ui;

import android.view.KeyEvent;
import android.view.View;

class FindPwdSubmitKeyListener implements View.OnKeyListener {
   final Z04_FindPwdActivity o;

   FindPwdSubmitKeyListener(Z04_FindPwdActivity src) {
      this.o = src;
   }

   public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
      boolean returnOne = false;
      // Enter key-down runs resetPassword, matching the primary button; other keys are not
      // consumed.
      if(66 == keyCode && keyEvent.getAction() == 0) {
         this.o.resetPassword();
         returnOne = true;
      }

      return returnOne;
   }
}
