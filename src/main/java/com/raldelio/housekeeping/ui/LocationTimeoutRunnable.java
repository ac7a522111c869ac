package com.raldelio.housekeeping.ui;

class LocationTimeoutRunnable implements Runnable {
  final Z01_AboutTheNavigationActivity activity;

  LocationTimeoutRunnable(Z01_AboutTheNavigationActivity this$0) {
    activity = this$0;
  }

  /**
   * Stops locating only when no location has been found.
   */
  public void run() {
    if (activity.dataManager.getLocation() == null) activity.stopLocating();
  }
}
