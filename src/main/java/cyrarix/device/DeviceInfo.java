/*
 * Describes a device's type, emulator status, name, OS version and kernel version.
 */
package cyrarix.device;

import com.cyrarix.sdk.scheduler.network.device.DeviceType;

public interface DeviceInfo {
    DeviceType getDeviceType();
    boolean   isEmulator();
    String    getDeviceName();
    String    getOsVersion();
    String    getKernelVersion();
}
