package com.mivorio.dev678369.app868150;

/**
 * When an interstitial's pending action runs, relative to showing the ad.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAIL = 3;

    private ActionTiming() {
    }
}
