/*
 * Runs logout when the popup's confirm option is tapped. It starts LogoutMutual on a new
 * OnThreadStart, closes the popup and the side drawer, and resets the device binding, user,
 * contact and stored data. Last, it calls sendAction with 2.
 */
package com.raldelio.housekeeping.ui;

import android.content.Context;
import android.view.View;

import com.bravoza.library.listener.OnThreadStart;
import com.raldelio.housekeeping.model.Contact;
import com.raldelio.housekeeping.model.ImageItem;

class LogoutConfirmClickListener implements View.OnClickListener {
  final LogoutPromptClickListener prompt;

  LogoutConfirmClickListener(LogoutPromptClickListener prompt) {
    this.prompt = prompt;
  }

  public void onClick(View e) {
    // LogoutMutual reads the user id in its constructor, here, before the user is set to null
    // below.
    new OnThreadStart().getThreadStart(prompt.activity.activity, 1, new LogoutMutual(this));
    prompt.activity.popupWindow.dismiss();
    prompt.activity.dataManager.setDeviceBound(prompt.activity.activity, false);
    prompt.activity.dataManager.saveUser((Context) prompt.activity.activity, (ImageItem) null);
    prompt.activity.dataManager.setContact((Contact) null);
    if (!prompt.activity.sideDrawer.isClosed()) prompt.activity.sideDrawer.closeSide();
    prompt.activity.dataManager.clearData();
    prompt.activity.dataManager.sendAction(prompt.activity.activity, 2);
  }
}
