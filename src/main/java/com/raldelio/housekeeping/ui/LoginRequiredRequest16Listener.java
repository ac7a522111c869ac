/*
 * Click handler that runs menu action 16 at once when no login is needed, and otherwise opens the
 * login screen.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class LoginRequiredRequest16Listener implements View.OnClickListener {
   final Z01_AboutTheNavigationActivity o;

   LoginRequiredRequest16Listener(Z01_AboutTheNavigationActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      if(!this.o.dataManager.needsLogin(this.o.activity)) {
         this.o.handleMenuAction(16);
      } else {
         Intent userLogin = new Intent(this.o.activity, Z02_UserLoginActivity.class);
         // Starting the login with request code 16 means its result comes back tagged with the
         // same number as the action.
         this.o.startActivityForResult(userLogin, 16);
      }

   }
}
