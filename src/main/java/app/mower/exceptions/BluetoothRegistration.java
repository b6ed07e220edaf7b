/*
 * Value object for a registration identified by two MAC address strings, a general one and a
 * Bluetooth one. equals, hashCode and toString all use both fields. No constructor is declared, so
 * both fields start as null and stay public and writable, and every method here accepts null in
 * them.
 */
package app.mower.exceptions;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a device registration with MAC address and Bluetooth MAC address.
 *
 */
public final class BluetoothRegistration extends Registration {
    public String macAddress;
    public String macAddressBluetooth;

    public final String getMacAddress() {
        return this.macAddress;
    }

    public final String getMacAddressBluetooth() {
        return this.macAddressBluetooth;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof BluetoothRegistration) {
                BluetoothRegistration registration = (BluetoothRegistration) object;
                if (!Intrinsics.areEqual(this.macAddress, registration.macAddress) || !Intrinsics.areEqual(this.macAddressBluetooth, registration.macAddressBluetooth)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Combines the two as 31 × hash(macAddress) + hash(macAddressBluetooth), with a null field
     * counting as 0. Objects that equals treats as equal therefore get the same hash.
     */
    public int hashCode() {
        String str = this.macAddress;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.macAddressBluetooth;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "BluetoothRegistration(macAddress=" + this.macAddress + ", macAddressBluetooth=" + this.macAddressBluetooth + ")";
    }
}
