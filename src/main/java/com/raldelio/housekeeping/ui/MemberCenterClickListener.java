/*
 * Opens Z18_MemberCenterActivity on click, using the owning activity's activity field as the
 * intent's context.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class MemberCenterClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  MemberCenterClickListener(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  public void onClick(View arg0) {
    activity.startActivity(new Intent(activity.activity, Z18_MemberCenterActivity.class));
  }
}
