/*
 * Groups the TLS protocol and cipher-suite arrays for the security report, filled through a
 * chained Builder. build returns the Builder's own instance, and the arrays are kept by reference,
 * not copied, so changing a passed array later changes the report.
 */
package app.session.core.plugins.environment.model;

/**
 * TLS protocols and cipher suites, enabled by default and supported.
 */
public final class SslParams {

    public String[] protocols;
    public String[] cipherSuites;
    public String[] supportedProtocols;
    public String[] supportedCipherSuites;

    public static final class Builder {
        /**
         * Arrays that are never set stay null.
         */
        private final SslParams info = new SslParams();

        public Builder setProtocols(String[] value) {
            info.protocols = value;
            return this;
        }

        public Builder setCipherSuites(String[] value) {
            info.cipherSuites = value;
            return this;
        }

        public Builder setSupportedProtocols(String[] value) {
            info.supportedProtocols = value;
            return this;
        }

        public Builder setSupportedCipherSuites(String[] value) {
            info.supportedCipherSuites = value;
            return this;
        }

        public SslParams build() {
            return info;
        }
    }
}
