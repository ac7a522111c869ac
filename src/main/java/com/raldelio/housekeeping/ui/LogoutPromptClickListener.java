/*
 * Opens the owning activity's options popup, titled with the logout label, with one confirm option
 * wired to LogoutConfirmClickListener; nulls leave out the other two.
 */
package com.raldelio.housekeeping.ui;

import android.view.View;

import com.raldelio.housekeeping.R;

class LogoutPromptClickListener implements View.OnClickListener {
  final Z01_AboutTheNavigationActivity activity;

  LogoutPromptClickListener(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  public void onClick(View arg0) {
    activity.showOptionsPopup(Integer.valueOf(R.string.userlogout), Integer.valueOf(R.string.userlogoutconfirm), new LogoutConfirmClickListener(this), null, null, null, 
      null);
  }
}
