/*
 * Click handler that finishes whichever BaseActivity it was built with, acting as a back button.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
   final BaseActivity o;

   FinishActivityClickListener(BaseActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      this.o.finish();
   }
}
