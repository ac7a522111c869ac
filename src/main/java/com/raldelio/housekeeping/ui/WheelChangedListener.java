/*
 * Hour-wheel change listener that swaps the minute wheel's labels depending on whether the last
 * hour is selected.
 */
package com.raldelio.housekeeping.ui;

import com.bravoza.library.widget.OnWheelChangedListener;
import com.bravoza.library.widget.WheelView;

class WheelChangedListener implements OnWheelChangedListener {
   final Z05_PlaceOrderActivity o;
   private final WheelView minuteWheel;

   WheelChangedListener(Z05_PlaceOrderActivity src, WheelView minute) {
      this.o = src;
      this.minuteWheel = minute;
   }

   public void onChanged(WheelView wheel, int oldValue, int newValue) {
      // The last hour gets its own set of minute labels
      if (newValue == this.o.hourLabels.length - 1) {
         // For example, with 10 hour labels newValue 9 loads minuteLabelsSingle, while 0 to 8 load
         // minuteLabels.
         this.o.setupWheel(this.minuteWheel, this.o.minuteLabelsSingle);
      } else {
         this.o.setupWheel(this.minuteWheel, this.o.minuteLabels);
      }

   }
}
