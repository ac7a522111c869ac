/*
 * Click handler that closes the register activity's dialog and then finishes that same activity.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class DismissDialogFinishListener implements View.OnClickListener {
   final Z03_UserRegisterActivity o;

   DismissDialogFinishListener(Z03_UserRegisterActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.dialog.dismiss();
      this.o.finish();
   }
}
