/*
 * Passes each broadcast it receives on to the BaseActivity given at construction, together with a
 * fresh internet check made with the receiving context; a new MethodsService does the check every
 * time.
 */
package com.raldelio.housekeeping.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravoza.library.service.methods.MethodsService;

class ConnectivityReceiver extends BroadcastReceiver {
   final BaseActivity o;

   ConnectivityReceiver(BaseActivity src) {
      this.o = src;
   }

   public void onReceive(Context context, Intent intent) {
      this.o.onConnectionChanged(context, new MethodsService().IsHaveInternet(context));
   }
}
