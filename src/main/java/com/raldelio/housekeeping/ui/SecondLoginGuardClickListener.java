/*
 * Same guard as LoginGuardClickListener but with 22: with no login needed it calls
 * handleMenuAction(22), otherwise it opens login for result with request code 22.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class SecondLoginGuardClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  SecondLoginGuardClickListener(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  public void onClick(View arg0) {
    if (!activity.dataManager.needsLogin(activity.activity)) activity.handleMenuAction(22);
    else activity.startActivityForResult(new Intent(activity.activity, Z02_UserLoginActivity.class), 22);
  }
}
