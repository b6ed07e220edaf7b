/*
 * Fixed-message exception that signals Bluetooth is turned off.
 */
package app.core.sensors;

class BluetoothDisabledException() : UnsupportedOperationException("Bluetooth not enabled")
