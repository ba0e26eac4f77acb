/*
 * Holds an already-read response body. bytes returns the stored array itself, not a copy, and
 * string decodes it with the charset from the Content-Type header.
 */
package jupiter.jvm.network.http;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 已完整读取的响应体, 可多次读取
 */
public class HTTPResponseBody {

    private final byte[] data;

    // Content-Type 响应头
    @Nullable
    private final String contentType;

    HTTPResponseBody(@Nonnull byte[] data, @Nullable String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    @Nonnull
    public byte[] bytes() {
        return data;
    }

    /**
     * 按 Content-Type 的 charset 解码, 默认 UTF-8
     */
    @Nonnull
    public String string() {
        // A missing header, a missing charset parameter or an unsupported name all fall back to
        // UTF-8.
        return new String(data, HTTPContentType.charset(contentType, StandardCharsets.UTF_8));
    }
}
