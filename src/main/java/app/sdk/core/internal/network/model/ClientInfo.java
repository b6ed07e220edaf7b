/*
 * Holds the sixteen values describing the client as an immutable object, which Jackson writes
 * under the name annotated on each field. SessionRequest carries it in its client field.
 */
package app.sdk.core.internal.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The device, system, SDK and app that a session is started from.
 */
public final class ClientInfo {

    @JsonProperty("model") public final String model;
    @JsonProperty("device") public final String device;
    @JsonProperty("os") public final String os;
    @JsonProperty("osVersion") public final String osVersion;
    @JsonProperty("platform") public final String platform;
    @JsonProperty("platformVersion") public final String platformVersion;
    @JsonProperty("dictionaryHash") public final String dictionaryHash;
    @JsonProperty("deviceName") public final String deviceName;
    @JsonProperty("osBuild") public final String osBuild;
    /**
     * This is primitive, so it is always written and never null, unlike the String fields.
     */
    @JsonProperty("deviceType") public final int deviceType;
    @JsonProperty("appVersion") public final String appVersion;
    @JsonProperty("appId") public final String appId;
    @JsonProperty("appBuild") public final String appBuild;
    @JsonProperty("appSdkVersion") public final String appSdkVersion;
    @JsonProperty("packageName") public final String packageName;
    /**
     * Primitive as well, so it is written as true or false and never omitted.
     */
    @JsonProperty("realDevice") public final boolean realDevice;

    /**
     * Arguments are positional and follow the field order. Most are Strings, so swapping two of
     * them, for example osVersion and osBuild, still compiles but sends wrong values without any
     * error.
     */
    public ClientInfo(String model, String device, String os, String osVersion, String platform,
                      String platformVersion, String dictionaryHash, String deviceName, String osBuild,
                      int deviceType, String appVersion, String appId, String appBuild,
                      String appSdkVersion, String packageName, boolean realDevice) {
        this.model = model;
        this.device = device;
        this.os = os;
        this.osVersion = osVersion;
        this.platform = platform;
        this.platformVersion = platformVersion;
        this.dictionaryHash = dictionaryHash;
        this.deviceName = deviceName;
        this.osBuild = osBuild;
        this.deviceType = deviceType;
        this.appVersion = appVersion;
        this.appId = appId;
        this.appBuild = appBuild;
        this.appSdkVersion = appSdkVersion;
        this.packageName = packageName;
        this.realDevice = realDevice;
    }
}
