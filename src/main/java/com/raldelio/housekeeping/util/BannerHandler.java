/*
 * Handler bound to the thread that constructs BannerController. It moves the owner's pager one
 * page forward on each tick.
 */
package com.raldelio.housekeeping.util;

import android.os.Handler;
import android.os.Message;

/**
 * Auto-scroll timer for BannerController. Message 1 re-posts itself until the activity is
 * destroyed.
 */
class BannerHandler extends Handler {

    final BannerController owner;

    BannerHandler(BannerController owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.activity.isDestroyed()) break;
                if (owner.autoScroll) {
                    // Only position + 1 is set; the adapter's modulo arithmetic maps it back onto
                    // the banner list.
                    int next = owner.viewPager.getCurrentItem();
                    owner.viewPager.setCurrentItem(next + 1);
                }
                // The tick is re-posted even when autoScroll is false, so the timer keeps running
                // through a drag and only that step is skipped.
                owner.handler.sendEmptyMessageDelayed(1, 3000);
                break;
        }

        super.dispatchMessage(msg);
    }

}
