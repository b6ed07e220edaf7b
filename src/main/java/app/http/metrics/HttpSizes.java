/*
 * Immutable holder of three Long sizes, for the status line, the headers and the body, serialized
 * by Jackson under those names. Equality and hashing cover all three fields.
 */
package app.http.metrics;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request/response sizes.
 */
public class HttpSizes {

    @JsonProperty("statusLine")
    public final Long statusLine;

    @JsonProperty("headers")
    public final Long headers;

    @JsonProperty("body")
    public final Long body;

    public HttpSizes(Long statusLine, Long headers, Long body) {
        this.statusLine = statusLine;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HttpSizes.class != o.getClass()) return false;

        HttpSizes sizes = (HttpSizes) o;

        // Expects all three fields to be non-null. Each one is dereferenced directly, so a null
        // here throws NullPointerException.
        if (!statusLine.equals(sizes.statusLine)) return false;
        if (!headers.equals(sizes.headers)) return false;
        return body.equals(sizes.body);
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals. Sizes 1, 2 and 3 hash to (1*31+2)*31+3 = 1026.
        int result = statusLine.hashCode();
        result = 31 * result + headers.hashCode();
        result = 31 * result + body.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "HttpSizes{" +
                "statusLine=" + statusLine +
                ", headers=" + headers +
                ", body=" + body +
                '}';
    }
}
