/*
 * IllegalStateException subtype that carries no message or extra fields.
 */
package app.errors;

public final class ProductStateException extends IllegalStateException {
}
