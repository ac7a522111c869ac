/*
 * Click handler that opens the order list from the navigation activity with the isCur extra set to
 * the string 0.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenOrderListener implements View.OnClickListener {
   final Z01_AboutTheNavigationActivity o;

   OpenOrderListener(Z01_AboutTheNavigationActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent intent = new Intent(this.o.activity, Z06_OrderActivity.class);
      intent.putExtra("isCur", "0");
      this.o.startActivity(intent);
   }
}
