/*
 * Collects the device's TLS and cryptography data through plain setters rather than a Builder. An
 * instance can therefore be filled piece by piece, and each part stays null until it is set.
 */
package app.session.core.plugins.environment.model;

import java.util.List;
import java.util.Map;

/**
 * TLS parameters, cipher algorithms and the AES and EC providers of the device.
 */
public final class SecurityInfo {

    public SslParams sslParams;
    public List<String> ciphers;
    /**
     * Each map goes from a string key to a list of names.
     */
    public Map<String, List<String>> aesProviders;
    public Map<String, List<String>> ecProviders;

    public void setSslParams(SslParams sslParams) {
        this.sslParams = sslParams;
    }

    public void setCiphers(List<String> ciphers) {
        this.ciphers = ciphers;
    }

    public void setAesProviders(Map<String, List<String>> aesProviders) {
        this.aesProviders = aesProviders;
    }

    public void setEcProviders(Map<String, List<String>> ecProviders) {
        this.ecProviders = ecProviders;
    }
}
