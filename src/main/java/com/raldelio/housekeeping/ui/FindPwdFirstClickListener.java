/*
 * Click handler that hands the click to the find-password activity's confirmExit.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class FindPwdFirstClickListener implements View.OnClickListener {
   final Z04_FindPwdActivity o;

   FindPwdFirstClickListener(Z04_FindPwdActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.confirmExit();
   }
}
