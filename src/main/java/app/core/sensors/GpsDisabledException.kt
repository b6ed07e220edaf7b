/*
 * Fixed-message exception that signals GPS is turned off.
 */
package app.core.sensors;

class GpsDisabledException() : UnsupportedOperationException("GPS not enabled")
