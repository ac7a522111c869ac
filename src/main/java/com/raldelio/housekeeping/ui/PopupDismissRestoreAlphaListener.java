/*
 * Popup dismiss listener that sets the order window's alpha back to 1.0, fully opaque, once the
 * popup closes.
 */
package com.raldelio.housekeeping.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissRestoreAlphaListener implements PopupWindow.OnDismissListener {
   final Z05_PlaceOrderActivity o;

   PopupDismissRestoreAlphaListener(Z05_PlaceOrderActivity src) {
      this.o = src;
   }

   public void onDismiss() {
      WindowManager.LayoutParams lp = this.o.getWindow().getAttributes();
      lp.alpha = 1.0F;
      // The attributes must be set back on the window for the alpha change to take effect.
      this.o.getWindow().setAttributes(lp);
   }
}
