/*
 * Result of a request: success receives the response, and fail receives the request and the
 * IOException that ended it.
 */
package jupiter.jvm.network.http;

import java.io.IOException;

/**
 * 请求回调
 */
public interface HTTPCallback {
    void success(HTTPResponse response);

    void fail(HTTPRequest request, IOException error);
}
