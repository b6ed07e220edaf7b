/*
 * Carries the default display's measurements and class names for the environment report, filled
 * through Builder and read as public fields. The Builder writes into a single instance, and build
 * returns that same object rather than a copy. A setter called after build therefore changes the
 * built object too. Any field left unset stays 0, 0.0 or null.
 */
package app.session.core.plugins.environment.model;

/**
 * The default display in dp and px, with its density, size and type class names.
 */
public final class DisplayInfo {

    /**
     * All fields are public and writable, so a built object can still change without the Builder.
     */
    public int densityDpi;
    public int widthDp;
    public int heightDp;
    public int widthPx;
    public int heightPx;
    public String densityName;
    public String sizeName;
    public String typeName;
    public double inches;

    public static final class Builder {
        /**
         * Every setter writes into this one instance in place and returns the Builder for
         * chaining.
         */
        private final DisplayInfo info = new DisplayInfo();

        public Builder setDensityDpi(int value) {
            info.densityDpi = value;
            return this;
        }

        public Builder setWidthDp(int value) {
            info.widthDp = value;
            return this;
        }

        public Builder setHeightDp(int value) {
            info.heightDp = value;
            return this;
        }

        public Builder setWidthPx(int value) {
            info.widthPx = value;
            return this;
        }

        public Builder setHeightPx(int value) {
            info.heightPx = value;
            return this;
        }

        public Builder setDensityName(String value) {
            info.densityName = value;
            return this;
        }

        public Builder setSizeName(String value) {
            info.sizeName = value;
            return this;
        }

        public Builder setTypeName(String value) {
            info.typeName = value;
            return this;
        }

        public Builder setInches(double value) {
            info.inches = value;
            return this;
        }

        public DisplayInfo build() {
            return info;
        }
    }
}
