package app.http.cache;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.http.metrics.HttpSizes;
import app.http.metrics.HttpTimings;
import lib.common.util.Checks;

/**
 * build() fills code and tookMs with 0 when unset, so equals and hashCode can unbox them. Objects
 * made through the public constructor get no such default.
 */
public class HttpResponse {

  @JsonProperty("requestUid")
  private final String requestUid;

  @JsonProperty("code")
  private final Integer code;

  @JsonProperty("tookMs")
  private final Long tookMs;

  @JsonProperty("headers")
  private final Map<String, String> headers;

  /**
   * An empty body or error is left out of the JSON. A body emptied after upload therefore does not
   * appear in the event.
   */
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  @JsonProperty("body")
  private final byte[] body;

  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  @JsonProperty("error")
  private final String error;

  @JsonProperty("requestSizes")
  private final HttpSizes requestSizes;

  @JsonProperty("responseSizes")
  private final HttpSizes responseSizes;

  @JsonProperty("timings")
  private final HttpTimings timings;

  public HttpResponse(String requestUid, Integer code, String error, byte[] body, HttpSizes requestSizes, HttpSizes responseSizes, HttpTimings timings, Map<String, String> headers, Long tookMs) {
    this.requestUid = requestUid;
    this.code = code;
    this.error = error;
    this.body = body;
    this.requestSizes = requestSizes;
    this.responseSizes = responseSizes;
    this.timings = timings;
    this.headers = headers;
    this.tookMs = tookMs;
  }

  public ResponseBuilder toBuilder() {
    return new ResponseBuilder(this);
  }

  public HttpResponse withBody(byte[] body) {
    return toBuilder().setBody(body).build();
  }

  public String getRequestUid() {
    return requestUid;
  }

  public Integer getCode() {
    return code;
  }

  public String getError() {
    return error;
  }

  public byte[] getBody() {
    return body;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public Long getTookMs() {
    return tookMs;
  }

  @Override
  public String toString() {
    return "HttpResponse{" +
            "tookMs=" + tookMs +
            ", code=" + code +
            ", requestUid='" + requestUid + '\'' +
            ", error='" + error + '\'' +
            ", body=" + Arrays.toString(body) +
            ", headers=" + headers +
            ", requestSizes=" + requestSizes +
            ", responseSizes=" + responseSizes +
            ", timings=" + timings +
            '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || HttpResponse.class != o.getClass()) return false;

    HttpResponse that = (HttpResponse) o;

    // tookMs and code are compared without null checks. Responses from build() always have both.
    if (!tookMs.equals(that.tookMs)) return false;
    if (!code.equals(that.code)) return false;
    if (!requestUid.equals(that.requestUid)) return false;
    if (error != null ? !error.equals(that.error) : that.error != null) return false;
    if (!Arrays.equals(body, that.body)) return false;
    if (!headers.equals(that.headers)) return false;
    if (requestSizes != null ? !requestSizes.equals(that.requestSizes) : that.requestSizes != null) return false;
    if (responseSizes != null ? !responseSizes.equals(that.responseSizes) : that.responseSizes != null) return false;
    return timings != null ? timings.equals(that.timings) : that.timings == null;
  }

  @Override
  public int hashCode() {
    int result = tookMs.hashCode();
    result = 31 * result + code.hashCode();
    result = 31 * result + requestUid.hashCode();
    result = 31 * result + (error != null ? error.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(body);
    result = 31 * result + headers.hashCode();
    result = 31 * result + (requestSizes != null ? requestSizes.hashCode() : 0);
    result = 31 * result + (responseSizes != null ? responseSizes.hashCode() : 0);
    result = 31 * result + (timings != null ? timings.hashCode() : 0);
    return result;
  }

  public static final class ResponseBuilder {

    public String requestUid;
    public Integer code;
    public String error;
    public Long tookMs;
    public byte[] body;
    public Map<String, String> headers;
    public HttpSizes requestSizes;
    public HttpSizes responseSizes;
    public HttpTimings timings;

    /**
     * A fresh builder starts with an empty body rather than null, so a response without setBody
     * still hashes and serialises without a body field.
     */
    public ResponseBuilder() {
      this.headers = new HashMap<String, String>();
      this.body = new byte[]{};
    }

    /**
     * Shares the source's body array and headers map. Headers from build() are read-only, so
     * addHeaders on such a builder throws UnsupportedOperationException.
     */
    public ResponseBuilder(HttpResponse httpResponse) {
      this.requestUid = httpResponse.getRequestUid();
      this.code = httpResponse.getCode();
      this.error = httpResponse.getError();
      this.headers = httpResponse.getHeaders();
      this.body = httpResponse.getBody();
      this.tookMs = httpResponse.getTookMs();
      this.timings = httpResponse.timings;
      this.requestSizes = httpResponse.requestSizes;
      this.responseSizes = httpResponse.responseSizes;
    }

    public ResponseBuilder setRequestUid(String requestUid) {
      Checks.checkNotNull(requestUid, "requestUid can't be null");
      this.requestUid = requestUid;
      return this;
    }

    public ResponseBuilder setCode(Integer code) {
      // Zero is allowed, and it is also what build() substitutes for a missing code. A null
      // argument fails on unboxing before the check runs.
      Checks.checkState(code >= 0, "code < 0: " + code);
      this.code = code;
      return this;
    }

    public ResponseBuilder setError(String error) {
      this.error = error;
      return this;
    }

    public ResponseBuilder setBody(byte[] body) {
      this.body = body;
      return this;
    }

    public ResponseBuilder addHeaders(Map<String, String> headers) {
      Checks.checkNotNull(headers, "headers can't be null");
      this.headers.putAll(headers);
      return this;
    }

    public ResponseBuilder setTookMs(Long tookMs) {
      // Unlike code, zero is rejected here. Yet build() uses 0 when tookMs was never set, so 0
      // only appears when no duration was set.
      Checks.checkState(tookMs > 0, "tookMs <= 0: " + tookMs);
      this.tookMs = tookMs;
      return this;
    }

    public ResponseBuilder setTimings(HttpTimings timings) {
      this.timings = timings;
      return this;
    }

    public ResponseBuilder setRequestSizes(HttpSizes requestSizes) {
      this.requestSizes = requestSizes;
      return this;
    }

    public ResponseBuilder setResponseSizes(HttpSizes responseSizes) {
      this.responseSizes = responseSizes;
      return this;
    }

    public HttpResponse build() {
      Checks.checkState(requestUid != null, "requestUid can't be null");
      final int _code = code == null ? 0 : code;
      final long _tookMs = tookMs == null ? 0 : tookMs;
      // Headers are wrapped read-only. Body, sizes and timings are passed through as they are.
      return new HttpResponse(requestUid, _code, error, body, requestSizes, responseSizes, timings, Collections.unmodifiableMap(headers), _tookMs);
    }
  }
}
