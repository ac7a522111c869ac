/*
 * Click handler that runs the find-password activity's verifyCode step, as the Enter key does.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class FindPwdSecondClickListener implements View.OnClickListener {
   final Z04_FindPwdActivity o;

   FindPwdSecondClickListener(Z04_FindPwdActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.verifyCode();
   }
}
