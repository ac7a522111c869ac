/*
 * Click handler that starts the find-password activity's resetPassword step.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class FindPwdPrimaryClickListener implements View.OnClickListener {
   final Z04_FindPwdActivity o;

   FindPwdPrimaryClickListener(Z04_FindPwdActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.resetPassword();
   }
}
