package android.app.wallpaper;

// Test stand-in: an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
// method signatures. The SDK 35 jar lacks it, so without this name WallpaperManager can't load in tests.
public final class WallpaperDescription {
}
