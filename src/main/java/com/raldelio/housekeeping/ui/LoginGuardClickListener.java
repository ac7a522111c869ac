package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class LoginGuardClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  LoginGuardClickListener(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  /**
   * When no login is needed it calls handleMenuAction(21); otherwise it opens login with
   * request code 21, unlike the 22 of SecondLoginGuardClickListener.
   */
  public void onClick(View arg0) {
    if (!activity.dataManager.needsLogin(activity.activity)) activity.handleMenuAction(21);
    else activity.startActivityForResult(new Intent(activity.activity, Z02_UserLoginActivity.class), 21);
  }
}
