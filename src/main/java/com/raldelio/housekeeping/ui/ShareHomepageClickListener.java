/*
 * On click, asks the owning activity to open its homepage share popup through shareHomepage.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

class ShareHomepageClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  ShareHomepageClickListener(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  public void onClick(View arg0) {
    activity.shareHomepage();
  }
}
