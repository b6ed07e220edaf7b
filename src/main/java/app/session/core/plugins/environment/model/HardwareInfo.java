/*
 * Pairs feature flags and display data under final references; the constructor accepts null for
 * either.
 */
package app.session.core.plugins.environment.model;

/**
 * Declared features and the default display.
 */
public final class HardwareInfo {

    public final FeatureInfo features;
    public final DisplayInfo display;

    public HardwareInfo(FeatureInfo features, DisplayInfo display) {
        this.features = features;
        this.display = display;
    }
}
