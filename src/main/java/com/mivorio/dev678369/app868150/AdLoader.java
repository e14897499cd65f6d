package com.mivorio.dev678369.app868150;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the ad layer: no ad network is part of this app. A screen without ads (hasAds()
 * false, or premium) gets its ad container hidden; a screen with ads gets a plain stand-in banner.
 */
public final class AdLoader {
    private static WeakReference<Activity> attachedActivity = new WeakReference<>(null);
    private static WeakReference<LinearLayout> attachedContainer = new WeakReference<>(null);

    private AdLoader() {
    }

    public static void attach(Activity activity, LinearLayout container) {
        attachedActivity = new WeakReference<>(activity);
        attachedContainer = new WeakReference<>(container);
    }

    /**
     * Loads into the container last attached, if any.
     */
    public static void load() {
        Activity activity = attachedActivity.get();
        if (activity != null) {
            load(activity, attachedContainer.get());
        }
    }

    public static void load(Activity activity, LinearLayout container) {
        if (container == null) {
            return;
        }
        MivorioActivity screen = activity instanceof MivorioActivity ? (MivorioActivity) activity : null;
        container.removeAllViews();
        if (screen == null || !screen.hasAds() || screen.isPremium()) {
            container.setVisibility(View.GONE);
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        container.addView(banner, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setVisibility(View.VISIBLE);
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdSettings.Placement placement) {
        load(activity, container);
    }

    /**
     * Called once an interstitial has closed, failed or run its action. With no network there is
     * nothing waiting on it.
     */
    public static void interstitialFinished() {
    }
}
