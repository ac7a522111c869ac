/*
 * Confirm handler for the time-picker popup that turns the three wheel positions into the order's
 * start time and its displayed label, then closes the popup.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.bravoza.library.widget.WheelView;

class WheelConfirmClickListener implements View.OnClickListener {
   final Z05_PlaceOrderActivity o;
   private final WheelView dayWheel;
   private final WheelView hourWheel;
   private final WheelView minuteWheel;

   WheelConfirmClickListener(Z05_PlaceOrderActivity src, WheelView day, WheelView hour, WheelView minute) {
      this.o = src;
      this.dayWheel = day;
      this.hourWheel = hour;
      this.minuteWheel = minute;
   }

   public void onClick(View arg0) {
      // bookStartTime is the value the submit check reads, so it is stored together with the
      // label.
      this.o.bookStartTime = this.o.formatDateTime(this.dayWheel.getCurrentItem(), this.hourWheel.getCurrentItem(), this.minuteWheel.getCurrentItem());
      this.o.orderTimeView.setText(this.o.formatDateLabel(this.dayWheel.getCurrentItem(), this.hourWheel.getCurrentItem(), this.minuteWheel.getCurrentItem()));
      // The popup is dismissed last, after both values are stored.
      this.o.popupWindow.dismiss();
   }
}
