/*
 * Click handler that opens the find-password screen from the login screen without waiting for a
 * result.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenFindPwdListener implements View.OnClickListener {
   final Z02_UserLoginActivity o;

   OpenFindPwdListener(Z02_UserLoginActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent pwdIntent = new Intent(this.o.activity, Z04_FindPwdActivity.class);
      this.o.startActivity(pwdIntent);
   }
}
