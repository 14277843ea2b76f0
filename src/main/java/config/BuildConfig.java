package config;

/** What the build of the app says about itself. This build is a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
