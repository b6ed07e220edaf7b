package app.pairing;

import app.pairing.sensors.RadioRequirements;

/**
 * Java wrapper for fragment field setter
 */
public final class ScanFieldSetter {

    /**
     * Sets [WifiPairingFragment#sensorsChecker]
     */
    public static void setScanner(WifiPairingFragment wifiPairingFragment, RadioRequirements sensorsChecker) {
        // Forwards the radio requirements checker to the pairing fragment.
        wifiPairingFragment.setSensorsChecker(sensorsChecker);
    }
}
