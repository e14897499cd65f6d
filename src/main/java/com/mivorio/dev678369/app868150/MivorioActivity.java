package com.mivorio.dev678369.app868150;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Index screens lay out through initViews(), content screens through
 * initActivity().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether the ad network named in the screen's configuration is in use. "none" names
     * no network.
     */
    public static class ConfigCheck {
        public boolean check(Activity activity, String network) {
            return network != null && !"none".equals(network);
        }
    }

    /**
     * Checks the network an interstitial would be shown through before navigating, and starts
     * screens.
     */
    public static class Navigator extends ConfigCheck {
        public static void start(Activity activity, Intent intent) {
            activity.startActivity(intent);
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected boolean hasAds() {
        return false;
    }

    protected boolean isPremium() {
        return false;
    }

    protected boolean checkNavigation() {
        return false;
    }

    protected boolean hasContent() {
        return false;
    }

    protected String getContentType() {
        return null;
    }

    protected String getScreenName() {
        return getActivityTitle();
    }

    protected void setupLayout() {
    }

    protected void setContentLayout() {
    }

    public void refreshAds() {
    }

    /**
     * Theme overlay applied to content screens, one of the DetailOverrides styles.
     */
    protected int getDetailStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void initViews() {
        setupLayout();
        setTitle(getActivityTitle());
    }

    protected void initActivity() {
        getTheme().applyStyle(getDetailStyle(), true);
        setContentLayout();
        setTitle(getActivityTitle());
    }
}
