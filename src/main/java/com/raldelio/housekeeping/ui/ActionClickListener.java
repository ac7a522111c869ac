package com.raldelio.housekeeping.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  ActionClickListener(Z01_AboutTheNavigationActivity this$0) {
    activity = this$0;
  }

  /**
   * Opens the homepage share popup defined in BaseActivity.
   */
  public void onClick(View arg0) {
    activity.shareHomepage();
  }
}
