package app.consent;

/**
 * The terms of use were not agreed to.
 *
 *
 */

public final class TermsNotAgreedException extends IllegalArgumentException {
    /**
     * Unchecked, as an IllegalArgumentException, and the message is always this fixed text.
     */
    public TermsNotAgreedException() {
        super("Terms of use must be agreed to");
    }
}
