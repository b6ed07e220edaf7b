/*
 * Bundles the optional pieces used to reach a mower: three factories, stored under separate names,
 * that each turn a Pairing into a RemoteRunner, plus a BleClient. Every field may be null, and the
 * no-argument constructor leaves all four null by going through the mask-based constructor.
 * Equality, hashing and the text form are computed over all four fields, so two configs are equal
 * only when each factory and the client compare equal.
 */
package app.mower;

import app.mower.exceptions.Pairing;
import app.remote.RemoteRunner;
import app.ble.BleClient;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mower system config.
 */
public final class SystemConfig {

    public final Function1<Pairing, RemoteRunner> smartConfigConfigurator;
    public final Function1<Pairing, RemoteRunner> smartLinkConfigurator;
    public final Function1<Pairing, RemoteRunner> udpBroadcastConfigurator;
    public final BleClient bluetooth;

    public SystemConfig(final Function1<? super Pairing, ? extends RemoteRunner> smartConfigConfigurator,
            final Function1<? super Pairing, ? extends RemoteRunner> smartLinkConfigurator,
            final Function1<? super Pairing, ? extends RemoteRunner> udpBroadcastConfigurator, final BleClient bluetooth) {
        super();
        // Each wildcard-typed argument is stored under the exact Function1<Pairing, RemoteRunner>
        // type by an unchecked cast.
        this.smartConfigConfigurator = (Function1<Pairing, RemoteRunner>) smartConfigConfigurator;
        this.smartLinkConfigurator = (Function1<Pairing, RemoteRunner>) smartLinkConfigurator;
        this.udpBroadcastConfigurator = (Function1<Pairing, RemoteRunner>) udpBroadcastConfigurator;
        this.bluetooth = bluetooth;
    }

    public final BleClient getBluetooth() {
        return bluetooth;
    }

    public final Function1<Pairing, RemoteRunner> getSmartConfigConfigurator() {
        return smartConfigConfigurator;
    }

    public final Function1<Pairing, RemoteRunner> getSmartLinkConfigurator() {
        return smartLinkConfigurator;
    }

    public final Function1<Pairing, RemoteRunner> getUdpBroadcastConfigurator() {
        return udpBroadcastConfigurator;
    }

    public SystemConfig(final Function1 smartConfigConfigurator, final Function1 smartLinkConfigurator,
            final Function1 udpBroadcastConfigurator, final BleClient bluetooth, final int mask,
            final DefaultConstructorMarker marker) {
        // Each set bit in mask replaces one argument with null: 1 the first factory, 2 the second,
        // 4 the third and 8 the BleClient. For example, mask 5 nulls the first and third factories
        // and keeps the other two arguments.
        this((mask & 1) != 0 ? null : smartConfigConfigurator,
                (mask & 2) != 0 ? null : smartLinkConfigurator,
                (mask & 4) != 0 ? null : udpBroadcastConfigurator, (mask & 8) != 0 ? null : bluetooth);
    }

    public SystemConfig() {
        // Mask 15 sets all four bits, so every field starts null.
        this(null, null, null, null, 15, null);
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof SystemConfig) {
                final SystemConfig other = (SystemConfig) o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // each factory is compared by its own equals method.
                if (Intrinsics.areEqual(smartConfigConfigurator, other.smartConfigConfigurator)
                        && Intrinsics.areEqual(smartLinkConfigurator, other.smartLinkConfigurator)
                        && Intrinsics.areEqual(udpBroadcastConfigurator, other.udpBroadcastConfigurator)
                        && Intrinsics.areEqual(bluetooth, other.bluetooth)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final Function1<Pairing, RemoteRunner> smartConfigConfigurator = this.smartConfigConfigurator;
        // Combines the fields as ((a * 31 + b) * 31 + c) * 31 + d, using 0 for each null field; a
        // config with all four fields null hashes to 0.
        final int smartConfigHash = (smartConfigConfigurator != null ? smartConfigConfigurator.hashCode()
                : 0) * 31;
        final Function1<Pairing, RemoteRunner> smartLinkConfigurator = this.smartLinkConfigurator;
        final int smartLinkHash = (smartConfigHash
                + (smartLinkConfigurator != null ? smartLinkConfigurator.hashCode() : 0)) * 31;
        final Function1<Pairing, RemoteRunner> udpBroadcastConfigurator = this.udpBroadcastConfigurator;
        final int udpBroadcastHash = (smartLinkHash
                + (udpBroadcastConfigurator != null ? udpBroadcastConfigurator.hashCode() : 0)) * 31;
        final BleClient bluetooth = this.bluetooth;
        return udpBroadcastHash + (bluetooth != null ? bluetooth.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SystemConfig(smartConfigConfigurator=" + smartConfigConfigurator + ", smartLinkConfigurator=" + smartLinkConfigurator + ", udpBroadcastConfigurator=" + udpBroadcastConfigurator + ", bluetooth=" + bluetooth + ")";
    }
}
