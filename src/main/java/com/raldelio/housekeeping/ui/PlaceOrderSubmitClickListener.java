/*
 * Submit handler for the order form that checks the inputs in turn, shows a toast for the first
 * check that fails, and starts the submit work only when all of them pass.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.util.ToastUtil;
import com.raldelio.housekeeping.R;

class PlaceOrderSubmitClickListener implements View.OnClickListener {
   final Z05_PlaceOrderActivity o;

   PlaceOrderSubmitClickListener(Z05_PlaceOrderActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      if(this.o.hasSubItems && this.o.dataManager.isSubItemsEmpty()) {
         ToastUtil.show(this.o.activity, R.string.hit_search_none_address);
      } else if(!this.o.editMode && (this.o.bookStartTime == null || this.o.orderTimeView.getText().toString().equals(this.o.getString(R.string.order_refresh_bt_content)))) {
         ToastUtil.show(this.o.activity, R.string.order_refresh_bt_content);
      } else if(this.o.addressView.getText().toString().trim().equals("")) {
         ToastUtil.show(this.o.activity, R.string.address_empty);
      } else {
         this.o.threadStarter.getThreadStart(this.o.activity, 2, this.o);
      }

   }
}
