/*
 * Holds the device and build data of an environment report as strings, gathered with the chained
 * Builder. Time and timezone are stored exactly as given, so their format is set by whoever fills
 * them. build hands out the Builder's own instance, so setting a field after build changes the
 * built object as well. Fields never set stay null.
 */
package app.session.core.plugins.environment.model;

/**
 * Device build data, clock, time zone and ids at the time of the report.
 */
public final class GeneralInfo {

    /**
     * Kept as a string, with no parsing or validation here.
     */
    public String time;
    public String timezone;
    public String manufacturer;
    public String model;
    public String product;
    public String sdkVersion;
    public String androidVersion;
    public String serial;
    public String androidId;

    public static final class Builder {
        /**
         * This is the shared target of every setter and is not copied on build.
         */
        private final GeneralInfo info = new GeneralInfo();

        public Builder setTime(String value) {
            info.time = value;
            return this;
        }

        public Builder setTimezone(String value) {
            info.timezone = value;
            return this;
        }

        public Builder setManufacturer(String value) {
            info.manufacturer = value;
            return this;
        }

        public Builder setModel(String value) {
            info.model = value;
            return this;
        }

        public Builder setProduct(String value) {
            info.product = value;
            return this;
        }

        public Builder setSdkVersion(String value) {
            info.sdkVersion = value;
            return this;
        }

        public Builder setAndroidVersion(String value) {
            info.androidVersion = value;
            return this;
        }

        public Builder setSerial(String value) {
            info.serial = value;
            return this;
        }

        public Builder setAndroidId(String value) {
            info.androidId = value;
            return this;
        }

        public GeneralInfo build() {
            return info;
        }
    }
}
