/*
 * Holds one flag per hardware feature for the environment report, set through the chained Builder.
 * build returns the Builder's own instance rather than a copy, so later setter calls on the same
 * Builder also change an object already built. A flag that is never set stays false, so false can
 * mean either that the feature is absent or that it was not set.
 */
package app.session.core.plugins.environment.model;

/**
 * Which hardware features the device declares.
 */
public final class FeatureInfo {

    /**
     * The fields are public and writable without the Builder.
     */
    public boolean nfc;
    public boolean bluetooth;
    public boolean accelerometer;
    public boolean barometer;
    public boolean compass;
    public boolean gyroscope;
    public boolean camera;
    public boolean frontCamera;
    public boolean flash;
    public boolean gps;
    public boolean network;

    public static final class Builder {
        /**
         * There is one instance per Builder; every setter writes into it and returns this for
         * chaining.
         */
        private final FeatureInfo info = new FeatureInfo();

        public Builder setNfc(boolean value) {
            info.nfc = value;
            return this;
        }

        public Builder setBluetooth(boolean value) {
            info.bluetooth = value;
            return this;
        }

        public Builder setAccelerometer(boolean value) {
            info.accelerometer = value;
            return this;
        }

        public Builder setBarometer(boolean value) {
            info.barometer = value;
            return this;
        }

        public Builder setCompass(boolean value) {
            info.compass = value;
            return this;
        }

        public Builder setGyroscope(boolean value) {
            info.gyroscope = value;
            return this;
        }

        public Builder setCamera(boolean value) {
            info.camera = value;
            return this;
        }

        public Builder setFrontCamera(boolean value) {
            info.frontCamera = value;
            return this;
        }

        public Builder setFlash(boolean value) {
            info.flash = value;
            return this;
        }

        public Builder setGps(boolean value) {
            info.gps = value;
            return this;
        }

        public Builder setNetwork(boolean value) {
            info.network = value;
            return this;
        }

        public FeatureInfo build() {
            return info;
        }
    }
}
