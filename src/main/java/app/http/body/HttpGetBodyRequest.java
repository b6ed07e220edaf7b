/*
 * Request message for the http.get-body action whose answer type is BodyBytes; Jackson maps its
 * two string fields and the answer's byte array by their JSON property names.
 */
package app.http.body;

import app.annotation.ActionName;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

@ActionName("http.get-body")
public class HttpGetBodyRequest implements AnsRequest<HttpGetBodyRequest.BodyBytes> {

    @JsonProperty("requestUid")
    public String requestUid;

    @JsonProperty("httpType")
    public String httpType;

    public static class BodyBytes {

        @JsonProperty("bytes")
        private final byte[] bytes;

        public BodyBytes(byte[] bytes) {
            this.bytes = bytes;
        }

    }
}
