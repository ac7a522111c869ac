/*
 * Click handler bound to one ServiceItem that opens its details screen, passing the item code as
 * bid, edit mode as status 1 or 0, and is as false.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

import com.raldelio.housekeeping.model.ServiceItem;

class OpenAuntDetailsListener implements View.OnClickListener {
   final Z05_PlaceOrderActivity o;
   private final ServiceItem serviceItem;

   OpenAuntDetailsListener(Z05_PlaceOrderActivity src, ServiceItem item) {
      this.o = src;
      this.serviceItem = item;
   }

   public void onClick(View arg0) {
      Intent intent = new Intent(this.o.activity, Z20_AuntDetailsActivity.class);
      intent = new Intent(intent);
      // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the details screen is started with the new-task
      // flag.
      intent.addFlags(268435456);
      intent.putExtra("status", this.o.editMode?1:0);
      intent.putExtra("bid", this.serviceItem.getCode());
      intent.putExtra("is", false);
      this.o.startActivity(intent);
   }
}
