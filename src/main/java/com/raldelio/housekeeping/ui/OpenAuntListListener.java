/*
 * Click handler that opens the aunt list, passing status 1 when the order screen is in edit mode
 * and 0 otherwise.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenAuntListListener implements View.OnClickListener {
   final Z05_PlaceOrderActivity o;

   OpenAuntListListener(Z05_PlaceOrderActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent auntlist = new Intent(this.o.activity, Z19_AuntListActivity.class);
      auntlist.putExtra("status", this.o.editMode?1:0);
      this.o.startActivity(auntlist);
   }
}
