/*
 * Opens Z14_ChangePwdActivity on click, using the owning Z01_AboutTheNavigationActivity's activity
 * field as the intent's context.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  ChangePasswordClickListener(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  public void onClick(View arg0) {
    Intent intent = new Intent(activity.activity, Z14_ChangePwdActivity.class);
    activity.startActivity(intent);
  }
}
