package com.cyrarix.sdk.core.message;

/**
 * A remote request whose answer has type T.
 */
public interface AnsRequest<T> {
}
