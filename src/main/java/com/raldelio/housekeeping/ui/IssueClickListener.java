/*
 * Opens Z10_IssueActivity on click, using the owning activity's activity field as the intent's
 * context.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class IssueClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  IssueClickListener(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  public void onClick(View arg0) {
    Intent intent = new Intent(activity.activity, Z10_IssueActivity.class);
    activity.startActivity(intent);
  }
}
