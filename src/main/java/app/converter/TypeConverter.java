package app.converter;

/**
 * Declares, through its type arguments, that messages of type B carry data of type A. Subclass it
 * anonymously so that the arguments stay readable at runtime.
 */
public interface TypeConverter<A, B> {
}
