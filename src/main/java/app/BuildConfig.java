package app;

import java.util.Date;

import app.res.BuildInfo;

/**
 * The build's constants, as AboutFragment reads them; the build time stands in BuildInfo.
 */
public final class BuildConfig {
    public static final Date BUILD_TIME = BuildInfo.buildDate;
}
