/*
 * Click handler that dismisses the find-password activity's dialog and then finishes the activity.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class FindPwdDismissListener implements View.OnClickListener {
   final Z04_FindPwdActivity o;

   FindPwdDismissListener(Z04_FindPwdActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.dialog.dismiss();
      this.o.finish();
   }
}
