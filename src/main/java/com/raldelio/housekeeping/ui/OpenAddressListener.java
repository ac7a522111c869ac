/*
 * Click handler that opens the address screen with the extra tyep set to 1 and does not request a
 * result.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenAddressListener implements View.OnClickListener {
   final Z01_AboutTheNavigationActivity o;

   OpenAddressListener(Z01_AboutTheNavigationActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent intent = new Intent(this.o.activity, Z08_AddressActivity.class);
      intent.putExtra("tyep", "1");
      this.o.startActivity(intent);
   }
}
