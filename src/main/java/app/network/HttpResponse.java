package app.network;

/**
 * Class that contain response status and response body
 */
public class HttpResponse {

    /**
     * Any status code is kept as is. The body may be null.
     */
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
