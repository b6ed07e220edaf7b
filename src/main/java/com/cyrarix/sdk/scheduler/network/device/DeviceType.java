package com.cyrarix.sdk.scheduler.network.device;

/**
 * Kind of device; value is what the session request carries.
 */
public enum DeviceType {
    UNKNOWN(0),
    WATCH(1),
    TABLET(2),
    PHONE(3),
    TV(4),
    CAR(5);

    public final int value;

    DeviceType(int value) {
        this.value = value;
    }
}
