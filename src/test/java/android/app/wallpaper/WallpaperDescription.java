package android.app.wallpaper;

/**
 * For the tests and the start only: Robolectric 4.18.1's ShadowWallpaperManager names this class
 * (added in Android 16), which the SDK 35 framework jar lacks; without it, the first
 * WallpaperManager lookup fails with NoClassDefFoundError. Nothing calls it.
 */
public final class WallpaperDescription {
}
