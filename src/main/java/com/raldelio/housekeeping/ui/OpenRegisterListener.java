/*
 * Click handler that opens the register screen from the login screen, which is not finished here.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener implements View.OnClickListener {
   final Z02_UserLoginActivity o;

   OpenRegisterListener(Z02_UserLoginActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent regIntent = new Intent(this.o.activity, Z03_UserRegisterActivity.class);
      this.o.startActivity(regIntent);
   }
}
