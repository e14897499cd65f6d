/*
 * Reads screen facts from resources: the tablet check counts the large and xlarge size buckets,
 * and width is raw pixels.
 */
package com.mivorio.dev678369.app868150;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, dropping the long and direction
        // flags.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
