package com.mivorio.dev678369.app868150;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

public final class ConfigResolver {
    private ConfigResolver() {
    }

    /**
     * The start position passed in the screen's intent, or -1 when none was passed.
     */
    public static int getIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }

    /**
     * Handles the items of R.menu.dashboard_options_menu and returns false for any other item.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.open_gallery) {
            MivorioActivity.Navigator.start(activity, new Intent(activity, Gallery186616.class));
            return true;
        }
        return false;
    }
}
