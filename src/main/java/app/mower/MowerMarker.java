/*
 * Declares an empty public class with no fields or methods.
 */
package app.mower;

public class MowerMarker {}
