/*
 * Immutable event that pairs an HttpRequest with a large-body flag, serialized by Jackson as
 * request and large_body. Equals and hashCode use both fields, and two null requests count as
 * equal.
 */
package app.http.event;

import app.http.cache.HttpRequest;

import app.annotation.EventName;

import com.fasterxml.jackson.annotation.JsonProperty;

@EventName("http-request")
public class HttpRequestEvent {

    @JsonProperty("request")
    private final HttpRequest request;

    @JsonProperty("large_body")
    private final boolean largeBody;

    public HttpRequestEvent(HttpRequest request, boolean largeBody) {
        this.request = request;
        this.largeBody = largeBody;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HttpRequestEvent.class != o.getClass()) return false;

        HttpRequestEvent that = (HttpRequestEvent) o;

        if (largeBody != that.largeBody) return false;
        // The double negation means the requests are equal when both are null, or when
        // request.equals(that.request) holds.
        return !(request != null ? !request.equals(that.request) : that.request != null);
    }

    @Override
    public int hashCode() {
        int result = request != null ? request.hashCode() : 0;
        // Folds the flag in as 1 or 0 after multiplying by 31. A null request contributes 0, so a
        // null request with largeBody true hashes to 1.
        result = 31 * result + (largeBody ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HttpRequestEvent{" +
                "request='" + request + '\'' +
                ", largeBody=" + largeBody +
                '}';
    }
}
