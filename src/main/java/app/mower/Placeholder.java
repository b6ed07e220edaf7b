/*
 * Empty class with no members; only the implicit constructor exists.
 */
package app.mower;

public class Placeholder {
}
