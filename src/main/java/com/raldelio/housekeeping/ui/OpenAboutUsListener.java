/*
 * Click handler that opens the about-us screen from the navigation activity, with no extras and no
 * result expected.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenAboutUsListener implements View.OnClickListener {
   final Z01_AboutTheNavigationActivity o;

   OpenAboutUsListener(Z01_AboutTheNavigationActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent intent = new Intent(this.o.activity, Z09_AboutUsActivity.class);
      this.o.startActivity(intent);
   }
}
