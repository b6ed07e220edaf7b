package app.mower.exceptions;

/**
 * Represents a device registration.
 *
 */
public  abstract class Registration {
    public Registration() {
    }

    /**
     * Ignores the marker and runs the no-argument constructor; subclasses pass null.
     */
    public Registration(g.i0.d.j_2 marker) {
        this();
    }
}
