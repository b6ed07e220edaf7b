/*
 * Fixed-message exception that signals the device lacks Bluetooth support.
 */
package app.core.sensors;

class BluetoothUnsupportedException() : UnsupportedOperationException("Bluetooth not supported")
