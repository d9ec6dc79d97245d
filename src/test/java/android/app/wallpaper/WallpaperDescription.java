package android.app.wallpaper;

/**
 * For the tests only: Robolectric 4.18's WallpaperManager shadow names this SDK 36 class in its
 * methods, and the SDK 35 runtime lacks it, so WallpaperManager could not load at all.
 */
public final class WallpaperDescription {
}
