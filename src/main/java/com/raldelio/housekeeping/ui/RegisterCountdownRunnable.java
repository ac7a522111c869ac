package com.raldelio.housekeeping.ui;

class RegisterCountdownRunnable implements Runnable {
    final Z03_UserRegisterActivity o;

    RegisterCountdownRunnable(Z03_UserRegisterActivity src) {
        this.o = src;
    }

    public void run() {
        // Counts from 60 down to 0 and sends each value to the handler about once a second while
        // codeSent holds.
        for(int i = 60; i >= 0; --i) {
            if(this.o.codeSent) {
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
