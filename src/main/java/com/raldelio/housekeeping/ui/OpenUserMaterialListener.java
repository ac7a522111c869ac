/*
 * Click handler that opens the user material screen with tyep set to 1, the same value the address
 * listener sends.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenUserMaterialListener implements View.OnClickListener {
   final Z01_AboutTheNavigationActivity o;

   OpenUserMaterialListener(Z01_AboutTheNavigationActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent intent = new Intent(this.o.activity, Z12_UserMaterialActivity.class);
      intent.putExtra("tyep", "1");
      this.o.startActivity(intent);
   }
}
