/*
 * Click handler that opens the time picker only when bonneMode is 0 or no service item is
 * selected, and otherwise does nothing.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class PlaceOrderRefreshClickListener implements View.OnClickListener {
    final Z05_PlaceOrderActivity o;

    PlaceOrderRefreshClickListener(Z05_PlaceOrderActivity src) {
        this.o = src;
    }

    public void onClick(View v) {
        if (this.o.bonneMode == 0 || this.o.dataManager.getSelectedItem() == null) {
            this.o.showTimePicker();
        }

    }
}
