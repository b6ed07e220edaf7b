/*
 * Transformer that empties the body of any response whose Content-Type starts with image/, video/,
 * audio/ or model/. Requests and all other responses come back as passed in, and a null response
 * returns null.
 */
package app.http.transform;

import app.http.cache.HttpRequest;
import app.http.cache.HttpResponse;

import java.util.Map;

public final class BinaryBodyStripper implements Transformer {

    @Override
    public HttpResponse transformResponse(HttpResponse response) {
        if (response == null)
            return null;

        String contentType = findContentType(response.getHeaders());
        if (contentType != null && isBinaryContentType(contentType)) {
            return response.withBody(new byte[0]);
        } else {
            return response;
        }
    }

    /**
     * Scans every key and matches the header name case-insensitively. The first match in the map's
     * iteration order wins, and null comes back when no key matches.
     */
    public final String findContentType(Map<String, String> headers) {
        for (String name : headers.keySet()) {
            if (name.equalsIgnoreCase("Content-Type")) {
                String value = headers.get(name);
                return value;
            }
        }
        return null;
    }

    public final boolean isBinaryContentType(String contentType) {
        return contentType.startsWith("image/") ||
                contentType.startsWith("video/") ||
                contentType.startsWith("audio/") ||
                contentType.startsWith("model/");
    }

    @Override
    public HttpRequest transformRequest(HttpRequest request) {
        return request;
    }
}
