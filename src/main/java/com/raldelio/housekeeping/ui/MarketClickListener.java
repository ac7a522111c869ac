package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  MarketClickListener(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  public void onClick(View arg0) {
    // Builds a market link for this app's own package. startActivity throws
    // ActivityNotFoundException if nothing handles market links.
    Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.addFlags(268435456);
    activity.startActivity(intent);
  }
}
