/*
 * Test helper, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its method signatures, and the sdk 35 framework lacks it, so no WallpaperManager call
 * could run under the tests without this empty class.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
