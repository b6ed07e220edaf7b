package env.info;

import android.content.Context;

import app.session.core.plugins.environment.model.SecurityInfo;
import app.session.core.plugins.environment.model.SslParams;

import java.security.Provider;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * Helper class that wraps SSL related information.
 */
public class SslInfoProvider implements Supplier<SecurityInfo> {

    // Hold the output information
    public SecurityInfo securityInfo;

    public SslInfoProvider(Context context) {
    }

    /**
     *  Get the crypto providers associated to an algorithm
     *  @param  algorithmName is the name of the algorithm to look for,
     *          if it is null it gets all values
     *  @return  a Map object that contains all providers
     */
    public final Map<String, List<String>> getProvidersByAlgorithm(String algorithmName) {
        // A LinkedHashMap keeps providers in the order Security returns them.
        Map<String, List<String>> map = new LinkedHashMap<>();

        for (java.security.Provider p : java.security.Security.getProviders()) {
            // The key joins name, info and version; with %f, version 1.0 prints as "1.000000".
            String providerName = String.format(Locale.US, "%s/%s/%f", p.getName(), p.getInfo(), p.getVersion());

            Set<Provider.Service> services = p.getServices();
            List<String> al = new ArrayList<>();
            for (Provider.Service s : services) {
                boolean addIt;
                if (algorithmName != null) {
                    // The match is a case-insensitive substring test, so "EC" also matches ECDSA
                    // and ECDH.
                    addIt = s.getAlgorithm().toLowerCase().contains(algorithmName.toLowerCase());
                } else {
                    //getAll
                    addIt = true;
                }

                if (addIt) {
                    String info = String.format(Locale.US, "%s/%s/%s", s.getType(), s.getAlgorithm(), s.getClassName());
                    al.add(info);
                }
            }
            // Providers with no matching service are left out of the map.
            if (!al.isEmpty()) {
                Collections.sort(al);
                map.put(providerName, al);
            }
        }

        return map;
    }

    /**
     * Each call replaces the shared field, so calls must not overlap; the steps fill separate
     * parts of it.
     */
    @Override
    public SecurityInfo get() {
        // Reset value
        securityInfo = new SecurityInfo();

        // Get SSLParams parsed
        collectSslParams();

        // Get ciphers list
        collectCiphers();

        // Get AES and EC providers
        collectProviders();

        return securityInfo;
    }

    /**
     *  Gets the list of all available ciphers (algorithms)
     */
    public final void collectCiphers() {
        // Collects the cipher algorithm names that the installed providers register.
        List<String> lst = new ArrayList<>();

        for (String item : java.security.Security.getAlgorithms("cipher")) {
            lst.add(item);
        }

        securityInfo.setCiphers(lst);
    }

    /**
     *  Gets the list of all AES and EC current providers
     */
    public final void collectProviders() {
        // Gets AES providers
        Map<String, List<String>> map =  getProvidersByAlgorithm("AES");

        // Fills AESProviders-attribute
        securityInfo.setAesProviders(map);

        // Gets EC providers
        map =  getProvidersByAlgorithm("EC");

        // Fills ECProviders-attribute
        securityInfo.setEcProviders(map);
    }

    /**
     *  Collect SSL parameters.
     *  They are returned by two means:
     *      getDefaultSSLParameters
     *      getSupportedSSLParameters
     */
    public final void collectSslParams() {
        try {
            // Get SSLParams
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the installed defaults.
            sslContext.init(null, null, new SecureRandom());

            // Default parameters are those enabled out of the box; supported parameters are
            // everything the context can enable.
            SSLParameters defParams = sslContext.getDefaultSSLParameters();

            String[] dProtocols = defParams.getProtocols();
            String[] dCiphers = defParams.getCipherSuites();

            SSLParameters supParams = sslContext.getSupportedSSLParameters();

            String[] sProtocols = supParams.getProtocols();
            String[] sCiphers = supParams.getCipherSuites();

            // Create instance
            SslParams.Builder builder = new SslParams.Builder();
            builder.setProtocols(dProtocols)
                    .setCipherSuites(dCiphers)
                    .setSupportedProtocols(sProtocols)
                    .setSupportedCipherSuites(sCiphers);

            securityInfo.setSslParams(builder.build());
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
