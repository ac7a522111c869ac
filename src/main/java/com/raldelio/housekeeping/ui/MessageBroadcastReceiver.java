/*
 * Broadcast receiver that reads a numeric action id from the intent's message extra and passes it
 * to the activity's handleBackAction.
 */
package com.raldelio.housekeeping.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageBroadcastReceiver extends BroadcastReceiver {
   final BaseActivity o;

   MessageBroadcastReceiver(BaseActivity src) {
      this.o = src;
   }

   public void onReceive(Context context, Intent intent) {
      // The extra must be a decimal integer string, and null or non-numeric text throws
      // NumberFormatException here.
      int actionId = Integer.valueOf(intent.getStringExtra("message")).intValue();
      this.o.handleBackAction(this.o, actionId);
   }
}
