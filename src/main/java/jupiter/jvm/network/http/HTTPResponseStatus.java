/*
 * Status code, headers and originating request of a response, shared by HTTPResponse and the
 * download success callback.
 */
package jupiter.jvm.network.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 响应状态: 请求, 状态码和响应头
 */
public class HTTPResponseStatus {

    @Nonnull
    public final HTTPRequest request;

    public final int statusCode;

    @Nonnull
    public final Map<String, List<String>> headers;

    public HTTPResponseStatus(@Nonnull HTTPRequest request, int statusCode, @Nullable Map<String, List<String>> headers) {
        this.request = request;
        this.statusCode = statusCode;
        // A null header map becomes an empty one, so readers never need to check for null.
        this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
    }

    @Override
    public String toString() {
        return statusCode + " " + request;
    }
}
