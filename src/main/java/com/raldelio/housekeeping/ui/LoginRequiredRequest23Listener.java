/*
 * Click handler that runs menu action 23 at once when no login is needed, and otherwise opens the
 * login screen.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class LoginRequiredRequest23Listener implements View.OnClickListener {
   final Z01_AboutTheNavigationActivity o;

   LoginRequiredRequest23Listener(Z01_AboutTheNavigationActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      if(!this.o.dataManager.needsLogin(this.o.activity)) {
         this.o.handleMenuAction(23);
      } else {
         Intent userLogin = new Intent(this.o.activity, Z02_UserLoginActivity.class);
         // Starting the login with request code 23 means its result comes back tagged with the
         // same number as the action.
         this.o.startActivityForResult(userLogin, 23);
      }

   }
}
