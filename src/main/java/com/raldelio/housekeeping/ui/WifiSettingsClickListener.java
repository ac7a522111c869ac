/*
 * Click handler that opens the system Wi-Fi settings screen through the standard settings intent
 * action.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
   final Z01_AboutTheNavigationActivity o;

   WifiSettingsClickListener(Z01_AboutTheNavigationActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent intent = new Intent("android.settings.WIFI_SETTINGS");
      this.o.startActivity(intent);
   }
}
