/*
 * Click handler that dismisses the place-order activity's popup window and leaves the activity
 * itself open.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
   final Z05_PlaceOrderActivity o;

   DismissPopupClickListener(Z05_PlaceOrderActivity src) {
      this.o = src;
   }

   public void onClick(View arg0) {
      this.o.popupWindow.dismiss();
   }
}
