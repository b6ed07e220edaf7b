package app.http.cache;

/**
 * Source of request uids. ClientHub uses random UUID strings, so uids are unique in practice.
 */
public interface UidGenerator {

  String generate();

}
