/*
 * Logout work run by OnThreadStart. The user id is fixed at construction, and inPut sends it
 * through HousekeepingApi.logout. outPut, showView and threadSleep are empty, so nothing here uses
 * the reply.
 */
package com.raldelio.housekeeping.ui;

import android.os.Message;

import com.bravoza.library.listener.OnThreadStart;
import com.raldelio.housekeeping.api.HousekeepingApi;

class LogoutMutual implements OnThreadStart.OnMutual {
  final LogoutConfirmClickListener confirmListener;
  private final String uid;

  LogoutMutual(LogoutConfirmClickListener confirmListener) {
    this.confirmListener = confirmListener;
    uid = confirmListener.prompt.activity.dataManager.getUserId(confirmListener.prompt.activity.activity);
  }

  public Message inPut() {
    return new HousekeepingApi().logout(confirmListener.prompt.activity.activity, uid);
  }

  public void outPut(Message paramMessage) {
  }

  public void showView() {
  }

  public void threadSleep() {
  }
}
