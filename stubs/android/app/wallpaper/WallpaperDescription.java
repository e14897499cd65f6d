package android.app.wallpaper;

/**
 * Stand-in for the host: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which
 * the SDK 35 runtime lacks. Tests only; nothing here builds a description.
 */
public final class WallpaperDescription {
}
