/*
 * Background countdown for the find-password screen that posts the values 60 down to 0 to the
 * activity's handler, one per second while codeSent is true.
 */
package com.raldelio.housekeeping.ui;

class FindPwdCountdownRunnable implements Runnable {
    final Z04_FindPwdActivity o;

    FindPwdCountdownRunnable(Z04_FindPwdActivity src) {
        this.o = src;
    }

    public void run() {
        for (int i = 60; i >= 0; --i) {
            // When codeSent is false the iteration neither sends nor sleeps, so the loop finishes
            // quickly without messages.
            if (this.o.codeSent) {
                this.o.handler.sendEmptyMessage(i);

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
