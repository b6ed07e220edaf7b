/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package api.auth;

public class ApiErrorUtils {
}
