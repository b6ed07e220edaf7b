package app.http.cache;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.http.metrics.HttpSizes;
import lib.common.util.Checks;

/**
 * Body and headers are stored by reference, not copied. Changing the array or map after build()
 * also changes this request.
 */
public class HttpRequest {

  @JsonProperty("url")
  private final String url;

  @JsonProperty("uid")
  private final String uid;

  @JsonProperty("method")
  private final String method;

  @JsonProperty("body")
  private final byte[] body;

  @JsonProperty("headers")
  private final Map<String, String> headers;

  /**
   * Excluded from JSON, but still part of equals and hashCode.
   */
  @JsonIgnore
  public final HttpSizes sizes;

  public HttpRequest(RequestBuilder builder) {
    this.uid = builder.uid;
    this.url = builder.url;
    this.method = builder.method;
    this.body = builder.body;
    this.headers = builder.headers;
    this.sizes = builder.sizes;
  }

  public RequestBuilder toBuilder() {
    return new RequestBuilder(this);
  }

  /**
   * Keeps every other field, including the same headers map. CacheHandler passes an empty array
   * here once the body is stored.
   */
  public HttpRequest withBody(byte[] body) {
    return toBuilder().setBody(body).build();
  }

  public String getUid() {
    return uid;
  }

  public String getUrl() {
    return url;
  }

  public byte[] getBody() {
    return body;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getMethod() {
    return method;
  }

  public HttpSizes getSizes() {
    return sizes;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || HttpRequest.class != o.getClass()) return false;

    HttpRequest that = (HttpRequest) o;

    // build() guarantees uid, url and method are non-null. Body may be null, and Arrays.equals
    // treats two nulls as equal.
    return uid.equals(that.uid) && url.equals(that.url) && method.equals(that.method) && Arrays.equals(body, that.body)
            && headers.equals(that.headers) && (sizes != null ? sizes.equals(that.sizes) : that.sizes == null);
  }

  @Override
  public int hashCode() {
    int result = uid.hashCode();
    result = 31 * result + url.hashCode();
    result = 31 * result + method.hashCode();
    result = 31 * result + Arrays.hashCode(body);
    result = 31 * result + headers.hashCode();
    result = 31 * result + (sizes != null ? sizes.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HttpRequest{" +
            "uid='" + uid + '\'' +
            ", url='" + url + '\'' +
            ", method='" + method + '\'' +
            ", body=" + Arrays.toString(body) +
            ", headers=" + headers +
            ", sizes=" + sizes +
            '}';
  }

  public static class RequestBuilder {

    public String uid;
    public String url;
    public String method;
    public byte[] body;
    public Map<String, String> headers;
    public HttpSizes sizes;

    public RequestBuilder() {
      this.headers = new HashMap<String, String>();
    }

    /**
     * Shares the source's headers map, so addHeaders on this builder also alters the original
     * request.
     */
    public RequestBuilder(HttpRequest httpRequest) {
      this.uid = httpRequest.getUid();
      this.url = httpRequest.getUrl();
      this.method = httpRequest.getMethod();
      this.body = httpRequest.getBody();
      this.headers = httpRequest.getHeaders();
      this.sizes = httpRequest.getSizes();
    }

    public RequestBuilder setUid(String uid) {
      Checks.checkNotNull(uid, "uid can't be null");
      this.uid = uid;
      return this;
    }

    public RequestBuilder setUrl(String url) {
      Checks.checkNotNull(url, "url can't be null");
      this.url = url;
      return this;
    }

    /**
     * Only the method is checked; body may be null.
     */
    public RequestBuilder setMethodAndBody(String method, byte[] body) {
      Checks.checkNotNull(method, "method can't be null");
      Checks.checkArgument(method.length() > 0, "method can't be empty");
      this.method = method;
      this.body = body;
      return this;
    }

    public RequestBuilder setBody(byte[] body) {
      this.body = body;
      return this;
    }

    public RequestBuilder addHeaders(Map<String, String> headers) {
      Checks.checkNotNull(headers, "headers can't be null");
      this.headers.putAll(headers);
      return this;
    }

    public RequestBuilder setSizes(HttpSizes sizes) {
      this.sizes = sizes;
      return this;
    }

    /**
     * Body and sizes are optional. The three checked fields are dereferenced by equals and
     * hashCode.
     */
    public HttpRequest build() {
      Checks.checkState(url != null, "url can't be null");
      Checks.checkState(uid != null, "uid can't be null");
      Checks.checkState(method != null, "method can't be null");
      return new HttpRequest(this);
    }
  }
}
