/*
 * Immutable description of an HTTP call: URL, method, optional body, whether a non-200 status
 * counts as failure, an optional hostname verifier and per-request timeouts. Instances come from
 * the GET shortcut constructor or from Builder. Builder's defaults (GET, no body, require200OK
 * false, timeouts 0) match that constructor.
 */
package jupiter.jvm.network.http;

import java.net.MalformedURLException;
import java.net.URL;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.HostnameVerifier;

/**
 * HTTP 请求
 */
public class HTTPRequest {

    @Nonnull
    public final URL url;

    @Nonnull
    public final HTTPMethod method;

    @Nullable
    public final HTTPRequestBody requestBody;

    // 为 true 时, 状态码不是 200 按失败处理 (HTTPResponse.StatusCodeNot200Error)
    public final boolean require200OK;

    // 只用于 https
    @Nullable
    public final HostnameVerifier hostnameVerifier;

    // 不大于 0 时使用会话的超时
    public final int connectTimeoutInMilliseconds;
    public final int readTimeoutInMilliseconds;

    /**
     * GET 请求
     */
    public HTTPRequest(@Nonnull URL url) {
        // Equivalent to a Builder with only url set.
        this(url, HTTPMethod.Get, null, false, null, 0, 0);
    }

    private HTTPRequest(@Nonnull URL url, @Nonnull HTTPMethod method, @Nullable HTTPRequestBody requestBody,
                        boolean require200OK, @Nullable HostnameVerifier hostnameVerifier,
                        int connectTimeoutInMilliseconds, int readTimeoutInMilliseconds) {
        this.url = url;
        this.method = method;
        this.requestBody = requestBody;
        this.require200OK = require200OK;
        this.hostnameVerifier = hostnameVerifier;
        this.connectTimeoutInMilliseconds = connectTimeoutInMilliseconds;
        this.readTimeoutInMilliseconds = readTimeoutInMilliseconds;
    }

    @Override
    public String toString() {
        // Prints the method token, a space, then the URL. StatusCodeNot200Error puts this text in
        // its message.
        return method.value + " " + url;
    }

    public static class Builder {
        private URL url;
        private HTTPMethod method = HTTPMethod.Get;
        private HTTPRequestBody requestBody;
        private boolean require200OK = false;
        private HostnameVerifier hostnameVerifier;
        private int connectTimeoutInMilliseconds = 0;
        private int readTimeoutInMilliseconds = 0;

        /**
         * Parsing goes through java.net.URL, so a malformed string fails here with
         * MalformedURLException, while the request is being built.
         */
        public Builder url(@Nonnull String url) throws MalformedURLException {
            return url(new URL(url));
        }

        public Builder url(@Nonnull URL url) {
            this.url = url;
            return this;
        }

        public Builder method(@Nonnull HTTPMethod method) {
            this.method = method;
            return this;
        }

        /**
         * The builder does not tie the body to the method, so a body can also be set on a Get
         * request.
         */
        public Builder requestBody(@Nullable HTTPRequestBody requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public Builder require200OK(boolean require200OK) {
            this.require200OK = require200OK;
            return this;
        }

        public Builder hostNameVerifier(@Nullable HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder connectTimeoutInMilliseconds(int timeout) {
            this.connectTimeoutInMilliseconds = timeout;
            return this;
        }

        public Builder readTimeoutInMilliseconds(int timeout) {
            this.readTimeoutInMilliseconds = timeout;
            return this;
        }

        @Nonnull
        public HTTPRequest build() {
            // Each call creates a new request from the current settings, so one Builder can
            // produce several requests that differ only in fields changed between calls.
            return new HTTPRequest(url, method, requestBody, require200OK, hostnameVerifier,
                    connectTimeoutInMilliseconds, readTimeoutInMilliseconds);
        }
    }
}
