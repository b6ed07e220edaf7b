/*
 * Immutable event that carries a tracker id, an HttpResponse and a large-body flag, serialized by
 * Jackson as tracker, response and large_body. Equality covers all three fields with null-safe
 * comparisons. hashCode combines the same fields in the same order, so equal events hash alike.
 */
package app.http.event;

import app.http.cache.HttpResponse;

import app.annotation.EventName;

import com.fasterxml.jackson.annotation.JsonProperty;

@EventName("http-response")
public class HttpResponseEvent {

    @JsonProperty("tracker")
    private final String trackerId;

    @JsonProperty("response")
    private final HttpResponse response;

    @JsonProperty("large_body")
    private final boolean largeBody;

    public HttpResponseEvent(String trackerId, HttpResponse response, boolean largeBody) {
        this.trackerId = trackerId;
        this.response = response;
        this.largeBody = largeBody;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HttpResponseEvent.class != o.getClass()) return false;

        HttpResponseEvent that = (HttpResponseEvent) o;

        if (largeBody != that.largeBody) return false;
        // Null-safe comparison: two null tracker ids count as equal, while one null and one
        // non-null do not.
        if (trackerId != null ? !trackerId.equals(that.trackerId) : that.trackerId != null)
            return false;
        return !(response != null ? !response.equals(that.response) : that.response != null);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31 multiplier. With a null trackerId, a response hash of 5 and largeBody
        // true, the result is (0*31+5)*31+1 = 156.
        int result = trackerId != null ? trackerId.hashCode() : 0;
        result = 31 * result + (response != null ? response.hashCode() : 0);
        result = 31 * result + (largeBody ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HttpResponseEvent{" +
                "trackerId='" + trackerId + '\'' +
                ", response=" + response +
                ", largeBody=" + largeBody +
                '}';
    }
}
