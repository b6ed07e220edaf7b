/*
 * Declares four calls whose last parameter is a continuation and whose result comes back as
 * Object. DefaultImpls holds a static helper that applies a default for the second argument of
 * lookupMacAddress before calling it.
 */
package app.storage2;

public interface MowerCloudApi {
    Object lookupMacAddress(String serialNumber, String extra, g.f0.d_2<? super String> continuation);

    Object loadRegistration(g.f0.d_2<? super MowerCloudApi> continuation);

    Object register(String serialNumber, g.f0.d_2<? super MowerCloudApi> continuation);

    Object registerWifi(String ssid, String password, g.f0.d_2<? super MowerCloudApi> continuation);

    final class DefaultImpls {
        // Fills in null for the second argument when bit 2 of the mask is set.
        public static Object lookupMacAddress$default(MowerCloudApi mowerCloudApi, String serialNumber, String extra, g.f0.d_2 continuation, int mask, Object handler) {
            // A non-null handler ends the call with UnsupportedOperationException before the mask
            // is read. Example: lookupMacAddress$default(api, sn, "x", c, 2, null) becomes
            // lookupMacAddress(sn, null, c), while mask 0 passes "x" through unchanged.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
            } else if ((mask & 2) != 0) {
                extra = null;
            }
            return mowerCloudApi.lookupMacAddress(serialNumber, extra, continuation);
        }
    }
}
