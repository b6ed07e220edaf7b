/*
 * Abstract base of the registration variants. The constructor that takes a marker only chains to
 * the no-argument one, and StandardRegistration calls it.
 */
package app.mower.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents a device registration.
 *
 */
public  abstract class Registration {
    public Registration() {
    }

    public Registration(DefaultConstructorMarker marker) {
        this();
    }
}
