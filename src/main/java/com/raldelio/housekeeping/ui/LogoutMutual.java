package com.raldelio.housekeeping.ui;

import android.os.Message;

import com.bravoza.library.listener.OnThreadStart;
import com.raldelio.housekeeping.api.HousekeepingApi;

class LogoutMutual implements OnThreadStart.OnMutual {
  final LogoutConfirmClickListener confirmListener;

  LogoutMutual(LogoutConfirmClickListener this$2) {
    confirmListener = this$2;
  }

  /**
   * The user id is read when the request is built. The response is ignored, and outPut updates no
   * view.
   */
  public Message inPut() {
    return new HousekeepingApi().logout(confirmListener.prompt.activity.activity, confirmListener.prompt.activity.dataManager.getUserId(confirmListener.prompt.activity.activity));
  }

  public void outPut(Message paramMessage) {
  }

  public void showView() {
  }

  public void threadSleep() {
  }
}
