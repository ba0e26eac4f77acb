/*
 * A response whose body has been fully read, plus the IOException type raised when a request with
 * require200OK gets any other status.
 */
package jupiter.jvm.network.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * HTTP 响应
 */
public class HTTPResponse extends HTTPResponseStatus {

    @Nonnull
    public final HTTPResponseBody responseBody;

    /**
     * The constructor is package-private, so responses can only be built inside the http package.
     */
    HTTPResponse(@Nonnull HTTPRequest request, int statusCode, @Nullable Map<String, List<String>> headers,
                 @Nonnull HTTPResponseBody responseBody) {
        super(request, statusCode, headers);
        this.responseBody = responseBody;
    }

    /**
     * require200OK 的请求收到其它状态码
     */
    public static class StatusCodeNot200Error extends IOException {
        public final int statusCode;

        public StatusCodeNot200Error(@Nonnull HTTPRequest request, int statusCode) {
            // Example message: "status code 404 for GET" followed by the URL, built from
            // HTTPRequest.toString.
            super("status code " + statusCode + " for " + request);
            this.statusCode = statusCode;
        }
    }
}
