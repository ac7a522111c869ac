/*
 * Click handler that opens the address input screen with the extra tyep set to 5 and expects a
 * result under request code 8.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenAddressInputListener implements View.OnClickListener {
   final Z05_PlaceOrderActivity o;

   OpenAddressInputListener(Z05_PlaceOrderActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent intent = new Intent(this.o.activity, Z15_AddressInputActivity.class);
      intent.putExtra("tyep", "5");
      this.o.startActivityForResult(intent, 8);
   }
}
