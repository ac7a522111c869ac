package com.raldelio.housekeeping.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {
   final BaseActivity o;

   ConnectivityReceiver(BaseActivity src) {
      this.o = src;
   }

   public void onReceive(Context context, Intent intent) {
      // Connected means an active network that is connected now.
      NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      this.o.onConnectionChanged(context, info != null && info.isConnected());
   }
}
