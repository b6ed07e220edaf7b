/*
 * Holds five non-final Long durations for the phases of an HTTP exchange: connect, domain lookup,
 * secure handshake, request and response. There is no constructor or setter, so from outside only
 * Jackson's annotated field access can set them. Equals, hashCode and toString read all five
 * fields.
 */
package app.http.metrics;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HttpTimings {

    @JsonProperty("connectDuration")
    private Long connectDuration;

    @JsonProperty("domainLookupDuration")
    private Long domainLookupDuration;

    @JsonProperty("secureHandshakeDuration")
    private Long secureHandshakeDuration;

    @JsonProperty("requestDuration")
    private Long requestDuration;

    @JsonProperty("responseDuration")
    private Long responseDuration;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HttpTimings.class != o.getClass()) return false;

        HttpTimings that = (HttpTimings) o;

        // Every duration is dereferenced directly, so all five must be non-null before equals or
        // hashCode is called.
        if (!connectDuration.equals(that.connectDuration)) return false;
        if (!domainLookupDuration.equals(that.domainLookupDuration)) return false;
        if (!secureHandshakeDuration.equals(that.secureHandshakeDuration)) return false;
        if (!requestDuration.equals(that.requestDuration)) return false;
        return responseDuration.equals(that.responseDuration);
    }

    @Override
    public int hashCode() {
        int result = connectDuration.hashCode();
        result = 31 * result + domainLookupDuration.hashCode();
        result = 31 * result + secureHandshakeDuration.hashCode();
        result = 31 * result + requestDuration.hashCode();
        result = 31 * result + responseDuration.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Two fields print under shorter labels than their JSON keys: domainLookupDuration shows
        // as dnsDuration and secureHandshakeDuration as handshakeDuration.
        return "HttpTimings{" +
                "connectDuration=" + connectDuration +
                ", dnsDuration=" + domainLookupDuration +
                ", handshakeDuration=" + secureHandshakeDuration +
                ", requestDuration=" + requestDuration +
                ", responseDuration=" + responseDuration +
                '}';
    }

}
