/*
 * Decides, for each device capability, whether a mower's Features metadata turns it on, in some
 * cases only from a given firmware version. Each constant supplies isEnabled. Flag-style constants
 * read a boolean, or compare the Wi-Fi pairing string, and ignore firmware. Version-gated
 * constants also override isConfigured, so that it means a minimum version is present; they then
 * require a non-null Firmware whose version reaches that minimum. The default isConfigured calls
 * isEnabled with null firmware, so for flag constants the two answers match. SCHEDULER_DISABLE has
 * no data of its own and forwards both checks to SCHEDULER_ONE_TIME.
 */
package app.mower;

import api.mowers.Features;
import kotlin.jvm.internal.Intrinsics;

public enum FeatureRule {
    /**
     * Version-gated pattern shared with BLUETOOTH, DIGITAL_FENCE_SETTINGS, RAIN_DELAY_START and
     * SCHEDULER_ONE_TIME: the Features value is a minimum firmware version, and a null value
     * leaves the rule unconfigured and disabled.
     */
    AUTO_LOCK {
        @Override
        public boolean isConfigured(final Features feature) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getAutoLock() != null;
        }

        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            // Without firmware the version cannot be checked, so the rule is off even when a
            // minimum exists. isConfigured here is this constant's own override, not the default,
            // which keeps it from calling back into isEnabled.
            if (isConfigured(feature) && firmware != null) {
                final double version = firmware.getVersion();
                final Double autoLock = feature.getAutoLock();
                // isConfigured has just established that the value is non-null, so this check
                // fails only if getAutoLock returns a different value when read a second time.
                Intrinsics.checkNotNull(autoLock);
                // The comparison is unboxed and inclusive: with a minimum of 3.5, firmware 3.5 or
                // 3.6 gives true, while firmware 3.4 falls through to false.
                if (version >= autoLock) {
                    return true;
                }
            }
            return false;
        }
    },
    BLUETOOTH {
        @Override
        public boolean isConfigured(final Features feature) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getBluetoothControl() != null;
        }

        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            if (isConfigured(feature) && firmware != null) {
                final double version = firmware.getVersion();
                final Double bluetoothControl = feature.getBluetoothControl();
                Intrinsics.checkNotNull(bluetoothControl);
                if (version >= bluetoothControl) {
                    return true;
                }
            }
            return false;
        }
    },
    /**
     * This flag constant has no isConfigured override. The default calls this method with null
     * firmware, which is ignored here, so configured and enabled both equal the flag.
     */
    BLUETOOTH_PAIRING {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getBluetoothPairing();
        }
    },
    DIGITAL_FENCE_SETTINGS {
        @Override
        public boolean isConfigured(final Features feature) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getDigitalFenceSettings() != null;
        }

        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            if (isConfigured(feature) && firmware != null) {
                final double version = firmware.getVersion();
                final Double digitalFenceSettings = feature.getDigitalFenceSettings();
                Intrinsics.checkNotNull(digitalFenceSettings);
                if (version >= digitalFenceSettings) {
                    return true;
                }
            }
            return false;
        }
    },
    LOCK {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getLock();
        }
    },
    MQTT {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getMqtt();
        }
    },
    MULTI_ZONE {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getMultiZone();
        }
    },
    MULTI_ZONE_PERCENTAGES {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getMultiZonePercentage();
        }
    },
    PAIRING_SMARTCONFIG {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            // Intrinsics.areEqual is null-safe, so a null pairing mode yields false rather than an
            // exception. Each of the three PAIRING_ constants matches the string against a
            // different literal, so at most one of them is enabled for a given Features.
            return Intrinsics.areEqual(feature.getWifiPairing(), "smartconfig");
        }
    },
    PAIRING_SMARTLINK {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return Intrinsics.areEqual(feature.getWifiPairing(), "smartlink");
        }
    },
    PAIRING_UDP_BROADCAST {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return Intrinsics.areEqual(feature.getWifiPairing(), "udp_broadcast");
        }
    },
    RAIN_DELAY {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getRainDelay();
        }
    },
    RAIN_DELAY_START {
        @Override
        public boolean isConfigured(final Features feature) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            // Unlike the other version-gated rules, a minimum version alone is not enough: the
            // plain rain-delay flag must also be on. For example, rainDelay false with
            // rainDelayStart 2.0 is unconfigured, and therefore disabled on any firmware.
            return feature.getRainDelay() && feature.getRainDelayStart() != null;
        }

        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            if (isConfigured(feature) && firmware != null) {
                final double version = firmware.getVersion();
                final Double rainDelayStart = feature.getRainDelayStart();
                Intrinsics.checkNotNull(rainDelayStart);
                if (version >= rainDelayStart) {
                    return true;
                }
            }
            return false;
        }
    },
    SCHEDULER_DISABLE {
        @Override
        public boolean isConfigured(final Features feature) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            // This rule has no data of its own. Both checks are forwarded to SCHEDULER_ONE_TIME,
            // so the two rules always agree and share the one-time scheduler's minimum version.
            return FeatureRule.SCHEDULER_ONE_TIME.isConfigured(feature);
        }

        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return FeatureRule.SCHEDULER_ONE_TIME.isEnabled(feature, firmware);
        }
    },
    SCHEDULER_ONE_TIME {
        @Override
        public boolean isConfigured(final Features feature) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getOneTimeScheduler() != null;
        }

        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            if (isConfigured(feature) && firmware != null) {
                final double version = firmware.getVersion();
                final Double oneTimeScheduler = feature.getOneTimeScheduler();
                Intrinsics.checkNotNull(oneTimeScheduler);
                if (version >= oneTimeScheduler) {
                    return true;
                }
            }
            return false;
        }
    },
    UNRESTRICTED_MOWING_TIME {
        @Override
        public boolean isEnabled(final Features feature, final Firmware firmware) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            return feature.getUnrestrictedMowingTime();
        }
    };

    /**
     * Check if feature rule value is configured.
     * <p>
     * By default, feature rule is considered to be configured when this is enabled.
     *
     * @param feature device's features metadata
     * @return true if rule value is configured, false otherwise
     */
    public boolean isConfigured(final Features feature) {
        Intrinsics.checkNotNullParameter(feature, "feature");
        // Any constant whose isEnabled calls isConfigured must override this method; otherwise the
        // two methods would call each other without end.
        return isEnabled(feature, null);
    }

    /**
     * Check if feature is enabled.
     * <p>
     * For "simple" rules which are either enabled or not depending one single flag value, this uses boolean field and
     * firmware version is ignored. For rules with min firmware version requirement, this should use firmware version
     * plus rule value to determine whether rule is functional.
     *
     * @param feature  device's features metadata
     * @param firmware device's firmware
     * @return true if features is enabled, false otherwise
     */
    public abstract boolean isEnabled(final Features feature, final Firmware firmware);
}
