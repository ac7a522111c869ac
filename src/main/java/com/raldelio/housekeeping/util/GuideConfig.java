/*
 * Holds drawable ids for the guide screens and banners; the two guide arrays hold three entries
 * each, so one index fits both.
 */
package com.raldelio.housekeeping.util;

import com.raldelio.housekeeping.R;

public final class GuideConfig
{
    public static final int GUIDE_IMAGES[] = {
            R.drawable.guide1, R.drawable.guide2, R.drawable.guide3
    };
    public static final int GUIDE_BACKGROUNDS[] = {
            R.drawable.guide1_bg, R.drawable.guide2_bg, R.drawable.guide3_bg
    };
    public static final int bannerImages[] = {
            R.drawable.banner_1, R.drawable.card_2
    };
}
