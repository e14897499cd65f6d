/*
 * Answers two device questions. The first is whether apps may set the wallpaper, read from
 * WallpaperManager through the static application instance. The second is which plain-text
 * ACTION_SEND intent shares the app's store page.
 */
package com.mivorio.dev678369.app868150;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * True where the device does not let apps set the wallpaper.
     */
    public static boolean isRestricted() {
        MivorioApplication app = MivorioApplication.getInstance();
        // isSetWallpaperAllowed needs API 24 (N), and there is no context before the application
        // is created, so both cases count as not restricted.
        if (app == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(app);
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * An ACTION_SEND that shares the app's store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.Gallery186616_activity_title));
        // The package name fills the id parameter, so the shared link always points at the running
        // app's own page.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return intent;
    }
}
