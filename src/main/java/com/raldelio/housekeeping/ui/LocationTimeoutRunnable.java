package com.raldelio.housekeeping.ui;

class LocationTimeoutRunnable implements Runnable {
  final Z01_AboutTheNavigationActivity activity;

  LocationTimeoutRunnable(Z01_AboutTheNavigationActivity activity) {
    this.activity = activity;
  }

  /**
   * Stops locating only when no location has been found.
   */
  public void run() {
    if (activity.dataManager.getLocation() == null) activity.stopLocating();
  }
}
