package com.mivorio.dev678369.app868150;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when some app takes ACTION_ATTACH_DATA for an image.
     */
    public static boolean isAttachSupported() {
        return canResolve(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when a wallpaper picker can take over setting the wallpaper.
     */
    public static boolean hasCustomHandler() {
        return canResolve(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void runCustomHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean canResolve(Intent intent) {
        MivorioApplication app = MivorioApplication.getInstance();
        return app != null && !app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
